// Stand-in for Minecraft's ShapedRecipe: only its reading of an item stack from recipe JSON.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public class ShapedRecipe {
	/** {"item": id, "count": n}: the item by its registry id, one unless a count is given. */
	public static ItemStack m_151274_(JsonObject json) { // itemStackFromJson
		if (!json.has("item"))
			throw new JsonSyntaxException("Missing item, expected to find a string");
		String id = json.get("item").getAsString();
		// Air is not rejected here, as it is in Minecraft.
		Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(id));
		if (item == null)
			throw new JsonSyntaxException("Unknown item '" + id + "'");
		int count = json.has("count") ? json.get("count").getAsInt() : 1;
		if (count < 1)
			throw new JsonSyntaxException("Invalid output count: " + count);
		return new ItemStack(item, count);
	}
}
