// Plain stand-in for Minecraft, written for this project from the mod's calls.
package net.minecraft.world.level.storage.loot.providers.number;

import net.minecraft.world.level.storage.loot.LootContext;

@FunctionalInterface
public interface NumberProvider {
	int getInt(LootContext context);
}
