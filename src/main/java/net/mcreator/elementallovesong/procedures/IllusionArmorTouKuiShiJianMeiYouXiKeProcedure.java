package net.mcreator.elementallovesong.procedures;

import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

/**
 * Illusion gear makes its holder immune to Blindness: any Blindness on the holder is removed.
 */
public class IllusionArmorTouKuiShiJianMeiYouXiKeProcedure {
	public static void execute(Entity entity) {
		if (entity == null)
			return;
		// The effect is removed only on the server and only when present, so calling this on the
		// client changes nothing.
		if (entity instanceof LivingEntity _entity && !_entity.m_9236_().m_5776_() && _entity.m_21023_(MobEffects.f_19610_))
			_entity.m_21195_(MobEffects.f_19610_);
	}
}
