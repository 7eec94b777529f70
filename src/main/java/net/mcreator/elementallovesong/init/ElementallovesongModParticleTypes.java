/*
 * Registers the single sands particle type through a deferred register under the mod id.
 * ElementallovesongModParticles later binds that type to its client-side sprite provider.
 */
package net.mcreator.elementallovesong.init;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ElementallovesongModParticleTypes {
	public static final DeferredRegister<ParticleType<?>> REGISTRY = DeferredRegister.create(ForgeRegistries.PARTICLE_TYPES, "elementallovesong");
	public static final RegistryObject<SimpleParticleType> SANDS = REGISTRY.register("sands", () -> new SimpleParticleType(false));
}
