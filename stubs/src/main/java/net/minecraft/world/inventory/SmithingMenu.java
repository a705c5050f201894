// Plain stand-in for Minecraft, written for this project from the mod's calls.
package net.minecraft.world.inventory;

import java.util.stream.Stream;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeAccess;
import net.minecraft.world.item.crafting.RecipePropertySet;

/** Template, base and addition slots that take what the smithing recipes take; the stand-in has no smithing recipes. */
public class SmithingMenu extends ItemCombinerMenu {
	public SmithingMenu(int containerId, Inventory inventory) {
		super(MenuType.SMITHING, containerId, inventory, ContainerLevelAccess.NULL,
				createInputSlotDefinitions(inventory.player.level().recipeAccess()));
	}

	private static ItemCombinerMenuSlotDefinition createInputSlotDefinitions(RecipeAccess recipes) {
		return ItemCombinerMenuSlotDefinition.create()
				.withSlot(0, 8, 48, recipes.propertySet(RecipePropertySet.SMITHING_TEMPLATE)::test)
				.withSlot(1, 26, 48, recipes.propertySet(RecipePropertySet.SMITHING_BASE)::test)
				.withSlot(2, 44, 48, recipes.propertySet(RecipePropertySet.SMITHING_ADDITION)::test)
				.withResultSlot(3, 98, 48)
				.build();
	}

	@Override
	public void createResult() {
		resultSlots.setItem(0, ItemStack.EMPTY);
	}

	@Override
	protected boolean canMoveIntoInputSlots(ItemStack stack) {
		RecipeAccess recipes = player.level().recipeAccess();
		return Stream.of(RecipePropertySet.SMITHING_TEMPLATE, RecipePropertySet.SMITHING_BASE, RecipePropertySet.SMITHING_ADDITION)
				.anyMatch(key -> recipes.propertySet(key).test(stack));
	}
}
