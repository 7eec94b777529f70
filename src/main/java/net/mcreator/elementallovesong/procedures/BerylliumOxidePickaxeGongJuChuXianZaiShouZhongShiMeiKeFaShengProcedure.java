/*
 * Applies the two mob effects used by the beryllium procedures, 60 ticks at amplifier 1, to a
 * living entity whose level's m_5776_ is false.
 */
package net.mcreator.elementallovesong.procedures;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public class BerylliumOxidePickaxeGongJuChuXianZaiShouZhongShiMeiKeFaShengProcedure {
	/**
	 * Unlike those procedures it keeps no cooldown, so each call adds both effects again.
	 */
	public static void execute(Entity entity) {
		if (entity == null) 
			return;
		
		if ((entity instanceof LivingEntity _entity && !_entity.m_9236_().m_5776_())) {
			_entity.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 60, 1));
		}
		if ((entity instanceof LivingEntity _entity && !_entity.m_9236_().m_5776_())) {
			_entity.m_7292_(new MobEffectInstance(MobEffects.f_19604_, 60, 1));
		}
	}
}
