// Stand-in for Minecraft's Items: the vanilla items, registered under minecraft ids.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.registries.ForgeRegistries;

public class Items {
	public static final Item f_41852_ = register("air", new Item(new Item.Properties())); // AIR
	public static final Item f_42383_ = register("iron_sword", new SwordItem(Tiers.IRON, 3, -2.4F, new Item.Properties())); // IRON_SWORD
	public static final Item f_42386_ = register("iron_axe", new AxeItem(Tiers.IRON, 6.0F, -3.1F, new Item.Properties())); // IRON_AXE
	public static final Item f_42388_ = register("diamond_sword", new SwordItem(Tiers.DIAMOND, 3, -2.4F, new Item.Properties())); // DIAMOND_SWORD
	public static final Item f_42389_ = register("diamond_shovel", new ShovelItem(Tiers.DIAMOND, 1.5F, -3.0F, new Item.Properties())); // DIAMOND_SHOVEL
	public static final Item f_42390_ = register("diamond_pickaxe", new PickaxeItem(Tiers.DIAMOND, 1, -2.8F, new Item.Properties())); // DIAMOND_PICKAXE
	public static final Item f_42391_ = register("diamond_axe", new AxeItem(Tiers.DIAMOND, 5.0F, -3.0F, new Item.Properties())); // DIAMOND_AXE
	public static final Item f_42392_ = register("diamond_hoe", new HoeItem(Tiers.DIAMOND, -3, 0.0F, new Item.Properties())); // DIAMOND_HOE
	public static final Item f_42409_ = register("flint_and_steel", new Item(new Item.Properties().m_41503_(64))); // FLINT_AND_STEEL
	public static final Item f_42411_ = register("bow", new BowItem(new Item.Properties().m_41503_(384))); // BOW
	public static final Item f_42412_ = register("arrow", new Item(new Item.Properties())); // ARROW
	public static final Item f_42415_ = register("diamond", new Item(new Item.Properties())); // DIAMOND
	public static final Item f_42416_ = register("iron_ingot", new Item(new Item.Properties())); // IRON_INGOT
	public static final Item f_42417_ = register("gold_ingot", new Item(new Item.Properties())); // GOLD_INGOT
	public static final Item f_42446_ = register("bucket", new Item(new Item.Properties().m_41487_(16))); // BUCKET
	public static final Item f_42454_ = register("leather", new Item(new Item.Properties())); // LEATHER
	public static final Item f_42460_ = register("brick", new Item(new Item.Properties())); // BRICK
	public static final Item f_42468_ = register("iron_helmet", new ArmorItem(ArmorMaterials.IRON, ArmorItem.Type.HELMET, new Item.Properties())); // IRON_HELMET
	public static final Item f_42469_ = register("iron_chestplate", new ArmorItem(ArmorMaterials.IRON, ArmorItem.Type.CHESTPLATE, new Item.Properties())); // IRON_CHESTPLATE
	public static final Item f_42470_ = register("iron_leggings", new ArmorItem(ArmorMaterials.IRON, ArmorItem.Type.LEGGINGS, new Item.Properties())); // IRON_LEGGINGS
	public static final Item f_42471_ = register("iron_boots", new ArmorItem(ArmorMaterials.IRON, ArmorItem.Type.BOOTS, new Item.Properties())); // IRON_BOOTS
	public static final Item f_42472_ = register("diamond_helmet", new ArmorItem(ArmorMaterials.DIAMOND, ArmorItem.Type.HELMET, new Item.Properties())); // DIAMOND_HELMET
	public static final Item f_42473_ = register("diamond_chestplate", new ArmorItem(ArmorMaterials.DIAMOND, ArmorItem.Type.CHESTPLATE, new Item.Properties())); // DIAMOND_CHESTPLATE
	public static final Item f_42474_ = register("diamond_leggings", new ArmorItem(ArmorMaterials.DIAMOND, ArmorItem.Type.LEGGINGS, new Item.Properties())); // DIAMOND_LEGGINGS
	public static final Item f_42475_ = register("diamond_boots", new ArmorItem(ArmorMaterials.DIAMOND, ArmorItem.Type.BOOTS, new Item.Properties())); // DIAMOND_BOOTS
	public static final Item f_42653_ = register("diamond_horse_armor", new Item(new Item.Properties().m_41487_(1))); // DIAMOND_HORSE_ARMOR
	public static final Item f_42717_ = register("crossbow", new CrossbowItem(new Item.Properties().m_41503_(465))); // CROSSBOW
	public static final Item f_42740_ = register("shield", new ShieldItem(new Item.Properties().m_41503_(336))); // SHIELD
	public static final Item f_42741_ = register("elytra", new ElytraItem(new Item.Properties().m_41503_(432))); // ELYTRA

	static {
		Blocks.f_50016_.getClass(); // the block items register with their blocks
	}

	private static Item register(String id, Item item) {
		ForgeRegistries.ITEMS.register(new ResourceLocation(id), item);
		return item;
	}
	public static final Item f_42737_ = register("spectral_arrow", new ArrowItem(new Item.Properties())); // SPECTRAL_ARROW
	public static final Item f_42738_ = register("tipped_arrow", new ArrowItem(new Item.Properties())); // TIPPED_ARROW
}
