/*
 * Drains a player's saturation to mend equipped gear carrying the Saturation Repair enchantment.
 * On the server, the end phase of each player tick reads the highest enchantment level across six
 * slots and checks a 40-tick cooldown kept in a per-UUID PlayerData map. It then picks the first
 * damaged enchanted item in slot priority order and lowers its damage by one, at a cost of level
 * saturation, before possibly draining extra saturation and applying effects. Equipment-change
 * events share the same hasWarned flag, so the activation and removal notices are each sent once,
 * and logout drops the player's entry. Action-bar text comes from three built-in message tables
 * chosen by the current language code.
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
import net.minecraft.sounds.SoundSource;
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
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.RegistryObject;

/**
 * Enchantment: Saturation Repair (饱修)
 * 
 * Description: Uses saturation to repair equipment durability.
 * Every 40 ticks, one damaged equipped item carrying the enchantment
 * is repaired by 1 point of durability. Each repair costs as much
 * saturation as the enchantment level (level 1-5).
 * 
 * Tradeoff:
 * - Random chance to consume extra saturation (higher with level)
 * - At very low saturation, debuffs are applied
 * - Can only repair equipped items
 * - Only one item is repaired at a time
 */
@Mod.EventBusSubscriber(modid = "elementallovesong")
public class SaturationRepairoProcedure {

    // ============ Enchantment Reference (Uses Registry Proxy) ============
    private static final RegistryObject<Enchantment> SATURATION_REPAIR_ENCHANT = 
            ElementallovesongModEnchantments.SATURATION_REPAIR;

    // ============ Configuration Constants ============
    private static final class Config {
        // Repair interval (in ticks), same for every level
        static final long REPAIR_COOLDOWN_TICKS = 40;
        
        // Maximum enchantment level
        static final int MAX_LEVEL = 5;
        
        // Saturation cost per repair per enchantment level
        static final int REPAIR_AMOUNT = 1;
        
        // Extra saturation consumption chance (random chance to consume more saturation)
        static final double EXTRA_SATURATION_CHANCE = 0.15; // 15% per level
        
        // Amount of extra saturation consumed if triggered
        static final float EXTRA_SATURATION_AMOUNT = 1.0f;
        
        // Particle effect count
        static final int PARTICLE_COUNT = 3;
    }

    // ============ Player Data Storage (Thread-safe) ============
    private static final Map<UUID, PlayerData> PLAYER_DATA = new ConcurrentHashMap<>();
    /**
     * Shared generator for the extra-consumption roll; particles use their own instance.
     */
    private static final Random RANDOM = new Random();

    /**
     * Player data container
     */
    private static class PlayerData {
        /**
         * Tick value of the last repair or failed attempt; starting at 0 means a fresh entry waits
         * until the player's tick value reaches 40 before its first repair.
         */
        long lastRepairTick = 0;
        /**
         * Drives the every-third-repair message and is read by getTotalRepairs and
         * getPlayerStatus.
         */
        int totalRepairs = 0;
        /**
         * Adds the base cost plus any extra drain, e.g. a level 2 repair that triggers the extra
         * roll adds 2 + 1 = 3.
         */
        float totalSaturationConsumed = 0;
        /**
         * Marks that "activated" was sent; onPlayerTick and onEquipmentChange both check it, so
         * that notice and its "cleared" counterpart appear once per activation.
         */
        boolean hasWarned = false;
        int currentLevel = 0;
        
        /**
         * Called when the enchantment disappears, so counters restart from zero and the next equip
         * shows "activated" again.
         */
        void reset() {
            lastRepairTick = 0;
            totalRepairs = 0;
            totalSaturationConsumed = 0;
            hasWarned = false;
            currentLevel = 0;
        }
    }

    // ============ Equipment Slot List (Priority Order) ============
    private static final List<EquipmentSlot> ALL_EQUIP_SLOTS = Arrays.asList(
        EquipmentSlot.MAINHAND,   // 1. Main hand (highest priority)
        EquipmentSlot.OFFHAND,    // 2. Off hand
        EquipmentSlot.HEAD,       // 3. Head (helmet)
        EquipmentSlot.CHEST,      // 4. Chest (chestplate)
        EquipmentSlot.LEGS,       // 5. Legs (leggings)
        EquipmentSlot.FEET        // 6. Feet (boots)
    );

