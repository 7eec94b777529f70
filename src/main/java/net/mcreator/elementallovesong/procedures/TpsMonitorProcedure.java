/*
 * Keeps a copy of the overworld value read into originalGameTime, refreshed at the end of each
 * server tick, and a wrapping tick counter that triggers a TPS estimate every 20 counted ticks.
 * When the value read is negative or at or above TICK_SAFE_THRESHOLD, the tick handler instead
 * zeroes the copy, the counter and the throttle cache. getSafeTickCount and canExecuteArmorLogic
 * let other code read that value and rate-limit keyed actions. execute writes the copy and the
 * estimate into a tooltip.
 */
package net.mcreator.elementallovesong.procedures;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.LogicalSide;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "elementallovesong", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class TpsMonitorProcedure {
    private static final long CYCLE_TICK_MAX = 1_000_000L;
    /**
     * Sits one million below Long.MAX_VALUE; a value at or above it is treated the same as a
     * negative one.
     */
    private static final long TICK_SAFE_THRESHOLD = 9223372036853775807L;
    private static final int TARGET_TPS = 20;

    private static final AtomicLong CYCLE_TICK_COUNTER = new AtomicLong(0L);
    private static final AtomicLong SAFE_GAME_TIME = new AtomicLong(0L);
    private static float CURRENT_TPS = TARGET_TPS;
    /**
     * Maps a caller-chosen key to the safe tick at which canExecuteArmorLogic last returned true
     * for it; keys are shared across all levels.
     */
    private static final Map<String, Long> THROTTLE_CACHE = new ConcurrentHashMap<>();
    private static long LAST_TPS_CALC_TIME = System.currentTimeMillis();

    @SubscribeEvent
    public static void onServerStarted(ServerStartedEvent event) {
        CYCLE_TICK_COUNTER.set(0L);
        SAFE_GAME_TIME.set(0L);
        THROTTLE_CACHE.clear();
        LAST_TPS_CALC_TIME = System.currentTimeMillis();
        System.out.println("[Tick无限修复] 已启动，循环计数器最大值：" + CYCLE_TICK_MAX);
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Handling only the END phase means each server tick is counted once.
        if (event.side != LogicalSide.SERVER || event.phase != TickEvent.Phase.END) return;
        MinecraftServer server = event.getServer();
        if (server == null) return;

        ServerLevel overworld = server.m_129880_(Level.f_46428_);
        if (overworld == null) return;


        long originalGameTime = overworld.m_46467_();
        boolean isOverLimit = isTickInfiniteOrOverflow(originalGameTime);

        // On a bad value the method returns before the counter, the copy and the TPS check, so
        // that tick is not counted.
        if (isOverLimit) {
            resetSafeGameTime();
            System.out.println("[Tick无限修复] 检测到Tick数无限/溢出，已重置安全计数器");
            return;
        }


        long cycleTick = CYCLE_TICK_COUNTER.incrementAndGet();
        // The counter wraps at CYCLE_TICK_MAX; since 1,000,000 is a multiple of 20, the tick that
        // triggers the wrap still runs the TPS check below.
        if (cycleTick >= CYCLE_TICK_MAX) {
            CYCLE_TICK_COUNTER.set(0L);
        }


        SAFE_GAME_TIME.set(originalGameTime);


        // Recalculate TPS once every 20 ticks
        if (cycleTick % 20 == 0) {
            calculateSafeTPS(server);
        }
    }


    /**
     * Falls back to the stored copy only when the level's own value fails
     * isTickInfiniteOrOverflow; during such ticks the copy stays 0 because the tick handler resets
     * it and returns early.
     */
    public static long getSafeTickCount(Level level) {
        if (level.m_5776_()) return 0L;


        long gameTime = level.m_46467_();
        return isTickInfiniteOrOverflow(gameTime) ? SAFE_GAME_TIME.get() : gameTime;
    }


    /**
     * Example with interval 20 and an unseen key: lastTick defaults to 0, a safe tick of 100 gives
     * 100 >= 20, so 100 is stored and true returned; at 110 the gap is 10 and it returns false,
     * and at 120 it returns true again.
     */
    public static boolean canExecuteArmorLogic(String key, Level level, int interval) {
        long safeTick = getSafeTickCount(level);
        long lastTick = THROTTLE_CACHE.getOrDefault(key, 0L);
        if (safeTick - lastTick >= interval) {
            THROTTLE_CACHE.put(key, safeTick);
            return true;
        }
        return false;
    }

    /**
     * Example: -1 and any value from TICK_SAFE_THRESHOLD upward return true, while 0 or 24000
     * return false.
     */
    private static boolean isTickInfiniteOrOverflow(long tickCount) {
        boolean isInfinite = Double.isInfinite(tickCount);
        boolean isOverflow = tickCount >= TICK_SAFE_THRESHOLD;
        boolean isNegative = tickCount < 0L;
        return isInfinite || isOverflow || isNegative;
    }


    private static void resetSafeGameTime() {
        SAFE_GAME_TIME.set(0L);
        CYCLE_TICK_COUNTER.set(0L);
        THROTTLE_CACHE.clear();
    }

    /**
     * Assumes exactly TARGET_TPS ticks passed since LAST_TPS_CALC_TIME, so TPS is 20000 divided by
     * the elapsed milliseconds: 1000 ms gives 20.0, and 1250 ms gives 16.0, which triggers the
     * low-TPS print. A non-positive gap sets 20 and leaves the timestamp untouched.
     */
    private static void calculateSafeTPS(MinecraftServer server) {
        long now = System.currentTimeMillis();
        long timeDiff = now - LAST_TPS_CALC_TIME;
        if (timeDiff <= 0) {
            CURRENT_TPS = (float) TARGET_TPS;
            return;
        }

        long tickDiff = TARGET_TPS;
        CURRENT_TPS = (tickDiff * 1000.0f) / timeDiff;
        LAST_TPS_CALC_TIME = now;

        if (CURRENT_TPS < 18.0f) {
            System.out.printf("[Tick无限修复] TPS偏低：%.2f（安全Tick数：%d）%n",
                    CURRENT_TPS, SAFE_GAME_TIME.get());
        }
    }


    public static void execute(List<Component> tooltip) {
        if (tooltip == null) return;
        tooltip.add(Component.m_237113_("§a[Tick修复] 安全Tick数：§6" + SAFE_GAME_TIME.get()));
        tooltip.add(Component.m_237113_("§a[Tick修复] 当前TPS：§6" + String.format("%.2f", CURRENT_TPS)));
        tooltip.add(Component.m_237113_("§7[Tick修复] 已解决Tick无限问题"));
    }


    /**
     * Ignores level and entityTickCount and writes the same three lines as the one-argument form.
     */
    public static void execute(List<Component> tooltip, Level level, long entityTickCount) {
        execute(tooltip);
    }
}
