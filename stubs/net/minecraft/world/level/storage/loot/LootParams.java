// Stand-in for Minecraft's LootParams: the level and the values one loot roll is given.
package net.minecraft.world.level.storage.loot;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.storage.loot.parameters.LootContextParam;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSet;

public class LootParams {
	private final ServerLevel level;
	private final Map<LootContextParam<?>, Object> params;

	private LootParams(ServerLevel level, Map<LootContextParam<?>, Object> params) {
		this.level = level;
		this.params = params;
	}

	public ServerLevel level() {
		return level;
	}

	@SuppressWarnings("unchecked")
	public <T> T get(LootContextParam<T> param) {
		return (T) params.get(param);
	}

	public static class Builder {
		private final ServerLevel level;
		private final Map<LootContextParam<?>, Object> params = new HashMap<>();

		public Builder(ServerLevel level) {
			this.level = level;
		}

		public <T> Builder m_287286_(LootContextParam<T> param, T value) { // withParameter
			params.put(param, value);
			return this;
		}

		public <T> Builder m_287289_(LootContextParam<T> param, T value) { // withOptionalParameter
			if (value == null)
				params.remove(param);
			else
				params.put(param, value);
			return this;
		}

		/** Checks the values against the kind of roll, as the game does: every required one given, none it does not take. */
		public LootParams m_287235_(LootContextParamSet set) { // create
			for (LootContextParam<?> p : params.keySet())
				if (!set.allowed().contains(p))
					throw new IllegalArgumentException("Parameters not allowed in this parameter set: " + p);
			for (LootContextParam<?> p : set.required())
				if (!params.containsKey(p))
					throw new IllegalArgumentException("Missing required parameter: " + p);
			return new LootParams(level, Map.copyOf(params));
		}
	}
}
