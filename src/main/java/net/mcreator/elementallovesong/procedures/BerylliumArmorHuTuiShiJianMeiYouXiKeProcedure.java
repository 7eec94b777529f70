/*
 * Keeps two mob effects on a living entity that wears beryllium leggings and, unless the leggings
 * carry the antioxidant enchantment, replaces them with beryllium oxide leggings after a delay,
 * working on the server side only. execute checks the leg slot, calls applyBerylliumEffects, and
 * then either queues the conversion or drops its pending marker. Two static maps keyed by entity
 * UUID are shared by all calls: one throttles the effect check to once per 20 ticks, and the other
 * stops a second conversion being queued while one is pending. Both entries are removed once the
 * leggings come off.
 */
package net.mcreator.elementallovesong.procedures;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.mcreator.elementallovesong.ElementallovesongMod;
import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.mcreator.elementallovesong.init.ElementallovesongModItems;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;

public class BerylliumArmorHuTuiShiJianMeiYouXiKeProcedure {
    // 配置常量
    private static final int EFFECT_DURATION = 60; // 效果持续时间（3秒，不闪烁）
    private static final int EFFECT_AMPLIFIER = 1; // 效果等级（II = 1）
    /**
     * At 20 ticks per second, 6800 ticks is the 340 seconds noted; the count starts at the execute
     * call that queues the conversion, not when the leggings were put on.
     */
    private static final int CONVERSION_DELAY_TICKS = 6800; // 340秒转换延迟
    private static final float DURABILITY_RATIO = 0.78f; // 保留78%的剩余耐久
    /**
     * A present key means a conversion task is scheduled for that entity; the value is always true
     * and is never read.
     */
    private static final ConcurrentHashMap<UUID, Boolean> CONVERSION_QUEUE = new ConcurrentHashMap<>();
    // 使用ConcurrentHashMap优化线程安全
    private static final ConcurrentHashMap<UUID, Long> EFFECT_COOLDOWN = new ConcurrentHashMap<>();

    /**
     * Effects are applied before the enchantment check, so leggings give them with or without
     * antioxidant; only the conversion depends on the enchantment.
     */
    public static void execute(LevelAccessor world, Entity entity) {
        if (entity == null || !(entity instanceof LivingEntity))
            return;
        // 客户端不处理
        if (world instanceof Level && ((Level) world).m_5776_())
            return;
        LivingEntity livingEntity = (LivingEntity) entity;
        // 第一步：检查铍护腿
        ItemStack legStack = livingEntity.m_6844_(EquipmentSlot.LEGS);
        // An empty slot or another item means the leggings are off, so the throttle time and
        // pending marker are dropped and a later wear starts afresh.
        if (!isBerylliumLeggings(legStack)) {
            clearAllCaches(livingEntity);
            return;
        }
        // 应用效果
        applyBerylliumEffects(livingEntity, world);
        // 第二步：检查是否有抗氧化附魔
        if (!hasAntioxidantEnchantment(legStack)) {
            // The oxide item copies the enchantments, damage and tag of the stack in the slot
            // when the delay ends. The slot itself is only rechecked when the delay ends.
            queueConversionToOxideLeggings(livingEntity, legStack);
        } else {
            // 有抗氧化时只清理转换队列
            CONVERSION_QUEUE.remove(livingEntity.m_20148_());
        }
    }

    /**
     * 检查是否为铍护腿
     */
    private static boolean isBerylliumLeggings(ItemStack stack) {
        return !stack.m_41619_() && stack.m_150930_(ElementallovesongModItems.BERYLLIUM_ARMOR_LEGGINGS.get());
    }

    /**
     * 检查是否有抗氧化附魔
     */
    private static boolean hasAntioxidantEnchantment(ItemStack stack) {
        return EnchantmentHelper.m_44843_(ElementallovesongModEnchantments.ANTIOXIDANT.get(), stack) > 0;
    }

