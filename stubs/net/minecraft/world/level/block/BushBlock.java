// Stand-in for Minecraft's BushBlock: a small plant (flowers, grass, saplings, roots) with no collision.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class BushBlock extends Block {
	/**
	 * There is no survival check here, unlike Minecraft.
	 */
	public BushBlock(BlockBehaviour.Properties properties) {
		super(properties);
	}
}
