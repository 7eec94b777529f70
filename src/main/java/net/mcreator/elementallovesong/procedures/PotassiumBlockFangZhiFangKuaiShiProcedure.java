/*
 * Reacts a placed potassium block to water or rain, or otherwise oxidises it later, on the server.
 * execute floors the coordinates to a block position. If water touches the block or the world is
 * raining, it explodes the block and replaces it with potassium hydroxide. If not, it queues a
 * 4800-tick task that turns the block into potassium oxide, provided it is still potassium at that
 * time.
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

public class PotassiumBlockFangZhiFangKuaiShiProcedure {
	private static final int OXIDATION_DELAY_TICKS = 4800;
	private static final float EXPLOSION_POWER = 8.0f;
	private static final int BLOCK_UPDATE_FLAG = 3; // 方块更新标志（通知邻居+同步客户端）

	public static void execute(LevelAccessor world, double x, double y, double z) {
		// Only a client-side Level returns here; other accessors go on.
		if (world instanceof Level level && level.m_5776_()) {
			return;
		}

		// The double coordinates are floored to the containing block.
		BlockPos potassiumPos = BlockPos.m_274561_(x, y, z);

		// 接触水或下雨时立即反应，否则延迟氧化
		if (isInContactWithWater(world, potassiumPos) || world.m_6106_().m_6533_()) {
			handleWaterReaction(world, potassiumPos);
		} else {
			queueOxidationToPotassiumOxide(world, potassiumPos);
		}
	}

	/**
	 * 检查Potassium方块是否与水直接接触（六个相邻方向，以及上方南北两个方块）
	 */
	private static boolean isInContactWithWater(LevelAccessor world, BlockPos pos) {
		// 检查六个相邻方向是否有水方块
		EnumSet<Direction> checkDirs = EnumSet.of(
				Direction.DOWN, Direction.UP,
				Direction.EAST, Direction.WEST,
				Direction.NORTH, Direction.SOUTH
		);
		// Returns true on the first neighbour found to be water.
		for (Direction dir : checkDirs) {
			if (world.m_8055_(pos.m_121945_(dir)).m_60713_(Blocks.f_49990_)) {
				return true;
			}
		}
		// 特殊检查：上方南北两个方块
		return world.m_8055_(pos.m_7494_().m_122012_()).m_60713_(Blocks.f_49990_)
				|| world.m_8055_(pos.m_7494_().m_122019_()).m_60713_(Blocks.f_49990_);
	}

	/**
	 * 处理与水的反应：触发爆炸+生成Potassium Hydroxide方块
	 */
	private static void handleWaterReaction(LevelAccessor world, BlockPos pos) {

		// 触发威力8的爆炸
		if (world instanceof Level level && !level.m_5776_()) {
			// The blast is centred on the block's integer corner coordinates and may break blocks.
			// It runs before the block is replaced so that the new hydroxide block is not
			// destroyed by it.
			level.m_254849_(null, pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), EXPLOSION_POWER, Level.ExplosionInteraction.BLOCK);
		}


		// 替换当前方块为Potassium Hydroxide
		BlockState kohState = ElementallovesongModBlocks.POTASSIUM_HYDROXIDE.get().m_49966_();
		// Flag 3 both notifies neighbours and sends the change to clients.
		world.m_7731_(pos, kohState, BLOCK_UPDATE_FLAG);
	}

	/**
	 * 240秒后将Potassium方块转化为Potassium Oxide方块
	 */
	private static void queueOxidationToPotassiumOxide(LevelAccessor world, BlockPos pos) {
		// 调用核心队列方法，延迟执行转化逻辑
		ElementallovesongMod.queueServerWork(OXIDATION_DELAY_TICKS, () -> {
			// The task may run after the chunk has unloaded, so it skips positions that are not
			// loaded.
			if (!(world instanceof Level level) || !level.m_46749_(pos)) {
				return;
			}
			// 验证当前方块仍为POTASSIUM_BLOCK再转化
			if (!world.m_8055_(pos).m_60713_(ElementallovesongModBlocks.POTASSIUM_BLOCK.get())) {
				return;
			}
			// 替换为Potassium Oxide方块
			BlockState k2oState = ElementallovesongModBlocks.POTASSIUM_OXIDE_BLOCK.get().m_49966_();
			world.m_7731_(pos, k2oState, BLOCK_UPDATE_FLAG);
		});
	}
}
