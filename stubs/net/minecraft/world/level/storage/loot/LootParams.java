// Stand-in for Minecraft's LootParams: the level, values and luck a loot roll is made with.
package net.minecraft.world.level.storage.loot;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.storage.loot.parameters.LootContextParam;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSet;

public class LootParams {
	private final ServerLevel level;
	private final Map<LootContextParam<?>, Object> params;
	private final float luck;

	private LootParams(ServerLevel level, Map<LootContextParam<?>, Object> params, float luck) {
		this.level = level;
		this.params = params;
		this.luck = luck;
	}

	public ServerLevel m_287258_() { // getLevel
		return level;
	}

	public boolean m_287249_(LootContextParam<?> param) { // hasParam
		return params.containsKey(param);
	}

	public float m_287254_() { // getLuck
		return luck;
	}

	public static class Builder {
		private final ServerLevel level;
		private final Map<LootContextParam<?>, Object> params = new HashMap<>();
		private float luck;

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

		public Builder m_287239_(float luck) { // withLuck
			this.luck = luck;
			return this;
		}

		/** The parameters, checked against the set: every required one present, none it does not allow. */
		public LootParams m_287235_(LootContextParamSet set) { // create
			for (LootContextParam<?> p : params.keySet())
				if (!set.m_81401_().contains(p))
					throw new IllegalArgumentException("Parameters not allowed in this parameter set: " + p);
			for (LootContextParam<?> p : set.m_81394_())
				if (!params.containsKey(p))
					throw new IllegalArgumentException("Missing required parameters: " + p);
			return new LootParams(level, Map.copyOf(params), luck);
		}
	}
}
