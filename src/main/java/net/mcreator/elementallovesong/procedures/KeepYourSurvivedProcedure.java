/*
 * Keeps an enchanted player alive on the server. A hurt or attack event can reach a player whose
 * health is at or below 1 and above 0 while the highest level of the registered enchantment across
 * all equipment slots is at least 1. In that case the code resets health to 1, cancels the event,
 * grants timed buffs scaled by level, removes a fixed list of effects, and shows particles, sound
 * and a localized message. Per-UUID state lives in three concurrent maps keyed by millisecond
 * timestamps and counts, and in three persistent NBT keys on the entity that mark an active
 * protection. Cooldown length is kept in ticks and converted at 50 ms per tick. A heal predicted
 * above 2 clears the buffs and markers, and public helpers report level, cooldown, count and a
 * formatted status.
 */
package net.mcreator.elementallovesong.procedures;

import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.locale.Language;
import net.minecraft.nbt.CompoundTag;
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
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingHealEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.RegistryObject;

/**
 * 濒死保护（Keep Your Survived）核心逻辑
 * 当玩家血量处于1点及以下时受到伤害自动触发，提供多重保护效果
 * 
 * 增强功能：
 * 1. 附魔等级检测与动态效果
 * 2. 智能冷却系统（受附魔等级影响）
 * 3. 视觉效果与音效反馈
 * 4. 触发统计与多语言支持
 * 5. 多种保护模式（根据等级解锁）
 */
@Mod.EventBusSubscriber
public class KeepYourSurvivedProcedure {
    
    // ===================== 配置常量 =====================
    
    private static final class Config {
        // 基础配置（根据等级可调整）
        static final float TRIGGER_HEALTH = 1.0f;          // 触发血量阈值
        /**
         * Durations are in ticks; buff duration is 40 + (level - 1) * 20, so level 1 gives 40
         * ticks and level 3 gives 80.
         */
        static final int BASE_PROTECTION_DURATION = 40;    // 基础保护时长（2秒）
        static final int DURATION_PER_LEVEL = 20;          // 每级额外保护时长（1秒）
        /**
         * Cooldown ticks are 600 + (level - 1) * (-100), floored at 100 by every reader. Level 1
         * gives 600 (30 s), level 3 gives 400 (20 s), and level 6 and above hit the 100-tick
         * floor.
         */
        static final int COOLDOWN_BASE = 600;              // 基础冷却（30秒）
        static final int COOLDOWN_PER_LEVEL = -100;        // 每级减少冷却（-5秒）
        
        // 效果配置
        static final int ABSORPTION_AMPLIFIER = 0;         // 伤害吸收等级
        /**
         * Amplifiers are zero-based and grow with level: absorption and regeneration add level - 1
         * and resistance adds level - 2, so at level 3 regeneration gets amplifier 3.
         */
        static final int REGENERATION_AMPLIFIER = 1;       // 生命恢复等级
        static final int RESISTANCE_AMPLIFIER = 0;         // 抗性提升等级
        
        // 特效配置
        static final int PARTICLE_COUNT = 30;              // 粒子数量
        /**
         * Each ring particle uses this base plus a random 0 to 0.5, so ring distance falls between
         * 1.5 and 2.0.
         */
        static final double PARTICLE_RADIUS = 1.5;         // 粒子扩散半径
        
        // 开关配置
        static final boolean ENABLE_MESSAGES = true;       // 启用消息提示
        /**
         * ENABLE_MESSAGES is checked inside sendMessage, the other two at each call site in the
         * event handlers. manualTrigger and execute call the particle and sound methods without
         * checking them.
         */
        static final boolean ENABLE_SOUNDS = true;         // 启用音效
        static final boolean ENABLE_PARTICLES = true;      // 启用粒子效果
    }
    
    /**
     * getEnchantLevel checks isPresent before get. An unregistered enchantment makes every level
     * read return 0, which disables all triggers and status output.
     */
    private static final RegistryObject<net.minecraft.world.item.enchantment.Enchantment> KEEP_YOUR_SURVIVED_REG = ElementallovesongModEnchantments.KEEP_YOUR_SURVIVED;
    
    // 冷却时间记录（UUID -> 冷却开始时间戳）
    private static final Map<UUID, Long> COOLDOWN_MAP = new ConcurrentHashMap<>();
    
    // 触发次数记录（UUID -> 次数）
    private static final Map<UUID, Integer> TRIGGER_COUNT_MAP = new ConcurrentHashMap<>();
    
