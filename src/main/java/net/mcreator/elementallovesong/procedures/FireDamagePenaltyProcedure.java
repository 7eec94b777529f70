/*
 * Adds extra damage to a player who is hurt while wearing armor with the FIRE_DAMAGE_PENALTY
 * enchantment, and keeps per-player state for messages and totals. onLivingHurt sums the
 * enchantment level over the four armor slots, capped at Config.MAX_LEVEL, and multiplies it by
 * DAMAGE_PER_LEVEL. It raises the result for four listed damage types and hands it to
 * applyFireDamage, which adds it to the event amount, spawns particles, plays a sound and adds to
 * a running total. PLAYER_DATA, keyed by UUID, is shared by the hurt, equipment-change and logout
 * handlers and the public query methods, while PROCESSING_ENTITIES marks a player while their
 * extra damage is being applied. Message text comes from MESSAGES, chosen by the language code
 * that getLanguage reads.
 */
package net.mcreator.elementallovesong.procedures;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.RegistryObject;

@Mod.EventBusSubscriber(modid = "elementallovesong")
public class FireDamagePenaltyProcedure {

   // Configuration constants
   private static final class Config {
      /**
       * Cap on the level summed across all four armor pieces; for example pieces at III, II and II
       * sum to 7 and are treated as 6.
       */
      static final int MAX_LEVEL = 6;
      /**
       * Extra damage per level: level 2 gives 3.0 and the cap of 6 gives 9.0, before the 1.5
       * multiplier for the listed damage types.
       */
      static final float DAMAGE_PER_LEVEL = 1.5F;
      /**
       * Flame particles per application; the smoke loop uses its own fixed count of 5.
       */
      static final int PARTICLE_COUNT = 10;
      static final float SOUND_VOLUME = 0.4F;
      /**
       * Pitch is drawn uniformly from SOUND_PITCH_MIN up to SOUND_PITCH_MAX, so from 0.8 to just
       * under 1.2.
       */
      static final float SOUND_PITCH_MIN = 0.8F;
      static final float SOUND_PITCH_MAX = 1.2F;
   }

   // Enchantment instance
   private static final RegistryObject<Enchantment> FIRE_DAMAGE_PENALTY_ENCHANT =
           ElementallovesongModEnchantments.FIRE_DAMAGE_PENALTY;

   // Armor slots
   private static final List<EquipmentSlot> ARMOR_SLOTS = Arrays.asList(
           EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET
   );

   // Player data storage
   private static class PlayerData {
      /**
       * Records whether the activation message was sent; onEquipmentChange clears it while the
       * player is still enchanted, so the next hit sends the message again.
       */
      boolean hasWarned = false;
      int currentLevel = 0;
      /**
       * Each application is truncated to int before it is added here, so 1.5 adds 1 and 4.5 adds
       * 4.
       */
      int totalDamageDealt = 0;

      /**
       * Called when no enchanted armor remains, which also zeroes the total reported by
       * getTotalDamageDealt.
       */
      void reset() {
         this.hasWarned = false;
         this.currentLevel = 0;
         this.totalDamageDealt = 0;
      }
   }

   /**
    * Entries are created lazily by getPlayerData and removed on logout or by resetPlayerData, so
    * the query methods must handle a missing entry.
    */
   private static final Map<UUID, PlayerData> PLAYER_DATA = new ConcurrentHashMap<>();
   private static final Random RANDOM = new Random();

   // Recursion protection set
   private static final Set<UUID> PROCESSING_ENTITIES = Collections.newSetFromMap(new ConcurrentHashMap<>());

   // Localized text map
   private static final Map<String, Map<String, String>> MESSAGES = new HashMap<>();

