// Plain stand-in for Minecraft, written for this project from the mod's calls.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceKey;

/** One registry of the stand-in host: entries in registration order. */
public final class Registry<T> implements HolderLookup.RegistryLookup<T> {
	private final Map<ResourceKey<T>, Holder.Reference<T>> entries = new LinkedHashMap<>();

	public Holder.Reference<T> register(ResourceKey<T> key, T value) {
		Holder.Reference<T> holder = new Holder.Reference<>(key, value);
		entries.put(key, holder);
		return holder;
	}

	@Override
	public Optional<Holder.Reference<T>> get(ResourceKey<T> key) {
		return Optional.ofNullable(entries.get(key));
	}

	@Override
	public Stream<Holder.Reference<T>> listElements() {
		return entries.values().stream();
	}
}
