/*
 * Hooks into the Forge event bus so that a weapon enchantment has a chance, on each hit, to put a
 * suffocation effect on the target. onLivingHurt reads the attacker's highest Chokehold level from
 * either hand and checks a per-target cooldown kept in TARGET_DATA. It then rolls against a
 * level-based chance, applies the effect, particles and sound, and updates that target's counters.
 * At levels 4 and 5 a second roll can put the effect on the attacker as well. The public query
 * methods read the same static map, which is cleared on logout or by resetPlayerData, while
 * MESSAGES supplies the localized action-bar text.
 */
package net.mcreator.elementallovesong.procedures;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.mcreator.elementallovesong.init.ElementallovesongModMobEffects;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraftforge.event.entity.living.LivingEquipmentChangeEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.RegistryObject;

/**
 * 扼喉（Chokehold）附魔逻辑处理类
 *
 * <p>核心功能：当生物使用带有【扼喉】附魔的武器攻击其他生物时，
 * 根据附魔等级概率性使目标窒息（施加窒息效果，等级为附魔等级-1，最高为3）。</p>
 *
 * <p>附魔效果：</p>
 * <ul>
 *   <li>I级：15%概率触发，持续30秒，窒息Ⅰ</li>
 *   <li>II级：25%概率触发，持续45秒，窒息Ⅱ</li>
 *   <li>III级：35%概率触发，持续60秒，窒息Ⅲ</li>
 *   <li>IV级：45%概率触发，持续75秒，窒息Ⅳ</li>
 *   <li>V级：55%概率触发，持续90秒，窒息Ⅳ</li>
 *   <li>每次触发后对同一目标有5秒冷却时间</li>
 *   <li>IV级及以上有小概率反噬攻击者</li>
 * </ul>
 *
 * <p>多语言支持：</p>
 * <ul>
 *   <li>中文（zh_cn）</li>
 *   <li>English（en_us）</li>
 *   <li>文言（zh_ancient）</li>
 * </ul>
 */
@Mod.EventBusSubscriber(modid = "elementallovesong")
public class ChokeholdProcedure {

    // ==================== 常量配置 ====================

    /** 扼喉附魔注册对象 */
    private static final RegistryObject<Enchantment> CHOKEHOLD_ENCHANT = ElementallovesongModEnchantments.CHOKEHOLD;

    /** 窒息效果注册对象 */
    private static final RegistryObject<MobEffect> SUFFOCATION_EFFECT = ElementallovesongModMobEffects.SUFFOCATION;

    // ==================== 配置常量 ====================

    /** 预计算的有效槽位列表 */
    private static final List<EquipmentSlot> VALID_SLOTS = Arrays.asList(
            EquipmentSlot.MAINHAND,
            EquipmentSlot.OFFHAND
    );

    /** 基础窒息持续时间（ticks） */
    private static final int BASE_SUFFOCATION_DURATION = 30 * 20;

    /** 每级增加的持续时间（ticks） */
    private static final int DURATION_PER_LEVEL = 15 * 20;

    /** 最高窒息等级（从0开始计数） */
    private static final int MAX_SUFFOCATION_LEVEL = 3;

    /** 基础触发概率 */
    private static final float TRIGGER_CHANCE_BASE = 0.15f;

    /** 每级增加的触发概率 */
    private static final float TRIGGER_CHANCE_PER_LEVEL = 0.10f;

    /** 冷却时间（ticks）- 防止连击触发 */
    private static final long COOLDOWN_TICKS = 5 * 20;

    /** 效果刷新阈值（剩余时间小于此值时刷新效果） */
    private static final int REFRESH_THRESHOLD = 1 * 20;

    /** 粒子数量 */
    private static final int PARTICLE_COUNT = 6;

    /** 最大附魔等级 */
    private static final int MAX_LEVEL = 5;

    // ==================== 数据缓存 ====================

