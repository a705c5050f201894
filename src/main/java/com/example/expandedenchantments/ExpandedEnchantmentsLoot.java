/*
 * Decides whether loot may roll mending III. It needs the rare-loot config flag and a minecraft
 * loot table whose path is one of a few high-value chests. The table id is read by reflection, and
 * any failure there counts as not eligible.
 */
package com.example.expandedenchantments;

import java.lang.reflect.Method;
import java.util.Locale;

import net.minecraft.resources.Identifier;
import net.minecraft.world.level.storage.loot.LootContext;

public final class ExpandedEnchantmentsLoot {
	private ExpandedEnchantmentsLoot() {
	}

	public static boolean canGenerateMendingIii(LootContext context) {
		return ExpandedEnchantmentsConfig.allowMendingIiiRareLoot && isHighValueLoot(context);
	}

	private static boolean isHighValueLoot(LootContext context) {
		Identifier id = queriedLootTableId(context);
		// A null id, which comes from a missing method or a result that is not an Identifier, and
		// any non-minecraft table are rejected.
		if (id == null || !"minecraft".equals(id.getNamespace())) {
			return false;
		}
		String path = id.getPath().toLowerCase(Locale.ROOT);
		// chests/bastion_treasure matches through the prefix. A trial chambers path needs both
		// "trial_chambers" and either "reward" or "vault" to match.
		return path.equals("chests/end_city_treasure")
				|| path.equals("chests/ancient_city")
				|| path.startsWith("chests/stronghold_")
				|| path.startsWith("chests/bastion_")
				|| path.equals("chests/woodland_mansion")
				|| (path.contains("trial_chambers") && (path.contains("reward") || path.contains("vault")));
	}

	// Looked up reflectively since the method is not always present on LootContext.
	private static Identifier queriedLootTableId(LootContext context) {
		try {
			// getMethod finds only public methods, inherited ones included.
			Method method = context.getClass().getMethod("getQueriedLootTableId");
			Object value = method.invoke(context);
			return value instanceof Identifier identifier ? identifier : null;
		} catch (ReflectiveOperationException ignored) {
			return null;
		}
	}
}
