// Plain stand-in for NeoForge, written for this project from the mod's calls.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;

/** Bound when its register's entries are registered; until then get() fails. */
public class DeferredHolder<R, T extends R> implements Supplier<T> {
	private final ResourceKey<R> key;
	private Holder<R> holder;

	DeferredHolder(ResourceKey<R> key) {
		this.key = key;
	}

	public ResourceKey<R> getKey() {
		return key;
	}

	@Override
	@SuppressWarnings("unchecked")
	public T get() {
		if (holder == null) {
			throw new IllegalStateException("Trying to access unbound value: " + key.identifier());
		}
		return (T) holder.value();
	}

	void bind(Holder<R> holder) {
		this.holder = holder;
	}
}
