/*
 * Extends the anvil's result calculation and runs after vanilla createResult has filled the result
 * slot. Two enchanted books that each carry expanded Mending II become the unawakened Mending
 * item. Otherwise, a vanilla combination that pushes a shared enchantment past its vanilla maximum
 * is rewritten to the expanded counterpart, and Mending II plus II on an item is held at II. When
 * vanilla yields nothing and the addition is an enchanted book, the book's entries are tried one
 * at a time, so a single conflicting entry no longer empties the result. Every change is written
 * to the menu's slots and sent with broadcastChanges.
 */
package com.example.expandedenchantments.mixin;

import com.example.expandedenchantments.ExpandedEnchantments;
import com.example.expandedenchantments.ExpandedEnchantmentsConfig;
import com.example.expandedenchantments.ExpandedEnchantmentsItems;

import it.unimi.dsi.fastutil.objects.Object2IntMap;

import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AnvilMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.DataSlot;
import net.minecraft.world.inventory.ItemCombinerMenu;
import net.minecraft.world.inventory.ItemCombinerMenuSlotDefinition;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.ItemEnchantments;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(AnvilMenu.class)
public abstract class AnvilMenuMixin extends ItemCombinerMenu {
	/**
	 * The level cost the anvil shows; setting it here replaces the cost vanilla computed for the
	 * same result.
	 */
	@Shadow
	@Final
	private DataSlot cost;

	/**
	 * Exists only to satisfy ItemCombinerMenu's constructor so the class compiles; Mixin merges
	 * the methods into AnvilMenu and never calls it.
	 */
	private AnvilMenuMixin(
			final MenuType<?> menuType,
			final int containerId,
			final Inventory inventory,
			final ContainerLevelAccess access,
			final ItemCombinerMenuSlotDefinition itemInputSlots) {
		super(menuType, containerId, inventory, access, itemInputSlots);
	}

