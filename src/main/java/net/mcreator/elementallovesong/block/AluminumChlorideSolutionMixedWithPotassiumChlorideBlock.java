/*
 * Liquid block for the fluid mixed with potassium chloride; the supplier delays reading the
 * registry entry until it is needed, and the properties mirror the plain solution block, including
 * strength 100.
 */
package net.mcreator.elementallovesong.block;

import net.mcreator.elementallovesong.init.ElementallovesongModFluids;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class AluminumChlorideSolutionMixedWithPotassiumChlorideBlock extends LiquidBlock {
	public AluminumChlorideSolutionMixedWithPotassiumChlorideBlock() {
		super(() -> ElementallovesongModFluids.ALUMINUM_CHLORIDE_SOLUTION_MIXED_WITH_POTASSIUM_CHLORIDE.get(), BlockBehaviour.Properties.m_284310_().m_60978_(100f).m_60910_().m_222994_().m_278788_().m_60918_(SoundType.f_279557_).m_280170_());
	}
}
