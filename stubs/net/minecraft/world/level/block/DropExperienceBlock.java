// Stand-in for Minecraft's DropExperienceBlock: a block (the ores) that drops experience in a range when broken without Silk Touch.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class DropExperienceBlock extends Block {
	private final int minXp;
	private final int maxXp;

	/**
	 * This takes two ints where Minecraft takes an IntProvider.
	 */
	public DropExperienceBlock(BlockBehaviour.Properties properties, int minXp, int maxXp) {
		super(properties);
		this.minXp = minXp;
		this.maxXp = maxXp;
	}

	@Override
	public int getExpDrop(BlockState state, net.minecraft.world.level.LevelAccessor level, net.minecraft.util.RandomSource random, BlockPos pos, int fortune, int silkTouch) {
		return silkTouch == 0 ? random.m_216332_(minXp, maxXp) : 0;
	}
}
