/*
 * Registers the recipe serializers for the eight custom recipe classes under the mod id, so
 * recipes of those kinds can be loaded. The JEI plugin later reads them from the RecipeManager.
 * The work runs in the FMLConstructModEvent listener through enqueueWork. It first attaches
 * SERIALIZERS to the mod event bus, then adds one entry per recipe class. Each supplier returns
 * that class's shared Serializer.INSTANCE.
 */
package net.mcreator.elementallovesong.init;

import net.mcreator.elementallovesong.jei_recipes.AcidLeacheruRecipe;
import net.mcreator.elementallovesong.jei_recipes.BallMillyRecipe;
import net.mcreator.elementallovesong.jei_recipes.CrystallizeryRecipe;
import net.mcreator.elementallovesong.jei_recipes.ElectrolyzeryRecipe;
import net.mcreator.elementallovesong.jei_recipes.FlotationTankyRecipe;
import net.mcreator.elementallovesong.jei_recipes.JawCrushertRecipe;
import net.mcreator.elementallovesong.jei_recipes.RoastingFurnaceuRecipe;
import net.mcreator.elementallovesong.jei_recipes.SettleryRecipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLConstructModEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "elementallovesong",bus = Mod.EventBusSubscriber.Bus.MOD)
public class ElementallovesongModRecipeTypes {
    /**
     * Holds the serializer entries. Nothing here reaches the game's registry until this register
     * is attached to the mod bus in register below.
     */
    public static final DeferredRegister<RecipeSerializer<?>> SERIALIZERS = DeferredRegister.create(ForgeRegistries.RECIPE_SERIALIZERS, "elementallovesong");

    @SubscribeEvent
    public static void register(FMLConstructModEvent event){
        // The mod bus comes from the loading context, which is available while this mod is being
        // constructed.
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();

        event.enqueueWork(() ->{
            SERIALIZERS.register(bus);
            // Each supplier returns the recipe class's existing singleton instead of creating a
            // new serializer, so the registered serializer is the same object the recipe class
            // exposes through Serializer.INSTANCE.
            SERIALIZERS.register("jaw_crushert", () -> JawCrushertRecipe.Serializer.INSTANCE);
            SERIALIZERS.register("electrolyzery", () -> ElectrolyzeryRecipe.Serializer.INSTANCE);
            SERIALIZERS.register("ball_milly", () -> BallMillyRecipe.Serializer.INSTANCE);
            SERIALIZERS.register("flotation_tanky", () -> FlotationTankyRecipe.Serializer.INSTANCE);
            SERIALIZERS.register("crystallizery", () -> CrystallizeryRecipe.Serializer.INSTANCE);
            SERIALIZERS.register("settlery", () -> SettleryRecipe.Serializer.INSTANCE);
            SERIALIZERS.register("acid_leacheru", () -> AcidLeacheruRecipe.Serializer.INSTANCE);
            SERIALIZERS.register("roasting_furnaceu", () -> RoastingFurnaceuRecipe.Serializer.INSTANCE);
        });
    }
}
