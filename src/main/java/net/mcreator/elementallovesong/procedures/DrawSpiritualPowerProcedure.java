/*
 * Repairs an enchanted bow or crossbow when its holder hurts something with a qualifying ranged
 * hit, driven by Forge events. onLivingHurt filters the hit, looks up the enchantment level from
 * the main or off hand and applies a cooldown; performRepair then adjusts the weapon and plays
 * particles, a sound and a message. Per-UUID PlayerData in a concurrent map holds the last repair
 * tick, a running total and the one-time activation flag; equipment-change and logout handlers
 * reset or drop entries. Text comes from an in-memory table chosen by getLanguage, and public
 * static methods expose level, totals, a status summary and a direct execute entry point.
 */
package net.mcreator.elementallovesong.procedures;

import java.util.Arrays;
import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraftforge.event.entity.living.LivingEquipmentChangeEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.RegistryObject;

@Mod.EventBusSubscriber(modid = "elementallovesong")
public class DrawSpiritualPowerProcedure {
   // 配置属性
   private static final class Config {
      /**
       * Caps the level read from the stack, so a level 7 enchantment behaves exactly like level 5.
       */
      static final int MAX_LEVEL = 5;
      /**
       * A hit less than 3 ticks after the last recorded repair tick is skipped by onLivingHurt.
       */
      static final long COOLDOWN_TICKS = 3L;
      static final int PARTICLE_COUNT = 8;
      static final float REPAIR_SOUND_VOLUME = 0.3F;
      static final float REPAIR_SOUND_PITCH_MIN = 0.8F;
      static final float REPAIR_SOUND_PITCH_MAX = 1.2F;
      /**
       * MIN and MAX clamp calculateRepairAmount; with MAX_LEVEL 5 the result never goes above 8,
       * so the upper bound of 20 is not reached.
       */
      static final int MIN_REPAIR_AMOUNT = 1;
      static final int MAX_REPAIR_AMOUNT = 20;
      static final float REPAIR_FACTOR = 1.5F;
   }

   // 使用注册对象代替直接引用
   private static final RegistryObject<Enchantment> DRAW_SPIRITUAL_POWER_ENCHANT = ElementallovesongModEnchantments.DRAW_SPIRITUAL_POWER;
   
   // 装备槽位列表
   private static final List<EquipmentSlot> CHECKED_SLOTS = Arrays.asList(
      EquipmentSlot.MAINHAND,
      EquipmentSlot.OFFHAND
   );
   
   // 玩家数据缓存
   private static final Map<UUID, PlayerData> PLAYER_DATA = new ConcurrentHashMap<>();

   /**
    * Shared by performRepair for sound pitch; spawnRepairParticles makes its own Random on each
    * call instead.
    */
   private static final Random RANDOM = new Random();
   
   /**
    * Mutable per-entity state, keyed by UUID and changed in place by the event handlers and
    * execute.
    */
   private static class PlayerData {
      long lastRepairTick = 0;
      int totalRepaired = 0;
      int currentLevel = 0; // 当前激活的等级
      boolean hasWarned = false; // 是否已发送激活警告
      
      /**
       * After a reset the next qualifying hit sends the activation message again, and the cooldown
       * measures from tick 0.
       */
      void reset() {
         this.lastRepairTick = 0;
         this.totalRepaired = 0;
         this.currentLevel = 0;
         this.hasWarned = false;
      }
   }

   // 多语言消息
   private static final Map<String, Map<String, String>> MESSAGES = new HashMap<>();
   
