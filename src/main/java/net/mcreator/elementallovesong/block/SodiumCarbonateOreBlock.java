/*
 * A plain block with no overrides, built identically to SodiumChlorideOreBlock and the other 3f,
 * 3f ore classes.
 */
package net.mcreator.elementallovesong.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class SodiumCarbonateOreBlock extends Block {
	public SodiumCarbonateOreBlock() {
		super(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56742_).m_60913_(3f, 3f).m_60999_());
	}
}
