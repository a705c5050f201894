/*
 * Mod entry point for the NeoForge loader. Static deferred registers declare the unawakened
 * mending item and a creative tab. The constructor first hands the item's supplier to the shared
 * code and runs its init. It then attaches both registers to the mod event bus, adds the item to
 * the vanilla ingredients tab, and registers commands on the game event bus.
 */
package com.example.expandedenchantments.neoforge;

import com.example.expandedenchantments.ExpandedEnchantments;
import com.example.expandedenchantments.ExpandedEnchantmentsCommands;
import com.example.expandedenchantments.ExpandedEnchantmentsItems;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

@Mod(ExpandedEnchantments.MOD_ID)
public final class ExpandedEnchantmentsNeoForge {
	private static final DeferredRegister<Item> ITEMS = DeferredRegister.create(Registries.ITEM, ExpandedEnchantments.MOD_ID);
	private static final DeferredRegister<CreativeModeTab> CREATIVE_TABS = DeferredRegister.create(Registries.CREATIVE_MODE_TAB, ExpandedEnchantments.MOD_ID);
	/**
	 * The holder has no value until the item registry is populated, so the item must be reached
	 * through get() after registration.
	 */
	private static final DeferredHolder<Item, Item> UNAWAKENED_MENDING = ITEMS.register(
		ExpandedEnchantmentsItems.UNAWAKENED_MENDING_ID,
		ExpandedEnchantmentsItems::createUnawakenedMendingItem
	);
	private static final DeferredHolder<CreativeModeTab, CreativeModeTab> MAIN_TAB = CREATIVE_TABS.register(
		"main",
		() -> CreativeModeTab.builder()
			.title(ExpandedEnchantments.creativeTabTitle())
			.icon(ExpandedEnchantments::creativeTabIcon)
			.displayItems((parameters, output) -> ExpandedEnchantments.creativeBooks(parameters).forEach(output::accept))
			.build()
	);

	public ExpandedEnchantmentsNeoForge(IEventBus modBus, ModContainer container) {
		// A method reference is passed instead of the item because the holder is still unbound
		// while the constructor runs.
		ExpandedEnchantmentsItems.setUnawakenedMendingSupplier(UNAWAKENED_MENDING::get);
		ExpandedEnchantments.init();
		ITEMS.register(modBus);
		CREATIVE_TABS.register(modBus);
		modBus.addListener(BuildCreativeModeTabContentsEvent.class, event -> {
			if (event.getTabKey() == CreativeModeTabs.INGREDIENTS) {
				event.accept(UNAWAKENED_MENDING.get());
			}
		});
		// RegisterCommandsEvent is fired on the NeoForge game bus, not the mod bus, so this
		// listener must be attached there.
		NeoForge.EVENT_BUS.addListener(RegisterCommandsEvent.class, event ->
			ExpandedEnchantmentsCommands.register(event.getDispatcher())
		);
	}
}
