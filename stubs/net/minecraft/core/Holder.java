// Stand-in for Minecraft's Holder: a registry value with its key.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

public interface Holder<T> {
	T m_203334_(); // value

	ResourceKey<T> key();

	boolean m_203565_(ResourceKey<T> key); // is

	static <T> Holder<T> of(ResourceKey<T> key, T value) {
		return new Holder<>() {
			@Override
			public T m_203334_() {
				return value;
			}

			@Override
			public ResourceKey<T> key() {
				return key;
			}

			@Override
			public boolean m_203565_(ResourceKey<T> k) {
				return key.equals(k);
			}
		};
	}

	/** A registered value held by reference; get() is the Supplier view Forge gives holders. */
	class Reference<T> implements Holder<T>, java.util.function.Supplier<T> {
		private final ResourceKey<T> key;
		private final T value;

		public Reference(ResourceKey<T> key, T value) {
			this.key = key;
			this.value = value;
		}

		@Override
		public T m_203334_() {
			return value;
		}

		@Override
		public ResourceKey<T> key() {
			return key;
		}

		@Override
		public boolean m_203565_(ResourceKey<T> k) {
			return key.equals(k);
		}

		@Override
		public T get() {
			return value;
		}
	}

	default java.util.Optional<ResourceKey<T>> m_203543_() { // unwrapKey
		return java.util.Optional.ofNullable(key());
	}
}
