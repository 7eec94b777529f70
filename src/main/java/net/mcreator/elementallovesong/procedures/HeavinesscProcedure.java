/*
 * Applies penalties to a player while any armor piece carries the Heaviness enchantment, driven by
 * Forge events. Each end-phase player tick reads the highest armor level, damps upward velocity
 * and re-applies a movement-speed modifier; at most once per CHECK_INTERVAL ticks it also
 * refreshes effects, adds exhaustion and spawns particles. Fall events scale the fall distance,
 * armor changes apply or clear the modifier at once, and logout drops the player's state.
 * Per-player counters live in PLAYER_DATA keyed by UUID and are shared by the tick, equipment and
 * status methods; text comes from MESSAGES by language code.
 */
package net.mcreator.elementallovesong.procedures;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEquipmentChangeEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.RegistryObject;

/**
 * 沉重附魔 - Heaviness Enchantment
 * 装备后获得沉重效果，跳跃高度降低，移动速度减慢，摔落伤害增加
 */
@Mod.EventBusSubscriber(modid = "elementallovesong")
public class HeavinesscProcedure {

    // ==================== 配置常量 ====================
    private static final class Config {
        /**
         * Effects last 200 ticks but are only re-issued once their remaining time drops below
         * REFRESH_THRESHOLD, so they stay active without being reset on every check.
         */
        static final int EFFECT_DURATION = 200;               // 效果持续时间（tick）
        static final float SPEED_REDUCTION_PER_LEVEL = 0.06f; // 每级减速比例
        /**
         * At the level cap of 3 this gives 0.36, below the 0.6 ceiling used in onPlayerTick, so
         * that ceiling only matters if MAX_LEVEL or this factor is raised.
         */
        static final float JUMP_REDUCTION_PER_LEVEL = 0.12f;  // 每级跳跃减少比例
        static final float HUNGER_EXHAUSTION_PER_LEVEL = 0.25f; // 每级消耗饥饿
        /**
         * Chance of the second effect per check is BASE + PER_LEVEL * level: 0.3 at level 1 and
         * 0.5 at level 3.
         */
        static final float DIG_CHANCE_BASE = 0.2f;            // 挖掘疲劳基础概率
        static final float DIG_CHANCE_PER_LEVEL = 0.1f;       // 每级挖掘疲劳概率
        static final float FALL_DAMAGE_BONUS_PER_LEVEL = 0.15f; // 每级额外摔落伤害
        static final int CHECK_INTERVAL = 10;                 // 检测间隔（tick）
        /**
         * getEnchantLevel clamps every armor level to this, so all level-based formulas see 1 to
         * 3.
         */
        static final int MAX_LEVEL = 3;                       // 最大等级
        static final int PARTICLE_COUNT = 3;                  // 粒子数量
        static final int REFRESH_THRESHOLD = 20;              // 刷新阈值
    }

    private static final RegistryObject<Enchantment> HEAVINESS_REG = ElementallovesongModEnchantments.HEAVINESS;
    
    /**
     * Concurrent map shared by every handler; entries are created lazily by computeIfAbsent and
     * removed only on logout or resetPlayerData.
     */
    private static final Map<UUID, PlayerData> PLAYER_DATA = new ConcurrentHashMap<>();
    private static final Random RANDOM = new Random();
    private static final String MODIFIER_ID = "heaviness_speed_modifier";
    /**
     * A fixed UUID lets the speed modifier be found and removed by identity, which is what keeps
     * only one copy on the player.
     */
    private static final UUID MODIFIER_UUID = UUID.fromString("b2c3d4e5-f6a7-8901-bcde-f23456789012");

    private static class PlayerData {
        /**
         * Counts check passes that actually applied effects, not ticks; it is cleared by reset().
         */
        int triggerCount = 0;
        /**
         * Tick of the last check pass. It starts at 0, so a player's first pass happens once the
         * tick counter reaches CHECK_INTERVAL.
         */
        long lastEffectTick = 0;
        /**
         * Makes the "activated" message show once per stretch of wearing the enchantment; reset()
         * clears it so re-equipping shows it again.
         */
        boolean hasWarned = false;
        int currentLevel = 0;
        
