/*
 * Listens for Forge living-hurt events on the server. When the attacker's main-hand item carries
 * the WEAKEN enchantment, it scales the hit's damage, applies timed mob effects to the target,
 * spawns particles, plays a sound and sends a player attacker an overlay message. The enchantment
 * level, capped at 3, sets every magnitude: durations, amplifiers, the damage bonus, and whether
 * the rarer level-3 extra effect can roll. A concurrent map keyed by attacker UUID counts
 * triggers. The hurt handler increments it, the status and query helpers read it, and logout or
 * resetPlayerData removes an entry. Display text comes from three built-in language tables picked
 * from the current language.
 */
package net.mcreator.elementallovesong.procedures;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.RegistryObject;

@Mod.EventBusSubscriber(modid = "elementallovesong")
public class WeakenhProcedure {

    // 使用统一配置类，避免魔法数字
    private static final class Config {
        /**
         * Multiplied by the enchantment level in applyWeakness, so level 1 lasts 600 ticks and
         * level 3 lasts 1800.
         */
        static final int BASE_DURATION = 600;   // 基础虚弱时间 (tick)
        /**
         * Scaled by level in addDamageBonus and getPlayerStatus: level 2 adds 0.5 of the incoming
         * damage, shown as "+50%".
         */
        static final float DAMAGE_BONUS_PER_LEVEL = 0.25f;  // 每级增加25%伤害
        static final int MAX_LEVEL = 3;          // 最大等级
        static final float LETHAL_CHANCE = 0.2f; // 致命效果触发概率（20%）
        static final int PARTICLE_COUNT = 10;    // 粒子效果数量
    }

    /**
     * Resolved on each use; getWeakenEnchantLevel checks isPresent before calling get, so an
     * unregistered enchantment yields level 0 instead of an exception.
     */
    private static final RegistryObject<Enchantment> WEAKEN_ENCHANT =
            ElementallovesongModEnchantments.WEAKEN;

    // 线程安全：ConcurrentHashMap 兼容多人服务器多玩家同时触发
    private static final Map<UUID, Integer> TRIGGER_COUNT_MAP = new ConcurrentHashMap<>();
    // 静态 RandomSource，用于致残效果概率判定
    private static final RandomSource RANDOM = RandomSource.m_216327_();

    // 简单文本消息映射（多语言）
    private static final Map<String, Map<String, String>> MESSAGES;
    static {
        // Built once during class initialisation and only read afterwards. Each table holds the
        // same ten keys, and the %s, %.0f%% and %d placeholders match the argument types
        // getPlayerStatus passes.
        MESSAGES = new HashMap<>();
        // 简体中文
        Map<String, String> zh = new HashMap<>();
        zh.put("triggered", "§c✦ 弱化附魔触发了！目标被削弱！");
        zh.put("lethal", "§c✦ 致残效果触发！目标被严重削弱！");
        zh.put("status_title", "§8§l═══ §c🗡§8§l 弱化附魔 §c🗡§8§l ═══");
        zh.put("status_level", "§7等级: §e%s");
        zh.put("status_damage", "§7额外伤害: §e+%.0f%%");
        zh.put("status_triggers", "§7触发次数: §e%d");
        zh.put("status_status", "§7状态: %s");
        zh.put("status_active", "§a已激活(弱化)");
        zh.put("status_inactive", "§7未激活");
        zh.put("status_no_enchant", "§7未装备弱化附魔");
        MESSAGES.put("zh_cn", zh);

        // English
        Map<String, String> en = new HashMap<>();
        en.put("triggered", "§c✦ Weaken enchantment triggered! Target weakened!");
        en.put("lethal", "§c✦ Lethal effect triggered! Target severely weakened!");
        en.put("status_title", "§8§l═══ §c🗡§8§l Weaken Enchantment §c🗡§8§l ═══");
        en.put("status_level", "§7Level: §e%s");
        en.put("status_damage", "§7Bonus Damage: §e+%.0f%%");
        en.put("status_triggers", "§7Triggers: §e%d");
        en.put("status_status", "§7Status: %s");
        en.put("status_active", "§aActive (Weaken)");
        en.put("status_inactive", "§7Inactive");
        en.put("status_no_enchant", "§7No Weaken enchantment equipped");
        MESSAGES.put("en_us", en);

        // 文言文（古文风）
        Map<String, String> ancient = new HashMap<>();
        ancient.put("triggered", "§c✦ 弱化咒发！敌被弱！");
        ancient.put("lethal", "§c✦ 致残效发！敌重弱！");
        ancient.put("status_title", "§8§l═══ §c🗡§8§l 弱化咒 §c🗡§8§l ═══");
        ancient.put("status_level", "§7等级: §e%s");
        ancient.put("status_damage", "§7额外伤: §e+%.0f%%");
        ancient.put("status_triggers", "§7触发数: §e%d");
        ancient.put("status_status", "§7状态: %s");
        ancient.put("status_active", "§a已启(弱)");
        ancient.put("status_inactive", "§7未启");
        ancient.put("status_no_enchant", "§7未装弱化咒");
        MESSAGES.put("zh_ancient", ancient);
    }

