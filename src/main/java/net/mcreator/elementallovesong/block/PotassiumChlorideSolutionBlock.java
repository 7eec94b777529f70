/*
 * Liquid block for the POTASSIUM_CHLORIDE_SOLUTION fluid with no overrides; the lambda defers
 * reading the fluid field until LiquidBlock calls the supplier, not during construction.
 */
package net.mcreator.elementallovesong.block;

import net.mcreator.elementallovesong.init.ElementallovesongModFluids;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class PotassiumChlorideSolutionBlock extends LiquidBlock {
	public PotassiumChlorideSolutionBlock() {
		super(() -> ElementallovesongModFluids.POTASSIUM_CHLORIDE_SOLUTION.get(), BlockBehaviour.Properties.m_284310_().m_60978_(100f).m_60910_().m_222994_().m_278788_().m_60918_(SoundType.f_279557_).m_280170_());
	}
}
