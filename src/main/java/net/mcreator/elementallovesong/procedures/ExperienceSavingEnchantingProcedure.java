/*
 * Builds a chat preview of how many levels enchanting the held stack would cost, lowered by that
 * same stack's EXPERIENCE_SAVING_ENCHANTING level. execute needs both entities, a Player as
 * sourceentity and a LivingEntity as entity. It rejects an empty or non-enchantable stack with a
 * red message. Otherwise the cost goes from calculateAnvilCost through a surcharge above 40,
 * doubling above 100 and a reduction, and is then compared with the player's f_36078_. The code
 * only sends messages: no levels are deducted and the stack is not changed.
 */
package net.mcreator.elementallovesong.procedures;

import java.util.Map;

import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;

public class ExperienceSavingEnchantingProcedure {
   // 向玩家显示主手物品的附魔经验消耗预览
   public static void execute(Entity entity, Entity sourceentity) {
      if (entity != null && sourceentity != null) {
         if (sourceentity instanceof Player) {
            Player player = (Player)sourceentity;
            if (entity instanceof LivingEntity) {
               LivingEntity living = (LivingEntity)entity;
               ItemStack mainHandItem = player.m_21205_();
               if (mainHandItem.m_41619_()) {
                  player.m_213846_(Component.m_237113_("请手持需要附魔的物品！").m_130940_(ChatFormatting.RED));
                  return;
               }

               // The level is read from the stack being previewed, so the reduction only applies
               // when that item itself carries the enchantment.
               int enchantLevel = EnchantmentHelper.m_44843_(ElementallovesongModEnchantments.EXPERIENCE_SAVING_ENCHANTING.get(), mainHandItem);
               if (!mainHandItem.m_41792_() && !mainHandItem.m_41793_()) {
                  player.m_213846_(Component.m_237113_("此物品无法附魔！").m_130940_(ChatFormatting.RED));
                  return;
               }

               // The base cost is not capped, so this branch applies whenever the total exceeds
               // 40.
               int baseExpCost = calculateAnvilCost(mainHandItem);
               int customExpCost = baseExpCost;
               String costDetail = "基础消耗：" + baseExpCost + "级";
               // Each enchantment past the first adds 10, and a single enchantment still appends a
               // "+0" segment. Example: m_41768_ true, 3 enchantments and RepairCost 12 give 5 +
               // 24 + 24 = 53, which is over 40, so 53 + 20 = 73.
               if (baseExpCost > 40) {
                  int enchantCount = EnchantmentHelper.m_44831_(mainHandItem).size();
                  if (enchantCount > 0) {
                     int extraExp = (enchantCount - 1) * 10;
                     customExpCost += extraExp;
                     costDetail = costDetail + " + 额外附魔消耗：" + extraExp + "级";
                  }
               }

               // Doubling runs after the surcharge and only above 100, so 101 becomes 202 while
               // 100 stays 100.
               if (customExpCost > 100) {
                  int beforeDouble = customExpCost;
                  customExpCost *= 2;
                  costDetail = costDetail + " + 超高消耗翻倍：" + beforeDouble + "级 → " + customExpCost + "级";
               }

               int expReduction = 0;
               if (enchantLevel > 0) {
                  // The cast truncates, so level 1 removes 1, level 2 removes 2 (from 2.4) and
                  // level 5 removes 6. Continuing the example at level 2 gives 73 - 2 = 71, and
                  // the floor keeps the result at least 1.
                  expReduction = (int)((double)enchantLevel * 1.2);
                  customExpCost = Math.max(1, customExpCost - expReduction);
                  costDetail = costDetail + " - 经验节省减免：" + expReduction + "级";
               }

               player.m_213846_(Component.m_237113_("【附魔消耗预览】").m_130940_(ChatFormatting.YELLOW));
               player.m_213846_(Component.m_237113_(costDetail).m_130940_(ChatFormatting.GRAY));
               // An exact match counts as enough, so a cost equal to f_36078_ is shown in green.
               ChatFormatting color = customExpCost <= player.f_36078_ ? ChatFormatting.GREEN : ChatFormatting.RED;
               player.m_213846_(Component.m_237113_("最终所需：" + customExpCost + "级 | 当前拥有：" + player.f_36078_ + "级").m_130940_(color));
            }
         }

      }
   }

   // 估算基础消耗：损坏、已有附魔数量和修复成本，结果至少为 1
   private static int calculateAnvilCost(ItemStack item) {
      int cost = 0;
      if (item.m_41768_()) {
         cost += 5;
      }

      Map<Enchantment, Integer> enchantments = EnchantmentHelper.m_44831_(item);
      if (!enchantments.isEmpty()) {
         cost += enchantments.size() * 8;
      }

      // Only a stack with a tag holding RepairCost adds to the cost, at 2 per point, on top of 5
      // for m_41768_ and 8 per enchantment.
      if (item.m_41782_() && item.m_41783_().m_128425_("RepairCost", 99)) {
         cost += item.m_41783_().m_128451_("RepairCost") * 2;
      }

      // Kept at least 1, so an undamaged item with no enchantments still costs 1, e.g. damage 5 +
      // two enchantments 16 = 21.
      return Math.max(1, cost);
   }
}
