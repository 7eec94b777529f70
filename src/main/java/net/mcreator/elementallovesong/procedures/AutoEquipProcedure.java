/*
 * Moves the best armor piece carrying the AUTO_EQUIP enchantment from a player's inventory into
 * the matching armor slot. On every 20th tick of a player's counter, onPlayerTick runs
 * executeEquip. For each armor slot it picks the highest-scoring enchanted piece, compares it with
 * the piece being worn, and drops the worn piece as an item entity when the new one scores higher.
 * It then moves the new piece into the slot and plays effects. Per-player EquippedData in
 * PLAYER_EQUIPPED records the copies it put on and whether the activation notice was sent.
 * PROCESSING_PLAYERS blocks nested passes. Equipment-change events forget a slot's record, and
 * logout discards the player's state.
 */
package net.mcreator.elementallovesong.procedures;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEquipmentChangeEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.RegistryObject;

/**
 * 自动穿戴附魔系统
 * 支持语言：中文(zh_cn)、英文(en_us)、中文远古(zh_ancient)
 */
@Mod.EventBusSubscriber(modid = "elementallovesong")
public class AutoEquipProcedure {
    
    /**
     * CHECK_INTERVAL is the tick divisor used by onPlayerTick, and PICKUP_DELAY is set on each
     * dropped item entity. The drop values give a horizontal velocity of -0.1 to 0.1 on x and z
     * and 0.2 to 0.3 upward.
     */
    private static final class Config {
        static final int CHECK_INTERVAL = 20;
        static final int PICKUP_DELAY = 40;
        static final int PARTICLE_COUNT = 6;
        static final float DROP_SPEED_MIN = -0.1f;
        static final float DROP_SPEED_MAX = 0.1f;
        static final float DROP_VERTICAL_MIN = 0.2f;
        static final float DROP_VERTICAL_MAX = 0.3f;
    }
    
    /**
     * hasAutoEquipEnchant checks isPresent before get, so an enchantment that was never registered
     * makes every check return false instead of throwing.
     */
    private static final RegistryObject<Enchantment> AUTO_EQUIP_ENCHANT = 
        ElementallovesongModEnchantments.AUTO_EQUIP;
    
    /**
     * One record per player UUID, created lazily by getPlayerData and removed on logout.
     */
    private static final Map<UUID, EquippedData> PLAYER_EQUIPPED = new ConcurrentHashMap<>();
    private static final Random RANDOM = new Random();
    /**
     * Holds the UUIDs whose executeEquip pass is in progress. A nested call for the same player
     * returns at once, and the finally block always removes the entry.
     */
    private static final Set<UUID> PROCESSING_PLAYERS = ConcurrentHashMap.newKeySet();
    
    /**
     * equippedArmor holds copies of what this class put into each slot. hasWarned is true between
     * the activation notice and the deactivation notice.
     */
    private static class EquippedData {
        Map<EquipmentSlot, ItemStack> equippedArmor = new HashMap<>();
        boolean hasWarned = false;
        
        void reset() {
            equippedArmor.clear();
            hasWarned = false;
        }
        
        /**
         * Compares the recorded copy with the stack through ItemStack.m_150942_ rather than by
         * reference, because the record is a copy. It returns false when nothing is recorded for
         * the slot.
         */
        boolean isEquipped(EquipmentSlot slot, ItemStack stack) {
            ItemStack recorded = equippedArmor.get(slot);
            return recorded != null && stack != null && ItemStack.m_150942_(recorded, stack);
        }
        
        /**
         * Stores a copy so later changes to the worn stack do not alter the record; a null stack
         * is ignored.
         */
        void setEquipped(EquipmentSlot slot, ItemStack stack) {
            if (stack != null) {
                equippedArmor.put(slot, stack.m_41777_());
            }
        }
        
        void removeEquipped(EquipmentSlot slot) {
            equippedArmor.remove(slot);
        }
    }
    
    // ==================== 内置消息系统 ====================
    private static final Map<String, Map<String, String>> MESSAGES = new HashMap<>();
    
