/*
 * Runs a night-time invasion in the level equal to Level.f_46428_. Once per night a player tick
 * rolls a chance scaled by difficulty and player count; on success it picks a DimensionType,
 * announces it and builds up to three framed portals around that player. While the invasion is
 * active, onMobSpawn cancels some eligible spawns, puts a dimension mob with optional gear in
 * their place and records each UUID, until a per-dimension cap is reached. When onWorldTick finds
 * m_46461_() true, endInvasion removes recorded mobs, every other entity isInvasionMob accepts,
 * and the portal blocks around recorded bases, then resets the state. All of this shares one
 * static map of InvasionData; the command helpers read or force the same entry, and server start
 * or level unload discards it.
 */
package net.mcreator.elementallovesong.invasion;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.stream.Collectors;

import net.mcreator.elementallovesong.config.DimensionIntegrationConfig;
import net.mcreator.elementallovesong.integration.DimensionIntegrationManager;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.locale.Language;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.NetherPortalBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.MobSpawnEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 维度入侵事件处理器
 * 核心机制：
 * 1. 夜晚时有概率触发维度入侵事件
 * 2. 入侵时在玩家附近生成维度传送门
 * 3. 入侵期间按概率将夜间生成的原版怪物替换为入侵怪物
 * 4. 天亮或世界卸载时清除入侵怪物和传送门
 */
@Mod.EventBusSubscriber(modid = "elementallovesong")
public class DimensionalInvasionEvent {

    // ========== 配置常量 ==========
    private static final class Config {
        // 基础概率（每夜）- 默认5%
        static final double BASE_INVASION_CHANCE = 0.05;
        /**
         * Both tryTriggerInvasion and the status text apply this bound with Math.min to
         * BASE_INVASION_CHANCE times getDifficultyFactor.
         */
        static final double MAX_INVASION_CHANCE = 0.25; // 最高25%
        // 每个玩家的生成尝试次数
        static final int SPAWN_ATTEMPTS_PER_PLAYER = 8;
        // 每波最大怪物数
        static final int DEFAULT_MAX_MOBS = 15; // 默认值，部分维度由配置覆盖
        // 怪物生成半径（玩家周围）- 20-48格
        static final int SPAWN_RADIUS_MIN = 20;
        static final int SPAWN_RADIUS_MAX = 48;
        // 检查间隔（tick）
        static final int CHECK_INTERVAL = 20;

        // 传送门生成
        static final int PORTAL_SPAWN_CHANCE = 80; // 生成时80%概率成功
        /**
         * findPortalPosition draws one radius per search from this inclusive range via nextInt(MAX
         * - MIN + 1) = nextInt(21), giving 15 to 35.
         */
        static final int PORTAL_MIN_RADIUS = 15;   // 传送门最小生成半径
        static final int PORTAL_MAX_RADIUS = 35;   // 传送门最大生成半径
        /**
         * spawnPortals attempts 1 + nextInt(3) portals, so 1, 2 or 3. The fallback runs only when
         * none of them succeed, so at most three positions are ever recorded.
         */
        static final int PORTAL_MAX_COUNT = 3;     // 每次入侵最大传送门数量
    }