   static {
      // 简体中文
      Map<String, String> zh = new HashMap<>();
      // All three language maps define the same thirteen keys, so a lookup only falls back to the
      // raw key when a caller passes an unknown one.
      zh.put("activated", "§b✦ 汲灵附魔已激活！弓箭射击可修复弓弩！");
      // %d is filled by performRepair with the int repair amount; passing any non-integer here
      // would make getMessage return the unformatted template.
      zh.put("repaired", "§a✦ 汲取灵力！修复了 §e%d §a点耐久！");
      zh.put("repair_effect", "§b✦ 汲灵！");
      zh.put("deactivated", "§7✦ 汲灵附魔已失效");
      zh.put("status_title", "§8§l═══ §b✨§8§l 汲灵 §b✨§8§l ═══");
      zh.put("status_level", "§7等级: §e%s");
      zh.put("status_repair_per_shot", "§7每次修复: §e%.1f§7点");
      zh.put("status_repaired", "§7已修复耐久: §e%d§7点");
      zh.put("status_status", "§7状态: %s");
      zh.put("status_active", "§a已激活");
      zh.put("status_inactive", "§c未激活");
      zh.put("status_no_enchant", "§7未装备汲灵附魔的弓/弩");
      zh.put("status_not_bow", "§c✦ 当前手持的不是弓或弩！");
      MESSAGES.put("zh_cn", zh);
      
      // 英语
      Map<String, String> en = new HashMap<>();
      en.put("activated", "§b✦ Draw Spiritual Power activated! Bow shots will repair your bow/crossbow!");
      en.put("repaired", "§a✦ Drained spiritual power! Repaired §e%d §adurability!");
      en.put("repair_effect", "§b✦ Spiritual Drain!");
      en.put("deactivated", "§7✦ Draw Spiritual Power deactivated");
      en.put("status_title", "§8§l═══ §b✨§8§l Draw Spiritual Power §b✨§8§l ═══");
      en.put("status_level", "§7Level: §e%s");
      en.put("status_repair_per_shot", "§7Repair per Shot: §e%.1f");
      en.put("status_repaired", "§7Durability Repaired: §e%d");
      en.put("status_status", "§7Status: %s");
      en.put("status_active", "§aActive");
      en.put("status_inactive", "§cInactive");
      en.put("status_no_enchant", "§7No Bow/Crossbow with Draw Spiritual Power equipped");
      en.put("status_not_bow", "§c✦ Current weapon is not a bow or crossbow!");
      MESSAGES.put("en_us", en);
      
      // 文言文
      Map<String, String> ancient = new HashMap<>();
      ancient.put("activated", "§b✦ 汲灵已启！射可修复弓弩！");
      ancient.put("repaired", "§a✦ 汲取灵力！修复 §e%d §a点耐久！");
      ancient.put("repair_effect", "§b✦ 汲灵！");
      ancient.put("deactivated", "§7✦ 汲灵已失");
      ancient.put("status_title", "§8§l═══ §b✨§8§l 汲灵 §b✨§8§l ═══");
      ancient.put("status_level", "§7等级: §e%s");
      ancient.put("status_repair_per_shot", "§7每射复: §e%.1f§7点");
      ancient.put("status_repaired", "§7已复耐久: §e%d§7点");
      ancient.put("status_status", "§7状态: %s");
      ancient.put("status_active", "§a已启");
      ancient.put("status_inactive", "§c未启");
      ancient.put("status_no_enchant", "§7未装汲灵弓弩");
      ancient.put("status_not_bow", "§c✦ 手持非弓弩！");
      MESSAGES.put("zh_ancient", ancient);
   }

   private static String getLanguage() {
      try {
         // The string under "language.code", defaulting to "en_us", picks the table; any exception
         // below yields English.
         String lang = Language.m_128107_().m_118919_("language.code", "en_us");
         // startsWith already covers the equals case; e.g. "zh_tw" falls to zh_cn and "fr_fr" to
         // en_us.
         if (lang.equals("zh_ancient") || lang.startsWith("zh_ancient")) return "zh_ancient";
         if (lang.startsWith("zh")) return "zh_cn";
         return "en_us";
      } catch (Exception e) {
         return "en_us";
      }
   }

   private static String getMessage(String key, Object... args) {
      String lang = getLanguage();
      // getLanguage only returns keys present in MESSAGES, so the en_us default is a second safety
      // net.
      Map<String, String> msgs = MESSAGES.getOrDefault(lang, MESSAGES.get("en_us"));
      String template = msgs.getOrDefault(key, key);
      
      // Formatting happens only when arguments are given, so templates with % codes are returned
      // raw otherwise; a type mismatch such as a String for %d throws an IllegalFormatException
      // subclass and the raw template is returned.
      if (args != null && args.length > 0) {
         try {
            return String.format(template, args);
         } catch (IllegalFormatException e) {
            return template;
         }
      }
      return template;
   }

