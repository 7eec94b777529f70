/*
 * Runs an enchantment effect on the server: on each player's END tick phase, at most once per 60
 * ticks, the highest capped level of XP_TREATMENT across six equipment slots sets a cost and an
 * amount. If canHeal passes, performHeal charges the cost through m_6756_ and raises m_21223_ by
 * the amount, capped at m_21233_. Per-player counters live in PLAYER_DATA, which is shared by the
 * tick, equipment-change and logout handlers and read by the static API. Action-bar messages are
 * formatted from one of three language tables chosen by getLanguage.
 */
package net.mcreator.elementallovesong.procedures;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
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
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.RegistryObject;

/**
 * 经验治疗附魔系统
 * 多语言支持：zh_cn, en_us, zh_ancient
 */
@Mod.EventBusSubscriber(modid = "elementallovesong")
public class XpTreatmentProcedure {
    
    /**
     * Held as a registry handle, so getXPTreatmentLevel checks isPresent before calling get and
     * returns level 0 when the entry is absent.
     */
    private static final RegistryObject<Enchantment> XP_TREATMENT_ENCHANT = ElementallovesongModEnchantments.XP_TREATMENT;
    
    // ==================== 常量配置 ====================
    private static final class Config {
        /**
         * These are the slots scanned for the enchantment; onEquipmentChange accepts the same set,
         * namely armor-type slots plus both hands.
         */
        static final List<EquipmentSlot> ALL_EQUIP_SLOTS = Arrays.asList(
            EquipmentSlot.MAINHAND, EquipmentSlot.OFFHAND,
            EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET
        );
        
        /**
         * Minimum gap between checks in f_19797_ units; a failed attempt also restarts this wait,
         * so checks happen at most once per 60 ticks either way.
         */
        static final long HEAL_COOLDOWN_TICKS = 60L;
        static final int MIN_XP_TO_HEAL = 5;
        static final float BASE_HEAL_AMOUNT = 0.5f;
        static final float HEAL_PER_LEVEL = 0.5f;
        static final int BASE_XP_COST = 2;
        static final int XP_COST_PER_LEVEL = 2;
        /**
         * Upper bound applied to any enchantment level read from an item, so the level-6 cost and
         * heal amount are the largest possible.
         */
        static final int MAX_LEVEL = 6;
        /**
         * canHeal refuses when the ratio m_21223_/m_21233_ is at or below this value, e.g. 3/20 =
         * 0.15 gives no heal.
         */
        static final float HEALTH_THRESHOLD = 0.15f;
        static final int PARTICLE_COUNT = 5;
        static final int REFRESH_THRESHOLD = 20;
    }
    
    // ==================== 数据存储 ====================
    private static final Map<UUID, PlayerData> PLAYER_DATA = new ConcurrentHashMap<>();
    private static final Random RANDOM = new Random();
    
    /**
     * Per-player state keyed by UUID; hasWarned records that "activated" was shown, and reset
     * clears every counter when the enchantment goes away, so statistics cover one activation.
     */
    private static class PlayerData {
        long lastHealTick = 0;
        int healCount = 0;
        int totalXPConsumed = 0;
        float totalHealed = 0.0f;
        boolean hasWarned = false;
        int currentLevel = 0;
        
        void reset() {
            lastHealTick = 0;
            healCount = 0;
            totalXPConsumed = 0;
            totalHealed = 0.0f;
            hasWarned = false;
            currentLevel = 0;
        }
    }
    
    // ==================== 多语言消息表 ====================
    private static final Map<String, Map<String, String>> MESSAGES = new HashMap<>();
    
