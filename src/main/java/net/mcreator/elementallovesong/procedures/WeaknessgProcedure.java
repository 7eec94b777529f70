/*
 * Reduces the outgoing damage of any living attacker wearing the WEAKNESS enchantment on armor.
 * Forge calls onLivingHurt, which takes the highest enchantment level across the four armor slots
 * and scales the hit by 15%, 30% or 50%. Per-player state in PLAYER_DATA records whether the
 * activation notice was shown: onLivingHurt sets it on the first weakened hit, onEquipmentChange
 * clears it or sends the deactivation notice, and logout drops the entry. Notices and status text
 * come from three language tables chosen by the current language code, and the public helpers
 * reuse the same level lookup.
 */
package net.mcreator.elementallovesong.procedures;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraftforge.event.entity.living.LivingEquipmentChangeEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.RegistryObject;

@Mod.EventBusSubscriber(modid = "elementallovesong")
public class WeaknessgProcedure {

    // ==================== 配置常量 ====================

    private static final class Config {
        static final int MAX_LEVEL = 3;
        /**
         * Indexed by level minus one, so level 1 maps to index 0. MAX_LEVEL caps levels so that
         * the index stays within these three entries.
         */
        static final float[] DAMAGE_REDUCTION = {0.15F, 0.30F, 0.50F}; // 15%, 30%, 50%
    }

    // ==================== 成员变量 ====================

    private static final RegistryObject<Enchantment> WEAKNESS_ENCHANT = ElementallovesongModEnchantments.WEAKNESS;
    /**
     * Only armor slots count; an enchanted item held in either hand never triggers the reduction.
     */
    private static final List<EquipmentSlot> TARGET_SLOTS = Arrays.asList(
        EquipmentSlot.HEAD, EquipmentSlot.CHEST,
        EquipmentSlot.LEGS, EquipmentSlot.FEET
    );

    // 玩家数据缓存
    private static final Map<UUID, PlayerData> PLAYER_DATA = new ConcurrentHashMap<>();

    private static class PlayerData {
        /**
         * True once the activation notice has been sent. It stays true until an equipment change
         * re-arms it or removes the enchantment.
         */
        boolean hasWarned = false;
        int currentLevel = 0;

        void reset() {
            hasWarned = false;
            currentLevel = 0;
        }
    }

    // 多语言支持
    private static final Map<String, Map<String, String>> MESSAGES = new HashMap<>();

    static {
        // 中文消息
        Map<String, String> zh = new HashMap<>();
        // Each table carries the same nine keys. The %s and %.0f%% placeholders are filled by
        // getMessage.
        zh.put("activated", "§c✦ 虚弱附魔已激活！你的攻击力降低了！");
        zh.put("deactivated", "§7✦ 虚弱附魔已失效");
        zh.put("status_title", "§8§l═══ §c💀§8§l 虚弱附魔 §c💀§8§l ═══");
        zh.put("status_level", "§7等级: §e%s");
        zh.put("status_reduction", "§7攻击力降低: §c-%.0f%%");
        zh.put("status_status", "§7状态: %s");
        zh.put("status_active", "§c已激活 (虚弱)");
        zh.put("status_inactive", "§a未激活");
        zh.put("status_no_enchant", "§7未装备虚弱附魔");
        MESSAGES.put("zh_cn", zh);

        // 英文消息
        Map<String, String> en = new HashMap<>();
        en.put("activated", "§c✦ Weakness enchantment activated! Your attack damage is reduced!");
        en.put("deactivated", "§7✦ Weakness enchantment deactivated");
        en.put("status_title", "§8§l═══ §c💀§8§l Weakness Enchantment §c💀§8§l ═══");
        en.put("status_level", "§7Level: §e%s");
        en.put("status_reduction", "§7Attack Reduction: §c-%.0f%%");
        en.put("status_status", "§7Status: %s");
        en.put("status_active", "§cActive (Weakened)");
        en.put("status_inactive", "§aInactive");
        en.put("status_no_enchant", "§7No Weakness enchantment equipped");
        MESSAGES.put("en_us", en);

        // 上古世纪消息
        Map<String, String> ancient = new HashMap<>();
        ancient.put("activated", "§c✦ 虚弱咒已启！尔攻力降！");
        ancient.put("deactivated", "§7✦ 虚弱咒已失");
        ancient.put("status_title", "§8§l═══ §c💀§8§l 虚弱咒 §c💀§8§l ═══");
        ancient.put("status_level", "§7等级: §e%s");
        ancient.put("status_reduction", "§7攻降: §c-%.0f%%");
        ancient.put("status_status", "§7状态: %s");
        ancient.put("status_active", "§c已启 (弱)");
        ancient.put("status_inactive", "§a未启");
        ancient.put("status_no_enchant", "§7未装虚弱咒");
        MESSAGES.put("zh_ancient", ancient);
    }

