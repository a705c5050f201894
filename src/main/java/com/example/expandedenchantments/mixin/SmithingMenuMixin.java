/*
 * Extends the smithing table so it can awaken an unawakened mending item into a level 3 mending
 * book. The input filters are replaced so that the base slot also accepts that item and the
 * addition slot also accepts a nether star. Shift-clicking sends those items into the matching
 * slot while it is empty. After vanilla computes its result, createResult overwrites the result
 * slot with the book when the config and the inputs allow it.
 */
package com.example.expandedenchantments.mixin;

import com.example.expandedenchantments.ExpandedEnchantments;
import com.example.expandedenchantments.ExpandedEnchantmentsConfig;
import com.example.expandedenchantments.ExpandedEnchantmentsItems;

import java.util.Optional;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.ItemCombinerMenu;
import net.minecraft.world.inventory.ItemCombinerMenuSlotDefinition;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.SmithingMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeAccess;
import net.minecraft.world.item.crafting.RecipePropertySet;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(SmithingMenu.class)
public abstract class SmithingMenuMixin extends ItemCombinerMenu {
	/**
	 * Exists only so the class compiles against ItemCombinerMenu's constructor.
	 */
	private SmithingMenuMixin(MenuType<?> menuType, int containerId, Inventory inventory, ContainerLevelAccess access, ItemCombinerMenuSlotDefinition itemInputSlots) {
		super(menuType, containerId, inventory, access, itemInputSlots);
	}

	// Same slot layout as vanilla, but the base and addition slots also accept the awakening inputs.
	@Inject(method = "createInputSlotDefinitions", at = @At("HEAD"), cancellable = true)
	private static void expandedenchantments$allowAwakeningInputs(RecipeAccess recipes, CallbackInfoReturnable<ItemCombinerMenuSlotDefinition> cir) {
		RecipePropertySet baseItemTest = recipes.propertySet(RecipePropertySet.SMITHING_BASE);
		RecipePropertySet templateItemTest = recipes.propertySet(RecipePropertySet.SMITHING_TEMPLATE);
		RecipePropertySet additionItemTest = recipes.propertySet(RecipePropertySet.SMITHING_ADDITION);
		// Cancelling at HEAD replaces the whole definition. Slot 0 is the template, 1 the base, 2
		// the addition and 3 the result. These indexes must stay in step with the getItem and
		// getSlot calls below.
		cir.setReturnValue(ItemCombinerMenuSlotDefinition.create()
			.withSlot(0, 8, 48, templateItemTest::test)
			.withSlot(1, 26, 48, stack -> baseItemTest.test(stack) || ExpandedEnchantmentsItems.isUnawakenedMendingStack(stack))
			.withSlot(2, 44, 48, stack -> additionItemTest.test(stack) || stack.is(Items.NETHER_STAR))
			.withResultSlot(3, 98, 48)
			.build());
	}

	// No template, an unawakened mending item as base and a valid addition yield a level 3 mending book.
	@Inject(method = "createResult", at = @At("TAIL"))
	private void expandedenchantments$createAwakenedMendingBook(CallbackInfo ci) {
		// When the feature is disabled, the result vanilla computed is left untouched.
		if (!ExpandedEnchantmentsConfig.enableMendingIiiAwakening) {
			return;
		}
		ItemStack template = this.inputSlots.getItem(0);
		ItemStack base = this.inputSlots.getItem(1);
		ItemStack addition = this.inputSlots.getItem(2);
		// The awakening requires an empty template slot. Any template, a base that is not
		// unawakened mending, or an invalid addition all leave vanilla's result in place.
		if (!template.isEmpty()
			|| !ExpandedEnchantmentsItems.isUnawakenedMendingStack(base)
			|| !expandedenchantments$isValidAwakeningAddition(addition)) {
			return;
		}

		// If no book can be built, the Optional is empty and the result slot keeps what vanilla
		// put there. broadcastChanges runs either way to sync the slots.
		Optional<ItemStack> result = ExpandedEnchantments.createExpandedMendingBook(this.player.registryAccess(), 3);
		result.ifPresent(stack -> this.resultSlots.setItem(0, stack));
		broadcastChanges();
	}

	@Inject(method = "canMoveIntoInputSlots", at = @At("HEAD"), cancellable = true)
	private void expandedenchantments$allowShiftClickAwakeningInputs(ItemStack stack, CallbackInfoReturnable<Boolean> cir) {
		// Each awakening input is accepted only while its slot is empty. Otherwise the callback is
		// not cancelled and vanilla's own check decides.
		if (ExpandedEnchantmentsItems.isUnawakenedMendingStack(stack) && !this.getSlot(1).hasItem()) {
			cir.setReturnValue(true);
			return;
		}
		if (stack.is(Items.NETHER_STAR) && !this.getSlot(2).hasItem()) {
			cir.setReturnValue(true);
		}
	}

	private static boolean expandedenchantments$isValidAwakeningAddition(ItemStack stack) {
		// With the nether star requirement off, any non-empty stack counts. The slot filter still
		// admits only nether stars or vanilla addition items.
		return ExpandedEnchantmentsConfig.mendingIiiRequiresNetherStar ? stack.is(Items.NETHER_STAR) : !stack.isEmpty();
	}
}