   static {
      // Each of the three tables holds the same eleven keys; getMessage fills the %.1f and %d
      // placeholders, so the argument passed for a key must match its placeholder type.
      Map<String, String> zh = new HashMap<>();
      zh.put("activated", "§c✦ 火焰伤害惩罚附魔已激活！承受伤害时将附加火焰灼烧！");
      zh.put("damage", "§c✦ 火焰伤害惩罚！额外受到 §e+%.1f §c点火焰伤害！");
      zh.put("deactivated", "§7✦ 火焰伤害惩罚附魔已失效");
      zh.put("status_title", "§8§l═══ §c🔥§8§l 火焰伤害惩罚 §c🔥§8§l ═══");
      zh.put("status_level", "§7等级: §e%s");
      zh.put("status_damage", "§7额外伤害: §e+%.1f§7点");
      zh.put("status_total", "§7总额外伤害: §e%d§7点");
      zh.put("status_status", "§7状态: %s");
      zh.put("status_active", "§a已激活");
      zh.put("status_inactive", "§c未激活");
      zh.put("status_no_enchant", "§7未装备火焰伤害惩罚附魔");
      MESSAGES.put("zh_cn", zh);

      Map<String, String> en = new HashMap<>();
      en.put("activated", "§c✦ Fire Damage Penalty activated! Taking damage will add fire burn!");
      en.put("damage", "§c✦ Fire Damage Penalty! §e+%.1f §cextra fire damage!");
      en.put("deactivated", "§7✦ Fire Damage Penalty deactivated");
      en.put("status_title", "§8§l═══ §c🔥§8§l Fire Damage Penalty §c🔥§8§l ═══");
      en.put("status_level", "§7Level: §e%s");
      en.put("status_damage", "§7Extra Damage: §e+%.1f");
      en.put("status_total", "§7Total Extra Damage: §e%d");
      en.put("status_status", "§7Status: %s");
      en.put("status_active", "§aActive");
      en.put("status_inactive", "§cInactive");
      en.put("status_no_enchant", "§7No Fire Damage Penalty enchantment equipped");
      MESSAGES.put("en_us", en);

      Map<String, String> ancient = new HashMap<>();
      ancient.put("activated", "§c✦ 火焰伤罚咒已启！受伤时将附加火焰灼烧！");
      ancient.put("damage", "§c✦ 火焰伤罚！额外受 §e+%.1f §c点火伤！");
      ancient.put("deactivated", "§7✦ 火焰伤罚咒已失");
      ancient.put("status_title", "§8§l═══ §c🔥§8§l 火焰伤罚咒 §c🔥§8§l ═══");
      ancient.put("status_level", "§7等级: §e%s");
      ancient.put("status_damage", "§7额外伤: §e+%.1f§7点");
      ancient.put("status_total", "§7总额外伤: §e%d§7点");
      ancient.put("status_status", "§7状态: %s");
      ancient.put("status_active", "§a已启");
      ancient.put("status_inactive", "§c未启");
      ancient.put("status_no_enchant", "§7未装火焰伤罚咒");
      MESSAGES.put("zh_ancient", ancient);
   }

   // Get current language
   private static String getLanguage() {
      try {
         // Reads "language.code" with "en_us" as the default, and any exception also yields
         // "en_us", so every return is one of the three MESSAGES keys.
         String lang = Language.m_128107_().m_118919_("language.code", "en_us");
         
         // Check古言选项 first (support multiple possible identifiers)
         if (lang.equals("zh_ancient") || lang.startsWith("zh_ancient")) {
            return "zh_ancient";
         }
         
         // Then check normal Chinese
         if (lang.startsWith("zh")) {
            return "zh_cn";
         }
         
         return "en_us";
      } catch (Exception e) {
         return "en_us";
      }
   }

   // Get message
   private static String getMessage(String key, Object... args) {
      String lang = getLanguage();
      // An unknown language falls back to the English table, and a key missing from that table
      // comes back as the key text itself.
      Map<String, String> msgs = MESSAGES.getOrDefault(lang, MESSAGES.get("en_us"));
      String template = msgs.getOrDefault(key, key);

      try {
         // If the template and the arguments don't fit together, the unformatted template is
         // returned instead of throwing.
         return String.format(template, args);
      } catch (Exception e) {
         return template;
      }
   }

   // Send action bar message
   private static void sendMessage(Entity entity, String key, Object... args) {
      // Entities that are not players are skipped without any message.
      if (entity instanceof Player player) {
         player.m_5661_(Component.m_237113_(getMessage(key, args)), true);
      }
   }

