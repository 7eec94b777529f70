/*
 * RotatedPillarBlock with the same properties as the log block of this set: a SoundType constant
 * and a float setting of 2.
 */
package net.mcreator.elementallovesong.block;

import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class BlackwideWoodBlock extends RotatedPillarBlock {
	public BlackwideWoodBlock() {
		super(BlockBehaviour.Properties.m_284310_().m_278183_().m_60918_(SoundType.f_56736_).m_60978_(2f));
	}
}
