/*
 * Liquid block for the LITHIUMHYDROXIDE fluid; besides the property chain it shares with the other
 * solution blocks, it runs a procedure with the world and coordinates when its
 * new-and-previous-state hook fires.
 */
package net.mcreator.elementallovesong.block;

import net.mcreator.elementallovesong.init.ElementallovesongModFluids;
import net.mcreator.elementallovesong.procedures.LithiumhydroxideFangZhiFangKuaiShiProcedure;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class LithiumhydroxideBlock extends LiquidBlock {
	public LithiumhydroxideBlock() {
		// The fluid is given as a lambda, so ElementallovesongModFluids.LITHIUMHYDROXIDE.get() is
		// not evaluated while this constructor runs, only when LiquidBlock calls the supplier.
		super(() -> ElementallovesongModFluids.LITHIUMHYDROXIDE.get(), BlockBehaviour.Properties.m_284310_().m_60978_(100f).m_60910_().m_222994_().m_278788_().m_60918_(SoundType.f_279557_).m_280170_());
	}

	@Override
	public void m_6807_(BlockState blockstate, Level world, BlockPos pos, BlockState oldState, boolean moving) {
		super.m_6807_(blockstate, world, pos, oldState, moving);
		LithiumhydroxideFangZhiFangKuaiShiProcedure.execute(world, pos.m_123341_(), pos.m_123342_(), pos.m_123343_());
	}
}
