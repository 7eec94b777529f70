// Stand-in for Minecraft's Blocks: the vanilla blocks, registered under minecraft ids with their block items.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.registries.ForgeRegistries;

public class Blocks {
	public static final Block f_50016_ = register("air", new AirBlock(BlockBehaviour.Properties.m_284310_())); // AIR
	public static final Block f_49990_ = register("water", new Block(BlockBehaviour.Properties.m_284310_().m_60910_().m_280170_())); // WATER
	public static final Block f_49991_ = register("lava", new Block(BlockBehaviour.Properties.m_284310_().m_60910_().m_280170_())); // LAVA
	public static final Block f_50083_ = register("fire", new Block(BlockBehaviour.Properties.m_284310_().m_60910_().m_280170_().m_60966_())); // FIRE
	public static final Block f_50069_ = register("stone", new Block(BlockBehaviour.Properties.m_284310_().m_60913_(1.5F, 6.0F))); // STONE
	public static final Block f_50090_ = register("diamond_block", new Block(BlockBehaviour.Properties.m_284310_().m_60913_(5.0F, 6.0F))); // DIAMOND_BLOCK

	private static Block register(String id, Block block) {
		ForgeRegistries.BLOCKS.register(new ResourceLocation(id), block);
		if (!block.isAir())
			ForgeRegistries.ITEMS.register(new ResourceLocation(id), new BlockItem(block, new Item.Properties()));
		return block;
	}
	public static final Block f_50652_ = register("cobblestone", new Block(BlockBehaviour.Properties.m_284310_().m_60913_(2.0F, 6.0F))); // COBBLESTONE
	public static final Block f_49995_ = register("gold_ore", new Block(BlockBehaviour.Properties.m_284310_().m_60913_(3.0F, 3.0F))); // GOLD_ORE
	public static final Block f_152467_ = register("deepslate_gold_ore", new Block(BlockBehaviour.Properties.m_284310_().m_60913_(4.5F, 3.0F))); // DEEPSLATE_GOLD_ORE
	public static final Block f_49996_ = register("iron_ore", new Block(BlockBehaviour.Properties.m_284310_().m_60913_(3.0F, 3.0F))); // IRON_ORE
	public static final Block f_152468_ = register("deepslate_iron_ore", new Block(BlockBehaviour.Properties.m_284310_().m_60913_(4.5F, 3.0F))); // DEEPSLATE_IRON_ORE
	public static final Block f_49997_ = register("coal_ore", new Block(BlockBehaviour.Properties.m_284310_().m_60913_(3.0F, 3.0F))); // COAL_ORE
	public static final Block f_152469_ = register("deepslate_coal_ore", new Block(BlockBehaviour.Properties.m_284310_().m_60913_(4.5F, 3.0F))); // DEEPSLATE_COAL_ORE
	public static final Block f_49998_ = register("nether_gold_ore", new Block(BlockBehaviour.Properties.m_284310_().m_60913_(3.0F, 3.0F))); // NETHER_GOLD_ORE
	public static final Block f_50059_ = register("lapis_ore", new Block(BlockBehaviour.Properties.m_284310_().m_60913_(3.0F, 3.0F))); // LAPIS_ORE
	public static final Block f_152472_ = register("deepslate_lapis_ore", new Block(BlockBehaviour.Properties.m_284310_().m_60913_(4.5F, 3.0F))); // DEEPSLATE_LAPIS_ORE
	public static final Block f_50089_ = register("diamond_ore", new Block(BlockBehaviour.Properties.m_284310_().m_60913_(3.0F, 3.0F))); // DIAMOND_ORE
	public static final Block f_152474_ = register("deepslate_diamond_ore", new Block(BlockBehaviour.Properties.m_284310_().m_60913_(4.5F, 3.0F))); // DEEPSLATE_DIAMOND_ORE
	public static final Block f_50173_ = register("redstone_ore", new Block(BlockBehaviour.Properties.m_284310_().m_60913_(3.0F, 3.0F))); // REDSTONE_ORE
	public static final Block f_152473_ = register("deepslate_redstone_ore", new Block(BlockBehaviour.Properties.m_284310_().m_60913_(4.5F, 3.0F))); // DEEPSLATE_REDSTONE_ORE
	public static final Block f_50264_ = register("emerald_ore", new Block(BlockBehaviour.Properties.m_284310_().m_60913_(3.0F, 3.0F))); // EMERALD_ORE
	public static final Block f_152479_ = register("deepslate_emerald_ore", new Block(BlockBehaviour.Properties.m_284310_().m_60913_(4.5F, 3.0F))); // DEEPSLATE_EMERALD_ORE
	public static final Block f_152505_ = register("copper_ore", new Block(BlockBehaviour.Properties.m_284310_().m_60913_(3.0F, 3.0F))); // COPPER_ORE
	public static final Block f_152506_ = register("deepslate_copper_ore", new Block(BlockBehaviour.Properties.m_284310_().m_60913_(4.5F, 3.0F))); // DEEPSLATE_COPPER_ORE
	public static final Block f_50331_ = register("nether_quartz_ore", new Block(BlockBehaviour.Properties.m_284310_().m_60913_(3.0F, 3.0F))); // NETHER_QUARTZ_ORE
	public static final Block f_50722_ = register("ancient_debris", new Block(BlockBehaviour.Properties.m_284310_().m_60913_(30.0F, 1200.0F))); // ANCIENT_DEBRIS
	public static final Block f_50706_ = register("gilded_blackstone", new Block(BlockBehaviour.Properties.m_284310_().m_60913_(1.5F, 6.0F))); // GILDED_BLACKSTONE
}