    // ==================== 工具方法 ====================

    private static String getLanguage() {
        try {
            String lang = net.minecraft.locale.Language.m_128107_().m_118919_("language.code", "en_us");
            // Any code beginning with zh_ancient selects the classical table. Any other zh code,
            // for example zh_tw, selects zh_cn. Every other code, or any exception during the
            // lookup, falls back to en_us.
            if (lang.equals("zh_ancient") || lang.startsWith("zh_ancient"))
                return "zh_ancient";
            if (!lang.startsWith("zh")) return "en_us";
            return "zh_cn";
        } catch (Exception e) {
            return "en_us";
        }
    }

    private static String getMessage(String key, Object... args) {
        String lang = getLanguage();
        // An unknown language falls back to the English table. A missing key returns the key text
        // itself rather than null.
        Map<String, String> msgs = MESSAGES.getOrDefault(lang, MESSAGES.get("en_us"));
        String template = msgs.getOrDefault(key, key);
        try {
            // For example, status_reduction with 30.0 yields the text "-30%". A bad argument
            // returns the unformatted template instead of throwing.
            return String.format(template, args);
        } catch (Exception e) {
            return template;
        }
    }

    private static void sendMessage(Entity entity, String key, Object... args) {
        // Non-player entities get no message, so mobs can carry the enchantment silently.
        if (entity instanceof Player player) {
            player.m_5661_(Component.m_237113_(getMessage(key, args)), true);
        }
    }

    private static int getWeaknessLevel(LivingEntity entity) {
        if (entity == null) return 0;
        if (WEAKNESS_ENCHANT == null || !WEAKNESS_ENCHANT.isPresent()) return 0;

        Enchantment enchantment = WEAKNESS_ENCHANT.get();
        if (enchantment == null) return 0;

        int maxLevel = 0;
        // Keeps the highest level across the four slots. A helmet at II and boots at V give min(5,
        // 3) = 3, so the result stays within 0 to 3.
        for (EquipmentSlot slot : TARGET_SLOTS) {
            ItemStack stack = entity.m_6844_(slot);
            int level = EnchantmentHelper.m_44843_(enchantment, stack);
            if (level > maxLevel) {
                maxLevel = Math.min(level, Config.MAX_LEVEL);
            }
        }
        return maxLevel;
    }

    // ==================== 事件处理 ====================

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        if (event == null) return;
        // Returns early when m_5776_ on the entity's level reports true, so the damage change runs
        // only on the other side.
        if (event.getEntity().m_9236_().m_5776_()) return;

        Entity attacker = event.getSource().m_7639_();
        // Damage without a living source entity, such as environmental harm, is never reduced.
        if (!(attacker instanceof LivingEntity livingAttacker)) return;

        int level = getWeaknessLevel(livingAttacker);
        if (level <= 0) return;

        // 玩家通知
        if (attacker instanceof Player player) {
            UUID uuid = player.m_20148_();
            PlayerData data = PLAYER_DATA.computeIfAbsent(uuid, k -> new PlayerData());

            // The notice is sent once per arming, not on every hit; later hits only reduce damage.
            if (!data.hasWarned) {
                sendMessage(player, "activated");
                data.hasWarned = true;
                data.currentLevel = level;
            }
        }

