// Stand-in for Minecraft's ParticleTypes: the vanilla particle types, registered under minecraft ids.
package net.minecraft.core.particles;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class ParticleTypes {
	public static final SimpleParticleType f_123744_ = register("flame"); // FLAME
	public static final SimpleParticleType f_123747_ = register("soul"); // SOUL
	public static final SimpleParticleType f_123766_ = register("sweep_attack"); // SWEEP_ATTACK
	public static final SimpleParticleType f_123797_ = register("crit"); // CRIT
	public static final SimpleParticleType f_123799_ = register("dragon_breath"); // DRAGON_BREATH
	public static final SimpleParticleType f_123809_ = register("enchant"); // ENCHANT
	public static final SimpleParticleType f_123810_ = register("end_rod"); // END_ROD
	public static final SimpleParticleType f_123813_ = register("explosion_emitter"); // EXPLOSION_EMITTER
	public static final SimpleParticleType f_175827_ = register("glow"); // GLOW

	private static SimpleParticleType register(String id) {
		SimpleParticleType t = new SimpleParticleType(false);
		ForgeRegistries.PARTICLE_TYPES.register(new ResourceLocation(id), t);
		return t;
	}
}
