// Stand-in for Minecraft's AirBlock.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Alters its properties itself, unlike the game's AirBlock.
 */
public class AirBlock extends Block {
	public AirBlock(BlockBehaviour.Properties properties) {
		super(properties.m_60910_().m_280170_());
	}

	@Override
	public boolean isAir() {
		return true;
	}
}
