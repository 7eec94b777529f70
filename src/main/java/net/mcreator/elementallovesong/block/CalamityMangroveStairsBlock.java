/*
 * StairBlock whose base state comes from a lambda over a vanilla Blocks constant, so that lookup
 * waits until StairBlock asks for it later.
 */
package net.mcreator.elementallovesong.block;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class CalamityMangroveStairsBlock extends StairBlock {
	public CalamityMangroveStairsBlock() {
		super(() -> Blocks.f_50016_.m_49966_(), BlockBehaviour.Properties.m_284310_().m_278183_().m_60918_(SoundType.f_56736_).m_60913_(2f, 3f));
	}
}
