/*
 * Keeps a helmet enchantment's f_19611_ effect topped up on players. Each END-phase player tick
 * reads the enchant level from the HEAD slot, capped at 3. It re-applies the effect when the
 * current one runs low, counts the tick, and sends a one-time activation message. It also
 * sometimes spawns particles or adds a short f_19596_ effect. A head-slot equipment change goes
 * down the same refresh or removal path without waiting for a tick. Per-player state sits in a
 * concurrent map keyed by UUID; the tick handler creates it lazily, and it is dropped on logout or
 * through resetPlayerData.
 */
package net.mcreator.elementallovesong.procedures;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEquipmentChangeEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.RegistryObject;

/**
 * 夜视附魔流程 (Night Vision Procedure)
 *
 * 功能：头盔栏装备夜视附魔，自动刷新夜视药水效果
 * 持续时间根据等级递增
 */
@Mod.EventBusSubscriber(modid = "elementallovesong")
public class NightVisionProcedure {

    // === 配置常量 ===
    private static final class Config {
        // 附魔关联槽位
        static final EquipmentSlot TARGET_SLOT = EquipmentSlot.HEAD;
        // 夜视基础持续时间 (tick, 40秒)
        static final int BASE_EFFECT_DURATION = 800;
        // 自动刷新阈值 (剩余时间小于该值时刷新)
        static final int REFRESH_THRESHOLD = 100;
        // 最大夜视等级
        static final int MAX_LEVEL = 3;
        // 视觉粒子数量
        static final int PARTICLE_COUNT = 3;
    }

    // 获取注册好的夜视附魔
    private static final RegistryObject<Enchantment> NIGHT_VISION_ENCHANT =
            ElementallovesongModEnchantments.NIGHT_VISION;

    // 玩家数据管理
    private static final Map<UUID, PlayerData> PLAYER_DATA = new ConcurrentHashMap<>();
    /**
     * Shared generator for the per-tick roll in onPlayerTick; the particle helper builds its own.
     */
    private static final Random RANDOM = new Random();

    /**
     * 玩家状态数据
     */
    private static class PlayerData {
        /**
         * Incremented once per tick on which the enchant is present, not once per effect
         * re-application, so it grows by 20 per second while worn.
         */
        int triggerCount = 0;
        long lastRefreshTick = 0;
        /**
         * Set once the activation message has gone out. It stops the message repeating between the
         * tick and equipment handlers, and it marks that the effect must be stripped when the
         * enchant disappears.
         */
        boolean hasWarned = false;

        /**
         * Returns the record to its fresh state, so a later re-equip announces activation again.
         */
        void reset() {
            triggerCount = 0;
            lastRefreshTick = 0;
            hasWarned = false;
        }
    }

    // === 国际化消息 ===
    private static final Map<String, Map<String, String>> MESSAGES = new HashMap<>();

    static {
        // 中文
        Map<String, String> zh = new HashMap<>();
        // All three language tables use the same keys. getMessage fills the %s and %d templates
        // through String.format, and the § sequences are the game's inline formatting codes, kept
        // in the text as-is.
        zh.put("activated", "§b✦ 夜视附魔已激活！你获得了夜视能力！");
        zh.put("deactivated", "§7✦ 夜视附魔已失效");
        zh.put("status_title", "§8§l═══ §b👁§8§l 夜视附魔 §b👁§8§l ═══");
        zh.put("status_level", "§7等级: §e%s");
        zh.put("status_duration", "§7持续时间: §e%d§7秒");
        zh.put("status_triggers", "§7触发次数: §e%d");
        zh.put("status_status", "§7状态: %s");
        zh.put("status_active", "§a已激活(夜视)");
        zh.put("status_inactive", "§7未激活");
        zh.put("status_vision", "§b👁 夜视中");
        zh.put("status_no_enchant", "§7未装备夜视附魔");
        MESSAGES.put("zh_cn", zh);

        // English
        Map<String, String> en = new HashMap<>();
        en.put("activated", "§b✦ Night Vision activated! You can see in the dark!");
        en.put("deactivated", "§7✦ Night Vision deactivated");
        en.put("status_title", "§8§l═══ §b👁§8§l Night Vision §b👁§8§l ═══");
        en.put("status_level", "§7Level: §e%s");
        en.put("status_duration", "§7Duration: §e%d§7s");
        en.put("status_triggers", "§7Triggers: §e%d");
        en.put("status_status", "§7Status: %s");
        en.put("status_active", "§aActive (Night Vision)");
        en.put("status_inactive", "§7Inactive");
        en.put("status_vision", "§b👁 Night Vision");
        en.put("status_no_enchant", "§7No Night Vision enchantment equipped");
        MESSAGES.put("en_us", en);

        // Ancient Chinese
        Map<String, String> ancient = new HashMap<>();
        ancient.put("activated", "§b✦ 夜视已启！暗视得明！");
        ancient.put("deactivated", "§7✦ 夜视已失");
        ancient.put("status_title", "§8§l═══ §b👁§8§l 夜视 §b👁§8§l ═══");
        ancient.put("status_level", "§7等级: §e%s");
        ancient.put("status_duration", "§7持续: §e%d§7息");
        ancient.put("status_triggers", "§7触发数: §e%d");
        ancient.put("status_status", "§7状态: %s");
        ancient.put("status_active", "§a已启(夜视)");
        ancient.put("status_inactive", "§7未启");
        ancient.put("status_vision", "§b👁 夜视");
        ancient.put("status_no_enchant", "§7未装夜视咒");
        MESSAGES.put("zh_ancient", ancient);
    }

