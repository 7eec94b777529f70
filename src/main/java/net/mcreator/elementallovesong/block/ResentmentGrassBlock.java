/*
 * A block whose override takes an Entity and hands it to
 * ResentmentGrassShiTiZaiFangKuaiShangXingZouShiProcedure after the parent logic runs.
 */
package net.mcreator.elementallovesong.block;

import net.mcreator.elementallovesong.procedures.ResentmentGrassShiTiZaiFangKuaiShangXingZouShiProcedure;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class ResentmentGrassBlock extends Block {
	public ResentmentGrassBlock() {
		super(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56740_).m_60978_(0.6f));
	}

	@Override
	public void m_141947_(Level world, BlockPos pos, BlockState blockstate, Entity entity) {
		// Parent behaviour runs before the procedure. Only the entity is passed on; world, pos and
		// blockstate are not forwarded.
		super.m_141947_(world, pos, blockstate, entity);
		ResentmentGrassShiTiZaiFangKuaiShangXingZouShiProcedure.execute(entity);
	}
}
