// Plain stand-in for Minecraft, written for this project from the mod's calls.
package net.minecraft.world.item;

public enum Rarity {
	COMMON, EPIC
}
