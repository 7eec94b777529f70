/*
 * Adds extra durability wear to items enchanted with Rapid Consumption when a server-side player
 * uses them. The triggers are right-clicking in the air or on a block with certain tools, breaking
 * a block, hitting with one damage type, and being attacked by damage other than two excluded
 * types. Each handler checks the player, takes the highest enchantment level across all equipment
 * slots and calls consumeSlot. consumeSlot wears one slot by 5 per level, subject to a 20-tick
 * cooldown per slot and a skip while the player has Bleeding. Per-player counters live in a
 * UUID-keyed map that is cleared on logout, and the public getters and getPlayerStatus read it.
 * Messages go to the action bar in one of three languages.
 */
package net.mcreator.elementallovesong.procedures;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.mcreator.elementallovesong.Martyrartifacts;
import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.mcreator.elementallovesong.init.ElementallovesongModMobEffects;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.FishingRodItem;
import net.minecraft.world.item.FlintAndSteelItem;
import net.minecraft.world.item.HoeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.ShearsItem;
import net.minecraft.world.item.ShieldItem;
import net.minecraft.world.item.ShovelItem;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.RegistryObject;

@Mod.EventBusSubscriber(modid = "elementallovesong")
public class RapidConsumptionProcedure {
   
    private static final class Config {
        static final int CONSUMPTION_PER_LEVEL = 5;
        /**
         * Measured against the level's game time, per player and per slot. With 20 ticks, a slot
         * wears at most once every 20 game ticks.
         */
        static final long COOLDOWN_TICKS = 20L;           
        static final double MIN_DURABILITY_PERCENT = 0.0; 
        /**
         * getEnchantLevel reads any level above this as this value.
         */
        static final int MAX_LEVEL = 5;                   
        /**
         * Base particle count for each wear. spawnConsumeParticles adds a random extra, for 3 to 5
         * in total.
         */
        static final int PARTICLE_COUNT = 3;              
        static final float BREAK_CHANCE = 0.05f;          
    }
    
    private static final RegistryObject<Enchantment> RAPID_CONSUMPTION = 
        ElementallovesongModEnchantments.RAPID_CONSUMPTION;
    
    /**
     * consumeSlot skips all wear while the player has this effect.
     */
    private static final RegistryObject<MobEffect> BLEEDING = 
        ElementallovesongModMobEffects.BLEEDING;
    
    /**
     * Maps player UUID to that player's counters. An entry is created by consumeSlot once an
     * attempt passes its early checks, and removed on logout.
     */
    private static final Map<UUID, PlayerData> PLAYER_DATA = new ConcurrentHashMap<>();
    private static final RandomSource RANDOM = RandomSource.m_216327_();
    
    private static class PlayerData {
        /**
         * Game tick of the last wear in each slot. A slot missing here reads as 0, so its first
         * wear is not held back once the game time reaches 20.
         */
        final Map<EquipmentSlot, Long> lastConsumeTick = new EnumMap<>(EquipmentSlot.class);
        /**
         * consumeCount counts every wear, breaks included. totalConsumed adds only wear that left
         * the item intact.
         */
        int consumeCount = 0;
        int totalConsumed = 0;
        /**
         * Once set, neither the immune message nor the consumed message is sent again until the
         * entry is removed at logout.
         */
        boolean hasWarned = false;
        
        void reset() {
            lastConsumeTick.clear();
            consumeCount = 0;
            totalConsumed = 0;
            hasWarned = false;
        }
    }
    
    /**
     * Slots worn by onLivingAttack when the player is hit, in head-to-feet order.
     */
    private static final List<EquipmentSlot> ARMOR_SLOTS = Arrays.asList(
        EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET
    );
    private static final List<EquipmentSlot> WEAPON_SLOTS = Arrays.asList(
        EquipmentSlot.MAINHAND, EquipmentSlot.OFFHAND
    );

    /**
     * Maps a language code to a key-to-template table. Templates containing %d or %s are filled in
     * by getMessage.
     */
    private static final Map<String, Map<String, String>> MESSAGES = new HashMap<>();
    
