/*
 * Applies a curse, driven by Forge events on the server, whenever either of the two held stacks
 * read by getEnchantLevel carries the Bad Luck enchantment. On every tenth tick of a player,
 * onPlayerTick reads the level and records it in a PlayerData entry keyed by UUID. It then
 * refreshes status effects from the per-level EffectConfig table and may roll a random punishment,
 * particles and experience loss. Other handlers cut the damage dealt by an enchanted attacker,
 * thin out the drops of its kills, warn or clean up when equipment changes, and drop the entry at
 * logout. Messages come from inline tables chosen by the current language code, and static helpers
 * expose the level, the counters and a status text.
 */
package net.mcreator.elementallovesong.procedures;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.Spider;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.LivingEquipmentChangeEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.RegistryObject;

@Mod.EventBusSubscriber(modid = "elementallovesong")
public class BadLuckProcedure {
    
    // ============ Configuration ============
    private static final class Config {
        // Timing settings
        static final int CHECK_INTERVAL = 10; // check every 10 ticks
        /**
         * applyBadLuckEffects multiplies this by twice the level, so level 1 effects last 80 ticks
         * and level 5 effects last 400.
         */
        static final int EFFECT_DURATION = 40; // base effect duration in ticks
        /**
         * Checks run every 10 ticks and durations are at least 80, so a running effect is only
         * re-added near its end and is refreshed before it can lapse.
         */
        static final int REFRESH_THRESHOLD = 20; // refresh when fewer than 20 ticks remain
        
        // Per-level effect settings
        static final Map<Integer, EffectConfig> EFFECTS = new HashMap<>();
        
        static {
            // A level outside 1 to 5 finds no entry: applyBadLuckEffects does nothing, no event is
            // rolled, getPlayerStatus shows a chance of 0 and onLivingHurt sends no message, yet
            // the damage cut, particles, the warning_1 fallback and, from level 4, experience loss
            // still apply.
            EFFECTS.put(1, new EffectConfig(0, false, false, false, false, 0));  // I
            EFFECTS.put(2, new EffectConfig(1, true, false, false, false, 0));   // II
            EFFECTS.put(3, new EffectConfig(2, true, true, false, false, 0));    // III
            // eventChance is compared with RANDOM.nextInt(100), so 15 succeeds on about 15 of
            // every 100 checks, roughly once per 67 ticks.
            EFFECTS.put(4, new EffectConfig(3, true, true, true, false, 15));    // IV
            EFFECTS.put(5, new EffectConfig(4, true, true, true, true, 30));     // V
        }
    }
    
    // Effect settings for one level
    private static class EffectConfig {
        /**
         * Amplifier for the first effect only; the four booleans just switch the other effects on,
         * and their amplifiers are computed from the level.
         */
        final int unluckAmplifier;
        final boolean hasSlowdown;
        final boolean hasWeakness;
        final boolean hasDigSlowdown;
        final boolean hasHunger;
        /**
         * Zero disables the roll entirely, because onPlayerTick requires eventChance > 0 before
         * drawing a number.
         */
        final int eventChance; // percent
        
        EffectConfig(int unluck, boolean slow, boolean weak, boolean dig, boolean hunger, int chance) {
            this.unluckAmplifier = unluck;
            this.hasSlowdown = slow;
            this.hasWeakness = weak;
            this.hasDigSlowdown = dig;
            this.hasHunger = hunger;
            this.eventChance = chance;
        }
    }
    // ====================================
    
    // Enchantment registry reference
    private static final RegistryObject<Enchantment> BAD_LUCK_ENCHANT = ElementallovesongModEnchantments.BAD_LUCK;
    
    // Per-player data cache
    private static final Map<UUID, PlayerData> PLAYER_DATA = new ConcurrentHashMap<>();
    /**
     * One generator shared by every handler for event rolls, drop trimming, mob choice and
     * particle placement.
     */
    private static final Random RANDOM = new Random();
    
    // Per-player data
    private static class PlayerData {
        /**
         * Last level seen by onPlayerTick; a value above zero tells both removal paths that
         * effects may need clearing.
         */
        int unluckLevel = 0;
        /**
         * Grows by one on each 10-tick check while enchanted, e.g. 12 after 120 ticks of
         * continuous enchantment.
         */
        int triggerCount = 0;
        /**
         * Counts only checks whose eventChance roll succeeded, so it stays 0 at levels 1 to 3.
         */
        int totalEvents = 0;
        long lastTriggerTick = 0;
        /**
         * Set once the warning is sent by either onPlayerTick or onEquipmentChange, so neither
         * path repeats it until reset.
         */
        boolean hasWarned = false;
        
