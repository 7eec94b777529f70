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
 * <b>Sodium Block Placement Handler</b>
 * On placement, a sodium block either reacts immediately with water (if adjacent to water
 * or raining), turning into sodium hydroxide, or oxidizes into sodium oxide after a delay
 * unless the block was changed in the meantime.
 */
public class SodiumBlockFangZhiFangKuaiShiProcedure {

	// CONFIGURATION CONSTANTS
	private static final int OXIDATION_DELAY_TICKS = 4800; // 4 minutes for normal oxidation
	/**
	 * Unlike the tools, this explosion uses BLOCK interaction, so it can break blocks.
	 */
	private static final float EXPLOSION_POWER = 4.0f; // Explosion strength for water reaction
	private static final int BLOCK_UPDATE_FLAG = 3; // Combined: sync to client + update neighbors

	public static void execute(LevelAccessor world, double x, double y, double z) {
		// Server-side only execution
		if (world instanceof Level _level && _level.m_5776_()) return;

		BlockPos sodiumPos = BlockPos.m_274561_(x, y, z);

		// Check for immediate water/rain reaction
		if (isInContactWithWater(world, sodiumPos) || world.m_6106_().m_6533_()) {
			// Water or rain takes priority, so oxidation is never scheduled for a block that
			// reacted on placement.
			handleWaterReaction(world, sodiumPos);
			return;
		}

		// Schedule delayed oxidation
		queueOxidationToSodiumOxide(world, sodiumPos);
	}

	/**
	 * Checks if the sodium block is in direct contact with water.
	 * Considers all 6 faces plus the blocks above-north and above-south.
	 */
	private static boolean isInContactWithWater(LevelAccessor world, BlockPos pos) {
		// Check immediate neighbors (faces)
		EnumSet<Direction> checkDirs = EnumSet.of(Direction.DOWN, Direction.UP,
				Direction.EAST, Direction.WEST,
				Direction.NORTH, Direction.SOUTH);

		// Check direct face-adjacent blocks
		for (Direction dir : checkDirs) {
			// Only a block that is water is counted; waterlogged blocks don't count. The two
			// upward diagonals below are checked only to the north and south.
			if (world.m_8055_(pos.m_121945_(dir)).m_60713_(Blocks.f_49990_)) {
				return true;
			}
		}

		// Check diagonal water blocks above the sodium block
		return world.m_8055_(pos.m_7494_().m_122012_()).m_60713_(Blocks.f_49990_) ||
				world.m_8055_(pos.m_7494_().m_122019_()).m_60713_(Blocks.f_49990_);
	}

	/**
	 * Handles immediate reaction when water contacts sodium
	 */
	private static void handleWaterReaction(LevelAccessor world, BlockPos pos) {
		if (world instanceof Level _level && !_level.m_5776_()) {
			_level.m_254849_(null, pos.m_123341_(), pos.m_123342_(), pos.m_123343_(),
					EXPLOSION_POWER, Level.ExplosionInteraction.BLOCK);
		}

		// Transform to sodium hydroxide block
		BlockState naohState = ElementallovesongModBlocks.SODIUM_HYDROXIDES.get().m_49966_();
		// The block is replaced after the explosion, so whatever the blast did at this position is
		// overwritten by sodium hydroxide.
		world.m_7731_(pos, naohState, BLOCK_UPDATE_FLAG);
	}

	/**
	 * Schedules delayed oxidation, skipped if the block was changed
	 */
	private static void queueOxidationToSodiumOxide(LevelAccessor world, BlockPos pos) {
		ElementallovesongMod.queueServerWork(OXIDATION_DELAY_TICKS, () -> {
			// Skipped if the chunk isn't loaded when the timer fires; nothing is retried.
			if (world instanceof Level _level && _level.m_46749_(pos)) {
				// Cancel if block was changed during delay
				if (!world.m_8055_(pos).m_60713_(ElementallovesongModBlocks.SODIUM_BLOCK.get())) {
					return;
				}

				// Transform to sodium oxide block
				BlockState na2oState = ElementallovesongModBlocks.SODIUM_OXIDE_BLOCK.get().m_49966_();
				world.m_7731_(pos, na2oState, BLOCK_UPDATE_FLAG);
			}
		});
	}
}
