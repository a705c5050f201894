// Plain stand-in for Minecraft, written for this project from the mod's calls.
package net.minecraft.world.item;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.HolderLookup;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;

public final class CreativeModeTab {
	private final Component title;
	private final Supplier<ItemStack> icon;
	private final DisplayItemsGenerator displayItemsGenerator;
	private List<ItemStack> displayItems = List.of();

	private CreativeModeTab(Builder builder) {
		this.title = builder.title;
		this.icon = builder.icon;
		this.displayItemsGenerator = builder.displayItemsGenerator;
	}

	public static Builder builder() {
		return new Builder();
	}

	public Component getDisplayName() {
		return title;
	}

	public ItemStack getIconItem() {
		// The supplier runs on each call; Minecraft calls it once and keeps the stack.
		return icon.get();
	}

	public List<ItemStack> getDisplayItems() {
		return displayItems;
	}

	/** The tab's own display items, then what the listeners of the mod bus add to it. */
	public void buildContents(ResourceKey<CreativeModeTab> key, ItemDisplayParameters parameters, IEventBus modBus) {
		// Needs the key and mod bus passed in; in NeoForge the tab builds from the parameters
		// alone and posts this event itself.
		BuildCreativeModeTabContentsEvent event = new BuildCreativeModeTabContentsEvent(key, parameters);
		displayItemsGenerator.accept(parameters, event);
		modBus.post(event);
		displayItems = List.copyOf(event.getEntries());
	}

	public record ItemDisplayParameters(HolderLookup.Provider holders) {
	}

	public interface Output {
		void accept(ItemStack stack);

		default void accept(Item item) {
			accept(new ItemStack(item));
		}
	}

	@FunctionalInterface
	public interface DisplayItemsGenerator {
		void accept(ItemDisplayParameters parameters, Output output);
	}

	public static final class Builder {
		private Component title;
		private Supplier<ItemStack> icon;
		private DisplayItemsGenerator displayItemsGenerator = (parameters, output) -> {
		};

		public Builder title(Component title) {
			this.title = title;
			return this;
		}

		public Builder icon(Supplier<ItemStack> icon) {
			this.icon = icon;
			return this;
		}

		public Builder displayItems(DisplayItemsGenerator displayItemsGenerator) {
			this.displayItemsGenerator = displayItemsGenerator;
			return this;
		}

		public CreativeModeTab build() {
			return new CreativeModeTab(this);
		}
	}
}
