// Stand-in for Minecraft's BlockEntity: the extra data a block keeps at its position, in its level.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public abstract class BlockEntity {
	protected final BlockPos f_58858_; // worldPosition
	private BlockState blockState;
	protected Level f_58857_; // level
	protected boolean f_58859_; // remove

	protected BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
		this.f_58858_ = pos.m_7949_();
		this.blockState = state;
	}

	public BlockPos m_58899_() { // getBlockPos
		return f_58858_;
	}

	public BlockState m_58900_() { // getBlockState
		return blockState;
	}

	public void m_142339_(Level level) { // setLevel
		this.f_58857_ = level;
	}

	/** Marks the data as changed (to be saved with the chunk); nothing is saved in the stand-in. */
	public void m_6596_() { // setChanged
	}

	public void m_7651_() { // setRemoved
		f_58859_ = true;
	}
}
