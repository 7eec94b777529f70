// Stand-in for Minecraft's Minecraft: the client, its font and the screen it shows.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;

public class Minecraft {
	private static final Minecraft instance = new Minecraft();
	public final Font f_91062_ = new Font(); // font
	public Screen f_91080_; // screen

	public static Minecraft m_91087_() { // getInstance
		return instance;
	}

	/** Shows the screen, laid out for a 427x240 window (a 854x480 window at GUI scale 2). */
	public void m_91152_(Screen screen) { // setScreen
		f_91080_ = screen;
		if (screen != null)
			screen.m_6575_(this, 427, 240);
	}

	/** The client's own player; none until one joins. */
	public net.minecraft.client.player.LocalPlayer f_91074_; // player
	public final net.minecraft.client.renderer.GameRenderer f_91063_ = new net.minecraft.client.renderer.GameRenderer(); // gameRenderer
}
