/*
 * Watches player ticks on the server and turns a fast horizontal impact into damage, status
 * effects, knockback, particles, a sound and a message. onPlayerTick filters the tick and passes
 * it to the private execute, which checks the cooldown, measures horizontal speed and the
 * collision flag, then either takes the absorb branch when worn armor carries the IGNORING_KINETIC
 * enchantment, or computes damage from speed, the block ahead at eye height and world difficulty.
 * Both branches write the player's cooldown end tick into a shared concurrent map, which is
 * changed only by execute and shutdown.
 */
package net.mcreator.elementallovesong.procedures;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "elementallovesong")
public class KineticsProcedure {

    // ========== Config Centralization ==========
    private static final class Config {
        /**
         * Equals 4.3 m/s (times 20 ticks per second); speeds below this return before the
         * collision flag is even read.
         */
        static final double SPEED_THRESHOLD = 0.215;        // Minimum horizontal speed (m/tick) to trigger collision
        static final int COOLDOWN_TICKS = 24;               // Cooldown after collision (ticks)
        static final double HARDNESS_SCALE = 1.55;          // Damage scaling factor
        static final float MAX_DAMAGE = 19.0f;              // Maximum damage per collision
        /**
         * Caps only the damage formula; dizziness and the displayed speed still use the uncapped
         * value.
         */
        static final double SPEED_CAP = 1.45;               // Speed cap for damage calculation (m/tick)
        static final int DIZZY_BASE_TICKS = 32;             // Base dizziness duration (ticks)
        /**
         * For example, at 0.5 m/tick the duration is 32 + 42.5 = 74.5, truncated to 74; the 180
         * cap is reached at about 1.74 m/tick.
         */
        static final double DIZZY_SPEED_MULTIPLIER = 85.0;  // Extra ticks per m/tick of speed
        static final int DIZZY_MAX_TICKS = 180;             // Maximum dizziness duration (9 seconds)
        static final int SLOW_DURATION = 48;                // Slowness duration (ticks)
        static final int ABSORB_BLIND_TICKS = 14;           // Visual feedback duration for enchant absorb
    }

    // ========== Language Messages ==========
    private static final Map<String, Map<String, String>> MESSAGES = new HashMap<>();

    static {
        // 简体中文
        Map<String, String> zh = new HashMap<>();
        // Each hit template takes two %.1f arguments in order, speed in m/s and then damage, and
        // the order must match the call in execute.
        zh.put("hit", "§c✦ 你以 §e%.1f §cm/s 的速度撞上了墙壁！受到 §e%.1f §c点伤害！");
        zh.put("absorb", "§a✦ 动能被吸收！");
        zh.put("dizzy", "§e✦ 你撞晕了！");
        MESSAGES.put("zh_cn", zh);

        // English
        Map<String, String> en = new HashMap<>();
        en.put("hit", "§c✦ You hit a wall at §e%.1f §cm/s! Took §e%.1f §cdamage!");
        en.put("absorb", "§a✦ Kinetic energy absorbed!");
        en.put("dizzy", "§e✦ You got dizzy!");
        MESSAGES.put("en_us", en);

        // Ancient Chinese (ZH Ancient)
        Map<String, String> ancient = new HashMap<>();
        ancient.put("hit", "§c✦ 汝以 §e%.1f §c速撞墙！受 §e%.1f §c伤！");
        ancient.put("absorb", "§a✦ 动能已化！");
        ancient.put("dizzy", "§e✦ 汝眩晕！");
        MESSAGES.put("zh_ancient", ancient);
    }

    /**
     * Routes any code starting with zh_ancient to zh_ancient, any other zh code to zh_cn and
     * everything else to en_us; a failing lookup also yields en_us.
     */
    private static String getLanguage() {
        try {
            String lang = Language.m_128107_().m_118919_("language.code", "en_us");
            if (lang.equals("zh_ancient") || lang.startsWith("zh_ancient")) {
                return "zh_ancient";
            }
            if (!lang.startsWith("zh")) {
                return "en_us";
            }
            return "zh_cn";
        } catch (Exception e) {
            return "en_us";
        }
    }

