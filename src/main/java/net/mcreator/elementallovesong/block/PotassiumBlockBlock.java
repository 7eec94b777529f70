/*
 * Block with the 5f, 6f storage chain that forwards the world and pos's integer x, y, z to a
 * procedure whenever its hook taking new and previous states fires.
 */
package net.mcreator.elementallovesong.block;

import net.mcreator.elementallovesong.procedures.PotassiumBlockFangZhiFangKuaiShiProcedure;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class PotassiumBlockBlock extends Block {
	public PotassiumBlockBlock() {
		super(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(5f, 6f).m_60999_());
	}

	/**
	 * The parent runs first; the procedure gets neither the states nor the moving flag, only the
	 * world and three coordinates split from pos.
	 */
	@Override
	public void m_6807_(BlockState blockstate, Level world, BlockPos pos, BlockState oldState, boolean moving) {
		super.m_6807_(blockstate, world, pos, oldState, moving);
		PotassiumBlockFangZhiFangKuaiShiProcedure.execute(world, pos.m_123341_(), pos.m_123342_(), pos.m_123343_());
	}
}
