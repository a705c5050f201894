// Plain stand-in for Minecraft, written for this project from the mod's calls.
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceKey;

public final class RegistryAccess implements HolderLookup.Provider {
	private final Map<ResourceKey<?>, Registry<?>> registries = new HashMap<>();

	@SuppressWarnings("unchecked")
	public <T> Registry<T> lookupOrThrow(ResourceKey<? extends Registry<T>> key) {
		// Creates an empty registry for an unknown key, where Minecraft's lookupOrThrow throws.
		return (Registry<T>) registries.computeIfAbsent(key, k -> new Registry<>());
	}

	@Override
	public <T> Optional<HolderLookup.RegistryLookup<T>> lookup(ResourceKey<? extends Registry<T>> key) {
		return Optional.of(lookupOrThrow(key));
	}
}
