/*
 * Adds a bleed drawback to the scurvy armor enchantment on the server: when a player wearing it is
 * hurt, a roll may apply the bleeding effect along with particles, a sound and sometimes extra
 * damage. The hurt handler reads the highest armor level, checks a per-player cooldown and a
 * health floor, then rolls a chance that grows with level. Per-player state lives in a shared
 * UUID-keyed map. The equipment handler and the hurt handler both create entries, the equipment
 * handler resets them when the enchantment is gone, and logout or resetPlayerData removes them.
 * Public getters read that map and the armor, and build a localized multi-line status text.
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
import net.mcreator.elementallovesong.init.ElementallovesongModMobEffects;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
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
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.RegistryObject;

/**
 * 坏血病附魔能力：受伤时可能触发流血效果
 */
@Mod.EventBusSubscriber(modid = "elementallovesong")
public class ScurvykProcedure {
    
    // ==================== 常量定义 ====================
    
    /** 坏血病附魔的唯一标识 */
    private static final RegistryObject<Enchantment> SCURVY_ENCHANT = 
            ElementallovesongModEnchantments.SCURVY;
    
    /** 流血药水效果注册 */
    private static final RegistryObject<MobEffect> BLEEDING_EFFECT = 
            ElementallovesongModMobEffects.BLEEDING;
    
    /** 配置常量 */
    private static final class Config {
        // 盔甲槽位列表（头盔、胸甲、护腿、靴子）
        static final List<EquipmentSlot> ARMOR_SLOTS = Arrays.asList(
                EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET
        );
        
        // 流血效果基础持续时间（tick）- 5秒
        static final int BASE_BLEED_DURATION = 100;
        
        // 每级附魔增加的持续时间（tick）- 2秒
        static final int DURATION_PER_LEVEL = 40;
        
        // 最大流血等级（用于药水效果放大器）
        static final int MAX_BLEED_LEVEL = 3;
        
        // 基础触发概率（等级1时的概率）
        static final float TRIGGER_CHANCE_BASE = 0.15f;
        
        // 每级增加的触发概率
        static final float TRIGGER_CHANCE_PER_LEVEL = 0.10f;
        
        // 流血触发冷却时间（tick）- 3秒
        static final long COOLDOWN_TICKS = 60;
        
        // 效果刷新阈值（tick）- 如果效果剩余时间少于此值则刷新
        static final int REFRESH_THRESHOLD = 20;
        
        // 粒子效果数量
        static final int PARTICLE_COUNT = 6;
        
        // 附魔最高等级
        static final int MAX_LEVEL = 5;
        
        // 生命值阈值（低于此比例不触发流血）- 15%
        static final float HEALTH_THRESHOLD = 0.15f;
        
        // 额外流血概率
        static final float EXTRA_BLEED_CHANCE = 0.10f;
    }
    
    // ==================== 玩家数据 ====================
    
    /** 玩家数据缓存 */
    private static final Map<UUID, PlayerData> PLAYER_DATA = new ConcurrentHashMap<>();
    
    /** 随机数生成器 */
    private static final RandomSource RANDOM = RandomSource.m_216327_();
    
    /** 玩家数据类 */
    private static class PlayerData {
        /**
         * Tick-counter value at the last successful bleed, compared in onLivingHurt to enforce the
         * 60-tick cooldown.
         */
        long lastBleedTick = 0;
        /**
         * Incremented on each trigger; every even value sends the periodic "bleeding" reminder.
         */
        int bleedCount = 0;
        /**
         * Incremented together with bleedCount, so both always hold the same count for an entry's
         * lifetime.
         */
        int totalBleeds = 0;
        /**
         * Set once the "activated" message has been sent; the equipment handler uses it to decide
         * between sending "activated" and sending "cleared".
         */
        boolean hasWarned = false;
        int currentLevel = 0;
        
        /**
         * Called when no armor slot carries the enchantment anymore, returning the entry to the
         * same state as a fresh one.
         */
        void reset() {
            lastBleedTick = 0;
            bleedCount = 0;
            totalBleeds = 0;
            hasWarned = false;
            currentLevel = 0;
        }
    }
    
    // ==================== 多语言消息 ====================
    
    private static final Map<String, Map<String, String>> MESSAGES = new HashMap<>();
    
