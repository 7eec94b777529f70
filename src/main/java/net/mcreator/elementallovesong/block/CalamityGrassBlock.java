/*
 * Plain Block with a SoundType constant and a float setting of 0.6. Unlike the barren grass, it
 * has no entity hook.
 */
package net.mcreator.elementallovesong.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class CalamityGrassBlock extends Block {
	public CalamityGrassBlock() {
		super(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56740_).m_60978_(0.6f));
	}
}
