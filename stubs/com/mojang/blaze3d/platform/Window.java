// Stand-in for Minecraft's Window: the client's window. The stand-in opens no native GLFW window, so it has no handle to give; it keeps which keys are down and hands key presses on as the game's keyboard handler does.
package com.mojang.blaze3d.platform;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;

public class Window {
	private final Set<Integer> keysDown = new HashSet<>();

	/** The native GLFW window; there is none, so asking for it fails. */
	public long m_85439_() { // getWindow
		throw new IllegalStateException("The stand-in client has no native GLFW window");
	}

	public int m_85445_() { // getGuiScaledWidth
		return 427;
	}

	public int m_85446_() { // getGuiScaledHeight
		return 240;
	}

	/** A key (GLFW key code) goes down; while no screen is open it reaches the key mappings bound to it. */
	public void press(int key) {
		if (keysDown.add(key) && Minecraft.m_91087_().f_91080_ == null)
			KeyMapping.keyEvent(key, true);
	}

	/** A key comes up: the key mappings bound to it are released. */
	public void release(int key) {
		if (keysDown.remove(key))
			KeyMapping.keyEvent(key, false);
	}
}