        /**
         * Unlike resetPlayerData, this keeps the entry in PLAYER_DATA and only sets its fields
         * back to their starting values.
         */
        void reset() {
            unluckLevel = 0;
            triggerCount = 0;
            totalEvents = 0;
            lastTriggerTick = 0;
            hasWarned = false;
        }
    }
    
    // ============ Inline localization ============
    private static final Map<String, Map<String, String>> MESSAGES = new HashMap<>();
    
    static {
        // Simplified Chinese
        Map<String, String> zh = new HashMap<>();
        // Each language table holds the same keys; getMessage fills the %d, %s and %.0f%%
        // placeholders through String.format, so a new entry must keep the placeholder type its
        // caller passes.
        zh.put("damage_reduce", "\u00a7c\u2726 \u9709\u8fd0\u9644\u9b54\u964d\u4f4e\u4e86\u4f60\u7684\u653b\u51fb\u529b\uff01");
        zh.put("event_trigger", "\u00a7c\u2726 \u9709\u8fd0\u60e9\u7f5a\u964d\u4e34\uff01");
        zh.put("exp_loss", "\u00a7c\u2726 \u9709\u8fd0\u8ba9\u4f60\u635f\u5931\u4e86 %d \u7ea7\u7ecf\u9a8c\uff01");
        zh.put("warning_1", "\u00a77\u26a0 \u4f60\u611f\u89c9\u8fd0\u6c14\u4e0d\u592a\u597d...");
        zh.put("warning_2", "\u00a7e\u26a0 \u9709\u8fd0\u5f00\u59cb\u7f20\u4e0a\u4f60\u4e86\uff01");
        zh.put("warning_3", "\u00a76\u26a0 \u9709\u8fd0\u8d8a\u6765\u8d8a\u4e25\u91cd\u4e86\uff01");
        zh.put("warning_4", "\u00a7c\u26a0 \u4f60\u88ab\u9709\u8fd0\u8bc5\u5492\u4e86\uff01");
        zh.put("warning_5", "\u00a7c\u26a0 \u4f60\u88ab\u6781\u5ea6\u9709\u8fd0\u7f20\u8eab\uff01");
        zh.put("status_title", "\u00a78\u00a7l\u2550\u2550\u2550 \u00a77\ud83c\udf40\u00a78\u00a7l \u9709\u8fd0\u8bc5\u5492 \u00a77\ud83c\udf40\u00a78\u00a7l \u2550\u2550\u2550");
        zh.put("status_level", "\u00a77\u7b49\u7ea7: \u00a7e%s");
        zh.put("status_chance", "\u00a77\u60e9\u7f5a\u6982\u7387: \u00a7e%.0f%%");
        zh.put("status_triggers", "\u00a77\u89e6\u53d1\u6b21\u6570: \u00a7e%d");
        zh.put("status_events", "\u00a77\u60e9\u7f5a\u4e8b\u4ef6: \u00a7e%d");
        zh.put("status_status", "\u00a77\u72b6\u6001: %s");
        zh.put("status_active", "\u00a7c\u5df2\u6fc0\u6d3b(\u9709\u8fd0\u7f20\u8eab)");
        zh.put("status_inactive", "\u00a7a\u672a\u6fc0\u6d3b");
        zh.put("status_no_enchant", "\u00a77\u672a\u88c5\u5907\u9709\u8fd0\u9644\u9b54");
        // The map key must match a value getLanguage returns, because getMessage looks tables up
        // by that exact string.
        MESSAGES.put("zh_cn", zh);
        
        // Classical Chinese
        Map<String, String> zhAncient = new HashMap<>();
        zhAncient.put("damage_reduce", "\u00a7c\u2726 \u9709\u8fd0\u5492\u964d\u6c5d\u4e4b\u653b\u529b\uff01");
        zhAncient.put("event_trigger", "\u00a7c\u2726 \u9709\u8fd0\u7f5a\u81f3\uff01");
        zhAncient.put("exp_loss", "\u00a7c\u2726 \u9709\u8fd0\u635f\u6c5d %d \u7ea7\u7ecf\u9a8c\uff01");
        zhAncient.put("warning_1", "\u00a77\u26a0 \u8fd0\u4e0d\u4f73...");
        zhAncient.put("warning_2", "\u00a7e\u26a0 \u9709\u8fd0\u7f20\u6c5d\uff01");
        zhAncient.put("warning_3", "\u00a76\u26a0 \u9709\u8fd0\u6108\u70c8\uff01");
        zhAncient.put("warning_4", "\u00a7c\u26a0 \u6c5d\u906d\u9709\u8fd0\u5492\uff01");
        zhAncient.put("warning_5", "\u00a7c\u26a0 \u6781\u9709\u8fd0\u7f20\u8eab\uff01");
        zhAncient.put("status_title", "\u00a78\u00a7l\u2550\u2550\u2550 \u00a77\ud83c\udf40\u00a78\u00a7l \u9709\u8fd0\u5492 \u00a77\ud83c\udf40\u00a78\u00a7l \u2550\u2550\u2550");
        zhAncient.put("status_level", "\u00a77\u7b49\u7ea7: \u00a7e%s");
        zhAncient.put("status_chance", "\u00a77\u7f5a\u7387: \u00a7e%.0f%%");
        zhAncient.put("status_triggers", "\u00a77\u89e6\u53d1\u6570: \u00a7e%d");
        zhAncient.put("status_events", "\u00a77\u7f5a\u6570: \u00a7e%d");
        zhAncient.put("status_status", "\u00a77\u72b6\u6001: %s");
        zhAncient.put("status_active", "\u00a7c\u5df2\u542f(\u9709\u8fd0\u7f20)");
        zhAncient.put("status_inactive", "\u00a7a\u672a\u542f");
        zhAncient.put("status_no_enchant", "\u00a77\u672a\u88c5\u9709\u8fd0\u5492");
        MESSAGES.put("zh_ancient", zhAncient);
        
        // English (default)
        Map<String, String> en = new HashMap<>();
        en.put("damage_reduce", "\u00a7c\u2726 Bad Luck enchantment reduced your attack damage!");
        en.put("event_trigger", "\u00a7c\u2726 Bad Luck punishment strikes!");
        en.put("exp_loss", "\u00a7c\u2726 Bad Luck cost you %d levels of experience!");
        en.put("warning_1", "\u00a77\u26a0 You feel unlucky...");
        en.put("warning_2", "\u00a7e\u26a0 Bad luck is starting to haunt you!");
        en.put("warning_3", "\u00a76\u26a0 Bad luck is getting worse!");
        en.put("warning_4", "\u00a7c\u26a0 You are cursed with bad luck!");
        en.put("warning_5", "\u00a7c\u26a0 You are plagued by extreme bad luck!");
        en.put("status_title", "\u00a78\u00a7l\u2550\u2550\u2550 \u00a77\ud83c\udf40\u00a78\u00a7l Bad Luck Curse \u00a77\ud83c\udf40\u00a78\u00a7l \u2550\u2550\u2550");
        en.put("status_level", "\u00a77Level: \u00a7e%s");
        en.put("status_chance", "\u00a77Punishment Chance: \u00a7e%.0f%%");
        en.put("status_triggers", "\u00a77Triggers: \u00a7e%d");
        en.put("status_events", "\u00a77Events: \u00a7e%d");
        en.put("status_status", "\u00a77Status: %s");
        en.put("status_active", "\u00a7cActive (Cursed)");
        en.put("status_inactive", "\u00a7aInactive");
        en.put("status_no_enchant", "\u00a77No Bad Luck enchantment equipped");
        // en_us is also the fallback table in getMessage, so it needs every key.
        MESSAGES.put("en_us", en);
    }
    
