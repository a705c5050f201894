// Plain stand-in for Minecraft, written for this project from the mod's calls.
package net.minecraft;

public enum ChatFormatting {
	DARK_PURPLE(true), DARK_GRAY(true), GRAY(true), GOLD(true), RED(true), AQUA(true), LIGHT_PURPLE(true),
	OBFUSCATED(false), BOLD(false), ITALIC(false);

	private final boolean color;

	ChatFormatting(boolean color) {
		this.color = color;
	}

	public boolean isColor() {
		return color;
	}
}
