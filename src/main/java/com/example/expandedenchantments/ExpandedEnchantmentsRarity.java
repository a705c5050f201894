/*
 * Chooses levels for expanded enchantments through one weighted picker. Loot and natural
 * generation pick among levels above the vanilla maximum, while mending always starts at level 1.
 * Villager trades cap mending at 2 unless the config allows mending III. The enchanting table
 * rolls gate on an effective cost, which is the cost plus 4 per slot, and on a random percent or
 * per-mille chance before they pick any level.
 */
package com.example.expandedenchantments;

import java.util.OptionalInt;

import net.minecraft.core.Holder;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.enchantment.Enchantment;

public final class ExpandedEnchantmentsRarity {
	/**
	 * Each weight is half the previous one, so each higher level is half as likely as the one
	 * below it; levels past the sixth reuse weight 1.
	 */
	private static final int[] EXPANDED_LEVEL_WEIGHTS = {32, 16, 8, 4, 2, 1};
	private static final int[] MENDING_LEVEL_WEIGHTS = {65, 30, 5};
	private static final int[] MENDING_TRADE_LEVEL_WEIGHTS = {65, 30};
	private static final int TABLE_BASE_COST = 18;
	private static final int TABLE_COST_PER_EXTRA_LEVEL = 4;

	private ExpandedEnchantmentsRarity() {
	}

	public static int selectNaturalExpandedLevel(RandomSource random, Holder<Enchantment> expandedEnchantment) {
		return selectLootExpandedLevel(random, expandedEnchantment, true);
	}

	public static int selectLootExpandedLevel(RandomSource random, Holder<Enchantment> expandedEnchantment, boolean allowMendingIii) {
		// The mending range starts at level 1 rather than above the vanilla maximum.
		if (ExpandedEnchantments.isExpandedMending(expandedEnchantment)) {
			int maxLevel = allowMendingIii ? expandedEnchantment.value().getMaxLevel() : 2;
			return selectWeightedLevel(random, 1, maxLevel, MENDING_LEVEL_WEIGHTS);
		}
		int minLevel = ExpandedEnchantments.vanillaMaxLevel(expandedEnchantment) + 1;
		int maxLevel = expandedEnchantment.value().getMaxLevel();
		return selectWeightedLevel(random, minLevel, maxLevel, EXPANDED_LEVEL_WEIGHTS);
	}

	public static int selectVillagerExpandedLevel(RandomSource random, Holder<Enchantment> expandedEnchantment) {
		if (ExpandedEnchantments.isExpandedMending(expandedEnchantment) && !ExpandedEnchantmentsConfig.allowMendingIiiVillagerTrades) {
			// With weights 65 and 30, level 1 comes up about 68% of the time.
			return selectWeightedLevel(random, 1, Math.min(2, expandedEnchantment.value().getMaxLevel()), MENDING_TRADE_LEVEL_WEIGHTS);
		}
		return selectNaturalExpandedLevel(random, expandedEnchantment);
	}

	public static OptionalInt selectEnchantmentTableLevel(RandomSource random, Holder<Enchantment> expandedEnchantment, int slot, int enchantmentCost) {
		return selectEnchantmentTableLevel(random, expandedEnchantment, slot, enchantmentCost, true);
	}

	public static OptionalInt selectEnchantmentTableLevel(RandomSource random, Holder<Enchantment> expandedEnchantment, int slot, int enchantmentCost, boolean allowMendingIii) {
		int vanillaMax = ExpandedEnchantments.vanillaMaxLevel(expandedEnchantment);
		int tableMaxLevel = ExpandedEnchantments.isExpandedMending(expandedEnchantment) && !allowMendingIii
				? Math.min(2, expandedEnchantment.value().getMaxLevel())
				: expandedEnchantment.value().getMaxLevel();
		// A tableMaxLevel at or below the vanilla maximum leaves no levels to roll, so the result
		// is empty.
		int possibleExtraLevels = Math.max(0, tableMaxLevel - vanillaMax);
		if (possibleExtraLevels <= 0) {
			return OptionalInt.empty();
		}

		// Higher costs and later slots unlock more levels above the vanilla maximum.
		int effectiveCost = enchantmentCost + slot * 4;
		// Java division truncates toward zero: effective cost 15 gives -3/4 = 0, plus 1 makes one
		// level, while 14 gives -1 + 1 = 0 and returns empty. Cost 30 in slot 2 gives 38, so
		// (38-18)/4+1 = 6 levels, capped by possibleExtraLevels.
		int affordableExtraLevels = Math.max(0, (effectiveCost - TABLE_BASE_COST) / TABLE_COST_PER_EXTRA_LEVEL + 1);
		int maxExtraLevel = Math.min(possibleExtraLevels, affordableExtraLevels);
		if (maxExtraLevel <= 0) {
			return OptionalInt.empty();
		}

		// Percent chance, between 2 and 18.
		int chance = Math.min(18, Math.max(2, effectiveCost - TABLE_BASE_COST + 2));
		if (random.nextInt(100) >= chance) {
			return OptionalInt.empty();
		}

		int minLevel = vanillaMax + 1;
		// For sharpness with a registered max of 10 and effective cost 38, levels 6 to 10 are
		// weighted 32, 16, 8, 4 and 2.
		return OptionalInt.of(selectWeightedLevel(random, minLevel, vanillaMax + maxExtraLevel, EXPANDED_LEVEL_WEIGHTS));
	}

	public static OptionalInt selectMendingTableLevel(RandomSource random, int slot, int enchantmentCost) {
		int effectiveCost = enchantmentCost + slot * 4;
		if (effectiveCost < 25) {
			return OptionalInt.empty();
		}
		// Chance per thousand: effective cost 25 gives 0.1% and 32 or more gives 0.8%.
		int milliChance = Math.min(8, Math.max(1, effectiveCost - 24));
		if (random.nextInt(1000) >= milliChance) {
			return OptionalInt.empty();
		}

		int maxLevel;
		// Level 3 is possible only when awakening is disabled and the effective cost is at least
		// 34; otherwise the cap is 2 from 30 up and 1 below.
		if (effectiveCost >= 34 && !ExpandedEnchantmentsConfig.enableMendingIiiAwakening) {
			maxLevel = 3;
		} else if (effectiveCost >= 30) {
			maxLevel = 2;
		} else {
			maxLevel = 1;
		}
		return OptionalInt.of(selectWeightedLevel(random, 1, maxLevel, MENDING_LEVEL_WEIGHTS));
	}

	private static int selectWeightedLevel(RandomSource random, int minLevel, int maxLevel, int[] weights) {
		// A range of one level, or an inverted one, returns minLevel without drawing a random
		// number.
		if (maxLevel <= minLevel) {
			return minLevel;
		}
		int totalWeight = 0;
		for (int level = minLevel; level <= maxLevel; level++) {
			totalWeight += weightForExtraLevel(level - minLevel, weights);
		}
		// The roll falls in [0, total) and is reduced by each weight in turn. For levels 6 to 8
		// with weights 32, 16 and 8 (total 56), a roll of 40 leaves 8 after level 6 and goes
		// negative at level 7.
		int roll = random.nextInt(totalWeight);
		for (int level = minLevel; level <= maxLevel; level++) {
			roll -= weightForExtraLevel(level - minLevel, weights);
			if (roll < 0) {
				return level;
			}
		}
		return minLevel;
	}

	// Levels past the end of the table reuse the last weight.
	private static int weightForExtraLevel(int extraLevel, int[] weights) {
		return weights[Math.min(extraLevel, weights.length - 1)];
	}
}
