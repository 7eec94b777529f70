/*
 * Forge fluid type with fall modifier 0, extinguishing, boating and hydration, plus motion scale
 * 0.0035, density 13546 and viscosity 1550.
 */
package net.mcreator.elementallovesong.fluid.types;

import net.minecraftforge.fluids.FluidType;

public class MercuryFluidType extends FluidType {
	public MercuryFluidType() {
		super(FluidType.Properties.create().fallDistanceModifier(0F).canExtinguish(true).supportsBoating(true).canHydrate(true).motionScale(0.0035D).density(13546).viscosity(1550));
	}
}