    /**
     * 获取当前语言
     */
    private static String getLanguage() {
        // Any exception while reading the language falls back to English.
        try {
            String lang = net.minecraft.locale.Language.m_128107_().m_118919_("language.code", "en_us");
            // Maps the code onto the three tables. A code starting with zh_ancient picks that
            // table, and any other zh code, such as zh_tw, picks zh_cn. Everything else, including
            // the en_us default, picks English.
            if (lang.equals("zh_ancient") || lang.startsWith("zh_ancient")) return "zh_ancient";
            if (!lang.startsWith("zh")) return "en_us";
            return "zh_cn";
        } catch (Exception e) {
            return "en_us";
        }
    }

    /**
     * 获取本地化消息
     */
    private static String getMessage(String key, Object... args) {
        String lang = getLanguage();
        // An unknown language falls back to the English table. A key missing from the chosen table
        // is used as the format text itself, so the raw key shows up.
        Map<String, String> msgs = MESSAGES.getOrDefault(lang, MESSAGES.get("en_us"));
        String template = msgs.getOrDefault(key, key);
        // Arguments must match the template's placeholders. For example, status_duration in
        // English takes one integer, so 80 yields a line reading Duration 80s.
        return String.format(template, args);
    }

    /**
     * 发送消息给玩家
     */
    private static void sendMessage(Entity entity, String key, Object... args) {
        if (entity instanceof Player player) {
            player.m_5661_(
                    net.minecraft.network.chat.Component.m_237113_(getMessage(key, args)),
                    true
            );
        }
    }

    // === 核心辅助方法 ===

    /**
     * 获取附魔等级
     */
    private static int getEnchantLevel(LivingEntity entity) {
        // A null entity, an absent registry entry or a null enchantment all yield 0, which every
        // caller treats as not equipped.
        if (entity == null || !NIGHT_VISION_ENCHANT.isPresent()) {
            return 0;
        }
        Enchantment enchantment = NIGHT_VISION_ENCHANT.get();
        if (enchantment == null) {
            return 0;
        }
        // Only the HEAD slot is read, and the result is clamped to MAX_LEVEL, so any positive
        // result is 1 to 3; an enchant level of 5 counts as 3.
        ItemStack helmet = entity.m_6844_(EquipmentSlot.HEAD);
        return Math.min(EnchantmentHelper.m_44843_(enchantment, helmet), Config.MAX_LEVEL);
    }

    /**
     * 检查是否装备夜视附魔
     */
    private static boolean hasNightVisionEnchant(LivingEntity entity) {
        return getEnchantLevel(entity) > 0;
    }

    /**
     * 刷新夜视效果
     */
    private static void refreshNightVision(Player player, int level) {
        // 计算持续时间: 基础800tick + 每级额外400tick
        int duration = Config.BASE_EFFECT_DURATION + (level - 1) * 400;

        // 检查现有效果
        MobEffectInstance existing = player.m_21124_(MobEffects.f_19611_);
        // Skips while the current instance's m_19557_() value is above REFRESH_THRESHOLD. The tick
        // handler calls this every tick, so a new instance is added only once that value falls to
        // 100 or below, not on every tick.
        if (existing != null && existing.m_19557_() > Config.REFRESH_THRESHOLD) {
            return; // 剩余时间足够, 不刷新
        }

        // 添加夜视效果
        MobEffectInstance nightVision = new MobEffectInstance(
                MobEffects.f_19611_,
                duration,
                0,  // 夜视只有1级
                false,
                true
        );
        // Level 1 gives 800 ticks and level 3 gives 800 + 2 × 400 = 1600 ticks, always at
        // amplifier 0.
        player.m_7292_(nightVision);
    }

