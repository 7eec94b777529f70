package net.mcreator.elementallovesong.procedures;

import java.util.Arrays;
import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.mcreator.elementallovesong.init.ElementallovesongModMobEffects;
import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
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
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.RegistryObject;

/**
 * Applies the PROVOKE_VEX effect to any living entity hurt by an attacker whose main or off hand
 * carries ARROW_OF_PROVOKE_VEX, scaling duration and amplifier by the enchantment level, capped at
 * 5. onLivingHurt reads the level from the source's m_7639_ entity and sends a one-time notice to
 * players. applyProvokeVexEffect then replaces any existing instance, spawns particles, plays a
 * sound, counts the hit and grants a fixed advancement. onEquipmentChange re-arms or clears a
 * player's record when a hand slot changes. Records sit in a concurrent UUID map that is dropped
 * on logout and read by the public queries, and text comes from a three-language table.
 */
@Mod.EventBusSubscriber(modid = "elementallovesong")
public class ArrowOfProvokeVexProcedure {

    private static final class Config {
        /**
         * Levels above this are clamped while scanning the hands, so a level 7 item acts as level
         * 5.
         */
        static final int MAX_LEVEL = 5;
        /**
         * Durations are in ticks: level 1 gives 1200, and each further level adds
         * DURATION_PER_LEVEL, so level 5 gives 6000.
         */
        static final int BASE_DURATION = 1200;
        static final int DURATION_PER_LEVEL = 1200;
        /**
         * The base particle count; spawnVexParticles adds 2 per level, so level 5 gives 20.
         */
        static final int PARTICLE_COUNT = 10;
        static final float SOUND_VOLUME = 0.6F;
        /**
         * The sound pitch is drawn evenly between the minimum and maximum, giving 0.8 to 1.2.
         */
        static final float SOUND_PITCH_MIN = 0.8F;
        static final float SOUND_PITCH_MAX = 1.2F;
    }

    private static final RegistryObject<Enchantment> ARROW_OF_PROVOKE_VEX_ENCHANT_REG =
            ElementallovesongModEnchantments.ARROW_OF_PROVOKE_VEX;
    private static final RegistryObject<MobEffect> PROVOKE_VEX_EFFECT_REG =
            ElementallovesongModMobEffects.PROVOKE_VEX;

    /**
     * Every criterion of this advancement is granted on any effect application by a ServerPlayer
     * attacker.
     */
    private static final ResourceLocation VEX_CONTROL_ADVANCEMENT =
            new ResourceLocation("elementallovesong:now_there_is_a_person_who_is_skilled_at_controlling_vexs");

    /**
     * Only the two hands are scanned; armour slots never supply a level.
     */
    private static final List<EquipmentSlot> CHECKED_SLOTS =
            Arrays.asList(EquipmentSlot.MAINHAND, EquipmentSlot.OFFHAND);

    private static final Map<UUID, PlayerData> PLAYER_DATA = new ConcurrentHashMap<>();
    /**
     * Shared by the sound pitch draw; the particle code creates its own Random on each call.
     */
    private static final Random RANDOM = new Random();

    /**
     * totalHits counts effect applications by this player, and hasWarned controls the "activated"
     * notice until onEquipmentChange clears it.
     */
    private static class PlayerData {
        int totalHits = 0;
        int currentLevel = 0;
        boolean hasWarned = false;
        long lastTriggerTick = 0;

        void reset() {
            totalHits = 0;
            currentLevel = 0;
            hasWarned = false;
            lastTriggerTick = 0;
        }
    }

    private static final Map<String, Map<String, String>> MESSAGES = new HashMap<>();