    // ========== 消息模板 ==========
    private static final Map<String, Map<String, String>> MESSAGES = new HashMap<>();
    static {
        // 简体中文
        Map<String, String> zh = new HashMap<>();
        zh.put("invasion_start", "§c🔥 下界入侵！§e恶魂、烈焰人、岩浆怪等生物从下界涌出！");
        zh.put("invasion_end", "§a☀️ 黎明已至！下界生物被驱散！");
        zh.put("invasion_warning", "§6⚠ 夜幕降临，空气中弥漫着硫磺的味道...");
        // endInvasion fills this with String.valueOf(clearedCount) after every invasion, whatever
        // the dimension, as it does portal_break below.
        zh.put("invasion_clear", "§7%s只下界生物已被清除");
        zh.put("invasion_count", "§7入侵持续中...已生成 %s 只生物");
        // The %s receives a coordinate string built in spawnPortals: a colour prefix followed by
        // "x, y, z".
        zh.put("portal_spawn", "§5🌀 下界传送门在 %s 附近出现！");
        zh.put("portal_break", "§5🌀 传送门已关闭！");

        // 维度入侵消息 - 暮色森林
        zh.put("twilight_invasion_start", "§5🌲 暮色入侵！§e暮色森林的生物涌入了主世界！");
        zh.put("twilight_invasion_end", "§a☀️ 黎明已至！暮色生物被驱散！");
        zh.put("twilight_invasion_warning", "§6⚠ 森林中传来诡异的低语...树木开始晃动！");
        zh.put("twilight_portal_spawn", "§5🌀 暮色传送门在 %s 附近出现！");

        // 维度入侵消息 - 天界
        zh.put("aether_invasion_start", "§b☁️ 天界入侵！§e天界生物从云端降临！");
        zh.put("aether_invasion_end", "§a☀️ 黎明已至！天界生物回归云端！");
        zh.put("aether_invasion_warning", "§6⚠ 天空中出现金色漩涡...云层在发光！");
        zh.put("aether_portal_spawn", "§b🌀 天界传送门在 %s 附近出现！");

        // 维度入侵消息 - 深暗之域
        zh.put("undergarden_invasion_start", "§2🍄 深暗入侵！§e深暗之园的生物破土而出！");
        zh.put("undergarden_invasion_end", "§a☀️ 黎明已至！深暗生物退回地下！");
        zh.put("undergarden_invasion_warning", "§6⚠ 地面在震颤...空气中飘散着孢子的气息！");
        zh.put("undergarden_portal_spawn", "§2🌀 深暗传送门在 %s 附近出现！");

        // 维度入侵消息 - 多维度混合
        zh.put("rift_invasion_start", "§d🌀 维度裂隙开启！§e三个世界的生物同时降临！");
        zh.put("rift_invasion_end", "§a☀️ 黎明已至！维度裂隙关闭！");
        zh.put("rift_invasion_warning", "§6⚠ 空间在撕裂...三个维度的能量交汇！");
        zh.put("rift_portal_spawn", "§d🌀 维度裂隙传送门在 %s 附近出现！");

        // 命令相关
        zh.put("status_title", "§8§l═══ §c🔥§8§l 维度入侵 §c🔥§8§l ═══");
        zh.put("status_enabled", "§7入侵系统: §a已启用");
        // This template is formatted with a double (chance * 100), so a chance of 0.08 becomes 8.0
        // and prints as "8%". The %% is the literal percent sign; an int argument would fail %.0f
        // and make getMessage return the raw template.
        zh.put("status_chance", "§7今晚入侵概率: §e%.0f%%");
        zh.put("status_active", "§7入侵状态: §c进行中");
        zh.put("status_inactive", "§7入侵状态: §a未触发");
        zh.put("status_portal", "§7传送门: §e%s 个");
        zh.put("status_dimension", "§7入侵维度: §e%s");
        // Registered under zh_cn, one of the three codes getLanguage can return; the other tables
        // sit under en_us and zh_ancient.
        MESSAGES.put("zh_cn", zh);

        // English
        Map<String, String> en = new HashMap<>();
        en.put("invasion_start", "§c🔥 Nether Invasion! §eGhasts, Blazes, Magma Cubes and more are pouring out!");
        en.put("invasion_end", "§a☀️ Dawn has arrived! Nether creatures have been banished!");
        en.put("invasion_warning", "§6⚠ Night falls, the air smells of sulfur...");
        en.put("invasion_clear", "§7%s Nether creatures have been cleared");
        en.put("invasion_count", "§7Invasion ongoing... %s creatures spawned");
        en.put("portal_spawn", "§5🌀 A Nether portal has appeared near %s!");
        en.put("portal_break", "§5🌀 The portal has been sealed!");

        // Dimension Invasion Messages - Twilight Forest
        en.put("twilight_invasion_start", "§5🌲 Twilight Invasion! §eTwilight Forest creatures are pouring out!");
        en.put("twilight_invasion_end", "§a☀️ Dawn has arrived! Twilight creatures have been banished!");
        en.put("twilight_invasion_warning", "§6⚠ Strange whispers come from the forest... trees are shaking!");
        en.put("twilight_portal_spawn", "§5🌀 A Twilight portal has appeared near %s!");

        // Dimension Invasion Messages - Aether
        en.put("aether_invasion_start", "§b☁️ Aether Invasion! §eAether creatures descend from the clouds!");
        en.put("aether_invasion_end", "§a☀️ Dawn has arrived! Aether creatures return to the clouds!");
        en.put("aether_invasion_warning", "§6⚠ Golden swirls appear in the sky... the clouds are glowing!");
        en.put("aether_portal_spawn", "§b🌀 An Aether portal has appeared near %s!");

        // Dimension Invasion Messages - Undergarden
        en.put("undergarden_invasion_start", "§2🍄 Undergarden Invasion! §eUndergarden creatures emerge from below!");
        en.put("undergarden_invasion_end", "§a☀️ Dawn has arrived! Undergarden creatures retreat!");
        en.put("undergarden_invasion_warning", "§6⚠ The ground trembles... spores fill the air!");
        en.put("undergarden_portal_spawn", "§2🌀 An Undergarden portal has appeared near %s!");

        // Dimension Invasion Messages - Multi-Dimension Rift
        en.put("rift_invasion_start", "§d🌀 Dimensional Rift! §eCreatures from three worlds descend!");
        en.put("rift_invasion_end", "§a☀️ Dawn has arrived! The dimensional rift closes!");
        en.put("rift_invasion_warning", "§6⚠ Space is tearing... energy from three dimensions converges!");
        en.put("rift_portal_spawn", "§d🌀 A Dimensional Rift portal has appeared near %s!");

        // Command Related
        en.put("status_title", "§8§l═══ §c🔥§8§l Dimensional Invasion §c🔥§8§l ═══");
        en.put("status_enabled", "§7Invasion System: §aEnabled");
        en.put("status_chance", "§7Tonight's Invasion Chance: §e%.0f%%");
        en.put("status_active", "§7Invasion Status: §cActive");
        en.put("status_inactive", "§7Invasion Status: §aInactive");
        en.put("status_portal", "§7Portals: §e%s");
        en.put("status_dimension", "§7Invading Dimension: §e%s");
        MESSAGES.put("en_us", en);

        // 古文
        Map<String, String> ancient = new HashMap<>();
        ancient.put("invasion_start", "§c🔥 下界侵！§e恶魂、烈焰、岩浆兽等涌出！");
        ancient.put("invasion_end", "§a☀️ 天明！下界妖除！");
        ancient.put("invasion_warning", "§6⚠ 夜降，硫磺之气弥漫...");
        ancient.put("invasion_clear", "§7%s只下界妖已除");
        ancient.put("invasion_count", "§7侵续...已生 %s 妖");
        ancient.put("portal_spawn", "§5🌀 下界门现于 %s 附近！");
        ancient.put("portal_break", "§5🌀 门已闭！");

        // 维度入侵消息 - 暮色
        ancient.put("twilight_invasion_start", "§5🌲 暮林侵！§e暮林妖涌出！");
        ancient.put("twilight_invasion_end", "§a☀️ 天明！暮林妖除！");
        ancient.put("twilight_invasion_warning", "§6⚠ 林中低语...木摇！");
        ancient.put("twilight_portal_spawn", "§5🌀 暮门现于 %s 附近！");

        // 维度入侵消息 - 天界
        ancient.put("aether_invasion_start", "§b☁️ 天界侵！§e天界妖降！");
        ancient.put("aether_invasion_end", "§a☀️ 天明！天界妖归！");
        ancient.put("aether_invasion_warning", "§6⚠ 金旋现于天...云光！");
        ancient.put("aether_portal_spawn", "§b🌀 天门现于 %s 附近！");

        // 维度入侵消息 - 深暗
        ancient.put("undergarden_invasion_start", "§2🍄 深园侵！§e深园妖出！");
        ancient.put("undergarden_invasion_end", "§a☀️ 天明！深园妖退！");
        ancient.put("undergarden_invasion_warning", "§6⚠ 地震...孢弥！");
        ancient.put("undergarden_portal_spawn", "§2🌀 深门现于 %s 附近！");

        // 维度入侵消息 - 多维度混合
        ancient.put("rift_invasion_start", "§d🌀 裂隙开！§e三界妖同降！");
        ancient.put("rift_invasion_end", "§a☀️ 天明！裂隙闭！");
        ancient.put("rift_invasion_warning", "§6⚠ 空裂...三界能汇！");
        ancient.put("rift_portal_spawn", "§d🌀 裂隙门现于 %s 附近！");

        // 命令相关
        ancient.put("status_title", "§8§l═══ §c🔥§8§l 维度侵 §c🔥§8§l ═══");
        ancient.put("status_enabled", "§7侵统: §a已启");
        ancient.put("status_chance", "§7今夜侵率: §e%.0f%%");
        ancient.put("status_active", "§7侵态: §c行中");
        ancient.put("status_inactive", "§7侵态: §a未发");
        ancient.put("status_portal", "§7门: §e%s 个");
        ancient.put("status_dimension", "§7侵维: §e%s");
        MESSAGES.put("zh_ancient", ancient);
    }

    /**
     * 获取当前语言
     */
    private static String getLanguage() {
        try {
            // Any exception from this lookup is caught below and yields en_us. The result is
            // reduced to one of the three MESSAGES codes: zh_ancient prefixes first, then any
            // other zh code (zh_tw, for example, lands on the zh_cn table), and everything else on
            // en_us.
            String lang = Language.m_128107_().m_118919_("language.code", "en_us");
            // 检查古文语言代码
            if (lang.equals("zh_ancient") || lang.startsWith("zh_ancient")) {
                return "zh_ancient";
            }
            // 检查简体中文
            if (lang.startsWith("zh")) {
                return "zh_cn";
            }
            return "en_us";
        } catch (Exception e) {
            return "en_us";
        }
    }

    /**
     * 获取本地化消息
     */
    private static String getMessage(String key, Object... args) {
        String lang = getLanguage();
        // The en_us table is used only when the returned code has no table of its own.
        Map<String, String> msgs = MESSAGES.getOrDefault(lang, MESSAGES.get("en_us"));
        // A key missing from the chosen table becomes its own template; a key without placeholders
        // formats to itself.
        String template = msgs.getOrDefault(key, key);
        try {
            // Format errors, such as a %.0f template receiving a String, are caught, and the
            // unformatted template is returned instead of throwing.
            return String.format(template, args);
        } catch (Exception e) {
            return template;
        }
    }

    /**
     * 发送消息到所有玩家
     */
    private static void sendMessageToAllPlayers(Level level, String key, Object... args) {
        // Returns before formatting when the level is null or m_5776_() is true, so callers may
        // pass any level. The text is formatted once, and each player in m_6907_() receives the
        // same string.
        if (level == null || level.m_5776_()) return;
        String message = getMessage(key, args);
        for (Player player : level.m_6907_()) {
            player.m_5661_(net.minecraft.network.chat.Component.m_237113_(message), false);
        }
    }

