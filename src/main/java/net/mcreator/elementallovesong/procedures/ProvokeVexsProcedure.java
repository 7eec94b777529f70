/*
 * Summons hostile vexes around any living entity that carries the PROVOKE_VEX effect. A Forge tick
 * handler wakes every CHECK_INTERVAL ticks, sizes a wave from FIXED_SPAWN_CONFIG and the world
 * difficulty, tops it up, steers existing vexes at their owner, and starts a difficulty-based
 * cooldown once the wave is full. Four static maps keyed by the owner's UUID hold the shared
 * state: spawned vex lists, cooldown ticks left, capped effect level and a running spawn count.
 * The death and effect-removal handlers, and the tick handler when the effect is gone, the owner
 * fails m_6084_ or the world is Peaceful, discard the owner's vexes and drop its map entries. Text
 * comes from MESSAGES by language, and execute prints a status summary to a player.
 */
package net.mcreator.elementallovesong.procedures;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import net.mcreator.elementallovesong.init.ElementallovesongModMobEffects;
import net.minecraft.core.BlockPos;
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
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Vex;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "elementallovesong")
public class ProvokeVexsProcedure {

    /**
     * Three tables keyed by the codes getLanguage returns (zh_cn, en_us, zh_ancient), each mapping
     * the same nine message keys to String.format patterns with § colour codes; filled once by the
     * static block and only read afterwards.
     */
    private static final Map<String, Map<String, String>> MESSAGES = new HashMap<>();
    /**
     * Per-difficulty tuning: the multiplier scales a FIXED_SPAWN_CONFIG row sum in
     * spawnVexesStable, the base count is read only through getDifficultyStatus, and cooldowns are
     * in ticks, so NORMAL_COOLDOWN 2400 is shown as 120 seconds.
     */
    private static final double PEACEFUL_MULTIPLIER = 0.0;
    private static final int PEACEFUL_BASE_VEX = 0;
    private static final int PEACEFUL_COOLDOWN = 99999;
    private static final double EASY_MULTIPLIER = 0.5;
    private static final int EASY_BASE_VEX = 2;
    private static final int EASY_COOLDOWN = 3600;
    private static final double NORMAL_MULTIPLIER = 1.0;
    private static final int NORMAL_BASE_VEX = 4;
    private static final int NORMAL_COOLDOWN = 2400;
    private static final double HARD_MULTIPLIER = 1.3;
    private static final int HARD_BASE_VEX = 6;
    private static final int HARD_COOLDOWN = 1200;
    // One row per effect level; the row is summed to get the number of vexes
    private static final int[][] FIXED_SPAWN_CONFIG = {
            {3, 1, 0, 0, 0, 0, 0},
            {4, 2, 1, 0, 0, 0, 0},
            {5, 3, 2, 1, 0, 0, 0},
            {5, 4, 3, 2, 1, 1, 0},
            {6, 5, 4, 3, 2, 2, 2},
            {6, 6, 5, 4, 3, 3, 3}
    };
    /**
     * Upper clamp for a wave size; the largest row sum, 30, times HARD_MULTIPLIER 1.3 gives 39,
     * which stays below it.
     */
    private static final int MAX_TOTAL_VEX = 40;
    /**
     * Work happens only on ticks where the entity's f_19797_ counter is a multiple of this value,
     * and the same amount is subtracted from the cooldown per check, so the cooldown still counts
     * real ticks.
     */
    private static final int CHECK_INTERVAL = 20;
    /**
     * Spawn ring around the owner in blocks; spawnSingleVex picks a uniform distance between the
     * two bounds, here 3 to 8.
     */
    private static final int SPAWN_RADIUS_MIN = 3;
    private static final int SPAWN_RADIUS_MAX = 8;
    /**
     * Passed to m_33987_ and used as the duration of every potion effect given to a vex.
     */
    private static final int VEX_LIFESPAN_TICKS = 1200;
    /**
     * All four maps are static and keyed by the owner's UUID, so their state is shared across
     * every level and stays until clearEntityData or onDeath removes it. COOLDOWN holds ticks left
     * before a new wave may start.
     */
    private static final Map<UUID, Integer> COOLDOWN = new ConcurrentHashMap<>();
    /**
     * References to the vexes spawned for each owner; dead or removed ones are pruned on the
     * owner's next check, not when the vex dies.
     */
    private static final Map<UUID, List<Entity>> SPAWNED_VEXES = new ConcurrentHashMap<>();
    /**
     * Capped effect level, rewritten on each check while the effect is present.
     */
    private static final Map<UUID, Integer> VEX_LEVEL = new ConcurrentHashMap<>();
    /**
     * Running count of vexes requested per owner, passed to the message built by getEntityStatus.
     */
    private static final Map<UUID, Integer> TOTAL_SPAWNED = new ConcurrentHashMap<>();

