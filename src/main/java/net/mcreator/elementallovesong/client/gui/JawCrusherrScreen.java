/*
 * Client screen for the jaw crusher menu that sizes its panel, draws one image over all of it and
 * writes text at a fixed spot.
 */
package net.mcreator.elementallovesong.client.gui;

import net.mcreator.elementallovesong.world.inventory.JawCrusherrMenu;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public class JawCrusherrScreen extends AbstractContainerScreen<JawCrusherrMenu> {
	public JawCrusherrScreen(JawCrusherrMenu container, Inventory inventory, Component text) {
		super(container, inventory, text);
		// These sizes drive both the centring done by the base screen and the area the background
		// fills.
		this.f_97726_ = 176;
		this.f_97727_ = 166;
	}

	/**
	 * One texture instance shared by all screens of this class.
	 */
	private static final ResourceLocation texture = new ResourceLocation("elementallovesong:textures/screens/jawert.png");

	@Override
	protected void m_7286_(GuiGraphics guiGraphics, float partialTicks, int gx, int gy) {
		// Texture size equals the drawn size, so the full image is shown across the panel at any
		// resolution.
		guiGraphics.m_280163_(texture, this.f_97735_, this.f_97736_, 0, 0, this.f_97726_, this.f_97727_, this.f_97726_, this.f_97727_);
	}

	@Override
	protected void m_280003_(GuiGraphics guiGraphics, int mouseX, int mouseY) {
		guiGraphics.m_280614_(this.f_96541_.f_91062_, this.f_96539_, 6, 7, -12829636, false);
	}
}
