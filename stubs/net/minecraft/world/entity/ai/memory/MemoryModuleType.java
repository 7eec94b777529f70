// Stand-in for Minecraft's MemoryModuleType: the kinds of memory a brain holds.
package net.minecraft.world.entity.ai.memory;

import net.minecraft.world.entity.LivingEntity;

public class MemoryModuleType<U> {
	public static final MemoryModuleType<LivingEntity> f_26372_ = new MemoryModuleType<>("attack_target"); // ATTACK_TARGET
	public static final MemoryModuleType<LivingEntity> f_148194_ = new MemoryModuleType<>("angry_at"); // ANGRY_AT
	public static final MemoryModuleType<LivingEntity> f_26382_ = new MemoryModuleType<>("hurt_by_entity"); // HURT_BY_ENTITY
	/**
	 * Typed Object here; Minecraft's holds a DamageSource.
	 */
	public static final MemoryModuleType<Object> f_26381_ = new MemoryModuleType<>("hurt_by"); // HURT_BY
	private final String name;

	private MemoryModuleType(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}
}