    static {
        // 中文
        Map<String, String> zh = new HashMap<>();
        // All three tables define the same fourteen keys, so a lookup only falls back to the key
        // text when a caller passes a key outside that set.
        zh.put("activated", "§c🩸 坏血病附魔已激活！受伤后你会流血！");
        zh.put("bleeding", "§c🩸 你被攻击后因坏血病而流血！");
        zh.put("bleeding_severe", "§c🩸 严重坏血病！你大量流血！");
        zh.put("cleared", "§a✦ 坏血病附魔已解除。");
        zh.put("status_title", "§8§l═══ §c🩸§8§l 坏血病附魔（负面） §c🩸§8§l ═══");
        zh.put("status_level", "§7等级: §e%s");
        // The %.0f placeholder needs a floating-point argument and %% prints a literal percent
        // sign; getPlayerStatus passes the chance already multiplied by 100.
        zh.put("status_chance", "§7触发概率: §e%.0f%%");
        zh.put("status_duration", "§7流血时间: §e%d§7秒");
        zh.put("status_triggers", "§7触发次数: §e%d");
        zh.put("status_total", "§7总流血: §e%d");
        zh.put("status_status", "§7状态: %s");
        zh.put("status_active", "§c流血中");
        zh.put("status_inactive", "§a安全");
        zh.put("status_no_enchant", "§7未装备坏血病附魔");
        MESSAGES.put("zh_cn", zh);
        
        // 英文
        Map<String, String> en = new HashMap<>();
        en.put("activated", "§c🩸 Scurvy enchantment activated! You will bleed when injured!");
        en.put("bleeding", "§c🩸 You are bleeding from scurvy after being hit!");
        en.put("bleeding_severe", "§c🩸 Severe scurvy! You are bleeding heavily!");
        en.put("cleared", "§a✦ Scurvy enchantment removed.");
        en.put("status_title", "§8§l═══ §c🩸§8§l Scurvy Curse §c🩸§8§l ═══");
        en.put("status_level", "§7Level: §e%s");
        en.put("status_chance", "§7Trigger Chance: §e%.0f%%");
        en.put("status_duration", "§7Bleed Duration: §e%d§7s");
        en.put("status_triggers", "§7Triggers: §e%d");
        en.put("status_total", "§7Total Bleeds: §e%d");
        en.put("status_status", "§7Status: %s");
        en.put("status_active", "§cBleeding");
        en.put("status_inactive", "§aSafe");
        en.put("status_no_enchant", "§7No Scurvy enchantment equipped");
        MESSAGES.put("en_us", en);
        
        // 远古语
        Map<String, String> ancient = new HashMap<>();
        ancient.put("activated", "§c🩸 坏血咒已启！受伤后汝流血！");
        ancient.put("bleeding", "§c🩸 汝受击后因坏血而流血！");
        ancient.put("bleeding_severe", "§c🩸 重坏血！汝大出血！");
        ancient.put("cleared", "§a✦ 坏血咒已解。");
        ancient.put("status_title", "§8§l═══ §c🩸§8§l 坏血咒（负） §c🩸§8§l ═══");
        ancient.put("status_level", "§7等级: §e%s");
        ancient.put("status_chance", "§7触发率: §e%.0f%%");
        ancient.put("status_duration", "§7流血时: §e%d§7息");
        ancient.put("status_triggers", "§7触发数: §e%d");
        ancient.put("status_total", "§7总流血: §e%d");
        ancient.put("status_status", "§7状态: %s");
        ancient.put("status_active", "§c流血");
        ancient.put("status_inactive", "§a安");
        ancient.put("status_no_enchant", "§7未装坏血咒");
        MESSAGES.put("zh_ancient", ancient);
    }
    
    // ==================== 辅助方法 ====================
    
    /** 获取当前语言 */
    private static String getLanguage() {
        try {
            // Looks up the language.code entry with "en_us" as the default, then maps it onto one
            // of the three table names.
            Language lang = Language.m_128107_();
            String code = lang.m_118919_("language.code", "en_us");
            // The ancient check must come before the plain "zh" prefix check, because "zh_ancient"
            // also starts with "zh".
            if (code.equals("zh_ancient") || code.startsWith("zh_ancient")) return "zh_ancient";
            if (code.startsWith("zh")) return "zh_cn";
            return "en_us";
        } catch (Exception e) {
            return "en_us";
        }
    }
    
    /** 获取本地化消息 */
    private static String getMessage(String key, Object... args) {
        String lang = getLanguage();
        // An unknown language falls back to the English table; a missing key is used as its own
        // template.
        Map<String, String> msgs = MESSAGES.getOrDefault(lang, MESSAGES.get("en_us"));
        String template = msgs.getOrDefault(key, key);
        return String.format(template, args);
    }
    