    static {
        Map<String, String> zh = new HashMap<>();
        zh.put("cooldown", "§c⚠ 恼鬼召唤冷却: §e%s§c秒");
        zh.put("warning", "§c☠ 警告！恼鬼正在被召唤来攻击你！");
        zh.put("warning_system", "§c☠ 不祥的魔法在你周围聚集！恼鬼即将降临！");
        zh.put("spawned", "§c☠ %s 个恼鬼已降临！它们要攻击你！");
        zh.put("spawned_system", "§c☠ 快跑！恼鬼会攻击你！");
        zh.put("attacking", "§c☠ 恼鬼正在攻击你！ §e%s §c个");
        zh.put("status_effect", "§c☠ 恼鬼召唤效果已激活！恼鬼会攻击你！");
        zh.put("difficulty", "§7游戏难度: §f%s §7| 恼鬼: §e%s §7个");
        zh.put("vex_info", "§7恼鬼: §e%s §7| 等级: §e%s §7| 生命: §c%s");
        MESSAGES.put("zh_cn", zh);
        Map<String, String> en = new HashMap<>();
        en.put("cooldown", "§c⚠ Vex Summon Cooldown: §e%s§c seconds");
        en.put("warning", "§c☠ WARNING! Vexes are being summoned to attack you!");
        en.put("warning_system", "§c☠ Dark magic gathers around you! Vexes are coming!");
        en.put("spawned", "§c☠ %s vexes have descended! They will attack you!");
        en.put("spawned_system", "§c☠ Run! The vexes will attack you!");
        en.put("attacking", "§c☠ Vexes are attacking you! §e%s §cactive");
        en.put("status_effect", "§c☠ Vex Summon effect activated! Vexes will attack you!");
        en.put("difficulty", "§7Difficulty: §f%s §7| Vexes: §e%s");
        en.put("vex_info", "§7Vexes: §e%s §7| Level: §e%s §7| Health: §c%s");
        MESSAGES.put("en_us", en);
        Map<String, String> ancient = new HashMap<>();
        ancient.put("cooldown", "§c⚠ 召鬼冷却: §e%s§c息");
        ancient.put("warning", "§c☠ 戒！恶鬼将至，欲噬汝身！");
        ancient.put("warning_system", "§c☠ 邪气聚于汝侧，恶鬼将临！");
        ancient.put("spawned", "§c☠ 恶鬼%s至，欲攻汝身！");
        ancient.put("spawned_system", "§c☠ 速避！恶鬼将攻汝！");
        ancient.put("attacking", "§c☠ 恶鬼攻汝！ §e%s §c存");
        ancient.put("status_effect", "§c☠ 召鬼术已施，恶鬼必攻汝！");
        ancient.put("difficulty", "§7天地难度: §f%s §7| 恶鬼: §e%s");
        ancient.put("vex_info", "§7恶鬼: §e%s §7| 凶级: §e%s §7| 命: §c%s");
        MESSAGES.put("zh_ancient", ancient);
    }

    /**
     * Maps the code read from the Language instance to a MESSAGES key: a zh_ancient prefix gives
     * zh_ancient, any other zh prefix gives zh_cn, and everything else, or any exception, gives
     * en_us.
     */
    private static String getLanguage() {
        try {
            String lang = Language.m_128107_().m_118919_("language.code", "en_us");
            if (lang.equals("zh_ancient") || lang.startsWith("zh_ancient")) {
                return "zh_ancient";
            }
            if (!lang.startsWith("zh")) return "en_us";
            return "zh_cn";
        } catch (Exception e) {
            return "en_us";
        }
    }

