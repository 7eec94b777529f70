/*
 * Plain Block with a SoundType constant and float settings 2 and 3, the same values that the slab
 * and stairs here use.
 */
package net.mcreator.elementallovesong.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class CalamityMangrovePlanksBlock extends Block {
	public CalamityMangrovePlanksBlock() {
		super(BlockBehaviour.Properties.m_284310_().m_278183_().m_60918_(SoundType.f_56736_).m_60913_(2f, 3f));
	}
}
