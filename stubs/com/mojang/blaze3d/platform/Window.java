// Stand-in for Minecraft's Window: the client's window. The stand-in opens no native GLFW window; its handle names this window, and GLFW's keyboard query (glfwGetKey) reads which keys are held down on it.
package com.mojang.blaze3d.platform;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.lwjgl.glfw.GLFW;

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

	public long m_85439_() { // getWindow
		return handle;
	}

	/** A key (GLFW key code) goes down. */
	public void press(int key) {
		keysDown.add(key);
	}

	/** A key comes up. */
	public void release(int key) {
		keysDown.remove(key);
	}

	/** What glfwGetKey answers for a window of the stand-in: GLFW_PRESS while the key is held, else GLFW_RELEASE. */
	public static int keyState(long window, int key) {
		Window w = BY_HANDLE.get(window);
		return w != null && w.keysDown.contains(key) ? GLFW.GLFW_PRESS : GLFW.GLFW_RELEASE;
	}
}