        void reset() {
            triggerCount = 0;
            lastEffectTick = 0;
            hasWarned = false;
            currentLevel = 0;
        }
    }

    // ==================== 多语言消息系统 ====================
    private static final Map<String, Map<String, String>> MESSAGES = new HashMap<>();
    
    static {
        Map<String, String> zh = new HashMap<>();
        zh.put("activated", "§c✦ 沉重附魔已激活！等级 §e%d");
        zh.put("warning_1", "§7✦ 你感到身体变得沉重...");
        zh.put("warning_2", "§e✦ 沉重感越来越强烈！");
        zh.put("warning_3", "§c✦ 你几乎无法正常行动！");
        zh.put("fall_damage", "§c✦ 沉重让你摔得更重了！");
        zh.put("status_title", "§8§l═══ §b🏋§8§l 沉重附魔 §b🏋§8§l ═══");
        zh.put("status_level", "§7等级: §e%s");
        zh.put("status_speed", "§7移速惩罚: §e-%.0f%%");
        zh.put("status_jump", "§7跳跃惩罚: §e-%.0f%%");
        zh.put("status_triggers", "§7触发次数: §e%d");
        zh.put("status_no_enchant", "§7未装备沉重附魔");
        MESSAGES.put("zh_cn", zh);
        
        Map<String, String> en = new HashMap<>();
        en.put("activated", "§c✦ Heaviness enchantment activated! Level §e%d");
        en.put("warning_1", "§7✦ You feel heavy...");
        en.put("warning_2", "§e✦ Heaviness grows stronger!");
        en.put("warning_3", "§c✦ You can barely move!");
        en.put("fall_damage", "§c✦ Heaviness made you fall harder!");
        en.put("status_title", "§8§l═══ §b🏋§8§l Heaviness §b🏋§8§l ═══");
        en.put("status_level", "§7Level: §e%s");
        en.put("status_speed", "§7Speed Penalty: §e-%.0f%%");
        en.put("status_jump", "§7Jump Penalty: §e-%.0f%%");
        en.put("status_triggers", "§7Triggers: §e%d");
        en.put("status_no_enchant", "§7No Heaviness enchantment equipped");
        MESSAGES.put("en_us", en);
        
        Map<String, String> ancient = new HashMap<>();
        ancient.put("activated", "§c✦ 重咒已启！等级 §e%d");
        ancient.put("warning_1", "§7✦ 体渐重...");
        ancient.put("warning_2", "§e✦ 重愈甚！");
        ancient.put("warning_3", "§c✦ 步履维艰！");
        ancient.put("fall_damage", "§c✦ 坠伤更重！");
        ancient.put("status_title", "§8§l═══ §b🏋§8§l 重咒 §b🏋§8§l ═══");
        ancient.put("status_level", "§7等级: §e%s");
        ancient.put("status_speed", "§7减速: §e-%.0f%%");
        ancient.put("status_jump", "§7降跃: §e-%.0f%%");
        ancient.put("status_triggers", "§7触发数: §e%d");
        ancient.put("status_no_enchant", "§7未装重咒");
        MESSAGES.put("zh_ancient", ancient);
    }
    
    private static String getLanguage() {
        try {
            // Any failure in the lookup falls through to the catch and yields English.
            String lang = Language.m_128107_().m_118919_("language.code", "en_us");
            // Any code starting with zh_ancient picks the ancient table; other zh codes use zh_cn
            // and everything else uses en_us.
            if (lang.equals("zh_ancient") || lang.startsWith("zh_ancient")) return "zh_ancient";
            if (lang.startsWith("zh")) return "zh_cn";
            return "en_us";
        } catch (Exception e) {
            return "en_us";
        }
    }
    
    private static String getMessage(String key, Object... args) {
        String lang = getLanguage();
        // An unknown language falls back to the English table, and an unknown key falls back to
        // the key itself as the format string.
        Map<String, String> msgs = MESSAGES.getOrDefault(lang, MESSAGES.get("en_us"));
        String template = msgs.getOrDefault(key, key);
        // Templates use %% for a literal percent sign, so status_speed with 12.0 formats as
        // "-12%".
        return String.format(template, args);
    }
    
