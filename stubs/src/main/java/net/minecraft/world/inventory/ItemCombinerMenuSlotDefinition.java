// Plain stand-in for Minecraft, written for this project from the mod's calls.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.world.item.ItemStack;

/** What each input slot accepts; the stand-in has no screen to place slots on. */
public final class ItemCombinerMenuSlotDefinition {
	final List<Predicate<ItemStack>> inputs;

	private ItemCombinerMenuSlotDefinition(List<Predicate<ItemStack>> inputs) {
		this.inputs = inputs;
	}

	public static Builder create() {
		return new Builder();
	}

	public static final class Builder {
		private final List<Predicate<ItemStack>> inputs = new ArrayList<>();

		public Builder withSlot(int slotIndex, int x, int y, Predicate<ItemStack> mayPlace) {
			inputs.add(slotIndex, mayPlace);
			return this;
		}

		public Builder withResultSlot(int slotIndex, int x, int y) {
			return this;
		}

		public ItemCombinerMenuSlotDefinition build() {
			return new ItemCombinerMenuSlotDefinition(List.copyOf(inputs));
		}
	}
}