    /**
     * 移除夜视效果 (不区分效果来源)
     */
    private static void removeNightVision(LivingEntity entity) {
        // Callers reach this only when hasWarned is set, so a player who never had the enchant
        // active keeps effects from other sources.
        if (entity.m_21023_(MobEffects.f_19611_)) {
            entity.m_21195_(MobEffects.f_19611_);
        }
    }

    /**
     * 生成视觉增强粒子
     */
    private static void spawnVisionParticles(net.minecraft.server.level.ServerLevel serverLevel,
                                              Player player, int enchantLevel) {
        Random rand = new Random();
        // The main particle count grows with level: level 1 spawns 4 and level 3 spawns 6.
        int count = Config.PARTICLE_COUNT + enchantLevel;

        for (int i = 0; i < count; i++) {
            // Positions spread ±0.75 horizontally and 0.5 to 1.5 above the m_20186_() value.
            double x = player.m_20185_() + (rand.nextDouble() - 0.5) * 1.5;
            double y = player.m_20186_() + 0.5 + rand.nextDouble() * 1.0;
            double z = player.m_20189_() + (rand.nextDouble() - 0.5) * 1.5;

            // 随机值作为粒子的 x/y/z 偏移量传入
            float red = 0.6f + rand.nextFloat() * 0.4f;
            float green = 0.6f + rand.nextFloat() * 0.4f;
            float blue = 0.1f + rand.nextFloat() * 0.2f;

            // Each call emits one particle, with 0.5 as the last argument.
            serverLevel.m_8767_(
                    net.minecraft.core.particles.ParticleTypes.f_123811_,
                    x, y, z,
                    1,
                    red, green, blue,
                    0.5
            );
        }

        // 高等级附魔添加额外粒子
        if (enchantLevel >= 2) {
            // Levels 2 and 3 add three f_175827_ particles in a tighter box, ±0.5 horizontally and
            // 0.5 to 1.0 up, with fixed 0.1 offsets.
            for (int i = 0; i < 3; i++) {
                double x = player.m_20185_() + (rand.nextDouble() - 0.5) * 1.0;
                double y = player.m_20186_() + 0.5 + rand.nextDouble() * 0.5;
                double z = player.m_20189_() + (rand.nextDouble() - 0.5) * 1.0;

                serverLevel.m_8767_(
                        net.minecraft.core.particles.ParticleTypes.f_175827_,
                        x, y, z,
                        1,
                        0.1, 0.1, 0.1,
                        0.01
                );
            }
        }
    }

    // === 事件处理 ===

