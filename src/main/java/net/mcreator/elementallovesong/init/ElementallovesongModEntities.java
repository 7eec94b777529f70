/*
 * Creates a DeferredRegister for entity types under the mod id and declares two entity types
 * through a helper that wraps each builder in a deferred supplier.
 */
package net.mcreator.elementallovesong.init;

import net.mcreator.elementallovesong.ElementallovesongMod;
import net.mcreator.elementallovesong.entity.PoisonedSpiderBallsEntity;
import net.mcreator.elementallovesong.entity.SpiderhEntity;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ElementallovesongModEntities {
	/**
	 * Must stay above the RegistryObject fields, because static initializers run in order and
	 * register would otherwise see a null REGISTRY.
	 */
	public static final DeferredRegister<EntityType<?>> REGISTRY = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, ElementallovesongMod.MODID);
	/**
	 * Built with SpiderhEntity::new as the factory, MobCategory.MISC, and m_20699_(0.5f, 0.5f);
	 * the same settings apply to POISONED_SPIDER_BALLS below.
	 */
	public static final RegistryObject<EntityType<SpiderhEntity>> SPIDERH = register("spiderh", EntityType.Builder.<SpiderhEntity>m_20704_(SpiderhEntity::new, MobCategory.MISC).m_20699_(0.5f, 0.5f));
	public static final RegistryObject<EntityType<PoisonedSpiderBallsEntity>> POISONED_SPIDER_BALLS = register("poisoned_spider_balls",
			EntityType.Builder.<PoisonedSpiderBallsEntity>m_20704_(PoisonedSpiderBallsEntity::new, MobCategory.MISC).m_20699_(0.5f, 0.5f));

	/**
	 * The supplier captures the builder and calls m_20712_ with the same name used as the registry
	 * key, only when the supplier is invoked; the cast to EntityType<T> is unchecked.
	 */
	private static <T extends Entity> RegistryObject<EntityType<T>> register(String registryname, EntityType.Builder<T> entityTypeBuilder) {
		return REGISTRY.register(registryname, () -> (EntityType<T>) entityTypeBuilder.m_20712_(registryname));
	}
}
