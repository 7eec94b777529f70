// Stand-in for Minecraft's Options: the client's settings and key bindings.
package net.minecraft.client;

import org.lwjgl.glfw.GLFW;

public class Options {
	public final KeyMapping f_92085_ = new KeyMapping("key.advancements", GLFW.GLFW_KEY_L, "key.categories.misc"); // a key binding of the options
}
