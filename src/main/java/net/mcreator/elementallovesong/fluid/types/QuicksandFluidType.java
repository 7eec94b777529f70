/*
 * Forge fluid type with fall modifier 0, extinguishing, boating and hydration, plus motion scale
 * 0.0014, density 2000 and viscosity 6000.
 */
package net.mcreator.elementallovesong.fluid.types;

import net.minecraftforge.fluids.FluidType;

public class QuicksandFluidType extends FluidType {
	public QuicksandFluidType() {
		super(FluidType.Properties.create().fallDistanceModifier(0F).canExtinguish(true).supportsBoating(true).canHydrate(true).motionScale(0.0014D).density(2000).viscosity(6000));
	}
}
