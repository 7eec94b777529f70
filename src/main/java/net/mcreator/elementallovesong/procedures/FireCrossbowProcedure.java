/*
 * Gives a chance to set a target on fire when the source of its hurt event is of type
 * DamageTypes.f_268739_ or f_268428_ and the entity from m_7639_ is a living attacker holding the
 * FIRE_CROSSBOW enchantment. onLivingHurt checks, in order, the event fields, the side, the damage
 * type, the attacker's level, the target's MobEffects.f_19607_ effect, a per-target cooldown and a
 * random roll. On success applyFireEffect ignites the target with particles and a sound, and the
 * hit may gain extra damage; at level 3 the attacker can be ignited too. TARGET_DATA, keyed by the
 * hurt entity's UUID, holds the cooldown stamp and counters; the getters and getPlayerStatus read
 * it, onEquipmentChange uses it to decide on a hint, and logout or resetPlayerData remove it.
 */
package net.mcreator.elementallovesong.procedures;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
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
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffects;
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
 * 火弩附魔处理器
 */
@Mod.EventBusSubscriber(modid = "elementallovesong")
public class FireCrossbowProcedure {
    // ==================== 配置项 ====================
    private static final class Config {
        /**
         * The burn value starts here and rises by DURATION_PER_LEVEL for each level above 1.
         */
        static final int BASE_BURN_DURATION = 5;           // 基础燃烧时间（秒）
        static final int DURATION_PER_LEVEL = 3;           // 每级增加燃烧时间（秒）
        /**
         * getFireCrossbowLevel never returns more than this.
         */
        static final int MAX_ENCHANT_LEVEL = 3;            // 最大附魔等级
        /**
         * The chance is 0.45 at level 1, 0.65 at level 2 and 0.85 at level 3, all below the 0.9
         * ceiling in getTriggerChance.
         */
        static final float TRIGGER_CHANCE_BASE = 0.45f;    // 基础触发概率 (45%)
        static final float TRIGGER_CHANCE_PER_LEVEL = 0.2f; // 每级增加触发概率 (20%)
        /**
         * Compared with the target's own f_19797_ counter, so the cooldown is tracked per target
         * and not per attacker.
         */
        static final long COOLDOWN_TICKS = 40;             // 冷却时间（Tick，40=2秒）
        static final int PARTICLE_COUNT = 10;              // 粒子数量
        /**
         * Added to the hit only at level 2 or above: 1.0 at level 2 and 1.5 at level 3.
         */
        static final float EXTRA_DAMAGE_PER_LEVEL = 0.5f;  // 每级额外伤害
    }

    // ==================== 附魔注册对象 ====================
    private static final RegistryObject<Enchantment> FIRE_CROSSBOW_ENCHANT =
            ElementallovesongModEnchantments.FIRE_CROSSBOW;

    // ==================== 目标数据缓存 ====================
    private static final Map<UUID, TargetData> TARGET_DATA = new ConcurrentHashMap<>();

    // ==================== 随机数生成器 ====================
    private static final RandomSource RANDOM = RandomSource.m_216327_();

    // ==================== 数据结构 ====================
    private static class TargetData {
        /**
         * Starts at 0, so a target whose f_19797_ is still below 40 on its first qualifying hit is
         * held back by the cooldown check.
         */
        long lastFireTick = 0;           // 上次燃烧Tick
        /**
         * In this class fireCount and totalFires are incremented and cleared together.
         */
        int fireCount = 0;               // 触发次数
        int totalFires = 0;              // 总燃烧次数

        void reset() {
            lastFireTick = 0;
            fireCount = 0;
            totalFires = 0;
        }
    }

    // ==================== 多语言消息 ====================
    private static final Map<String, Map<String, String>> MESSAGES = new HashMap<>();

