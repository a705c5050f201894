// Plain stand-in for Minecraft, written for this project from the mod's calls.
package net.minecraft.world.inventory;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.ItemEnchantments;

public class AnvilMenu extends ItemCombinerMenu {
	private final DataSlot cost = DataSlot.standalone();

	public AnvilMenu(int containerId, Inventory inventory) {
		super(MenuType.ANVIL, containerId, inventory, ContainerLevelAccess.NULL, ItemCombinerMenuSlotDefinition.create()
				.withSlot(0, 27, 47, stack -> true)
				.withSlot(1, 76, 47, stack -> true)
				.withResultSlot(2, 134, 47)
				.build());
	}

	/**
	 * The second input's enchantments merged onto the first where supported (always onto books and
	 * in creative) and compatible: equal levels one more, else the higher, capped. Nothing merged,
	 * or a cost of 40 and more outside creative, gives no result. One exit, at the end.
	 */
	@Override
	public void createResult() {
		ItemStack input = inputSlots.getItem(0);
		ItemStack addition = inputSlots.getItem(1);
		ItemStack result = ItemStack.EMPTY;
		int price = 0;
		// Any two non-empty stacks merge here; Minecraft takes enchantments only from an enchanted
		// book or the same damageable item, and also repairs, renames and halves a book's
		// enchantment cost.
		if (!input.isEmpty() && !addition.isEmpty()) {
			ItemEnchantments.Mutable merged = new ItemEnchantments.Mutable(EnchantmentHelper.getEnchantmentsForCrafting(input));
			boolean mergedAny = false;
			for (var entry : EnchantmentHelper.getEnchantmentsForCrafting(addition).entrySet()) {
				Holder<Enchantment> enchantment = entry.getKey();
				boolean applies = input.is(Items.ENCHANTED_BOOK) || player.getAbilities().instabuild
						|| enchantment.value().isSupportedItem(input);
				// Incompatible enchantments are skipped at no cost, where Minecraft adds one to
				// the price for each.
				for (Holder<Enchantment> other : merged.keySet()) {
					applies &= other.equals(enchantment) || Enchantment.areCompatible(enchantment, other);
				}
				if (applies) {
					int current = merged.getLevel(enchantment);
					int level = current == entry.getIntValue() ? current + 1 : Math.max(current, entry.getIntValue());
					level = Math.min(level, enchantment.value().getMaxLevel());
					merged.set(enchantment, level);
					price += enchantment.value().getAnvilCost() * level;
					mergedAny = true;
				}
			}
			int inputRepairCost = input.getOrDefault(DataComponents.REPAIR_COST, 0);
			int additionRepairCost = addition.getOrDefault(DataComponents.REPAIR_COST, 0);
			price += inputRepairCost + additionRepairCost;
			if (mergedAny && (price < 40 || player.getAbilities().instabuild)) {
				result = input.copy();
				EnchantmentHelper.setEnchantments(result, merged.toImmutable());
				result.set(DataComponents.REPAIR_COST, calculateIncreasedRepairCost(Math.max(inputRepairCost, additionRepairCost)));
			}
		}
		cost.set(result.isEmpty() ? 0 : price);
		resultSlots.setItem(0, result);
	}

	public static int calculateIncreasedRepairCost(int cost) {
		return (int) Math.min(cost * 2L + 1, Integer.MAX_VALUE);
	}

	public int getCost() {
		return cost.get();
	}
}
