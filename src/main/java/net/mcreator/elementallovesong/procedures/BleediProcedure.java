/*
 * Applies a bleed effect's periodic consequences and makes nearby monsters target the bleeding
 * entity. onLivingTick keeps only entities with BLEEDING on every 40th tick of their own tick
 * count, turns the effect amplifier into a bleed level, and passes that to
 * applyRealisticBleedEffects. That method runs damage, a max-health-based health cut, a speed
 * change, particles and monster aggro in that order, then may add two extra effects at level 3 or
 * more. Each attracted monster gets a BleedAggroGoal that holds it on the bleeder for a limited
 * number of ticks. execute is the entry point that starts a level-1 bleed.
 */
package net.mcreator.elementallovesong.procedures;

import java.util.EnumSet;
import java.util.List;

import net.mcreator.elementallovesong.init.ElementallovesongModMobEffects;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.target.TargetGoal;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Registered on the Forge event bus under the mod id, so onLivingTick receives each
 * LivingTickEvent the bus posts.
 */
@Mod.EventBusSubscriber(modid = "elementallovesong")
public class BleediProcedure {

	private static final int BASE_BLEED_DAMAGE = 1;
	private static final int BLEED_INTERVAL_TICKS = 40;
	/**
	 * Fraction of max health removed per bleed level on each bleed tick; 0.05 means 5% per level.
	 */
	private static final float BLEED_HEALTH_PENALTY = 0.05f;
	/**
	 * Monster search radius at bleed level 1; attractHostileMobs adds half of it for each level
	 * above 1.
	 */
	private static final double AGGRO_RANGE = 16.0;
	private static final int AGGRO_DURATION_TICKS = 100;
	private static final float BLEED_SLOWDOWN_FACTOR = 0.1f;

	// Tick count of the last processed bleed, shared by all entities
	private static long lastBleedTick = 0;

	@SubscribeEvent
	public static void onLivingTick(LivingEvent.LivingTickEvent event) {
		LivingEntity entity = event.getEntity();
		 Level level = entity.m_9236_();
		
		if (entity == null || level.m_5776_())
			return;
		
		// Entities without BLEEDING leave here, before any tick arithmetic is done.
		if (!entity.m_21023_((MobEffect) ElementallovesongModMobEffects.BLEEDING.get()))
			return;
		
		// This is the entity's own tick count, so each entity bleeds on its own interval.
		long currentTick = entity.f_19797_;
		// Only multiples of 40 go on, e.g. ticks 40, 80 and 120, which spaces bleed hits two
		// seconds apart at 20 ticks per second.
		if (currentTick % BLEED_INTERVAL_TICKS != 0)
			return;
		
		int bleedLevel = getBleedEffectLevel(entity);
		// A level of 0 means no effect instance was found when it was read, so nothing is applied.
		if (bleedLevel <= 0) {
			lastBleedTick = currentTick;
			return;
		}
		
		applyRealisticBleedEffects(entity, level, bleedLevel);
		
		lastBleedTick = currentTick;
	}

	private static void applyRealisticBleedEffects(LivingEntity entity, Level level, int bleedLevel) {
		applyBleedDamage(entity, bleedLevel);
		
		applyHealthPenalty(entity, bleedLevel);
		
		applyBleedSlowdown(entity, bleedLevel);
		
		spawnBloodParticles(entity, level, bleedLevel);
		
		attractHostileMobs(entity, level, bleedLevel);
		
		// At bleed level 3 or higher, dizziness is added only when a random float from the
		// entity's source comes out below 0.3.
		if (bleedLevel >= 3 && entity.m_217043_().m_188501_() < 0.3f) {
			applyBleedDizziness(entity);
		}
	}

	private static int getBleedEffectLevel(LivingEntity entity) {
		MobEffectInstance bleedEffect = entity.m_21124_((MobEffect) ElementallovesongModMobEffects.BLEEDING.get());
		// The amplifier counts from zero, so amplifier 0 becomes level 1; a missing instance
		// yields 0.
		return bleedEffect != null ? bleedEffect.m_19564_() + 1 : 0;
	}

	private static void applyBleedDamage(LivingEntity entity, int bleedLevel) {
		// Damage rises by half the base for each level above 1: level 1 deals 1.0, level 2 deals
		// 1.5, level 3 deals 2.0.
		float damage = BASE_BLEED_DAMAGE * (1.0f + (bleedLevel - 1) * 0.5f);
		DamageSource bleedDamageSource = entity.m_269291_().m_269264_();
		entity.m_6469_(bleedDamageSource, damage);
	}

	private static void applyHealthPenalty(LivingEntity entity, int bleedLevel) {
		float maxHealth = (float) entity.m_21133_(Attributes.f_22276_);
		// With 20 max health at level 2, the penalty is 20 × 0.05 × 2 = 2.0; Math.max keeps this
		// step from setting health below 1.0, though the damage step before it has no such floor.
		float penalty = maxHealth * BLEED_HEALTH_PENALTY * bleedLevel;
		float newHealth = Math.max(entity.m_21223_() - penalty, 1.0f);
		entity.m_21153_(newHealth);
	}

