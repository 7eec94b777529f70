/*
 * Keeps two mob effects on a living entity that wears a beryllium helmet and, without the
 * antioxidant enchantment, replaces the helmet with a beryllium oxide helmet after a delay, on the
 * server side only. execute checks the head slot, applies the effects under a 20-tick throttle,
 * and then queues the conversion or removes its marker. Two static maps keyed by entity UUID hold
 * the last effect check time and the pending-conversion marker, and both are cleared when the
 * helmet is removed. The delayed task rechecks the head slot, but it builds the new helmet from
 * the stack captured at queue time.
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

public class BerylliumArmorTouKuiShiJianMeiYouXiKeProcedure {
    // 配置常量
    private static final int EFFECT_DURATION = 60; // 效果持续时间（3秒，不闪烁）
    private static final int EFFECT_AMPLIFIER = 1; // 效果等级（II = 1）
    /**
     * 6800 ticks at 20 per second is the 340 seconds noted; the count starts at the call that
     * queues the conversion.
     */
    private static final int CONVERSION_DELAY_TICKS = 6800; // 340秒转换延迟
    private static final float DURABILITY_RATIO = 0.78f; // 保留78%的剩余耐久
    /**
     * A present key means a conversion task is scheduled for that entity; the stored value is
     * always true and never read.
     */
    private static final ConcurrentHashMap<UUID, Boolean> CONVERSION_QUEUE = new ConcurrentHashMap<>();
    // 使用ConcurrentHashMap优化线程安全
    private static final ConcurrentHashMap<UUID, Long> EFFECT_COOLDOWN = new ConcurrentHashMap<>();

    /**
     * Effects come before the enchantment check, so a protected helmet still gives them;
     * antioxidant only blocks the conversion.
     */
    public static void execute(LevelAccessor world, Entity entity) {
        if (entity == null || !(entity instanceof LivingEntity))
            return;
        // 客户端不处理
        if (world instanceof Level && ((Level) world).m_5776_())
            return;
        LivingEntity livingEntity = (LivingEntity) entity;
        // 第一步：检查铍头盔
        ItemStack helmetStack = livingEntity.m_6844_(EquipmentSlot.HEAD);
        // An empty or different head item drops both map entries, so putting the helmet back on
        // restarts the throttle and allows a new conversion.
        if (!isBerylliumHelmet(helmetStack)) {
            clearAllCaches(livingEntity);
            return;
        }
        // 应用效果
        applyBerylliumEffects(livingEntity, world);
        // 第二步：检查是否有抗氧化附魔
        if (!hasAntioxidantEnchantment(helmetStack)) {
            queueConversionToOxideHelmet(livingEntity, helmetStack);
        } else {
            // 有抗氧化时只清理转换队列
            CONVERSION_QUEUE.remove(livingEntity.m_20148_());
        }
    }

    /**
     * 检查是否为铍头盔
     */
    private static boolean isBerylliumHelmet(ItemStack stack) {
        return !stack.m_41619_() && stack.m_150930_(ElementallovesongModItems.BERYLLIUM_ARMOR_HELMET.get());
    }

    /**
     * 检查是否有抗氧化附魔
     */
    private static boolean hasAntioxidantEnchantment(ItemStack stack) {
        return EnchantmentHelper.m_44843_(ElementallovesongModEnchantments.ANTIOXIDANT.get(), stack) > 0;
    }

    /**
     * 应用铍头盔效果（只刷新即将消失的效果）
     */
    private static void applyBerylliumEffects(LivingEntity entity, LevelAccessor world) {
        UUID entityUUID = entity.m_20148_();
        // 获取当前游戏时间
        long currentTime = 0;
        // The game time is used when the accessor is a Level; otherwise wall-clock milliseconds
        // divided by 50 approximate ticks at 20 per second.
        if (world instanceof Level level) {
            currentTime = level.m_46467_();
        } else {
            currentTime = System.currentTimeMillis() / 50; // 近似tick时间
        }
        // 检查冷却时间（每20tick刷新一次，避免过于频繁）
        long lastEffectTime = EFFECT_COOLDOWN.getOrDefault(entityUUID, 0L);
        // A missing entry reads as 0, so the first pass comes once the clock reaches 20; a time is
        // stored after each pass, even when the effects were skipped.
        if (currentTime - lastEffectTime < 20) {
            return;
        }
        // 应用效果
        if (world instanceof Level && !((Level) world).m_5776_() && entity.m_6084_()) {
            // 中毒II - 只在效果快消失时刷新
            if (!entity.m_21023_(MobEffects.f_19614_) || entity.m_21124_(MobEffects.f_19614_).m_19557_() < 10) {
                // An effect is given again only when it is absent or has under 10 ticks left. If
                // execute runs every tick: applied at tick 100 for 60 ticks, it has about 40 and
                // 20 left at ticks 120 and 140, and it is given again at 160. The false flags mean
                // non-ambient and no particles.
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
     * 排队等待转换为铍氧头盔
     */
    private static void queueConversionToOxideHelmet(LivingEntity entity, ItemStack originalHelmet) {
        UUID entityUUID = entity.m_20148_();
        // 防止重复排队
        if (CONVERSION_QUEUE.containsKey(entityUUID)) {
            // A scheduled task already exists, so no second one is added.
            return;
        }
        CONVERSION_QUEUE.put(entityUUID, true);
        // 使用队列工作延迟转换
        ElementallovesongMod.queueServerWork(CONVERSION_DELAY_TICKS, () -> {
            // 再次检查实体状态和头盔是否还在
            if (entity.m_6084_() && isBerylliumHelmet(entity.m_6844_(EquipmentSlot.HEAD))
                    && !hasAntioxidantEnchantment(entity.m_6844_(EquipmentSlot.HEAD))) {
                // 创建新的铍氧头盔
                ItemStack newHelmet = new ItemStack(ElementallovesongModItems.BERYLLIUM_OXIDE_ARMOR_HELMET.get());
                // The enchantments, durability and tag below all come from originalHelmet, the
                // stack passed in when the conversion was queued, while the checks above read the
                // current head slot.
                newHelmet.m_41764_(1);
                // 复制附魔
                Map<Enchantment, Integer> enchantments = EnchantmentHelper.m_44831_(originalHelmet);
                EnchantmentHelper.m_44865_(enchantments, newHelmet);
                // 设置耐久度
                if (originalHelmet.m_41763_()) {
                    int maxDur = originalHelmet.m_41776_();
                    int remainingDur = maxDur - originalHelmet.m_41773_();
                    // Worked example: maximum 165 and damage 65 leave 100 remaining; 100 × 0.78
                    // truncates to 78, so damage 87 is set. The floor of 1 applies when truncation
                    // gives 0, for example with 1 remaining.
                    int newRemaining = Math.max(1, (int) (remainingDur * DURABILITY_RATIO));
                    newHelmet.m_41721_(maxDur - newRemaining);
                }
                // 复制NBT数据
                if (originalHelmet.m_41782_()) {
                    // The original's tag replaces the whole tag, so the reduced damage is set again after it.
                    int newDamage = newHelmet.m_41773_();
                    newHelmet.m_41751_(originalHelmet.m_41783_().m_6426_());
                    newHelmet.m_41721_(newDamage);
                }
                // 装备到实体
                if (entity instanceof Player player) {
                    // Index 3 of the player inventory's armor list is overwritten directly and the
                    // inventory is marked changed; other living entities go through the HEAD
                    // equipment setter.
                    player.m_150109_().f_35975_.set(3, newHelmet);
                    player.m_150109_().m_6596_();
                } else {
                    entity.m_8061_(EquipmentSlot.HEAD, newHelmet);
                }
                // 从队列中移除
                CONVERSION_QUEUE.remove(entityUUID);
            } else {
                // 条件不满足，移除队列
                CONVERSION_QUEUE.remove(entityUUID);
            }
        });
    }

    /**
     * 清理所有缓存数据
     */
    private static void clearAllCaches(LivingEntity entity) {
        UUID uuid = entity.m_20148_();
        // A task that is already scheduled is not cancelled here; it still runs and rechecks the
        // head slot when its delay ends.
        CONVERSION_QUEUE.remove(uuid);
        EFFECT_COOLDOWN.remove(uuid);
    }
}
