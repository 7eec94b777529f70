/*
 * Damages a player on the server, on a fixed tick interval, while the head-slot item carries the
 * ANAEROBIC enchantment and the block scan around the player passes. On each END-phase player
 * tick, onPlayerTick reads the capped enchantment level and then runs isInOxygenEnvironment. If
 * the cooldown has passed, it sends warnings, calls applyDamage for damage, random effects,
 * particles and sound, and records the trigger. Per-player state lives in PLAYER_DATA, keyed by
 * UUID: the tick handler creates it, equipment changes reset it and logout removes it. Messages
 * come from three language tables chosen by getLanguage.
 */
package net.mcreator.elementallovesong.procedures;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.LevelAccessor;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEquipmentChangeEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.RegistryObject;

/**
 * 厌氧附魔处理器
 *
 * 功能：
 * - 当附魔者周围有空气方块且未在水中时，
 *   对其造成持续伤害
 * - 伤害随附魔等级提升而增加
 * - 每次触发伤害时播放提示信息
 * - 支持中/英/古风三种语言
 */
@Mod.EventBusSubscriber(modid = "elementallovesong")
public class AnaerobiccProcedure {

    // ==================== 配置常量 ====================
    private static final class Config {
        // 伤害配置
        static final long DAMAGE_COOLDOWN_TICKS = 40; // 2秒（40 ticks）造成一次伤害
        static final float BASE_DAMAGE = 1.0f;         // 基础伤害值（每次触发，不是每秒）
        static final float DAMAGE_PER_LEVEL = 0.5f;   // 每级附魔额外伤害
        /**
         * With MAX_LEVEL at 3 the damage formula peaks at 1.0 + 2 * 0.5 = 2.0, so this cap is not
         * reached by any level getEnchantLevel can return.
         */
        static final float MAX_DAMAGE = 3.0f;         // 最大伤害值（每次触发）

        // 效果配置
        static final int MAX_LEVEL = 3;                // 最大附魔等级
        /**
         * A range of 1 scans a 3x3 square of columns at two heights, so isInOxygenEnvironment
         * checks at most 18 block positions.
         */
        static final int AIR_CHECK_RANGE = 1;          // 检测空气方块的范围（周围1格内）
        static final int PARTICLE_COUNT = 5;           // 伤害时生成的粒子数

        // 特殊效果（仅高等级生效）
        static final float SUFFOCATE_CHANCE = 0.1f;           // 减速效果几率
        static final int SLOWNESS_DURATION = 100;      // 减速持续时间（5秒）
        static final boolean IGNORE_WATER = true;    // 水中不生效开关
        static final int CONFUSION_DURATION = 80;      // 眩晕持续时间（4秒，3级+）
        static final int BLINDNESS_DURATION = 60;      // 失明持续时间（3秒）
    }

    // 附魔实例
    private static final RegistryObject<Enchantment> ANAEROBIC_ENCHANT =
        ElementallovesongModEnchantments.ANAEROBIC;

    // 玩家数据存储（线程安全）
    private static final Map<UUID, PlayerData> PLAYER_DATA = new ConcurrentHashMap<>();

    // 随机数生成器
    private static final Random RANDOM = new Random();

    // 玩家数据类
    private static class PlayerData {
        /**
         * Drives the warning shown every fifth trigger and the count reported by getTriggerCount
         * and getPlayerStatus.
         */
        int triggerCount = 0;           // 触发次数
        /**
         * Compared against the player's own f_19797_ counter, not a world time, so it only makes
         * sense for the same player.
         */
        long lastDamageTick = 0;        // 上次造成伤害的时间
        /**
         * Gates the one-time activation message; clearing it outside the scan area makes that
         * message show again on the next trigger.
         */
        boolean hasWarned = false;      // 是否已发送过警告
        /**
         * Used only to detect the drop to level zero, so the tick handler resets once instead of
         * every tick.
         */
        int currentLevel = 0;           // 当前附魔等级（用于检测装备变化）

        /**
         * With lastDamageTick back at 0, the next trigger can fire as soon as the player's tick
         * counter is at least 40.
         */
        void reset() {
            triggerCount = 0;
            lastDamageTick = 0;
            hasWarned = false;
            currentLevel = 0;
        }
    }

    // 多语言提示
    private static final Map<String, Map<String, String>> MESSAGES = new HashMap<>();