    static {
        Map<String, String> zh = new HashMap<>();
        zh.put("activated", "§5✦ 引鬼附魔已激活！攻击将召唤恶魂！");
        zh.put("hit", "§5✦ 引鬼！目标被恶魂缠身 §e%d §5秒！");
        zh.put("deactivated", "§7✦ 引鬼附魔已失效");
        zh.put("status_title", "§8§l═══ §5👻§8§l 引鬼 §5👻§8§l ═══");
        zh.put("status_level", "§7等级: §e%s");
        zh.put("status_duration", "§7效果持续: §e%d§7秒");
        zh.put("status_hits", "§7已命中: §e%d§7次");
        zh.put("status_status", "§7状态: %s");
        zh.put("status_active", "§a已激活");
        zh.put("status_inactive", "§c未激活");
        zh.put("status_no_enchant", "§7未装备引鬼附魔");
        MESSAGES.put("zh_cn", zh);

        Map<String, String> en = new HashMap<>();
        en.put("activated", "§5✦ Arrow of Provoke Vex activated! Attacks will summon vex spirits!");
        en.put("hit", "§5✦ Provoke Vex! Target haunted for §e%d §5seconds!");
        en.put("deactivated", "§7✦ Arrow of Provoke Vex deactivated");
        en.put("status_title", "§8§l═══ §5👻§8§l Provoke Vex §5👻§8§l ═══");
        en.put("status_level", "§7Level: §e%s");
        en.put("status_duration", "§7Duration: §e%d§7s");
        en.put("status_hits", "§7Hits: §e%d");
        en.put("status_status", "§7Status: %s");
        en.put("status_active", "§aActive");
        en.put("status_inactive", "§cInactive");
        en.put("status_no_enchant", "§7No Arrow of Provoke Vex enchantment equipped");
        MESSAGES.put("en_us", en);

        Map<String, String> ancient = new HashMap<>();
        ancient.put("activated", "§5✦ 引鬼咒已启！攻将召恶魂！");
        ancient.put("hit", "§5✦ 引鬼！目标被恶魂缠 §e%d §5息！");
        ancient.put("deactivated", "§7✦ 引鬼咒已失");
        ancient.put("status_title", "§8§l═══ §5👻§8§l 引鬼咒 §5👻§8§l ═══");
        ancient.put("status_level", "§7等级: §e%s");
        ancient.put("status_duration", "§7持续: §e%d§7息");
        ancient.put("status_hits", "§7已命中: §e%d§7次");
        ancient.put("status_status", "§7状态: %s");
        ancient.put("status_active", "§a已启");
        ancient.put("status_inactive", "§c未启");
        ancient.put("status_no_enchant", "§7未装引鬼咒");
        MESSAGES.put("zh_ancient", ancient);
    }

