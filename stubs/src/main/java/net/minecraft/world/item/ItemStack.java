// Plain stand-in for Minecraft, written for this project from the mod's calls.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.component.TooltipProvider;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.ItemEnchantments;

public final class ItemStack {
	public static final ItemStack EMPTY = new ItemStack(Items.AIR, 0);
	private final Item item;
	/**
	 * The count is fixed at creation; Minecraft stacks can grow and shrink in place.
	 */
	private final int count;
	/**
	 * Holds only components set on this stack; a Minecraft stack also falls back to its item's
	 * defaults, such as maximum stack size.
	 */
	private final Map<DataComponentType<?>, Object> components = new HashMap<>();

	public ItemStack(Item item) {
		this(item, 1);
	}

	public ItemStack(Item item, int count) {
		this.item = item;
		this.count = count;
	}

	public boolean isEmpty() {
		return item == Items.AIR || count <= 0;
	}

	public Item getItem() {
		return isEmpty() ? Items.AIR : item;
	}

	public int getCount() {
		return isEmpty() ? 0 : count;
	}

	public boolean is(Item item) {
		return getItem() == item;
	}

	/** True when the item is in the given item tag, such as "enchantable/sword". */
	public boolean is(String itemTag) {
		return getItem().tags.contains(itemTag);
	}

	public ItemStack copy() {
		if (isEmpty()) {
			return EMPTY;
		}
		ItemStack copy = new ItemStack(item, count);
		copy.components.putAll(components);
		return copy;
	}

	public boolean has(DataComponentType<?> type) {
		return components.containsKey(type);
	}

	@SuppressWarnings("unchecked")
	public <T> T get(DataComponentType<T> type) {
		return (T) components.get(type);
	}

	public <T> T getOrDefault(DataComponentType<T> type, T defaultValue) {
		T value = get(type);
		return value != null ? value : defaultValue;
	}

	@SuppressWarnings("unchecked")
	public <T> T set(DataComponentType<T> type, T value) {
		return (T) (value == null ? components.remove(type) : components.put(type, value));
	}

	/** Adds the enchantment, or raises it to the level; enchanted books keep theirs as stored enchantments. */
	public void enchant(Holder<Enchantment> enchantment, int level) {
		ItemEnchantments.Mutable enchantments = new ItemEnchantments.Mutable(EnchantmentHelper.getEnchantmentsForCrafting(this));
		enchantments.upgrade(enchantment, level);
		EnchantmentHelper.setEnchantments(this, enchantments.toImmutable());
	}

	/** The name, the item's hover text, then the stored and the item's own enchantments. */
	public List<Component> getTooltipLines(Item.TooltipContext context, TooltipFlag flag) {
		List<Component> lines = new ArrayList<>();
		lines.add(getItem().getName(this));
		getItem().appendHoverText(this, context, TooltipDisplay.DEFAULT, lines::add, flag);
		addToTooltip(DataComponents.STORED_ENCHANTMENTS, context, TooltipDisplay.DEFAULT, lines::add, flag);
		addToTooltip(DataComponents.ENCHANTMENTS, context, TooltipDisplay.DEFAULT, lines::add, flag);
		return lines;
	}

	public <T extends TooltipProvider> void addToTooltip(DataComponentType<T> type, Item.TooltipContext context,
			TooltipDisplay display, Consumer<Component> tooltip, TooltipFlag flag) {
		// The display argument is ignored, so nothing is hidden; Minecraft skips components the
		// display marks hidden.
		T value = get(type);
		if (value != null) {
			value.addToTooltip(context, tooltip, flag);
		}
	}
}