    /**
     * 玩家 Tick 事件 - 每tick检查并刷新夜视效果
     */
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event == null) {
            return;
        }
        // Only the END phase runs, so the handler acts once per player per tick instead of twice.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        if (event.player == null) {
            return;
        }
        Player player = event.player;

        // 仅服务端逻辑
        if (player.m_9236_().m_5776_()) {
            return;
        }

        // Records are created here and nowhere else, so the equipment handler and status methods
        // see null until this handler has run for the player.
        UUID playerId = player.m_20148_();

        // 获取或创建玩家数据
        PlayerData data = PLAYER_DATA.computeIfAbsent(playerId, k -> new PlayerData());

        // 检查是否装备夜视附魔
        int enchantLevel = getEnchantLevel(player);
        // Without the enchant, night vision is cleared once, on the first tick after activation
        // had been announced, so night vision from other sources stays.
        if (enchantLevel <= 0) {
            if (data.hasWarned) {
                removeNightVision(player);
                data.reset();
            }
            return;
        }

        // 刷新夜视效果
        refreshNightVision(player, enchantLevel);
        // Counted on every enchanted tick, even when refreshNightVision returned early without
        // adding an effect.
        data.triggerCount++;

        // 首次激活提示
        if (!data.hasWarned) {
            // Sent on the first enchanted tick after creation or reset, unless the equipment
            // handler has already sent it and set the flag.
            sendMessage(player, "activated");
            data.hasWarned = true;
        }

        // 视觉粒子效果 (每100tick一次)
        if (player.f_19797_ % 100 == 0) {
            // Particles run only on ticks where f_19797_ is a multiple of 100, and only when the
            // level is a ServerLevel.
            if (player.m_9236_() instanceof net.minecraft.server.level.ServerLevel serverLevel) {
                spawnVisionParticles(serverLevel, player, enchantLevel);
            }
        }

        // 高等级夜视附魔随机获得短暂速度效果
        if (enchantLevel >= 2) {
            // At level 2 or 3, a 0.5% roll each tick gives on average one 60-tick f_19596_
            // application per 200 ticks.
            if (RANDOM.nextFloat() < 0.005f) { // 0.5%每tick
                player.m_7292_(new MobEffectInstance(
                        MobEffects.f_19596_,  // 速度
                        60, 0,  // 3秒
                        false, true
                ));
            }
        }
    }

    /**
     * 装备槽位变化事件
     */
    @SubscribeEvent
    public static void onEquipmentChange(LivingEquipmentChangeEvent event) {
        // Only changes to TARGET_SLOT (HEAD) matter; every other slot returns at once.
        if (event.getSlot() != Config.TARGET_SLOT) {
            return;
        }

        if (event.getEntity() instanceof Player player) {
            if (player.m_9236_().m_5776_()) {
                return;
            }

            int level = getEnchantLevel(player);
            if (level > 0) {
                refreshNightVision(player, level);

                // The map is read but not filled here. Before the first tick creates the record,
                // this path sends no message, and the tick handler announces activation instead.
                PlayerData data = PLAYER_DATA.get(player.m_20148_());
                if (data != null && !data.hasWarned) {
                    sendMessage(player, "activated");
                    data.hasWarned = true;
                }
            } else {
                // Mirrors the tick handler: the effect is removed and the record reset only when
                // activation had been announced.
                PlayerData data = PLAYER_DATA.get(player.m_20148_());
                if (data != null && data.hasWarned) {
                    removeNightVision(player);
                    data.reset();
                }
            }
        }
    }

    /**
     * 玩家登出清理
     */
    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // Dropping the record on logout means a returning player starts with a zero trigger count
        // and gets the activation message again.
        if (event.getEntity() != null) {
            PLAYER_DATA.remove(event.getEntity().m_20148_());
        }
    }

    // === 公共API ===

    public static boolean hasEnchant(net.minecraft.world.entity.Entity entity) {
        // Null and non-living entities fail the instanceof test and report false here and level 0
        // below.
        return entity instanceof LivingEntity living && getEnchantLevel(living) > 0;
    }

    public static int getCurrentLevel(net.minecraft.world.entity.Entity entity) {
        return entity instanceof LivingEntity living ? getEnchantLevel(living) : 0;
    }

    /**
     * Reports the tick count from PlayerData, or 0 when no record exists yet or it was removed.
     */
    public static int getTriggerCount(net.minecraft.world.entity.Entity entity) {
        if (entity == null) return 0;
        PlayerData data = PLAYER_DATA.get(entity.m_20148_());
        return data != null ? data.triggerCount : 0;
    }

    /**
     * Checks the effect itself, so it is true whatever source applied it, not only the enchant.
     */
    public static boolean hasNightVision(net.minecraft.world.entity.Entity entity) {
        return entity instanceof LivingEntity living && living.m_21023_(MobEffects.f_19611_);
    }

    /**
     * The next tick creates a fresh record, restarting the count and resending the activation
     * message.
     */
    public static void resetPlayerData(net.minecraft.world.entity.Entity entity) {
        if (entity != null) {
            PLAYER_DATA.remove(entity.m_20148_());
        }
    }

    /**
     * 获取夜视附魔状态信息
     */
    public static String getPlayerStatus(Player player) {
        // A null player gets fixed placeholder text instead of the formatted block.
        if (player == null) return "无数据";

        int level = getEnchantLevel(player);
        if (level <= 0) {
            return "§7" + getMessage("status_no_enchant");
        }

        PlayerData data = PLAYER_DATA.get(player.m_20148_());
        int triggers = data != null ? data.triggerCount : 0;
        boolean hasVision = player.m_21023_(MobEffects.f_19611_);
        // Seconds come from integer division of the m_19557_() value by 20, so 1599 gives 79.
        int duration = hasVision ?
                player.m_21124_(MobEffects.f_19611_).m_19557_() / 20 : 0;

        String status = hasVision ? getMessage("status_vision") : getMessage("status_inactive");

        // 罗马数字 (逻辑等级)
        String roman = switch (level) {
            // Level is already 1 to 3 here, because getEnchantLevel clamps it and the 0 case
            // returned above, so the default branch is never reached from this call.
            case 1 -> "I";
            case 2 -> "II";
            case 3 -> "III";
            default -> String.valueOf(level);
        };

        // Builds five newline-separated lines, each localized through getMessage. The numeral
        // fills %s, and the seconds and trigger count fill the %d templates.
        return String.format("%s\n%s\n%s\n%s\n%s",
                getMessage("status_title"),
                getMessage("status_level", roman),
                getMessage("status_duration", duration),
                getMessage("status_triggers", triggers),
                getMessage("status_status", status)
        );
    }

    /**
     * Takes an entity and does nothing with it.
     */
    public static void execute(net.minecraft.world.entity.Entity entity) {
        // 空实现
    }
}
