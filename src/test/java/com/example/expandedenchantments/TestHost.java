package com.example.expandedenchantments;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;

import standin.StandInHost;

/** The mod loaded once by the stand-in host's own boot, and small ways to reach it. */
final class TestHost {
	static final ServerLevel LEVEL = boot();
	/** Every draw gives its lowest value; HIGHEST its highest. */
	static final RandomSource LOWEST = bound -> 0;
	static final RandomSource HIGHEST = bound -> bound - 1;

	private TestHost() {
	}

	private static ServerLevel boot() {
		try {
			return StandInHost.boot();
		} catch (ReflectiveOperationException exception) {
			throw new IllegalStateException(exception);
		}
	}

	static Player player(boolean creative) {
		return new Player(LEVEL, creative);
	}

	/** "sharpness" or "expandedenchantments:expanded_sharpness". */
	static Holder<Enchantment> enchantment(String id) {
		return LEVEL.registryAccess().lookupOrThrow(Registries.ENCHANTMENT)
				.get(ResourceKey.create(Registries.ENCHANTMENT, Identifier.parse(id))).orElseThrow();
	}

	/** The item with the enchantments given as id, level, id, level... */
	static ItemStack stack(Item item, Object... enchantments) {
		ItemStack stack = new ItemStack(item);
		for (int i = 0; i < enchantments.length; i += 2) {
			stack.enchant(enchantment((String) enchantments[i]), (Integer) enchantments[i + 1]);
		}
		return stack;
	}

	static int level(ItemStack stack, String id) {
		return EnchantmentHelper.getEnchantmentsForCrafting(stack).getLevel(enchantment(id));
	}
}
