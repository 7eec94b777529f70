/*
 * Describes how flotation tank recipes appear in the JEI recipe viewer. The constructor prepares a
 * background from a region of flotation_tank.png and an icon from the flotation tank block's item.
 * JEI reads these back through the getters, along with the registered recipe type and a fixed
 * title. For each recipe it calls setRecipe, which lays out two input slots and two output slots.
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

public class FlotationTankyRecipeCategory implements IRecipeCategory<FlotationTankyRecipe> {
    public static final ResourceLocation UID = new ResourceLocation("elementallovesong", "flotation_tanky");
    public static final ResourceLocation TEXTURE = new ResourceLocation("elementallovesong",
            "textures/screens/flotation_tank.png");

    private final IDrawable background;
    private final IDrawable icon;

    public FlotationTankyRecipeCategory(IGuiHelper helper){
        // Takes a 507 by 220 pixel region from the texture's origin. Every slot coordinate in
        // setRecipe must fall inside it, and the rightmost output slot at x 400 does.
        this.background = helper.createDrawable(TEXTURE, 0, 0, 507, 220);
        this.icon = helper.createDrawableIngredient(VanillaTypes.ITEM_STACK,
                new ItemStack(ElementallovesongModBlocks.FLOTATIONTANK.get().m_5456_()));
    }

    @Override
    public RecipeType<FlotationTankyRecipe> getRecipeType() {
        return ElementallovesongModJeiPlugin.FlotationTanky_Type;
    }

    @Override
    public Component getTitle() {
        return Component.m_237113_("Flotation Tank");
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
    public void setRecipe(IRecipeLayoutBuilder builder, FlotationTankyRecipe recipe, IFocusGroup focuses) {
        // Index 0 and index 1 of the ingredient list fill the input slots at x 50 and x 150 on row
        // y 100. JSON-loaded recipes always have both entries, but a recipe received with fewer
        // than two would make get(1) fail.
        builder.addSlot(RecipeIngredientRole.INPUT,50,100).addIngredients(recipe.m_7527_().get(0));
        builder.addSlot(RecipeIngredientRole.INPUT,150,100).addIngredients(recipe.m_7527_().get(1));
        // Both output slots, at x 300 and x 400, take their stack from the same result call on the
        // recipe.
        builder.addSlot(RecipeIngredientRole.OUTPUT,300,100).addItemStack(recipe.m_8043_(null));
        builder.addSlot(RecipeIngredientRole.OUTPUT,400,100).addItemStack(recipe.m_8043_(null));
    }
}