	@Inject(method = "createResult", at = @At("TAIL"))
	private void expandedenchantments$promoteVanillaMaxCombinations(final CallbackInfo ci) {
		ItemStack result = this.resultSlots.getItem(0);
		ItemStack input = this.inputSlots.getItem(0);
		ItemStack addition = this.inputSlots.getItem(1);
		// If either input slot is empty there is nothing to combine, and vanilla's result is left
		// as it is.
		if (input.isEmpty() || addition.isEmpty()) {
			return;
		}

		// True only when both stacks hold expanded Mending at exactly level 2; a stack at level 1
		// or 3 does not count.
		boolean directMendingIiiAttempt = ExpandedEnchantmentsConfig.enableMendingIiiAwakening
				&& expandedenchantments$hasExpandedMendingLevel(input, 2)
				&& expandedenchantments$hasExpandedMendingLevel(addition, 2);
		// For two books the result is replaced by the unawakened item at a fixed cost of 39
		// levels. If the factory yields no stack, the result is cleared rather than keeping
		// vanilla's merge.
		if (directMendingIiiAttempt && input.is(Items.ENCHANTED_BOOK) && addition.is(Items.ENCHANTED_BOOK)) {
			ExpandedEnchantmentsItems.createUnawakenedMendingStack().ifPresentOrElse(unawakened -> {
				this.cost.set(39);
				this.resultSlots.setItem(0, unawakened);
			}, () -> this.resultSlots.setItem(0, ItemStack.EMPTY));
			this.broadcastChanges();
			return;
		}

		// Vanilla refused the combination, so the code falls back to applying the book's entries
		// one by one; this path skips the promotion loop below.
		if (result.isEmpty()) {
			expandedenchantments$tryApplyBookEnchantmentsIndividually(input, addition);
			return;
		}

		ItemEnchantments inputEnchantments = EnchantmentHelper.getEnchantmentsForCrafting(input);
		ItemEnchantments additionalEnchantments = EnchantmentHelper.getEnchantmentsForCrafting(addition);
		ItemEnchantments.Mutable resultEnchantments = new ItemEnchantments.Mutable(EnchantmentHelper.getEnchantmentsForCrafting(result));
		boolean changed = false;
		// For Mending II plus II where at least one stack is not a book, vanilla may have merged
		// them to III, so any expanded Mending above 2 in the result is set back to 2.
		if (directMendingIiiAttempt) {
			for (Object2IntMap.Entry<Holder<Enchantment>> entry : resultEnchantments.toImmutable().entrySet()) {
				if (ExpandedEnchantments.isExpandedMending(entry.getKey()) && entry.getIntValue() > 2) {
					resultEnchantments.set(entry.getKey(), 2);
					changed = true;
				}
			}
			// If Mending was the only thing the addition could contribute, the whole combination
			// is refused with cost 0.
			if (!expandedenchantments$hasApplicableBookEnchantmentOtherThanBlockedMending(input, addition)) {
				this.cost.set(0);
				this.resultSlots.setItem(0, ItemStack.EMPTY);
				this.broadcastChanges();
				return;
			}
		}

		// Promotion reads the two inputs' levels, not the result's, and only touches enchantments
		// both inputs share; the cost vanilla set is kept.
		for (Object2IntMap.Entry<Holder<Enchantment>> entry : additionalEnchantments.entrySet()) {
			Holder<Enchantment> vanillaEnchantment = entry.getKey();
			int currentLevel = inputEnchantments.getLevel(vanillaEnchantment);
			if (currentLevel <= 0) {
				continue;
			}

			int addedLevel = entry.getIntValue();
			// Equal levels go up by one, otherwise the higher level wins: 5 and 5 give 6, while 3
			// and 5 give 5.
			int combinedLevel = currentLevel == addedLevel
				? addedLevel + 1
				: Math.max(currentLevel, addedLevel);
			int vanillaMaxLevel = vanillaEnchantment.value().getMaxLevel();
			// For a vanilla maximum of 5, the pair 5 and 5 gives 6 and is promoted, while 4 and 4
			// give 5 and stay vanilla.
			if (combinedLevel <= vanillaMaxLevel) {
				continue;
			}

			// Empty when the enchantment has no expanded mapping or the mapped key is not
			// registered in the player's registries; such entries keep vanilla's result.
			Optional<Holder.Reference<Enchantment>> expanded = ExpandedEnchantments.expandedKeyForVanilla(vanillaEnchantment)
				.flatMap(key -> this.player.registryAccess().lookupOrThrow(Registries.ENCHANTMENT).get(key));
			if (expanded.isEmpty()) {
				continue;
			}

			Holder.Reference<Enchantment> expandedEnchantment = expanded.get();
			int expandedLevel = Math.min(combinedLevel, expandedEnchantment.value().getMaxLevel());
			// Setting the vanilla entry to level 0 drops it, so the item ends up with only the
			// expanded form.
			resultEnchantments.set(vanillaEnchantment, 0);
			resultEnchantments.set(expandedEnchantment, expandedLevel);
			changed = true;
		}

		if (changed) {
			EnchantmentHelper.setEnchantments(result, resultEnchantments.toImmutable());
			this.resultSlots.setItem(0, result);
			this.broadcastChanges();
		}
	}

