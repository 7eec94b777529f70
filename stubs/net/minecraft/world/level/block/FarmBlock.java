// Stand-in for Minecraft's FarmBlock: farmland, with its moisture 0-7.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

/**
 * Unlike the game's farmland, never dries out or gets trampled.
 */
public class FarmBlock extends Block {
	public static final IntegerProperty f_53243_ = IntegerProperty.m_61631_("moisture", 0, 7); // MOISTURE

	public FarmBlock(BlockBehaviour.Properties properties) {
		super(properties);
	}

	@Override
	protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
		builder.m_61104_(f_53243_);
	}
}
