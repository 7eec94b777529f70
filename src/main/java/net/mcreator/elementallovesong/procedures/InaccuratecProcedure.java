/*
 * Gives arrows shot by players a chance to veer off course when the shooter holds an item with the
 * Inaccurate enchantment in either hand, and keeps shot statistics for each player. Forge events
 * drive it. On even game-time ticks, onLevelTick gathers arrows near players and rolls each new
 * player-owned arrow once; on a miss it rotates the arrow's motion through deviateArrow, then adds
 * particles, a sound and a localized message. onLivingHurt later scales down damage from arrows
 * tagged InaccurateDeviated, and onEquipmentChange re-arms the activation message or clears the
 * stats. Counters live in a shared concurrent map keyed by player UUID, which logout clears and
 * the public helpers read.
 */
package net.mcreator.elementallovesong.procedures;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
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
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEquipmentChangeEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.RegistryObject;

/**
 * 不准附魔系统 - 箭矢专用版本
 *
 * <p>功能特性：
 * <ul>
 *   <li>仅影响玩家射出的箭矢</li>
 *   <li>使用原版箭矢飞行机制，仅改变方向</li>
 *   <li>已着地的箭矢不再追踪</li>
 *   <li>偏离箭矢记录一分钟后自动清理</li>
 *   <li>偏离箭矢造成的伤害降低</li>
 *   <li>主手或副手装备变更后重新提示</li>
 * </ul>
 *
 * <p>支持语言：中文（zh_cn）、英文（en_us）、文言文（zh_ancient）
 */
@Mod.EventBusSubscriber(modid = "elementallovesong")
public class InaccuratecProcedure {

    // ==================== 常量定义区域 ====================

    /**
     * 配置常量 - 统一管理所有配置值
     */
    private static final class Config {
        /** 最大附魔等级 */
        static final int MAX_LEVEL = 5;

        /** 箭矢检测间隔（tick）- 每2tick检查一次 */
        static final int CHECK_INTERVAL = 2;

        /** 最大偏离概率 */
        static final float MAX_MISS_CHANCE = 1.0f;

        /** 每级偏离增量 */
        static final float DEVIATION_PER_LEVEL = 1.2f;

        /** 基础偏离角度 */
        static final float BASE_DEVIATION = 0.5f;

        /** 最大偏离角度 */
        static final float MAX_DEVIATION = 6.0f;

        /** 偏离箭矢清理延迟（毫秒）- 60.0秒 */
        static final long DEVIATED_CLEANUP_DELAY = 60000;
    }

    /** 不准附魔注册对象 */
    private static final RegistryObject<Enchantment> INACCURATE_REG = ElementallovesongModEnchantments.INACCURATE;

    /** 检查的装备插槽位置 */
    private static final List<EquipmentSlot> CHECKED_SLOTS = Arrays.asList(
            EquipmentSlot.MAINHAND,
            EquipmentSlot.OFFHAND
    );

    /** 玩家数据存储 - ConcurrentHashMap保证线程安全 */
    private static final Map<UUID, PlayerData> PLAYER_DATA = new ConcurrentHashMap<>();

    /** 已偏离箭矢记录 - 跟踪所有已偏离的箭矢 */
    private static final Map<UUID, Long> ARROW_DEVIATED = new ConcurrentHashMap<>();

    /** 随机数生成器 */
    private static final Random RANDOM = new Random();

    /**
     * 玩家数据类
     */
    private static class PlayerData {
        /**
         * Counts every arrow rolled for this player, deviated or not; totalMisses counts only
         * those that deviateArrow turned, so accuracy is derived from the pair.
         */
        int totalShots = 0;
        int totalMisses = 0;
        int currentLevel = 0;
        /**
         * Cleared by onEquipmentChange whenever a hand still carries the enchantment, so the
         * activated message is shown again on the next rolled shot.
         */
        boolean hasWarned = false;

        /**
         * Used when neither hand carries the enchantment after an equipment change, which wipes
         * the statistics the status helpers report.
         */
        void reset() {
            this.totalShots = 0;
            this.totalMisses = 0;
            this.currentLevel = 0;
            this.hasWarned = false;
        }
    }