   private static void sendMessage(Entity entity, String key, Object... args) {
      if (entity instanceof Player player) {
         // Entities that are not players receive nothing.
         player.m_5661_(Component.m_237113_(getMessage(key, args)), true);
      }
   }

   // 检查物品是否为弓或弩
 
   private static boolean isBowOrCrossbow(ItemStack stack) {
      // Stacks for which m_41619_ is true are rejected before the item type is checked.
      if (stack.m_41619_()) {
         return false;
      }
      return stack.m_41720_() instanceof BowItem || stack.m_41720_() instanceof CrossbowItem;
   }

   // 核心工具方法

   private static int getDrawSpiritualLevelOnBow(LivingEntity entity) {
      if (entity == null) {
         return 0;
      }
      
      // 检查附魔是否存在
      if (DRAW_SPIRITUAL_POWER_ENCHANT == null || !DRAW_SPIRITUAL_POWER_ENCHANT.isPresent()) {
         return 0;
      }
      
      // get() is reached only after isPresent, so an enchantment that is not registered yields
      // level 0 rather than an exception.
      Enchantment enchantment = DRAW_SPIRITUAL_POWER_ENCHANT.get();
      if (enchantment == null) {
         return 0;
      }
      
      // 检查所有装备槽位
      for (EquipmentSlot slot : CHECKED_SLOTS) {
         // Main hand is checked before offhand, and the first bow or crossbow with a positive
         // level wins; an unenchanted main-hand bow does not hide an enchanted one in the offhand.
         ItemStack stack = entity.m_6844_(slot);
         if (isBowOrCrossbow(stack)) {
            int level = EnchantmentHelper.m_44843_(enchantment, stack);
            if (level > 0) {
               return Math.min(level, Config.MAX_LEVEL);
            }
         }
      }
      
      return 0;
   }

   // 获取手持的弓或弩
   private static ItemStack getBowOrCrossbow(LivingEntity entity) {
      if (entity == null) {
         return ItemStack.f_41583_;
      }
      
      // 检查所有装备槽位
      for (EquipmentSlot slot : CHECKED_SLOTS) {
         // Returns the first bow or crossbow regardless of enchantment, so when both hands hold
         // one, the repaired stack may differ from the stack the level was read from.
         ItemStack stack = entity.m_6844_(slot);
         if (isBowOrCrossbow(stack)) {
            return stack;
         }
      }
      
      return ItemStack.f_41583_;
   }

   // 检查是否有汲灵附魔
   private static boolean hasDrawSpiritualEnchant(LivingEntity entity) {
      return getDrawSpiritualLevelOnBow(entity) > 0;
   }

   // 将等级转换为罗马数字
   private static String getRomanLevel(int level) {
      // Callers pass clamped levels of 1 to 5; anything else falls back to plain digits.
      return switch (level) {
         case 1 -> "I";
         case 2 -> "II";
         case 3 -> "III";
         case 4 -> "IV";
         case 5 -> "V";
         default -> String.valueOf(level);
      };
   }

   // 修复计算

   // 计算修复量：每级+1.5点耐久
   private static int calculateRepairAmount(int enchantLevel) {
      // Worked values: level 1 gives 1.5 rounded up to 2, level 2 gives 3, level 3 gives 4.5 to 5,
      // level 4 gives 6, level 5 gives 7.5 to 8.
      float rawRepair = enchantLevel * Config.REPAIR_FACTOR;
      int repairAmount = (int) Math.ceil(rawRepair);
      return Math.max(Config.MIN_REPAIR_AMOUNT, Math.min(repairAmount, Config.MAX_REPAIR_AMOUNT));
   }

   // 安全修复弓或弩
   private static boolean repairBowSafely(ItemStack stack, int repairAmount) {
      if (stack.m_41619_() || !isBowOrCrossbow(stack)) {
         return false;
      }
      
      // Both conditions must hold before the stack's damage value is touched.
      if (!stack.m_41768_() || !stack.m_41763_()) {
         return false;
      }
      
      try {
         int currentDamage = stack.m_41773_();
         
         // A stack already at zero damage reports false, so the caller skips stats, particles,
         // sound and message.
         if (currentDamage <= 0) {
            return false;
         }
         
         // Never removes more than exists: damage 3 with repair 5 writes 0 back through m_41721_.
         int actualRepair = Math.min(repairAmount, currentDamage);
         if (actualRepair <= 0) {
            return false;
         }
         
         int newDamage = Math.max(0, currentDamage - actualRepair);
         stack.m_41721_(newDamage);
         return true;
      } catch (Exception e) {
         return false;
      }
   }

