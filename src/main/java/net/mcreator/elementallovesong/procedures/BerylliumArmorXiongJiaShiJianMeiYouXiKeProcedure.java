/*
 * Keeps two mob effects on a living entity that wears a beryllium chestplate and, without the
 * antioxidant enchantment, swaps the chestplate for a beryllium oxide chestplate after a delay, on
 * the server side only. execute checks the chest slot, applies the effects under a 20-tick
 * throttle, and then queues the conversion or removes its marker. The delayed task rechecks the
 * chest slot, builds the new item with createBerylliumOxideChestplate from the stack captured at
 * queue time, and places it with setChestplateToEntity. Two static maps keyed by entity UUID hold
 * the throttle time and the pending marker, and both are cleared when the chestplate is removed.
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

public class BerylliumArmorXiongJiaShiJianMeiYouXiKeProcedure {
    // 配置常量
    private static final int EFFECT_DURATION = 60; // 效果持续时间（3秒，不闪烁）
    private static final int EFFECT_AMPLIFIER = 1; // 效果等级（II = 1）
    /**
     * 6800 ticks at 20 per second gives the 340 seconds noted, counted from the call that queues
     * the conversion.
     */
    private static final int CONVERSION_DELAY_TICKS = 6800; // 340秒转换延迟
    private static final float DURABILITY_RATIO = 0.78f; // 保留78%的剩余耐久
    /**
     * A present key marks a scheduled conversion for that entity; the value is always true and is
     * never read.
     */
    private static final ConcurrentHashMap<UUID, Boolean> CONVERSION_QUEUE = new ConcurrentHashMap<>();
    // 使用ConcurrentHashMap优化线程安全
    private static final ConcurrentHashMap<UUID, Long> EFFECT_COOLDOWN = new ConcurrentHashMap<>();

    /**
     * Effects are applied before the enchantment check, so antioxidant stops only the conversion,
     * not the effects.
     */
    public static void execute(LevelAccessor world, Entity entity) {
        if (entity == null || !(entity instanceof LivingEntity))
            return;
        // 客户端不处理
        if (world instanceof Level && ((Level) world).m_5776_())
            return;
        LivingEntity livingEntity = (LivingEntity) entity;
        // 第一步：检查铍胸甲
        ItemStack chestStack = livingEntity.m_6844_(EquipmentSlot.CHEST);
        // An empty or different chest item clears both map entries, so a later wear restarts the
        // throttle and can queue a new conversion.
        if (!isBerylliumChestplate(chestStack)) {
            clearAllCaches(livingEntity);
            return;
        }
        // 应用效果
        applyBerylliumEffects(livingEntity, world);
        // 第二步：检查是否有抗氧化附魔
        if (!hasAntioxidantEnchantment(chestStack)) {
            queueConversionToOxideChestplate(livingEntity, chestStack);
        } else {
            // 有抗氧化时只清理转换队列
            CONVERSION_QUEUE.remove(livingEntity.m_20148_());
        }
    }

    /**
     * 检查是否为铍胸甲
     */
    private static boolean isBerylliumChestplate(ItemStack stack) {
        return !stack.m_41619_() && stack.m_150930_(ElementallovesongModItems.BERYLLIUM_ARMOR_CHESTPLATE.get());
    }

    /**
     * 检查是否有抗氧化附魔
     */
    private static boolean hasAntioxidantEnchantment(ItemStack stack) {
        return EnchantmentHelper.m_44843_(ElementallovesongModEnchantments.ANTIOXIDANT.get(), stack) > 0;
    }

    /**
     * 应用铍胸甲效果
     */
    private static void applyBerylliumEffects(LivingEntity entity, LevelAccessor world) {
        UUID entityUUID = entity.m_20148_();
        // 获取当前游戏时间
        long currentTime = 0;
        // A Level supplies its game time; any other accessor falls back to wall-clock milliseconds
        // divided by 50, about one unit per tick at 20 per second.
        if (world instanceof Level level) {
            currentTime = level.m_46467_();
        } else {
            currentTime = System.currentTimeMillis() / 50; // 近似tick时间
        }
        // 检查冷却时间（每20tick刷新一次，避免过于频繁）
        long lastEffectTime = EFFECT_COOLDOWN.getOrDefault(entityUUID, 0L);
        // A missing entry reads as 0, so nothing is applied until the clock reaches 20; the time
        // is stored after each pass, even when the effects were skipped.
        if (currentTime - lastEffectTime < 20) {
            return;
        }
        // 应用效果
        if (world instanceof Level && !((Level) world).m_5776_() && entity.m_6084_()) {
            // 中毒II - 只在效果快消失时刷新
            if (!entity.m_21023_(MobEffects.f_19614_) || entity.m_21124_(MobEffects.f_19614_).m_19557_() < 10) {
                // An effect is given again only when it is absent or has under 10 ticks left. If
                // execute runs every tick: applied at tick 100 for 60 ticks, it has about 40 and
                // 20 left at ticks 120 and 140, and it is given again at 160. Amplifier 1 is level
                // II, non-ambient and without particles.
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
     * 排队等待转换为铍氧胸甲
     */
    private static void queueConversionToOxideChestplate(LivingEntity entity, ItemStack originalChestplate) {
        UUID entityUUID = entity.m_20148_();
        // 防止重复排队
        if (CONVERSION_QUEUE.containsKey(entityUUID)) {
            // A task is already pending, so repeated calls during the delay add no more tasks.
            return;
        }
        CONVERSION_QUEUE.put(entityUUID, true);
        // 使用队列工作延迟转换
        ElementallovesongMod.queueServerWork(CONVERSION_DELAY_TICKS, () -> {
            // 再次检查实体状态和胸甲是否还在
            if (entity.m_6084_() && isBerylliumChestplate(entity.m_6844_(EquipmentSlot.CHEST))
                    && !hasAntioxidantEnchantment(entity.m_6844_(EquipmentSlot.CHEST))) {
                // 创建新的铍氧胸甲
                ItemStack newChestplate = createBerylliumOxideChestplate(originalChestplate);
                // 装备到实体
                setChestplateToEntity(entity, newChestplate);
                // 从队列中移除
                CONVERSION_QUEUE.remove(entityUUID);
            } else {
                // 条件不满足，移除队列
                CONVERSION_QUEUE.remove(entityUUID);
            }
        });
    }

    /**
     * 创建铍氧胸甲
     */
    private static ItemStack createBerylliumOxideChestplate(ItemStack originalChestplate) {
        // The source is the stack captured when the conversion was queued, not the one in the slot
        // when the task runs.
        ItemStack newChestplate = new ItemStack(ElementallovesongModItems.BERYLLIUM_OXIDE_ARMOR_CHESTPLATE.get());
        newChestplate.m_41764_(1);
        // 复制附魔
        Map<Enchantment, Integer> enchantments = EnchantmentHelper.m_44831_(originalChestplate);
        // Enchantments are written before the damage so that the computed damage is set on a stack
        // that already has them.
        EnchantmentHelper.m_44865_(enchantments, newChestplate);
        // 设置耐久度
        if (originalChestplate.m_41763_()) {
            int maxDurability = originalChestplate.m_41776_();
            int remainingDurability = maxDurability - originalChestplate.m_41773_();
            // Worked example: maximum 200 and damage 50 leave 150 remaining; 150 × 0.78 truncates
            // to 117, so damage 83 is set. The floor of 1 applies when truncation gives 0, for
            // example with 1 remaining.
            int newRemaining = Math.max(1, (int) (remainingDurability * DURABILITY_RATIO));
            newChestplate.m_41721_(maxDurability - newRemaining);
        }
        // 复制NBT数据
        if (originalChestplate.m_41782_()) {
            // The original's tag replaces the whole tag, so the reduced damage is set again after it.
            int newDamage = newChestplate.m_41773_();
            newChestplate.m_41751_(originalChestplate.m_41783_().m_6426_());
            newChestplate.m_41721_(newDamage);
        }
        return newChestplate;
    }

    /**
     * 将胸甲装备给实体
     */
    private static void setChestplateToEntity(LivingEntity entity, ItemStack newChestplate) {
        if (entity instanceof Player player) {
            // 玩家：替换物品栏中的胸甲
            player.m_150109_().f_35975_.set(2, newChestplate);
            player.m_150109_().m_6596_();
        } else {
            // 其他生物：直接装备
            entity.m_8061_(EquipmentSlot.CHEST, newChestplate);
        }
    }

    /**
     * 清理所有缓存数据
     */
    private static void clearAllCaches(LivingEntity entity) {
        UUID uuid = entity.m_20148_();
        // Removing the marker does not cancel a task that is already scheduled; that task still
        // rechecks the chest slot when its delay ends.
        CONVERSION_QUEUE.remove(uuid);
        EFFECT_COOLDOWN.remove(uuid);
    }
}
