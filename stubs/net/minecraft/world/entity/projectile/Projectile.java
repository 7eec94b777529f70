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
		// The inaccuracy is ignored, so the shot flies exactly along the direction, unlike
		// Minecraft, which adds random spread scaled by it.
		net.minecraft.world.phys.Vec3 v = new net.minecraft.world.phys.Vec3(x, y, z).m_82541_().m_82490_(velocity);
		m_20256_(v);
	}

	/** Posts Forge's ProjectileImpactEvent for the hit, as the game does before a projectile acts on what it struck; true when the impact goes ahead (not cancelled). */
	protected boolean impactGoesAhead(net.minecraft.world.phys.HitResult hit) {
		return !net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.entity.ProjectileImpactEvent(this, hit));
	}

	/** A block hit at the point: the block there, struck on the face the motion comes from. */
	protected static net.minecraft.world.phys.BlockHitResult blockHit(net.minecraft.world.phys.Vec3 at, net.minecraft.world.phys.Vec3 motion) {
		double ax = Math.abs(motion.f_82479_), ay = Math.abs(motion.f_82480_), az = Math.abs(motion.f_82481_);
		net.minecraft.core.Direction face = ay >= ax && ay >= az ? (motion.f_82480_ > 0 ? net.minecraft.core.Direction.DOWN : net.minecraft.core.Direction.UP)
				: ax >= az ? (motion.f_82479_ > 0 ? net.minecraft.core.Direction.WEST : net.minecraft.core.Direction.EAST)
				: (motion.f_82481_ > 0 ? net.minecraft.core.Direction.NORTH : net.minecraft.core.Direction.SOUTH);
		return new net.minecraft.world.phys.BlockHitResult(at, face, net.minecraft.core.BlockPos.m_274446_(at), false);
	}
}
