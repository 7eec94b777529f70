// Stand-in for Minecraft's FenceGateBlock: a gate of a wood type.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.WoodType;

/**
 * It has no open, powered or facing state, unlike Minecraft.
 */
public class FenceGateBlock extends Block {
	private final WoodType type;

	public FenceGateBlock(BlockBehaviour.Properties properties, WoodType type) {
		super(properties);
		this.type = type;
	}
}