    /** 目标扼喉触发数据：UUID -> TargetData */
    private static final Map<UUID, TargetData> TARGET_DATA = new ConcurrentHashMap<>();

    /** 随机数生成器 */
    private static final RandomSource RANDOM = RandomSource.m_216327_();

    /**
     * 目标数据类 - 记录每个实体的扼喉触发信息
     */
    private static class TargetData {
        /**
         * This is compared against the level's game time to enforce COOLDOWN_TICKS.
         */
        long lastChokeTick = 0;      // 上次触发扼喉的tick时间
        /**
         * chokeCount and totalChokes are raised together by onLivingHurt on each successful
         * trigger, so outside reset() they always hold the same value. They describe the entity
         * that was choked, since entries are keyed by the target's UUID.
         */
        int chokeCount = 0;           // 触发次数
        int totalChokes = 0;          // 总触发次数

        /**
         * Zeroing lastChokeTick also lifts the cooldown, because onLivingHurt measures elapsed
         * ticks from that field.
         */
        void reset() {
            lastChokeTick = 0;
            chokeCount = 0;
            totalChokes = 0;
        }
    }

    // ==================== 多语言支持 ====================

    /** 语言文本映射 */
    private static final Map<String, Map<String, String>> MESSAGES = new HashMap<>();

    static {
        // 中文
        Map<String, String> zh = new HashMap<>();
        // getMessage runs these templates through String.format, so %s, %d and %.0f must match the
        // types callers pass, and a literal percent sign must be written as %%. The § sequences
        // are Minecraft text formatting codes.
        zh.put("choke_trigger", "§c🫨 扼喉附魔触发！目标窒息了！");
        zh.put("choke_resist", "§a✦ 目标抵抗了扼喉效果！");
        zh.put("choke_backlash", "§c🫨 扼喉反噬！你窒息了！");
        zh.put("status_title", "§8§l═══ §c🫨§8§l 扼喉附魔 §c🫨§8§l ═══");
        zh.put("status_level", "§7等级: §e%s");
        zh.put("status_chance", "§7触发概率: §e%.0f%%");
        zh.put("status_duration", "§7窒息时间: §e%d§7秒");
        zh.put("status_triggers", "§7触发次数: §e%d");
        zh.put("status_total", "§7总窒息: §e%d");
        zh.put("status_status", "§7状态: %s");
        zh.put("status_active", "§c已激活(扼喉)");
        zh.put("status_inactive", "§7未激活");
        zh.put("status_no_enchant", "§7未装备扼喉附魔");
        MESSAGES.put("zh_cn", zh);

        // English
        Map<String, String> en = new HashMap<>();
        // Each language map carries the same thirteen keys. A key missing from one map would fall
        // back to the key text itself, not to the English entry.
        en.put("choke_trigger", "§c🫨 Chokehold triggered! Target is suffocating!");
        en.put("choke_resist", "§a✦ Target resisted the chokehold effect!");
        en.put("choke_backlash", "§c🫨 Chokehold backlash! You are suffocating!");
        en.put("status_title", "§8§l═══ §c🫨§8§l Chokehold Enchantment §c🫨§8§l ═══");
        en.put("status_level", "§7Level: §e%s");
        en.put("status_chance", "§7Trigger Chance: §e%.0f%%");
        en.put("status_duration", "§7Suffocation Duration: §e%d§7s");
        en.put("status_triggers", "§7Triggers: §e%d");
        en.put("status_total", "§7Total Suffocations: §e%d");
        en.put("status_status", "§7Status: %s");
        en.put("status_active", "§cActive (Chokehold)");
        en.put("status_inactive", "§7Inactive");
        en.put("status_no_enchant", "§7No Chokehold enchantment equipped");
        MESSAGES.put("en_us", en);

        // 文言
        Map<String, String> ancient = new HashMap<>();
        ancient.put("choke_trigger", "§c🫨 扼喉咒发！敌窒息！");
        ancient.put("choke_resist", "§a✦ 敌抗扼喉！");
        ancient.put("choke_backlash", "§c🫨 扼喉反噬！汝窒息！");
        ancient.put("status_title", "§8§l═══ §c🫨§8§l 扼喉咒 §c🫨§8§l ═══");
        ancient.put("status_level", "§7等级: §e%s");
        ancient.put("status_chance", "§7触发率: §e%.0f%%");
        ancient.put("status_duration", "§7窒时: §e%d§7息");
        ancient.put("status_triggers", "§7触发数: §e%d");
        ancient.put("status_total", "§7总窒: §e%d");
        ancient.put("status_status", "§7状态: %s");
        ancient.put("status_active", "§c已启(扼喉)");
        ancient.put("status_inactive", "§7未启");
        ancient.put("status_no_enchant", "§7未装扼喉咒");
        MESSAGES.put("zh_ancient", ancient);
    }

