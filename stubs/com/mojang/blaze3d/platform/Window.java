// Stand-in for Minecraft's Window: the client's window; the stand-in has no real GLFW window, so its handle is 0.
package com.mojang.blaze3d.platform;

public class Window {
	public long m_85439_() { // getWindow
		return 0L;
	}
}
