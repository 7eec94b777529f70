/*
 * Runs a per-player night event that spawns waves of phantoms around a player and ends it on
 * kills, daybreak, timeout or logout. onPlayerTick drives the flow: by day it re-arms the nightly
 * roll and closes any running event. At night it rolls the difficulty chance once, and on success
 * startFrenzy resets the player's PlayerData and places a first wave. Later ticks call spawnWave
 * on an interval until the drawn target is met. PLAYER_DATA and NIGHT_CHECKED, keyed by player
 * UUID, are the shared state; onPhantomDeath updates it and onPlayerLogout drops it.
 */
package net.mcreator.elementallovesong;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Phantom;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;

/**
 * 幻翼狂潮系统
 * 夜间按难度概率触发，每10tick生成最多3只幻翼，1500 tick后超时
 * 多语言支持：简体中文、英语、文言
 */
@Mod.EventBusSubscriber(modid = "elementallovesong")
public class PhantomFrenzy {

    // ==================== 配置 ====================
    private static final class Config {
        // 触发概率
        static final double EASY_CHANCE = 0.10;      // 简单 10%
        static final double NORMAL_CHANCE = 0.15;    // 普通 15%
        static final double HARD_CHANCE = 0.20;      // 困难 20%

        // 幻翼数量（总数量控制）
        static final int BASE_PHANTOM_COUNT = 8;
        /**
         * Added once, twice or three times for easy, normal and hard in getPhantomCount, before
         * the random spread of 30% either way.
         */
        static final int EXTRA_PHANTOM_PER_DIFFICULTY = 4;

        // 生成位置
        static final int SPAWN_RADIUS_MIN = 15;
        /**
         * The horizontal spawn distance is drawn uniformly between SPAWN_RADIUS_MIN and this
         * value, so phantoms appear 15 to 30 blocks from the player on a random bearing.
         */
        static final int SPAWN_RADIUS_MAX = 30;
        /**
         * The vertical offset above the player's position is likewise drawn between 10 and 25.
         */
        static final int SPAWN_HEIGHT_MIN = 10;
        static final int SPAWN_HEIGHT_MAX = 25;

        // 安全限制
        static final int MAX_PHANTOM_PER_PLAYER = 40;

        // 事件持续时间：75秒 = 1500 tick
        static final int MAX_EVENT_DURATION = 1500;

        // 每次生成数量：10tick生成3只
        static final int SPAWN_INTERVAL = 10;
        /**
         * Upper bound per spawnWave call; a wave places fewer when the target or the 40-phantom
         * cap leaves less room, or when a spawn position fails.
         */
        static final int SPAWNS_PER_WAVE = 3;

        // 夜间定义（标准Minecraft时间）
        static final int NIGHT_START = 13000;
        /**
         * Night is the half-open window [13000, 23000) of the time value taken modulo 24000 in
         * onPlayerTick.
         */
        static final int DAY_START = 23000;
    }

    // ==================== 数据结构 ====================
    private static class PlayerData {
        /**
         * Phantoms placed during the current event; startFrenzy zeroes it and spawnWave compares
         * it with the drawn target.
         */
        int eventPhantomCount = 0;
        /**
         * Cumulative over every event while the entry lives, because startFrenzy does not reset
         * it.
         */
        int totalPhantomSpawned = 0;
        /**
         * Reset at each event start and incremented by onPhantomDeath only while eventActive is
         * true.
         */
        int totalPhantomKilled = 0;
        boolean eventActive = false;
        /**
         * Level game time when the event started, compared against MAX_EVENT_DURATION.
         */
        long eventStartTick = 0;
        /**
         * Makes spawnWave send the phantom_spawn notice only after the first wave that actually
         * places a phantom.
         */
        boolean hasWarned = false;
        /**
         * Incremented for each interval wave in onPlayerTick; the first wave placed by startFrenzy
         * is not counted.
         */
        int waveCount = 0;
        /**
         * Guards endFrenzy so its messages, sounds and removal run once per event; startFrenzy
         * clears it again.
         */
        boolean hasEnded = false;
        /**
         * UUIDs of phantoms this event placed, used to remove them on timeout or logout;
         * onPhantomDeath drops the killed ones.
         */
        Set<java.util.UUID> spawnedPhantoms = ConcurrentHashMap.newKeySet();

