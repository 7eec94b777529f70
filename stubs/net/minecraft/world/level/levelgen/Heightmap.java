// Stand-in for Minecraft's Heightmap: the kinds of "highest block" a column can be asked for.
package net.minecraft.world.level.levelgen;

public class Heightmap {
	/**
	 * Lacks the world-generation types, such as WORLD_SURFACE_WG, that Minecraft has.
	 */
	public enum Types {
		WORLD_SURFACE, MOTION_BLOCKING, MOTION_BLOCKING_NO_LEAVES, OCEAN_FLOOR
	}
}
