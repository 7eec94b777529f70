/*
 * Turns the block at a position into a ferric oxide block 1600 ticks after the call, if a block of
 * the type read at call time is still there. Old state properties that the new block also declares
 * are carried across.
 */
package net.mcreator.elementallovesong.procedures;

import java.util.Map;

import net.mcreator.elementallovesong.ElementallovesongMod;
import net.mcreator.elementallovesong.init.ElementallovesongModBlocks;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public class RustedIronBlockFangZhiFangKuaiShiProcedure {
	public static void execute(LevelAccessor world, double x, double y, double z) {
		// The block is replaced after 1600 ticks, about 80 seconds, if the same block still stands
		// there by then.
		final BlockState _placed = world.m_8055_(BlockPos.m_274561_(x, y, z));
		ElementallovesongMod.queueServerWork(1600, () -> {
			{
				BlockPos _bp = BlockPos.m_274561_(x, y, z);
				BlockState _bs = ElementallovesongModBlocks.FERRIC_OXIDE_BLOCK.get().m_49966_();
				BlockState _bso = world.m_8055_(_bp);
				// Only block types are compared, so a changed state of the same block still
				// passes.
				if (_bso.m_60734_() != _placed.m_60734_())
					return;
				// 将原方块的属性复制到新方块上
				for (Map.Entry<Property<?>, Comparable<?>> entry : _bso.m_61148_().entrySet()) {
					// Properties are matched by name. One the new block lacks gives null and is
					// skipped, and a value the new property rejects is swallowed, leaving its
					// default.
					Property _property = _bs.m_60734_().m_49965_().m_61081_(entry.getKey().m_61708_());
					if (_property != null && _bs.m_61143_(_property) != null)
						try {
							_bs = _bs.m_61124_(_property, (Comparable) entry.getValue());
						} catch (Exception e) {
						}
				}
				world.m_7731_(_bp, _bs, 3);
			}
		});
	}
}
