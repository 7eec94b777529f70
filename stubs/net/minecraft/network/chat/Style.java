// Stand-in for Minecraft's Style: how chat text is shown (its colour).
package net.minecraft.network.chat;

public final class Style {
	public static final Style f_131099_ = new Style(null); // EMPTY
	private final TextColor color;

	private Style(TextColor color) {
		this.color = color;
	}

	public Style m_131148_(TextColor color) { // withColor
		return new Style(color);
	}
}
