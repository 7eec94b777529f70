/*
 * Reacts the block at the given position on the server. If water touches it or the level is
 * raining, it explodes at once and becomes a sodium hydroxide block. Otherwise, a task set for
 * 4800 ticks later makes the same swap without an explosion. The rain test reads the level-wide
 * flag, not the weather at this block. The delayed task keeps only the captured world and
 * position, and it rechecks both before acting.
 */
package net.mcreator.elementallovesong.procedures;

import java.util.EnumSet;

import net.mcreator.elementallovesong.ElementallovesongMod;
import net.mcreator.elementallovesong.init.ElementallovesongModBlocks;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class SodiumOxideOreFangZhiFangKuaiShiProcedure {

    // 延迟时间：4800 tick（240秒）
    private static final int CONVERSION_DELAY_TICKS = 4800;
    // 爆炸强度
    private static final float EXPLOSION_POWER = 4.0F;
    // 方块更新标志 (2 + 1 = 3) -> 3 意味着触发邻居更新 (1) 并通知客户端 (2)。
    private static final int BLOCK_UPDATE_FLAG = 3;

    public static void execute(LevelAccessor world, double x, double y, double z) {

        // 客户端直接返回
        if (world instanceof Level _level0 && _level0.m_5776_()) {
            return;
        }

        // The doubles are floored into a block position, so any point inside the block maps to the
        // same cell.
        BlockPos orePos = BlockPos.m_274561_(x, y, z);

        // 检查方块是否直接接触水或正在下雨
        if (isInContactWithWater(world, orePos) || world.m_6106_().m_6533_()) {
            // 立即反应
            handleWaterReaction(world, orePos);
        } else {
            // 安排4分钟后转换为氢氧化钠块
            queueDelayedConversion(world, orePos);
        }
    }

    /**
     * 检查方块是否直接接触水体
     */
    private static boolean isInContactWithWater(LevelAccessor world, BlockPos pos) {
        // 检查六个方向
        EnumSet<Direction> checkDirections = EnumSet.of(Direction.DOWN, Direction.UP, Direction.EAST, Direction.WEST, Direction.NORTH, Direction.SOUTH);
        for (Direction dir : checkDirections) {
            BlockPos checkPos = pos.m_121945_(dir);
            // Only a state whose block is water counts, so a waterlogged neighbour does not; the
            // first match returns true.
            if (world.m_8055_(checkPos).m_60713_(Blocks.f_49990_)) {
                return true;
            }
        }

        // 也检查上方北侧和南侧的对角线位置
        return world.m_8055_(pos.m_7494_().m_122012_()).m_60713_(Blocks.f_49990_) || world.m_8055_(pos.m_7494_().m_122019_()).m_60713_(Blocks.f_49990_);
    }

    /**
     * 处理水反应：爆炸并转换为氢氧化钠块
     */
    private static void handleWaterReaction(LevelAccessor world, BlockPos pos) {
        // 1. 爆炸
        if (world instanceof Level _level) {
            if (!_level.m_5776_()) {
                // The blast is centred on the block's lower corner coordinates and may break
                // blocks. The hydroxide block is set after the blast, so the swap happens even if
                // the explosion removed the ore.
                _level.m_254849_(null, pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), EXPLOSION_POWER, Level.ExplosionInteraction.BLOCK);
            }
        }

        // 2. 转换为氢氧化钠块 (Sodium Hydroxide Block)
        BlockState naohBlockState = ElementallovesongModBlocks.SODIUM_HYDROXIDE_BLOCK.get().m_49966_();
        // 使用 setBlock 来替换原始方块
        world.m_7731_(pos, naohBlockState, BLOCK_UPDATE_FLAG);
    }

    /**
     * 安排延迟转换
     */
    private static void queueDelayedConversion(LevelAccessor world, BlockPos pos) {
        // 使用 Mod 的工作队列来处理延迟
        ElementallovesongMod.queueServerWork(CONVERSION_DELAY_TICKS, () -> {
            // 安全检查：确保是 Level 且该位置已加载
            if (world instanceof Level _level && _level.m_46749_(pos)) {
                // 检查方块是否仍然是氧化钠矿
                if (world.m_8055_(pos).m_60713_(ElementallovesongModBlocks.SODIUM_OXIDE_ORE.get())) {
                    // 转换为氢氧化钠块
                    BlockState naohBlockState = ElementallovesongModBlocks.SODIUM_HYDROXIDE_BLOCK.get().m_49966_();
                    // If the position is not loaded, or the ore was mined or replaced in the
                    // meantime, the task does nothing and is not queued again.
                    world.m_7731_(pos, naohBlockState, BLOCK_UPDATE_FLAG);
                }
            }
        });
    }
}