        /**
         * Restores every field to its declared initial value and empties the tracked set.
         */
        void reset() {
            eventPhantomCount = 0;
            totalPhantomSpawned = 0;
            totalPhantomKilled = 0;
            eventActive = false;
            eventStartTick = 0;
            hasWarned = false;
            waveCount = 0;
            hasEnded = false;
            spawnedPhantoms.clear();
        }
    }

    /**
     * Per-player event state, created on the first night-time tick or by forceTrigger, and removed
     * on peaceful difficulty or logout.
     */
    private static final Map<java.util.UUID, PlayerData> PLAYER_DATA = new ConcurrentHashMap<>();
    /**
     * True once this night's trigger roll has happened for the player; any daytime tick sets it
     * back to false, so each night gets one roll.
     */
    private static final Map<java.util.UUID, Boolean> NIGHT_CHECKED = new ConcurrentHashMap<>();
    private static final java.util.Random RANDOM = new java.util.Random();

    // ==================== 多语言消息 ====================
    private static final Map<String, Map<String, String>> MESSAGES = new HashMap<>();

    static {
        // 简体中文
        Map<String, String> zh = new HashMap<>();
        // Each table maps the same keys to text with § formatting codes; the status_* entries
        // carry String.format placeholders filled by getPlayerStatus.
        zh.put("frenzy_start", "§c☠ 幻翼狂潮来袭！");
        zh.put("frenzy_warning", "§c☠ 你感受到天空中传来不祥的气息...幻翼即将来袭！");
        zh.put("frenzy_end", "§a✔ 所有幻翼已被消灭，狂潮平息！");
        zh.put("frenzy_timeout", "§e✦ 幻翼狂潮持续太久，幻翼们自行散去...");
        zh.put("phantom_spawn", "§c✦ 幻翼在夜空中出现！");
        zh.put("no_trigger", "§7✦ 今晚幻翼未至。");
        zh.put("status_title", "§8§l═══ §c☠§8§l 幻翼狂潮 §c☠§8§l ═══");
        zh.put("status_level", "§7难度: §e%s");
        zh.put("status_chance", "§7触发概率: §e%.0f%%");
        zh.put("status_phantoms", "§7幻翼: §e%d§7只");
        zh.put("status_killed", "§7已击杀: §e%d");
        zh.put("status_total", "§7累计生成: §e%d");
        zh.put("status_status", "§7状态: %s");
        zh.put("status_active", "§c☠ 狂潮进行中");
        zh.put("status_timeout", "§e⏱ 已超时（幻翼散去）");
        zh.put("status_inactive", "§a安全");
        zh.put("status_no_event", "§7未触发事件");
        // Registered under the code getLanguage returns for any zh-prefixed language other than
        // zh_ancient.
        MESSAGES.put("zh_cn", zh);

        // 英语
        Map<String, String> en = new HashMap<>();
        en.put("frenzy_start", "§c☠ Phantom Frenzy incoming!");
        en.put("frenzy_warning", "§c☠ You sense an ominous presence in the sky... Phantoms are coming!");
        en.put("frenzy_end", "§a✔ All phantoms eliminated, the frenzy has subsided!");
        en.put("frenzy_timeout", "§e✦ The phantom frenzy lasted too long, the phantoms disperse...");
        en.put("phantom_spawn", "§c✦ Phantoms appear in the night sky!");
        en.put("no_trigger", "§7✦ No phantoms came tonight.");
        en.put("status_title", "§8§l═══ §c☠§8§l Phantom Frenzy §c☠§8§l ═══");
        en.put("status_level", "§7Difficulty: §e%s");
        en.put("status_chance", "§7Trigger Chance: §e%.0f%%");
        en.put("status_phantoms", "§7Phantoms: §e%d");
        en.put("status_killed", "§7Killed: §e%d");
        en.put("status_total", "§7Total Spawned: §e%d");
        en.put("status_status", "§7Status: %s");
        en.put("status_active", "§c☠ Frenzy Active");
        en.put("status_timeout", "§e⏱ Timed Out (Phantoms dispersed)");
        en.put("status_inactive", "§aSafe");
        en.put("status_no_event", "§7No event triggered");
        // Also the fallback table when getMessage gets an unknown language code.
        MESSAGES.put("en_us", en);

        // 文言
        Map<String, String> ancient = new HashMap<>();
        ancient.put("frenzy_start", "§c☠ 幻翼狂潮至！");
        ancient.put("frenzy_warning", "§c☠ 夜穹隐不祥...幻翼将至！");
        ancient.put("frenzy_end", "§a✔ 幻翼尽诛，狂潮平息！");
        ancient.put("frenzy_timeout", "§e✦ 狂潮久矣，幻翼自散...");
        ancient.put("phantom_spawn", "§c✦ 幻翼现于夜空！");
        ancient.put("no_trigger", "§7✦ 今夜幻翼未至。");
        ancient.put("status_title", "§8§l═══ §c☠§8§l 幻翼狂潮 §c☠§8§l ═══");
        ancient.put("status_level", "§7难度: §e%s");
        ancient.put("status_chance", "§7触发率: §e%.0f%%");
        ancient.put("status_phantoms", "§7幻翼: §e%d");
        ancient.put("status_killed", "§7已诛: §e%d");
        ancient.put("status_total", "§7累计: §e%d");
        ancient.put("status_status", "§7状态: %s");
        ancient.put("status_active", "§c☠ 狂潮中");
        ancient.put("status_timeout", "§e⏱ 已超时（幻翼散）");
        ancient.put("status_inactive", "§a安");
        ancient.put("status_no_event", "§7未触发");
        MESSAGES.put("zh_ancient", ancient);
    }

