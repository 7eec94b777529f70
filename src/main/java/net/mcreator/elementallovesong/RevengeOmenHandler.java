/*
 * Watches raider deaths and, once a raid near a player seems over, rolls a difficulty-based chance
 * to give that player a custom effect. onRaiderDeath finds the raid center and a player within 64
 * blocks. It derives a level from an existing effect's amplifier and counts live raiders of the
 * same raid. When at most one remains, it waits a second and rechecks before calling
 * tryGiveRevengeOmen, which rolls, applies the effect or not, and reports through sendMsg. Text
 * comes from MESSAGES, filled once in the static block, by the language getLang picks.
 */
package net.mcreator.elementallovesong;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.mcreator.elementallovesong.init.ElementallovesongModMobEffects;
import net.minecraft.core.BlockPos;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.raid.Raid;
import net.minecraft.world.entity.raid.Raider;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;

@Mod.EventBusSubscriber(modid = "elementallovesong")
public class RevengeOmenHandler {

    private static final Random RANDOM = new Random();
    /**
     * Holds each player's computed level between the death event and the roll; tryGiveRevengeOmen
     * removes the entry after every roll, triggered or not.
     */
    private static final Map<UUID, Integer> PLAYER_OMEN_LEVEL = new ConcurrentHashMap<>();

    // 消息
    private static final Map<String, Map<String, String>> MESSAGES = new HashMap<>();
    /**
     * zh_ancient is tested before zh because such codes also start with zh; other zh codes map to
     * zh_cn, everything else to en_us, and an exception falls back to zh_cn.
     */
    private static String getLang() {
        try {
            var lang = Language.m_128107_();
            String code = lang.m_118919_("language.code", "en_us");
            if (code.startsWith("zh_ancient")) return "zh_ancient";
            if (code.startsWith("zh")) return "zh_cn";
            return "en_us";
        } catch (Exception e) {
            return "zh_cn";
        }
    }
    private static String msg(String key, Object... args) {
        // An unknown language uses the zh_cn table, a missing key is shown as the key itself, and
        // a format failure returns the unformatted template.
        Map<String, String> map = MESSAGES.getOrDefault(getLang(), MESSAGES.get("zh_cn"));
        String msg = map.getOrDefault(key, key);
        try {
            return String.format(msg, args);
        } catch (Exception e) {
            return msg;
        }
    }

    // 概率
    private static final class Config {
        /**
         * Each omen level above 1 adds CHANCE_PER_LEVEL to these bases, and tryGiveRevengeOmen
         * caps the sum at MAX_CHANCE.
         */
        static final double BASE_CHANCE_EASY = 0.10;
        static final double BASE_CHANCE_NORMAL = 0.25;
        static final double BASE_CHANCE_HARD = 0.40;
        static final double CHANCE_PER_LEVEL = 0.05;
        static final double MAX_CHANCE = 0.85;
    }

    private static void sendMsg(Player player, String key, Object... args) {
        if (player != null) {
            player.m_5661_(Component.m_237113_(msg(key, args)), false);
        }
    }

    @SubscribeEvent
    public static void onRaiderDeath(LivingDeathEvent event) {
        // Only server-side deaths of raiders that still belong to a raid go further.
        if (!(event.getEntity() instanceof Raider raider)) return;
        if (raider.m_9236_().m_5776_()) return;

        Raid raid = raider.m_37885_();
        if (raid == null) return;

        Level level = raider.m_9236_();
        if (!(level instanceof ServerLevel serverLevel)) return;

        BlockPos center = raid.m_37780_();
        if (center == null) return;

        // A box reaching 64 blocks each way from the raid center, reused by both raider counts.
        AABB area = new AABB(
                center.m_123341_() - 64, center.m_123342_() - 64, center.m_123343_() - 64,
                center.m_123341_() + 64, center.m_123342_() + 64, center.m_123343_() + 64
        );

        Player player = serverLevel.m_5788_(center.m_123341_(), center.m_123342_(), center.m_123343_(), 64, null);
        if (player == null || player.m_5833_()) return;

        UUID playerId = player.m_20148_();
        // With no existing effect the level is 1; otherwise it is the amplifier plus one, so
        // amplifier 2 gives level 3.
        int omenLevel = 1;

        MobEffectInstance effect = player.m_21124_(MobEffects.f_19594_);
        if (effect != null) {
            omenLevel = effect.m_19564_() + 1;
        }
        PLAYER_OMEN_LEVEL.put(playerId, omenLevel);

        int remainingRaiders = 0;
        List<Raider> raiders = serverLevel.m_45976_(Raider.class, area);
        for (Raider r : raiders) {
            // The raid is compared by identity, since every raider of this raid returns the same
            // Raid object.
            if (r.m_6084_() && r.m_37885_() == raid) {
                remainingRaiders++;
            }
        }

        // An effectively final copy so the lambda below can capture it.
        int finalOmenLevel = omenLevel;

        // With at most one matching raider left, the decision is deferred to a second count one
        // second later.
        if (remainingRaiders <= 1) {
            new Thread(() -> {
                try { Thread.sleep(1000); } catch (InterruptedException ignored) {}

                // The recheck is handed to the executor from m_7654_() instead of running on the
                // sleeping thread.
                serverLevel.m_7654_().execute(() -> {
                boolean raidStillActive = false;
                List<Raider> raidersNow = serverLevel.m_45976_(Raider.class, area);
                for (Raider r : raidersNow) {
                    if (r.m_6084_() && r.m_37885_() == raid) {
                        raidStillActive = true;
                        break;
                    }
                }

                // The roll happens only when no raider of this raid remains in the box and the
                // player still passes m_6084_.
                if (!raidStillActive && player.m_6084_()) {
                    tryGiveRevengeOmen(player, finalOmenLevel);
                }
                });
            }).start();
        }
    }

