/*
 * Drives the host's anvil, smithing table and enchanting table menus, and checks the slots, costs
 * and offers they give for expanded enchantments. The helpers fill a fresh menu's input slots and
 * read its output straight after, so each assertion sees the result the menu holds once its inputs
 * are set. Random sources are lambdas that return a fixed value for each bound, which lets a test
 * aim at one draw, such as the secret-sharpness chance, while every other draw goes to its lowest
 * or highest value. Config switches set inside a test are restored by reloading after each one.
 */
package com.example.expandedenchantments;

import static com.example.expandedenchantments.TestHost.LOWEST;
import static com.example.expandedenchantments.TestHost.enchantment;
import static com.example.expandedenchantments.TestHost.level;
import static com.example.expandedenchantments.TestHost.player;
import static com.example.expandedenchantments.TestHost.stack;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.OptionalInt;

import net.minecraft.core.component.DataComponents;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AnvilMenu;
import net.minecraft.world.inventory.EnchantmentMenu;
import net.minecraft.world.inventory.SmithingMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.EnchantmentInstance;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The anvil, the smithing table and the enchanting table, as the host's menus run the mixins. */
class MenusTest {
	private static final String SHARPNESS = "expandedenchantments:expanded_sharpness";
	private static final String MENDING = "expandedenchantments:expanded_mending";
	private static final Item SWORD = Items.DIAMOND_SWORD;
	private static final Item BOOK = Items.ENCHANTED_BOOK;

	@AfterEach
	void defaults() {
		ExpandedEnchantmentsConfig.load();
	}

	/**
	 * Slots 0 and 1 are the anvil's inputs and slot 2 its output. The creative flag decides
	 * whether a cost over the limit still yields a result.
	 */
	private static AnvilMenu anvil(boolean creative, ItemStack input, ItemStack addition) {
		AnvilMenu menu = new AnvilMenu(0, player(creative).getInventory());
		menu.getSlot(0).set(input);
		menu.getSlot(1).set(addition);
		return menu;
	}

	/**
	 * The unawakened item is always the base in slot 1, so only the template and the addition
	 * vary, and slot 3 holds the result. Items.AIR stands for an empty template slot.
	 */
	private static ItemStack smith(Item template, Item addition) {
		SmithingMenu menu = new SmithingMenu(0, player(false).getInventory());
		menu.getSlot(0).set(new ItemStack(template));
		menu.getSlot(1).set(new ItemStack(ExpandedEnchantmentsItems.unawakenedMending()));
		menu.getSlot(2).set(new ItemStack(addition));
		return menu.getSlot(3).getItem();
	}

	/**
	 * Returns the offer at index 2, the third of the table's offers, for a fresh item with the
	 * given draws.
	 */
	private static List<EnchantmentInstance> offer(RandomSource random, Item item) {
		EnchantmentMenu menu = new EnchantmentMenu(0, player(false).getInventory(), random);
		menu.setItem(new ItemStack(item));
		return menu.getOffer(2);
	}

	@Test
	void anvilPromotesMaxedVanillaPairsUpToTheExpandedMaximum() {
		// Two vanilla sharpness V items merge into expanded VI, and the vanilla entry is removed.
		ItemStack sword = anvil(false, stack(SWORD, "sharpness", 5), stack(BOOK, "sharpness", 5)).getSlot(2).getItem();
		assertEquals(List.of(6, 0), List.of(level(sword, SHARPNESS), level(sword, "sharpness")));
		// Two expanded X items stay at X, the expanded maximum.
		assertEquals(10, level(anvil(false, stack(SWORD, SHARPNESS, 10), stack(BOOK, SHARPNESS, 10)).getSlot(2).getItem(), SHARPNESS));
	}

