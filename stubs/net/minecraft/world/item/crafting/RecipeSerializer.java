// Stand-in for Minecraft's RecipeSerializer: reads a recipe from its JSON file, and writes and reads it on the network.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;

public interface RecipeSerializer<T extends Recipe<?>> {
	T m_6729_(ResourceLocation id, JsonObject json); // fromJson

	T m_8005_(ResourceLocation id, FriendlyByteBuf buf); // fromNetwork

	void m_6178_(FriendlyByteBuf buf, T recipe); // toNetwork
}
