/*
 * Shows ball mill recipes in JEI. It cuts its background from the ball_mill screen texture, uses
 * the item of the BALLMILL block as its icon, and places the recipe's single ingredient and its
 * result at fixed points on that background.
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

public class BallMillyRecipeCategory implements IRecipeCategory<BallMillyRecipe> {
    public final static ResourceLocation UID = new ResourceLocation("elementallovesong", "ball_milly");
    public final static ResourceLocation TEXTURE =
            new ResourceLocation("elementallovesong", "textures/screens/ball_mill.png");

    private final IDrawable background;
    private final IDrawable icon;

    public BallMillyRecipeCategory(IGuiHelper helper) {
        // Takes the 192 by 82 region starting at the texture's top-left corner; the slot
        // coordinates in setRecipe are measured from this same origin.
        this.background = helper.createDrawable(TEXTURE, 0, 0, 192, 82);
        this.icon = helper.createDrawableIngredient(VanillaTypes.ITEM_STACK,
                new ItemStack(ElementallovesongModBlocks.BALLMILL.get().m_5456_()));

    }

    @Override
    public RecipeType<BallMillyRecipe> getRecipeType() {
        return ElementallovesongModJeiPlugin.BallMilly_Type;
    }

    @Override
    public Component getTitle() {
        return Component.m_237113_("Ball Mill");
    }

    @Override
    public IDrawable getBackground() {
        return this.background;
    }

    @Override
    public IDrawable getIcon() {
        return this.icon;
    }

    /**
     * Reads only index 0, so a recipe needs just one ingredient. The input sits at x 33 and the
     * result at x 141, both at y 33.
     */
    @Override
    public void setRecipe(IRecipeLayoutBuilder builder, BallMillyRecipe recipe, IFocusGroup focuses) {
        builder.addSlot(RecipeIngredientRole.INPUT, 33, 33).addIngredients(recipe.m_7527_().get(0));

        // output slot
        builder.addSlot(RecipeIngredientRole.OUTPUT, 141, 33).addItemStack(recipe.m_8043_(null));
    }
}
