// Stand-in for Minecraft's LivingEntity: an entity with health.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
	private float health;

	protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
		super(type, level);
		this.health = m_21233_();
	}

	public float m_21223_() { // getHealth
		return health;
	}

	public void m_21153_(float value) { // setHealth
		health = Math.max(0, Math.min(value, m_21233_()));
	}

	public float m_21233_() { // getMaxHealth
		return 20.0F;
	}
}