    private static void sendMessage(Entity entity, String key, Object... args) {
        if (entity instanceof Player player) {
            player.m_5661_(Component.m_237113_(getMessage(key, args)), true);
        }
    }
    
    // ==================== 核心工具方法 ====================
    private static int getEnchantLevel(LivingEntity entity) {
        // Returns 0 when the entity is null or the enchantment registry entry is absent, so
        // callers treat that like having no enchantment.
        if (entity == null || HEAVINESS_REG == null || !HEAVINESS_REG.isPresent()) return 0;
        Enchantment enchant = HEAVINESS_REG.get();
        if (enchant == null) return 0;
        
        int maxLevel = 0;
        // Only slots of type ARMOR count; items held in hand are ignored even if enchanted.
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            if (slot.m_20743_() == EquipmentSlot.Type.ARMOR) {
                ItemStack stack = entity.m_6844_(slot);
                int level = EnchantmentHelper.m_44843_(enchant, stack);
                if (level > maxLevel) {
                    // Keeps the highest level seen, clamped: a helmet at II and boots at V give 3.
                    maxLevel = Math.min(level, Config.MAX_LEVEL);
                }
            }
        }
        return maxLevel;
    }
    
    private static void safeAddEffect(Player player, MobEffect effect, int duration, int amplifier) {
        MobEffectInstance existing = player.m_21124_(effect);
        // Re-applies only when the effect is absent or has under 20 ticks left; an existing longer
        // or stronger instance is left alone otherwise.
        if (existing == null || existing.m_19557_() < Config.REFRESH_THRESHOLD) {
            player.m_7292_(new MobEffectInstance(effect, duration, amplifier, false, true));
        }
    }
    
    private static void applySpeedModifier(LivingEntity entity, int level) {
        AttributeInstance attr = entity.m_21051_(Attributes.f_22279_);
        if (attr == null) return;
        
        // Any earlier copy is removed first, so calling this every tick replaces the modifier
        // instead of stacking it, and level 0 leaves none.
        attr.m_22120_(MODIFIER_UUID);
        if (level <= 0) return;
        
        // MULTIPLY_TOTAL scales the attribute value by a percentage: level 2 removes 12% of
        // movement speed. The status screen's percent figure is derived from the same constant.
        float reduction = Config.SPEED_REDUCTION_PER_LEVEL * level;
        AttributeModifier modifier = new AttributeModifier(MODIFIER_UUID, MODIFIER_ID, -reduction, 
            AttributeModifier.Operation.MULTIPLY_TOTAL);
        attr.m_22118_(modifier);
    }
    
    private static void removeSpeedModifier(LivingEntity entity) {
        AttributeInstance attr = entity.m_21051_(Attributes.f_22279_);
        if (attr != null) {
            attr.m_22120_(MODIFIER_UUID);
        }
    }

    // ==================== 粒子效果 ====================
    private static void spawnHeavinessParticles(ServerLevel level, Entity entity, int enchantLevel) {
        // Particle count grows with level: 4 at level 1, 6 at level 3, spread within half a block
        // horizontally around the entity.
        Random rand = new Random();
        int count = Config.PARTICLE_COUNT + enchantLevel;
        for (int i = 0; i < count; i++) {
            double x = entity.m_20185_() + (rand.nextDouble() - 0.5) * 1.0;
            double y = entity.m_20186_() + 0.2 + rand.nextDouble() * 0.5;
            double z = entity.m_20189_() + (rand.nextDouble() - 0.5) * 1.0;
            float red = 0.4f + rand.nextFloat() * 0.3f;
            float green = 0.2f + rand.nextFloat() * 0.2f;
            float blue = 0.1f + rand.nextFloat() * 0.2f;
            // The random red, green and blue values are passed where the offset arguments go, with
            // 0.5 as the last argument.
            level.m_8767_(ParticleTypes.f_123811_, x, y, z, 1, red, green, blue, 0.5);
        }
    }
    
    private static void spawnFallParticles(ServerLevel level, Player player, int enchantLevel) {
        Random rand = new Random();
        // Loops 5 + 2 * level times: 7 particles at level 1, 11 at level 3.
        for (int i = 0; i < 5 + enchantLevel * 2; i++) {
            double x = player.m_20185_() + (rand.nextDouble() - 0.5) * 1.0;
            double y = player.m_20186_() + rand.nextDouble() * 0.5;
            double z = player.m_20189_() + (rand.nextDouble() - 0.5) * 1.0;
            level.m_8767_(ParticleTypes.f_123759_, x, y, z, 1, 0.1, 0.1, 0.1, 0.02);
        }
    }

    // ==================== 事件监听器 ====================
    
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Only the END phase is handled, so the work runs once per tick rather than twice.
        if (event.phase != TickEvent.Phase.END) return;
        Player player = event.player;
        if (player == null || player.m_9236_().m_5776_()) return;
        
        UUID playerId = player.m_20148_();
        // Creates the player's entry on first sight; it is reused until logout or reset.
        PlayerData data = PLAYER_DATA.computeIfAbsent(playerId, k -> new PlayerData());
        long currentTick = player.f_19797_;
        
        int enchantLevel = getEnchantLevel(player);
        
        if (enchantLevel > 0) {
            // 每tick都削减上升速度，降低跳跃高度
            float reduction = Config.JUMP_REDUCTION_PER_LEVEL * enchantLevel;
            // Only rising motion is scaled: level 2 multiplies upward speed by 0.76, so 0.42
            // becomes about 0.32. Applied on every rising tick, the loss compounds over the whole
            // jump.
            if (player.m_20184_().f_82480_ > 0) {
                double newY = player.m_20184_().f_82480_ * (1.0F - Math.min(reduction, 0.6f));
                player.m_20334_(player.m_20184_().f_82479_, newY, player.m_20184_().f_82481_);
            }
            
            // 每tick更新速度修饰符
            applySpeedModifier(player, enchantLevel);
            
            // Throttles the rest of the block: with lastEffectTick 100, ticks 101 to 109 return
            // here and tick 110 proceeds. If the tick counter falls below lastEffectTick, the
            // first condition fails and the pass runs at once.
            if (currentTick >= data.lastEffectTick && currentTick - data.lastEffectTick < Config.CHECK_INTERVAL) return;
            data.lastEffectTick = currentTick;
            
            if (enchantLevel <= 0) {
                removeSpeedModifier(player);
                data.reset();
                return;
            }
            
            data.currentLevel = enchantLevel;
            // Incremented only on passes that get past the throttle, so it roughly tracks active
            // time in CHECK_INTERVAL steps.
            data.triggerCount++;
            
            if (!data.hasWarned) {
                sendMessage(player, "activated", enchantLevel);
                data.hasWarned = true;
            }
            
            int duration = Config.EFFECT_DURATION;
            // Amplifier is zero-based, so level 1 applies the effect at its base strength.
            int amp = enchantLevel - 1;
            
            safeAddEffect(player, MobEffects.f_19597_, duration, amp);
            
            if (RANDOM.nextFloat() < Config.DIG_CHANCE_BASE + Config.DIG_CHANCE_PER_LEVEL * enchantLevel) {
                safeAddEffect(player, MobEffects.f_19599_, duration, amp);
            }
            
            // Exhaustion added per pass is 0.25 per level, so 0.75 every 10 ticks at level 3.
            player.m_36399_(Config.HUNGER_EXHAUSTION_PER_LEVEL * enchantLevel);
            
            if (player.m_9236_() instanceof ServerLevel serverLevel) {
                spawnHeavinessParticles(serverLevel, player, enchantLevel);
            }
            
        } else {
            // Runs every tick without the enchantment; only clearing state when currentLevel is
            // set avoids resetting an already empty entry.
            removeSpeedModifier(player);
            if (data.currentLevel > 0) data.reset();
        }
    }

    /**
     * The bonus scales with both level and height, so the added distance grows with the fall.
     */
    @SubscribeEvent
    public static void onLivingFall(LivingFallEvent event) {
        if (event.isCanceled() || event.getEntity().m_9236_().m_5776_()) return;
        LivingEntity entity = event.getEntity();
        if (!(entity instanceof Player player)) return;
        
        int enchantLevel = getEnchantLevel(player);
        if (enchantLevel <= 0) return;
        
        float fallDistance = event.getDistance();
        // Level 2 falling 10 blocks: bonus 0.15 * 2 * 10 = 3, so the event reports 13.
        float bonus = Config.FALL_DAMAGE_BONUS_PER_LEVEL * enchantLevel * fallDistance;
        event.setDistance(fallDistance + bonus);
        
        if (player.m_9236_() instanceof ServerLevel serverLevel) {
            spawnFallParticles(serverLevel, player, enchantLevel);
        }
        player.m_5496_(SoundEvents.f_12323_, 0.3F, 0.5F);
        
        // Compared against the original distance, so short hops change damage quietly without a
        // message.
        if (fallDistance > 2.0F) {
            sendMessage(player, "fall_damage");
        }
    }
    
    /**
     * Applies or removes the modifier as soon as armor changes, rather than waiting for the next
     * tick.
     */
    @SubscribeEvent
    public static void onEquipmentChange(LivingEquipmentChangeEvent event) {
        if (event.getSlot().m_20743_() != EquipmentSlot.Type.ARMOR) return;
        LivingEntity entity = event.getEntity();
        if (!(entity instanceof Player player)) return;
        if (player.m_9236_().m_5776_()) return;
        
        int level = getEnchantLevel(player);
        PlayerData data = PLAYER_DATA.computeIfAbsent(player.m_20148_(), k -> new PlayerData());
        
        if (level > 0) {
            if (!data.hasWarned) {
                sendMessage(player, "activated", level);
                data.hasWarned = true;
            }
            applySpeedModifier(player, level);
        } else {
            removeSpeedModifier(player);
            // Clears the trigger count and warning flag too, so taking the armor off starts the
            // count over.
            data.reset();
        }
    }
    
    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        Player player = event.getEntity();
        if (player != null) {
            // Removes the modifier before the entry is discarded, so the player does not keep the
            // penalty after logout.
            removeSpeedModifier(player);
            PLAYER_DATA.remove(player.m_20148_());
        }
    }
    
    /**
     * Both queries read current armor through getEnchantLevel and work for any living entity, not
     * just players with stored data.
     */
    public static boolean hasEnchant(Entity entity) {
        return (entity instanceof LivingEntity living) && getEnchantLevel(living) > 0;
    }
    
    public static int getCurrentLevel(Entity entity) {
        return (entity instanceof LivingEntity living) ? getEnchantLevel(living) : 0;
    }
    
    public static int getTriggerCount(Entity entity) {
        if (entity == null) return 0;
        // Reads stored data only; an entity without an entry reports 0.
        PlayerData data = PLAYER_DATA.get(entity.m_20148_());
        return data != null ? data.triggerCount : 0;
    }
    
    public static void resetPlayerData(Entity entity) {
        if (entity != null) {
            PLAYER_DATA.remove(entity.m_20148_());
        }
    }
    
    public static String getPlayerStatus(Player player) {
        // Null returns a fixed string rather than a localized message.
        if (player == null) return "无数据";
        
        int level = getEnchantLevel(player);
        if (level <= 0) return "§7" + getMessage("status_no_enchant");
        
        // Calling for a status creates an entry if none exists, with a trigger count of 0.
        PlayerData data = PLAYER_DATA.computeIfAbsent(player.m_20148_(), k -> new PlayerData());
        int triggers = data.triggerCount;
        
        // Percentages come from the same constants as the real penalties: level 2 shows 12 for
        // speed and 24 for jump.
        float speedPenalty = Config.SPEED_REDUCTION_PER_LEVEL * level * 100;
        float jumpPenalty = Config.JUMP_REDUCTION_PER_LEVEL * level * 100;
        // The default branch prints any level outside 1 to 3 as digits.
        String roman = switch (level) { case 1 -> "I"; case 2 -> "II"; case 3 -> "III"; default -> String.valueOf(level); };
        
        return String.format(
            "%s\n%s\n%s\n%s\n%s",
            getMessage("status_title"),
            getMessage("status_level", roman),
            getMessage("status_speed", speedPenalty),
            getMessage("status_jump", jumpPenalty),
            getMessage("status_triggers", triggers)
        );
    }
}