	private static void applyBleedSlowdown(LivingEntity entity, int bleedLevel) {
		// Each level lowers the factor by 0.1, with a floor of 0.5. Level 3 gives 0.7, and level 6
		// or above stays at 0.5. The factor scales the entity's movement speed.
		float speedFactor = 1.0f - (BLEED_SLOWDOWN_FACTOR * bleedLevel);
		speedFactor = Math.max(speedFactor, 0.5f);
		entity.m_7910_(speedFactor * (float) entity.m_21133_(Attributes.f_22279_));
	}

	private static void spawnBloodParticles(LivingEntity entity, Level level, int bleedLevel) {
		RandomSource random = level.m_213780_();
		BlockPos pos = entity.m_20183_();
		
		// Three particles per level, each at a random offset inside the entity's block cell, with
		// height based on m_20192_ minus 0.5 plus a random amount.
		int particleCount = 3 * bleedLevel;
		for (int i = 0; i < particleCount; i++) {
			double x = pos.m_123341_() + random.m_188500_();
			double y = pos.m_123342_() + entity.m_20192_() - 0.5f + random.m_188500_();
			double z = pos.m_123343_() + random.m_188500_();
			
			level.m_7106_(ParticleTypes.f_123811_, x, y, z, 1.0, 0.0, 0.0);
		}
	}

	private static void attractHostileMobs(LivingEntity entity, Level level, int bleedLevel) {
		// The radius grows by half per level above 1: 16 at level 1, 24 at level 2, 32 at level 3,
		// applied by inflating the entity's bounding box.
		double aggroRange = AGGRO_RANGE * (1.0 + (bleedLevel - 1) * 0.5);
		
		// Collects only Monsters that also implement Enemy and pass the m_6084_ and m_7307_ checks
		// against the bleeding entity.
		List<Monster> hostileMobs = level.m_6443_(Monster.class, entity.m_20191_().m_82400_(aggroRange), 
			mob -> mob instanceof Enemy && mob.m_6084_() && !mob.m_7307_(entity));
		
		for (Monster mob : hostileMobs) {
			// Any earlier bleed aggro goal is removed before a new priority-0 goal is added, so
			// goals do not pile up while the bleed lasts.
			mob.f_21346_.m_148105_().stream().map(w -> w.m_26015_()).filter(g -> g instanceof BleedAggroGoal).toList().forEach(mob.f_21346_::m_25363_);
			// A lower priority number runs ahead of higher ones in the selector, so at 0 this goal
			// is tried before the mob's other target goals.
			mob.f_21346_.m_25352_(0, new BleedAggroGoal(mob, entity, AGGRO_DURATION_TICKS));
		}
	}

	private static void applyBleedDizziness(LivingEntity entity) {
		// Both effects last 100 ticks, the first at amplifier 0 and the second at amplifier 1.
		entity.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 100, 0, false, true));
		
		entity.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 100, 1, false, true));
	}

	// Makes a mob target the bleeding entity for a limited number of ticks
	static class BleedAggroGoal extends TargetGoal {
		private final LivingEntity bleedTarget;
		private final int durationTicks;
		/**
		 * Counts ticks since the goal started; reaching durationTicks makes m_8036_ false and ends
		 * the goal.
		 */
		private int tickCounter;

		public BleedAggroGoal(Monster mob, LivingEntity target, int duration) {
			super(mob, false, false);
			this.bleedTarget = target;
			this.durationTicks = duration;
			// The TARGET flag makes this goal compete with the mob's other target goals for that
			// flag instead of running beside them.
			this.m_7021_(EnumSet.of(Goal.Flag.TARGET));
		}

		@Override
		public boolean m_8036_() {
			// The goal runs only while the target passes m_6084_, still has BLEEDING and the
			// counter is below the duration; m_8045_ reuses this, so failing any part stops the
			// goal.
			return bleedTarget.m_6084_() && 
			       bleedTarget.m_21023_((MobEffect) ElementallovesongModMobEffects.BLEEDING.get()) &&
			       tickCounter < durationTicks;
		}

		@Override
		public void m_8056_() {
			this.f_26135_.m_6710_(bleedTarget);
			tickCounter = 0;
		}

		@Override
		public void m_8037_() {
			tickCounter++;
			// The target is set again on each tick while the counter is below the duration, e.g.
			// ticks 1 to 99 of a 100-tick goal.
			if (tickCounter < durationTicks) {
				this.f_26135_.m_6710_(bleedTarget);
			}
		}

		@Override
		public boolean m_8045_() {
			return m_8036_();
		}

		@Override
		public void m_8041_() {
			// The target is cleared only if it is still the bleeder, so a target that another goal
			// set in the meantime is kept.
			if (this.f_26135_.m_5448_() == bleedTarget) {
				f_26135_.m_6710_(null);
			}
		}
	}

	/**
	 * Gives a living entity BLEEDING for 200 ticks at amplifier 0, which onLivingTick reads as
	 * level 1; sourceentity is only null-checked, and entities that are not living are skipped.
	 */
	public static void execute(Entity entity, Entity sourceentity) {
		if (entity == null || sourceentity == null)
			return;
		
		if (entity instanceof LivingEntity living) {
			living.m_7292_(new MobEffectInstance((MobEffect) ElementallovesongModMobEffects.BLEEDING.get(), 200, 0, false, true));
		}
	}
}
