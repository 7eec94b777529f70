/*
 * Schedules the block at the given position to be swapped for the calcium sulfate block 1200 ticks
 * after the call, unless a different block has taken its place by then.
 */
package net.mcreator.elementallovesong.procedures;

import net.mcreator.elementallovesong.ElementallovesongMod;
import net.mcreator.elementallovesong.init.ElementallovesongModBlocks;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public class GypsumBlockFangZhiFangKuaiShiProcedure {
	public static void execute(LevelAccessor world, double x, double y, double z) {
		{
			final double _x = x;
			final double _y = y;
			final double _z = z;
			// Read now and captured by the task, so the later check compares against the block
			// present at call time.
			final Block _placed = world.m_8055_(BlockPos.m_274561_(_x, _y, _z)).m_60734_();
			// After 1200 ticks, replace the block with calcium sulfate, keeping matching properties
			ElementallovesongMod.queueServerWork(1200, () -> {
				{
					BlockPos _bp = BlockPos.m_274561_(_x, _y, _z);
					BlockState _bs = ElementallovesongModBlocks.CALCIUM_SULFATE_BLOCK.get().m_49966_();
					BlockState _bso = world.m_8055_(_bp);
					// If the block was broken or replaced in the meantime, the position is left
					// alone.
					if (_bso.m_60734_() != _placed)
						return;
					for (Property<?> _propertyOld : _bso.m_61148_().keySet()) {
						// Properties are matched by name, and ones the new block lacks are
						// dropped.
						Property _propertyNew = _bs.m_60734_().m_49965_().m_61081_(_propertyOld.m_61708_());
						if (_propertyNew != null && _bs.m_61143_(_propertyNew) != null)
							try {
								// A value the new property cannot take throws and is ignored,
								// keeping the new block's default.
								_bs = (BlockState) _bs.m_61124_(_propertyNew, (Comparable) _bso.m_61143_(_propertyOld));
							} catch (Exception e) {
							}
					}
					// Flag 3 updates neighbors and sends the change to clients.
					world.m_7731_(_bp, _bs, 3);
				}
			});
		}
	}
}
