/*
 * Defines a roasting recipe with three ingredients and one result, plus its recipe type marker and
 * serializer. The serializer reads an "output" object and the first three elements of an
 * "ingredients" array from data-pack JSON. For network transfer it writes the ingredient count,
 * each ingredient and then the output, and it reads them back in that same order. The recipe
 * object stores these three values as given and returns them from its accessors. All instances
 * share the one Type and one Serializer.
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

public class RoastingFurnaceuRecipe implements Recipe<SimpleContainer> {
    private final ResourceLocation id;
    private final ItemStack output;
    /**
     * Three ingredients in slot order after JSON loading. After network reading, the list holds
     * whatever count was sent.
     */
    private final NonNullList<Ingredient> recipeItems;

    public RoastingFurnaceuRecipe(ResourceLocation id, ItemStack output,
                              NonNullList<Ingredient> recipeItems){
        this.id = id;
        this.output = output;
        this.recipeItems = recipeItems;
    }

    @Override
    public boolean m_5818_(SimpleContainer pContainer, Level pLevel) {
        if(pLevel.m_5776_()){
            return false;
        }
        return false;
    }

    @Override
    public NonNullList<Ingredient> m_7527_() {
            return recipeItems;
    }
    @Override
    public ItemStack m_5874_(SimpleContainer pContainer, RegistryAccess pRegistryAccess) {
        return output;
    }

    @Override
    public boolean m_8004_(int pWidth, int pHeight) {
        return true;
    }

    @Override
    public ItemStack m_8043_(RegistryAccess pRegistryAccess) {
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
    public static class Type implements RecipeType<RoastingFurnaceuRecipe>{
        private Type(){}
        /**
         * The private constructor keeps this the only Type object, which every roasting recipe
         * returns as its type.
         */
        public static final Type INSTANCE = new Type();
        public static final String ID = "roasting_furnaceu";
    }
    public static class Serializer implements RecipeSerializer<RoastingFurnaceuRecipe>{
        public static final Serializer INSTANCE = new Serializer();
        /**
         * Path roasting_furnaceu matches the type ID and the JEI category UID.
         */
        public static final ResourceLocation ID =
                new ResourceLocation("elementallovesong", "roasting_furnaceu");
        @Override
        public RoastingFurnaceuRecipe m_6729_(ResourceLocation pRecipeId, JsonObject pSerializedRecipe) {
            ItemStack output = ShapedRecipe.m_151274_(GsonHelper.m_13930_(pSerializedRecipe, "output"));
            JsonArray ingredients = GsonHelper.m_13933_(pSerializedRecipe, "ingredients");
            // With length three, elements 0 to 2 of the array are parsed. For example, a
            // four-element array loses its last entry, and a two-element array throws at
            // ingredients.get(2).
            NonNullList<Ingredient> inputs = NonNullList.m_122780_(3, Ingredient.f_43901_);
            for(int i = 0; i < inputs.size(); i++){
                inputs.set(i, Ingredient.m_43917_(ingredients.get(i)));
            }
            return new RoastingFurnaceuRecipe(pRecipeId, output, inputs);
        }

        @Nullable
        @Override
        public RoastingFurnaceuRecipe m_8005_(ResourceLocation id, FriendlyByteBuf buf) {
            // The list length is the int sent first by the writer. A server-side recipe with three
            // ingredients is therefore rebuilt with three on the client.
            NonNullList<Ingredient> inputs = NonNullList.m_122780_(buf.readInt(), Ingredient.f_43901_);
            for(int i = 0; i < inputs.size(); i++){
                inputs.set(i, Ingredient.m_43940_(buf));
            }
            // The output comes after the last ingredient in the stream, so it is read last to
            // match the writer.
            ItemStack output = buf.m_130267_();
            return new RoastingFurnaceuRecipe(id, output, inputs);
        }

        @Override
        public void m_6178_(FriendlyByteBuf buf, RoastingFurnaceuRecipe recipe) {
            // Writing the size first is what allows the reader to build a list of the right length
            // before decoding ingredients.
            buf.writeInt(recipe.m_7527_().size());

            for(Ingredient ing : recipe.m_7527_()){
                ing.m_43923_(buf);
            }
            buf.writeItemStack(recipe.m_8043_(null), false);
        }
    }
}
