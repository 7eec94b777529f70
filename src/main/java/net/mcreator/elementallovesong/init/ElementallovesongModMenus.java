/*
 * Declares the mod's nine menu types in a Forge deferred register under the mod id: one for each
 * of the eight machines and one appreciate menu. Each supplier wraps a menu constructor with
 * IForgeMenuType.create, whose factory also receives the extra buffer the server sends when the
 * menu opens, so the client can build the same menu. The entries resolve only after REGISTRY is
 * attached to the mod event bus. ElementallovesongModScreens reads them with get() during client
 * setup.
 */
package net.mcreator.elementallovesong.init;

import net.mcreator.elementallovesong.world.inventory.AcidLeacheryMenu;
import net.mcreator.elementallovesong.world.inventory.AppreciateMenu;
import net.mcreator.elementallovesong.world.inventory.BallMilliMenu;
import net.mcreator.elementallovesong.world.inventory.CrystallizerfMenu;
import net.mcreator.elementallovesong.world.inventory.ElectrolyzerrMenu;
import net.mcreator.elementallovesong.world.inventory.FlotationTankfMenu;
import net.mcreator.elementallovesong.world.inventory.JawCrusherrMenu;
import net.mcreator.elementallovesong.world.inventory.RoastingFurnacesdMenu;
import net.mcreator.elementallovesong.world.inventory.SettlerfMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ElementallovesongModMenus {
	/**
	 * All menu entries share this register and the mod id namespace. A menu's full name is that
	 * namespace plus the string passed to register.
	 */
	public static final DeferredRegister<MenuType<?>> REGISTRY = DeferredRegister.create(ForgeRegistries.MENU_TYPES, "elementallovesong");
	/**
	 * Suppliers run only when the registry fills. Until then, get() on these RegistryObjects
	 * fails, so nothing should read them during class loading.
	 */
	public static final RegistryObject<MenuType<AppreciateMenu>> APPRECIATE = REGISTRY.register("appreciate", () -> IForgeMenuType.create(AppreciateMenu::new));
	public static final RegistryObject<MenuType<JawCrusherrMenu>> JAW_CRUSHERR = REGISTRY.register("jaw_crusherr", () -> IForgeMenuType.create(JawCrusherrMenu::new));
	public static final RegistryObject<MenuType<ElectrolyzerrMenu>> ELECTROLYZERR = REGISTRY.register("electrolyzerr", () -> IForgeMenuType.create(ElectrolyzerrMenu::new));
	public static final RegistryObject<MenuType<BallMilliMenu>> BALL_MILLI = REGISTRY.register("ball_milli", () -> IForgeMenuType.create(BallMilliMenu::new));
	public static final RegistryObject<MenuType<FlotationTankfMenu>> FLOTATION_TANKF = REGISTRY.register("flotation_tankf", () -> IForgeMenuType.create(FlotationTankfMenu::new));
	public static final RegistryObject<MenuType<CrystallizerfMenu>> CRYSTALLIZERF = REGISTRY.register("crystallizerf", () -> IForgeMenuType.create(CrystallizerfMenu::new));
	public static final RegistryObject<MenuType<SettlerfMenu>> SETTLERF = REGISTRY.register("settlerf", () -> IForgeMenuType.create(SettlerfMenu::new));
	public static final RegistryObject<MenuType<AcidLeacheryMenu>> ACID_LEACHERY = REGISTRY.register("acid_leachery", () -> IForgeMenuType.create(AcidLeacheryMenu::new));
	public static final RegistryObject<MenuType<RoastingFurnacesdMenu>> ROASTING_FURNACESD = REGISTRY.register("roasting_furnacesd", () -> IForgeMenuType.create(RoastingFurnacesdMenu::new));
}
