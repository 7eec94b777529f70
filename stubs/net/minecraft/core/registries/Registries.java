// Stand-in for Minecraft's Registries: the keys of the built-in registries.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.item.Item;

public class Registries {
	public static final ResourceKey<Registry<DamageType>> f_268580_ = ResourceKey.m_135788_(new ResourceLocation("damage_type")); // DAMAGE_TYPE
	public static final ResourceKey<Registry<Item>> f_256913_ = ResourceKey.m_135788_(new ResourceLocation("item")); // ITEM
	public static final ResourceKey<Registry<net.minecraft.world.level.Level>> f_256858_ = ResourceKey.m_135788_(new ResourceLocation("dimension")); // DIMENSION
	public static final ResourceKey<Registry<net.minecraft.world.level.block.Block>> f_256747_ = ResourceKey.m_135788_(new ResourceLocation("block")); // BLOCK
	public static final ResourceKey<Registry<net.minecraft.world.item.CreativeModeTab>> f_279569_ = ResourceKey.m_135788_(new ResourceLocation("creative_mode_tab")); // CREATIVE_MODE_TAB
	public static final ResourceKey<Registry<net.minecraft.world.level.biome.Biome>> f_256952_ = ResourceKey.m_135788_(new ResourceLocation("worldgen/biome")); // BIOME
	public static final ResourceKey<Registry<net.minecraft.world.entity.EntityType<?>>> f_256939_ = ResourceKey.m_135788_(new ResourceLocation("entity_type")); // ENTITY_TYPE
}
