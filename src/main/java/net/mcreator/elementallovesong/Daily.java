/*
 * Keeps a fatigue value from 0 to 100 for each player on the server and turns it into stages,
 * status effects, action-bar messages, sounds and particles. Forge calls the static handlers.
 * onPlayerTick does the main work once every CHECK_INTERVAL world ticks: it raises fatigue from
 * difficulty and activity, lowers it while resting, sleeping or under a brew, and calls
 * onStageChange and applyFatigueEffects when needed. The Reviving Brew handlers cut fatigue at
 * once and start a timed extra recovery that the tick handler runs down. All state lives in
 * PLAYER_DATA, keyed by player UUID: the tick and brew handlers create it on first use, logout
 * removes it, and the public getters read it.
 */
package net.mcreator.elementallovesong;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.mcreator.elementallovesong.init.ElementallovesongModItems;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.Difficulty;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "elementallovesong")
public class Daily {

    // ============================================================
    // 配置区域 - 可自由调整
    // ============================================================
    private static final class Config {
        // 疲劳增长速度（每次检测）- 基础速度
        static final float FATIGUE_RATE_PEACEFUL = 0.0008f;    // 和平模式
        static final float FATIGUE_RATE_EASY = 0.0015f;        // 简单模式
        /**
         * Worked example for NORMAL while walking: 0.0025 + 0.001 × 1.0 = 0.0035 per check.
         * Reaching THRESHOLD_LOW from 0 then takes 20 / 0.0035 ≈ 5714 checks.
         */
        static final float FATIGUE_RATE_NORMAL = 0.0025f;      // 普通模式
        static final float FATIGUE_RATE_HARD = 0.0040f;        // 困难模式
        
        // 运动状态额外疲劳（每次检测）
        static final float FATIGUE_RATE_WALK = 0.001f;         // 行走
        /**
         * getActivityFatigueRate returns only its first matching rate, so these values never add
         * together.
         */
        static final float FATIGUE_RATE_RUN = 0.002f;          // 疾跑
        static final float FATIGUE_RATE_SWIM = 0.003f;         // 游泳
        static final float FATIGUE_RATE_SNEAK = 0.0005f;       // 潜行
        
        // 休息状态恢复速度（每次检测，负值）
        static final float FATIGUE_RATE_IDLE = -0.003f;        // 原地不动
        
        // 难度影响倍率（作用于运动疲劳）
        static final float DIFFICULTY_MULTIPLIER_PEACEFUL = 0.5f;
        static final float DIFFICULTY_MULTIPLIER_EASY = 0.8f;
        static final float DIFFICULTY_MULTIPLIER_NORMAL = 1.0f;
        /**
         * The multiplier scales only the activity part. For HARD while running: 0.0040 + 0.002 ×
         * 1.5 = 0.007 per check.
         */
        static final float DIFFICULTY_MULTIPLIER_HARD = 1.5f;
        
        // 疲劳阈值（0-100）
        static final float THRESHOLD_LOW = 20f;
        /**
         * getFatigueStage compares with >=, so exactly 45.0 is already stage 2 and 44.9 is stage
         * 1.
         */
        static final float THRESHOLD_MEDIUM = 45f;
        static final float THRESHOLD_HIGH = 70f;
        static final float THRESHOLD_EXHAUSTED = 90f;
        /**
         * Only the activity branch of onPlayerTick clamps to this cap. Every decrease clamps at 0
         * instead.
         */
        static final float MAX_FATIGUE = 100f;
        
        // 睡眠恢复
        static final float SLEEP_RECOVERY_RATE = 0.03f;   // 每次检测
        /**
         * At 0.03 per check, sleep clears a full 100 in about 3334 checks.
         */
        static final int SLEEP_RECOVERY_DURATION = 100;
        
        // 醒神茶恢复
        static final float TEA_RECOVERY_AMOUNT = 25f;
        /**
         * Measured in world ticks. At 0.01 per check over 20 checks, this adds at most 0.2 of
         * recovery on top of the instant 25.
         */
        static final int TEA_RECOVERY_DURATION = 200;
        
        // 检测间隔
        static final int CHECK_INTERVAL = 10;  // 0.5秒检测一次
        /**
         * Passed as the duration argument of each MobEffectInstance built by the stage methods.
         */
        static final int EFFECT_DURATION = 60; // 效果持续3秒
    }
    
    // ============================================================
    // 数据存储
    // ============================================================
    private static final Map<UUID, PlayerData> PLAYER_DATA = new ConcurrentHashMap<>();
    /**
     * Used for the per-check chances in the effect methods and onPlayerTick. The particle methods
     * create their own Random instead.
     */
    private static final Random RANDOM = new Random();
    
