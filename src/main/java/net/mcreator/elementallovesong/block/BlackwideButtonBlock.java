/*
 * ButtonBlock with its own property set, passing BlockSetType.f_271198_, a press duration of 30
 * ticks, and true so that arrows can also press it.
 */
package net.mcreator.elementallovesong.block;

import net.minecraft.world.level.block.ButtonBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.BlockSetType;

public class BlackwideButtonBlock extends ButtonBlock {
	public BlackwideButtonBlock() {
		super(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56736_).m_60978_(0.5f).m_60910_(), BlockSetType.f_271198_, 30, true);
	}
}
