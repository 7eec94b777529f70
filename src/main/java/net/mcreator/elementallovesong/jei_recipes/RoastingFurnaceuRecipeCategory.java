/*
 * Describes how roasting furnace recipes appear in the JEI recipe viewer. The constructor loads a
 * background region from roasting_furnace.png and an icon from the roasting furnace block's item.
 * JEI reads these through the getters together with the recipe type and title. For each recipe,
 * setRecipe places three input slots and two output slots.
 */
package net.mcreator.elementallovesong.jei_recipes;

import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;

import net.mcreator.elementallovesong.init.ElementallovesongModBlocks;
import net.mcreator.elementallovesong.init.ElementallovesongModJeiPlugin;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class RoastingFurnaceuRecipeCategory implements IRecipeCategory<RoastingFurnaceuRecipe> {
    public static final ResourceLocation UID = new ResourceLocation("elementallovesong", "roasting_furnaceu");
    public static final ResourceLocation TEXTURE = new ResourceLocation("elementallovesong",
            "textures/screens/roasting_furnace.png");

    private final IDrawable background;
    private final IDrawable icon;

    public RoastingFurnaceuRecipeCategory(IGuiHelper helper){
        // A 513 by 239 pixel area from the texture origin. The slot at y 160 and the slot at x 460
        // both lie inside it.
        this.background = helper.createDrawable(TEXTURE, 0, 0, 513, 239);
        this.icon = helper.createDrawableIngredient(VanillaTypes.ITEM_STACK,
                new ItemStack(ElementallovesongModBlocks.ROASTINGFURNACE.get().m_5456_()));
    }

    @Override
    public RecipeType<RoastingFurnaceuRecipe> getRecipeType() {
        return ElementallovesongModJeiPlugin.RoastingFurnaceu_Type;
    }

    @Override
    public Component getTitle() {
        return Component.m_237113_("Roasting Furnace");
    }

    @Override
    public IDrawable getBackground() {
        return this.background;
    }

    @Override
    public IDrawable getIcon() {
        return this.icon;
    }

    @Override
    public void setRecipe(IRecipeLayoutBuilder builder, RoastingFurnaceuRecipe recipe, IFocusGroup focuses) {
        // Index 0 sits at (80, 80) and index 1 directly below it at (80, 160). A recipe with fewer
        // than three ingredients makes one of these lookups fail.
        builder.addSlot(RecipeIngredientRole.INPUT,80,80).addIngredients(recipe.m_7527_().get(0));
        builder.addSlot(RecipeIngredientRole.INPUT,80,160).addIngredients(recipe.m_7527_().get(1));
        // The third ingredient, index 2, sits on the top row at x 220, between the first input
        // column and the outputs.
        builder.addSlot(RecipeIngredientRole.INPUT,220,80).addIngredients(recipe.m_7527_().get(2));
        // The two output slots share row y 80 at x 360 and x 460, and both take their stack from
        // the recipe's result call.
        builder.addSlot(RecipeIngredientRole.OUTPUT,360,80).addItemStack(recipe.m_8043_(null));
        builder.addSlot(RecipeIngredientRole.OUTPUT,460,80).addItemStack(recipe.m_8043_(null));
    }
}
