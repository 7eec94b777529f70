// Stand-in for Minecraft's ParticleTypes: the vanilla particle types, registered under minecraft ids.
package net.minecraft.core.particles;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class ParticleTypes {
	public static final SimpleParticleType f_123744_ = register("flame"); // FLAME
	public static final SimpleParticleType f_123746_ = register("large_smoke"); // LARGE_SMOKE
	public static final SimpleParticleType f_123747_ = register("flash"); // FLASH
	public static final SimpleParticleType f_123750_ = register("witch"); // WITCH
	public static final SimpleParticleType f_123751_ = register("happy_villager"); // HAPPY_VILLAGER
	public static final SimpleParticleType f_123756_ = register("lava"); // LAVA
	public static final SimpleParticleType f_123759_ = register("lava_drip"); // DRIPPING_LAVA
	public static final SimpleParticleType f_123772_ = register("bubble_pop"); // BUBBLE_POP
	public static final SimpleParticleType f_123790_ = register("item_snowball"); // ITEM_SNOWBALL
	public static final SimpleParticleType f_123795_ = register("bubble"); // BUBBLE
	public static final SimpleParticleType f_123796_ = register("cloud"); // CLOUD
	public static final SimpleParticleType f_123797_ = register("crit"); // CRIT
	public static final SimpleParticleType f_123798_ = register("angry_villager"); // ANGRY_VILLAGER
	public static final SimpleParticleType f_123799_ = register("totem_of_undying"); // TOTEM_OF_UNDYING
	public static final SimpleParticleType f_123801_ = register("falling_lava"); // FALLING_LAVA
	public static final SimpleParticleType f_123809_ = register("enchanted_hit"); // ENCHANTED_HIT
	public static final SimpleParticleType f_123810_ = register("soul_fire_flame"); // SOUL_FIRE_FLAME
	public static final SimpleParticleType f_123811_ = register("entity_effect"); // ENTITY_EFFECT
	public static final SimpleParticleType f_123812_ = register("explosion_emitter"); // EXPLOSION_EMITTER
	public static final SimpleParticleType f_123813_ = register("explosion"); // EXPLOSION
	public static final SimpleParticleType f_175821_ = register("snowflake"); // SNOWFLAKE
	public static final SimpleParticleType f_175827_ = register("glow"); // GLOW
	public static final SimpleParticleType f_175830_ = register("electric_spark"); // ELECTRIC_SPARK

	private static SimpleParticleType register(String id) {
		SimpleParticleType type = new SimpleParticleType(false);
		ForgeRegistries.PARTICLE_TYPES.register(new ResourceLocation(id), type);
		return type;
	}
}