	/**
	 * Builds a result on a copy of the input and walks the book's entries in order, so each entry
	 * sees the levels set by the entries before it. Unsupported or conflicting entries are skipped
	 * instead of failing the whole combination.
	 */
	private void expandedenchantments$tryApplyBookEnchantmentsIndividually(final ItemStack input, final ItemStack addition) {
		// Only a stack with stored enchantments, such as an enchanted book, takes this path;
		// anything else keeps vanilla's empty result.
		if (!addition.has(DataComponents.STORED_ENCHANTMENTS)) {
			return;
		}

		ItemEnchantments inputEnchantments = EnchantmentHelper.getEnchantmentsForCrafting(input);
		ItemEnchantments additionalEnchantments = EnchantmentHelper.getEnchantmentsForCrafting(addition);
		ItemStack result = input.copy();
		ItemEnchantments.Mutable resultEnchantments = new ItemEnchantments.Mutable(inputEnchantments);
		boolean appliedAny = false;
		int price = 0;

		for (Object2IntMap.Entry<Holder<Enchantment>> entry : additionalEnchantments.entrySet()) {
			Holder<Enchantment> enchantment = entry.getKey();
			// A Mending II book onto an item already at Mending II is skipped, so level III can
			// only come from the two-book path.
			if (expandedenchantments$isBlockedDirectMendingUpgrade(input, addition, enchantment, entry.getIntValue())) {
				continue;
			}
			Optional<Holder.Reference<Enchantment>> sameFamilyCounterpart = expandedenchantments$counterpartForSameFamily(enchantment);
			if (!expandedenchantments$canApplyBookEnchantment(input, resultEnchantments, enchantment, sameFamilyCounterpart)) {
				continue;
			}

			// A family member already on the item counts toward the level: vanilla Sharpness 5 on
			// the item and expanded Sharpness 5 on the book combine as 5 and 5, giving 6.
			int currentLevel = resultEnchantments.getLevel(enchantment);
			if (sameFamilyCounterpart.isPresent()) {
				currentLevel = Math.max(currentLevel, resultEnchantments.getLevel(sameFamilyCounterpart.get()));
			}
			int bookLevel = entry.getIntValue();
			int combinedLevel = currentLevel == bookLevel ? bookLevel + 1 : Math.max(currentLevel, bookLevel);
			int finalLevel = Math.min(combinedLevel, enchantment.value().getMaxLevel());
			// A counterpart already above that cap is kept as it is, and nothing is charged for it.
			if (finalLevel < currentLevel) {
				continue;
			}
			// The counterpart is removed so the item never holds both the vanilla and the expanded
			// form of one enchantment.
			sameFamilyCounterpart.ifPresent(counterpart -> resultEnchantments.set(counterpart, 0));
			resultEnchantments.set(enchantment, finalLevel);
			appliedAny = true;
			// The fee per level is half the enchantment's anvil cost, with a minimum of 1: an
			// anvil cost of 4 at final level 3 adds 2 × 3 = 6.
			int fee = Math.max(1, enchantment.value().getAnvilCost() / 2);
			price += fee * finalLevel;
			// A stacked input forces the price to 40, which the check below refuses unless the
			// player has infinite materials.
			if (input.getCount() > 1) {
				price = 40;
			}
		}

		if (!appliedAny) {
			return;
		}

		// Adds both stacks' prior work penalties to the price, with a minimum of 1: penalties of 3
		// and 1 with a price of 6 give 10.
		int finalCost = Math.max(1, input.getOrDefault(DataComponents.REPAIR_COST, 0)
			+ addition.getOrDefault(DataComponents.REPAIR_COST, 0)
			+ price);
		if (finalCost >= 40 && !this.player.hasInfiniteMaterials()) {
			return;
		}

		// The new penalty grows from the higher of the two old penalties.
		result.set(DataComponents.REPAIR_COST, AnvilMenu.calculateIncreasedRepairCost(
			Math.max(input.getOrDefault(DataComponents.REPAIR_COST, 0),
				addition.getOrDefault(DataComponents.REPAIR_COST, 0))
		));
		EnchantmentHelper.setEnchantments(result, resultEnchantments.toImmutable());
		this.cost.set(finalCost);
		this.resultSlots.setItem(0, result);
		this.broadcastChanges();
	}

