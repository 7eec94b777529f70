// Stand-in for Minecraft's LootDataManager: the loot tables, read from data/<ns>/loot_tables/<path>.json on the classpath.
package net.minecraft.world.level.storage.loot;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.google.gson.JsonParser;

import net.minecraft.resources.ResourceLocation;

public class LootDataManager {
	private final Map<ResourceLocation, LootTable> tables = new ConcurrentHashMap<>();

	/** The table with that id; the empty table when no data file defines it. */
	public LootTable m_278676_(ResourceLocation id) { // getLootTable
		// Read on first request and kept; Minecraft loads all tables at reload.
		return tables.computeIfAbsent(id, LootDataManager::load);
	}

	private static LootTable load(ResourceLocation id) {
		String path = "data/" + id.m_135827_() + "/loot_tables/" + id.m_135815_() + ".json";
		InputStream in = LootDataManager.class.getClassLoader().getResourceAsStream(path);
		if (in == null)
			return LootTable.f_79105_;
		try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
			return LootTable.fromJson(JsonParser.parseReader(r).getAsJsonObject());
		} catch (IOException e) {
			throw new IllegalStateException("Could not read loot table " + path, e);
		}
	}
}
