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

	/** The level the client is in; none until it joins one. */
	public net.minecraft.client.multiplayer.ClientLevel f_91073_; // level

	public final Options f_91066_ = new Options(); // options
	/** The client's player; none until a test or the loader puts one in. */
	public net.minecraft.client.player.LocalPlayer f_91074_; // player

	/** One client tick: ClientTickEvent START, then END. */
	public void m_91398_() { // tick
		net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.TickEvent.ClientTickEvent(net.minecraftforge.event.TickEvent.Phase.START));
		net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.TickEvent.ClientTickEvent(net.minecraftforge.event.TickEvent.Phase.END));
	}
}
