/*
 * Schedules a one-time replacement of the block at the given position with the lithium carbonate
 * block's default state. The state keeps any property values whose names also exist on the new
 * block.
 */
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
 * 氢氧化锂方块放置后，延迟转化为碳酸锂方块
 */
public class LithiumhydroxideFangZhiFangKuaiShiProcedure {

	/**
	 * The block at the position is replaced after the delay only if it is still the block that was
	 * placed.
	 */
	public static void execute(LevelAccessor world, double x, double y, double z) {
		// 延迟 4800 ticks（240 秒）后执行，保留原方块状态中同名的属性
		final Block _placed = world.m_8055_(BlockPos.m_274561_(x, y, z)).m_60734_();
		// The block is read once here and captured, so the delayed check compares against what
		// stood when execute ran.
		ElementallovesongMod.queueServerWork(4800, () -> {
			BlockPos _bp = BlockPos.m_274561_(x, y, z);
			// Only the block type is compared, so a state change of the same block still converts,
			// while breaking or replacing it cancels.
			if (world.m_8055_(_bp).m_60734_() != _placed)
				return;
			BlockState _bs = ElementallovesongModBlocks.LITHIUM_CARBONATE_BLOCK.get().m_49966_();
			BlockState _bso = world.m_8055_(_bp);
			// Values the new block's property rejects throw and are skipped, so the default value
			// stays for that property.
			for (Map.Entry<Property<?>, Comparable<?>> entry : _bso.m_61148_().entrySet()) {
				Property _property = _bs.m_60734_().m_49965_().m_61081_(entry.getKey().m_61708_());
				if (_property != null && _bs.m_61143_(_property) != null)
					try {
						_bs = (BlockState) _bs.m_61124_(_property, (Comparable) entry.getValue());
					} catch (Exception e) {
					}
			}
			world.m_7731_(_bp, _bs, 3);
		});
	}
}
