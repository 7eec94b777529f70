// Stand-in for Minecraft's ChunkPos: the position of a 16 by 16 column of blocks.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

public class ChunkPos {
	public final int f_45578_; // x
	public final int f_45579_; // z

	public ChunkPos(int x, int z) {
		this.f_45578_ = x;
		this.f_45579_ = z;
	}

	public ChunkPos(BlockPos pos) {
		this(pos.m_123341_() >> 4, pos.m_123343_() >> 4);
	}

	public int m_45604_() { // getMinBlockX
		return f_45578_ << 4;
	}

	public int m_45605_() { // getMinBlockZ
		return f_45579_ << 4;
	}

	public int m_45608_() { // getMaxBlockX
		return (f_45578_ << 4) + 15;
	}

	public int m_45609_() { // getMaxBlockZ
		return (f_45579_ << 4) + 15;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof ChunkPos p && p.f_45578_ == f_45578_ && p.f_45579_ == f_45579_;
	}

	@Override
	public int hashCode() {
		// Hashes as 31 * x + z, unlike Minecraft's own ChunkPos, which uses its own mixing
		// formula.
		return 31 * f_45578_ + f_45579_;
	}

	@Override
	public String toString() {
		return "[" + f_45578_ + ", " + f_45579_ + "]";
	}
}
