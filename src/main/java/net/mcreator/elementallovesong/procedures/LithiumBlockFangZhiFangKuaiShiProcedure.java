/*
 * Reacts to a lithium block at the given coordinates. If water sits next to it or rain reaches the
 * space above it, it cancels any pending oxidation, sets off a block-breaking explosion and
 * replaces the block with the lithium hydroxide block. Otherwise it schedules one delayed
 * replacement with the lithium oxide block. Pending replacements are tracked in a static map keyed
 * by a UUID built from the block's coordinates. The delayed task acts only while its key is
 * present and the block is still lithium.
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

public class LithiumBlockFangZhiFangKuaiShiProcedure {

    private static final int OXIDATION_DELAY_TICKS = 4800; // 4分钟后氧化（20 ticks = 1秒）
    private static final float EXPLOSION_POWER = 4.0f; // 爆炸能量
    private static final int BLOCK_UPDATE_FLAG = 3; // 方块更新标志：通知邻居并同步到客户端
    
    /**
     * Holds one entry per coordinate triple. The level is not part of the key, so equal
     * coordinates in two levels share an entry.
     */
    private static final ConcurrentHashMap<UUID, Boolean> OXIDATION_QUEUE = new ConcurrentHashMap<>();

    public static void execute(LevelAccessor world, double x, double y, double z) {
        // Exits for a null world, or for a Level whose f_46443_ is true.
        if (world == null || (world instanceof Level level && level.f_46443_)) {
            return;
        }

        // 将坐标转换为方块位置
        BlockPos blockPos = BlockPos.m_274561_(x, y, z);
        
        // 确认是锂方块
        if (!isLithiumBlock(world, blockPos)) {
            return;
        }

        // 检查是否接触水
        if (isExposedToWaterOrRain(world, blockPos)) {
            // Removing the key first makes a task already scheduled for this position find it gone
            // and stop.
            removeFromOxidationQueue(blockPos);
            handleWaterReaction(world, blockPos);
        } else {
            queueLithiumOxidation(world, blockPos);
        }
    }

    private static boolean isLithiumBlock(LevelAccessor world, BlockPos pos) {
        return world.m_8055_(pos).m_60734_() == ElementallovesongModBlocks.LITHIUM_BLOCK.get();
    }

    private static boolean isExposedToWaterOrRain(LevelAccessor world, BlockPos pos) {
        // 检查所有方向是否有水方块
        for (Direction dir : Direction.values()) {
            // Checks all six neighbours, and any one holding Blocks.f_49990_ is enough to end the
            // search.
            if (world.m_8055_(pos.m_121945_(dir)).m_60713_(Blocks.f_49990_)) {
                return true;
            }
        }
        
        // 检查雨水
        if (world instanceof Level level) {
            // Rain is tested at the position above the block. Without a Level, only the neighbour
            // check applies.
            return level.m_46471_() && level.m_45527_(pos.m_121945_(Direction.UP));
        }
        
        return false;
    }

    private static void handleWaterReaction(LevelAccessor world, BlockPos pos) {
        // Unlike the armour procedures, this uses ExplosionInteraction.BLOCK. The explosion needs
        // a Level with m_5776_ false, but the swap below runs for any accessor.
        if (world instanceof Level level && !level.m_5776_()) {
            // 创建爆炸效果
            level.m_254849_(
                null,
                pos.m_123341_(), pos.m_123342_(), pos.m_123343_(),
                EXPLOSION_POWER,
                Level.ExplosionInteraction.BLOCK
            );
        }
        
        // 将锂方块变为氢氧化锂方块
        BlockState lithiumHydroxideState = 
            ElementallovesongModBlocks.LITHIUMHYDROXIDE.get().m_49966_();
        // Runs after the explosion, so the hydroxide block is placed at pos whatever the blast
        // left there.
        world.m_7731_(pos, lithiumHydroxideState, BLOCK_UPDATE_FLAG);
    }

    private static void queueLithiumOxidation(LevelAccessor world, BlockPos pos) {
        UUID blockUniqueId = getBlockUniqueId(pos);
        // Keeps one pending task per position, so repeated dry calls neither reschedule nor reset
        // the delay.
        if (OXIDATION_QUEUE.containsKey(blockUniqueId)) {
            return;
        }
        
        OXIDATION_QUEUE.put(blockUniqueId, true);
        
        ElementallovesongMod.queueServerWork(OXIDATION_DELAY_TICKS, () -> {
            // A missing key means the water branch cancelled this task, so there is nothing to
            // clean up.
            if (!OXIDATION_QUEUE.containsKey(blockUniqueId)) {
                return;
            }

            // 再次检查是否仍是锂方块
            if (!isLithiumBlock(world, pos)) {
                OXIDATION_QUEUE.remove(blockUniqueId);
                return;
            }

            // 将锂方块变为锂氧化物块
            BlockState lithiumOxideState = 
                ElementallovesongModBlocks.LITHIUM_OXIDE_BLOCK.get().m_49966_();
            world.m_7731_(pos, lithiumOxideState, BLOCK_UPDATE_FLAG);
            
            OXIDATION_QUEUE.remove(blockUniqueId);
        });
    }

    private static UUID getBlockUniqueId(BlockPos pos) {
        // Builds a name-based UUID from the string x_y_z, so position (10, 64, -3) hashes
        // "10_64_-3" and the same coordinates always give the same key.
        return UUID.nameUUIDFromBytes((pos.m_123341_() + "_" + pos.m_123342_() + "_" + pos.m_123343_()).getBytes());
    }

    private static void removeFromOxidationQueue(BlockPos pos) {
        OXIDATION_QUEUE.remove(getBlockUniqueId(pos));
    }
}