    /**
     * Reads the language.code entry, with en_us as default, and maps it to one of the three table
     * codes. The zh_ancient prefix is tested first because it also starts with zh; e.g. zh_tw
     * gives zh_cn, fr_fr gives en_us, and any exception gives en_us.
     */
    private static String getLanguage() {
        try {
            String lang = Language.m_128107_().m_118919_("language.code", "en_us");
            if (lang.startsWith("zh_ancient")) return "zh_ancient";
            if (lang.startsWith("zh")) return "zh_cn";
            return "en_us";
        } catch (Exception e) {
            return "en_us";
        }
    }

    /**
     * Looks up the template in the current table, falling back to the en_us table and then to the
     * key itself, and formats it with args. E.g. status_chance with 15.0 yields "§7Trigger Chance:
     * §e15%"; a format mismatch returns the raw template instead of throwing.
     */
    private static String getMessage(String key, Object... args) {
        String lang = getLanguage();
        Map<String, String> m = MESSAGES.getOrDefault(lang, MESSAGES.get("en_us"));
        String template = m.getOrDefault(key, key);
        try {
            return String.format(template, args);
        } catch (Exception e) {
            return template;
        }
    }

    /**
     * Null players are ignored, so callers need not check.
     */
    private static void sendMessage(Player player, String key, Object... args) {
        if (player != null) {
            player.m_5661_(Component.m_237113_(getMessage(key, args)), true);
        }
    }

    // ==================== 核心逻辑 ====================

    private static double getTriggerChance(Difficulty difficulty) {
        // Peaceful and any unlisted difficulty give zero, so the roll in onPlayerTick can never
        // pass for them.
        return switch (difficulty) {
            case PEACEFUL -> 0.0;
            case EASY -> Config.EASY_CHANCE;
            case NORMAL -> Config.NORMAL_CHANCE;
            case HARD -> Config.HARD_CHANCE;
            default -> 0.0;
        };
    }

