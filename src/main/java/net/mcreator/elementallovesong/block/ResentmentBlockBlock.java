/*
 * A plain block with no overrides; it shares the 5f, 6f property chain used by PureGlodBlockBlock
 * and RustedIronBlockBlock.
 */
package net.mcreator.elementallovesong.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class ResentmentBlockBlock extends Block {
	public ResentmentBlockBlock() {
		super(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56743_).m_60913_(5f, 6f).m_60999_());
	}
}
