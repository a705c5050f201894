// Plain stand-in for Minecraft, written for this project from the mod's calls.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.RegistryAccess;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.EnchantmentInstance;

/** A table with full bookshelves: three offers costing 10, 20 and 30. */
public class EnchantmentMenu {
	private final RandomSource random;
	private final Player player;
	public final int[] costs = new int[3];
	private final List<List<EnchantmentInstance>> offers = new ArrayList<>(List.of(List.of(), List.of(), List.of()));
	private ItemStack item = ItemStack.EMPTY;

	public EnchantmentMenu(int containerId, Inventory inventory, RandomSource random) {
		this.player = inventory.player;
		this.random = random;
	}

	public ItemStack getItem() {
		return item;
	}

	public List<EnchantmentInstance> getOffer(int slot) {
		return offers.get(slot);
	}

	public void setItem(ItemStack stack) {
		item = stack;
		for (int slot = 0; slot < 3; slot++) {
			costs[slot] = stack.isEmpty() ? 0 : 10 * (slot + 1);
			offers.set(slot, stack.isEmpty() ? List.of() : getEnchantmentList(player.registryAccess(), stack, slot, costs[slot]));
		}
	}

	public boolean clickMenuButton(Player player, int id) {
		// No lapis or experience is required or taken, unlike Minecraft.
		if (offers.get(id).isEmpty()) {
			return false;
		}
		item = EnchantmentHelper.enchantItem(item, offers.get(id));
		return true;
	}

	private List<EnchantmentInstance> getEnchantmentList(RegistryAccess access, ItemStack stack, int slot, int cost) {
		// The menu's random source goes unused; Minecraft seeds each offer from the enchantment
		// seed plus slot.
		return EnchantmentHelper.selectEnchantment(access, stack, cost, null);
	}
}
