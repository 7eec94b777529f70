/*
 * Turns a boron sword held in an entity's main hand into a boron trioxide sword once
 * CONVERSION_DELAY_TICKS have passed, unless the sword gains the antioxidant enchantment first.
 * Each execute call checks the main-hand stack. It then either starts a delayed task through
 * ElementallovesongMod.queueServerWork or clears the entity's pending marker. CONVERSION_QUEUE
 * keeps at most one running timer per entity UUID, and CONVERSION_TOKENS lets only the newest task
 * for that UUID act. When the task fires, it rechecks the entity and its held stack, then swaps in
 * a stack built by createBoronTrioxideSword.
 */
package net.mcreator.elementallovesong.procedures;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.mcreator.elementallovesong.ElementallovesongMod;
import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.mcreator.elementallovesong.init.ElementallovesongModItems;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;

public class BoronSwordGongJuChuXianZaiWuPinLanShiMeiKeFaShengProcedure {
   /**
    * At 20 ticks per second, 4800 ticks is four minutes of holding the sword.
    */
   private static final int CONVERSION_DELAY_TICKS = 4800;
   private static final float DURABILITY_RATIO = 0.77F;
   /**
    * Marks entities whose timer is running. Only key presence is read here; the Boolean value is
    * never checked.
    */
   private static final ConcurrentHashMap<UUID, Boolean> CONVERSION_QUEUE = new ConcurrentHashMap();
   // The latest task queued for each entity; an older task does nothing when it runs.
   private static final ConcurrentHashMap<UUID, Object> CONVERSION_TOKENS = new ConcurrentHashMap<>();

   public static void execute(LevelAccessor world, Entity entity) {
      // Acts only on living entities and skips a client-side Level; a LevelAccessor that is not a
      // Level passes.
      if (entity != null && entity instanceof LivingEntity && (!(world instanceof Level _lvl) || !_lvl.m_5776_())) {
         LivingEntity livingEntity = (LivingEntity)entity;
         ItemStack mainHandSword = livingEntity.m_21205_();
         if (!isBoronSword(mainHandSword)) {
            // Dropping the entry when the sword is no longer held lets a fresh timer start once it
            // is held again; the pending timer then does nothing once a fresh one has started.
            CONVERSION_QUEUE.remove(livingEntity.m_20148_());
         } else {
            if (!hasAntioxidantEnchantment(mainHandSword)) {
               queueConversionToBoronTrioxideSword(livingEntity, mainHandSword);
            } else {
               CONVERSION_QUEUE.remove(livingEntity.m_20148_());
            }

         }
      }
   }

   private static boolean isBoronSword(ItemStack stack) {
      return !stack.m_41619_() && stack.m_150930_(ElementallovesongModItems.BORON_SWORD.get());
   }

   private static boolean hasAntioxidantEnchantment(ItemStack stack) {
      Enchantment antioxidantEnchantment = ElementallovesongModEnchantments.ANTIOXIDANT.get();
      return EnchantmentHelper.m_44843_(antioxidantEnchantment, stack) > 0;
   }

   private static void queueConversionToBoronTrioxideSword(LivingEntity entity, ItemStack originalSword) {
      UUID entityUUID = entity.m_20148_();
      // Repeated calls while the entry exists do nothing, so steady holding keeps one timer
      // instead of stacking tasks.
      if (!CONVERSION_QUEUE.containsKey(entityUUID)) {
         CONVERSION_QUEUE.put(entityUUID, true);
         Object token = new Object();
         CONVERSION_TOKENS.put(entityUUID, token);
         ElementallovesongMod.queueServerWork(CONVERSION_DELAY_TICKS, () -> {
            // The two-argument remove succeeds only if this task's token is still the stored one.
            // It also consumes the token, so the map does not keep it.
            if (!CONVERSION_TOKENS.remove(entityUUID, token)) {
               return;
            }
            // Rechecked at fire time because the entity may have died, switched items or enchanted
            // the sword during the delay.
            if (entity.m_6084_() && isBoronSword(entity.m_21205_()) && !hasAntioxidantEnchantment(entity.m_21205_())) {
               // Builds from the stack held now, so its enchantments, damage and tag are carried
               // over.
               ItemStack newSword = createBoronTrioxideSword(entity.m_21205_());
               entity.m_21008_(InteractionHand.MAIN_HAND, newSword);
               if (entity instanceof Player) {
                  Player player = (Player)entity;
                  player.m_150109_().m_6596_();
               }

               // Both branches clear the marker, so after a failed recheck the next call with a
               // boron sword starts a full new delay.
               CONVERSION_QUEUE.remove(entityUUID);
            } else {
               CONVERSION_QUEUE.remove(entityUUID);
            }

         });
      }
   }

   private static ItemStack createBoronTrioxideSword(ItemStack originalSword) {
      ItemStack newSword = new ItemStack(ElementallovesongModItems.BORON_TRIOXIDE_SWORD.get());
      newSword.m_41764_(1);
      Map<Enchantment, Integer> enchantments = EnchantmentHelper.m_44831_(originalSword);
      EnchantmentHelper.m_44865_(enchantments, newSword);
      if (originalSword.m_41763_()) {
         // The new sword keeps 77% of the remaining durability, at least 1
         int maxDurability = originalSword.m_41776_();
         // Uses the original's max durability. Example: max 250 and damage 50 leave 200; 200 ×
         // 0.77 = 154, so the new damage is 96. With 1 left, 0.77 truncates to 0 and Math.max
         // raises it to 1.
         int remainingDurability = maxDurability - originalSword.m_41773_();
         int newRemaining = Math.max(1, (int)((float)remainingDurability * DURABILITY_RATIO));
         newSword.m_41721_(maxDurability - newRemaining);
      }

      if (originalSword.m_41782_()) {
         // Copying the original tag would bring its stored damage along, so the damage computed
         // above is saved first and written back after the copy.
         int newDamage = newSword.m_41773_();
         newSword.m_41751_(originalSword.m_41783_().m_6426_());
         newSword.m_41721_(newDamage);
      }

      return newSword;
   }
}
