// Stand-in for Minecraft's Items: the vanilla items, registered under minecraft ids.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Unlike Minecraft, several items with their own classes there are plain Item here, such as the
 * ender pearl, glass bottle, fire charge, cake and lightning rod. Using one of them runs only this
 * stub's default hooks, which return PASS and place no block.
 */
public class Items {
	public static final Item f_41852_ = register("air", new Item(new Item.Properties())); // AIR
	public static final Item f_42383_ = register("iron_sword", new SwordItem(Tiers.IRON, 3, -2.4F, new Item.Properties())); // IRON_SWORD
	public static final Item f_42386_ = register("iron_axe", new AxeItem(Tiers.IRON, 6.0F, -3.1F, new Item.Properties())); // IRON_AXE
	public static final Item f_42388_ = register("diamond_sword", new SwordItem(Tiers.DIAMOND, 3, -2.4F, new Item.Properties())); // DIAMOND_SWORD
	public static final Item f_42389_ = register("diamond_shovel", new ShovelItem(Tiers.DIAMOND, 1.5F, -3.0F, new Item.Properties())); // DIAMOND_SHOVEL
	public static final Item f_42390_ = register("diamond_pickaxe", new PickaxeItem(Tiers.DIAMOND, 1, -2.8F, new Item.Properties())); // DIAMOND_PICKAXE
	public static final Item f_42391_ = register("diamond_axe", new AxeItem(Tiers.DIAMOND, 5.0F, -3.0F, new Item.Properties())); // DIAMOND_AXE
	public static final Item f_42392_ = register("diamond_hoe", new HoeItem(Tiers.DIAMOND, -3, 0.0F, new Item.Properties())); // DIAMOND_HOE
	public static final Item f_42409_ = register("flint_and_steel", new FlintAndSteelItem(new Item.Properties().m_41503_(64))); // FLINT_AND_STEEL
	public static final Item f_42411_ = register("bow", new BowItem(new Item.Properties().m_41503_(384))); // BOW
	public static final Item f_42412_ = register("arrow", new ArrowItem(new Item.Properties())); // ARROW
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
	/**
	 * This is a plain Item, where Minecraft uses its horse armor class with a protection value, so
	 * a check for horse armor does not match it here.
	 */
	public static final Item f_42653_ = register("diamond_horse_armor", new Item(new Item.Properties().m_41487_(1))); // DIAMOND_HORSE_ARMOR
	public static final Item f_42717_ = register("crossbow", new CrossbowItem(new Item.Properties().m_41503_(465))); // CROSSBOW
	public static final Item f_42740_ = register("shield", new ShieldItem(new Item.Properties().m_41503_(336))); // SHIELD
	/**
	 * Common rarity in this stub; Minecraft's elytra is uncommon.
	 */
	public static final Item f_42741_ = register("elytra", new ElytraItem(new Item.Properties().m_41503_(432))); // ELYTRA

	static {
		Blocks.f_50016_.getClass(); // the block items register with their blocks
	}

	private static Item register(String id, Item item) {
		ForgeRegistries.ITEMS.register(new ResourceLocation(id), item);
		return item;
	}