    static {
        // 简体中文
        Map<String, String> zh = new HashMap<>();
        // Each template goes through String.format; status_chance needs a float or double for %.0f
        // and uses %% for a literal percent sign, while the duration, trigger and total lines need
        // ints.
        zh.put("fire_trigger", "§c🔥 火弩附魔触发！目标燃烧了！");
        zh.put("fire_resist", "§a✦ 目标免疫火焰！");
        zh.put("fire_backlash", "§c🔥 火弩反噬！你燃烧了！");
        zh.put("status_title", "§8§l═══ §c🔥§8§l 火弩附魔 §c🔥§8§l ═══");
        zh.put("status_level", "§7等级: §e%s");
        zh.put("status_chance", "§7触发概率: §e%.0f%%");
        zh.put("status_duration", "§7燃烧时间: §e%d§7秒");
        zh.put("status_triggers", "§7触发次数: §e%d");
        zh.put("status_total", "§7总燃烧: §e%d");
        zh.put("status_status", "§7状态: %s");
        zh.put("status_active", "§c已激活(火弩)");
        zh.put("status_inactive", "§7未激活");
        zh.put("status_no_enchant", "§7未装备火弩附魔");
        MESSAGES.put("zh_cn", zh);

        // 英语
        Map<String, String> en = new HashMap<>();
        en.put("fire_trigger", "§c🔥 Fire Crossbow triggered! Target is burning!");
        en.put("fire_resist", "§a✦ Target is immune to fire!");
        en.put("fire_backlash", "§c🔥 Fire Crossbow backlash! You are burning!");
        en.put("status_title", "§8§l═══ §c🔥§8§l Fire Crossbow §c🔥§8§l ═══");
        en.put("status_level", "§7Level: §e%s");
        en.put("status_chance", "§7Trigger Chance: §e%.0f%%");
        en.put("status_duration", "§7Burn Duration: §e%d§7s");
        en.put("status_triggers", "§7Triggers: §e%d");
        en.put("status_total", "§7Total Burns: §e%d");
        en.put("status_status", "§7Status: %s");
        en.put("status_active", "§cActive (Fire Crossbow)");
        en.put("status_inactive", "§7Inactive");
        en.put("status_no_enchant", "§7No Fire Crossbow enchantment equipped");
        MESSAGES.put("en_us", en);

        // 文言文
        Map<String, String> ancient = new HashMap<>();
        ancient.put("fire_trigger", "§c🔥 火弩咒发！敌燃！");
        ancient.put("fire_resist", "§a✦ 敌免疫火！");
        ancient.put("fire_backlash", "§c🔥 火弩反噬！汝燃！");
        ancient.put("status_title", "§8§l═══ §c🔥§8§l 火弩咒 §c🔥§8§l ═══");
        ancient.put("status_level", "§7等级: §e%s");
        ancient.put("status_chance", "§7触发率: §e%.0f%%");
        ancient.put("status_duration", "§7燃时: §e%d§7息");
        ancient.put("status_triggers", "§7触发数: §e%d");
        ancient.put("status_total", "§7总燃: §e%d");
        ancient.put("status_status", "§7状态: %s");
        ancient.put("status_active", "§c已启(火弩)");
        ancient.put("status_inactive", "§7未启");
        ancient.put("status_no_enchant", "§7未装火弩咒");
        MESSAGES.put("zh_ancient", ancient);
    }

    // ==================== 语言获取 ====================
    private static String getLanguage() {
        // Codes starting with zh_ancient are tested first because they also start with zh; other
        // zh codes map to zh_cn, and everything else, including any exception, maps to en_us.
        try {
            String lang = Language.m_128107_().m_118919_("language.code", "en_us");
            if (lang.equals("zh_ancient") || lang.startsWith("zh_ancient")) return "zh_ancient";
            if (lang.startsWith("zh")) return "zh_cn";
            return "en_us";
        } catch (Exception e) {
            return "en_us";
        }
    }

    private static String getMessage(String key, Object... args) {
        String lang = getLanguage();
        var msgs = MESSAGES.getOrDefault(lang, MESSAGES.get("en_us"));
        // A missing key becomes its own template, so an unknown key is shown verbatim.
        String template = msgs.getOrDefault(key, key);
        // No catch here: a template whose placeholders do not fit the arguments throws to the
        // caller.
        return String.format(template, args);
    }

