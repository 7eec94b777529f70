// Stand-in for Minecraft's LootTable: pools of weighted item entries, rolled into stacks.
package net.minecraft.world.level.storage.loot;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public class LootTable {
	public static final LootTable f_79105_ = new LootTable(List.of()); // EMPTY
	private final List<JsonObject> pools;

	private LootTable(List<JsonObject> pools) {
		this.pools = pools;
	}

	/** A table from its data file's JSON: pools with rolls, conditions (random_chance) and entries (item, empty) with set_count. */
	public static LootTable fromJson(JsonObject json) {
		List<JsonObject> pools = new ArrayList<>();
		if (json.has("pools"))
			for (JsonElement p : json.getAsJsonArray("pools"))
				pools.add(p.getAsJsonObject());
		return new LootTable(pools);
	}

	public List<ItemStack> m_287195_(LootParams params) { // getRandomItems
		RandomSource random = params.level().f_46441_;
		List<ItemStack> out = new ArrayList<>();
		for (JsonObject pool : pools) {
			if (!conditionsPass(pool, random))
				continue;
			int rolls = number(pool.get("rolls"), random);
			for (int i = 0; i < rolls; i++) {
				JsonObject entry = pick(pool, random);
				if (entry == null || !entry.get("type").getAsString().equals("minecraft:item") || !conditionsPass(entry, random))
					continue;
				Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(entry.get("name").getAsString()));
				if (item == null)
					continue;
				int count = 1;
				if (entry.has("functions"))
					for (JsonElement f : entry.getAsJsonArray("functions")) {
						JsonObject fn = f.getAsJsonObject();
						if (fn.get("function").getAsString().equals("minecraft:set_count") && conditionsPass(fn, random))
							count = number(fn.get("count"), random);
					}
				ItemStack stack = new ItemStack(item, count);
				if (!stack.m_41619_())
					out.add(stack);
			}
		}
		return out;
	}

	private static JsonObject pick(JsonObject pool, RandomSource random) {
		List<JsonObject> entries = new ArrayList<>();
		int total = 0;
		for (JsonElement e : pool.getAsJsonArray("entries")) {
			JsonObject entry = e.getAsJsonObject();
			entries.add(entry);
			total += weight(entry);
		}
		if (total <= 0)
			return null;
		int roll = random.m_188503_(total);
		for (JsonObject entry : entries) {
			roll -= weight(entry);
			if (roll < 0)
				return entry;
		}
		return null;
	}

	private static int weight(JsonObject entry) {
		return entry.has("weight") ? entry.get("weight").getAsInt() : 1;
	}

	private static boolean conditionsPass(JsonObject holder, RandomSource random) {
		if (!holder.has("conditions"))
			return true;
		for (JsonElement c : holder.getAsJsonArray("conditions")) {
			JsonObject cond = c.getAsJsonObject();
			if (cond.get("condition").getAsString().equals("minecraft:random_chance") && random.m_188501_() >= cond.get("chance").getAsFloat())
				return false;
		}
		return true;
	}

	/** A number provider: a constant, or uniform between min and max. */
	private static int number(JsonElement n, RandomSource random) {
		if (n == null)
			return 1;
		if (n.isJsonPrimitive())
			return (int) Math.floor(n.getAsFloat());
		JsonObject o = n.getAsJsonObject();
		if (o.has("value"))
			return (int) Math.floor(o.get("value").getAsFloat());
		int min = (int) Math.floor(o.get("min").getAsFloat()), max = (int) Math.floor(o.get("max").getAsFloat());
		return min + random.m_188503_(max - min + 1);
	}
}