   // 攻击检测
   
   // 检查是否是弓或弩的攻击
   private static boolean isBowOrCrossbowAttack(DamageSource source) {
      if (source == null) {
         return false;
      }
      
      // 直接检查伤害类型
      if (source.m_276093_(DamageTypes.f_268739_)) {
         return true;
      }
      
      // 检查直接伤害实体是否是箭矢
      Entity directEntity = source.m_7640_();
      // Checks the directly hitting entity; onLivingHurt separately takes the attacker from
      // m_7639_.
      if (directEntity instanceof AbstractArrow) {
         return true;
      }
      
      return false;
   }

   // 执行修复
   private static void performRepair(LivingEntity attacker, float damageAmount, int enchantLevel, PlayerData data) {
      // damageAmount only gates the call; the repair size depends solely on enchantLevel.
      if (attacker == null || damageAmount <= 0 || enchantLevel <= 0) {
         return;
      }
      
      ItemStack bowStack = getBowOrCrossbow(attacker);
      if (bowStack.m_41619_()) {
         return;
      }
      
      // totalRepaired later grows by this requested amount, not the possibly smaller amount
      // actually removed; e.g. damage 3 with repair 5 still adds 5.
      int repairAmount = calculateRepairAmount(enchantLevel);
      
      // 尝试修复弓或弩
      if (repairBowSafely(bowStack, repairAmount)) {
         // 更新统计数据
         data.totalRepaired += repairAmount;
         
         // 生成修复效果
         if (attacker.m_9236_() instanceof ServerLevel serverLevel) {
            spawnRepairParticles(serverLevel, attacker, enchantLevel);
         }
         
         // 播放音效
         if (attacker.m_9236_() != null) {
            // Pitch is uniform in the range 0.8 up to 1.2.
            float pitch = Config.REPAIR_SOUND_PITCH_MIN + RANDOM.nextFloat() * (Config.REPAIR_SOUND_PITCH_MAX - Config.REPAIR_SOUND_PITCH_MIN);
            attacker.m_9236_().m_5594_(
               null, 
               attacker.m_20183_(), 
               SoundEvents.f_11887_,
               SoundSource.PLAYERS, 
               Config.REPAIR_SOUND_VOLUME, 
               pitch
            );
         }
         
         // 向玩家发送修复消息
         if (attacker instanceof Player player) {
            // 每20tick发送一次消息（避免刷屏）
            long currentTick = attacker.m_9236_().m_46467_();
            // Repairs of 5 or more, meaning levels 3 to 5, always message; levels 1 and 2 message
            // only on ticks divisible by 20.
            if (currentTick % 20 == 0 || repairAmount >= 5) {
               sendMessage(player, "repaired", repairAmount);
            }
         }
      }
   }

   // 生成修复粒子效果
   private static void spawnRepairParticles(ServerLevel serverLevel, Entity entity, int enchantLevel) {
      Random rand = new Random();
      
      // 根据附魔等级调整粒子数量
      int count = Config.PARTICLE_COUNT + enchantLevel * 2;
   
      // Count is 8 plus two per level, e.g. level 3 spawns 14 particles.
      for (int i = 0; i < count; i++) {
         // Positions spread 0.75 either side horizontally and from 0.5 to 2.0 above the entity's
         // y.
         double x = entity.m_20185_() + (rand.nextDouble() - 0.5) * 1.5;
         double y = entity.m_20186_() + 0.5 + rand.nextDouble() * 1.5;
         double z = entity.m_20189_() + (rand.nextDouble() - 0.5) * 1.5;
         
         // 每个粒子创建一个修复粒子效果
         float red = 0.8F + rand.nextFloat() * 0.2F;      // 0.8-1.0
         float green = 0.6F + rand.nextFloat() * 0.4F;    // 0.6-1.0
         float blue = 0.0F + rand.nextFloat() * 0.2F;     // 0.0-0.2
         
         serverLevel.m_8767_(
            ParticleTypes.f_123811_,
            x, y, z, 
            1,              // 1个粒子
            red,
            green,
            blue,
            0.8F            // 速度
         );
      }
   }

