// Stand-in for Minecraft's Ingredient: a test on item stacks, by items or by a tag.
package net.minecraft.world.item.crafting;

import java.util.Arrays;
import java.util.function.Predicate;

import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class Ingredient implements Predicate<ItemStack> {
	public static final Ingredient f_43901_ = new Ingredient(s -> s.m_41619_()); // EMPTY
	private final Predicate<ItemStack> test;

	protected Ingredient(Predicate<ItemStack> test) {
		this.test = test;
	}

	/**
	 * Built here, it shows no stacks and sends none; Minecraft's shows its items.
	 */
	public static Ingredient m_43927_(ItemStack... stacks) { // of(ItemStack...)
		return new Ingredient(s -> !s.m_41619_() && Arrays.stream(stacks).anyMatch(o -> o.m_41720_() == s.m_41720_()));
	}

	public static Ingredient m_43929_(Item... items) { // of(ItemLike...)
		return new Ingredient(s -> !s.m_41619_() && Arrays.stream(items).anyMatch(i -> i == s.m_41720_()));
	}

	public static Ingredient m_204132_(TagKey<Item> tag) { // of(TagKey)
		return new Ingredient(s -> !s.m_41619_() && s.m_204117_(tag));
	}

	@Override
	public boolean test(ItemStack stack) {
		return stack != null && test.test(stack);
	}

	// read from recipe JSON and the network, with the stacks it shows

	private ItemStack[] shown = new ItemStack[0];

	/** The stacks this ingredient shows (recipe viewers list them); known for ingredients read from JSON or the network. */
	public ItemStack[] m_43908_() { // getItems
		return shown;
	}

	private static Ingredient ofShown(ItemStack[] stacks) {
		Ingredient ing = m_43927_(stacks);
		ing.shown = stacks;
		return ing;
	}

	/** {"item": id}, {"tag": id}, or an array of these (an empty array: no item). */
	public static Ingredient m_43917_(com.google.gson.JsonElement json) { // fromJson
		if (json == null || json.isJsonNull())
			throw new com.google.gson.JsonSyntaxException("Item cannot be null");
		java.util.List<ItemStack> stacks = new java.util.ArrayList<>();
		if (json.isJsonArray()) {
			for (com.google.gson.JsonElement e : json.getAsJsonArray())
				stacks.addAll(java.util.Arrays.asList(m_43917_(e).shown));
		} else {
			com.google.gson.JsonObject o = json.getAsJsonObject();
			if (o.has("item") && o.has("tag"))
				throw new com.google.gson.JsonParseException("An ingredient entry is either a tag or an item, not both");
			if (o.has("item")) {
				String id = o.get("item").getAsString();
				Item item = net.minecraftforge.registries.ForgeRegistries.ITEMS.getValue(new net.minecraft.resources.ResourceLocation(id));
				if (item == null)
					throw new com.google.gson.JsonSyntaxException("Unknown item '" + id + "'");
				stacks.add(new ItemStack(item));
			} else if (o.has("tag")) {
				TagKey<Item> tag = TagKey.m_203882_(net.minecraft.core.registries.Registries.f_256913_, new net.minecraft.resources.ResourceLocation(o.get("tag").getAsString()));
				// Members are copied once; Minecraft's checks the tag at each test.
				for (net.minecraft.resources.ResourceLocation id : tag.members()) {
					Item item = net.minecraftforge.registries.ForgeRegistries.ITEMS.getValue(id);
					if (item != null)
						stacks.add(new ItemStack(item));
				}
			} else
				throw new com.google.gson.JsonParseException("An ingredient entry needs either a tag or an item");
		}
		return ofShown(stacks.toArray(new ItemStack[0]));
	}

	public void m_43923_(net.minecraft.network.FriendlyByteBuf buf) { // toNetwork
		// A fixed int count; Minecraft writes a VarInt.
		buf.writeInt(shown.length);
		for (ItemStack s : shown)
			buf.writeItemStack(s, false);
	}

	public static Ingredient m_43940_(net.minecraft.network.FriendlyByteBuf buf) { // fromNetwork
		ItemStack[] stacks = new ItemStack[buf.readInt()];
		for (int i = 0; i < stacks.length; i++)
			stacks[i] = buf.m_130267_();
		return ofShown(stacks);
	}
}
