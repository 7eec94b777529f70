// Stand-in for Minecraft's LargeFireball: a ghast's fireball; it flies straight, and what it hits takes fireball damage before it explodes with fire.
package net.minecraft.world.entity.projectile;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class LargeFireball extends Projectile {
	private int explosionPower = 1;
	private Vec3 power = Vec3.f_82478_;

	public LargeFireball(EntityType<? extends LargeFireball> type, Level level) {
		super(type, level);
	}

	public LargeFireball(Level level, LivingEntity owner, double dx, double dy, double dz, int explosionPower) {
		this(EntityType.f_20463_, level);
		m_5602_(owner);
		m_7678_(owner.m_20185_(), owner.m_20186_(), owner.m_20189_(), owner.m_146908_(), owner.m_146909_());
		double d = Math.sqrt(dx * dx + dy * dy + dz * dz);
		if (d != 0.0)
			power = new Vec3(dx / d * 0.1, dy / d * 0.1, dz / d * 0.1);
		this.explosionPower = explosionPower;
	}

	@Override
	public void m_8119_() {
		super.m_8119_();
		if (m_213877_() || flyOneTick())
			return;
		m_20256_(m_20184_().m_82549_(power).m_82490_(0.95));
	}

	@Override
	protected void onHitEntity(Entity target) {
		Entity owner = m_19749_();
		target.m_6469_(m_269291_().fireball(this, owner), 6.0F);
		explode();
	}

	@Override
	protected void onHitBlock(BlockPos pos) {
		explode();
	}

	private void explode() {
		m_9236_().m_255391_(this, null, m_20185_(), m_20186_(), m_20189_(), explosionPower, true, Level.ExplosionInteraction.MOB);
		m_146870_();
	}
}
