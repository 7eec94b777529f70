/*
 * Forge fluid type with fall modifier 0, extinguishing, boating and hydration, plus motion scale
 * 0.007, light level 5 and density 500.
 */
package net.mcreator.elementallovesong.fluid.types;

import net.minecraftforge.fluids.FluidType;

public class GhostOfResentmentFluidType extends FluidType {
	public GhostOfResentmentFluidType() {
		super(FluidType.Properties.create().fallDistanceModifier(0F).canExtinguish(true).supportsBoating(true).canHydrate(true).motionScale(0.007D).lightLevel(5).density(500));
	}
}
