/*
 * Describes how electrolyzer recipes appear in the JEI recipe viewer. The constructor builds the
 * background from a region of the elect.png screen texture, and the icon from the electrolyzer
 * block's item. JEI then reads the type, title, background and icon through the getters. It calls
 * setRecipe for each recipe shown, which places two input slots and one output slot on that
 * background.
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

public class ElectrolyzeryRecipeCategory implements IRecipeCategory<ElectrolyzeryRecipe> {
    public static final ResourceLocation UID = new ResourceLocation("elementallovesong", "electrolyzery");
    public static final ResourceLocation TEXTURE = new ResourceLocation("elementallovesong",
            "textures/screens/elect.png");

    private final IDrawable background;
    private final IDrawable icon;

    public ElectrolyzeryRecipeCategory(IGuiHelper helper){
        // Cuts a 510 by 228 pixel area from the texture's top-left corner. The slot coordinates in
        // setRecipe are measured inside this area, so a slot moved beyond x 510 or y 228 would
        // fall outside the drawn background.
        this.background = helper.createDrawable(TEXTURE, 0, 0, 510, 228);
        this.icon = helper.createDrawableIngredient(VanillaTypes.ITEM_STACK,
                new ItemStack(ElementallovesongModBlocks.ELECTROLYZER.get().m_5456_()));
    }

    @Override
    public RecipeType<ElectrolyzeryRecipe> getRecipeType() {
        return ElementallovesongModJeiPlugin.Electrolyzery_Type;
    }

    @Override
    public Component getTitle() {
        return Component.m_237113_("Electrolyzer");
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
    public void setRecipe(IRecipeLayoutBuilder builder, ElectrolyzeryRecipe recipe, IFocusGroup focuses) {
        // Slots take ingredients by list position: index 0 goes at x 50 and index 1 at x 150, both
        // on row y 100. A recipe holding fewer than two ingredients makes the second lookup fail.
        // The result sits further right at x 350.
        builder.addSlot(RecipeIngredientRole.INPUT,50,100).addIngredients(recipe.m_7527_().get(0));
        builder.addSlot(RecipeIngredientRole.INPUT,150,100).addIngredients(recipe.m_7527_().get(1));
        builder.addSlot(RecipeIngredientRole.OUTPUT,350,100).addItemStack(recipe.m_8043_(null));
    }
}
