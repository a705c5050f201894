// Plain stand-in for NeoForge, written for this project from the mod's calls.
package net.neoforged.neoforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.neoforged.bus.api.Event;

/** Posted on the mod bus once, for every registry. */
public class RegisterEvent extends Event {
	private final RegistryAccess registryAccess;

	public RegisterEvent(RegistryAccess registryAccess) {
		this.registryAccess = registryAccess;
	}

	public <T> Registry<T> getRegistry(ResourceKey<? extends Registry<T>> key) {
		return registryAccess.lookupOrThrow(key);
	}
}
