// Stand-in for Minecraft's Language: the loaded translations, looked up by key; the stand-in loads none, so a lookup gives its default.
package net.minecraft.locale;

import java.util.HashMap;
import java.util.Map;

public class Language {
	private static final Language INSTANCE = new Language();
	private final Map<String, String> translations = new HashMap<>();

	public static Language m_128107_() { // getInstance
		return INSTANCE;
	}

	public String m_118919_(String key, String fallback) { // getOrDefault
		return translations.getOrDefault(key, fallback);
	}
}
