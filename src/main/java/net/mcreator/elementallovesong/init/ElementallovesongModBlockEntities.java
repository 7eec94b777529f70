/*
 * Declares deferred registrations for the mod's nine block entity types. Each one pairs a registry
 * name, a block from ElementallovesongModBlocks and a block entity constructor. The register
 * helper wraps each pair in a supplier, so nothing is built when the class loads. Forge calls the
 * suppliers when REGISTRY is processed, and only then do the RegistryObject fields resolve.
 */
package net.mcreator.elementallovesong.init;

import net.mcreator.elementallovesong.block.entity.AcidleacherBlockEntity;
import net.mcreator.elementallovesong.block.entity.AppreciationTableBlockEntity;
import net.mcreator.elementallovesong.block.entity.BallmillBlockEntity;
import net.mcreator.elementallovesong.block.entity.CrystallizerBlockEntity;
import net.mcreator.elementallovesong.block.entity.ElectrolyzerBlockEntity;
import net.mcreator.elementallovesong.block.entity.FlotationtankBlockEntity;
import net.mcreator.elementallovesong.block.entity.JawcrusherBlockEntity;
import net.mcreator.elementallovesong.block.entity.RoastingfurnaceBlockEntity;
import net.mcreator.elementallovesong.block.entity.SettlerBlockEntity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ElementallovesongModBlockEntities {
	/**
	 * Entries are created only once this DeferredRegister is attached to the mod event bus;
	 * calling get() on a field before that fails.
	 */
	public static final DeferredRegister<BlockEntityType<?>> REGISTRY = DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "elementallovesong");
	/**
	 * Each name becomes the path of elementallovesong:<name>, so it must be unique in this
	 * register and lowercase, as ResourceLocation paths require.
	 */
	public static final RegistryObject<BlockEntityType<?>> APPRECIATION_TABLE = register("appreciation_table", ElementallovesongModBlocks.APPRECIATION_TABLE, AppreciationTableBlockEntity::new);
	public static final RegistryObject<BlockEntityType<?>> JAWCRUSHER = register("jawcrusher", ElementallovesongModBlocks.JAWCRUSHER, JawcrusherBlockEntity::new);
	public static final RegistryObject<BlockEntityType<?>> ELECTROLYZER = register("electrolyzer", ElementallovesongModBlocks.ELECTROLYZER, ElectrolyzerBlockEntity::new);
	public static final RegistryObject<BlockEntityType<?>> BALLMILL = register("ballmill", ElementallovesongModBlocks.BALLMILL, BallmillBlockEntity::new);
	public static final RegistryObject<BlockEntityType<?>> FLOTATIONTANK = register("flotationtank", ElementallovesongModBlocks.FLOTATIONTANK, FlotationtankBlockEntity::new);
	public static final RegistryObject<BlockEntityType<?>> ROASTINGFURNACE = register("roastingfurnace", ElementallovesongModBlocks.ROASTINGFURNACE, RoastingfurnaceBlockEntity::new);
	public static final RegistryObject<BlockEntityType<?>> ACIDLEACHER = register("acidleacher", ElementallovesongModBlocks.ACIDLEACHER, AcidleacherBlockEntity::new);
	public static final RegistryObject<BlockEntityType<?>> SETTLER = register("settler", ElementallovesongModBlocks.SETTLER, SettlerBlockEntity::new);
	public static final RegistryObject<BlockEntityType<?>> CRYSTALLIZER = register("crystallizer", ElementallovesongModBlocks.CRYSTALLIZER, CrystallizerBlockEntity::new);

	/**
	 * block.get() runs inside the lambda, so the block is looked up only when the registry invokes
	 * the supplier, not while the static fields initialise. Resolving it earlier would fail
	 * because the block's RegistryObject would not yet hold a value.
	 */
	private static RegistryObject<BlockEntityType<?>> register(String registryname, RegistryObject<Block> block, BlockEntityType.BlockEntitySupplier<?> supplier) {
		return REGISTRY.register(registryname, () -> BlockEntityType.Builder.m_155273_(supplier, block.get()).m_58966_(null));
	}
}
