/*
 * Defines a Forge flowing fluid through an abstract base and its nested Source and Flowing
 * variants. Both share one static PROPERTIES and reach ForgeFlowingFluid through a private
 * constructor. Source gives 8 and true for any state, while Flowing gives its stored f_75948_ and
 * false.
 */
package net.mcreator.elementallovesong.fluid;

import net.mcreator.elementallovesong.init.ElementallovesongModBlocks;
import net.mcreator.elementallovesong.init.ElementallovesongModFluidTypes;
import net.mcreator.elementallovesong.init.ElementallovesongModFluids;
import net.mcreator.elementallovesong.init.ElementallovesongModItems;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraftforge.fluids.ForgeFlowingFluid;

public abstract class SulfuricAcidFluid extends ForgeFlowingFluid {
	/**
	 * Besides the fluid type, the still and flowing fluids and the liquid block, this also
	 * supplies a bucket item. Every supplier is evaluated lazily, and the block cast fails if the
	 * registered block is not a LiquidBlock.
	 */
	public static final ForgeFlowingFluid.Properties PROPERTIES = new ForgeFlowingFluid.Properties(() -> ElementallovesongModFluidTypes.SULFURIC_ACID_TYPE.get(), () -> ElementallovesongModFluids.SULFURIC_ACID.get(),
			() -> ElementallovesongModFluids.FLOWING_SULFURIC_ACID.get()).explosionResistance(100f).bucket(() -> ElementallovesongModItems.SULFURIC_ACID_BUCKET.get()).block(() -> (LiquidBlock) ElementallovesongModBlocks.SULFURIC_ACID.get());

	private SulfuricAcidFluid() {
		super(PROPERTIES);
	}

	public static class Source extends SulfuricAcidFluid {
		public int m_7430_(FluidState state) {
			return 8;
		}

		public boolean m_7444_(FluidState state) {
			return true;
		}
	}

	public static class Flowing extends SulfuricAcidFluid {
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