    static {
        // 中文消息 (zh_cn)
        Map<String, String> zh = new HashMap<>();
        // equipped and replaced take one %s, the armor name. status_armor receives the whole
        // multi-line slot list built in getPlayerStatus.
        zh.put("activated", "§b✦ 自动穿戴已激活！附魔盔甲将自动装备！");
        zh.put("equipped", "§b✦ 已自动穿戴: §e%s");
        zh.put("replaced", "§b✦ 已替换为更优盔甲: §e%s");
        zh.put("deactivated", "§7✦ 自动穿戴已失效");
        zh.put("status_title", "§8§l═══ §b🔄§8§l 自动穿戴 §b🔄§8§l ═══");
        zh.put("status_armor", "§7已穿戴: %s");
        zh.put("status_status", "§7状态: %s");
        zh.put("status_active", "§a已激活");
        zh.put("status_inactive", "§c未激活");
        zh.put("status_no_enchant", "§7未装备自动穿戴附魔");
        zh.put("armor_helmet", "头盔");
        zh.put("armor_chestplate", "胸甲");
        zh.put("armor_leggings", "护腿");
        zh.put("armor_boots", "靴子");
        zh.put("armor_none", "无");
        MESSAGES.put("zh_cn", zh);
        
        // 英文消息 (en_us)
        Map<String, String> en = new HashMap<>();
        en.put("activated", "§b✦ Auto Equip activated!");
        en.put("equipped", "§b✦ Auto equipped: §e%s");
        en.put("replaced", "§b✦ Replaced with better armor: §e%s");
        en.put("deactivated", "§7✦ Auto Equip deactivated");
        en.put("status_title", "§8§l═══ §b🔄§8§l Auto Equip §b🔄§8§l ═══");
        en.put("status_armor", "§7Equipped: %s");
        en.put("status_status", "§7Status: %s");
        en.put("status_active", "§aActive");
        en.put("status_inactive", "§cInactive");
        en.put("status_no_enchant", "§7No Auto Equip enchantment equipped");
        en.put("armor_helmet", "Helmet");
        en.put("armor_chestplate", "Chestplate");
        en.put("armor_leggings", "Leggings");
        en.put("armor_boots", "Boots");
        en.put("armor_none", "None");
        MESSAGES.put("en_us", en);
        
        // 中文远古消息 (zh_ancient)
        Map<String, String> ancient = new HashMap<>();
        ancient.put("activated", "§b✦ 自穿戴已启！附魔甲将自动装备！");
        ancient.put("equipped", "§b✦ 已自穿戴: §e%s");
        ancient.put("replaced", "§b✦ 已换更优甲: §e%s");
        ancient.put("deactivated", "§7✦ 自穿戴已失");
        ancient.put("status_title", "§8§l═══ §b🔄§8§l 自穿戴 §b🔄§8§l ═══");
        ancient.put("status_armor", "§7已穿戴: %s");
        ancient.put("status_status", "§7状态: %s");
        ancient.put("status_active", "§a已启");
        ancient.put("status_inactive", "§c未启");
        ancient.put("status_no_enchant", "§7未装自穿戴咒");
        ancient.put("armor_helmet", "盔");
        ancient.put("armor_chestplate", "甲");
        ancient.put("armor_leggings", "裤");
        ancient.put("armor_boots", "靴");
        ancient.put("armor_none", "无");
        MESSAGES.put("zh_ancient", ancient);
    }
    
    // ==================== 语言相关方法 ====================
    
    private static String getLanguage() {
        try {
            // 1. 使用MC原版Language API
            String lang = Language.m_128107_().m_118919_("language.code", "en_us");
            
            // 2. 检测中文远古语言
            if (lang.equals("zh_ancient") || lang.startsWith("zh_ancient")) {
                return "zh_ancient";
            }
            
            // 3. 检测中文
            if (lang.startsWith("zh")) {
                return "zh_cn";
            }
            
            // Any code that does not start with "zh", for example "fr_fr", ends up here and gets
            // English.
            return "en_us";
            
        } catch (Exception e) {
            // 4. 出错默认英文
            return "en_us";
        }
    }
    
