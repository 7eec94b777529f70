// Stand-in for Minecraft's LootTable: pools of weighted item entries rolled into item stacks (rolls and bonus rolls, weight and quality with luck, set_count, killed_by_player and random_chance).
package net.minecraft.world.level.storage.loot;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraftforge.registries.ForgeRegistries;

public class LootTable {
	public static final LootTable f_79105_ = new LootTable(List.of()); // EMPTY
	private final List<Pool> pools;

	private LootTable(List<Pool> pools) {
		this.pools = pools;
	}

	/** A number provider: a constant, or uniform between min and max. */
	private record Range(float min, float max) {
		static Range of(JsonElement e) {
			if (e == null)
				return new Range(0, 0);
			if (e.isJsonPrimitive())
				return new Range(e.getAsFloat(), e.getAsFloat());
			JsonObject o = e.getAsJsonObject();
			return new Range(o.get("min").getAsFloat(), o.get("max").getAsFloat());
		}

		float sample(RandomSource random) {
			return min == max ? min : min + random.m_188501_() * (max - min);
		}

		int sampleInt(RandomSource random) {
			int lo = Math.round(min), hi = Math.round(max);
			return lo >= hi ? lo : lo + random.m_188503_(hi - lo + 1);
		}
	}

	private record Entry(Item item, int weight, int quality, List<JsonObject> conditions, List<JsonObject> functions) {
	}

	private record Pool(Range rolls, Range bonusRolls, List<Entry> entries, List<JsonObject> conditions) {
	}

	static LootTable fromJson(JsonObject json) {
		List<Pool> pools = new ArrayList<>();
		if (json.has("pools"))
			for (JsonElement pe : json.getAsJsonArray("pools")) {
				JsonObject p = pe.getAsJsonObject();
				List<Entry> entries = new ArrayList<>();
				for (JsonElement ee : p.getAsJsonArray("entries")) {
					JsonObject e = ee.getAsJsonObject();
					String type = e.get("type").getAsString();
					Item item = type.endsWith("item") ? ForgeRegistries.ITEMS.getValue(new ResourceLocation(e.get("name").getAsString())) : null;
					if (type.endsWith("item") && item == null)
						throw new IllegalStateException("Unknown item in loot table: " + e.get("name"));
					if (!type.endsWith("item") && !type.endsWith("empty"))
						throw new UnsupportedOperationException("Loot entry type not in the stand-in: " + type);
					entries.add(new Entry(item, e.has("weight") ? e.get("weight").getAsInt() : 1, e.has("quality") ? e.get("quality").getAsInt() : 0, objects(e.getAsJsonArray("conditions")), objects(e.getAsJsonArray("functions"))));
				}
				pools.add(new Pool(Range.of(p.get("rolls")), Range.of(p.get("bonus_rolls")), entries, objects(p.getAsJsonArray("conditions"))));
			}
		return new LootTable(pools);
	}

	private static List<JsonObject> objects(JsonArray array) {
		List<JsonObject> out = new ArrayList<>();
		if (array != null)
			for (JsonElement e : array)
				out.add(e.getAsJsonObject());
		return out;
	}

	private static boolean test(List<JsonObject> conditions, LootParams params, RandomSource random) {
		for (JsonObject c : conditions) {
			String type = c.get("condition").getAsString();
			boolean ok = switch (type.substring(type.indexOf(':') + 1)) {
				case "killed_by_player" -> params.m_287249_(LootContextParams.f_81456_);
				// random_chance_with_looting uses only its base chance here, unlike Minecraft,
				// where the chance grows with the killer's looting level.
				case "random_chance", "random_chance_with_looting" -> random.m_188501_() < c.get("chance").getAsFloat();
				default -> throw new UnsupportedOperationException("Loot condition not in the stand-in: " + type);
			};
			if (!ok)
				return false;
		}
		return true;
	}

	private static ItemStack apply(Entry entry, LootParams params, RandomSource random) {
		ItemStack stack = new ItemStack(entry.item);
		for (JsonObject f : entry.functions) {
			String type = f.get("function").getAsString();
			// Functions other than set_count are skipped here, unlike Minecraft, which applies
			// every item function an entry lists.
			if (type.endsWith("set_count") && test(objects(f.getAsJsonArray("conditions")), params, random))
				stack.m_41764_(Range.of(f.get("count")).sampleInt(random));
		}
		return stack;
	}

	public List<ItemStack> m_287195_(LootParams params) { // getRandomItems
		List<ItemStack> out = new ArrayList<>();
		RandomSource random = params.m_287258_().f_46441_;
		for (Pool pool : pools) {
			if (!test(pool.conditions, params, random))
				continue;
			int rolls = pool.rolls.sampleInt(random) + (int) Math.floor(pool.bonusRolls.sample(random) * params.m_287254_());
			for (int r = 0; r < rolls; r++) {
				List<Entry> usable = new ArrayList<>();
				int total = 0;
				for (Entry e : pool.entries)
					if (test(e.conditions, params, random)) {
						usable.add(e);
						total += Math.max((int) Math.floor(e.weight + e.quality * params.m_287254_()), 0);
					}
				if (total <= 0)
					continue;
				int pick = random.m_188503_(total);
				for (Entry e : usable) {
					pick -= Math.max((int) Math.floor(e.weight + e.quality * params.m_287254_()), 0);
					if (pick < 0) {
						if (e.item != null) {
							ItemStack stack = apply(e, params, random);
							// Stacks larger than the item's maximum stack size are kept whole
							// here, unlike Minecraft, which splits them.
							if (!stack.m_41619_())
								out.add(stack);
						}
						break;
					}
				}
			}
		}
		return out;
	}
}
