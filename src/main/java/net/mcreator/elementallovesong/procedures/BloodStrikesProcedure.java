/*
 * Adds a weapon enchantment effect on the server side. When a player hits a living target while
 * the enchantment is on the main-hand stack, a target that is already bleeding takes extra flat
 * damage and its bleeding restarts, while a target that is not bleeding takes slightly less
 * damage. Killing a bleeding target heals the attacker. The hurt, death and equipment handlers
 * share per-player counters and message timestamps in a UUID-keyed map that logout clears, and
 * each handler reads the level through one helper. Feedback goes out as particles, sounds and text
 * looked up in three built-in language tables, and public static getters expose the level, config
 * values and counters.
 */
package net.mcreator.elementallovesong.procedures;

import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.mcreator.elementallovesong.init.ElementallovesongModMobEffects;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEquipmentChangeEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.RegistryObject;

@Mod.EventBusSubscriber(modid = "elementallovesong")
public class BloodStrikesProcedure {

    // ==================== 配置类 ====================
    private static final class Config {
        /**
         * Levels above this are clamped by getBloodStrikeLevel. That keeps every "level - 1" index
         * inside the three-entry arrays below.
         */
        static final int MAX_LEVEL = 3;
        /**
         * Flat damage added per hit on a bleeding target, indexed by level - 1. For example, level
         * 2 adds 4.0.
         */
        static final float[] EXTRA_DAMAGE = { 2.5f, 4.0f, 6.0f };
        /**
         * The hurt handler never applies these factors. Only getDamageMultiplier and the status
         * text read them.
         */
        static final float[] DAMAGE_MULTIPLIER = { 1.25f, 1.35f, 1.5f };
        /**
         * Subtracted from hits on targets that are not bleeding. The result is floored at 0.1, so
         * a hit is never reduced to zero.
         */
        static final float NO_BLEED_PENALTY = 0.5f;
        static final int REFRESH_DURATION = 8; // 刷新8秒 (160 ticks)
        /**
         * The kill heal adds 0.5 per level on top of this, so level 3 heals 2.0 + 1.5 = 3.5.
         */
        static final float HEAL_AMOUNT = 2.0f; // 回复2点生命值（1颗心）
        /**
         * Base count for the first particle loop, which adds 3 per level. Level 3 gives 15 + 9 =
         * 24.
         */
        static final int PARTICLE_COUNT = 15;
    }

    // ==================== 附魔注册 ====================
    private static final RegistryObject<Enchantment> BLOOD_STRIKE_ENCHANT = ElementallovesongModEnchantments.BLOOD_STRIKE;

    // ==================== 玩家数据 ====================
    private static final Map<UUID, PlayerData> PLAYER_DATA = new ConcurrentHashMap<>();

    /**
     * Mutable per-player state updated in place by the handlers. A tick value of 0 in either
     * timestamp field means that message has not been sent yet, so the next one goes out at once.
     */
    private static class PlayerData {
        boolean hasWarned = false;
        int currentLevel = 0;
        int totalBloodStrikes = 0;
        int totalHeals = 0;
        long lastBloodStrikeTick = 0;
        long lastPenaltyTick = 0;

        /**
         * Restores every field to its default. The equipment handler calls this when the new
         * main-hand item lacks the enchantment, so the strike and heal counters start over.
         */
        void reset() {
            hasWarned = false;
            currentLevel = 0;
            totalBloodStrikes = 0;
            totalHeals = 0;
            lastBloodStrikeTick = 0;
            lastPenaltyTick = 0;
        }
    }

    /**
     * One shared generator for particle jitter and sound pitch. None of the game rules depend on
     * it.
     */
    private static final Random RANDOM = new Random();

    // ==================== 多语言消息 ====================
    private static final Map<String, Map<String, String>> MESSAGES = new HashMap<>();

