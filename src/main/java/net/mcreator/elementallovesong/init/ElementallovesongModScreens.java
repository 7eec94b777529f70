/*
 * During client setup, passes each of the nine menu types from ElementallovesongModMenus to
 * MenuScreens.m_96206_, together with the constructor of its screen class, so every menu is paired
 * with one screen.
 */
package net.mcreator.elementallovesong.init;

import net.mcreator.elementallovesong.client.gui.AcidLeacheryScreen;
import net.mcreator.elementallovesong.client.gui.AppreciateScreen;
import net.mcreator.elementallovesong.client.gui.BallMilliScreen;
import net.mcreator.elementallovesong.client.gui.CrystallizerfScreen;
import net.mcreator.elementallovesong.client.gui.ElectrolyzerrScreen;
import net.mcreator.elementallovesong.client.gui.FlotationTankfScreen;
import net.mcreator.elementallovesong.client.gui.JawCrusherrScreen;
import net.mcreator.elementallovesong.client.gui.RoastingFurnacesdScreen;
import net.mcreator.elementallovesong.client.gui.SettlerfScreen;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ElementallovesongModScreens {
	@SubscribeEvent
	public static void clientLoad(FMLClientSetupEvent event) {
		// Forge's enqueueWork runs these calls on the main thread after the setup event, not on a
		// parallel loading thread. Each get() needs the menu registry to be filled already.
		event.enqueueWork(() -> {
			// A new menu in ElementallovesongModMenus needs its own line here to get a screen.
			MenuScreens.m_96206_(ElementallovesongModMenus.APPRECIATE.get(), AppreciateScreen::new);
			MenuScreens.m_96206_(ElementallovesongModMenus.JAW_CRUSHERR.get(), JawCrusherrScreen::new);
			MenuScreens.m_96206_(ElementallovesongModMenus.ELECTROLYZERR.get(), ElectrolyzerrScreen::new);
			MenuScreens.m_96206_(ElementallovesongModMenus.BALL_MILLI.get(), BallMilliScreen::new);
			MenuScreens.m_96206_(ElementallovesongModMenus.FLOTATION_TANKF.get(), FlotationTankfScreen::new);
			MenuScreens.m_96206_(ElementallovesongModMenus.CRYSTALLIZERF.get(), CrystallizerfScreen::new);
			MenuScreens.m_96206_(ElementallovesongModMenus.SETTLERF.get(), SettlerfScreen::new);
			MenuScreens.m_96206_(ElementallovesongModMenus.ACID_LEACHERY.get(), AcidLeacheryScreen::new);
			MenuScreens.m_96206_(ElementallovesongModMenus.ROASTING_FURNACESD.get(), RoastingFurnacesdScreen::new);
		});
	}
}
