/*
 * Defines the "settlery" recipe: an id, an output stack and an ingredient list, with nested
 * singleton Type and Serializer objects that the recipe returns from its type and serializer
 * accessors. The Serializer builds recipes from JSON datapack entries or from a network buffer and
 * writes them back in the same field order. The JEI category reads the first ingredient and the
 * m_8043_ output for display. The container-matching method returns false on both of its branches.
 */
package net.mcreator.elementallovesong.jei_recipes;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import javax.annotation.Nullable;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.ShapedRecipe;
import net.minecraft.world.level.Level;

public class SettleryRecipe implements Recipe<SimpleContainer> {
	private final ItemStack output;
	private final NonNullList<Ingredient> recipeItems;
	private final ResourceLocation id;
	
	public SettleryRecipe(ResourceLocation id, ItemStack output, NonNullList<Ingredient> recipeItems) {
		this.id = id;
		this.output = output;
		this.recipeItems = recipeItems;
	}
	
	@Override
	public boolean m_5818_(SimpleContainer pContainer, Level pLevel) {
		if(pLevel.m_5776_()) {
			return false;
		}
		
		return false;
	}
	public NonNullList<Ingredient> m_7527_() {
		return this.recipeItems;
	}
	
	@Override
	public ItemStack m_5874_(SimpleContainer pContainer, RegistryAccess access) {
		return output;
	}

	@Override
	public boolean m_8004_(int pWidth, int pHeight) {
		return true;
	}

	@Override
	public ItemStack m_8043_(RegistryAccess access) {
		return output.m_41777_();
	}
	
	@Override
	public ResourceLocation m_6423_() {
		return id;
	}
	
	@Override
	public RecipeType<?> m_6671_() {
		return Type.INSTANCE;
	}
	
	@Override
	public RecipeSerializer<?> m_7707_() {
		return Serializer.INSTANCE;
	}
	
	public static class Type implements RecipeType<SettleryRecipe> {
		private Type() {}
		public static final Type INSTANCE = new Type();
		public static final String ID = "settlery";
		
	}
	
	public static class Serializer implements RecipeSerializer<SettleryRecipe> {
		public static final Serializer INSTANCE = new Serializer();
		public static final ResourceLocation ID = new ResourceLocation ("elementallovesong", "settlery");

	@Override
	public SettleryRecipe m_6729_(ResourceLocation pRecipeId, JsonObject pSerializedRecipe) {
		ItemStack output = ShapedRecipe.m_151274_(GsonHelper.m_13930_(pSerializedRecipe,
				"output"));
		JsonArray ingredients = GsonHelper.m_13933_(pSerializedRecipe, "ingredients");
		// Allocates exactly one slot filled with Ingredient.f_43901_ and replaces it from the
		// first element of the "ingredients" array. Further array elements are ignored, and an
		// empty array makes ingredients.get(0) throw.
		NonNullList<Ingredient> inputs = NonNullList.m_122780_(1, Ingredient.f_43901_);
		
		for (int i = 0; i < inputs.size(); i++) {
			inputs.set(i, Ingredient.m_43917_(ingredients.get(i)));
		}
		
		return new SettleryRecipe(pRecipeId, output, inputs);
	}

	@Override
	public @Nullable SettleryRecipe m_8005_(ResourceLocation id, FriendlyByteBuf buf) {
		// The list size comes from the leading int written by m_6178_, so this reads exactly as
		// many ingredients as were written before it reads the output stack. The field order here
		// and in m_6178_ must stay the same.
		NonNullList<Ingredient> inputs = NonNullList.m_122780_(buf.readInt(), Ingredient.f_43901_);
		
		for (int i = 0; i < inputs.size(); i++) {
			inputs.set(i, Ingredient.m_43940_(buf));
		}
		ItemStack output = buf.m_130267_();
		return new SettleryRecipe(id, output, inputs);
	}

	@Override
	public void m_6178_(FriendlyByteBuf buf, SettleryRecipe recipe) {
		// Writes the count, then each ingredient, then the output, mirroring the read order in
		// m_8005_. m_8043_ is given null for the registry access, which its body never uses.
		buf.writeInt(recipe.m_7527_().size());
		
		for (Ingredient ing : recipe.m_7527_()) {
			ing.m_43923_(buf);
		}
		buf.writeItemStack(recipe.m_8043_(null), false);
	}
	}

}
