// Plain stand-in for Minecraft, written for this project from the mod's calls.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** Slots: the inputs, the result, then the player's 36 inventory slots. Each input change builds the result again. */
public abstract class ItemCombinerMenu {
	protected final SimpleContainer inputSlots;
	protected final SimpleContainer resultSlots = new SimpleContainer(1, null);
	protected final Player player;
	private final List<Slot> slots = new ArrayList<>();

	protected ItemCombinerMenu(MenuType<?> menuType, int containerId, Inventory inventory, ContainerLevelAccess access,
			ItemCombinerMenuSlotDefinition itemInputSlots) {
		this.player = inventory.player;
		this.inputSlots = new SimpleContainer(itemInputSlots.inputs.size(), this::createResult);
		for (int i = 0; i < itemInputSlots.inputs.size(); i++) {
			slots.add(new Slot(inputSlots, i, itemInputSlots.inputs.get(i)));
		}
		slots.add(new Slot(resultSlots, 0, stack -> false));
		for (int i = 0; i < inventory.getContainerSize(); i++) {
			slots.add(new Slot(inventory, i, stack -> true));
		}
	}

	public abstract void createResult();

	protected boolean canMoveIntoInputSlots(ItemStack stack) {
		return true;
	}

	public Slot getSlot(int index) {
		return slots.get(index);
	}

	/** The stand-in has no client to send slots and data to. */
	public void broadcastChanges() {
	}

	/** Shift-click from the player's inventory into the first empty input slot that takes the stack. */
	public ItemStack quickMoveStack(Player player, int index) {
		int inputs = inputSlots.getContainerSize();
		Slot from = getSlot(index);
		ItemStack stack = from.getItem();
		if (index > inputs && canMoveIntoInputSlots(stack)) {
			for (int i = 0; i < inputs; i++) {
				if (!getSlot(i).hasItem() && getSlot(i).mayPlace(stack)) {
					getSlot(i).set(stack);
					from.set(ItemStack.EMPTY);
					return stack;
				}
			}
		}
		return ItemStack.EMPTY;
	}
}
