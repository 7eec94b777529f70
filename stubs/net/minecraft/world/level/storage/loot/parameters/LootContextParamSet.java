// Stand-in for Minecraft's LootContextParamSet: the values a kind of loot roll needs and those it may take.
package net.minecraft.world.level.storage.loot.parameters;

import java.util.Set;

public class LootContextParamSet {
	private final Set<LootContextParam<?>> required;
	private final Set<LootContextParam<?>> allowed;

	public LootContextParamSet(Set<LootContextParam<?>> required, Set<LootContextParam<?>> optional) {
		this.required = Set.copyOf(required);
		Set<LootContextParam<?>> all = new java.util.HashSet<>(required);
		all.addAll(optional);
		this.allowed = Set.copyOf(all);
	}

	public Set<LootContextParam<?>> required() {
		return required;
	}

	public Set<LootContextParam<?>> allowed() {
		return allowed;
	}
}