    /**
     * Falls back twice: to the en_us table when the language has none, then to the en_us entry
     * when the chosen table lacks the key.
     */
    private static String getMessage(String key) {
        String lang = getLanguage();
        Map<String, String> msgs = MESSAGES.getOrDefault(lang, MESSAGES.get("en_us"));
        return msgs.getOrDefault(key, MESSAGES.get("en_us").get(key));
    }

    private static String formatMessage(String key, Object... args) {
        return String.format(getMessage(key), args);
    }

    /**
     * Null players are ignored; the message goes through m_5661_ with true, the same call
     * spawnVexesStable uses for its difficulty line.
     */
    private static void sendMessage(Player player, String key, Object... args) {
        if (player == null)
            return;
        String msg = formatMessage(key, args);
        player.m_5661_(Component.m_237113_(msg), true);
    }

    /**
     * Sends only for a non-null player whose level fails the m_5776_ test that the event handlers
     * use to skip work; otherwise nothing is sent.
     */
    private static void sendSystemMessage(Player player, String key, Object... args) {
        if (player != null && !player.m_9236_().m_5776_()) {
            String msg = formatMessage(key, args);
            player.m_213846_(Component.m_237113_(msg));
            return;
        }
    }

    private static Difficulty getDifficulty(ServerLevel level) {
        return level.m_46791_();
    }

    /**
     * In this and the other difficulty lookups below, a Difficulty value not listed falls through
     * to the Normal value.
     */
    private static double getDifficultyMultiplier(ServerLevel level) {
        Difficulty diff = getDifficulty(level);
        if (diff == Difficulty.PEACEFUL)
            return PEACEFUL_MULTIPLIER;
        if (diff == Difficulty.EASY)
            return EASY_MULTIPLIER;
        if (diff == Difficulty.NORMAL)
            return NORMAL_MULTIPLIER;
        if (diff == Difficulty.HARD)
            return HARD_MULTIPLIER;
        return NORMAL_MULTIPLIER;
    }

    private static int getBaseVexCount(ServerLevel level) {
        Difficulty diff = getDifficulty(level);
        if (diff == Difficulty.PEACEFUL)
            return PEACEFUL_BASE_VEX;
        if (diff == Difficulty.EASY)
            return EASY_BASE_VEX;
        if (diff == Difficulty.NORMAL)
            return NORMAL_BASE_VEX;
        if (diff == Difficulty.HARD)
            return HARD_BASE_VEX;
        return NORMAL_BASE_VEX;
    }

    private static int getCooldownTicks(ServerLevel level) {
        Difficulty diff = getDifficulty(level);
        if (diff == Difficulty.PEACEFUL)
            return PEACEFUL_COOLDOWN;
        if (diff == Difficulty.EASY)
            return EASY_COOLDOWN;
        if (diff == Difficulty.NORMAL)
            return NORMAL_COOLDOWN;
        if (diff == Difficulty.HARD)
            return HARD_COOLDOWN;
        return NORMAL_COOLDOWN;
    }

    /**
     * Health, damage and speed bonuses are fractions that spawnSingleVex adds to 1.0: Easy and
     * Peaceful add nothing, while Hard multiplies health by 2.5 and damage and speed by 1.8.
     */
    private static double getHealthBonus(ServerLevel level) {
        Difficulty diff = getDifficulty(level);
        if (diff == Difficulty.PEACEFUL)
            return 0.0;
        if (diff == Difficulty.EASY)
            return 0.0;
        if (diff == Difficulty.NORMAL)
            return 0.5;
        if (diff == Difficulty.HARD)
            return 1.5;
        return 0.5;
    }

    private static double getDamageBonus(ServerLevel level) {
        Difficulty diff = getDifficulty(level);
        if (diff == Difficulty.PEACEFUL)
            return 0.0;
        if (diff == Difficulty.EASY)
            return 0.0;
        if (diff == Difficulty.NORMAL)
            return 0.3;
        if (diff == Difficulty.HARD)
            return 0.8;
        return 0.3;
    }