   // Send system message
   private static void sendSystemMessage(Player player, String key, Object... args) {
      // Sent only when the player is non-null and the level's m_5776_ check is false, the same
      // guard the event handlers use.
      if (player != null && !player.m_9236_().m_5776_()) {
         player.m_213846_(Component.m_237113_(getMessage(key, args)));
      }
   }

   // Get player data
   private static PlayerData getPlayerData(Player player) {
      // Creates an empty PlayerData on first use, so calling this from a handler registers the
      // player in PLAYER_DATA.
      return PLAYER_DATA.computeIfAbsent(player.m_20148_(), k -> new PlayerData());
   }

   // Get fire penalty enchantment level
   private static int getFirePenaltyLevel(LivingEntity entity) {
      // A null entity or an absent registry object gives 0, so callers treat an unregistered
      // enchantment like no enchantment.
      if (entity == null) return 0;

      if (FIRE_DAMAGE_PENALTY_ENCHANT == null || !FIRE_DAMAGE_PENALTY_ENCHANT.isPresent()) {
         return 0;
      }

      Enchantment enchantment = FIRE_DAMAGE_PENALTY_ENCHANT.get();
      if (enchantment == null) return 0;

      int totalLevel = 0;

      // A slot without the enchantment contributes 0 to the sum.
      for (EquipmentSlot slot : ARMOR_SLOTS) {
         ItemStack armor = entity.m_6844_(slot);
         int level = EnchantmentHelper.m_44843_(enchantment, armor);
         totalLevel += level;
      }

      return Math.min(totalLevel, Config.MAX_LEVEL);
   }

   // Check if enchanted
   private static boolean hasFirePenaltyEnchant(LivingEntity entity) {
      return getFirePenaltyLevel(entity) > 0;
   }

   // Get Roman numeral
   private static String getRomanLevel(int level) {
      // Its only caller, getPlayerStatus, passes 1 to 6, so the numeric default is not reached
      // from this class.
      return switch (level) {
         case 1 -> "I";
         case 2 -> "II";
         case 3 -> "III";
         case 4 -> "IV";
         case 5 -> "V";
         case 6 -> "VI";
         default -> String.valueOf(level);
      };
   }

   // 施加火焰伤害（防止递归）
   private static void applyFireDamage(LivingHurtEvent event, Player player, float extraDamage) {
      // Null players and zero or negative amounts do nothing.
      if (player == null || extraDamage <= 0) return;

      UUID playerId = player.m_20148_();

      // 防止递归：如果正在处理这个玩家，直接返回
      if (PROCESSING_ENTITIES.contains(playerId)) {
         return;
      }

      // The id stays in the set for the whole application and is removed in finally, so an
      // exception part-way still clears it; onLivingHurt checks the same set and skips any hurt
      // event raised for this player in the meantime.
      PROCESSING_ENTITIES.add(playerId);

      // The amount is added to the current event, so the extra damage arrives as part of the same
      // hit rather than as a second one.
      try {
         // 加到本次伤害上
         event.setAmount(event.getAmount() + extraDamage);

         // 生成粒子效果
         if (player.m_9236_() instanceof ServerLevel serverLevel) {
            spawnFireParticles(serverLevel, player);
         }

         // 播放音效
         player.m_9236_().m_5594_(null, player.m_20183_(),
                 SoundEvents.f_11937_,
                 SoundSource.PLAYERS,
                 Config.SOUND_VOLUME,
                 Config.SOUND_PITCH_MIN + RANDOM.nextFloat() * (Config.SOUND_PITCH_MAX - Config.SOUND_PITCH_MIN));

         // 记录总伤害
         PlayerData data = getPlayerData(player);
         data.totalDamageDealt += (int)extraDamage;

         // 发送消息
         sendMessage(player, "damage", extraDamage);

      } finally {
         // 从处理集合中移除
         PROCESSING_ENTITIES.remove(playerId);
      }
   }

