/*
 * Connects the mod's eight machine recipe kinds to JEI. Each static RecipeType pairs a category
 * UID with its recipe class, and JEI then calls the three overridden hooks. registerCategories
 * adds one category object per machine. registerRecipes fills each type with the recipes the
 * game's RecipeManager holds for the matching Type.INSTANCE. registerRecipeCatalysts attaches a
 * machine block's item to each type. The hooks share only the RecipeType fields, so one machine
 * must use the same field in registerRecipes and registerRecipeCatalysts.
 */
package net.mcreator.elementallovesong.init;

import java.util.List;
import java.util.Objects;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;

import net.mcreator.elementallovesong.jei_recipes.AcidLeacheruRecipe;
import net.mcreator.elementallovesong.jei_recipes.AcidLeacheruRecipeCategory;
import net.mcreator.elementallovesong.jei_recipes.BallMillyRecipe;
import net.mcreator.elementallovesong.jei_recipes.BallMillyRecipeCategory;
import net.mcreator.elementallovesong.jei_recipes.CrystallizeryRecipe;
import net.mcreator.elementallovesong.jei_recipes.CrystallizeryRecipeCategory;
import net.mcreator.elementallovesong.jei_recipes.ElectrolyzeryRecipe;
import net.mcreator.elementallovesong.jei_recipes.ElectrolyzeryRecipeCategory;
import net.mcreator.elementallovesong.jei_recipes.FlotationTankyRecipe;
import net.mcreator.elementallovesong.jei_recipes.FlotationTankyRecipeCategory;
import net.mcreator.elementallovesong.jei_recipes.JawCrushertRecipe;
import net.mcreator.elementallovesong.jei_recipes.JawCrushertRecipeCategory;
import net.mcreator.elementallovesong.jei_recipes.RoastingFurnaceuRecipe;
import net.mcreator.elementallovesong.jei_recipes.RoastingFurnaceuRecipeCategory;
import net.mcreator.elementallovesong.jei_recipes.SettleryRecipe;
import net.mcreator.elementallovesong.jei_recipes.SettleryRecipeCategory;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeManager;

/**
 * The annotation lets JEI find this class, create it and call the hooks below.
 */
@JeiPlugin
public class ElementallovesongModJeiPlugin implements IModPlugin {

    /**
     * Each field ties a category's UID to the recipe class JEI should expect for that category.
     * registerRecipes and registerRecipeCatalysts both read these fields, which keeps a machine's
     * recipes and its catalyst on one type.
     */
    public static RecipeType<JawCrushertRecipe> JawCrushert_Type = new RecipeType<>(JawCrushertRecipeCategory.UID,
            JawCrushertRecipe.class);

    public static RecipeType<ElectrolyzeryRecipe> Electrolyzery_Type = new RecipeType<>(
            ElectrolyzeryRecipeCategory.UID, ElectrolyzeryRecipe.class);

    public static RecipeType<BallMillyRecipe> BallMilly_Type = new RecipeType<>(BallMillyRecipeCategory.UID,
            BallMillyRecipe.class);

    public static RecipeType<FlotationTankyRecipe> FlotationTanky_Type = new RecipeType<>(
            FlotationTankyRecipeCategory.UID, FlotationTankyRecipe.class);

    public static RecipeType<CrystallizeryRecipe> Crystallizery_Type = new RecipeType<>(
            CrystallizeryRecipeCategory.UID, CrystallizeryRecipe.class);

    public static RecipeType<SettleryRecipe> Settlery_Type = new RecipeType<>(SettleryRecipeCategory.UID,
            SettleryRecipe.class);

            /**
             * Adding a machine takes a field like these plus one line in each of the three hooks
             * below, all naming the same UID and recipe class.
             */
            public static RecipeType<AcidLeacheruRecipe> AcidLeacheru_Type = new RecipeType<>(
                    AcidLeacheruRecipeCategory.UID, AcidLeacheruRecipe.class);

                public static RecipeType<RoastingFurnaceuRecipe> RoastingFurnaceu_Type = new RecipeType<>(
                    RoastingFurnaceuRecipeCategory.UID, RoastingFurnaceuRecipe.class);
        
    /**
     * Names this plugin to JEI. Its namespace is the mod id that every register in this package
     * uses.
     */
    @Override
    public ResourceLocation getPluginUid() {
        return new ResourceLocation("elementallovesong:jei_plugin");
    }

