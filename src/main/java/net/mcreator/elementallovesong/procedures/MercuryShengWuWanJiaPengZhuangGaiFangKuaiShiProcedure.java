/*
 * Gives a living entity a mob effect for 1200 ticks at amplifier 1, on the server only; null and
 * non-living entities are ignored.
 */
package net.mcreator.elementallovesong.procedures;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public class MercuryShengWuWanJiaPengZhuangGaiFangKuaiShiProcedure {

	public static void execute(Entity entity) {
		if (entity == null)
			return;
		if (entity instanceof LivingEntity _entity && !_entity.m_9236_().m_5776_())
			_entity.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 1200, 1));
	}
}
