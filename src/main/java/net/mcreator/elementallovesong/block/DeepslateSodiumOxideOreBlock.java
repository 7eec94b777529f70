/*
 * Block with no behaviour of its own, configured by the same property chain that
 * DeepslateSulfueOreBlock passes to super.
 */
package net.mcreator.elementallovesong.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class DeepslateSodiumOxideOreBlock extends Block {
	public DeepslateSodiumOxideOreBlock() {
		super(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_154677_).m_60913_(4.5f, 3f).m_60999_());
	}
}
