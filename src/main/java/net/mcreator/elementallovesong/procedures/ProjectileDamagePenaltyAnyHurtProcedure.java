/*
 * Raises the damage of every hurt event on a player by 2 points per summed level of the
 * projectile-penalty enchantment across the four armour slots, whatever the damage source, so it
 * adds on top of any other listener that raises the same event.
 */
package net.mcreator.elementallovesong.procedures;

import javax.annotation.Nullable;

import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(
   modid = "elementallovesong"
)
public class ProjectileDamagePenaltyAnyHurtProcedure {
   // 玩家受伤时，每级盔甲上的惩罚附魔额外增加 2 点伤害
   @SubscribeEvent
   public static void onEntityAttacked(LivingHurtEvent event) {
      if (event != null && event.getEntity() != null) {
         LivingEntity hurtEntity = event.getEntity();
         if (hurtEntity instanceof Player) {
            Player player = (Player)hurtEntity;
            int totalPenaltyLevel = calculateTotalProjectilePenaltyLevel(player);
            if (totalPenaltyLevel <= 0) {
               return;
            }

            // The sum has no cap and no cooldown, e.g. level 2 on one piece and level 3 on another
            // give 5 × 2 = 10 extra points.
            float extraDamage = (float)totalPenaltyLevel * 2.0F;
            event.setAmount(event.getAmount() + extraDamage);
         }

      }
   }

   /**
    * Adds the enchantment level read from HEAD, CHEST, LEGS and FEET. A slot without the
    * enchantment adds nothing.
    */
   private static int calculateTotalProjectilePenaltyLevel(Player player) {
      int totalLevel = 0;
      for (EquipmentSlot slot : new EquipmentSlot[]{EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET}) {
         ItemStack armor = player.m_6844_(slot);
         totalLevel += EnchantmentHelper.m_44843_(ElementallovesongModEnchantments.PROJECTILE_DAMAGE_PENALTY.get(), armor);
      }

      return totalLevel;
   }

   public static void execute(Entity entity) {
      execute((LivingHurtEvent)null, entity);
   }

   private static void execute(@Nullable LivingHurtEvent event, Entity entity) {
      if (entity != null) {
      }
   }
}
