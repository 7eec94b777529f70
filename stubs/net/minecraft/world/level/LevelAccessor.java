// Stand-in for Minecraft's LevelAccessor: what procedures read of a level.
package net.minecraft.world.level;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.storage.LevelData;

public interface LevelAccessor {
	boolean m_5776_(); // isClientSide

	LevelData m_6106_(); // getLevelData

	MinecraftServer m_7654_(); // getServer

	net.minecraft.world.level.block.state.BlockState m_8055_(net.minecraft.core.BlockPos pos); // getBlockState

	boolean m_7731_(net.minecraft.core.BlockPos pos, net.minecraft.world.level.block.state.BlockState state, int flags); // setBlock

	net.minecraft.world.level.material.FluidState m_6425_(net.minecraft.core.BlockPos pos); // getFluidState

	net.minecraft.core.RegistryAccess m_9598_(); // registryAccess

	int m_151558_(); // getMaxBuildHeight

	/** The neighbours of the changed block are told; no stand-in block or fluid reacts to its neighbours, so there is nothing to tell. */
	default void m_6289_(net.minecraft.core.BlockPos pos, net.minecraft.world.level.block.Block block) { // blockUpdated
	}
}