    /**
     * 发送消息到附近玩家
     */
    private static void sendMessageToNearbyPlayers(Level level, BlockPos pos, int radius, String key, Object... args) {
        if (level == null || level.m_5776_()) return;
        String message = getMessage(key, args);
        for (Player player : level.m_6907_()) {
            // Compared against the square of radius, so the 50 that spawnPortals passes becomes
            // 2500. The comparison is strict, so a value of exactly 2500 is excluded.
            if (player.m_20275_(pos.m_123341_(), pos.m_123342_(), pos.m_123343_()) < radius * radius) {
                player.m_5661_(net.minecraft.network.chat.Component.m_237113_(message), false);
            }
        }
    }

    /**
     * 发送消息到所有玩家的动作条
     */
    private static void sendActionBarToAllPlayers(Level level, String key, Object... args) {
        // Identical to sendMessageToAllPlayers except that m_5661_ receives true instead of false.
        if (level == null || level.m_5776_()) return;
        String message = getMessage(key, args);
        for (Player player : level.m_6907_()) {
            player.m_5661_(net.minecraft.network.chat.Component.m_237113_(message), true);
        }
    }

    // ========== 入侵追踪数据 ==========
    private static class InvasionData {
        /**
         * isActive gates mob replacement, the nightly roll and the end check. Only
         * tryTriggerInvasion and forceInvasion set it. It is cleared through reset() in
         * endInvasion, or discarded with the whole entry in onWorldUnload.
         */
        boolean isActive = false;
        /**
         * Set after the first roll of a night, so each night gets one roll however many players
         * tick in the checking tick. Any daytime check clears it, and so does reset().
         */
        boolean hasTriggeredTonight = false; // 今晚是否已检定过
        /**
         * Counts successful replacements, not living mobs; onMobSpawn compares it with maxMobs to
         * stop replacing once the cap is hit.
         */
        int spawnedCount = 0;                // 本次生成的怪物数
        /**
         * Overwritten whenever an invasion starts, from the dimension's config value or 15 for the
         * other dimensions.
         */
        int maxMobs = Config.DEFAULT_MAX_MOBS;
        DimensionIntegrationManager.DimensionType dimensionType = DimensionIntegrationManager.DimensionType.NETHER;
        /**
         * Holds the UUIDs of replacement mobs so endInvasion can remove them. Entries stay when a
         * mob dies; endInvasion's null and m_6084_() checks skip those.
         */
        List<UUID> spawnedMobs = new ArrayList<>(); // 记录生成的怪物
        /**
         * Base positions of successfully built portals. cleanupPortals scans around them, and
         * getPortalCount and the status text report their number.
         */
        List<BlockPos> portalPositions = new ArrayList<>(); // 传送门位置列表

        /**
         * Leaves maxMobs and dimensionType unchanged. Both are overwritten before isActive is next
         * set, and every reader of them checks isActive first.
         */
        void reset() {
            isActive = false;
            hasTriggeredTonight = false;
            spawnedCount = 0;
            spawnedMobs.clear();
            portalPositions.clear();
        }
    }

    // 世界 -> 入侵数据
    private static final Map<Integer, InvasionData> INVASION_DATA = new HashMap<>();

    /**
     * 获取或创建世界的入侵数据
     */
    private static InvasionData getOrCreateInvasionData(Level level) {
        // The key is the hashCode of the dimension id's toString; onWorldUnload derives it the
        // same way and must stay in step. Because of computeIfAbsent, even the read-only command
        // getters create an entry for any level they are given.
        int worldId = level.m_46472_().m_135782_().toString().hashCode();
        return INVASION_DATA.computeIfAbsent(worldId, k -> new InvasionData());
    }

    // ========== 玩家Tick事件：每秒检查 ==========
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Only the END phase is handled, so each player is considered at most once per tick.
        if (event.phase != TickEvent.Phase.END) return;

        // 检查player是否为null
        if (event.player == null) return;

        Player player = event.player;
        Level level = player.m_9236_();

        // 只在服务端运行，且只在主世界
        if (level.m_5776_() || !level.m_46472_().equals(Level.f_46428_)) return;

        // 每20tick执行一次
        if (level.m_46467_() % Config.CHECK_INTERVAL != 0) return;

        // At this point the level has passed the m_5776_() and Level.f_46428_ checks, and its
        // m_46467_() value is a multiple of 20 (24000 passes, 24001 does not). Every player
        // ticking in that same tick gets here, which is why hasTriggeredTonight is needed.
        InvasionData data = getOrCreateInvasionData(level);

        // 已经在入侵中，不需要再检查
        if (data.isActive) return;

        // 检查是否是夜晚
        boolean isNight = level.m_46462_();

        // 白天时重置当晚检定标记，使下一个夜晚可以再次检定
        if (!isNight) {
            // Any non-night check clears the flag so the next night gets a fresh roll. While an
            // invasion is active the early return above skips this line, and reset() clears the
            // flag instead.
            data.hasTriggeredTonight = false;
        }

