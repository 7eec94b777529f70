/*
 * Forge fluid type with fall distance modifier 0, extinguishing, boating and hydration, plus
 * motion scale 0.0035, density 1100 and viscosity 3000.
 */
package net.mcreator.elementallovesong.fluid.types;

import net.minecraftforge.fluids.FluidType;

public class BlackGoldWastewaterFluidType extends FluidType {
	public BlackGoldWastewaterFluidType() {
		super(FluidType.Properties.create().fallDistanceModifier(0F).canExtinguish(true).supportsBoating(true).canHydrate(true).motionScale(0.0035D).density(1100).viscosity(3000));
	}
}
