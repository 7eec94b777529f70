// Stand-in for Minecraft's ChunkAccess: a chunk, known by its position.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.ChunkPos;

public abstract class ChunkAccess {
	private final ChunkPos pos;

	protected ChunkAccess(ChunkPos pos) {
		this.pos = pos;
	}

	public ChunkPos m_7697_() { // getPos
		return pos;
	}
}