    /**
     * Draws a target around base+extra with a spread of 30%, truncated, and floors it at 1.
     * Normal: 8+8=16, variation (int)4.8=4, and nextInt(9)-4 gives 12..20; easy gives 9..15 and
     * hard 14..26. Every call draws anew, so onPlayerTick, spawnWave and the startFrenzy log each
     * see their own value.
     */
    private static int getPhantomCount(Difficulty difficulty) {
        int base = Config.BASE_PHANTOM_COUNT;
        int extra = switch (difficulty) {
            case PEACEFUL -> 0;
            case EASY -> Config.EXTRA_PHANTOM_PER_DIFFICULTY;
            case NORMAL -> Config.EXTRA_PHANTOM_PER_DIFFICULTY * 2;
            case HARD -> Config.EXTRA_PHANTOM_PER_DIFFICULTY * 3;
            default -> Config.EXTRA_PHANTOM_PER_DIFFICULTY * 2;
        };
        int variation = (int) ((base + extra) * 0.3);
        return Math.max(1, base + extra + RANDOM.nextInt(variation * 2 + 1) - variation);
    }

    /**
     * Returns Chinese labels whatever the chosen language; getPlayerStatus inserts them into
     * status_level.
     */
    private static String getDifficultyName(Difficulty difficulty) {
        return switch (difficulty) {
            case PEACEFUL -> "和平";
            case EASY -> "简单";
            case NORMAL -> "普通";
            case HARD -> "困难";
            default -> "普通";
        };
    }

    /**
     * Inflates the player's bounding box by radius on every side and keeps phantoms passing the
     * m_6084_ filter, so it counts every phantom in range, not just the event's own.
     */
    private static List<Phantom> getNearbyPhantoms(ServerLevel level, Player player, double radius) {
        return level.m_6443_(Phantom.class,
                player.m_20191_().m_82400_(radius),
                p -> p.m_6084_()
        );
    }

    /**
     * Looks up each tracked UUID in this level and discards the ones still found as phantoms
     * passing m_6084_. UUIDs that do not resolve here are simply dropped when the set is cleared.
     */
    private static void removeAllPhantoms(ServerLevel level, PlayerData data) {
        int removed = 0;
        for (java.util.UUID uuid : data.spawnedPhantoms) {
            Entity entity = level.m_8791_(uuid);
            if (entity instanceof Phantom && entity.m_6084_()) {
                entity.m_146870_();
                removed++;
            }
        }
        data.spawnedPhantoms.clear();
        System.out.println("[幻翼狂潮] 删除 " + removed + " 只幻翼");
    }