    /**
     * 应用铍护腿效果
     */
    private static void applyBerylliumEffects(LivingEntity entity, LevelAccessor world) {
        UUID entityUUID = entity.m_20148_();
        // 获取当前游戏时间
        long currentTime = 0;
        // The level's game time is preferred; other accessors fall back to wall-clock milliseconds
        // divided by 50, roughly ticks at 20 per second.
        if (world instanceof Level level) {
            currentTime = level.m_46467_();
        } else {
            currentTime = System.currentTimeMillis() / 50; // 近似tick时间
        }
        // 检查冷却时间（每20tick刷新一次，避免过于频繁）
        long lastEffectTime = EFFECT_COOLDOWN.getOrDefault(entityUUID, 0L);
        // With no stored time the default 0 applies, so the first check passes once the clock
        // reaches 20; the time is stored after every check that passes, even when no effect was
        // applied.
        if (currentTime - lastEffectTime < 20) {
            return;
        }
        // 应用效果
        if (world instanceof Level && !((Level) world).m_5776_() && entity.m_6084_()) {
            // 中毒II - 只在效果快消失时刷新
            if (!entity.m_21023_(MobEffects.f_19614_) || entity.m_21124_(MobEffects.f_19614_).m_19557_() < 10) {
                // An effect is given again only when it is absent or has under 10 ticks left, so a
                // running one is not reset. If execute runs every tick: applied at tick 100 for 60
                // ticks, it has about 40 and 20 left at the checks at 120 and 140, and it is given
                // again at 160. Amplifier 1 is level II; the two false flags make it non-ambient
                // and hide its particles.
                entity.m_7292_(new MobEffectInstance(MobEffects.f_19614_, EFFECT_DURATION,
                        EFFECT_AMPLIFIER, false, false));
            }
            // 反胃 - 只在效果快消失时刷新
            if (!entity.m_21023_(MobEffects.f_19604_) || entity.m_21124_(MobEffects.f_19604_).m_19557_() < 10) {
                entity.m_7292_(new MobEffectInstance(MobEffects.f_19604_, EFFECT_DURATION,
                        EFFECT_AMPLIFIER, false, false));
            }
        }
        // 更新冷却时间
        EFFECT_COOLDOWN.put(entityUUID, currentTime);
    }

    /**
     * 排队等待转换为铍氧护腿
     */
    private static void queueConversionToOxideLeggings(LivingEntity entity, ItemStack originalLeggings) {
        UUID entityUUID = entity.m_20148_();
        // 防止重复排队
        if (CONVERSION_QUEUE.containsKey(entityUUID)) {
            // Calls during the delay find the key and return, so they do not schedule further
            // tasks.
            return;
        }
        CONVERSION_QUEUE.put(entityUUID, true);
        // 使用队列工作延迟转换
        ElementallovesongMod.queueServerWork(CONVERSION_DELAY_TICKS, () -> {
            // 再次检查实体状态和护腿是否还在
            if (entity.m_6084_() && isBerylliumLeggings(entity.m_6844_(EquipmentSlot.LEGS))
                    && !hasAntioxidantEnchantment(entity.m_6844_(EquipmentSlot.LEGS))) {
                // 创建新的铍氧护腿
                ItemStack newLeggings = createBerylliumOxideLeggings(entity.m_6844_(EquipmentSlot.LEGS));
                // 装备到实体
                setLeggingsToEntity(entity, newLeggings);
                // 从队列中移除
                CONVERSION_QUEUE.remove(entityUUID);
            } else {
                // 条件不满足，移除队列
                CONVERSION_QUEUE.remove(entityUUID);
            }
        });
    }

    /**
     * 创建铍氧护腿
     */
    private static ItemStack createBerylliumOxideLeggings(ItemStack originalLeggings) {
        ItemStack newLeggings = new ItemStack(ElementallovesongModItems.BERYLLIUM_OXIDE_ARMOR_LEGGINGS.get());
        newLeggings.m_41764_(1);
        // 复制NBT数据
        if (originalLeggings.m_41782_()) {
            newLeggings.m_41751_(originalLeggings.m_41783_().m_6426_());
        }
        // 复制附魔
        Map<Enchantment, Integer> enchantments = EnchantmentHelper.m_44831_(originalLeggings);
        // Enchantments and damage are written after the tag is copied, so the copied tag does
        // not replace them.
        EnchantmentHelper.m_44865_(enchantments, newLeggings);
        // 设置耐久度
        if (originalLeggings.m_41763_()) {
            int maxDurability = originalLeggings.m_41776_();
            int remainingDurability = maxDurability - originalLeggings.m_41773_();
            // Worked example: maximum 250 and damage 150 leave 100 remaining; 100 × 0.78 truncates
            // to 78, so damage 172 is set. With 1 remaining, 0.78 truncates to 0 and the floor
            // lifts it back to 1.
            int newRemaining = Math.max(1, (int) (remainingDurability * DURABILITY_RATIO));
            newLeggings.m_41721_(maxDurability - newRemaining);
        }
        return newLeggings;
    }

    /**
     * 将护腿装备给实体
     */
    private static void setLeggingsToEntity(LivingEntity entity, ItemStack newLeggings) {
        // A player's stack is written straight into index 1 of the inventory's armor list, and the
        // inventory is then marked changed; other living entities go through the LEGS equipment
        // setter.
        if (entity instanceof Player player) {
            // 玩家：替换物品栏中的护腿
            player.m_150109_().f_35975_.set(1, newLeggings);
            player.m_150109_().m_6596_();
        } else {
            // 其他生物：直接装备
            entity.m_8061_(EquipmentSlot.LEGS, newLeggings);
        }
    }

    /**
     * 清理所有缓存数据
     */
    private static void clearAllCaches(LivingEntity entity) {
        // Removing the marker does not cancel a task that is already scheduled; that task still
        // runs when its delay ends and rechecks the slot itself.
        UUID uuid = entity.m_20148_();
        CONVERSION_QUEUE.remove(uuid);
        EFFECT_COOLDOWN.remove(uuid);
    }
}
