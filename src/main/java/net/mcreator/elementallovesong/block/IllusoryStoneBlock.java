/*
 * Plain block with no overrides; it has the same sound as the ore blocks but the value pair 1.5f,
 * 6f instead of 3f, 3f.
 */
package net.mcreator.elementallovesong.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class IllusoryStoneBlock extends Block {
	public IllusoryStoneBlock() {
		super(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56742_).m_60913_(1.5f, 6f).m_60999_());
	}
}