    static {
        // ===== 简体中文 =====
        Map<String, String> zh = new HashMap<>();
        zh.put("activated", "§c✦ 血祭打击附魔已激活！对流血目标造成额外伤害！");
        zh.put("blood_strike", "§c✦ 血祭打击！造成 §e+%.1f §c点额外伤害！");
        zh.put("no_bleed", "§7✦ 目标没有流血效果，伤害降低 §c%.1f §7点");
        zh.put("bleed_refresh", "§c✦ 血祭打击刷新了流血效果！");
        zh.put("blood_heal", "§c✦ 血祭打击！回复了 §e%.1f §c点生命值！");
        zh.put("deactivated", "§7✦ 血祭打击附魔已失效");
        zh.put("status_title", "§8§l═══ §c🩸§8§l 血祭打击 §c🩸§8§l ═══");
        zh.put("status_level", "§7等级: §e%s");
        zh.put("status_damage", "§7额外伤害: §e+%.1f§7 (%.2f倍)");
        zh.put("status_strikes", "§7触发次数: §e%d");
        zh.put("status_heals", "§7回复次数: §e%d");
        zh.put("status_status", "§7状态: %s");
        zh.put("status_active", "§a已激活");
        zh.put("status_inactive", "§c未激活");
        zh.put("status_no_enchant", "§7未装备血祭打击附魔");
        // All three tables use the same keys. The %.1f, %.2f and %d placeholders must match the
        // argument types callers pass, or getMessage returns the raw template.
        MESSAGES.put("zh_cn", zh);

        // ===== English US =====
        Map<String, String> en = new HashMap<>();
        en.put("activated", "§c✦ Blood Strikes activated! Deal extra damage to bleeding targets!");
        en.put("blood_strike", "§c✦ Blood Strike! Dealt §e+%.1f §cextra damage!");
        en.put("no_bleed", "§7✦ Target has no bleed effect, damage reduced by §c%.1f");
        en.put("bleed_refresh", "§c✦ Blood Strike refreshed the bleed effect!");
        en.put("blood_heal", "§c✦ Blood Strike! Healed §e%.1f §chealth!");
        en.put("deactivated", "§7✦ Blood Strikes deactivated");
        en.put("status_title", "§8§l═══ §c🩸§8§l Blood Strikes §c🩸§8§l ═══");
        en.put("status_level", "§7Level: §e%s");
        en.put("status_damage", "§7Extra Damage: §e+%.1f§7 (%.2fx)");
        en.put("status_strikes", "§7Total Strikes: §e%d");
        en.put("status_heals", "§7Total Heals: §e%d");
        en.put("status_status", "§7Status: %s");
        en.put("status_active", "§aActive");
        en.put("status_inactive", "§cInactive");
        en.put("status_no_enchant", "§7No Blood Strikes enchantment equipped");
        MESSAGES.put("en_us", en);

        // ===== 古文（半文言） =====
        Map<String, String> ancient = new HashMap<>();
        ancient.put("activated", "§c✦ 血祭咒已启！对流血敌加伤！");
        ancient.put("blood_strike", "§c✦ 血祭！加 §e+%.1f §c点伤！");
        ancient.put("no_bleed", "§7✦ 敌无流血，伤减 §c%.1f");
        ancient.put("bleed_refresh", "§c✦ 血祭刷新流血！");
        ancient.put("blood_heal", "§c✦ 血祭！复 §e%.1f §c命！");
        ancient.put("deactivated", "§7✦ 血祭咒已失");
        ancient.put("status_title", "§8§l═══ §c🩸§8§l 血祭咒 §c🩸§8§l ═══");
        ancient.put("status_level", "§7等级: §e%s");
        ancient.put("status_damage", "§7加伤: §e+%.1f§7 (%.2f倍)");
        ancient.put("status_strikes", "§7触发数: §e%d");
        ancient.put("status_heals", "§7复命数: §e%d");
        ancient.put("status_status", "§7状态: %s");
        ancient.put("status_active", "§a已启");
        ancient.put("status_inactive", "§c未启");
        ancient.put("status_no_enchant", "§7未装血祭咒");
        MESSAGES.put("zh_ancient", ancient);
    }

