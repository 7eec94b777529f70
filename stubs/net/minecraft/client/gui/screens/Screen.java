// Stand-in for Minecraft's Screen: a menu or GUI open on the client.
package net.minecraft.client.gui.screens;

public abstract class Screen {
}
