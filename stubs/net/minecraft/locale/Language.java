// Stand-in for Minecraft's Language: the current language's translations, looked up by key.
package net.minecraft.locale;

import java.util.Map;

public class Language {
	/**
	 * Fixed to these two entries, so other keys give the fallback, unlike the game's loaded
	 * language.
	 */
	private static final Language instance = new Language(Map.of("language.code", "en_us", "language.name", "English"));
	private final Map<String, String> translations;

	public Language(Map<String, String> translations) {
		this.translations = translations;
	}

	public static Language m_128107_() { // getInstance
		return instance;
	}

	public String m_118919_(String key, String fallback) { // getOrDefault
		return translations.getOrDefault(key, fallback);
	}
}
