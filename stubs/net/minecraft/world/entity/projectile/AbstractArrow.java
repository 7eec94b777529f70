// Stand-in for Minecraft's AbstractArrow: an arrow in flight; each tick it moves by its motion and falls unless it has no gravity, hurts the first entity in its path or sticks in the first solid block.
package net.minecraft.world.entity.projectile;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public abstract class AbstractArrow extends Projectile {
	protected boolean f_36703_; // inGround
	private int inGroundTime;
	private byte pierceLevel;
	private double baseDamage = 2.0;

	protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) {
		super(type, level);
	}

	/** Shot by the shooter: starts at its eyes, owned by it. */
	protected AbstractArrow(EntityType<? extends AbstractArrow> type, LivingEntity shooter, Level level) {
		this(type, level);
		m_6034_(shooter.m_20185_(), shooter.m_20188_() - 0.1, shooter.m_20189_());
		m_5602_(shooter);
	}

	public void m_36767_(byte level) { // setPierceLevel
		pierceLevel = level;
	}

	public byte m_36796_() { // getPierceLevel
		return pierceLevel;
	}

	public void m_36781_(double damage) { // setBaseDamage
		baseDamage = damage;
	}

	public double m_36789_() { // getBaseDamage
		return baseDamage;
	}

	@Override
	public void m_8119_() { // tick
		if (m_213877_())
			return;
		super.m_8119_();
		if (f_36703_) {
			if (++inGroundTime >= 1200)
				m_146870_();
			return;
		}
		Vec3 from = m_20182_();
		Vec3 motion = m_20184_();
		double length = motion.m_82553_();
		int steps = Math.max(1, (int) Math.ceil(length / 0.1));
		Vec3 blockHit = null;
		Entity entityHit = null;
		for (int i = 1; i <= steps && blockHit == null && entityHit == null; i++) {
			Vec3 p = from.m_82549_(motion.m_82490_((double) i / steps));
			entityHit = entityAt(from, p);
			BlockState state = m_9236_().m_8055_(BlockPos.m_274446_(p));
			if (entityHit == null && !state.m_60795_() && state.m_60734_().properties().hasCollision())
				blockHit = p;
		}
		if (entityHit != null && impactGoesAhead(new net.minecraft.world.phys.EntityHitResult(entityHit))) {
			m_5790_(new net.minecraft.world.phys.EntityHitResult(entityHit));
			return;
		}
		if (blockHit != null && impactGoesAhead(blockHit(blockHit, motion))) {
			m_146884_(blockHit);
			m_20256_(Vec3.f_82478_);
			f_36703_ = true;
			return;
		}
		m_146884_(from.m_82549_(motion));
		Vec3 next = motion.m_82490_(0.99);
		m_20256_(m_20068_() ? next : next.m_82520_(0, -0.05, 0));
	}

	/** A living entity other than the owner whose box, grown by 0.3, holds the point but not the tick's start (a path starting inside a box enters nowhere). */
	private Entity entityAt(Vec3 from, Vec3 p) {
		for (Entity e : m_9236_().m_6249_(this, new net.minecraft.world.phys.AABB(p, p).m_82400_(1.0), e -> e instanceof LivingEntity && e.m_6084_() && !e.m_5833_() && e != m_19749_()))
			if (e.m_20191_().m_82400_(0.3).m_82390_(p) && !e.m_20191_().m_82400_(0.3).m_82390_(from))
				return e;
		return null;
	}

	/** Deals its speed times its base damage, rounded up, as arrow damage; a hit arrow is used up, a refused one bounces back. */
	protected void onHitEntity(Entity target) {
		Entity owner = m_19749_();
		int damage = (int) Math.ceil(Math.max(0.0, m_20184_().m_82553_() * baseDamage));
		if (target.m_6469_(m_269291_().m_269418_(this, owner != null ? owner : this), damage)) {
			m_146870_();
		} else {
			m_20256_(m_20184_().m_82490_(-0.1));
		}
	}

	/** The arrow's removal from its level. */
	@Override
	public void m_142687_(RemovalReason reason) { // remove
		super.m_142687_(reason);
	}

	public enum Pickup {
		DISALLOWED, ALLOWED, CREATIVE_ONLY
	}

	public AbstractArrow.Pickup f_36705_ = AbstractArrow.Pickup.DISALLOWED; // pickup
	private int knockback;
	private boolean critArrow;

	public void m_36735_(int knockback) { // setKnockback
		this.knockback = knockback;
	}

	public int m_150123_() { // getKnockback
		return knockback;
	}

	public void m_36762_(boolean crit) { // setCritArrow
		critArrow = crit;
	}

	public boolean m_36792_() { // isCritArrow
		return critArrow;
	}

	/** An arrow at the position, with no shooter. */
	protected AbstractArrow(EntityType<? extends AbstractArrow> type, double x, double y, double z, Level level) {
		this(type, level);
		m_6034_(x, y, z);
	}

	public void m_37251_(Entity shooter, float xRot, float yRot, float roll, float velocity, float inaccuracy) { // shootFromRotation
		float f = (float) Math.PI / 180F;
		double x = -Math.sin(yRot * f) * Math.cos(xRot * f);
		double y = -Math.sin((xRot + roll) * f);
		double z = Math.cos(yRot * f) * Math.cos(xRot * f);
		m_6686_(x, y, z, velocity, inaccuracy);
		Vec3 m = shooter.m_20184_();
		m_20256_(m_20184_().m_82520_(m.f_82479_, shooter.m_20096_() ? 0.0 : m.f_82480_, m.f_82481_));
	}

	public boolean inGround() {
		return f_36703_;
	}

	/** The arrow struck the entity: it deals its damage. */
	protected void m_5790_(net.minecraft.world.phys.EntityHitResult hit) { // onHitEntity
		onHitEntity(hit.m_82443_());
	}
}
