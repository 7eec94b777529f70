/*
 * Reads the level of one enchantment on each player's head-slot item and tells the client about
 * it, plus localized equip and unequip notices. A periodic player tick check and head-slot
 * equipment change events both call getNauseaLevel and apply the same logic. They share two
 * UUID-keyed maps: PLAYER_WARNED decides whether the equip or unequip notice is due, and
 * LAST_NOTIFIED suppresses packets that repeat the last level. Logout clears both maps. CHANNEL is
 * built during common setup on the mod bus, and packets go out only once it exists.
 */
package net.mcreator.elementallovesong.procedures;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.mcreator.elementallovesong.network.NauseaSimulatePacket;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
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
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.registries.RegistryObject;

/**
 * 恶心肆虐
 * ✅ 多语言支持（中文/英文/古文风）
 * ✅ 语言自动识别
 * ✅ 检测逻辑仅在服务端运行
 */
@Mod.EventBusSubscriber(modid = "elementallovesong")
public class NauseasProcedure {
    // -----------------------------------------------------
    // 配置区
    // -----------------------------------------------------
    private static final class config {
        /**
         * onPlayerTick takes f_19797_ modulo this value, so the check runs when that counter is a
         * multiple of 20, for example at 40 but not at 41; a value of 0 would make the modulo
         * throw ArithmeticException.
         */
        static final int CHECK_INTERVAL = 20; // 检测频率（一秒1次）
        static final int MAX_LEVEL = 5; // 最大等级5级
    }

    /**
     * The registry entry is resolved on each call in getNauseaLevel, and its isPresent test guards
     * lookups made before the registry is filled.
     */
    private static final RegistryObject<Enchantment> NAUSEA_REG = ElementallovesongModEnchantments.NAUSEA;
    /**
     * The same string is the channel's version supplier and both acceptance predicates, so a
     * connection is accepted only when the other side also reports "1".
     */
    private static final String PROTOCOL = "1";
    private static SimpleChannel CHANNEL;
    /**
     * Each registerMessage call takes the current value and then increments it, so the single
     * packet type registered here gets id 0.
     */
    private static int PKT_ID = 0;

    // 玩家通知数据
    private static final Map<UUID, Integer> LAST_NOTIFIED = new ConcurrentHashMap<>();
    /**
     * Only the presence of a key matters here: the stored true is never read, and a key means the
     * equip notice was shown and the unequip notice has not been.
     */
    private static final Map<UUID, Boolean> PLAYER_WARNED = new ConcurrentHashMap<>();

    // -----------------------------------------------------
    // 语言配置
    // -----------------------------------------------------
    private static final Map<String, Map<String, String>> MESSAGES = new HashMap<>();

    static {
        // 简体中文
        Map<String, String> cn = new HashMap<>();
        // All three language maps use the same seven keys, and getMessage fills the %s and %d
        // placeholders.
        cn.put("equipped", "§c✦ 你感到一阵恶心！屏幕开始晃动！");
        cn.put("unequipped", "§a✦ 恶心感消失了！");
        cn.put("status_title", "§8§l═══ §c🌀§8§l 恶心诅咒 §c🌀§8§l ═══");
        cn.put("status_level", "§7等级: §e%s");
        cn.put("status_shake", "§7晃动强度: §c+%d");
        cn.put("status_status", "§7状态: §c正在恶心");
        cn.put("status_no_enchant", "§7未装备恶心附魔");
        // The map keys "zh_cn", "en_us" and "zh_ancient" must match the strings getLanguage
        // returns, or lookups fall back to English.
        MESSAGES.put("zh_cn", cn);

        // 英文
        Map<String, String> en = new HashMap<>();
        en.put("equipped", "§c✦ You feel nauseous! Screen shaking!");
        en.put("unequipped", "§a✦ Nausea cleared!");
        en.put("status_title", "§8§l═══ §c🌀§8§l Nausea Curse §c🌀§8§l ═══");
        en.put("status_level", "§7Level: §e%s");
        en.put("status_shake", "§7Shake Intensity: §c+%d");
        en.put("status_status", "§7Status: §cNauseous");
        en.put("status_no_enchant", "§7No Nausea enchantment equipped");
        MESSAGES.put("en_us", en);

        // 古文/文言文
        Map<String, String> ancient = new HashMap<>();
        ancient.put("equipped", "§c✦ 汝感恶心！目眩！");
        ancient.put("unequipped", "§a✦ 恶心已消！");
        ancient.put("status_title", "§8§l═══ §c🌀§8§l 恶咒 §c🌀§8§l ═══");
        ancient.put("status_level", "§7等级: §e%s");
        ancient.put("status_shake", "§7摇度: §c+%d");
        ancient.put("status_status", "§7状态: §c恶心");
        ancient.put("status_no_enchant", "§7未装恶咒");
        MESSAGES.put("zh_ancient", ancient);
    }

