/*
 * Works on the block position built from x, y and z, returning early when the level's m_5776_
 * check holds. If isInContactWithWater or world.m_6106_().m_6533_() is true, handleWaterReaction
 * calls m_254849_ and writes the m_49966_ state of POTASSIUM_HYDROXIDE_BLOCK at once. Otherwise
 * queueDelayedConversion writes that same state 4800 ticks later.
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

public class PotassiumOxideBlockFangZhiFangKuaiShiProcedure {

	private static final int CONVERSION_DELAY_TICKS = 4800;
	private static final float EXPLOSION_POWER = 8.0f;
	private static final int BLOCK_UPDATE_FLAG = 3;

	public static void execute(LevelAccessor world, double x, double y, double z) {
		if (world instanceof Level _level && _level.m_5776_())
			return;

		BlockPos oxidePos = BlockPos.m_274561_(x, y, z);

		if (isInContactWithWater(world, oxidePos) || world.m_6106_().m_6533_()) {
			handleWaterReaction(world, oxidePos);
			return;
		}

		queueDelayedConversion(world, oxidePos);
	}

	private static boolean isInContactWithWater(LevelAccessor world, BlockPos pos) {
		EnumSet<Direction> checkDirections = EnumSet.of(Direction.DOWN, Direction.UP, Direction.EAST, Direction.WEST, Direction.NORTH, Direction.SOUTH);

		for (Direction dir : checkDirections) {
			BlockPos checkPos = pos.m_121945_(dir);
			if (world.m_8055_(checkPos).m_60713_(Blocks.f_49990_)) {
				return true;
			}
		}

		// After the six neighbours, two more positions are tested, both reached from pos.m_7494_()
		// through m_122012_ and m_122019_; any single match returns true.
		return world.m_8055_(pos.m_7494_().m_122012_()).m_60713_(Blocks.f_49990_)
				|| world.m_8055_(pos.m_7494_().m_122019_()).m_60713_(Blocks.f_49990_);
	}

	private static void handleWaterReaction(LevelAccessor world, BlockPos pos) {
		if (world instanceof Level level && !level.m_5776_()) {
			level.m_254849_(null, pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), EXPLOSION_POWER, Level.ExplosionInteraction.BLOCK);
		}

		BlockState kohBlockState = ElementallovesongModBlocks.POTASSIUM_HYDROXIDE_BLOCK.get().m_49966_();
		// The state is written even when world is not a Level and no m_254849_ call was made.
		world.m_7731_(pos, kohBlockState, BLOCK_UPDATE_FLAG);
	}

	private static void queueDelayedConversion(LevelAccessor world, BlockPos pos) {
		ElementallovesongMod.queueServerWork(CONVERSION_DELAY_TICKS, () -> {
			// The task uses the world and position captured at queue time. It acts only if world
			// is a Level and m_46749_ holds for pos, and only if pos still holds
			// POTASSIUM_OXIDE_BLOCK; a block changed within the 4800 ticks is left as it is.
			if (!(world instanceof Level level) || !level.m_46749_(pos)) {
				return;
			}
			if (!world.m_8055_(pos).m_60713_(ElementallovesongModBlocks.POTASSIUM_OXIDE_BLOCK.get())) {
				return;
			}
			BlockState kohBlockState = ElementallovesongModBlocks.POTASSIUM_HYDROXIDE_BLOCK.get().m_49966_();
			world.m_7731_(pos, kohBlockState, BLOCK_UPDATE_FLAG);
		});
	}
}
