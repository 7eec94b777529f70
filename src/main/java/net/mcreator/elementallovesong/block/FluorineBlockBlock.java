/*
 * Block with no overrides, configured by a property chain identical to ChlorineBlockBlock's.
 */
package net.mcreator.elementallovesong.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class FluorineBlockBlock extends Block {
	public FluorineBlockBlock() {
		super(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56744_).m_60978_(0.3f).m_60955_());
	}
}
