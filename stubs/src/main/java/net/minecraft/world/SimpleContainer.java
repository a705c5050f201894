// Plain stand-in for Minecraft, written for this project from the mod's calls.
package net.minecraft.world;

import java.util.Arrays;

import net.minecraft.world.item.ItemStack;

/** Item slots; the listener, if any, runs after each change. */
public class SimpleContainer {
	private final ItemStack[] items;
	private final Runnable listener;

	public SimpleContainer(int size, Runnable listener) {
		this.items = new ItemStack[size];
		this.listener = listener;
		Arrays.fill(items, ItemStack.EMPTY);
	}

	public int getContainerSize() {
		return items.length;
	}

	public ItemStack getItem(int index) {
		return items[index];
	}

	public void setItem(int index, ItemStack stack) {
		items[index] = stack;
		if (listener != null) {
			listener.run();
		}
	}
}
