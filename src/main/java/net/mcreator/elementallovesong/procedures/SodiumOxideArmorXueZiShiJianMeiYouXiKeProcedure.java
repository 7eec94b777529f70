/*
 * Turns sodium oxide boots worn by a living entity into sodium hydroxide boots after a 4800-tick
 * delay, and makes the wearer explode when wet. Each server-side call of execute first checks the
 * feet slot, then runs the explosion check and then the conversion scheduling, so neither of these
 * runs unless oxide boots are worn. Two static maps keyed by entity UUID are shared by all calls:
 * one marks a pending conversion task, the other holds the game time of the last explosion. The
 * delayed task rechecks the boots before it replaces them, and it clears the pending mark whatever
 * it finds.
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

public class SodiumOxideArmorXueZiShiJianMeiYouXiKeProcedure {

    // 转换延迟：4800 tick（240秒）
    private static final int CONVERSION_DELAY_TICKS = 4800;
    // 保持75%剩余耐久
    private static final float DURABILITY_RATIO = 0.75F;
    // 爆炸强度
    private static final float EXPLOSION_POWER = 8.0F;
    // 爆炸冷却时间（tick）：600tick = 30秒
    private static final int EXPLOSION_COOLDOWN_TICKS = 600;

    // 转换队列：存储已安排转换的实体UUID
    private static final ConcurrentHashMap<UUID, Boolean> CONVERSION_QUEUE = new ConcurrentHashMap<>();
    // 爆炸冷却队列：存储实体UUID和上次爆炸时的游戏时间
    private static final ConcurrentHashMap<UUID, Long> EXPLOSION_COOLDOWN = new ConcurrentHashMap<>();

    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        // Stops for a null or non-living entity and on the client side, so the maps below are only
        // touched from server-side calls.
        if (entity == null || !(entity instanceof LivingEntity) || (world instanceof Level _level0 && _level0.m_5776_())) {
            return;
        }

        LivingEntity livingEntity = (LivingEntity) entity;
        UUID entityUUID = livingEntity.m_20148_();
        long currentGameTime = ((Level) world).m_46467_();

        ItemStack bootsStack = livingEntity.m_6844_(EquipmentSlot.FEET);

        // 1. 检查是否为氧化钠鞋子，如果不是则移除转化计划（切换装备时自动移除）
        if (!isSodiumOxideBoots(bootsStack)) {
            // Taking the boots off clears the pending mark, so wearing them again schedules a
            // fresh task. A task that is already queued still runs, and it converts only if oxide
            // boots are on the feet at that moment.
            CONVERSION_QUEUE.remove(entityUUID);
            return;
        }

        // 2. 处理遇水爆炸逻辑（带冷却检查）
        handleWaterExplosion(livingEntity, world, x, y, z, entityUUID, currentGameTime);

        // 3. 处理抗氧化转化逻辑
        handleAntioxidantConversion(livingEntity, bootsStack, entityUUID);
    }

    /**
     * 检查物品是否为氧化钠鞋子
     */
    private static boolean isSodiumOxideBoots(ItemStack stack) {
        return !stack.m_41619_() && stack.m_150930_(ElementallovesongModItems.SODIUM_OXIDE_ARMOR_BOOTS.get());
    }

    /**
     * 处理遇水爆炸逻辑（带冷却）
     */
    private static void handleWaterExplosion(LivingEntity entity, LevelAccessor world, double x, double y, double z, UUID entityUUID, long currentTime) {
        // 检查爆炸冷却
        if (EXPLOSION_COOLDOWN.containsKey(entityUUID)) {
            long lastExplosionTime = EXPLOSION_COOLDOWN.get(entityUUID);
            // Cooldown example: after an explosion at tick 1000, a call at tick 1599 gives 599 <
            // 600 and returns, while a call at tick 1600 gives 600 and may explode again.
            if (currentTime - lastExplosionTime < EXPLOSION_COOLDOWN_TICKS) {
                // 在冷却时间内，不爆炸
                return;
            }
        }

        // 检查防水附魔
        ItemStack bootsStack = entity.m_6844_(EquipmentSlot.FEET);
        boolean noWaterproof = !hasWaterproofEnchantment(bootsStack);
        // Rain is checked at the entity's position, so a wearer under cover stays dry.
        boolean isInWaterOrRain = entity.m_20071_();
        // Both conditions are needed, and any waterproof enchantment level above zero prevents the
        // blast. The time is recorded only when a blast happens, so a dry wearer has no cooldown
        // to wait out. The blast is centred on the x, y, z passed to execute, not on a position
        // read from the entity.
        if (noWaterproof && isInWaterOrRain) {
            if (world instanceof Level _level) {
                if (!_level.m_5776_()) {
                    // 爆炸（不破坏方块）
                    _level.m_254849_(null, x, y, z, EXPLOSION_POWER, Level.ExplosionInteraction.NONE);
                    // 记录爆炸时间
                    EXPLOSION_COOLDOWN.put(entityUUID, currentTime);
                }
            }
        }
    }

    /**
     * 处理抗氧化转换逻辑
     */
    private static void handleAntioxidantConversion(LivingEntity entity, ItemStack originalBoots, UUID entityUUID) {
        // 检查抗氧化附魔
        if (hasAntioxidantEnchantment(originalBoots)) {
            // 带有抗氧化，移除转化计划
            CONVERSION_QUEUE.remove(entityUUID);
            // The antioxidant enchantment cancels the pending flag. A task already queued still
            // runs, but it rechecks the boots for this enchantment and does not convert them.
            return;
        }

        // 检查是否已经在转换队列中
        if (CONVERSION_QUEUE.containsKey(entityUUID)) {
            // This keeps one pending task per UUID; without this return, every call while the
            // boots are worn would queue another 4800-tick task.
            return;
        }

        // 添加到转换队列
        CONVERSION_QUEUE.put(entityUUID, true);

        // 安排4分钟后的转换
        ElementallovesongMod.queueServerWork(CONVERSION_DELAY_TICKS, () -> {
            // 检查实体是否仍然活着
            if (entity.m_6084_()) {
                // 验证脚部槽位是否仍然是氧化钠鞋子
                ItemStack currentBoots = entity.m_6844_(EquipmentSlot.FEET);
                // The boots are checked again when the task runs, because the wearer may have
                // swapped or dropped them during the delay. The new item is built from the stack
                // worn when the task runs, so it carries that stack's NBT and damage.
                if (isSodiumOxideBoots(currentBoots) && !hasAntioxidantEnchantment(currentBoots)) {
                    ItemStack newBoots = createSodiumHydroxideBoots(currentBoots);
                    // 替换装备
                    setBootsToEntity(entity, newBoots);
                }
            }
            // 从转换队列中移除
            CONVERSION_QUEUE.remove(entityUUID);
        });
    }

    /**
     * 检查是否有防水附魔
     */
    private static boolean hasWaterproofEnchantment(ItemStack stack) {
        return EnchantmentHelper.m_44843_(ElementallovesongModEnchantments.WATERPROOF.get(), stack) > 0;
    }

    /**
     * 检查是否有抗氧化附魔
     */
    private static boolean hasAntioxidantEnchantment(ItemStack stack) {
        return EnchantmentHelper.m_44843_(ElementallovesongModEnchantments.ANTIOXIDANT.get(), stack) > 0;
    }

    /**
     * 创建氢氧化钠鞋子
     * 按比例保留剩余耐久（75%），并确保不堆叠
     */
    private static ItemStack createSodiumHydroxideBoots(ItemStack originalBoots) {
        ItemStack newBoots = new ItemStack(ElementallovesongModItems.SODIUM_HYDROXIDE_ARMOR_BOOTS.get());

        // 确保新物品也不可堆叠（最大堆叠数为1）
        newBoots.m_41764_(1);

        // 复制原物品的NBT标签（先于附魔和耐久设置，避免被覆盖）
        if (originalBoots.m_41782_()) {
            newBoots.m_41751_(originalBoots.m_41783_().m_6426_());
        }

        // 保持附魔（Enchantments继承）
        Map<Enchantment, Integer> enchantments = EnchantmentHelper.m_44831_(originalBoots);
        // Reads the original's enchantment levels and writes them onto the new stack after the tag
        // copy, so this write sets the final enchantments.
        EnchantmentHelper.m_44865_(enchantments, newBoots);

        // 保持相对耐久
        if (originalBoots.m_41763_()) {
            int maxDurability = originalBoots.m_41776_();
            // Durability example: a maximum of 500 with 100 damage leaves 400, and 400 × 0.75 =
            // 300 remaining, so damage is set to 500 − 300 = 200. With 1 remaining, (int) 0.75 is
            // 0 and Math.max raises it to 1, so the new item is never created with zero durability
            // left.
            int remainingDurability = maxDurability - originalBoots.m_41773_();
            // 按比例保持耐久
            int newRemaining = Math.max(1, (int) (remainingDurability * DURABILITY_RATIO));
            newBoots.m_41721_(maxDurability - newRemaining);
        }

        return newBoots;
    }

    /**
     * 设置装备到实体的脚部槽位
     */
    private static void setBootsToEntity(Entity entity, ItemStack bootsStack) {
        if (entity instanceof Player player) {
            // For a player, the boots go straight into the inventory's armor list at index 0,
            // which holds the feet slot, and the inventory is then marked changed.
            player.m_150109_().f_35975_.set(0, bootsStack);
            player.m_150109_().m_6596_();
        } else if (entity instanceof LivingEntity livingEntity) {
            // Other living entities use the equipment-slot setter for the feet slot.
            livingEntity.m_8061_(EquipmentSlot.FEET, bootsStack);
        }
    }
}
