// Stand-in for Minecraft's Blocks: the vanilla blocks, registered under minecraft ids with their block items.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Registers each block listed here under a minecraft id when the class first loads, and also gives
 * each non-air block passed through register its own block item. In the game, Blocks registers
 * only blocks and Items makes the block items. Many entries here are a plain Block or a simpler
 * class where the game uses a class of their own, so they lack that class's states and behaviour.
 */
public class Blocks {
	public static final Block f_50016_ = register("air", new AirBlock(BlockBehaviour.Properties.m_284310_())); // AIR
	public static final Block f_49990_ = register("water", new LiquidBlock(() -> (net.minecraft.world.level.material.FlowingFluid) net.minecraft.world.level.material.Fluids.f_76193_, BlockBehaviour.Properties.m_284310_().m_60910_().m_280170_())); // WATER
	public static final Block f_49991_ = register("lava", new LiquidBlock(() -> (net.minecraft.world.level.material.FlowingFluid) net.minecraft.world.level.material.Fluids.f_76195_, BlockBehaviour.Properties.m_284310_().m_60910_().m_280170_())); // LAVA
	/**
	 * A plain Block here, not the game's FireBlock, so it neither spreads nor burns out.
	 */
	public static final Block f_50083_ = register("fire", new Block(BlockBehaviour.Properties.m_284310_().m_60910_().m_280170_().m_60966_())); // FIRE
	public static final Block f_50069_ = register("stone", new Block(BlockBehaviour.Properties.m_284310_().m_60913_(1.5F, 6.0F))); // STONE
	public static final Block f_50090_ = register("diamond_block", new Block(BlockBehaviour.Properties.m_284310_().m_60913_(5.0F, 6.0F))); // DIAMOND_BLOCK

	private static Block register(String id, Block block) {
		ForgeRegistries.BLOCKS.register(new ResourceLocation(id), block);
		// The game's Blocks.register makes no item; here every non-air block also gets a BlockItem
		// under the same id.
		if (!block.isAir())
			ForgeRegistries.ITEMS.register(new ResourceLocation(id), new BlockItem(block, new Item.Properties()));
		return block;
	}

