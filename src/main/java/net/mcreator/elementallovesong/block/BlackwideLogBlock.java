/*
 * Pillar log block that keeps the base m_7892_ handling and then forwards each entity passed to
 * that hook into a procedure class, unlike the plain log blocks beside it.
 */
package net.mcreator.elementallovesong.block;

import net.mcreator.elementallovesong.procedures.BlackwideLogShiTiZaiFangKuaiZhongPengZhuangShiProcedure;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class BlackwideLogBlock extends RotatedPillarBlock {
	public BlackwideLogBlock() {
		super(BlockBehaviour.Properties.m_284310_().m_278183_().m_60918_(SoundType.f_56736_).m_60978_(2f));
	}

	@Override
	public void m_7892_(BlockState blockstate, Level world, BlockPos pos, Entity entity) {
		super.m_7892_(blockstate, world, pos, entity);
		// Only the entity reaches the procedure, so no world, position or state is given to it
		// from this call.
		BlackwideLogShiTiZaiFangKuaiZhongPengZhuangShiProcedure.execute(entity);
	}
}