    // ==================== 多语言支持系统 ====================

    /** 语言包映射 */
    private static final Map<String, Map<String, String>> MESSAGES = new HashMap<>();

    static {
        // 简体中文
        Map<String, String> zh = new HashMap<>();
        // Every language map defines the same keys; a key missing from a map would make getMessage
        // print the key itself.
        zh.put("activated", "§e✦ 不准附魔已激活！射出的箭矢将严重偏离目标！");
        zh.put("miss", "§e✦ 箭矢严重偏离了目标！");
        zh.put("deactivated", "§7✦ 不准附魔已失效");
        zh.put("status_title", "§8§l═══ §e🎯§8§l 不准 §e🎯§8§l ═══");
        zh.put("status_level", "§7等级: §e%s");
        // The %.0f%% placeholder expects a percentage from 0 to 100, so callers must pass the
        // chance already multiplied by 100, as getPlayerStatus does.
        zh.put("status_miss_chance", "§7偏离概率: §e%.0f%%");
        zh.put("status_shots", "§7总射击: §e%d");
        zh.put("status_misses", "§7偏离次数: §e%d");
        zh.put("status_accuracy", "§7命中率: §e%.1f%%");
        zh.put("status_status", "§7状态: %s");
        zh.put("status_active", "§a已激活");
        zh.put("status_inactive", "§c未激活");
        zh.put("status_no_enchant", "§7未装备不准附魔");
        MESSAGES.put("zh_cn", zh);

        // 英语（美式）
        Map<String, String> en = new HashMap<>();
        en.put("activated", "§e✦ Inaccurate enchantment activated! Arrows will severely deviate from target!");
        en.put("miss", "§e✦ Arrow severely deviated from target!");
        en.put("deactivated", "§7✦ Inaccurate enchantment deactivated");
        en.put("status_title", "§8§l═══ §e🎯§8§l Inaccurate §e🎯§8§l ═══");
        en.put("status_level", "§7Level: §e%s");
        en.put("status_miss_chance", "§7Deviation Chance: §e%.0f%%");
        en.put("status_shots", "§7Total Shots: §e%d");
        en.put("status_misses", "§7Deviations: §e%d");
        en.put("status_accuracy", "§7Accuracy: §e%.1f%%");
        en.put("status_status", "§7Status: %s");
        en.put("status_active", "§aActive");
        en.put("status_inactive", "§cInactive");
        en.put("status_no_enchant", "§7No Inaccurate enchantment equipped");
        MESSAGES.put("en_us", en);

        // 文言文
        Map<String, String> ancient = new HashMap<>();
        ancient.put("activated", "§e✦ 不准咒已启！矢将严重偏离目标！");
        ancient.put("miss", "§e✦ 矢严重偏离目标！");
        ancient.put("deactivated", "§7✦ 不准咒已失");
        ancient.put("status_title", "§8§l═══ §e🎯§8§l 不准咒 §e🎯§8§l ═══");
        ancient.put("status_level", "§7等级: §e%s");
        ancient.put("status_miss_chance", "§7偏离率: §e%.0f%%");
        ancient.put("status_shots", "§7总射: §e%d");
        ancient.put("status_misses", "§7偏离数: §e%d");
        ancient.put("status_accuracy", "§7命中率: §e%.1f%%");
        ancient.put("status_status", "§7状态: %s");
        ancient.put("status_active", "§a已启");
        ancient.put("status_inactive", "§c未启");
        ancient.put("status_no_enchant", "§7未装不准咒");
        MESSAGES.put("zh_ancient", ancient);
    }

    /**
     * 获取玩家语言设置
     */
    private static String getLanguage() {
        try {
            // The returned code is mapped as follows: anything starting with zh_ancient gives
            // zh_ancient, any other zh prefix (for example zh_tw) gives zh_cn, and everything else
            // gives en_us. The three results match the keys of MESSAGES.
            String lang = Language.m_128107_().m_118919_("language.code", "en_us");

            if (lang.equals("zh_ancient") || lang.startsWith("zh_ancient")) {
                return "zh_ancient";
            } else if (lang.startsWith("zh")) {
                return "zh_cn";
            } else {
                return "en_us";
            }
        } catch (Exception e) {
            // Any exception from the lookup falls back to English rather than failing the caller.
            return "en_us";
        }
    }

