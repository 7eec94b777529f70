// Stand-in for Minecraft's Window: the client's window. The stand-in opens no native GLFW window: its handle names this window, it keeps which keys are down (GLFW's keyboard query reads them, see standin.keyboard) and hands key presses on as the game's keyboard handler does.
package com.mojang.blaze3d.platform;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.lwjgl.glfw.GLFW;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;

public class Window {
	private static final Map<Long, Window> BY_HANDLE = new ConcurrentHashMap<>();
	private static long nextHandle = 1;
	private final long handle;
	private final Set<Integer> keysDown = new HashSet<>();

	public Window() {
		synchronized (Window.class) {
			handle = nextHandle++;
		}
		BY_HANDLE.put(handle, this);
	}

	/** The handle GLFW knows this window by. */
	public long m_85439_() { // getWindow
		return handle;
	}

	/**
	 * Fixed here; Minecraft derives it from the window size and GUI scale.
	 */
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

	/** What glfwGetKey answers for a window of the stand-in: GLFW_PRESS while the key is held, else GLFW_RELEASE. */
	public static int keyState(long window, int key) {
		Window w = BY_HANDLE.get(window);
		return w != null && w.keysDown.contains(key) ? GLFW.GLFW_PRESS : GLFW.GLFW_RELEASE;
	}
}