    // ==================== 使用内置消息系统 ====================
    private static String getMessage(String key, Object... args) {
        // Fallbacks: an unknown language uses en_us, a missing key returns the key itself, and a
        // formatting failure returns the raw template.
        String lang = getLanguage();
        Map<String, String> msgs = MESSAGES.getOrDefault(lang, MESSAGES.get("en_us"));
        String template = msgs.getOrDefault(key, key);
        
        try {
            return String.format(template, args);
        } catch (Exception e) {
            return template;
        }
    }
    
    /**
     * Sends on the server side only. The text is resolved without reference to the player, so
     * every player receives the same language.
     */
    private static void sendSystemMessage(Player player, String key, Object... args) {
        if (player != null && !player.m_9236_().m_5776_()) {
            player.m_213846_(Component.m_237113_(getMessage(key, args)));
        }
    }
    
    // ==================== 核心逻辑 ====================
    
    private static EquippedData getPlayerData(Player player) {
        // computeIfAbsent creates the record on the first pass for a player, so callers never get
        // null here.
        return PLAYER_EQUIPPED.computeIfAbsent(player.m_20148_(), k -> new EquippedData());
    }
    
    private static boolean hasAutoEquipEnchant(ItemStack stack) {
        if (stack == null || stack.m_41619_()) return false;
        
        if (AUTO_EQUIP_ENCHANT != null && AUTO_EQUIP_ENCHANT.isPresent()) {
            Enchantment enchantment = AUTO_EQUIP_ENCHANT.get();
            if (enchantment == null) return false;
            return EnchantmentHelper.m_44843_(enchantment, stack) > 0;
        }
        return false;
    }
    
    /**
     * Scans every inventory slot for ArmorItems whose m_40402_ equals the target slot and which
     * carry the enchantment. bestScore starts at 0, so only positive scores qualify. The strict
     * greater-than keeps the earliest slot on a tie. It returns the live inventory stack so
     * findItemIndex can locate it by reference.
     */
    private static ItemStack findBestArmor(Player player, EquipmentSlot targetSlot) {
        ItemStack best = ItemStack.f_41583_;
        int bestScore = 0;
        
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack stack = player.m_150109_().m_8020_(i);
            if (stack == null || stack.m_41619_()) continue;
            if (!(stack.m_41720_() instanceof ArmorItem armor)) continue;
            if (armor.m_40402_() != targetSlot) continue;
            if (!hasAutoEquipEnchant(stack)) continue;
            
            int score = getArmorScore(stack);
            if (score > bestScore) {
                bestScore = score;
                best = stack;
            }
        }
        
