/*
 * When a living entity is hurt by a damage source matching any of eight DamageTypes entries, this
 * gives it the mod's BLEEDING effect, with a duration set by the world's difficulty. The Forge
 * handler passes the event's entity, its m_9236_ level and the damage source into the private
 * execute. The public three-argument overload runs the same logic with a null event.
 */
package net.mcreator.elementallovesong.procedures;

import javax.annotation.Nullable;

import net.mcreator.elementallovesong.init.ElementallovesongModMobEffects;
import net.minecraft.world.Difficulty;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.LevelAccessor;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class BleedingsProcedure {
	@SubscribeEvent
	public static void onEntityAttacked(LivingHurtEvent event) {
		// Both the event and its entity are checked, since the entity supplies both the world and
		// the target.
		if (event != null && event.getEntity() != null) {
			execute(event, event.getEntity().m_9236_(), event.getSource(), event.getEntity());
		}
	}

	public static void execute(LevelAccessor world, DamageSource damagesource, Entity entity) {
		execute(null, world, damagesource, entity);
	}

	private static void execute(@Nullable Event event, LevelAccessor world, DamageSource damagesource, Entity entity) {
		if (damagesource == null || entity == null)
			return;
		// The eight checks are joined by OR, so one matching entry is enough, and a source that
		// matches none applies nothing.
		if (damagesource.m_276093_(DamageTypes.f_268585_) || damagesource.m_276093_(DamageTypes.f_268513_) || damagesource.m_276093_(DamageTypes.f_268433_)
				|| damagesource.m_276093_(DamageTypes.f_268669_) || damagesource.m_276093_(DamageTypes.f_268656_) || damagesource.m_276093_(DamageTypes.f_268469_)
				|| damagesource.m_276093_(DamageTypes.f_268440_) || damagesource.m_276093_(DamageTypes.f_268714_)) {
			// Duration in ticks grows with difficulty: 100, 200, 400 and 600 from PEACEFUL to
			// HARD, always at amplifier 0. For example, NORMAL gives 400 ticks, which is 20
			// seconds at 20 ticks per second.
			if (world.m_46791_() == Difficulty.PEACEFUL) {
				// A non-living entity gets nothing, and the effect is added only when m_5776_ on
				// the entity's own level returns false.
				if (entity instanceof LivingEntity _entity)
					if (!_entity.m_9236_().m_5776_())
						_entity.m_7292_(new MobEffectInstance(ElementallovesongModMobEffects.BLEEDING.get(), 100, 0));
			} else if (world.m_46791_() == Difficulty.EASY) {
				if (entity instanceof LivingEntity _entity)
					if (!_entity.m_9236_().m_5776_())
						_entity.m_7292_(new MobEffectInstance(ElementallovesongModMobEffects.BLEEDING.get(), 200, 0));
			} else if (world.m_46791_() == Difficulty.NORMAL) {
				if (entity instanceof LivingEntity _entity)
					if (!_entity.m_9236_().m_5776_())
						_entity.m_7292_(new MobEffectInstance(ElementallovesongModMobEffects.BLEEDING.get(), 400, 0));
			} else if (world.m_46791_() == Difficulty.HARD) {
				if (entity instanceof LivingEntity _entity)
					if (!_entity.m_9236_().m_5776_())
						_entity.m_7292_(new MobEffectInstance(ElementallovesongModMobEffects.BLEEDING.get(), 600, 0));
			}
		}
	}
}
