/*
 * Grants an armor enchantment's effects to players, on the server side only. A tick handler runs
 * at most once per 20 ticks per player. It reads the highest enchantment level across the armor
 * slots, then applies a speed attribute modifier, timed effects, particles and localized notices.
 * A fall handler shortens fall distance by level, an equipment-change handler adds or removes the
 * speed modifier at once, and logout removes both the modifier and the player's record. Per-player
 * state sits in a concurrent UUID-keyed map, and a static three-language table supplies all text,
 * including the multi-line status report.
 */
package net.mcreator.elementallovesong.procedures;

import java.util.HashMap;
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
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEquipmentChangeEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.RegistryObject;

/**
 * 轻盈附魔系统 - 快速移动，轻盈跳跃
 *
 * 1. 穿戴时提升移动速度（每级+0.08，最多+0.4）
 * 2. 跳跃提升效果（等级2+）
 * 3. 减少摔落距离（每级15%，最多70%）
 * 4. 缓降效果（等级2+）
 */
@Mod.EventBusSubscriber(modid = "elementallovesong")
public class LightnesscProcedure {

    // 配置常量
    private static final class Config {
        /**
         * Durations are in ticks: effects last 60 ticks and the tick handler refreshes them every
         * 20 ticks (COOLDOWN_TICKS), so they overlap rather than lapse while the armor stays on.
         */
        static final int EFFECT_DURATION = 60;
        static final float SPEED_BONUS_PER_LEVEL = 0.08F;
        static final float MAX_SPEED_BONUS = 0.4F;
        static final float JUMP_BONUS_PER_LEVEL = 0.1F;
        static final float MAX_JUMP_BONUS = 0.5F;
        static final float FALL_REDUCTION_PER_LEVEL = 0.15F;
        static final float MAX_FALL_REDUCTION = 0.7F;
        static final int CHECK_INTERVAL = 10;
        /**
         * getEnchantLevel caps at 3, so the per-level caps for speed (0.4) and fall (0.7) are
         * never reached: level 3 gives at most 0.24 and 0.45.
         */
        static final int MAX_LEVEL = 3;
        static final int PARTICLE_COUNT = 3;
        static final long COOLDOWN_TICKS = 20L;
    }

    // 附魔注册引用
    private static final RegistryObject<Enchantment> LIGHTNESS_REG = ElementallovesongModEnchantments.LIGHTNESS;

    // 缓存系统
    private static final Map<UUID, PlayerData> PLAYER_DATA = new ConcurrentHashMap<>();
    private static final Map<UUID, AttributeModifier> MODIFIER_CACHE = new ConcurrentHashMap<>();

    // 工具实例
    private static final Random RANDOM = new Random();

    // 属性修饰符ID和UUID
    private static final String MODIFIER_ID = "lightness_enchantment_modifier";
    /**
     * A fixed UUID lets every call find and remove the same modifier, so reapplying replaces it
     * instead of adding another copy.
     */
    private static final UUID MODIFIER_UUID = UUID.fromString("c3d4e5f6-a7b8-9012-cdef-345678901234");

    /**
     * 玩家数据类
     */
    private static class PlayerData {
        /**
         * Incremented once per tick-handler pass that applies effects, i.e. roughly every 20 ticks
         * while enchanted.
         */
        int triggerCount = 0;
        /**
         * Tick counter value from the last handler pass, with or without the enchantment; the
         * 20-tick cooldown is measured from it.
         */
        long lastEffectTick = 0L;
        /**
         * Wall-clock milliseconds, not ticks; starting at 0 makes the first periodic notice fire
         * on the first enchanted pass.
         */
        long lastWarningTime = 0L;
        boolean hasWarned = false;
        int currentLevel = 0;

        /**
         * Clearing hasWarned and currentLevel means the "activated" notice is sent again the next
         * time the enchantment is worn.
         */
        void reset() {
            triggerCount = 0;
            lastEffectTick = 0L;
            lastWarningTime = 0L;
            hasWarned = false;
            currentLevel = 0;
        }
    }

    // 消息数据
    private static final Map<String, Map<String, String>> MESSAGES = new HashMap<>();

