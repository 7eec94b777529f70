// Stand-in for Minecraft's ServerLevelAccessor: a level on the server side, as spawning code sees it.
package net.minecraft.world.level;

public interface ServerLevelAccessor extends LevelAccessor {
}