	/**
	 * True when the enchantment fits the item (or the player is in instant-build mode) and no
	 * other enchantment above level 0 conflicts with it. The enchantment itself and its family
	 * counterpart are left out of the conflict check, because they are about to be replaced.
	 */
	private boolean expandedenchantments$canApplyBookEnchantment(final ItemStack input,
		final ItemEnchantments.Mutable resultEnchantments,
		final Holder<Enchantment> enchantment,
		final Optional<Holder.Reference<Enchantment>> sameFamilyCounterpart) {
		boolean compatible = enchantment.value().isSupportedItem(input);
		if (this.player.getAbilities().instabuild) {
			compatible = true;
		}
		if (!compatible) {
			return false;
		}

		return resultEnchantments.keySet().stream()
			.filter(existing -> resultEnchantments.getLevel(existing) > 0)
			.filter(existing -> !existing.equals(enchantment))
			.filter(existing -> sameFamilyCounterpart.isEmpty() || !existing.equals(sameFamilyCounterpart.get()))
			.noneMatch(existing -> !Enchantment.areCompatible(enchantment, existing));
	}

	/**
	 * Tests each addition entry against the input's own enchantments, skipping blocked Mending II,
	 * and returns true at the first entry that could be applied.
	 */
	private boolean expandedenchantments$hasApplicableBookEnchantmentOtherThanBlockedMending(final ItemStack input,
			final ItemStack addition) {
		ItemEnchantments.Mutable inputEnchantments = new ItemEnchantments.Mutable(EnchantmentHelper.getEnchantmentsForCrafting(input));
		for (Object2IntMap.Entry<Holder<Enchantment>> entry : EnchantmentHelper.getEnchantmentsForCrafting(addition).entrySet()) {
			Holder<Enchantment> enchantment = entry.getKey();
			if (expandedenchantments$isBlockedDirectMendingUpgrade(input, addition, enchantment, entry.getIntValue())) {
				continue;
			}
			Optional<Holder.Reference<Enchantment>> sameFamilyCounterpart = expandedenchantments$counterpartForSameFamily(enchantment);
			if (expandedenchantments$canApplyBookEnchantment(input, inputEnchantments, enchantment, sameFamilyCounterpart)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Maps an expanded enchantment back to vanilla, or else a vanilla one forward to its expanded
	 * form, and then resolves the key in the player's registries.
	 */
	private Optional<Holder.Reference<Enchantment>> expandedenchantments$counterpartForSameFamily(final Holder<Enchantment> enchantment) {
		return ExpandedEnchantments.vanillaKeyForExpanded(enchantment)
			.or(() -> ExpandedEnchantments.expandedKeyForVanilla(enchantment))
			.flatMap(key -> this.player.registryAccess().lookupOrThrow(Registries.ENCHANTMENT).get(key));
	}

	/**
	 * Matches the direct Mending II upgrade that is not book-on-book: the config is on, a level 2
	 * expanded Mending entry is present, both stacks are at exactly 2, and at least one stack is
	 * not an enchanted book.
	 */
	private static boolean expandedenchantments$isBlockedDirectMendingUpgrade(final ItemStack input,
			final ItemStack addition,
			final Holder<Enchantment> enchantment,
			final int bookLevel) {
		return ExpandedEnchantmentsConfig.enableMendingIiiAwakening
			&& ExpandedEnchantments.isExpandedMending(enchantment)
			&& bookLevel == 2
			&& expandedenchantments$hasExpandedMendingLevel(input, 2)
			&& expandedenchantments$hasExpandedMendingLevel(addition, 2)
			&& (!input.is(Items.ENCHANTED_BOOK) || !addition.is(Items.ENCHANTED_BOOK));
	}

	/**
	 * Requires an exact level match, so a stack with expanded Mending III does not count as level
	 * 2.
	 */
	private static boolean expandedenchantments$hasExpandedMendingLevel(final ItemStack stack, final int level) {
		return EnchantmentHelper.getEnchantmentsForCrafting(stack).entrySet().stream()
			.anyMatch(entry -> ExpandedEnchantments.isExpandedMending(entry.getKey()) && entry.getIntValue() == level);
	}
}