    /**
     * 获取当前游戏语言
     */
    private static String getLanguage() {
        // Maps the language.code lookup onto one of the three MESSAGES keys. A zh_ancient prefix
        // picks zh_ancient, any other zh prefix picks zh_cn, and anything else, or any exception,
        // picks en_us. The zh_ancient test has to come first because zh_ancient also starts with
        // zh.
        try {
            String lang = Language.m_128107_().m_118919_("language.code", "en_us");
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

    /**
     * 获取本地化文本
     */
    private static String getMessage(String key, Object... args) {
        String lang = getLanguage();
        // getLanguage only returns keys that exist in MESSAGES, so the en_us default is only a
        // backstop. For an unknown message key, the key string itself becomes the template.
        Map<String, String> msgs = MESSAGES.getOrDefault(lang, MESSAGES.get("en_us"));
        String template = msgs.getOrDefault(key, key);
        // Example: at level 5, status_chance is called with 55.0f, and the en_us template formats
        // it as "§7Trigger Chance: §e55%".
        return String.format(template, args);
    }

    /**
     * 发送消息给玩家（会在动作栏显示）
     *
     * @param entity 目标实体
     * @param key 消息键
     * @param args 格式化参数
     */
    private static void sendMessage(Entity entity, String key, Object... args) {
        // Only players receive text; other entities, such as mob attackers, are skipped without
        // output.
        if (entity instanceof Player player) {
            player.m_5661_(Component.m_237113_(getMessage(key, args)), true);
        }
    }

    // ==================== 核心工具方法 ====================

    /**
     * 获取实体上扼喉附魔的等级
     * 遍历所有有效槽位，返回最高找到的等级
     */
    private static int getChokeholdLevel(LivingEntity entity) {
        // Returns 0 for a null entity or an absent registry entry, and every caller treats 0 as
        // having no Chokehold.
        if (entity == null || !CHOKEHOLD_ENCHANT.isPresent()) {
            return 0;
        }

        Enchantment enchantment = CHOKEHOLD_ENCHANT.get();
        if (enchantment == null) {
            return 0;
        }

        // Takes the highest level over the main hand and off hand and caps it at MAX_LEVEL. For
        // example, level 7 in the off hand and level 2 in the main hand gives 5.
        int maxLevel = 0;
        for (EquipmentSlot slot : VALID_SLOTS) {
            ItemStack stack = entity.m_6844_(slot);
            if (!stack.m_41619_()) {
                int level = EnchantmentHelper.m_44843_(enchantment, stack);
                if (level > maxLevel) {
                    maxLevel = Math.min(level, MAX_LEVEL);
                }
            }
        }

        return maxLevel;
    }

    /**
     * 判断实体是否装备扼喉附魔
     */
    private static boolean hasChokehold(LivingEntity entity) {
        return getChokeholdLevel(entity) > 0;
    }

    /**
     * 根据附魔等级获取触发概率
     */
    private static float getTriggerChance(int level) {
        // Rises linearly with level and is capped at 0.65: level 1 gives 0.15, level 3 gives 0.35
        // and level 5 gives 0.55, so the cap is not reached up to MAX_LEVEL. Callers return before
        // calling this with a level of 0 or below.
        return Math.min(TRIGGER_CHANCE_BASE + (level - 1) * TRIGGER_CHANCE_PER_LEVEL, 0.65f);
    }

    /**
     * 根据附魔等级获取窒息持续时间
     */
    private static int getSuffocationDuration(int level) {
        // Duration in ticks at 20 per second. Level 1 gives 600 ticks (30 s), and level 5 gives
        // 600 + 4 × 300 = 1800 ticks (90 s).
        return BASE_SUFFOCATION_DURATION + (level - 1) * DURATION_PER_LEVEL;
    }

    /**
     * 根据附魔等级获取窒息等级（从0开始）
     */
    private static int getSuffocationLevel(int level) {
        // The amplifier is one below the enchantment level, capped at MAX_SUFFOCATION_LEVEL.
        // Levels 4 and 5 both give 3, and the backlash call with level 1 gives 0.
        return Math.min(level - 1, MAX_SUFFOCATION_LEVEL);
    }

    /**
     * 安全地给实体添加效果
     * 如果实体已有相同效果且时间不小于阈值，则不刷新
     */
    private static void safeAddEffect(LivingEntity entity, MobEffect effect, int duration, int amplifier) {
        // An existing instance is replaced only when its m_19557_ is below REFRESH_THRESHOLD (20).
        // For example, an instance at 100 is kept even if the new call brings a longer duration or
        // a higher amplifier, so repeated triggers do not stack.
        MobEffectInstance existing = entity.m_21124_(effect);
        if (existing == null || existing.m_19557_() < REFRESH_THRESHOLD) {
            entity.m_7292_(new MobEffectInstance(effect, duration, amplifier, false, true));
        }
    }

    /**
     * 应用窒息效果
     */
    private static void applySuffocationEffect(LivingEntity target, int level) {
        // Particles and sound still play when the effect is not registered or when safeAddEffect
        // keeps the old instance, so the visual cue does not prove the effect changed.
        int duration = getSuffocationDuration(level);
        int amplifier = getSuffocationLevel(level);

        if (SUFFOCATION_EFFECT.isPresent()) {
            safeAddEffect(target, SUFFOCATION_EFFECT.get(), duration, amplifier);
        }

        // 生成粒子效果
        if (target.m_9236_() instanceof ServerLevel serverLevel) {
            spawnSuffocationParticles(serverLevel, target, level);
        }

        // 播放音效
        target.m_9236_().m_5594_(
                null,
                target.m_20183_(),
                SoundEvents.f_144205_,
                SoundSource.PLAYERS,
                0.5f,
                0.5f + (float) Math.random() * 0.3f
        );
    }

    /**
     * 生成窒息粒子效果
     */
    private static void spawnSuffocationParticles(ServerLevel level, LivingEntity target, int enchantLevel) {
        // The particle count grows with level as 6 + level, so level 5 spawns 11, plus 5 more for
        // levels 3 and up. Positions scatter up to 0.75 blocks sideways and 0.5 to 1.5 above
        // m_20186_.
        Random rand = new Random();
        int count = PARTICLE_COUNT + enchantLevel;

        for (int i = 0; i < count; i++) {
            double x = target.m_20185_() + (rand.nextDouble() - 0.5) * 1.5;
            double y = target.m_20186_() + 0.5 + rand.nextDouble() * 1.0;
            double z = target.m_20189_() + (rand.nextDouble() - 0.5) * 1.5;

            // Each of these values falls between 0.1 and 0.3. They fill the three arguments after
            // the count of 1, with 0.8 as the final argument.
            float red = 0.1f + rand.nextFloat() * 0.2f;
            float green = 0.1f + rand.nextFloat() * 0.2f;
            float blue = 0.1f + rand.nextFloat() * 0.2f;

            level.m_8767_(
                    ParticleTypes.f_123811_,
                    x, y, z,
                    1,
                    red, green, blue,
                    0.8f
            );
        }

        // 高级别添加额外粒子
        if (enchantLevel >= 3) {
            for (int i = 0; i < 5; i++) {
                double x = target.m_20185_() + (rand.nextDouble() - 0.5) * 1.0;
                double y = target.m_20186_() + 0.3 + rand.nextDouble() * 0.5;
                double z = target.m_20189_() + (rand.nextDouble() - 0.5) * 1.0;

                level.m_8767_(
                        ParticleTypes.f_123762_,
                        x, y, z,
                        1,
                        0.1, 0.1, 0.1,
                        0.02
                );
            }
        }
    }

    // ==================== 事件监听 ====================

    /**
     * 生物受到伤害时触发
     */
    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        // Guards against a missing entity or damage source before any world access.
        if (event == null || event.getEntity() == null || event.getSource() == null) {
            return;
        }

        // 仅在服务器端处理
        if (event.getEntity().m_9236_().m_5776_()) {
            return;
        }

        LivingEntity target = event.getEntity();
        DamageSource source = event.getSource();

        // 检查攻击者是否为生物
        Entity attackerEntity = source.m_7639_();
        // The attacker is taken from m_7639_ on the damage source. Anything that is not a
        // LivingEntity, including null, stops here, so a hit with no attacker never triggers.
        if (!(attackerEntity instanceof LivingEntity attacker)) {
            return;
        }

        // 检查攻击者是否装备扼喉附魔
        int enchantLevel = getChokeholdLevel(attacker);
        if (enchantLevel <= 0) {
            return;
        }

        // 检查冷却时间（防止连击触发）
        UUID targetId = target.m_20148_();
        // An entry is created for every target hit by an attacker who has the enchantment, even
        // when the cooldown or the roll then blocks the trigger.
        TargetData data = TARGET_DATA.computeIfAbsent(targetId, k -> new TargetData());
        long currentTick = target.m_9236_().m_46467_();
        // The cooldown compares against the level's game time, and lastChokeTick starts at
        // 0. With COOLDOWN_TICKS = 100, a hit at tick 250 after a choke at tick 200 returns here.
        if (currentTick - data.lastChokeTick < COOLDOWN_TICKS) {
            return;
        }

        // 计算触发概率
        float triggerChance = getTriggerChance(enchantLevel);
        // The roll must not exceed the chance; for example, at level 2 the chance is 0.25, so a
        // roll of 0.30 stops here. The cooldown is only restarted on success, so a failed roll
        // leaves the next hit free to roll again.
        if (RANDOM.m_188501_() > triggerChance) {
            return;
        }

        // 应用窒息效果
        applySuffocationEffect(target, enchantLevel);

        // 更新统计
        data.lastChokeTick = currentTick;
        data.chokeCount++;
        data.totalChokes++;

        // 发送消息
        if (attacker instanceof Player playerAttacker) {
            sendMessage(playerAttacker, "choke_trigger");
        }

        // 高级别有几率反噬（攻击者自己也窒息）
        if (enchantLevel >= 4 && RANDOM.m_188501_() < 0.08f) {
            applySuffocationEffect(attacker, 1);
            if (attacker instanceof Player attackerPlayer) {
                sendMessage(attackerPlayer, "choke_backlash");
            }
        }
    }

    /**
     * 装备变化时触发
     */
    @SubscribeEvent
    public static void onEquipmentChange(LivingEquipmentChangeEvent event) {
        // Only hand slots are relevant because getChokeholdLevel reads only those two slots.
        if (event.getSlot() != EquipmentSlot.MAINHAND && event.getSlot() != EquipmentSlot.OFFHAND) {
            return;
        }

        if (event.getEntity() instanceof Player player) {
            if (player.m_9236_().m_5776_()) {
                return;
            }

            int level = getChokeholdLevel(player);
            if (level > 0) {
                // Looks up the entry keyed by this player's own UUID, which onLivingHurt fills
                // when this player is the one choked. With no entry, or a chokeCount of 0, the
                // title line is shown.
                TargetData data = TARGET_DATA.get(player.m_20148_());
                if (data == null || data.chokeCount == 0) {
                    sendMessage(player, "status_title");
                }
            }
        }
    }

    /**
     * 玩家退出时清理数据
     */
    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // Removes the departing player's entry, discarding both the cooldown and the counters
        // recorded for that player as a target.
        if (event.getEntity() != null) {
            TARGET_DATA.remove(event.getEntity().m_20148_());
        }
    }