    private static double getSpeedBonus(ServerLevel level) {
        Difficulty diff = getDifficulty(level);
        if (diff == Difficulty.PEACEFUL)
            return 0.0;
        if (diff == Difficulty.EASY)
            return 0.0;
        if (diff == Difficulty.NORMAL)
            return 0.3;
        if (diff == Difficulty.HARD)
            return 0.8;
        return 0.3;
    }

    /**
     * Returns Chinese names whatever the language; used by the difficulty status message and by
     * the hard-coded spawn line in spawnVexesStable.
     */
    private static String getDifficultyName(Difficulty diff) {
        if (diff == Difficulty.PEACEFUL)
            return "和平";
        if (diff == Difficulty.EASY)
            return "简单";
        if (diff == Difficulty.NORMAL)
            return "普通";
        if (diff == Difficulty.HARD)
            return "困难";
        return "普通";
    }

    /**
     * Sums one FIXED_SPAWN_CONFIG row: level 1 gives 4, 2 gives 7, 3 gives 11, 4 gives 16, 5 gives
     * 24, and 6 or above reuses the last row for 30. Level must be at least 1, as 0 would index
     * row -1 and throw.
     */
    private static int getFixedTotalCount(int level) {
        int idx = Math.min(level - 1, FIXED_SPAWN_CONFIG.length - 1);
        int[] config = FIXED_SPAWN_CONFIG[idx];
        int total = 0;
        for (int count : config) {
            total += count;
        }
        return total;
    }

