// Stand-in for Minecraft's LevelAccessor: what procedures read of a level.
package net.minecraft.world.level;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.storage.LevelData;

public interface LevelAccessor {
	boolean m_5776_(); // isClientSide

	LevelData m_6106_(); // getLevelData

	MinecraftServer m_7654_(); // getServer

	net.minecraft.core.RegistryAccess m_9598_(); // registryAccess
}