    /**
     * Picks a random point on a ring 15..30 blocks out and 10..25 blocks up; e.g. angle 0 and
     * distance 20 put it 20 blocks along +x. Returns false without spawning when no usable
     * position is found or the level refuses the entity.
     */
    private static boolean spawnSinglePhantom(ServerLevel level, Player player, PlayerData data) {
        double angle = RANDOM.nextDouble() * Math.PI * 2;
        double distance = Config.SPAWN_RADIUS_MIN + RANDOM.nextDouble() * (Config.SPAWN_RADIUS_MAX - Config.SPAWN_RADIUS_MIN);
        double heightOffset = Config.SPAWN_HEIGHT_MIN + RANDOM.nextDouble() * (Config.SPAWN_HEIGHT_MAX - Config.SPAWN_HEIGHT_MIN);

        double x = player.m_20185_() + Math.cos(angle) * distance;
        double z = player.m_20189_() + Math.sin(angle) * distance;
        double y = player.m_20186_() + heightOffset;

        BlockPos spawnPos = BlockPos.m_274561_(x, y, z);

        // When the chosen block fails the m_60795_ test, scans from two blocks below to two above
        // for a block that passes along with the one over it. If none does, spawnPos keeps the
        // original and the recheck rejects it.
        if (!level.m_8055_(spawnPos).m_60795_()) {
            for (int offset = -2; offset <= 2; offset++) {
                BlockPos testPos = spawnPos.m_6630_(offset);
                if (level.m_8055_(testPos).m_60795_() && level.m_8055_(testPos.m_7494_()).m_60795_()) {
                    spawnPos = testPos;
                    break;
                }
            }
            if (!level.m_8055_(spawnPos).m_60795_()) {
                return false;
            }
        }

        // The +0.5 offsets centre the phantom in the block column.
        Phantom phantom = new Phantom(EntityType.f_20509_, level);
        phantom.m_6034_(
                spawnPos.m_123341_() + 0.5,
                spawnPos.m_123342_(),
                spawnPos.m_123343_() + 0.5
        );

        phantom.m_6710_(player);
        phantom.m_21530_();

        // Yields 1, 2 or 3, passed to m_33108_.
        int sizeChoice = Math.min(3, 1 + RANDOM.nextInt(3));
        phantom.m_33108_(sizeChoice);

        // The UUID is recorded only when the level accepts the entity, so rejected spawns never
        // enter the tracked set or the counters.
        if (level.m_7967_(phantom)) {
            data.spawnedPhantoms.add(phantom.m_20148_());
            spawnSpawnParticles(level, spawnPos);
            return true;
        }
        return false;
    }

    /**
     * Spawns up to SPAWNS_PER_WAVE phantoms, limited by the 40-phantom cap on phantoms within 60
     * blocks and by what remains of a freshly drawn target.
     */
    private static void spawnWave(ServerLevel level, Player player, PlayerData data, Difficulty difficulty) {
        int targetCount = getPhantomCount(difficulty);
        targetCount = Math.min(targetCount, Config.MAX_PHANTOM_PER_PLAYER);

        List<Phantom> existing = getNearbyPhantoms(level, player, 60);
        int currentCount = existing.size();

        if (currentCount >= Config.MAX_PHANTOM_PER_PLAYER) return;

        // E.g. 38 nearby, a target of 16 and 10 already placed: min(3, min(2, 6)) gives 2. A new
        // draw below eventPhantomCount makes remainingTarget negative, which the clamp turns into
        // zero.
        int remainingCapacity = Config.MAX_PHANTOM_PER_PLAYER - currentCount;
        int remainingTarget = targetCount - data.eventPhantomCount;
        int toSpawn = Math.min(Config.SPAWNS_PER_WAVE,
                Math.min(remainingCapacity, remainingTarget));
        toSpawn = Math.max(0, toSpawn);

        if (toSpawn <= 0) return;

        int spawned = 0;
        // Counters rise only on successful spawns, so failed positions leave the wave short.
        for (int i = 0; i < toSpawn; i++) {
            if (spawnSinglePhantom(level, player, data)) {
                spawned++;
                data.eventPhantomCount++;
                data.totalPhantomSpawned++;
            }
        }

        if (spawned > 0 && !data.hasWarned) {
            sendMessage(player, "phantom_spawn");
            data.hasWarned = true;
        }
    }

    /**
     * Resets the per-event fields, warns with a sound, and places the first wave at once instead
     * of waiting for the interval check in onPlayerTick. totalPhantomSpawned keeps accumulating.
     */
    private static void startFrenzy(Player player, PlayerData data, Difficulty difficulty) {
        data.eventActive = true;
        // The start uses the level's game time, so timeouts are measured in game ticks.
        data.eventStartTick = player.m_9236_().m_46467_();
        data.eventPhantomCount = 0;
        data.waveCount = 0;
        data.hasWarned = false;
        data.hasEnded = false;
        data.totalPhantomKilled = 0;
        data.spawnedPhantoms.clear();

        sendMessage(player, "frenzy_warning");
        player.m_9236_().m_5594_(null, player.m_20183_(),
                SoundEvents.f_12231_, SoundSource.HOSTILE, 1.0f, 0.5f);

        // Spawning needs a ServerLevel; on any other level only the messages and sound happen.
        if (player.m_9236_() instanceof ServerLevel serverLevel) {
            spawnWave(serverLevel, player, data, difficulty);
        }

        sendMessage(player, "frenzy_start");
        // The logged target is a separate draw and may differ from the one the waves use.
        System.out.println("[幻翼狂潮] " + player.m_7755_().getString() + " 触发了幻翼狂潮！目标数量: " + getPhantomCount(difficulty));
    }

