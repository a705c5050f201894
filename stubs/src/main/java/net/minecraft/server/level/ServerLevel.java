// Plain stand-in for Minecraft, written for this project from the mod's calls.
package net.minecraft.server.level;

import net.minecraft.core.RegistryAccess;
import net.minecraft.world.item.crafting.RecipeAccess;

public class ServerLevel {
	private final RegistryAccess registryAccess;
	private final RecipeAccess recipeAccess;

	public ServerLevel(RegistryAccess registryAccess, RecipeAccess recipeAccess) {
		this.registryAccess = registryAccess;
		this.recipeAccess = recipeAccess;
	}

	public RegistryAccess registryAccess() {
		return registryAccess;
	}

	public RecipeAccess recipeAccess() {
		return recipeAccess;
	}
}
