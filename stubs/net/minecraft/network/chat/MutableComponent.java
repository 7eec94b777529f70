// Stand-in for Minecraft's MutableComponent: text with appended siblings.
package net.minecraft.network.chat;

public class MutableComponent implements Component {
	private final StringBuilder text;
	private final String key;

	MutableComponent(String text, String key) {
		this.text = new StringBuilder(text);
		this.key = key;
	}

	public MutableComponent m_7220_(Component sibling) { // append
		text.append(sibling.getString());
		return this;
	}

	public MutableComponent m_130946_(String sibling) { // append(String)
		text.append(sibling);
		return this;
	}

	/** The translation key, or null for literal text. */
	public String key() {
		return key;
	}

	@Override
	public String getString() {
		return text.toString();
	}

	@Override
	public String toString() {
		return getString();
	}

	private Style style = Style.f_131099_;

	public MutableComponent m_130948_(Style style) { // setStyle
		this.style = style;
		return this;
	}

	public MutableComponent m_130938_(java.util.function.UnaryOperator<Style> op) { // withStyle
		return m_130948_(op.apply(style));
	}

	public MutableComponent m_130940_(net.minecraft.ChatFormatting format) { // withStyle
		// The formatting is ignored here; the game's withStyle(ChatFormatting) applies it to the
		// style.
		return this;
	}

	@Override
	public boolean equals(Object o) {
		// Style is not compared, unlike the game.
		return o instanceof MutableComponent c && getString().equals(c.getString()) && java.util.Objects.equals(key, c.key);
	}

	@Override
	public int hashCode() {
		return getString().hashCode();
	}
}
