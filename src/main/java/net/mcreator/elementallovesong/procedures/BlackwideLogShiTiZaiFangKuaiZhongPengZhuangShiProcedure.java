/*
 * On the server side, gives a living entity mob effect f_216964_ for 80 ticks at amplifier 1 with
 * both flags false; non-living entities and the client side are skipped.
 */
package net.mcreator.elementallovesong.procedures;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public class BlackwideLogShiTiZaiFangKuaiZhongPengZhuangShiProcedure {
	public static void execute(Entity entity) {
		if (entity == null)
			return;
		if (entity instanceof LivingEntity livingEntity && !livingEntity.m_9236_().m_5776_()) {
			livingEntity.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 80, 1, false, false));
		}
	}
}