    // ============ Multi-Language Messages ============
    private static final Map<String, Map<String, String>> MESSAGES = new HashMap<>();
    
    static {
        // Chinese Simplified
        Map<String, String> zh = new HashMap<>();
        // Templates go through String.format, so %.1f expects a float or double and %d an int; the
        // § codes are formatting codes kept inside the text.
        zh.put("activated", "§c🍖 饱和度修复已激活！装备将吞噬你的饱和度！");
        zh.put("repairing", "§c✦ 消耗 §e%.1f §c点饱和度修复了1点耐久！");
        zh.put("cleared", "§a✦ 饱和度修复已解除。");
        zh.put("extra_saturation", "§c⚠ 饱和度修复额外吞噬了 §e%.1f §c点饱和度！");
        zh.put("saturation_drain", "§c☠ 饱和度修复正在吞噬你的生命！");
        zh.put("status_title", "§8§l═══ §c🍖§8§l 饱和度修复（负面） §c🍖§8§l ═══");
        zh.put("status_level", "§7等级: §e%s");
        zh.put("status_cost", "§7每次消耗: §e%.1f§7点饱和度");
        zh.put("status_repairs", "§7修复次数: §e%d");
        zh.put("status_saturation", "§7总消耗饱和度: §e%.1f");
        zh.put("status_status", "§7状态: %s");
        zh.put("status_active", "§c激活中(吞噬饱和度)");
        zh.put("status_inactive", "§a未激活");
        zh.put("status_no_enchant", "§7未装备饱和度修复附魔");
        // Keys here must match the en_us and zh_ancient tables; getMessage falls back to the key
        // itself when one is missing.
        MESSAGES.put("zh_cn", zh);
        
        // English
        Map<String, String> en = new HashMap<>();
        en.put("activated", "§c🍖 Saturation Repair activated! Equipment will devour your saturation!");
        en.put("repairing", "§c✦ Consumed §e%.1f §csaturation to repair 1 durability!");
        en.put("cleared", "§a✦ Saturation Repair removed.");
        en.put("extra_saturation", "§c⚠ Saturation Repair devoured extra §e%.1f §csaturation!");
        en.put("saturation_drain", "§c☠ Saturation Repair is draining your life!");
        en.put("status_title", "§8§l═══ §c🍖§8§l Saturation Repair (Curse) §c🍖§8§l ═══");
        en.put("status_level", "§7Level: §e%s");
        en.put("status_cost", "§7Cost per Repair: §e%.1f§7saturation");
        en.put("status_repairs", "§7Repairs: §e%d");
        en.put("status_saturation", "§7Total Saturation: §e%.1f");
        en.put("status_status", "§7Status: %s");
        en.put("status_active", "§cActive (Devouring)");
        en.put("status_inactive", "§aInactive");
        en.put("status_no_enchant", "§7No Saturation Repair enchantment equipped");
        MESSAGES.put("en_us", en);
        
        // Ancient Chinese
        Map<String, String> ancient = new HashMap<>();
        ancient.put("activated", "§c🍖 饱修已启！装备将噬汝之饱！");
        ancient.put("repairing", "§c✦ 耗 §e%.1f §c饱和修1耐！");
        ancient.put("cleared", "§a✦ 饱修已解。");
        ancient.put("extra_saturation", "§c⚠ 饱修额外噬 §e%.1f §c饱和！");
        ancient.put("saturation_drain", "§c☠ 饱修噬汝之命！");
        ancient.put("status_title", "§8§l═══ §c🍖§8§l 饱修（负） §c🍖§8§l ═══");
        ancient.put("status_level", "§7等级: §e%s");
        ancient.put("status_cost", "§7每次耗: §e%.1f§7饱和");
        ancient.put("status_repairs", "§7修次数: §e%d");
        ancient.put("status_saturation", "§7总耗饱: §e%.1f");
        ancient.put("status_status", "§7状态: %s");
        ancient.put("status_active", "§c启(噬饱)");
        ancient.put("status_inactive", "§a未启");
        ancient.put("status_no_enchant", "§7未装饱修咒");
        MESSAGES.put("zh_ancient", ancient);
    }