	public static final Item f_42420_ = register("wooden_sword", new SwordItem(Tiers.WOOD, 3, -2.4F, new Item.Properties())); // WOODEN_SWORD
	public static final Item f_42423_ = register("wooden_axe", new AxeItem(Tiers.WOOD, 6.0F, -3.2F, new Item.Properties())); // WOODEN_AXE
	public static final Item f_42425_ = register("stone_sword", new SwordItem(Tiers.STONE, 3, -2.4F, new Item.Properties())); // STONE_SWORD
	public static final Item f_42428_ = register("stone_axe", new AxeItem(Tiers.STONE, 7.0F, -3.2F, new Item.Properties())); // STONE_AXE
	public static final Item f_42430_ = register("golden_sword", new SwordItem(Tiers.GOLD, 3, -2.4F, new Item.Properties())); // GOLDEN_SWORD
	public static final Item f_42433_ = register("golden_axe", new AxeItem(Tiers.GOLD, 6.0F, -3.0F, new Item.Properties())); // GOLDEN_AXE
	public static final Item f_42393_ = register("netherite_sword", new SwordItem(Tiers.NETHERITE, 3, -2.4F, new Item.Properties().m_41486_())); // NETHERITE_SWORD
	public static final Item f_42396_ = register("netherite_axe", new AxeItem(Tiers.NETHERITE, 5.0F, -3.0F, new Item.Properties().m_41486_())); // NETHERITE_AXE
	public static final Item f_42713_ = register("trident", new TridentItem(new Item.Properties().m_41503_(250))); // TRIDENT
	public static final Item f_42407_ = register("leather_helmet", new ArmorItem(ArmorMaterials.LEATHER, ArmorItem.Type.HELMET, new Item.Properties())); // LEATHER_HELMET
	public static final Item f_42408_ = register("leather_chestplate", new ArmorItem(ArmorMaterials.LEATHER, ArmorItem.Type.CHESTPLATE, new Item.Properties())); // LEATHER_CHESTPLATE
	public static final Item f_42462_ = register("leather_leggings", new ArmorItem(ArmorMaterials.LEATHER, ArmorItem.Type.LEGGINGS, new Item.Properties())); // LEATHER_LEGGINGS
	public static final Item f_42463_ = register("leather_boots", new ArmorItem(ArmorMaterials.LEATHER, ArmorItem.Type.BOOTS, new Item.Properties())); // LEATHER_BOOTS
	public static final Item f_42464_ = register("chainmail_helmet", new ArmorItem(ArmorMaterials.CHAIN, ArmorItem.Type.HELMET, new Item.Properties())); // CHAINMAIL_HELMET
	public static final Item f_42465_ = register("chainmail_chestplate", new ArmorItem(ArmorMaterials.CHAIN, ArmorItem.Type.CHESTPLATE, new Item.Properties())); // CHAINMAIL_CHESTPLATE
	public static final Item f_42466_ = register("chainmail_leggings", new ArmorItem(ArmorMaterials.CHAIN, ArmorItem.Type.LEGGINGS, new Item.Properties())); // CHAINMAIL_LEGGINGS
	public static final Item f_42467_ = register("chainmail_boots", new ArmorItem(ArmorMaterials.CHAIN, ArmorItem.Type.BOOTS, new Item.Properties())); // CHAINMAIL_BOOTS
	public static final Item f_42476_ = register("golden_helmet", new ArmorItem(ArmorMaterials.GOLD, ArmorItem.Type.HELMET, new Item.Properties())); // GOLDEN_HELMET
	public static final Item f_42477_ = register("golden_chestplate", new ArmorItem(ArmorMaterials.GOLD, ArmorItem.Type.CHESTPLATE, new Item.Properties())); // GOLDEN_CHESTPLATE
	public static final Item f_42478_ = register("golden_leggings", new ArmorItem(ArmorMaterials.GOLD, ArmorItem.Type.LEGGINGS, new Item.Properties())); // GOLDEN_LEGGINGS
	public static final Item f_42479_ = register("golden_boots", new ArmorItem(ArmorMaterials.GOLD, ArmorItem.Type.BOOTS, new Item.Properties())); // GOLDEN_BOOTS
	public static final Item f_42480_ = register("netherite_helmet", new ArmorItem(ArmorMaterials.NETHERITE, ArmorItem.Type.HELMET, new Item.Properties().m_41486_())); // NETHERITE_HELMET
	public static final Item f_42481_ = register("netherite_chestplate", new ArmorItem(ArmorMaterials.NETHERITE, ArmorItem.Type.CHESTPLATE, new Item.Properties().m_41486_())); // NETHERITE_CHESTPLATE
	public static final Item f_42482_ = register("netherite_leggings", new ArmorItem(ArmorMaterials.NETHERITE, ArmorItem.Type.LEGGINGS, new Item.Properties().m_41486_())); // NETHERITE_LEGGINGS
	public static final Item f_42483_ = register("netherite_boots", new ArmorItem(ArmorMaterials.NETHERITE, ArmorItem.Type.BOOTS, new Item.Properties().m_41486_())); // NETHERITE_BOOTS
	public static final Item f_42354_ = register("turtle_helmet", new ArmorItem(ArmorMaterials.TURTLE, ArmorItem.Type.HELMET, new Item.Properties())); // TURTLE_HELMET
	public static final Item f_42398_ = register("stick", new Item(new Item.Properties())); // STICK
	public static final Item f_42405_ = register("wheat", new Item(new Item.Properties())); // WHEAT
	public static final Item f_42517_ = register("book", new Item(new Item.Properties())); // BOOK
	public static final Item f_42542_ = register("magma_cream", new Item(new Item.Properties())); // MAGMA_CREAM
	public static final Item f_42585_ = register("blaze_rod", new Item(new Item.Properties())); // BLAZE_ROD
	public static final Item f_42587_ = register("gold_nugget", new Item(new Item.Properties())); // GOLD_NUGGET
	public static final Item f_42590_ = register("glass_bottle", new Item(new Item.Properties())); // GLASS_BOTTLE
	public static final Item f_42613_ = register("fire_charge", new Item(new Item.Properties())); // FIRE_CHARGE
	public static final Item f_42691_ = register("nether_brick", new Item(new Item.Properties())); // NETHER_BRICK
	public static final Item f_42692_ = register("quartz", new Item(new Item.Properties())); // QUARTZ
	public static final Item f_151041_ = register("lightning_rod", new Item(new Item.Properties())); // LIGHTNING_ROD
	public static final Item f_42447_ = register("water_bucket", new Item(new Item.Properties().m_41495_(f_42446_).m_41487_(1))); // WATER_BUCKET
	public static final Item f_42584_ = register("ender_pearl", new Item(new Item.Properties().m_41487_(16))); // ENDER_PEARL
	public static final Item f_42589_ = register("potion", new PotionItem(new Item.Properties().m_41487_(1))); // POTION
	public static final Item f_42736_ = register("splash_potion", new SplashPotionItem(new Item.Properties().m_41487_(1))); // SPLASH_POTION
	public static final Item f_42737_ = register("spectral_arrow", new SpectralArrowItem(new Item.Properties())); // SPECTRAL_ARROW
	public static final Item f_42738_ = register("tipped_arrow", new TippedArrowItem(new Item.Properties())); // TIPPED_ARROW
	public static final Item f_42651_ = register("iron_horse_armor", new Item(new Item.Properties().m_41487_(1))); // IRON_HORSE_ARMOR
	public static final Item f_42652_ = register("golden_horse_armor", new Item(new Item.Properties().m_41487_(1))); // GOLDEN_HORSE_ARMOR
	public static final Item f_42660_ = register("white_banner", new BannerItem(Blocks.f_50414_, Blocks.f_50430_, new Item.Properties().m_41487_(16))); // WHITE_BANNER
	/**
	 * Unlike Minecraft, these heads are plain Items tied to no skull block, so using one places
	 * nothing.
	 */
	public static final Item f_42678_ = register("skeleton_skull", new Item(new Item.Properties().m_41497_(Rarity.UNCOMMON))); // SKELETON_SKULL
	public static final Item f_42679_ = register("wither_skeleton_skull", new Item(new Item.Properties().m_41497_(Rarity.UNCOMMON))); // WITHER_SKELETON_SKULL
	public static final Item f_42681_ = register("zombie_head", new Item(new Item.Properties().m_41497_(Rarity.UNCOMMON))); // ZOMBIE_HEAD
	public static final Item f_42682_ = register("creeper_head", new Item(new Item.Properties().m_41497_(Rarity.UNCOMMON))); // CREEPER_HEAD
	public static final Item f_42683_ = register("dragon_head", new Item(new Item.Properties().m_41497_(Rarity.EPIC))); // DRAGON_HEAD
	public static final Item f_42686_ = register("nether_star", new Item(new Item.Properties().m_41497_(Rarity.UNCOMMON))); // NETHER_STAR
	public static final Item f_42690_ = register("enchanted_book", new EnchantedBookItem(new Item.Properties().m_41487_(1).m_41497_(Rarity.UNCOMMON))); // ENCHANTED_BOOK
	public static final Item f_42747_ = register("totem_of_undying", new Item(new Item.Properties().m_41487_(1).m_41497_(Rarity.UNCOMMON))); // TOTEM_OF_UNDYING
	public static final Item f_42502_ = register("cake", new Item(new Item.Properties().m_41487_(1))); // CAKE
	/**
	 * Eating leaves no bowl because this is a plain food Item; Minecraft's stews and soups give
	 * back an empty bowl.
	 */
	public static final Item f_42400_ = register("mushroom_stew", new Item(new Item.Properties().m_41489_(new FoodProperties.Builder().m_38760_(6).m_38758_(0.6F).m_38767_()).m_41487_(1))); // MUSHROOM_STEW
	public static final Item f_42406_ = register("bread", new Item(new Item.Properties().m_41489_(new FoodProperties.Builder().m_38760_(5).m_38758_(0.6F).m_38767_()))); // BREAD
	public static final Item f_42410_ = register("apple", new Item(new Item.Properties().m_41489_(new FoodProperties.Builder().m_38760_(4).m_38758_(0.3F).m_38767_()))); // APPLE
	/**
	 * Eating gives no effects here; Minecraft's golden apple also grants Regeneration and
	 * Absorption.
	 */
	public static final Item f_42436_ = register("golden_apple", new Item(new Item.Properties().m_41489_(new FoodProperties.Builder().m_38760_(4).m_38758_(1.2F).m_38765_().m_38767_()).m_41497_(Rarity.RARE))); // GOLDEN_APPLE
	/**
	 * No cooked meat or rotten flesh here sets the meat flag, so a check for meat food fails,
	 * unlike Minecraft.
	 */
	public static final Item f_42486_ = register("cooked_porkchop", new Item(new Item.Properties().m_41489_(new FoodProperties.Builder().m_38760_(8).m_38758_(0.8F).m_38767_()))); // COOKED_PORKCHOP
	public static final Item f_42530_ = register("cooked_cod", new Item(new Item.Properties().m_41489_(new FoodProperties.Builder().m_38760_(5).m_38758_(0.6F).m_38767_()))); // COOKED_COD
	public static final Item f_42531_ = register("cooked_salmon", new Item(new Item.Properties().m_41489_(new FoodProperties.Builder().m_38760_(6).m_38758_(0.8F).m_38767_()))); // COOKED_SALMON
	public static final Item f_42572_ = register("cookie", new Item(new Item.Properties().m_41489_(new FoodProperties.Builder().m_38760_(2).m_38758_(0.1F).m_38767_()))); // COOKIE
	public static final Item f_42575_ = register("melon_slice", new Item(new Item.Properties().m_41489_(new FoodProperties.Builder().m_38760_(2).m_38758_(0.3F).m_38767_()))); // MELON_SLICE
	/**
	 * Not marked as fast to eat, unlike Minecraft's dried kelp.
	 */
	public static final Item f_42576_ = register("dried_kelp", new Item(new Item.Properties().m_41489_(new FoodProperties.Builder().m_38760_(1).m_38758_(0.3F).m_38767_()))); // DRIED_KELP
	public static final Item f_42580_ = register("cooked_beef", new Item(new Item.Properties().m_41489_(new FoodProperties.Builder().m_38760_(8).m_38758_(0.8F).m_38767_()))); // COOKED_BEEF
	public static final Item f_42582_ = register("cooked_chicken", new Item(new Item.Properties().m_41489_(new FoodProperties.Builder().m_38760_(6).m_38758_(0.6F).m_38767_()))); // COOKED_CHICKEN
	/**
	 * Eating carries no chance of Hunger here, unlike Minecraft.
	 */
	public static final Item f_42583_ = register("rotten_flesh", new Item(new Item.Properties().m_41489_(new FoodProperties.Builder().m_38760_(4).m_38758_(0.1F).m_38767_()))); // ROTTEN_FLESH
	/**
	 * Eating gives no Poison here, unlike Minecraft's spider eye.
	 */
	public static final Item f_42591_ = register("spider_eye", new Item(new Item.Properties().m_41489_(new FoodProperties.Builder().m_38760_(2).m_38758_(0.8F).m_38767_()))); // SPIDER_EYE
	public static final Item f_42619_ = register("carrot", new Item(new Item.Properties().m_41489_(new FoodProperties.Builder().m_38760_(3).m_38758_(0.6F).m_38767_()))); // CARROT
	public static final Item f_42620_ = register("potato", new Item(new Item.Properties().m_41489_(new FoodProperties.Builder().m_38760_(1).m_38758_(0.3F).m_38767_()))); // POTATO
	public static final Item f_42659_ = register("cooked_mutton", new Item(new Item.Properties().m_41489_(new FoodProperties.Builder().m_38760_(6).m_38758_(0.8F).m_38767_()))); // COOKED_MUTTON
	public static final Item f_42674_ = register("baked_potato", new Item(new Item.Properties().m_41489_(new FoodProperties.Builder().m_38760_(5).m_38758_(0.6F).m_38767_()))); // BAKED_POTATO
	public static final Item f_42687_ = register("pumpkin_pie", new Item(new Item.Properties().m_41489_(new FoodProperties.Builder().m_38760_(8).m_38758_(0.3F).m_38767_()))); // PUMPKIN_PIE
	public static final Item f_42698_ = register("cooked_rabbit", new Item(new Item.Properties().m_41489_(new FoodProperties.Builder().m_38760_(5).m_38758_(0.6F).m_38767_()))); // COOKED_RABBIT
	/**
	 * Plain food Item, so eating gives no bowl back.
	 */
	public static final Item f_42699_ = register("rabbit_stew", new Item(new Item.Properties().m_41489_(new FoodProperties.Builder().m_38760_(10).m_38758_(0.6F).m_38767_()).m_41487_(1))); // RABBIT_STEW
	/**
	 * Eating does not teleport the eater, unlike Minecraft's chorus fruit.
	 */
	public static final Item f_42730_ = register("chorus_fruit", new Item(new Item.Properties().m_41489_(new FoodProperties.Builder().m_38760_(4).m_38758_(0.3F).m_38765_().m_38767_()))); // CHORUS_FRUIT
	public static final Item f_42732_ = register("beetroot", new Item(new Item.Properties().m_41489_(new FoodProperties.Builder().m_38760_(1).m_38758_(0.6F).m_38767_()))); // BEETROOT
	/**
	 * Plain food Item, so eating gives no bowl back.
	 */
	public static final Item f_42734_ = register("beetroot_soup", new Item(new Item.Properties().m_41489_(new FoodProperties.Builder().m_38760_(6).m_38758_(0.6F).m_38767_()).m_41487_(1))); // BEETROOT_SOUP
	/**
	 * Plain food Item here, so using it plants no berry bush, unlike Minecraft.
	 */
	public static final Item f_42780_ = register("sweet_berries", new Item(new Item.Properties().m_41489_(new FoodProperties.Builder().m_38760_(2).m_38758_(0.1F).m_38767_()))); // SWEET_BERRIES
	/**
	 * Plain food Item here, so using it places no cave vines, unlike Minecraft.
	 */
	public static final Item f_151079_ = register("glow_berries", new Item(new Item.Properties().m_41489_(new FoodProperties.Builder().m_38760_(2).m_38758_(0.1F).m_38767_()))); // GLOW_BERRIES
	public static final Item f_41913_ = Blocks.f_50075_.m_5456_(); // IRON_BLOCK, the block item
	public static final Item f_41996_ = Blocks.f_50077_.m_5456_(); // TNT, the block item
	public static final Item f_42000_ = Blocks.f_50081_.m_5456_(); // TORCH, the block item
	public static final Item f_42049_ = Blocks.f_50135_.m_5456_(); // SOUL_SAND, the block item
	public static final Item f_42050_ = Blocks.f_50136_.m_5456_(); // SOUL_SOIL, the block item
	public static final Item f_42102_ = Blocks.f_50259_.m_5456_(); // END_STONE, the block item
	public static final Item f_42754_ = Blocks.f_50723_.m_5456_(); // CRYING_OBSIDIAN, the block item

	public static final Item f_42616_ = register("emerald", new Item(new Item.Properties())); // EMERALD
}
