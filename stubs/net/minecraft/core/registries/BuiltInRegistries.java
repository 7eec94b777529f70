// Stand-in for Minecraft's BuiltInRegistries: the game's registries, the same ones Forge's registries wrap.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;

public class BuiltInRegistries {
	/**
	 * Here the vanilla registry is the Forge registry object itself; in Forge they are separate
	 * objects.
	 */
	public static final Registry<EntityType<?>> f_256780_ = (ForgeRegistry<EntityType<?>>) ForgeRegistries.ENTITY_TYPES; // ENTITY_TYPE
	public static final Registry<Item> f_257033_ = (ForgeRegistry<Item>) ForgeRegistries.ITEMS; // ITEM
	public static final Registry<Block> f_256975_ = (ForgeRegistry<Block>) ForgeRegistries.BLOCKS; // BLOCK

	public static final Registry<net.minecraft.world.item.enchantment.Enchantment> f_256876_ = (ForgeRegistry<net.minecraft.world.item.enchantment.Enchantment>) ForgeRegistries.ENCHANTMENTS; // ENCHANTMENT
	public static final Registry<net.minecraft.sounds.SoundEvent> f_256894_ = (ForgeRegistry<net.minecraft.sounds.SoundEvent>) ForgeRegistries.SOUND_EVENTS; // SOUND_EVENT
}
