// Stand-in for Minecraft's EvokerFangs: fangs that, once their warmup has run out, bite the living entities in their box for 6 magic damage (the owner as cause) and are gone.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class EvokerFangs extends Entity {
	private int warmupDelayTicks;
	private LivingEntity owner;

	public EvokerFangs(EntityType<? extends EvokerFangs> type, Level level) {
		super(type, level);
	}

	public EvokerFangs(Level level, double x, double y, double z, float yRot, int warmupDelay, LivingEntity owner) {
		this(EntityType.f_20569_, level);
		this.warmupDelayTicks = warmupDelay;
		this.owner = owner;
		m_146922_(yRot * (180F / (float) Math.PI));
		m_6034_(x, y, z);
	}

	public LivingEntity m_19749_() { // getOwner
		return owner;
	}

	@Override
	public void m_8119_() { // tick
		super.m_8119_();
		if (--warmupDelayTicks >= 0)
			return;
		for (LivingEntity target : m_9236_().m_45976_(LivingEntity.class, m_20191_().m_82377_(0.2, 0.0, 0.2)))
			if (target.m_6084_() && !target.m_20147_() && target != owner)
				target.m_6469_(m_269291_().m_269104_(this, owner), 6.0F);
		m_146870_();
	}
}
