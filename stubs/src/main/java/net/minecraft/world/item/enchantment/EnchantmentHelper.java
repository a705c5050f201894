// Plain stand-in for Minecraft, written for this project from the mod's calls.
package net.minecraft.world.item.enchantment;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class EnchantmentHelper {
	private EnchantmentHelper() {
	}

	private static DataComponentType<ItemEnchantments> componentType(ItemStack stack) {
		return stack.is(Items.ENCHANTED_BOOK) ? DataComponents.STORED_ENCHANTMENTS : DataComponents.ENCHANTMENTS;
	}

	public static ItemEnchantments getEnchantmentsForCrafting(ItemStack stack) {
		return stack.getOrDefault(componentType(stack), ItemEnchantments.EMPTY);
	}

	public static void setEnchantments(ItemStack stack, ItemEnchantments enchantments) {
		stack.set(componentType(stack), enchantments);
	}

	public static ItemStack createBook(EnchantmentInstance instance) {
		ItemStack book = new ItemStack(Items.ENCHANTED_BOOK);
		book.enchant(instance.enchantment(), instance.level());
		return book;
	}

	/** In order, the options (else the game's own) that are primary for the stack and fit: one more per 10 of cost, maxed at 30. */
	public static List<EnchantmentInstance> selectEnchantment(RegistryAccess access, ItemStack stack, int cost,
			List<Holder<Enchantment>> options) {
		Stream<? extends Holder<Enchantment>> candidates = options != null ? options.stream()
				: access.lookupOrThrow(Registries.ENCHANTMENT).listElements()
						.filter(enchantment -> enchantment.key().identifier().getNamespace().equals("minecraft"));
		List<EnchantmentInstance> chosen = new ArrayList<>();
		candidates.forEach(enchantment -> {
			// Unlike Minecraft, which picks at random, this stub's choice is fixed: at cost 25,
			// sizes 0, 1 and 2 pass 25/10, so up to three are chosen, and a max-5 enchantment gets
			// level 5*25/30 = 4.
			if (chosen.size() <= cost / 10
					&& (stack.is(Items.BOOK) || enchantment.value().isPrimaryItem(stack))
					&& chosen.stream().allMatch(other -> Enchantment.areCompatible(enchantment, other.enchantment()))) {
				int maxLevel = enchantment.value().getMaxLevel();
				chosen.add(new EnchantmentInstance(enchantment, Math.max(1, maxLevel * Math.min(cost, 30) / 30)));
			}
		});
		return chosen;
	}

	/** A book becomes an enchanted book. */
	public static ItemStack enchantItem(ItemStack stack, List<EnchantmentInstance> enchantments) {
		ItemStack result = stack.is(Items.BOOK) ? new ItemStack(Items.ENCHANTED_BOOK) : stack;
		enchantments.forEach(instance -> result.enchant(instance.enchantment(), instance.level()));
		return result;
	}
}
