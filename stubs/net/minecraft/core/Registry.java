// Stand-in for Minecraft's Registry: ids to values and back, and holders by key.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface Registry<T> extends Iterable<T> {
	T m_7745_(ResourceLocation id); // get

	ResourceLocation m_7981_(T value); // getKey

	default boolean m_7804_(ResourceLocation id) { // containsKey
		return m_7745_(id) != null;
	}

	default Holder<T> m_246971_(ResourceKey<T> key) { // getHolderOrThrow
		T value = m_7745_(key.m_135782_());
		if (value == null)
			throw new IllegalStateException("Missing key in registry: " + key);
		return Holder.of(key, value);
	}

	java.util.Optional<ResourceKey<T>> m_7854_(T value); // getResourceKey
}