    static {
        // 中文
        Map<String, String> zh = new HashMap<>();
        // All three tables share the same keys; a key missing from a table is shown as the raw key
        // by getMessage, and each placeholder must match the argument type passed for it.
        zh.put("activated", "§c☣ 厌氧附魔已激活！在空气中你会受到伤害！");
        zh.put("warning_1", "§c☣ 你感到呼吸困难...");
        zh.put("warning_2", "§c☣ 氧气中毒越来越严重！");
        zh.put("warning_3", "§c☣ 你快要被氧气杀死了！");
        zh.put("damage_taken", "§c💀 氧气中毒造成 §e%.1f §c点伤害！");
        zh.put("safe_water", "§a✦ 在水中你感到安全...");
        zh.put("status_title", "§8§l═══ §c☣§8§l 厌氧附魔 §c☣§8§l ═══");
        zh.put("status_level", "§7等级: §e%s");
        zh.put("status_damage", "§7每秒伤害: §c%.1f ❤️");
        zh.put("status_triggers", "§7触发次数: §e%d");
        zh.put("status_status", "§7状态: %s");
        zh.put("status_active", "§c已激活(氧气中毒)");
        zh.put("status_inactive", "§a未激活");
        zh.put("status_damaging", "§c☣ 中毒中");
        zh.put("status_safe", "§a安全(水中)");
        zh.put("status_no_enchant", "§7未装备厌氧附魔");
        MESSAGES.put("zh_cn", zh);

        // 英文
        Map<String, String> en = new HashMap<>();
        en.put("activated", "§c☣ Anaerobic enchantment activated! You take damage in air!");
        en.put("warning_1", "§c☣ You feel breathless...");
        en.put("warning_2", "§c☣ Oxygen poisoning is getting worse!");
        en.put("warning_3", "§c☣ You are about to be killed by oxygen!");
        en.put("damage_taken", "§c💀 Oxygen poisoning dealt §e%.1f §cdamage!");
        en.put("safe_water", "§a✦ You feel safe in water...");
        en.put("status_title", "§8§l═══ §c☣§8§l Anaerobic Enchantment §c☣§8§l ═══");
        en.put("status_level", "§7Level: §e%s");
        en.put("status_damage", "§7Damage/sec: §c%.1f ❤️");
        en.put("status_triggers", "§7Triggers: §e%d");
        en.put("status_status", "§7Status: %s");
        en.put("status_active", "§cActive (Oxygen Poisoning)");
        en.put("status_inactive", "§aInactive");
        en.put("status_damaging", "§c☣ Poisoned");
        en.put("status_safe", "§aSafe (In Water)");
        en.put("status_no_enchant", "§7No Anaerobic enchantment equipped");
        MESSAGES.put("en_us", en);

        // 古风
        Map<String, String> ancient = new HashMap<>();
        ancient.put("activated", "§c☣ 厌氧咒已启！空气中受创！");
        ancient.put("warning_1", "§c☣ 气阻...");
        ancient.put("warning_2", "§c☣ 氧毒愈重！");
        ancient.put("warning_3", "§c☣ 将死于氧！");
        ancient.put("damage_taken", "§c💀 氧毒造成 §e%.1f §c伤！");
        ancient.put("safe_water", "§a✦ 水中安...");
        ancient.put("status_title", "§8§l═══ §c☣§8§l 厌氧咒 §c☣§8§l ═══");
        ancient.put("status_level", "§7等级: §e%s");
        ancient.put("status_damage", "§7每秒伤: §c%.1f ❤️");
        ancient.put("status_triggers", "§7触发数: §e%d");
        ancient.put("status_status", "§7状态: %s");
        ancient.put("status_active", "§c已启(氧毒)");
        ancient.put("status_inactive", "§a未启");
        ancient.put("status_damaging", "§c☣ 毒");
        ancient.put("status_safe", "§a安(水中)");
        ancient.put("status_no_enchant", "§7未装厌氧咒");
        MESSAGES.put("zh_ancient", ancient);
    }

    // 获取当前语言
    private static String getLanguage() {
        try {
            // Falls back to "en_us" when the language has no "language.code" entry.
            String lang = Language.m_128107_().m_118919_("language.code", "en_us");
            // The "zh_ancient" test must come before the plain "zh" prefix test, since
            // "zh_ancient" also starts with "zh" and would otherwise map to zh_cn.
            if (lang.equals("zh_ancient") || lang.startsWith("zh_ancient")) {
                return "zh_ancient";
            } else if (lang.startsWith("zh")) {
                return "zh_cn";
            }
            return "en_us";
        } catch (Exception e) {
            return "en_us";
        }
    }

