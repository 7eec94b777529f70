// Stand-in for Minecraft's LiquidBlock: the block form of a fluid; its fluid state is the fluid's source (Forge's supplier constructor).
package net.minecraft.world.level.block;

import java.util.function.Supplier;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.FluidState;

public class LiquidBlock extends Block {
	private final Supplier<? extends FlowingFluid> supplier;

	public LiquidBlock(Supplier<? extends FlowingFluid> fluid, BlockBehaviour.Properties properties) {
		super(properties);
		this.supplier = fluid;
	}

	@Override
	public FluidState m_5888_(BlockState state) { // getFluidState
		// It always gives the source state, while Minecraft picks the state by its level property
		// (0-15).
		return supplier.get().m_76145_();
	}
}
