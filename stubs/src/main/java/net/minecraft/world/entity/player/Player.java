// Plain stand-in for Minecraft, written for this project from the mod's calls.
package net.minecraft.world.entity.player;

import net.minecraft.core.RegistryAccess;
import net.minecraft.server.level.ServerLevel;

public class Player {
	private final ServerLevel level;
	private final Abilities abilities = new Abilities();
	private final Inventory inventory = new Inventory(this);

	/** A creative player builds instantly and has infinite materials. */
	public Player(ServerLevel level, boolean creative) {
		this.level = level;
		this.abilities.instabuild = creative;
	}

	public ServerLevel level() {
		return level;
	}

	public RegistryAccess registryAccess() {
		return level.registryAccess();
	}

	public boolean hasInfiniteMaterials() {
		return abilities.instabuild;
	}

	public Abilities getAbilities() {
		return abilities;
	}

	public Inventory getInventory() {
		return inventory;
	}

	public static final class Abilities {
		public boolean instabuild;
	}
}
