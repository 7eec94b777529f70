// Stand-in for Minecraft's GuiGraphics: draws nothing, but keeps the text it was asked to draw where a caller can read it back.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public class GuiGraphics {
	public record Text(String text, int x, int y, int color) {
	}

	private final List<Text> texts = new ArrayList<>();

	public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) { // drawString
		texts.add(new Text(text.getString(), x, y, color));
		return x + font.m_92895_(text.getString());
	}

	/** Every string drawn so far, in order. */
	public List<Text> texts() {
		return texts;
	}

	/** Draws part of a texture; the stand-in draws nothing, but keeps which texture went where. */
	public void m_280163_(net.minecraft.resources.ResourceLocation texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) { // blit
		blits.add(new Blit(texture, x, y, width, height));
	}

	/** A texture drawn: which, where and how large. */
	public record Blit(net.minecraft.resources.ResourceLocation texture, int x, int y, int width, int height) {
	}

	private final List<Blit> blits = new ArrayList<>();

	/** Every texture drawn so far, in order. */
	public List<Blit> blits() {
		return blits;
	}
}
