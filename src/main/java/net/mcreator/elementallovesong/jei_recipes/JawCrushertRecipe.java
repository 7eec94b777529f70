/*
 * Defines a single-ingredient crushing recipe with one result, along with its recipe type marker
 * and its serializer. JSON loading reads an "output" object and only the first element of an
 * "ingredients" array. The network path writes the ingredient count, each ingredient and then the
 * output, and the reader takes them back in exactly that sequence. Recipe instances only hold the
 * id, output and ingredient list they are constructed with. Every instance reports the shared Type
 * and Serializer singletons.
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

public class JawCrushertRecipe implements Recipe<SimpleContainer> {
    private final ResourceLocation id;
    private final ItemStack output;
    /**
     * Holds one ingredient when loaded from JSON. When built by the network reader it holds as
     * many as the sender wrote.
     */
    private final NonNullList<Ingredient> recipeItems;

    public JawCrushertRecipe(ResourceLocation id, ItemStack output,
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
    public static class Type implements RecipeType<JawCrushertRecipe>{
        private Type(){}
        /**
         * The private constructor makes this the sole instance, and all JawCrushertRecipe objects
         * return it from their type accessor.
         */
        public static final Type INSTANCE = new Type();
        public static final String ID = "jaw_crushert";
    }
    public static class Serializer implements RecipeSerializer<JawCrushertRecipe>{
        public static final Serializer INSTANCE = new Serializer();
        /**
         * Same path, jaw_crushert, as the type ID and the JEI category UID.
         */
        public static final ResourceLocation ID =
                new ResourceLocation("elementallovesong", "jaw_crushert");
        @Override
        public JawCrushertRecipe m_6729_(ResourceLocation pRecipeId, JsonObject pSerializedRecipe) {
            ItemStack output = ShapedRecipe.m_151274_(GsonHelper.m_13930_(pSerializedRecipe, "output"));
            JsonArray ingredients = GsonHelper.m_13933_(pSerializedRecipe, "ingredients");
            // The list has length one, so only ingredients element 0 is parsed. Any later elements
            // are skipped. An empty array throws an index error from ingredients.get(0).
            NonNullList<Ingredient> inputs = NonNullList.m_122780_(1, Ingredient.f_43901_);
            for(int i = 0; i < inputs.size(); i++){
                inputs.set(i, Ingredient.m_43917_(ingredients.get(i)));
            }
            return new JawCrushertRecipe(pRecipeId, output, inputs);
        }

        @Nullable
        @Override
        public JawCrushertRecipe m_8005_(ResourceLocation id, FriendlyByteBuf buf) {
            // Sized by the leading int from the writer, not fixed at one, so the client mirrors
            // whatever count the server sent.
            NonNullList<Ingredient> inputs = NonNullList.m_122780_(buf.readInt(), Ingredient.f_43901_);
            for(int i = 0; i < inputs.size(); i++){
                inputs.set(i, Ingredient.m_43940_(buf));
            }
            // The output follows all ingredients in the stream, so it must be read last to stay
            // aligned with the writer.
            ItemStack output = buf.m_130267_();
            return new JawCrushertRecipe(id, output, inputs);
        }

        @Override
        public void m_6178_(FriendlyByteBuf buf, JawCrushertRecipe recipe) {
            // The size prefix lets the reader allocate its list before the ingredients arrive.
            buf.writeInt(recipe.m_7527_().size());

            for(Ingredient ing : recipe.m_7527_()){
                ing.m_43923_(buf);
            }
            buf.writeItemStack(recipe.m_8043_(null), false);
        }
    }
}