    static {
        // Simplified Chinese
        Map<String, String> zh = new HashMap<>();
        zh.put("activated", "\u00a7c\u26a0 \u5feb\u901f\u6d88\u8017\u5df2\u6fc0\u6d3b\uff01\u4f7f\u7528\u88c5\u5907\u4f1a\u52a0\u901f\u78e8\u635f\uff01");
        zh.put("consumed", "\u00a7c\ud83d\udc80 \u88c5\u5907\u989d\u5916\u6d88\u8017\u4e86 \u00a7e%d \u00a7c\u70b9\u8010\u4e45\uff01");
        zh.put("broken", "\u00a7c\ud83d\udc80 \u88c5\u5907\u56e0\u5feb\u901f\u6d88\u8017\u800c\u635f\u574f\uff01");
        zh.put("immune", "\u00a7a\u2726 \u6d41\u8840\u6548\u679c\u514d\u75ab\u4e86\u5feb\u901f\u6d88\u8017\uff01");
        
        zh.put("status_title", "\u00a78\u00a7l\u2550\u2550\u2550 \u00a7c\u26a1\u00a78\u00a7l \u5feb\u901f\u6d88\u8017 \u00a7c\u26a1\u00a78\u00a7l \u2550\u2550\u2550");
        zh.put("status_level", "\u00a77\u7b49\u7ea7: \u00a7e%s");
        zh.put("status_consumes", "\u00a77\u6d88\u8017\u6b21\u6570: \u00a7e%d");
        zh.put("status_total", "\u00a77\u603b\u6d88\u8017\u8010\u4e45: \u00a7e%d");
        zh.put("status_status", "\u00a77\u72b6\u6001: %s");
        zh.put("status_active", "\u00a7c\u5df2\u6fc0\u6d3b(\u78e8\u635f\u4e2d)");
        zh.put("status_inactive", "\u00a7a\u672a\u6fc0\u6d3b");
        zh.put("status_immune", "\u00a7a\u514d\u75ab(\u6d41\u8840)");
        zh.put("status_no_enchant", "\u00a77\u672a\u88c5\u5907\u5feb\u901f\u6d88\u8017\u9644\u9b54");
        
        MESSAGES.put("zh_cn", zh);
        
        // English
        Map<String, String> en = new HashMap<>();
        en.put("activated", "\u00a7c\u26a0 Rapid Consumption activated! Gear wears faster when used!");
        en.put("consumed", "\u00a7c\ud83d\udc80 Extra \u00a7e%d \u00a7cdurability consumed!");
        en.put("broken", "\u00a7c\ud83d\udc80 Equipment broke due to rapid consumption!");
        en.put("immune", "\u00a7a\u2726 Bleeding effect immunes rapid consumption!");
        
        en.put("status_title", "\u00a78\u00a7l\u2550\u2550\u2550 \u00a7c\u26a1\u00a78\u00a7l Rapid Consumption \u00a7c\u26a1\u00a78\u00a7l \u2550\u2550\u2550");
        en.put("status_level", "\u00a77Level: \u00a7e%s");
        en.put("status_consumes", "\u00a77Consumes: \u00a7e%d");
        en.put("status_total", "\u00a77Total Lost: \u00a7e%d");
        en.put("status_status", "\u00a77Status: %s");
        en.put("status_active", "\u00a7cActive (Wearing)");
        en.put("status_inactive", "\u00a7aInactive");
        en.put("status_immune", "\u00a7aImmune (Bleeding)");
        en.put("status_no_enchant", "\u00a77No Rapid Consumption equipped");
        
        MESSAGES.put("en_us", en);
        
        // Classical Chinese
        Map<String, String> ancient = new HashMap<>();
        ancient.put("activated", "\u00a7c\u26a0 \u901f\u8017\u5df2\u542f\uff01\u7528\u88c5\u5907\u5219\u52a0\u901f\u78e8\uff01");
        ancient.put("consumed", "\u00a7c\ud83d\udc80 \u88c5\u5907\u989d\u5916\u8017 \u00a7e%d \u00a7c\u8010\uff01");
        ancient.put("broken", "\u00a7c\ud83d\udc80 \u88c5\u5907\u56e0\u901f\u8017\u800c\u6bc1\uff01");
        ancient.put("immune", "\u00a7a\u2726 \u6d41\u8840\u6548\u514d\u75ab\u901f\u8017\uff01");
        
        ancient.put("status_title", "\u00a78\u00a7l\u2550\u2550\u2550 \u00a7c\u26a1\u00a78\u00a7l \u901f\u8017 \u00a7c\u26a1\u00a78\u00a7l \u2550\u2550\u2550");
        ancient.put("status_level", "\u00a77\u7b49\u7ea7: \u00a7e%s");
        ancient.put("status_consumes", "\u00a77\u8017\u6570: \u00a7e%d");
        ancient.put("status_total", "\u00a77\u603b\u8017\u8010: \u00a7e%d");
        ancient.put("status_status", "\u00a77\u72b6\u6001: %s");
        ancient.put("status_active", "\u00a7c\u5df2\u542f(\u78e8\u635f)");
        ancient.put("status_inactive", "\u00a7a\u672a\u542f");
        ancient.put("status_immune", "\u00a7a\u514d\u75ab(\u6d41\u8840)");
        ancient.put("status_no_enchant", "\u00a77\u672a\u88c5\u901f\u8017\u5492");
        
        MESSAGES.put("zh_ancient", ancient);
    }
    
