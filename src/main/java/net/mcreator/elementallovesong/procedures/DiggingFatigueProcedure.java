/*
 * Implements a mining-slowdown enchantment that is read only from the main-hand item and capped at
 * level 5. onBreakSpeed scales the break speed by SPEED_MULT[level]. onPlayerTick, on the server,
 * keeps a PlayerData for each enchanted player to send level warnings and spawn particles every 20
 * ticks. onBlockBreak, from level 3 upward, randomly damages the player. PLAYER_DATA entries are
 * removed when the enchantment is gone, on logout and on respawn; their triggerCount feeds
 * getTriggerCount and getPlayerStatus, and all text comes from a three-language table.
 */
package net.mcreator.elementallovesong.procedures;

import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.RegistryObject;

@Mod.EventBusSubscriber(modid = "elementallovesong")
public class DiggingFatigueProcedure {
   // ===================== 配置 =====================
   private static final class Config {
      /**
       * Indexed directly by enchantment level. Index 0 is never read because level 0 returns
       * early, and the MAX_LEVEL cap keeps the index at 5 or below. Level 3 gives 0.3, so an
       * original speed of 10 becomes 3.
       */
      static final float[] SPEED_MULT = new float[]{1.0F, 0.5F, 0.3F, 0.15F, 0.08F, 0.04F};
      static final int MAX_LEVEL = 5;
      static final float BACKLASH_CHANCE_PER_LEVEL = 0.03F;
      static final int WARN_INTERVAL_TICKS = 600;
   }

   // ===================== 缓存 =====================
   private static final RegistryObject<Enchantment> DIGGING_FATIGUE_REG = ElementallovesongModEnchantments.DIGGING_FATIGUE;
   /**
    * Holds one PlayerData per enchanted player UUID, created lazily in onPlayerTick.
    */
   private static final Map<UUID, DiggingFatigueProcedure.PlayerData> PLAYER_DATA = new ConcurrentHashMap<>();
   private static final Random RANDOM = new Random();

   /**
    * Entries are discarded rather than reset when the player loses the enchantment, logs out or
    * respawns, so a returning player starts with triggerCount at zero.
    */
   private static class PlayerData {
      int triggerCount = 0;
      long lastWarnTick = 0L;
      boolean hasWarned = false;
      int lastEnchantLevel = 0;

      void reset() {
         this.triggerCount = 0;
         this.lastWarnTick = 0L;
         this.hasWarned = false;
         this.lastEnchantLevel = 0;
      }
   }

   // ===================== 多语言 =====================
   private static final Map<String, Map<String, String>> MESSAGES = new HashMap<>();