    /** 发送本地化消息 */
    private static void sendMessage(Entity entity, String key, Object... args) {
        // Non-player entities are silently ignored, so callers may pass any entity.
        if (entity instanceof Player player) {
            // The formatted text is sent with the second argument set to true.
            player.m_5661_(Component.m_237113_(getMessage(key, args)), true);
        }
    }
    
    /** 获取最高坏血病附魔等级 */
    private static int getMaxScurvyEnchantLevel(LivingEntity entity) {
        // A null entity or an enchantment that is not registered yields level 0, which every
        // caller treats as "not enchanted".
        if (entity == null || !SCURVY_ENCHANT.isPresent()) return 0;
        
        Enchantment enchantment = SCURVY_ENCHANT.get();
        if (enchantment == null) return 0;
        
        int maxLevel = 0;
        
        // Only the four armor slots are scanned; held items never count.
        for (EquipmentSlot slot : Config.ARMOR_SLOTS) {
            ItemStack stack = entity.m_6844_(slot);
            // Empty stacks are skipped before asking for the enchantment level.
            if (!stack.m_41619_()) {
                int level = EnchantmentHelper.m_44843_(enchantment, stack);
                if (level > maxLevel) {
                    // Takes the highest level across the slots and clamps it to MAX_LEVEL. For
                    // example, pieces at levels 2 and 7 give 5.
                    maxLevel = Math.min(level, Config.MAX_LEVEL);
                }
            }
        }
        
        return maxLevel;
    }
    
    /** 检查实体是否有坏血病附魔 */
    private static boolean hasScurvyEnchant(LivingEntity entity) {
        return getMaxScurvyEnchantLevel(entity) > 0;
    }
    
    /** 计算触发概率 */
    private static float getTriggerChance(int level) {
        // Linear in level from 0.15 at level 1, e.g. level 3 gives 0.15 + 2 × 0.10 = 0.35 and
        // level 5 gives 0.55. The 0.65 cap only applies to levels above 5, which the clamped level
        // never reaches.
        return Math.min(Config.TRIGGER_CHANCE_BASE + (level - 1) * Config.TRIGGER_CHANCE_PER_LEVEL, 
                0.65f);
    }
    
    /** 计算流血持续时间 */
    private static int getBleedDuration(int level) {
        // Level 1 gives 100 ticks and each extra level adds 40, so level 5 gives 100 + 4 × 40 =
        // 260 ticks.
        return Config.BASE_BLEED_DURATION + (level - 1) * Config.DURATION_PER_LEVEL;
    }
    
    /** 安全添加药水效果 */
    private static void safeAddEffect(LivingEntity entity, MobEffect effect, int duration, int amplifier) {
        MobEffectInstance existing = entity.m_21124_(effect);
        // Effects are only replaced when absent or under 20 ticks left. A stronger or longer bleed
        // never overrides one still running with more time, so repeated hits don't stack duration.
        if (existing == null || existing.m_19557_() < Config.REFRESH_THRESHOLD) {
            // The new instance is non-ambient and visible, using the amplifier computed by the
            // caller.
            entity.m_7292_(new MobEffectInstance(effect, duration, amplifier, false, true));
        }
    }
    
    /** 应用流血效果 */
    private static void applyBleedEffect(Player player, int enchantLevel) {
        int bleedDuration = getBleedDuration(enchantLevel);
        // The amplifier is the level minus one, capped at 3: level 1 gives 0 and level 5 gives 3
        // rather than 4.
        int bleedLevel = Math.min(enchantLevel - 1, Config.MAX_BLEED_LEVEL);
        
        // 应用流血药水效果
        if (BLEEDING_EFFECT.isPresent()) {
            safeAddEffect(player, BLEEDING_EFFECT.get(), bleedDuration, bleedLevel);
        }
        
        // 生成粒子效果
        if (player.m_9236_() instanceof ServerLevel serverLevel) {
            spawnBleedParticles(serverLevel, player, enchantLevel);
        }
        
        // 播放音效
        player.m_5496_(SoundEvents.f_12323_, 0.3f, 0.8f + (float)Math.random() * 0.3f);
        
        // 高等级时有概率造成额外伤害
        if (enchantLevel >= 4 && RANDOM.m_188501_() < Config.EXTRA_BLEED_CHANCE) {
            player.m_6469_(player.m_269291_().m_269425_(), 0.5f);
            sendMessage(player, "bleeding_severe");
        }
    }
    
