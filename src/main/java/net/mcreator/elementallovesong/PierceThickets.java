/*
 * Tracks, for each player, whether the main-hand item carries the Pierce Thicket enchantment and
 * how many pierces have been counted, and builds localized messages about it. A server-side change
 * to either hand sends a one-time activation notice, which is reset once the main hand loses the
 * enchantment. Records live in PLAYER_DATA keyed by UUID. The equipment handler or addPierce
 * creates them on first use, and logout drops them, which zeroes the count. getPlayerStatus
 * combines the enchantment check, the record and the message tables into a four-line status.
 */
package net.mcreator.elementallovesong;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraftforge.event.entity.living.LivingEquipmentChangeEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class PierceThickets {

    /**
     * hasWarned stops the activation notice from repeating while the enchantment stays held.
     * totalPierce only increases until the record is removed.
     */
    private static class PlayerData {
        boolean hasWarned = false;
        int totalPierce = 0;
    }

    /**
     * A missing entry reads as zero pierces and no warning sent.
     */
    private static final Map<UUID, PlayerData> PLAYER_DATA = new ConcurrentHashMap<>();

    // ==================== 国际化消息 ====================
    private static final Map<String, Map<String, String>> MESSAGES = new HashMap<>();
    static {
        // 简体中文
        Map<String, String> zhMap = new HashMap<>();
        zhMap.put("activated", "§a✦ 穿芜附魔已激活！攻击可穿透高草丛！");
        zhMap.put("status_title", "§8§l═══ §a🌿§8§l 穿芜 §a🌿§8§l ═══");
        zhMap.put("status_level", "§7等级: §e%s");
        zhMap.put("status_pierce", "§7已穿透次数: §e%d");
        zhMap.put("status_status", "§7状态: %s");
        zhMap.put("status_active", "§a已激活");
        zhMap.put("status_no_enchant", "§7未装备穿芜附魔");
        MESSAGES.put("zh_cn", zhMap);

        // 英文
        Map<String, String> enMap = new HashMap<>();
        enMap.put("activated", "§a✦ Pierce Thicket activated!");
        enMap.put("status_title", "§8§l═══ §a🌿§8§l Pierce Thicket §a🌿§8§l ═══");
        enMap.put("status_level", "§7Level: §e%s");
        enMap.put("status_pierce", "§7Total Pierces: §e%d");
        enMap.put("status_status", "§7Status: %s");
        enMap.put("status_active", "§aActive");
        enMap.put("status_no_enchant", "§7No Pierce Thicket enchantment equipped");
        MESSAGES.put("en_us", enMap);

        // 远古语
        Map<String, String> ancientMap = new HashMap<>();
        ancientMap.put("activated", "§a✦ 穿芜咒已启！");
        ancientMap.put("status_title", "§8§l═══ §a🌿§8§l 穿芜咒 §a🌿§8§l ═══");
        ancientMap.put("status_level", "§7等级: §e%s");
        ancientMap.put("status_pierce", "§7已透次数: §e%d");
        ancientMap.put("status_status", "§7状态: %s");
        ancientMap.put("status_active", "§a已启");
        ancientMap.put("status_no_enchant", "§7未装穿芜咒");
        MESSAGES.put("zh_ancient", ancientMap);
    }

    /**
     * Codes starting with zh_ancient map to that table and other zh codes to zh_cn. Everything
     * else, or a lookup exception, gives en_us.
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
            // 其余中文变体均返回 zh_cn
            return "zh_cn";
        } catch (Exception e) {
            return "en_us";
        }
    }

    private static String getMessage(String key, Object... args) {
        String lang = getLanguage();
        Map<String, String> msgs = MESSAGES.getOrDefault(lang, MESSAGES.get("en_us"));
        // A key missing from the table is shown as the key text itself, and a format mismatch
        // returns the raw template.
        String template = msgs.getOrDefault(key, key);
        try {
            return String.format(template, args);
        } catch (Exception e) {
            return template;
        }
    }

    private static void sendMessage(Entity entity, String key, Object... args) {
        if (entity instanceof Player player) {
            player.m_5661_(Component.m_237113_(getMessage(key, args)), true);
        }
    }

    // ==================== 核心逻辑 ====================
    private static boolean hasPierceThicketEnchant(LivingEntity entity) {
        // Only the main hand counts; a null entity, an empty hand or level 0 all give false.
        if (entity == null) return false;
        ItemStack mainHand = entity.m_21205_();
        if (mainHand.m_41619_()) return false;
        return EnchantmentHelper.m_44843_(
                ElementallovesongModEnchantments.PIERCE_THICKET.get(),
                mainHand) > 0;
    }

    private static String getLevelDisplay(Player player) {
        if (player == null) return "?";
        ItemStack mainHand = player.m_21205_();
        if (mainHand.m_41619_()) return "?";
        int level = EnchantmentHelper.m_44843_(
                ElementallovesongModEnchantments.PIERCE_THICKET.get(),
                mainHand);
        // Roman numerals cover 1 to 5 and higher levels print as digits; "?" covers no player, no
        // item or no level.
        if (level <= 0) return "?";
        return switch (level) {
            case 1 -> "I";
            case 2 -> "II";
            case 3 -> "III";
            case 4 -> "IV";
            case 5 -> "V";
            default -> String.valueOf(level);
        };
    }

    public static void addPierce(Player player) {
        if (player == null) return;
        UUID uuid = player.m_20148_();
        // Creates the record on the first pierce if the equipment handler has not made one yet.
        PlayerData data = PLAYER_DATA.computeIfAbsent(uuid, k -> new PlayerData());
        data.totalPierce++;
    }

    public static int getPierceCount(Player player) {
        if (player == null) return 0;
        PlayerData data = PLAYER_DATA.get(player.m_20148_());
        return data != null ? data.totalPierce : 0;
    }

    @SubscribeEvent
    public static void onEquipmentChange(LivingEquipmentChangeEvent event) {
        if (!(event.getEntity() instanceof Player player)) return;
        if (player.m_9236_().m_5776_()) return;

        var slot = event.getSlot();
        // Only server-side changes to the main hand or off hand get here; armor slot changes
        // return early.
        if (slot != EquipmentSlot.MAINHAND && slot != EquipmentSlot.OFFHAND) return;

        // Reads the main hand even when the off hand changed, so an off-hand swap doesn't re-send
        // the notice while the flag is set.
        boolean hasEnchant = hasPierceThicketEnchant(player);
        UUID uuid = player.m_20148_();
        PlayerData data = PLAYER_DATA.computeIfAbsent(uuid, k -> new PlayerData());

        // The notice fires once for each stretch of holding the enchanted item. Losing the item
        // clears the flag, so picking it up again notifies again.
        if (hasEnchant && !data.hasWarned) {
            sendMessage(player, "activated");
            data.hasWarned = true;
        } else if (!hasEnchant) {
            data.hasWarned = false;
        }
    }

    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() != null) {
            // Dropping the record here resets the pierce count and the warning flag for the next
            // session.
            PLAYER_DATA.remove(event.getEntity().m_20148_());
        }
    }

    public static boolean hasEnchant(Entity entity) {
        return entity instanceof LivingEntity living && hasPierceThicketEnchant(living);
    }

    /**
     * Gives the same result as getPierceCount for any entity with a UUID, and 0 when there is no
     * record.
     */
    public static int getTotalPierce(Entity entity) {
        if (entity == null) return 0;
        PlayerData data = PLAYER_DATA.get(entity.m_20148_());
        return data != null ? data.totalPierce : 0;
    }

    public static String getPlayerStatus(Player player) {
        // This text is fixed and not taken from the message tables.
        if (player == null) return "无数据";
        boolean hasEnchant = hasPierceThicketEnchant(player);
        if (!hasEnchant) {
            return "§7" + getMessage("status_no_enchant");
        }
        PlayerData data = PLAYER_DATA.get(player.m_20148_());
        // An enchanted holder with no record yet, for example one with no equipment change or
        // pierce since login, still gets the no-enchant line.
        if (data == null) {
            return "§7" + getMessage("status_no_enchant");
        }
        String levelDisplay = getLevelDisplay(player);
        // Joins four lines: the title, the level, the pierce count, and the active text put into
        // the status template.
        return String.format("%s\n%s\n%s\n%s",
                getMessage("status_title"),
                getMessage("status_level", levelDisplay),
                getMessage("status_pierce", data.totalPierce),
                getMessage("status_status", getMessage("status_active")));
    }
}