        return best;
    }
    
    /**
     * Adds ten times m_40404_, five times m_40405_ truncated to an int, the remaining durability
     * divided by 10 and capped at 50, and three times the sum of all enchantment levels. For
     * example, 8 and 2.0f, with m_41776_ 528 and m_41773_ 28, and enchant levels 1 and 4, give 80
     * + 10 + 50 + 15 = 155.
     */
    private static int getArmorScore(ItemStack stack) {
        if (stack == null || stack.m_41619_()) return 0;
        if (!(stack.m_41720_() instanceof ArmorItem armor)) return 0;
        
        int score = 0;
        score += armor.m_40404_() * 10;
        score += (int)(armor.m_40405_() * 5);
        
        int durability = stack.m_41776_() - stack.m_41773_();
        score += Math.min(durability / 10, 50);
        
        int enchantLevel = EnchantmentHelper.m_44831_(stack).values().stream()
            .mapToInt(Integer::intValue).sum();
        score += enchantLevel * 3;
        
        return score;
    }
    
    /**
     * Searches by reference, not by content, so an equal-looking stack in another slot is not
     * matched. It returns -1 when the target is empty or absent.
     */
    private static int findItemIndex(Player player, ItemStack target) {
        if (target == null || target.m_41619_()) return -1;
        
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack stack = player.m_150109_().m_8020_(i);
            if (stack != null && !stack.m_41619_() && stack == target) {
                return i;
            }
        }
        return -1;
    }
    
    /**
     * Spawns a copy of the stack at the centre of the given block with random velocity and a
     * pickup delay, on a ServerLevel only. The original stack is not cleared here; executeEquip
     * later overwrites the armor slot.
     */
    private static void dropItem(Level level, BlockPos pos, ItemStack stack) {
        if (stack == null || stack.m_41619_() || level.m_5776_()) return;
        if (level instanceof ServerLevel serverLevel) {
            ItemEntity itemEntity = new ItemEntity(
                serverLevel,
                pos.m_123341_() + 0.5,
                pos.m_123342_() + 0.5,
                pos.m_123343_() + 0.5,
                stack.m_41777_()
            );
            
            itemEntity.m_20334_(
                Mth.m_216283_(serverLevel.f_46441_, Config.DROP_SPEED_MIN, Config.DROP_SPEED_MAX),
                Mth.m_216283_(serverLevel.f_46441_, Config.DROP_VERTICAL_MIN, Config.DROP_VERTICAL_MAX),
                Mth.m_216283_(serverLevel.f_46441_, Config.DROP_SPEED_MIN, Config.DROP_SPEED_MAX)
            );
            
            itemEntity.m_32010_(Config.PICKUP_DELAY);
            serverLevel.m_7967_(itemEntity);
        }
    }
    
    private static boolean hasAnyAutoEquipArmorInInventory(Player player) {
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack stack = player.m_150109_().m_8020_(i);
            if (stack == null || stack.m_41619_()) continue;
            
            if (stack.m_41720_() instanceof ArmorItem && hasAutoEquipEnchant(stack)) {
                return true;
            }
        }
        return false;
    }
    
    private static void executeEquip(Player player) {
        if (player == null || player.m_9236_().m_5776_()) return;
        
        UUID uuid = player.m_20148_();
        // Stops a pass from starting while another pass for the same player is still inside the
        // slot loop.
        if (PROCESSING_PLAYERS.contains(uuid)) {
            return;
        }
        
        EquippedData data = getPlayerData(player);
        
        // When no enchanted armor remains in the inventory, the deactivation notice is sent and
        // the record is reset. This happens only if activation had been announced, so a player who
        // never had such armor receives nothing.
        boolean hasArmor = hasAnyAutoEquipArmorInInventory(player);
        if (!hasArmor) {
            if (data.hasWarned) {
                sendSystemMessage(player, "deactivated");
                data.reset();
            }
            return;
        }
        
        // The activation notice is sent once per period of having enchanted armor, not on every
        // 20-tick pass.
        if (!data.hasWarned) {
            sendSystemMessage(player, "activated");
            data.hasWarned = true;
        }
        
        PROCESSING_PLAYERS.add(uuid);
        try {
            // Only armor-type slots are handled; hands are skipped.
            for (EquipmentSlot slot : EquipmentSlot.values()) {
                if (slot.m_20743_() != EquipmentSlot.Type.ARMOR) continue;
                
                ItemStack bestArmor = findBestArmor(player, slot);
                ItemStack currentArmor = player.m_6844_(slot);
                
                // With no candidate for this slot, the record is dropped if the worn piece matches
                // it, so a later candidate is not wrongly skipped.
                if (bestArmor == null || bestArmor.m_41619_()) {
                    if (currentArmor != null && !currentArmor.m_41619_() && data.isEquipped(slot, currentArmor)) {
                        data.removeEquipped(slot);
                    }
                    continue;
                }
                
                // Skips the slot when the best candidate matches the copy last put there, so
                // identical pieces are not swapped back and forth.
                if (data.isEquipped(slot, bestArmor)) continue;
                
                // The current piece is kept when it scores at least as high. For example, worn 155
                // against a candidate of 120 means no change. Only a strictly higher candidate
                // leads to a drop and a swap.
                if (currentArmor != null && !currentArmor.m_41619_()) {
                    int currentScore = getArmorScore(currentArmor);
                    int bestScore = getArmorScore(bestArmor);
                    if (currentScore >= bestScore) continue;
                    
                    if (!hasAutoEquipEnchant(currentArmor) || currentScore < bestScore) {
                        dropItem(player.m_9236_(), player.m_20183_(), currentArmor);
                    }
                }
                
                // The index is looked up again by reference so that exactly the stack
                // findBestArmor chose is taken from the inventory.
                int index = findItemIndex(player, bestArmor);
                if (index == -1) continue;
                
                // The copy made before m_7407_(index, 1) takes one item from the slot is what goes
                // into the armor slot and into the record.
                ItemStack armorToEquip = player.m_150109_().m_8020_(index).m_41777_();
                if (armorToEquip == null || armorToEquip.m_41619_()) continue;
                
                player.m_150109_().m_7407_(index, 1);
                player.m_8061_(slot, armorToEquip);
                data.setEquipped(slot, armorToEquip);
                
                if (player.m_9236_() instanceof ServerLevel serverLevel) {
                    spawnEquipParticles(serverLevel, player, slot);
                }
                
                // Plays for nearby players at the player's block, at volume 0.8 and a pitch
                // between 0.8 and 1.2.
                player.m_9236_().m_5594_(
                    null,
                    player.m_20183_(),
                    SoundEvents.f_11675_,
                    SoundSource.PLAYERS,
                    0.8f,
                    0.8f + RANDOM.nextFloat() * 0.4f
                );
                
                // The message is "replaced" when the slot held something before this swap and
                // "equipped" when it was empty.
                String armorName = armorToEquip.m_41611_().getString();
                if (currentArmor != null && !currentArmor.m_41619_()) {
                    sendSystemMessage(player, "replaced", armorName);
                } else {
                    sendSystemMessage(player, "equipped", armorName);
                }
            }
        } catch (Exception e) {
            // Error handled silently
        } finally {
            // Runs even after an exception, so a failed pass cannot block every later pass for
            // this player.
            PROCESSING_PLAYERS.remove(uuid);
        }
    }
    
    private static void spawnEquipParticles(ServerLevel level, Player player, EquipmentSlot slot) {
        // Places PARTICLE_COUNT particles within a 1-by-1 square around the player, between 0.5
        // and 1.5 blocks above the feet. Each gets a count of 1, the three red, green and blue
        // values as the next arguments, and 0.6 last. One particle of a second type is then added
        // at the player with zero spread.
        Random rand = new Random();
        
        for (int i = 0; i < Config.PARTICLE_COUNT; i++) {
            double x = player.m_20185_() + (rand.nextDouble() - 0.5) * 1.0;
            double y = player.m_20186_() + 0.5 + rand.nextDouble() * 1.0;
            double z = player.m_20189_() + (rand.nextDouble() - 0.5) * 1.0;
            
            float red = 0.2f + rand.nextFloat() * 0.2f;
            float green = 0.5f + rand.nextFloat() * 0.3f;
            float blue = 0.8f + rand.nextFloat() * 0.2f;
            
            level.m_8767_(
                ParticleTypes.f_123811_,
                x, y, z,
                1,
                red, green, blue,
                0.6f
            );
        }
        
        level.m_8767_(
            ParticleTypes.f_123747_,
            player.m_20185_(),
            player.m_20186_() + 0.5,
            player.m_20189_(),
            1,
            0.0, 0.0, 0.0,
            0.0
        );
    }
    
    // ==================== 事件监听器 ====================
    
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // END phase only, so each tick is counted once.
        if (event.phase != TickEvent.Phase.END) return;
        
        Player player = event.player;
        if (player == null || player.m_9236_().m_5776_()) return;
        // Players for whom m_6084_ is false are skipped.
        if (!player.m_6084_()) return;
        
        // With an interval of 20, tick 40 runs a pass and ticks 41 to 59 return here.
        if (player.f_19797_ % Config.CHECK_INTERVAL != 0) return;
        executeEquip(player);
    }
    
    @SubscribeEvent
    public static void onEquipmentChange(LivingEquipmentChangeEvent event) {
        // Forgets the record for whichever slot changed, including changes made by executeEquip
        // itself, so the next pass compares that slot again.
        if (!(event.getEntity() instanceof Player player)) return;
        
        if (player.m_9236_().m_5776_()) return;
        
        EquippedData data = PLAYER_EQUIPPED.get(player.m_20148_());
        if (data != null) {
            data.removeEquipped(event.getSlot());
        }
    }
    
    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // Removes both the record and any leftover guard entry, so a returning player starts fresh
        // and receives the activation notice again.
        if (event.getEntity() == null) return;
        UUID uuid = event.getEntity().m_20148_();
        PLAYER_EQUIPPED.remove(uuid);
        PROCESSING_PLAYERS.remove(uuid);
    }
    
    // ==================== 公开方法 ====================
    
    public static boolean hasEnchant(Entity entity) {
        // True when any worn armor slot carries the enchantment. Inventory contents are not
        // checked, and non-players always give false.
        if (!(entity instanceof Player player)) return false;
        
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            if (slot.m_20743_() != EquipmentSlot.Type.ARMOR) continue;
            ItemStack armor = player.m_6844_(slot);
            if (hasAutoEquipEnchant(armor)) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Checks the record by content against what is worn now. It returns false when the player has
     * no record or the slot has been forgotten.
     */
    public static boolean isArmorAutoEquipped(Player player, EquipmentSlot slot) {
        EquippedData data = PLAYER_EQUIPPED.get(player.m_20148_());
        if (data == null) return false;
        
        ItemStack current = player.m_6844_(slot);
        return data.isEquipped(slot, current);
    }
    
    /**
     * Returns the no-enchantment line when no worn piece carries the enchantment. In every other
     * case the status line shows active, because reaching it requires hasEnchant to be true.
     */
    public static String getPlayerStatus(Player player) {
        if (player == null) return "无数据";
        
        if (!hasEnchant(player)) {
            return "§7" + getMessage("status_no_enchant");
        }
        
        StringBuilder armorDisplay = new StringBuilder();
        EquipmentSlot[] slots = {
            EquipmentSlot.HEAD, 
            EquipmentSlot.CHEST, 
            EquipmentSlot.LEGS, 
            EquipmentSlot.FEET
        };
        
        for (EquipmentSlot slot : slots) {
            ItemStack armor = player.m_6844_(slot);
            String slotName = getSlotName(slot);
            String armorName = (armor != null && !armor.m_41619_()) ? 
                armor.m_41611_().getString() : getMessage("armor_none");
            armorDisplay.append("\n§7- ").append(slotName).append(": §f").append(armorName);
        }
        
        // The whole slot list, with each line starting with a newline, is passed as the single %s
        // of status_armor.
        return String.format("%s\n%s\n%s",
            getMessage("status_title"),
            getMessage("status_armor", armorDisplay.toString()),
            getMessage("status_status", getMessage("status_active"))
        );
    }
    
    /**
     * Only the four armor slots are passed in by getPlayerStatus, so the default branch is not
     * reached from here.
     */
    private static String getSlotName(EquipmentSlot slot) {
        switch (slot) {
            case HEAD: return getMessage("armor_helmet");
            case CHEST: return getMessage("armor_chestplate");
            case LEGS: return getMessage("armor_leggings");
            case FEET: return getMessage("armor_boots");
            default: return getMessage("armor_none");
        }
    }
    
    /**
     * Runs a pass at once, outside the 20-tick interval. Non-player entities are ignored.
     */
    public static void execute(Entity entity) {
        if (!(entity instanceof Player player)) return;
        executeEquip(player);
    }
}