    /**
     * Get current language setting
     */
    private static String getLanguage() {
        try {
            // Reads "language.code" with "en_us" as the default; any exception thrown here also
            // yields "en_us".
            String lang = Language.m_128107_()
                    .m_118919_("language.code", "en_us");
            // The zh_ancient test must come before the generic "zh" prefix, or that code would map
            // to zh_cn; e.g. "zh_tw" gives "zh_cn" and "fr_fr" gives "en_us".
            if (lang.equals("zh_ancient") || lang.startsWith("zh_ancient")) {
                return "zh_ancient";
            } else if (lang.startsWith("zh")) {
                return "zh_cn";
            }
            return "en_us";
        } catch (Exception e) {
            return "en_us";
        }
    }

    /**
     * Get message by key and arguments
     */
    private static String getMessage(String key, Object... args) {
        String lang = getLanguage();
        // getOrDefault keeps a table available even for an unexpected language code by using
        // English.
        Map<String, String> msgs = MESSAGES.getOrDefault(lang, MESSAGES.get("en_us"));
        String template = msgs.getOrDefault(key, key);
        // A template that needs an argument the caller did not pass makes String.format throw, so
        // keys and arguments must agree.
        return String.format(template, args);
    }

    /**
     * Send action bar message to player
     */
    private static void sendMessage(Entity entity, String key, Object... args) {
        if (entity instanceof Player player) {
            // The true flag sends the text to the action bar rather than chat; non-players are
            // ignored.
            player.m_5661_(Component.m_237113_(getMessage(key, args)), true);
        }
    }

    // ============ Core Utility Methods ============
    
    /**
     * Get the highest Saturation Repair enchant level from all equipment slots.
     */
    private static int getSaturationRepairLevel(LivingEntity entity) {
        // Returning 0 when the registry entry is absent lets every caller treat the enchantment as
        // not worn instead of failing.
        if (entity == null || !SATURATION_REPAIR_ENCHANT.isPresent()) {
            return 0;
        }
        
        Enchantment enchantment = SATURATION_REPAIR_ENCHANT.get();
        if (enchantment == null) {
            return 0;
        }
        
        int maxLevel = 0;
        for (EquipmentSlot slot : ALL_EQUIP_SLOTS) {
            ItemStack stack = entity.m_6844_(slot);
            int level = EnchantmentHelper.m_44843_(enchantment, stack);
            if (level > maxLevel) {
                // Each slot's level is capped at MAX_LEVEL, so a level 7 item counts as 5; the
                // result is the highest capped level across the six slots.
                maxLevel = Math.min(level, Config.MAX_LEVEL);
            }
        }
        return maxLevel;
    }

    /**
     * Check if entity has Saturation Repair enchantment
     */
    private static boolean hasSaturationRepair(LivingEntity entity) {
        return getSaturationRepairLevel(entity) > 0;
    }

    /**
     * Calculate saturation cost for repair
     */
    private static float getSaturationCost(int level) {
        // Cost grows linearly with level: level 1 costs 1.0 and level 5 costs 5.0 saturation per
        // point of durability.
        return (float) (Config.REPAIR_AMOUNT * level);
    }

    /**
     * Find the first damaged equipped item carrying the enchantment (only one item is repaired at a time)
     */
    private static ItemStack findItemToRepair(Player player, int enchantLevel) {
        // Slot order decides priority: a damaged main-hand item is mended before damaged armor,
        // even if the armor carries a higher level.
        for (EquipmentSlot slot : ALL_EQUIP_SLOTS) {
            ItemStack stack = player.m_6844_(slot);
            // Only non-empty stacks that pass the second check and have damage above zero are
            // candidates.
            if (stack.m_41619_() || !stack.m_41763_() || stack.m_41773_() <= 0) {
                continue;
            }
            
            // The level found here only gates selection; the cost is later charged at the caller's
            // level, which is the highest across all slots, so a level 1 sword mended while a
            // level 5 helmet is worn costs 5.
            int level = EnchantmentHelper.m_44843_(SATURATION_REPAIR_ENCHANT.get(), stack);
            if (level > 0) {
                return stack;
            }
        }
        // Returns the empty stack rather than null, so callers test the result with the same
        // emptiness check.
        return ItemStack.f_41583_;
    }