    static {
        // 简体中文
        Map<String, String> zh_cn = new HashMap<>();
        // Every table defines the same 15 keys, and each placeholder must match the argument types
        // passed to getMessage: %d takes ints, %.1f takes floats; § sequences are Minecraft
        // formatting codes.
        zh_cn.put("activated", "§a✦ 经验治疗已激活！消耗经验恢复生命！");
        zh_cn.put("healing", "§a✦ 消耗 §e%d §a点经验恢复了 §e%.1f §a点生命！");
        zh_cn.put("xp_low", "§c✦ 经验不足！需要 §e%d §c点经验");
        zh_cn.put("cleared", "§a✦ 经验治疗已解除。");
        zh_cn.put("status_title", "§8§l═══ §a✦§8§l 经验治疗 §a✦§8§l ═══");
        zh_cn.put("status_level", "§7等级: §e%s");
        zh_cn.put("status_cost", "§7每次消耗: §e%d§7点经验");
        zh_cn.put("status_heal", "§7每次回血: §e%.1f§7点");
        zh_cn.put("status_count", "§7治疗次数: §e%d");
        zh_cn.put("status_xp", "§7总消耗经验: §e%d");
        zh_cn.put("status_total_heal", "§7总回血: §e%.1f");
        zh_cn.put("status_status", "§7状态: %s");
        zh_cn.put("status_active", "§a激活中");
        zh_cn.put("status_inactive", "§7未激活");
        zh_cn.put("status_no_enchant", "§7未装备经验治疗附魔");
        MESSAGES.put("zh_cn", zh_cn);
        
        // English
        Map<String, String> en_us = new HashMap<>();
        en_us.put("activated", "§a✦ XP Treatment activated! Consume XP to heal!");
        en_us.put("healing", "§a✦ Consumed §e%d §aXP to heal §e%.1f §ahealth!");
        en_us.put("xp_low", "§c✦ Not enough XP! Need §e%d §cXP");
        en_us.put("cleared", "§a✦ XP Treatment removed.");
        en_us.put("status_title", "§8§l═══ §a✦§8§l XP Treatment §a✦§8§l ═══");
        en_us.put("status_level", "§7Level: §e%s");
        en_us.put("status_cost", "§7Cost per Heal: §e%d§7XP");
        en_us.put("status_heal", "§7Heal per Use: §e%.1f");
        en_us.put("status_count", "§7Heals: §e%d");
        en_us.put("status_xp", "§7Total XP: §e%d");
        en_us.put("status_total_heal", "§7Total Heal: §e%.1f");
        en_us.put("status_status", "§7Status: %s");
        en_us.put("status_active", "§aActive");
        en_us.put("status_inactive", "§7Inactive");
        en_us.put("status_no_enchant", "§7No XP Treatment enchantment equipped");
        MESSAGES.put("en_us", en_us);
        
        // 上古语
        Map<String, String> zh_ancient = new HashMap<>();
        zh_ancient.put("activated", "§a✦ 经疗已启！耗经验复命！");
        zh_ancient.put("healing", "§a✦ 耗 §e%d §a经验复 §e%.1f §a命！");
        zh_ancient.put("xp_low", "§c✦ 经验不足！需 §e%d §c经验");
        zh_ancient.put("cleared", "§a✦ 经疗已解。");
        zh_ancient.put("status_title", "§8§l═══ §a✦§8§l 经疗 §a✦§8§l ═══");
        zh_ancient.put("status_level", "§7等级: §e%s");
        zh_ancient.put("status_cost", "§7每次耗: §e%d§7经验");
        zh_ancient.put("status_heal", "§7每次复: §e%.1f§7命");
        zh_ancient.put("status_count", "§7疗次数: §e%d");
        zh_ancient.put("status_xp", "§7总耗经验: §e%d");
        zh_ancient.put("status_total_heal", "§7总复命: §e%.1f");
        zh_ancient.put("status_status", "§7状态: %s");
        zh_ancient.put("status_active", "§a启");
        zh_ancient.put("status_inactive", "§7未启");
        zh_ancient.put("status_no_enchant", "§7未装经疗咒");
        MESSAGES.put("zh_ancient", zh_ancient);
    }
    
    /**
     * 获取当前游戏语言
     */
    private static String getLanguage() {
        try {
            // Any value beginning with zh_ancient maps to that table, other zh prefixes map to
            // zh_cn, and everything else, including a thrown exception, falls back to en_us.
            String lang = Language.m_128107_().m_118919_("language.code", "en_us");
            if (lang.equals("zh_ancient") || lang.startsWith("zh_ancient")) {
                return "zh_ancient";
            } else if (lang.startsWith("zh")) {
                return "zh_cn";
            } else {
                return "en_us";
            }
        } catch (Exception e) {
            return "en_us";
        }
    }
    
