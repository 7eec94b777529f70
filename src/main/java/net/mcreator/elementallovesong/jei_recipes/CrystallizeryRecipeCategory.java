/*
 * Shows crystallizer recipes in JEI. It cuts a large background from the crystallizer screen
 * texture, uses the item of the CRYSTALLIZER block as its icon, and places one input and two
 * output slots at fixed points on it.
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

public class CrystallizeryRecipeCategory implements IRecipeCategory<CrystallizeryRecipe> {
    public final static ResourceLocation UID = new ResourceLocation("elementallovesong", "crystallizery");
    public final static ResourceLocation TEXTURE =
            new ResourceLocation("elementallovesong", "textures/screens/crystallizer.png");

    private final IDrawable background;
    private final IDrawable icon;

    public CrystallizeryRecipeCategory(IGuiHelper helper) {
        // Takes the 510 by 220 region starting at the texture's top-left corner; the slot
        // coordinates in setRecipe, all at y 100, are measured from this same origin.
        this.background = helper.createDrawable(TEXTURE, 0, 0, 510, 220);
        this.icon = helper.createDrawableIngredient(VanillaTypes.ITEM_STACK,
                new ItemStack(ElementallovesongModBlocks.CRYSTALLIZER.get().m_5456_()));


    }

    @Override
    public RecipeType<CrystallizeryRecipe> getRecipeType() {
        return ElementallovesongModJeiPlugin.Crystallizery_Type;
    }

    @Override
    public Component getTitle() {
        return Component.m_237113_("Crystallizer");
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
     * Reads only index 0 for the input at x 150. Both output slots, at x 300 and x 400, are filled
     * from m_8043_, so they show the same stack, since the recipe holds a single result.
     */
    @Override
    public void setRecipe(IRecipeLayoutBuilder builder, CrystallizeryRecipe recipe, IFocusGroup focuses) {
        builder.addSlot(RecipeIngredientRole.INPUT, 150, 100).addIngredients(recipe.m_7527_().get(0));
        builder.addSlot(RecipeIngredientRole.OUTPUT, 300, 100).addItemStack(recipe.m_8043_(null));
        builder.addSlot(RecipeIngredientRole.OUTPUT, 400, 100).addItemStack(recipe.m_8043_(null));


    }
}