    // ==================== 公共API ====================

    /**
     * 判断实体是否装备扼喉附魔
     */
    public static boolean hasEnchant(Entity entity) {
        // Non-living entities always report false.
        return entity instanceof LivingEntity living && hasChokehold(living);
    }

    /**
     * 获取实体当前扼喉等级
     */
    public static int getCurrentLevel(Entity entity) {
        return entity instanceof LivingEntity living ? getChokeholdLevel(living) : 0;
    }

    /**
     * 获取当前触发次数
     */
    public static int getChokeCount(Entity entity) {
        // Reads the counters recorded for this entity as a choke target; returns 0 when no entry
        // exists.
        if (entity == null) return 0;
        TargetData data = TARGET_DATA.get(entity.m_20148_());
        return data != null ? data.chokeCount : 0;
    }

    /**
     * 获取总触发次数
     */
    public static int getTotalChokes(Entity entity) {
        if (entity == null) return 0;
        TargetData data = TARGET_DATA.get(entity.m_20148_());
        return data != null ? data.totalChokes : 0;
    }

    /**
     * 重置玩家数据
     */
    public static void resetPlayerData(Entity entity) {
        // Removing the entry, rather than calling reset, means the next qualifying hit creates a
        // fresh TargetData.
        if (entity != null) {
            TARGET_DATA.remove(entity.m_20148_());
        }
    }