    /**
     * A kill end only notifies, while a timeout or daybreak end also removes the tracked phantoms.
     * eventActive becomes false but NIGHT_CHECKED stays true, so no new roll happens before the
     * next night.
     */
    private static void endFrenzy(Player player, PlayerData data, boolean allKilled) {
        if (data.hasEnded) return;
        data.eventActive = false;
        data.hasEnded = true;

        if (allKilled) {
            sendMessage(player, "frenzy_end");
            player.m_9236_().m_5594_(null, player.m_20183_(),
                    SoundEvents.f_11738_, SoundSource.PLAYERS, 0.5f, 0.8f);
            System.out.println("[幻翼狂潮] " + player.m_7755_().getString() + " 的幻翼狂潮已平息（全部消灭）");
        } else {
            sendMessage(player, "frenzy_timeout");
            if (player.m_9236_() instanceof ServerLevel serverLevel) {
                removeAllPhantoms(serverLevel, data);
            }
            player.m_9236_().m_5594_(null, player.m_20183_(),
                    SoundEvents.f_12229_, SoundSource.HOSTILE, 0.8f, 0.5f);
            System.out.println("[幻翼狂潮] " + player.m_7755_().getString() + " 的幻翼狂潮超时结束，已删除所有幻翼");
        }
    }

    /**
     * Emits 20 particles scattered up to one block either way horizontally and 0.5 to 2.5 blocks
     * above the block origin. Each gets random values named red (0.2 to 0.5), green (0 to 0.1) and
     * blue (0.2 to 0.5), passed through the call's trailing arguments.
     */
    private static void spawnSpawnParticles(ServerLevel level, BlockPos pos) {
        for (int i = 0; i < 20; i++) {
            double x = pos.m_123341_() + 0.5 + (RANDOM.nextDouble() - 0.5) * 2;
            double y = pos.m_123342_() + 0.5 + RANDOM.nextDouble() * 2;
            double z = pos.m_123343_() + 0.5 + (RANDOM.nextDouble() - 0.5) * 2;

            float red = 0.2f + RANDOM.nextFloat() * 0.3f;
            float green = 0.0f + RANDOM.nextFloat() * 0.1f;
            float blue = 0.2f + RANDOM.nextFloat() * 0.3f;

            level.m_8767_(ParticleTypes.f_123811_, x, y, z, 1, red, green, blue, (double) 0.8f);
        }
    }

    // ==================== 事件监听 ====================

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Only the END phase is processed, so the logic runs once per player tick.
        if (event.phase != TickEvent.Phase.END) return;

        Player player = event.player;
        // Skipped when the player's level reports m_5776_ true; only the remaining ticks change
        // state.
        if (player == null || player.m_9236_().m_5776_()) return;

        Level level = player.m_9236_();
        Difficulty difficulty = level.m_46791_();
        java.util.UUID playerId = player.m_20148_();

        // Switching to peaceful discards the player's state outright, without ending a running
        // event or removing its phantoms.
        if (difficulty == Difficulty.PEACEFUL) {
            PLAYER_DATA.remove(playerId);
            NIGHT_CHECKED.remove(playerId);
            return;
        }

        PlayerData data = PLAYER_DATA.computeIfAbsent(playerId, k -> new PlayerData());

