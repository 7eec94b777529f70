// Stand-in for Minecraft's ParticleTypes: the vanilla particle types, registered under minecraft ids.
package net.minecraft.core.particles;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class ParticleTypes {
	public static final SimpleParticleType f_123744_ = register("flame"); // FLAME
	public static final SimpleParticleType f_123745_ = register("soul_fire_flame"); // SOUL_FIRE_FLAME
	public static final SimpleParticleType f_123746_ = register("soul"); // SOUL
	public static final SimpleParticleType f_123747_ = register("flash"); // FLASH
	public static final SimpleParticleType f_123748_ = register("happy_villager"); // HAPPY_VILLAGER
	public static final SimpleParticleType f_123750_ = register("heart"); // HEART
	public static final SimpleParticleType f_123753_ = register("item_slime"); // ITEM_SLIME
	public static final SimpleParticleType f_123755_ = register("large_smoke"); // LARGE_SMOKE
	public static final SimpleParticleType f_123756_ = register("lava"); // LAVA
	public static final SimpleParticleType f_123759_ = register("poof"); // POOF
	public static final SimpleParticleType f_123760_ = register("portal"); // PORTAL
	public static final SimpleParticleType f_123762_ = register("smoke"); // SMOKE
	public static final SimpleParticleType f_123792_ = register("witch"); // WITCH
	public static final SimpleParticleType f_123795_ = register("bubble"); // BUBBLE
	public static final SimpleParticleType f_123796_ = register("cloud"); // CLOUD
	public static final SimpleParticleType f_123797_ = register("crit"); // CRIT
	public static final SimpleParticleType f_123798_ = register("damage_indicator"); // DAMAGE_INDICATOR
	public static final SimpleParticleType f_123799_ = register("dragon_breath"); // DRAGON_BREATH
	public static final SimpleParticleType f_123810_ = register("end_rod"); // END_ROD
	public static final SimpleParticleType f_123811_ = register("entity_effect"); // ENTITY_EFFECT
	public static final SimpleParticleType f_123812_ = register("explosion_emitter"); // EXPLOSION_EMITTER
	public static final SimpleParticleType f_123813_ = register("explosion"); // EXPLOSION
	public static final SimpleParticleType f_123815_ = register("firework"); // FIREWORK
	public static final SimpleParticleType f_175827_ = register("scrape"); // SCRAPE
	public static final SimpleParticleType f_175830_ = register("electric_spark"); // ELECTRIC_SPARK
	public static final SimpleParticleType f_175834_ = register("glow"); // GLOW

	private static SimpleParticleType register(String id) {
		SimpleParticleType type = new SimpleParticleType(false);
		ForgeRegistries.PARTICLE_TYPES.register(new ResourceLocation(id), type);
		return type;
	}
}