   static {
      Map<String, String> zh = new HashMap<>();
      // The warning key is built as "warning_" + level, so each level from 1 to 5 needs an entry
      // here; any other number would print the raw key.
      zh.put("warning_1", "§7✦ 你感觉挖掘变得吃力... (-50%速度)");
      zh.put("warning_2", "§e✦ 挖掘疲劳越来越严重！(-65%速度)");
      zh.put("warning_3", "§6✦ 你的双臂像灌了铅一样沉重！(-75%速度)");
      zh.put("warning_4", "§c✦ 挖掘几乎变得不可能！(-82%速度)");
      zh.put("warning_5", "§c✦ 你被极度挖掘疲劳诅咒！(-85%速度)");
      zh.put("backlash", "§c✦ 挖掘疲劳反噬！你受到了伤害！");
      zh.put("status_title", "§8§l═══ §6⛏§8§l 挖掘疲劳 §6⛏§8§l ═══");
      zh.put("status_level", "§7等级: §e%s");
      // %.0f%% prints the rounded percentage followed by a literal percent sign, so 30.0 is shown
      // as "30%".
      zh.put("status_speed", "§7挖掘速度: §e%.0f%%");
      zh.put("status_triggers", "§7触发次数: §e%d");
      zh.put("status_status", "§7状态: %s");
      zh.put("status_active", "§c已激活(疲劳)");
      zh.put("status_inactive", "§a未激活");
      zh.put("status_no_enchant", "§7未装备挖掘疲劳附魔");
      MESSAGES.put("zh_cn", zh);
      Map<String, String> en = new HashMap<>();
      en.put("warning_1", "§7✦ Mining feels harder... (-50%speed)");
      en.put("warning_2", "§e✦ Digging fatigue is getting worse! (-65%speed)");
      en.put("warning_3", "§6✦ Your arms feel like lead! (-75%speed)");
      en.put("warning_4", "§c✦ Mining is almost impossible! (-82%speed)");
      en.put("warning_5", "§c✦ You are cursed with extreme digging fatigue! (-85%speed)");
      en.put("backlash", "§c✦ Digging fatigue backlash! You took damage!");
      en.put("status_title", "§8§l═══ §6⛏§8§l Digging Fatigue §6⛏§8§l ═══");
      en.put("status_level", "§7Level: §e%s");
      en.put("status_speed", "§7Mining Speed: §e%.0f%%");
      en.put("status_triggers", "§7Triggers: §e%d");
      en.put("status_status", "§7Status: %s");
      en.put("status_active", "§cActive (Fatigued)");
      en.put("status_inactive", "§aInactive");
      en.put("status_no_enchant", "§7No Digging Fatigue enchantment equipped");
      MESSAGES.put("en_us", en);
      Map<String, String> ancient = new HashMap<>();
      ancient.put("warning_1", "§7✦ 掘之难... (-50%速)");
      ancient.put("warning_2", "§e✦ 掘疲愈重！(-65%速)");
      ancient.put("warning_3", "§6✦ 双臂如灌铅！(-75%速)");
      ancient.put("warning_4", "§c✦ 掘之几不能！(-82%速)");
      ancient.put("warning_5", "§c✦ 极掘疲咒缠身！(-85%速)");
      ancient.put("backlash", "§c✦ 掘疲反噬！汝伤！");
      ancient.put("status_title", "§8§l═══ §6⛏§8§l 掘疲 §6⛏§8§l ═══");
      ancient.put("status_level", "§7等级: §e%s");
      ancient.put("status_speed", "§7掘速: §e%.0f%%");
      ancient.put("status_triggers", "§7触发数: §e%d");
      ancient.put("status_status", "§7状态: %s");
      ancient.put("status_active", "§c已启(疲)");
      ancient.put("status_inactive", "§a未启");
      ancient.put("status_no_enchant", "§7未装掘疲咒");
      MESSAGES.put("zh_ancient", ancient);
   }

   private static String getLanguage() {
      try {
         // Uses the same mapping as the deflect procedure: codes starting with zh_ancient go to
         // the ancient table, other zh codes to zh_cn, and everything else, including a thrown
         // exception, to en_us.
         String lang = Language.m_128107_().m_118919_("language.code", "en_us");
         if (lang.startsWith("zh_ancient")) {
            return "zh_ancient";
         } else {
            return !lang.startsWith("zh") ? "en_us" : "zh_cn";
         }
      } catch (Exception e) {
         return "en_us";
      }
   }

   private static String getMessage(String key, Object... args) {
      Map<String, String> msgs = MESSAGES.get(getLanguage());
      if (msgs == null) {
         msgs = MESSAGES.get("en_us");
      }

      // msgs is null only if en_us has no entry, which the static block always adds; in that case
      // the key itself is returned.
      if (msgs == null) {
         return key;
      } else {
         String template = msgs.getOrDefault(key, key);
         // Formatting is skipped when no arguments are given, so warning templates such as
         // "(-50%speed)" come back intact; formatting them would read "%s" with no argument and
         // throw.
         if (args != null && args.length > 0) {
            try {
               return String.format(template, args);
            } catch (IllegalFormatException e) {
               return template;
            }
         } else {
            return template;
         }
      }
   }

   private static void sendMessage(Entity entity, String key, Object... args) {
      if (entity instanceof Player player) {
          player.m_5661_(Component.m_237113_(getMessage(key, args)), true);
      }


   }

   // ===================== 辅助方法 =====================
   // 主手物品上的附魔等级，最高取 5
   private static int getEnchantLevel(LivingEntity entity) {
      // Only the main hand is read. The level is capped at MAX_LEVEL, so an item with level 7
      // counts as 5 and still indexes SPEED_MULT within bounds.
      if (DIGGING_FATIGUE_REG != null && DIGGING_FATIGUE_REG.isPresent()) {
         Enchantment enchantment = DIGGING_FATIGUE_REG.get();
         if (enchantment == null) {
            return 0;
         } else {
            ItemStack mainHand = entity.m_21205_();
            if (mainHand.m_41619_()) {
               return 0;
            } else {
               int level = EnchantmentHelper.m_44843_(enchantment, mainHand);
               return Math.min(level, Config.MAX_LEVEL);
            }
         }
      } else {
         return 0;
      }
   }



