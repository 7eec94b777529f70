/*
 * Block with the 1.5f, 3f property chain that hands each entity given to its entity hook to a
 * procedure once the parent's handling has run.
 */
package net.mcreator.elementallovesong.block;

import net.mcreator.elementallovesong.procedures.PotassiumDichromateBlockShiTiZaiFangKuaiShangXingZouShiProcedure;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class PotassiumDichromateBlockBlock extends Block {
	public PotassiumDichromateBlockBlock() {
		super(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56742_).m_60913_(1.5f, 3f).m_60999_());
	}

	/**
	 * Only the entity reaches the procedure; world, position and state stay here, and the parent's
	 * default handling is kept by calling it first.
	 */
	@Override
	public void m_141947_(Level world, BlockPos pos, BlockState blockstate, Entity entity) {
		super.m_141947_(world, pos, blockstate, entity);
		PotassiumDichromateBlockShiTiZaiFangKuaiShangXingZouShiProcedure.execute(entity);
	}
}
