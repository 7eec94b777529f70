// Stand-in for Minecraft's LargeFireball: a ghast's fireball; what it hits takes 6 fireball damage, then it explodes with fire (power 1 unless set).
package net.minecraft.world.entity.projectile;

import net.minecraft.core.BlockPos;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class LargeFireball extends Fireball {
	public int f_37197_ = 1; // explosionPower

	public LargeFireball(EntityType<? extends LargeFireball> type, Level level) {
		super(type, level);
	}

	public LargeFireball(Level level, LivingEntity shooter, double dx, double dy, double dz, int explosionPower) {
		super(EntityType.f_20463_, shooter, dx, dy, dz, level);
		this.f_37197_ = explosionPower;
	}

	@Override
	protected void onHitEntity(Entity target) {
		Entity owner = m_19749_();
		target.m_6469_(new DamageSource(DamageSources.holder(DamageTypes.f_268684_), this, owner), 6.0F);
		explode();
	}

	@Override
	protected void onHitBlock(BlockPos pos) {
		explode();
	}

	private void explode() {
		// Here the explosion always sets fire, whereas the game decides fire from the mob-griefing
		// rule.
		m_9236_().m_255391_(this, m_20185_(), m_20186_(), m_20189_(), f_37197_, true, Level.ExplosionInteraction.MOB);
		m_146870_();
	}
}