    /**
     * Returns the current language key.
     */
    private static String getLanguage() {
        // Any exception while reading the language code returns en_us, so message lookup always
        // finds a table.
        try {
            String lang = Language.m_128107_().m_118919_("language.code", "en_us");
            // Tested before the broader zh prefix, because zh_ancient also starts with zh and
            // would otherwise map to zh_cn.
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
     * Returns a localized message.
     */
    private static String getMessage(String key, Object... args) {
        String lang = getLanguage();
        // A language without a table falls back to the English one.
        Map<String, String> msgs = MESSAGES.getOrDefault(lang, MESSAGES.get("en_us"));
        // A missing key is used as its own template, so the raw key text is shown instead of an
        // exception.
        String template = msgs.getOrDefault(key, key);
        return String.format(template, args);
    }
    
    /**
     * Sends an action bar message to a player.
     */
    private static void sendMessage(Entity entity, String key, Object... args) {
        // Only players receive text; any other entity is silently ignored.
        if (entity instanceof Player player) {
            player.m_5661_(Component.m_237113_(getMessage(key, args)), true);
        }
    }
    
    /**
     * Returns the Bad Luck enchantment level held by the entity.
     */
    private static int getEnchantLevel(LivingEntity entity) {
        // A missing or absent registry entry counts as level 0, so every handler treats it as not
        // equipped.
        if (BAD_LUCK_ENCHANT == null || !BAD_LUCK_ENCHANT.isPresent()) {
            return 0;
        }
        
        Enchantment enchantment = BAD_LUCK_ENCHANT.get();
        if (enchantment == null) return 0;
        
        // Check both hands
        int maxLevel = 0;
        
        ItemStack mainHand = entity.m_21205_();
        // The higher of the two stacks wins rather than the sum, e.g. level 2 on one and level 4
        // on the other gives 4.
        maxLevel = Math.max(maxLevel, EnchantmentHelper.m_44843_(enchantment, mainHand));
        
        ItemStack offHand = entity.m_21206_();
        maxLevel = Math.max(maxLevel, EnchantmentHelper.m_44843_(enchantment, offHand));
        
        return maxLevel;
    }
    
    /**
     * Adds an effect safely (avoids re-adding an already applied effect).
     */
    private static void safeAddEffect(LivingEntity entity, MobEffect effect, int duration, int amplifier) {
        // A running instance with 20 or more ticks left is left untouched, so a higher amplifier
        // requested after a level increase only takes effect once the old instance drops below the
        // threshold.
        MobEffectInstance existing = entity.m_21124_(effect);
        
        // Only apply when the effect is absent or about to run out
        if (existing == null || existing.m_19557_() < Config.REFRESH_THRESHOLD) {
            entity.m_7292_(new MobEffectInstance(effect, duration, amplifier, false, true));
        }
    }
    
    /**
     * Removes an effect if present.
     */
    private static void safeRemoveEffect(LivingEntity entity, MobEffect effect) {
        // Checked first so removal is only requested for effects the entity actually has.
        if (entity.m_21023_(effect)) {
            entity.m_21195_(effect);
        }
    }
    
    /**
     * Applies the Bad Luck effects.
     */
    private static void applyBadLuckEffects(LivingEntity entity, int level) {
        // Levels without a table entry return here with no effects applied.
        EffectConfig config = Config.EFFECTS.get(level);
        if (config == null) return;
        
        // Duration scales with the level
        int duration = Config.EFFECT_DURATION * level * 2;
        
        // Worked example at level 4: duration 320, first effect at amplifier 3, then amplifiers 3,
        // 2 and 1 for the next three, and no fifth effect because hasHunger is false.
        safeAddEffect(entity, MobEffects.f_19590_, duration, config.unluckAmplifier);
        
        if (config.hasSlowdown) {
            // Each extra effect subtracts one less than the first level that enables it, so it
            // starts at amplifier 1 on that level, e.g. this one at level 2 and the next at level
            // 3.
            safeAddEffect(entity, MobEffects.f_19597_, duration, level - 1);
        }
        
        if (config.hasWeakness) {
            safeAddEffect(entity, MobEffects.f_19613_, duration, level - 2);
        }
        
        if (config.hasDigSlowdown) {
            safeAddEffect(entity, MobEffects.f_19599_, duration, level - 3);
        }
        
        if (config.hasHunger) {
            safeAddEffect(entity, MobEffects.f_19612_, duration, level - 4);
        }
    }
    
    /**
     * Removes the Bad Luck effects.
     */
    private static void clearBadLuckEffects(LivingEntity entity) {
        // Removes every effect type applyBadLuckEffects may add plus the one blindEntity adds,
        // including instances that came from other sources.
        safeRemoveEffect(entity, MobEffects.f_19590_);
        safeRemoveEffect(entity, MobEffects.f_19597_);
        safeRemoveEffect(entity, MobEffects.f_19613_);
        safeRemoveEffect(entity, MobEffects.f_19599_);
        safeRemoveEffect(entity, MobEffects.f_19612_);
        safeRemoveEffect(entity, MobEffects.f_19610_);
    }
    
    /**
     * Runs only in the END phase, returns when the level's m_5776_() is true, and then acts only
     * on ticks where the player's f_19797_ counter is a multiple of CHECK_INTERVAL, e.g. 0, 10,
     * 20.
     */
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Safety checks
        if (event == null || event.phase != TickEvent.Phase.END) return;
        if (event.player == null) return;
        if (event.player.m_9236_().m_5776_()) return;
        
        // Only check at the configured interval
        if (event.player.f_19797_ % Config.CHECK_INTERVAL != 0) return;
        
        Player player = event.player;
        UUID playerId = player.m_20148_();
        // Creates the entry on the first check, so a new or reconnected player starts with zero
        // counters.
        PlayerData data = PLAYER_DATA.computeIfAbsent(playerId, id -> new PlayerData());
        
        // Check for the Bad Luck enchantment
        int badLuckLevel = getEnchantLevel(player);
        
        // Effects are cleared only when the previous check saw a level, so an unenchanted player
        // keeps effects of those types from elsewhere; the reset still runs every time.
        if (badLuckLevel <= 0) {
            // No enchantment: clear effects
            if (data.unluckLevel > 0)
                clearBadLuckEffects(player);
            data.reset();
            return;
        }
        
        // Update player data
        data.unluckLevel = badLuckLevel;
        // Stores the level's m_46467_() value for the latest check.
        data.lastTriggerTick = player.m_9236_().m_46467_();
        data.triggerCount++;
        
        // Apply base effects
        applyBadLuckEffects(player, badLuckLevel);
        
        // Show the warning once
        if (!data.hasWarned) {
            // Levels above 5 fall back to warning_1.
            String key = switch (badLuckLevel) {
                case 1 -> "warning_1";
                case 2 -> "warning_2";
                case 3 -> "warning_3";
                case 4 -> "warning_4";
                case 5 -> "warning_5";
                default -> "warning_1";
            };
            sendMessage(player, key);
            data.hasWarned = true;
        }
        
        // Trigger an extra punishment event depending on level
        EffectConfig config = Config.EFFECTS.get(badLuckLevel);
        // Short-circuit order matters: a missing config or zero chance skips the random draw, so
        // levels 1 to 3 never roll.
        if (config != null && config.eventChance > 0 && RANDOM.nextInt(100) < config.eventChance) {
            triggerRandomBadLuckEvent(player, badLuckLevel);
            // The counter and message follow the roll even when the chosen event does nothing,
            // e.g. dropRandomItem on an empty inventory.
            data.totalEvents++;
            sendMessage(player, "event_trigger");
        }
        
        // Spawn Bad Luck particles
        spawnBadLuckParticles(player.m_9236_(), player, badLuckLevel);
        
        // High levels: chance of experience loss
        if (badLuckLevel >= 4 && RANDOM.nextInt(100) < 5) {
            // expLoss is 1 to 3 and m_6756_ receives five times it negated, e.g. 2 gives -10 while
            // the message reports 2; at a 5% roll per check this averages one loss per 200 ticks.
            int expLoss = RANDOM.nextInt(3) + 1;
            player.m_6756_(-expLoss * 5);
            sendMessage(player, "exp_loss", expLoss);
        }
    }
    
    /**
     * Reduces the attack damage of an enchanted attacker.
     */
    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        // Acts for any hurt entity, but only when the entity from the source's m_7639_() is living
        // and holds the enchantment; the victim's own enchantment plays no part.
        if (event == null || event.isCanceled()) return;
        if (event.getEntity().m_9236_().m_5776_()) return;
        
        Entity attacker = event.getSource().m_7639_();
        if (!(attacker instanceof LivingEntity livingAttacker)) return;
        
        int level = getEnchantLevel(livingAttacker);
        if (level <= 0) return;
        
        // Damage reduction: base 20% + 5% per level
        float damageReduction = 0.20f + (level - 1) * 0.05f;
        
        // At most 50% reduction
        damageReduction = Math.min(damageReduction, 0.50f);
        
        // Level 1 cuts 20% and level 5 cuts 40%, so the 50% cap only binds from level 7; e.g. 10
        // damage at level 3 becomes 7.
        float newDamage = event.getAmount() * (1 - damageReduction);
        // The floor applies after the cut, so a 0.4 hit at level 1 becomes 0.32 and is then set to
        // 0.5.
        event.setAmount(Math.max(0.5f, newDamage)); // keep at least 0.5 damage
        
        // Notify the attacking player
        if (attacker instanceof Player player) {
            // The message is limited to levels 1 to 5, while the reduction applies at any positive
            // level.
            if (Config.EFFECTS.containsKey(level)) {
                sendMessage(player, "damage_reduce");
            }
        }
    }
    
