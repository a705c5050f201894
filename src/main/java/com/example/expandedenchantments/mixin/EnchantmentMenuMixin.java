/*
 * Rewrites the offers the enchanting table shows, after vanilla has built each slot's list. In
 * slot index 2 at cost 30 or more, a one-in-SECRET_SHARPNESS_CHANCE roll may replace the whole
 * list with the secret sharpness enchantment. Otherwise, vanilla entries at their maximum may be
 * promoted to expanded forms, and then expanded Mending may be appended. Promotion runs first, so
 * the Mending compatibility check sees the promoted list. Every roll draws from the menu's own
 * random source.
 */
package com.example.expandedenchantments.mixin;

import com.example.expandedenchantments.ExpandedEnchantments;
import com.example.expandedenchantments.ExpandedEnchantmentsConfig;
import com.example.expandedenchantments.ExpandedEnchantmentsRarity;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.OptionalInt;

import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.util.RandomSource;
import net.minecraft.world.inventory.EnchantmentMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentInstance;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(EnchantmentMenu.class)
public abstract class EnchantmentMenuMixin {
	@Shadow
	@Final
	private RandomSource random;

	@Inject(method = "getEnchantmentList", at = @At("RETURN"), cancellable = true)
	private void expandedenchantments$maybeAddSecretSharpness(
			final RegistryAccess access,
			final ItemStack itemStack,
			final int slot,
			final int enchantmentCost,
			final CallbackInfoReturnable<List<EnchantmentInstance>> cir) {
		// The random draw happens only after the slot and cost checks pass, because && stops at
		// the first false.
		if (slot == 2 && enchantmentCost >= 30 && this.random.nextInt(ExpandedEnchantments.SECRET_SHARPNESS_CHANCE) == 0) {
			Optional<Holder.Reference<Enchantment>> secret = access.lookupOrThrow(Registries.ENCHANTMENT)
				.get(ExpandedEnchantments.SECRET_SHARPNESS);
			// If the secret enchantment is not registered, or the item is not a primary item for
			// it, the list goes on to the normal changes.
			if (secret.isPresent() && secret.get().value().isPrimaryItem(itemStack)) {
				cir.setReturnValue(List.of(new EnchantmentInstance(secret.get(), ExpandedEnchantments.SECRET_SHARPNESS_LEVEL)));
				return;
			}
		}

		expandedenchantments$promoteExpandedTableResults(access, slot, enchantmentCost, cir);
		expandedenchantments$maybeAddMending(access, itemStack, slot, enchantmentCost, cir);
	}

	private void expandedenchantments$promoteExpandedTableResults(
			final RegistryAccess access,
			final int slot,
			final int enchantmentCost,
			final CallbackInfoReturnable<List<EnchantmentInstance>> cir) {
		List<EnchantmentInstance> original = cir.getReturnValue();
		if (original.isEmpty()) {
			return;
		}

		List<EnchantmentInstance> promoted = new ArrayList<>(original.size());
		boolean changed = false;
		for (EnchantmentInstance instance : original) {
			Holder<Enchantment> enchantment = instance.enchantment();
			// Only entries already at their vanilla maximum are candidates; lower entries are
			// copied unchanged.
			if (instance.level() >= enchantment.value().getMaxLevel()) {
				Holder.Reference<Enchantment> expanded = ExpandedEnchantments.expandedKeyForVanilla(enchantment)
					.flatMap(key -> access.lookupOrThrow(Registries.ENCHANTMENT).get(key))
					.orElse(null);
				if (expanded != null) {
					// An empty level means the rarity roll declined, and the vanilla entry is
					// kept.
					OptionalInt expandedLevel = ExpandedEnchantmentsRarity.selectEnchantmentTableLevel(this.random, expanded, slot, enchantmentCost);
					if (expandedLevel.isPresent()) {
						promoted.add(new EnchantmentInstance(expanded, expandedLevel.getAsInt()));
						changed = true;
						continue;
					}
				}
			}
			promoted.add(instance);
		}

		// The return value is replaced only when at least one entry was promoted.
		if (changed) {
			cir.setReturnValue(promoted);
		}
	}

	private void expandedenchantments$maybeAddMending(
			final RegistryAccess access,
			final ItemStack itemStack,
			final int slot,
			final int enchantmentCost,
			final CallbackInfoReturnable<List<EnchantmentInstance>> cir) {
		if (!ExpandedEnchantmentsConfig.allowMendingInEnchantmentTable) {
			return;
		}

		Optional<Holder.Reference<Enchantment>> expandedMending = access.lookupOrThrow(Registries.ENCHANTMENT)
			.get(ExpandedEnchantments.enchantmentKey("mending"));
		// Looks up the mod's own mending key; only items that count as primary for it can receive
		// it here.
		if (expandedMending.isEmpty() || !expandedMending.get().value().isPrimaryItem(itemStack)) {
			return;
		}

		OptionalInt level = ExpandedEnchantmentsRarity.selectMendingTableLevel(this.random, slot, enchantmentCost);
		if (level.isEmpty()) {
			return;
		}

		Holder.Reference<Enchantment> mending = expandedMending.get();
		List<EnchantmentInstance> original = cir.getReturnValue();
		// Any entry that conflicts with Mending leaves the list unchanged, instead of dropping
		// that entry.
		if (original.stream().anyMatch(instance -> !Enchantment.areCompatible(mending, instance.enchantment()))) {
			return;
		}

		List<EnchantmentInstance> updated = new ArrayList<>(original);
		// Appended last, so Mending follows the existing offers.
		updated.add(new EnchantmentInstance(mending, level.getAsInt()));
		cir.setReturnValue(updated);
	}
}
