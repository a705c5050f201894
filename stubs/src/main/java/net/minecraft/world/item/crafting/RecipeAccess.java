// Plain stand-in for Minecraft, written for this project from the mod's calls.
package net.minecraft.world.item.crafting;

import net.minecraft.resources.ResourceKey;

@FunctionalInterface
public interface RecipeAccess {
	RecipePropertySet propertySet(ResourceKey<RecipePropertySet> key);
}
