/*
 * On a server level, converts the lithium hydroxides block at the given position into the lithium
 * hydroxide block, either at once when a face neighbour is water or rain can reach it, or through
 * a task 4800 ticks later. CONVERSION_QUEUE, keyed by a UUID derived from the coordinates, keeps
 * at most one pending task per position.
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

/**
 * 锂氢氧化物块逻辑
 * 1. 如果接触水或被雨淋，变为锂氢氧化物块
 * 2. 如果不接触水或雨淋，创建定时任务4分钟后再变
 */
public class LithiumhydroxidesBlockFangZhiFangKuaiShiProcedure {
    // 配置常量
    private static final int CONVERSION_DELAY_TICKS = 4800; // 4分钟转换延迟
    /**
     * 3 combines the setBlock flag bits 1 and 2: neighbours are updated and the change is sent to
     * clients.
     */
    private static final int BLOCK_UPDATE_FLAG = 3; // 方块更新标志
    
    // 转换队列管理
    private static final ConcurrentHashMap<UUID, Boolean> CONVERSION_QUEUE = new ConcurrentHashMap<>();

    public static void execute(LevelAccessor world, double x, double y, double z) {
        if (world == null || (world instanceof Level _lvl && _lvl.m_5776_()))
            return;
            
        BlockPos blockPos = BlockPos.m_274561_(x, y, z);
        
        // 检查方块是否为锂氢氧化物块
        if (!isLithiumHydroxidesBlock(world, blockPos))
            return;
            
        // 检查是否接触水或被雨淋
        if (isExposedToWaterOrRain(world, blockPos)) {
            // 立即变为锂氢氧化物块
            removeFromConversionQueue(blockPos);
            // The key was removed just above, so a task scheduled by an earlier dry call finds it
            // gone and skips its conversion.
            convertToLithiumHydroxideBlock(world, blockPos);
        } else {
            // 创建4分钟后转换的定时任务
            queueLithiumHydroxideConversion(world, blockPos);
        }
    }
    
    /**
     * 检查方块是否为锂氢氧化物块
     */
    private static boolean isLithiumHydroxidesBlock(LevelAccessor world, BlockPos pos) {
        return world.m_8055_(pos).m_60734_() == ElementallovesongModBlocks.LITHIUMHYDROXIDES_BLOCK.get();
    }
    
    /**
     * 检查方块是否接触水或被雨淋
     * 只检查周围方块是否有水，或是否在雨中暴露
     */
    private static boolean isExposedToWaterOrRain(LevelAccessor world, BlockPos pos) {
        // 检查周围六个方向的方块是否有水
        for (Direction direction : Direction.values()) {
            BlockPos neighborPos = pos.m_121945_(direction);
            BlockState neighborState = world.m_8055_(neighborPos);
            
            // 检查水方块
            if (neighborState.m_60713_(Blocks.f_49990_)) {
                // Only the water block in the six face-adjacent positions counts; diagonal water
                // is ignored.
                return true;
            }
        }
        
        // 检查是否在雨中暴露（天空可见且正在下雨）
        if (world instanceof Level level) {
            // Sky visibility is tested at the block above, not the block itself; a LevelAccessor
            // that is not a Level falls through to false, so only neighbouring water can trigger
            // the immediate path there.
            return level.m_46471_() && level.m_45527_(pos.m_121945_(Direction.UP));
        }
        
        return false;
    }
    
    /**
     * 将方块转换为锂氢氧化物块
     */
    private static void convertToLithiumHydroxideBlock(LevelAccessor world, BlockPos pos) {
        BlockState lithiumHydroxideState = ElementallovesongModBlocks.LITHIUMHYDROXIDE.get().m_49966_();
        // The target's default state is used, so no properties of the replaced block carry over.
        world.m_7731_(pos, lithiumHydroxideState, BLOCK_UPDATE_FLAG);
    }
    
    /**
     * 队列锂氢氧化物块转换
     * 使用项目的调度系统创建4分钟后的转换任务
     */
    private static void queueLithiumHydroxideConversion(LevelAccessor world, BlockPos pos) {
        UUID blockUniqueId = getBlockUniqueId(pos);
        
        // 避免重复队列
        if (CONVERSION_QUEUE.containsKey(blockUniqueId)) {
            // Later calls for a position with a pending task return here, so the 4800-tick delay
            // counts from the first dry call, not the latest.
            return;
        }
        
        CONVERSION_QUEUE.put(blockUniqueId, true);
        
        // 使用项目的定时任务系统：延迟 4800 tick 后执行一次
        ElementallovesongMod.queueServerWork(CONVERSION_DELAY_TICKS, () -> {
            // Water and rain are not rechecked; the task only confirms the block is still the
            // lithium hydroxides block before converting.
            if (CONVERSION_QUEUE.containsKey(blockUniqueId)) {
                // 再次验证方块是否仍然存在
                if (isLithiumHydroxidesBlock(world, pos)) {
                    convertToLithiumHydroxideBlock(world, pos);
                }
                CONVERSION_QUEUE.remove(blockUniqueId);
            } else {
                CONVERSION_QUEUE.remove(blockUniqueId);
            }
        });
    }
    
    /**
     * 获取方块的唯一标识符
     */
    private static UUID getBlockUniqueId(BlockPos pos) {
        // Example: position (10, 64, -3) becomes the text "10_64_-3", hashed into a name-based
        // UUID, so equal coordinates always give the same key.
        return UUID.nameUUIDFromBytes((pos.m_123341_() + "_" + pos.m_123342_() + "_" + pos.m_123343_()).getBytes());
    }
    
    /**
     * 从转换队列中移除方块
     */
    private static void removeFromConversionQueue(BlockPos pos) {
        UUID blockUniqueId = getBlockUniqueId(pos);
        CONVERSION_QUEUE.remove(blockUniqueId);
    }
}
