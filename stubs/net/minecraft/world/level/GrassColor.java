// Stand-in for Minecraft's GrassColor: grass colour read off the colormap by temperature and downfall; no colormap is loaded here, so every lookup falls outside it.
package net.minecraft.world.level;

public class GrassColor {
	private static int[] pixels = new int[0];

	public static int m_46415_(double temperature, double downfall) { // get
		downfall *= temperature;
		int i = (int) ((1.0D - temperature) * 255.0D);
		int j = (int) ((1.0D - downfall) * 255.0D);
		int k = j << 8 | i;
		return k >= pixels.length ? -65281 : pixels[k];
	}
}
