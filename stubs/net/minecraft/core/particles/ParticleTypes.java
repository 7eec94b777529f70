// Stand-in for Minecraft's ParticleTypes: the vanilla particle types, registered under minecraft ids.
package net.minecraft.core.particles;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class ParticleTypes {
	public static final SimpleParticleType f_123744_ = register("flame", false); // FLAME
	public static final SimpleParticleType f_123745_ = register("soul_fire_flame", false); // SOUL_FIRE_FLAME
	public static final SimpleParticleType f_123746_ = register("soul", false); // SOUL
	public static final SimpleParticleType f_123747_ = register("flash", false); // FLASH
	public static final SimpleParticleType f_123748_ = register("happy_villager", false); // HAPPY_VILLAGER
	public static final SimpleParticleType f_123750_ = register("heart", false); // HEART
	public static final SimpleParticleType f_123751_ = register("instant_effect", false); // INSTANT_EFFECT
	public static final SimpleParticleType f_123753_ = register("item_slime", false); // ITEM_SLIME
	public static final SimpleParticleType f_123754_ = register("item_snowball", false); // ITEM_SNOWBALL
	public static final SimpleParticleType f_123755_ = register("large_smoke", false); // LARGE_SMOKE
	public static final SimpleParticleType f_123756_ = register("lava", false); // LAVA
	public static final SimpleParticleType f_123759_ = register("poof", false); // POOF
	public static final SimpleParticleType f_123760_ = register("portal", false); // PORTAL
	public static final SimpleParticleType f_123762_ = register("smoke", false); // SMOKE
	public static final SimpleParticleType f_123766_ = register("sweep_attack", false); // SWEEP_ATTACK
	public static final SimpleParticleType f_123767_ = register("totem_of_undying", false); // TOTEM_OF_UNDYING
	public static final SimpleParticleType f_123769_ = register("splash", false); // SPLASH
	public static final SimpleParticleType f_123771_ = register("witch", false); // WITCH
	public static final SimpleParticleType f_123772_ = register("bubble_pop", false); // BUBBLE_POP
	public static final SimpleParticleType f_123777_ = register("campfire_cosy_smoke", true); // CAMPFIRE_COSY_SMOKE
	public static final SimpleParticleType f_123790_ = register("white_ash", false); // WHITE_ASH
	public static final SimpleParticleType f_123792_ = register("angry_villager", false); // ANGRY_VILLAGER
	public static final SimpleParticleType f_123795_ = register("bubble", false); // BUBBLE
	public static final SimpleParticleType f_123796_ = register("cloud", false); // CLOUD
	public static final SimpleParticleType f_123797_ = register("crit", false); // CRIT
	public static final SimpleParticleType f_123798_ = register("damage_indicator", false); // DAMAGE_INDICATOR
	public static final SimpleParticleType f_123799_ = register("dragon_breath", false); // DRAGON_BREATH
	public static final SimpleParticleType f_123801_ = register("falling_lava", false); // FALLING_LAVA
	public static final SimpleParticleType f_123802_ = register("landing_lava", false); // LANDING_LAVA
	public static final SimpleParticleType f_123808_ = register("enchanted_hit", false); // ENCHANTED_HIT
	public static final SimpleParticleType f_123809_ = register("enchant", false); // ENCHANT
	public static final SimpleParticleType f_123810_ = register("end_rod", false); // END_ROD
	public static final SimpleParticleType f_123811_ = register("entity_effect", false); // ENTITY_EFFECT
	public static final SimpleParticleType f_123812_ = register("explosion_emitter", true); // EXPLOSION_EMITTER
	/**
	 * The limiter override is off here, but the game registers explosion with it on, as it does
	 * explosion_emitter, so m_123742_ gives false where the game gives true.
	 */
	public static final SimpleParticleType f_123813_ = register("explosion", false); // EXPLOSION
	public static final SimpleParticleType f_123815_ = register("firework", false); // FIREWORK
	public static final SimpleParticleType f_175821_ = register("snowflake", false); // SNOWFLAKE
	public static final SimpleParticleType f_175827_ = register("glow", false); // GLOW
	public static final SimpleParticleType f_175830_ = register("electric_spark", false); // ELECTRIC_SPARK
	public static final SimpleParticleType f_175834_ = register("small_flame", false); // SMALL_FLAME

	private static SimpleParticleType register(String id, boolean overrideLimiter) {
		SimpleParticleType type = new SimpleParticleType(overrideLimiter);
		ForgeRegistries.PARTICLE_TYPES.register(new ResourceLocation(id), type);
		return type;
	}
}
