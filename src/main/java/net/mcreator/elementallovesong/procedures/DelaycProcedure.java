/*
 * Handles an enchantment on the attacker's main-hand item that puts the MobEffects.f_19597_ effect
 * on the entity it hits and reports back to attacking players. For each LivingHurtEvent,
 * onEntityAttacked reads the attacker's level and checks a per-attacker one-second cooldown. It
 * then rolls a level-scaled chance, applies the effect, starts the cooldown, bumps a trigger
 * counter, spawns particles, plays a sound and sends a message. onLivingAttack adds a separate
 * small roll when the attack starts, and execute applies the effect with no roll or cooldown. The
 * static cooldown and counter maps are shared by all handlers and by the public query and reset
 * methods, and each player's entries are cleared on logout.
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
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.RegistryObject;

@Mod.EventBusSubscriber(modid = "elementallovesong")
public class DelaycProcedure {

    /**
     * Durations go straight into MobEffectInstance, and getPlayerStatus divides them by 20 to show
     * seconds; COOLDOWN_MS is compared against differences of System.currentTimeMillis.
     */
    private static final class Config {
        static final int BASE_EFFECT_DURATION = 600;
        static final int DURATION_PER_LEVEL = 200;
        static final int MAX_LEVEL = 3;
        static final float TRIGGER_CHANCE_BASE = 0.1F;
        static final float TRIGGER_CHANCE_PER_LEVEL = 0.1F;
        /**
         * Levels are clamped to MAX_LEVEL 3, so getTriggerChance tops out near 0.3 and this 0.5
         * cap is not reached with the current values.
         */
        static final float MAX_TRIGGER_CHANCE = 0.5F;
        static final boolean HIDE_PARTICLES = false;
        static final boolean SHOW_ICON = true;
        static final int PARTICLE_COUNT = 10;
        static final long COOLDOWN_MS = 1000L;
    }

    private static final RegistryObject<Enchantment> DELAY_ENCHANT = ElementallovesongModEnchantments.DELAY;
    /**
     * Maps an attacker UUID to the millisecond time of its last successful trigger; an entry is
     * removed only on logout, resetCooldown or resetPlayerData.
     */
    private static final Map<UUID, Long> COOLDOWN_MAP = new ConcurrentHashMap<>();
    /**
     * Counts successful triggers per attacker UUID; it shares the removal rules of COOLDOWN_MAP.
     */
    private static final Map<UUID, Integer> TRIGGER_COUNT_MAP = new ConcurrentHashMap<>();
    private static final Random RANDOM = new Random();

    /**
     * Maps a language id returned by getLanguage to a table of message templates; the static block
     * fills it once at class load.
     */
    private static final Map<String, Map<String, String>> MESSAGES = new HashMap<>();

    static {
        // Each table holds the same thirteen keys; some templates contain %s, %.0f or %d, so
        // getMessage callers must pass matching arguments.
        Map<String, String> zh = new HashMap<>();
        zh.put("triggered", "§b✦ 拖延附魔触发了！目标被迟缓！");
        zh.put("cooldown", "§7✦ 拖延效果冷却中...");
        zh.put("status_title", "§8§l═══ §b⏳§8§l 拖延附魔 §b⏳§8§l ═══");
        zh.put("status_level", "§7等级: §e%s");
        zh.put("status_chance", "§7触发概率: §e%.0f%%");
        zh.put("status_duration", "§7迟缓时间: §e%d§7秒");
        zh.put("status_triggers", "§7触发次数: §e%d");
        zh.put("status_cooldown", "§7冷却: %s");
        zh.put("status_ready", "§a就绪");
        zh.put("status_cooling", "§c冷却中");
        zh.put("status_active", "§a已激活(拖延)");
        zh.put("status_inactive", "§7未激活");
        zh.put("status_no_enchant", "§7未装备拖延附魔");
        MESSAGES.put("zh_cn", zh);

        Map<String, String> en = new HashMap<>();
        en.put("triggered", "§b✦ Delay enchantment triggered! Target is slowed!");
        en.put("cooldown", "§7✦ Delay cooling down...");
        en.put("status_title", "§8§l═══ §b⏳§8§l Delay Enchantment §b⏳§8§l ═══");
        en.put("status_level", "§7Level: §e%s");
        en.put("status_chance", "§7Trigger Chance: §e%.0f%%");
        en.put("status_duration", "§7Slowness Duration: §e%d§7s");
        en.put("status_triggers", "§7Triggers: §e%d");
        en.put("status_cooldown", "§7Cooldown: %s");
        en.put("status_ready", "§aReady");
        en.put("status_cooling", "§cCooling down");
        en.put("status_active", "§aActive (Delay)");
        en.put("status_inactive", "§7Inactive");
        en.put("status_no_enchant", "§7No Delay enchantment equipped");
        MESSAGES.put("en_us", en);

        Map<String, String> ancient = new HashMap<>();
        ancient.put("triggered", "§b✦ 迟咒发！敌缓！");
        ancient.put("cooldown", "§7✦ 迟咒冷却...");
        ancient.put("status_title", "§8§l═══ §b⏳§8§l 迟咒 §b⏳§8§l ═══");
        ancient.put("status_level", "§7等级: §e%s");
        ancient.put("status_chance", "§7触发率: §e%.0f%%");
        ancient.put("status_duration", "§7缓时: §e%d§7息");
        ancient.put("status_triggers", "§7触发数: §e%d");
        ancient.put("status_cooldown", "§7冷却: %s");
        ancient.put("status_ready", "§a就绪");
        ancient.put("status_cooling", "§c冷却中");
        ancient.put("status_active", "§a已启(迟)");
        ancient.put("status_inactive", "§7未启");
        ancient.put("status_no_enchant", "§7未装迟咒");
        MESSAGES.put("zh_ancient", ancient);
    }

    /**
     * Reads the "language.code" entry of the current Language, defaulting to "en_us", and folds it
     * into one of the three table ids; any exception also yields "en_us".
     */
    private static String getLanguage() {
        try {
            String lang = Language.m_128107_().m_118919_("language.code", "en_us");
            // This test must run before the "zh" prefix test, because "zh_ancient" also starts
            // with "zh" and would otherwise map to "zh_cn".
            if (lang.equals("zh_ancient") || lang.startsWith("zh_ancient")) {
                return "zh_ancient";
            } else if (lang.startsWith("zh")) {
                return "zh_cn";
            } else {
                return "en_us";
            }
        } catch (Exception e) {
            return "en_us";
        }
    }

    /**
     * An unknown language falls back to the en_us table, and an unknown key is used as its own
     * template, so a misspelled key shows up as raw key text.
     */
    private static String getMessage(String key, Object... args) {
        String lang = getLanguage();
        Map<String, String> msgs = MESSAGES.getOrDefault(lang, MESSAGES.get("en_us"));
        String template = msgs.getOrDefault(key, key);
        return String.format(template, args);
    }

    /**
     * Shows the localized text with the overlay flag set to true, and only for players;
     * sendActionBar below does exactly the same.
     */
    private static void sendMessage(Entity entity, String key, Object... args) {
        if (entity instanceof Player player) {
            player.m_5661_(Component.m_237113_(getMessage(key, args)), true);
        }
    }

    private static void sendActionBar(Entity entity, String key, Object... args) {
        if (entity instanceof Player player) {
            player.m_5661_(Component.m_237113_(getMessage(key, args)), true);
        }
    }

    /**
     * Returns 0 for a null entity or when the registry object is absent. Otherwise it takes the
     * enchantment level of the main-hand stack, capped at 3, so an item at level 5 counts as 3.
     */
    private static int getEnchantLevel(LivingEntity entity) {
        if (entity == null || !DELAY_ENCHANT.isPresent()) return 0;
        Enchantment enchantment = DELAY_ENCHANT.get();
        if (enchantment == null) return 0;
        ItemStack mainHand = entity.m_21205_();
        return Math.min(EnchantmentHelper.m_44843_(enchantment, mainHand), Config.MAX_LEVEL);
    }

    /**
     * Level 1 gives 0.1, level 3 gives 0.1 + 2 * 0.1 ≈ 0.3; level 0 gives 0, which the public
     * overload returns for entities without the enchantment.
     */
    private static float getTriggerChance(int level) {
        float chance = Config.TRIGGER_CHANCE_BASE + (level - 1) * Config.TRIGGER_CHANCE_PER_LEVEL;
        return Math.min(chance, Config.MAX_TRIGGER_CHANCE);
    }

    /**
     * Level 1 gives 600 and level 3 gives 600 + 2 * 200 = 1000; level 0 would give 400.
     */
    private static int getEffectDuration(int level) {
        return Config.BASE_EFFECT_DURATION + (level - 1) * Config.DURATION_PER_LEVEL;
    }

    /**
     * With no stored time the attacker is ready. Otherwise, a trigger at t=5000 ms keeps it
     * cooling through t=5999 and frees it at t=6000.
     */
    private static boolean isInCooldown(UUID playerId) {
        Long cooldownTime = COOLDOWN_MAP.get(playerId);
        if (cooldownTime == null) return false;
        return System.currentTimeMillis() - cooldownTime < Config.COOLDOWN_MS;
    }

    private static void startCooldown(UUID playerId) {
        COOLDOWN_MAP.put(playerId, System.currentTimeMillis());
    }

    @SubscribeEvent
    public static void onEntityAttacked(LivingHurtEvent event) {
        // Each event object used later is checked up front so the handler silently ignores
        // incomplete events.
        if (event == null || event.getEntity() == null || event.getSource() == null) return;

        LivingEntity targetEntity = event.getEntity();
        // Returns early when m_5776_ on the target's level is true, so effects and shared state
        // are only changed on the other side.
        if (targetEntity.m_9236_().m_5776_()) return;

        DamageSource damageSource = event.getSource();
        Entity attackerEntity = damageSource.m_7639_();
        // Damage with no attacker, or one that is not a LivingEntity, cannot carry the enchantment
        // and is skipped.
        if (attackerEntity == null || !(attackerEntity instanceof LivingEntity attackerLiving)) return;

        int enchantLevel = getEnchantLevel(attackerLiving);
        if (enchantLevel <= 0) return;

        UUID attackerId = attackerLiving.m_20148_();
        // The cooldown is checked before the roll, so every hit during the second after a trigger
        // sends the cooldown message to a player, even hits that would have missed the roll.
        if (isInCooldown(attackerId)) {
            if (attackerLiving instanceof Player player) {
                sendActionBar(player, "cooldown");
            }
            return;
        }

        float triggerChance = getTriggerChance(enchantLevel);
        // nextFloat is in [0, 1), so at level 1 roughly one hit in ten passes.
        if (RANDOM.nextFloat() > triggerChance) return;

        int duration = getEffectDuration(enchantLevel);
        // The amplifier is level minus one, giving 0 to 2 for the clamped levels 1 to 3.
        int effectLevel = Math.min(enchantLevel - 1, 3);

        // The effect is added only if the target lacks it or has a lower amplifier, so a stronger
        // or equal existing effect keeps its own remaining time.
        if (!targetEntity.m_21023_(MobEffects.f_19597_) ||
                targetEntity.m_21124_(MobEffects.f_19597_).m_19564_() < effectLevel) {
            targetEntity.m_7292_(new MobEffectInstance(
                    MobEffects.f_19597_,
                    duration,
                    effectLevel,
                    Config.HIDE_PARTICLES,
                    Config.SHOW_ICON
            ));
        }

        // Cooldown, counter, particles, sound and message follow every passed roll, even when the
        // check above left an existing effect untouched.
        startCooldown(attackerId);
        TRIGGER_COUNT_MAP.merge(attackerId, 1, Integer::sum);

        // spawnDelayParticles needs a ServerLevel, so other level types skip only the particles.
        if (targetEntity.m_9236_() instanceof ServerLevel serverLevel) {
            spawnDelayParticles(serverLevel, targetEntity, enchantLevel);
        }

        // Plays the sound at the target with volume 0.3 and pitch 0.5.
        targetEntity.m_5496_(SoundEvents.f_11739_, 0.3F, 0.5F);

        if (attackerLiving instanceof Player player) {
            sendMessage(player, "triggered");
        }
    }

    /**
     * Runs on LivingAttackEvent with its own 3% roll per attack.
     */
    @SubscribeEvent
    public static void onLivingAttack(LivingAttackEvent event) {
        // Canceled attacks are ignored, so another handler that cancels the attack also blocks
        // this roll.
        if (event == null || event.isCanceled()) return;
        if (event.getEntity().m_9236_().m_5776_()) return;

        Entity attacker = event.getSource().m_7639_();
        if (!(attacker instanceof LivingEntity livingAttacker)) return;

        int enchantLevel = getEnchantLevel(livingAttacker);
        if (enchantLevel <= 0) return;

        // small extra chance to slow the target already when the attack starts, ignoring the cooldown
        float preemptiveChance = 0.030000001F;
        if (RANDOM.nextFloat() < preemptiveChance) {
            // This path does not check for an existing effect, so it can replace a stronger one;
            // it also leaves the counter untouched and spawns no particles.
            LivingEntity target = event.getEntity();
            if (target != null) {
                int duration = getEffectDuration(enchantLevel);
                int effectLevel = Math.min(enchantLevel - 1, 3);

                target.m_7292_(new MobEffectInstance(
                        MobEffects.f_19597_,
                        duration,
                        effectLevel,
                        Config.HIDE_PARTICLES,
                        Config.SHOW_ICON
                ));
            }
        }
    }

    /**
     * Uses a fresh Random per call rather than the shared RANDOM.
     */
    private static void spawnDelayParticles(ServerLevel level, LivingEntity entity, int enchantLevel) {
        Random rand = new Random();
        // Level 1 gives 13 particles and level 3 gives 10 + 9 = 19, spread within 0.75 blocks
        // horizontally and 0.5 to 2.0 blocks above the entity position.
        int count = Config.PARTICLE_COUNT + enchantLevel * 3;

        for (int i = 0; i < count; i++) {
            double x = entity.m_20185_() + (rand.nextDouble() - 0.5) * 1.5;
            double y = entity.m_20186_() + 0.5 + rand.nextDouble() * 1.5;
            double z = entity.m_20189_() + (rand.nextDouble() - 0.5) * 1.5;

            float red = 0.2f + rand.nextFloat() * 0.2f;
            float green = 0.3f + rand.nextFloat() * 0.3f;
            float blue = 0.6f + rand.nextFloat() * 0.4f;

            level.m_8767_(
                    ParticleTypes.f_123811_,
                    x, y, z,
                    1,
                    red, green, blue,
                    0.8F
            );
        }

        // Levels 2 and 3 add five particles of a second type in a tighter box, 1.0 to 1.5 above
        // the entity.
        if (enchantLevel >= 2) {
            for (int i = 0; i < 5; i++) {
                double x = entity.m_20185_() + (rand.nextDouble() - 0.5) * 1.0;
                double y = entity.m_20186_() + 1.0 + rand.nextDouble() * 0.5;
                double z = entity.m_20189_() + (rand.nextDouble() - 0.5) * 1.0;

                level.m_8767_(
                        ParticleTypes.f_123759_,
                        x, y, z,
                        1,
                        0.1, 0.1, 0.1,
                        0.02
                );
            }
        }
    }

    /**
     * Clears the leaving player's cooldown and counter entries, so they start fresh on the next
     * login.
     */
    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() != null) {
            UUID playerId = event.getEntity().m_20148_();
            COOLDOWN_MAP.remove(playerId);
            TRIGGER_COUNT_MAP.remove(playerId);
        }
    }

    // ========== 公共API方法 ==========

    public static boolean hasEnchant(Entity entity) {
        // True only for living entities whose main-hand level is above 0.
        if (entity instanceof LivingEntity living) {
            return getEnchantLevel(living) > 0;
        }
        return false;
    }

    public static int getCurrentLevel(Entity entity) {
        if (entity instanceof LivingEntity living) {
            return getEnchantLevel(living);
        }
        return 0;
    }

    /**
     * Reads the counter by UUID alone, so it works for any entity that has triggered the
     * enchantment.
     */
    public static int getTriggerCount(Entity entity) {
        if (entity == null) return 0;
        return TRIGGER_COUNT_MAP.getOrDefault(entity.m_20148_(), 0);
    }

    /**
     * Delegates to the int overload; an entity without the enchantment reports 0 chance and 400
     * duration from the level-0 formulas.
     */
    public static float getTriggerChance(Entity entity) {
        int level = getCurrentLevel(entity);
        return getTriggerChance(level);
    }

    public static int getEffectDuration(Entity entity) {
        int level = getCurrentLevel(entity);
        return getEffectDuration(level);
    }

    /**
     * A null entity counts as not cooling down.
     */
    public static boolean isOnCooldown(Entity entity) {
        if (entity == null) return false;
        return isInCooldown(entity.m_20148_());
    }

    /**
     * Removing the time makes isInCooldown return false at once, while the trigger count is kept.
     */
    public static void resetCooldown(Entity entity) {
        if (entity != null) {
            COOLDOWN_MAP.remove(entity.m_20148_());
        }
    }

    /**
     * Clears both maps for the entity, as onPlayerLogout does.
     */
    public static void resetPlayerData(Entity entity) {
        if (entity != null) {
            COOLDOWN_MAP.remove(entity.m_20148_());
            TRIGGER_COUNT_MAP.remove(entity.m_20148_());
        }
    }

    /**
     * Builds a six-line status text. The player's level selects chance and duration, and the
     * shared maps supply the count and the cooldown state.
     */
    public static String getPlayerStatus(Player player) {
        if (player == null) return "无数据";

        int level = getEnchantLevel(player);
        if (level <= 0) {
            return "§7" + getMessage("status_no_enchant");
        }

        int triggers = TRIGGER_COUNT_MAP.getOrDefault(player.m_20148_(), 0);
        boolean onCooldown = isInCooldown(player.m_20148_());
        float chance = getTriggerChance(level);
        // Divides the duration by 20, so level 3 shows 1000 / 20 = 50.
        int duration = getEffectDuration(level) / 20;

        String cooldownStatus = onCooldown ? getMessage("status_cooling") : getMessage("status_ready");
        // Levels 1 to 3 become roman numerals; other values print as plain numbers.
        String roman = switch (level) {
            case 1 -> "I";
            case 2 -> "II";
            case 3 -> "III";
            default -> String.valueOf(level);
        };

        // The chance is multiplied by 100 for the %.0f template, so 0.3 prints as 30%.
        return String.format("%s\n%s\n%s\n%s\n%s\n%s",
                getMessage("status_title"),
                getMessage("status_level", roman),
                getMessage("status_chance", chance * 100),
                getMessage("status_duration", duration),
                getMessage("status_triggers", triggers),
                getMessage("status_cooldown", cooldownStatus)
        );
    }

    // ========== 兼容 MCreator 调用 ==========
    public static void execute(DamageSource damagesource, Entity entity) {
        // Passes a null event to the private overload, which does not use it.
        execute(null, damagesource, entity);
    }

    /**
     * Applies the effect on every call for an enchanted living attacker, with no roll, cooldown,
     * counter, particles, sound or message.
     */
    private static void execute(@Nullable Event event, DamageSource damagesource, Entity entity) {
        if (damagesource == null || entity == null) return;

        if (!(entity instanceof LivingEntity targetEntity)) return;
        Entity attackerEntity = damagesource.m_7639_();
        if (attackerEntity == null || !(attackerEntity instanceof LivingEntity attackerLiving)) return;

        int enchantLevel = getEnchantLevel(attackerLiving);
        if (enchantLevel <= 0) return;

        int duration = getEffectDuration(enchantLevel);
        int effectLevel = Math.min(enchantLevel - 1, 3);

        // Uses the same rule as onEntityAttacked: only an absent or weaker existing effect is
        // replaced.
        if (!targetEntity.m_21023_(MobEffects.f_19597_) ||
                targetEntity.m_21124_(MobEffects.f_19597_).m_19564_() < effectLevel) {
            targetEntity.m_7292_(new MobEffectInstance(
                    MobEffects.f_19597_,
                    duration,
                    effectLevel,
                    Config.HIDE_PARTICLES,
                    Config.SHOW_ICON
            ));
        }
    }
}
