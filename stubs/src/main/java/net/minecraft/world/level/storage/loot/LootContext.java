// Plain stand-in for Minecraft, written for this project from the mod's calls.
package net.minecraft.world.level.storage.loot;

import java.util.Set;

import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.util.context.ContextKey;

/**
 * Records only which parameters are present, not the values that the game's context also holds.
 */
public class LootContext {
	private final ServerLevel level;
	private final RandomSource random;
	private final Set<ContextKey<?>> parameters;
	private final Identifier queriedLootTableId;

	public LootContext(ServerLevel level, RandomSource random, Set<ContextKey<?>> parameters, Identifier queriedLootTableId) {
		this.level = level;
		this.random = random;
		this.parameters = parameters;
		this.queriedLootTableId = queriedLootTableId;
	}

	public ServerLevel getLevel() {
		return level;
	}

	public RandomSource getRandom() {
		return random;
	}

	public boolean hasParameter(ContextKey<?> parameter) {
		return parameters.contains(parameter);
	}

	public Identifier getQueriedLootTableId() {
		return queriedLootTableId;
	}
}