    /**
     * 获取本地化消息
     */
    private static String getMessage(String key, Object... args) {
        String lang = getLanguage();
        // If the language has no map, the English map is used.
        Map<String, String> msgs = MESSAGES.getOrDefault(lang, MESSAGES.get("en_us"));
        // An unknown key is returned unchanged, so a typo shows up on screen as the raw key.
        String template = msgs.getOrDefault(key, key);

        try {
            // If formatting throws, for example because an argument does not match its
            // placeholder, the raw template is returned and no message is lost.
            return String.format(template, args);
        } catch (Exception e) {
            return template;
        }
    }

    /**
     * 发送本地化动作栏提示
     */
    private static void sendMessage(Entity entity, String key, Object... args) {
        // Non-player entities are ignored silently, so callers may pass any entity.
        if (entity instanceof Player player) {
            player.m_5661_(Component.m_237113_(getMessage(key, args)), true);
        }
    }

    // ==================== 工具方法区域 ====================

    /**
     * 获取实体的不准附魔等级
     */
    private static int getInaccurateLevel(LivingEntity entity) {
        if (entity == null) return 0;

        // If the enchantment is not registered, the level is 0, which disables every effect and
        // makes the status show "not equipped".
        if (INACCURATE_REG == null || !INACCURATE_REG.isPresent()) {
            return 0;
        }

        Enchantment enchantment = INACCURATE_REG.get();
        if (enchantment == null) return 0;

        int maxLevel = 0;

        // Only the main hand and the off hand are scanned. The result is the higher of the two
        // levels, capped at MAX_LEVEL, so a level-7 bow reports 5.
        for (EquipmentSlot slot : CHECKED_SLOTS) {
            ItemStack stack = entity.m_6844_(slot);
            // Stacks for which m_41619_ is true are skipped before the enchantment level is read.
            if (!stack.m_41619_()) {
                int level = EnchantmentHelper.m_44843_(enchantment, stack);
                if (level > maxLevel) {
                    maxLevel = Math.min(level, Config.MAX_LEVEL);
                }
            }
        }

        return maxLevel;
    }

    /**
     * 判断实体是否装备不准附魔
     */
    private static boolean hasInaccurateEnchant(LivingEntity entity) {
        return getInaccurateLevel(entity) > 0;
    }

