/*
 * Gives living entities a movement-speed modifier based on the Swiftness enchantment level in
 * their feet slot. The modifier raises speed for most entities and lowers it for undead ones, and
 * comes with particles, sounds and messages when the level changes. On each END-phase player tick,
 * and on each direct execute call, the old modifier is removed, the level is read again, and a
 * fresh ADDITION modifier is applied, clamped so base plus bonus stays between 0.05 and 0.25. The
 * level, bonus, undead flag and modifier UUID for each entity are kept in four static maps keyed
 * by entity UUID, which getSpeedStatus reads.
 */
package net.mcreator.elementallovesong.procedures;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.LevelAccessor;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.RegistryObject;

@Mod.EventBusSubscriber(modid = "elementallovesong")
public class SwiftnessesProcedure {

   // ========== Localized messages ==========
   private static final Map<String, Map<String, String>> MESSAGES = new HashMap<>();

   static {
      // Chinese messages
      Map<String, String> zh = new HashMap<>();
      zh.put("speed_boost", "\u00a7b\u2726 \u901f\u5ea6\u63d0\u5347! \u00a7e+%.0f%% \u00a77(\u7b49\u7ea7%s)");
      zh.put("speed_slow", "\u00a77\u2726 \u4ea1\u7075\u51cf\u901f \u00a7e%.0f%% \u00a77(\u7b49\u7ea7%s)");
      zh.put("speed_max", "\u00a7c\u2726 \u5df2\u8fbe\u6700\u5927\u901f\u5ea6!");
      zh.put("status", "\u00a77\u2726 \u901f\u5ea6\u72b6\u6001: \u00a7f%s \u00a77| \u52a0\u6210: \u00a7e%.0f%%");
      MESSAGES.put("zh_cn", zh);

      // English messages
      Map<String, String> en = new HashMap<>();
      en.put("speed_boost", "\u00a7b\u2726 Speed Boost! \u00a7e+%.0f%% \u00a77(Lv.%s)");
      en.put("speed_slow", "\u00a77\u2726 Undead Slow \u00a7e%.0f%% \u00a77(Lv.%s)");
      en.put("speed_max", "\u00a7c\u2726 Max speed reached!");
      en.put("status", "\u00a77\u2726 Speed Status: \u00a7f%s \u00a77| Bonus: \u00a7e%.0f%%");
      MESSAGES.put("en_us", en);

      // Ancient-style Chinese messages
      Map<String, String> ancient = new HashMap<>();
      ancient.put("speed_boost", "\u00a7b\u2726 \u63d0\u901f! \u00a7e+%.0f%% \u00a77(\u7ea7%s)");
      ancient.put("speed_slow", "\u00a77\u2726 \u4ea1\u7075\u51cf\u901f \u00a7e%.0f%% \u00a77(\u7ea7%s)");
      ancient.put("speed_max", "\u00a7c\u2726 \u901f\u5df2\u8fbe\u6781!");
      ancient.put("status", "\u00a77\u2726 \u901f\u72b6: \u00a7f%s \u00a77| \u52a0: \u00a7e%.0f%%");
      MESSAGES.put("zh_ancient", ancient);
   }

   // Get the current language
   private static String getLanguage() {
      try {
         String lang = Language.m_128107_().m_118919_("language.code", "en_us");
         // Codes starting with zh_ancient use the ancient set, other zh codes use zh_cn, and every
         // other code, or an exception during the lookup, uses en_us.
         if (lang.equals("zh_ancient") || lang.startsWith("zh_ancient")) return "zh_ancient";
         if (lang.startsWith("zh")) return "zh_cn";
         return "en_us";
      } catch (Exception e) { return "en_us"; }
   }

   // Get a message, formatted with the given arguments
   private static String getMessage(String key, Object... args) {
      String lang = getLanguage();
      // An unknown language falls back to the English map, and an unknown key becomes its own
      // template, so a missing entry shows the raw key. Templates using %.0f need a floating-point
      // argument, so callers pass the percent as a double.
      Map<String, String> msgs = MESSAGES.getOrDefault(lang, MESSAGES.get("en_us"));
      String template = msgs.getOrDefault(key, key);
      return String.format(template, args);
   }

   // Send a message in the current language
   private static void sendMessage(Entity entity, String key, Object... args) {
      // Non-player entities get no message, but execute still runs the rest of its steps for them.
      if (entity instanceof Player player) {
         player.m_5661_(Component.m_237113_(getMessage(key, args)), true);
      }
   }

