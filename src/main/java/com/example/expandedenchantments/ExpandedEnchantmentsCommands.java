/*
 * Builds the command tree `expandedenchantments reload`, open only to sources with permission
 * level 2 or higher. Running it loads the mod's config again and then sends a confirmation to the
 * caller.
 */
package com.example.expandedenchantments;

import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;

public final class ExpandedEnchantmentsCommands {
	private ExpandedEnchantmentsCommands() {
	}

	/**
	 * /expandedenchantments reload, for operators only, reads the config file again.
	 */
	public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
		dispatcher.register(Commands.literal("expandedenchantments")
				.requires(source -> source.hasPermission(2))
				.then(Commands.literal("reload")
						.executes(context -> {
							ExpandedEnchantmentsConfig.load();
							// Passing true also lets vanilla relay the confirmation to other
							// operators, and the 1 that follows is the command's success count.
							context.getSource().sendSuccess(() -> Component.literal("Reloaded Expanded Enchantments config"), true);
							return 1;
						})));
	}
}