    /**
     * 将等级数字转换为罗马数字显示
     */
    private static String getRomanLevel(int level) {
        // Levels 1 to 5 become numerals and anything else prints as digits. Since
        // getInaccurateLevel caps at 5, the fallback only matters for outside callers.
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
     * 根据附魔等级获取偏离角度
     */
    private static float getDeviation(int level) {
        // The angle is in radians because it is added to atan2/asin results. Level 1 gives 0.5 +
        // 1.2 = 1.7; level 5 gives 6.5, capped to 6.0.
        return Math.min(Config.BASE_DEVIATION + level * Config.DEVIATION_PER_LEVEL, Config.MAX_DEVIATION);
    }

    /**
     * 根据附魔等级获取偏离概率
     */
    private static float getMissChance(int level) {
        // Level 1 gives 0.3 + 0.14 = 0.44 and level 4 gives 0.86. Level 5 reaches exactly 1.0, so
        // every rolled arrow deviates. Level 0 would still give 0.3, which is why the Entity
        // overload returns 0 when there is no enchantment.
        return Math.min(0.3f + level * 0.14f, Config.MAX_MISS_CHANCE);
    }

    /**
     * 偏离箭矢 - 使用原版箭矢飞行机制，只改变方向
     */
    private static void deviateArrow(AbstractArrow arrow, int level) {
        // Returns without tagging the arrow, so onLivingHurt will not reduce its damage.
        if (arrow == null || level <= 0) return;

        // 获取箭矢当前运动
        Vec3 motion = arrow.m_20184_();
        double speed = motion.m_82553_();

        // Below this speed the direction is ill-defined (asin divides by speed), so near-still
        // arrows are left alone.
        if (speed < 0.01) return;

        // 计算随机偏离角度
        float deviation = getDeviation(level);

        // 在Yaw和Pitch上添加随机偏离
        double yawDeviation = (RANDOM.nextDouble() - 0.5) * deviation * 2;
        // Yaw shifts by up to ±deviation and pitch by up to ±0.75·deviation. At level 2 (deviation
        // 2.9) that is ±2.9 rad of yaw and ±2.175 rad of pitch before the clamp.
        double pitchDeviation = (RANDOM.nextDouble() - 0.5) * deviation * 1.5;

        // 计算新的方向
        double yaw = Math.atan2(motion.f_82479_, motion.f_82481_);
        // The direction is split into a horizontal angle, atan2(x, z), and an elevation, asin(y /
        // speed), so each can be changed on its own.
        double pitch = Math.asin(motion.f_82480_ / speed);

        // 应用偏离
        yaw += yawDeviation;
        pitch += pitchDeviation;

        // 限制pitch范围，避免箭矢直接朝天或地
        pitch = Math.max(-1.2, Math.min(1.2, pitch));

        // 计算新的运动向量
        double newX = speed * Math.cos(pitch) * Math.sin(yaw);
        double newY = speed * Math.sin(pitch);
        double newZ = speed * Math.cos(pitch) * Math.cos(yaw);

        // 直接设置新的运动向量，使用原版飞行机制
        arrow.m_20334_(newX, newY, newZ);

        // 同步视觉角度
        arrow.m_146922_((float) Math.toDegrees(yaw));
        // The new yaw and pitch are passed in degrees, converted from the radians used above.
        arrow.m_146926_((float) Math.toDegrees(pitch));
        arrow.f_19812_ = true; // 同步到客户端

        // 标记为已偏离
        arrow.getPersistentData().m_128379_("InaccurateDeviated", true);
        // The arrow's UUID is stored with the current time; onLevelTick removes entries older than
        // 60 seconds.
        ARROW_DEVIATED.put(arrow.m_20148_(), System.currentTimeMillis());
    }

    /**
     * 生成偏离特效
     */
    private static void spawnMissParticles(ServerLevel serverLevel, AbstractArrow arrow, int enchantLevel) {
        Vec3 pos = arrow.m_20182_();

        // 红色系粒子
        Random rand = new Random();
        // The particle count grows with the level: level 3 gives 15 + 9 = 24 reddish particles,
        // each placed within ±0.25 of a point 0.5 above the arrow.
        for (int i = 0; i < 15 + enchantLevel * 3; i++) {
            double x = pos.f_82479_ + (rand.nextDouble() - 0.5) * 0.5;
            double y = pos.f_82480_ + 0.5 + (rand.nextDouble() - 0.5) * 0.5;
            double z = pos.f_82481_ + (rand.nextDouble() - 0.5) * 0.5;

            // The three colour values lie in 0.9–1.0, 0.1–0.3 and 0–0.1 and are passed in the
            // three float slots of m_8767_.
            float red = 0.9f + rand.nextFloat() * 0.1f;
            float green = 0.1f + rand.nextFloat() * 0.2f;
            float blue = 0f + rand.nextFloat() * 0.1f;

            serverLevel.m_8767_(ParticleTypes.f_123811_,
                    x, y, z,
                    1,
                    red, green, blue,
                    0.8f);
        }

        // 附加粒子效果
        for (int i = 0; i < enchantLevel * 2; i++) {
            double x = pos.f_82479_ + (rand.nextDouble() - 0.5) * 0.3;
            double y = pos.f_82480_ + 0.5 + (rand.nextDouble() - 0.5) * 0.3;
            double z = pos.f_82481_ + (rand.nextDouble() - 0.5) * 0.3;

            serverLevel.m_8767_(ParticleTypes.f_175830_,
                    x, y, z,
                    1,
                    0, 0.1, 0,
                    0.02);
        }
    }

    /**
     * 检查箭矢是否已着地（持久化标记、运动状态，最后尝试反射）
     */
    private static boolean isArrowInGround(AbstractArrow arrow) {
        // A null arrow counts as grounded, so the tick loop skips it.
        if (arrow == null) return true;

        // 检查持久化数据标记
        if (arrow.getPersistentData().m_128471_("ArrowInGround")) {
            // Once any check below has tagged ArrowInGround, later calls stop here, which spares
            // the reflection on every tick.
            return true;
        }

        // 检查箭矢运动状态
        Vec3 motion = arrow.m_20184_();
        double speed = motion.m_82553_();

        // 如果速度极低且在地面上，认为已着地
        if (speed < 0.01 && arrow.m_20186_() <= Math.floor(arrow.m_20186_()) + 0.1) {
            arrow.getPersistentData().m_128379_("ArrowInGround", true);
            return true;
        }

        // 尝试反射检查（可能失败）
        try {
            Field inGroundField = AbstractArrow.class.getDeclaredField("inGround");
            inGroundField.setAccessible(true);
            boolean inGround = inGroundField.getBoolean(arrow);
            if (inGround) {
                arrow.getPersistentData().m_128379_("ArrowInGround", true);
            }
            return inGround;
        } catch (Exception e) {
            // If the field lookup or read fails, the arrow is treated as still in flight and can
            // still be rolled.
            return false;
        }
    }

    /**
     * Tick 事件处理 - 使用原版箭矢飞行机制，只改变方向
     */
    @SubscribeEvent
    public static void onLevelTick(TickEvent.LevelTickEvent event) {
        // Runs only once per tick (END phase), only on the server, and only on even game-time
        // ticks, so arrows are examined every 2 ticks.
        if (event.phase != TickEvent.Phase.END) return;

        if (!(event.level instanceof ServerLevel serverLevel)) {
            return;
        }
        if (serverLevel.m_46467_() % Config.CHECK_INTERVAL != 0) {
            return;
        }

        // 清理过期的已偏离箭矢记录
        long currentTime = System.currentTimeMillis();
        // Entries are compared by wall-clock milliseconds, so expiry does not depend on tick rate.
        ARROW_DEVIATED.entrySet().removeIf(e ->
                currentTime - e.getValue() > Config.DEVIATED_CLEANUP_DELAY);

        // 检查所有箭矢
        List<AbstractArrow> arrows = new ArrayList<>();
        // Each player's box is inflated by 999 blocks. When players are close, the boxes overlap
        // and the same arrow can appear in the list more than once; the InaccurateChecked tag set
        // below makes any later copy skip.
        for (Player nearby : serverLevel.m_6907_()) {
            arrows.addAll(serverLevel.m_45976_(
                    AbstractArrow.class,
                    nearby.m_20191_().m_82400_(999)
            ));
        }

        for (AbstractArrow arrow : arrows) {
            // 跳过已经偏离过的箭矢
            if (arrow.getPersistentData().m_128471_("InaccurateDeviated")) {
                continue;
            }
            // Arrows are tagged only after the owner and level checks pass, so an arrow from an
            // unenchanted player is re-examined each pass and can still be rolled if the
            // enchantment is equipped while it flies.
            if (arrow.getPersistentData().m_128471_("InaccurateChecked")) {
                continue;
            }

            // 检查箭矢是否已着地 - 如果着地了，不再追踪
            if (isArrowInGround(arrow)) {
                continue;
            }

            // 获取箭矢的射手
            Entity owner = arrow.m_19749_();
            // Arrows with a non-player or absent owner are never rolled.
            if (!(owner instanceof Player player)) {
                continue;
            }

            // 检查玩家是否有不准附魔
            int level = getInaccurateLevel(player);
            if (level <= 0) {
                continue;
            }

            UUID uuid = player.m_20148_();
            // Each arrow that reaches this point is tagged, so a single shot is counted and
            // rolled only once while it flies.
            arrow.getPersistentData().m_128379_("InaccurateChecked", true);
            PlayerData data = PLAYER_DATA.computeIfAbsent(uuid, k -> new PlayerData());

            // 首次警告
            if (!data.hasWarned) {
                // Shown on the first rolled shot after login or after any equipment change that
                // leaves the enchantment in a hand.
                sendMessage(player, "activated");
                data.hasWarned = true;
                data.currentLevel = level;
            }

            data.totalShots++;

            float missChance = getMissChance(level);
            // nextFloat() lies in [0, 1), so a chance of 1.0 at level 5 always misses.
            boolean isMiss = RANDOM.nextFloat() < missChance;

            if (isMiss) {
                // 偏离箭矢
                deviateArrow(arrow, level);
                data.totalMisses++;

                // 通知玩家
                sendMessage(player, "miss");

                // 生成偏离特效
                spawnMissParticles(serverLevel, arrow, level);

                // 音效
                serverLevel.m_6263_(null,
                        arrow.m_20185_(), arrow.m_20186_(), arrow.m_20189_(),
                        SoundEvents.f_11686_, SoundSource.PLAYERS,
                        0.5f, 0.5f + RANDOM.nextFloat() * 0.3f);
            } else {
                // 即使没有偏离，也有30%概率产生微小的随机偏离
                if (RANDOM.nextFloat() < 0.3f) {
                    // This small nudge is applied to about 30% of arrows that were not deviated
                    // and does not tag them, so they keep full damage. At level 2, smallDeviation
                    // is 0.2, giving at most ±0.1 rad of yaw and ±0.05 rad of pitch.
                    float smallDeviation = 0.1f + level * 0.05f;
                    Vec3 motion = arrow.m_20184_();
                    double speed = motion.m_82553_();

                    // The same speed-preserving rebuild as in deviateArrow, guarded against
                    // near-zero speed.
                    if (speed > 0.01) {
                        double yaw = Math.atan2(motion.f_82479_, motion.f_82481_) + (RANDOM.nextDouble() - 0.5) * smallDeviation;
                        double pitch = Math.asin(motion.f_82480_ / speed) + (RANDOM.nextDouble() - 0.5) * smallDeviation * 0.5;

                        pitch = Math.max(-1.2, Math.min(1.2, pitch));

                        double newX = speed * Math.cos(pitch) * Math.sin(yaw);
                        double newY = speed * Math.sin(pitch);
                        double newZ = speed * Math.cos(pitch) * Math.cos(yaw);

                        arrow.m_20334_(newX, newY, newZ);
                    }
                }
            }
        }
    }

    /**
     * 伤害事件处理 - 被偏离的箭矢伤害降低
     */
    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        DamageSource source = event.getSource();
        // Only damage whose source entity is an arrow is considered; other damage passes through
        // untouched.
        if (!(source.m_7640_() instanceof AbstractArrow arrow)) {
            return;
        }

        Entity owner = arrow.m_19749_();
        if (!(owner instanceof Player player)) {
            return;
        }

        // The level is read from the owner's hands at hit time, so swapping the item away before
        // impact removes the reduction.
        int level = getInaccurateLevel(player);
        if (level <= 0) {
            return;
        }

        // 检查箭矢是否是偏离的
        if (arrow.getPersistentData().m_128471_("InaccurateDeviated")) {
            // 偏离的箭矢伤害降低（等级越高降低越多）
            float originalDamage = event.getAmount();
            // Each level cuts 5%: level 5 scales 8.0 damage to 8.0 × 0.75 = 6.0. The floor of 0.1
            // keeps a deviated hit from ever dealing zero.
            float reducedDamage = originalDamage * (1.0f - level * 0.05f);
            event.setAmount(Math.max(0.1f, reducedDamage));
        }
    }

