// Stand-in for Minecraft's Minecraft: the client, with its local player (none until one joins) and its game renderer.
package net.minecraft.client;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;

public class Minecraft {
	private static final Minecraft INSTANCE = new Minecraft();
	public LocalPlayer f_91074_; // player
	public final GameRenderer f_91063_ = new GameRenderer(); // gameRenderer

	public static Minecraft m_91087_() { // getInstance
		return INSTANCE;
	}
}