    /**
     * Falls back in three steps: an unknown language uses the English table, an unknown key is
     * returned as the text itself, and a template that fails to format is returned unformatted.
     */
    private static String getMessage(String key, Object... args) {
        String lang = getLanguage();
        Map<String, String> msgs = MESSAGES.getOrDefault(lang, MESSAGES.get("en_us"));
        String template = msgs.getOrDefault(key, key);
        try {
            return String.format(template, args);
        } catch (Exception e) {
            return template;
        }
    }

    // ========== State Tracking ==========
    // Stores absolute tick when cooldown ends per player (thread-safe with UUID object keys)
    private static final Map<UUID, Long> COOLDOWN_END_TICK = new ConcurrentHashMap<>();

    // ========== Event Handler ==========
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // The handler fires twice per tick, once per phase; filtering to END keeps a collision
        // from being processed twice.
        if (event.phase != TickEvent.Phase.END) return;

        Player player = event.player;
        Level level = player.m_9236_();

        // Client-side levels are skipped, so damage, effects and the cooldown map are only touched
        // on the server.
        if (level.m_5776_()) return;  // Server side only

        // Skip creative/spectator
        if (player.m_7500_() || player.m_5833_()) return;

        // Skip dead
        if (!player.m_6084_()) return;

        execute(level, player);
    }

    // ========== Legacy Entry Points ==========
    public static void execute(LevelAccessor world, Entity entity) {
        // Unlike onPlayerTick, this entry point applies no phase, creative, spectator or alive
        // filter; the world must be a Level for the cast below to succeed.
        if (!(entity instanceof Player player) || world.m_5776_()) return;
        execute((Level) world, player);
    }

    // ========== Core Logic ==========

    private static void execute(Level level, Player player) {
        UUID id = player.m_20148_();
        // Cooldown ends are stored on this per-entity counter, so they are only comparable with
        // later reads from the same counter.
        long now = player.f_19797_;  // Player tick count

        // Check cooldown by absolute tick
        Long cooldownEnd = COOLDOWN_END_TICK.get(id);
        // The upper bound treats an end more than COOLDOWN_TICKS ahead as expired, which only
        // occurs when the counter reads lower than when the end was stored.
        if (cooldownEnd != null && cooldownEnd > now && cooldownEnd - now <= Config.COOLDOWN_TICKS) {
            return;  // Still on cooldown
        }
        // Cooldown expired or never set, clean up
        if (cooldownEnd != null) {
            // Stale entries are removed only here, when the same player is processed again, or by
            // shutdown.
            COOLDOWN_END_TICK.remove(id);
        }

        // Calculate horizontal speed only (ignore falling speed)
        Vec3 motion = player.m_20184_();
        // Vertical motion is left out so falling or jumping into a wall does not count toward the
        // threshold.
        double horizontalSpeed = Math.sqrt(motion.f_82479_ * motion.f_82479_ + motion.f_82481_ * motion.f_82481_);
        if (horizontalSpeed < Config.SPEED_THRESHOLD) return;

        // Check actual collision with wall
        if (!player.f_19862_) return;

        // Check enchant absorb first
        if (hasKineticAbsorbEnchant(player)) {
            // The absorb branch skips damage, dizziness, knockback, particles and sound, but still
            // starts the cooldown below.
            applyAbsorbEffect(player);
            player.m_5661_(Component.m_237113_(getMessage("absorb")), true);
            COOLDOWN_END_TICK.put(id, now + Config.COOLDOWN_TICKS);
            return;
        }

        // Calculate damage (with safe speed cap)
        double cappedSpeed = Math.min(horizontalSpeed, Config.SPEED_CAP);
        // Worked example: 0.5 m/tick gives 0.25; with hardness 1.5 on NORMAL the damage is 0.25 ×
        // 1.5 × 1.55 × 1.0 ≈ 0.58. At the 1.45 cap with hardness 50 it would be about 163, clipped
        // to 19.
        float hardness = getHeadBlockHardness(level, player);
        float difficultyMult = getDifficultyMultiplier(level);
        float damage = 0.0f;
        // On PEACEFUL the multiplier is 0, so damage stays 0 and no hurt call is made, yet
        // dizziness, knockback and the hit message with 0.0 damage still follow.
        if (difficultyMult > 0) {
            damage = (float) (cappedSpeed * cappedSpeed * hardness * Config.HARDNESS_SCALE * difficultyMult);
            damage = Math.min(damage, Config.MAX_DAMAGE);  // Hard cap
        }

        if (damage > 0) {
            player.m_6469_(player.m_269291_().m_269515_(), damage);
        }

        // Apply dizziness effect (always, regardless of damage)
        applyDizziness(player, horizontalSpeed);

        // Set cooldown by absolute tick
        COOLDOWN_END_TICK.put(id, now + Config.COOLDOWN_TICKS);

        // Visual feedback
        spawnHitParticles(level, player.m_20183_(), ParticleTypes.f_123797_);
        // Pitch is randomised between 0.8 and 1.2.
        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
            SoundEvents.f_12323_,
            SoundSource.PLAYERS, 0.8f, 0.8f + (float) Math.random() * 0.4f);

        // Knockback (light)
        applyKnockback(player);

        // Message (speed converted from m/tick to m/s)
        player.m_5661_(Component.m_237113_(getMessage("hit", horizontalSpeed * 20.0, damage)), true);
    }
    private static float getHeadBlockHardness(Level level, Player player) {
        // Horizontal movement direction (ignore vertical motion)
        Vec3 motion = player.m_20184_();
        // Normalising the horizontal motion gives a unit direction; execute only calls this after
        // speed passed the threshold, so the vector is not zero there.
        Vec3 dir = new Vec3(motion.f_82479_, 0, motion.f_82481_).m_82541_();

        // Check block at "head level" (eye height), 0.65 blocks in front
        double eyeY = player.m_20188_();
        // Samples one block position 0.65 blocks ahead along the movement direction at eye height,
        // which may differ from the block actually collided with.
        BlockPos headPos = BlockPos.m_274561_(
            player.m_20185_() + dir.f_82479_ * 0.65,
            eyeY,
            player.m_20189_() + dir.f_82481_ * 0.65
        );

        BlockState state = level.m_8055_(headPos);
        float hardness = state.m_60800_(level, headPos);
        // Any hardness below 0.5, including zero or negative values, becomes 0.5, so every
        // qualifying hit deals some damage unless difficulty zeroes it.
        return Math.max(0.5f, hardness);  // Minimum hardness 0.5
    }

    /**
     * The multiplier feeds the damage formula directly, for example 1.62 on HARD makes the normal
     * 0.58 example about 0.94.
     */
    private static float getDifficultyMultiplier(Level level) {
        Difficulty diff = level.m_46791_();
        switch (diff) {
            case PEACEFUL: return 0.0f;
            case EASY: return 0.52f;
            case NORMAL: return 1.0f;
            case HARD: return 1.62f;
            default: return 1.0f;
        }
    }

    private static boolean hasKineticAbsorbEnchant(Player player) {
        for (ItemStack armor : player.m_6168_()) {
            // One enchanted piece in any armor slot is enough; empty stacks are skipped before the
            // enchantment level is read.
            if (!armor.m_41619_() && EnchantmentHelper.m_44843_(ElementallovesongModEnchantments.IGNORING_KINETIC.get(), armor) > 0) {
                return true;
            }
        }
        return false;
    }

    private static void applyAbsorbEffect(Player player) {
        // Minimal visual feedback (14 ticks ~0.7 sec)
        // Skip if already has higher or equal blindness
        MobEffectInstance existing = player.m_21124_(MobEffects.f_19610_);
        // A longer existing blindness is left untouched so the short absorb feedback never
        // shortens it.
        if (existing == null || existing.m_19557_() < Config.ABSORB_BLIND_TICKS) {
            player.m_7292_(new MobEffectInstance(MobEffects.f_19610_, Config.ABSORB_BLIND_TICKS, 0, false, false));
        }
    }

    /**
     * All three effects and the message apply together or not at all; with a 74 tick duration they
     * are skipped while more than 37 ticks of blindness remain.
     */
    private static void applyDizziness(LivingEntity entity, double speed) {
        // Duration scales with per-tick speed
        int duration = (int) (Config.DIZZY_BASE_TICKS + speed * Config.DIZZY_SPEED_MULTIPLIER);
        duration = Math.min(duration, Config.DIZZY_MAX_TICKS);

        // Get existing effects to avoid spam
        MobEffectInstance existingBlind = entity.m_21124_(MobEffects.f_19610_);

        // Only apply if not already blind or remaining blindness is at most half the new duration
        if (existingBlind == null || existingBlind.m_19557_() <= duration / 2) {
            entity.m_7292_(new MobEffectInstance(MobEffects.f_19610_, duration, 0, false, false));
            // Uses the same duration as the blindness but a fixed amplifier 0, while the following
            // effect uses the fixed SLOW_DURATION with amplifier 1.
            entity.m_7292_(new MobEffectInstance(MobEffects.f_19604_, duration, 0, false, false));
            entity.m_7292_(new MobEffectInstance(MobEffects.f_19597_,
                Config.SLOW_DURATION, 1, false, false));

            if (entity instanceof Player player) {
                player.m_5661_(Component.m_237113_(getMessage("dizzy")), true);
            }
        }
    }

    /**
     * Spawns eight particles, each jittered up to 0.4 blocks from the block centre on every axis;
     * non-server levels get nothing.
     */
    private static void spawnHitParticles(Level world, BlockPos pos, ParticleOptions particle) {
        if (world instanceof ServerLevel level) {
            int count = 8;
            for (int i = 0; i < count; i++) {
                double x = pos.m_123341_() + 0.5 + (Math.random() - 0.5) * 0.8;
                double y = pos.m_123342_() + 0.5 + (Math.random() - 0.5) * 0.8;
                double z = pos.m_123343_() + 0.5 + (Math.random() - 0.5) * 0.8;
                level.m_8767_(particle, x, y, z, 1, 0.1, 0.1, 0.1, 0.05);
            }
        }
    }

    /**
     * Pushes the player back along the reversed horizontal direction at 0.42 blocks per tick;
     * since that direction has no vertical part, the upward velocity is always 0.18.
     */
    private static void applyKnockback(Player player) {
        Vec3 motion = player.m_20184_();
        Vec3 dir = new Vec3(motion.f_82479_, 0, motion.f_82481_).m_82541_();
        Vec3 knockback = dir.m_82490_(-0.42);
        player.m_20334_(knockback.f_82479_, Math.min(0.26, knockback.f_82480_ + 0.18), knockback.f_82481_);
        player.f_19864_ = true;  // Trigger knockback sync
    }

    // ========== Legacy Method ==========
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        // The coordinates are ignored; only world and entity are forwarded.
        execute(world, entity);
    }

    // ========== Debug ==========
    public static String getPlayerStatus(Player player) {
        if (player == null) return "无数据";
        UUID id = player.m_20148_();
        // A default of -1 means a player with no entry always reads as not cooling.
        long cooldown = COOLDOWN_END_TICK.getOrDefault(id, -1L);
        long now = player.f_19797_;
        boolean isCooling = cooldown > now;
        return String.format("§7== 撞墙状态 ==\n§7冷却: %s\n§7当前速度: §e%.2f §7m/s",
            isCooling ? "§c是 (" + (cooldown - now) / 20 + "秒)" : "§a否",
            Math.sqrt(player.m_20184_().f_82479_ * player.m_20184_().f_82479_ +
                      player.m_20184_().f_82481_ * player.m_20184_().f_82481_) * 20);
    }

    /**
     * Reports the same multiplier used by the damage formula, so both stay in step.
     */
    public static String getDifficultyStatus(Level level) {
        Difficulty diff = level.m_46791_();
        float mult = getDifficultyMultiplier(level);
        return String.format("§7== 难度配置 ==\n§7难度: §f%s\n§7伤害倍率: §e%.2f§7x",
            diff.m_19036_().toString(), mult);
    }

    // ========== Cleanup ==========
    public static void shutdown() {
        // Empties every stored cooldown at once; afterwards every player can trigger a collision
        // again immediately.
        COOLDOWN_END_TICK.clear();
    }
}