    private static String getLanguage() {
        try {
            // The same mapping as elsewhere in the mod: "zh_ancient" prefixes first, then any
            // "zh", otherwise or on an exception English.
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
        Map<String, String> msgs = MESSAGES.getOrDefault(lang, MESSAGES.get("en_us"));
        // A key missing from the chosen table is returned as the text itself.
        String template = msgs.getOrDefault(key, key);
        // Formats only when arguments are given, and on IllegalFormatException returns the raw
        // template instead of throwing.
        if (args != null && args.length > 0) {
            try { return String.format(template, args); } catch (IllegalFormatException e) { return template; }
        }
        return template;
    }

    private static void sendMessage(Entity entity, String key, Object... args) {
        if (entity instanceof Player player) {
            player.m_5661_(Component.m_237113_(getMessage(key, args)), true);
        }
    }

    /**
     * Returns 0 for null, for a missing enchantment registration, or when neither hand has it.
     */
    private static int getArrowOfProvokeVexLevel(LivingEntity entity) {
        if (entity == null) return 0;
        if (ARROW_OF_PROVOKE_VEX_ENCHANT_REG == null || !ARROW_OF_PROVOKE_VEX_ENCHANT_REG.isPresent()) return 0;

        Enchantment enchantment = ARROW_OF_PROVOKE_VEX_ENCHANT_REG.get();
        if (enchantment == null) return 0;

        int maxLevel = 0;
        for (EquipmentSlot slot : CHECKED_SLOTS) {
            ItemStack stack = entity.m_6844_(slot);
            if (!stack.m_41619_()) {
                int level = EnchantmentHelper.m_44843_(enchantment, stack);
                // The cap is applied only when a higher level is found; for example main hand 3
                // and off hand 7 give 3, then min(7, 5) = 5.
                if (level > maxLevel) maxLevel = Math.min(level, Config.MAX_LEVEL);
            }
        }
        return maxLevel;
    }

    private static boolean hasArrowOfProvokeVexEnchant(LivingEntity entity) {
        return getArrowOfProvokeVexLevel(entity) > 0;
    }

    /**
     * Levels 1–5 map to numerals, and anything else falls back to its decimal form, so 6 gives
     * "6"; getPlayerStatus only passes 1–5.
     */
    private static String getRomanLevel(int level) {
        return switch (level) {
            case 1 -> "I"; case 2 -> "II"; case 3 -> "III"; case 4 -> "IV"; case 5 -> "V";
            default -> String.valueOf(level);
        };
    }

    private static int getEffectDuration(int level) {
        // Level 3 gives 1200 + 2 × 1200 = 3600 ticks; level 0 would give 0, but callers only pass
        // positive levels.
        return Config.BASE_DURATION + (level - 1) * Config.DURATION_PER_LEVEL;
    }

    /**
     * Returns at once for a null target or a level of 0 or less, so callers may pass a level
     * without checking it.
     */
    private static void applyProvokeVexEffect(LivingEntity target, int level, LivingEntity attacker) {
        if (target == null || level <= 0) return;

        MobEffect effect = PROVOKE_VEX_EFFECT_REG.get();
        if (effect == null) return;

        int duration = getEffectDuration(level);
        // The amplifier is zero-based, so level 1 gives amplifier 0 and level 5 gives 4.
        int amplifier = level - 1;

        // The old instance is cleared before adding, so a later hit replaces it even when its
        // duration or amplifier is lower.
        if (target.m_21023_(effect)) target.m_21195_(effect);
        target.m_7292_(new MobEffectInstance(effect, duration, amplifier, false, true));

        if (target.m_9236_() instanceof ServerLevel serverLevel) {
            spawnVexParticles(serverLevel, target, level);
        }

        if (target.m_9236_() != null) {
            float pitch = Config.SOUND_PITCH_MIN + RANDOM.nextFloat() *
                    (Config.SOUND_PITCH_MAX - Config.SOUND_PITCH_MIN);
            target.m_9236_().m_5594_(null, target.m_20183_(),
                    SoundEvents.f_11862_, SoundSource.PLAYERS,
                    Config.SOUND_VOLUME, pitch);
        }

        // Only player attackers get a record update and a hit message; the message converts ticks
        // to seconds, so 3600 shows as 180.
        if (attacker instanceof Player player) {
            UUID uuid = player.m_20148_();
            PlayerData data = PLAYER_DATA.computeIfAbsent(uuid, k -> new PlayerData());
            data.totalHits++;
            data.currentLevel = level;
            sendMessage(player, "hit", duration / 20);
        }

        // Tried for every attacker; unlockVexControlAdvancement returns for anything that is not a
        // ServerPlayer.
        if (attacker != null) unlockVexControlAdvancement(attacker);
    }

    private static void spawnVexParticles(ServerLevel serverLevel, Entity entity, int level) {
        Random rand = new Random();
        // Level 2 gives 14 main particles, each with a 30% chance of an extra one 0.3 higher.
        int count = Config.PARTICLE_COUNT + level * 2;

        for (int i = 0; i < count; i++) {
            double x = entity.m_20185_() + (rand.nextDouble() - 0.5) * 1.5;
            double y = entity.m_20186_() + 0.5 + rand.nextDouble() * 1.5;
            double z = entity.m_20189_() + (rand.nextDouble() - 0.5) * 1.5;
            float red = 0.3F + rand.nextFloat() * 0.2F;
            float green = 0.0F + rand.nextFloat() * 0.1F;
            float blue = 0.5F + rand.nextFloat() * 0.3F;
            serverLevel.m_8767_(ParticleTypes.f_123811_, x, y, z, 1, red, green, blue, 0.8F);
            if (rand.nextFloat() < 0.3F) {
                serverLevel.m_8767_(ParticleTypes.f_123746_, x, y + 0.3, z, 1, 0, 0.1, 0, 0.02);
            }
        }

        // From level 3 up, level × 2 more particles are added over a wider ±1.0 area; level 3 adds
        // 6.
        if (level >= 3) {
            for (int i = 0; i < level * 2; i++) {
                double x = entity.m_20185_() + (rand.nextDouble() - 0.5) * 2.0;
                double y = entity.m_20186_() + 0.5 + rand.nextDouble() * 1.0;
                double z = entity.m_20189_() + (rand.nextDouble() - 0.5) * 2.0;
                float red = 0.4F + rand.nextFloat() * 0.2F;
                float green = 0.0F + rand.nextFloat() * 0.1F;
                float blue = 0.6F + rand.nextFloat() * 0.3F;
                serverLevel.m_8767_(ParticleTypes.f_123811_, x, y, z, 1, red, green, blue, 0.8F);
            }
        }
    }

    private static void unlockVexControlAdvancement(Entity attacker) {
        if (!(attacker instanceof ServerPlayer serverPlayer)) return;

        // Returns when the id resolves to null, for example when the advancement is not loaded.
        Advancement vexControlAdv = serverPlayer.f_8924_.m_129889_().m_136041_(VEX_CONTROL_ADVANCEMENT);
        if (vexControlAdv == null) return;

        AdvancementProgress progress = serverPlayer.m_8960_().m_135996_(vexControlAdv);
        // When m_8193_ is false, every name from m_8219_ is passed to m_135988_, so the
        // advancement is granted in full on the first qualifying hit.
        if (!progress.m_8193_()) {
            for (String criteria : progress.m_8219_()) {
                serverPlayer.m_8960_().m_135988_(vexControlAdv, criteria);
            }
        }
    }

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        // Every exception is swallowed, so a failure here leaves the hurt event unchanged and is
        // not reported.
        try {
            if (event == null) return;
            if (event.getEntity() == null) return;
            if (event.getEntity().m_9236_().m_5776_()) return;

            LivingEntity target = event.getEntity();
            DamageSource damageSource = event.getSource();
            if (damageSource == null) return;

            // The level comes from what the attacker is holding at the moment of damage, not from
            // the projectile or item that dealt it.
            Entity attackerEntity = damageSource.m_7639_();
            if (!(attackerEntity instanceof LivingEntity attacker)) return;

            int level = getArrowOfProvokeVexLevel(attacker);
            if (level <= 0) return;

            if (attacker instanceof Player player) {
                UUID uuid = player.m_20148_();
                PlayerData data = PLAYER_DATA.computeIfAbsent(uuid, k -> new PlayerData());
                // Until the record is re-armed, the first hit sends "activated", and
                // applyProvokeVexEffect then sends "hit" on the same call.
                if (!data.hasWarned) {
                    sendMessage(player, "activated");
                    data.hasWarned = true;
                    data.currentLevel = level;
                }
            }

            applyProvokeVexEffect(target, level, attacker);
        } catch (Exception e) {
            // Silent fail
        }
    }