   private static final RegistryObject<Enchantment> SWIFTNESS_ENCHANT =
           ElementallovesongModEnchantments.SWIFTNESS;

   private static final EquipmentSlot TARGET_SLOT = EquipmentSlot.FEET;

   /**
    * Indexed by level minus one, so level 1 adds 0.015 and level 5 adds 0.080 before clamping.
    */
   private static final double[] SPEED_BONUSES = {
           0.015, 0.030, 0.045, 0.060, 0.080
   };

   /**
    * Display percentages paired with SPEED_BONUSES; each one equals the bonus divided by 0.1, so
    * 0.045 is shown as 45.
    */
   private static final double[] SPEED_BONUS_PERCENT = {
           15, 30, 45, 60, 80
   };

   /**
    * Negative bonuses for undead entities, also indexed by level minus one.
    */
   private static final double[] UNDEAD_SLOW_BONUSES = {
           -0.010, -0.020, -0.035, -0.050, -0.070
   };

   /**
    * Bounds on base speed plus bonus, enforced in applySpeedModifier; MAX_SPEED also decides when
    * checkSpeedLimit sends its message.
    */
   private static final double MAX_SPEED = 0.25;
   private static final double MIN_SPEED = 0.05;
   private static final int PARTICLE_INTERVAL = 10;
   private static final boolean ENABLE_PARTICLES = true;
   private static final boolean ENABLE_SOUNDS = true;

   /**
    * Entries for an entity are removed only when execute finds no enchantment level, so entities
    * that are no longer processed keep their entries.
    */
   private static final Map<UUID, Double> CURRENT_SPEED_BONUS = new ConcurrentHashMap<>();
   private static final Map<UUID, Integer> CURRENT_LEVEL = new ConcurrentHashMap<>();
   private static final Map<UUID, Boolean> IS_UNDEAD = new ConcurrentHashMap<>();
   private static final Map<UUID, UUID> MODIFIER_ID = new ConcurrentHashMap<>();

   /**
    * Name shared by every modifier created here, which lets removeSpeedModifier find modifiers
    * whose UUID is no longer tracked.
    */
   private static final String SPEED_MODIFIER_NAME = "swiftness_enchant_modifier";