    /**
     * Chance to reduce drops of entities killed by an enchanted attacker.
     */
    @SubscribeEvent
    public static void onLivingDrops(LivingDropsEvent event) {
        if (event.getEntity().m_9236_().m_5776_()) return;
        
        // Same attacker rule as onLivingHurt, so only kills credited to a living enchanted entity
        // are affected.
        Entity attacker = event.getSource().m_7639_();
        if (!(attacker instanceof LivingEntity livingAttacker)) return;
        
        int level = getEnchantLevel(livingAttacker);
        if (level <= 0) return;
        
        // Drop reduction chance: 10% per level
        float dropReduction = level * 0.1f;
        
        // Remove a random number of drops (never all of them)
        if (RANDOM.nextFloat() < dropReduction) {
            // The roll succeeds with chance level times 10%, e.g. 30% at level 3, and always from
            // level 10.
            int dropSize = event.getDrops().size();
            if (dropSize > 0) {
                // nextInt(dropSize) yields 0 to dropSize - 1, so at least one drop always stays;
                // with 4 drops, 0 to 3 are removed.
                int removeCount = RANDOM.nextInt(dropSize);
                for (int i = 0; i < removeCount && !event.getDrops().isEmpty(); i++) {
                    // Each pass picks a random element from a fresh copy of the current list and
                    // removes it by value; the isEmpty test ends the loop early if the list
                    // empties.
                    event.getDrops().remove(new ArrayList<>(event.getDrops()).get(RANDOM.nextInt(event.getDrops().size())));
                }
            }
        }
    }
    
