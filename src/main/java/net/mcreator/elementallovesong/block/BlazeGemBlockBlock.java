/*
 * Plain Block with SoundType.f_154654_, float settings 5 and 6, and one further property call,
 * with no behaviour overrides.
 */
package net.mcreator.elementallovesong.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class BlazeGemBlockBlock extends Block {
	public BlazeGemBlockBlock() {
		super(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_154654_).m_60913_(5f, 6f).m_60999_());
	}
}