   // 生成火焰粒子
   private static void spawnFireParticles(ServerLevel level, Player player) {
      // A fresh Random per call, separate from the shared RANDOM used for the sound pitch.
      Random rand = new Random();
      int count = Config.PARTICLE_COUNT;

      double x = player.m_20185_();
      double y = player.m_20186_();
      double z = player.m_20189_();

      // 火焰粒子
      for (int i = 0; i < count; i++) {
         // Flames land within ±0.5 blocks of the player horizontally and 0.5 to 1.5 blocks above
         // their y.
         double particleX = x + (rand.nextDouble() - 0.5) * 1.0;
         double particleY = y + 0.5 + rand.nextDouble() * 1.0;
         double particleZ = z + (rand.nextDouble() - 0.5) * 1.0;

         float red = 0.8f + rand.nextFloat() * 0.2f;
         float green = 0.2f + rand.nextFloat() * 0.3f;
         float blue = 0.0f + rand.nextFloat() * 0.1f;

         level.m_8767_(
                 net.minecraft.core.particles.ParticleTypes.f_123811_,
                 particleX, particleY, particleZ, 1,
                 red, green, blue,
                 0.6f
         );
      }

      // 烟雾粒子
      for (int i = 0; i < 5; i++) {
         // Smoke stays tighter, within ±0.25 horizontally and 0.5 to 1.0 above.
         double smokeX = x + (rand.nextDouble() - 0.5) * 0.5;
         double smokeY = y + 0.5 + rand.nextDouble() * 0.5;
         double smokeZ = z + (rand.nextDouble() - 0.5) * 0.5;

         level.m_8767_(
                 net.minecraft.core.particles.ParticleTypes.f_123744_,
                 smokeX, smokeY, smokeZ, 1,
                 0, 0.1, 0, 0.01
         );
      }
   }

   // Event: Entity hurt
   @SubscribeEvent
   public static void onLivingHurt(LivingHurtEvent event) {
      // The catch at the end ignores every exception, so a failure part-way leaves the event
      // amount as it stood at that point.
      try {
         if (event == null) return;
         if (event.getEntity() == null) return;

         // 客户端不处理
         if (event.getEntity().m_9236_().m_5776_()) return;

         LivingEntity target = event.getEntity();
         // Only players are affected; other living entities keep their damage unchanged.
         if (!(target instanceof Player player)) return;

         UUID playerId = player.m_20148_();

         // 防止递归
         if (PROCESSING_ENTITIES.contains(playerId)) {
            return;
         }

         int level = getFirePenaltyLevel(player);
         // Players without the enchantment return before any PlayerData is created for them.
         if (level <= 0) return;

         PlayerData data = getPlayerData(player);

         // 首次激活消息
         if (!data.hasWarned) {
            sendSystemMessage(player, "activated");
            data.hasWarned = true;
            data.currentLevel = level;
         }

         // 计算额外伤害
         float extraDamage = level * Config.DAMAGE_PER_LEVEL;

         // 如果是魔法或火焰伤害，增加伤害
         DamageSource source = event.getSource();
         // Any of the four listed damage types multiplies the extra damage by 1.5; at level 2, 3.0
         // becomes 4.5.
         if (source != null &&
                 (source.m_276093_(net.minecraft.world.damagesource.DamageTypes.f_268468_) ||
                         source.m_276093_(net.minecraft.world.damagesource.DamageTypes.f_268631_) ||
                         source.m_276093_(net.minecraft.world.damagesource.DamageTypes.f_268546_) ||
                         source.m_276093_(net.minecraft.world.damagesource.DamageTypes.f_268434_))) {
            extraDamage *= 1.5f;
         }

         // 攻击者着火时，对自身追加伤害
         if (source != null && source.m_7639_() instanceof LivingEntity attacker && attacker.m_6060_()) {
            // The bonus is half the already scaled amount and is applied before the main amount.
            // At level 2 with a listed type and a burning attacker, 2.25 and then 4.5 are added,
            // 6.75 in total, recorded as 2 + 4 = 6.
            float bonusDamage = extraDamage * 0.5f;
            if (bonusDamage > 0) {
               // 使用安全的方式施加火焰伤害
               applyFireDamage(event, player, bonusDamage);
            }
         }

         // 对自身施加火焰伤害
         if (extraDamage > 0) {
            // The two applications run one after the other, so the guard set by the first is
            // already cleared when the second starts.
            applyFireDamage(event, player, extraDamage);
         }

      } catch (Exception e) {
         // 静默处理异常，不输出日志
      }
   }