    /**
     * Repair an item by consuming saturation
     */
    private static boolean repairItem(Player player, ItemStack stack, int level) {
        if (stack.m_41619_()) {
            return false;
        }
        
        float saturationCost = getSaturationCost(level);
        float currentSaturation = player.m_36324_().m_38722_();
        
        // Repair is all-or-nothing: with 2.5 saturation and a level 3 cost of 3.0, nothing is
        // consumed and false is returned.
        if (currentSaturation < saturationCost) {
            return false;
        }
        
        // Consume saturation
        player.m_36324_().m_38717_(currentSaturation - saturationCost);
        
        // Repair item (reduce damage = increase durability)
        int newDamage = Math.max(stack.m_41773_() - 1, 0);
        // Damage is floored at 0, and exactly one point is restored per call whatever the level.
        stack.m_41721_(newDamage);
        
        return true;
    }

    /**
     * Spawn repair particle effects
     */
    private static void spawnRepairParticles(ServerLevel level, Player player, int enchantLevel) {
        Random rand = new Random();
        // Particle count is 3 plus the level, e.g. 8 at level 5.
        int count = Config.PARTICLE_COUNT + enchantLevel;
        
        for (int i = 0; i < count; i++) {
            // Positions spread ±0.75 blocks horizontally and 0.5 to 1.5 blocks above the player's
            // y.
            double x = player.m_20185_() + (rand.nextDouble() - 0.5) * 1.5;
            double y = player.m_20186_() + 0.5 + rand.nextDouble() * 1.0;
            double z = player.m_20189_() + (rand.nextDouble() - 0.5) * 1.5;
            
            // Random spread values passed as the particle offsets
            float red = 0.8f + rand.nextFloat() * 0.2f;
            float green = 0.6f + rand.nextFloat() * 0.3f;
            float blue = 0.0f + rand.nextFloat() * 0.1f;
            
            level.m_8767_(ParticleTypes.f_123811_, x, y, z, 
                    1, red, green, blue, 0.5);
        }
        
        // Add a few extra particles at higher levels
        if (enchantLevel >= 3) {
            // Levels 3 and above add three more particles of a second type in a tighter ±0.5 box,
            // 0.3 to 0.8 blocks up.
            for (int i = 0; i < 3; i++) {
                double x = player.m_20185_() + (rand.nextDouble() - 0.5) * 1.0;
                double y = player.m_20186_() + 0.3 + rand.nextDouble() * 0.5;
                double z = player.m_20189_() + (rand.nextDouble() - 0.5) * 1.0;
                
                level.m_8767_(ParticleTypes.f_123746_, x, y, z, 
                        1, 0.1, 0.1, 0.1, 0.01);
            }
        }
    }

    // ============ Event Handlers ============

    /**
     * Main player tick event - handles saturation repair logic.
     */
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Only process at END phase
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        
        Player player = event.player;
        if (player == null || player.m_9236_().m_5776_()) {
            return;
        }
        
        UUID playerId = player.m_20148_();
        // Entries are created on the first processed tick and removed only on logout or through
        // resetPlayerData.
        PlayerData data = PLAYER_DATA.computeIfAbsent(playerId, k -> new PlayerData());
        long currentTick = player.f_19797_;
        
        int enchantLevel = getSaturationRepairLevel(player);
        
        // Handle enchantment removal
        if (enchantLevel <= 0) {
            // Removal is reported only if activation was reported earlier, so players who never
            // wore the enchantment get no message.
            if (data.hasWarned) {
                sendMessage(player, "cleared");
                // reset also zeroes lastRepairTick, so re-equipping restarts the cooldown from 0.
                data.reset();
            }
            return;
        }
        
        data.currentLevel = enchantLevel;
        
        // First activation warning
        if (!data.hasWarned) {
            sendMessage(player, "activated");
            data.hasWarned = true;
        }
        
