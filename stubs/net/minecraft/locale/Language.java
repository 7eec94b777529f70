// Stand-in for Minecraft's Language: the loaded translation table; no language files are loaded here, so every lookup falls back.
package net.minecraft.locale;

import java.util.HashMap;
import java.util.Map;

public class Language {
	private static final Language INSTANCE = new Language(new HashMap<>());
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