    /**
     * Runs for every living entity on every tick. Cleanup for an owner that fails m_6084_ or sits
     * in a Peaceful world comes before the interval gate, so it happens on the very next tick; all
     * other work runs once per CHECK_INTERVAL.
     */
    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        LivingEntity living = event.getEntity();
        // The m_5776_ test and the ServerLevel pattern together limit the handler to server
        // levels, which spawning and particles need.
        if (living == null || living.m_9236_().m_5776_())
            return;
        if (!(living.m_9236_() instanceof ServerLevel level))
            return;
        if (!living.m_6084_()) {
            clearEntityData(living.m_20148_());
            return;
        }
        if (getDifficulty(level) == Difficulty.PEACEFUL) {
            clearEntityData(living.m_20148_());
            return;
        }
        UUID uuid = living.m_20148_();
        if (living.f_19797_ % CHECK_INTERVAL != 0)
            return;
        // The cooldown is written before the effect check, so the COOLDOWN.get calls further down
        // never see null. Example: 2400 drops to 2380 after one check and reaches 0 after 120
        // checks, that is 2400 ticks.
        COOLDOWN.put(uuid, Math.max(0, COOLDOWN.getOrDefault(uuid, 0) - CHECK_INTERVAL));
        MobEffectInstance effect = living.m_21124_(ElementallovesongModMobEffects.PROVOKE_VEX.get());
        // Losing the effect also drops the cooldown, so reapplying the effect starts a wave on the
        // next check.
        if (effect == null) {
            clearEntityData(uuid);
            return;
        }
        // Amplifier 0 counts as level 1; levels above 6 are capped here, matching the last
        // FIXED_SPAWN_CONFIG row.
        int effectLevel = effect.m_19564_() + 1;
        effectLevel = Math.min(effectLevel, 6);
        VEX_LEVEL.put(uuid, effectLevel);
        // With no stored list the default is empty and this branch is skipped; a stored list is
        // pruned in place and then put back.
        List<Entity> vexes = SPAWNED_VEXES.getOrDefault(uuid, new ArrayList<>());
        if (!vexes.isEmpty()) {
            vexes.removeIf(vex -> vex == null || !vex.m_6084_() || vex.m_213877_());
            if (!vexes.isEmpty()) {
                updateVexBehavior(level, living, vexes, effectLevel);
                SPAWNED_VEXES.put(uuid, vexes);
                if (COOLDOWN.get(uuid) <= 0)
                    spawnVexesStable(level, living, uuid, effectLevel);
                // The % 100 test only runs on ticks already divisible by 20, so the attacking
                // count is sent on every fifth check.
                if (living.f_19797_ % 100 == 0 && living instanceof Player player) {
                    int alive = (int)vexes.stream().filter(Entity::m_6084_).count();
                    if (alive > 0)
                        sendMessage(player, "attacking", alive);
                }
                return;
            }
            // Every vex of the last wave is gone, so the entry is dropped and a fresh wave can
            // start only after the cooldown test below.
            SPAWNED_VEXES.remove(uuid);
        }
        // The cooldown is checked only after living vexes have been handled. While any vex from
        // the last wave is alive, a wave short of its target is only topped up while no cooldown
        // runs, and the countdown message is not shown.
        if (COOLDOWN.get(uuid) > 0) {
            if (living.f_19797_ % 100 == 0 && living instanceof Player player) {
                // Ticks are turned into whole seconds, rounding down: 1210 ticks gives 60. Under
                // 20 ticks gives 0, and then nothing is shown.
                int remaining = COOLDOWN.get(uuid) / 20;
                if (remaining > 0)
                    sendMessage(player, "cooldown", remaining);
            }
            return;
        }
        spawnVexesStable(level, living, uuid, effectLevel);
    }

    /**
     * Tops the owner's wave up toward its target and starts the cooldown once the target is
     * reached. Example: level 3 on Hard targets round(11 × 1.3) = 14, on Easy round(11 × 0.5) = 6
     * since 5.5 rounds up, and a multiplier of 0 still yields 1.
     */
    private static void spawnVexesStable(ServerLevel level, LivingEntity owner, UUID ownerId, int effectLevel) {
        List<Entity> vexes = SPAWNED_VEXES.getOrDefault(ownerId, new ArrayList<>());
        vexes.removeIf(vex -> vex == null || !vex.m_6084_() || vex.m_213877_());
        int targetCount = getFixedTotalCount(effectLevel);
        double multiplier = getDifficultyMultiplier(level);
        targetCount = (int)Math.round(targetCount * multiplier);
        targetCount = Math.max(1, Math.min(targetCount, MAX_TOTAL_VEX));
        int currentCount = (int)vexes.stream().filter(Entity::m_6084_).count();
        if (currentCount >= targetCount) {
            SPAWNED_VEXES.put(ownerId, vexes);
            return;
        }
        // At most 15 per call, so a large wave fills over several checks. Level 6 on Hard, target
        // 39, spawns 15, 15 and 9 on three checks 20 ticks apart, and the cooldown starts only
        // after the last.
        int needToSpawn = Math.min(targetCount - currentCount, 15);
        if (needToSpawn <= 0)
            return;
        // Warnings go out only when no vex is alive, at the start of a wave and not on refills.
        // The difficulty line is built here directly rather than taken from MESSAGES.
        if (currentCount == 0 && owner instanceof Player player) {
            String diffName = getDifficultyName(getDifficulty(level));
            sendMessage(player, "warning");
            sendSystemMessage(player, "warning_system");
            player.m_5661_(Component.m_237113_("§7难度: §f" + diffName + " §7| 目标恼鬼: §e" + targetCount + " §7个"), true);
        }
        for (int i = 0; i < needToSpawn; i++) {
            Entity vex = spawnSingleVex(level, owner, effectLevel);
            // A null result is skipped, but TOTAL_SPAWNED below still adds the full needToSpawn.
            if (vex != null) {
                vexes.add(vex);
                level.m_8767_(ParticleTypes.f_123746_, vex.m_20185_(), vex.m_20186_() + 0.5, vex.m_20189_(), 5, 0.3, 0.3, 0.3, 0.05);
            }
        }
        SPAWNED_VEXES.put(ownerId, vexes);
        TOTAL_SPAWNED.put(ownerId, TOTAL_SPAWNED.getOrDefault(ownerId, 0) + needToSpawn);
        int newCount = (int)vexes.stream().filter(Entity::m_6084_).count();
        // The cooldown, the two sounds and the spawned message follow only the call that completes
        // the wave. A partial batch leaves the cooldown at 0, so the next check tops up again.
        if (newCount >= targetCount) {
            COOLDOWN.put(ownerId, getCooldownTicks(level));
            level.m_6263_(null, owner.m_20185_(), owner.m_20186_(), owner.m_20189_(),
                    SoundEvents.f_11868_, SoundSource.HOSTILE, 1.0F, 0.5F);
            level.m_6263_(null, owner.m_20185_(), owner.m_20186_(), owner.m_20189_(),
                    SoundEvents.f_11862_, SoundSource.HOSTILE, 1.0F, 0.3F);
            if (owner instanceof Player player) {
                sendMessage(player, "spawned", targetCount);
                sendSystemMessage(player, "spawned_system");
            }
        }
    }

    /**
     * Builds one vex at a random point 3 to 8 blocks from the owner horizontally and 1 to 3 above
     * its m_20186_ coordinate. It adds the vex to the level, points it at the owner and scales its
     * stats by difficulty and effect level.
     */
    private static Entity spawnSingleVex(ServerLevel level, LivingEntity owner, int effectLevel) {
        double healthBonus = getHealthBonus(level);
        double damageBonus = getDamageBonus(level);
        double speedBonus = getSpeedBonus(level);
        double angle = level.f_46441_.m_188500_() * Math.PI * 2;
        double distance = SPAWN_RADIUS_MIN + level.f_46441_.m_188500_() * (SPAWN_RADIUS_MAX - SPAWN_RADIUS_MIN);
        double x = owner.m_20185_() + Math.cos(angle) * distance;
        double z = owner.m_20189_() + Math.sin(angle) * distance;
        double y = owner.m_20186_() + 1.0 + level.f_46441_.m_188500_() * 2;
        BlockPos spawnPos = BlockPos.m_274561_(x, y, z);
        // Fall back to above the owner when the random spot is blocked
        if (!level.m_8055_(spawnPos).m_60795_() || !level.m_8055_(spawnPos.m_7494_()).m_60795_()) {
            spawnPos = owner.m_20183_().m_6630_(2);
        }
        Vex vexMob = new Vex(EntityType.f_20491_, level);
        vexMob.m_6034_(spawnPos.m_123341_() + 0.5, spawnPos.m_123342_(), spawnPos.m_123343_() + 0.5);
        level.m_7967_(vexMob);
        if (vexMob != null) {
            vexMob.m_6710_(owner);
            vexMob.m_21561_(true);
            vexMob.m_21530_();
            vexMob.m_21310_(0);
            vexMob.m_33987_(VEX_LIFESPAN_TICKS);
            try {
                // The added target goal's predicate accepts only the owner; if adding the goals
                // throws, the owner is set as target once more instead.
                vexMob.f_21346_.m_25352_(1, new NearestAttackableTargetGoal(
                        vexMob, LivingEntity.class, 10, true, false, target -> target == owner));
                vexMob.f_21345_.m_25352_(1, new MeleeAttackGoal(vexMob, 1.5, true));
            } catch (Exception e) {
                vexMob.m_6710_(owner);
            }
            // Health example: Hard gives 14 × 2.5 = 35, and level 3 or above adds twice the level,
            // so level 3 on Hard is 41, while level 2 on Normal stays at 21.
            double baseHealth = 14.0;
            double healthMultiplier = 1.0 + healthBonus;
            double finalHealth = baseHealth * healthMultiplier;
            if (effectLevel >= 3) {
                finalHealth += (effectLevel * 2);
            }
            vexMob.m_21051_(Attributes.f_22276_).m_22100_(finalHealth);
            vexMob.m_21153_((float)finalHealth);
            // Damage example: Hard gives 6 × 1.8 = 10.8, and level 4 or above adds half the level,
            // so level 4 on Hard is 12.8 and level 6 on Normal is 7.8 + 3 = 10.8.
            double baseDamage = 6.0;
            double damageMultiplier = 1.0 + damageBonus;
            double finalDamage = baseDamage * damageMultiplier;
            if (effectLevel >= 4) {
                finalDamage += (effectLevel * 0.5);
            }
            AttributeInstance attackAttr = vexMob.m_21051_(Attributes.f_22281_);
            if (attackAttr != null)
                attackAttr.m_22100_(finalDamage);
            AttributeInstance attackSpeedAttr = vexMob.m_21051_(Attributes.f_22283_);
            if (attackSpeedAttr != null)
                attackSpeedAttr.m_22100_(4.0);
            // Speed example: 0.4 × 1.8 = 0.72 on Hard, 0.52 on Normal, 0.4 on Easy.
            AttributeInstance speedAttr = vexMob.m_21051_(Attributes.f_22279_);
            if (speedAttr != null) {
                speedAttr.m_22100_(0.4 * (1.0 + speedBonus));
            }
            // The amplifier is the level minus one, capped at 3, so levels 4 to 6 all get
            // amplifier 3.
            vexMob.m_7292_(new MobEffectInstance(
                    MobEffects.f_19600_, VEX_LIFESPAN_TICKS, Math.min(effectLevel - 1, 3), false, false));
            vexMob.m_7292_(new MobEffectInstance(
                    MobEffects.f_19606_, VEX_LIFESPAN_TICKS, 0, false, false));
            if (getDifficultyMultiplier(level) >= 1.5) {
                vexMob.m_7292_(new MobEffectInstance(
                        MobEffects.f_19617_, VEX_LIFESPAN_TICKS, 1, false, false));
            }
            level.m_5594_(null, spawnPos, SoundEvents.f_12500_, SoundSource.HOSTILE, 1.0F, 0.7F + level.f_46441_.m_188501_() * 0.3F);
            return vexMob;
        }
        return null;
    }

    /**
     * Called on each check while the owner has live vexes. It re-targets each vex at the owner,
     * calls m_7327_ when the vex is within 2.5 blocks and the level time is a multiple of 10, and
     * pulls farther vexes in. Because it runs only once per CHECK_INTERVAL of the owner's own
     * counter, the level-time test passes only on checks that land on such a tick.
     */
    private static void updateVexBehavior(ServerLevel level, LivingEntity owner, List<Entity> vexes, int effectLevel) {
        double speedBonus = getSpeedBonus(level);
        long currentTick = level.m_46467_();
        for (Entity vex : vexes) {
            if (vex instanceof Vex vexMob && vex.m_6084_()) {
                // onLivingTick has already checked the owner before this runs, so this branch acts
                // only as a guard.
                if (owner == null || !owner.m_6084_()) {
                    vexMob.m_142687_(Entity.RemovalReason.DISCARDED);
                    continue;
                }
                vexMob.m_6710_(owner);
                vexMob.m_21561_(true);
                double distance = vex.m_20270_(owner);
                if (distance < 2.5 && owner.m_6084_() && currentTick % 10 == 0) {
                    vexMob.m_7327_(owner);
                }
                // Velocity is replaced rather than added: the unit vector toward the owner times
                // 0.6 + bonus × 0.3, which is 0.84 on Hard and 0.69 on Normal.
                double moveSpeed = 0.6 + speedBonus * 0.3;
                if (distance > 2.5) {
                    Vec3 toOwner = owner.m_20182_().m_82546_(vex.m_20182_()).m_82541_();
                    vex.m_20256_(toOwner.m_82490_(moveSpeed));
                }
                // Teleport stragglers back near the owner
                if (distance > 20.0) {
                    double angle = level.f_46441_.m_188500_() * Math.PI * 2;
                    double dist = 3.0 + level.f_46441_.m_188500_() * 4.0;
                    vex.m_6034_(owner.m_20185_() + Math.cos(angle) * dist, owner.m_20186_() + 1.0 + level.f_46441_.m_188500_() * 2, owner.m_20189_() + Math.sin(angle) * dist);
                }
            }
        }
    }

    /**
     * Discards every vex of the owner that passes m_6084_ and the m_213877_ test, with a particle
     * burst, then drops the owner from all four maps. An owner with no entries only causes
     * removals of missing keys, which change nothing.
     */
    private static void clearEntityData(UUID uuid) {
        if (SPAWNED_VEXES.containsKey(uuid)) {
            List<Entity> vexes = SPAWNED_VEXES.get(uuid);
            for (Entity vex : vexes) {
                if (vex != null && vex.m_6084_() && !vex.m_213877_()) {
                    if (vex.m_9236_() instanceof ServerLevel sl) {
                        sl.m_8767_(ParticleTypes.f_123759_, vex.m_20185_(), vex.m_20186_() + 0.5, vex.m_20189_(), 10, 0.3, 0.3, 0.3, 0.05);
                    }
                    vex.m_142687_(Entity.RemovalReason.DISCARDED);
                }
            }
            // Clearing the list before removing it also empties it for any caller still holding
            // the same list object.
            vexes.clear();
            SPAWNED_VEXES.remove(uuid);
        }
        COOLDOWN.remove(uuid);
        VEX_LEVEL.remove(uuid);
        TOTAL_SPAWNED.remove(uuid);
    }

    @SubscribeEvent
    public static void onDeath(LivingDeathEvent event) {
        LivingEntity entity = event.getEntity();
        if (entity == null || entity.m_9236_().m_5776_())
            return;
        UUID uuid = entity.m_20148_();
        if (SPAWNED_VEXES.containsKey(uuid)) {
            List<Entity> vexes = SPAWNED_VEXES.get(uuid);
            for (Entity vex : vexes) {
                if (vex != null && vex.m_6084_() && !vex.m_213877_()) {
                    if (vex.m_9236_() instanceof ServerLevel sl) {
                        sl.m_8767_(ParticleTypes.f_123759_, vex.m_20185_(), vex.m_20186_() + 0.5, vex.m_20189_(), 10, 0.3, 0.3, 0.3, 0.05);
                    }
                    vex.m_142687_(Entity.RemovalReason.DISCARDED);
                }
            }
            vexes.clear();
            SPAWNED_VEXES.remove(uuid);
        }
        if (entity.m_21023_(ElementallovesongModMobEffects.PROVOKE_VEX.get())) {
            entity.m_21195_(ElementallovesongModMobEffects.PROVOKE_VEX.get());
        }
        COOLDOWN.remove(uuid);
        VEX_LEVEL.remove(uuid);
        TOTAL_SPAWNED.remove(uuid);
    }

    @SubscribeEvent
    public static void onEffectRemoved(MobEffectEvent.Remove event) {
        if (event.getEffect() != ElementallovesongModMobEffects.PROVOKE_VEX.get())
            return;
        LivingEntity entity = event.getEntity();
        if (entity == null)
            return;
        UUID uuid = entity.m_20148_();
        clearEntityData(uuid);
        if (entity instanceof Player player) {
            sendMessage(player, "status_effect");
        }
    }

    /**
     * Reads the level from the entity itself rather than VEX_LEVEL, so it is not capped at 6.
     * vexCount is the stored list size, which can include vexes the next check has not yet pruned.
     */
    public static String getEntityStatus(LivingEntity entity) {
        if (entity == null)
            return "无数据";
        UUID id = entity.m_20148_();
        boolean hasEffect = entity.m_21023_(ElementallovesongModMobEffects.PROVOKE_VEX.get());
        int level = hasEffect ? entity.m_21124_(ElementallovesongModMobEffects.PROVOKE_VEX.get()).m_19564_() + 1 : 0;
        int vexCount = SPAWNED_VEXES.getOrDefault(id, new ArrayList<>()).size();
        int totalSpawned = TOTAL_SPAWNED.getOrDefault(id, 0);
        String name = entity.m_5446_().getString();
        return formatMessage("vex_info", name, level, vexCount, totalSpawned);
    }

    /**
     * Estimates a wave from the base count, not from FIXED_SPAWN_CONFIG: Hard gives round(6 × 1.3)
     * = 8, Normal 4, Easy 1 and Peaceful 0.
     */
    public static String getDifficultyStatus(ServerLevel level) {
        Difficulty diff = getDifficulty(level);
        double multiplier = getDifficultyMultiplier(level);
        int baseCount = getBaseVexCount(level);
        int total = (int)Math.round(baseCount * multiplier);
        return formatMessage("difficulty", getDifficultyName(diff), total);
    }

    /**
     * Does nothing unless given a living entity in a ServerLevel, and only players receive the two
     * status lines.
     */
    public static void execute(@Nullable Entity entity) {
        if (!(entity instanceof LivingEntity living) || !(living.m_9236_() instanceof ServerLevel level))
            return;
        if (living instanceof Player player) {
            String status = getDifficultyStatus(level);
            player.m_213846_(Component.m_237113_(status));
            String vexStatus = getEntityStatus(living);
            player.m_213846_(Component.m_237113_(vexStatus));
        }
    }
}
