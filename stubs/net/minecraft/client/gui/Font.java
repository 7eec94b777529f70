// Stand-in for Minecraft's Font: measures text; every visible character is 6 pixels wide, formatting codes take none.
package net.minecraft.client.gui;

public class Font {
	public int m_92895_(String text) { // width
		int width = 0;
		for (int i = 0; i < text.length(); i++) {
			if (text.charAt(i) == '\u00a7') {
				i++;
				continue;
			}
			width += 6;
		}
		return width;
	}
}