    private static void sendMessage(Entity entity, String key, Object... args) {
        // Non-player entities receive nothing.
        if (entity instanceof Player player) {
            player.m_5661_(Component.m_237113_(getMessage(key, args)), true);
        }
    }

    // ==================== 附魔等级获取 ====================

    /**
     * 获取火弩附魔等级 - 返回实际等级（1-3）或 0
     */
    private static int getFireCrossbowLevel(LivingEntity entity) {
        if (entity == null) {
            return 0;
        }

        // Returns 0 while the registry object is not present.
        if (!FIRE_CROSSBOW_ENCHANT.isPresent()) {
            return 0;
        }

        Enchantment enchantment = FIRE_CROSSBOW_ENCHANT.get();
        if (enchantment == null) {
            return 0;
        }

        // The main hand is read first and the off hand only when it gives 0, so the two levels are
        // never added; the result is then capped at MAX_ENCHANT_LEVEL.
        ItemStack mainHand = entity.m_21205_();
        int level = EnchantmentHelper.m_44843_(enchantment, mainHand);

        if (level <= 0) {
            ItemStack offHand = entity.m_21206_();
            level = EnchantmentHelper.m_44843_(enchantment, offHand);
        }

        // 限制最大等级
        return Math.min(level, Config.MAX_ENCHANT_LEVEL);
    }

    /**
     * 检查实体是否有火弩附魔
     */
    private static boolean hasFireCrossbow(LivingEntity entity) {
        return getFireCrossbowLevel(entity) > 0;
    }

    /**
     * 根据等级获取触发概率
     */
    private static float getTriggerChance(int level) {
        // Adds 0.2 for each level above 1 to 0.45; both callers pass only positive levels, so the
        // lowest chance used is 0.45.
        return Math.min(Config.TRIGGER_CHANCE_BASE + (level - 1) * Config.TRIGGER_CHANCE_PER_LEVEL, 0.9f);
    }

    /**
     * 根据等级获取燃烧时间（秒）
     */
    private static int getBurnDuration(int level) {
        // Example: level 3 gives 5 + 2 × 3 = 11, and level 1 gives 5.
        return Config.BASE_BURN_DURATION + (level - 1) * Config.DURATION_PER_LEVEL;
    }

    /**
     * 根据等级获取额外伤害
     */
    private static float getExtraDamage(int level) {
        return level * Config.EXTRA_DAMAGE_PER_LEVEL;
    }

    // ==================== 火焰效果应用 ====================

    private static void applyFireEffect(LivingEntity target, int level) {
        // The duration goes straight to m_20254_; particles need a ServerLevel, while the sound,
        // with a pitch from 0.6 to just under 0.9, is played through the entity's level either
        // way.
        int duration = getBurnDuration(level);
        target.m_20254_(duration);

        if (target.m_9236_() instanceof ServerLevel serverLevel) {
            spawnFireParticles(serverLevel, target, level);
        }

        target.m_9236_().m_5594_(null, target.m_20183_(),
                SoundEvents.f_11936_,
                SoundSource.PLAYERS, 0.5f, 0.6f + (float)Math.random() * 0.3f);
    }

