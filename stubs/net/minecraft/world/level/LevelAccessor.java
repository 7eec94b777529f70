// Stand-in for Minecraft's LevelAccessor: what procedures read of a level.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.storage.LevelData;

public interface LevelAccessor extends BlockGetter {
	boolean m_5776_(); // isClientSide

	LevelData m_6106_(); // getLevelData

	MinecraftServer m_7654_(); // getServer

	int m_141937_(); // getMinBuildHeight

	int m_151558_(); // getMaxBuildHeight

	int m_46849_(BlockPos pos, int darkening); // getMaxLocalRawBrightness

	void m_5594_(net.minecraft.world.entity.player.Player except, BlockPos pos, net.minecraft.sounds.SoundEvent sound, net.minecraft.sounds.SoundSource source, float volume, float pitch); // playSound

	net.minecraft.world.level.block.state.BlockState m_8055_(net.minecraft.core.BlockPos pos); // getBlockState

	boolean m_7731_(net.minecraft.core.BlockPos pos, net.minecraft.world.level.block.state.BlockState state, int flags); // setBlock

	net.minecraft.world.level.material.FluidState m_6425_(net.minecraft.core.BlockPos pos); // getFluidState

	net.minecraft.core.RegistryAccess m_9598_(); // registryAccess

	net.minecraft.world.Difficulty m_46791_(); // getDifficulty

	/** The neighbours of the changed block are told; no stand-in block or fluid reacts to its neighbours, so there is nothing to tell. */
	default void m_6289_(net.minecraft.core.BlockPos pos, net.minecraft.world.level.block.Block block) { // blockUpdated
	}
}
