/*
 * Restyles the name that Enchantment.getFullname returns, after vanilla has built it. The secret
 * sharpness enchantment always turns red with an extra format. Other expanded enchantments are
 * recolored only at levels above their vanilla maximum: aqua at or past the current maximum level,
 * light purple in between.
 */
package com.example.expandedenchantments.mixin;

import com.example.expandedenchantments.ExpandedEnchantments;

import net.minecraft.ChatFormatting;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.enchantment.Enchantment;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Enchantment.class)
public abstract class EnchantmentTooltipMixin {
	@Inject(method = "getFullname", at = @At("RETURN"), cancellable = true)
	private static void expandedenchantments$styleExpandedNames(
		Holder<Enchantment> enchantment,
		int level,
		CallbackInfoReturnable<Component> cir
	) {
		if (ExpandedEnchantments.isSecretSharpness(enchantment)) {
			// Copying before styling leaves vanilla's component unchanged, and the early return
			// stops the level colouring below from replacing this style.
			cir.setReturnValue(cir.getReturnValue()
				.copy()
				.withStyle(ChatFormatting.RED, ChatFormatting.OBFUSCATED));
			return;
		}

		if (ExpandedEnchantments.isExpanded(enchantment) && level > ExpandedEnchantments.vanillaMaxLevel(enchantment)) {
			if (ExpandedEnchantments.isExpandedMending(enchantment) && level >= enchantment.value().getMaxLevel()) {
				cir.setReturnValue(cir.getReturnValue()
					.copy()
					.withStyle(ChatFormatting.AQUA, ChatFormatting.BOLD));
				return;
			}
			// Example: with a vanilla max of 4 and a current max of 6, level 5 is light purple and
			// level 6 is aqua. Level 4 never reaches here.
			ChatFormatting color = level >= enchantment.value().getMaxLevel()
				? ChatFormatting.AQUA
				: ChatFormatting.LIGHT_PURPLE;
			cir.setReturnValue(cir.getReturnValue().copy().withStyle(color));
		}
	}
}
