/*
 * Forge fluid type with fall distance modifier 0, fire extinguishing, boat support, hydration and
 * a motion scale of 0.007.
 */
package net.mcreator.elementallovesong.fluid.types;

import net.minecraftforge.fluids.FluidType;

public class MagnesiumChlorideSolutionFluidType extends FluidType {
	public MagnesiumChlorideSolutionFluidType() {
		super(FluidType.Properties.create().fallDistanceModifier(0F).canExtinguish(true).supportsBoating(true).canHydrate(true).motionScale(0.007D));
	}
}
