// Plain stand-in for Minecraft, written for this project from the mod's calls.
package net.minecraft.world.item.enchantment;

import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/**
 * Item tags are names such as "enchantable/sword"; the exclusive set holds enchantment ids such as
 * "minecraft:sharpness". A missing primary tag means the supported items.
 */
public final class Enchantment {
	private final Component description;
	private final int maxLevel;
	private final int anvilCost;
	private final String supportedItems;
	private final String primaryItems;
	private final Set<String> exclusiveSet;

	public Enchantment(Component description, int maxLevel, int anvilCost, String supportedItems, String primaryItems,
			Set<String> exclusiveSet) {
		this.description = description;
		this.maxLevel = maxLevel;
		this.anvilCost = anvilCost;
		this.supportedItems = supportedItems;
		this.primaryItems = primaryItems;
		this.exclusiveSet = exclusiveSet;
	}

	public int getMaxLevel() {
		return maxLevel;
	}

	public int getAnvilCost() {
		return anvilCost;
	}

	public boolean isSupportedItem(ItemStack stack) {
		return stack.is(supportedItems);
	}

	public boolean isPrimaryItem(ItemStack stack) {
		return isSupportedItem(stack) && (primaryItems == null || stack.is(primaryItems));
	}

	/** Never with itself; otherwise neither may name the other in its exclusive set. */
	public static boolean areCompatible(Holder<Enchantment> first, Holder<Enchantment> second) {
		return !first.equals(second)
				&& !first.value().exclusiveSet.contains(id(second))
				&& !second.value().exclusiveSet.contains(id(first));
	}

	public static Component getFullname(Holder<Enchantment> enchantment, int level) {
		return enchantment.value().description.copy()
				.append(" ")
				.append(Component.translatable("enchantment.level." + level))
				.withStyle(ChatFormatting.GRAY);
	}

	private static String id(Holder<Enchantment> enchantment) {
		return enchantment.unwrapKey().map(key -> key.identifier().toString()).orElse("");
	}
}
