/*
 * Takes over random enchanting for loot and trade items whenever the chosen enchantment is an
 * expanded one. The level is picked from the rarity tables, and for trades an extra trade cost is
 * set as well. Vanilla enchantments fall through to the unchanged vanilla code.
 */
package com.example.expandedenchantments.mixin;

import com.example.expandedenchantments.ExpandedEnchantments;
import com.example.expandedenchantments.ExpandedEnchantmentsLoot;
import com.example.expandedenchantments.ExpandedEnchantmentsRarity;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.functions.EnchantRandomlyFunction;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(EnchantRandomlyFunction.class)
public abstract class EnchantRandomlyFunctionMixin {
	@Shadow
	@Final
	private boolean includeAdditionalCostComponent;

	@Inject(method = "enchantItem", at = @At("HEAD"), cancellable = true)
	private void expandedenchantments$weightExpandedBookLevels(
			final ItemStack itemStack,
			final Holder<Enchantment> enchantment,
			final LootContext context,
			final CallbackInfoReturnable<ItemStack> cir) {
		if (!ExpandedEnchantments.isExpanded(enchantment)) {
			return;
		}

		RandomSource random = context.getRandom();
		// A trade is recognised only when the function adds a cost component and the context
		// allows one; everything else uses loot weighting, which may include Mending III.
		boolean isTrade = this.includeAdditionalCostComponent
			&& context.hasParameter(LootContextParams.ADDITIONAL_COST_COMPONENT_ALLOWED);
		int level = isTrade
			? ExpandedEnchantmentsRarity.selectVillagerExpandedLevel(random, enchantment)
			: ExpandedEnchantmentsRarity.selectLootExpandedLevel(
				random,
				enchantment,
				ExpandedEnchantmentsLoot.canGenerateMendingIii(context));

		ItemStack result = itemStack.is(Items.BOOK) ? new ItemStack(Items.ENCHANTED_BOOK) : itemStack;
		result.enchant(enchantment, level);

		if (isTrade) {
			if (ExpandedEnchantments.isExpandedMending(enchantment)) {
				// Because nextInt(range) returns 0 to range − 1, Mending costs 18–32 at level 1,
				// 32–48 at level 2 and 48–64 at higher levels.
				int baseCost = switch (level) {
					case 1 -> 18;
					case 2 -> 32;
					default -> 48;
				};
				int range = level == 1 ? 15 : 17;
				result.set(DataComponents.ADDITIONAL_TRADE_COST, baseCost + random.nextInt(range));
			} else {
				// For level 4 this is 6 + 0..55 + 16, which gives 22 to 77.
				result.set(DataComponents.ADDITIONAL_TRADE_COST, 6 + random.nextInt(8 + level * 12) + 4 * level);
			}
		}

		// Setting a return value cancels vanilla enchantItem, so the level is never chosen twice.
		cir.setReturnValue(result);
	}
}
