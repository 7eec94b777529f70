// Stand-in for Minecraft's Fluids: the vanilla fluids, registered under minecraft ids.
package net.minecraft.world.level.material;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class Fluids {
	public static final Fluid f_76191_ = register("empty", new EmptyFluid()); // EMPTY

	private static Fluid register(String id, Fluid fluid) {
		ForgeRegistries.FLUIDS.register(new ResourceLocation(id), fluid);
		return fluid;
	}

	public static final Fluid f_76192_ = register("flowing_water", new WaterFluid.Flowing()); // FLOWING_WATER
	public static final Fluid f_76193_ = register("water", new WaterFluid.Source()); // WATER
	/**
	 * No flowing lava is registered here, unlike Minecraft's FLOWING_LAVA.
	 */
	public static final Fluid f_76195_ = register("lava", new LavaFluid.Source()); // LAVA
}
