/*
 * Puts a fixed block one position above the given coordinates, and does nothing when no world is
 * given.
 */
package net.mcreator.elementallovesong.procedures;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Blocks;

public class SpiderhDanSheWuJiZhongShiTiShiProcedure {
	public static void execute(LevelAccessor world, double x, double y, double z) {
		if (world == null)
			return;
		// Only y is shifted by one, so the target is the block directly above the given point.
		world.m_7731_(BlockPos.m_274561_(x, y + 1, z), Blocks.f_50033_.m_49966_(), 3);
	}
}