    /**
     * 获取本地化消息
     */
    private static String getMessage(String key, Object... args) {
        String lang = getLanguage();
        // Falls back to the en_us table for an unknown language; a missing key is used as its own
        // template, so the raw key is shown instead of failing.
        Map<String, String> msgs = MESSAGES.getOrDefault(lang, MESSAGES.get("en_us"));
        String template = msgs.getOrDefault(key, key);
        return String.format(template, args);
    }
    
    /**
     * 发送消息给玩家
     */
    private static void sendMessage(Entity entity, String key, Object... args) {
        if (entity instanceof Player player) {
            // Only Player entities receive text; other entities are ignored silently.
            player.m_5661_(Component.m_237113_(getMessage(key, args)), true);
        }
    }
    
    /**
     * 获取玩家身上经验治疗附魔的等级
     */
    private static int getXPTreatmentLevel(LivingEntity entity) {
        if (entity == null || !XP_TREATMENT_ENCHANT.isPresent()) {
            return 0;
        }
        Enchantment enchantment = XP_TREATMENT_ENCHANT.get();
        if (enchantment == null) return 0;
        
        int maxLevel = 0;
        for (EquipmentSlot slot : Config.ALL_EQUIP_SLOTS) {
            ItemStack stack = entity.m_6844_(slot);
            // Empty stacks are skipped. The cap is applied only when a level beats the current
            // maximum, so slots with levels 3 and 8 yield 6.
            if (!stack.m_41619_()) {
                int level = EnchantmentHelper.m_44843_(enchantment, stack);
                if (level > maxLevel) {
                    maxLevel = Math.min(level, Config.MAX_LEVEL);
                }
            }
        }
        return maxLevel;
    }
    
    /**
     * 检查玩家是否装备了经验治疗附魔
     */
    private static boolean hasXPTreatment(LivingEntity entity) {
        return getXPTreatmentLevel(entity) > 0;
    }
    
    private static int getXPCost(int level) {
        // Linear in level: level 1 costs 2, level 3 costs 6, level 6 costs 12.
        return Config.BASE_XP_COST + (level - 1) * Config.XP_COST_PER_LEVEL;
    }
    
    private static float getHealAmount(int level) {
        // Linear in level: level 1 gives 0.5, level 4 gives 2.0, level 6 gives 3.0.
        return Config.BASE_HEAL_AMOUNT + (level - 1) * Config.HEAL_PER_LEVEL;
    }
    
    private static boolean canHeal(Player player, int xpCost, float healAmount) {
        // All three checks must fail to block: m_21223_ not already at m_21233_, f_36079_ at least
        // the cost, and the ratio above HEALTH_THRESHOLD.
        if (player.m_21223_() >= player.m_21233_()) return false;
        if (player.f_36079_ < xpCost) return false;
        if (player.m_21223_() / player.m_21233_() <= Config.HEALTH_THRESHOLD) return false;
        return true;
    }
    
    private static boolean performHeal(Player player, int level) {
        int xpCost = getXPCost(level);
        float healAmount = getHealAmount(level);
        
        if (!canHeal(player, xpCost, healAmount)) return false;
        
        player.m_6756_(-xpCost);
        // The new value is clamped to m_21233_, so a 3.0 gain at 19/20 sets exactly 20.
        float newHealth = Math.min(player.m_21223_() + healAmount, player.m_21233_());
        player.m_21153_(newHealth);
        
        return true;
    }
    
