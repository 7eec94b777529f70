// Stand-in for Minecraft's Component: chat text, literal or translatable (shown by its key).
package net.minecraft.network.chat;

public interface Component {
	String getString();

	static MutableComponent m_237113_(String text) { // literal
		return new MutableComponent(text, null);
	}

	static MutableComponent m_237115_(String key) { // translatable
		return new MutableComponent(key, key);
	}

	static MutableComponent m_237110_(String key, Object... args) { // translatable with arguments
		StringBuilder sb = new StringBuilder(key);
		for (Object a : args)
			sb.append(' ').append(a instanceof Component c ? c.getString() : String.valueOf(a));
		return new MutableComponent(sb.toString(), key);
	}

	default MutableComponent m_6881_() { // copy
		// Drops the key and style, unlike the game's copy.
		return m_237113_(getString());
	}
}
