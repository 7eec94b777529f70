// Stand-in for Minecraft's GameRules: named rules with defaults, one set per level.
package net.minecraft.world.level;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.server.MinecraftServer;

public class GameRules {
	private static final Map<Key<?>, Type<?>> RULES = new LinkedHashMap<>();
	public static final Key<BooleanValue> f_46132_ = m_46189_("mobGriefing", Category.MOBS, BooleanValue.m_46250_(true)); // RULE_MOBGRIEFING
	public static final Key<BooleanValue> f_46133_ = m_46189_("keepInventory", Category.PLAYER, BooleanValue.m_46250_(false)); // RULE_KEEPINVENTORY

	private final Map<Key<?>, Value<?>> values = new LinkedHashMap<>();

	public enum Category {
		PLAYER, MOBS, SPAWNING, DROPS, UPDATES, CHAT, MISC
	}

	public static final class Key<T extends Value<T>> {
		private final String id;
		private final Category category;

		Key(String id, Category category) {
			this.id = id;
			this.category = category;
		}

		public String m_46328_() { // getId
			return id;
		}

		public Category m_46333_() { // getCategory
			return category;
		}

		@Override
		public String toString() {
			return id;
		}
	}

	public static class Type<T extends Value<T>> {
		private final Supplier<T> factory;

		Type(Supplier<T> factory) {
			this.factory = factory;
		}
	}

	public abstract static class Value<T extends Value<T>> {
		public abstract String m_5831_(); // serialize
	}

	public static class BooleanValue extends Value<BooleanValue> {
		private boolean value;

		BooleanValue(boolean value) {
			this.value = value;
		}

		public static Type<BooleanValue> m_46250_(boolean defaultValue) { // create
			return new Type<>(() -> new BooleanValue(defaultValue));
		}

		public boolean m_46223_() { // get
			return value;
		}

		/**
		 * The server argument is ignored. Minecraft's set also runs the rule's change callback
		 * with the server; this stub only stores the value.
		 */
		public void m_46246_(boolean value, MinecraftServer server) { // set
			this.value = value;
		}

		@Override
		public String m_5831_() {
			return Boolean.toString(value);
		}
	}

	public static <T extends Value<T>> Key<T> m_46189_(String name, Category category, Type<T> type) { // register
		Key<T> key = new Key<>(name, category);
		synchronized (RULES) {
			for (Key<?> k : RULES.keySet())
				if (k.id.equals(name))
					throw new IllegalStateException("Duplicate game rule registration for " + name);
			RULES.put(key, type);
		}
		return key;
	}

	/** Every registered rule, in order of registration. */
	public static Map<Key<?>, Type<?>> rules() {
		return RULES;
	}

	@SuppressWarnings("unchecked")
	public <T extends Value<T>> T m_46170_(Key<T> key) { // getRule
		return (T) values.computeIfAbsent(key, k -> RULES.get(k).factory.get());
	}

	public boolean m_46207_(Key<BooleanValue> key) { // getBoolean
		return m_46170_(key).m_46223_();
	}
}
