// Plain stand-in for Minecraft, written for this project from the mod's calls.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.RecipePropertySet;
import net.minecraft.world.item.enchantment.Enchantment;

/**
 * Holds four registry keys; Minecraft's Registries holds one for every built-in registry.
 */
public final class Registries {
	public static final ResourceKey<Registry<Enchantment>> ENCHANTMENT = ResourceKey.createRegistryKey("enchantment");
	public static final ResourceKey<Registry<Item>> ITEM = ResourceKey.createRegistryKey("item");
	public static final ResourceKey<Registry<CreativeModeTab>> CREATIVE_MODE_TAB = ResourceKey.createRegistryKey("creative_mode_tab");
	public static final ResourceKey<Registry<RecipePropertySet>> RECIPE_PROPERTY_SET = ResourceKey.createRegistryKey("recipe_property_set");

	private Registries() {
	}
}
