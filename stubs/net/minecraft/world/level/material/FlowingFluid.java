// Stand-in for Minecraft's FlowingFluid: a fluid with source and flowing forms; flowing states carry a level (they do not spread here).
package net.minecraft.world.level.material;

import net.minecraft.world.level.block.state.properties.IntegerProperty;

public abstract class FlowingFluid extends Fluid {
	/**
	 * Flowing states here lack the falling property that Minecraft's have.
	 */
	public static final IntegerProperty f_75948_ = IntegerProperty.m_61631_("level", 1, 8); // LEVEL
}
