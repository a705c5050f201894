/*
 * Gives a fixed item name and tooltip that ignore the stack's data: a dark purple name, two hint
 * lines and the shared author line from ExpandedEnchantments.
 */
package com.example.expandedenchantments;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;

public final class UnawakenedMendingItem extends Item {
	public UnawakenedMendingItem(Properties properties) {
		super(properties);
	}

	@Override
	public Component getName(ItemStack stack) {
		return Component.literal("Unawakened Mending III").withStyle(ChatFormatting.DARK_PURPLE);
	}

	@Override
	public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay tooltipDisplay,
			Consumer<Component> tooltip, TooltipFlag tooltipFlag) {
		tooltip.accept(Component.literal("Dormant power waiting to be awakened")
				.withStyle(ChatFormatting.DARK_PURPLE));
		tooltip.accept(Component.literal("Combine with a Nether Star in a Smithing Table")
				.withStyle(ChatFormatting.GRAY));
		// Added last, so the author line always sits below the two hint lines.
		tooltip.accept(ExpandedEnchantments.authorTooltip());
	}
}
