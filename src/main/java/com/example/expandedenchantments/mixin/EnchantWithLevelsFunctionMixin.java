/*
 * Captures the level count rolled inside EnchantWithLevelsFunction.run. Once run returns, it
 * passes that count to ExpandedEnchantmentsGeneratedItems along with the stack, the loot random
 * source, registry access and the Mending III permission. The redirect must fire before the return
 * injection in the same call, because the field is the only link between them.
 */
package com.example.expandedenchantments.mixin;

import com.example.expandedenchantments.ExpandedEnchantmentsGeneratedItems;
import com.example.expandedenchantments.ExpandedEnchantmentsLoot;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.functions.EnchantWithLevelsFunction;
import net.minecraft.world.level.storage.loot.providers.number.NumberProvider;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(EnchantWithLevelsFunction.class)
public abstract class EnchantWithLevelsFunctionMixin {
	@Unique
	private int expandedenchantments$rolledLevels;

	/** Keeps the level the item is enchanted with, so post-processing reads it without a second roll. */
	@Redirect(method = "run", at = @At(value = "INVOKE",
		target = "Lnet/minecraft/world/level/storage/loot/providers/number/NumberProvider;getInt(Lnet/minecraft/world/level/storage/loot/LootContext;)I"))
	private int expandedenchantments$rollLevelsOnce(final NumberProvider provider, final LootContext context) {
		// The provider is still called once, so the random draws vanilla makes stay the same.
		this.expandedenchantments$rolledLevels = provider.getInt(context);
		return this.expandedenchantments$rolledLevels;
	}

	/**
	 * Post-processes the enchanted result with the loot context's random source and the level
	 * the item was enchanted with.
	 */
	@Inject(method = "run", at = @At("RETURN"))
	private void expandedenchantments$normalizeGeneratedItemEnchantments(
			final ItemStack itemStack,
			final LootContext context,
			final CallbackInfoReturnable<ItemStack> cir) {
		ExpandedEnchantmentsGeneratedItems.normalizeGeneratedEnchantments(
			cir.getReturnValue(),
			context.getRandom(),
			context.getLevel().registryAccess(),
			this.expandedenchantments$rolledLevels,
			ExpandedEnchantmentsLoot.canGenerateMendingIii(context));
	}
}
