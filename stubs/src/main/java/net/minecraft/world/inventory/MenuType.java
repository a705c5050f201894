// Plain stand-in for Minecraft, written for this project from the mod's calls.
package net.minecraft.world.inventory;

public final class MenuType<T> {
	public static final MenuType<AnvilMenu> ANVIL = new MenuType<>();
	public static final MenuType<SmithingMenu> SMITHING = new MenuType<>();
}