    // 最后触发时间记录（UUID -> 时间戳）
    private static final Map<UUID, Long> LAST_TRIGGER_MAP = new ConcurrentHashMap<>();
    
    // 多语言消息映射
    private static final Map<String, Map<String, String>> MESSAGES = new HashMap<>();
    
    static {
        // 中文消息（简体）
        Map<String, String> zh = new HashMap<>();
        // The three tables share the same keys, and getMessage fills the %s and %d templates. A
        // key missing from a table comes back as the key text itself, not as the English entry.
        zh.put("trigger_1", "§e✦ 濒死保护触发！你被救了一命！");
        zh.put("trigger_2", "§6✦ 濒死保护触发！获得额外增益！");
        zh.put("trigger_3", "§c✦ 濒死保护触发！获得强大祝福！");
        zh.put("trigger_default", "§e✦ 濒死保护触发！");
        zh.put("status_title", "§8§l═══ §d🛡§8§l 濒死保护 §d🛡§8§l ═══");
        zh.put("status_level", "§7等级: §e%s");
        zh.put("status_cooldown", "§7冷却: §e%d§7秒");
        zh.put("status_triggers", "§7触发次数: §e%d");
        zh.put("status_status", "§7状态: %s");
        zh.put("status_ready", "§a就绪");
        zh.put("status_cooling", "§c冷却中");
        zh.put("status_protected", "§c🛡 保护中");
        zh.put("status_no_enchant", "§7未装备濒死保护附魔");
        MESSAGES.put("zh_cn", zh);
        
        // 英文消息
        Map<String, String> en = new HashMap<>();
        en.put("trigger_1", "§e✦ Death Protection triggered! You were saved!");
        en.put("trigger_2", "§6✦ Death Protection triggered! Bonus effects gained!");
        en.put("trigger_3", "§c✦ Death Protection triggered! Powerful blessing gained!");
        en.put("trigger_default", "§e✦ Death Protection triggered!");
        en.put("status_title", "§8§l═══ §d🛡§8§l Death Protection §d🛡§8§l ═══");
        en.put("status_level", "§7Level: §e%s");
        en.put("status_cooldown", "§7Cooldown: §e%d§7s");
        en.put("status_triggers", "§7Triggers: §e%d");
        en.put("status_status", "§7Status: %s");
        en.put("status_ready", "§aReady");
        en.put("status_cooling", "§cCooling down");
        en.put("status_protected", "§c🛡 Protected");
        en.put("status_no_enchant", "§7No Death Protection enchantment equipped");
        MESSAGES.put("en_us", en);

        // 文言文
        Map<String, String> ancient = new HashMap<>();
        ancient.put("trigger_1", "§e✦ 濒死护触发！汝获救！");
        ancient.put("trigger_2", "§6✦ 濒死护触发！得额外增益！");
        ancient.put("trigger_3", "§c✦ 濒死护触发！得强祝福！");
        ancient.put("trigger_default", "§e✦ 濒死护触发！");
        ancient.put("status_title", "§8§l═══ §d🛡§8§l 濒死护 §d🛡§8§l ═══");
        ancient.put("status_level", "§7等级: §e%s");
        ancient.put("status_cooldown", "§7冷却: §e%d§7息");
        ancient.put("status_triggers", "§7触发数: §e%d");
        ancient.put("status_status", "§7状态: %s");
        ancient.put("status_ready", "§a就绪");
        ancient.put("status_cooling", "§c冷却中");
        ancient.put("status_protected", "§c🛡 护");
        ancient.put("status_no_enchant", "§7未装濒死护");
        MESSAGES.put("zh_ancient", ancient);
    }
    
    // ===================== 私有方法 =====================
    
    /**
     * 获取当前语言
     */
    private static String getLanguage() {
        // A code starting with zh_ancient selects the classical table, and any other code starting
        // with zh (for example zh_tw) selects zh_cn. Everything else, or any exception during the
        // lookup, selects en_us, so getMessage always finds an existing table.
        try {
            String lang = Language.m_128107_().m_118919_("language.code", "en_us");
            if (lang.equals("zh_ancient") || lang.startsWith("zh_ancient")) return "zh_ancient";
            if (!lang.startsWith("zh")) return "en_us";
            return "zh_cn";
        } catch (Exception e) {
            return "en_us";
        }
    }
    