    static {
        Map<String, String> zh = new HashMap<>();
        zh.put("activated", "§b✦ 轻盈附魔已激活！你的动作变得轻快敏捷！");
        zh.put("warning_1", "§b✦ 你感觉身体变得轻盈...");
        zh.put("warning_2", "§b✦ 轻盈感越来越明显！");
        zh.put("warning_3", "§b✦ 你如羽毛般轻盈！");
        zh.put("fall_reduced", "§a✦ 轻盈让你摔落得更轻了！");
        zh.put("status_title", "§8§l═══ §b🕊§8§l 轻盈附魔 §b🕊§8§l ═══");
        zh.put("status_level", "§7等级: §e%s");
        zh.put("status_speed", "§7移动速度: §e+%.0f%%");
        zh.put("status_jump", "§7跳跃高度: §e+%.0f%%");
        zh.put("status_fall", "§7摔落减免: §e-%.0f%%");
        zh.put("status_triggers", "§7触发次数: §e%d");
        zh.put("status_status", "§7状态: %s");
        zh.put("status_active", "§a已激活(轻盈)");
        zh.put("status_inactive", "§7未激活");
        zh.put("status_light", "§b🕊 轻盈中");
        zh.put("status_no_enchant", "§7未装备轻盈附魔");
        MESSAGES.put("zh_cn", zh);

        Map<String, String> en = new HashMap<>();
        en.put("activated", "§b✦ Lightness enchantment activated! Your movements become swift and agile!");
        en.put("warning_1", "§b✦ You feel your body becoming light...");
        en.put("warning_2", "§b✦ The lightness is getting stronger!");
        en.put("warning_3", "§b✦ You are as light as a feather!");
        en.put("fall_reduced", "§a✦ Lightness softened your fall!");
        en.put("status_title", "§8§l═══ §b🕊§8§l Lightness Enchantment §b🕊§8§l ═══");
        en.put("status_level", "§7Level: §e%s");
        en.put("status_speed", "§7Movement Speed: §e+%.0f%%");
        en.put("status_jump", "§7Jump Height: §e+%.0f%%");
        en.put("status_fall", "§7Fall Reduction: §e-%.0f%%");
        en.put("status_triggers", "§7Triggers: §e%d");
        en.put("status_status", "§7Status: %s");
        en.put("status_active", "§aActive (Light)");
        en.put("status_inactive", "§7Inactive");
        en.put("status_light", "§b🕊 Light");
        en.put("status_no_enchant", "§7No Lightness enchantment equipped");
        MESSAGES.put("en_us", en);

        Map<String, String> ancient = new HashMap<>();
        ancient.put("activated", "§b✦ 轻咒已启！身轻行疾！");
        ancient.put("warning_1", "§b✦ 体渐轻...");
        ancient.put("warning_2", "§b✦ 轻愈甚！");
        ancient.put("warning_3", "§b✦ 如羽之轻！");
        ancient.put("fall_reduced", "§a✦ 轻减坠伤！");
        ancient.put("status_title", "§8§l═══ §b🕊§8§l 轻咒 §b🕊§8§l ═══");
        ancient.put("status_level", "§7等级: §e%s");
        ancient.put("status_speed", "§7移速: §e+%.0f%%");
        ancient.put("status_jump", "§7跃高: §e+%.0f%%");
        ancient.put("status_fall", "§7坠减: §e-%.0f%%");
        ancient.put("status_triggers", "§7触发数: §e%d");
        ancient.put("status_status", "§7状态: %s");
        ancient.put("status_active", "§a已启(轻)");
        ancient.put("status_inactive", "§7未启");
        ancient.put("status_light", "§b🕊 轻");
        ancient.put("status_no_enchant", "§7未装轻咒");
        MESSAGES.put("zh_ancient", ancient);
    }

    private static String getLanguage() {
        try {
            // Reads the translation of "language.code" with "en_us" as the default; any exception
            // falls back to English.
            String lang = Language.m_128107_().m_118919_("language.code", "en_us");
            // This check must come before the generic "zh" prefix test, because "zh_ancient" also
            // starts with "zh" and would otherwise map to zh_cn.
            if (lang.equals("zh_ancient") || lang.startsWith("zh_ancient")) {
                return "zh_ancient";
            }
            return lang.startsWith("zh") ? "zh_cn" : "en_us";
        } catch (Exception e) {
            return "en_us";
        }
    }