   // ====== Forge 事件处理 ======
   @SubscribeEvent
   public static void onLivingHurt(LivingHurtEvent event) {
      if (event == null) {
         return;
      }
      
      // 检查受害者是否为null以及是否为服务器端
      if (event.getEntity() == null) {
         return;
      }
      
      if (event.getEntity().m_9236_().m_5776_()) {
         return;
      }
      
      // 检查伤害类型
      DamageSource damageSource = event.getSource();
      if (damageSource == null) {
         return;
      }
      
      // 只处理弓或弩的攻击
      if (!isBowOrCrossbowAttack(damageSource)) {
         return;
      }
      
      // 获取攻击者
      Entity attackerEntity = damageSource.m_7639_();
      // Any living entity counts, so mobs shooting enchanted bows also get PlayerData entries,
      // which the logout handler never removes.
      if (!(attackerEntity instanceof LivingEntity attacker)) {
         return;
      }
      
      float damageAmount = event.getAmount();
      if (damageAmount <= 0) {
         return;
      }
      
      // 获取玩家数据
      UUID uuid = attacker.m_20148_();
      // The entry is created before the enchantment check, so every living shooter of a qualifying
      // hit gets one.
      PlayerData data = PLAYER_DATA.computeIfAbsent(uuid, k -> new PlayerData());
      
      // 检查是否有汲灵附魔在弓或弩上
      int enchantLevel = getDrawSpiritualLevelOnBow(attacker);
      // Data is cleared only if activation had been shown, so the next enchanted hit announces
      // activation again.
      if (enchantLevel <= 0) {
         // 如果有警告标记但附魔已消失，重置数据
         if (data.hasWarned) {
            data.reset();
         }
         return;
      }
      
      // 检查手持物是否为弓或弩
      ItemStack bowStack = getBowOrCrossbow(attacker);
      if (bowStack.m_41619_()) {
         // 玩家手持非弓弩，不进行修复
         if (attacker instanceof Player player) {
            sendMessage(player, "status_not_bow");
         }
         return;
      }
      
      // 如果是第一次检测到，显示激活消息
      if (!data.hasWarned) {
         // The flag is set for non-players too, though only players get the message.
         if (attacker instanceof Player player) {
            sendMessage(player, "activated");
         }
         data.hasWarned = true;
         data.currentLevel = enchantLevel;
      }
      
      // 冷却检测（避免修复太频繁）
      long currentTick = attacker.m_9236_().m_46467_();
      // With lastRepairTick 100, hits at ticks 101 and 102 are skipped and 103 proceeds; the
      // initial 0 lets the first hit through once the world tick is at least 3.
      if (currentTick - data.lastRepairTick < Config.COOLDOWN_TICKS) {
         return;
      }
      
      // 执行修复
      performRepair(attacker, damageAmount, enchantLevel, data);
      // Stamped even when performRepair changed nothing, so a hit with a fully repaired bow still
      // starts the cooldown.
      data.lastRepairTick = currentTick;
   }

   // 监听装备变化事件
   @SubscribeEvent
   public static void onEquipmentChange(LivingEquipmentChangeEvent event) {
      // Only players are tracked here; switching between two enchanted bows clears hasWarned and
      // re-sends the activation message on the next hit, while losing the enchantment wipes the
      // running total.
      if (event.getEntity() instanceof Player player) {
         if (player.m_9236_().m_5776_()) {
            return;
         }
         
         // 检查是否装备了汲灵附魔的弓/弩
         int level = getDrawSpiritualLevelOnBow(player);
         UUID uuid = player.m_20148_();
         PlayerData data = PLAYER_DATA.computeIfAbsent(uuid, k -> new PlayerData());
         
         if (level > 0) {
            data.hasWarned = false; // 重置标记，下次攻击时重新激活
            data.currentLevel = level;
         } else {
            data.reset();
         }
      }
   }

