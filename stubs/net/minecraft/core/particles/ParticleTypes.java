// Stand-in for Minecraft's ParticleTypes: the vanilla particle types, registered under minecraft ids.
package net.minecraft.core.particles;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class ParticleTypes {
	public static final SimpleParticleType f_123744_ = register("flame"); // FLAME
	public static final SimpleParticleType f_123745_ = register("soul_fire_flame"); // SOUL_FIRE_FLAME
	public static final SimpleParticleType f_123746_ = register("soul");
	public static final SimpleParticleType f_123747_ = register("explosion_emitter"); // EXPLOSION_EMITTER
	public static final SimpleParticleType f_123755_ = register("large_smoke"); // LARGE_SMOKE
	public static final SimpleParticleType f_123766_ = register("sweep_attack"); // SWEEP_ATTACK
	public static final SimpleParticleType f_123777_ = register("composter");
	public static final SimpleParticleType f_123792_ = register("damage_indicator");
	public static final SimpleParticleType f_123796_ = register("cloud"); // CLOUD
	public static final SimpleParticleType f_123797_ = register("crit"); // CRIT
	public static final SimpleParticleType f_123802_ = register("poof");
	public static final SimpleParticleType f_123809_ = register("enchant");
	public static final SimpleParticleType f_123810_ = register("end_rod");
	public static final SimpleParticleType f_123811_ = register("entity_effect");
	public static final SimpleParticleType f_123813_ = register("explosion"); // EXPLOSION
	public static final SimpleParticleType f_175830_ = register("electric_spark");
	public static final SimpleParticleType f_175834_ = register("small_flame");

	private static SimpleParticleType register(String id) {
		SimpleParticleType type = new SimpleParticleType(false);
		ForgeRegistries.PARTICLE_TYPES.register(new ResourceLocation(id), type);
		return type;
	}
}
