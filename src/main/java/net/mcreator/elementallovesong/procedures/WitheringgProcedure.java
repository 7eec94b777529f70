/*
 * Applies a self-harming effect from the WITHERING armor enchantment. On each server-side player
 * tick, limited by a per-player cooldown, it reads the highest enchantment level across armor
 * slots. When the player's m_21223_ value is at or below a threshold, it rolls a chance to add
 * effect f_19615_, sometimes with extra effects, and plays particles, a sound and messages.
 * Per-player state lives in PLAYER_DATA, keyed by UUID, and the tick, equipment-change and logout
 * handlers and the public query methods all share it. Messages are looked up in MESSAGES by key
 * under a language code chosen at call time, with English as the fallback.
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
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEquipmentChangeEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.RegistryObject;

@Mod.EventBusSubscriber(modid = "elementallovesong")
public class WitheringgProcedure {

    /**
     * Resolved through the RegistryObject; getWitheringEnchantLevel checks isPresent before get
     * and returns level 0 if the enchantment is not registered.
     */
    private static final RegistryObject<Enchantment> WITHERING_ENCHANT = ElementallovesongModEnchantments.WITHERING;

    // ============================================
    // 配置常量
    // ============================================
    private static final class Config {
        // 血量低于此值才会触发
        static final float TRIGGER_HEALTH_THRESHOLD = 6.0F; // 3心

        // 基础持续时间（Tick）
        static final int BASE_DURATION = 80; // 4秒

        // 每级增加的持续时间
        static final int DURATION_PER_LEVEL = 40; // 每级+2秒

        // 凋零效果等级上限
        static final int MAX_EFFECT_LEVEL = 4;

        // 触发概率（基于血量比例）
        static final double BASE_TRIGGER_CHANCE = 0.03; // 3%基础概率
        /**
         * Cap for calculateTriggerChance; with the 0.20 danger bonus and 0.03 per level, level 5
         * at full danger reaches it exactly (0.03 + 0.20 + 0.12 = 0.35).
         */
        static final double MAX_TRIGGER_CHANCE = 0.35; // 最大35%概率

        // 附加效果概率
        static final double SLOWNESS_CHANCE = 0.15; // 15%概率附加缓慢
        /**
         * Beyond their rolls, the WEAKNESS_CHANCE effect applies only from enchantment level 2 and
         * the HUNGER_CHANCE effect only from level 3, as gated in applyWitheringToSelf.
         */
        static final double WEAKNESS_CHANCE = 0.10; // 10%概率附加虚弱
        static final double HUNGER_CHANCE = 0.08; // 8%概率附加饥饿

        // 冷却时间（Tick）
        static final long EFFECT_COOLDOWN_TICKS = 20L; // 1秒

        // 粒子效果
        static final int PARTICLE_COUNT = 5;
        /**
         * Used instead of PARTICLE_COUNT when the enchantment level is 3 or more.
         */
        static final int PARTICLE_COUNT_SEVERE = 10;

        // 血量保护
        static final float MIN_HEALTH_PROTECTION = 2.0F; // 1心及以下不再施加凋零
    }

    // 玩家效果数据缓存
    private static final Map<UUID, PlayerData> PLAYER_DATA = new ConcurrentHashMap<>();

    // 随机数生成器
    private static final Random RANDOM = new Random();

    // 玩家数据类
    private static class PlayerData {
        /**
         * Value of player.f_19797_ at the last check that passed the cooldown; onPlayerTick
         * compares the current count against it.
         */
        long lastEffectTick = 0L;
        /**
         * Successful trigger rolls since the last reset; drives the warning schedule and the
         * status readout.
         */
        int triggerCount = 0;
        /**
         * True once "activated" has been sent; it keeps that message to once per equip and gates
         * effect removal and the "cleared" message on unequip.
         */
        boolean hasWarned = false;
        /**
         * Set to the latest level on each check that finds the enchantment; reset returns it to 0.
         */
        int currentLevel = 0;
        /**
         * Remembers the previous check's danger state so "danger" and "recovered" fire only on
         * transitions.
         */
        boolean wasInDanger = false; // 是否曾经在危险区域

        /**
         * Returns every field to its initial value but keeps the map entry, so the next check
         * behaves as it would for a new player.
         */
        void reset() {
            this.lastEffectTick = 0L;
            this.triggerCount = 0;
            this.hasWarned = false;
            this.currentLevel = 0;
            this.wasInDanger = false;
        }
    }

    // ============================================
    // 多语言消息系统
    // ============================================
    private static final Map<String, Map<String, String>> MESSAGES = new HashMap<>();
    static {
        // All three tables share the same keys; the status templates are String.format patterns
        // whose placeholders must match what getPlayerStatus passes (%s level, two %.1f floats,
        // %.0f%% chance, %d count, %s status).
        Map<String, String> zh = new HashMap<>();
        zh.put("activated", "§c☠ 枯亡附魔已激活！危险时将被侵蚀！");
        zh.put("danger", "§c☠ 你已进入危险区域！枯亡之力开始侵蚀你的身体！");
        zh.put("warning_1", "§7✦ 你感到一丝枯亡之气...");
        zh.put("warning_2", "§e✦ 枯亡之力正在侵蚀你的身体！");
        zh.put("warning_3", "§c✦ 你被严重枯亡！生命正在流失！");
        zh.put("warning_4", "§c✦ 你濒临死亡！枯亡之力在吞噬你！");
        zh.put("recovered", "§a✦ 你离开了危险区域，枯亡之力消退。");
        zh.put("cleared", "§a✦ 枯亡附魔已解除。");
        zh.put("status_title", "§8§l═══ §c☠§8§l 枯亡附魔（负面） §c☠§8§l ═══");
        zh.put("status_level", "§7等级: §e%s");
        zh.put("status_health", "§7当前生命: §e%.1f§7/§e%.1f");
        zh.put("status_trigger_chance", "§7当前触发概率: §e%.0f%%");
        zh.put("status_triggers", "§7触发次数: §e%d");
        zh.put("status_status", "§7状态: %s");
        zh.put("status_active", "§c☠ 危险中(枯亡)");
        zh.put("status_safe", "§a安全");
        zh.put("status_no_enchant", "§7未装备枯亡附魔");
        MESSAGES.put("zh_cn", zh);

        Map<String, String> en = new HashMap<>();
        en.put("activated", "§c☠ Withering enchantment activated! Will erode you in danger!");
        en.put("danger", "§c☠ You have entered the danger zone! Withering power begins to erode your body!");
        en.put("warning_1", "§7✦ You feel a touch of withering...");
        en.put("warning_2", "§e✦ Withering power is eating away at your body!");
        en.put("warning_3", "§c✦ You are severely withered! Life is draining!");
        en.put("warning_4", "§c✦ You are near death! Withering is consuming you!");
        en.put("recovered", "§a✦ You left the danger zone, withering recedes.");
        en.put("cleared", "§a✦ Withering enchantment removed.");
        en.put("status_title", "§8§l═══ §c☠§8§l Withering Curse §c☠§8§l ═══");
        en.put("status_level", "§7Level: §e%s");
        en.put("status_health", "§7Health: §e%.1f§7/§e%.1f");
        en.put("status_trigger_chance", "§7Trigger Chance: §e%.0f%%");
        en.put("status_triggers", "§7Triggers: §e%d");
        en.put("status_status", "§7Status: %s");
        en.put("status_active", "§c☠ In Danger (Withering)");
        en.put("status_safe", "§aSafe");
        en.put("status_no_enchant", "§7No Withering enchantment equipped");
        MESSAGES.put("en_us", en);

        Map<String, String> ancient = new HashMap<>();
        ancient.put("activated", "§c☠ 枯亡咒已启！危时蚀体！");
        ancient.put("danger", "§c☠ 汝入危境！枯亡力蚀体！");
        ancient.put("warning_1", "§7✦ 枯气侵...");
        ancient.put("warning_2", "§e✦ 枯亡力蚀体！");
        ancient.put("warning_3", "§c✦ 重枯亡！命将逝！");
        ancient.put("warning_4", "§c✦ 命垂危！枯亡噬汝！");
        ancient.put("recovered", "§a✦ 离危境，枯亡退。");
        ancient.put("cleared", "§a✦ 枯亡咒已解。");
        ancient.put("status_title", "§8§l═══ §c☠§8§l 枯亡咒（负） §c☠§8§l ═══");
        ancient.put("status_level", "§7等级: §e%s");
        ancient.put("status_health", "§7生命: §e%.1f§7/§e%.1f");
        ancient.put("status_trigger_chance", "§7触发率: §e%.0f%%");
        ancient.put("status_triggers", "§7触发数: §e%d");
        ancient.put("status_status", "§7状态: %s");
        ancient.put("status_active", "§c☠ 危(枯亡)");
        ancient.put("status_safe", "§a安");
        ancient.put("status_no_enchant", "§7未装枯亡咒");
        MESSAGES.put("zh_ancient", ancient);
    }

    /**
     * Picks one of the three MESSAGES keys on every call without caching, so a language change
     * applies to the next message.
     */
    private static String getLanguage() {
        try {
            String lang = net.minecraft.locale.Language.m_128107_().m_118919_("language.code", "en_us");
            // The zh_ancient test comes first because that code also starts with "zh" and would
            // otherwise map to zh_cn; for example "zh_tw" gives "zh_cn" and "fr_fr" gives "en_us".
            if (lang.equals("zh_ancient") || lang.startsWith("zh_ancient")) return "zh_ancient";
            return lang.startsWith("zh") ? "zh_cn" : "en_us";
        } catch (Exception e) {
            // Any exception during the lookup falls back to English, so building a message does
            // not fail here.
            return "en_us";
        }
    }

    private static String getMessage(String key, Object... args) {
        String lang = getLanguage();
        // A language code without a table uses the English one.
        Map<String, String> msgs = MESSAGES.getOrDefault(lang, MESSAGES.get("en_us"));
        // A missing key becomes its own template, so the raw key text is shown.
        String template = msgs.getOrDefault(key, key);
        return String.format(template, args);
    }

    /**
     * Only players receive text; any other entity is ignored.
     */
    private static void sendMessage(Entity entity, String key, Object... args) {
        if (entity instanceof Player player) {
            player.m_5661_(Component.m_237113_(getMessage(key, args)), true);
        }
    }

    // ============================================
    // 核心方法
    // ============================================
    private static int getWitheringEnchantLevel(LivingEntity entity) {
        // Null entity or unregistered enchantment gives 0, so callers treat level 0 as "not
        // equipped".
        if (entity == null || !WITHERING_ENCHANT.isPresent()) return 0;
        Enchantment enchantment = WITHERING_ENCHANT.get();
        if (enchantment == null) return 0;

        int maxLevel = 0;
        // Only ARMOR-type slots are scanned, so held items never count; the result is the highest
        // level on any single piece, not a sum, e.g. pieces at levels 1 and 3 give 3.
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            if (slot.m_20743_() == EquipmentSlot.Type.ARMOR) {
                ItemStack stack = entity.m_6844_(slot);
                int level = EnchantmentHelper.m_44843_(enchantment, stack);
                if (level > maxLevel) {
                    maxLevel = level;
                }
            }
        }
        return maxLevel;
    }

    /**
     * True when any armor piece carries the enchantment at level 1 or above.
     */
    private static boolean hasWitheringEnchant(LivingEntity entity) {
        return getWitheringEnchantLevel(entity) > 0;
    }

    /**
     * 检查玩家是否处于危险血量
     * 条件：生命值 ≤ 3心（6点生命）
     */
    private static boolean isInDangerHealth(Player player) {
        // The comparison is inclusive, so a value of exactly 6.0 already counts as danger.
        float currentHealth = player.m_21223_();
        return currentHealth <= Config.TRIGGER_HEALTH_THRESHOLD;
    }

    /**
     * 计算触发概率（根据血量比例）
     * 血量越低，触发概率越高
     */
    private static double calculateTriggerChance(Player player, int level) {
        // Produces a chance in [0, 0.35] from how far m_21223_ sits below the threshold, relative
        // to m_21233_.
        float currentHealth = player.m_21223_();
        float maxHealth = player.m_21233_();
        // Clamped to 1 so a value above the maximum behaves as full.
        float healthRatio = Math.min(currentHealth / maxHealth, 1.0F);

        // 只有在危险血量时才触发
        if (healthRatio > (Config.TRIGGER_HEALTH_THRESHOLD / maxHealth)) {
            // Outside the danger band the chance is 0, in line with the inclusive test in
            // isInDangerHealth.
            return 0.0;
        }

        // 血量越低，概率越高（线性递增）
        float dangerRatio = Config.TRIGGER_HEALTH_THRESHOLD / maxHealth;
        // dangerLevel runs from 0 at the threshold to 1 at zero; with m_21233_ = 20 the band ratio
        // is 0.3, so a value of 3 gives (0.3 − 0.15) / 0.3 = 0.5.
        float dangerLevel = Math.min(1.0F, (dangerRatio - healthRatio) / dangerRatio);

        // 基础概率 + 危险程度加成 + 等级加成
        double baseChance = Config.BASE_TRIGGER_CHANCE;
        double dangerBonus = dangerLevel * 0.20;
        double levelBonus = (level - 1) * 0.03;

        // Continuing that example at level 2: 0.03 + 0.5 × 0.20 + 0.03 = 0.16; at the threshold
        // with level 1 only the 0.03 base remains.
        return Math.min(Config.MAX_TRIGGER_CHANCE, baseChance + dangerBonus + levelBonus);
    }

    /**
     * 获取凋零效果持续时间（Tick）
     */
    private static int getWitherDuration(int level) {
        // Adds 40 ticks per level above 1: level 1 gives 80, level 3 gives 160.
        return Config.BASE_DURATION + (level - 1) * Config.DURATION_PER_LEVEL;
    }

    /**
     * 获取凋零等级
     */
    private static int getWitherAmplifier(int level) {
        // Amplifier is level minus 1, capped at 4, so level 1 gives 0 and every level from 5 up
        // gives 4.
        return Math.min(level - 1, Config.MAX_EFFECT_LEVEL);
    }

    /**
     * 给玩家自身添加凋零效果
     */
    private static void applyWitheringToSelf(Player player, int level) {
        int duration = getWitherDuration(level);
        int amplifier = getWitherAmplifier(level);

        // 基础凋零效果
        player.m_7292_(new MobEffectInstance(MobEffects.f_19615_, duration, amplifier, false, true));

        // 随机附加效果
        if (RANDOM.nextFloat() < Config.SLOWNESS_CHANCE) {
            // Each extra effect rolls on its own RANDOM draw, lasts half the main duration (40
            // ticks at level 1) and clamps its amplifier, here to at most 2.
            player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, duration / 2, Math.min(amplifier, 2), false, true));
        }
        // The random draw runs before the level test, so RANDOM is consumed even when the level is
        // below 2.
        if (RANDOM.nextFloat() < Config.WEAKNESS_CHANCE && level >= 2) {
            player.m_7292_(new MobEffectInstance(MobEffects.f_19613_, duration / 2, Math.min(amplifier, 1), false, true));
        }
        if (RANDOM.nextFloat() < Config.HUNGER_CHANCE && level >= 3) {
            player.m_7292_(new MobEffectInstance(MobEffects.f_19612_, duration / 2, Math.min(amplifier, 1), false, true));
        }
    }

    /**
     * 生成枯亡粒子效果
     */
    private static void spawnWitherParticles(ServerLevel serverLevel, Player player, int enchantLevel) {
        // A fresh Random per call keeps particle placement off the shared RANDOM used for trigger
        // rolls.
        Random rand = new Random();
        int count = enchantLevel >= 3 ? Config.PARTICLE_COUNT_SEVERE : Config.PARTICLE_COUNT;

        for (int i = 0; i < count; i++) {
            // Particles are spread over a 1.5-block square centred on m_20185_ and m_20189_, and
            // from 0.5 to 1.5 blocks above m_20186_.
            double x = player.m_20185_() + (rand.nextDouble() - 0.5) * 1.5;
            double y = player.m_20186_() + 0.5 + rand.nextDouble() * 1.0;
            double z = player.m_20189_() + (rand.nextDouble() - 0.5) * 1.5;

            float red = 0.1f + rand.nextFloat() * 0.2f;
            float green = 0.0f + rand.nextFloat() * 0.1f;
            float blue = 0.1f + rand.nextFloat() * 0.2f;

            // One f_123811_ particle per call; the three random colour values fill the three
            // arguments after the count, with 0.8 last.
            serverLevel.m_8767_(ParticleTypes.f_123811_, x, y, z, 1, red, green, blue, 0.8f);
        }

        // From level 3 upward, three f_123746_ particles are added in a tighter 1-block square,
        // 0.3 to 0.8 blocks up.
        if (enchantLevel >= 3) {
            for (int i = 0; i < 3; i++) {
                double x = player.m_20185_() + (rand.nextDouble() - 0.5) * 1.0;
                double y = player.m_20186_() + 0.3 + rand.nextDouble() * 0.5;
                double z = player.m_20189_() + (rand.nextDouble() - 0.5) * 1.0;
                serverLevel.m_8767_(ParticleTypes.f_123746_, x, y, z, 1, 0.1, 0.1, 0.1, 0.01);
            }
        }
    }

    /**
     * 发送枯亡警告消息
     */
    private static void sendWarning(Player player, int level) {
        // Levels outside 1–4 fall back to "warning_1", so a level 5 enchantment shows the mildest
        // warning.
        String key = switch (level) {
            case 1 -> "warning_1";
            case 2 -> "warning_2";
            case 3 -> "warning_3";
            case 4 -> "warning_4";
            default -> "warning_1";
        };
        sendMessage(player, key);
    }

    /**
     * 移除玩家的凋零效果
     */
    private static void removeWitheringEffects(Player player) {
        // Removes f_19615_ and all three possible extras whatever their source, so same-type
        // effects from anything else are removed too.
        player.m_21195_(MobEffects.f_19615_);
        player.m_21195_(MobEffects.f_19597_);
        player.m_21195_(MobEffects.f_19613_);
        player.m_21195_(MobEffects.f_19612_);
    }

    // ============================================
    // 主事件：每20tick检查
    // ============================================

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // PlayerTickEvent fires in both START and END phases; keeping only END handles each tick
        // once.
        if (event.phase != TickEvent.Phase.END) return;

        Player player = event.player;
        // Worlds reporting m_5776_ true are skipped, so state and effects are driven only where it
        // is false.
        if (player == null || player.m_9236_().m_5776_()) return;

        UUID playerId = player.m_20148_();
        // Entries are created lazily here and shared with the equipment handler and public
        // methods.
        PlayerData data = PLAYER_DATA.computeIfAbsent(playerId, k -> new PlayerData());

        // 检查冷却（重生后tick计数会从头开始）
        long currentTick = player.f_19797_;
        // Checks run at most once per 20 ticks: with lastEffectTick 100, tick 110 returns early
        // and tick 120 proceeds. If the counter is below the stored value, e.g. 5 after it
        // restarts, the first test fails and the check runs at once.
        if (currentTick >= data.lastEffectTick && currentTick - data.lastEffectTick < Config.EFFECT_COOLDOWN_TICKS) return;
        // Stamped before the enchantment check, so the cooldown throttles every path below,
        // including the removal branch.
        data.lastEffectTick = currentTick;

        int enchantLevel = getWitheringEnchantLevel(player);

        // 如果不再有此附魔
        if (enchantLevel <= 0) {
            // Effects are removed and "cleared" sent only for a player who was announced; a player
            // who never wore the enchantment just returns here each check.
            if (data.hasWarned) {
                removeWitheringEffects(player);
                sendMessage(player, "cleared");
                data.reset();
            }
            return;
        }

        // 更新数据
        data.currentLevel = enchantLevel;

        // 首次穿戴提示
        if (!data.hasWarned) {
            sendMessage(player, "activated");
            data.hasWarned = true;
        }

        // Danger is judged by the inclusive threshold only; the trigger chance is computed further
        // down.
        boolean inDanger = isInDangerHealth(player);

        // 如果不在危险血量，检查是否需要清除效果
        if (!inDanger) {
            // Effects are stripped once on the transition out of danger, not on every safe check.
            if (data.wasInDanger) {
                sendMessage(player, "recovered");
                data.wasInDanger = false;
                removeWitheringEffects(player);
            }
            return;
        }

        // 进入危险区域提示
        if (!data.wasInDanger) {
            // "danger" is sent once per entry into the band; the flag stays set until a safe check
            // or a reset.
            sendMessage(player, "danger");
            data.wasInDanger = true;
        }

        // 危险血量保护：如果血量已经1心及以下，不再施加凋零
        if (player.m_21223_() <= Config.MIN_HEALTH_PROTECTION) return;

        // 计算触发概率并尝试触发
        double triggerChance = calculateTriggerChance(player, enchantLevel);
        // Reached only when the value is above 2.0 and at most 6.0; at or below 2.0 wasInDanger
        // stays set and no roll happens. One roll per passing check, so a 0.16 chance averages
        // about one trigger every six seconds.
        if (RANDOM.nextDouble() < triggerChance) {
            // 给自己添加凋零效果
            applyWitheringToSelf(player, enchantLevel);
            // Counted only on a successful roll; the sound played after the particles has pitch
            // between 0.5 and 0.8.
            data.triggerCount++;

            // 生成粒子
            if (player.m_9236_() instanceof ServerLevel serverLevel) {
                spawnWitherParticles(serverLevel, player, enchantLevel);
            }

            // 播放音效
            player.m_9236_().m_5594_(null, player.m_20183_(),
                    SoundEvents.f_12558_, SoundSource.PLAYERS,
                    0.3f, 0.5f + (float) Math.random() * 0.3f);

            // 每3次触发或首次发送警告
            if (data.triggerCount % 3 == 0 || data.triggerCount == 1) {
                // Warnings go out on triggers 1, 3, 6, 9 and so on; the text depends on the
                // enchantment level, not the count.
                sendWarning(player, enchantLevel);
            }
        }
    }

    /**
     * 装备变更事件
     */
    @SubscribeEvent
    public static void onEquipmentChange(LivingEquipmentChangeEvent event) {
        // Changes in non-armor slots are ignored, matching the slots getWitheringEnchantLevel
        // scans.
        if (event.getSlot().m_20743_() != EquipmentSlot.Type.ARMOR) return;

        if (event.getEntity() instanceof Player player) {
            // Same world-side filter as onPlayerTick.
            if (player.m_9236_().m_5776_()) return;

            // Read after the change, so it reflects the new armor set; swapping one enchanted
            // piece for another keeps level above 0 and sends nothing new.
            int level = getWitheringEnchantLevel(player);
            if (level > 0) {
                // 穿上枯亡附魔
                PlayerData data = PLAYER_DATA.computeIfAbsent(player.m_20148_(), k -> new PlayerData());
                if (!data.hasWarned) {
                    sendMessage(player, "activated");
                    data.hasWarned = true;
                }
            } else {
                // 脱下枯亡附魔
                PlayerData data = PLAYER_DATA.get(player.m_20148_());
                // A player without an entry has nothing to clear. Since reset clears hasWarned,
                // the next tick check finds it false and sends no "cleared" for this removal.
                if (data != null) {
                    if (data.hasWarned) {
                        removeWitheringEffects(player);
                    }
                    data.reset();
                }
            }
        }
    }

    /**
     * 玩家登出事件
     */
    @SubscribeEvent
    public static void onPlayerLogout(net.minecraftforge.event.entity.player.PlayerEvent.PlayerLoggedOutEvent event) {
        // Dropping the entry means a returning player starts fresh, including the "activated"
        // message.
        if (event.getEntity() != null) {
            PLAYER_DATA.remove(event.getEntity().m_20148_());
        }
    }

    // ============================================
    // 辅助方法
    // ============================================

    /**
     * 检查生物是否有枯亡附魔
     */
    public static boolean hasEnchant(Entity entity) {
        // Accepts any living entity; null or non-living input gives false.
        return entity instanceof LivingEntity living && hasWitheringEnchant(living);
    }

    /**
     * 获取当前附魔等级
     */
    public static int getCurrentLevel(Entity entity) {
        // Same scan as the handlers use; non-living input gives 0.
        return entity instanceof LivingEntity living ? getWitheringEnchantLevel(living) : 0;
    }

    /**
     * 获取触发次数
     */
    public static int getTriggerCount(Entity entity) {
        if (entity == null) return 0;
        // Only entities the tick or equipment handlers have seen have an entry; others report 0.
        PlayerData data = PLAYER_DATA.get(entity.m_20148_());
        return data != null ? data.triggerCount : 0;
    }

    /**
     * 检查是否处于危险血量
     */
    public static boolean isInDanger(Entity entity) {
        if (entity instanceof Player player) {
            return isInDangerHealth(player);
        }
        return false;
    }

    /**
     * 重置玩家数据
     */
    public static void resetPlayerData(Entity entity) {
        // Removes the entry rather than resetting it; the next tick check recreates it.
        if (entity != null) {
            PLAYER_DATA.remove(entity.m_20148_());
        }
    }

    /**
     * 获取玩家当前状态（用于GUI显示）
     */
    public static String getPlayerStatus(Player player) {
        // Null input returns a fixed literal instead of a localized message.
        if (player == null) return "无数据";

        int level = getWitheringEnchantLevel(player);
        if (level <= 0) {
            return "§7" + getMessage("status_no_enchant");
        }

        // A wearer with no entry yet, before the first check, gets the no-enchant text.
        PlayerData data = PLAYER_DATA.get(player.m_20148_());
        if (data == null) {
            return "§7" + getMessage("status_no_enchant");
        }

        float health = player.m_21223_();
        float maxHealth = player.m_21233_();
        boolean inDanger = isInDangerHealth(player);
        // The chance is shown as a percentage, e.g. 0.16 becomes "16%" through the %.0f%%
        // template; outside danger it shows 0.
        double chance = inDanger ? calculateTriggerChance(player, level) * 100 : 0;
        String status = inDanger ? getMessage("status_active") : getMessage("status_safe");

        // Levels above 4 print as plain digits, e.g. 5 gives "5".
        String roman = switch (level) {
            case 1 -> "I";
            case 2 -> "II";
            case 3 -> "III";
            case 4 -> "IV";
            default -> String.valueOf(level);
        };

        // Six lines joined by newlines in fixed order: title, level, values, chance, trigger
        // count, status.
        return String.format("%s\n%s\n%s\n%s\n%s\n%s",
                getMessage("status_title"),
                getMessage("status_level", roman),
                getMessage("status_health", health, maxHealth),
                getMessage("status_trigger_chance", chance),
                getMessage("status_triggers", data.triggerCount),
                getMessage("status_status", status));
    }

    /**
     * Public entry that passes no event; it applies effects directly, with no cooldown, chance
     * roll, counting or messages.
     */
    public static void execute(Entity entity) {
        execute(null, entity);
    }

    private static void execute(@Nullable Event event, Entity entity) {
        if (entity == null || !(entity instanceof LivingEntity livingEntity)) return;

        // Does nothing without the enchantment; non-player living entities pass this test but
        // receive nothing below.
        int level = getWitheringEnchantLevel(livingEntity);
        if (level <= 0) return;

        // 给自己添加凋零效果
        if (livingEntity instanceof Player player) {
            applyWitheringToSelf(player, level);
        }
    }
}