        // Check cooldown
        if (currentTick >= data.lastRepairTick
                && currentTick - data.lastRepairTick < Config.REPAIR_COOLDOWN_TICKS) {
            // Skips while fewer than 40 ticks have passed since lastRepairTick, e.g. a last value
            // of 100 waits until 140; if currentTick is below the stored value, the first
            // condition fails and a repair is attempted at once.
            return;
        }
        
        // Find and repair item
        ItemStack targetStack = findItemToRepair(player, enchantLevel);
        if (targetStack.m_41619_()) {
            // Finding nothing to mend still restarts the cooldown, so the search runs at most once
            // per 40 ticks.
            data.lastRepairTick = currentTick;
            return;
        }
        
        boolean repaired = repairItem(player, targetStack, enchantLevel);
        if (repaired) {
            // cost uses the same formula repairItem applied, so the tally matches what was taken.
            float cost = getSaturationCost(enchantLevel);
            data.totalRepairs++;
            data.totalSaturationConsumed += cost;
            // A level 5 wearer with 20 saturation can mend four points, one per 40 ticks, before
            // any extra drain is counted.
            data.lastRepairTick = currentTick;
            
            // Spawn particles
            if (player.m_9236_() instanceof ServerLevel serverLevel) {
                spawnRepairParticles(serverLevel, player, enchantLevel);
            }
            
            // Play repair sound
            player.m_9236_().m_5594_(null, player.m_20183_(), 
                    SoundEvents.f_12321_, 
                    SoundSource.PLAYERS, 
                    0.3f, 
                    0.5f + (float) Math.random() * 0.3f);
            
            // Warning message every 3 repairs
            if (data.totalRepairs % 3 == 0) {
                // Fires on the 3rd, 6th and 9th repair and so on; later messages sent in the same
                // tick replace it in the action bar.
                sendMessage(player, "repairing", cost);
            }
            
            // Extra saturation consumption chance
            if (RANDOM.nextFloat() < Config.EXTRA_SATURATION_CHANCE * enchantLevel) {
                // Chance scales with level: 15% at level 1, 45% at level 3 and 75% at level 5,
                // never reaching 100% because levels are capped at 5.
                float extraSaturation = Config.EXTRA_SATURATION_AMOUNT;
                // Saturation is clamped at 0, but the full 1.0 is still added to
                // totalSaturationConsumed even when less was left.
                float newSaturation = Math.max(player.m_36324_().m_38722_() - extraSaturation, 0);
                player.m_36324_().m_38717_(newSaturation);
                data.totalSaturationConsumed += extraSaturation;
                sendMessage(player, "extra_saturation", extraSaturation);
            }
            
            // Debuffs at very low saturation
            if (player.m_36324_().m_38722_() < 0.5f) {
                // Checked after the extra drain; when saturation ends below 0.5, two 120-tick
                // effects at amplifier 0 are applied on each repair that leaves it that low.
                player.m_7292_(new MobEffectInstance(
                        MobEffects.f_19613_, 
                        120, 
                        0, 
                        false, 
                        true));
                
                player.m_7292_(new MobEffectInstance(
                        MobEffects.f_19597_, 
                        120, 
                        0, 
                        false, 
                        true));
                
                sendMessage(player, "saturation_drain");
            }
        } else {
            // Couldn't repair (not enough saturation) - reset cooldown
            data.lastRepairTick = currentTick;
        }
    }

    /**
     * Handle equipment changes.
     */
    @SubscribeEvent
    public static void onEquipmentChange(LivingEquipmentChangeEvent event) {
        if (event.getEntity() instanceof Player player) {
            if (player.m_9236_().m_5776_()) {
                return;
            }
            
            // Mirrors the tick handler's notice logic so the message appears on equip or unequip
            // without waiting for a tick; sharing hasWarned keeps it from repeating.
            int level = getSaturationRepairLevel(player);
            PlayerData data = PLAYER_DATA.computeIfAbsent(player.m_20148_(), k -> new PlayerData());
            
            if (level > 0 && !data.hasWarned) {
                sendMessage(player, "activated");
                data.hasWarned = true;
            } else if (level <= 0 && data.hasWarned) {
                sendMessage(player, "cleared");
                data.reset();
            }
        }
    }

    /**
     * Player logout cleanup.
     */
    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() != null) {
            // Dropping the entry means counters and cooldown start fresh on the next login.
            PLAYER_DATA.remove(event.getEntity().m_20148_());
        }
    }

    // ============ Public API ============
    
    /**
     * Check if entity has Saturation Repair enchantment
     */
    public static boolean hasEnchant(Entity entity) {
        // Unlike the tick handler, these level accessors work for any living entity, not only
        // players.
        return entity instanceof LivingEntity living && hasSaturationRepair(living);
    }
    
    /**
     * Get current enchantment level
     */
    public static int getCurrentLevel(Entity entity) {
        return entity instanceof LivingEntity living ? getSaturationRepairLevel(living) : 0;
    }
    
    /**
     * Get total repairs performed for player
     */
    public static int getTotalRepairs(Entity entity) {
        if (entity == null) return 0;
        // Counters exist only for players seen by onPlayerTick or onEquipmentChange; anyone else
        // reports 0.
        PlayerData data = PLAYER_DATA.get(entity.m_20148_());
        return data != null ? data.totalRepairs : 0;
    }
    
    /**
     * Get total saturation consumed for player
     */
    public static float getTotalSaturationConsumed(Entity entity) {
        if (entity == null) return 0;
        PlayerData data = PLAYER_DATA.get(entity.m_20148_());
        return data != null ? data.totalSaturationConsumed : 0;
    }
    
    /**
     * Manually reset player data
     */
    public static void resetPlayerData(Entity entity) {
        if (entity != null) {
            // Removing rather than resetting means the next tick recreates the entry with
            // hasWarned false, so "activated" is shown again if the enchantment is still worn.
            PLAYER_DATA.remove(entity.m_20148_());
        }
    }
    
    /**
     * Get detailed status information for a player
     */
    public static String getPlayerStatus(Player player) {
        // A null player gets a fixed text that is outside the message tables.
        if (player == null) return "无数据";
        
        int level = getSaturationRepairLevel(player);
        if (level <= 0) return "§7" + getMessage("status_no_enchant");
        
        PlayerData data = PLAYER_DATA.get(player.m_20148_());
        // A worn enchantment that has no PlayerData entry yet reports the same as no enchantment.
        if (data == null) return "§7" + getMessage("status_no_enchant");
        
        float currentSaturation = player.m_36324_().m_38722_();
        float costPerRepair = getSaturationCost(level);
        // Levels are capped at 5, so the default branch is reached only if MAX_LEVEL is raised.
        String roman = switch (level) {
            case 1 -> "I";
            case 2 -> "II";
            case 3 -> "III";
            case 4 -> "IV";
            case 5 -> "V";
            default -> String.valueOf(level);
        };
        
        // Seven lines joined by newlines; the current-saturation line is built inline without a
        // table lookup, and the status reads active whenever saturation is above 0.
        return String.format(
            "%s\n%s\n%s\n%s\n%s\n%s\n%s",
            getMessage("status_title"),
            getMessage("status_level", roman),
            getMessage("status_cost", costPerRepair),
            getMessage("status_repairs", data.totalRepairs),
            getMessage("status_saturation", data.totalSaturationConsumed),
            "§7当前饱和度: §e" + String.format("%.1f", currentSaturation) + "/20",
            getMessage("status_status", 
                currentSaturation > 0 ? getMessage("status_active") : getMessage("status_inactive"))
        );
    }

    /**
     * Standard execute method for external calls
     */
    public static void execute(Entity entity) {
        // Runs one immediate repair pass that ignores the cooldown and skips particles, sound,
        // messages and counters.
        execute(null, entity);
    }

    private static void execute(@Nullable Event event, Entity entity) {
        if (entity == null || !(entity instanceof LivingEntity livingEntity)) {
            return;
        }
        
        int level = getSaturationRepairLevel(livingEntity);
        // The same cost rule applies: the repair does nothing when saturation is below the level,
        // and the boolean result is discarded.
        if (level <= 0) return;
        
        if (livingEntity instanceof Player player) {
            ItemStack stack = findItemToRepair(player, level);
            if (!stack.m_41619_()) {
                repairItem(player, stack, level);
            }
        }
    }
}
