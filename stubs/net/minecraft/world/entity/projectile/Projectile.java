// Stand-in for Minecraft's Projectile: an entity shot by an owner; moving into an entity or a block is an impact.
package net.minecraft.world.entity.projectile;

import java.util.UUID;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public abstract class Projectile extends Entity {
	private UUID ownerId;
	private Entity owner;

	protected Projectile(EntityType<? extends Projectile> type, Level level) {
		super(type, level);
	}

	public void m_5602_(Entity owner) { // setOwner
		this.owner = owner;
		this.ownerId = owner == null ? null : owner.m_20148_();
	}

	public Entity m_19749_() { // getOwner
		if (owner == null && ownerId != null && m_9236_() != null)
			owner = m_9236_().entityByUuid(ownerId);
		return owner;
	}

	public void m_6686_(double x, double y, double z, float velocity, float inaccuracy) { // shoot
		net.minecraft.world.phys.Vec3 v = new net.minecraft.world.phys.Vec3(x, y, z).m_82541_().m_82490_(velocity);
		m_20256_(v);
	}

	private boolean leftOwner;

	/** Whether the projectile may hit the entity: a living, not removed entity other than its owner until it has left the owner. */
	protected boolean canHit(Entity e) {
		return e != this && e.m_6084_() && e instanceof net.minecraft.world.entity.LivingEntity && (leftOwner || e != m_19749_());
	}

	/** The projectile struck an entity. */
	protected void onHitEntity(Entity target) {
	}

	/** The projectile struck a solid block. */
	protected void onHitBlock(net.minecraft.core.BlockPos pos) {
	}

	/** One tick of flight along the motion, sampled in short steps: the first entity or solid block on the way is hit; otherwise the projectile moves on. Returns whether it hit something. */
	protected boolean flyOneTick() {
		Entity owner = m_19749_();
		if (!leftOwner && (owner == null || !owner.m_20191_().m_82400_(1.0).m_82390_(m_20182_())))
			leftOwner = true;
		net.minecraft.world.phys.Vec3 from = m_20182_(), motion = m_20184_();
		double length = motion.m_82553_();
		int steps = Math.max(1, (int) Math.ceil(length / 0.25));
		for (int i = 1; i <= steps; i++) {
			net.minecraft.world.phys.Vec3 at = from.m_82549_(motion.m_82490_((double) i / steps));
			for (Entity e : m_9236_().entities())
				if (canHit(e) && e.m_20191_().m_82400_(0.3).m_82390_(at)) {
					m_146884_(at);
					onHitEntity(e);
					return true;
				}
			net.minecraft.core.BlockPos pos = net.minecraft.core.BlockPos.m_274561_(at.f_82479_, at.f_82480_, at.f_82481_);
			if (m_9236_().m_8055_(pos).m_280296_()) {
				m_146884_(at);
				onHitBlock(pos);
				return true;
			}
		}
		m_146884_(from.m_82549_(motion));
		return false;
	}
}
