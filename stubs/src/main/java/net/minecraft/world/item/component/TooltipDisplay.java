// Plain stand-in for Minecraft, written for this project from the mod's calls.
package net.minecraft.world.item.component;

public final class TooltipDisplay {
	public static final TooltipDisplay DEFAULT = new TooltipDisplay();
}
