/*
 * Applies the effects of wearing the potassium hydroxide helmet to a living entity, on the server
 * side only. Each qualifying call deals erode damage, at most once per 20 game ticks. Near water
 * or in rain, the call also places a potassium hydroxide block at the entity's position and queues
 * the helmet's removal. When dry, it instead queues the helmet's conversion into a potassium
 * carbonate helmet. Static maps keyed by entity UUID mark which delayed task is pending, so
 * repeated calls do not queue duplicates, and each task clears both marks when it runs. Block
 * placement is throttled per block position, and that throttle is shared by all entities.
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

public class PotassiumHydroxideArmorTouKuiShiJianMeiYouXiKeProcedure {

    /**
     * Delays handed to queueServerWork. The removal task is queued only while wet and the
     * conversion task only while dry.
     */
    private static final int CLEAR_HELMET_DELAY = 2400;
    private static final int CONVERSION_DELAY = 4800;

    /**
     * Share of the remaining durability that the converted helmet keeps. It is rounded to the
     * nearest whole point and is never below 1.
     */
    private static final float DURABILITY_RATIO = 0.793f;

    private static final float ERODE_DAMAGE = 1.0f;
    /**
     * Both cooldowns are compared against the world's game time. Damage comes at most once per 20
     * ticks, and a block at the same position is placed at most once per 600 ticks.
     */
    private static final int DAMAGE_COOLDOWN = 20;

    private static final int BLOCK_SPAWN_COOLDOWN = 600;

    /**
     * A UUID being present means a removal or conversion task is queued for that entity. The
     * Boolean value is never read.
     */
    private static final ConcurrentHashMap<UUID, Boolean> CLEAR_HELMET_QUEUE = new ConcurrentHashMap<>();
    private static final ConcurrentHashMap<UUID, Boolean> CONVERSION_QUEUE = new ConcurrentHashMap<>();

    /**
     * These maps hold the game time of each entity's last erode hit and of the last block placed
     * at each position. The code here only puts entries into them and never removes any.
     */
    private static final ConcurrentHashMap<UUID, Long> DAMAGE_COOLDOWN_MAP = new ConcurrentHashMap<>();
    private static final ConcurrentHashMap<BlockPos, Long> BLOCK_SPAWN_COOLDOWN_MAP = new ConcurrentHashMap<>();

    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        // Stops for null or non-living entities, and for a Level whose m_5776_ is true. A
        // LevelAccessor that is not a Level skips that last check.
        if (entity == null || !(entity instanceof LivingEntity) || (world instanceof Level && world.m_5776_())) {
            return;
        }

        LivingEntity livingEntity = (LivingEntity) entity;
        UUID entityUUID = livingEntity.m_20148_();
        // Without a Level the time stays at 0. After the first hit, every later cooldown check
        // then sees a difference of 0, so no further damage is dealt.
        long currentGameTime = world instanceof Level ? ((Level) world).m_46467_() : 0L;
        // This block position is both where the hydroxide block is placed and the key for its
        // placement cooldown.
        BlockPos targetPos = BlockPos.m_274561_(x, y, z);
        ItemStack helmetStack = livingEntity.m_6844_(EquipmentSlot.HEAD);

        // Removing the helmet, or having the antioxidant enchantment, clears both pending marks so
        // that later calls can queue fresh tasks. Tasks already queued are not cancelled.
        if (hasAntioxidantEnchant(helmetStack) || !isPotassiumHydroxideHelmet(helmetStack)) {
            clearAllQueues(entityUUID);
            return;
        }

        // Damage comes before the water check, so it applies whether the entity is wet or dry.
        handleErodeDamage(livingEntity, world, entityUUID, currentGameTime);

        // While dry, the removal mark is dropped, so getting wet again can queue a new removal. An
        // earlier removal task is not cancelled and still checks the helmet when it runs.
        if (isSurroundedByWaterOrRaining(world, x, y, z)) {
            handleWaterTriggerLogic(world, targetPos, livingEntity, entityUUID, currentGameTime);
        } else {
            handleConversionLogic(livingEntity, helmetStack, entityUUID);
            CLEAR_HELMET_QUEUE.remove(entityUUID);
        }
    }

    private static boolean isPotassiumHydroxideHelmet(ItemStack stack) {
        return !stack.m_41619_() && stack.m_150930_(ElementallovesongModItems.POTASSIUM_HYDROXIDE_ARMOR_HELMET.get());
    }

    /**
     * Any level of antioxidant above 0 counts. An empty stack never counts.
     */
    private static boolean hasAntioxidantEnchant(ItemStack stack) {
        if (stack.m_41619_())
            return false;
        Enchantment antioxidantEnchant = ElementallovesongModEnchantments.ANTIOXIDANT.get();
        return EnchantmentHelper.m_44843_(antioxidantEnchant, stack) > 0;
    }

    /**
     * Looks at six blocks: one below, one above, x plus and minus one at the same height, and z
     * plus and minus one a block higher. The second operand is level-wide and does not depend on
     * the position.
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
     * For example, if the last hit was at tick 100, a call at 115 gives 15 < 20 and returns, while
     * a call at 120 deals 1.0 damage and records 120. An entity's first call always deals damage.
     * The damage call's result is not checked, so the time is recorded either way.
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
     * The per-position cooldown gates the whole method. Within 600 ticks of the last placement
     * here, no block is placed and no removal is queued for any entity. For example, after a
     * placement at tick 1000, a call at 1500 returns and a call at 1600 places again, replacing
     * whatever is there.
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

        // A removal is already pending, so only the conversion mark is dropped.
        if (CLEAR_HELMET_QUEUE.containsKey(entityUUID)) {
            CONVERSION_QUEUE.remove(entityUUID);
            return;
        }

        CLEAR_HELMET_QUEUE.put(entityUUID, true);
        // Dropping the conversion mark lets a new conversion be queued once dry. It does not stop
        // a conversion task that is already queued.
        CONVERSION_QUEUE.remove(entityUUID);

        ElementallovesongMod.queueServerWork(CLEAR_HELMET_DELAY, () -> {
            // The helmet is checked again when the task runs, because the entity may have died or
            // swapped headgear since it was queued.
            if (entity.m_6084_() && isPotassiumHydroxideHelmet(entity.m_6844_(EquipmentSlot.HEAD))) {
                if (entity instanceof Player player) {
                    // armor slot 3 holds the helmet
                    player.m_150109_().f_35975_.set(3, ItemStack.f_41583_);
                    player.m_150109_().m_6596_();
                } else {
                    entity.m_8061_(EquipmentSlot.HEAD, ItemStack.f_41583_);
                }
                clearAllQueues(entityUUID);
            } else {
                clearAllQueues(entityUUID);
            }
        });
    }

    /**
     * At most one conversion is pending per entity. The stack passed in is captured and later used
     * to build the new helmet, provided a hydroxide helmet is still worn when the task runs.
     */
    private static void handleConversionLogic(LivingEntity entity, ItemStack originalHelmet, UUID entityUUID) {
        if (CONVERSION_QUEUE.containsKey(entityUUID))
            return;

        CONVERSION_QUEUE.put(entityUUID, true);

        // Both marks are cleared whether or not the swap happens.
        ElementallovesongMod.queueServerWork(CONVERSION_DELAY, () -> {
            if (entity.m_6084_() && isPotassiumHydroxideHelmet(entity.m_6844_(EquipmentSlot.HEAD))) {
                ItemStack newHelmet = createPotassiumCarbonateHelmet(originalHelmet);
                if (entity instanceof Player player) {
                    player.m_150109_().f_35975_.set(3, newHelmet);
                    player.m_150109_().m_6596_();
                } else {
                    entity.m_8061_(EquipmentSlot.HEAD, newHelmet);
                }
                clearAllQueues(entityUUID);
            } else {
                clearAllQueues(entityUUID);
            }
        });
    }

    private static void spawnPotassiumHydroxideBlock(LevelAccessor world, BlockPos pos) {
        BlockState targetState = ElementallovesongModBlocks.POTASSIUM_HYDROXIDE.get().m_49966_();
        // Flag 3 is the usual Minecraft setting for a block update plus client sync.
        world.m_7731_(pos, targetState, 3);
    }

    /**
     * For example, with a maximum of 200 and damage of 50, 150 points remain. 150 × 0.793 =
     * 118.95, plus 0.5 and truncated gives 119, so the new damage is 81. Zero remaining gives 0,
     * raised to 1. The damage is computed against the original's maximum.
     */
    private static ItemStack createPotassiumCarbonateHelmet(ItemStack originalHelmet) {
        ItemStack newHelmet = new ItemStack(ElementallovesongModItems.POTASSIUM_CARBONATE_ARMOR_HELMET.get());
        newHelmet.m_41764_(1);

        Map<Enchantment, Integer> enchantments = EnchantmentHelper.m_44831_(originalHelmet);
        EnchantmentHelper.m_44865_(enchantments, newHelmet);

        if (originalHelmet.m_41763_()) {
            int maxDurability = originalHelmet.m_41776_();
            int remainingDurability = maxDurability - originalHelmet.m_41773_();
            int newRemainingDurability = Math.max(1, (int) (remainingDurability * DURABILITY_RATIO + 0.5));
            int newDamageValue = maxDurability - newRemainingDurability;
            newHelmet.m_41721_(newDamageValue);
        }

        if (originalHelmet.m_41782_()) {
            // The original's tag replaces the whole tag, so the reduced damage is set again after it.
            int newDamage = newHelmet.m_41773_();
            // The copied tag also replaces the enchantments written above with those stored in the
            // original's tag.
            newHelmet.m_41751_(originalHelmet.m_41783_().m_6426_());
            newHelmet.m_41721_(newDamage);
        }

        return newHelmet;
    }

    /**
     * Drops both pending marks, so the next qualifying call can queue tasks again.
     */
    private static void clearAllQueues(UUID entityUUID) {
        CLEAR_HELMET_QUEUE.remove(entityUUID);
        CONVERSION_QUEUE.remove(entityUUID);
    }
}
