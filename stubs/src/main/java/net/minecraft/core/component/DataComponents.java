// Plain stand-in for Minecraft, written for this project from the mod's calls.
package net.minecraft.core.component;

import net.minecraft.world.item.enchantment.ItemEnchantments;

public final class DataComponents {
	public static final DataComponentType<ItemEnchantments> ENCHANTMENTS = new DataComponentType<>();
	public static final DataComponentType<ItemEnchantments> STORED_ENCHANTMENTS = new DataComponentType<>();
	public static final DataComponentType<Integer> REPAIR_COST = new DataComponentType<>();
	public static final DataComponentType<Integer> ADDITIONAL_TRADE_COST = new DataComponentType<>();

	private DataComponents() {
	}
}
