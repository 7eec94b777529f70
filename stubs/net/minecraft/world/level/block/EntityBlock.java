// Stand-in for Minecraft's EntityBlock: a block that keeps a block entity, made when the block is placed.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public interface EntityBlock {
	/**
	 * Minecraft's default ticker and listener methods are absent.
	 */
	BlockEntity m_142194_(BlockPos pos, BlockState state); // newBlockEntity
}
