// Stand-in for Forge's ForgeConfigSpec: nested keys with defaults, ranges and comments; values read their default until set.
package net.minecraftforge.common;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ForgeConfigSpec {
	private final Map<String, ConfigValue<?>> values;

	private ForgeConfigSpec(Map<String, ConfigValue<?>> values) {
		this.values = values;
	}

	/** Every value of this spec, by its dotted path. */
	public Map<String, ConfigValue<?>> getValues() {
		return values;
	}

	public static class Builder {
		private final List<String> path = new ArrayList<>();
		private final Map<String, ConfigValue<?>> values = new LinkedHashMap<>();
		private String comment = "";

		public Builder comment(String... lines) {
			comment = String.join("\n", lines);
			return this;
		}

		/**
		 * A pending comment is not used up here and goes to the next defined value, whereas Forge
		 * attaches it to the pushed section.
		 */
		public Builder push(String name) {
			path.add(name);
			return this;
		}

		public Builder pop() {
			path.remove(path.size() - 1);
			return this;
		}

		private <V extends ConfigValue<?>> V add(String name, V value) {
			List<String> full = new ArrayList<>(path);
			full.add(name);
			value.path = String.join(".", full);
			value.comment = comment;
			comment = "";
			values.put(value.path, value);
			return value;
		}

		public BooleanValue define(String name, boolean defaultValue) {
			return add(name, new BooleanValue(defaultValue));
		}

		public DoubleValue defineInRange(String name, double defaultValue, double min, double max) {
			return add(name, new DoubleValue(defaultValue, min, max));
		}

		public IntValue defineInRange(String name, int defaultValue, int min, int max) {
			return add(name, new IntValue(defaultValue, min, max));
		}

		public ForgeConfigSpec build() {
			return new ForgeConfigSpec(values);
		}
	}

	public static class ConfigValue<T> {
		String path;
		String comment;
		private final T defaultValue;
		private T value;

		ConfigValue(T defaultValue) {
			this.defaultValue = defaultValue;
			this.value = defaultValue;
		}

		/**
		 * Returns the default until set is called, unlike Forge, where reading a value before its
		 * config is loaded throws an IllegalStateException.
		 */
		public T get() {
			return value;
		}

		public T getDefault() {
			return defaultValue;
		}

		public String getPath() {
			return path;
		}

		public String getComment() {
			return comment;
		}

		boolean accepts(T v) {
			return v != null;
		}

		public void set(T v) {
			// This stub rejects null and out-of-range values with an IllegalArgumentException,
			// while Forge's set stores the value with no range check.
			if (!accepts(v))
				throw new IllegalArgumentException(path + " does not accept " + v);
			value = v;
		}
	}

	public static class BooleanValue extends ConfigValue<Boolean> {
		BooleanValue(boolean defaultValue) {
			super(defaultValue);
		}
	}

	public static class DoubleValue extends ConfigValue<Double> {
		private final double min, max;

		DoubleValue(double defaultValue, double min, double max) {
			super(defaultValue);
			this.min = min;
			this.max = max;
		}

		@Override
		boolean accepts(Double v) {
			return v != null && v >= min && v <= max;
		}
	}

	public static class IntValue extends ConfigValue<Integer> {
		private final int min, max;

		IntValue(int defaultValue, int min, int max) {
			super(defaultValue);
			this.min = min;
			this.max = max;
		}

		@Override
		boolean accepts(Integer v) {
			return v != null && v >= min && v <= max;
		}
	}
}
