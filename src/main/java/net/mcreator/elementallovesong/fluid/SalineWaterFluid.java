/*
 * Sets up a Forge flowing fluid in which the abstract base fixes one static PROPERTIES. The nested
 * Source and Flowing variants are the only classes able to call the private constructor, and both
 * pass PROPERTIES up to ForgeFlowingFluid. Source reports a fixed 8 and true, while Flowing
 * reports its per-state f_75948_ and false.
 */
package net.mcreator.elementallovesong.fluid;

import net.mcreator.elementallovesong.init.ElementallovesongModBlocks;
import net.mcreator.elementallovesong.init.ElementallovesongModFluidTypes;
import net.mcreator.elementallovesong.init.ElementallovesongModFluids;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraftforge.fluids.ForgeFlowingFluid;

public abstract class SalineWaterFluid extends ForgeFlowingFluid {
	/**
	 * No bucket is supplied here; explosion resistance is set to 100, and each lambda runs only
	 * when Forge needs that object.
	 */
	public static final ForgeFlowingFluid.Properties PROPERTIES = new ForgeFlowingFluid.Properties(() -> ElementallovesongModFluidTypes.SALINE_WATER_TYPE.get(), () -> ElementallovesongModFluids.SALINE_WATER.get(),
			() -> ElementallovesongModFluids.FLOWING_SALINE_WATER.get()).explosionResistance(100f).block(() -> (LiquidBlock) ElementallovesongModBlocks.SALINE_WATER.get());

	private SalineWaterFluid() {
		super(PROPERTIES);
	}

	public static class Source extends SalineWaterFluid {
		public int m_7430_(FluidState state) {
			return 8;
		}

		public boolean m_7444_(FluidState state) {
			return true;
		}
	}

	public static class Flowing extends SalineWaterFluid {
		protected void m_7180_(StateDefinition.Builder<Fluid, FluidState> builder) {
			super.m_7180_(builder);
			builder.m_61104_(f_75948_);
		}

		public int m_7430_(FluidState state) {
			return state.m_61143_(f_75948_);
		}

		public boolean m_7444_(FluidState state) {
			return false;
		}
	}
}