   @SubscribeEvent(
      priority = EventPriority.LOWEST
   )
   public static void onBreakSpeed(net.minecraftforge.event.entity.player.PlayerEvent.BreakSpeed event) {
      net.minecraft.world.entity.player.Player player = event.getEntity();
      if (player == null) {
         return;
      }
      else {
         int level = getEnchantLevel(player);
         if (level <= 0) {
            return;
         }
         else {
            float mult = Config.SPEED_MULT[level];
            // Multiplies the original speed rather than any new speed set by earlier listeners;
            // because this listener runs at LOWEST priority, its value replaces theirs.
            float newSpeed = event.getOriginalSpeed() * mult;
            // The 0.01 floor keeps breaking possible: an original speed of 0.1 at level 5 gives
            // 0.004, which is raised to 0.01.
            if (newSpeed < 0.01F) {
               newSpeed = 0.01F;
            }
            event.setNewSpeed(newSpeed);
         }
      }
   }

   @SubscribeEvent
   public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
      if (event.phase != TickEvent.Phase.END) {
          return;
      }
      if (event.player != null && !event.player.m_9236_().m_5776_()) {
         Player player = event.player;
         int enchantLevel = getEnchantLevel(player);
         if (enchantLevel <= 0) {
             // Removing the entry when the enchantment is gone means re-equipping starts
             // triggerCount at zero again and sends a warning straight away.
             PLAYER_DATA.remove(player.m_20148_());
            return;
         }

         DiggingFatigueProcedure.PlayerData data = PLAYER_DATA.computeIfAbsent(player.m_20148_(), k -> new DiggingFatigueProcedure.PlayerData());
         // currentTick is the player's f_19797_ counter, the same value used for the 20-tick
         // particle timing below, not the level time.
         long currentTick = player.f_19797_;
         // A warning fires when the level changes (including the first tick, since
         // lastEnchantLevel starts at 0) or after more than 600 ticks, about 30 seconds at 20
         // ticks per second.
         if (data.lastEnchantLevel != enchantLevel || currentTick - data.lastWarnTick > Config.WARN_INTERVAL_TICKS) {
            String key = "warning_" + enchantLevel;
            sendMessage(player, key);
            data.lastWarnTick = currentTick;
            // triggerCount counts warnings sent, not blocks broken or slowed.
            ++data.triggerCount;
            data.hasWarned = true;
            data.lastEnchantLevel = enchantLevel;
         }

         // Runs on every 20th value of the player counter and spawns 2 + level particles, for
         // example 7 at level 5.
         if (player.f_19797_ % 20 == 0 && player.m_9236_() instanceof ServerLevel serverLevel) {
             spawnFatigueParticles(serverLevel, player, enchantLevel);
         }

      }
   }

   @SubscribeEvent(
      priority = EventPriority.NORMAL
   )
   public static void onBlockBreak(BlockEvent.BreakEvent event) {
      // Cancelled breaks and client-side levels are ignored, so backlash applies only to breaks
      // that are actually processed on the server.
      if (event.isCanceled()) {
         return;
      }
      if (event.getLevel().m_5776_()) {
         return;
      }
      Player player = event.getPlayer();
      int enchantLevel = getEnchantLevel(player);
      // Levels 1 and 2 never trigger backlash.
      if (enchantLevel < 3) {
         return;
      }
      else {
         // Chance grows 3% per level above 2: level 3 gives 3%, level 5 gives 9%. Damage is 0.5 +
         // (level - 2) * 0.5, so level 3 deals 1.0 and level 5 deals 2.0.
         float backlashChance = (enchantLevel - 2) * Config.BACKLASH_CHANCE_PER_LEVEL;
         if (RANDOM.nextFloat() < backlashChance) {
            player.m_6469_(player.m_269291_().m_269425_(), 0.5F + (enchantLevel - 2) * 0.5F);
            sendMessage(player, "backlash");
            if (player.m_9236_() instanceof ServerLevel sl) {
                spawnBacklashParticles(sl, player);
            }
         }
      }
   }

   private static void spawnFatigueParticles(ServerLevel level, Player player, int enchantLevel) {
      int count = 2 + enchantLevel;

      for(int i = 0; i < count; ++i) {
         // Particles are placed within ±0.5 blocks of the player horizontally and 0.3 to 0.8
         // blocks above the player's y.
         double x = player.m_20185_() + (RANDOM.nextDouble() - 0.5) * 1.0;
         double y = player.m_20186_() + 0.3 + RANDOM.nextDouble() * 0.5;
         double z = player.m_20189_() + (RANDOM.nextDouble() - 0.5) * 1.0;
         // The values named red, green and blue, each drawn from a 0.2-wide range, are passed in
         // the three offset arguments of the particle call, with 0.5 as the last argument.
         float red = 0.4F + RANDOM.nextFloat() * 0.2F;
         float green = 0.3F + RANDOM.nextFloat() * 0.2F;
         float blue = 0.1F + RANDOM.nextFloat() * 0.2F;
         level.m_8767_(ParticleTypes.f_123811_, x, y, z, 1, red, green, blue, 0.5);
      }

   }

   private static void spawnBacklashParticles(ServerLevel level, LivingEntity entity) {
      for(int i = 0; i < 10; ++i) {
         // Ten particles are spread within ±0.75 blocks horizontally and up to 1.5 blocks above
         // the entity.
         double x = entity.m_20185_() + (RANDOM.nextDouble() - 0.5) * 1.5;
         double y = entity.m_20186_() + RANDOM.nextDouble() * 1.5;
         double z = entity.m_20189_() + (RANDOM.nextDouble() - 0.5) * 1.5;
         level.m_8767_(ParticleTypes.f_123798_, x, y, z, 1, 0.1, 0.1, 0.1, 0.5);
      }

   }

   @SubscribeEvent
   public static void onPlayerLogout(net.minecraftforge.event.entity.player.PlayerEvent.PlayerLoggedOutEvent event) {
      if (event.getEntity() != null) {
          // Logout removes the entry, so triggerCount does not carry over to the next session.
          PLAYER_DATA.remove(event.getEntity().m_20148_());
      }

   }

   @SubscribeEvent
   public static void onPlayerRespawn(net.minecraftforge.event.entity.player.PlayerEvent.PlayerRespawnEvent event) {
      net.minecraft.world.entity.player.Player p = event.getEntity();
       // Respawning also removes the entry, so the next enchanted tick warns again and counts from
       // one.
       PLAYER_DATA.remove(p.m_20148_());

   }

   // ===================== Public API =====================
   public static void execute(Entity entity) {
   }
   public static boolean hasEnchant(Entity entity) {
      // Returns false for non-living entities and for a level of zero.
      return entity instanceof LivingEntity living && getEnchantLevel(living) > 0;
   }
   public static int getCurrentLevel(Entity entity) {
      return entity instanceof LivingEntity living ? getEnchantLevel(living) : 0;
   }
   public static int getTriggerCount(Entity entity) {
      // Returns 0 for a null entity or when no PlayerData exists, for example before the first
      // enchanted tick.
      if (entity == null) {
          return 0;
      }
      else {
         DiggingFatigueProcedure.PlayerData data = PLAYER_DATA.get(entity.m_20148_());
         return data != null ? data.triggerCount : 0;
      }
   }

   public static String getPlayerStatus(Player player) {
      if (player == null) {
          return "无数据";
      }
      else {
         int level = getEnchantLevel(player);
         if (level <= 0) {
             return "§7" + getMessage("status_no_enchant");
         }
         else {
            DiggingFatigueProcedure.PlayerData data = PLAYER_DATA.get(player.m_20148_());
            int triggers = data != null ? data.triggerCount : 0;
            // SPEED_MULT as a percentage: level 2 gives 50.0, which status_speed prints as "50%".
            float speedPercent = Config.SPEED_MULT[level] * 100.0F;
            // Only level 3 and above is reported as active, which is the same level at which
            // onBlockBreak starts applying backlash.
            String status = level >= 3 ? getMessage("status_active") : getMessage("status_inactive");
            String s;
            switch (level) {
               case 1:
                  s = "I";
                  break;
               case 2:
                  s = "II";
                  break;
               case 3:
                  s = "III";
                  break;
               case 4:
                  s = "IV";
                  break;
               case 5:
                  s = "V";
                  break;
               default:
                  s = String.valueOf(level);
            }

            String roman = s;
            // Joins five localised lines with newlines: title, Roman-numeral level, speed
            // percentage, trigger count and status.
            return getMessage("status_title") + "\n" + getMessage("status_level", roman) + "\n" + getMessage("status_speed", speedPercent) + "\n" + getMessage("status_triggers", triggers) + "\n" + getMessage("status_status", status);
         }
      }
   }


}
