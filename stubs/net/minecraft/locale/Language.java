// Stand-in for Minecraft's Language: the server's translation table, which is the game's en_us one.
package net.minecraft.locale;

import java.util.Map;

public class Language {
	private static final Language INSTANCE = new Language(Map.of("language.code", "en_us", "language.name", "English", "language.region", "United States"));
	private final Map<String, String> entries;

	private Language(Map<String, String> entries) {
		this.entries = entries;
	}

	public static Language m_128107_() { // getInstance
		return INSTANCE;
	}

	public String m_118919_(String key, String fallback) { // getOrDefault
		return entries.getOrDefault(key, fallback);
	}
}
