package com.example.expandedenchantments;

import static com.example.expandedenchantments.TestHost.HIGHEST;
import static com.example.expandedenchantments.TestHost.LEVEL;
import static com.example.expandedenchantments.TestHost.LOWEST;
import static com.example.expandedenchantments.TestHost.enchantment;
import static com.example.expandedenchantments.TestHost.level;
import static com.example.expandedenchantments.TestHost.stack;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.List;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.functions.EnchantRandomlyFunction;
import net.minecraft.world.level.storage.loot.functions.EnchantWithLevelsFunction;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class LootAndTooltipTest {
	private static final String SHARPNESS = "expandedenchantments:expanded_sharpness";
	private static final String MENDING = "expandedenchantments:expanded_mending";

	/** A book from enchant_randomly with one option; no table means a villager's trade. */
	private static ItemStack enchantRandomly(String option, String table, RandomSource random) {
		// A trade is marked in two ways: the additional-cost parameter is present and the table id
		// is null. Chest loot gets neither.
		LootContext context = new LootContext(LEVEL, random, table == null ? Set.of(LootContextParams.ADDITIONAL_COST_COMPONENT_ALLOWED) : Set.of(),
				table == null ? null : Identifier.parse(table));
		return new EnchantRandomlyFunction(List.of(enchantment(option)), true).run(new ItemStack(Items.BOOK), context);
	}

	@AfterEach
	void defaults() {
		// Reloading undoes fields that a test assigns directly, such as allowMendingIiiRareLoot,
		// so the tests do not depend on the order they run in.
		ExpandedEnchantmentsConfig.load();
	}

	private static Set<ChatFormatting> style(String id, int level) {
		return ((MutableComponent) Enchantment.getFullname(enchantment(id), level)).getStyle();
	}

	private static List<String> tooltip(ItemStack stack) {
		// Each line is flattened to its plain string, so an item name with no translation appears
		// as its key, as the diamond sword's does below.
		return stack.getTooltipLines(Item.TooltipContext.EMPTY, TooltipFlag.NORMAL).stream().map(Component::getString).toList();
	}

	@Test
	void randomLootRollsExpandedLevelsAboveTheVanillaMaximumAndMendingIiiInHighValueTables() {
		// With every draw at its lowest, a dungeon book gets expanded sharpness VI, one above
		// vanilla's V, and carries no trade cost because this is chest loot.
		ItemStack book = enchantRandomly(SHARPNESS, "minecraft:chests/simple_dungeon", LOWEST);
		assertEquals(6, level(book, SHARPNESS));
		assertNull(book.get(DataComponents.ADDITIONAL_TRADE_COST));
		// The highest draw on the same table reaches X.
		assertEquals(10, level(enchantRandomly(SHARPNESS, "minecraft:chests/simple_dungeon", HIGHEST), SHARPNESS));
		// On the highest draw, the stronghold library and the ominous trial reward give Mending
		// III. A trial corridor, and an end city path under another namespace, stay at II.
		assertEquals(3, level(enchantRandomly(MENDING, "minecraft:chests/stronghold_library", HIGHEST), MENDING));
		assertEquals(3, level(enchantRandomly(MENDING, "minecraft:chests/trial_chambers/reward_ominous", HIGHEST), MENDING));
		assertEquals(2, level(enchantRandomly(MENDING, "minecraft:chests/trial_chambers/corridor", HIGHEST), MENDING));
		assertEquals(2, level(enchantRandomly(MENDING, "othermod:chests/end_city_treasure", HIGHEST), MENDING));
		// With the rare-loot switch off, the highest draw on the vanilla end city table gives only
		// Mending II.
		ExpandedEnchantmentsConfig.allowMendingIiiRareLoot = false;
		assertEquals(2, level(enchantRandomly(MENDING, "minecraft:chests/end_city_treasure", HIGHEST), MENDING));
	}

	@Test
	void tradesGetVillagerLevelsAndTheAdditionalTradeCost() {
		ItemStack book = enchantRandomly(SHARPNESS, null, LOWEST);
		// The lowest draw gives sharpness VI with an additional trade cost of 30, written here as
		// 6 + 4 × 6.
		assertEquals(List.of(6, 6 + 4 * 6), List.of(level(book, SHARPNESS), book.get(DataComponents.ADDITIONAL_TRADE_COST)));
		book = enchantRandomly(MENDING, null, HIGHEST);
		// By default mending stops at II in trades, and the highest draw costs 48.
		assertEquals(List.of(2, 32 + 16), List.of(level(book, MENDING), book.get(DataComponents.ADDITIONAL_TRADE_COST)));
		ExpandedEnchantmentsConfig.allowMendingIiiVillagerTrades = true;
		// Allowing Mending III in trades raises the cost of the same highest draw from 48 to 64.
		// The level itself is not checked here.
		assertEquals(48 + 16, enchantRandomly(MENDING, null, HIGHEST).get(DataComponents.ADDITIONAL_TRADE_COST));
	}

	@Test
	void generatedLootIsRerolledRevertedOrPromoted() {
		LootContext lucky = new LootContext(LEVEL, LOWEST, Set.of(), null);
		// The names describe the effect in this test: the all-lowest draw keeps or promotes
		// expanded levels, and the all-highest draw reverts them or leaves them vanilla.
		LootContext unlucky = new LootContext(LEVEL, HIGHEST, Set.of(), null);
		// Level 15 gives expanded sharpness V, inside the vanilla range.
		EnchantWithLevelsFunction expanded = new EnchantWithLevelsFunction(context -> 15, List.of(enchantment(SHARPNESS)));
		// The lucky draw lifts the expanded V to VI.
		assertEquals(6, level(expanded.run(new ItemStack(Items.DIAMOND_SWORD), lucky), SHARPNESS));
		ItemStack reverted = expanded.run(new ItemStack(Items.DIAMOND_SWORD), unlucky);
		// The unlucky draw swaps it for vanilla sharpness V, leaving no expanded level behind.
		assertEquals(List.of(0, 5), List.of(level(reverted, SHARPNESS), level(reverted, "sharpness")));
		// Level 30 gives vanilla sharpness V, which may be promoted.
		EnchantWithLevelsFunction vanilla = new EnchantWithLevelsFunction(context -> 30, null);
		ItemStack promoted = vanilla.run(new ItemStack(Items.DIAMOND_SWORD), lucky);
		// Promotion replaces vanilla V with expanded VI rather than keeping both.
		assertEquals(List.of(6, 0), List.of(level(promoted, SHARPNESS), level(promoted, "sharpness")));
		// The unlucky draw leaves the vanilla V in place.
		assertEquals(5, level(vanilla.run(new ItemStack(Items.DIAMOND_SWORD), unlucky), "sharpness"));
	}

	@Test
	void enchantmentNamesAreColouredByLevel() {
		// The name keeps the vanilla wording, with a roman numeral even past V.
		assertEquals("Sharpness VII", Enchantment.getFullname(enchantment(SHARPNESS), 7).getString());
		assertEquals(Set.of(ChatFormatting.LIGHT_PURPLE), style(SHARPNESS, 7));
		assertEquals(Set.of(ChatFormatting.AQUA), style(SHARPNESS, 10));
		assertEquals(Set.of(ChatFormatting.GRAY), style(SHARPNESS, 5));
		assertEquals(Set.of(ChatFormatting.GRAY), style("sharpness", 5));
		assertEquals(Set.of(ChatFormatting.AQUA, ChatFormatting.BOLD), style(MENDING, 3));
		assertEquals(Set.of(ChatFormatting.RED, ChatFormatting.OBFUSCATED), style("expandedenchantments:secret_sharpness", 255));
	}

	@Test
	void stacksWithExpandedEnchantmentsGetTheRepairAndAuthorLines() {
		// Mending III adds a title and a description after the enchantment lines, Sharpness VI
		// adds none, and the author line comes last.
		assertEquals(List.of("item.minecraft.diamond_sword", "Mending III", "Sharpness VI", "Perfected Repair", "Repairs durability from XP even faster",
				"Made by Sample Dev"), tooltip(stack(Items.DIAMOND_SWORD, MENDING, 3, SHARPNESS, 6)));
		// On a book, Mending II adds a single description line before the author line.
		assertEquals(List.of("Enchanted Book", "Mending II", "Repairs more durability from XP", "Made by Sample Dev"), tooltip(stack(Items.ENCHANTED_BOOK, MENDING, 2)));
		// A stack with only vanilla enchantments gets no extra lines.
		assertEquals(List.of("item.minecraft.diamond_sword", "Sharpness V"), tooltip(stack(Items.DIAMOND_SWORD, "sharpness", 5)));
	}
}
