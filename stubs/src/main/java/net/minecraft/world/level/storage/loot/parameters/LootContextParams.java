// Plain stand-in for Minecraft, written for this project from the mod's calls.
package net.minecraft.world.level.storage.loot.parameters;

import net.minecraft.resources.Identifier;
import net.minecraft.util.context.ContextKey;

public final class LootContextParams {
	/** Set where a villager's trade is being made. */
	public static final ContextKey<Boolean> ADDITIONAL_COST_COMPONENT_ALLOWED = new ContextKey<>(Identifier.parse("additional_cost_component_allowed"));

	private LootContextParams() {
	}
}