    private static String getLanguage() {
        try {
            // Looks up the "language.code" entry in the current Language instance, with "en_us" as
            // the default, then maps it to one of the three table keys.
            String lang = net.minecraft.locale.Language.m_128107_().m_118919_("language.code", "en_us");
            if (lang.equals("zh_ancient") || lang.startsWith("zh_ancient")) return "zh_ancient";
            // Any other code starting with "zh" falls back to the simplified table. Every
            // remaining code, and any exception from the lookup, gives English.
            if (lang.startsWith("zh")) return "zh_cn";
            return "en_us";
        } catch (Exception e) { return "en_us"; }
    }

    private static String getMessage(String key, Object... args) {
        String lang = getLanguage();
        // An unknown language falls back to the English table, and an unknown key is used as its
        // own format template.
        Map<String, String> msgs = MESSAGES.getOrDefault(lang, MESSAGES.get("en_us"));
        String template = msgs.getOrDefault(key, key);
        // Throws if a template's placeholders don't fit the supplied args. For example,
        // "status_damage" needs a numeric argument for %.0f.
        return String.format(template, args);
    }

    private static void sendMessage(Entity entity, String key, Object... args) {
        if (entity instanceof Player
                && entity instanceof Player player) {
            // Entities that are not players are silently ignored. The true flag is passed as the
            // overlay argument.
            player.m_5661_(Component.m_237113_(getMessage(key, args)), /* overlay */ true);
                }
    }

    // ── 核心方法 ──────────────────────────────────────────────

    /**
     * 获取武器上"弱化"附魔的层数，最多3级
     */
    private static int getWeakenEnchantLevel(LivingEntity attacker) {
        if (attacker == null || !WEAKEN_ENCHANT.isPresent()) {
            return 0;
        }
        Enchantment enchantment = WEAKEN_ENCHANT.get();
        if (enchantment == null) {
            return 0;
        }
        ItemStack mainHand = attacker.m_21205_();
        // EnchantmentHelper reads the level from mainHand only, and Math.min clamps it. An item
        // enchanted at level 5 is treated as level 3, and an unenchanted item gives 0, which
        // callers treat as "no enchantment".
        return Math.min(EnchantmentHelper.m_44843_(enchantment, mainHand), Config.MAX_LEVEL);
    }

    /**
     * 检查实体是否为亡灵（免疫虚弱效果）
     */
    private static boolean isUndead(LivingEntity entity) {
        // Compares the target's m_6336_ result against MobType.f_21641_. Both applyWeakness and
        // the first effect in triggerLethalEffect are skipped when this returns true.
        return entity.m_6336_() == MobType.f_21641_;
    }

