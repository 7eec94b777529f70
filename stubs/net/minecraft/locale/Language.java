// Stand-in for Minecraft's Language: the active language table (translation keys to text); the server's table is empty.
package net.minecraft.locale;

import java.util.HashMap;
import java.util.Map;

public class Language {
	private static final Language INSTANCE = new Language(new HashMap<>());
	private final Map<String, String> table;

	public Language(Map<String, String> table) {
		this.table = table;
	}

	public static Language m_128107_() { // getInstance
		return INSTANCE;
	}

	public String m_118919_(String key, String fallback) { // getOrDefault
		return table.getOrDefault(key, fallback);
	}
}
