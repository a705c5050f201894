// Plain stand-in for Minecraft, written for this project from the mod's calls.
package net.minecraft.world.item.crafting;

import java.util.Set;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** The items that some recipe takes in one input. */
public final class RecipePropertySet {
	public static final ResourceKey<RecipePropertySet> SMITHING_BASE = key("smithing_base");
	public static final ResourceKey<RecipePropertySet> SMITHING_TEMPLATE = key("smithing_template");
	public static final ResourceKey<RecipePropertySet> SMITHING_ADDITION = key("smithing_addition");
	private final Set<Item> items;

	public RecipePropertySet(Set<Item> items) {
		this.items = items;
	}

	public boolean test(ItemStack stack) {
		return items.contains(stack.getItem());
	}

	private static ResourceKey<RecipePropertySet> key(String name) {
		return ResourceKey.create(Registries.RECIPE_PROPERTY_SET, Identifier.parse(name));
	}
}