    private static void spawnHealParticles(ServerLevel level, Player player, int enchantLevel) {
        Random rand = new Random();
        // Draws 5 + level particles (e.g. 8 at level 3) within ±0.75 horizontally and 0.5–1.5
        // above the position; levels 4 and up add five more in a tighter ±0.5 area.
        int count = 5 + enchantLevel;
        
        for (int i = 0; i < count; i++) {
            double x = player.m_20185_() + (rand.nextDouble() - 0.5) * 1.5;
            double y = player.m_20186_() + 0.5 + rand.nextDouble() * 1.0;
            double z = player.m_20189_() + (rand.nextDouble() - 0.5) * 1.5;
            float red = 0.0f + rand.nextFloat() * 0.2f;
            float green = 0.6f + rand.nextFloat() * 0.4f;
            float blue = 0.0f + rand.nextFloat() * 0.2f;
            
            level.m_8767_(ParticleTypes.f_123811_, x, y, z, 1, red, green, blue, 0.8f);
        }
        
        if (enchantLevel >= 4) {
            for (int i = 0; i < 5; i++) {
                double x = player.m_20185_() + (rand.nextDouble() - 0.5) * 1.0;
                double y = player.m_20186_() + 0.3 + rand.nextDouble() * 0.5;
                double z = player.m_20189_() + (rand.nextDouble() - 0.5) * 1.0;
                level.m_8767_(ParticleTypes.f_123748_, x, y, z, 1, 0.1, 0.1, 0.1, 0.01);
            }
        }
    }
    
    // ==================== 事件处理 ====================
    
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Handles only the END phase, so each player is processed once per tick, and returns early
        // whenever m_5776_ is true.
        if (event.phase != TickEvent.Phase.END) return;
        Player player = event.player;
        if (player == null || player.m_9236_().m_5776_()) return;
        
        UUID playerId = player.m_20148_();
        PlayerData data = PLAYER_DATA.computeIfAbsent(playerId, k -> new PlayerData());
        long currentTick = player.f_19797_;
        // If the tick counter drops below the stored tick, the stored value resets to 0; otherwise
        // the cooldown difference would stay negative and block all further checks.
        if (currentTick < data.lastHealTick) data.lastHealTick = 0;
        
        if (currentTick - data.lastHealTick < Config.HEAL_COOLDOWN_TICKS) return;
        
        int enchantLevel = getXPTreatmentLevel(player);
        // Without the enchantment, "cleared" and reset happen only if "activated" was shown
        // earlier, so players who never had it get no message.
        if (enchantLevel <= 0) {
            if (data.hasWarned) {
                sendMessage(player, "cleared");
                data.reset();
            }
            return;
        }
        
        data.currentLevel = enchantLevel;
        
        if (!data.hasWarned) {
            sendMessage(player, "activated");
            data.hasWarned = true;
        }
        
        boolean healed = performHeal(player, enchantLevel);
        
