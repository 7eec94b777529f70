/*
 * Forge fluid type that zeroes the fall distance modifier, extinguishes fire, supports boating and
 * hydration, and scales motion by 0.007.
 */
package net.mcreator.elementallovesong.fluid.types;

import net.minecraftforge.fluids.FluidType;

public class PotassiumChlorideSolutionFluidType extends FluidType {
	public PotassiumChlorideSolutionFluidType() {
		super(FluidType.Properties.create().fallDistanceModifier(0F).canExtinguish(true).supportsBoating(true).canHydrate(true).motionScale(0.007D));
	}
}