    /**
     * 获取多语言消息
     */
    private static String getMessage(String key, Object... args) {
        String lang = getLanguage();
        Map<String, String> msgs = MESSAGES.getOrDefault(lang, MESSAGES.get("en_us"));
        // Unknown keys return the key string. A format error, such as %d given a string, returns
        // the raw template instead of throwing.
        String template = msgs.getOrDefault(key, key);
        try {
            return String.format(template, args);
        } catch (java.util.IllegalFormatException e) {
            return template;
        }
    }
    
    /**
     * 发送消息给玩家
     */
    private static void sendMessage(Entity entity, String key, Object... args) {
        // Entities that are not players are skipped without any output.
        if (Config.ENABLE_MESSAGES && entity instanceof Player player) {
            player.m_5661_(Component.m_237113_(getMessage(key, args)), true);
        }
    }
    
    /**
     * 获取附魔等级（实时）
     */
    private static int getEnchantLevel(LivingEntity entity) {
        if (KEEP_YOUR_SURVIVED_REG == null || !KEEP_YOUR_SURVIVED_REG.isPresent()) {
            return 0;
        }
        
        Enchantment enchantment = KEEP_YOUR_SURVIVED_REG.get();
        if (enchantment == null) return 0;
        
        // Starting at 0 means an entity with only empty or unenchanted stacks reports 0. The loop
        // keeps the maximum, not a sum: level 2 boots and a level 3 chestplate yield 3.
        int maxLevel = 0;
        
        // 检查所有装备槽位，取最高等级
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack stack = entity.m_6844_(slot);
            if (!stack.m_41619_()) {
                int level = EnchantmentHelper.m_44843_(enchantment, stack);
                if (level > maxLevel) {
                    maxLevel = level;
                }
            }
        }
        