	@Test
	void anvilAppliesARejectedBookEnchantmentByEnchantmentUnderTheCostLimit() {
		ItemStack book = stack(BOOK, SHARPNESS, 7, "expandedenchantments:expanded_power", 6);
		book.set(DataComponents.REPAIR_COST, 31);
		AnvilMenu menu = anvil(false, stack(SWORD, "sharpness", 5), book);
		ItemStack sword = menu.getSlot(2).getItem();
		// The book is applied one enchantment at a time. Sharpness VII replaces vanilla V, and
		// expanded power is left off the sword.
		assertEquals(List.of(7, 0, 0), List.of(level(sword, SHARPNESS), level(sword, "sharpness"), level(sword, "expandedenchantments:expanded_power")));
		// Sharpness' fee of 1 a level plus the prior work; the new work penalty is 2 x 31 + 1.
		assertEquals(List.of(38, 63), List.of(menu.getCost(), sword.get(DataComponents.REPAIR_COST)));
		// A lower vanilla book leaves a higher expanded level alone rather than lowering it.
		assertTrue(anvil(false, stack(SWORD, SHARPNESS, 7), stack(BOOK, "sharpness", 5)).getSlot(2).getItem().isEmpty());
		// A stacked input is priced at 40: refused outside creative.
		ItemStack swords = new ItemStack(SWORD, 2);
		// The count of 2 is what makes this input stacked. It is enchanted directly because
		// stack() builds single items.
		swords.enchant(enchantment("sharpness"), 5);
		assertTrue(anvil(false, swords, stack(BOOK, SHARPNESS, 7)).getSlot(2).getItem().isEmpty());
		// In creative the same pair is not refused, and the menu reports the cost of 40.
		assertEquals(40, anvil(true, swords, stack(BOOK, SHARPNESS, 7)).getCost());
	}

	@Test
	void anvilTurnsTwoMendingIiBooksIntoTheUnawakenedItemAndHoldsGearAtIi() {
		// Two Mending II books become the unawakened item rather than a Mending III book, at a
		// cost of 39.
		AnvilMenu menu = anvil(false, stack(BOOK, MENDING, 2), stack(BOOK, MENDING, 2));
		assertTrue(menu.getSlot(2).getItem().is(ExpandedEnchantmentsItems.unawakenedMending()));
		assertEquals(39, menu.getCost());
		menu = anvil(false, stack(SWORD, MENDING, 2), stack(BOOK, MENDING, 2));
		// Mending II gear plus a Mending II book gives an empty result and a cost of 0, so the
		// gear is held at II.
		assertEquals(List.of(true, 0), List.of(menu.getSlot(2).getItem().isEmpty(), menu.getCost()));
		ItemStack sword = anvil(false, stack(SWORD, MENDING, 2), stack(BOOK, MENDING, 2, "unbreaking", 3)).getSlot(2).getItem();
		// When the book also carries unbreaking III, the merge goes through for that enchantment
		// while mending stays at II.
		assertEquals(List.of(2, 3), List.of(level(sword, MENDING), level(sword, "unbreaking")));
		ExpandedEnchantmentsConfig.enableMendingIiiAwakening = false;
		// With awakening off, the two books merge straight into Mending III.
		assertEquals(3, level(anvil(false, stack(BOOK, MENDING, 2), stack(BOOK, MENDING, 2)).getSlot(2).getItem(), MENDING));
	}

	@Test
	void smithingAwakensUnawakenedMendingShiftClickedInWithANetherStar() {
		Player player = player(false);
		SmithingMenu menu = new SmithingMenu(0, player.getInventory());
		player.getInventory().setItem(0, new ItemStack(ExpandedEnchantmentsItems.unawakenedMending()));
		player.getInventory().setItem(1, new ItemStack(Items.NETHER_STAR));
		// Slots 0 to 2 are the inputs, 3 the result, 4 on the player's inventory.
		menu.quickMoveStack(player, 4);
		// Menu slot 5 maps to inventory slot 1, which holds the star. After both shift-clicks the
		// star sits in addition slot 2, and the result is an enchanted book with Mending III.
		menu.quickMoveStack(player, 5);
		assertTrue(menu.getSlot(2).getItem().is(Items.NETHER_STAR));
		assertTrue(menu.getSlot(3).getItem().is(BOOK));
		assertEquals(3, level(menu.getSlot(3).getItem(), MENDING));
	}

	@Test
	void smithingAwakeningNeedsNoTemplateTheSwitchAndTheStar() {
		// A template in slot 0 blocks the awakening even when the star is present.
		assertTrue(smith(Items.NETHERITE_UPGRADE_SMITHING_TEMPLATE, Items.NETHER_STAR).isEmpty());
		// With no template, a netherite ingot is refused while the star is required.
		assertTrue(smith(Items.AIR, Items.NETHERITE_INGOT).isEmpty());
		ExpandedEnchantmentsConfig.mendingIiiRequiresNetherStar = false;
		// Once the star is no longer required, the ingot awakens the item.
		assertEquals(3, level(smith(Items.AIR, Items.NETHERITE_INGOT), MENDING));
		ExpandedEnchantmentsConfig.enableMendingIiiAwakening = false;
		// With awakening off, even the star gives an empty result.
		assertTrue(smith(Items.AIR, Items.NETHER_STAR).isEmpty());
	}