    // ==================== 多语言工具方法 ====================
    private static String getLanguage() {
        try {
            // Reads the "language.code" entry of the current language table, with "en_us" as the
            // default when the entry is absent.
            String lang = Language.m_128107_().m_118919_("language.code", "en_us");
            // Any code starting with "zh_ancient" picks the classical table. Checking it before
            // the plain "zh" prefix matters, because "zh_ancient" also starts with "zh".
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

    private static String getMessage(String key, Object... args) {
        String lang = getLanguage();
        // getLanguage only returns the three keys stored above. The English fallback covers any
        // other value.
        Map<String, String> msgs = MESSAGES.getOrDefault(lang, MESSAGES.get("en_us"));
        // A key missing from the table comes back as the key string itself, so a typo shows up
        // visibly instead of throwing.
        String template = msgs.getOrDefault(key, key);
        try {
            // Formatting runs only when arguments are given. A mismatched placeholder raises
            // IllegalFormatException, which is caught below and yields the unformatted template.
            return (args != null && args.length > 0) ? String.format(template, args) : template;
        } catch (IllegalFormatException e) {
            return template;
        }
    }

    // ==================== 消息发送 ====================
    private static void sendMessage(Entity entity, String key, Object... args) {
        // Non-player entities get no message; the call just does nothing.
        if (entity instanceof Player player) {
            player.m_5661_(Component.m_237113_(getMessage(key, args)), true);
        }
    }

    // ==================== 附魔等级获取 ====================
    private static int getBloodStrikeLevel(LivingEntity entity) {
        if (entity == null) return 0;
        // Returns level 0 when the enchantment's registry object is missing or not yet present.
        // Every handler then stops early.
        if (BLOOD_STRIKE_ENCHANT == null || !BLOOD_STRIKE_ENCHANT.isPresent()) return 0;

        Enchantment enchantment = BLOOD_STRIKE_ENCHANT.get();
        if (enchantment == null) return 0;

        ItemStack mainHand = entity.m_21205_();
        // An empty stack has no enchantments, so it counts as level 0.
        if (mainHand.m_41619_()) return 0;

        int level = EnchantmentHelper.m_44843_(enchantment, mainHand);
        // Clamped so that array lookups stay in range. A stack enchanted at level 5 is treated as
        // level 3.
        return Math.min(level, Config.MAX_LEVEL);
    }

    /**
     * Numbers outside 1 to 3 fall back to their decimal text. Because of the clamp, only 1, 2 or 3
     * arrive here from getPlayerStatus.
     */
    private static String getRomanLevel(int level) {
        return switch (level) {
            case 1 -> "I";
            case 2 -> "II";
            case 3 -> "III";
            default -> String.valueOf(level);
        };
    }

    // ==================== 流血效果检测 ====================
    private static boolean hasBleedEffect(LivingEntity entity) {
        if (entity == null) return false;
        return entity.m_21023_(ElementallovesongModMobEffects.BLEEDING.get());
    }

    /**
     * Removing the old effect before adding it again means the target always ends with a fresh
     * amplifier-0 instance lasting REFRESH_DURATION * 20 = 160 ticks, whatever duration or
     * amplifier it had before.
     */
    private static void refreshBleedEffect(LivingEntity entity) {
        if (entity == null) return;

        // 移除旧效果
        entity.m_21195_(ElementallovesongModMobEffects.BLEEDING.get());

        // 添加新效果（刷新8秒）
        entity.m_7292_(new MobEffectInstance(
                ElementallovesongModMobEffects.BLEEDING.get(),
                Config.REFRESH_DURATION * 20,
                0,
                false,
                true
        ));
    }

    // ==================== 粒子效果 ====================
    private static void spawnBloodParticles(ServerLevel serverLevel, Entity target, int level) {
        // Scales with level. The other two loops always spawn 5 and 8 particles.
        int particleCount = Config.PARTICLE_COUNT + level * 3;

        // 血滴粒子
        for (int i = 0; i < particleCount; i++) {
            // Horizontal offsets fall within ±0.6 of the target's position. Height is 0.5 to 1.5
            // above its base.
            double offsetX = (RANDOM.nextDouble() - 0.5) * 1.2;
            double offsetY = target.m_20186_() + 0.5 + RANDOM.nextDouble() * 1.0;
            double offsetZ = (RANDOM.nextDouble() - 0.5) * 1.2;

            // 血红色粒子
            float r = 0.8f + RANDOM.nextFloat() * 0.2f;
            // The red channel stays between 0.8 and 1.0 and the other two stay below 0.1, which
            // keeps the colour values red-dominant.
            float g = 0.0f + RANDOM.nextFloat() * 0.1f;
            float b = 0.0f + RANDOM.nextFloat() * 0.1f;

            serverLevel.m_8767_(
                    ParticleTypes.f_123811_,
                    target.m_20185_() + offsetX, offsetY, target.m_20189_() + offsetZ,
                    1, r, g, b, 0.6f
            );
        }

        // 血雾爆炸
        for (int i = 0; i < 5; i++) {
            // A tighter cluster, within ±0.3 of a point 0.5 above the target.
            double offsetX = (RANDOM.nextDouble() - 0.5) * 0.6;
            double offsetY = target.m_20186_() + 0.5 + (RANDOM.nextDouble() - 0.5) * 0.6;
            double offsetZ = (RANDOM.nextDouble() - 0.5) * 0.6;

            serverLevel.m_8767_(
                    ParticleTypes.f_123798_,
                    target.m_20185_() + offsetX, offsetY, target.m_20189_() + offsetZ,
                    1, 0, 0, 0, 0.01
            );
        }

        // 血环粒子（环绕目标）
        for (int i = 0; i < 8; i++) {
            // Each ring particle starts on a circle of radius 0.5 at a random angle. Its
            // horizontal velocity follows that same angle, so it moves outward at a speed between
            // 0.1 and 0.3.
            double angle = RANDOM.nextDouble() * 2 * Math.PI;
            double radius = 0.5;
            double speed = 0.1 + RANDOM.nextDouble() * 0.2;

            double x = target.m_20185_() + radius * Math.cos(angle);
            double y = target.m_20186_() + 0.5 + RANDOM.nextDouble() * 0.5;
            double z = target.m_20189_() + radius * Math.sin(angle);

            serverLevel.m_8767_(
                    ParticleTypes.f_123759_,
                    x, y, z, 1,
                    speed * Math.cos(angle), 0.1, speed * Math.sin(angle), 0.01
            );
        }
    }

    // ==================== 事件处理 ====================

    // 击杀流血生物时回复生命
    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        // Stops when the entity's level reports m_5776_. The hurt and equipment handlers use the
        // same guard before touching shared data.
        if (event.getEntity().m_9236_().m_5776_()) return;

        DamageSource source = event.getSource();
        if (source == null) return;

        // Only kills credited to a Player count. A null attacker or any other entity ends the
        // handler here.
        Entity attacker = source.m_7639_();
        if (!(attacker instanceof Player player)) return;

        int level = getBloodStrikeLevel(player);
        if (level <= 0) return;

        LivingEntity target = event.getEntity();

        // 检查目标是否有流血效果
        if (!hasBleedEffect(target)) return;

        // 回复生命
        float healAmount = Config.HEAL_AMOUNT + level * 0.5f;
        // Heal amount for level 1 is 2.0 + 0.5 = 2.5.
        player.m_5634_(healAmount);

        // 更新玩家数据
        UUID uuid = player.m_20148_();
        // The player's entry is created on first use. A kill heal can therefore be counted even
        // before any hit has been handled.
        PlayerData data = PLAYER_DATA.computeIfAbsent(uuid, k -> new PlayerData());
        data.totalHeals++;

        // 粒子效果
        if (player.m_9236_() instanceof ServerLevel serverLevel) {
            // The green-tinted colour ranges here are the heal's own effect, distinct from the red
            // strike particles around the target.
            for (int i = 0; i < 20; i++) {
                double offsetX = (RANDOM.nextDouble() - 0.5) * 1.0;
                double offsetY = player.m_20186_() + 0.5 + RANDOM.nextDouble() * 1.0;
                double offsetZ = (RANDOM.nextDouble() - 0.5) * 1.0;

                float r = 0.0f + RANDOM.nextFloat() * 0.2f;
                float g = 0.6f + RANDOM.nextFloat() * 0.4f;
                float b = 0.0f + RANDOM.nextFloat() * 0.2f;

                serverLevel.m_8767_(
                        ParticleTypes.f_123811_,
                        player.m_20185_() + offsetX, offsetY, player.m_20189_() + offsetZ,
                        1, r, g, b, 0.6f
                );
            }

            // 回血音效
            serverLevel.m_5594_(null, player.m_20183_(),
                    SoundEvents.f_12275_, SoundSource.PLAYERS,
                    0.5f, 0.8f + RANDOM.nextFloat() * 0.4f);
        }

        // The healed amount is passed as a float to fill the %.1f placeholder.
        sendMessage(player, "blood_heal", healAmount);
    }

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        // Returns early if the event itself is null.
        if (event == null) return;
        if (event.getEntity().m_9236_().m_5776_()) return;

        LivingEntity target = event.getEntity();
        DamageSource source = event.getSource();
        if (source == null) return;

        Entity attacker = source.m_7639_();
        if (!(attacker instanceof Player player)) return;

        int level = getBloodStrikeLevel(player);
        if (level <= 0) return;

        UUID uuid = player.m_20148_();
        // Creates the per-player entry on the first enchanted hit. Its counters and timestamps
        // persist until reset, logout or resetPlayerData.
        PlayerData data = PLAYER_DATA.computeIfAbsent(uuid, k -> new PlayerData());

        // 首次使用提示
        if (!data.hasWarned) {
            // Shown once per equip. The equipment handler clears hasWarned, so the notice appears
            // again on the first hit after a new enchanted weapon is held.
            sendMessage(player, "activated");
            data.hasWarned = true;
            data.currentLevel = level;
        }

        // 检查目标是否有流血效果
        boolean hasBleed = hasBleedEffect(target);

        if (hasBleed) {
            // 有流血效果：增加伤害
            float extraDamage = Config.EXTRA_DAMAGE[level - 1];
            // The bonus is added to the amount already in the event, so other modifiers that ran
            // earlier are kept. A 5.0 hit at level 3 becomes 11.0.
            float newDamage = event.getAmount() + extraDamage;
            event.setAmount(newDamage);

            // Only hits on bleeding targets increase this counter. Reduced hits are not counted.
            data.totalBloodStrikes++;

            // 刷新流血效果
            refreshBleedEffect(target);

            // 触发粒子效果
            if (player.m_9236_() instanceof ServerLevel serverLevel) {
                spawnBloodParticles(serverLevel, target, level);

                // 播放音效
                serverLevel.m_5594_(null, target.m_20183_(),
                        SoundEvents.f_12313_, SoundSource.PLAYERS,
                        0.8f, 0.6f + RANDOM.nextFloat() * 0.3f);
            }

            // 发送消息（冷却40tick）
            long currentTick = target.m_9236_().m_46467_();
            // Throttles the two messages to at most one pair per 40 ticks. If the last pair went
            // out at tick 100, the next can go out at tick 141. The particles and sound above
            // still play on every hit.
            if (data.lastBloodStrikeTick == 0 || currentTick - data.lastBloodStrikeTick > 40) {
                sendMessage(player, "blood_strike", extraDamage);
                sendMessage(player, "bleed_refresh");
                data.lastBloodStrikeTick = currentTick;
            }

        } else {
            // 没有流血效果：减少伤害
            float penalty = Config.NO_BLEED_PENALTY;
            float newDamage = event.getAmount() - penalty;
            // A 0.4 hit minus 0.5 would be -0.1, so it is raised to 0.1.
            if (newDamage < 0.1f) newDamage = 0.1f;
            event.setAmount(newDamage);

            // 发送提示（冷却60tick）
            long currentTick = target.m_9236_().m_46467_();
            // Uses its own timestamp with a 60-tick gap, so penalty notices and strike notices are
            // throttled independently.
            if (data.lastPenaltyTick == 0 || currentTick - data.lastPenaltyTick > 60) {
                sendMessage(player, "no_bleed", penalty);
                data.lastPenaltyTick = currentTick;
            }
        }
    }

