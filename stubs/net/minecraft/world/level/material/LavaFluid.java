// Stand-in for Minecraft's LavaFluid: lava, as a source; its block is lava.
package net.minecraft.world.level.material;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public abstract class LavaFluid extends FlowingFluid {
	@Override
	protected BlockState m_5804_(FluidState state) {
		return Blocks.f_49991_.m_49966_();
	}

	public static class Source extends LavaFluid {
		@Override
		public boolean m_7444_(FluidState state) {
			return true;
		}

		@Override
		public int m_7430_(FluidState state) {
			return 8;
		}
	}
}
