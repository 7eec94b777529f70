/*
 * Forge fluid type with fall modifier 0, extinguishing, boating and hydration, plus motion scale
 * 0.007, density 1830 and viscosity 2500.
 */
package net.mcreator.elementallovesong.fluid.types;

import net.minecraftforge.fluids.FluidType;

public class SulfuricAcidFluidType extends FluidType {
	public SulfuricAcidFluidType() {
		super(FluidType.Properties.create().fallDistanceModifier(0F).canExtinguish(true).supportsBoating(true).canHydrate(true).motionScale(0.007D).density(1830).viscosity(2500));
	}
}