    /**
     * 攻击事件处理
     */
    @SubscribeEvent
    public static void onEntityAttacked(LivingHurtEvent event) {
        // Events with no source or no target are ignored before any casting.
        if (event == null || event.getSource() == null || event.getEntity() == null) {
            return;
        }
        Entity attackerEntity = event.getSource().m_7639_();
        if (attackerEntity == null) {
            return;
        }

        // 保护强转
        LivingEntity attacker;
        try {
            // A source entity that is not a LivingEntity throws here and leaves the handler, so
            // only living attackers can trigger the enchantment.
            attacker = (LivingEntity) attackerEntity;
        } catch (ClassCastException e) {
            return;
        }

        LivingEntity target = event.getEntity();
        if (target.m_9236_().m_5776_()) {
            return; // 客户端不处理逻辑
        }

        // Checked before the counter update, so hits without the enchantment never add entries to
        // TRIGGER_COUNT_MAP.
        int enchantLevel = getWeakenEnchantLevel(attacker);
        if (enchantLevel <= 0) {
            return;
        }

        // 更新触发统计（ConcurrentHashMap 线程安全）
        UUID attackerId = attacker.m_20148_();
        // merge inserts 1 for a new UUID or adds 1 atomically otherwise, so three enchanted hits
        // give a count of 3. Any living attacker is counted, not only players.
        TRIGGER_COUNT_MAP.merge(attackerId, 1, Integer::sum);

        // 亡灵免疫虚弱效果
        if (!isUndead(target)) {
            // The steps run in a fixed order: base effects, then damage scaling from the event's
            // current amount, then the level-3 roll, whose result selects particles, sound and
            // message.
            applyWeakness(target, enchantLevel);
        }
        // 所有目标按等级受缓慢、挖掘疲劳、饥饿
        applyMultiWeakEffects(target, enchantLevel);
        // 额外伤害
        addDamageBonus(event, enchantLevel);
        // 高等级有概率触发致残效果
        boolean isLethal = triggerLethalEffect(target, enchantLevel);
        // 视觉 + 音效
        spawnWeakenParticles(target, enchantLevel, isLethal);
        playWeakenSound(target, isLethal);

        // 发送动作栏提示
        if (attacker instanceof Entity
                && attacker instanceof Player player) {
                    // Reached only when the attacker is a Player. The message key depends on
                    // whether the level-3 roll succeeded.
                    if (isLethal) {
                        sendMessage(player, "lethal");
                    } else {
                        sendMessage(player, "triggered");
                    }
                }
    }

    /**
     * 应用虚弱效果（非亡灵生物）
     */
    private static void applyWeakness(LivingEntity target, int enchantLevel) {
        int effectLevel = enchantLevel;
        int duration = Config.BASE_DURATION * enchantLevel;
        // The amplifier is level minus one, so level 3 applies amplifier 2 for 1800 ticks.
        target.m_7292_(new MobEffectInstance(MobEffects.f_19613_, duration, effectLevel - 1, false, true));
    }

