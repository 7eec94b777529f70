/*
 * Acts on whatever the entity wears in its HEAD slot, but only when that is the mod's lithium
 * helmet. If the helmet lacks the waterproof enchantment and water or rain reaches the wearer, it
 * sets off an explosion at the given coordinates. Otherwise, if the helmet lacks the antioxidant
 * enchantment, it schedules a single delayed swap to the lithium oxide helmet. A static map keyed
 * by entity UUID marks which entities have a swap pending. execute removes an entry to cancel the
 * swap, and the scheduled task checks for the entry before it acts.
 */
package net.mcreator.elementallovesong.procedures;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.mcreator.elementallovesong.ElementallovesongMod;
import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.mcreator.elementallovesong.init.ElementallovesongModItems;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;

public class LithiumArmorTouKuiShiJianMeiYouXiKeProcedure {

    private static final int OXIDATION_DELAY_TICKS = 4800; // 4分钟后氧化（20 ticks = 1秒）
    private static final float DURABILITY_RATIO = 0.75f; // 头盔保留耐久比例 75%
    private static final float EXPLOSION_POWER = 4.0f; // 爆炸能量
   
    /**
     * Only key presence matters, since the value is always true. An entry means a delayed task is
     * pending for that entity, and the task uses it to see whether it was cancelled. Being static,
     * the map is shared by every call for the life of the class.
     */
    private static final ConcurrentHashMap<UUID, Boolean> HELMET_OXIDATION_QUEUE = new ConcurrentHashMap<>();

    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        // Returns for a null or non-living entity, and for a Level whose m_5776_ check is true; a
        // LevelAccessor that is not a Level gets past this guard.
        if (entity == null || !(entity instanceof LivingEntity) || 
            (world instanceof Level level && level.m_5776_())) {
            return;
        }

        LivingEntity livingEntity = (LivingEntity) entity;
        ItemStack helmetStack = livingEntity.m_6844_(EquipmentSlot.HEAD);

        // 检查是否是锂头盔
        if (!isLithiumHelmet(helmetStack)) {
            // Wearing no lithium helmet cancels any pending swap, because the scheduled task will
            // find its key gone and stop.
            removeFromOxidationQueue(livingEntity);
            return;
        }

        // 检查防水附魔
        if (!hasWaterproofEnchantment(helmetStack) && isExposedToWaterOrRain(livingEntity, world)) {
            // This is checked before the antioxidant branch, so a call that explodes neither
            // queues nor cancels oxidation. The helmet is left on, so every later call while still
            // exposed explodes again.
            triggerExplosion(world, x, y, z);
            return;
        }

