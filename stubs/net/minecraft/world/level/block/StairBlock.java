// Stand-in for Minecraft's StairBlock: a stair shaped after a base block state (Forge's supplier constructor).
package net.minecraft.world.level.block;

import java.util.function.Supplier;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class StairBlock extends Block {
	private final Supplier<BlockState> stateSupplier;

	public StairBlock(Supplier<BlockState> state, BlockBehaviour.Properties properties) {
		super(properties);
		// Unlike Minecraft's stair, this stub adds no facing, half, shape or waterlogged
		// properties.
		this.stateSupplier = state;
	}
}
