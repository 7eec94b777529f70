/*
 * On the server side, applies mob effect f_19614_ to a living entity for 100 ticks at amplifier 1
 * with both flags false; other entities and the client side are ignored.
 */
package net.mcreator.elementallovesong.procedures;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public class BlackGoldWastewaterShengWuWanJiaPengZhuangGaiFangKuaiShiProcedure {
	public static void execute(Entity entity) {
		if (entity == null)
			return;
		if (entity instanceof LivingEntity livingEntity && !livingEntity.m_9236_().m_5776_()) {
			livingEntity.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 100, 1, false, false));
		}
	}
}