    // 获取消息
    private static String getMessage(String key, Object... args) {
        String lang = getLanguage();
        // An unknown language code falls back to the English table.
        Map<String, String> msgs = MESSAGES.getOrDefault(lang, MESSAGES.get("en_us"));
        String template = msgs.getOrDefault(key, key);
        try {
            // A format failure, such as a template and arguments that don't match, returns the
            // unformatted template instead of throwing.
            return String.format(template, args);
        } catch (Exception e) {
            return template;
        }
    }

    // 发送消息
    private static void sendMessage(Entity entity, String key, Object... args) {
        // Entities that aren't players receive nothing.
        if (entity instanceof Player player) {
            player.m_5661_(Component.m_237113_(getMessage(key, args)), true);
        }
    }

    // 检查玩家是否有厌氧附魔
    private static boolean hasAnaerobicEnchantment(LivingEntity entity) {
        // Returns false while the registry object is not present, so callers need not guard
        // against a missing registration.
        if (entity == null || !ANAEROBIC_ENCHANT.isPresent()) return false;
        Enchantment enchantment = ANAEROBIC_ENCHANT.get();
        if (enchantment == null) return false;
        ItemStack helmet = entity.m_6844_(EquipmentSlot.HEAD);
        // Unlike getEnchantLevel, the level is not capped here; any level above zero counts.
        return EnchantmentHelper.m_44843_(enchantment, helmet) > 0;
    }

    // 获取附魔等级
    private static int getEnchantLevel(LivingEntity entity) {
        if (entity == null || !ANAEROBIC_ENCHANT.isPresent()) return 0;
        Enchantment enchantment = ANAEROBIC_ENCHANT.get();
        if (enchantment == null) return 0;
        ItemStack helmet = entity.m_6844_(EquipmentSlot.HEAD);
        // Levels above MAX_LEVEL are clamped, so a level of 5 behaves as level 3.
        return Math.min(EnchantmentHelper.m_44843_(enchantment, helmet), Config.MAX_LEVEL);
    }

    // 获取每次触发伤害量
    private static float getDamage(int level) {
        // Level 1 gives 1.0, level 2 gives 1.5 and level 3 gives 2.0; level 0 would give 0.5, but
        // the tick path returns before damage at level 0.
        return Math.min(Config.MAX_DAMAGE, Config.BASE_DAMAGE + (level - 1) * Config.DAMAGE_PER_LEVEL);
    }

    // 检查是否处于有氧环境中
    private static boolean isInOxygenEnvironment(LevelAccessor world, Player player) {
        BlockPos pos = player.m_20183_();

        // 如果玩家在水中，返回false
        if (player.m_20069_()) {
            return false;
        }

        // 检查玩家周围是否有空气方块
        int range = Config.AIR_CHECK_RANGE;
        // Columns are offsets of -1..1 on x and z around the player's block position; y stays at
        // the player's level.
        for (int dx = -range; dx <= range; dx++) {
            for (int dz = -range; dz <= range; dz++) {
                BlockPos checkPos = pos.m_7918_(dx, 0, dz);
                // 检查脚部和身体位置
                if (world.m_8055_(checkPos).m_60795_() || world.m_8055_(checkPos.m_7494_()).m_60795_()) {
                    return true;
                }
            }
        }
        // Reached only when all 18 positions fail the check.
        return false;
    }

   /**
     * 生成毒气粒子效果
     */
    private static void spawnPoisonParticles(ServerLevel level, Player player, int enchantLevel) {
        Random rand = new Random();
        // Level 1 spawns 7 particles, level 3 spawns 11, plus 3 more from the block below for
        // levels 2 and up.
        int count = Config.PARTICLE_COUNT + enchantLevel * 2;

        for (int i = 0; i < count; i++) {
            // Spreads particles ±0.5 blocks horizontally and from 0.2 to 1.0 above the player's y.
            double x = player.m_20185_() + (rand.nextDouble() - 0.5) * 1.0;
            double y = player.m_20186_() + 0.2 + rand.nextDouble() * 0.8;
            double z = player.m_20189_() + (rand.nextDouble() - 0.5) * 1.0;

            // 绿色毒气粒子
            float red = 0.1f + rand.nextFloat() * 0.2f;
            float green = 0.6f + rand.nextFloat() * 0.4f;
            float blue = 0.1f + rand.nextFloat() * 0.2f;

            level.m_8767_(ParticleTypes.f_123811_, x, y, z, 1, red, green, blue, 0.5);
        }

        // 高等级生成额外粒子
        if (enchantLevel >= 2) {
            for (int i = 0; i < 3; i++) {
                double x = player.m_20185_() + (rand.nextDouble() - 0.5) * 0.8;
                double y = player.m_20186_() + 0.5 + rand.nextDouble() * 0.5;
                double z = player.m_20189_() + (rand.nextDouble() - 0.5) * 0.8;

                level.m_8767_(ParticleTypes.f_123798_, x, y, z, 1, 0.1, 0.1, 0.1, 0.5);
            }
        }
    }

