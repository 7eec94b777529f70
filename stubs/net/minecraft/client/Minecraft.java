// Stand-in for Minecraft's Minecraft: the client, with its local player (none until one joins), open screen, window and options.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;

public class Minecraft {
	private static final Minecraft INSTANCE = new Minecraft();
	public LocalPlayer f_91074_; // player
	public Screen f_91080_; // screen
	public final Options f_91066_ = new Options(); // options
	private final Window window = new Window();

	public static Minecraft m_91087_() { // getInstance
		return INSTANCE;
	}

	public Window m_91268_() { // getWindow
		return window;
	}
}
