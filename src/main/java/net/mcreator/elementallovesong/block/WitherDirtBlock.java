/*
 * Block that runs a procedure on each call to m_141947_, after the superclass handling; its
 * properties use m_60978_(0.5f) and, unlike the ore blocks, no m_60999_ call.
 */
package net.mcreator.elementallovesong.block;

import net.mcreator.elementallovesong.procedures.WitherDirtShiTiZaiFangKuaiShangXingZouShiProcedure;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class WitherDirtBlock extends Block {
	public WitherDirtBlock() {
		super(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56739_).m_60978_(0.5f));
	}

	@Override
	public void m_141947_(Level world, BlockPos pos, BlockState blockstate, Entity entity) {
		// super runs first, so the default handling still happens before the procedure.
		super.m_141947_(world, pos, blockstate, entity);
		// Only the entity is handed on; world, pos and blockstate play no part in this call.
		WitherDirtShiTiZaiFangKuaiShangXingZouShiProcedure.execute(entity);
	}
}