    // 造成伤害的核心逻辑
    private static void applyDamage(Player player, LevelAccessor world, int level) {
        // Per-trigger amount, applied once every cooldown period, not per tick.
        float damage = getDamage(level);

        // 创建伤害来源
        DamageSource damageSource = player.m_269291_().m_269425_();

        // 造成伤害
        player.m_6469_(damageSource, damage);

        // 发送伤害提示
        sendMessage(player, "damage_taken", damage);

        // 高等级额外效果
        if (level >= 2) {
            // Only levels 2 and 3 reach here; the 10% roll applies a SLOWNESS_DURATION effect with
            // amplifier level - 1, so 1 at level 2 and 2 at level 3.
            if (RANDOM.nextFloat() < Config.SUFFOCATE_CHANCE) {
                player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, Config.SLOWNESS_DURATION, level - 1, false, true));
            }
            // A separate 5% roll for level 3 only, independent of the roll above, so both effects
            // can land on the same trigger.
            if (level >= 3 && RANDOM.nextFloat() < 0.05f) {
                player.m_7292_(new MobEffectInstance(MobEffects.f_19604_, Config.CONFUSION_DURATION, 0, false, true));
            }
        }

        // 生成粒子效果
        if (world instanceof ServerLevel serverLevel) {
            // Particles are sent only when the world is a ServerLevel, since m_8767_ is called on
            // that type.
            spawnPoisonParticles(serverLevel, player, level);
        }

        // 播放音效（偶尔播放，避免过于频繁）
        if (RANDOM.nextFloat() < 0.02f) {
            // Each trigger has a 2% chance of sound, with pitch drawn from 0.5 to 0.8.
            player.m_5496_(SoundEvents.f_12323_, 0.3f, 0.5f + RANDOM.nextFloat() * 0.3f);
        }
    }

    // 主事件处理 - 使用TickEvent.PlayerTickEvent
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Forge fires this event in both START and END phases; filtering to END runs the logic
        // once per tick.
        if (event == null || event.phase != TickEvent.Phase.END) return;

        // 客户端不处理
        if (event.player == null || event.player.m_9236_().m_5776_()) return;

        Player player = event.player;
        // The per-player f_19797_ counter serves as the clock for the cooldown.
        long currentTick = player.f_19797_;

        // 获取附魔等级
        int enchantLevel = getEnchantLevel(player);
        // The UUID is used as the key so state survives the player object being replaced while
        // still online.
        UUID playerId = player.m_20148_();

        // 获取或创建玩家数据
        PlayerData data = PLAYER_DATA.computeIfAbsent(playerId, k -> new PlayerData());

        // 如果没有附魔，清除数据并退出
        if (enchantLevel <= 0) {
            // Resets only on the transition from a positive level, and keeps the map entry so the
            // next equip starts fresh.
            if (data.currentLevel > 0) {
                data.reset();
            }
            return;
        }

        // 更新当前等级
        data.currentLevel = enchantLevel;

        // 检查是否处于有氧环境中
        boolean inOxygen = isInOxygenEnvironment(player.m_9236_(), player);

        if (!inOxygen) {
            // 不在氧气环境中，重置警告状态
            if (data.hasWarned) {
                // The water message is sent only when m_20069_ is true; hasWarned is cleared
                // either way, so leaving the scan area on land also re-arms the activation
                // message.
                if (player.m_20069_()) {
                    sendMessage(player, "safe_water");
                }
                data.hasWarned = false;
            }
            return;
        }

        // 检查伤害冷却时间
        if (currentTick >= data.lastDamageTick && currentTick - data.lastDamageTick < Config.DAMAGE_COOLDOWN_TICKS) {
            // Skips while fewer than 40 ticks have passed: with lastDamageTick 100, tick 139
            // returns and tick 140 fires. If the counter is below lastDamageTick, the first test
            // fails and damage fires at once.
            return;
        }

        // ========== 触发伤害逻辑 ==========

        // 首次触发时显示激活信息
        if (!data.hasWarned) {
            // Sent on the first trigger after equipping or after hasWarned was cleared.
            sendMessage(player, "activated");
            data.hasWarned = true;
        }

        // 每5次触发显示一次警告
        if (data.triggerCount % 5 == 0) {
            // Since triggerCount is checked before the increment, warnings fire on the 1st, 6th,
            // 11th trigger and so on, with the text chosen by level.
            String key = switch (enchantLevel) {
                case 1 -> "warning_1";
                case 2 -> "warning_2";
                case 3 -> "warning_3";
                default -> "warning_1";
            };
            sendMessage(player, key);
        }

        // 执行伤害（每次造成伤害）
        applyDamage(player, player.m_9236_(), enchantLevel);

        // 更新状态
        data.triggerCount++;
        // Recorded after damage so the next 40-tick window starts from this trigger.
        data.lastDamageTick = currentTick;
    }

    // 穿戴/脱下头盔时检测
    @SubscribeEvent
    public static void onEquipmentChange(LivingEquipmentChangeEvent event) {
        // Only head-slot changes matter, since only the helmet's enchantment is read.
        if (event.getSlot() != EquipmentSlot.HEAD) return;
        if (!(event.getEntity() instanceof Player player)) return;
        // Skipped on the client side, matching the tick handler so messages and state change only
        // on the server.
        if (player.m_9236_().m_5776_()) return;

        int level = getEnchantLevel(player);
        // Uses get rather than computeIfAbsent, so data is null before the player's first tick.
        PlayerData data = PLAYER_DATA.get(player.m_20148_());

        if (level > 0) {
            // 穿上头盔
            if (data == null || !data.hasWarned) {
                sendMessage(player, "activated");
                if (data != null) {
                    data.hasWarned = true;
                }
            }
        } else {
            // 脱下头盔，重置数据
            if (data != null) {
                // Clears the counters and flag but keeps the entry; onPlayerTick creates state
                // again only if no entry exists.
                data.reset();
            }
        }
    }

    // 玩家登出清理
    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() != null) {
            // Dropping the entry on logout keeps the map from growing with departed players;
            // onPlayerTick creates a new one on the next tick.
            PLAYER_DATA.remove(event.getEntity().m_20148_());
        }
    }

    // ========== 外部调用方法 ==========

    public static boolean hasEnchant(Entity entity) {
        // Any level above zero counts, with no cap applied.
        return entity instanceof LivingEntity living && hasAnaerobicEnchantment(living);
    }

    public static int getCurrentLevel(Entity entity) {
        // Returns the capped level, so at most 3, and 0 for entities that aren't living.
        return entity instanceof LivingEntity living ? getEnchantLevel(living) : 0;
    }

    public static int getTriggerCount(Entity entity) {
        if (entity == null) return 0;
        // Reads stored state only; it returns 0 for players who have no entry yet or who have
        // logged out.
        PlayerData data = PLAYER_DATA.get(entity.m_20148_());
        return data != null ? data.triggerCount : 0;
    }

    /**
     * 获取玩家状态描述
     */
    public static String getPlayerStatus(Player player) {
        // This fallback is a fixed string and does not go through the language tables.
        if (player == null) return "无数据";

        int level = getEnchantLevel(player);
        if (level <= 0) {
            return "§7" + getMessage("status_no_enchant");
        }

        PlayerData data = PLAYER_DATA.get(player.m_20148_());
        int triggers = data != null ? data.triggerCount : 0;
        // Shows the per-trigger amount from getDamage, the same value applyDamage uses.
        float damage = getDamage(level);

        // Levels 1 to 3 show as Roman numerals; getEnchantLevel caps the level, so the default
        // branch is not reached from here.
        String roman = switch (level) {
            case 1 -> "I";
            case 2 -> "II";
            case 3 -> "III";
            default -> String.valueOf(level);
        };

        // Joins five localized lines with newlines; the trigger count is 0 when the player has no
        // PLAYER_DATA entry.
        return String.format("%s\n%s\n%s\n%s\n%s",
            getMessage("status_title"),
            getMessage("status_level", roman),
            getMessage("status_damage", damage),
            getMessage("status_triggers", triggers),
            getMessage("status_status", getMessage("status_active"))
        );
    }
}
