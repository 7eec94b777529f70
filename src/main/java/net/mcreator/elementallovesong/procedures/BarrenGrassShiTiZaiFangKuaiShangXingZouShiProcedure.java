/*
 * Gives a living entity the RADIOACTIVE effect for 60 ticks at amplifier 1, only in a server-side
 * level; null and non-living entities are ignored.
 */
package net.mcreator.elementallovesong.procedures;

import net.mcreator.elementallovesong.init.ElementallovesongModMobEffects;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public class BarrenGrassShiTiZaiFangKuaiShangXingZouShiProcedure {
	public static void execute(Entity entity) {
		if (entity == null)
			return;
		if (entity instanceof LivingEntity _entity && !_entity.m_9236_().m_5776_())
			_entity.m_7292_(new MobEffectInstance(ElementallovesongModMobEffects.RADIOACTIVE.get(), 60, 1));
	}
}