    /**
     * 装备变更事件处理
     */
    @SubscribeEvent
    public static void onEquipmentChange(LivingEquipmentChangeEvent event) {
        if (!(event.getEntity() instanceof Player player)) return;

        // Returns early when player.m_9236_().m_5776_() is true, so only one side updates
        // PLAYER_DATA.
        if (player.m_9236_().m_5776_()) return;

        EquipmentSlot slot = event.getSlot();
        // Only hand changes matter, matching CHECKED_SLOTS; armour changes leave the data alone.
        if (slot != EquipmentSlot.MAINHAND && slot != EquipmentSlot.OFFHAND) {
            return;
        }

        int level = getInaccurateLevel(player);
        UUID uuid = player.m_20148_();
        // An entry is created even for players without the enchantment, but it stays zeroed.
        PlayerData data = PLAYER_DATA.computeIfAbsent(uuid, k -> new PlayerData());

        if (level > 0) {
            data.hasWarned = false;
            data.currentLevel = level;
        } else {
            data.reset();
        }
    }

    /**
     * 玩家登出事件处理 - 清理数据
     */
    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() != null) {
            // Statistics are not persisted; they start again from zero on the next login.
            PLAYER_DATA.remove(event.getEntity().m_20148_());
        }
    }

    /**
     * 提供给外部调用的辅助显示方法
     */
    public static boolean hasEnchant(Entity entity) {
        // Entities that are not living always report false.
        return entity instanceof LivingEntity living && hasInaccurateEnchant(living);
    }

    public static int getCurrentLevel(Entity entity) {
        return entity instanceof LivingEntity living ? getInaccurateLevel(living) : 0;
    }

    public static float getMissChance(Entity entity) {
        int level = getCurrentLevel(entity);
        // Returns 0 for an unenchanted entity instead of the 0.3 base that getMissChance(0) would
        // give.
        return level > 0 ? getMissChance(level) : 0.0f;
    }

    public static float getDeviation(Entity entity) {
        int level = getCurrentLevel(entity);
        // Returns 0 when there is no enchantment; getDeviation(0) alone would give BASE_DEVIATION,
        // 0.5.
        return level > 0 ? getDeviation(level) : 0.0f;
    }

    public static int getTotalShots(Entity entity) {
        if (entity == null) return 0;
        // Reads the shared map directly, so an entity with no entry, or one cleared on logout or
        // unequip, reports 0.
        PlayerData data = PLAYER_DATA.get(entity.m_20148_());
        return data != null ? data.totalShots : 0;
    }

    public static int getTotalMisses(Entity entity) {
        if (entity == null) return 0;
        PlayerData data = PLAYER_DATA.get(entity.m_20148_());
        return data != null ? data.totalMisses : 0;
    }

    public static float getAccuracy(Entity entity) {
        int shots = getTotalShots(entity);
        int misses = getTotalMisses(entity);
        // With no shots recorded, accuracy is reported as a full 100% rather than dividing by
        // zero.
        if (shots <= 0) return 100.0f;
        // For example, 10 shots with 3 misses gives 7 / 10 × 100 = 70.0.
        return (float)(shots - misses) / shots * 100.0f;
    }

    public static void resetPlayerData(Entity entity) {
        if (entity != null) {
            PLAYER_DATA.remove(entity.m_20148_());
        }
    }

    public static String getPlayerStatus(Player player) {
        if (player == null) return "无数据";
        int level = getInaccurateLevel(player);
        if (level <= 0) {
            return "§7" + getMessage("status_no_enchant");
        }
        PlayerData data = PLAYER_DATA.get(player.m_20148_());
        // A player who holds the enchantment but has not yet fired a rolled arrow has no entry and
        // gets the not-equipped line.
        if (data == null) {
            return "§7" + getMessage("status_no_enchant");
        }
        // Converted to a percentage to fit the %.0f%% template: level 3 gives 0.72 × 100 = 72,
        // shown as "72%".
        float missChance = getMissChance(level) * 100;
        int shots = data.totalShots;
        int misses = data.totalMisses;
        float accuracy = getAccuracy(player);
        // Always the active label, because reaching this line requires a level above 0 and an
        // existing data entry.
        String status = getMessage("status_active");

        // The seven localized lines are joined with newlines in a fixed order: title, level,
        // chance, shots, misses, accuracy, status.
        return String.format("%s\n%s\n%s\n%s\n%s\n%s\n%s",
                getMessage("status_title"),
                getMessage("status_level", getRomanLevel(level)),
                getMessage("status_miss_chance", missChance),
                getMessage("status_shots", shots),
                getMessage("status_misses", misses),
                getMessage("status_accuracy", accuracy),
                getMessage("status_status", status)
        );
    }

    /**
     * 空实现
     */
    public static void execute(Entity entity) {
        // 不执行任何操作，效果由 Tick 事件自动处理
    }
}