    private static String getLanguage() {
        try {
            String lang = Language.m_128107_().m_118919_("language.code", "en_us");
            // zh_ancient is checked before the plain zh prefix because it also starts with zh. Any
            // other code, and any exception, yields en_us.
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
     * Falls back to en_us for an unknown language and to the key itself for an unknown key. If
     * formatting throws, for example on an argument type mismatch, the raw template is returned.
     */
    private static String getMessage(String key, Object... args) {
        String lang = getLanguage();
        Map<String, String> msgs = MESSAGES.getOrDefault(lang, MESSAGES.get("en_us"));
        String template = msgs.getOrDefault(key, key);
        
        try {
            return String.format(template, args);
        } catch (Exception e) {
            return template;
        }
    }
    
    private static void sendMessage(Entity entity, String key, Object... args) {
        if (entity instanceof Player player) {
            // The true flag shows the text on the action bar instead of in chat. Entities that are
            // not players get nothing.
            player.m_5661_(Component.m_237113_(getMessage(key, args)), true);
        }
    }
    
    private static boolean hasRapidConsumption(ItemStack stack) {
        // Guards against an empty stack and against a registry object that is not bound yet,
        // before calling get.
        if (stack.m_41619_() || !RAPID_CONSUMPTION.isPresent()) {
            return false;
        }
        Enchantment ench = RAPID_CONSUMPTION.get();
        if (ench == null) {
            return false;
        }
        return EnchantmentHelper.m_44843_(ench, stack) > 0;
    }
    
    private static int getEnchantLevel(ItemStack stack) {
        if (stack.m_41619_() || !RAPID_CONSUMPTION.isPresent()) {
            return 0;
        }
        Enchantment ench = RAPID_CONSUMPTION.get();
        if (ench == null) {
            return 0;
        }
        int lvl = EnchantmentHelper.m_44843_(ench, stack);
        // Example: a stack enchanted at level 7 counts as 5.
        return Math.min(lvl, Config.MAX_LEVEL);
    }
    
    /**
     * Scans every equipment slot, hands and armour alike. The level used for wear can therefore
     * come from a different item than the one being worn.
     */
    private static int getMaxLevelOnPlayer(Player player) {
        int max = 0;
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            int lvl = getEnchantLevel(player.m_6844_(slot));
            if (lvl > max) max = lvl;
        }
        return max;
    }

    private static boolean hasAnyRapidConsumption(Player player) {
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            if (hasRapidConsumption(player.m_6844_(slot))) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * True while the entity has Bleeding. False if that effect's registry object is not present.
     */
    private static boolean isImmune(LivingEntity entity) {
        if (BLEEDING == null || !BLEEDING.isPresent()) {
            return false;
        }
        return entity.m_21023_(BLEEDING.get());
    }
    
    /**
     * Returns true when the slot was worn, or when the synergy took over. Returns false when any
     * check stopped the wear.
     */
    private static boolean consumeSlot(Player player, EquipmentSlot slot, int level) {
        ItemStack stack = player.m_6844_(slot);
        // Only damageable items that carry the enchantment themselves are worn, even though the
        // level passed in may come from another slot.
        if (stack.m_41619_() || !stack.m_41763_() || !hasRapidConsumption(stack)) return false;
        
        // An item already at or past its maximum damage is left alone.
        if (stack.m_41773_() >= stack.m_41776_()) return false;
        
        int consumeAmount = Config.CONSUMPTION_PER_LEVEL * level;
        int newDamage = stack.m_41773_() + consumeAmount;
        // A synergy may intercept the consumption that would break the item
        if (newDamage >= stack.m_41776_()) {
            // Only wear that would reach maximum damage is offered to Martyrartifacts. If that
            // call returns true, this method returns at once, before the cooldown, immunity and
            // counters, and the stack is not worn here.
            if (Martyrartifacts.checkRapidConsumptionSynergy(player, stack, consumeAmount)) {
                return true;
            }
        }
        
        UUID pid = player.m_20148_();
        // Reached only after the checks above, so a player's entry first appears on an attempt
        // that passes them.
        PlayerData data = PLAYER_DATA.computeIfAbsent(pid, k -> new PlayerData());
        
        long now = player.m_9236_().m_46467_();
        long last = data.lastConsumeTick.getOrDefault(slot, 0L);
        // Example: last wear in this slot at tick 1000 and now 1015 gives 15 < 20, so there is no
        // wear. At tick 1020 the wear goes ahead. Blocked attempts do not update the tick.
        if (now - last < Config.COOLDOWN_TICKS) return false;
        
        // While the player bleeds, no wear happens and no cooldown tick is recorded.
        if (isImmune(player)) {
            if (!data.hasWarned) {
                sendMessage(player, "immune");
                data.hasWarned = true;
            }
            return false;
        }
        
        // Zero or less only if the caller passed a level of 0 or below.
        if (consumeAmount <= 0) return false;
        
        int currentDamage = stack.m_41773_();
        // Clamped to the maximum so the break test below is exact. Example: damage 240 of 250 plus
        // 15 at level 3 is clamped to 250, so the item breaks.
        newDamage = Math.min(currentDamage + consumeAmount, stack.m_41776_());
        
        if (newDamage >= stack.m_41776_()) {
                // Breaking shrinks the stack by one. Any items left in it start undamaged.
                stack.m_41774_(1);
                
                if (!stack.m_41619_()) {
                    stack.m_41721_(0);
                }
            
            sendMessage(player, "broken");
            spawnBreakParticles(player);
            player.m_5496_(SoundEvents.f_12347_, 0.5f, 0.5f);
        } else {
            stack.m_41721_(newDamage);
            // Only wear that does not break the item adds to totalConsumed.
            data.totalConsumed += consumeAmount;
            if (!data.hasWarned) {
                sendMessage(player, "consumed", consumeAmount);
                data.hasWarned = true;
            }
        }
        
        
        // Both branches reach this point. A break therefore also counts as a consume, records the
        // cooldown tick, and plays the consume particles and sound on top of the break effects.
        data.consumeCount++;
        data.lastConsumeTick.put(slot, now);
        
        spawnConsumeParticles(player);
        player.m_5496_(SoundEvents.f_12018_, 0.3f, 0.8f + RANDOM.m_188501_() * 0.3f);
        
        return true;
    }
    
    /**
     * Right-click in the air. Bows and crossbows are ruled out first. Only flint and steel,
     * fishing rods, shears and shields go on to be worn.
     */
    @SubscribeEvent
    public static void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
        Player player = event.getEntity();
        if (player == null || player.m_9236_().m_5776_()) return;
        
        if (!hasAnyRapidConsumption(player)) return;
        
        ItemStack stack = event.getItemStack();
        if (stack.m_41619_() || !stack.m_41763_()) return;
        
        if (!hasRapidConsumption(stack)) return;
        
        Item item = stack.m_41720_();
        if (item instanceof BowItem) return;
        if (item instanceof CrossbowItem) return;
        
        boolean isTool = item instanceof FlintAndSteelItem ||
                         item instanceof FishingRodItem ||
                         item instanceof ShearsItem ||
                         item instanceof ShieldItem;
        if (!isTool) return;
        
        int level = getMaxLevelOnPlayer(player);
        if (level <= 0) return;
        
        // Wears the slot of the hand that held the stack that was used.
        consumeSlot(player, event.getHand() == InteractionHand.OFF_HAND ? EquipmentSlot.OFFHAND : EquipmentSlot.MAINHAND, level);
    }
    
    /**
     * Right-click on a block. The worn set is hoes, shovels, axes, pickaxes, flint and steel, and
     * shears, so shields and fishing rods are not worn here. The slot follows the hand that was
     * used.
     */
    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        Player player = event.getEntity();
        if (player == null || player.m_9236_().m_5776_()) return;
        
        if (!hasAnyRapidConsumption(player)) return;
        
        ItemStack stack = event.getItemStack();
        if (stack.m_41619_() || !stack.m_41763_()) return;
        
        if (!hasRapidConsumption(stack)) return;
        
        Item item = stack.m_41720_();

        if (item instanceof BowItem) return;
        if (item instanceof CrossbowItem) return;
        
        boolean isTool = item instanceof HoeItem ||
                         item instanceof ShovelItem ||
                         item instanceof AxeItem ||
                         item instanceof PickaxeItem ||
                         item instanceof FlintAndSteelItem ||
                         item instanceof ShearsItem;
        if (!isTool) return;
        
        int level = getMaxLevelOnPlayer(player);
        if (level <= 0) return;
        
        consumeSlot(player, event.getHand() == InteractionHand.OFF_HAND ? EquipmentSlot.OFFHAND : EquipmentSlot.MAINHAND, level);
    }