    @SubscribeEvent
    public static void onEquipmentChange(LivingEquipmentChangeEvent event) {
        if (!(event.getEntity() instanceof Player player)) return;
        if (player.m_9236_().m_5776_()) return;

        EquipmentSlot slot = event.getSlot();
        // Changes to other slots are ignored. The level helper only reads the main-hand stack.
        if (slot != EquipmentSlot.MAINHAND) return;

        int level = getBloodStrikeLevel(player);
        UUID uuid = player.m_20148_();
        PlayerData data = PLAYER_DATA.computeIfAbsent(uuid, k -> new PlayerData());

        // An enchanted item re-arms the activation notice and records the new level, keeping
        // existing counters. Anything else wipes the entry through reset.
        if (level > 0) {
            data.hasWarned = false;
            data.currentLevel = level;
        } else {
            data.reset();
        }
    }

    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() != null) {
            // Drops the player's entry entirely. After logging back in, the next enchanted hit
            // creates a fresh one with zeroed counters.
            PLAYER_DATA.remove(event.getEntity().m_20148_());
        }
    }

    // ==================== 公开API ====================

    public static boolean hasEnchant(Entity entity) {
        // Non-living entities always report false.
        return entity instanceof LivingEntity living && getBloodStrikeLevel(living) > 0;
    }

    public static int getCurrentLevel(Entity entity) {
        return entity instanceof LivingEntity living ? getBloodStrikeLevel(living) : 0;
    }

    public static float getExtraDamage(Entity entity) {
        int level = getCurrentLevel(entity);
        // Returns 0 when the level is 0, so the array is never indexed at -1.
        return level > 0 ? Config.EXTRA_DAMAGE[level - 1] : 0;
    }

    public static float getDamageMultiplier(Entity entity) {
        int level = getCurrentLevel(entity);
        // Returns the neutral factor 1.0 when the enchantment is absent.
        return level > 0 ? Config.DAMAGE_MULTIPLIER[level - 1] : 1.0f;
    }

    public static int getTotalStrikes(Entity entity) {
        if (entity == null) return 0;
        // Returns 0 for players with no entry, for example those who have not yet landed an
        // enchanted hit or a kill heal.
        PlayerData data = PLAYER_DATA.get(entity.m_20148_());
        return data != null ? data.totalBloodStrikes : 0;
    }

    public static int getTotalHeals(Entity entity) {
        if (entity == null) return 0;
        PlayerData data = PLAYER_DATA.get(entity.m_20148_());
        return data != null ? data.totalHeals : 0;
    }

    public static boolean hasBleeding(Entity entity) {
        return entity instanceof LivingEntity living && hasBleedEffect(living);
    }

    /**
     * Same effect as logout cleanup. The activation notice will show again on the next hit.
     */
    public static void resetPlayerData(Entity entity) {
        if (entity != null) {
            PLAYER_DATA.remove(entity.m_20148_());
        }
    }

    public static String getPlayerStatus(Player player) {
        if (player == null) return "无数据";
        int level = getBloodStrikeLevel(player);
        // Both a current enchantment level and an existing data entry are required. Without either
        // one, the no-enchantment line is returned.
        if (level <= 0) {
            return "§7" + getMessage("status_no_enchant");
        }

        PlayerData data = PLAYER_DATA.get(player.m_20148_());
        if (data == null) return "§7" + getMessage("status_no_enchant");

        float extra = Config.EXTRA_DAMAGE[level - 1];
        float multiplier = Config.DAMAGE_MULTIPLIER[level - 1];
        String status = getMessage("status_active");

        // Joins six localized lines with newlines. Reaching this point requires level > 0, so the
        // status line always reads as active.
        return String.format("%s\n%s\n%s\n%s\n%s\n%s",
                getMessage("status_title"),
                getMessage("status_level", getRomanLevel(level)),
                getMessage("status_damage", extra, multiplier),
                getMessage("status_strikes", data.totalBloodStrikes),
                getMessage("status_heals", data.totalHeals),
                getMessage("status_status", status)
        );
    }

    // ==================== 初始化 ====================
    public static void execute() {
        // 事件监听器通过注解自动注册
    }
}
