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
}