    // -----------------------------------------------------
    // 核心功能：自动识别语言
    // -----------------------------------------------------
    private static String getLanguage() {
        // Any exception from the language lookup falls back to English, so message building never
        // fails on this step.
        try {
            // 从游戏获取当前语言
            String lang = Language.m_128107_()
                    .m_118919_("language.code", "en_us");

            // 自动匹配语言
            if (lang.startsWith("zh_ancient"))
                return "zh_ancient"; // 古文
            // This test must stay after the zh_ancient test because "zh_ancient" also starts with
            // "zh"; for example "zh_tw" maps to zh_cn and "fr_fr" falls through to en_us.
            if (lang.startsWith("zh"))
                return "zh_cn"; // 中文
            return "en_us"; // 默认英文（兜底）
        } catch (Exception e) {
            return "en_us"; // 出错直接返回英文
        }
    }

    // -----------------------------------------------------
    // 核心功能：获取多语言文字
    // -----------------------------------------------------
    private static String getMessage(String key, Object... args) {
        String lang = getLanguage();
        // An unknown language uses the English map, and a missing key comes back as the key
        // itself, so "foo" yields the text "foo".
        Map<String, String> langMap = MESSAGES.getOrDefault(lang, MESSAGES.get("en_us"));
        String msg = langMap.getOrDefault(key, key);
        try {
            // If the arguments don't fit the template, for example a String passed for %d, the raw
            // template is returned unformatted.
            return String.format(msg, args);
        } catch (Exception e) {
            return msg; // 安全兜底
        }
    }

    // -----------------------------------------------------
    // 核心功能：发送消息（显示在动作栏）
    // -----------------------------------------------------
    private static void sendMessage(Player p, String key, Object... args) {
        if (p == null)
            return;
        p.m_5661_(Component.m_237113_(getMessage(key, args)), true);
    }

    // -----------------------------------------------------
    // 核心功能：读取头盔上的附魔等级
    // -----------------------------------------------------
    private static int getNauseaLevel(LivingEntity entity) {
        if (entity == null)
            return 0;
        // A missing or empty registry entry gives level 0, which every caller treats as not
        // enchanted.
        if (NAUSEA_REG == null || !NAUSEA_REG.isPresent())
            return 0;
        Enchantment ench = NAUSEA_REG.get();
        if (ench == null)
            return 0;
        ItemStack helmet = entity.m_6844_(EquipmentSlot.HEAD);
        // The level is read from the head-slot stack only, and is 0 when that stack lacks the
        // enchantment.
        return EnchantmentHelper.m_44843_(ench, helmet);
    }

    // -----------------------------------------------------
    // 核心功能：发送状态包（等级未变化时不重复发送）
    // -----------------------------------------------------
    private static void notifyClient(Player player, int level) {
        // LAST_NOTIFIED drops repeats: after level 3 is sent, later checks that read 3 return
        // here. The first call for a player always sends, including level 0 for a player who never
        // wore the enchantment.
        UUID id = player.m_20148_();
        Integer last = LAST_NOTIFIED.get(id);
        if (last != null && last == level)
            return;
        LAST_NOTIFIED.put(id, level);
        if (CHANNEL != null) {
            // The cast to ServerPlayer depends on both callers having already returned when
            // m_5776_ is true.
            CHANNEL.send(
                    PacketDistributor.PLAYER.with(() -> (ServerPlayer) player),
                    new NauseaSimulatePacket(level));
        }
    }

    // -----------------------------------------------------
    // 核心功能：每秒检测玩家（仅服务端）
    // -----------------------------------------------------
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Only the END phase passes, so the check runs once per tick rather than in both phases.
        if (event == null || event.phase != TickEvent.Phase.END)
            return;
        if (event.player == null || event.player.m_9236_().m_5776_())
            return;

        Player player = event.player;
        if (player.f_19797_ % config.CHECK_INTERVAL != 0)
            return;

        int level = getNauseaLevel(player);

        // 没装备附魔
        if (level <= 0) {
            // 刚脱下，移除提示
            if (PLAYER_WARNED.remove(player.m_20148_()) != null) {
                // The notice appears only if an equip was recorded, so a player who never wore the
                // enchantment gets no unequip message.
                sendMessage(player, "unequipped");
            }
            // This runs on every interval while nothing is equipped, but notifyClient sends only
            // the first 0 after a nonzero level.
            notifyClient(player, 0);
            return;
        }

