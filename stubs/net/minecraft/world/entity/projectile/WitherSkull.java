// Stand-in for Minecraft's WitherSkull: the wither's skull; what it hits takes 8 wither-skull damage and withers, then it explodes with power 1.
package net.minecraft.world.entity.projectile;

import net.minecraft.core.BlockPos;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class WitherSkull extends AbstractHurtingProjectile {
	public WitherSkull(EntityType<? extends WitherSkull> type, Level level) {
		super(type, level);
	}

	public WitherSkull(Level level, LivingEntity shooter, double dx, double dy, double dz) {
		super(EntityType.f_20498_, shooter, dx, dy, dz, level);
	}

	@Override
	protected void onHitEntity(Entity target) {
		Entity owner = m_19749_();
		// Damage and effect are fixed here, whereas the game deals 5 magic damage without a living
		// owner, heals that owner 5 on a kill, and sets the wither's length by difficulty.
		if (target.m_6469_(new DamageSource(DamageSources.holder(DamageTypes.f_268641_), this, owner), 8.0F) && target instanceof LivingEntity living)
			living.m_7292_(new MobEffectInstance(MobEffects.f_19615_, 200, 1));
		explode();
	}

	@Override
	protected void onHitBlock(BlockPos pos) {
		explode();
	}

	private void explode() {
		m_9236_().m_255391_(this, m_20185_(), m_20186_(), m_20189_(), 1.0F, false, Level.ExplosionInteraction.MOB);
		m_146870_();
	}
}