   @SubscribeEvent
   public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
      // Runs only on the END phase, so each player is handled once per tick rather than twice.
      if (event.phase != TickEvent.Phase.END) return;
      if (event.player == null) return;
      execute(event, event.player);
   }

   /**
    * Entry point for callers without an event; it follows the same path as the tick handler.
    */
   public static void execute(Entity entity) {
      execute(null, entity);
   }

   private static void execute(@Nullable Event event, Entity entity) {
      if (entity == null) return;
      if (!(entity instanceof LivingEntity livingEntity)) return;

      // If the enchantment is not registered, nothing changes, including any modifier left from
      // earlier calls.
      if (SWIFTNESS_ENCHANT == null || !SWIFTNESS_ENCHANT.isPresent()) return;

      Enchantment enchantment = SWIFTNESS_ENCHANT.get();
      if (enchantment == null) return;

      UUID entityId = livingEntity.m_20148_();
      // The modifier is removed before the level is read, so taking the boots off drops the bonus
      // on the same call; when the enchantment is present, a new modifier is added later in the
      // call.
      removeSpeedModifier(livingEntity);

      ItemStack feetArmor = livingEntity.m_6844_(TARGET_SLOT);
      int enchantLevel = EnchantmentHelper.m_44843_(enchantment, feetArmor);

      // With no level, all four maps are cleared for this entity, so equipping the boots again
      // counts as a level change and is announced.
      if (enchantLevel <= 0) {
         CURRENT_SPEED_BONUS.remove(entityId);
         CURRENT_LEVEL.remove(entityId);
         IS_UNDEAD.remove(entityId);
         MODIFIER_ID.remove(entityId);
         return;
      }

      // Capping at 5 keeps enchantLevel - 1 inside the five-entry tables; any higher level gets
      // the level-5 values.
      enchantLevel = Math.min(enchantLevel, 5);
      // Previous level, used to announce level changes
      Integer lastLevel = CURRENT_LEVEL.put(entityId, enchantLevel);

      boolean isUndead = livingEntity.m_6336_() == MobType.f_21641_;
      IS_UNDEAD.put(entityId, isUndead);

      double bonus;
      double percentDisplay;

      // For undead, the shown percent is the raw bonus times 100, so level 5 shows 7, while a
      // living entity at level 5 shows 80 from the paired table.
      if (isUndead) {
         bonus = UNDEAD_SLOW_BONUSES[enchantLevel - 1];
         percentDisplay = Math.abs(bonus * 100);
      } else {
         bonus = SPEED_BONUSES[enchantLevel - 1];
         percentDisplay = SPEED_BONUS_PERCENT[enchantLevel - 1];
      }

      applySpeedModifier(livingEntity, bonus, enchantLevel);
      // Stores the table value, not the clamped amount that was actually added.
      CURRENT_SPEED_BONUS.put(entityId, bonus);

      // Particles spawn only when f_19797_ is a multiple of 10.
      if (ENABLE_PARTICLES && (livingEntity.f_19797_ % PARTICLE_INTERVAL == 0)) {
         spawnSpeedParticles(livingEntity, bonus, enchantLevel);
      }

      if (livingEntity instanceof Player player) {
         // lastLevel is the value CURRENT_LEVEL held before this call, or null the first time, so
         // the message fires only on first activation or when the level changes.
         if (lastLevel == null || lastLevel != enchantLevel) {
            if (isUndead) {
               sendMessage(entity, "speed_slow", percentDisplay, getRomanLevel(enchantLevel));
            } else {
               sendMessage(entity, "speed_boost", percentDisplay, getRomanLevel(enchantLevel));
            }
         }
      }

      checkSpeedLimit(livingEntity, enchantLevel);
   }

   /**
    * A new random UUID is recorded in MODIFIER_ID before the modifier is added, so the next
    * removeSpeedModifier can find it by ID.
    */
   private static void applySpeedModifier(LivingEntity entity, double bonus, int level) {
      AttributeInstance speedAttr = entity.m_21051_(Attributes.f_22279_);
      if (speedAttr == null) return;

      UUID modifierId = MODIFIER_ID.get(entity.m_20148_());
      if (modifierId != null) {
         AttributeModifier oldModifier = speedAttr.m_22111_(modifierId);
         if (oldModifier != null) {
            speedAttr.m_22130_(oldModifier);
         }
      }

      double baseSpeed = entity.m_21051_(Attributes.f_22279_).m_22115_();
      double newSpeed = baseSpeed + bonus;
      newSpeed = Math.max(MIN_SPEED, Math.min(newSpeed, MAX_SPEED));
      // Example: with base 0.1, a bonus of 0.08 gives 0.18 and an amount of 0.08; with base 0.2
      // the sum 0.28 is clamped to 0.25, giving 0.05; with base 0.1 and bonus -0.07 the sum 0.03
      // is raised to 0.05, giving -0.05.
      double amount = newSpeed - baseSpeed;

      UUID newId = UUID.randomUUID();
      MODIFIER_ID.put(entity.m_20148_(), newId);

      AttributeModifier modifier = new AttributeModifier(
              newId,
              SPEED_MODIFIER_NAME,
              amount,
              AttributeModifier.Operation.ADDITION
      );

      speedAttr.m_22125_(modifier);
   }

   private static void removeSpeedModifier(LivingEntity entity) {
      AttributeInstance speedAttr = entity.m_21051_(Attributes.f_22279_);
      if (speedAttr == null) return;

      // Removes the modifier by its tracked UUID first, then removes every modifier named
      // SPEED_MODIFIER_NAME to catch any added under an ID that is no longer in the map.
      UUID modifierId = MODIFIER_ID.get(entity.m_20148_());
      if (modifierId != null) {
         AttributeModifier modifier = speedAttr.m_22111_(modifierId);
         if (modifier != null) {
            speedAttr.m_22130_(modifier);
         }
         MODIFIER_ID.remove(entity.m_20148_());
      }

      for (AttributeModifier mod : speedAttr.m_22122_()) {
         if (mod.m_22214_().equals(SPEED_MODIFIER_NAME)) {
            speedAttr.m_22130_(mod);
         }
      }
   }

   private static void checkSpeedLimit(LivingEntity entity, int level) {
      AttributeInstance speedAttr = entity.m_21051_(Attributes.f_22279_);
      if (speedAttr == null) return;

      double currentSpeed = speedAttr.m_22135_();
      double baseSpeed = speedAttr.m_22115_();
      double speedPercent = ((currentSpeed - baseSpeed) / baseSpeed) * 100;

      // Compares currentSpeed with MAX_SPEED minus a 0.001 tolerance; a player at the cap sees the
      // message only when f_19797_ is a multiple of 40.
      if (currentSpeed >= MAX_SPEED - 0.001) {
         if (entity instanceof Player player) {
            if (entity.f_19797_ % 40 == 0) {
               sendMessage(entity, "speed_max");
            }
         }
      }
   }

   private static void spawnSpeedParticles(LivingEntity entity, double bonus, int level) {
      // Effects are sent only through a ServerLevel; on any other level the method returns without
      // effect.
      if (!(entity.m_9236_() instanceof ServerLevel serverLevel)) return;

      boolean isPositive = bonus > 0;
      // The particle count runs from 3 at level 1 to 7 at level 5.
      int count = 2 + level;

      if (isPositive) {
         for (int i = 0; i < count; i++) {
            // Each particle is placed within 0.25 blocks of the entity horizontally and 0.2 to 0.7
            // above it.
            double offsetX = (Math.random() - 0.5) * 0.5;
            double offsetZ = (Math.random() - 0.5) * 0.5;
            serverLevel.m_8767_(ParticleTypes.f_175830_,
                    entity.m_20185_() + offsetX,
                    entity.m_20186_() + 0.2 + Math.random() * 0.5,
                    entity.m_20189_() + offsetZ,
                    1, 0, 0.02, 0, 0);
         }

         if (entity.f_19797_ % 20 == 0) {
            serverLevel.m_8767_(ParticleTypes.f_123810_,
                    entity.m_20185_(),
                    entity.m_20186_() + 0.5,
                    entity.m_20189_(),
                    2, 0.5, 0.5, 0.5, 0);
         }
      } else {
         for (int i = 0; i < count; i++) {
            double offsetX = (Math.random() - 0.5) * 0.5;
            double offsetZ = (Math.random() - 0.5) * 0.5;
            // Uses a different particle and passes -0.02 where the positive branch passes 0.02.
            serverLevel.m_8767_(ParticleTypes.f_123746_,
                    entity.m_20185_() + offsetX,
                    entity.m_20186_() + 0.2 + Math.random() * 0.5,
                    entity.m_20189_() + offsetZ,
                    1, 0, -0.02, 0, 0);
         }
      }

      if (ENABLE_SOUNDS && entity.f_19797_ % 40 == 0) {
         // Example: a bonus of 0.08 gives pitch 1.16, and an undead bonus of -0.07 gives 0.94.
         float pitch = isPositive ? 1.0F + (float)Math.abs(bonus) * 2 : 0.8F + (float)Math.abs(bonus) * 2;
         serverLevel.m_6263_(null,
                 entity.m_20185_(),
                 entity.m_20186_(),
                 entity.m_20189_(),
                 isPositive ? SoundEvents.f_11737_ : SoundEvents.f_12404_,
                 SoundSource.PLAYERS, 0.3F, pitch);
      }
   }

   /**
    * Levels outside 1 to 5 fall back to the decimal number, though execute never passes them
    * because of its cap.
    */
   private static String getRomanLevel(int level) {
      return switch (level) {
         case 1 -> "I";
         case 2 -> "II";
         case 3 -> "III";
         case 4 -> "IV";
         case 5 -> "V";
         default -> String.valueOf(level);
      };
   }

   /**
    * Builds the text from the stored maps, not from the entity's current gear; a non-living entity
    * and an entity with no stored level each get their own fixed text.
    */
   public static String getSpeedStatus(Entity entity) {
      if (entity == null || !(entity instanceof LivingEntity living)) {
         return "\u65e0\u6570\u636e";
      }

      UUID id = entity.m_20148_();
      int level = CURRENT_LEVEL.getOrDefault(id, 0);
      double bonus = CURRENT_SPEED_BONUS.getOrDefault(id, 0.0);
      boolean isUndead = IS_UNDEAD.getOrDefault(id, false);

      if (level <= 0) return "\u00a77\u672a\u6fc0\u6d3b";

      String type = isUndead ? "\u00a7c\u4ea1\u7075" : "\u00a7a\u6d3b\u4f53";
      String bonusStr = bonus > 0 ? "\u00a7b+" : "\u00a77";
      // The percent is relative to 0.1: a bonus of 0.08 gives 80 and an undead bonus of -0.07
      // gives 70.
      double percent = Math.abs(bonus / 0.1) * 100;

      return String.format("\u00a77\u7b49\u7ea7: \u00a7e%s \u00a77| %s \u00a77| \u901f\u5ea6: %s%.0f%%",
              getRomanLevel(level), type, bonusStr, percent);
   }

   /**
    * The world and coordinates are ignored; only a non-null entity is forwarded.
    */
   public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) { if (entity != null) {
      execute(entity);
   }}
}
