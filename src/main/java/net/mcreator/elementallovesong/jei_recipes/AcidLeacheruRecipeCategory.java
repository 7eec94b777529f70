/*
 * Shows acid leacher recipes in JEI. It cuts its background from the acid_leacher screen texture,
 * uses the item of the ACIDLEACHER block as its icon, and places the recipe's two ingredients and
 * its result at fixed points on that background.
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

public class AcidLeacheruRecipeCategory implements IRecipeCategory<AcidLeacheruRecipe> {
    public final static ResourceLocation UID = new ResourceLocation("elementallovesong", "acid_leacheru");
    public final static ResourceLocation TEXTURE =
            new ResourceLocation("elementallovesong", "textures/screens/acid_leacher.png");

    private final IDrawable background;
    private final IDrawable icon;

    public AcidLeacheruRecipeCategory(IGuiHelper helper) {
        // Takes the 193 by 82 region starting at the texture's top-left corner; the slot
        // coordinates in setRecipe are measured from this same origin.
        this.background = helper.createDrawable(TEXTURE, 0, 0, 193, 82);
        this.icon = helper.createDrawableIngredient(VanillaTypes.ITEM_STACK,
                new ItemStack(ElementallovesongModBlocks.ACIDLEACHER.get().m_5456_()));
    }

    @Override
    public RecipeType<AcidLeacheruRecipe> getRecipeType() {
        return ElementallovesongModJeiPlugin.AcidLeacheru_Type;
    }

    @Override
    public Component getTitle() {
        return Component.m_237113_("Acid Leacher");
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
     * Reads indexes 0 and 1 without checking, so the recipe must carry at least two ingredients,
     * which recipes loaded from JSON always do. Both inputs sit at y 33, at x 25 and x 68, and the
     * result sits at x 145.
     */
    @Override
    public void setRecipe(IRecipeLayoutBuilder builder, AcidLeacheruRecipe recipe, IFocusGroup focuses) {
        builder.addSlot(RecipeIngredientRole.INPUT, 25, 33).addIngredients(recipe.m_7527_().get(0));
        builder.addSlot(RecipeIngredientRole.INPUT, 68, 33).addIngredients(recipe.m_7527_().get(1));


        // output slot
        builder.addSlot(RecipeIngredientRole.OUTPUT, 145, 33).addItemStack(recipe.m_8043_(null));
    }
}
