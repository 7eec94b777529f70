/*
 * Registers one anvil recipe for JEI to show: BAD_OMEN_TOTEM on the left with TELEPORT_CRYSTAL on
 * the right gives CALAMITY.
 */
package net.mcreator.elementallovesong.init;

import java.util.ArrayList;
import java.util.List;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.constants.RecipeTypes;
import mezz.jei.api.recipe.vanilla.IJeiAnvilRecipe;
import mezz.jei.api.recipe.vanilla.IVanillaRecipeFactory;
import mezz.jei.api.registration.IRecipeRegistration;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

@JeiPlugin
public class ElementallovesongModAnvilRecipes implements IModPlugin {
    /**
     * JEI identifies the plugin by this id, so it must stay unique among loaded plugins.
     */
    @Override
@SuppressWarnings({"null", "deprecation"})
public ResourceLocation getPluginUid() {
    return new ResourceLocation("elementallovesong:anvil_recipes");
}

    @Override
    public void registerRecipes(IRecipeRegistration registration) {
        IVanillaRecipeFactory factory = registration.getVanillaRecipeFactory();
        List<IJeiAnvilRecipe> anvilRecipes = new ArrayList<>();

       
ItemStack rightItem = ItemStack.f_41583_;
rightItem = new ItemStack(ElementallovesongModItems.TELEPORT_CRYSTAL.get());
{
    rightItem.m_41764_(2);
}
// The right-hand slot takes a list of stacks; here it holds a single entry built from
// rightItem.m_41777_().
anvilRecipes.add(factory.createAnvilRecipe((new ItemStack(ElementallovesongModItems.BAD_OMEN_TOTEM.get())),
		List.of(rightItem.m_41777_()),
		List.of((new ItemStack(ElementallovesongModItems.CALAMITY.get())))));

        // Every entry collected in anvilRecipes is handed to JEI in one call under the vanilla
        // anvil category.
        registration.addRecipes(RecipeTypes.ANVIL, anvilRecipes);
    }
}
