/*
 * Handles the FEET slot when it holds the mod's lithium boots. Without the waterproof enchantment,
 * any water or rain exposure triggers an explosion at the given coordinates. Its power of 8.0 is
 * double that used for the helmet and chestplate. Without the antioxidant enchantment, a single
 * delayed task is scheduled to replace the boots with lithium oxide boots. A static UUID-keyed map
 * marks pending tasks, execute cancels by removing the mark, and the task verifies both the mark
 * and the slot before acting.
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

public class LithiumArmorXueZiShiJianMeiYouXiKeProcedure {

    private static final int OXIDATION_DELAY_TICKS = 4800; // 4分钟后氧化（20 ticks = 1秒）
    private static final float DURABILITY_RATIO = 0.75f; // 靴子保留耐久比例 75%
    private static final float EXPLOSION_POWER = 8.0f; // 爆炸能量
    
    /**
     * A key is present while a boots swap is pending for that entity, and only its presence is
     * ever checked.
     */
    private static final ConcurrentHashMap<UUID, Boolean> BOOTS_OXIDATION_QUEUE = new ConcurrentHashMap<>();

    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        // Guards against null and non-living entities, and exits when the world is a Level with
        // m_5776_ true.
        if (entity == null || !(entity instanceof LivingEntity) || 
            (world instanceof Level level && level.m_5776_())) {
            return;
        }

        LivingEntity livingEntity = (LivingEntity) entity;
        ItemStack bootsStack = livingEntity.m_6844_(EquipmentSlot.FEET);

        // 检查是否是锂靴子
        if (!isLithiumBoots(bootsStack)) {
            // With no lithium boots on, any queued swap is cancelled.
            removeFromOxidationQueue(livingEntity);
            return;
        }

        // 检查防水附魔
        if (!hasWaterproofEnchantment(bootsStack) && isExposedToWaterOrRain(livingEntity, world)) {
            // Because of this return, an exposed call never reaches the oxidation branch. The
            // boots stay on, so the blast repeats on each exposed call.
            triggerExplosion(world, x, y, z);
            return;
        }

        // 检查抗氧化附魔
        if (!hasAntioxidantEnchantment(bootsStack)) {
            // Repeated calls while a task is pending change nothing, so the countdown runs from
            // the first call.
            queueBootsOxidation(livingEntity, bootsStack);
        } else {
            removeFromOxidationQueue(livingEntity);
        }
    }

    private static boolean isLithiumBoots(ItemStack stack) {
        return !stack.m_41619_() && stack.m_150930_(ElementallovesongModItems.LITHIUM_ARMOR_BOOTS.get());
    }

    private static boolean hasWaterproofEnchantment(ItemStack stack) {
        return EnchantmentHelper.m_44843_(ElementallovesongModEnchantments.WATERPROOF.get(), stack) > 0;
    }

    private static boolean hasAntioxidantEnchantment(ItemStack stack) {
        return EnchantmentHelper.m_44843_(ElementallovesongModEnchantments.ANTIOXIDANT.get(), stack) > 0;
    }

    private static boolean isExposedToWaterOrRain(LivingEntity entity, LevelAccessor world) {
        // The rain test uses the entity's block position and needs a Level; for other accessors
        // only m_20071_ applies.
        return entity.m_20071_() ||
               (world instanceof Level level && level.m_46471_() && level.m_45527_(entity.m_20183_()));
    }

    private static void triggerExplosion(LevelAccessor world, double x, double y, double z) {
        if (world instanceof Level level && !level.m_5776_()) {
            // The explosion uses EXPLOSION_POWER 8.0 with ExplosionInteraction.NONE and no source
            // entity.
            level.m_254849_(null, x, y, z, EXPLOSION_POWER, Level.ExplosionInteraction.NONE);
        }
    }

    private static void queueBootsOxidation(LivingEntity entity, ItemStack originalBoots) {
        UUID entityUUID = entity.m_20148_();
        // Prevents duplicate tasks for the same entity.
        if (BOOTS_OXIDATION_QUEUE.containsKey(entityUUID)) {
            return;
        }
        
        BOOTS_OXIDATION_QUEUE.put(entityUUID, true);
        
        ElementallovesongMod.queueServerWork(OXIDATION_DELAY_TICKS, () -> {
            // Stops if the entity is no longer alive or the swap was cancelled during the delay.
            if (!entity.m_6084_() || !BOOTS_OXIDATION_QUEUE.containsKey(entityUUID)) {
                BOOTS_OXIDATION_QUEUE.remove(entityUUID);
                return;
            }

            // 再次检查是否仍是锂靴子且无抗氧化附魔
            if (!isLithiumBoots(entity.m_6844_(EquipmentSlot.FEET)) || 
                hasAntioxidantEnchantment(entity.m_6844_(EquipmentSlot.FEET))) {
                BOOTS_OXIDATION_QUEUE.remove(entityUUID);
                return;
            }

            // 创建锂氧化物靴子
            ItemStack newBoots = createLithiumOxideBoots(originalBoots);
            setBootsToEntity(entity, newBoots);
            
            // Removing the key once the swap is done frees the entity for a new cycle.
            BOOTS_OXIDATION_QUEUE.remove(entityUUID);
        });
    }

    private static ItemStack createLithiumOxideBoots(ItemStack originalBoots) {
        ItemStack newBoots = new ItemStack(ElementallovesongModItems.LITHIUM_OXIDE_ARMOR_BOOTS.get());
        newBoots.m_41764_(1);
        
        // 复制NBT标签
        if (originalBoots.m_41782_()) {
            // Copies the tag when present, and the enchantment map is written afterwards.
            newBoots.m_41751_(originalBoots.m_41783_().m_6426_());
        }
        
        // 转移附魔
        Map<Enchantment, Integer> enchantments = EnchantmentHelper.m_44831_(originalBoots);
        EnchantmentHelper.m_44865_(enchantments, newBoots);
        
        // 保留耐久（按比例）
        if (originalBoots.m_41763_()) {
            int maxDurability = originalBoots.m_41776_();
            int remainingDurability = maxDurability - originalBoots.m_41773_();
            // For example, maxDurability 195 with m_41773_ 95 leaves 100, and (int)(100 × 0.75)
            // gives 75, so the new value is 120. If remaining is 1, truncation yields 0 and
            // Math.max restores it to 1.
            int newRemaining = Math.max(1, (int)(remainingDurability * DURABILITY_RATIO));
            newBoots.m_41721_(maxDurability - newRemaining);
        }
        
        return newBoots;
    }

    private static void setBootsToEntity(LivingEntity entity, ItemStack newBoots) {
        if (entity instanceof Player player) {
            // Players have index 0 of f_35975_ set directly, then m_6596_ runs; other entities use
            // m_8061_ with FEET.
            player.m_150109_().f_35975_.set(0, newBoots); // 靴子槽
            player.m_150109_().m_6596_();
        } else {
            entity.m_8061_(EquipmentSlot.FEET, newBoots);
        }
    }

    private static void removeFromOxidationQueue(LivingEntity entity) {
        // Cancels by key removal, and does nothing if no entry exists.
        BOOTS_OXIDATION_QUEUE.remove(entity.m_20148_());
    }
}