	/**
	 * A plain Block here, not the game's falling SandBlock, so it never falls.
	 */
	public static final Block f_49992_ = register("sand", new Block(BlockBehaviour.Properties.m_284310_().m_60978_(0.5F))); // SAND
	/**
	 * A plain Block, not the game's GravelBlock, so it never falls.
	 */
	public static final Block f_49994_ = register("gravel", new Block(BlockBehaviour.Properties.m_284310_().m_60978_(0.6F))); // GRAVEL
	public static final Block f_49995_ = register("gold_ore", new Block(BlockBehaviour.Properties.m_284310_().m_60999_().m_60913_(3.0F, 3.0F))); // GOLD_ORE
	public static final Block f_49996_ = register("iron_ore", new Block(BlockBehaviour.Properties.m_284310_().m_60999_().m_60913_(3.0F, 3.0F))); // IRON_ORE
	public static final Block f_49997_ = register("coal_ore", new DropExperienceBlock(BlockBehaviour.Properties.m_284310_().m_60999_().m_60913_(3.0F, 3.0F), 0, 2)); // COAL_ORE
	public static final Block f_49998_ = register("nether_gold_ore", new DropExperienceBlock(BlockBehaviour.Properties.m_284310_().m_60999_().m_60913_(3.0F, 3.0F), 0, 1)); // NETHER_GOLD_ORE
	public static final Block f_50033_ = register("cobweb", new Block(BlockBehaviour.Properties.m_284310_().m_60910_().m_60999_().m_60978_(4.0F))); // COBWEB
	public static final Block f_50034_ = register("grass", new TallGrassBlock(BlockBehaviour.Properties.m_284310_().m_60910_().m_60966_().m_280170_())); // GRASS
	public static final Block f_50059_ = register("lapis_ore", new DropExperienceBlock(BlockBehaviour.Properties.m_284310_().m_60999_().m_60913_(3.0F, 3.0F), 2, 5)); // LAPIS_ORE
	public static final Block f_50075_ = register("iron_block", new Block(BlockBehaviour.Properties.m_284310_().m_60999_().m_60913_(5.0F, 6.0F))); // IRON_BLOCK
	/**
	 * A plain Block, not the game's TntBlock, so it cannot be primed.
	 */
	public static final Block f_50077_ = register("tnt", new Block(BlockBehaviour.Properties.m_284310_().m_60966_())); // TNT
	public static final Block f_50080_ = register("obsidian", new Block(BlockBehaviour.Properties.m_284310_().m_60999_().m_60913_(50.0F, 1200.0F))); // OBSIDIAN
	/**
	 * A plain Block here, not the game's TorchBlock.
	 */
	public static final Block f_50081_ = register("torch", new Block(BlockBehaviour.Properties.m_284310_().m_60910_().m_60966_().m_60953_(s -> 14))); // TORCH
	public static final Block f_50084_ = register("soul_fire", new Block(BlockBehaviour.Properties.m_284310_().m_60910_().m_280170_().m_60966_().m_60953_(s -> 10))); // SOUL_FIRE
	public static final Block f_50089_ = register("diamond_ore", new DropExperienceBlock(BlockBehaviour.Properties.m_284310_().m_60999_().m_60913_(3.0F, 3.0F), 3, 7)); // DIAMOND_ORE
	public static final Block f_50093_ = register("farmland", new FarmBlock(BlockBehaviour.Properties.m_284310_().m_60978_(0.6F).m_60977_())); // FARMLAND
	public static final Block f_50111_ = register("dandelion", new BushBlock(BlockBehaviour.Properties.m_284310_().m_60910_().m_60966_())); // DANDELION
	public static final Block f_50112_ = register("poppy", new BushBlock(BlockBehaviour.Properties.m_284310_().m_60910_().m_60966_())); // POPPY
	/**
	 * A plain Block with no layers property, unlike the game's SnowLayerBlock.
	 */
	public static final Block f_50125_ = register("snow", new Block(BlockBehaviour.Properties.m_284310_().m_60910_().m_280170_().m_60999_().m_60978_(0.1F))); // SNOW (the snow layer)
	public static final Block f_50134_ = register("netherrack", new Block(BlockBehaviour.Properties.m_284310_().m_60999_().m_60978_(0.4F))); // NETHERRACK
	public static final Block f_50135_ = register("soul_sand", new Block(BlockBehaviour.Properties.m_284310_().m_60978_(0.5F))); // SOUL_SAND
	public static final Block f_50136_ = register("soul_soil", new Block(BlockBehaviour.Properties.m_284310_().m_60978_(0.5F))); // SOUL_SOIL
	public static final Block f_50139_ = register("soul_torch", new Block(BlockBehaviour.Properties.m_284310_().m_60910_().m_60966_().m_60953_(s -> 10))); // SOUL_TORCH
	public static final Block f_50141_ = register("glowstone", new Block(BlockBehaviour.Properties.m_284310_().m_60978_(0.3F).m_60953_(s -> 15))); // GLOWSTONE
	public static final Block f_50173_ = register("redstone_ore", new DropExperienceBlock(BlockBehaviour.Properties.m_284310_().m_60999_().m_60913_(3.0F, 3.0F).m_60977_(), 1, 5)); // REDSTONE_ORE
	public static final Block f_50191_ = register("vine", new VineBlock(BlockBehaviour.Properties.m_284310_().m_60910_().m_280170_().m_60977_().m_60978_(0.2F))); // VINE
	public static final Block f_50195_ = register("mycelium", new Block(BlockBehaviour.Properties.m_284310_().m_60978_(0.6F).m_60977_())); // MYCELIUM
	/**
	 * A plain Block here, not the game's EnchantmentTableBlock.
	 */
	public static final Block f_50201_ = register("enchanting_table", new Block(BlockBehaviour.Properties.m_284310_().m_60999_().m_60953_(s -> 7).m_60913_(5.0F, 1200.0F))); // ENCHANTING_TABLE
	public static final Block f_50259_ = register("end_stone", new Block(BlockBehaviour.Properties.m_284310_().m_60999_().m_60913_(3.0F, 9.0F))); // END_STONE
	public static final Block f_50264_ = register("emerald_ore", new DropExperienceBlock(BlockBehaviour.Properties.m_284310_().m_60999_().m_60913_(3.0F, 3.0F), 3, 7)); // EMERALD_ORE
	/**
	 * Command blocks are plain Blocks here, unlike the game's CommandBlock, so they keep no block
	 * entity and run no command.
	 */
	public static final Block f_50272_ = register("command_block", new Block(BlockBehaviour.Properties.m_284310_().m_60999_().m_60913_(-1.0F, 3600000.0F))); // COMMAND_BLOCK
	public static final Block f_50331_ = register("nether_quartz_ore", new DropExperienceBlock(BlockBehaviour.Properties.m_284310_().m_60999_().m_60913_(3.0F, 3.0F), 2, 5)); // NETHER_QUARTZ_ORE
	/**
	 * A BushBlock here, one block tall, where the game uses a two-block DoublePlantBlock.
	 */
	public static final Block f_50359_ = register("tall_grass", new BushBlock(BlockBehaviour.Properties.m_284310_().m_60910_().m_60966_().m_280170_())); // TALL_GRASS
	public static final Block f_50375_ = register("barrier", new Block(BlockBehaviour.Properties.m_284310_().m_60913_(-1.0F, 3600000.8F))); // BARRIER
	public static final Block f_50440_ = register("grass_block", new Block(BlockBehaviour.Properties.m_284310_().m_60978_(0.6F).m_60977_())); // GRASS_BLOCK
	public static final Block f_50447_ = register("repeating_command_block", new Block(BlockBehaviour.Properties.m_284310_().m_60999_().m_60913_(-1.0F, 3600000.0F))); // REPEATING_COMMAND_BLOCK
	public static final Block f_50448_ = register("chain_command_block", new Block(BlockBehaviour.Properties.m_284310_().m_60999_().m_60913_(-1.0F, 3600000.0F))); // CHAIN_COMMAND_BLOCK
	public static final Block f_50450_ = register("magma_block", new Block(BlockBehaviour.Properties.m_284310_().m_60999_().m_60978_(0.5F).m_60953_(s -> 3))); // MAGMA_BLOCK
	public static final Block f_50493_ = register("dirt", new Block(BlockBehaviour.Properties.m_284310_().m_60978_(0.5F))); // DIRT
	public static final Block f_50546_ = register("coarse_dirt", new Block(BlockBehaviour.Properties.m_284310_().m_60978_(0.5F))); // COARSE_DIRT
	public static final Block f_50599_ = register("podzol", new Block(BlockBehaviour.Properties.m_284310_().m_60978_(0.5F))); // PODZOL
	public static final Block f_50652_ = register("cobblestone", new Block(BlockBehaviour.Properties.m_284310_().m_60999_().m_60913_(2.0F, 6.0F))); // COBBLESTONE
	/**
	 * A plain Block here, without the hanging state of the game's LanternBlock.
	 */
	public static final Block f_50681_ = register("lantern", new Block(BlockBehaviour.Properties.m_284310_().m_60999_().m_60978_(3.5F).m_60953_(s -> 15))); // LANTERN
	public static final Block f_50682_ = register("soul_lantern", new Block(BlockBehaviour.Properties.m_284310_().m_60999_().m_60978_(3.5F).m_60953_(s -> 10))); // SOUL_LANTERN
	public static final Block f_50684_ = register("soul_campfire", new CampfireBlock(BlockBehaviour.Properties.m_284310_().m_60978_(2.0F).m_60953_(s -> 10).notSolid())); // SOUL_CAMPFIRE
	public static final Block f_50693_ = register("warped_roots", new BushBlock(BlockBehaviour.Properties.m_284310_().m_60910_().m_60966_().m_280170_())); // WARPED_ROOTS
	public static final Block f_50706_ = register("gilded_blackstone", new Block(BlockBehaviour.Properties.m_284310_().m_60999_().m_60913_(1.5F, 6.0F))); // GILDED_BLACKSTONE
	public static final Block f_50722_ = register("ancient_debris", new Block(BlockBehaviour.Properties.m_284310_().m_60999_().m_60913_(30.0F, 1200.0F))); // ANCIENT_DEBRIS
	public static final Block f_50723_ = register("crying_obsidian", new Block(BlockBehaviour.Properties.m_284310_().m_60999_().m_60913_(50.0F, 1200.0F).m_60953_(s -> 10))); // CRYING_OBSIDIAN
	public static final Block f_50752_ = register("bedrock", new Block(BlockBehaviour.Properties.m_284310_().m_60913_(-1.0F, 3600000.0F))); // BEDROCK
	public static final Block f_152467_ = register("deepslate_gold_ore", new Block(BlockBehaviour.Properties.m_284310_().m_60999_().m_60913_(4.5F, 3.0F))); // DEEPSLATE_GOLD_ORE
	public static final Block f_152468_ = register("deepslate_iron_ore", new Block(BlockBehaviour.Properties.m_284310_().m_60999_().m_60913_(4.5F, 3.0F))); // DEEPSLATE_IRON_ORE
	public static final Block f_152469_ = register("deepslate_coal_ore", new DropExperienceBlock(BlockBehaviour.Properties.m_284310_().m_60999_().m_60913_(4.5F, 3.0F), 0, 2)); // DEEPSLATE_COAL_ORE
	public static final Block f_152472_ = register("deepslate_lapis_ore", new DropExperienceBlock(BlockBehaviour.Properties.m_284310_().m_60999_().m_60913_(4.5F, 3.0F), 2, 5)); // DEEPSLATE_LAPIS_ORE
	public static final Block f_152473_ = register("deepslate_redstone_ore", new DropExperienceBlock(BlockBehaviour.Properties.m_284310_().m_60999_().m_60913_(4.5F, 3.0F).m_60977_(), 1, 5)); // DEEPSLATE_REDSTONE_ORE
	public static final Block f_152474_ = register("deepslate_diamond_ore", new DropExperienceBlock(BlockBehaviour.Properties.m_284310_().m_60999_().m_60913_(4.5F, 3.0F), 3, 7)); // DEEPSLATE_DIAMOND_ORE
	public static final Block f_152479_ = register("deepslate_emerald_ore", new DropExperienceBlock(BlockBehaviour.Properties.m_284310_().m_60999_().m_60913_(4.5F, 3.0F), 3, 7)); // DEEPSLATE_EMERALD_ORE
	public static final Block f_152480_ = register("light", new Block(BlockBehaviour.Properties.m_284310_().m_60910_().m_280170_().m_60913_(-1.0F, 3600000.8F).m_60953_(s -> 15))); // LIGHT
	public static final Block f_152499_ = register("powder_snow", new Block(BlockBehaviour.Properties.m_284310_().m_60978_(0.25F).notSolid())); // POWDER_SNOW
	public static final Block f_152505_ = register("copper_ore", new Block(BlockBehaviour.Properties.m_284310_().m_60999_().m_60913_(3.0F, 3.0F))); // COPPER_ORE
	public static final Block f_152506_ = register("deepslate_copper_ore", new Block(BlockBehaviour.Properties.m_284310_().m_60999_().m_60913_(4.5F, 3.0F))); // DEEPSLATE_COPPER_ORE
	public static final Block f_152544_ = register("moss_block", new Block(BlockBehaviour.Properties.m_284310_().m_60978_(0.1F))); // MOSS_BLOCK
	public static final Block f_152549_ = register("rooted_dirt", new Block(BlockBehaviour.Properties.m_284310_().m_60978_(0.5F))); // ROOTED_DIRT
	public static final Block f_152550_ = register("deepslate", new Block(BlockBehaviour.Properties.m_284310_().m_60999_().m_60913_(3.0F, 6.0F))); // DEEPSLATE
	public static final Block f_220863_ = register("reinforced_deepslate", new Block(BlockBehaviour.Properties.m_284310_().m_60913_(55.0F, 1200.0F))); // REINFORCED_DEEPSLATE
	public static final Block f_220864_ = register("mud", new Block(BlockBehaviour.Properties.m_284310_().m_60978_(0.5F))); // MUD
	public static final Block f_50082_ = registerBlockOnly("wall_torch", new WallTorchBlock(BlockBehaviour.Properties.m_284310_().m_60910_().m_60966_().m_60953_(s -> 14))); // WALL_TORCH
	public static final Block f_50140_ = registerBlockOnly("soul_wall_torch", new WallTorchBlock(BlockBehaviour.Properties.m_284310_().m_60910_().m_60966_().m_60953_(s -> 10))); // SOUL_WALL_TORCH
	public static final Block f_50142_ = registerBlockOnly("nether_portal", new NetherPortalBlock(BlockBehaviour.Properties.m_284310_().m_60910_().m_60913_(-1.0F, 0.0F).m_60953_(s -> 11))); // NETHER_PORTAL
	/**
	 * A plain Block here, not the game's BubbleColumnBlock, so it moves no entities.
	 */
	public static final Block f_50627_ = registerBlockOnly("bubble_column", new Block(BlockBehaviour.Properties.m_284310_().m_60910_().m_280170_())); // BUBBLE_COLUMN
	public static final Block f_50653_ = registerBlockOnly("twisting_vines_plant", new Block(BlockBehaviour.Properties.m_284310_().m_60910_().m_60966_())); // TWISTING_VINES_PLANT
	/**
	 * Banners are plain Blocks here, without the block entity and rotation of the game's
	 * BannerBlock.
	 */
	public static final Block f_50414_ = registerBlockOnly("white_banner", new Block(BlockBehaviour.Properties.m_284310_().m_60910_().m_60978_(1.0F))); // WHITE_BANNER (its item is the BannerItem)
	public static final Block f_50415_ = registerBlockOnly("orange_banner", new Block(BlockBehaviour.Properties.m_284310_().m_60910_().m_60978_(1.0F))); // ORANGE_BANNER (its item is the BannerItem)
	public static final Block f_50416_ = registerBlockOnly("magenta_banner", new Block(BlockBehaviour.Properties.m_284310_().m_60910_().m_60978_(1.0F))); // MAGENTA_BANNER (its item is the BannerItem)
	public static final Block f_50417_ = registerBlockOnly("light_blue_banner", new Block(BlockBehaviour.Properties.m_284310_().m_60910_().m_60978_(1.0F))); // LIGHT_BLUE_BANNER (its item is the BannerItem)
	public static final Block f_50418_ = registerBlockOnly("yellow_banner", new Block(BlockBehaviour.Properties.m_284310_().m_60910_().m_60978_(1.0F))); // YELLOW_BANNER (its item is the BannerItem)
	public static final Block f_50419_ = registerBlockOnly("lime_banner", new Block(BlockBehaviour.Properties.m_284310_().m_60910_().m_60978_(1.0F))); // LIME_BANNER (its item is the BannerItem)
	public static final Block f_50420_ = registerBlockOnly("pink_banner", new Block(BlockBehaviour.Properties.m_284310_().m_60910_().m_60978_(1.0F))); // PINK_BANNER (its item is the BannerItem)
	public static final Block f_50421_ = registerBlockOnly("gray_banner", new Block(BlockBehaviour.Properties.m_284310_().m_60910_().m_60978_(1.0F))); // GRAY_BANNER (its item is the BannerItem)
	public static final Block f_50422_ = registerBlockOnly("light_gray_banner", new Block(BlockBehaviour.Properties.m_284310_().m_60910_().m_60978_(1.0F))); // LIGHT_GRAY_BANNER (its item is the BannerItem)
	public static final Block f_50423_ = registerBlockOnly("cyan_banner", new Block(BlockBehaviour.Properties.m_284310_().m_60910_().m_60978_(1.0F))); // CYAN_BANNER (its item is the BannerItem)
	public static final Block f_50424_ = registerBlockOnly("purple_banner", new Block(BlockBehaviour.Properties.m_284310_().m_60910_().m_60978_(1.0F))); // PURPLE_BANNER (its item is the BannerItem)
	public static final Block f_50425_ = registerBlockOnly("blue_banner", new Block(BlockBehaviour.Properties.m_284310_().m_60910_().m_60978_(1.0F))); // BLUE_BANNER (its item is the BannerItem)
	public static final Block f_50426_ = registerBlockOnly("brown_banner", new Block(BlockBehaviour.Properties.m_284310_().m_60910_().m_60978_(1.0F))); // BROWN_BANNER (its item is the BannerItem)
	public static final Block f_50427_ = registerBlockOnly("green_banner", new Block(BlockBehaviour.Properties.m_284310_().m_60910_().m_60978_(1.0F))); // GREEN_BANNER (its item is the BannerItem)
	public static final Block f_50428_ = registerBlockOnly("red_banner", new Block(BlockBehaviour.Properties.m_284310_().m_60910_().m_60978_(1.0F))); // RED_BANNER (its item is the BannerItem)
	public static final Block f_50429_ = registerBlockOnly("black_banner", new Block(BlockBehaviour.Properties.m_284310_().m_60910_().m_60978_(1.0F))); // BLACK_BANNER (its item is the BannerItem)
	/**
	 * Plain Blocks here, not the game's WallBannerBlock, so they have no facing.
	 */
	public static final Block f_50430_ = registerBlockOnly("white_wall_banner", new Block(BlockBehaviour.Properties.m_284310_().m_60910_().m_60978_(1.0F))); // WHITE_WALL_BANNER
	public static final Block f_50431_ = registerBlockOnly("orange_wall_banner", new Block(BlockBehaviour.Properties.m_284310_().m_60910_().m_60978_(1.0F))); // ORANGE_WALL_BANNER
	public static final Block f_50432_ = registerBlockOnly("magenta_wall_banner", new Block(BlockBehaviour.Properties.m_284310_().m_60910_().m_60978_(1.0F))); // MAGENTA_WALL_BANNER
	public static final Block f_50433_ = registerBlockOnly("light_blue_wall_banner", new Block(BlockBehaviour.Properties.m_284310_().m_60910_().m_60978_(1.0F))); // LIGHT_BLUE_WALL_BANNER
	public static final Block f_50434_ = registerBlockOnly("yellow_wall_banner", new Block(BlockBehaviour.Properties.m_284310_().m_60910_().m_60978_(1.0F))); // YELLOW_WALL_BANNER
	public static final Block f_50435_ = registerBlockOnly("lime_wall_banner", new Block(BlockBehaviour.Properties.m_284310_().m_60910_().m_60978_(1.0F))); // LIME_WALL_BANNER
	public static final Block f_50436_ = registerBlockOnly("pink_wall_banner", new Block(BlockBehaviour.Properties.m_284310_().m_60910_().m_60978_(1.0F))); // PINK_WALL_BANNER
	public static final Block f_50437_ = registerBlockOnly("gray_wall_banner", new Block(BlockBehaviour.Properties.m_284310_().m_60910_().m_60978_(1.0F))); // GRAY_WALL_BANNER
	public static final Block f_50438_ = registerBlockOnly("light_gray_wall_banner", new Block(BlockBehaviour.Properties.m_284310_().m_60910_().m_60978_(1.0F))); // LIGHT_GRAY_WALL_BANNER
	public static final Block f_50439_ = registerBlockOnly("cyan_wall_banner", new Block(BlockBehaviour.Properties.m_284310_().m_60910_().m_60978_(1.0F))); // CYAN_WALL_BANNER
	public static final Block f_50388_ = registerBlockOnly("purple_wall_banner", new Block(BlockBehaviour.Properties.m_284310_().m_60910_().m_60978_(1.0F))); // PURPLE_WALL_BANNER
	public static final Block f_50389_ = registerBlockOnly("blue_wall_banner", new Block(BlockBehaviour.Properties.m_284310_().m_60910_().m_60978_(1.0F))); // BLUE_WALL_BANNER
	public static final Block f_50390_ = registerBlockOnly("brown_wall_banner", new Block(BlockBehaviour.Properties.m_284310_().m_60910_().m_60978_(1.0F))); // BROWN_WALL_BANNER
	public static final Block f_50391_ = registerBlockOnly("green_wall_banner", new Block(BlockBehaviour.Properties.m_284310_().m_60910_().m_60978_(1.0F))); // GREEN_WALL_BANNER
	public static final Block f_50392_ = registerBlockOnly("red_wall_banner", new Block(BlockBehaviour.Properties.m_284310_().m_60910_().m_60978_(1.0F))); // RED_WALL_BANNER
	public static final Block f_50393_ = registerBlockOnly("black_wall_banner", new Block(BlockBehaviour.Properties.m_284310_().m_60910_().m_60978_(1.0F))); // BLACK_WALL_BANNER

	/** Registers a block that has no item of its own (wall forms, portals, bubble columns) or whose item Items registers. */
	private static Block registerBlockOnly(String id, Block block) {
		ForgeRegistries.BLOCKS.register(new ResourceLocation(id), block);
		return block;
	}
}