    private static String getMessage(String key, Object... args) {
        String lang = getLanguage();
        // An unknown language code falls back to the English table.
        Map<String, String> msgs = MESSAGES.getOrDefault(lang, MESSAGES.get("en_us"));
        // A missing key returns the key itself, which String.format then uses as the template, so
        // the raw key is shown.
        String template = msgs.getOrDefault(key, key);
        return String.format(template, args);
    }

    private static void sendMessage(Entity entity, String key, Object... args) {
        if (entity instanceof Player player) {
            // Any non-player entity is ignored; the text is a plain literal with its § color codes
            // left in place.
            player.m_5661_(Component.m_237113_(getMessage(key, args)), true);
        }
    }

    // ==================== 附魔等级检测 ====================

    private static int getEnchantLevel(LivingEntity entity) {
        // 使用安全的方式检查注册对象
        if (entity == null || !LIGHTNESS_REG.isPresent()) return 0;

        // isPresent was already checked above, so this null check only guards against a registry
        // object whose get returns null.
        Enchantment enchantment = LIGHTNESS_REG.get();
        if (enchantment == null) return 0;

        int maxLevel = 0;
        // Only ARMOR-type slots are read, so held items never count.
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            if (slot.m_20743_() == EquipmentSlot.Type.ARMOR) {
                ItemStack stack = entity.m_6844_(slot);
                int level = EnchantmentHelper.m_44843_(enchantment, stack);
                if (level > maxLevel) {
                    // Keeps the highest armor level found, capped at 3. Example: helmet level 2
                    // then boots level 5 gives max 2, then min(5, 3) = 3.
                    maxLevel = Math.min(level, Config.MAX_LEVEL);
                }
            }
        }
        return maxLevel;
    }

    private static boolean hasLightnessEnchant(LivingEntity entity) {
        // True when any armor piece carries the enchantment at level 1 or more.
        return getEnchantLevel(entity) > 0;
    }

    // ==================== 属性修饰符管理 ====================

    private static void applySpeedModifier(LivingEntity entity, int level) {
        if (entity == null) return;

        // Entities without a movement-speed attribute are skipped silently.
        AttributeInstance attribute = entity.m_21051_(Attributes.f_22279_);
        if (attribute == null) return;

        // 先移除旧的修饰符
        attribute.m_22120_(MODIFIER_UUID);

        // The removal above runs even when level is 0, so a zero call clears any earlier bonus.
        if (level <= 0) return;

        // 计算加成
        float bonus = Math.min(Config.MAX_SPEED_BONUS, Config.SPEED_BONUS_PER_LEVEL * level);

        // 创建新的修饰符
        AttributeModifier modifier = new AttributeModifier(
                MODIFIER_UUID,
                MODIFIER_ID,
                bonus,
                AttributeModifier.Operation.MULTIPLY_BASE
        );

        // MULTIPLY_BASE adds base × amount. Example: level 2 gives 0.16, so 16% of the base speed
        // is added on top.
        attribute.m_22118_(modifier);
    }

    private static void removeSpeedModifier(LivingEntity entity) {
        if (entity == null) return;

        // Removal by UUID does nothing when no modifier is present, so repeated calls are
        // harmless.
        AttributeInstance attribute = entity.m_21051_(Attributes.f_22279_);
        if (attribute == null) return;

        attribute.m_22120_(MODIFIER_UUID);
    }

    // ==================== 效果应用 ====================

    private static void applyLightnessEffects(LivingEntity entity, int level) {
        int duration = Config.EFFECT_DURATION;
        // Effect amplifiers count from 0, so level 2 becomes amplifier 1 and level 3 becomes
        // amplifier 2.
        int effectLevel = level - 1; // 效果等级从0开始

        // 移除缓慢效果
        if (entity.m_21023_(MobEffects.f_19597_)) {
            // Stripped on every pass, so while the enchantment is worn this effect lasts at most
            // until the next 20-tick refresh.
            entity.m_21195_(MobEffects.f_19597_);
        }

        // 应用速度修饰符
        applySpeedModifier(entity, level);

        // 跳跃提升效果（等级2+）
        if (level >= 2) {
            // Duration 60 outlasts the 20-tick refresh interval; the two booleans are passed as
            // false then true.
            entity.m_7292_(new MobEffectInstance(MobEffects.f_19603_, duration, effectLevel, false, true));
        }

        // 缓降效果（等级2+）
        if (level >= 2) {
            // Always amplifier 0 regardless of level; only levels 2 and 3 get it.
            entity.m_7292_(new MobEffectInstance(MobEffects.f_19591_, duration, 0, false, true));
        }

        // 粒子特效
        if (entity.m_9236_() instanceof ServerLevel serverLevel) {
            spawnLightnessParticles(serverLevel, entity, level);
        }
    }

    private static void spawnLightnessParticles(ServerLevel level, Entity entity, int enchantLevel) {
        // Each call makes its own Random rather than using a shared one.
        Random rand = new Random();

        // 轻盈感粒子
        int count = Config.PARTICLE_COUNT + enchantLevel;
        // Spawns 3 + level particles, e.g. 6 at level 3, scattered ±0.5 blocks horizontally and
        // 0.2–0.7 blocks above the entity's position.
        for (int i = 0; i < count; i++) {
            double x = entity.m_20185_() + (rand.nextDouble() - 0.5) * 1.0;
            double y = entity.m_20186_() + 0.2 + rand.nextDouble() * 0.5;
            double z = entity.m_20189_() + (rand.nextDouble() - 0.5) * 1.0;

            // 粒子扩散范围
            float red = 0.2F + rand.nextFloat() * 0.2F;
            float green = 0.8F + rand.nextFloat() * 0.2F;
            float blue = 0.8F + rand.nextFloat() * 0.2F;

            // One particle per call; the three random floats go into the argument slots that the
            // second loop fills with small fixed values.
            level.m_8767_(ParticleTypes.f_123811_, x, y, z, 1, red, green, blue, 0.5);
        }

        // 等级2+的额外粒子
        if (enchantLevel >= 2) {
            // Level 2 and 3 add three more particles of a second type in a tighter ±0.25 square,
            // 0.5–0.8 above the entity.
            for (int i = 0; i < 3; i++) {
                double x = entity.m_20185_() + (rand.nextDouble() - 0.5) * 0.5;
                double y = entity.m_20186_() + 0.5 + rand.nextDouble() * 0.3;
                double z = entity.m_20189_() + (rand.nextDouble() - 0.5) * 0.5;

                level.m_8767_(ParticleTypes.f_175827_, x, y, z, 1, 0.0, 0.02, 0.0, 0.01);
            }
        }
    }

    // ==================== 事件监听 ====================

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Runs only in the END phase on the server, so effects and messages are never produced on
        // the client side.
        if (event.phase != TickEvent.Phase.END ||
                event.player == null ||
                event.player.m_9236_().m_5776_()) return;

        Player player = event.player;
        long currentTick = player.f_19797_;

        // 冷却检查
        long sinceLastEffect = currentTick - PLAYER_DATA.computeIfAbsent(player.m_20148_(), k -> new PlayerData()).lastEffectTick;
        // Skips the pass when 0 ≤ elapsed < 20. Example: last 100, now 115 gives 15 and returns,
        // while now 120 proceeds. A negative gap, from a counter lower than the stored value,
        // passes straight through.
        if (sinceLastEffect >= 0 && sinceLastEffect < Config.COOLDOWN_TICKS) return;

        // 获取等级
        int enchantLevel = getEnchantLevel(player);

        // 获取玩家数据
        UUID playerId = player.m_20148_();
        // Same record as above; computeIfAbsent just returns it.
        PlayerData data = PLAYER_DATA.computeIfAbsent(playerId, k -> new PlayerData());

        // 没有附魔时移除效果
        if (enchantLevel <= 0) {
            // Removed on every cooled-down pass without the enchantment, not only on the
            // transition.
            removeSpeedModifier(player);
            if (data.currentLevel > 0) {
                // The reset runs only when a level was recorded, but lastEffectTick is then set
                // anyway, so unenchanted players are still checked only every 20 ticks.
                data.reset();
            }
            data.lastEffectTick = currentTick;
            return;
        }

        // 更新等级
        data.currentLevel = enchantLevel;
        data.triggerCount++;

        // 首次激活提示
        if (!data.hasWarned) {
            // On a first activation this and the periodic notice below both go out on the same
            // pass, because lastWarningTime starts at 0.
            sendMessage(player, "activated");
            data.hasWarned = true;
        }

        // 定期提示（30秒一次）
        long currentTime = System.currentTimeMillis();
        // Uses a 30,000 ms wall-clock interval, independent of the tick throttle.
        if (currentTime - data.lastWarningTime > 30000L) {
            String key;
            switch (enchantLevel) {
                case 1: key = "warning_1"; break;
                case 2: key = "warning_2"; break;
                case 3: key = "warning_3"; break;
                // Unreachable in practice, since the level here is always 1 to 3.
                default: key = "warning_1"; break;
            }
            sendMessage(player, key);
            data.lastWarningTime = currentTime;
        }

        // 应用效果
        applyLightnessEffects(player, enchantLevel);
        // Set only after the effects are applied, which starts the next 20-tick cooldown.
        data.lastEffectTick = currentTick;
    }

    @SubscribeEvent
    public static void onLivingFall(LivingFallEvent event) {
        // A fall already cancelled by another handler is left alone.
        if (event == null || event.isCanceled()) return;

        // 跳过客户端
        if (event.getEntity().m_9236_().m_5776_()) return;

        LivingEntity entity = event.getEntity();
        // Only players benefit; other enchanted mobs fall normally.
        if (!(entity instanceof Player player)) return;

        // 检查附魔
        int enchantLevel = getEnchantLevel(player);
        if (enchantLevel <= 0) return;

        // 轻盈效果减少摔落距离
        float fallDistance = event.getDistance();
        // The reduction is 0.15 per level. Example: level 3 gives 0.45, so a 10-block fall becomes
        // 5.5.
        float reduction = Math.min(Config.MAX_FALL_REDUCTION,
                Config.FALL_REDUCTION_PER_LEVEL * enchantLevel);
        float reducedDistance = fallDistance * (1.0F - reduction);

        // The shortened distance is written back, so later handlers and damage work from it.
        event.setDistance(reducedDistance);

        // 如果摔落距离很小，取消伤害
        if (reducedDistance < 1.0F) {
            // Cancels the event when the shortened fall is under one block. Example: level 2 turns
            // 1.2 into 0.84 and cancels it, while 1.5 becomes 1.05 and stays.
            event.setCanceled(true);
        }

        // 特效
        if (entity.m_9236_() instanceof ServerLevel serverLevel) {
            // Particles and the sound below play on every enchanted fall, including cancelled
            // ones.
            spawnFallParticles(serverLevel, player, enchantLevel);
        }

        // 音效
        player.m_5496_(SoundEvents.f_12317_, 0.3F, 1.2F);

        // 消息提示
        if (fallDistance > 2.0F) {
            // Compares the original distance, not the reduced one, so only falls over 2 blocks
            // trigger the notice.
            sendMessage(player, "fall_reduced");
        }
    }

    /**
     * Spawns 3 + level particles around the feet, up to 0.3 blocks above the player's position.
     */
    private static void spawnFallParticles(ServerLevel level, Player player, int enchantLevel) {
        Random rand = new Random();

        // 脚部粒子
        for (int i = 0; i < 3 + enchantLevel; i++) {
            double x = player.m_20185_() + (rand.nextDouble() - 0.5) * 1.0;
            double y = player.m_20186_() + rand.nextDouble() * 0.3;
            double z = player.m_20189_() + (rand.nextDouble() - 0.5) * 1.0;

            level.m_8767_(ParticleTypes.f_123796_, x, y, z, 1, 0.1, 0.1, 0.1, 0.02);
        }
    }

    @SubscribeEvent
    public static void onEquipmentChange(LivingEquipmentChangeEvent event) {
        // Changes to non-armor slots are ignored, since armor alone carries the enchantment.
        if (event.getSlot().m_20743_() != EquipmentSlot.Type.ARMOR) return;

        Entity entity = event.getEntity();
        if (!(entity instanceof Player player)) return;
        if (player.m_9236_().m_5776_()) return;

        int level = getEnchantLevel(player);
        // May be null if the tick handler has not yet created a record; it is not created here.
        PlayerData data = PLAYER_DATA.get(player.m_20148_());

        if (level > 0) {
            // 穿戴附魔
            if (data == null || !data.hasWarned) {
                // With no record, the notice is sent but not remembered, so the tick handler's new
                // record will announce again.
                sendMessage(player, "activated");
                if (data != null) {
                    data.hasWarned = true;
                }
            }
            // Applied right away instead of waiting for the next tick pass; timed effects still
            // wait for that pass.
            applySpeedModifier(player, level);
        } else {
            // 脱下附魔
            removeSpeedModifier(player);
            if (data != null) {
                // Resetting keeps the record and zeroes triggerCount, so status reports start over
                // at the next wear.
                data.reset();
            }
        }
    }

    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof Player) {
            Player player = event.getEntity();
            // Removes the modifier before the record, so no speed bonus is left on a player whose
            // record is gone.
            removeSpeedModifier(player);
            PLAYER_DATA.remove(player.m_20148_());
        }
    }

    // ==================== 公共API ====================

    public static boolean hasEnchant(Entity entity) {
        // Non-living entities, and null, yield false.
        return entity instanceof LivingEntity living ? hasLightnessEnchant(living) : false;
    }

    public static int getCurrentLevel(Entity entity) {
        // Reads the armor live each time, so it may differ from the level stored in the record.
        return entity instanceof LivingEntity living ? getEnchantLevel(living) : 0;
    }

    public static int getTriggerCount(Entity entity) {
        if (entity == null) return 0;
        PlayerData data = PLAYER_DATA.get(entity.m_20148_());
        // A player without a record reports 0.
        return data != null ? data.triggerCount : 0;
    }

    public static void resetPlayerData(Entity entity) {
        if (entity != null) {
            // The next tick pass creates a fresh record, so the "activated" notice is sent again.
            PLAYER_DATA.remove(entity.m_20148_());
        }
    }

    /**
     * 获取玩家轻盈状态信息
     * @param player 玩家实体
     * @return 状态描述字符串
     */
    public static String getPlayerStatus(Player player) {
        // This fallback is a fixed string and does not go through the language table.
        if (player == null) return "无数据";
        int level = getEnchantLevel(player);

        if (level <= 0) {
            // The table entry already begins with its own color code, so the prefix repeats it.
            return "§7" + getMessage("status_no_enchant");
        }

        PlayerData data = PLAYER_DATA.get(player.m_20148_());
        // 0 when no tick pass has run yet for this player.
        int triggers = data != null ? data.triggerCount : 0;

        // Percentages for display. Example: level 2 gives speed 16, jump 20 and fall 30.
        float speedBonus = Math.min(Config.MAX_SPEED_BONUS * 100.0F, Config.SPEED_BONUS_PER_LEVEL * level * 100.0F);
        float jumpBonus = Math.min(Config.MAX_JUMP_BONUS * 100.0F, Config.JUMP_BONUS_PER_LEVEL * level * 100.0F);
        float fallReduction = Math.min(Config.MAX_FALL_REDUCTION * 100.0F, Config.FALL_REDUCTION_PER_LEVEL * level * 100.0F);

        // 检查实际状态
        String status = player.m_21023_(MobEffects.f_19597_) ?
                getMessage("status_inactive") :
                getMessage("status_light");

        // 根据等级将数字转换为罗马数字
        String roman;
        switch (level) {
            case 1: roman = "I"; break;
            case 2: roman = "II"; break;
            case 3: roman = "III"; break;
            // Not reached with the shown level source, which caps at 3.
            default: roman = String.valueOf(level); break;
        }

        // Seven localized lines joined with newlines: title, level, speed, jump, fall, trigger
        // count and status.
        return String.format("%s\n%s\n%s\n%s\n%s\n%s\n%s",
                getMessage("status_title"),
                getMessage("status_level", roman),
                getMessage("status_speed", speedBonus),
                getMessage("status_jump", jumpBonus),
                getMessage("status_fall", fallReduction),
                getMessage("status_triggers", triggers),
                getMessage("status_status", status));
    }
}
