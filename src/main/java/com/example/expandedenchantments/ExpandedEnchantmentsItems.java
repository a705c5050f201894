/*
 * Gives access to the unawakened mending item through a supplier that the loader replaces once the
 * item is registered. Until then the supplier returns air, so createUnawakenedMendingStack yields
 * empty and creativeBooks leaves the item out. createUnawakenedMendingItem builds the item
 * instance that the loader registers under UNAWAKENED_MENDING_KEY.
 */
package com.example.expandedenchantments;

import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.Rarity;

public final class ExpandedEnchantmentsItems {
	public static final String UNAWAKENED_MENDING_ID = "unawakened_mending";
	public static final ResourceKey<Item> UNAWAKENED_MENDING_KEY = ResourceKey.create(Registries.ITEM, ExpandedEnchantments.id(UNAWAKENED_MENDING_ID));

	// Air until the loader supplies the registered item.
	private static Supplier<Item> unawakenedMending = () -> Items.AIR;

	private ExpandedEnchantmentsItems() {
	}

	/**
	 * The item cannot stack and has epic rarity.
	 */
	public static Item createUnawakenedMendingItem() {
		return new UnawakenedMendingItem(new Item.Properties()
				.setId(UNAWAKENED_MENDING_KEY)
				.stacksTo(1)
				.rarity(Rarity.EPIC));
	}

	public static void setUnawakenedMendingSupplier(Supplier<Item> item) {
		unawakenedMending = item;
	}

	public static Item unawakenedMending() {
		return unawakenedMending.get();
	}

	public static Optional<ItemStack> createUnawakenedMendingStack() {
		Item item = unawakenedMending();
		if (item == Items.AIR) {
			return Optional.empty();
		}
		return Optional.of(new ItemStack(item));
	}

	public static boolean isUnawakenedMendingStack(ItemStack stack) {
		// The emptiness test comes first so that an empty stack, whose item is air, never matches
		// while the supplier still returns air.
		return !stack.isEmpty() && stack.getItem() == unawakenedMending();
	}
}
