/*
 * Adds the mod's items to two existing creative tabs as those tabs are built. The handler compares
 * each tab's key and appends items in call order, so the order listed here is the order they
 * appear in. The item getters run only while the tabs are being built, which happens after item
 * registration, so the items already exist.
 */
package net.mcreator.elementallovesong.init;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.DeferredRegister;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD)
public class ElementallovesongModTabs {
	public static final DeferredRegister<CreativeModeTab> REGISTRY = DeferredRegister.create(Registries.f_279569_, "elementallovesong");

	@SubscribeEvent
	public static void buildTabContentsVanilla(BuildCreativeModeTabContentsEvent tabData) {
		// A tab that matches neither key gets nothing from this handler.
		if (tabData.getTabKey() == CreativeModeTabs.f_256968_) {
			tabData.m_246326_(ElementallovesongModItems.STONE_NUGGET.get());
			tabData.m_246326_(ElementallovesongModItems.STONE_SHARD.get());
			tabData.m_246326_(ElementallovesongModItems.GRINDSTONE.get());
			tabData.m_246326_(ElementallovesongModItems.STONE_UPGRADE_SMITHING_TEMPLATE.get());
			tabData.m_246326_(ElementallovesongModItems.ASH.get());
		}
		if (tabData.getTabKey() == CreativeModeTabs.f_256839_) {
			tabData.m_246326_(ElementallovesongModItems.REVIVING_BREW.get());
		}
	}
}
