/*
 * Runs the chestplate counterpart of the helmet logic for a living entity, on the server side
 * only. While a potassium hydroxide chestplate without antioxidant is worn, each call deals erode
 * damage, limited to one hit per 20 game ticks. If water is adjacent or it is raining, the call
 * places a potassium hydroxide block where the entity stands and schedules the chestplate's
 * removal. Otherwise, it schedules conversion into a potassium carbonate chestplate. Per-UUID
 * marker maps prevent scheduling the same task twice, and each scheduled task erases both markers
 * when it fires. A per-position timestamp map limits block placement regardless of which entity
 * triggers it.
 */
package net.mcreator.elementallovesong.procedures;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.mcreator.elementallovesong.ElementallovesongMod;
import net.mcreator.elementallovesong.init.ElementallovesongModBlocks;
import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.mcreator.elementallovesong.init.ElementallovesongModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class PotassiumHydroxideArmorXiongJiaShiJianMeiYouXiKeProcedure {

    /**
     * Delays given to queueServerWork. Removal is scheduled only in the wet branch and conversion
     * only in the dry branch.
     */
    private static final int CLEAR_CHESTPLATE_DELAY = 2400;
    private static final int CONVERSION_DELAY = 4800;

    /**
     * The converted chestplate keeps this fraction of the remaining durability, rounded to
     * nearest, with a floor of 1.
     */
    private static final float DURABILITY_RATIO = 0.793f;

    private static final float ERODE_DAMAGE = 1.0f;
    /**
     * Both cooldowns are measured in game-time ticks: at most one hit per 20 ticks per entity, and
     * at most one block per 600 ticks per position.
     */
    private static final int DAMAGE_COOLDOWN = 20;

    private static final int BLOCK_SPAWN_COOLDOWN = 600;

    /**
     * A key's presence marks a scheduled removal or conversion for that UUID. The stored Boolean
     * is never used.
     */
    private static final ConcurrentHashMap<UUID, Boolean> CLEAR_CHESTPLATE_QUEUE = new ConcurrentHashMap<>();
    private static final ConcurrentHashMap<UUID, Boolean> CONVERSION_QUEUE = new ConcurrentHashMap<>();

    /**
     * Last hit time per entity and last placement time per block position. Entries are overwritten
     * here but never deleted.
     */
    private static final ConcurrentHashMap<UUID, Long> DAMAGE_COOLDOWN_MAP = new ConcurrentHashMap<>();
    private static final ConcurrentHashMap<BlockPos, Long> BLOCK_SPAWN_COOLDOWN_MAP = new ConcurrentHashMap<>();

    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        // Returns for null or non-living entities, and for a Level whose m_5776_ is true.
        // Non-Level accessors bypass that last condition.
        if (entity == null || !(entity instanceof LivingEntity) || (world instanceof Level && world.m_5776_())) {
            return;
        }

        LivingEntity livingEntity = (LivingEntity) entity;
        UUID entityUUID = livingEntity.m_20148_();
        // A world that is not a Level yields time 0. Every check after the first hit then computes
        // 0 - 0 < 20 and deals nothing.
        long currentGameTime = world instanceof Level ? ((Level) world).m_46467_() : 0L;
        // This block position serves as both the placement target and the cooldown key.
        BlockPos targetPos = BlockPos.m_274561_(x, y, z);
        ItemStack chestplateStack = livingEntity.m_6844_(EquipmentSlot.CHEST);

        // Without a qualifying chestplate, both markers are erased so that fresh tasks can be
        // scheduled later. Tasks already scheduled still fire.
        if (hasAntioxidantEnchant(chestplateStack) || !isPotassiumHydroxideChestplate(chestplateStack)) {
            clearAllQueues(entityUUID);
            return;
        }

        // Erode damage happens in both branches, since it runs before the water test.
        handleErodeDamage(livingEntity, world, entityUUID, currentGameTime);

        // The dry branch erases the removal marker, which allows another removal to be scheduled
        // if the entity gets wet again. A removal scheduled earlier still fires and performs its
        // own chestplate check.
        if (isSurroundedByWaterOrRaining(world, x, y, z)) {
            handleWaterTriggerLogic(world, targetPos, livingEntity, entityUUID, currentGameTime);
        } else {
            handleConversionLogic(livingEntity, chestplateStack, entityUUID);
            CLEAR_CHESTPLATE_QUEUE.remove(entityUUID);
        }
    }

    private static boolean isPotassiumHydroxideChestplate(ItemStack stack) {
        return !stack.m_41619_() && stack.m_150930_(ElementallovesongModItems.POTASSIUM_HYDROXIDE_ARMOR_CHESTPLATE.get());
    }

    /**
     * Returns true for any antioxidant level greater than 0, and false for an empty stack.
     */
    private static boolean hasAntioxidantEnchant(ItemStack stack) {
        if (stack.m_41619_())
            return false;
        Enchantment antioxidantEnchant = ElementallovesongModEnchantments.ANTIOXIDANT.get();
        return EnchantmentHelper.m_44843_(antioxidantEnchant, stack) > 0;
    }

    /**
     * Tests the block under the position, the block over it, the blocks at x plus and minus one on
     * the same level, and the blocks at z plus and minus one a level higher. The last operand
     * covers the whole level, independent of position.
     */
    private static boolean isSurroundedByWaterOrRaining(LevelAccessor world, double x, double y, double z) {
        boolean hasWaterBlock = world.m_8055_(BlockPos.m_274561_(x, y - 1, z)).m_60713_(Blocks.f_49990_)
                || world.m_8055_(BlockPos.m_274561_(x + 1, y, z)).m_60713_(Blocks.f_49990_)
                || world.m_8055_(BlockPos.m_274561_(x, y + 1, z)).m_60713_(Blocks.f_49990_)
                || world.m_8055_(BlockPos.m_274561_(x - 1, y, z)).m_60713_(Blocks.f_49990_)
                || world.m_8055_(BlockPos.m_274561_(x, y + 1, z + 1)).m_60713_(Blocks.f_49990_)
                || world.m_8055_(BlockPos.m_274561_(x, y + 1, z - 1)).m_60713_(Blocks.f_49990_);
        return hasWaterBlock || world.m_6106_().m_6533_();
    }

    /**
     * For example, with a last hit at tick 300, a call at 310 sees 10 < 20 and returns, while a
     * call at 320 deals 1.0 damage and stores 320. An entity with no entry is always hit. The time
     * is stored without checking the damage call's result.
     */
    private static void handleErodeDamage(LivingEntity entity, LevelAccessor world, UUID entityUUID, long currentTime) {
        if (DAMAGE_COOLDOWN_MAP.containsKey(entityUUID)) {
            long lastDamageTime = DAMAGE_COOLDOWN_MAP.get(entityUUID);
            if (currentTime - lastDamageTime < DAMAGE_COOLDOWN)
                return;
        }

        DamageSource erodeDamageSource = new DamageSource(
                world.m_9598_().m_175515_(Registries.f_268580_)
                        .m_246971_(ResourceKey.m_135785_(Registries.f_268580_,
                                new ResourceLocation("elementallovesong:erode"))));
        entity.m_6469_(erodeDamageSource, ERODE_DAMAGE);
        DAMAGE_COOLDOWN_MAP.put(entityUUID, currentTime);
    }

    /**
     * Within 600 ticks of the last placement at this position, the method returns before placing
     * or scheduling anything, whichever entity calls it. For example, after a placement at tick
     * 2000, a call at 2599 returns and a call at 2600 places again.
     */
    private static void handleWaterTriggerLogic(LevelAccessor world, BlockPos targetPos, LivingEntity entity, UUID entityUUID,
                                                long currentTime) {
        if (BLOCK_SPAWN_COOLDOWN_MAP.containsKey(targetPos)) {
            long lastSpawnTime = BLOCK_SPAWN_COOLDOWN_MAP.get(targetPos);
            if (currentTime - lastSpawnTime < BLOCK_SPAWN_COOLDOWN)
                return;
        }

        spawnPotassiumHydroxideBlock(world, targetPos);
        BLOCK_SPAWN_COOLDOWN_MAP.put(targetPos, currentTime);

        // With a removal already scheduled, the only effect is erasing the conversion marker.
        if (CLEAR_CHESTPLATE_QUEUE.containsKey(entityUUID)) {
            CONVERSION_QUEUE.remove(entityUUID);
            return;
        }

        CLEAR_CHESTPLATE_QUEUE.put(entityUUID, true);
        // Erasing the conversion marker does not cancel a scheduled conversion. It only permits a
        // new one after the entity dries.
        CONVERSION_QUEUE.remove(entityUUID);

        ElementallovesongMod.queueServerWork(CLEAR_CHESTPLATE_DELAY, () -> {
            // The chestplate is checked again when the task fires, in case the entity died or
            // changed armor in the meantime.
            if (entity.m_6084_() && isPotassiumHydroxideChestplate(entity.m_6844_(EquipmentSlot.CHEST))) {
                if (entity instanceof Player player) {
                    // armor slot 2 holds the chestplate
                    player.m_150109_().f_35975_.set(2, ItemStack.f_41583_);
                    player.m_150109_().m_6596_();
                } else {
                    entity.m_8061_(EquipmentSlot.CHEST, ItemStack.f_41583_);
                }
                clearAllQueues(entityUUID);
            } else {
                clearAllQueues(entityUUID);
            }
        });
    }

    /**
     * Schedules at most one conversion per entity. The chestplate passed in is held by the task
     * and used as the source for the new one, provided a hydroxide chestplate is still worn when
     * the task fires.
     */
    private static void handleConversionLogic(LivingEntity entity, ItemStack originalChestplate, UUID entityUUID) {
        if (CONVERSION_QUEUE.containsKey(entityUUID))
            return;

        CONVERSION_QUEUE.put(entityUUID, true);

        // Both markers are erased regardless of whether the swap happens.
        ElementallovesongMod.queueServerWork(CONVERSION_DELAY, () -> {
            if (entity.m_6084_() && isPotassiumHydroxideChestplate(entity.m_6844_(EquipmentSlot.CHEST))) {
                ItemStack newChestplate = createPotassiumCarbonateChestplate(originalChestplate);
                if (entity instanceof Player player) {
                    player.m_150109_().f_35975_.set(2, newChestplate);
                    player.m_150109_().m_6596_();
                } else {
                    entity.m_8061_(EquipmentSlot.CHEST, newChestplate);
                }
                clearAllQueues(entityUUID);
            } else {
                clearAllQueues(entityUUID);
            }
        });
    }

    private static void spawnPotassiumHydroxideBlock(LevelAccessor world, BlockPos pos) {
        BlockState targetState = ElementallovesongModBlocks.POTASSIUM_HYDROXIDE.get().m_49966_();
        // Flag 3 is the common Minecraft choice for a block update plus syncing to clients, and
        // the placement overwrites whatever occupied the position.
        world.m_7731_(pos, targetState, 3);
    }

    /**
     * For example, with a maximum of 240 and damage of 40, 200 points remain. 200 × 0.793 = 158.6,
     * plus 0.5 and truncated gives 159, so the stored damage is 81. An input with 1 point left
     * gives 1.293, truncated to 1. The original's maximum is used throughout.
     */
    private static ItemStack createPotassiumCarbonateChestplate(ItemStack originalChestplate) {
        ItemStack newChestplate = new ItemStack(ElementallovesongModItems.POTASSIUM_CARBONATE_ARMOR_CHESTPLATE.get());
        newChestplate.m_41764_(1);

        Map<Enchantment, Integer> enchantments = EnchantmentHelper.m_44831_(originalChestplate);
        EnchantmentHelper.m_44865_(enchantments, newChestplate);

        if (originalChestplate.m_41763_()) {
            int maxDurability = originalChestplate.m_41776_();
            int remainingDurability = maxDurability - originalChestplate.m_41773_();
            int newRemainingDurability = Math.max(1, (int) (remainingDurability * DURABILITY_RATIO + 0.5));
            int newDamageValue = maxDurability - newRemainingDurability;
            newChestplate.m_41721_(newDamageValue);
        }

        if (originalChestplate.m_41782_()) {
            // The original's tag replaces the whole tag, so the reduced damage is set again after it.
            int newDamage = newChestplate.m_41773_();
            // Copying the original's tag also overrides the enchantments set a few lines earlier
            // with those in that tag.
            newChestplate.m_41751_(originalChestplate.m_41783_().m_6426_());
            newChestplate.m_41721_(newDamage);
        }

        return newChestplate;
    }

    /**
     * Erases both markers, which lets the next qualifying call schedule tasks again.
     */
    private static void clearAllQueues(UUID entityUUID) {
        CLEAR_CHESTPLATE_QUEUE.remove(entityUUID);
        CONVERSION_QUEUE.remove(entityUUID);
    }
}
