// Stand-in for Minecraft's AbstractHurtingProjectile: a fireball-like projectile that flies straight, pushed on by its power; the first living entity (not its owner) or solid block in its path is an impact (ProjectileImpactEvent first).
package net.minecraft.world.entity.projectile;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public abstract class AbstractHurtingProjectile extends Projectile {
	public double f_36813_; // xPower
	public double f_36814_; // yPower
	public double f_36815_; // zPower

	protected AbstractHurtingProjectile(EntityType<? extends AbstractHurtingProjectile> type, Level level) {
		super(type, level);
	}

	protected AbstractHurtingProjectile(EntityType<? extends AbstractHurtingProjectile> type, double x, double y, double z, double dx, double dy, double dz, Level level) {
		this(type, level);
		m_7678_(x, y, z, m_146908_(), m_146909_());
		double d = Math.sqrt(dx * dx + dy * dy + dz * dz);
		if (d != 0.0) {
			f_36813_ = dx / d * 0.1;
			f_36814_ = dy / d * 0.1;
			f_36815_ = dz / d * 0.1;
		}
	}

	protected AbstractHurtingProjectile(EntityType<? extends AbstractHurtingProjectile> type, LivingEntity shooter, double dx, double dy, double dz, Level level) {
		this(type, shooter.m_20185_(), shooter.m_20186_(), shooter.m_20189_(), dx, dy, dz, level);
		m_5602_(shooter);
	}

	@Override
	public void m_8119_() { // tick
		if (m_213877_())
			return;
		super.m_8119_();
		Vec3 from = m_20182_();
		Vec3 motion = m_20184_();
		int steps = Math.max(1, (int) Math.ceil(motion.m_82553_() / 0.1));
		for (int i = 1; i <= steps; i++) {
			Vec3 p = from.m_82549_(motion.m_82490_((double) i / steps));
			Entity hit = entityAt(p);
			if (hit != null && impactGoesAhead(new EntityHitResult(hit))) {
				m_146884_(p);
				onHitEntity(hit);
				return;
			}
			BlockState state = m_9236_().m_8055_(BlockPos.m_274446_(p));
			if (hit == null && !state.m_60795_() && state.m_60734_().properties().hasCollision() && impactGoesAhead(blockHit(p, motion))) {
				m_146884_(p);
				onHitBlock(BlockPos.m_274446_(p));
				return;
			}
		}
		m_146884_(from.m_82549_(motion));
		// Always slowed by 0.95 here, unlike Minecraft, which slows it by 0.8 in water.
		m_20256_(motion.m_82520_(f_36813_, f_36814_, f_36815_).m_82490_(0.95));
	}

	/** A living entity other than the owner whose box, grown by 0.3, holds the point. */
	private Entity entityAt(Vec3 p) {
		for (Entity e : m_9236_().m_6249_(this, new AABB(p, p).m_82400_(1.0), e -> e instanceof LivingEntity && e.m_6084_() && !e.m_5833_() && e != m_19749_()))
			if (e.m_20191_().m_82400_(0.3).m_82390_(p))
				return e;
		return null;
	}

	/** The projectile struck a living entity. */
	protected void onHitEntity(Entity target) {
	}

	/** The projectile struck a solid block. */
	protected void onHitBlock(BlockPos pos) {
	}
}
