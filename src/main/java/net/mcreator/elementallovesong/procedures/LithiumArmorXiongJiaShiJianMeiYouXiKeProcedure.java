/*
 * Watches the CHEST slot and acts only when it holds the mod's lithium chestplate. If the
 * chestplate lacks the waterproof enchantment and water or rain reaches the wearer, an explosion
 * of power 4 goes off at the given coordinates. Otherwise, if the chestplate lacks the antioxidant
 * enchantment, one delayed task per entity is queued to replace it with the lithium oxide
 * chestplate. A static map keyed by entity UUID holds the pending flags, execute clears a flag to
 * cancel, and the task re-checks the flag and the slot before it swaps.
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

public class LithiumArmorXiongJiaShiJianMeiYouXiKeProcedure {

    private static final int OXIDATION_DELAY_TICKS = 4800; // 4分钟后氧化（20 ticks = 1秒）
    private static final float DURABILITY_RATIO = 0.75f; // 胸甲保留耐久比例 75%
    private static final float EXPLOSION_POWER = 4.0f; // 爆炸能量
    
    /**
     * Presence of a UUID key means a swap is scheduled for that entity, and the Boolean value is
     * never read. The map is shared across all calls and entities.
     */
    private static final ConcurrentHashMap<UUID, Boolean> CHESTPLATE_OXIDATION_QUEUE = new ConcurrentHashMap<>();

    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        // Stops for a null or non-living entity, or for a Level whose m_5776_ check is true.
        if (entity == null || !(entity instanceof LivingEntity) || 
            (world instanceof Level level && level.m_5776_())) {
            return;
        }

        LivingEntity livingEntity = (LivingEntity) entity;
        ItemStack chestplateStack = livingEntity.m_6844_(EquipmentSlot.CHEST);

        // 检查是否是锂胸甲
        if (!isLithiumChestplate(chestplateStack)) {
            // Taking off the chestplate cancels a pending swap, because the task will see the
            // missing key.
            removeFromOxidationQueue(livingEntity);
            return;
        }

        // 检查防水附魔
        if (!hasWaterproofEnchantment(chestplateStack) && isExposedToWaterOrRain(livingEntity, world)) {
            // Returning here leaves any existing map entry untouched, and the chestplate stays
            // worn, so each further call while exposed explodes again.
            triggerExplosion(world, x, y, z);
            return;
        }

        // 检查抗氧化附魔
        if (!hasAntioxidantEnchantment(chestplateStack)) {
            // Only the first call queues a task, and later calls are ignored until that task
            // clears the key, so the countdown is not restarted.
            queueChestplateOxidation(livingEntity, chestplateStack);
        } else {
            removeFromOxidationQueue(livingEntity);
        }
    }

    private static boolean isLithiumChestplate(ItemStack stack) {
        return !stack.m_41619_() && stack.m_150930_(ElementallovesongModItems.LITHIUM_ARMOR_CHESTPLATE.get());
    }

    private static boolean hasWaterproofEnchantment(ItemStack stack) {
        return EnchantmentHelper.m_44843_(ElementallovesongModEnchantments.WATERPROOF.get(), stack) > 0;
    }

    private static boolean hasAntioxidantEnchantment(ItemStack stack) {
        return EnchantmentHelper.m_44843_(ElementallovesongModEnchantments.ANTIOXIDANT.get(), stack) > 0;
    }

    private static boolean isExposedToWaterOrRain(LivingEntity entity, LevelAccessor world) {
        // The rain half requires a Level and checks the entity's block position, so with any other
        // accessor only m_20071_ decides.
        return entity.m_20071_() ||
               (world instanceof Level level && level.m_46471_() && level.m_45527_(entity.m_20183_()));
    }

    private static void triggerExplosion(LevelAccessor world, double x, double y, double z) {
        if (world instanceof Level level && !level.m_5776_()) {
            // Uses a null source and ExplosionInteraction.NONE.
            level.m_254849_(null, x, y, z, EXPLOSION_POWER, Level.ExplosionInteraction.NONE);
        }
    }

    private static void queueChestplateOxidation(LivingEntity entity, ItemStack originalChestplate) {
        UUID entityUUID = entity.m_20148_();
        // Keeps one pending task per entity UUID.
        if (CHESTPLATE_OXIDATION_QUEUE.containsKey(entityUUID)) {
            return;
        }
        
        CHESTPLATE_OXIDATION_QUEUE.put(entityUUID, true);
        
        ElementallovesongMod.queueServerWork(OXIDATION_DELAY_TICKS, () -> {
            // A dead entity, or a key removed by execute during the delay, ends the task without a
            // swap.
            if (!entity.m_6084_() || !CHESTPLATE_OXIDATION_QUEUE.containsKey(entityUUID)) {
                CHESTPLATE_OXIDATION_QUEUE.remove(entityUUID);
                return;
            }

            // 再次检查是否仍是锂胸甲且无抗氧化附魔
            if (!isLithiumChestplate(entity.m_6844_(EquipmentSlot.CHEST)) || 
                hasAntioxidantEnchantment(entity.m_6844_(EquipmentSlot.CHEST))) {
                CHESTPLATE_OXIDATION_QUEUE.remove(entityUUID);
                return;
            }

            // 创建锂氧化物胸甲
            ItemStack newChestplate = createLithiumOxideChestplate(originalChestplate);
            setChestplateToEntity(entity, newChestplate);
            
            // Clearing the key lets a later lithium chestplate start its own cycle.
            CHESTPLATE_OXIDATION_QUEUE.remove(entityUUID);
        });
    }

    private static ItemStack createLithiumOxideChestplate(ItemStack originalChestplate) {
        ItemStack newChestplate = new ItemStack(ElementallovesongModItems.LITHIUM_OXIDE_ARMOR_CHESTPLATE.get());
        newChestplate.m_41764_(1);
        
        // 复制NBT标签
        if (originalChestplate.m_41782_()) {
            // Copies the full tag when there is one, and the enchantments are then written again
            // from the map below.
            newChestplate.m_41751_(originalChestplate.m_41783_().m_6426_());
        }
        
        // 转移附魔
        Map<Enchantment, Integer> enchantments = EnchantmentHelper.m_44831_(originalChestplate);
        EnchantmentHelper.m_44865_(enchantments, newChestplate);
        
        // 保留耐久（按比例）
        if (originalChestplate.m_41763_()) {
            int maxDurability = originalChestplate.m_41776_();
            int remainingDurability = maxDurability - originalChestplate.m_41773_();
            // For example, maxDurability 300 with m_41773_ 100 gives remaining 200 and
            // newRemaining (int)(200 × 0.75) = 150, so the new value is 150. Math.max keeps at
            // least 1 remaining even when the product truncates to 0.
            int newRemaining = Math.max(1, (int)(remainingDurability * DURABILITY_RATIO));
            newChestplate.m_41721_(maxDurability - newRemaining);
        }
        
        return newChestplate;
    }

    private static void setChestplateToEntity(LivingEntity entity, ItemStack newChestplate) {
        if (entity instanceof Player player) {
            // For players, the chestplate is written straight into index 2 of the f_35975_ list
            // and m_6596_ follows. Non-players use m_8061_ with EquipmentSlot.CHEST.
            player.m_150109_().f_35975_.set(2, newChestplate); // 胸甲槽
            player.m_150109_().m_6596_();
        } else {
            entity.m_8061_(EquipmentSlot.CHEST, newChestplate);
        }
    }

    private static void removeFromOxidationQueue(LivingEntity entity) {
        // Used to cancel, and harmless when no entry exists.
        CHESTPLATE_OXIDATION_QUEUE.remove(entity.m_20148_());
    }
}
