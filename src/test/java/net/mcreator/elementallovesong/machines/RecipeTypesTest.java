/*
 * Checks the mod's recipe serializers and the loaded recipes. Two serializers must be found in the
 * registry under their ids, and each machine recipe type must hold its expected number of recipes.
 * Two named recipes are read back for their inputs and output. The serializer's JSON reading is
 * also driven directly, with a recipe that has one ingredient.
 */
package net.mcreator.elementallovesong.machines;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.google.gson.JsonParser;

import net.mcreator.elementallovesong.TestWorld;
import net.mcreator.elementallovesong.init.ElementallovesongModItems;
import net.mcreator.elementallovesong.jei_recipes.AcidLeacheruRecipe;
import net.mcreator.elementallovesong.jei_recipes.BallMillyRecipe;
import net.mcreator.elementallovesong.jei_recipes.CrystallizeryRecipe;
import net.mcreator.elementallovesong.jei_recipes.ElectrolyzeryRecipe;
import net.mcreator.elementallovesong.jei_recipes.FlotationTankyRecipe;
import net.mcreator.elementallovesong.jei_recipes.JawCrushertRecipe;
import net.mcreator.elementallovesong.jei_recipes.RoastingFurnaceuRecipe;
import net.mcreator.elementallovesong.jei_recipes.SettleryRecipe;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraftforge.registries.ForgeRegistries;

class RecipeTypesTest {
	@BeforeEach
	void reset() {
		TestWorld.reset();
	}

	@Test
	void serializersAreRegisteredAndReadTheMachineRecipes() {
		assertSame(JawCrushertRecipe.Serializer.INSTANCE, ForgeRegistries.RECIPE_SERIALIZERS.getValue(new ResourceLocation("elementallovesong:jaw_crushert")));
		assertSame(RoastingFurnaceuRecipe.Serializer.INSTANCE, ForgeRegistries.RECIPE_SERIALIZERS.getValue(new ResourceLocation("elementallovesong:roasting_furnaceu")));
		RecipeManager rm = TestWorld.level().m_7465_();
		// Counts per type run from nine each for the jaw crusher and ball mill down to one for the
		// settler.
		assertEquals(9, rm.m_44013_(JawCrushertRecipe.Type.INSTANCE).size());
		assertEquals(9, rm.m_44013_(BallMillyRecipe.Type.INSTANCE).size());
		assertEquals(6, rm.m_44013_(CrystallizeryRecipe.Type.INSTANCE).size());
		assertEquals(4, rm.m_44013_(ElectrolyzeryRecipe.Type.INSTANCE).size());
		assertEquals(6, rm.m_44013_(FlotationTankyRecipe.Type.INSTANCE).size());
		assertEquals(1, rm.m_44013_(SettleryRecipe.Type.INSTANCE).size());
		assertEquals(7, rm.m_44013_(AcidLeacheruRecipe.Type.INSTANCE).size());
		assertEquals(5, rm.m_44013_(RoastingFurnaceuRecipe.Type.INSTANCE).size());
		// Fetched from the manager's map by id and cast, so a recipe of another class fails here.
		AcidLeacheruRecipe slakedLime = (AcidLeacheruRecipe) rm.recipes().get(new ResourceLocation("elementallovesong:acid_leacher_slaked_lime"));
		assertTrue(slakedLime.m_7527_().get(0).test(new ItemStack(ElementallovesongModItems.SLAKED_LIME.get())));
		// Ingredient 1 accepts the sulfuric acid bucket but refuses the hydrochloric one, so the
		// acids are not interchangeable.
		assertTrue(slakedLime.m_7527_().get(1).test(new ItemStack(ElementallovesongModItems.SULFURIC_ACID_BUCKET.get())));
		assertFalse(slakedLime.m_7527_().get(1).test(new ItemStack(ElementallovesongModItems.HYDROCHLORIC_ACID_BUCKET.get())));
		// The result getter is called with null, and this recipe's result must still come back.
		assertSame(ElementallovesongModItems.CALCIUM_SULFATE_SOLUTIONS.get(), slakedLime.m_8043_(null).m_41720_());
		JawCrushertRecipe granite = (JawCrushertRecipe) rm.recipes().get(new ResourceLocation("elementallovesong:jaw_crusher_granitecrushed"));
		// The granite crushing result carries a count of 2.
		assertEquals(2, granite.m_8043_(null).m_41613_());
	}

	@Test
	void serializerRefusesTooFewIngredientsAndHandsOutCopiesOfItsResult() {
		// The JSON holds a single ingredient and an output.
		String json = "{\"ingredients\":[{\"item\":\"elementallovesong:coke\"}],\"output\":{\"item\":\"elementallovesong:quicklime\"}}";
		// The electrolyzer serializer reads past the one ingredient given, which surfaces as
		// IndexOutOfBoundsException.
		assertThrows(IndexOutOfBoundsException.class, () -> ElectrolyzeryRecipe.Serializer.INSTANCE.m_6729_(new ResourceLocation("elementallovesong:bad"), JsonParser.parseString(json).getAsJsonObject()));
		// The ball mill serializer accepts the same one-ingredient JSON.
		BallMillyRecipe one = BallMillyRecipe.Serializer.INSTANCE.m_6729_(new ResourceLocation("elementallovesong:one"), JsonParser.parseString(json).getAsJsonObject());
		// Setting 9 on a returned result leaves the next returned result at 1, so each call hands
		// out its own copy.
		one.m_8043_(null).m_41764_(9);
		assertEquals(1, one.m_8043_(null).m_41613_());
	}
}
