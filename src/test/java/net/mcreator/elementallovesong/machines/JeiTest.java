/*
 * Checks what the mod's JEI plugin registered at start. This covers the eight machine categories
 * in order, their recipe lists and catalysts, how one flotation recipe is laid out and drawn, the
 * eight information pages and the one anvil recipe. Jei holds what the plugin registered, and the
 * tests read categories, recipes, catalysts and infos from it. Jei.show lays a recipe out into
 * slots while drawing into a GuiGraphics that records text.
 */
package net.mcreator.elementallovesong.machines;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import mezz.jei.api.constants.RecipeTypes;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.vanilla.IJeiAnvilRecipe;
import net.mcreator.elementallovesong.TestWorld;
import net.mcreator.elementallovesong.init.ElementallovesongModItems;
import net.mcreator.elementallovesong.init.ElementallovesongModJeiPlugin;
import net.mcreator.elementallovesong.jei_recipes.FlotationTankyRecipe;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Items;
import standin.Jei;

/** The mod's JEI plugins as the stand-in JEI runtime ran them at start. */
class JeiTest {
	@BeforeEach
	void reset() {
		TestWorld.reset();
	}

	@Test
	void categoriesGetTheMachineRecipesAndCatalysts() {
		// The titles are compared as a list in the order of the category map's values, so the
		// order is pinned too.
		assertEquals(List.of("Jaw Crusher", "Electrolyzer", "Ball Mill", "Flotation Tank", "Crystallizer", "Settler", "Acid Leacher", "Roasting Furnace"), Jei.categories().values().stream().map(c -> c.getTitle().getString()).toList());
		// The flotation category must hold exactly the recipe manager's list for that type, so JEI
		// shows the same recipes the machine uses.
		assertEquals(TestWorld.level().m_7465_().m_44013_(FlotationTankyRecipe.Type.INSTANCE), Jei.recipes(ElementallovesongModJeiPlugin.FlotationTanky_Type));
		assertEquals(9, Jei.recipes(ElementallovesongModJeiPlugin.JawCrushert_Type).size());
		assertSame(ElementallovesongModItems.FLOTATIONTANK.get(), Jei.catalysts(ElementallovesongModJeiPlugin.FlotationTanky_Type).get(0).m_41720_());
		// Picks the granite dust recipe by id, and orElseThrow fails the test if it was not
		// loaded.
		FlotationTankyRecipe granite = Jei.recipes(ElementallovesongModJeiPlugin.FlotationTanky_Type).stream().filter(r -> r.m_6423_().equals(new ResourceLocation("elementallovesong:flotation_tank_granite_dust"))).findFirst().orElseThrow();
		GuiGraphics graphics = new GuiGraphics();
		List<Jei.Slot> slots = Jei.show(ElementallovesongModJeiPlugin.FlotationTanky_Type, granite, graphics);
		// There are two inputs and then two outputs, so the indices 0 to 3 used below are fixed.
		assertEquals(List.of(RecipeIngredientRole.INPUT, RecipeIngredientRole.INPUT, RecipeIngredientRole.OUTPUT, RecipeIngredientRole.OUTPUT), slots.stream().map(Jei.Slot::role).toList());
		assertSame(ElementallovesongModItems.GRANITE_DUST.get(), slots.get(0).stacks().get(0).m_41720_());
		assertSame(Items.f_42447_, slots.get(1).stacks().get(0).m_41720_());
		assertSame(ElementallovesongModItems.SILICON_CONCENTRATE.get(), slots.get(2).stacks().get(0).m_41720_());
		// The first text drawn is the category title.
		assertEquals("Flotation Tank", graphics.texts().get(0).text());
		// The cast fails the test if the background is not a texture drawable.
		Jei.TextureDrawable background = (Jei.TextureDrawable) Jei.categories().get(ElementallovesongModJeiPlugin.FlotationTanky_Type).getBackground();
		assertEquals(new ResourceLocation("elementallovesong", "textures/screens/flotation_tank.png"), background.texture());
	}

	@Test
	void informationPagesDescribeTheEightMachines() {
		assertEquals(8, Jei.infos().size());
		Jei.Info crystallizer = Jei.infos().get(0);
		// Info ingredients are held as plain objects, so the first is cast to ItemStack before its
		// item is read.
		assertSame(ElementallovesongModItems.CRYSTALLIZER.get(), ((net.minecraft.world.item.ItemStack) crystallizer.ingredients().get(0)).m_41720_());
		// The page text read back is the translation key string itself.
		assertEquals(List.of("jei.elementallovesong.crystallizerss"), crystallizer.text().stream().map(Component::getString).toList());
	}

	@Test
	void anvilShowsTotemAndTwoCrystalsMakingCalamity() {
		// The anvil recipe type holds exactly one recipe.
		List<IJeiAnvilRecipe> anvil = Jei.recipes(RecipeTypes.ANVIL);
		assertEquals(1, anvil.size());
		assertSame(ElementallovesongModItems.BAD_OMEN_TOTEM.get(), anvil.get(0).getLeftInputs().get(0).m_41720_());
		assertSame(ElementallovesongModItems.TELEPORT_CRYSTAL.get(), anvil.get(0).getRightInputs().get(0).m_41720_());
		// The right input is a single stack of two crystals.
		assertEquals(2, anvil.get(0).getRightInputs().get(0).m_41613_());
		assertSame(ElementallovesongModItems.CALAMITY.get(), anvil.get(0).getOutputs().get(0).m_41720_());
	}
}
