/*
 * Liquid block for the MERCURY fluid that hands each entity passed to its entity hook to a
 * procedure, after the parent's liquid handling has dealt with it.
 */
package net.mcreator.elementallovesong.block;

import net.mcreator.elementallovesong.init.ElementallovesongModFluids;
import net.mcreator.elementallovesong.procedures.MercuryShengWuWanJiaPengZhuangGaiFangKuaiShiProcedure;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class MercuryBlock extends LiquidBlock {
	public MercuryBlock() {
		super(() -> ElementallovesongModFluids.MERCURY.get(), BlockBehaviour.Properties.m_284310_().m_60978_(100f).m_60910_().m_222994_().m_278788_().m_60918_(SoundType.f_279557_).m_280170_());
	}

	/**
	 * Only the entity is forwarded, not the world, position or state, and the procedure runs on
	 * every call of this hook.
	 */
	@Override
	public void m_7892_(BlockState blockstate, Level world, BlockPos pos, Entity entity) {
		super.m_7892_(blockstate, world, pos, entity);
		MercuryShengWuWanJiaPengZhuangGaiFangKuaiShiProcedure.execute(entity);
	}
}