    /**
     * Every category is built with the GUI helper taken from the registration's JEI helpers. Each
     * category constructed here has to carry the UID used by the matching RecipeType field, or its
     * recipes and catalyst point at a different category.
     */
    @Override
    public void registerCategories(IRecipeCategoryRegistration registration) {
        registration
                .addRecipeCategories(new JawCrushertRecipeCategory(registration.getJeiHelpers().getGuiHelper()));
        registration.addRecipeCategories(
                new ElectrolyzeryRecipeCategory(registration.getJeiHelpers().getGuiHelper()));
        registration
                .addRecipeCategories(new BallMillyRecipeCategory(registration.getJeiHelpers().getGuiHelper()));
        registration.addRecipeCategories(
                new FlotationTankyRecipeCategory(registration.getJeiHelpers().getGuiHelper()));
        registration.addRecipeCategories(
                new CrystallizeryRecipeCategory(registration.getJeiHelpers().getGuiHelper()));
        registration.addRecipeCategories(new SettleryRecipeCategory(registration.getJeiHelpers().getGuiHelper()));
        registration.addRecipeCategories(
                new AcidLeacheruRecipeCategory(registration.getJeiHelpers().getGuiHelper()));
        registration.addRecipeCategories(
                new RoastingFurnaceuRecipeCategory(registration.getJeiHelpers().getGuiHelper()));
    }

    @Override
    public void registerRecipes(IRecipeRegistration registration) {
        // The recipe manager is reached through the object that Minecraft.m_91087_() returns. If
        // the field read from that object is null, requireNonNull throws a NullPointerException,
        // so recipe registration stops there instead of going on with no recipe manager.
        RecipeManager rm = Objects.requireNonNull(Minecraft.m_91087_().f_91073_).m_7465_();

        // Each pair asks the recipe manager for every recipe of one custom Type.INSTANCE and hands
        // that list to JEI under the matching RecipeType. If no recipe of that type is loaded, the
        // list is empty and the category shows nothing. The eight pairs are independent, so their
        // order does not matter.
        List<JawCrushertRecipe> JawCrushertRecipes = rm.m_44013_(JawCrushertRecipe.Type.INSTANCE);
        registration.addRecipes(JawCrushert_Type, JawCrushertRecipes);

        List<ElectrolyzeryRecipe> ElectrolyzeryRecipes = rm.m_44013_(ElectrolyzeryRecipe.Type.INSTANCE);
        registration.addRecipes(Electrolyzery_Type, ElectrolyzeryRecipes);

        List<BallMillyRecipe> BallMillyRecipes = rm.m_44013_(BallMillyRecipe.Type.INSTANCE);
        registration.addRecipes(BallMilly_Type, BallMillyRecipes);

        List<FlotationTankyRecipe> FlotationTankyRecipes = rm.m_44013_(FlotationTankyRecipe.Type.INSTANCE);
        registration.addRecipes(FlotationTanky_Type, FlotationTankyRecipes);

        List<CrystallizeryRecipe> CrystallizeryRecipes = rm.m_44013_(CrystallizeryRecipe.Type.INSTANCE);
        registration.addRecipes(Crystallizery_Type, CrystallizeryRecipes);

        List<SettleryRecipe> SettleryRecipes = rm.m_44013_(SettleryRecipe.Type.INSTANCE);
        registration.addRecipes(Settlery_Type, SettleryRecipes);

        List<AcidLeacheruRecipe> AcidLeacheruRecipes = rm.m_44013_(AcidLeacheruRecipe.Type.INSTANCE);
        registration.addRecipes(AcidLeacheru_Type, AcidLeacheruRecipes);

        List<RoastingFurnaceuRecipe> RoastingFurnaceuRecipes = rm.m_44013_(RoastingFurnaceuRecipe.Type.INSTANCE);
        registration.addRecipes(RoastingFurnaceu_Type, RoastingFurnaceuRecipes);
    }

    /**
     * Each catalyst is an ItemStack built from what m_5456_ returns for a registered machine
     * block, and it is linked to that machine's RecipeType. Calling get() on the
     * ElementallovesongModBlocks entries requires those blocks to be registered before JEI runs
     * this hook.
     */
    @Override
    public void registerRecipeCatalysts(IRecipeCatalystRegistration registration) {
        registration.addRecipeCatalyst(new ItemStack(ElementallovesongModBlocks.JAWCRUSHER.get().m_5456_()),
                JawCrushert_Type);
        registration.addRecipeCatalyst(new ItemStack(ElementallovesongModBlocks.ELECTROLYZER.get().m_5456_()),
                Electrolyzery_Type);
        registration.addRecipeCatalyst(new ItemStack(ElementallovesongModBlocks.BALLMILL.get().m_5456_()),
                BallMilly_Type);
        registration.addRecipeCatalyst(new ItemStack(ElementallovesongModBlocks.FLOTATIONTANK.get().m_5456_()),
                FlotationTanky_Type);
        registration.addRecipeCatalyst(new ItemStack(ElementallovesongModBlocks.CRYSTALLIZER.get().m_5456_()),
                Crystallizery_Type);
        registration.addRecipeCatalyst(new ItemStack(ElementallovesongModBlocks.SETTLER.get().m_5456_()),
                Settlery_Type);
        registration.addRecipeCatalyst(new ItemStack(ElementallovesongModBlocks.ACIDLEACHER.get().m_5456_()),
                AcidLeacheru_Type);
        registration.addRecipeCatalyst(new ItemStack(ElementallovesongModBlocks.ROASTINGFURNACE.get().m_5456_()),
                RoastingFurnaceu_Type);
    }
}