        // 首次装备
        if (!PLAYER_WARNED.containsKey(player.m_20148_())) {
            // The key is stored before the message is sent, so later checks for the same player
            // skip the equip notice until it is removed.
            PLAYER_WARNED.put(player.m_20148_(), true);
            sendMessage(player, "equipped");
        }

        // While the enchantment stays on, each interval resends only if the level has changed
        // since the last packet.
        notifyClient(player, level);
    }

    // -----------------------------------------------------
    // 核心功能：装备/卸载监听
    // -----------------------------------------------------
    @SubscribeEvent
    public static void onEquipmentChange(LivingEquipmentChangeEvent event) {
        // Only head-slot changes matter, because getNauseaLevel reads the HEAD slot alone.
        if (event.getSlot() != EquipmentSlot.HEAD)
            return;
        if (!(event.getEntity() instanceof Player player))
            return;
        if (player.m_9236_().m_5776_())
            return;

        // This path answers an equipment change at once instead of waiting up to 20 ticks. It
        // mirrors the tick logic, so both must update PLAYER_WARNED and LAST_NOTIFIED the same
        // way.
        int level = getNauseaLevel(player);
        if (level <= 0) {
            if (PLAYER_WARNED.remove(player.m_20148_()) != null) {
                sendMessage(player, "unequipped");
            }
            notifyClient(player, 0);
        } else {
            if (!PLAYER_WARNED.containsKey(player.m_20148_())) {
                PLAYER_WARNED.put(player.m_20148_(), true);
                sendMessage(player, "equipped");
            }
            notifyClient(player, level);
        }
    }

    // -----------------------------------------------------
    // 核心功能：玩家退出清理
    // -----------------------------------------------------
    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // Both maps are cleared, so after rejoining a player gets a fresh level packet and, if
        // still enchanted, the equip notice again.
        if (event.getEntity() != null) {
            UUID id = event.getEntity().m_20148_();
            PLAYER_WARNED.remove(id);
            LAST_NOTIFIED.remove(id);
        }
    }

    // -----------------------------------------------------
    // 特效接口
    // -----------------------------------------------------
    public static boolean hasEnchant(Player player) {
        // Like getCurrentLevel, this reads the helmet fresh on each call and does not use the
        // cached maps.
        return getNauseaLevel(player) > 0;
    }

    public static int getCurrentLevel(Player player) {
        return getNauseaLevel(player);
    }

    public static String getPlayerStatus(Player player) {
        // This fallback text is a fixed literal and is not looked up in MESSAGES.
        if (player == null)
            return "无数据";
        int level = getNauseaLevel(player);
        if (level <= 0)
            return "§7" + getMessage("status_no_enchant");

        // Levels above 5 fall back to plain digits, so level 7 shows as "7".
        String roman = switch (level) {
            case 1 -> "I";
            case 2 -> "II";
            case 3 -> "III";
            case 4 -> "IV";
            case 5 -> "V";
            default -> String.valueOf(level);
        };

        // Builds four newline-separated lines. The shake line shows the raw level, so level 3
        // gives "+3" next to the numeral "III".
        return String.format("%s\n%s\n%s\n%s",
                getMessage("status_title"),
                getMessage("status_level", roman),
                getMessage("status_shake", level),
                getMessage("status_status"));
    }

    // -----------------------------------------------------
    // 网络注册
    // -----------------------------------------------------
    @Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD)
    public static class ModBusEvents {
        @SubscribeEvent
        public static void init(FMLCommonSetupEvent event) {
            // The channel is created inside enqueueWork, so CHANNEL stays null until that work
            // runs, and notifyClient skips sending until then.
            event.enqueueWork(() -> {
                CHANNEL = NetworkRegistry.newSimpleChannel(
                        new ResourceLocation("elementallovesong", "nausea_channel"),
                        () -> PROTOCOL,
                        PROTOCOL::equals,
                        PROTOCOL::equals);
                // NauseaSimulatePacket's encode, decode and handle are wired to id 0 on this
                // channel, so both sides must register it in the same order.
                CHANNEL.registerMessage(PKT_ID++, NauseaSimulatePacket.class,
                        NauseaSimulatePacket::encode,
                        NauseaSimulatePacket::decode,
                        NauseaSimulatePacket::handle);
                System.out.println("[Nausea] 网络通道注册成功");
            });
        }
    }
}
