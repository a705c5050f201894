// Plain stand-in for Minecraft, written for this project from the mod's calls.
package net.minecraft.world.item;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/** The stand-in host's items: a few gear items with the enchantable tags they are in. */
public final class Items {
	public static final Item AIR = register("air");
	public static final Item BOOK = register("book");
	public static final Item ENCHANTED_BOOK = register("enchanted_book");
	public static final Item NETHER_STAR = register("nether_star");
	public static final Item NETHERITE_INGOT = register("netherite_ingot");
	public static final Item NETHERITE_UPGRADE_SMITHING_TEMPLATE = register("netherite_upgrade_smithing_template");
	public static final Item DIAMOND_SWORD = register("diamond_sword", "sword", "sharp_weapon", "weapon", "fire_aspect", "durability");
	public static final Item DIAMOND_PICKAXE = register("diamond_pickaxe", "mining", "mining_loot", "durability");
	public static final Item BOW = register("bow", "bow", "durability");

	private Items() {
	}

	private static Item register(String name, String... enchantable) {
		String[] tags = new String[enchantable.length];
		for (int i = 0; i < tags.length; i++) {
			tags[i] = "enchantable/" + enchantable[i];
		}
		return new Item(new Item.Properties().setId(ResourceKey.create(Registries.ITEM, Identifier.parse(name))).tags(tags));
	}
}
