/*
 * Maps each listed vanilla enchantment to a twin registered under this mod's namespace with an
 * "expanded_" prefix, and maps such twins back. The other classes use these checks to recognise
 * expanded enchantments and use vanillaMaxLevel to find where the vanilla range ends. The same
 * helpers drive the item tooltip lines and the list of books for the creative tab. init has to run
 * before anything reads the ExpandedEnchantmentsConfig flags, because it is what loads them.
 */
package com.example.expandedenchantments;

import it.unimi.dsi.fastutil.objects.Object2IntMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.EnchantmentInstance;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ExpandedEnchantments {
	public static final String MOD_ID = "expandedenchantments";
	public static final String MOD_NAME = "Expanded Enchantments";
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_NAME);
	public static final ResourceKey<Enchantment> SECRET_SHARPNESS = ResourceKey.create(Registries.ENCHANTMENT, id("secret_sharpness"));
	public static final int SECRET_SHARPNESS_LEVEL = 255;
	public static final int SECRET_SHARPNESS_CHANCE = 10_000_000;

	/**
	 * Both key mappings reject names that are not in this list, and creativeBooks walks it in this
	 * order, so the order of the creative books follows the order here.
	 */
	public static final List<String> EXPANDABLE_ENCHANTMENTS = List.of(
			"aqua_affinity",
			"bane_of_arthropods",
			"blast_protection",
			"breach",
			"density",
			"depth_strider",
			"efficiency",
			"feather_falling",
			"fire_aspect",
			"fire_protection",
			"fortune",
			"frost_walker",
			"impaling",
			"knockback",
			"looting",
			"loyalty",
			"luck_of_the_sea",
			"lunge",
			"lure",
			"mending",
			"multishot",
			"piercing",
			"power",
			"projectile_protection",
			"protection",
			"punch",
			"quick_charge",
			"respiration",
			"riptide",
			"sharpness",
			"smite",
			"soul_speed",
			"sweeping_edge",
			"swift_sneak",
			"thorns",
			"unbreaking",
			"wind_burst"
	);

	private ExpandedEnchantments() {
	}

	public static void init() {
		ExpandedEnchantmentsConfig.load();
		LOGGER.info("Loaded {}", MOD_NAME);
	}

	public static Identifier id(String path) {
		return Identifier.fromNamespaceAndPath(MOD_ID, path);
	}

	/**
	 * For example, "sharpness" becomes expandedenchantments:expanded_sharpness; the name is not
	 * checked against the list.
	 */
	public static ResourceKey<Enchantment> enchantmentKey(String vanillaName) {
		return ResourceKey.create(Registries.ENCHANTMENT, id("expanded_" + vanillaName));
	}

	/**
	 * Returns empty for a holder with no registry key, for any namespace other than minecraft, or
	 * for a name missing from the list; minecraft:sharpness yields
	 * expandedenchantments:expanded_sharpness.
	 */
	public static Optional<ResourceKey<Enchantment>> expandedKeyForVanilla(Holder<Enchantment> enchantment) {
		return enchantment.unwrapKey()
				.map(ResourceKey::identifier)
				.filter(id -> "minecraft".equals(id.getNamespace()))
				.map(Identifier::getPath)
				.filter(EXPANDABLE_ENCHANTMENTS::contains)
				.map(ExpandedEnchantments::enchantmentKey);
	}

	/**
	 * Strips the prefix and checks the list again, so a path such as expanded_foo that is not
	 * listed maps to nothing.
	 */
	public static Optional<ResourceKey<Enchantment>> vanillaKeyForExpanded(Holder<Enchantment> enchantment) {
		return enchantment.unwrapKey()
				.map(ResourceKey::identifier)
				.filter(id -> MOD_ID.equals(id.getNamespace()))
				.map(Identifier::getPath)
				.filter(path -> path.startsWith("expanded_"))
				.map(path -> path.substring("expanded_".length()))
				.filter(EXPANDABLE_ENCHANTMENTS::contains)
				.map(path -> ResourceKey.create(Registries.ENCHANTMENT, Identifier.fromNamespaceAndPath("minecraft", path)));
	}

	/**
	 * Unlike vanillaKeyForExpanded, this ignores the list: any "expanded_" path in the mod
	 * namespace counts, and an unkeyed holder counts as not expanded.
	 */
	public static boolean isExpanded(Holder<Enchantment> enchantment) {
		return enchantment.unwrapKey()
				.map(ResourceKey::identifier)
				.filter(id -> MOD_ID.equals(id.getNamespace()))
				.map(Identifier::getPath)
				.map(path -> path.startsWith("expanded_"))
				.orElse(false);
	}

	public static boolean isSecretSharpness(Holder<Enchantment> enchantment) {
		return enchantment.is(SECRET_SHARPNESS);
	}

	public static boolean isExpandedMending(Holder<Enchantment> enchantment) {
		return enchantment.is(enchantmentKey("mending"));
	}

	// Expanded enchantments are registered with twice the vanilla maximum level.
	public static int vanillaMaxLevel(Holder<Enchantment> enchantment) {
		// Integer division: a registered max of 10 gives 5 and a max of 3 gives 1, while a max of
		// 1 would give 0 and is raised to 1.
		return Math.max(1, enchantment.value().getMaxLevel() / 2);
	}

	public static boolean hasExpandedEnchantments(ItemStack stack) {
		// Secret sharpness counts here as well, so the tooltip and this check agree on which
		// stacks are marked.
		return EnchantmentHelper.getEnchantmentsForCrafting(stack).keySet().stream().anyMatch(enchantment -> isExpanded(enchantment) || isSecretSharpness(enchantment));
	}

	public static Component authorTooltip() {
		return Component.literal("Made by Sample Dev").withStyle(ChatFormatting.DARK_GRAY);
	}

	/**
	 * Mending at level 1 adds no line, level 2 adds one and level 3 or higher adds two. The credit
	 * line is added once, after all entries, only if some entry was expanded or secret sharpness.
	 */
	public static void appendExpandedTooltipLines(ItemStack stack, Consumer<Component> tooltipAdder) {
		boolean hasExpanded = false;
		for (Object2IntMap.Entry<Holder<Enchantment>> entry : EnchantmentHelper.getEnchantmentsForCrafting(stack).entrySet()) {
			var enchantment = entry.getKey();
			int level = entry.getIntValue();
			hasExpanded |= isExpanded(enchantment) || isSecretSharpness(enchantment);
			if (isExpandedMending(enchantment)) {
				if (level >= 3) {
					tooltipAdder.accept(Component.literal("Perfected Repair").withStyle(
							ChatFormatting.GOLD, ChatFormatting.ITALIC
					));
					tooltipAdder.accept(Component.literal("Repairs durability from XP even faster").withStyle(ChatFormatting.GRAY));
				} else if (level == 2) {
					tooltipAdder.accept(Component.literal("Repairs more durability from XP").withStyle(ChatFormatting.GRAY));
				}
			}
		}
		if (hasExpanded) {
			tooltipAdder.accept(authorTooltip());
		}
	}

	public static Component creativeTabTitle() {
		return Component.translatable("itemGroup.expandedenchantments");
	}

	public static ItemStack creativeTabIcon() {
		return new ItemStack(Items.ENCHANTED_BOOK);
	}

	/**
	 * Empty when the registry has no expanded mending; the level is passed on without clamping.
	 */
	public static Optional<ItemStack> createExpandedMendingBook(RegistryAccess registryAccess, int level) {
		return registryAccess.lookupOrThrow(Registries.ENCHANTMENT)
				.get(enchantmentKey("mending"))
				.map(enchantment -> EnchantmentHelper.createBook(new EnchantmentInstance(enchantment, level)));
	}

	/**
	 * Returns an empty list when the enchantment lookup is absent, and it skips any listed name
	 * whose expanded twin is not registered.
	 */
	public static List<ItemStack> creativeBooks(CreativeModeTab.ItemDisplayParameters parameters) {
		Optional<? extends HolderLookup.RegistryLookup<Enchantment>> lookup = parameters.holders().lookup(Registries.ENCHANTMENT);
		if (lookup.isEmpty()) {
			return List.of();
		}
		List<ItemStack> books = new ArrayList<>();
		for (String vanillaName : EXPANDABLE_ENCHANTMENTS) {
			var enchantmentOpt = lookup.get().get(enchantmentKey(vanillaName));
			if (enchantmentOpt.isEmpty()) {
				continue;
			}
			var enchantment = enchantmentOpt.get();
			// Only the levels above the vanilla maximum get a book.
			for (int level = vanillaMaxLevel(enchantment) + 1; level <= enchantment.value().getMaxLevel(); level++) {
				// For mending the unawakened item goes just before the level 3 book; it is left
				// out while the item supplier still returns air.
				if ("mending".equals(vanillaName) && level == 3) {
					ExpandedEnchantmentsItems.createUnawakenedMendingStack().ifPresent(books::add);
				}
				books.add(EnchantmentHelper.createBook(new EnchantmentInstance(enchantment, level)));
			}
		}
		return books;
	}
}