    /**
     * Mutable per-player state. It is reached only through PLAYER_DATA, and the event handlers
     * update its fields without locking.
     */
    private static class PlayerData {
        /**
         * Stays within 0 to MAX_FATIGUE: every decrease uses Math.max(0, ...) and the activity
         * increase uses Math.min(MAX_FATIGUE, ...).
         */
        float fatigue = 0f;
        float recoveryTimer = 0f;
        boolean isSleeping = false;
        long lastWakeTick = 0;
        /**
         * onPlayerTick only increments this counter, once per check at stage 1 or higher, so the
         * tea-suggestion cadence carries over from one bout of fatigue to the next.
         */
        int warnCount = 0;
        /**
         * The stage last stored, 0 to 4. A change found by comparing a new getFatigueStage result
         * against it is what triggers onStageChange.
         */
        int stage = 0;
        long lastEffectTick = 0;
        /**
         * Position at the previous check. isPlayerMoving measures the distance from here, and
         * onPlayerTick overwrites it at the end of each check.
         */
        Vec3 lastPosition = Vec3.f_82478_;
        /**
         * Starting at 0 lets the first tick pass the interval gate once world time is at least
         * CHECK_INTERVAL.
         */
        long lastCheckTick = 0;
        boolean teaRecoveryActive = false;
        /**
         * Absolute world game time at which the brew's extra recovery stops.
         */
        long teaRecoveryEndTick = 0;
        boolean hasWarned = false;
        
        /**
         * Puts every field back to its declared starting value.
         */
        void reset() {
            fatigue = 0f;
            recoveryTimer = 0f;
            isSleeping = false;
            lastWakeTick = 0;
            warnCount = 0;
            stage = 0;
            lastEffectTick = 0;
            lastPosition = Vec3.f_82478_;
            lastCheckTick = 0;
            teaRecoveryActive = false;
            teaRecoveryEndTick = 0;
            hasWarned = false;
        }
    }
    
    // ============================================================
    // 多语言消息模板
    // ============================================================
    private static final Map<String, Map<String, String>> MESSAGES = new HashMap<>();
    
