// Plain stand-in for Minecraft, written for this project from the mod's calls.
package net.minecraft.world.level.storage.loot.functions;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.providers.number.NumberProvider;

/** enchant_with_levels: the host's plain choice at the provider's level; without options, the game's own enchantments. */
public class EnchantWithLevelsFunction {
	private final NumberProvider levels;
	private final List<Holder<Enchantment>> options;

	public EnchantWithLevelsFunction(NumberProvider levels, List<Holder<Enchantment>> options) {
		this.levels = levels;
		this.options = options;
	}

	public ItemStack run(ItemStack stack, LootContext context) {
		return EnchantmentHelper.enchantItem(stack, EnchantmentHelper.selectEnchantment(
				context.getLevel().registryAccess(), stack, levels.getInt(context), options));
	}
}
