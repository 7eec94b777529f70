// Stand-in for Forge's FMLEnvironment: the physical side the game runs on. The stand-in is the
// game's client, with its integrated server.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public class FMLEnvironment {
	/**
	 * Fixed here; FML sets it from the running side.
	 */
	public static final Dist dist = Dist.CLIENT;
}
