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
 * <b>Sodium Hydroxide Block Delayed Transformation Handler</b>
 * Performs a simple state transformation of a Sodium Hydroxide block into a Sodium Carbonate block
 * after a fixed delay, preserving all common block states when possible.
 */
public class SodiumHydroxideBlockFangZhiFangKuaiShiProcedure {

	// CONFIGURATION CONSTANTS
	private static final int TRANSFORMATION_DELAY_TICKS = 4800; // 4 minutes (20 ticks/second * 240 seconds)
	private static final int BLOCK_UPDATE_FLAG = 3;              // Combined flag: update neighbors (1) + sync to client (2)

	public static void execute(LevelAccessor world, double x, double y, double z) {
		// The block is replaced only if the block placed here is still present after 4800
		// ticks, and this also runs on client-side levels.
		final Block placedBlock = world.m_8055_(BlockPos.m_274561_(x, y, z)).m_60734_();
		ElementallovesongMod.queueServerWork(TRANSFORMATION_DELAY_TICKS, () -> {
			BlockPos targetPos = BlockPos.m_274561_(x, y, z);
			BlockState targetState = ElementallovesongModBlocks.SODIUM_CARBONATE_BLOCK.get().m_49966_();
			BlockState originalState = world.m_8055_(targetPos);
			if (originalState.m_60734_() != placedBlock) {
				return;
			}

			// Preserve common block state properties between states
			for (Map.Entry<Property<?>, Comparable<?>> entry : originalState.m_61148_().entrySet()) {
				// Properties are matched by name only. The try/catch below drops a value the
				// target property rejects, and the target's default stays in place.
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