    static {
        // 中文（简体）
        Map<String, String> zh = new HashMap<>();
        // All three tables hold the same 25 keys. The § pairs are Minecraft text formatting codes,
        // and status_fatigue prints one decimal, e.g. 37.46 as 37.5.
        zh.put("fatigue_warning_1", "§e✦ 你开始感到有些疲惫...");
        zh.put("fatigue_warning_2", "§6✦ 疲劳感越来越强烈！");
        zh.put("fatigue_warning_3", "§c✦ 你感到极度疲劳！需要休息！");
        zh.put("fatigue_warning_4", "§c✦ 你精疲力竭！随时可能倒下！");
        zh.put("sleep_start", "§a✦ 你开始睡觉，疲劳正在缓解...");
        zh.put("sleep_end", "§a✦ 你睡醒了，感觉精神焕发！");
        zh.put("sleep_interrupted", "§c✦ 你的睡眠被中断了！");
        zh.put("fatigue_reset", "§a✦ 疲劳已完全恢复！");
        zh.put("tea_drink", "§a✦ 你饮用了醒神茶，疲劳缓解了！");
        zh.put("tea_suggestion", "§e✦ 你感到疲惫，喝杯醒神茶提提神吧！");
        zh.put("tea_cooldown", "§7✦ 醒神茶效果还在持续中...");
        zh.put("status_title", "§8§l═══ §c🌙§8§l 疲劳系统 §c🌙§8§l ═══");
        zh.put("status_fatigue", "§7疲劳值: §e%.1f§7/100");
        zh.put("status_stage", "§7阶段: %s");
        zh.put("status_effects", "§7负面效果: %s");
        zh.put("stage_1", "§a轻度疲劳");
        zh.put("stage_2", "§e中度疲劳");
        zh.put("stage_3", "§c重度疲劳");
        zh.put("stage_4", "§c精疲力竭");
        zh.put("stage_0", "§a正常");
        zh.put("effects_none", "§a无");
        zh.put("effects_active", "§c激活中");
        zh.put("status_sleeping", "§b💤 睡眠中");
        zh.put("status_resting", "§b💤 休息中");
        zh.put("status_no_data", "§7无数据");
        // These table keys must match the strings getLanguage returns, or getMessage falls back to
        // English.
        MESSAGES.put("zh_cn", zh);
        
        // 英文（美国）
        Map<String, String> en = new HashMap<>();
        en.put("fatigue_warning_1", "§e✦ You start to feel tired...");
        en.put("fatigue_warning_2", "§6✦ Fatigue is getting stronger!");
        en.put("fatigue_warning_3", "§c✦ You feel extremely tired! Need rest!");
        en.put("fatigue_warning_4", "§c✦ You are exhausted! You might collapse!");
        en.put("sleep_start", "§a✦ You start sleeping, fatigue is fading...");
        en.put("sleep_end", "§a✦ You wake up, feeling refreshed!");
        en.put("sleep_interrupted", "§c✦ Your sleep was interrupted!");
        en.put("fatigue_reset", "§a✦ Fatigue fully recovered!");
        en.put("tea_drink", "§a✦ You drank Reviving Brew, fatigue reduced!");
        en.put("tea_suggestion", "§e✦ You feel tired, drink some Reviving Brew!");
        en.put("tea_cooldown", "§7✦ Reviving Brew effect is still active...");
        en.put("status_title", "§8§l═══ §c🌙§8§l Fatigue System §c🌙§8§l ═══");
        en.put("status_fatigue", "§7Fatigue: §e%.1f§7/100");
        en.put("status_stage", "§7Stage: %s");
        en.put("status_effects", "§7Effects: %s");
        en.put("stage_1", "§aMild Fatigue");
        en.put("stage_2", "§eModerate Fatigue");
        en.put("stage_3", "§cSevere Fatigue");
        en.put("stage_4", "§cExhausted");
        en.put("stage_0", "§aNormal");
        en.put("effects_none", "§aNone");
        en.put("effects_active", "§cActive");
        en.put("status_sleeping", "§b💤 Sleeping");
        en.put("status_resting", "§b💤 Resting");
        en.put("status_no_data", "§7No data");
        MESSAGES.put("en_us", en);
        
        // 中文（文言文）
        Map<String, String> ancient = new HashMap<>();
        ancient.put("fatigue_warning_1", "§e✦ 体倦...");
        ancient.put("fatigue_warning_2", "§6✦ 疲愈重！");
        ancient.put("fatigue_warning_3", "§c✦ 极疲！需息！");
        ancient.put("fatigue_warning_4", "§c✦ 力竭！将倒！");
        ancient.put("sleep_start", "§a✦ 寝始，疲渐消...");
        ancient.put("sleep_end", "§a✦ 寤，神清气爽！");
        ancient.put("sleep_interrupted", "§c✦ 寝被中断！");
        ancient.put("fatigue_reset", "§a✦ 疲已全复！");
        ancient.put("tea_drink", "§a✦ 饮醒神茶，疲减！");
        ancient.put("tea_suggestion", "§e✦ 疲，饮醒神茶！");
        ancient.put("tea_cooldown", "§7✦ 醒神茶效仍在...");
        ancient.put("status_title", "§8§l═══ §c🌙§8§l 疲系 §c🌙§8§l ═══");
        ancient.put("status_fatigue", "§7疲值: §e%.1f§7/100");
        ancient.put("status_stage", "§7阶段: %s");
        ancient.put("status_effects", "§7负面: %s");
        ancient.put("stage_1", "§a轻疲");
        ancient.put("stage_2", "§e中疲");
        ancient.put("stage_3", "§c重疲");
        ancient.put("stage_4", "§c力竭");
        ancient.put("stage_0", "§a正常");
        ancient.put("effects_none", "§a无");
        ancient.put("effects_active", "§c启");
        ancient.put("status_sleeping", "§b💤 寝");
        ancient.put("status_resting", "§b💤 息");
        ancient.put("status_no_data", "§7无");
        MESSAGES.put("zh_ancient", ancient);
    }
    
    /**
     * Reads a language code from the current Language instance, with "en_us" as the fallback.
     * Codes starting with "zh_ancient" map to the classical table, any other "zh" code maps to
     * simplified Chinese, and everything else maps to English.
     */
    private static String getLanguage() {
        try {
            String lang = Language.m_128107_().m_118919_("language.code", "en_us");
            if (lang.equals("zh_ancient") || lang.startsWith("zh_ancient")) return "zh_ancient";
            if (lang.startsWith("zh")) return "zh_cn";
            return "en_us";
        } catch (Exception e) {
            // Any exception while reading the code also falls back to English.
            return "en_us";
        }
    }
    
    /**
     * Called for every message, so the language is looked up again each time rather than cached.
     */
    private static String getMessage(String key, Object... args) {
        String lang = getLanguage();
        Map<String, String> msgs = MESSAGES.getOrDefault(lang, MESSAGES.get("en_us"));
        // A key missing from the table is returned as the text itself, so a typo shows the raw key
        // instead of failing.
        String template = msgs.getOrDefault(key, key);
        // Templates without format specifiers ignore any extra args. A missing arg for a specifier
        // such as %.1f throws from String.format.
        return String.format(template, args);
    }
    
    /**
     * Entities that are not players are ignored silently.
     */
    private static void sendMessage(Entity entity, String key, Object... args) {
        if (entity instanceof Player player) {
            player.m_5661_(Component.m_237113_(getMessage(key, args)), true);
        }
    }
    