    /** 生成流血粒子 */
    private static void spawnBleedParticles(ServerLevel level, Player player, int enchantLevel) {
        Random rand = new Random();
        // The count grows with level: level 3 gives 6 + 3 = 9 particles.
        int particleCount = Config.PARTICLE_COUNT + enchantLevel;
        
        // 血迹粒子
        for (int i = 0; i < particleCount; i++) {
            // Positions spread up to 0.75 blocks either way horizontally and 0.5 to 1.5 blocks
            // above the player's y.
            double x = player.m_20185_() + (rand.nextDouble() - 0.5) * 1.5;
            double y = player.m_20186_() + 0.5 + rand.nextDouble() * 1.0;
            double z = player.m_20189_() + (rand.nextDouble() - 0.5) * 1.5;
            
            float red = 0.6f + rand.nextFloat() * 0.4f;
            float green = 0.0f + rand.nextFloat() * 0.1f;
            float blue = 0.0f + rand.nextFloat() * 0.1f;
            
            // Each call sends one particle along with the three randomized values and a final
            // value of 0.8.
            level.m_8767_(ParticleTypes.f_123811_, x, y, z, 1, red, green, blue, 0.8f);
        }
        
        // 高等级额外效果
        if (enchantLevel >= 3) {
            for (int i = 0; i < 5; i++) {
                double x = player.m_20185_() + (rand.nextDouble() - 0.5) * 1.0;
                double y = player.m_20186_() + 0.3 + rand.nextDouble() * 0.5;
                double z = player.m_20189_() + (rand.nextDouble() - 0.5) * 1.0;
                level.m_8767_(ParticleTypes.f_123798_, x, y, z, 1, 0.1, 0.1, 0.1, 0.5);
            }
        }
    }
    
    // ==================== 事件监听 ====================
    
    /**
     * 当生物受到伤害时触发流血
     */
    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        if (event == null || event.getEntity() == null) return;
        // Runs only on the logical server, so client-side hurt events never touch the shared map.
        if (event.getEntity().m_9236_().m_5776_()) return;
        
        LivingEntity entity = event.getEntity();
        // Only players are handled; other living entities with the enchantment never bleed.
        if (!(entity instanceof Player player)) return;
        
        int enchantLevel = getMaxScurvyEnchantLevel(player);
        if (enchantLevel <= 0) return;
        
        UUID playerId = player.m_20148_();
        // The entry is created before the cooldown and chance checks, so a failed roll still
        // leaves one in the map.
        PlayerData data = PLAYER_DATA.computeIfAbsent(playerId, k -> new PlayerData());
        
        // 检查冷却时间
        long currentTick = player.f_19797_;
        // Cooldown compares against the player's own tick counter, not world time. If a player
        // entry outlives a respawn or relog that restarts the counter, the difference can go
        // negative; that case is treated as an expired cooldown. Example: stored 5000, new
        // counter 100 gives -4900, which does not block.
        long elapsedTicks = currentTick - data.lastBleedTick;
        // Example: last bleed at tick 1000, hurt again at 1040 gives 40 elapsed, below 60, so no
        // roll.
        if (elapsedTicks >= 0 && elapsedTicks < Config.COOLDOWN_TICKS) return;
        
        // 血量过低时不触发流血
        float healthRatio = player.m_21223_() / player.m_21233_();
        // At or below 15% of the ratio, no roll happens and no counters change.
        if (healthRatio <= Config.HEALTH_THRESHOLD) return;
        
        // 计算触发概率
        float triggerChance = getTriggerChance(enchantLevel);
        
