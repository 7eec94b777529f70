// Stand-in for Minecraft's AbstractArrow: an arrow that flies under gravity, hurts the first mob in its way by speed times base damage, and sticks in blocks.
package net.minecraft.world.entity.projectile;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class AbstractArrow extends Projectile {
	private double baseDamage = 2.0;
	private byte pierceLevel;
	private boolean inGround;

	protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) {
		super(type, level);
	}

	protected AbstractArrow(EntityType<? extends AbstractArrow> type, double x, double y, double z, Level level) {
		this(type, level);
		m_6034_(x, y, z);
	}

	protected AbstractArrow(EntityType<? extends AbstractArrow> type, LivingEntity shooter, Level level) {
		this(type, shooter.m_20185_(), shooter.m_20188_() - 0.1, shooter.m_20189_(), level);
		m_5602_(shooter);
	}

	public void m_36781_(double damage) { // setBaseDamage
		baseDamage = damage;
	}

	public double m_36789_() { // getBaseDamage
		return baseDamage;
	}

	public void m_36767_(byte level) { // setPierceLevel
		pierceLevel = level;
	}

	public byte m_36796_() { // getPierceLevel
		return pierceLevel;
	}

	/** Whether the arrow has stuck in a block. */
	public boolean inGround() {
		return inGround;
	}

	@Override
	public void m_8119_() {
		super.m_8119_();
		if (inGround || m_213877_())
			return;
		if (flyOneTick())
			return;
		Vec3 v = m_20184_().m_82490_(m_20069_() ? 0.6 : 0.99);
		m_20256_(m_20068_() ? v : v.m_82520_(0, -0.05, 0));
	}

	/** Damage is the arrow's speed times its base damage, rounded up; a hit arrow is used up, a burning arrow sets the target alight. */
	@Override
	protected void onHitEntity(Entity target) {
		int damage = (int) Math.ceil(Math.max(m_20184_().m_82553_() * baseDamage, 0.0));
		Entity owner = m_19749_();
		if (m_6060_())
			target.m_20254_(5);
		if (target.m_6469_(m_269291_().m_269418_(this, owner == null ? this : owner), damage)) {
			if (pierceLevel <= 0)
				m_146870_();
		} else {
			m_20256_(m_20184_().m_82490_(-0.1));
		}
	}

	@Override
	protected void onHitBlock(BlockPos pos) {
		inGround = true;
		m_20256_(Vec3.f_82478_);
	}
}