    private static void spawnFireParticles(ServerLevel level, LivingEntity target, int enchantLevel) {
        Random rand = new Random();
        // 13, 16 or 19 flame particles for levels 1 to 3; level 2 and up adds five of a second
        // type and level 3 three of a third, so the level-1 backlash call gets only the first
        // batch.
        int count = Config.PARTICLE_COUNT + enchantLevel * 3;

        for (int i = 0; i < count; i++) {
            double x = target.m_20185_() + (rand.nextDouble() - 0.5) * 1.5;
            double y = target.m_20186_() + 0.5 + rand.nextDouble() * 1.0;
            double z = target.m_20189_() + (rand.nextDouble() - 0.5) * 1.5;

            level.m_8767_(ParticleTypes.f_123744_, x, y, z, 1, 0.1, 0.1, 0.1, 0.02);
        }

        if (enchantLevel >= 2) {
            for (int i = 0; i < 5; i++) {
                double x = target.m_20185_() + (rand.nextDouble() - 0.5) * 1.0;
                double y = target.m_20186_() + 0.3 + rand.nextDouble() * 0.5;
                double z = target.m_20189_() + (rand.nextDouble() - 0.5) * 1.0;
                level.m_8767_(ParticleTypes.f_175834_, x, y, z, 1, 0.05, 0.05, 0.05, 0.01);
            }
        }

        if (enchantLevel >= 3) {
            for (int i = 0; i < 3; i++) {
                double x = target.m_20185_() + (rand.nextDouble() - 0.5) * 0.8;
                double y = target.m_20186_() + 0.5 + rand.nextDouble() * 0.3;
                double z = target.m_20189_() + (rand.nextDouble() - 0.5) * 0.8;
                level.m_8767_(ParticleTypes.f_123756_, x, y, z, 1, 0.05, 0.05, 0.05, 0.01);
            }
        }
    }

    // ==================== 事件处理器 ====================

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        // A null event, entity or source ends the handler before any state is touched.
        if (event == null || event.getEntity() == null || event.getSource() == null) return;

        // Work happens only when m_5776_ on the target's level is false.
        if (event.getEntity().m_9236_().m_5776_()) return;

        LivingEntity target = event.getEntity();
        DamageSource source = event.getSource();

        // Only the two listed DamageTypes qualify; all other damage passes through unchanged.
        if (!source.m_276093_(DamageTypes.f_268739_) && !source.m_276093_(DamageTypes.f_268428_)) {
            return;
        }

        // The attacker comes from m_7639_ and must be a LivingEntity so its held items can be
        // read; sources without such an entity are ignored.
        Entity attackerEntity = source.m_7639_();
        if (!(attackerEntity instanceof LivingEntity attacker)) {
            return;
        }

        int enchantLevel = getFireCrossbowLevel(attacker);
        if (enchantLevel <= 0) {
            return;
        }

        // A target with MobEffects.f_19607_ is never ignited and gets no data entry; a player
        // attacker is told so on every such hit.
        if (target.m_21023_(MobEffects.f_19607_)) {
            if (attacker instanceof Player player) {
                sendMessage(player, "fire_resist");
            }
            return;
        }

        UUID targetId = target.m_20148_();
        // The entry is created here even when the cooldown or the roll below then stops the
        // trigger.
        TargetData data = TARGET_DATA.computeIfAbsent(targetId, k -> new TargetData());

        long currentTick = target.f_19797_;
        // Example: with a stamp of 100, a counter of 130 gives 30 < 40 and returns, while 140
        // gives exactly 40 and proceeds; a counter below the stamp fails the first test, so the
        // cooldown does not apply.
        if (currentTick >= data.lastFireTick && currentTick - data.lastFireTick < Config.COOLDOWN_TICKS) {
            return;
        }

        float triggerChance = getTriggerChance(enchantLevel);
        // The roll fails when the draw is above the chance; a failed roll leaves the stamp alone,
        // so the next hit can roll again at once.
        if (RANDOM.m_188501_() > triggerChance) {
            return;
        }

        applyFireEffect(target, enchantLevel);

        // The stamp and counters change only after an ignition, so the cooldown counts from the
        // last fire, not from the last hit.
        data.lastFireTick = currentTick;
        data.fireCount++;
        data.totalFires++;

        // Extra damage is tied to the ignition: it is added only when the fire triggered and the
        // level is 2 or more.
        if (enchantLevel >= 2) {
            float extraDamage = getExtraDamage(enchantLevel);
            event.setAmount(event.getAmount() + extraDamage);
        }

        if (attacker instanceof Player player) {
            sendMessage(player, "fire_trigger");
        }

