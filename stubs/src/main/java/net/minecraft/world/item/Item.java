// Plain stand-in for Minecraft, written for this project from the mod's calls.
package net.minecraft.world.item;

import java.util.Set;
import java.util.function.Consumer;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.component.TooltipDisplay;

public class Item {
	private final ResourceKey<Item> id;
	final Set<String> tags;

	public Item(Properties properties) {
		this.id = properties.id;
		// Stack size and rarity are dropped; Minecraft keeps both as item components.
		this.tags = properties.tags;
	}

	public ResourceKey<Item> key() {
		return id;
	}

	public Component getName(ItemStack stack) {
		return Component.translatable("item." + id.identifier().getNamespace() + "." + id.identifier().getPath());
	}

	public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay tooltipDisplay,
			Consumer<Component> tooltip, TooltipFlag tooltipFlag) {
	}

	public interface TooltipContext {
		TooltipContext EMPTY = new TooltipContext() {
		};
	}

	public static class Properties {
		private ResourceKey<Item> id;
		private int maxStackSize = 64;
		private Rarity rarity = Rarity.COMMON;
		private Set<String> tags = Set.of();

		public Properties setId(ResourceKey<Item> id) {
			this.id = id;
			return this;
		}

		public Properties stacksTo(int maxStackSize) {
			this.maxStackSize = maxStackSize;
			return this;
		}

		public Properties rarity(Rarity rarity) {
			this.rarity = rarity;
			return this;
		}

		/** The stand-in host's item tags, such as "enchantable/sword". */
		public Properties tags(String... tags) {
			// Minecraft has no such property; item tags come from data packs.
			this.tags = Set.of(tags);
			return this;
		}
	}
}
