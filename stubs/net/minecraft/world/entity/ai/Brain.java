// Stand-in for Minecraft's Brain: a mob's memories by module type.
package net.minecraft.world.entity.ai;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.ai.memory.MemoryModuleType;

public class Brain<E> {
	/**
	 * Memories never expire here, unlike the game.
	 */
	private final Map<MemoryModuleType<?>, Object> memories = new HashMap<>();

	/** Puts a memory in, as the mob's sensors do in the game. */
	public <U> void remember(MemoryModuleType<U> type, U value) {
		memories.put(type, value);
	}

	public boolean hasMemory(MemoryModuleType<?> type) {
		return memories.containsKey(type);
	}

	public <U> void m_21936_(MemoryModuleType<U> type) { // eraseMemory
		memories.remove(type);
	}
}