    // ============================================================
    // 辅助方法
    // ============================================================
    private static float getFatigueRate(Difficulty difficulty) {
        // Any other Difficulty value falls back to the NORMAL rate, and getDifficultyMultiplier
        // does the same.
        return switch (difficulty) {
            case PEACEFUL -> Config.FATIGUE_RATE_PEACEFUL;
            case EASY -> Config.FATIGUE_RATE_EASY;
            case NORMAL -> Config.FATIGUE_RATE_NORMAL;
            case HARD -> Config.FATIGUE_RATE_HARD;
            default -> Config.FATIGUE_RATE_NORMAL;
        };
    }
    
    private static float getDifficultyMultiplier(Difficulty difficulty) {
        return switch (difficulty) {
            case PEACEFUL -> Config.DIFFICULTY_MULTIPLIER_PEACEFUL;
            case EASY -> Config.DIFFICULTY_MULTIPLIER_EASY;
            case NORMAL -> Config.DIFFICULTY_MULTIPLIER_NORMAL;
            case HARD -> Config.DIFFICULTY_MULTIPLIER_HARD;
            default -> Config.DIFFICULTY_MULTIPLIER_NORMAL;
        };
    }
    
    /**
     * Tests from highest to lowest threshold so that the first match wins. For example, 72 skips
     * the 90 test and returns 3.
     */
    private static int getFatigueStage(float fatigue) {
        if (fatigue >= Config.THRESHOLD_EXHAUSTED) return 4;
        if (fatigue >= Config.THRESHOLD_HIGH) return 3;
        if (fatigue >= Config.THRESHOLD_MEDIUM) return 2;
        if (fatigue >= Config.THRESHOLD_LOW) return 1;
        return 0;
    }
    
    /**
     * Only horizontal motion counts, so falling or jumping straight up reads as not moving. 0.005
     * is the cutoff for the distance moved since the last check.
     */
    private static boolean isPlayerMoving(Player player) {
        PlayerData data = PLAYER_DATA.get(player.m_20148_());
        // With no stored data the player counts as not moving, so isResting can report true for a
        // player the tick handler has not seen yet.
        if (data == null) return false;
        Vec3 motion = player.m_20182_().m_82546_(data.lastPosition);
        double horizontalSpeed = Math.sqrt(motion.f_82479_ * motion.f_82479_ + motion.f_82481_ * motion.f_82481_);
        return horizontalSpeed > 0.005;
    }
    
    /**
     * The tests run in this order and the first true one decides. A player who passes none and is
     * not moving adds 0, though the rest check in onPlayerTick decides separately whether fatigue
     * rises at all.
     */
    private static float getActivityFatigueRate(Player player) {
        if (player.m_6069_()) return Config.FATIGUE_RATE_SWIM;
        if (player.m_20142_()) return Config.FATIGUE_RATE_RUN;
        if (player.m_6047_()) return Config.FATIGUE_RATE_SNEAK;
        if (isPlayerMoving(player)) return Config.FATIGUE_RATE_WALK;
        return 0f;
    }
    
    /**
     * Replaces an effect only when it is absent or the existing instance's m_19557_ value is below
     * 20, so calling this on every check does not keep overwriting a running effect.
     */
    private static void safeAddEffect(Player player, MobEffect effect, int duration, int amplifier) {
        MobEffectInstance existing = player.m_21124_(effect);
        if (existing == null || existing.m_19557_() < 20) {
            // The two booleans are passed as false and true, in that order, to every effect this
            // class adds.
            player.m_7292_(new MobEffectInstance(effect, duration, amplifier, false, true));
        }
    }
    
    /**
     * Stage 0 and any value outside 1 to 4 clear the effects instead of adding them.
     */
    private static void applyFatigueEffects(Player player, int stage) {
        switch (stage) {
            case 1 -> applyMildFatigue(player);
            case 2 -> applyModerateFatigue(player);
            case 3 -> applySevereFatigue(player);
            case 4 -> applyExhausted(player);
            default -> removeFatigueEffects(player);
        }
    }
    
    private static void applyMildFatigue(Player player) {
        safeAddEffect(player, MobEffects.f_19597_, Config.EFFECT_DURATION, 0);
    }
    
    private static void applyModerateFatigue(Player player) {
        safeAddEffect(player, MobEffects.f_19597_, Config.EFFECT_DURATION, 1);
        safeAddEffect(player, MobEffects.f_19613_, Config.EFFECT_DURATION, 0);
        // Rolled once per check, so at two checks per second a 1% chance comes up about once every
        // 100 checks.
        if (RANDOM.nextFloat() < 0.01f) {
            safeAddEffect(player, MobEffects.f_19612_, 100, 0);
        }
    }
    
