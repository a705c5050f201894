/*
 * Rewrites the enchantments of a freshly generated stack so that expanded enchantments sit only
 * above the vanilla range. An expanded enchantment at a vanilla level is either rerolled higher or
 * swapped back to vanilla, and a vanilla enchantment at its maximum may be promoted to its
 * expanded twin. Both paths roll through ExpandedEnchantmentsRarity.selectEnchantmentTableLevel
 * with slot 2. Edits go into a mutable copy while the original is iterated, and the stack is
 * written once, only if something changed.
 */
package com.example.expandedenchantments;

import java.util.Optional;
import java.util.OptionalInt;

import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.ItemEnchantments;

public final class ExpandedEnchantmentsGeneratedItems {
	private ExpandedEnchantmentsGeneratedItems() {
	}

	/**
	 * canUseMendingIii set to false caps expanded mending at level 2 through the rarity table;
	 * cost is passed to that roll unchanged.
	 */
	public static void normalizeGeneratedEnchantments(ItemStack stack, RandomSource random, RegistryAccess registryAccess,
			int cost, boolean canUseMendingIii) {
		if (stack.isEmpty()) {
			return;
		}

		ItemEnchantments generated = EnchantmentHelper.getEnchantmentsForCrafting(stack);
		if (generated.isEmpty()) {
			return;
		}

		// Iterating the immutable original while editing the copy avoids changing the map during
		// the loop, and it also gives the compatibility check the untouched set.
		ItemEnchantments.Mutable updated = new ItemEnchantments.Mutable(generated);
		boolean changed = false;
		for (var entry : generated.entrySet()) {
			var enchantment = entry.getKey();
			int level = entry.getIntValue();
			if (ExpandedEnchantments.isExpanded(enchantment)) {
				changed |= normalizeExpandedLevel(stack, random, registryAccess, cost, updated, enchantment, level,
						canUseMendingIii);
			} else if (level >= enchantment.value().getMaxLevel()) {
				changed |= maybePromoteVanillaMax(stack, random, registryAccess, cost, generated, updated, enchantment,
						canUseMendingIii);
			}
		}
		if (changed) {
			EnchantmentHelper.setEnchantments(stack, updated.toImmutable());
		}
	}

	// An expanded enchantment at a vanilla level is either rerolled above the vanilla range or swapped back to vanilla.
	private static boolean normalizeExpandedLevel(ItemStack stack, RandomSource random, RegistryAccess registryAccess,
			int cost, ItemEnchantments.Mutable updated, Holder<Enchantment> expandedHolder, int level,
			boolean canUseMendingIii) {
		// Levels already above the vanilla range are kept as they are.
		int vanillaMax = ExpandedEnchantments.vanillaMaxLevel(expandedHolder);
		if (level > vanillaMax) {
			return false;
		}

		Optional<Holder.Reference<Enchantment>> vanilla = ExpandedEnchantments.vanillaKeyForExpanded(expandedHolder)
				.flatMap(key -> registryAccess.lookupOrThrow(Registries.ENCHANTMENT).get(key));
		if (vanilla.isEmpty()) {
			return false;
		}

		// Slot 2 adds 8 to the cost inside the rarity roll.
		OptionalInt selectedLevel = ExpandedEnchantmentsRarity.selectEnchantmentTableLevel(random, expandedHolder, 2, cost, canUseMendingIii);
		// Setting level 0 removes the expanded entry. For example, expanded sharpness with a
		// registered max of 10 at level 3 becomes vanilla sharpness III, clamped to the vanilla
		// maximum, if the roll fails or the item does not support the expanded enchantment.
		if (selectedLevel.isEmpty()
				|| !(stack.is(Items.ENCHANTED_BOOK)
				|| expandedHolder.value().isSupportedItem(stack))) {
			updated.set(expandedHolder, 0);
			updated.set(vanilla.get(), Math.min(level, vanilla.get().value().getMaxLevel()));
			return true;
		}

		updated.set(expandedHolder, selectedLevel.getAsInt());
		return true;
	}

	private static boolean maybePromoteVanillaMax(ItemStack stack, RandomSource random, RegistryAccess registryAccess,
			int cost, ItemEnchantments original, ItemEnchantments.Mutable updated, Holder<Enchantment> vanillaHolder,
			boolean canUseMendingIii) {
		Optional<Holder.Reference<Enchantment>> expanded = ExpandedEnchantments.expandedKeyForVanilla(vanillaHolder)
				.flatMap(key -> registryAccess.lookupOrThrow(Registries.ENCHANTMENT).get(key));
		if (expanded.isEmpty()
				|| !(stack.is(Items.ENCHANTED_BOOK) || expanded.get().value().isSupportedItem(stack))) {
			return false;
		}

		Holder.Reference<Enchantment> expandedHolder = expanded.get();
		// Compares against every other enchantment in the original set except the one being
		// replaced; swaps already made in this pass are not seen.
		boolean compatible = original.keySet().stream()
				.filter(existing -> !existing.equals(vanillaHolder))
				.allMatch(existing -> Enchantment.areCompatible(expandedHolder, existing));
		if (!compatible) {
			return false;
		}

		OptionalInt selectedLevel = ExpandedEnchantmentsRarity.selectEnchantmentTableLevel(random, expandedHolder, 2, cost, canUseMendingIii);
		if (selectedLevel.isEmpty()) {
			return false;
		}

		// The vanilla entry is removed and its expanded twin added at the rolled level, which is
		// always above the vanilla maximum.
		updated.set(vanillaHolder, 0);
		updated.set(expandedHolder, selectedLevel.getAsInt());
		return true;
	}
}
