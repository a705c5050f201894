// Plain stand-in for Minecraft, written for this project from the mod's calls.
package net.minecraft.world.inventory;

import java.util.function.Predicate;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;

public class Slot {
	private final SimpleContainer container;
	private final int index;
	private final Predicate<ItemStack> mayPlace;

	/**
	 * Takes a placement rule instead of Minecraft's screen coordinates.
	 */
	public Slot(SimpleContainer container, int index, Predicate<ItemStack> mayPlace) {
		this.container = container;
		this.index = index;
		this.mayPlace = mayPlace;
	}

	public ItemStack getItem() {
		return container.getItem(index);
	}

	public boolean hasItem() {
		return !getItem().isEmpty();
	}

	public void set(ItemStack stack) {
		container.setItem(index, stack);
	}

	public boolean mayPlace(ItemStack stack) {
		return mayPlace.test(stack);
	}
}
