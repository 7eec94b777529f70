// Stand-in for Minecraft's TagKey: a named tag of a registry, its members read from data/<ns>/tags/<registry>/<path>.json on the classpath.
package net.minecraft.tags;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * Members come from one classpath JSON and are cached; Minecraft merges every data pack's file and
 * rejects a missing required reference, which here yields no members.
 */
public record TagKey<T>(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
	private static final Map<TagKey<?>, Set<ResourceLocation>> MEMBERS = new ConcurrentHashMap<>();

	public static <T> TagKey<T> m_203882_(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) { // create
		return new TagKey<>(registry, location);
	}

	public ResourceLocation f_203868_() { // location
		return location;
	}

	/** The ids in this tag, nested tags resolved; empty when no data file defines it. */
	public Set<ResourceLocation> members() {
		return MEMBERS.computeIfAbsent(this, k -> load(new HashSet<>()));
	}

	private Set<ResourceLocation> load(Set<TagKey<?>> seen) {
		Set<ResourceLocation> out = new HashSet<>();
		if (!seen.add(this))
			return out;
		// Always appends s, unlike Minecraft's singular folders such as damage_type.
		String folder = registry.m_135782_().m_135815_() + "s";
		String path = "data/" + location.m_135827_() + "/tags/" + folder + "/" + location.m_135815_() + ".json";
		InputStream in = TagKey.class.getClassLoader().getResourceAsStream(path);
		if (in == null)
			return out;
		try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
			JsonObject json = JsonParser.parseReader(r).getAsJsonObject();
			for (JsonElement e : json.getAsJsonArray("values")) {
				String id = e.isJsonObject() ? e.getAsJsonObject().get("id").getAsString() : e.getAsString();
				if (id.startsWith("#"))
					out.addAll(new TagKey<>(registry, new ResourceLocation(id.substring(1))).load(seen));
				else
					out.add(new ResourceLocation(id));
			}
		} catch (java.io.IOException ex) {
			throw new IllegalStateException("Could not read tag " + path, ex);
		}
		return out;
	}
}
