/*
 * Grants every remaining criterion of the elementallovesong:hated_by_iron_golem advancement.
 * execute takes the affected entity and the source entity and acts only when the first is a
 * ServerPlayer, the second is an IronGolem, and the player wears all four ominous armor pieces.
 */
package net.mcreator.elementallovesong.procedures;

import net.mcreator.elementallovesong.init.ElementallovesongModItems;
import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.item.ItemStack;

public class HatedByIronGolemAdvancementProcedure {
   // 穿着整套不祥盔甲的玩家受到铁傀儡攻击时，授予对应进度的全部剩余条件
   public static void execute(Entity entity, Entity sourceentity) {
      if (entity != null && sourceentity != null) {
         if (entity instanceof ServerPlayer) {
            ServerPlayer player = (ServerPlayer)entity;
            if (sourceentity instanceof IronGolem) {
               if (hasFullOminousArmorSet(player)) {
                  // The advancement is looked up by id on every call, and nothing happens if it
                  // isn't found.
                  Advancement targetAdvancement = player.f_8924_.m_129889_().m_136041_(new ResourceLocation("elementallovesong:hated_by_iron_golem"));
                  if (targetAdvancement != null) {
                     AdvancementProgress advancementProgress = player.m_8960_().m_135996_(targetAdvancement);
                     // Progress that is already done is left alone; otherwise each remaining
                     // criterion is awarded, so the whole advancement is granted by a single
                     // qualifying hit.
                     if (!advancementProgress.m_8193_()) {
                        for (String remainingCriteria : advancementProgress.m_8219_()) {
                           player.m_8960_().m_135988_(targetAdvancement, remainingCriteria);
                        }
                     }
                  }
               }
            }

         }
      }
   }

   private static boolean hasFullOminousArmorSet(LivingEntity entity) {
      ItemStack helmet = entity.m_6844_(EquipmentSlot.HEAD);
      ItemStack chestplate = entity.m_6844_(EquipmentSlot.CHEST);
      ItemStack leggings = entity.m_6844_(EquipmentSlot.LEGS);
      ItemStack boots = entity.m_6844_(EquipmentSlot.FEET);
      // Each slot is checked by item identity, so an empty slot or a different item in any one
      // slot fails the whole check; enchantments and durability don't matter.
      return helmet.m_41720_() == ElementallovesongModItems.OMINOUS_ARMOR_HELMET.get() && chestplate.m_41720_() == ElementallovesongModItems.OMINOUS_ARMOR_CHESTPLATE.get() && leggings.m_41720_() == ElementallovesongModItems.OMINOUS_ARMOR_LEGGINGS.get() && boots.m_41720_() == ElementallovesongModItems.OMINOUS_ARMOR_BOOTS.get();
   }
}