        if (healed) {
            int xpCost = getXPCost(enchantLevel);
            float healAmount = getHealAmount(enchantLevel);
            
            data.lastHealTick = currentTick;
            data.healCount++;
            data.totalXPConsumed += xpCost;
            data.totalHealed += healAmount;
            
            if (player.m_9236_() instanceof ServerLevel serverLevel) {
                spawnHealParticles(serverLevel, player, enchantLevel);
            }
            
            player.m_5496_(SoundEvents.f_11739_, 0.3f, 0.8f + (float)Math.random() * 0.3f);
            
            // Only every third successful use reports, e.g. at healCount 3, 6 and 9.
            if (data.healCount % 3 == 0) {
                sendMessage(player, "healing", xpCost, healAmount);
            }
            
        } else {
            // healCount % 5 == 0 holds when healCount is 0, so a player who has never been treated
            // sees this warning on every failed check while short of the cost. Setting
            // lastHealTick after a failure spaces retries by the cooldown.
            if (player.f_36079_ < getXPCost(enchantLevel) && data.healCount % 5 == 0) {
                sendMessage(player, "xp_low", getXPCost(enchantLevel));
            }
            data.lastHealTick = currentTick;
        }
    }
    
    @SubscribeEvent
    public static void onEquipmentChange(LivingEquipmentChangeEvent event) {
        EquipmentSlot slot = event.getSlot();
        // Slot changes outside armor and hands are ignored. The level is recomputed from the
        // currently equipped stacks, so messages can appear before the next treatment check.
        if (slot.m_20743_() != EquipmentSlot.Type.ARMOR && slot != EquipmentSlot.MAINHAND && slot != EquipmentSlot.OFFHAND) {
            return;
        }
        if (!(event.getEntity() instanceof Player player)) return;
        if (player.m_9236_().m_5776_()) return;
        
        int level = getXPTreatmentLevel(player);
        PlayerData data = PLAYER_DATA.computeIfAbsent(player.m_20148_(), k -> new PlayerData());
        
        if (level > 0 && !data.hasWarned) {
            sendMessage(player, "activated");
            data.hasWarned = true;
        } else if (level <= 0 && data.hasWarned) {
            sendMessage(player, "cleared");
            data.reset();
        }
    }
    
    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() != null) {
            // Dropping the entry on logout means counters restart at zero on the next login.
            PLAYER_DATA.remove(event.getEntity().m_20148_());
        }
    }
    
    // ==================== 静态 API ====================
    
    public static boolean hasEnchant(Entity entity) {
        // Reads equipment directly, so the result does not depend on whether PLAYER_DATA holds an
        // entry.
        return entity instanceof LivingEntity living && hasXPTreatment(living);
    }
    
    public static int getCurrentLevel(Entity entity) {
        return entity instanceof LivingEntity living ? getXPTreatmentLevel(living) : 0;
    }
    
    public static int getHealCount(Entity entity) {
        if (entity == null) return 0;
        // Returns 0 for entities without an entry, such as players who logged out or were reset.
        PlayerData data = PLAYER_DATA.get(entity.m_20148_());
        return data != null ? data.healCount : 0;
    }
    
    public static int getTotalXPConsumed(Entity entity) {
        if (entity == null) return 0;
        PlayerData data = PLAYER_DATA.get(entity.m_20148_());
        return data != null ? data.totalXPConsumed : 0;
    }
    
    public static float getTotalHealed(Entity entity) {
        if (entity == null) return 0;
        PlayerData data = PLAYER_DATA.get(entity.m_20148_());
        return data != null ? data.totalHealed : 0;
    }
    
    /**
     * Removing the entry makes the next tick or equipment change create fresh data with hasWarned
     * false, so "activated" is shown again.
     */
    public static void resetPlayerData(Entity entity) {
        if (entity != null) {
            PLAYER_DATA.remove(entity.m_20148_());
        }
    }
    
    /**
     * Builds eight newline-separated lines from the localized templates. It reports no enchantment
     * when either the level is 0 or PLAYER_DATA has no entry yet.
     */
    public static String getPlayerStatus(Player player) {
        if (player == null) return "无数据";
        int level = getXPTreatmentLevel(player);
        if (level <= 0) return "§7" + getMessage("status_no_enchant");
        
        PlayerData data = PLAYER_DATA.get(player.m_20148_());
        if (data == null) return "§7" + getMessage("status_no_enchant");
        
        int xpCost = getXPCost(level);
        float healAmount = getHealAmount(level);
        int currentXP = player.f_36079_;
        // Level is always 1 to 6 here, because getXPTreatmentLevel caps it and 0 returned earlier.
        String roman = switch (level) {
            case 1 -> "I";
            case 2 -> "II";
            case 3 -> "III";
            case 4 -> "IV";
            case 5 -> "V";
            case 6 -> "VI";
            default -> String.valueOf(level);
        };
        
        return String.format("%s\n%s\n%s\n%s\n%s\n%s\n%s\n%s",
            getMessage("status_title"),
            getMessage("status_level", roman),
            getMessage("status_cost", xpCost),
            getMessage("status_heal", healAmount),
            getMessage("status_count", data.healCount),
            getMessage("status_xp", data.totalXPConsumed),
            getMessage("status_total_heal", data.totalHealed),
            "§7当前经验: §e" + currentXP
        );
    }
    
    /**
     * Delegates to the private overload with a null event.
     */
    public static void execute(Entity entity) {
        execute(null, entity);
    }
    
    private static void execute(@Nullable Event event, Entity entity) {}
}