    /**
     * Block breaks always wear the main hand, and only when the main-hand item carries the
     * enchantment itself.
     */
    @SubscribeEvent
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        Player player = event.getPlayer();
        if (player == null || player.m_9236_().m_5776_()) return;
        
        if (!hasAnyRapidConsumption(player)) return;
        
        ItemStack stack = player.m_21205_();
        if (stack.m_41619_() || !stack.m_41763_()) return;
        
        if (!hasRapidConsumption(stack)) return;
        
        int level = getMaxLevelOnPlayer(player);
        if (level <= 0) return;
        
        consumeSlot(player, EquipmentSlot.MAINHAND, level);
    }
    
    /**
     * Handles hurt events where the attacker is a player and the damage is of the single type
     * tested below. Only the main hand is worn, so an enchanted item held in the off hand is not
     * worn by hits.
     */
    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        if (event == null || event.isCanceled()) return;
        
        // Attacker is a player
        if (event.getSource().m_7639_() instanceof Player player) {
            if (player.m_9236_().m_5776_()) {
                return;
            }
            
            if (!event.getSource().m_276093_(DamageTypes.f_268739_)) {
                return; 
            }
            
            if (!hasAnyRapidConsumption(player)) return;
            int level = getMaxLevelOnPlayer(player);
            if (level <= 0) return;
            
            consumeSlot(player, EquipmentSlot.MAINHAND, level);
        }
    }
    
    /**
     * Handles the player being attacked. Sources of the two damage types below are ignored. Every
     * armour piece that carries the enchantment is worn, each under its own slot cooldown.
     */
    @SubscribeEvent
    public static void onLivingAttack(LivingAttackEvent event) {
        if (event == null || event.isCanceled()) return;
        
        if (event.getEntity() instanceof Player player) {
            if (player.m_9236_().m_5776_()) {
                return;
            }
            
            if (event.getSource().m_276093_(DamageTypes.f_268671_)) {
                return;
            }
            if (event.getSource().m_276093_(DamageTypes.f_268441_)) {
                return;
            }
            
            if (!hasAnyRapidConsumption(player)) return;
            int level = getMaxLevelOnPlayer(player);
            if (level <= 0) return;
            
            // Each slot is tried on its own. A piece without the enchantment returns false and the
            // loop moves on.
            for (EquipmentSlot slot : ARMOR_SLOTS) {
                consumeSlot(player, slot, level);
            }
        }
    }
    
    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() != null) {
            // Dropping the entry clears the cooldown ticks, the counters and the warned flag, so
            // the one-time messages can show again next session.
            PLAYER_DATA.remove(event.getEntity().m_20148_());
        }
    }
    
    private static void spawnConsumeParticles(Player player) {
        if (player.m_9236_() instanceof ServerLevel level) {
            // The loop condition draws a fresh random bound on each pass. The first three passes
            // always succeed, so 3 to 5 particles are sent.
            for (int i = 0; i < Config.PARTICLE_COUNT + RANDOM.m_188503_(3); i++) {
                // Positions fall within half a block of the player on X and Z, and 0.5 to 1 block
                // above the feet.
                double x = player.m_20185_() + (RANDOM.m_188500_() - 0.5) * 1.0;
                double y = player.m_20186_() + 0.5 + RANDOM.m_188500_() * 0.5;
                double z = player.m_20189_() + (RANDOM.m_188500_() - 0.5) * 1.0;
                
                float r = 0.4f + RANDOM.m_188501_() * 0.3f;
                float g = 0.2f + RANDOM.m_188501_() * 0.2f;
                float b = 0.1f + RANDOM.m_188501_() * 0.2f;
                
                // With a count of 1, the r, g and b values go into the three offset arguments, and
                // 0.5 goes into the speed argument.
                level.m_8767_(ParticleTypes.f_123811_, x, y, z, 1, r, g, b, 0.5);
            }
        }
    }
    
    private static void spawnBreakParticles(Player player) {
        if (player.m_9236_() instanceof ServerLevel level) {
            // A fixed 15 particles, spread over a 1.5-block square and from 0.5 to 2 blocks above
            // the feet.
            for (int i = 0; i < 15; i++) {
                double x = player.m_20185_() + (RANDOM.m_188500_() - 0.5) * 1.5;
                double y = player.m_20186_() + 0.5 + RANDOM.m_188500_() * 1.5;
                double z = player.m_20189_() + (RANDOM.m_188500_() - 0.5) * 1.5;
                
                float r = 0.8f + RANDOM.m_188501_() * 0.2f;
                float g = 0.2f + RANDOM.m_188501_() * 0.2f;
                float b = 0.1f + RANDOM.m_188501_() * 0.2f;
                
                level.m_8767_(ParticleTypes.f_123811_, x, y, z, 1, r, g, b, 0.8f);
            }
        }
    }
    
    /**
     * True if any equipment slot of a player holds an enchanted item. Non-players always give
     * false.
     */
    public static boolean hasEnchant(Entity entity) {
        if (entity instanceof Player p) return hasAnyRapidConsumption(p);
        return false;
    }
    
    public static int getCurrentLevel(Entity entity) {
        if (entity instanceof Player p) return getMaxLevelOnPlayer(p);
        return 0;
    }
    
    /**
     * Counters read 0 for an entity that has no entry yet, including one that has never been worn
     * or has just logged back in.
     */
    public static int getConsumeCount(Entity entity) {
        if (entity == null) return 0;
        PlayerData data = PLAYER_DATA.get(entity.m_20148_());
        return data != null ? data.consumeCount : 0;
    }
    
    public static int getTotalConsumed(Entity entity) {
        if (entity == null) return 0;
        PlayerData data = PLAYER_DATA.get(entity.m_20148_());
        return data != null ? data.totalConsumed : 0;
    }
    
    public static boolean isImmuneToEffect(Entity entity) {
        if (entity instanceof LivingEntity l) return isImmune(l);
        return false;
    }
    
    /**
     * Builds five newline-separated lines: title, level in Roman numerals, consume count, total
     * worn and status. The status is the immune text while the player bleeds and the active text
     * otherwise.
     */
    public static String getPlayerStatus(Player player) {
        // A null player gets a fixed string without any message lookup.
        if (player == null) return "\u65e0\u6570\u636e";
        
        int level = getMaxLevelOnPlayer(player);
        // A player with no enchanted item gets only the no-enchant line.
        if (level <= 0) return "\u00a77" + getMessage("status_no_enchant");
        
        PlayerData data = PLAYER_DATA.get(player.m_20148_());
        int consumes = data != null ? data.consumeCount : 0;
        int total = data != null ? data.totalConsumed : 0;
        boolean immune = isImmune(player);
        
        String status = immune ? getMessage("status_immune") :
                                 getMessage("status_active");
        
        // getEnchantLevel caps levels at 5, so the default branch is reached only if MAX_LEVEL is
        // raised.
        String roman = switch (level) {
            case 1 -> "I";
            case 2 -> "II";
            case 3 -> "III";
            case 4 -> "IV";
            case 5 -> "V";
            default -> String.valueOf(level);
        };
        
        return String.format("%s\n%s\n%s\n%s\n%s",
            getMessage("status_title"),
            getMessage("status_level", roman),
            getMessage("status_consumes", consumes),
            getMessage("status_total", total),
            getMessage("status_status", status)
        );
    }
}
