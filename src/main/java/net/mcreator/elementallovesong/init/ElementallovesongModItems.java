package net.mcreator.elementallovesong.init;

import net.mcreator.elementallovesong.item.AshItem;
import net.mcreator.elementallovesong.item.GrindstoneItem;
import net.mcreator.elementallovesong.item.RevivingBrewItem;
import net.mcreator.elementallovesong.item.StoneDustItem;
import net.mcreator.elementallovesong.item.StoneNuggetItem;
import net.mcreator.elementallovesong.item.StoneShardItem;
import net.mcreator.elementallovesong.item.StoneUpgradeSmithingTemplateItem;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Registry names combine with the mod id, e.g. "elementallovesong:ash"; renaming one orphans that
 * item in saved worlds and breaks recipes or models referring to it.
 */
public class ElementallovesongModItems {
	/**
	 * This register does nothing until it is attached to the mod event bus, and the RegistryObject
	 * entries below throw if read before registration completes.
	 */
	public static final DeferredRegister<Item> REGISTRY = DeferredRegister.create(ForgeRegistries.ITEMS, "elementallovesong");
	/**
	 * Suppliers defer construction, so each item is built only when Forge fills the item registry,
	 * not when this class loads.
	 */
	public static final RegistryObject<Item> REVIVING_BREW = REGISTRY.register("reviving_brew", () -> new RevivingBrewItem());
	public static final RegistryObject<Item> STONE_NUGGET = REGISTRY.register("stone_nugget", () -> new StoneNuggetItem());
	public static final RegistryObject<Item> STONE_SHARD = REGISTRY.register("stone_shard", () -> new StoneShardItem());
	public static final RegistryObject<Item> STONE_DUST = REGISTRY.register("stone_dust", () -> new StoneDustItem());
	public static final RegistryObject<Item> GRINDSTONE = REGISTRY.register("grindstone", () -> new GrindstoneItem());
	public static final RegistryObject<Item> STONE_UPGRADE_SMITHING_TEMPLATE = REGISTRY.register("stone_upgrade_smithing_template", () -> new StoneUpgradeSmithingTemplateItem());
	public static final RegistryObject<Item> ASH = REGISTRY.register("ash", () -> new AshItem());
}
