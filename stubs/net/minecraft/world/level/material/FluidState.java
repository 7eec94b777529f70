// Stand-in for Minecraft's FluidState: the fluid held in a block.
package net.minecraft.world.level.material;

public final class FluidState {
	private final Fluid fluid;

	public FluidState(Fluid fluid) {
		this.fluid = fluid;
	}

	public Fluid m_76152_() { // getType
		return fluid;
	}

	public boolean m_76178_() { // isEmpty
		return fluid == Fluids.f_76191_;
	}
}
