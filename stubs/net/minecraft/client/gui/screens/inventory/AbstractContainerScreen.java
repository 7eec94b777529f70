// Stand-in for Minecraft's AbstractContainerScreen: the screen of a container menu, centred in the window.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
	protected final T f_97732_; // menu
	protected int f_97726_ = 176; // imageWidth
	protected int f_97727_ = 166; // imageHeight
	protected int f_97735_; // leftPos
	protected int f_97736_; // topPos

	protected AbstractContainerScreen(T menu, Inventory inventory, Component title) {
		super(title);
		this.f_97732_ = menu;
	}

	@Override
	protected void m_7856_() {
		f_97735_ = (f_96543_ - f_97726_) / 2;
		f_97736_ = (f_96544_ - f_97727_) / 2;
	}

	public T m_6262_() { // getMenu
		return f_97732_;
	}

	/** Draws the background, then the labels. */
	@Override
	public void m_88315_(net.minecraft.client.gui.GuiGraphics graphics, int mouseX, int mouseY, float partialTick) { // render
		// Minecraft also draws the slots and items here; this stub does not.
		m_7286_(graphics, partialTick, mouseX, mouseY);
		m_280003_(graphics, mouseX, mouseY);
	}

	protected void m_7286_(net.minecraft.client.gui.GuiGraphics graphics, float partialTick, int mouseX, int mouseY) { // renderBg
	}

	protected void m_280003_(net.minecraft.client.gui.GuiGraphics graphics, int mouseX, int mouseY) { // renderLabels
	}
}
