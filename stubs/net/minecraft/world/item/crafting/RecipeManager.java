// Stand-in for Minecraft's RecipeManager: the recipes of every data/<ns>/recipes/**.json on the classpath, each read by the serializer its "type" names.
package net.minecraft.world.item.crafting;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.jar.JarEntry;
import java.util.stream.Stream;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class RecipeManager {
	private final Map<ResourceLocation, Recipe<?>> byId = new LinkedHashMap<>();

	/** The recipes of the given type, in the order of their ids. */
	@SuppressWarnings("unchecked")
	public <T extends Recipe<?>> List<T> m_44013_(RecipeType<T> type) { // getAllRecipesFor
		List<T> out = new ArrayList<>();
		for (Recipe<?> r : byId.values())
			if (r.m_6671_() == type)
				out.add((T) r);
		return out;
	}

	/** Every recipe, by id. */
	public Map<ResourceLocation, Recipe<?>> recipes() {
		return Collections.unmodifiableMap(byId);
	}

	/** Reads every recipe file; a file whose type has no registered serializer, or that its serializer rejects, is skipped with a message, as the game does. */
	public RecipeManager load() {
		byId.clear();
		for (String file : recipeFiles()) {
			String rest = file.substring("data/".length());
			String ns = rest.substring(0, rest.indexOf('/'));
			String path = rest.substring(ns.length() + "/recipes/".length(), rest.length() - ".json".length());
			ResourceLocation id = new ResourceLocation(ns, path);
			try (InputStream in = RecipeManager.class.getClassLoader().getResourceAsStream(file); InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
				// Forge's conditions key is not checked, so a recipe that the game would drop for
				// unmet conditions loads here.
				JsonObject json = JsonParser.parseReader(r).getAsJsonObject();
				String type = json.get("type").getAsString();
				RecipeSerializer<?> serializer = ForgeRegistries.RECIPE_SERIALIZERS.getValue(new ResourceLocation(type));
				if (serializer == null) {
					System.err.println("[stand-in recipes] skipped " + id + ": no serializer for " + type);
					continue;
				}
				byId.put(id, serializer.m_6729_(id, json));
			} catch (IOException | RuntimeException e) {
				System.err.println("[stand-in recipes] skipped " + id + ": " + e);
			}
		}
		return this;
	}

	private static List<String> recipeFiles() {
		TreeSet<String> out = new TreeSet<>();
		ClassLoader cl = RecipeManager.class.getClassLoader();
		try {
			// Only classpath data folders are read, not world datapacks; a path found in several
			// roots is listed once and loaded from the class loader's first match.
			for (URL url : Collections.list(cl.getResources("data"))) {
				if (url.getProtocol().equals("jar")) {
					for (JarEntry e : Collections.list(((JarURLConnection) url.openConnection()).getJarFile().entries()))
						if (isRecipe(e.getName()))
							out.add(e.getName());
				} else {
					Path root = Paths.get(url.toURI()).getParent();
					try (Stream<Path> files = Files.walk(root.resolve("data"))) {
						for (Path p : (Iterable<Path>) files::iterator) {
							String name = root.relativize(p).toString().replace('\\', '/');
							if (isRecipe(name))
								out.add(name);
						}
					}
				}
			}
		} catch (IOException | URISyntaxException e) {
			throw new IllegalStateException("Could not list recipes", e);
		}
		return new ArrayList<>(out);
	}

	private static boolean isRecipe(String name) {
		String[] parts = name.split("/");
		return parts.length >= 4 && parts[0].equals("data") && parts[2].equals("recipes") && name.endsWith(".json");
	}
}