        return maxLevel;
    }
    
    /**
     * 检查冷却时间
     */
    private static boolean isInCooldown(UUID entityId, int level) {
        // No entry means the entity never triggered or was cleared by resetCooldown.
        Long cooldownTime = COOLDOWN_MAP.get(entityId);
        if (cooldownTime == null) return false;
        
        // 冷却时间随等级递减
        int cooldownDuration = Config.COOLDOWN_BASE + (level - 1) * Config.COOLDOWN_PER_LEVEL;
        cooldownDuration = Math.max(100, cooldownDuration); // 最少5秒
        
        // The stored start is in milliseconds and the duration in ticks, hence * 50; at level 1
        // the window is 600 * 50 = 30000 ms. The level is the current one, so changing gear
        // changes the length of a cooldown already running.
        return System.currentTimeMillis() - cooldownTime < cooldownDuration * 50L;
    }
    
    /**
     * 设置冷却时间
     */
    private static void startCooldown(UUID entityId, int level) {
        // Only the start instant is stored; the window length is derived from the level at each
        // later check.
        COOLDOWN_MAP.put(entityId, System.currentTimeMillis());
    }
    
    /**
     * 检查是否应该触发保护
     */
    private static boolean shouldTrigger(LivingEntity entity) {
        // 只对玩家生效
        if (!(entity instanceof Player)) return false;
        
        // Every Player passes; no other condition is applied here.
        return true;
    }
    
    // ===================== 事件处理器 =====================
    
    /**
     * 主要触发逻辑：当实体受到伤害时检查
     */
    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        if (event == null || event.getEntity() == null) return;
        if (event.getEntity().m_9236_().m_5776_()) return;
        
        LivingEntity livingEntity = event.getEntity();
        
        // 检查是否应该触发
        if (!shouldTrigger(livingEntity)) return;
        
        // 获取附魔等级
        int enchantLevel = getEnchantLevel(livingEntity);
        // Without the enchantment the event is left untouched.
        if (enchantLevel <= 0) return;
        
        UUID entityId = livingEntity.m_20148_();
        
        // 检查冷却
        if (isInCooldown(entityId, enchantLevel)) return;
        
        // 获取当前血量
        float currentHealth = livingEntity.m_21223_();
        float maxHealth = livingEntity.m_21233_();
        
        // 检查是否濒死（血量 <= 配置值）
        if (currentHealth <= Config.TRIGGER_HEALTH && currentHealth > 0) {
            // 触发保护效果
            boolean success = triggerProtection(livingEntity, enchantLevel, event);
            
            // success is false only when triggerProtection caught an exception; then no cooldown,
            // count, feedback or cancel is recorded here.
            if (success) {
                // 更新记录
                startCooldown(entityId, enchantLevel);
                // merge inserts 1 for a new UUID and otherwise adds 1 to the stored count.
                TRIGGER_COUNT_MAP.merge(entityId, 1, Integer::sum);
                LAST_TRIGGER_MAP.put(entityId, System.currentTimeMillis());
                
                // 视觉效果
                if (Config.ENABLE_PARTICLES) {
                    spawnProtectionParticles(livingEntity, enchantLevel);
                }
                
                // 音效反馈
                if (Config.ENABLE_SOUNDS) {
                    playProtectionSound(livingEntity);
                }
                
                // 消息提示
                if (livingEntity instanceof Player player) {
                    // Levels 1 to 3 select their own message, so level 2 gives trigger_2; any
                    // level above 3 uses trigger_default.
                    String key = "trigger_" + enchantLevel;
                    if (enchantLevel > 3) key = "trigger_default";
                    sendMessage(player, key);
                }
                
                // 取消原伤害
                event.setCanceled(true);
            }
        }
    }
    
    /**
     * 备用触发逻辑：在伤害事件前的预检查
     */
    @SubscribeEvent
    public static void onLivingAttack(LivingAttackEvent event) {
        if (event == null || event.getEntity() == null) return;
        if (event.getEntity().m_9236_().m_5776_()) return;
        
        LivingEntity livingEntity = event.getEntity();
        
        if (!shouldTrigger(livingEntity)) return;
        
        int enchantLevel = getEnchantLevel(livingEntity);
        if (enchantLevel <= 0) return;
        
        if (isInCooldown(livingEntity.m_20148_(), enchantLevel)) return;
        
        float currentHealth = livingEntity.m_21223_();
        
        if (currentHealth <= Config.TRIGGER_HEALTH && currentHealth > 0) {
            float damage = event.getAmount();
            
            // This path also requires the hit to reach zero health. At 1.0 health a 0.5 hit passes
            // and is left to onLivingHurt, which triggers for any damage at that health, while a
            // 1.0 hit is handled here. The cooldown started here then makes onLivingHurt return
            // early for the same window.
            if (currentHealth - damage <= 0) {
                // This path shares the cooldown with onLivingHurt but records no trigger count and
                // sends no message.
                triggerProtection(livingEntity, enchantLevel, null);
                startCooldown(livingEntity.m_20148_(), enchantLevel);
                event.setCanceled(true);
                
                if (Config.ENABLE_PARTICLES) {
                    spawnProtectionParticles(livingEntity, enchantLevel);
                }
                
                if (Config.ENABLE_SOUNDS) {
                    playProtectionSound(livingEntity);
                }
            }
        }
    }
    
    /**
     * 监听生命恢复，确保保护效果正确清除
     */
    @SubscribeEvent
    public static void onLivingHeal(LivingHealEvent event) {
        if (event == null || event.getEntity() == null) return;
        
        LivingEntity livingEntity = event.getEntity();
        
        if (!(livingEntity instanceof LivingEntity)) return;
        
        // Entities without the enchantment never reach the marker check, so their markers stay
        // set.
        int enchantLevel = getEnchantLevel(livingEntity);
        if (enchantLevel <= 0) return;
        
        // The predicted health adds the heal amount to current health before the heal is applied;
        // above 2.0 every protection buff and NBT marker is removed, but only while a protection
        // marker is active.
        float newHealth = livingEntity.m_21223_() + event.getAmount();
        
        // 如果恢复到安全血量以上，清除保护效果
        if (newHealth > 2.0f && livingEntity.getPersistentData().m_128471_("kys_protection_active")) {
            removeProtectionEffects(livingEntity);
        }
    }
    
    // ===================== 效果处理 =====================
    
    /**
     * 触发保护效果
     */
    private static boolean triggerProtection(LivingEntity livingEntity, int enchantLevel, 
                                           @Nullable LivingHurtEvent hurtEvent) {
        // Any exception from the steps below is caught, printed to stderr and reported as false.
        // Steps already done before the exception are not undone.
        try {
            // 1. 将生命设为1
            livingEntity.m_21153_(1.0f);
            
            // 2. 取消原伤害（如果有事件）
            if (hurtEvent != null) {
                // Only onLivingHurt passes an event, and it cancels again afterwards.
                // onLivingAttack, manualTrigger and execute pass null.
                hurtEvent.setCanceled(true);
            }
            
            // 3. 应用增益效果（根据等级）
            applyProtectionEffects(livingEntity, enchantLevel);
            
            // 4. 清除负面效果
            removeNegativeEffects(livingEntity);
            
            return true;
        } catch (Exception e) {
            // 记录错误日志
            System.err.println("[元素爱之歌] 濒死保护触发失败: " + e.getMessage());
            return false;
        }
    }
    
    /**
     * 应用保护效果（根据等级调整）
     */
    private static void applyProtectionEffects(LivingEntity entity, int level) {
        // All buffs share this duration: level 1 gives 40 ticks, level 2 gives 60 and level 3
        // gives 80.
        int duration = Config.BASE_PROTECTION_DURATION + (level - 1) * Config.DURATION_PER_LEVEL;
        
        // 基础效果
        entity.m_7292_(new MobEffectInstance(
            MobEffects.f_19617_, // 伤害吸收
            duration,
            Config.ABSORPTION_AMPLIFIER + (level - 1),
            false, true // 非环境效果，显示粒子
        ));
        
        // At level 2 the first buff gets amplifier 1 and this one gets 2.
        entity.m_7292_(new MobEffectInstance(
            MobEffects.f_19605_, // 生命恢复
            duration,
            Config.REGENERATION_AMPLIFIER + (level - 1),
            false, true
        ));
        
        // 高级效果（等级2+）
        if (level >= 2) {
            // The amplifier starts at 0 on level 2, so level 3 gives 1.
            entity.m_7292_(new MobEffectInstance(
                MobEffects.f_19606_, // 抗性提升
                duration,
                Config.RESISTANCE_AMPLIFIER + (level - 2),
                false, true
            ));
        }
        
        // 顶级效果（等级3+）
        if (level >= 3) {
            // 生命提升
            entity.m_7292_(new MobEffectInstance(
                MobEffects.f_19616_, // 生命提升
                duration,
                0,
                false, true
            ));
            
            // 速度
            entity.m_7292_(new MobEffectInstance(
                MobEffects.f_19596_, // 速度
                duration,
                0,
                false, true
            ));
        }
        
        // 添加保护标记NBT
        CompoundTag nbt = entity.getPersistentData();
        // onLivingHeal and getPlayerStatus read only the active flag. It stays set after the buffs
        // expire, until a heal predicted above 2.0 removes it.
        nbt.m_128379_("kys_protection_active", true);
        nbt.m_128356_("kys_protection_time", System.currentTimeMillis());
        nbt.m_128405_("kys_protection_level", level);
    }
    
    /**
     * 移除保护效果
     */
    private static void removeProtectionEffects(LivingEntity entity) {
        // All five buff types are removed whatever level originally granted them, including ones a
        // lower level never added.
        entity.m_21195_(MobEffects.f_19617_); // 伤害吸收
        entity.m_21195_(MobEffects.f_19605_); // 生命恢复
        entity.m_21195_(MobEffects.f_19606_); // 抗性提升
        entity.m_21195_(MobEffects.f_19616_); // 生命提升
        entity.m_21195_(MobEffects.f_19596_); // 速度
        
        // 移除标记
        CompoundTag nbt = entity.getPersistentData();
        nbt.m_128473_("kys_protection_active");
        nbt.m_128473_("kys_protection_time");
        nbt.m_128473_("kys_protection_level");
    }
    
    /**
     * 移除负面效果
     */
    private static void removeNegativeEffects(LivingEntity entity) {
        // This fixed list is cleared on every successful trigger, independent of level.
        entity.m_21195_(MobEffects.f_19615_); // 凋零
        entity.m_21195_(MobEffects.f_19614_); // 中毒
        entity.m_21195_(MobEffects.f_19612_); // 饥饿
        entity.m_21195_(MobEffects.f_19613_); // 虚弱
        entity.m_21195_(MobEffects.f_19597_); // 缓慢
        entity.m_21195_(MobEffects.f_19610_); // 失明
        entity.m_21195_(MobEffects.f_19604_); // 反胃
    }
    
    // ===================== 视觉效果 =====================
    
    /**
     * 生成保护粒子效果
     */
    private static void spawnProtectionParticles(LivingEntity entity, int level) {
        // Particles are sent only when the entity's level is a ServerLevel; otherwise nothing
        // spawns.
        if (!(entity.m_9236_() instanceof ServerLevel serverLevel)) return;
        
        Random rand = new Random();
        // Example at level 3: 45 ring particles, 22 in the inner cloud (45 / 2 truncated), plus 10
        // more above.
        int count = Config.PARTICLE_COUNT + level * 5;
        double radius = Config.PARTICLE_RADIUS;
        
        for (int i = 0; i < count; i++) {
            double angle = rand.nextDouble() * Math.PI * 2;
            // A height in [-0.5, 1.5) plus the 0.5 offset below places ring particles 0 to 2 above
            // the entity position.
            double height = rand.nextDouble() * 2.0 - 0.5;
            double r = radius + rand.nextDouble() * 0.5;
            
            double x = entity.m_20185_() + Math.cos(angle) * r;
            double y = entity.m_20186_() + 0.5 + height;
            double z = entity.m_20189_() + Math.sin(angle) * r;
            
            // 根据等级选择颜色
            float red = 0.2f + level * 0.2f;
            // Level 1 gives 0.4, 0.7, 1.0 and level 3 gives 0.8, 0.5, 1.0; the three values are
            // passed as the offset arguments of the send call.
            float green = 0.8f - level * 0.1f;
            float blue = 1.0f;
            
            serverLevel.m_8767_(
                ParticleTypes.f_123811_, // 环绕粒子
                x, y, z, 1,
                red, green, blue, 1.0
            );
        }
        
        // 添加一些特殊粒子
        for (int i = 0; i < count / 2; i++) {
            // The inner cloud spreads up to 0.5 on each axis around a point 0.5 above the entity
            // position.
            double x = entity.m_20185_() + (rand.nextDouble() - 0.5) * 1.0;
            double y = entity.m_20186_() + 0.5 + (rand.nextDouble() - 0.5) * 1.0;
            double z = entity.m_20189_() + (rand.nextDouble() - 0.5) * 1.0;
            
            serverLevel.m_8767_(
                ParticleTypes.f_123750_,
                x, y, z, 1,
                0.0, 0.02, 0.0, 0.02
            );
        }
        
        // 高级等级额外效果
        if (level >= 3) {
            // Ten extra particles, whatever the level, placed 1.5 to 2.0 above the position within
            // a 1.5-wide square.
            for (int i = 0; i < 10; i++) {
                double x = entity.m_20185_() + (rand.nextDouble() - 0.5) * 1.5;
                double y = entity.m_20186_() + 1.5 + rand.nextDouble() * 0.5;
                double z = entity.m_20189_() + (rand.nextDouble() - 0.5) * 1.5;
                
                serverLevel.m_8767_(
                    ParticleTypes.f_123810_,
                    x, y, z, 1,
                    0.0, 0.03, 0.0, 0.01
                );
            }
        }
    }
    
    /**
     * 播放保护音效
     */
    private static void playProtectionSound(LivingEntity entity) {
        entity.m_9236_().m_6263_(
            null, // 对所有玩家播放
            entity.m_20185_(),
            entity.m_20186_(),
            entity.m_20189_(),
            SoundEvents.f_12513_, // 保护触发音效
            SoundSource.PLAYERS,
            1.0f,
            1.0f
        );
        
        // 高级等级额外音效
        int level = getEnchantLevel(entity);
        // The level is read again from current equipment rather than passed in. At level 2 and
        // above a second sound plays at volume 0.5, pitch 1.5.
        if (level >= 2) {
            entity.m_9236_().m_6263_(
                null,
                entity.m_20185_(),
                entity.m_20186_(),
                entity.m_20189_(),
                SoundEvents.f_11739_,
                SoundSource.PLAYERS,
                0.5f,
                1.5f
            );
        }
    }
    
    // ===================== 公共接口 =====================
    
    /**
     * 获取当前附魔等级
     */
    public static int getCurrentEnchantLevel(Entity entity) {
        if (entity instanceof LivingEntity living) {
            return getEnchantLevel(living);
        }
        return 0;
    }
    
    /**
     * 检查是否在冷却中
     */
    public static boolean isOnCooldown(Entity entity) {
        if (entity == null) return false;
        // The current level is used. With the enchantment removed, level 0 gives 600 + (-1) *
        // (-100) = 700 ticks, so an existing cooldown lasts 35 s.
        int level = getCurrentEnchantLevel(entity);
        return isInCooldown(entity.m_20148_(), level);
    }
    
    /**
     * 获取剩余冷却时间（秒）
     */
    public static int getRemainingCooldown(Entity entity) {
        if (entity == null) return 0;
        
        UUID entityId = entity.m_20148_();
        Long cooldownTime = COOLDOWN_MAP.get(entityId);
        
        if (cooldownTime == null) return 0;
        
        int level = getCurrentEnchantLevel(entity);
        // Same derivation as isInCooldown, including the 700-tick result at level 0.
        int cooldownDuration = Config.COOLDOWN_BASE + (level - 1) * Config.COOLDOWN_PER_LEVEL;
        cooldownDuration = Math.max(100, cooldownDuration);
        
        long elapsed = System.currentTimeMillis() - cooldownTime;
        long remaining = (cooldownDuration * 50L) - elapsed;
        
        // Integer division truncates, so 29999 ms left shows 29. A window already passed gives a
        // negative value, clamped to 0.
        return (int) Math.max(0, remaining / 1000);
    }
    
    /**
     * 获取触发次数
     */
    public static int getTriggerCount(Entity entity) {
        if (entity == null) return 0;
        // Only triggers through onLivingHurt are counted.
        return TRIGGER_COUNT_MAP.getOrDefault(entity.m_20148_(), 0);
    }
    
    /**
     * 重置冷却
     */
    public static void resetCooldown(Entity entity) {
        if (entity != null) {
            // Only the cooldown is cleared; the trigger count and NBT markers stay.
            COOLDOWN_MAP.remove(entity.m_20148_());
        }
    }
    
    /**
     * 手动触发保护
     */
    public static void manualTrigger(Entity entity) {
        // This path sets no cooldown, count or message, and ignores the particle and sound
        // switches.
        if (entity instanceof LivingEntity living) {
            int level = getEnchantLevel(living);
            if (level > 0) {
                triggerProtection(living, level, null);
                spawnProtectionParticles(living, level);
                playProtectionSound(living);
            }
        }
    }
    
    /**
     * 获取玩家状态（返回本地化消息）
     */
    public static String getPlayerStatus(Player player) {
        // A null player yields this fixed string regardless of the selected language.
        if (player == null) return "无数据";
        
        int level = getEnchantLevel(player);
        
        if (level <= 0) {
            return "§7" + getMessage("status_no_enchant");
        }
        
        UUID id = player.m_20148_();
        int triggers = TRIGGER_COUNT_MAP.getOrDefault(id, 0);
        boolean onCooldown = isInCooldown(id, level);
        // In the status chosen below, an active marker outranks cooling, which outranks ready.
        boolean isProtected = player.getPersistentData().m_128471_("kys_protection_active");
        
        long remaining = 0;
        if (onCooldown) {
            Long cooldownTime = COOLDOWN_MAP.get(id);
            if (cooldownTime != null) {
                int cooldownDuration = Config.COOLDOWN_BASE + (level - 1) * Config.COOLDOWN_PER_LEVEL;
                cooldownDuration = Math.max(100, cooldownDuration);
                // Computed only while on cooldown, so the cooldown line shows 0 otherwise;
                // truncation and the clamp match getRemainingCooldown.
                remaining = (cooldownTime + cooldownDuration * 50L - System.currentTimeMillis()) / 1000;
                if (remaining < 0) remaining = 0;
            }
        }
        
        String status;
        if (isProtected) {
            status = getMessage("status_protected");
        } else if (onCooldown) {
            status = getMessage("status_cooling") + " (" + remaining + "s)";
        } else {
            status = getMessage("status_ready");
        }
        
        // Levels above 3 are shown as plain decimals, for example 4.
        String roman = switch(level) {
            case 1 -> "I";
            case 2 -> "II";
            case 3 -> "III";
            default -> String.valueOf(level);
        };
        
        // Five localized lines joined with newlines. remaining is a long, which the %d template
        // accepts.
        return String.format("%s\n%s\n%s\n%s\n%s",
            getMessage("status_title"),
            getMessage("status_level", roman),
            getMessage("status_cooldown", remaining),
            getMessage("status_triggers", triggers),
            getMessage("status_status", status)
        );
    }
    
    /**
     * 程序入口点
     */
    public static void execute(Entity entity) {
        // Same sequence as manualTrigger, without cooldown, count or message.
        if (entity instanceof LivingEntity living) {
            int level = getEnchantLevel(living);
            if (level > 0) {
                triggerProtection(living, level, null);
                spawnProtectionParticles(living, level);
                playProtectionSound(living);
            }
        }
    }
}