        // 检查抗氧化附魔
        if (!hasAntioxidantEnchantment(helmetStack)) {
            // Called on every qualifying call, but repeats are ignored while a task is pending, so
            // the delay counts from the first call and is never reset.
            queueHelmetOxidation(livingEntity, helmetStack);
        } else {
            removeFromOxidationQueue(livingEntity);
        }
    }

    private static boolean isLithiumHelmet(ItemStack stack) {
        return !stack.m_41619_() && stack.m_150930_(ElementallovesongModItems.LITHIUM_ARMOR_HELMET.get());
    }

    private static boolean hasWaterproofEnchantment(ItemStack stack) {
        return EnchantmentHelper.m_44843_(ElementallovesongModEnchantments.WATERPROOF.get(), stack) > 0;
    }

    private static boolean hasAntioxidantEnchantment(ItemStack stack) {
        return EnchantmentHelper.m_44843_(ElementallovesongModEnchantments.ANTIOXIDANT.get(), stack) > 0;
    }

    private static boolean isExposedToWaterOrRain(LivingEntity entity, LevelAccessor world) {
        // True on the entity's own m_20071_ check, or on the rain checks made at the entity's
        // block position. The rain half needs a Level, so for any other LevelAccessor only the
        // entity check counts.
        return entity.m_20071_() ||
               (world instanceof Level level && level.m_46471_() && level.m_45527_(entity.m_20183_()));
    }

    private static void triggerExplosion(LevelAccessor world, double x, double y, double z) {
        if (world instanceof Level level && !level.m_5776_()) {
            level.m_254849_(null, x, y, z, EXPLOSION_POWER, Level.ExplosionInteraction.NONE);
        }
    }

    private static void queueHelmetOxidation(LivingEntity entity, ItemStack originalHelmet) {
        UUID entityUUID = entity.m_20148_();
        // Allows at most one task per entity: a second call while one is pending returns here
        // without scheduling.
        if (HELMET_OXIDATION_QUEUE.containsKey(entityUUID)) {
            return;
        }
        
        HELMET_OXIDATION_QUEUE.put(entityUUID, true);
        
        // Everything is checked again after OXIDATION_DELAY_TICKS, because in the meantime the
        // entity may have died, swapped its helmet, gained the antioxidant enchantment or been
        // cancelled through the map.
        ElementallovesongMod.queueServerWork(OXIDATION_DELAY_TICKS, () -> {
            // The key is removed on every exit path, so a later qualifying call can queue a fresh
            // task.
            if (!entity.m_6084_() || !HELMET_OXIDATION_QUEUE.containsKey(entityUUID)) {
                HELMET_OXIDATION_QUEUE.remove(entityUUID);
                return;
            }

            // 再次检查是否仍是锂头盔且无抗氧化附魔
            if (!isLithiumHelmet(entity.m_6844_(EquipmentSlot.HEAD)) || 
                hasAntioxidantEnchantment(entity.m_6844_(EquipmentSlot.HEAD))) {
                HELMET_OXIDATION_QUEUE.remove(entityUUID);
                return;
            }

            // 创建锂氧化物头盔
            ItemStack newHelmet = createLithiumOxideHelmet(entity.m_6844_(EquipmentSlot.HEAD));
            setHelmetToEntity(entity, newHelmet);
            
            HELMET_OXIDATION_QUEUE.remove(entityUUID);
        });
    }

    private static ItemStack createLithiumOxideHelmet(ItemStack originalHelmet) {
        ItemStack newHelmet = new ItemStack(ElementallovesongModItems.LITHIUM_OXIDE_ARMOR_HELMET.get());
        newHelmet.m_41764_(1);
        
        // 复制NBT标签
        if (originalHelmet.m_41782_()) {
            // The whole tag is copied first, and the enchantment map read from the original is
            // then written onto the new stack afterwards.
            newHelmet.m_41751_(originalHelmet.m_41783_().m_6426_());
        }
        
        // 转移附魔
        Map<Enchantment, Integer> enchantments = EnchantmentHelper.m_44831_(originalHelmet);
        EnchantmentHelper.m_44865_(enchantments, newHelmet);
        
        // 保留耐久（按比例）
        if (originalHelmet.m_41763_()) {
            int maxDurability = originalHelmet.m_41776_();
            int remainingDurability = maxDurability - originalHelmet.m_41773_();
            // With maxDurability 200 and m_41773_ returning 40, remaining is 160 and newRemaining
            // is (int)(160 × 0.75) = 120, so the new stack gets 80. With remaining 1, the product
            // truncates to 0 and Math.max lifts it to 1, so the new helmet always keeps at least
            // 1.
            int newRemaining = Math.max(1, (int)(remainingDurability * DURABILITY_RATIO));
            // The subtraction uses the original's maxDurability, not any maximum read from the new
            // item.
            newHelmet.m_41721_(maxDurability - newRemaining);
        }
        
        return newHelmet;
    }

    private static void setHelmetToEntity(LivingEntity entity, ItemStack newHelmet) {
        if (entity instanceof Player player) {
            // Players get a direct write to index 3 of f_35975_ followed by m_6596_, while other
            // entities go through m_8061_ with the HEAD slot.
            player.m_150109_().f_35975_.set(3, newHelmet); // 头盔槽
            player.m_150109_().m_6596_();
        } else {
            entity.m_8061_(EquipmentSlot.HEAD, newHelmet);
        }
    }

    private static void removeFromOxidationQueue(LivingEntity entity) {
        // Removing an absent key does nothing, so this is safe to call on every non-matching call.
        HELMET_OXIDATION_QUEUE.remove(entity.m_20148_());
    }
}