    private static void applySevereFatigue(Player player) {
        safeAddEffect(player, MobEffects.f_19597_, Config.EFFECT_DURATION, 2);
        safeAddEffect(player, MobEffects.f_19613_, Config.EFFECT_DURATION, 1);
        if (RANDOM.nextFloat() < 0.03f) {
            safeAddEffect(player, MobEffects.f_19612_, 150, 1);
        }
        if (RANDOM.nextFloat() < 0.02f) {
            safeAddEffect(player, MobEffects.f_19610_, 40, 0);
            safeAddEffect(player, MobEffects.f_19604_, 60, 0);
        }
    }
    
    private static void applyExhausted(Player player) {
        safeAddEffect(player, MobEffects.f_19597_, Config.EFFECT_DURATION, 3);
        safeAddEffect(player, MobEffects.f_19613_, Config.EFFECT_DURATION, 2);
        safeAddEffect(player, MobEffects.f_19612_, 100, 2);
        if (RANDOM.nextFloat() < 0.05f) {
            safeAddEffect(player, MobEffects.f_19610_, 60, 0);
            safeAddEffect(player, MobEffects.f_19604_, 80, 1);
        }
        // A 0.1% chance per check, about once every 1000 checks spent at stage 4. It calls m_6469_
        // with amount 1.0 and repeats the stage-4 warning.
        if (RANDOM.nextFloat() < 0.001f) {
            player.m_6469_(player.m_269291_().m_269425_(), 1.0f);
            sendMessage(player, "fatigue_warning_4");
        }
    }
    
    /**
     * Removes all five effects that the stage methods can add, whatever the current stage, so no
     * effect added at a higher stage lingers.
     */
    private static void removeFatigueEffects(Player player) {
        player.m_21195_(MobEffects.f_19597_);
        player.m_21195_(MobEffects.f_19613_);
        player.m_21195_(MobEffects.f_19612_);
        player.m_21195_(MobEffects.f_19610_);
        player.m_21195_(MobEffects.f_19604_);
    }
    
    // ============================================================
    // 粒子效果
    // ============================================================
    private static void spawnFatigueParticles(ServerLevel level, Player player, int stage) {
        Random rand = new Random();
        // Two particles per stage, e.g. 8 at stage 4. Positions spread ±0.75 blocks horizontally
        // and 0.5 to 1.5 blocks above the player's base position.
        int count = stage * 2;
        
        for (int i = 0; i < count; i++) {
            double x = player.m_20185_() + (rand.nextDouble() - 0.5) * 1.5;
            double y = player.m_20186_() + 0.5 + rand.nextDouble() * 1.0;
            double z = player.m_20189_() + (rand.nextDouble() - 0.5) * 1.5;
            
            float red = 0.1f + rand.nextFloat() * 0.2f;
            float green = 0.2f + rand.nextFloat() * 0.2f;
            float blue = 0.3f + rand.nextFloat() * 0.3f;
            
            // Each call sends a single particle. The values named red, green and blue go into the
            // three argument slots after that count.
            level.m_8767_(ParticleTypes.f_123811_, x, y, z, 1, red, green, blue, 0.5);
        }
    }
    
    private static void spawnSleepParticles(ServerLevel level, Player player) {
        Random rand = new Random();
        // Called on about 20% of sleeping checks, five particles each time, with a narrower
        // vertical spread of 0.5 to 1.0.
        for (int i = 0; i < 5; i++) {
            double x = player.m_20185_() + (rand.nextDouble() - 0.5) * 1.5;
            double y = player.m_20186_() + 0.5 + rand.nextDouble() * 0.5;
            double z = player.m_20189_() + (rand.nextDouble() - 0.5) * 1.5;
            
            float red = 0.5f + rand.nextFloat() * 0.3f;
            float green = 0.5f + rand.nextFloat() * 0.3f;
            float blue = 0.8f + rand.nextFloat() * 0.2f;
            
            level.m_8767_(ParticleTypes.f_123811_, x, y, z, 1, red, green, blue, 0.5);
        }
    }
    
    private static void spawnTeaParticles(ServerLevel level, Player player) {
        Random rand = new Random();
        // Twenty particles spread ±1 block horizontally and 0.5 to 2.0 blocks up, passed 0.8f in
        // the final slot where the other methods pass 0.5.
        for (int i = 0; i < 20; i++) {
            double x = player.m_20185_() + (rand.nextDouble() - 0.5) * 2.0;
            double y = player.m_20186_() + 0.5 + rand.nextDouble() * 1.5;
            double z = player.m_20189_() + (rand.nextDouble() - 0.5) * 2.0;
            
            float red = 0.2f + rand.nextFloat() * 0.2f;
            float green = 0.7f + rand.nextFloat() * 0.3f;
            float blue = 0.2f + rand.nextFloat() * 0.3f;
            
            level.m_8767_(ParticleTypes.f_123811_, x, y, z, 1, red, green, blue, 0.8f);
        }
    }
    
