/*
 * Describes how jaw crusher recipes appear in the JEI recipe viewer. The constructor builds a
 * small background from jawert.png and an icon from the jaw crusher block's item. JEI fetches
 * these, the recipe type and a fixed title through the getters. It calls setRecipe per recipe to
 * place one input slot and one output slot side by side.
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

public class JawCrushertRecipeCategory implements IRecipeCategory<JawCrushertRecipe> {
    public static final ResourceLocation UID = new ResourceLocation("elementallovesong", "jaw_crushert");
    public static final ResourceLocation TEXTURE = new ResourceLocation("elementallovesong",
            "textures/screens/jawert.png");

    private final IDrawable background;
    private final IDrawable icon;

    public JawCrushertRecipeCategory(IGuiHelper helper){
        // A 144 by 67 pixel area from the texture's top-left corner. This is much smaller than the
        // other machine screens, so slot positions here use small coordinates to stay inside it.
        this.background = helper.createDrawable(TEXTURE, 0, 0, 144, 67);
        this.icon = helper.createDrawableIngredient(VanillaTypes.ITEM_STACK,
                new ItemStack(ElementallovesongModBlocks.JAWCRUSHER.get().m_5456_()));
    }

    @Override
    public RecipeType<JawCrushertRecipe> getRecipeType() {
        return ElementallovesongModJeiPlugin.JawCrushert_Type;
    }

    @Override
    public Component getTitle() {
        return Component.m_237113_("Jaw Crusher");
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
    public void setRecipe(IRecipeLayoutBuilder builder, JawCrushertRecipe recipe, IFocusGroup focuses) {
        // The only input, ingredient index 0, sits at (18, 25). The result sits on the same row at
        // x 108, well within the 144-pixel width.
        builder.addSlot(RecipeIngredientRole.INPUT,18,25).addIngredients(recipe.m_7527_().get(0));
        builder.addSlot(RecipeIngredientRole.OUTPUT,108,25).addItemStack(recipe.m_8043_(null));
    }
}