    /**
     * Exceptions are swallowed here as in onLivingHurt.
     */
    @SubscribeEvent
    public static void onEquipmentChange(LivingEquipmentChangeEvent event) {
        try {
            if (!(event.getEntity() instanceof Player player)) return;
            if (player.m_9236_().m_5776_()) return;

            EquipmentSlot slot = event.getSlot();
            // Only hand changes matter, matching CHECKED_SLOTS.
            if (slot != EquipmentSlot.MAINHAND && slot != EquipmentSlot.OFFHAND) return;

            int level = getArrowOfProvokeVexLevel(player);
            UUID uuid = player.m_20148_();
            PlayerData data = PLAYER_DATA.computeIfAbsent(uuid, k -> new PlayerData());

            // Holding any enchanted item again clears hasWarned, so the next hit announces
            // activation once more.
            if (level > 0) {
                data.hasWarned = false;
                data.currentLevel = level;
            } else {
                // Switching to hands without the enchant also zeroes totalHits, so getTotalHits
                // restarts from 0.
                data.reset();
            }
        } catch (Exception e) {
            // Silent fail
        }
    }

    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() != null) {
            PLAYER_DATA.remove(event.getEntity().m_20148_());
        }
    }

    /**
     * A direct entry for callers that already have a source and a victim; unlike onLivingHurt, it
     * sends no activation notice and does not catch exceptions.
     */
    public static void execute(DamageSource damagesource, Entity entity) {
        if (damagesource == null || entity == null) return;
        if (!(entity instanceof LivingEntity target)) return;

        Entity directEntity = damagesource.m_7639_();
        if (!(directEntity instanceof LivingEntity attacker)) return;

        int level = getArrowOfProvokeVexLevel(attacker);
        if (level > 0) applyProvokeVexEffect(target, level, attacker);
    }

    public static boolean hasEnchant(Entity entity) {
        return entity instanceof LivingEntity living && hasArrowOfProvokeVexEnchant(living);
    }

    public static int getCurrentLevel(Entity entity) {
        return entity instanceof LivingEntity living ? getArrowOfProvokeVexLevel(living) : 0;
    }

    /**
     * This overload returns ticks for the entity's current level, or 0 without the enchant.
     */
    public static int getEffectDuration(Entity entity) {
        int level = getCurrentLevel(entity);
        return level > 0 ? getEffectDuration(level) : 0;
    }

    /**
     * Returns 0 for null or when no record exists.
     */
    public static int getTotalHits(Entity entity) {
        if (entity == null) return 0;
        PlayerData data = PLAYER_DATA.get(entity.m_20148_());
        return data != null ? data.totalHits : 0;
    }

    public static void resetPlayerData(Entity entity) {
        if (entity != null) PLAYER_DATA.remove(entity.m_20148_());
    }

    /**
     * Returns a fixed "无数据" for null, which is not translated.
     */
    public static String getPlayerStatus(Player player) {
        if (player == null) return "无数据";

        int level = getArrowOfProvokeVexLevel(player);
        if (level <= 0) return "§7" + getMessage("status_no_enchant");

        PlayerData data = PLAYER_DATA.get(player.m_20148_());
        // A record exists only after a hit or a hand-slot change, so a player holding the enchant
        // who has not yet caused either sees the no-enchant line.
        if (data == null) return "§7" + getMessage("status_no_enchant");

        // Converted to seconds, so level 2 shows 2400 / 20 = 40.
        int duration = getEffectDuration(level) / 20;
        int hits = data.totalHits;
        // Always "status_active" here, since inactive cases returned earlier.
        String status = getMessage("status_active");

        return String.format("%s\n%s\n%s\n%s\n%s",
                getMessage("status_title"),
                getMessage("status_level", getRomanLevel(level)),
                getMessage("status_duration", duration),
                getMessage("status_hits", hits),
                getMessage("status_status", status));
    }
}