        // At level 3 a second, independent draw below 0.05 ignites the attacker with level-1
        // effects, a burn value of 5; the attacker's own data entry is not touched.
        if (enchantLevel >= 3 && RANDOM.m_188501_() < 0.05f) {
            applyFireEffect(attacker, 1);
            if (attacker instanceof Player backlashPlayer) {
                sendMessage(backlashPlayer, "fire_backlash");
            }
        }
    }

    @SubscribeEvent
    public static void onEquipmentChange(LivingEquipmentChangeEvent event) {
        // Only hand slots matter, because the level is read from held items.
        if (event.getSlot() != EquipmentSlot.MAINHAND && event.getSlot() != EquipmentSlot.OFFHAND) return;
        if (event.getEntity() instanceof Player player) {
            if (player.m_9236_().m_5776_()) return;
            // 获取附魔等级
            int level = getFireCrossbowLevel(player);
            // When a player holds the enchantment and the entry under their own UUID has no
            // triggers, the title line is shown as a hint; it repeats on every hand change until
            // that entry's fireCount is above 0.
            if (level > 0) {
                // 尚无触发记录时提示
                TargetData data = TARGET_DATA.get(player.m_20148_());
                if (data == null || data.fireCount == 0) {
                    sendMessage(player, "status_title");
                }
            }
        }
    }

    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() == null) return;
        // Only the entry under the departing player's UUID is removed; entries for non-player
        // targets stay in the map.
        TARGET_DATA.remove(event.getEntity().m_20148_());
    }

    // ==================== 公共工具方法 ====================

    public static boolean hasEnchant(Entity entity) {
        return entity instanceof LivingEntity living && hasFireCrossbow(living);
    }

    public static int getCurrentLevel(Entity entity) {
        return entity instanceof LivingEntity living ? getFireCrossbowLevel(living) : 0;
    }

    /**
     * Returns the count recorded with this entity as the one hurt; with no entry it returns 0 and
     * leaves the map unchanged.
     */
    public static int getFireCount(Entity entity) {
        if (entity == null) return 0;
        TargetData data = TARGET_DATA.get(entity.m_20148_());
        return data != null ? data.fireCount : 0;
    }

    public static int getTotalFires(Entity entity) {
        if (entity == null) return 0;
        TargetData data = TARGET_DATA.get(entity.m_20148_());
        return data != null ? data.totalFires : 0;
    }

    /**
     * Removing the entry also clears that entity's cooldown stamp.
     */
    public static void resetPlayerData(Entity entity) {
        if (entity != null) {
            TARGET_DATA.remove(entity.m_20148_());
        }
    }

    public static String getPlayerStatus(Player player) {
        // Fixed text for a null player, not taken from MESSAGES.
        if (player == null) return "无数据";

        int level = getFireCrossbowLevel(player);
        if (level <= 0) {
            return "§7" + getMessage("status_no_enchant");
        }

        // The counts come from the entry under the player's own UUID, which onLivingHurt fills
        // only when that player is the one hit.
        TargetData data = TARGET_DATA.get(player.m_20148_());
        int triggers = data != null ? data.fireCount : 0;
        int total = data != null ? data.totalFires : 0;
        // Turned into a percentage for the %.0f placeholder, e.g. 0.65 becomes 65.
        float chance = getTriggerChance(level) * 100;
        int duration = getBurnDuration(level);

        // Three numerals are enough because the level is capped at 3.
        String roman = switch (level) {
            case 1 -> "I";
            case 2 -> "II";
            case 3 -> "III";
            default -> String.valueOf(level);
        };

        // Seven lines; the status line always shows the active text, because the no-enchantment
        // case returned earlier.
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

    // ==================== 执行入口 ====================

    public static void execute(DamageSource damagesource, Entity entity) {
        // Forwards to the private overload with a null event.
        execute(null, damagesource, entity);
    }

    private static void execute(@Nullable Event event,
                                DamageSource damagesource, Entity entity) {
    }
}