    /**
     * Triggers a random Bad Luck event.
     */
    private static void triggerRandomBadLuckEvent(LivingEntity entity, int level) {
        // Only a ServerLevel proceeds; each of the five outcomes then has an equal 20% chance.
        if (!(entity.m_9236_() instanceof ServerLevel serverLevel)) return;
        
        int eventType = RANDOM.nextInt(5);
        
        switch (eventType) {
            case 0 -> dropRandomItem(entity);
            case 1 -> summonHostileMob(serverLevel, entity, level);
            case 2 -> blindEntity(entity);
            case 3 -> createExplosion(serverLevel, entity);
            case 4 -> lightningStrike(serverLevel, entity);
        }
    }
    
    /**
     * Drops a random non-empty inventory slot of a player.
     */
    private static void dropRandomItem(LivingEntity entity) {
        // Non-player entities are skipped, so this outcome does nothing for them.
        if (!(entity instanceof Player player)) return;
        
        // Collects only non-empty slot indices so the pick never lands on an empty slot; an empty
        // inventory returns with nothing dropped.
        List<Integer> slots = new ArrayList<>();
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            if (!player.m_150109_().m_8020_(i).m_41619_()) {
                slots.add(i);
            }
        }
        
        if (slots.isEmpty()) return;
        
        int slot = slots.get(RANDOM.nextInt(slots.size()));
        ItemStack stack = player.m_150109_().m_8020_(slot);
        