    private static void tryGiveRevengeOmen(Player player, int omenLevel) {
        // Any difficulty other than the three listed uses 0.25.
        double chance = switch (player.m_9236_().m_46791_()) {
            case EASY -> Config.BASE_CHANCE_EASY;
            case NORMAL -> Config.BASE_CHANCE_NORMAL;
            case HARD -> Config.BASE_CHANCE_HARD;
            default -> 0.25;
        };

        // Example: NORMAL at level 3 gives 0.25 + 2 × 0.05 = 0.35; HARD at level 10 reaches
        // exactly 0.85, and higher levels stay at 0.85.
        double totalChance = chance + (omenLevel - 1) * Config.CHANCE_PER_LEVEL;
        totalChance = Math.min(totalChance, Config.MAX_CHANCE);

        // nextDouble returns a value in [0,1), so a chance of 0.35 succeeds about 35% of the time.
        boolean triggered = RANDOM.nextDouble() < totalChance;

        if (triggered) {
            int revengeLevel = omenLevel;
            // The amplifier is the level minus one, matching how the level was read; 72000 ticks
            // is one hour at 20 ticks per second.
            MobEffectInstance revengeEffect = new MobEffectInstance(
                ElementallovesongModMobEffects.REVENGE_OMEN.get(),
                72000,
                revengeLevel - 1,
                false,
                true
            );

            player.m_7292_(revengeEffect);

            // ✅ 通过 key 调用本地化消息
            sendMsg(player, "revenge_gained", revengeLevel);

            System.out.println("[复仇之兆] " + player.m_7755_().getString() +
                    " 获得复仇之兆 等级: " + revengeLevel +
                    " (概率: " + (int)(totalChance * 100) + "%)");
        } else {
            // ✅ 通过 key 调用本地化消息
            sendMsg(player, "revenge_failed");

            System.out.println("[复仇之兆] " + player.m_7755_().getString() +
                    " 未触发 (概率: " + (int)(totalChance * 100) + "%)");
        }

        PLAYER_OMEN_LEVEL.remove(player.m_20148_());
    }

    @SubscribeEvent
    public static void init(FMLCommonSetupEvent event) {
        // These logged percentages repeat the Config values and must be edited alongside them.
        System.out.println("[复仇之兆] 系统加载成功！");
        System.out.println("[复仇之兆] 触发概率: 简单10% + 每级5%");
        System.out.println("[复仇之兆] 普通25% + 每级5%");
        System.out.println("[复仇之兆] 困难40% + 每级5%");
    }

    // === 静态初始化消息 ===
    static {
        // Every table needs both revenge_gained and revenge_failed; revenge_gained takes one
        // integer for %d.
        Map<String, String> zh = new HashMap<>();
        zh.put("revenge_gained", "§c☠ §l⚔ 复仇之兆降临！§r 等级: §e%d");
        zh.put("revenge_failed", "§7复仇之兆未触发，村庄暂时安全。");
        MESSAGES.put("zh_cn", zh);

        Map<String, String> en = new HashMap<>();
        en.put("revenge_gained", "§c☠ §l⚔ Revenge Omen降临！§r 等级: §e%d");
        en.put("revenge_failed", "§7Revenge Omen did not trigger. Village is safe for now.");
        MESSAGES.put("en_us", en);

        Map<String, String> ancient = new HashMap<>();
        ancient.put("revenge_gained", "§c☠ §l⚔ 复仇兆临！§r 凶级: §e%d");
        ancient.put("revenge_failed", "§7复仇未启，村暂安。");
        MESSAGES.put("zh_ancient", ancient);
    }
}
