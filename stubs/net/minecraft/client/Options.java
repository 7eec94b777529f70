// Stand-in for Minecraft's Options: the client's key mappings.
package net.minecraft.client;

import org.lwjgl.glfw.GLFW;

public class Options {
	public final KeyMapping f_92089_ = new KeyMapping("key.jump", GLFW.GLFW_KEY_SPACE, "key.categories.movement"); // keyJump
	public final KeyMapping f_92085_ = new KeyMapping("key.forward", GLFW.GLFW_KEY_W, "key.categories.movement"); // keyUp
	/** The key mappings in the controls list: the game's own and those the mods register. */
	public final java.util.List<KeyMapping> keyMappings = new java.util.ArrayList<>(java.util.List.of(f_92089_, f_92085_));
}