	@Test
	void tablePromotesMaxedOffersAndEnchantsWithThem() {
		// Returning 1 for the secret-sharpness bound misses that draw, which a 0 hits in the next
		// test. Every other bound draws 0.
		EnchantmentMenu menu = new EnchantmentMenu(0, player(false).getInventory(), bound -> bound == ExpandedEnchantments.SECRET_SHARPNESS_CHANCE ? 1 : 0);
		menu.setItem(new ItemStack(SWORD));
		// Sharpness in the third offer is at the vanilla maximum, so it is promoted to expanded
		// VI.
		assertEquals(new EnchantmentInstance(enchantment(SHARPNESS), 6), menu.getOffer(2).get(0));
		// Sharpness I in the top offer is below the maximum and stays vanilla.
		assertEquals(new EnchantmentInstance(enchantment("sharpness"), 1), menu.getOffer(0).get(0));
		assertTrue(menu.clickMenuButton(player(false), 2));
		// The click is accepted, and the item is enchanted with the promoted offer rather than
		// vanilla V.
		assertEquals(6, level(menu.getItem(), SHARPNESS));
	}

	@Test
	void tableGivesSecretSharpnessForASwordOnAOneInTenMillionDraw() {
		// With every draw at 0, a sword's offer is secret sharpness at 255 and nothing else.
		assertEquals(List.of(new EnchantmentInstance(enchantment("expandedenchantments:secret_sharpness"), 255)), offer(LOWEST, SWORD));
		// The same draws on a pickaxe do not give the secret enchantment; the first entry is
		// expanded efficiency.
		assertEquals(enchantment("expandedenchantments:expanded_efficiency"), offer(LOWEST, Items.DIAMOND_PICKAXE).get(0).enchantment());
	}

	@Test
	void tableAddsExpandedMendingToACompatibleOfferWhenTheConfigAllows() {
		// Bound 100 and the secret-sharpness bound give their highest value, and every other bound
		// gives 0.
		RandomSource mendingOnly = bound -> bound == 100 || bound == ExpandedEnchantments.SECRET_SHARPNESS_CHANCE ? bound - 1 : 0;
		// By default the sword's offer keeps four entries.
		assertEquals(4, offer(mendingOnly, SWORD).size());
		ExpandedEnchantmentsConfig.allowMendingInEnchantmentTable = true;
		assertEquals(new EnchantmentInstance(enchantment(MENDING), 1), offer(mendingOnly, SWORD).get(4));
		// A bow's offer holds vanilla mending, which expanded mending cannot join.
		assertTrue(offer(mendingOnly, Items.BOW).contains(new EnchantmentInstance(enchantment("mending"), 1)));
		// The bow's offer also stays at four entries.
		assertEquals(4, offer(mendingOnly, Items.BOW).size());
	}

	@Test
	void tableLevelsRiseWithSlotAndCost() {
		// Every draw is at its highest except bounds 100 and 1000, which give 0.
		RandomSource top = bound -> bound == 100 || bound == 1000 ? 0 : bound - 1;
		// Slot 2 at cost 30 reaches X.
		assertEquals(OptionalInt.of(10), ExpandedEnchantmentsRarity.selectEnchantmentTableLevel(top, enchantment(SHARPNESS), 2, 30));
		// Effective cost 15 affords one level above V, 14 none.
		assertEquals(OptionalInt.of(6), ExpandedEnchantmentsRarity.selectEnchantmentTableLevel(top, enchantment(SHARPNESS), 1, 11));
		// Slot 1 at the lower cost 11 still gives VI, while slot 0 at 14 gives no expanded level,
		// so the slot adds to the effective cost.
		assertEquals(OptionalInt.empty(), ExpandedEnchantmentsRarity.selectEnchantmentTableLevel(top, enchantment(SHARPNESS), 0, 14));
		// Called with false as the extra argument, mending's top draw gives II.
		assertEquals(OptionalInt.of(2), ExpandedEnchantmentsRarity.selectEnchantmentTableLevel(top, enchantment(MENDING), 2, 30, false));
		RandomSource mending = bound -> bound == 1000 ? 0 : bound - 1;
		// Every draw but bound 1000 is at its highest, and while awakening is on the table's
		// mending level is II.
		assertEquals(OptionalInt.of(2), ExpandedEnchantmentsRarity.selectMendingTableLevel(mending, 2, 30));
		ExpandedEnchantmentsConfig.enableMendingIiiAwakening = false;
		// With awakening off, the same draws give Mending III directly.
		assertEquals(OptionalInt.of(3), ExpandedEnchantmentsRarity.selectMendingTableLevel(mending, 2, 30));
	}
}
