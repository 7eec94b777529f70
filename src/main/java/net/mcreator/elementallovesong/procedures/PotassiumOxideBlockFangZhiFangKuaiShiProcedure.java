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

/**
 * Placement procedure for a potassium oxide block: an immediate explosion and conversion when wet,
 * otherwise conversion after 4800 ticks.
 */
public class PotassiumOxideBlockFangZhiFangKuaiShiProcedure {

	private static final int CONVERSION_DELAY_TICKS = 4800;
	private static final float EXPLOSION_POWER = 8.0f;
	/**
	 * Flag 3 both notifies neighbours and sends the change to clients.
	 */
	private static final int BLOCK_UPDATE_FLAG = 3;

	public static void execute(LevelAccessor world, double x, double y, double z) {
		if (world instanceof Level _level && _level.isClientSide())
			return;

		BlockPos oxidePos = BlockPos.containing(x, y, z);

		// World-wide rain counts as wet even for covered or indoor blocks.
		if (isInContactWithWater(world, oxidePos) || world.getLevelData().isRaining()) {
			handleWaterReaction(world, oxidePos);
			return;
		}

		queueDelayedConversion(world, oxidePos);
	}

	private static boolean isInContactWithWater(LevelAccessor world, BlockPos pos) {
		EnumSet<Direction> checkDirections = EnumSet.of(Direction.DOWN, Direction.UP, Direction.EAST, Direction.WEST, Direction.NORTH, Direction.SOUTH);

		for (Direction dir : checkDirections) {
			BlockPos checkPos = pos.relative(dir);
			if (world.getBlockState(checkPos).is(Blocks.WATER)) {
				return true;
			}
		}

		// Beyond the six faces, only the two blocks diagonally above to the north and south are
		// checked; `is(Blocks.WATER)` matches water source and flowing-water block states, but not
		// waterlogged blocks.
		return world.getBlockState(pos.above().north()).is(Blocks.WATER)
				|| world.getBlockState(pos.above().south()).is(Blocks.WATER);
	}

	private static void handleWaterReaction(LevelAccessor world, BlockPos pos) {
		if (world instanceof Level level && !level.isClientSide()) {
			// BLOCK interaction destroys terrain; the block is set afterwards so the explosion
			// does not remove the new hydroxide block.
			level.explode(null, pos.getX(), pos.getY(), pos.getZ(), EXPLOSION_POWER, Level.ExplosionInteraction.BLOCK);
		}

		BlockState kohBlockState = ElementallovesongModBlocks.POTASSIUM_HYDROXIDE_BLOCK.get().defaultBlockState();
		world.setBlock(pos, kohBlockState, BLOCK_UPDATE_FLAG);
	}

	private static void queueDelayedConversion(LevelAccessor world, BlockPos pos) {
		ElementallovesongMod.queueServerWork(CONVERSION_DELAY_TICKS, () -> {
			// If the chunk is unloaded when the task fires, the conversion is dropped and is not
			// rescheduled.
			if (!(world instanceof Level level) || !level.isLoaded(pos)) {
				return;
			}
			// Converts only if the oxide block is still there, so a block broken or replaced in
			// the meantime is left alone.
			if (!world.getBlockState(pos).is(ElementallovesongModBlocks.POTASSIUM_OXIDE_BLOCK.get())) {
				return;
			}
			BlockState kohBlockState = ElementallovesongModBlocks.POTASSIUM_HYDROXIDE_BLOCK.get().defaultBlockState();
			world.setBlock(pos, kohBlockState, BLOCK_UPDATE_FLAG);
		});
	}
}
