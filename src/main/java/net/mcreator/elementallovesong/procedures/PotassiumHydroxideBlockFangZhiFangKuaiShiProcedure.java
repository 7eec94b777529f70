/*
 * Replaces the block at a position with the default potassium carbonate block state, but only
 * later and only while the same block is still there. The block is captured when execute runs and
 * compared again inside the delayed task. Any property the two blocks share by name keeps its old
 * value.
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

public class PotassiumHydroxideBlockFangZhiFangKuaiShiProcedure {
    public static void execute(LevelAccessor world, double x, double y, double z) {
        // After 4800 ticks, replaces the block at the position only if it is still the block
        // placed here.
        final Block _placed = world.m_8055_(BlockPos.m_274561_(x, y, z)).m_60734_();
        // The position is rebuilt from the same coordinates when the task runs.
        ElementallovesongMod.queueServerWork(80 * 60, () -> {
            BlockPos _bp = BlockPos.m_274561_(x, y, z);
            BlockState _bs = ElementallovesongModBlocks.POTASSIUM_CARBONATE_BLOCK.get().m_49966_();
            BlockState _bso = world.m_8055_(_bp);
            // Only block identity is compared, so the same block in a different state is still
            // replaced.
            if (_bso.m_60734_() != _placed)
                return;
            // carry over matching property values from the replaced state
            for (Map.Entry<Property<?>, Comparable<?>> entry : _bso.m_61148_().entrySet()) {
                // Properties are matched by name, so a same-named property on the new block
                // receives the old value.
                Property _property = _bs.m_60734_().m_49965_().m_61081_(entry.getKey().m_61708_());
                if (_property != null && _bs.m_61143_(_property) != null)
                    try {
                        // Setting a value the new property does not allow throws, and the catch
                        // keeps the default value instead.
                        _bs = _bs.m_61124_(_property, (Comparable) entry.getValue());
                    } catch (Exception ignored) {
                    }
            }
            // Flag 3 updates neighbours and sends the change to clients.
            world.m_7731_(_bp, _bs, 3);
        });
    }
}
