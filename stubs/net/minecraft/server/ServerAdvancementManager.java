// Stand-in for Minecraft's ServerAdvancementManager: the server's advancements, read from data/<ns>/advancements/<path>.json on the classpath.
package net.minecraft.server;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.advancements.Advancement;
import net.minecraft.resources.ResourceLocation;

/**
 * Reads an advancement from the classpath on its first lookup and caches the result, a miss
 * included, where the game loads all advancements at data pack reload; only criterion names and
 * requirements are kept.
 */
public class ServerAdvancementManager {
	private final Map<ResourceLocation, Optional<Advancement>> loaded = new ConcurrentHashMap<>();

	/** The advancement with this id, or null when no data file defines it. */
	public Advancement m_136041_(ResourceLocation id) { // getAdvancement
		return loaded.computeIfAbsent(id, ServerAdvancementManager::load).orElse(null);
	}

	private static Optional<Advancement> load(ResourceLocation id) {
		String path = "data/" + id.m_135827_() + "/advancements/" + id.m_135815_() + ".json";
		InputStream in = ServerAdvancementManager.class.getClassLoader().getResourceAsStream(path);
		if (in == null)
			return Optional.empty();
		try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
			JsonObject json = JsonParser.parseReader(r).getAsJsonObject();
			List<String> criteria = new ArrayList<>(json.getAsJsonObject("criteria").keySet());
			List<List<String>> requirements = new ArrayList<>();
			if (json.has("requirements")) {
				for (JsonElement group : json.getAsJsonArray("requirements")) {
					List<String> names = new ArrayList<>();
					for (JsonElement c : group.getAsJsonArray())
						names.add(c.getAsString());
					requirements.add(names);
				}
			} else {
				for (String c : criteria)
					requirements.add(List.of(c)); // by default every criterion is required
			}
			return Optional.of(new Advancement(id, criteria, requirements));
		} catch (IOException e) {
			throw new IllegalStateException("Could not read advancement " + path, e);
		}
	}
}