        // E.g. a value of 37000 gives 13000, which counts as night; from 23000 through 12999 of
        // the next cycle counts as day.
        long dayTime = level.m_46468_() % 24000;
        boolean isNight = dayTime >= Config.NIGHT_START && dayTime < Config.DAY_START;

        // Every daytime tick re-arms the nightly roll and closes a running event as a timeout,
        // which removes its phantoms.
        if (!isNight) {
            NIGHT_CHECKED.put(playerId, false);
            if (data.eventActive) endFrenzy(player, data, false);
            return;
        }

        // While active, the checks run in order: timeout, completion, then interval spawning. Each
        // ending path returns, so nothing else runs that tick.
        if (data.eventActive) {
            // After more than 1500 game ticks (75 s) the event times out.
            if (level.m_46467_() - data.eventStartTick > Config.MAX_EVENT_DURATION) {
                endFrenzy(player, data, false);
                return;
            }

            if (player.m_9236_() instanceof ServerLevel serverLevel) {
                List<Phantom> phantoms = getNearbyPhantoms(serverLevel, player, 80);
                // Completion needs no phantom within 80 blocks and at least 80% of a fresh draw
                // placed; a draw of 16 needs 12.8, so 13 placed. Killing the first wave alone does
                // not finish the event while too few have been placed.
                if (phantoms.isEmpty() && data.eventPhantomCount >= getPhantomCount(difficulty) * 0.8) {
                    endFrenzy(player, data, true);
                    return;
                }

                // Interval waves fire when the player's f_19797_ value is a multiple of
                // SPAWN_INTERVAL, giving at most 3 phantoms per 10 steps of that value.
                if (data.eventPhantomCount < getPhantomCount(difficulty)) {
                    if (player.f_19797_ % Config.SPAWN_INTERVAL == 0) {
                        data.waveCount++;
                        spawnWave(serverLevel, player, data, difficulty);
                    }
                }
            }
            // An active event never reaches the trigger roll below.
            return;
        }

        // 每个夜晚只判定一次是否触发
        if (NIGHT_CHECKED.getOrDefault(playerId, false)) return;
        // Marked before rolling, so a failed roll also uses up this night.
        NIGHT_CHECKED.put(playerId, true);

