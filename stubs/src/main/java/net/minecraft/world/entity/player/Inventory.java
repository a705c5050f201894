// Plain stand-in for Minecraft, written for this project from the mod's calls.
package net.minecraft.world.entity.player;

import net.minecraft.world.SimpleContainer;

public class Inventory extends SimpleContainer {
	public final Player player;

	public Inventory(Player player) {
		super(36, null);
		this.player = player;
	}
}
