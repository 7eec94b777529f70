/*
 * Returns true only when the entity is non-null, a LivingEntity, and currently has the
 * MobEffects.f_19594_ effect; every other case, including null, returns false.
 */
package net.mcreator.elementallovesong.procedures;

import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public class CalamityKeYiTongGuoChuanSongMenProcedure {
   public static boolean execute(Entity entity) {
      if (entity == null) {
         return false;
      } else {
         if (entity instanceof LivingEntity) {
            LivingEntity _livEnt = (LivingEntity)entity;
            if (_livEnt.m_21023_(MobEffects.f_19594_)) {
               return true;
            }
         }

         return false;
      }
   }
}