   // 事件：装备更换
   @SubscribeEvent
   public static void onEquipmentChange(net.minecraftforge.event.entity.living.LivingEquipmentChangeEvent event) {
      // The handler does not look at which slot changed; it recomputes the armor level on every
      // equipment change.
      if (event.getEntity() instanceof Player player) {
         if (player.m_9236_().m_5776_()) return;

         int level = getFirePenaltyLevel(player);

         UUID playerId = player.m_20148_();
         PlayerData data = getPlayerData(player);

         if (level > 0) {
            // While still enchanted, hasWarned is cleared so the activation message is sent again
            // on the next hit, even if the level did not change.
            data.hasWarned = false;
            data.currentLevel = level;
         } else {
            // The deactivation message is sent only if an activation message went out since the
            // last reset.
            if (data.hasWarned) {
               sendSystemMessage(player, "deactivated");
            }
            // Clears totalDamageDealt as well, so removing the armor loses the running total.
            data.reset();
         }
      }
   }

   // 玩家登出时清理数据
   @SubscribeEvent
   public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
      if (event.getEntity() != null) {
         UUID uuid = event.getEntity().m_20148_();
         // Removing both entries means a returning player starts with a zero total and gets the
         // activation message again.
         PLAYER_DATA.remove(uuid);
         PROCESSING_ENTITIES.remove(uuid);
      }
   }

   // Public API methods
   public static boolean hasEnchant(Entity entity) {
      // The public queries recompute the level from the current armor on each call; only
      // getTotalDamageDealt reads stored state.
      return entity instanceof LivingEntity living && hasFirePenaltyEnchant(living);
   }

   public static int getCurrentLevel(Entity entity) {
      return entity instanceof LivingEntity living ? getFirePenaltyLevel(living) : 0;
   }

   public static float getExtraDamage(Entity entity) {
      int level = getCurrentLevel(entity);
      // Uses the same base formula as the hurt handler, without the 1.5 type multiplier or the
      // burning-attacker bonus.
      return level > 0 ? level * Config.DAMAGE_PER_LEVEL : 0;
   }

   public static int getTotalDamageDealt(Entity entity) {
      if (entity == null) return 0;
      // Returns 0 for any entity without an entry, including non-players and players who logged
      // out or were reset.
      PlayerData data = PLAYER_DATA.get(entity.m_20148_());
      return data != null ? data.totalDamageDealt : 0;
   }

   public static void resetPlayerData(Entity entity) {
      if (entity != null) {
         UUID uuid = entity.m_20148_();
         // Clears both the stored state and any recursion marker for this UUID.
         PLAYER_DATA.remove(uuid);
         PROCESSING_ENTITIES.remove(uuid);
      }
   }

   // Get player status
   public static String getPlayerStatus(Player player) {
      // A null player returns a fixed Chinese string, whatever getLanguage would pick.
      if (player == null) return "无数据";

      int level = getFirePenaltyLevel(player);
      if (level <= 0) {
         return "§7" + getMessage("status_no_enchant");
      }

      PlayerData data = PLAYER_DATA.get(player.m_20148_());
      // An enchanted player with no PlayerData yet, for example before any hit or equipment
      // change, is reported as having no enchantment.
      if (data == null) {
         return "§7" + getMessage("status_no_enchant");
      }

      float damage = level * Config.DAMAGE_PER_LEVEL;
      int total = data.totalDamageDealt;
      // Every inactive case has already returned, so this path always shows the active text and
      // never uses status_inactive.
      String status = getMessage("status_active");

      // Five lines joined by newlines: the title, the Roman level, the base damage per hit, the
      // running total and the status.
      return String.format(
              "%s\n%s\n%s\n%s\n%s",
              getMessage("status_title"),
              getMessage("status_level", getRomanLevel(level)),
              getMessage("status_damage", damage),
              getMessage("status_total", total),
              getMessage("status_status", status)
      );
   }

   public static void execute(Entity entity) {
   }
}
