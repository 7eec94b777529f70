// Stand-in for Minecraft's Screen: a client screen with its title, laid out when shown and drawn every frame.
package net.minecraft.client.gui.screens;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class Screen {
	protected final Component f_96539_; // title
	protected Minecraft f_96541_; // minecraft
	public int f_96543_; // width
	public int f_96544_; // height

	protected Screen(Component title) {
		this.f_96539_ = title;
	}

	public Minecraft getMinecraft() { // Forge
		return f_96541_;
	}

	/**
	 * Unlike Minecraft, the stub's init only stores the window and calls init(); it keeps no
	 * widget list to clear.
	 */
	public final void m_6575_(Minecraft minecraft, int width, int height) { // init(minecraft, width, height)
		this.f_96541_ = minecraft;
		this.f_96543_ = width;
		this.f_96544_ = height;
		m_7856_();
	}

	protected void m_7856_() { // init
	}

	public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) { // render
	}
}
