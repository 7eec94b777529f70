// Stand-in for Minecraft's BlockGetter: reads the block at a position.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public interface BlockGetter {
	BlockState m_8055_(BlockPos pos); // getBlockState

	default net.minecraft.world.level.material.FluidState m_6425_(BlockPos pos) { // getFluidState
		return m_8055_(pos).m_60819_();
	}
}
