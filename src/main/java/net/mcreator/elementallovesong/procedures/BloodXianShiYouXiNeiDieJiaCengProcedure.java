/*
 * Returns true only for a LivingEntity for which m_21023_ reports the mod's BLEEDING effect; a
 * null or non-living entity yields false.
 */
package net.mcreator.elementallovesong.procedures;

import net.mcreator.elementallovesong.init.ElementallovesongModMobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public class BloodXianShiYouXiNeiDieJiaCengProcedure {
	public static boolean execute(Entity entity) {
		if (entity == null)
			return false;
		if (entity instanceof LivingEntity _livEnt0 && _livEnt0.m_21023_(ElementallovesongModMobEffects.BLEEDING.get()))
			return true;
		return false;
	}
}
