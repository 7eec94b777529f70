// Stand-in for Minecraft's CampfireBlock: campfire and soul campfire.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class CampfireBlock extends Block {
	/**
	 * Minecraft's constructor also takes particle and fire damage arguments.
	 */
	public CampfireBlock(BlockBehaviour.Properties properties) {
		super(properties);
	}
}