        // The cooldown and counters update only when the roll succeeds; a failed roll can be
        // retried on the very next hit.
        if (RANDOM.m_188501_() <= triggerChance) {
            applyBleedEffect(player, enchantLevel);
            
            data.lastBleedTick = currentTick;
            data.bleedCount++;
            data.totalBleeds++;
            
            // 第一次流血时提示
            if (!data.hasWarned) {
                // The first trigger sends "activated" only if the equipment handler has not
                // already sent it.
                sendMessage(player, "activated");
                data.hasWarned = true;
            }
            
            // 定期提醒
            if (data.bleedCount % 2 == 0) {
                sendMessage(player, "bleeding");
            }
        }
    }
    
    /**
     * 装备变化时更新提示
     */
    @SubscribeEvent
    public static void onEquipmentChange(LivingEquipmentChangeEvent event) {
        // Changes in hand slots are ignored; only armor slots can add or remove the enchantment.
        if (event.getSlot().m_20743_() != EquipmentSlot.Type.ARMOR) return;
        
        if (event.getEntity() instanceof Player player) {
            if (player.m_9236_().m_5776_()) return;
            
            int level = getMaxScurvyEnchantLevel(player);
            // Equipping or unequipping also creates an entry, so wearers are tracked before their
            // first hit.
            PlayerData data = PLAYER_DATA.computeIfAbsent(player.m_20148_(), k -> new PlayerData());
            
            // The flag makes "activated" and "cleared" alternate: swapping between two enchanted
            // pieces sends nothing.
            if (level > 0 && !data.hasWarned) {
                sendMessage(player, "activated");
                data.hasWarned = true;
            } else if (level <= 0 && data.hasWarned) {
                sendMessage(player, "cleared");
                // Resetting sets lastBleedTick to 0 as well, so the cooldown is measured from tick
                // 0 after re-equipping.
                data.reset();
            }
        }
    }
    
    /**
     * 玩家登出时清理数据
     */
    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() != null) {
            // Dropping the entry on logout keeps the map from growing with offline players; a
            // returning player starts with zeroed counters and a fresh warning.
            PLAYER_DATA.remove(event.getEntity().m_20148_());
        }
    }
    
    // ==================== 公有API ====================
    
    /** 检查实体是否有坏血病附魔 */
    public static boolean hasEnchant(Entity entity) {
        // Non-living entities always report false.
        return entity instanceof LivingEntity living && hasScurvyEnchant(living);
    }
    
    /** 获取当前装备的最高坏血病附魔等级 */
    public static int getCurrentLevel(Entity entity) {
        return entity instanceof LivingEntity living ? getMaxScurvyEnchantLevel(living) : 0;
    }
    
    /** 获取当前流血次数 */
    public static int getBleedCount(Entity entity) {
        if (entity == null) return 0;
        // Entities without an entry, including non-players, report 0.
        PlayerData data = PLAYER_DATA.get(entity.m_20148_());
        return data != null ? data.bleedCount : 0;
    }
    
    /** 获取总流血次数 */
    public static int getTotalBleeds(Entity entity) {
        if (entity == null) return 0;
        PlayerData data = PLAYER_DATA.get(entity.m_20148_());
        return data != null ? data.totalBleeds : 0;
    }
    
    /** 重置流血计数 */
    public static void resetPlayerData(Entity entity) {
        if (entity != null) {
            // Removing the entry instead of calling reset means the next hurt or equipment event
            // rebuilds it from defaults, which also re-enables the "activated" message.
            PLAYER_DATA.remove(entity.m_20148_());
        }
    }
    
    /** 获取玩家状态字符串 */
    public static String getPlayerStatus(Player player) {
        // This fallback text is fixed and not taken from the message tables.
        if (player == null) return "无数据";
        
        int enchantLevel = getMaxScurvyEnchantLevel(player);
        if (enchantLevel <= 0) return "§7" + getMessage("status_no_enchant");
        
        // Counters read 0 when the player has an enchanted piece but no entry yet.
        PlayerData data = PLAYER_DATA.get(player.m_20148_());
        int bleedCount = data != null ? data.bleedCount : 0;
        int totalBleeds = data != null ? data.totalBleeds : 0;
        
        float chance = getTriggerChance(enchantLevel) * 100;
        // Whole seconds by integer division: level 2 gives 140 / 20 = 7, and level 5 gives 260 /
        // 20 = 13.
        int duration = getBleedDuration(enchantLevel) / 20;
        
        // 检查当前是否在流血
        boolean isBleeding = player.m_21023_(BLEEDING_EFFECT.get());
        String status = isBleeding ? 
            getMessage("status_active") : 
            getMessage("status_inactive");
        
        // The level is already clamped to 1 through 5, so the numeric default is only a guard.
        String levelRoman = switch (enchantLevel) {
            case 1 -> "I";
            case 2 -> "II";
            case 3 -> "III";
            case 4 -> "IV";
            case 5 -> "V";
            default -> String.valueOf(enchantLevel);
        };
        
        // Seven lines joined by newlines, each localized separately through getMessage.
        return String.format("%s\n%s\n%s\n%s\n%s\n%s\n%s",
                getMessage("status_title"),
                getMessage("status_level", levelRoman),
                getMessage("status_chance", chance),
                getMessage("status_duration", duration),
                getMessage("status_triggers", bleedCount),
                getMessage("status_total", totalBleeds),
                getMessage("status_status", status)
        );
    }
    
    public static void execute(Entity entity) {
        execute(null, entity);
    }
    
    private static void execute(@Nullable Event event, Entity entity) {
        // 空方法
    }
}
