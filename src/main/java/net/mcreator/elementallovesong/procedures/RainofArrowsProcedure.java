/*
 * Handles living entities that take arrow damage on the server. It checks the shooter's hands for
 * the Rain of Arrows enchantment and, when the shooter's cooldown allows, spawns arrows above the
 * target that fall straight down. Arrow count, damage, fall speed, drift and sound volume grow
 * with the level, which is capped at 5. The cooldown is a per-shooter counter kept in a map, and
 * it is measured in qualifying hits rather than time.
 */
package net.mcreator.elementallovesong.procedures;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class RainofArrowsProcedure {
   /**
    * Level 1 to 3 sets 60 hits before the next rain, and level 4 or 5 sets 40.
    */
   private static final int BASE_COOLDOWN = 60;
   private static final int HIGH_LEVEL_COOLDOWN = 40;
   private static final int BASE_ARROW_COUNT = 10;
   /**
    * Arrows spawn at random offsets from -2 to +2 blocks on X and Z around the target's block
    * position, 8 blocks above it.
    */
   private static final float RAIN_RADIUS = 2.0F;
   private static final double RAIN_HEIGHT = 8.0;
   /**
    * Maps shooter UUID to the hits remaining before the next rain. A shooter seen for the first
    * time starts at 0 and so fires on its first qualifying hit.
    */
   private static final Map<UUID, Integer> ARROW_RAIN_COOLDOWN_MAP = new HashMap();

   @SubscribeEvent
   public static void onEntityAttacked(LivingHurtEvent event) {
      if (event != null && event.getEntity() != null) {
         LivingEntity targetEntity = event.getEntity();
         Level level = targetEntity.m_9236_();
         if (level.m_5776_()) {
            return;
         }

         DamageSource damageSource = event.getSource();
         // Arrow damage is recognised by the damage source's message id containing "arrow", which
         // is a substring test rather than a damage-type check.
         boolean isArrowDamage = damageSource.m_19385_().contains("arrow");
         if (!isArrowDamage) {
            return;
         }

         Entity shooter = damageSource.m_7639_();
         if (shooter instanceof LivingEntity) {
            LivingEntity shooterEntity = (LivingEntity)shooter;
            int enchantLevel = getArrowRainEnchantLevel(shooterEntity);
            // getArrowRainEnchantLevel already caps the level at 5.
            if (enchantLevel <= 0 || enchantLevel > 5) {
               return;
            }

            // The cooldown counts down once per arrow hit, not per tick
            UUID shooterId = shooterEntity.m_20148_();
            // Seeding 0 ensures the get below never unboxes a null.
            ARROW_RAIN_COOLDOWN_MAP.putIfAbsent(shooterId, 0);
            int currentCooldown = ARROW_RAIN_COOLDOWN_MAP.get(shooterId);
            if (currentCooldown > 0) {
               ARROW_RAIN_COOLDOWN_MAP.put(shooterId, currentCooldown - 1);
               return;
            }

            // Rain arrows are owned by the shooter, so their own hits also pass the checks above
            // and count the cooldown down.
            spawnArrowRain(level, targetEntity, shooterEntity, enchantLevel);
            // Example: level 4 sets 40. The next 40 qualifying hits each decrement the counter,
            // and the 41st sees 0 and fires again.
            int baseCooldown = enchantLevel >= 4 ? HIGH_LEVEL_COOLDOWN : BASE_COOLDOWN;
            ARROW_RAIN_COOLDOWN_MAP.put(shooterId, baseCooldown);

            return;
         }
      }
   }

   private static void spawnArrowRain(Level level, LivingEntity target, LivingEntity shooter, int enchantLevel) {
      // No rain is spawned for a target that is already dead or dying.
      if (target != null && !target.m_21224_()) {
         RandomSource random = RandomSource.m_216327_();
         BlockPos targetPos = target.m_20183_();
         // Volume rises by 0.2 per level from 1.0 and is capped at 2.0, giving 1.8 at level 5.
         // Pitch varies randomly between 0.8 and 1.2.
         float soundVolume = Math.min(1.0F + (enchantLevel - 1) * 0.2F, 2.0F);
         float soundPitch = 0.8F + random.m_188501_() * 0.4F;
         level.m_5594_(null, targetPos, SoundEvents.f_11687_, SoundSource.PLAYERS, soundVolume, soundPitch);
         // 10 arrows per level, so level 5 gives the full 50.
         int arrowCount = Math.min(BASE_ARROW_COUNT * enchantLevel, 50);

         for(int i = 0; i < arrowCount; ++i) {
            double offsetX = (double)(random.m_188501_() * RAIN_RADIUS * 2.0F - RAIN_RADIUS);
            double offsetZ = (double)(random.m_188501_() * RAIN_RADIUS * 2.0F - RAIN_RADIUS);
            double spawnX = (double)targetPos.m_123341_() + offsetX;
            double spawnY = (double)targetPos.m_123342_() + RAIN_HEIGHT;
            double spawnZ = (double)targetPos.m_123343_() + offsetZ;
            Arrow rainArrow = new Arrow(level, spawnX, spawnY, spawnZ);
            rainArrow.m_5602_(shooter);
            // Base damage equals the level, for example 3.0 at level 3.
            rainArrow.m_36781_(1.0 * (double)enchantLevel);
            rainArrow.m_36767_((byte)0);
            // The rain arrows can't be picked up.
            rainArrow.f_36705_ = AbstractArrow.Pickup.DISALLOWED;
            rainArrow.m_20242_(false);
            rainArrow.m_20225_(true);
            double inaccuracy = enchantLevel >= 4 ? 0.1 : 0.05;
            // Falls at 1.0 plus 0.1 per level blocks per tick, which is 1.5 at level 5. Sideways
            // drift is Gaussian, scaled by 0.05, or by 0.1 from level 4 up.
            rainArrow.m_20334_(random.m_188583_() * inaccuracy, -1.0 - (double)enchantLevel * 0.1, random.m_188583_() * inaccuracy);
            level.m_7967_(rainArrow);
         }

      }
   }

   private static int getArrowRainEnchantLevel(LivingEntity entity) {
      ItemStack mainHandStack = entity.m_6844_(EquipmentSlot.MAINHAND);
      int mainHandLevel = EnchantmentHelper.m_44843_(ElementallovesongModEnchantments.RAINOF_ARROWS.get(), mainHandStack);
      ItemStack offHandStack = entity.m_6844_(EquipmentSlot.OFFHAND);
      int offHandLevel = EnchantmentHelper.m_44843_(ElementallovesongModEnchantments.RAINOF_ARROWS.get(), offHandStack);
      // Takes the higher level of the two hands, so the enchanted item can be held in either hand,
      // then caps it at 5.
      return Math.min(Math.max(mainHandLevel, offHandLevel), 5);
   }

   public static void execute(Entity entity) {
      execute((Event)null, entity);
   }

   private static void execute(@Nullable Event event, Entity entity) {
      if (entity == null) {
         return;
      }
   }
}
