// Plain stand-in for Minecraft, written for this project from the mod's calls.
package net.minecraft.world.item.enchantment;

import it.unimi.dsi.fastutil.objects.Object2IntLinkedOpenHashMap;
import it.unimi.dsi.fastutil.objects.Object2IntMap;

import java.util.Collections;
import java.util.Set;
import java.util.function.Consumer;

import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipProvider;

/** Enchantments and their levels, in the order they were added. */
public final class ItemEnchantments implements TooltipProvider {
	public static final ItemEnchantments EMPTY = new ItemEnchantments(new Object2IntLinkedOpenHashMap<>());
	private final Object2IntLinkedOpenHashMap<Holder<Enchantment>> enchantments;

	private ItemEnchantments(Object2IntLinkedOpenHashMap<Holder<Enchantment>> enchantments) {
		this.enchantments = enchantments;
	}

	public int getLevel(Holder<Enchantment> enchantment) {
		return enchantments.getInt(enchantment);
	}

	public Set<Holder<Enchantment>> keySet() {
		return Collections.unmodifiableSet(enchantments.keySet());
	}

	public Set<Object2IntMap.Entry<Holder<Enchantment>>> entrySet() {
		return Collections.unmodifiableSet(enchantments.object2IntEntrySet());
	}

	public boolean isEmpty() {
		return enchantments.isEmpty();
	}

	@Override
	public void addToTooltip(Item.TooltipContext context, Consumer<Component> tooltip, TooltipFlag flag) {
		// Entries are listed in insertion order, whereas the game first lists the enchantments in
		// its tooltip-order tag.
		enchantments.object2IntEntrySet().forEach(entry -> tooltip.accept(Enchantment.getFullname(entry.getKey(), entry.getIntValue())));
	}

	public static final class Mutable {
		private final Object2IntLinkedOpenHashMap<Holder<Enchantment>> enchantments;

		public Mutable(ItemEnchantments enchantments) {
			this.enchantments = new Object2IntLinkedOpenHashMap<>(enchantments.enchantments);
		}

		/** Level 0 or less removes the enchantment. */
		public void set(Holder<Enchantment> enchantment, int level) {
			if (level <= 0) {
				enchantments.removeInt(enchantment);
			} else {
				enchantments.put(enchantment, Math.min(level, 255));
			}
		}

		public void upgrade(Holder<Enchantment> enchantment, int level) {
			if (level > 0) {
				enchantments.put(enchantment, Math.max(getLevel(enchantment), Math.min(level, 255)));
			}
		}

		public int getLevel(Holder<Enchantment> enchantment) {
			return enchantments.getInt(enchantment);
		}

		public Set<Holder<Enchantment>> keySet() {
			return enchantments.keySet();
		}

		public ItemEnchantments toImmutable() {
			return new ItemEnchantments(new Object2IntLinkedOpenHashMap<>(enchantments));
		}
	}
}
