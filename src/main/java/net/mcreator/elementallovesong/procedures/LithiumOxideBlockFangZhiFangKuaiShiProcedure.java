/*
 * Reacts a lithium oxide block at a position to water or rain, on the server only. When any of its
 * six neighbours is f_49990_, or it is raining and the block above sees the sky, the block
 * explodes with block damage and the position is set to LITHIUMHYDROXIDE. Otherwise a conversion
 * to LITHIUMHYDROXIDES_BLOCK is scheduled for 4800 ticks later. OXIDATION_QUEUE, keyed by a UUID
 * made from the coordinates, allows one waiting task per position and lets the water path cancel
 * it.
 */
package net.mcreator.elementallovesong.procedures;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.mcreator.elementallovesong.ElementallovesongMod;
import net.mcreator.elementallovesong.init.ElementallovesongModBlocks;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class LithiumOxideBlockFangZhiFangKuaiShiProcedure {
    private static final int OXIDATION_DELAY_TICKS = 4800;
    private static final float EXPLOSION_POWER = 4.0F;
    /**
     * Flag 3 combines a block update (1) with sending the change to clients (2).
     */
    private static final int BLOCK_UPDATE_FLAG = 3;

    private static final ConcurrentHashMap<UUID, Boolean> OXIDATION_QUEUE = new ConcurrentHashMap<>();

    public static void execute(LevelAccessor world, double x, double y, double z) {
        if (world == null || world instanceof Level && ((Level) world).m_5776_()) {
            return;
        }

        BlockPos blockPos = BlockPos.m_274561_(x, y, z);

        if (!isLithiumOxideBlock(world, blockPos)) {
            return;
        }

        if (isExposedToWaterOrRain(world, blockPos)) {
            // Dropping the key first makes a waiting conversion task find it missing and do
            // nothing.
            removeFromOxidationQueue(blockPos);
            handleWaterReaction(world, blockPos);
        } else {
            queueLithiumHydroxideConversion(world, blockPos);
        }
    }

    private static boolean isLithiumOxideBlock(LevelAccessor world, BlockPos pos) {
        return world.m_8055_(pos).m_60734_() == ElementallovesongModBlocks.LITHIUM_OXIDE_BLOCK.get();
    }

    private static boolean isExposedToWaterOrRain(LevelAccessor world, BlockPos pos) {
        for (Direction dir : Direction.values()) {
            BlockPos neighborPos = pos.m_121945_(dir);
            // Direction.values() covers up, down and the four sides, so contact on any face
            // counts.
            if (world.m_8055_(neighborPos).m_60713_(Blocks.f_49990_)) {
                return true;
            }
        }

        if (world instanceof Level level) {
            // Rain is checked only when the world is a full Level, at the position above the
            // block.
            return level.m_46471_() && level.m_45527_(pos.m_121945_(Direction.UP));
        }

        return false;
    }

    private static void handleWaterReaction(LevelAccessor world, BlockPos pos) {
        if (world instanceof Level _level && !_level.m_5776_()) {
            // The blast is centred on the block's integer coordinates, its minimum corner, and
            // uses BLOCK interaction, unlike the tools' NONE.
            _level.m_254849_(null,
                    pos.m_123341_(),
                    pos.m_123342_(),
                    pos.m_123343_(),
                    EXPLOSION_POWER,
                    Level.ExplosionInteraction.BLOCK);
        }

        BlockState lithiumHydroxideState = ElementallovesongModBlocks.LITHIUMHYDROXIDE.get().m_49966_();
        // The block is set after the explosion, so the position holds LITHIUMHYDROXIDE even if the
        // blast cleared it.
        world.m_7731_(pos, lithiumHydroxideState, BLOCK_UPDATE_FLAG);
    }

    private static void queueLithiumHydroxideConversion(LevelAccessor world, BlockPos pos) {
        UUID blockUniqueId = getBlockUniqueId(pos);

        if (OXIDATION_QUEUE.containsKey(blockUniqueId)) {
            return;
        }

        OXIDATION_QUEUE.put(blockUniqueId, true);

        ElementallovesongMod.queueServerWork(OXIDATION_DELAY_TICKS, () -> {
            // Conversion happens only if the key was not cleared meanwhile and the block is still
            // lithium oxide; the key is freed on either outcome.
            if (OXIDATION_QUEUE.containsKey(blockUniqueId) && isLithiumOxideBlock(world, pos)) {
                BlockState lithiumHydroxidesBlockState = ElementallovesongModBlocks.LITHIUMHYDROXIDES_BLOCK.get().m_49966_();
                world.m_7731_(pos, lithiumHydroxidesBlockState, BLOCK_UPDATE_FLAG);
                OXIDATION_QUEUE.remove(blockUniqueId);
            } else {
                OXIDATION_QUEUE.remove(blockUniqueId);
            }
        });
    }

    private static UUID getBlockUniqueId(BlockPos pos) {
        // The same coordinates always give the same name-based UUID, for example 1, 64, -3 hashes
        // the text 1_64_-3; the dimension is not part of it.
        return UUID.nameUUIDFromBytes((pos.m_123341_() + "_" + pos.m_123342_() + "_" + pos.m_123343_()).getBytes());
    }

    private static void removeFromOxidationQueue(BlockPos pos) {
        UUID blockUniqueId = getBlockUniqueId(pos);
        OXIDATION_QUEUE.remove(blockUniqueId);
    }
}
