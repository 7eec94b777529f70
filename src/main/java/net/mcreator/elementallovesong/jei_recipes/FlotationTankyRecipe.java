/*
 * Defines a machine recipe with two ingredients and one result, together with its recipe type
 * marker and its serializer. The serializer builds instances from data-pack JSON by reading an
 * "output" object and the first two entries of an "ingredients" array. It sends recipes over the
 * network by writing the ingredient count, then each ingredient, then the output, and the reader
 * consumes them in that same order. The recipe keeps the values it was given and returns them
 * through its accessors. Each recipe reports the single shared type and serializer instances.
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

public class FlotationTankyRecipe implements Recipe<SimpleContainer> {
    private final ResourceLocation id;
    private final ItemStack output;
    /**
     * Ingredients in slot order. JSON loading fixes the list at two entries, while the network
     * reader sizes it from the transmitted count.
     */
    private final NonNullList<Ingredient> recipeItems;

    public FlotationTankyRecipe(ResourceLocation id, ItemStack output,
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
    public static class Type implements RecipeType<FlotationTankyRecipe>{
        private Type(){}
        /**
         * The private constructor leaves this as the only instance, and every recipe of this class
         * returns it as its type.
         */
        public static final Type INSTANCE = new Type();
        public static final String ID = "flotation_tanky";
    }
    public static class Serializer implements RecipeSerializer<FlotationTankyRecipe>{
        public static final Serializer INSTANCE = new Serializer();
        /**
         * Uses the same path, flotation_tanky, as the type ID string and the JEI category UID.
         */
        public static final ResourceLocation ID =
                new ResourceLocation("elementallovesong", "flotation_tanky");
        @Override
        public FlotationTankyRecipe m_6729_(ResourceLocation pRecipeId, JsonObject pSerializedRecipe) {
            ItemStack output = ShapedRecipe.m_151274_(GsonHelper.m_13930_(pSerializedRecipe, "output"));
            JsonArray ingredients = GsonHelper.m_13933_(pSerializedRecipe, "ingredients");
            // The list is created with length two, so only array elements 0 and 1 are read. Extra
            // elements are ignored. An array with fewer than two entries makes ingredients.get
            // throw an index error.
            NonNullList<Ingredient> inputs = NonNullList.m_122780_(2, Ingredient.f_43901_);
            for(int i = 0; i < inputs.size(); i++){
                inputs.set(i, Ingredient.m_43917_(ingredients.get(i)));
            }
            return new FlotationTankyRecipe(pRecipeId, output, inputs);
        }

        @Nullable
        @Override
        public FlotationTankyRecipe m_8005_(ResourceLocation id, FriendlyByteBuf buf) {
            // The length comes from the int that the writer sends first. A recipe received from
            // the server therefore keeps exactly as many ingredients as it had there.
            NonNullList<Ingredient> inputs = NonNullList.m_122780_(buf.readInt(), Ingredient.f_43901_);
            for(int i = 0; i < inputs.size(); i++){
                inputs.set(i, Ingredient.m_43940_(buf));
            }
            // The output is read only after every ingredient, matching the writer's order. Reading
            // it earlier would treat ingredient bytes as the item stack.
            ItemStack output = buf.m_130267_();
            return new FlotationTankyRecipe(id, output, inputs);
        }

        @Override
        public void m_6178_(FriendlyByteBuf buf, FlotationTankyRecipe recipe) {
            // The count is written first so the reader can size its list before it reads any
            // ingredient.
            buf.writeInt(recipe.m_7527_().size());

            for(Ingredient ing : recipe.m_7527_()){
                ing.m_43923_(buf);
            }
            buf.writeItemStack(recipe.m_8043_(null), false);
        }
    }
}