    // ============================================================
    // 醒神茶事件
    // ============================================================
    @SubscribeEvent
    public static void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
        Player player = event.getEntity();
        // Server side only. A null player or a client-side level returns without touching the
        // event.
        if (player == null || player.m_9236_().m_5776_()) return;
        
        ItemStack stack = event.getItemStack();
        if (stack.m_41619_()) return;
        
        // Any stack other than the Reviving Brew is left to normal handling.
        if (!stack.m_150930_(ElementallovesongModItems.REVIVING_BREW.get())) return;
        
        // Calls m_6672_ with the clicked hand, then cancels the event so no other handler acts on
        // this click.
        player.m_6672_(event.getHand());
        event.setCanceled(true);
    }
    
    @SubscribeEvent
    public static void onUseItemFinish(LivingEntityUseItemEvent.Finish event) {
        // Runs when a living entity finishes using an item, and only reacts to players on the
        // server holding a non-empty Reviving Brew stack.
        if (!(event.getEntity() instanceof Player player)) return;
        if (player.m_9236_().m_5776_()) return;
        
        ItemStack stack = event.getItem();
        if (stack.m_41619_()) return;
        if (!stack.m_150930_(ElementallovesongModItems.REVIVING_BREW.get())) return;
        
        UUID playerId = player.m_20148_();
        PlayerData data = PLAYER_DATA.computeIfAbsent(playerId, k -> new PlayerData());
        
        // While a brew's recovery is still active, a second brew only shows the cooldown message.
        // It reaches neither the consumption step nor the fatigue change below.
        if (data.teaRecoveryActive) {
            sendMessage(player, "tea_cooldown");
            return;
        }
        
        // Only non-creative players lose the brew and get a bottle back. If the inventory is full,
        // the bottle is dropped at the player instead of being lost. The event's item is a copy,
        // so the brew is taken from the stack left in the hand.
        if (!player.m_7500_()) {
            event.getResultStack().m_41774_(1);
            if (!player.m_150109_().m_36054_(new ItemStack(Items.f_42590_))) {
                player.m_36176_(new ItemStack(Items.f_42590_), false);
            }
        }
        
        // Example: 60 fatigue becomes 35, and 10 becomes 0 rather than -15.
        data.fatigue = Math.max(0, data.fatigue - Config.TEA_RECOVERY_AMOUNT);
        data.teaRecoveryActive = true;
        data.teaRecoveryEndTick = player.m_9236_().m_46467_() + Config.TEA_RECOVERY_DURATION;
        
        int newStage = getFatigueStage(data.fatigue);
        // The stage is recomputed straight away, so a drop from 35 to stage 1 or 0 announces
        // itself without waiting for the next check.
        if (newStage != data.stage) {
            data.stage = newStage;
            onStageChange(player, data);
        }
        
        // Clears all fatigue effects, even if the new stage still calls for some. The next active
        // check adds them again through applyFatigueEffects.
        removeFatigueEffects(player);
        sendMessage(player, "tea_drink");
        
        if (player.m_9236_() instanceof ServerLevel serverLevel) {
            spawnTeaParticles(serverLevel, player);
        }
        
        player.m_5496_(SoundEvents.f_11911_, 0.5f, 1.0f);
        player.m_5496_(SoundEvents.f_11770_, 0.5f, 1.2f);
    }
    
    // ============================================================
    // 核心事件
    // ============================================================
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Handles only the END phase so that each tick is counted once, and skips client-side
        // levels.
        if (event.phase != TickEvent.Phase.END) return;
        if (event.player == null || event.player.m_9236_().m_5776_()) return;
        
        Player player = event.player;
        UUID playerId = player.m_20148_();
        // The first server tick for a player creates that player's data.
        PlayerData data = PLAYER_DATA.computeIfAbsent(playerId, k -> new PlayerData());
        Level level = player.m_9236_();
        long currentTick = level.m_46467_();
        
        // Each player is checked at most once per CHECK_INTERVAL world ticks, so every per-check
        // rate in Config applies about every 10 ticks. The gate and the tea timing below compare
        // world game time.
        if (currentTick - data.lastCheckTick < Config.CHECK_INTERVAL) {
            return;
        }
        // The time is recorded before any other step, so an early return below would still count
        // as a check.
        data.lastCheckTick = currentTick;
        
        if (data.teaRecoveryActive) {
            // Tea expiry is measured in world game time, which teaRecoveryEndTick was set from
            // when the tea was drunk; a respawned player's own tick count starts again at 0.
            if (currentTick < data.teaRecoveryEndTick) {
                // Extra recovery of 0.01 per check. It ends early once fatigue falls below
                // THRESHOLD_LOW, so a brew drunk at 30 stops after the instant cut brings fatigue
                // to 5.
                data.fatigue = Math.max(0, data.fatigue - 0.01f);
                if (data.fatigue < Config.THRESHOLD_LOW) {
                    data.teaRecoveryActive = false;
                }
            } else {
                data.teaRecoveryActive = false;
            }
        }
        
        boolean isSleeping = player.m_5803_();
        
        // The value from m_5803_ decides between the sleep branch and the awake branch. Effects
        // and stage changes are handled only in the awake branch.
        if (isSleeping) {
            if (!data.isSleeping) {
                data.isSleeping = true;
                sendMessage(player, "sleep_start");
            }
            data.fatigue = Math.max(0, data.fatigue - Config.SLEEP_RECOVERY_RATE);
            data.recoveryTimer = Config.SLEEP_RECOVERY_DURATION;
            
            // The stage is not recomputed while sleeping. It keeps its old value until fatigue
            // reaches exactly 0, then drops straight to 0 without calling onStageChange.
            if (data.fatigue <= 0 && data.stage > 0) {
                sendMessage(player, "fatigue_reset");
                data.stage = 0;
                removeFatigueEffects(player);
            }
            
            if (level instanceof ServerLevel serverLevel && RANDOM.nextFloat() < 0.2f) {
                spawnSleepParticles(serverLevel, player);
            }
        } else {
            // lastWakeTick and sleep_end are set here only if onLivingTick or onPlayerInteract has
            // not already cleared the sleeping flag.
            if (data.isSleeping) {
                data.isSleeping = false;
                data.lastWakeTick = currentTick;
                sendMessage(player, "sleep_end");
            }
            
            float activityRate = getActivityFatigueRate(player);
            float diffMultiplier = getDifficultyMultiplier(level.m_46791_());
            // Resting depends on the distance moved since the last check and on m_6069_, not on
            // activityRate. A check that counts as resting skips the base difficulty rate
            // entirely.
            boolean isResting = !isPlayerMoving(player) && !player.m_6069_();
            
            if (isResting) {
                // 休息时缓慢恢复
                data.fatigue = Math.max(0, data.fatigue + Config.FATIGUE_RATE_IDLE);
                if (data.fatigue < Config.THRESHOLD_LOW && data.hasWarned) {
                    data.hasWarned = false;
                }
            } else {
                // 活动时增加疲劳
                float baseFatigue = getFatigueRate(level.m_46791_());
                float activityFatigue = activityRate * diffMultiplier;
                float totalRate = baseFatigue + activityFatigue;
                // Example on EASY with activity rate 0.001: 0.0015 + 0.001 × 0.8 = 0.0023 added.
                data.fatigue = Math.min(Config.MAX_FATIGUE, data.fatigue + totalRate);
            }
            
            int newStage = getFatigueStage(data.fatigue);
            boolean stageChanged = newStage != data.stage;
            if (stageChanged) {
                data.stage = newStage;
                // Fires on both rises and falls, so a fall from 3 to 2 repeats the stage-2
                // warning.
                onStageChange(player, data);
            }
            
            if (data.stage > 0) {
                // Called on every check at stage 1 or higher. safeAddEffect keeps this from
                // refreshing effects that are still running.
                applyFatigueEffects(player, data.stage);
                
                // Particles appear only on a check whose world time is a multiple of 40.
                if (level instanceof ServerLevel serverLevel && currentTick % 40 == 0) {
                    spawnFatigueParticles(serverLevel, player, data.stage);
                }
                
                // Checked before the increment, so the suggestion shows when warnCount is 0, 10,
                // 20 and so on, provided the stage is 2 or higher at that moment.
                if (data.stage >= 2 && data.warnCount % 10 == 0) {
                    sendMessage(player, "tea_suggestion");
                }
                data.warnCount++;
            } else if (stageChanged) {
                removeFatigueEffects(player);
            }
        }
        
        data.lastEffectTick = currentTick;
        // Must stay after the movement checks above. Updating it earlier would make the measured
        // motion zero and every check count as resting.
        data.lastPosition = player.m_20182_();
    }
    
    /**
     * Reads data.stage, so callers store the new stage before calling. Stage 0 gets no message,
     * and stages 3 and 4 also play a sound.
     */
    private static void onStageChange(Player player, PlayerData data) {
        String key = switch (data.stage) {
            case 1 -> "fatigue_warning_1";
            case 2 -> "fatigue_warning_2";
            case 3 -> "fatigue_warning_3";
            case 4 -> "fatigue_warning_4";
            default -> null;
        };
        
        if (key != null) {
            sendMessage(player, key);
            if (data.stage >= 3) {
                player.m_5496_(SoundEvents.f_12323_, 0.3f, 0.5f);
            }
        }
    }
    
    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() != null) {
            // Dropping the entry means a player who logs back in starts again from a new
            // PlayerData with zero fatigue.
            PLAYER_DATA.remove(event.getEntity().m_20148_());
        }
    }
    
    @SubscribeEvent
    public static void onPlayerInteract(PlayerInteractEvent event) {
        // Subscribes to the base interaction event, so it runs for every kind of interaction, on
        // either side.
        if (event.getEntity() == null) return;
        Player player = event.getEntity();
        PlayerData data = PLAYER_DATA.get(player.m_20148_());
        // If the stored flag still says sleeping but m_5803_ now reports false, the flag is
        // cleared and sleep_interrupted is shown instead of sleep_end.
        if (data != null && data.isSleeping && !player.m_5803_()) {
            data.isSleeping = false;
            sendMessage(player, "sleep_interrupted");
        }
    }
    
    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        // Runs on every living tick, not just on checks, so the sleeping flag syncs with m_5803_
        // between the 10-tick checks. Only players on the server with stored data are affected.
        if (!(event.getEntity() instanceof Player player)) return;
        if (player.m_9236_().m_5776_()) return;
        PlayerData data = PLAYER_DATA.get(player.m_20148_());
        if (data == null) return;
        boolean isSleeping = player.m_5803_();
        if (!isSleeping && data.isSleeping) {
            data.isSleeping = false;
            sendMessage(player, "sleep_end");
        }
    }
    
    // ============================================================
    // 公共API
    // ============================================================
    public static float getFatigue(Entity entity) {
        // The public getters return 0 or false for null entities and for entities with no stored
        // data.
        if (entity == null) return 0;
        PlayerData data = PLAYER_DATA.get(entity.m_20148_());
        return data != null ? data.fatigue : 0;
    }
    
    /**
     * Returns the stored stage, which can lag the fatigue value, for example during sleep, rather
     * than computing it again from fatigue.
     */
    public static int getFatigueStage(Entity entity) {
        if (entity == null) return 0;
        PlayerData data = PLAYER_DATA.get(entity.m_20148_());
        return data != null ? data.stage : 0;
    }
    
    public static boolean isSleeping(Entity entity) {
        if (entity == null) return false;
        PlayerData data = PLAYER_DATA.get(entity.m_20148_());
        return data != null && data.isSleeping;
    }
    
    /**
     * Computed live from position and m_6069_, not from stored state.
     */
    public static boolean isResting(Entity entity) {
        if (entity instanceof Player player) {
            return !isPlayerMoving(player) && !player.m_6069_();
        }
        return false;
    }
    
    public static boolean isTeaActive(Entity entity) {
        if (entity == null) return false;
        PlayerData data = PLAYER_DATA.get(entity.m_20148_());
        return data != null && data.teaRecoveryActive;
    }
    
    /**
     * Does nothing for entities without data. warnCount and the sleeping flag keep their values.
     */
    public static void resetFatigue(Entity entity) {
        if (entity == null) return;
        PlayerData data = PLAYER_DATA.get(entity.m_20148_());
        if (data != null) {
            data.fatigue = 0;
            data.stage = 0;
            data.teaRecoveryActive = false;
            if (entity instanceof Player player) {
                removeFatigueEffects(player);
            }
        }
    }
    
    public static String getPlayerStatus(Player player) {
        // This early exit returns a fixed string that is neither localized nor formatted, unlike
        // the no-data case below.
        if (player == null) return "无数据";
        PlayerData data = PLAYER_DATA.get(player.m_20148_());
        if (data == null) return "§7" + getMessage("status_no_data");
        
        float fatigue = data.fatigue;
        int stage = data.stage;
        boolean sleeping = data.isSleeping;
        // Uses the same rest test as onPlayerTick, against the position stored at the last check.
        boolean resting = !isPlayerMoving(player) && !player.m_6069_();
        boolean teaActive = data.teaRecoveryActive;
        
        String stageName = switch (stage) {
            case 1 -> getMessage("stage_1");
            case 2 -> getMessage("stage_2");
            case 3 -> getMessage("stage_3");
            case 4 -> getMessage("stage_4");
            default -> getMessage("stage_0");
        };
        
        String effects = stage > 0 ? getMessage("effects_active") : getMessage("effects_none");
        // Sleeping takes priority over resting, and resting over the stage name, which is red at
        // stage 1 or above and green at stage 0.
        String status = sleeping ? getMessage("status_sleeping") : 
                       (resting ? getMessage("status_resting") : 
                        (stage > 0 ? "§c" + stageName : "§a" + stageName));
        
        String teaStatus = teaActive ? "§a(醒神茶生效中)" : "";
        
        // Always six lines joined by newlines. The tea line and the last line are empty strings
        // when the brew is inactive or the player is not sleeping.
        return String.format("%s\n%s\n%s\n%s\n%s\n%s",
            getMessage("status_title"),
            getMessage("status_fatigue", fatigue),
            getMessage("status_stage", status),
            getMessage("status_effects", effects),
            teaStatus,
            sleeping ? "§b💤 " + getMessage("status_sleeping") : "");
    }
}
