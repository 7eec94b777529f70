package net.mcreator.elementallovesong.procedures;

import java.util.Map;

import net.mcreator.elementallovesong.ElementallovesongMod;
import net.mcreator.elementallovesong.init.ElementallovesongModBlocks;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

/**
 * <b>Sodium Hydroxides Delayed Transformation Handler</b>
 * Performs a simple state transformation of the block at the given position into a Sodium Hydroxide block
 * after a fixed delay, preserving all common block states when possible.
 */
public class SodiumHydroxidesFangZhiFangKuaiShiProcedure {

	// CONFIGURATION CONSTANTS
	private static final int TRANSFORMATION_DELAY_TICKS = 4800; // 4 minutes (20 ticks/second * 240 seconds)
	private static final int BLOCK_UPDATE_FLAG = 3;              // Combined flag: sync block state + update neighbors

	public static void execute(LevelAccessor world, double x, double y, double z) {
		// Only the placed block is replaced, and only if it is still at the position
		// once the delay ends.
		final Block placedBlock = world.m_8055_(BlockPos.m_274561_(x, y, z)).m_60734_();
		ElementallovesongMod.queueServerWork(TRANSFORMATION_DELAY_TICKS, () -> {
			BlockPos targetPos = BlockPos.m_274561_(x, y, z);
			BlockState targetState = ElementallovesongModBlocks.SODIUM_HYDROXIDE_BLOCK.get().m_49966_();
			BlockState originalState = world.m_8055_(targetPos);
			if (originalState.m_60734_() != placedBlock)
				return;

			// Preserve common block state properties between states
			for (Map.Entry<Property<?>, Comparable<?>> entry : originalState.m_61148_().entrySet()) {
				// Only same-named properties carry over. Values invalid for the target are skipped
				// by the catch, and the default is kept.
				Property targetProperty = targetState.m_60734_().m_49965_().m_61081_(entry.getKey().m_61708_());
				if (targetProperty != null && targetState.m_61143_(targetProperty) != null) {
					try {
						targetState = targetState.m_61124_(targetProperty, (Comparable) entry.getValue());
					} catch (Exception ignored) {
						// Skip properties that can't be transferred
					}
				}
			}

			// Perform the block update
			world.m_7731_(targetPos, targetState, BLOCK_UPDATE_FLAG);
		});
	}
}