    /**
     * 获取玩家详细信息
     */
    public static String getPlayerStatus(Player player) {
        if (player == null) return "无数据";

        int level = getChokeholdLevel(player);
        // A player without the enchantment gets only this single line.
        if (level <= 0) return "§7" + getMessage("status_no_enchant");

        TargetData data = TARGET_DATA.get(player.m_20148_());
        int triggers = data != null ? data.chokeCount : 0;
        int total = data != null ? data.totalChokes : 0;
        // Converts the chance to a percentage and the duration to whole seconds: level 3 gives
        // 35.0 and 900 / 20 = 45.
        float chance = getTriggerChance(level) * 100;
        int duration = getSuffocationDuration(level) / 20;

        String roman = switch (level) {
            case 1 -> "I";
            case 2 -> "II";
            case 3 -> "III";
            case 4 -> "IV";
            case 5 -> "V";
            default -> String.valueOf(level);
        };

        // Joins seven localized lines with newlines. The status line always uses status_active,
        // because players without the enchantment have already returned above.
        return String.format(
                "%s\n%s\n%s\n%s\n%s\n%s\n%s",
                getMessage("status_title"),
                getMessage("status_level", roman),
                getMessage("status_chance", chance),
                getMessage("status_duration", duration),
                getMessage("status_triggers", triggers),
                getMessage("status_total", total),
                getMessage("status_status", getMessage("status_active"))
        );
    }

    /**
     * MCreator Procedure 标准入口
     */
    public static void execute(DamageSource damagesource, Entity entity) {
        // Passes null for the event, which the @Nullable overload allows.
        execute(null, damagesource, entity);
    }

    private static void execute(@Nullable Event event, DamageSource damagesource, Entity entity) {
        // 实际逻辑在 onLivingHurt 事件中
    }
}