   // 监听玩家登出事件
   @SubscribeEvent
   public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
      if (event.getEntity() != null) {
         // Only the logging-out player's entry is dropped; entries for other entities stay in the
         // map.
         PLAYER_DATA.remove(event.getEntity().m_20148_());
      }
   }

   // 公共接口方法 - 用于外部调用

   // 检查实体是否拥有汲灵附魔的弓或弩
   public static boolean hasEnchant(Entity entity) {
      return entity instanceof LivingEntity living && hasDrawSpiritualEnchant(living);
   }

   // 获取汲灵等级
   public static int getCurrentLevel(Entity entity) {
      return entity instanceof LivingEntity living ? getDrawSpiritualLevelOnBow(living) : 0;
   }

   // 获取总修复量
   public static int getTotalRepaired(Entity entity) {
      if (entity == null) {
         return 0;
      }
      
      // Reads without creating an entry, so an entity never hit with a qualifying shot reports 0.
      PlayerData data = PLAYER_DATA.get(entity.m_20148_());
      return data != null ? data.totalRepaired : 0;
   }

   // 获取当前装备的弓/弩
   public static ItemStack getEquippedBow(Entity entity) {
      if (entity instanceof LivingEntity living) {
         return getBowOrCrossbow(living);
      }
      return ItemStack.f_41583_;
   }

   // 获取每次攻击的修复量
   public static float getRepairPerShot(Entity entity) {
      int level = getCurrentLevel(entity);
      // Unrounded value, e.g. 4.5 at level 3, while the actual repair is 5 after rounding up.
      return level > 0 ? level * Config.REPAIR_FACTOR : 0.0F;
   }

   // 重置玩家数据
   public static void resetPlayerData(Entity entity) {
      if (entity != null) {
         PLAYER_DATA.remove(entity.m_20148_());
      }
   }

   // 获取玩家数据摘要
   public static String getPlayerStatus(Player player) {
      if (player == null) {
         return "无数据";
      }
      
      int level = getDrawSpiritualLevelOnBow(player);
      if (level <= 0) {
         return "§7" + getMessage("status_no_enchant");
      }
      
      // 检查手持物
      ItemStack bow = getBowOrCrossbow(player);
      if (bow.m_41619_()) {
         return "§7" + getMessage("status_not_bow");
      }
      
      // With no entry yet, an enchanted bow still reports the no-enchant text until a qualifying
      // hit or an equipment change creates data.
      PlayerData data = PLAYER_DATA.get(player.m_20148_());
      if (data == null) {
         return "§7" + getMessage("status_no_enchant");
      }
      
      int total = data.totalRepaired;
      float repairPerShot = level * Config.REPAIR_FACTOR;
      String status = getMessage("status_active");
      
      // Five lines joined by newlines; the status line is always the active text, since every
      // inactive case has returned earlier.
      return String.format(
         "%s\n%s\n%s\n%s\n%s",
         getMessage("status_title"),
         getMessage("status_level", getRomanLevel(level)),
         getMessage("status_repair_per_shot", repairPerShot),
         getMessage("status_repaired", total),
         getMessage("status_status", status)
      );
   }

   // 手动调用修复
   public static void execute(DamageSource damagesource, float damageAmount) {
      // Skips the ranged-hit check, activation message and cooldown, and does not update
      // lastRepairTick, so repeated calls repair each time.
      if (damagesource == null) {
         return;
      }
      
      // 获取攻击者
      Entity attacker = damagesource.m_7639_();
      if (attacker instanceof LivingEntity living) {
         // 检查是否有汲灵附魔
         int level = getDrawSpiritualLevelOnBow(living);
         if (level > 0) {
            // 获取玩家数据
            PlayerData data = PLAYER_DATA.computeIfAbsent(living.m_20148_(), k -> new PlayerData());
            performRepair(living, damageAmount, level, data);
            
            // 手动调用时显示效果消息
            if (living instanceof Player player) {
               // Sent after every call with a positive level, even when performRepair repaired
               // nothing.
               sendMessage(player, "repair_effect");
            }
         }
      }
   }

   // 手动调用修复（使用默认伤害）
   public static void execute(DamageSource damagesource) {
      // The default 1.0 only has to pass performRepair's positive-damage check.
      execute(damagesource, 1.0F);
   }
}