    /**
     * 应用多重削弱效果（缓慢、挖掘疲劳、饥饿）
     */
    private static void applyMultiWeakEffects(LivingEntity target, int enchantLevel) {
        // Level 2 gives 600 ticks. Each further effect is gated by level, and all share the
        // amplifier level minus one.
        int duration = 300 * enchantLevel; // 多重效果持续时间略短

        // 缓慢
        if (enchantLevel >= 1) {
            // Always true for callers in this class, since onEntityAttacked returns earlier when
            // the level is 0.
            target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, duration, enchantLevel - 1, false, true));
        }

        // 挖掘疲劳
        if (enchantLevel >= 2) {
            target.m_7292_(new MobEffectInstance(MobEffects.f_19599_, duration, enchantLevel - 1, false, true));
        }

        // 饥饿（仅高等级）
        if (enchantLevel >= 3) {
            target.m_7292_(new MobEffectInstance(MobEffects.f_19612_, duration, enchantLevel - 1, false, true));
        }
    }

    /**
     * 修改伤害（增加伤害）
     */
    private static void addDamageBonus(LivingHurtEvent event, int enchantLevel) {
        float originalDamage = event.getAmount();
        float bonusPercent = Config.DAMAGE_BONUS_PER_LEVEL * enchantLevel;
        float bonusDamage = originalDamage * bonusPercent;
        // Multiplies the amount already on the event. For example, 8 damage at level 3 becomes 8 +
        // 8 × 0.75 = 14.
        event.setAmount(originalDamage + bonusDamage);
    }

    /**
     * 触发致残效果（高等级有概率）
     */
    private static boolean triggerLethalEffect(LivingEntity target, int enchantLevel) {
        if (enchantLevel < 3) {
            return false;
        }
        // 使用静态 RandomSource
        if (RANDOM.m_188501_() > Config.LETHAL_CHANCE) {
            return false;
        }

        int duration = 1200; // 致残持续时间更长

        // 目标严重削弱（非亡灵）
        if (!isUndead(target)) {
            // Uses fixed amplifiers (5 here, 3 below) and 1200 ticks, whatever the level. These
            // are applied after the level-based effects from the same hit.
            target.m_7292_(new MobEffectInstance(MobEffects.f_19613_, duration, 5, false, true));
        }
        target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, duration, 3, false, true));
        target.m_7292_(new MobEffectInstance(MobEffects.f_19599_, duration, 3, false, true));
        target.m_7292_(new MobEffectInstance(MobEffects.f_19612_, duration, 3, false, true));
        return true;
    }

    /**
     * 视觉效果（弱化粒子）
     *  加 instanceof ServerLevel 保护，仅在服务端生成
     */
    private static void spawnWeakenParticles(LivingEntity target, int enchantLevel, boolean isLethal) {
        if (!(target.m_9236_() instanceof ServerLevel serverLevel)) {
            return; // 客户端跳过粒子生成
        }
        // A fresh Random is created per call, separate from the shared RANDOM. It only varies
        // particle positions and colours.
        java.util.Random rand = new java.util.Random();
        // 普通虚弱粒子（速度参数 0.8）
        int count = Config.PARTICLE_COUNT + (isLethal ? 15 : 0);
        for (int i = 0; i < count; i++) {
            // Spreads particles within ±0.75 blocks horizontally and up to 1.5 blocks above the
            // target's position.
            double x = target.m_20185_() + (rand.nextDouble() - 0.5) * 1.5;
            double y = target.m_20186_() + rand.nextDouble() * 1.5;
            double z = target.m_20189_() + (rand.nextDouble() - 0.5) * 1.5;
            float red, green, blue;
            if (isLethal) {
                red = 0.8f + rand.nextFloat() * 0.2f;
                green = 0.1f + rand.nextFloat() * 0.2f;
                blue = 0.4f + rand.nextFloat() * 0.3f;
            } else {
                red = 0.2f + rand.nextFloat() * 0.3f;
                green = 0.5f + rand.nextFloat() * 0.3f;
                blue = 0.2f + rand.nextFloat() * 0.3f;
            }
            // Count 1 with the three colour floats passed as the offset arguments and 0.8 as the
            // speed argument.
            serverLevel.m_8767_(net.minecraft.core.particles.ParticleTypes.f_123811_,
                    x, y, z, 1, red, green, blue, 0.8f);
        }
        if (isLethal) {
            for (int i = 0; i < 10; i++) {
                // The wider ±1.0 horizontal and 2.0 vertical spread distinguishes the second
                // burst.
                double x = target.m_20185_() + (rand.nextDouble() - 0.5) * 2.0;
                double y = target.m_20186_() + rand.nextDouble() * 2.0;
                double z = target.m_20189_() + (rand.nextDouble() - 0.5) * 2.0;
                serverLevel.m_8767_(net.minecraft.core.particles.ParticleTypes.f_123798_,
                        x, y, z, 1, 0.1, 0.1, 0.1, 0.5);
            }
        }
    }

    /**
     * 音效反馈
     */
    private static void playWeakenSound(LivingEntity target, boolean isLethal) {
        if (isLethal) {
            // A null player argument is passed to m_5594_. Volume and pitch differ between the two
            // branches: 0.5/0.7 versus 0.3/0.5.
            target.m_9236_().m_5594_(null, target.m_20183_(),
                    net.minecraft.sounds.SoundEvents.f_12563_,
                    net.minecraft.sounds.SoundSource.PLAYERS, 0.5f, 0.7f);
        } else {
            target.m_9236_().m_5594_(null, target.m_20183_(),
                    net.minecraft.sounds.SoundEvents.f_11739_,
                    net.minecraft.sounds.SoundSource.PLAYERS, 0.3f, 0.5f);
        }
    }

    /**
     * 玩家登出时清理数据（防止内存泄漏）
     */
    @SubscribeEvent
    public static void onPlayerLogout(
            net.minecraftforge.event.entity.player.PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() != null) {
            // Only player logouts remove an entry. Counts for non-player attackers stay until
            // resetPlayerData is called with that entity.
            TRIGGER_COUNT_MAP.remove(event.getEntity().m_20148_());
        }
    }

    // ── 公共辅助方法 ───────────────────────────────────────────────

    public static boolean hasEnchant(Entity entity) {
        // Non-living entities, including null, report false because they hold no main-hand item
        // here.
        if (entity instanceof LivingEntity living) {
            return getWeakenEnchantLevel(living) > 0;
        }
        return false;
    }

    public static int getCurrentLevel(Entity entity) {
        if (entity instanceof LivingEntity living) {
            // Returns the clamped value, 0 to 3, not the raw enchantment level on the item.
            return getWeakenEnchantLevel(living);
        }
        return 0;
    }

    public static int getTriggerCount(Entity entity) {
        if (entity == null) return 0;
        // A UUID with no recorded hits returns 0.
        return TRIGGER_COUNT_MAP.getOrDefault(entity.m_20148_(), 0);
    }

    public static void resetPlayerData(Entity entity) {
        if (entity != null) {
            // A later enchanted hit starts that entity's count again from 1.
            TRIGGER_COUNT_MAP.remove(entity.m_20148_());
        }
    }

    /**
     * 获取玩家状态信息（用于显示）
     */
    public static String getPlayerStatus(Player player) {
        // Returns a fixed literal, not a lookup in the message tables.
        if (player == null) return "无数据";
        int level = getWeakenEnchantLevel(player);
        // Prepends another grey colour code to the already coloured table text.
        if (level <= 0) return "§7" + getMessage("status_no_enchant");
        int triggers = TRIGGER_COUNT_MAP.getOrDefault(player.m_20148_(), 0);
        // Level 3 gives 0.25 × 3 × 100 = 75.0, which "%.0f%%" renders as "+75%".
        float bonusPercent = Config.DAMAGE_BONUS_PER_LEVEL * level * 100;
        // The level is clamped to 1–3 by this point, so the numeric default branch does not run
        // from here.
        String roman = switch (level) {
            case 1 -> "I";
            case 2 -> "II";
            case 3 -> "III";
            default -> String.valueOf(level);
        };
        // Returns five newline-separated lines. The status line always uses "status_active", since
        // this point is reached only when the level is above 0.
        return String.format("%s\n%s\n%s\n%s\n%s",
            getMessage("status_title"),
            getMessage("status_level", roman),
            getMessage("status_damage", bonusPercent),
            getMessage("status_triggers", triggers),
            getMessage("status_status", getMessage("status_active"))
        );
    }

    // ── 旧接口兼容 ─────────────────────
    // 注：此类通过 @SubscribeEvent 直接监听 LivingHurtEvent，execute() 不执行任何逻辑。

    public static void execute(net.minecraft.world.damagesource.DamageSource damagesource, net.minecraft.world.entity.Entity entity) {
        // Forwards with a null event, which the three-argument overload never reads.
        execute(null, damagesource, entity);
    }

    private static void execute(@Nullable net.minecraftforge.eventbus.api.Event event,
                                 net.minecraft.world.damagesource.DamageSource damagesource,
                                 net.minecraft.world.entity.Entity entity) {
        if (damagesource == null || entity == null) return;
        // 实际逻辑由 onEntityAttacked @SubscribeEvent 处理，此处无操作
    }
}
