/*
 * PressurePlateBlock set to Sensitivity.EVERYTHING, so any kind of entity triggers it, using
 * BlockSetType.f_271198_ and a property set with a float setting of 0.5.
 */
package net.mcreator.elementallovesong.block;

import net.minecraft.world.level.block.PressurePlateBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.BlockSetType;

public class BlackwidePressurePlateBlock extends PressurePlateBlock {
	public BlackwidePressurePlateBlock() {
		super(PressurePlateBlock.Sensitivity.EVERYTHING, BlockBehaviour.Properties.m_284310_().m_278183_().m_60918_(SoundType.f_56736_).m_60978_(0.5f).m_60910_(), BlockSetType.f_271198_);
	}
}
