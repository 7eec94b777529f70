// Stand-in for Minecraft's BlockEntity: the extra data a block keeps at its position, in its level.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;

public abstract class BlockEntity {
	private final BlockEntityType<?> type;
	protected final BlockPos f_58858_; // worldPosition
	private BlockState blockState;
	protected Level f_58857_; // level
	protected boolean f_58859_; // remove

	protected BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
		this.type = type;
		this.f_58858_ = pos.m_7949_();
		this.blockState = state;
	}

	/** Reads the data written by saveAdditional. */
	public void m_142466_(CompoundTag tag) { // load
	}

	/** Writes the block entity's own data; a plain block entity has none. */
	protected void m_183515_(CompoundTag tag) { // saveAdditional
	}

	/** The data the chunk keeps for this block entity: its own data, its type's id and its position. */
	public final CompoundTag m_187480_() { // saveWithFullMetadata
		CompoundTag tag = new CompoundTag();
		m_183515_(tag);
		// An unregistered type is written as the id "null" here; Minecraft throws instead.
		tag.m_128359_("id", String.valueOf(ForgeRegistries.BLOCK_ENTITY_TYPES.getKey(type)));
		tag.m_128405_("x", f_58858_.m_123341_());
		tag.m_128405_("y", f_58858_.m_123342_());
		tag.m_128405_("z", f_58858_.m_123343_());
		return tag;
	}

	/** A block entity made by the type its tag names and loaded from the tag; none for an unknown type. */
	public static BlockEntity m_155241_(BlockPos pos, BlockState state, CompoundTag tag) { // loadStatic
		// A malformed id throws here; Minecraft logs and gives null.
		BlockEntityType<?> type = ForgeRegistries.BLOCK_ENTITY_TYPES.getValue(new ResourceLocation(tag.m_128461_("id")));
		BlockEntity blockEntity = type == null ? null : type.m_155264_(pos, state);
		if (blockEntity != null)
			blockEntity.m_142466_(tag);
		return blockEntity;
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

	/** Marks the data as changed (to be saved with the chunk); the stand-in has no chunks that read the mark. */
	public void m_6596_() { // setChanged
	}

	public void m_7651_() { // setRemoved
		f_58859_ = true;
	}
}
