/*
 * Describes how the settlery recipe appears in JEI: a 514×226 region of the settler screen texture
 * as background, the settler block's item as icon, and slots placed from a SettleryRecipe. The
 * category is tied to recipes through the type held in the plugin's Settlery_Type constant, and
 * setRecipe lays out the slots for each recipe it is given.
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

public class SettleryRecipeCategory implements IRecipeCategory<SettleryRecipe> {
	public final static ResourceLocation UID = new ResourceLocation("elementallovesong", "settlery");
	public final static ResourceLocation TEXTURE = new ResourceLocation("elementallovesong", "textures/screens/settler.png");
	private final IDrawable background;
	private final IDrawable icon;
	
    public SettleryRecipeCategory(IGuiHelper helper) {
    	// Cuts the background from the texture's top-left corner, 514 wide and 226 tall. The slot
    	// coordinates in setRecipe are placed within this area.
    	this.background = helper.createDrawable(TEXTURE, 0, 0, 514,226);
    	this.icon = helper.createDrawableIngredient(VanillaTypes.ITEM_STACK, new ItemStack(ElementallovesongModBlocks.SETTLER.get().m_5456_()));
    }
	@Override
	public RecipeType<SettleryRecipe> getRecipeType() {
		return ElementallovesongModJeiPlugin.Settlery_Type;
	}
	
	@Override
	public Component getTitle() {
		return Component.m_237113_("Settler");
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
	public void setRecipe(IRecipeLayoutBuilder builder, SettleryRecipe recipe, IFocusGroup focuses) {
		// Shows only the first ingredient, so the list must hold at least one entry. Recipes read
		// from JSON always have exactly one, while a network-read list of size zero would make
		// get(0) throw.
		builder.addSlot(RecipeIngredientRole.INPUT, 150, 100).addIngredients(recipe.m_7527_().get(0));
		builder.addSlot(RecipeIngredientRole.OUTPUT, 300, 100).addItemStack(recipe.m_8043_(null));
		builder.addSlot(RecipeIngredientRole.OUTPUT, 300, 100).addItemStack(recipe.m_8043_(null));
	}

}
