/*
 * Adds extra tooltip lines for expanded enchantments to an item's tooltip. The hook runs at the
 * end of every addToTooltip call, but it acts only when that call handled the enchantments
 * component and the stack carries expanded enchantments. The new lines therefore come after the
 * enchantment list that vanilla has just emitted.
 */
package com.example.expandedenchantments.mixin;

import com.example.expandedenchantments.ExpandedEnchantments;

import java.util.function.Consumer;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.component.TooltipProvider;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ItemStack.class)
public abstract class ItemStackTooltipMixin {
	@Inject(method = "addToTooltip", at = @At("RETURN"))
	private <T extends TooltipProvider> void expandedenchantments$addAuthorTooltip(
		DataComponentType<T> type,
		Item.TooltipContext context,
		TooltipDisplay display,
		Consumer<Component> builder,
		TooltipFlag tooltipFlag,
		CallbackInfo ci
	) {
		// The double cast is needed because the mixin class is not an ItemStack at compile time;
		// at run time this is the target stack.
		ItemStack stack = (ItemStack) (Object) this;
		if (type == DataComponents.ENCHANTMENTS && ExpandedEnchantments.hasExpandedEnchantments(stack)) {
			ExpandedEnchantments.appendExpandedTooltipLines(stack, builder);
		}
	}
}
