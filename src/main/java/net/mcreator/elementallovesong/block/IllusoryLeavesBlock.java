/*
 * Leaves block with no overrides; after the single 0.2f value its constructor adds two
 * argument-free calls, and every other behaviour comes from LeavesBlock.
 */
package net.mcreator.elementallovesong.block;

import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class IllusoryLeavesBlock extends LeavesBlock {
	public IllusoryLeavesBlock() {
		super(BlockBehaviour.Properties.m_284310_().m_278183_().m_60918_(SoundType.f_56740_).m_60978_(0.2f).m_60977_().m_60955_());
	}
}
