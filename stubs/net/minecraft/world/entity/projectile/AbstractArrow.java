// Stand-in for Minecraft's AbstractArrow: flies under gravity and drag, hits the first entity or block on its path (posting Forge's ProjectileImpactEvent), deals damage by its speed or sticks in the block.
package net.minecraft.world.entity.projectile;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.ProjectileImpactEvent;

public abstract class AbstractArrow extends Projectile {
	private boolean f_36703_; // inGround
	private double baseDamage = 2.0;
	private boolean crit;
	private boolean leftOwner;
	private int inGroundTime;

	protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) {
		super(type, level);
	}

	protected AbstractArrow(EntityType<? extends AbstractArrow> type, LivingEntity shooter, Level level) {
		this(type, level);
		m_6034_(shooter.m_20185_(), shooter.m_20188_() - 0.1, shooter.m_20189_());
		m_5602_(shooter);
	}

	public double m_36789_() { // getBaseDamage
		return baseDamage;
	}

	public void m_36781_(double damage) { // setBaseDamage
		baseDamage = damage;
	}

	public boolean m_36792_() { // isCritArrow
		return crit;
	}

	public void m_36762_(boolean crit) { // setCritArrow
		this.crit = crit;
	}

	/** True once the arrow has stuck in a block. */
	public boolean inGround() {
		return f_36703_;
	}

	/** Shoots along the shooter's rotation, adding the shooter's own motion. */
	public void m_37251_(Entity shooter, float xRot, float yRot, float roll, float velocity, float inaccuracy) { // shootFromRotation
		float f = (float) Math.PI / 180F;
		double x = -Math.sin(yRot * f) * Math.cos(xRot * f);
		double y = -Math.sin((xRot + roll) * f);
		double z = Math.cos(yRot * f) * Math.cos(xRot * f);
		m_6686_(x, y, z, velocity, inaccuracy);
		Vec3 m = shooter.m_20184_();
		m_20256_(m_20184_().m_82520_(m.f_82479_, shooter.m_20096_() ? 0.0 : m.f_82480_, m.f_82481_));
	}

	@Override
	public void m_8119_() {
		super.m_8119_();
		if (f_36703_) {
			if (++inGroundTime >= 1200)
				m_146870_();
			return;
		}
		Vec3 from = m_20182_();
		Vec3 motion = m_20184_();
		Vec3 to = from.m_82549_(motion);
		HitResult hit = clipBlocks(from, to);
		if (hit != null)
			to = hit.m_82450_();
		EntityHitResult entityHit = findHitEntity(from, to);
		if (entityHit != null)
			hit = entityHit;
		if (hit != null && !m_213877_() && !MinecraftForge.EVENT_BUS.post(new ProjectileImpactEvent(this, hit)))
			onHit(hit);
		if (m_213877_() || f_36703_)
			return;
		m_146884_(m_20182_().m_82549_(m_20184_()));
		double drag = m_20069_() ? 0.6 : 0.99;
		m_20256_(m_20184_().m_82490_(drag).m_82520_(0, -0.05, 0));
	}

	private void onHit(HitResult hit) {
		if (hit instanceof EntityHitResult e)
			m_5790_(e);
		else if (hit instanceof BlockHitResult b)
			m_8060_(b);
	}

	/** Damage by speed (a critical arrow adds a random part); the target burns if the arrow does; the arrow is spent, or bounces off when the hit does nothing. */
	protected void m_5790_(EntityHitResult hit) { // onHitEntity
		Entity target = hit.m_82443_();
		int damage = (int) Math.ceil(Math.max(0.0, m_20184_().m_82553_() * baseDamage));
		if (crit)
			damage = (int) Math.min(damage + m_9236_().f_46441_.m_188503_(damage / 2 + 2), Integer.MAX_VALUE);
		Entity owner = m_19749_();
		if (owner instanceof LivingEntity l)
			l.m_21335_(target);
		if (m_6060_())
			target.m_20254_(5);
		if (target.m_6469_(m_269291_().m_269418_(this, owner == null ? this : owner), damage)) {
			m_146870_();
		} else {
			m_20256_(m_20184_().m_82490_(-0.1));
			m_146922_(m_146908_() + 180.0F);
		}
	}

	/** The arrow sticks where it hit. */
	protected void m_8060_(BlockHitResult hit) { // onHitBlock
		m_146884_(hit.m_82450_());
		m_20256_(Vec3.f_82478_);
		f_36703_ = true;
		crit = false;
	}

	private boolean canHit(Entity e) {
		if (e == this || !(e instanceof LivingEntity) || !e.m_6084_())
			return false;
		return e != m_19749_() || leftOwner;
	}

	/** The first living entity whose box, grown by 0.3, the path from..to passes through. */
	private EntityHitResult findHitEntity(Vec3 from, Vec3 to) {
		Entity owner = m_19749_();
		if (!leftOwner && (owner == null || !owner.m_20191_().m_82400_(1.0).m_82390_(from)))
			leftOwner = true;
		AABB sweep = m_20191_().m_82369_(to.m_82546_(from)).m_82400_(1.0);
		Entity best = null;
		double bestT = Double.MAX_VALUE;
		for (Entity e : m_9236_().m_6249_(this, sweep, this::canHit)) {
			double t = clip(e.m_20191_().m_82400_(0.3), from, to);
			if (t >= 0 && t < bestT) {
				bestT = t;
				best = e;
			}
		}
		return best == null ? null : new EntityHitResult(best, from.m_82549_(to.m_82546_(from).m_82490_(bestT)));
	}

	/** Where along from..to (0 to 1) the path enters the box, or -1. */
	private static double clip(AABB box, Vec3 from, Vec3 to) {
		double[] lo = {box.f_82288_, box.f_82289_, box.f_82290_}, hi = {box.f_82291_, box.f_82292_, box.f_82293_};
		double[] p = {from.f_82479_, from.f_82480_, from.f_82481_}, d = {to.f_82479_ - from.f_82479_, to.f_82480_ - from.f_82480_, to.f_82481_ - from.f_82481_};
		double tMin = 0, tMax = 1;
		for (int i = 0; i < 3; i++) {
			if (Math.abs(d[i]) < 1e-9) {
				if (p[i] < lo[i] || p[i] > hi[i])
					return -1;
			} else {
				double t1 = (lo[i] - p[i]) / d[i], t2 = (hi[i] - p[i]) / d[i];
				tMin = Math.max(tMin, Math.min(t1, t2));
				tMax = Math.min(tMax, Math.max(t1, t2));
				if (tMin > tMax)
					return -1;
			}
		}
		return tMin;
	}

	/** The first block with collision on the path from..to, walked in small steps, with the face the path came through. */
	private BlockHitResult clipBlocks(Vec3 from, Vec3 to) {
		double length = to.m_82546_(from).m_82553_();
		int steps = Math.max(1, (int) Math.ceil(length / 0.05));
		BlockPos last = BlockPos.m_274561_(from.f_82479_, from.f_82480_, from.f_82481_);
		for (int i = 1; i <= steps; i++) {
			Vec3 at = from.m_82549_(to.m_82546_(from).m_82490_((double) i / steps));
			BlockPos pos = BlockPos.m_274561_(at.f_82479_, at.f_82480_, at.f_82481_);
			if (pos.equals(last))
				continue;
			BlockState state = m_9236_().m_8055_(pos);
			if (!state.m_60795_() && state.m_60734_().properties().hasCollision()) {
				Direction face = Direction.UP;
				if (last.m_123341_() != pos.m_123341_())
					face = last.m_123341_() < pos.m_123341_() ? Direction.WEST : Direction.EAST;
				else if (last.m_123343_() != pos.m_123343_())
					face = last.m_123343_() < pos.m_123343_() ? Direction.NORTH : Direction.SOUTH;
				else if (last.m_123342_() > pos.m_123342_())
					face = Direction.UP;
				else
					face = Direction.DOWN;
				return new BlockHitResult(at, face, pos, false);
			}
			last = pos;
		}
		return null;
	}
}
