/*
 * Applies the effects of wearing the potassium hydroxide boots, on the server only. Each call
 * deals a rate-limited erode hit to the wearer. If water touches the wearer or it rains, it places
 * a block and starts a timer that empties the feet slot; when dry, it starts a timer that swaps
 * the boots for potassium carbonate boots. Four static maps, shared by all wearers, hold per-UUID
 * pending flags for the two timers, the last erode tick per UUID, and the last placement tick per
 * position. Taking the boots off or enchanting them with antioxidant clears both flags, but tasks
 * already queued still run and recheck only that the wearer is alive and still wears these boots.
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
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class PotassiumHydroxideArmorXueZiShiJianMeiYouXiKeProcedure {
    /**
     * Ticks before a wet wearer's boots are emptied: 40 * 60 = 2400.
     */
    private static final int CLEAR_BOOTS_DELAY = 40 * 60;
    /**
     * Ticks before dry boots are converted: 80 * 60 = 4800, twice the wet delay.
     */
    private static final int CONVERSION_DELAY = 80 * 60;
    private static final float DURABILITY_RATIO = 0.793f;
    private static final float ERODE_DAMAGE = 1.0f;
    /**
     * Minimum game ticks between two erode hits on the same entity.
     */
    private static final int DAMAGE_COOLDOWN = 20;
    /**
     * Ticks before another block may be placed at the same position: 30 * 20 = 600.
     */
    private static final int BLOCK_SPAWN_COOLDOWN = 30 * 20;

    /**
     * Holds a UUID while its emptying task is pending; only the key's presence is checked, never
     * the value.
     */
    private static final ConcurrentHashMap<UUID, Boolean> CLEAR_BOOTS_QUEUE = new ConcurrentHashMap<>();
    private static final ConcurrentHashMap<UUID, Boolean> CONVERSION_QUEUE = new ConcurrentHashMap<>();
    /**
     * Last tick an erode hit landed, per entity; this class overwrites entries but never removes
     * them.
     */
    private static final ConcurrentHashMap<UUID, Long> DAMAGE_COOLDOWN_MAP = new ConcurrentHashMap<>();
    /**
     * Keyed by block position rather than by entity, so two wearers standing at one position share
     * a single cooldown.
     */
    private static final ConcurrentHashMap<BlockPos, Long> BLOCK_SPAWN_COOLDOWN_MAP = new ConcurrentHashMap<>();

    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        // Skips non-living entities and a Level that reports the client side, so every state
        // change and scheduled task happens on the server.
        if (entity == null || !(entity instanceof LivingEntity) || (world instanceof Level _lvl && _lvl.m_5776_())) {
            return;
        }

        LivingEntity livingEntity = (LivingEntity) entity;
        UUID entityUUID = livingEntity.m_20148_();
        // A world that is not a Level gives time 0; after the first hit, 0 - 0 stays below the
        // 20-tick cooldown, so that entity takes no further erode hits.
        long currentGameTime = (world instanceof Level _lvl) ? _lvl.m_46467_() : 0;
        // The block position containing the coordinates serves as both the placement spot and the
        // placement cooldown key.
        BlockPos targetPos = BlockPos.m_274561_(x, y, z);

        ItemStack bootsStack = livingEntity.m_6844_(EquipmentSlot.FEET);
        // Boots that are enchanted with antioxidant or missing end the effect and clear both
        // flags, although a task already queued still fires later.
        if (hasAntioxidantEnchant(bootsStack) || !isPotassiumHydroxideBoots(bootsStack)) {
            clearAllQueues(entityUUID);
            return;
        }

        // Damage comes before the wet/dry branch, so it applies in both cases and is limited only
        // by its cooldown.
        handleErodeDamage(livingEntity, world, entityUUID, currentGameTime);

        if (isSurroundedByWaterOrRaining(world, x, y, z)) {
            handleWaterTriggerLogic(world, targetPos, livingEntity, entityUUID, currentGameTime);
        } else {
            handleConversionLogic(livingEntity, bootsStack, entityUUID);
            // Dropping the emptying flag lets a later wet spell queue a fresh task, but the task
            // already queued is not cancelled.
            CLEAR_BOOTS_QUEUE.remove(entityUUID);
        }
    }

    private static boolean isPotassiumHydroxideBoots(ItemStack stack) {
        return !stack.m_41619_() && stack.m_150930_(ElementallovesongModItems.POTASSIUM_HYDROXIDE_ARMOR_BOOTS.get());
    }

    private static boolean hasAntioxidantEnchant(ItemStack stack) {
        if (stack.m_41619_()) return false;
        Enchantment antioxidantEnchant = ElementallovesongModEnchantments.ANTIOXIDANT.get();
        return EnchantmentHelper.m_44843_(antioxidantEnchant, stack) > 0;
    }

    private static boolean isSurroundedByWaterOrRaining(LevelAccessor world, double x, double y, double z) {
        // Checks the block below, the two x-neighbours at foot level, the block above, and the two
        // z-neighbours one block up; only the water block counts.
        boolean hasWaterBlock = world.m_8055_(BlockPos.m_274561_(x, y - 1, z)).m_60713_(Blocks.f_49990_) ||
                world.m_8055_(BlockPos.m_274561_(x + 1, y, z)).m_60713_(Blocks.f_49990_) ||
                world.m_8055_(BlockPos.m_274561_(x, y + 1, z)).m_60713_(Blocks.f_49990_) ||
                world.m_8055_(BlockPos.m_274561_(x - 1, y, z)).m_60713_(Blocks.f_49990_) ||
                world.m_8055_(BlockPos.m_274561_(x, y + 1, z + 1)).m_60713_(Blocks.f_49990_) ||
                world.m_8055_(BlockPos.m_274561_(x, y + 1, z - 1)).m_60713_(Blocks.f_49990_);
        // Rain is read from the level data, so rain anywhere in the level counts even if the
        // wearer is under cover.
        return hasWaterBlock || world.m_6106_().m_6533_();
    }

    private static void handleErodeDamage(LivingEntity entity, LevelAccessor world,
                                          UUID entityUUID, long currentTime) {
        // With no earlier entry the hit lands at once; otherwise a hit at tick 100 blocks further
        // hits until tick 120.
        if (DAMAGE_COOLDOWN_MAP.containsKey(entityUUID)) {
            long lastDamageTime = DAMAGE_COOLDOWN_MAP.get(entityUUID);
            if (currentTime - lastDamageTime < DAMAGE_COOLDOWN) return;
        }

        // Looks up the erode damage type by its id in the world's damage type registry; the lookup
        // throws if that id is not registered.
        DamageSource erodeDamageSource = new DamageSource(
                world.m_9598_().m_175515_(net.minecraft.core.registries.Registries.f_268580_)
                        .m_246971_(ResourceKey.m_135785_(net.minecraft.core.registries.Registries.f_268580_,
                                new ResourceLocation("elementallovesong:erode")))
        );

        entity.m_6469_(erodeDamageSource, ERODE_DAMAGE);
        // The time is recorded after the hurt call whether or not the entity took the damage.
        DAMAGE_COOLDOWN_MAP.put(entityUUID, currentTime);
    }

    private static void handleWaterTriggerLogic(LevelAccessor world, BlockPos targetPos,
                                                LivingEntity entity, UUID entityUUID, long currentTime) {
        // A placement at tick 1000 blocks this position until tick 1600, and returning early here
        // also skips queuing the emptying task.
        if (BLOCK_SPAWN_COOLDOWN_MAP.containsKey(targetPos)) {
            long lastSpawnTime = BLOCK_SPAWN_COOLDOWN_MAP.get(targetPos);
            if (currentTime - lastSpawnTime < BLOCK_SPAWN_COOLDOWN) return; // 防重复生成
        }
        // Overwrites whatever block is at the wearer's feet.
        spawnPotassiumHydroxideBlock(world, targetPos); // 生成氢氧化钾
        BLOCK_SPAWN_COOLDOWN_MAP.put(targetPos, currentTime); // 更新冷却状态
        // Allows one emptying task per entity; repeated wet calls only keep the conversion flag
        // cleared.
        if (CLEAR_BOOTS_QUEUE.containsKey(entityUUID)) {
            CONVERSION_QUEUE.remove(entityUUID);
            return; // 已有入队，不再重复
        }
        // The flag is set before scheduling so that calls during the 2400-tick wait see it.
        CLEAR_BOOTS_QUEUE.put(entityUUID, true);
        CONVERSION_QUEUE.remove(entityUUID);
        ElementallovesongMod.queueServerWork(CLEAR_BOOTS_DELAY, () -> {
            // The task ignores its own flag and checks only that the wearer is alive and still
            // wears these boots, so it still runs after the wearer leaves the water.
            if (entity.m_6084_() && isPotassiumHydroxideBoots(entity.m_6844_(EquipmentSlot.FEET))) {
                if (entity instanceof net.minecraft.world.entity.player.Player player) {
                    // For players, index 0 of the armor list, which is the feet slot, is written
                    // directly and the inventory is marked changed; other entities use the
                    // equipment slot setter.
                    player.m_150109_().f_35975_.set(0, ItemStack.f_41583_);
                    player.m_150109_().m_6596_();
                } else {
                    entity.m_8061_(EquipmentSlot.FEET, ItemStack.f_41583_);
                }
                clearAllQueues(entityUUID);
            } else {
                clearAllQueues(entityUUID);
            }
        });
    }

    //无水条件下的碳酸钾转化逻辑
    private static void handleConversionLogic(LivingEntity entity, ItemStack originalBoots, UUID entityUUID) {
        // Allows one conversion task per entity while its flag is present; the wet branch and
        // clearAllQueues remove the flag.
        if (CONVERSION_QUEUE.containsKey(entityUUID)) return; //已有入队，不再重复

        CONVERSION_QUEUE.put(entityUUID, true);
        // The task converts originalBoots as captured at scheduling time, so enchantments,
        // durability and tag come from the boots as they were 4800 ticks earlier.
        ElementallovesongMod.queueServerWork(CONVERSION_DELAY, () -> {
            if (entity.m_6084_() && isPotassiumHydroxideBoots(entity.m_6844_(EquipmentSlot.FEET))) {
                ItemStack newBoots = createPotassiumCarbonateBoots(originalBoots);

                if (entity instanceof net.minecraft.world.entity.player.Player player) {
                    player.m_150109_().f_35975_.set(0, newBoots);
                    player.m_150109_().m_6596_();
                } else {
                    entity.m_8061_(EquipmentSlot.FEET, newBoots);
                }

                clearAllQueues(entityUUID);
            } else {
                clearAllQueues(entityUUID);
            }
        });
    }

    private static void spawnPotassiumHydroxideBlock(LevelAccessor world, BlockPos pos) {
        BlockState targetState = ElementallovesongModBlocks.POTASSIUM_HYDROXIDE.get().m_49966_();
        // Flag 3 updates neighbours and sends the change to clients.
        world.m_7731_(pos, targetState, 3);
    }

    private static ItemStack createPotassiumCarbonateBoots(ItemStack originalBoots) {
        ItemStack newBoots = new ItemStack(ElementallovesongModItems.POTASSIUM_CARBONATE_ARMOR_BOOTS.get());

        // The count is forced to 1.
        newBoots.m_41764_(1);

        Map<Enchantment, Integer> enchantments = EnchantmentHelper.m_44831_(originalBoots);
        EnchantmentHelper.m_44865_(enchantments, newBoots);

        if (originalBoots.m_41763_()) {
            int maxDurability = originalBoots.m_41776_();
            int remainingDurability = maxDurability - originalBoots.m_41773_();
            // Keeps 79.3% of the remaining durability, rounded to nearest, with at least 1 kept:
            // max 300 and damage 100 leave 200, 200 * 0.793 + 0.5 = 159.1 gives 159, so the new
            // damage is 141.
            int newRemaining = Math.max(1, (int)(remainingDurability * DURABILITY_RATIO + 0.5));
            newBoots.m_41721_(maxDurability - newRemaining);
        }

        if (originalBoots.m_41782_()) {
            // The original's tag replaces the whole tag, so the reduced damage is set again after it.
            int newDamage = newBoots.m_41773_();
            newBoots.m_41751_(originalBoots.m_41783_().m_6426_());
            newBoots.m_41721_(newDamage);
        }

        return newBoots;
    }

    /**
     * Removes both pending flags; it does not cancel tasks already queued.
     */
    private static void clearAllQueues(UUID entityUUID) {
        CLEAR_BOOTS_QUEUE.remove(entityUUID);
        CONVERSION_QUEUE.remove(entityUUID);
    }
}