        // 夜晚且今晚还未检定过
        if (isNight && !data.hasTriggeredTonight) {
            // 检定入侵
            tryTriggerInvasion(level, player);
            // Set whether or not the roll succeeded, so later players in the same tick and later
            // checks that night do not roll again. A failed roll means no natural invasion that
            // night.
            data.hasTriggeredTonight = true;
        }
    }

    // ========== 世界Tick事件：天亮时结束入侵 ==========
    @SubscribeEvent
    public static void onWorldTick(TickEvent.LevelTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;

        // 检查level是否为null或者是远程世界
        if (event.level == null || event.level.m_5776_()) return;

        Level level = event.level;
        if (!level.m_46472_().equals(Level.f_46428_)) return;

        InvasionData data = getOrCreateInvasionData(level);

        // 未激活入侵，直接返回
        if (!data.isActive) return;

        // 检查是否天亮
        boolean isDay = level.m_46461_();
        // Checked on every END tick, not every CHECK_INTERVAL ticks, so the first tick where
        // m_46461_() is true ends the invasion.
        if (isDay) {
            // 天亮，结束入侵
            endInvasion(level);
            return;
        }
    }

    /**
     * 尝试触发维度入侵
     */
    private static void tryTriggerInvasion(Level level, Player player) {
        // 计算入侵概率
        double difficultyFactor = getDifficultyFactor(level);
        // Example: NORMAL with three players gives a factor of 1.0 × 1.6 = 1.6 and a chance of
        // 0.05 × 1.6 = 0.08. PEACEFUL gives a factor of 0, so the chance is 0.
        double chance = Config.BASE_INVASION_CHANCE * difficultyFactor;
        chance = Math.min(chance, Config.MAX_INVASION_CHANCE);

        Random random = new Random();
        // nextDouble() lies in [0, 1), so a chance of 0.08 passes about 8% of the time, and a
        // chance of 0 makes this return on every call.
        if (random.nextDouble() >= chance) return;

        // 触发维度入侵！随机选择一个维度
        DimensionIntegrationManager.DimensionType dimType = DimensionIntegrationManager.selectInvasionDimension(random);

        // Every per-invasion field is reinitialised before the messages and spawnPortals below,
        // because spawnPortals appends to portalPositions.
        InvasionData data = getOrCreateInvasionData(level);
        data.isActive = true;
        data.spawnedCount = 0;
        data.dimensionType = dimType;
        data.spawnedMobs.clear();
        data.portalPositions.clear();

        // 根据维度设置最大怪物数
        data.maxMobs = switch (dimType) {
            case TWILIGHT -> DimensionIntegrationConfig.TWILIGHT_MAX_MOBS.get();
            case AETHER -> DimensionIntegrationConfig.AETHER_MAX_MOBS.get();
            case UNDERGARDEN -> DimensionIntegrationConfig.UNDERGARDEN_MAX_MOBS.get();
            default -> Config.DEFAULT_MAX_MOBS;
        };

        // 发送维度入侵开始消息
        sendMessageToAllPlayers(level, DimensionIntegrationManager.getInvasionStartKey(dimType));
        sendMessageToAllPlayers(level, DimensionIntegrationManager.getInvasionWarningKey(dimType));

        // 生成传送门
        spawnPortals(level, player, dimType);
    }

    /**
     * 生成维度传送门
     */
    private static void spawnPortals(Level level, Player centerPlayer, DimensionIntegrationManager.DimensionType dimType) {
        Random random = new Random();
        InvasionData data = getOrCreateInvasionData(level);

        // 随机判定是否生成传送门
        int portalChance = Config.PORTAL_SPAWN_CHANCE;
        // nextInt(100) yields 0 to 99, and values below 80 pass, so 80 of the 100 outcomes place
        // portals. A failed roll skips both normal placement and the fallback.
        int roll = random.nextInt(100);

        System.out.println("[维度入侵] 传送门生成概率: " + portalChance + "%");

        if (roll >= portalChance) {
            System.out.println("[维度入侵] 随机判定失败，不生成传送门");
            return; // 没中概率，不生成
        }

        BlockPos center = centerPlayer.m_20183_();
        // nextInt(PORTAL_MAX_COUNT) gives 0 to 2, so 1 to 3 searches run, each from the same
        // centre.
        int portalCount = 1 + random.nextInt(Config.PORTAL_MAX_COUNT);
        int generated = 0;

        System.out.println("[维度入侵] 尝试生成 " + portalCount + " 个传送门");

        for (int i = 0; i < portalCount; i++) {
            // The shared Random is passed in. A null result means all 40 candidate spots failed,
            // and this portal is skipped.
            BlockPos portalPos = findPortalPosition(level, center, random);
            if (portalPos == null) {
                System.out.println("[维度入侵] 第 " + (i+1) + " 个传送门位置查找失败");
                continue;
            }

            System.out.println("[维度入侵] 找到传送门位置: " + portalPos);

            // 根据维度生成对应的传送门
            boolean success = buildDimensionalPortal(level, portalPos, dimType, random);

            if (success) {
                data.portalPositions.add(portalPos);
                generated++;

                // 通知附近玩家
                sendMessageToNearbyPlayers(level, portalPos, 50, DimensionIntegrationManager.getPortalSpawnKey(dimType),
                    "§e" + portalPos.m_123341_() + ", " + portalPos.m_123342_() + ", " + portalPos.m_123343_());

                System.out.println("[维度入侵] 成功生成传送门 #" + generated + " 于 " + portalPos);
            } else {
                System.out.println("[维度入侵] 传送门构建失败");
            }
        }

        // The fallback uses the looser search and the simpler builder. If it finds nothing as
        // well, the invasion continues with no portals.
        if (generated == 0) {
            System.out.println("[维度入侵] 未能生成任何传送门，尝试强制生成一个");
            // 至少生成一个传送门
            BlockPos forcedPos = findSimplePortalPosition(level, center);
            if (forcedPos != null) {
                boolean success = buildSimplePortal(level, forcedPos, dimType);
                if (success) {
                    data.portalPositions.add(forcedPos);
                    sendMessageToNearbyPlayers(level, forcedPos, 50, DimensionIntegrationManager.getPortalSpawnKey(dimType),
                        "§e" + forcedPos.m_123341_() + ", " + forcedPos.m_123342_() + ", " + forcedPos.m_123343_());
                    System.out.println("[维度入侵] 强制生成传送门成功于 " + forcedPos);
                }
            }
        }
    }

    /**
     * 查找简单的传送门位置（更宽松的条件）
     */
    private static BlockPos findSimplePortalPosition(Level level, BlockPos center) {
        Random random = new Random();
        // The base radius of 20 to 49 is drawn once. Each attempt adds a separate 0 to 14 to dx
        // and to dz. For example, radius 30 at angle 0 with extras 5 and 9 gives dx = 35 and dz =
        // 0, since sin 0 = 0.
        int radius = 20 + random.nextInt(30);

        // Up to 50 angles are tried; null is returned only when every one of them fails.
        for (int attempt = 0; attempt < 50; attempt++) {
            int angle = random.nextInt(360);
            double angleRad = Math.toRadians(angle);

            // The int cast truncates toward zero, so negative offsets move toward the centre:
            // -34.7 becomes -34.
            int dx = (int)(Math.cos(angleRad) * (radius + random.nextInt(15)));
            int dz = (int)(Math.sin(angleRad) * (radius + random.nextInt(15)));

            BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos(
                center.m_123341_() + dx,
                center.m_123342_() + 20, // 从中心上方20格开始
                center.m_123343_() + dz
            );

            // 向下找到地面
            for (int y = 0; y < 40; y++) {
                // Scans 40 heights from centre y + 20 down to centre y - 19, and leaves early once
                // the candidate is below m_141937_() + 5.
                pos.m_142448_(center.m_123342_() + 20 - y);

                if (pos.m_123342_() < level.m_141937_() + 5) break;

                // A candidate is accepted when the block below it passes m_280296_() and both the
                // candidate and the block above it pass m_60795_().
                BlockPos ground = pos.m_7495_();

                // 检查地面是否可行走
                if (level.m_8055_(ground).m_280296_()) {
                    // 检查上方有空间
                    if (level.m_8055_(pos).m_60795_() &&
                        level.m_8055_(pos.m_7494_()).m_60795_()) {
                        // The scan runs top-down, so in a column with several valid spots the
                        // highest one is returned.
                        return pos.m_7949_();
                    }
                }
            }
        }
        return null;
    }

    /**
     * 构建简单的下界传送门
     */
    private static boolean buildSimplePortal(Level level, BlockPos pos, DimensionIntegrationManager.DimensionType dimType) {
        try {
            // These two blocks are used for every dimType, unlike buildDimensionalPortal, which
            // asks DimensionIntegrationManager.
            Block frameBlock = Blocks.f_50080_;
            Block portalBlock = Blocks.f_50142_;

            // 创建一个简单的3x4门框架
            int width = 3;
            int height = 4;

            // 先清空区域
            for (int x = -1; x <= width; x++) {
                for (int y = 0; y <= height + 1; y++) {
                    BlockPos p = pos.m_7918_(x - 1, y, 0);
                    if (!level.m_8055_(p).m_60795_()) {
                        level.m_7731_(p, Blocks.f_50016_.m_49966_(), 3);
                    }
                }
            }

            // 底部和顶部
            for (int x = -1; x <= width; x++) {
                BlockPos bottom = pos.m_7918_(x - 1, 0, 0);
                level.m_7731_(bottom, frameBlock.m_49966_(), 3);
                BlockPos top = pos.m_7918_(x - 1, height + 1, 0);
                level.m_7731_(top, frameBlock.m_49966_(), 3);
            }

            // 两侧
            for (int y = 1; y <= height; y++) {
                BlockPos left = pos.m_7918_(-1, y, 0);
                BlockPos right = pos.m_7918_(width, y, 0);
                level.m_7731_(left, frameBlock.m_49966_(), 3);
                level.m_7731_(right, frameBlock.m_49966_(), 3);
            }

            // 传送门方块
            Direction.Axis axis = Direction.Axis.X;
            for (int x = 0; x < width; x++) {
                for (int y = 1; y <= height; y++) {
                    BlockPos inner = pos.m_7918_(x, y, 0);
                    // Interior blocks get NetherPortalBlock.f_54904_ set to Axis.X, matching a
                    // frame laid out along x.
                    level.m_7731_(inner, portalBlock.m_49966_().m_61124_(NetherPortalBlock.f_54904_, axis), 3);
                }
            }

            return true;
        } catch (Exception e) {
            // Any exception yields false, and spawnPortals then records no position for this
            // attempt.
            return false;
        }
    }

    /**
     * 查找传送门生成位置（玩家周围的地表）
     */
    private static BlockPos findPortalPosition(Level level, BlockPos center, Random random) {
        // 在配置范围内随机选择位置
        int radius = Config.PORTAL_MIN_RADIUS + random.nextInt(Config.PORTAL_MAX_RADIUS - Config.PORTAL_MIN_RADIUS + 1);

        // The radius drawn above stays fixed for all 40 attempts; only the angle changes. For
        // example, radius 20 at angle 90 gives dx 0, because the tiny cosine truncates, and dz 20.
        for (int attempt = 0; attempt < 40; attempt++) {
            int angle = random.nextInt(360);
            double angleRad = Math.toRadians(angle);

            int dx = (int)(Math.cos(angleRad) * radius);
            int dz = (int)(Math.sin(angleRad) * radius);

            // 取该位置的地表高度
            BlockPos groundPos = level.m_5452_(
                Heightmap.Types.MOTION_BLOCKING,
                new BlockPos(center.m_123341_() + dx, 0, center.m_123343_() + dz)
            );

            // The MOTION_BLOCKING heightmap result for the column becomes the base row of the
            // portal.
            BlockPos.MutableBlockPos pos = groundPos.m_122032_();

            // 确保不在太低的位置（至少高于世界最低高度5格）
            if (pos.m_123342_() < level.m_141937_() + 5) continue;
            // Bases within 10 of m_151558_() are rejected here, and bases under m_141937_() + 5
            // are rejected by the line above.
            if (pos.m_123342_() > level.m_151558_() - 10) continue; // 不要太高

            // 检查传送门位置是否有足够空间（5x3x6的空间）
            boolean hasSpace = true;
            // Checks a box 5 wide in x (-1 to 3), 3 deep in z (-1 to 1) and 6 tall (0 to 5), 90
            // positions in all. Any block failing m_60795_() must be one of the six listed types,
            // or the spot is rejected.
            for (int x = -1; x <= 3; x++) {
                for (int z = -1; z <= 1; z++) {
                    for (int y = 0; y <= 5; y++) {
                        BlockPos checkPos = pos.m_7918_(x, y, z);
                        BlockState state = level.m_8055_(checkPos);

                        // 检查是否能替换（空气或草或杂草等）
                        if (!state.m_60795_()) {
                            if (!state.m_60713_(net.minecraft.world.level.block.Blocks.f_50034_) &&
                                !state.m_60713_(net.minecraft.world.level.block.Blocks.f_50359_) &&
                                !state.m_60713_(net.minecraft.world.level.block.Blocks.f_50112_) &&
                                !state.m_60713_(net.minecraft.world.level.block.Blocks.f_50111_) &&
                                !state.m_60713_(net.minecraft.world.level.block.Blocks.f_50125_) &&
                                !state.m_60713_(net.minecraft.world.level.block.Blocks.f_50191_)) {
                                hasSpace = false;
                                // This break leaves only the y loop; the hasSpace checks after the
                                // z and x loops carry the exit outward.
                                break;
                            }
                        }
                    }
                    if (!hasSpace) break;
                }
                if (!hasSpace) break;
            }

            if (hasSpace) {
                return pos.m_7949_();
            }
        }
        // Reached after 40 rejected attempts; spawnPortals then skips this portal.
        return null;
    }

    /**
     * 构建维度传送门
     */
    private static boolean buildDimensionalPortal(Level level, BlockPos pos, DimensionIntegrationManager.DimensionType dimType, Random random) {
        try {
            // 传送门结构：3x4 到 4x5
            int width = 3 + random.nextInt(2); // 3-4
            int height = 4 + random.nextInt(2); // 4-5

            // 获取维度对应的门框方块
            Block frameBlock = DimensionIntegrationManager.getPortalFrameBlock(dimType);
            if (frameBlock == null) {
                frameBlock = Blocks.f_50080_; // 默认门框方块
            }

            // 获取传送门方块
            Block portalBlock = getPortalBlockForDimension(dimType);
            if (portalBlock == null) {
                portalBlock = Blocks.f_50142_; // 默认使用下界传送门
            }

            // 清空门框所在区域
            for (int x = -1; x <= width; x++) {
                for (int y = 0; y <= height + 1; y++) {
                    BlockPos checkPos = pos.m_7918_(x, y, 0);
                    BlockState state = level.m_8055_(checkPos);

                    // Clearing covers the frame's own rectangle at z = 0. Blocks matching f_50752_
                    // or f_50080_ are kept; every other block failing m_60795_() becomes f_50016_
                    // before the frame is drawn.
                    if (!state.m_60795_() &&
                        !state.m_60713_(net.minecraft.world.level.block.Blocks.f_50752_) &&
                        !state.m_60713_(net.minecraft.world.level.block.Blocks.f_50080_)) {
                        // 替换为空气方块
                        level.m_7731_(checkPos, net.minecraft.world.level.block.Blocks.f_50016_.m_49966_(), 3);
                    }
                }
            }

            // 底部门框架
            for (int x = -1; x <= width; x++) {
                // Bottom and top rows span the full width including the corners at x = -1 and x =
                // width, so the side loop below fills only rows 1 to height.
                BlockPos bottomPos = pos.m_7918_(x, 0, 0);
                level.m_7731_(bottomPos, frameBlock.m_49966_(), 3);

                // 顶部门框架
                BlockPos topPos = pos.m_7918_(x, height + 1, 0);
                level.m_7731_(topPos, frameBlock.m_49966_(), 3);
            }

            // 两侧门框架
            for (int y = 1; y <= height; y++) {
                BlockPos leftPos = pos.m_7918_(-1, y, 0);
                BlockPos rightPos = pos.m_7918_(width, y, 0);
                level.m_7731_(leftPos, frameBlock.m_49966_(), 3);
                level.m_7731_(rightPos, frameBlock.m_49966_(), 3);
            }

            // 传送门内部方块
            Direction.Axis axis = Direction.Axis.X;

            // The interior spans x = 0 to width - 1 and y = 1 to height. Only the f_50142_ block
            // gets the axis property; other portal blocks are placed in their default state.
            for (int x = 0; x < width; x++) {
                for (int y = 1; y <= height; y++) {
                    BlockPos innerPos = pos.m_7918_(x, y, 0);

                    // 根据维度类型设置传送门方块
                    if (portalBlock == Blocks.f_50142_) {
                        // 下界传送门
                        level.m_7731_(innerPos, portalBlock.m_49966_().m_61124_(NetherPortalBlock.f_54904_, axis), 3);
                    } else {
                        // 其他维度传送门
                        level.m_7731_(innerPos, portalBlock.m_49966_(), 3);
                    }
                }
            }

            // 在门框顶部上方放置一个方块
            level.m_7731_(pos.m_6630_(height + 2), Blocks.f_50081_.m_49966_(), 3);

            // Reaching here means every placement succeeded, including the block set at
            // pos.m_6630_(height + 2). cleanupPortals scans up to +7 so that its vertical range
            // takes this block in.
            return true;
        } catch (Exception e) {
            // Errors are printed to standard error and yield false, so spawnPortals records no
            // position.
            System.err.println("[维度入侵] 构建传送门异常: " + e.getMessage());
            return false;
        }
    }

    /**
     * 获取维度对应的传送门方块
     */
    private static Block getPortalBlockForDimension(DimensionIntegrationManager.DimensionType dimType) {
        // The switch has no default, so it must name every DimensionType constant, and adding a
        // constant breaks compilation until a case is added here. Each mod block is looked up by
        // id and used only when the lookup returns something other than null or f_50016_;
        // otherwise f_50142_ is used.
        return switch (dimType) {
            case TWILIGHT -> {
                // 暮色森林传送门 - 尝试获取mod方块
                try {
                    ResourceLocation key = new ResourceLocation("twilightforest", "twilight_portal");
                    Block block = BuiltInRegistries.f_256975_.m_7745_(key);
                    yield block != null && block != Blocks.f_50016_ ? block : Blocks.f_50142_;
                } catch (Exception e) {
                    yield Blocks.f_50142_; // fallback to nether portal
                }
            }
            case AETHER -> {
                try {
                    ResourceLocation key = new ResourceLocation("aether", "aether_portal");
                    Block block = BuiltInRegistries.f_256975_.m_7745_(key);
                    yield block != null && block != Blocks.f_50016_ ? block : Blocks.f_50142_;
                } catch (Exception e) {
                    yield Blocks.f_50142_;
                }
            }
            case UNDERGARDEN -> {
                try {
                    ResourceLocation key = new ResourceLocation("undergarden", "portal");
                    Block block = BuiltInRegistries.f_256975_.m_7745_(key);
                    yield block != null && block != Blocks.f_50016_ ? block : Blocks.f_50142_;
                } catch (Exception e) {
                    yield Blocks.f_50142_;
                }
            }
            case NETHER -> Blocks.f_50142_;
            // RIFT shares the NETHER block.
            case RIFT -> Blocks.f_50142_; // 多维度混合用下界传送门
        };
    }

    /**
     * 清理所有传送门
     */
    private static void cleanupPortals(Level level, InvasionData data) {
        // For each recorded base, scans x and z from -4 to 4 and y from -4 to 7, which is 9 × 12 ×
        // 9 = 972 positions. Any of the six listed block types is set to f_50016_, whether or not
        // this code placed it.
        for (BlockPos portalPos : data.portalPositions) {
            // 移除传送门和周围方块
            // 计算传送门边界
            int radius = 4; // 覆盖传送门可能的最大尺寸与一些缓冲

            for (int x = -radius; x <= radius; x++) {
                for (int y = -radius; y <= 7; y++) { // 门框顶部上方的方块最高在 y+7
                    for (int z = -radius; z <= radius; z++) {
                        BlockPos checkPos = portalPos.m_7918_(x, y, z);
                        BlockState state = level.m_8055_(checkPos);

                        // 移除传送门方块和相关建筑
                        if (state.m_60713_(net.minecraft.world.level.block.Blocks.f_50142_) ||
                            state.m_60713_(net.minecraft.world.level.block.Blocks.f_50080_) ||
                            state.m_60713_(net.minecraft.world.level.block.Blocks.f_50723_) ||
                            state.m_60713_(net.minecraft.world.level.block.Blocks.f_50141_) ||
                            state.m_60713_(net.minecraft.world.level.block.Blocks.f_152550_) ||
                            state.m_60713_(net.minecraft.world.level.block.Blocks.f_50081_)) {

                            level.m_7731_(checkPos, net.minecraft.world.level.block.Blocks.f_50016_.m_49966_(), 3);
                        }
                    }
                }
            }
        }

        // Cleared after the scan so getPortalCount and the status text report zero.
        data.portalPositions.clear();
    }

    /**
     * 获取难度系数
     */
    private static double getDifficultyFactor(Level level) {
        // The switch covers all four Difficulty constants and so needs no default. PEACEFUL gives
        // 0 and so a zero chance at any player count.
        Difficulty difficulty = level.m_46791_();
        double base = switch (difficulty) {
            case PEACEFUL -> 0.0;
            case EASY -> 0.5;
            case NORMAL -> 1.0;
            case HARD -> 1.5;
        };

        // 玩家数量影响
        int playerCount = level.m_6907_().size();
        // Each player beyond the first adds 0.3, capped at 3.0: one player gives 1.0, three give
        // 1.6, and eight give 3.1, capped to 3.0. With zero players, possible when getStatus is
        // called, the factor is 0.7.
        double playerFactor = Math.min(1.0 + (playerCount - 1) * 0.3, 3.0);

        // Example: HARD with eight players gives 1.5 × 3.0 = 4.5, capped to 3.0, so the chance
        // becomes 0.05 × 3.0 = 0.15.
        return Math.min(base * playerFactor, 3.0);
    }

    /**
     * 结束维度入侵
     */
    private static void endInvasion(Level level) {
        // Returns early when nothing is active, so forceEndInvasion on an idle level sends no
        // messages.
        InvasionData data = getOrCreateInvasionData(level);
        if (!data.isActive) return;

        // 清除所有入侵怪物
        int clearedCount = 0;

        DimensionIntegrationManager.getDimensionMobs(data.dimensionType);

        // 清除记录的怪物
        for (UUID mobId : data.spawnedMobs) {
            // Casts level to ServerLevel, so a Level of another class would throw
            // ClassCastException here.
            Entity entity = ((ServerLevel) level).m_8791_(mobId);
            // UUIDs that no longer resolve, or whose entity fails m_6084_(), are skipped and not
            // counted.
            if (entity != null && entity.m_6084_()) {
                entity.m_146870_();
                clearedCount++;
            }
        }

        // 清除所有入侵生物（遍历所有实体）
        clearedCount += cleanupRemainingMobs(level);

        // 清理所有传送门
        cleanupPortals(level, data);

        // 发送维度入侵结束消息
        sendMessageToAllPlayers(level, DimensionIntegrationManager.getInvasionEndKey(data.dimensionType));
        sendMessageToAllPlayers(level, "invasion_clear", String.valueOf(clearedCount));
        sendMessageToAllPlayers(level, "portal_break");

        data.reset();
    }

    /**
     * 清除残留的入侵怪物（遍历所有已注册的维度怪物）
     */
    private static int cleanupRemainingMobs(Level level) {
        int cleared = 0;

        // 获取所有可能的入侵怪物类型
        List<EntityType<? extends Mob>> allDimensionMobs = new ArrayList<>();
        // NETHER types are always included; the other three are added only when their config
        // switch is on. distinct() removes types listed under more than one dimension.
        allDimensionMobs.addAll(DimensionIntegrationManager.getDimensionMobs(DimensionIntegrationManager.DimensionType.NETHER));
        if (DimensionIntegrationConfig.isTwilightEnabled()) {
            allDimensionMobs.addAll(DimensionIntegrationManager.getDimensionMobs(DimensionIntegrationManager.DimensionType.TWILIGHT));
        }
        if (DimensionIntegrationConfig.isAetherEnabled()) {
            allDimensionMobs.addAll(DimensionIntegrationManager.getDimensionMobs(DimensionIntegrationManager.DimensionType.AETHER));
        }
        if (DimensionIntegrationConfig.isUndergardenEnabled()) {
            allDimensionMobs.addAll(DimensionIntegrationManager.getDimensionMobs(DimensionIntegrationManager.DimensionType.UNDERGARDEN));
        }

        // 去重
        allDimensionMobs = allDimensionMobs.stream().distinct().collect(Collectors.toList());

        // Matches are collected first and removed afterwards, so no entity is removed while
        // m_8583_() is being iterated.
        List<Entity> toRemove = new ArrayList<>();
        // Every entity in the level is tested, not only the ones spawned during the invasion.
        for (Entity entity : ((ServerLevel) level).m_8583_()) {
            if (isInvasionMob(entity, allDimensionMobs)) {
                toRemove.add(entity);
            }
        }
        for (Entity entity : toRemove) {
            entity.m_146870_();
            cleared++;
        }
        return cleared;
    }

    /**
     * 判断是否是入侵怪物
     */
    private static boolean isInvasionMob(Entity entity, List<EntityType<? extends Mob>> mobs) {
        // An exact type match returns true before the player exclusion is reached. After that the
        // registry id is tested by substring: minecraft:wither_skeleton matches "wither", while
        // minecraft:zombie matches nothing and gives false.
        EntityType<?> type = entity.m_6095_();
        for (EntityType<?> mob : mobs) {
            if (type.equals(mob)) {
                return true;
            }
        }
        // 玩家不清除
        if (entity instanceof Player) return false;

        // 检查类型名称
        ResourceLocation key = BuiltInRegistries.f_256780_.m_7981_(type);
        // A null key gives a name containing none of the words below, so the result is false.
        String registryName = key != null ? key.toString() : "";

        // 注册名包含维度相关关键字的生物视为入侵怪物
        return registryName.contains("nether") ||
               registryName.contains("ghast") ||
               registryName.contains("blaze") ||
               registryName.contains("magma") ||
               registryName.contains("wither") ||
               registryName.contains("piglin") ||
               registryName.contains("hoglin") ||
               registryName.contains("zoglin") ||
               registryName.contains("crimson") ||
               registryName.contains("warped") ||
               registryName.contains("twilight") ||
               registryName.contains("aether") ||
               registryName.contains("undergarden");
    }

    /**
     * 怪物生成事件：将生成的原版怪物替换为入侵怪物
     */
    @SubscribeEvent
    public static void onMobSpawn(MobSpawnEvent event) {
        // 检查事件是否可取消
        if (!(event.isCancelable())) return;

        // 检查level是否为null
        if (event.getLevel() == null) return;

        // 检查level是否是远程世界
        if (event.getLevel().m_5776_()) return;

        // 检查level是否是ServerLevel
        if (!(event.getLevel() instanceof ServerLevel serverLevel)) return;
        // Only the Level.f_46428_ level is handled, the same one the tick handlers use, so all of
        // them share its InvasionData entry.
        if (!serverLevel.m_46472_().equals(Level.f_46428_)) return;

        InvasionData data = getOrCreateInvasionData(serverLevel);
        if (!data.isActive) return;
        // Once spawnedCount reaches maxMobs, spawns go ahead unchanged for the rest of the
        // invasion; with maxMobs 15, the sixteenth eligible spawn is not replaced.
        if (data.spawnedCount >= data.maxMobs) return;

        // 只在夜晚生效
        if (!serverLevel.m_46462_()) return;

        // 检查是否启用怪物替换
        if (!DimensionIntegrationConfig.isMobReplacementEnabled()) return;

        EntityType<?> spawnedType = event.getEntity().m_6095_();
        // Only types accepted by isReplaceableVanillaMonster are candidates for replacement.
        if (!DimensionIntegrationManager.isReplaceableVanillaMonster(spawnedType)) return;

        double replaceChance = DimensionIntegrationConfig.getMobReplacementChance();
        Random random = new Random();

        // Replacement happens when the draw is at most the configured chance, so 0.3 replaces
        // about three eligible spawns in ten.
        if (random.nextDouble() > replaceChance) return;

        // 替换怪物
        EntityType<? extends Mob> replacement = DimensionIntegrationManager.getRandomInvasionMob(data.dimensionType, random);
        // With no replacement type available, the original spawn is left alone.
        if (replacement == null) return;

        // 取消原生怪物
        event.setCanceled(true);
        if (event instanceof MobSpawnEvent.FinalizeSpawn finalizeSpawn) {
            finalizeSpawn.setSpawnCancelled(true);
        }

        // 生成入侵怪物
        try {
            // The original spawn is already cancelled here. If creation returns null or throws,
            // nothing takes its place and spawnedCount stays unchanged.
            Mob newMob = replacement.m_20615_(serverLevel);
            if (newMob != null) {
                // Placed at the event's coordinates. Equipment is applied before m_7967_ adds the
                // mob to the level.
                newMob.m_6034_(event.getX(), event.getY(), event.getZ());
                newMob.m_21530_();

                // 装备增强
                applyInvasionEquipment(newMob, serverLevel, data.dimensionType);

                serverLevel.m_7967_(newMob);
                // The UUID and the count change only after m_7967_ returns without throwing.
                data.spawnedMobs.add(newMob.m_20148_());
                data.spawnedCount++;
            }
        } catch (Exception e) {
            // 忽略生成失败
        }
    }

    /**
     * 为入侵怪物添加装备
     */
    private static void applyInvasionEquipment(Mob mob, ServerLevel level, DimensionIntegrationManager.DimensionType dimType) {
        if (mob == null) return;
        Random random = new Random();
        // 难度影响装备概率
        Difficulty difficulty = level.m_46791_();
        // PEACEFUL falls to the default 0.2. Each branch below scales this value; NORMAL's 0.35,
        // for example, gives the wither skeleton rolls at 0.35, 0.175 and 0.105.
        double equipChance = switch (difficulty) {
            case EASY -> 0.15;
            case NORMAL -> 0.35;
            case HARD -> 0.55;
            default -> 0.2;
        };

        // The registry id string, such as minecraft:wither_skeleton, picks the branch by
        // substring. Earlier tests take precedence, so the branch order matters.
        String entityName = BuiltInRegistries.f_256780_.m_7981_(mob.m_6095_()).toString();

        // 根据怪物类型给予装备
        if (entityName.contains("wither_skeleton")) {
            // 凋灵骷髅：武器和头盔
            if (random.nextDouble() < equipChance) {
                ItemStack weapon = new ItemStack(net.minecraft.world.item.Items.f_42425_);
                if (random.nextDouble() < 0.3) {
                    weapon.m_41663_(net.minecraft.world.item.enchantment.Enchantments.f_44977_, 1 + random.nextInt(2));
                }
                mob.m_8061_(net.minecraft.world.entity.EquipmentSlot.MAINHAND, weapon);
            }
            // This roll also targets MAINHAND, so when both rolls succeed the second item replaces
            // the first.
            if (random.nextDouble() < equipChance * 0.5) {
                ItemStack weapon = new ItemStack(net.minecraft.world.item.Items.f_42383_);
                if (random.nextDouble() < 0.3) {
                    weapon.m_41663_(net.minecraft.world.item.enchantment.Enchantments.f_44977_, 1 + random.nextInt(2));
                }
                mob.m_8061_(net.minecraft.world.entity.EquipmentSlot.MAINHAND, weapon);
            }
            // 偶尔给点盔甲
            if (random.nextDouble() < equipChance * 0.3) {
                mob.m_8061_(net.minecraft.world.entity.EquipmentSlot.HEAD, new ItemStack(net.minecraft.world.item.Items.f_42468_)); // 头盔
            }
        } else if (entityName.contains("zombified_piglin") || entityName.contains("zombie_pigman")) {
            // 僵尸猪灵
            ItemStack weapon = new ItemStack(net.minecraft.world.item.Items.f_42430_);
            // This branch always equips the weapon; only the enchantment depends on the roll, at
            // 0.4 × equipChance with level 1 or 2.
            if (random.nextDouble() < equipChance * 0.4) {
                weapon.m_41663_(net.minecraft.world.item.enchantment.Enchantments.f_44977_, 1 + random.nextInt(2));
            }
            mob.m_8061_(net.minecraft.world.entity.EquipmentSlot.MAINHAND, weapon);
        } else if (entityName.contains("piglin") && !entityName.contains("zombified")) {
            // 猪灵
            ItemStack weapon = new ItemStack(net.minecraft.world.item.Items.f_42717_);
            // Zombified ids were taken by the branch above, so this branch handles the remaining
            // ids containing piglin and always equips them. The enchantment roll is 0.3 ×
            // equipChance, at level 1.
            if (random.nextDouble() < equipChance * 0.3) {
                weapon.m_41663_(net.minecraft.world.item.enchantment.Enchantments.f_44961_, 1);
            }
            mob.m_8061_(net.minecraft.world.entity.EquipmentSlot.MAINHAND, weapon);
        } else if (entityName.contains("twilightforest") && (entityName.contains("skeleton_druid") || entityName.contains("skeleton"))) {
            // 暮色森林骷髅：弓
            ItemStack bow = new ItemStack(net.minecraft.world.item.Items.f_42411_); // 弓
            // Any twilightforest id containing skeleton always gets the bow. It is enchanted at
            // half of equipChance, with level 1 or 2.
            if (random.nextDouble() < equipChance * 0.5) {
                bow.m_41663_(net.minecraft.world.item.enchantment.Enchantments.f_44988_, 1 + random.nextInt(2));
            }
            mob.m_8061_(net.minecraft.world.entity.EquipmentSlot.MAINHAND, bow);
        } else if (entityName.contains("twilightforest") && entityName.contains("minotaur")) {
            // 米诺陶洛斯
            ItemStack weapon = new ItemStack(net.minecraft.world.item.Items.f_42386_);
            // Ids with minotaur always receive the weapon; the enchantment roll is 0.4 ×
            // equipChance.
            if (random.nextDouble() < equipChance * 0.4) {
                weapon.m_41663_(net.minecraft.world.item.enchantment.Enchantments.f_44977_, 1 + random.nextInt(2));
            }
            mob.m_8061_(net.minecraft.world.entity.EquipmentSlot.MAINHAND, weapon);
        } else if (mob.m_6336_() == MobType.f_21641_) {
            // 亡灵生物有概率装备武器
            if (random.nextDouble() < equipChance * 0.3) {
                // Reached only by mobs that match none of the id tests above and whose m_6336_()
                // equals MobType.f_21641_. nextBoolean picks either item with equal odds.
                ItemStack weapon = random.nextBoolean() ?
                    new ItemStack(net.minecraft.world.item.Items.f_42425_) :
                    new ItemStack(net.minecraft.world.item.Items.f_42411_);    // 弓
                mob.m_8061_(net.minecraft.world.entity.EquipmentSlot.MAINHAND, weapon);
            }
        }
    }

    @SubscribeEvent
    public static void onServerStarting(ServerStartingEvent event) {
        // Drops every entry so no invasion state from an earlier server run in the same JVM
        // carries into this one.
        INVASION_DATA.clear();
    }

    @SubscribeEvent
    public static void onWorldUnload(LevelEvent.Unload event) {
        if (event.getLevel() instanceof Level level && !level.m_5776_() && level.m_46472_().equals(Level.f_46428_)) {
            // Same key derivation as getOrCreateInvasionData; if the two differ, this lookup
            // misses the entry.
            int worldId = level.m_46472_().m_135782_().toString().hashCode();
            InvasionData data = INVASION_DATA.get(worldId);
            // An active invasion has its mobs and portals removed without messages or reset(). The
            // entry is then removed whether it was active or not.
            if (data != null && data.isActive) {
                // 世界卸载时清理所有入侵怪物和传送门
                cleanupRemainingMobs(level);
                cleanupPortals(level, data);
            }
            INVASION_DATA.remove(worldId);
        }
    }

    // ========== 命令支持 ==========

    /**
     * 强制触发入侵（命令使用）
     */
    public static void forceInvasion(Level level) {
        // 使用随机维度
        forceInvasion(level, DimensionIntegrationManager.selectInvasionDimension(new Random()));
    }

    /**
     * 强制触发维度入侵（命令使用，可指定维度）
     */
    public static void forceInvasion(Level level, DimensionIntegrationManager.DimensionType dimType) {
        // Unlike tryTriggerInvasion, there is no chance roll and no night check. The level guards
        // match the handlers, and an invasion already under way is left as it is.
        if (level == null || level.m_5776_()) return;
        if (!level.m_46472_().equals(Level.f_46428_)) return;

        InvasionData data = getOrCreateInvasionData(level);
        if (data.isActive) return; // 已经在入侵中

        // hasTriggeredTonight keeps whatever value it had. If no roll has happened yet that night,
        // one can still follow after this invasion ends.
        data.isActive = true;
        data.spawnedCount = 0;
        data.dimensionType = dimType;
        data.spawnedMobs.clear();
        data.portalPositions.clear();

        // 根据维度设置最大怪物数
        data.maxMobs = switch (dimType) {
            case TWILIGHT -> DimensionIntegrationConfig.TWILIGHT_MAX_MOBS.get();
            case AETHER -> DimensionIntegrationConfig.AETHER_MAX_MOBS.get();
            case UNDERGARDEN -> DimensionIntegrationConfig.UNDERGARDEN_MAX_MOBS.get();
            default -> Config.DEFAULT_MAX_MOBS;
        };

        // 发送维度入侵开始消息
        sendMessageToAllPlayers(level, DimensionIntegrationManager.getInvasionStartKey(dimType));
        sendMessageToAllPlayers(level, DimensionIntegrationManager.getInvasionWarningKey(dimType));

        // 以第一个玩家为中心生成传送门
        Player player = level.m_6907_().isEmpty() ? null : level.m_6907_().get(0);
        if (player != null) {
            spawnPortals(level, player, dimType);
        }
    }

    /**
     * 强制结束入侵（命令使用）
     */
    public static void forceEndInvasion(Level level) {
        if (level == null) return;
        // endInvasion returns without effect when no invasion is active.
        endInvasion(level);
    }

    /**
     * 检查入侵是否激活
     */
    public static boolean isInvasionActive(Level level) {
        if (level == null) return false;
        InvasionData data = getOrCreateInvasionData(level);
        // Creates an entry for this level if none exists, as do the two getters below.
        return data.isActive;
    }

    /**
     * 获取入侵中的怪物数量
     */
    public static int getInvasionMobCount(Level level) {
        if (level == null) return 0;
        InvasionData data = getOrCreateInvasionData(level);
        // Counts replacements made during this invasion, including mobs since killed or removed;
        // reset() sets it back to zero.
        return data.spawnedCount;
    }

    /**
     * 获取传送门数量
     */
    public static int getPortalCount(Level level) {
        if (level == null) return 0;
        InvasionData data = getOrCreateInvasionData(level);
        return data.portalPositions.size();
    }

    /**
     * 获取入侵状态信息
     */
    public static String getStatus(Level level) {
        // The null case returns a fixed string that comes from none of the message tables.
        if (level == null) return "无数据";
        InvasionData data = getOrCreateInvasionData(level);

        // lang is used only for the dimension display name; every other line goes through
        // getMessage, which resolves the language itself.
        String lang = getLanguage();
        StringBuilder sb = new StringBuilder();

        sb.append(getMessage("status_title")).append("\n");
        sb.append(getMessage("status_enabled")).append("\n");

        // 计算当前概率
        double baseChance = Config.BASE_INVASION_CHANCE * getDifficultyFactor(level);
        double chance = Math.min(baseChance, Config.MAX_INVASION_CHANCE);
        sb.append(getMessage("status_chance", chance * 100)).append("\n");

        String status = data.isActive ? getMessage("status_active") : getMessage("status_inactive");
        sb.append(status).append("\n");

        if (data.isActive) {
            // 显示当前入侵的维度
            String dimName = DimensionIntegrationManager.getDimensionDisplayName(data.dimensionType, lang);
            sb.append(getMessage("status_dimension", dimName)).append("\n");
        }

        // status_portal uses %s, so the int size is formatted directly.
        sb.append(getMessage("status_portal", data.portalPositions.size()));

        return sb.toString();
    }
}
