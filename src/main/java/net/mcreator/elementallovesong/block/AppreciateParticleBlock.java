/*
 * A block with no added behavior, built from a chain of property flags; unlike the other plain
 * blocks here, it sets no explicit strength values.
 */
package net.mcreator.elementallovesong.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class AppreciateParticleBlock extends Block {
	public AppreciateParticleBlock() {
		super(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56744_).m_60966_().m_60910_().m_60955_().m_222994_());
	}
}
