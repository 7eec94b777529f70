// Stand-in for Minecraft's ItemBlockRenderTypes: the render layer set for each fluid.
package net.minecraft.client.renderer;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.level.material.Fluid;

public class ItemBlockRenderTypes {
	private static final Map<Fluid, RenderType> FLUID_LAYERS = new HashMap<>();

	public static void setRenderLayer(Fluid fluid, RenderType type) { // Forge
		FLUID_LAYERS.put(fluid, type);
	}

	/** The layer set for the fluid; null when none was set. */
	public static RenderType layerOf(Fluid fluid) {
		return FLUID_LAYERS.get(fluid);
	}
}
