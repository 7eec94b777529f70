/*
 * Holds one ball mill recipe as an id, a single result stack and an ingredient list, along with a
 * singleton type marker and a serializer that builds instances. From JSON the serializer takes the
 * "output" object and only the first entry of the "ingredients" array. Over the network it writes
 * the ingredient count, each ingredient and then the result, and reads them back in that order.
 * The JEI category reads the input through m_7527_ and the result through m_8043_.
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

public class BallMillyRecipe implements Recipe<SimpleContainer> {
    private final ResourceLocation id;
    private final ItemStack output;
    /**
     * Ingredients in slot order; the JSON path always yields one, while the network path yields
     * whatever count was written.
     */
    private final NonNullList<Ingredient> recipeItems;

    public BallMillyRecipe(ResourceLocation id, ItemStack output, NonNullList<Ingredient> recipeItems) {
        this.id = id;
        this.output = output;
        this.recipeItems = recipeItems;
    }

    /**
     * Returns false whether or not m_5776_ holds for the level, so this override reports no match
     * on any path.
     */
    @Override
    public boolean m_5818_(SimpleContainer pContainer, Level pLevel) {
        if (pLevel.m_5776_()) {
            return false;
        }


        return false;
    }

    @Override
    public NonNullList<Ingredient> m_7527_() {
        return recipeItems;
    }

    @Override
    public ItemStack m_5874_(SimpleContainer pContainer, RegistryAccess access) {
        return output;
    }

    /**
     * Accepts any width and height, zero included.
     */
    @Override
    public boolean m_8004_(int pWidth, int pHeight) {
        return true;
    }

    /**
     * Returns m_41777_ of the stored stack, whereas m_5874_ returns the field itself; the access
     * argument is never read, so the null passed by the serializer and the category is accepted.
     */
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

    /**
     * The private constructor leaves INSTANCE as the only Type, and m_6671_ returns it.
     */
    public static class Type implements RecipeType<BallMillyRecipe> {
        private Type() {
        }

        public static final Type INSTANCE = new Type();
        public static final String ID = "ball_milly";
    }

    public static class Serializer implements RecipeSerializer<BallMillyRecipe> {
        public static final Serializer INSTANCE = new Serializer();
        /**
         * Same path as Type.ID, so the type and the serializer share one name.
         */
        public static final ResourceLocation ID =
                new ResourceLocation("elementallovesong", "ball_milly");

        @Override
        public BallMillyRecipe m_6729_(ResourceLocation pRecipeId, JsonObject pSerializedRecipe) {
            ItemStack output = ShapedRecipe.m_151274_(GsonHelper.m_13930_(pSerializedRecipe, "output"));

            JsonArray ingredients = GsonHelper.m_13933_(pSerializedRecipe, "ingredients");
            // Sized to exactly one and prefilled with Ingredient.f_43901_; array entries past the
            // first are ignored, and an empty array makes ingredients.get throw.
            NonNullList<Ingredient> inputs = NonNullList.m_122780_(1, Ingredient.f_43901_);

            for (int i = 0; i < inputs.size(); i++) {
                inputs.set(i, Ingredient.m_43917_(ingredients.get(i)));
            }

            return new BallMillyRecipe(pRecipeId, output, inputs);
        }

        @Nullable
        @Override
        public BallMillyRecipe m_8005_(ResourceLocation id, FriendlyByteBuf buf) {
            // The leading int written by m_6178_ sizes the list, for example 1 for a recipe loaded
            // from JSON, so the reads here must stay in step with that write order.
            NonNullList<Ingredient> inputs = NonNullList.m_122780_(buf.readInt(), Ingredient.f_43901_);

            for (int i = 0; i < inputs.size(); i++) {
                inputs.set(i, Ingredient.m_43940_(buf));
            }

            ItemStack output = buf.m_130267_();
            return new BallMillyRecipe(id, output, inputs);
        }

        @Override
        public void m_6178_(FriendlyByteBuf buf, BallMillyRecipe recipe) {
            // Count first, then each ingredient, then the result; m_8005_ reads them back in
            // exactly this order.
            buf.writeInt(recipe.m_7527_().size());

            for (Ingredient ing : recipe.m_7527_()) {
                ing.m_43923_(buf);
            }
            buf.writeItemStack(recipe.m_8043_(null), false);
        }
    }
}