        // 应用伤害减免
        float reduction = Config.DAMAGE_REDUCTION[level - 1];
        float originalDamage = event.getAmount();
        float reducedDamage = originalDamage * (1.0F - reduction);

        // 最低保留 0.1 点伤害
        reducedDamage = Math.max(0.1F, reducedDamage);
        event.setAmount(reducedDamage);
    }

    @SubscribeEvent
    public static void onEquipmentChange(LivingEquipmentChangeEvent event) {
        if (!(event.getEntity() instanceof Player player)) return;
        if (player.m_9236_().m_5776_()) return;

        int level = getWeaknessLevel(player);
        UUID uuid = player.m_20148_();
        PlayerData data = PLAYER_DATA.computeIfAbsent(uuid, k -> new PlayerData());

        // Any equipment change while the enchantment is still worn re-arms the notice, so the next
        // hit announces activation again.
        if (level > 0) {
            // 重新装备，重置警告状态
            data.hasWarned = false;
            data.currentLevel = level;
        } else if (data.hasWarned) {
            // 卸下附魔，发送失效消息
            sendMessage(player, "deactivated");
            data.reset();
        }
    }

    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() != null) {
            // Dropping the entry keeps the map from growing with departed players; a returning
            // player starts fresh.
            PLAYER_DATA.remove(event.getEntity().m_20148_());
        }
    }

    // ==================== 公共API ====================

    /**
     * 检查实体是否拥有虚弱附魔
     */
    public static boolean hasEnchant(Entity entity) {
        return entity instanceof LivingEntity living && getWeaknessLevel(living) > 0;
    }

    /**
     * 获取实体的虚弱附魔等级
     */
    public static int getCurrentLevel(Entity entity) {
        return entity instanceof LivingEntity living ? getWeaknessLevel(living) : 0;
    }

    /**
     * 获取攻击减免比例
     */
    public static float getDamageReduction(Entity entity) {
        int level = getCurrentLevel(entity);
        // Returns 0 when no level is found. Level 3 returns 0.5.
        return level > 0 ? Config.DAMAGE_REDUCTION[level - 1] : 0;
    }

    /**
     * 重置玩家数据
     */
    public static void resetPlayerData(Entity entity) {
        if (entity != null) {
            // Clears the notice state, so the next weakened hit sends the activation message
            // again.
            PLAYER_DATA.remove(entity.m_20148_());
        }
    }

    /**
     * 获取玩家当前状态信息
     */
    public static String getPlayerStatus(Player player) {
        // A null player gets this fixed text, which does not go through the language tables.
        if (player == null) return "无数据";

        int level = getWeaknessLevel(player);
        if (level <= 0) {
            return "§7" + getMessage("status_no_enchant");
        }

        UUID uuid = player.m_20148_();
        PlayerData data = PLAYER_DATA.get(uuid);

        // Converts to a percentage for the %.0f placeholder, so level 2 shows -30%.
        float reduction = Config.DAMAGE_REDUCTION[level - 1] * 100;
        String roman = switch (level) {
            case 1 -> "I";
            case 2 -> "II";
            case 3 -> "III";
            default -> String.valueOf(level);
        };

        // "Active" means the activation notice has been shown. A wearer who has not hit anything
        // since arming shows as inactive even though the reduction applies.
        boolean isActive = data != null && data.hasWarned;
        String status = isActive ? getMessage("status_active") : getMessage("status_inactive");

        // Joins the title, level, reduction and status lines with newlines in that order.
        return String.format("%s\n%s\n%s\n%s",
            getMessage("status_title"),
            getMessage("status_level", roman),
            getMessage("status_reduction", reduction),
            getMessage("status_status", status));
    }

    /**
     * Does nothing with the entity; all the behavior runs through the event handlers above.
     */
    public static void execute(Entity entity) {
        // 无操作
    }
}
