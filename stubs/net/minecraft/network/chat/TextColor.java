// Stand-in for Minecraft's TextColor: an RGB colour for chat text.
package net.minecraft.network.chat;

public final class TextColor {
	private final int value;

	private TextColor(int value) {
		this.value = value;
	}

	public static TextColor m_131266_(int rgb) { // fromRgb
		return new TextColor(rgb & 0xFFFFFF);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof TextColor c && c.value == value;
	}

	@Override
	public int hashCode() {
		return value;
	}
}