        if (!stack.m_41619_()) {
            // The stack goes to m_36176_ before the slot is overwritten with ItemStack.f_41583_,
            // and the sound plays only when something was actually handed out.
            player.m_36176_(stack.m_41777_(), true);
            player.m_150109_().m_6836_(slot, ItemStack.f_41583_);
            player.m_9236_().m_5594_(
                null,
                player.m_20183_(),
                SoundEvents.f_12018_,
                SoundSource.PLAYERS,
                0.5F,
                1.0F
            );
        }
    }
    
    /**
     * Spawns 1 to min(level, 3) mobs; only levels 4 and 5 roll events, so this is 1 to 3 in
     * practice, each one of four types at equal odds.
     */
    private static void summonHostileMob(ServerLevel level, LivingEntity entity, int enchantLevel) {
        BlockPos pos = entity.m_20183_();
        int mobCount = 1 + RANDOM.nextInt(Math.min(enchantLevel, 3));
        
        for (int i = 0; i < mobCount; i++) {
            int mobType = RANDOM.nextInt(4);
            Entity mob = switch (mobType) {
                case 0 -> EntityType.f_20501_.m_20615_(level);
                case 1 -> EntityType.f_20524_.m_20615_(level);
                case 2 -> EntityType.f_20558_.m_20615_(level);
                default -> EntityType.f_20479_.m_20615_(level);
            };
            
            if (mob != null) {
                // Offsets reach up to 2.5 blocks either way on x and z from the entity's block
                // position, while y is the entity's own m_20186_() value.
                double x = pos.m_123341_() + (RANDOM.nextDouble() - 0.5) * 5;
                double z = pos.m_123343_() + (RANDOM.nextDouble() - 0.5) * 5;
                double y = entity.m_20186_();
                
                mob.m_7678_(x, y, z, 0, 0);
                
                if (mob instanceof LivingEntity hostileMob) {
                    // Passes m_21233_() scaled by 1 + level times 0.1 to m_21153_, e.g. 1.5 times
                    // at level 5.
                    hostileMob.m_21153_(hostileMob.m_21233_() * (1 + enchantLevel * 0.1f));
                }
                
                level.m_7967_(mob);
            }
        }
    }
    
    private static void blindEntity(LivingEntity entity) {
        // Lasts 60 to 159 ticks at amplifier 0; through safeAddEffect, a running instance with 20
        // or more ticks left is not extended.
        int duration = 60 + RANDOM.nextInt(100);
        safeAddEffect(entity, MobEffects.f_19610_, duration, 0);
    }
    
    private static void createExplosion(ServerLevel level, LivingEntity entity) {
        BlockPos pos = entity.m_20183_();
        // Power runs from 1.0 up to but not including 2.0, and integer block coordinates are
        // passed, so the centre is the block corner rather than the entity's exact position.
        float power = 1.0F + RANDOM.nextFloat();
        
        level.m_255391_(
            entity,
            pos.m_123341_(),
            pos.m_123342_(),
            pos.m_123343_(),
            power,
            false,
            Level.ExplosionInteraction.NONE
        );
    }
    
    private static void lightningStrike(ServerLevel level, LivingEntity entity) {
        BlockPos pos = entity.m_20183_();
        LightningBolt lightning = EntityType.f_20465_.m_20615_(level);
        
        if (lightning != null) {
            // Integer block coordinates are passed here too, not the entity's exact position.
            lightning.m_6027_(pos.m_123341_(), pos.m_123342_(), pos.m_123343_());
            level.m_7967_(lightning);
        }
    }
    
    /**
     * Spawns Bad Luck particles around the entity.
     */
    private static void spawnBadLuckParticles(Level world, LivingEntity entity, int enchantLevel) {
        // Returns unless the level is a ServerLevel, the type m_8767_ is called on.
        if (!(world instanceof ServerLevel serverLevel)) return;
        
        // Level 3 gives 25 particles and level 5 gives 35, each within one block horizontally and
        // up to two blocks above the entity's m_20186_() value, split at random between two types.
        int particleCount = 10 + enchantLevel * 5;
        
        for (int i = 0; i < particleCount; i++) {
            double x = entity.m_20185_() + (RANDOM.nextDouble() - 0.5) * 2;
            double y = entity.m_20186_() + RANDOM.nextDouble() * 2;
            double z = entity.m_20189_() + (RANDOM.nextDouble() - 0.5) * 2;
            
            if (RANDOM.nextBoolean()) {
                serverLevel.m_8767_(ParticleTypes.f_123762_, x, y, z, 1, 0, 0, 0, 0.05);
            } else {
                serverLevel.m_8767_(ParticleTypes.f_123792_, x, y, z, 1, 0, 0, 0, 0.05);
            }
        }
        
        // Levels 4 and up add five particles of a third type, 1 to 1.5 blocks up, with a small
        // upward y argument.
        if (enchantLevel >= 4) {
            for (int i = 0; i < 5; i++) {
                double x = entity.m_20185_() + (RANDOM.nextDouble() - 0.5);
                double y = entity.m_20186_() + 1 + RANDOM.nextDouble() * 0.5;
                double z = entity.m_20189_() + (RANDOM.nextDouble() - 0.5);
                
                serverLevel.m_8767_(ParticleTypes.f_123746_, x, y, z, 1, 0, 0.05, 0, 0.02);
            }
        }
    }
    
    /**
     * Re-evaluates the enchantment when equipment changes.
     */
    @SubscribeEvent
    public static void onEquipmentChange(LivingEquipmentChangeEvent event) {
        // Fires on any equipment change of a player, but only warns or cleans up; effects wait for
        // the next onPlayerTick check, up to 10 ticks later.
        if (!(event.getEntity() instanceof Player player)) return;
        if (player.m_9236_().m_5776_()) return;
        
        int level = getEnchantLevel(player);
        PlayerData data = PLAYER_DATA.computeIfAbsent(player.m_20148_(), id -> new PlayerData());
        
        // hasWarned is shared with onPlayerTick, so a warning sent here suppresses the tick
        // warning and the other way round.
        if (level > 0 && !data.hasWarned) {
            // Enchantment equipped for the first time
            String key = switch (level) {
                case 1 -> "warning_1";
                case 2 -> "warning_2";
                case 3 -> "warning_3";
                case 4 -> "warning_4";
                case 5 -> "warning_5";
                default -> "warning_1";
            };
            sendMessage(player, key);
            data.hasWarned = true;
        } else if (level <= 0) {
            // Enchantment removed
            if (data.unluckLevel > 0)
                clearBadLuckEffects(player);
            // Mirrors the reset in onPlayerTick, so equipping again later shows the warning again.
            data.reset();
        }
    }
    
    /**
     * Dropping the entry discards the trigger and event counts; a returning player starts over at
     * zero.
     */
    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() != null) {
            PLAYER_DATA.remove(event.getEntity().m_20148_());
        }
    }
    
    // Utility methods
    public static boolean hasEnchant(Entity entity) {
        // Works for any living entity, not only players, since it reads the held stacks directly.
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
     * Entries are created only for players, so any other entity reads 0.
     */
    public static int getTriggerCount(Entity entity) {
        if (entity == null) return 0;
        PlayerData data = PLAYER_DATA.get(entity.m_20148_());
        return data != null ? data.triggerCount : 0;
    }
    
    public static int getTotalEvents(Entity entity) {
        if (entity == null) return 0;
        PlayerData data = PLAYER_DATA.get(entity.m_20148_());
        return data != null ? data.totalEvents : 0;
    }
    
    /**
     * Removes the entry instead of calling reset(), so the next check recreates it with hasWarned
     * false and the warning appears again.
     */
    public static void resetPlayerData(Entity entity) {
        if (entity != null) {
            PLAYER_DATA.remove(entity.m_20148_());
        }
    }
    
    /**
     * Returns the player's status as a formatted string.
     */
    public static String getPlayerStatus(Player player) {
        // A null player gets a fixed escaped string without any lookup.
        if (player == null) return "\u65e0\u6570\u636e";
        
        int level = getEnchantLevel(player);
        if (level <= 0) {
            // Adds a formatting code ahead of a message that already starts with one.
            return "\u00a77" + getMessage("status_no_enchant");
        }
        
        PlayerData data = PLAYER_DATA.get(player.m_20148_());
        // Missing data, e.g. before the first tick check, shows zero counters instead of failing.
        int triggers = data != null ? data.triggerCount : 0;
        int events = data != null ? data.totalEvents : 0;
        
        // Punishment chance
        double chance = 0;
        EffectConfig config = Config.EFFECTS.get(level);
        if (config != null) {
            // Widened to double for the %.0f pattern, so 15 shows as 15%.
            chance = config.eventChance;
        }
        
        // Roman numeral for the level
        String roman = switch (level) {
            case 1 -> "I";
            case 2 -> "II";
            case 3 -> "III";
            case 4 -> "IV";
            case 5 -> "V";
            default -> String.valueOf(level);
        };
        
        // Active means level 4 or higher, the levels with a nonzero eventChance in the table.
        String status = level >= 4 ? getMessage("status_active") : getMessage("status_inactive");
        
        // Builds six lines joined by newline characters, each taken from the current language
        // table.
        return String.format("%s\n%s\n%s\n%s\n%s\n%s",
            getMessage("status_title"),
            getMessage("status_level", roman),
            getMessage("status_chance", chance),
            getMessage("status_triggers", triggers),
            getMessage("status_events", events),
            getMessage("status_status", status)
        );
    }
    
    /**
     * Delegates to the private overload with a null event.
     */
    public static void execute(Entity entity) {
        execute(null, entity);
    }
    
    private static void execute(@Nullable Event event, Entity entity) {
    }
}