        double chance = getTriggerChance(difficulty);
        // E.g. on normal, a draw below 0.15 starts the event.
        if (RANDOM.nextDouble() < chance) {
            startFrenzy(player, data, difficulty);
        } else {
            System.out.println("[幻翼狂潮] " + player.m_7755_().getString() + " 未触发。概率: " + (int)(chance * 100) + "%");
        }
    }

    /**
     * Counts a kill only when the dying phantom's m_5448_ is a player whose event is active; a
     * phantom aimed at no player goes uncounted even if the event placed it.
     */
    @SubscribeEvent
    public static void onPhantomDeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof Phantom phantom)) return;

        if (phantom.m_5448_() instanceof Player player) {
            PlayerData data = PLAYER_DATA.get(player.m_20148_());
            if (data != null && data.eventActive) {
                data.totalPhantomKilled++;
                data.spawnedPhantoms.remove(phantom.m_20148_());
            }
        }
    }

    /**
     * On logout, an active event's tracked phantoms are removed from the player's level before the
     * state and night flag are dropped, so a returning player starts fresh with a new roll.
     */
    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() == null) return;
        java.util.UUID id = event.getEntity().m_20148_();
        PlayerData data = PLAYER_DATA.get(id);
        if (data != null && data.eventActive) {
            if (event.getEntity().m_9236_() instanceof ServerLevel serverLevel) {
                removeAllPhantoms(serverLevel, data);
            }
        }
        PLAYER_DATA.remove(id);
        NIGHT_CHECKED.remove(id);
    }

    // ==================== 公共API ====================

    public static boolean isEventActive(Player player) {
        // Each read-only query returns false or 0 for a null player or a player without an entry.
        if (player == null) return false;
        PlayerData data = PLAYER_DATA.get(player.m_20148_());
        return data != null && data.eventActive;
    }

    public static int getTotalPhantomSpawned(Player player) {
        if (player == null) return 0;
        PlayerData data = PLAYER_DATA.get(player.m_20148_());
        return data != null ? data.totalPhantomSpawned : 0;
    }

    public static int getPhantomKilled(Player player) {
        if (player == null) return 0;
        PlayerData data = PLAYER_DATA.get(player.m_20148_());
        return data != null ? data.totalPhantomKilled : 0;
    }

    /**
     * Counts any phantom within 50 blocks, event or not, and only on a ServerLevel.
     */
    public static int getCurrentPhantomCount(Player player) {
        if (player == null) return 0;
        if (player.m_9236_() instanceof ServerLevel serverLevel) {
            return getNearbyPhantoms(serverLevel, player, 50).size();
        }
        return 0;
    }

    /**
     * Starts an event at once, whatever the time or chance, and marks the night as checked so no
     * natural roll follows. By day the next tick ends it as a timeout; on peaceful the next tick
     * discards the state.
     */
    public static void forceTrigger(Player player) {
        if (player == null || player.m_9236_().m_5776_()) return;
        Difficulty difficulty = player.m_9236_().m_46791_();
        java.util.UUID playerId = player.m_20148_();
        PlayerData data = PLAYER_DATA.computeIfAbsent(playerId, k -> new PlayerData());
        NIGHT_CHECKED.put(playerId, true);
        if (!data.eventActive) startFrenzy(player, data, difficulty);
    }

    /**
     * Builds seven lines from the status_* templates. The timeout label shows only when an active
     * event is past its duration but no tick has ended it yet.
     */
    public static String getPlayerStatus(Player player) {
        if (player == null) return "无数据";
        PlayerData data = PLAYER_DATA.get(player.m_20148_());
        if (data == null) return "§7" + getMessage("status_no_event");

        Difficulty difficulty = player.m_9236_().m_46791_();
        // Scaled to a percent for the %.0f placeholder; e.g. 0.15 gives 15.
        double chance = getTriggerChance(difficulty) * 100;

        String status;
        if (data.eventActive) {
            if (player.m_9236_().m_46467_() - data.eventStartTick > Config.MAX_EVENT_DURATION) {
                status = getMessage("status_timeout");
            } else {
                status = getMessage("status_active");
            }
        } else {
            status = getMessage("status_inactive");
        }

        return String.format(
                "%s\n%s\n%s\n%s\n%s\n%s\n%s",
                getMessage("status_title"),
                getMessage("status_level", getDifficultyName(difficulty)),
                getMessage("status_chance", chance),
                getMessage("status_phantoms", data.eventPhantomCount),
                getMessage("status_killed", data.totalPhantomKilled),
                getMessage("status_total", data.totalPhantomSpawned),
                getMessage("status_status", status)
        );
    }

    // ==================== 初始化 ====================

    @Mod.EventBusSubscriber
    private static class ForgeBusEvents {
        @SubscribeEvent
        public static void serverLoad(ServerStartingEvent event) {
        }

        @OnlyIn(Dist.CLIENT)
        @SubscribeEvent
        public static void clientLoad(FMLClientSetupEvent event) {
        }
    }

    @SubscribeEvent
    public static void init(FMLCommonSetupEvent event) {
        new PhantomFrenzy();
        System.out.println("[元素爱之歌] 幻翼狂潮系统 v3.1 加载成功！");
        System.out.println("[元素爱之歌] 触发条件: 完全入夜后(13000tick)触发");
        // Divides by 20, so 1500 prints as 75.
        System.out.println("[元素爱之歌] 超时时间: " + Config.MAX_EVENT_DURATION + " tick (" + (Config.MAX_EVENT_DURATION / 20) + "秒)");
        System.out.println("[元素爱之歌] 触发概率: 简单10%, 普通25%, 困难45%");
    }
}
