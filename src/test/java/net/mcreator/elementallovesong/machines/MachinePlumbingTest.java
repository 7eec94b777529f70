/*
 * Checks the wiring behind the machines rather than their jobs. The registries must hold nine
 * block entity types and nine menu types under the mod's namespace, and each of the mod's menus
 * must have a screen. Opening the appreciation table must give its menu, block entity and screen
 * together.
 */
package net.mcreator.elementallovesong.machines;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.mcreator.elementallovesong.TestWorld;
import net.mcreator.elementallovesong.block.entity.AppreciationTableBlockEntity;
import net.mcreator.elementallovesong.client.gui.AppreciateScreen;
import net.mcreator.elementallovesong.init.ElementallovesongModBlocks;
import net.mcreator.elementallovesong.init.ElementallovesongModMenus;
import net.mcreator.elementallovesong.world.inventory.AppreciateMenu;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

class MachinePlumbingTest {
	@BeforeEach
	void reset() {
		TestWorld.reset();
	}

	@Test
	void blockEntitiesMenusAndScreensAreRegistered() {
		// Counts registry keys whose namespace is the mod's, so vanilla entries are left out;
		// there are nine of each.
		assertEquals(9, ForgeRegistries.BLOCK_ENTITY_TYPES.getKeys().stream().filter(k -> k.m_135827_().equals("elementallovesong")).count());
		assertEquals(9, ForgeRegistries.MENU_TYPES.getKeys().stream().filter(k -> k.m_135827_().equals("elementallovesong")).count());
		assertSame(ElementallovesongModMenus.SETTLERF.get(), ForgeRegistries.MENU_TYPES.getValue(new ResourceLocation("elementallovesong:settlerf")));
		// Each menu in the mod's registry must have a screen registered, and the failing menu's id
		// is the message.
		for (RegistryObject<?> menu : ElementallovesongModMenus.REGISTRY.getEntries())
			assertTrue(MenuScreens.registered().containsKey(menu.get()), menu.getId().toString());
	}

	@Test
	void appreciationTableOpensItsMenuAndScreen() {
		MachineScene m = new MachineScene(ElementallovesongModBlocks.APPRECIATION_TABLE);
		// Building the scene opens the block, so the player's open menu must already be the
		// table's.
		assertInstanceOf(AppreciateMenu.class, m.player.f_36096_);
		assertInstanceOf(AppreciationTableBlockEntity.class, TestWorld.level().m_7702_(MachineScene.POS));
		// Slot 0 points at the same object as the block entity at the scene's position.
		assertSame(TestWorld.level().m_7702_(MachineScene.POS), m.slot(0).f_40218_);
		// Opening also left the table's screen as the current client screen.
		AppreciateScreen screen = assertInstanceOf(AppreciateScreen.class, Minecraft.m_91087_().f_91080_);
		GuiGraphics graphics = new GuiGraphics();
		// Rendering with the mouse at 0, 0 must draw the table's title as the first text.
		screen.m_88315_(graphics, 0, 0, 0);
		assertEquals("Appreciation Table", graphics.texts().get(0).text());
	}
}
