// Plain stand-in for Minecraft, written for this project from the mod's calls.
package net.minecraft.world.level.storage.loot.functions;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;

/** enchant_randomly: one of the options that the stack can take, at a random level. */
public class EnchantRandomlyFunction {
	private final List<Holder<Enchantment>> options;
	private final boolean includeAdditionalCostComponent;

	public EnchantRandomlyFunction(List<Holder<Enchantment>> options, boolean includeAdditionalCostComponent) {
		this.options = options;
		this.includeAdditionalCostComponent = includeAdditionalCostComponent;
	}

	public ItemStack run(ItemStack stack, LootContext context) {
		// This stub always keeps only the options the stack supports, whereas the game's function
		// filters this way only when its only_compatible flag is set.
		List<Holder<Enchantment>> fitting = options.stream()
				.filter(enchantment -> stack.is(Items.BOOK) || enchantment.value().isSupportedItem(stack))
				.toList();
		return fitting.isEmpty() ? stack : enchantItem(stack, fitting.get(context.getRandom().nextInt(fitting.size())), context);
	}

	private ItemStack enchantItem(ItemStack stack, Holder<Enchantment> enchantment, LootContext context) {
		int level = 1 + context.getRandom().nextInt(enchantment.value().getMaxLevel());
		ItemStack result = stack.is(Items.BOOK) ? new ItemStack(Items.ENCHANTED_BOOK) : stack;
		result.enchant(enchantment, level);
		if (includeAdditionalCostComponent && context.hasParameter(LootContextParams.ADDITIONAL_COST_COMPONENT_ALLOWED)) {
			result.set(DataComponents.ADDITIONAL_TRADE_COST, 2 + 3 * level);
		}
		return result;
	}
}
