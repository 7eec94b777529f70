// Stand-in for Minecraft's AbstractWidget: a rectangle on a screen with a label.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
	private final int x, y, width, height;
	private final Component message;

	protected AbstractWidget(int x, int y, int width, int height, Component message) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.message = message;
	}

	public int m_252754_() { // getX
		return x;
	}

	public int m_252907_() { // getY
		return y;
	}

	public int m_5711_() { // getWidth
		return width;
	}
}
