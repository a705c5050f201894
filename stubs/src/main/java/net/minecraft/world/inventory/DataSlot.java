// Plain stand-in for Minecraft, written for this project from the mod's calls.
package net.minecraft.world.inventory;

public final class DataSlot {
	private int value;

	public static DataSlot standalone() {
		return new DataSlot();
	}

	public int get() {
		return value;
	}

	public void set(int value) {
		this.value = value;
	}
}
