// Stand-in for Minecraft's DamageTypes: the vanilla damage type keys, and the damage types themselves.
package net.minecraft.world.damagesource;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * Keys and their types sit together in one static table, and each is also put into ForgeRegistry
 * as its field initialises; Minecraft defines the types in data, and its records also carry
 * scaling, effects and a death message kind, none of which exist here.
 */
public interface DamageTypes {
	static final Map<ResourceKey<DamageType>, DamageType> TYPES = new LinkedHashMap<>();
	public static final ResourceKey<DamageType> f_268631_ = register("in_fire", "inFire", 0.1F); // IN_FIRE
	public static final ResourceKey<DamageType> f_268450_ = register("lightning_bolt", "lightningBolt", 0.1F); // LIGHTNING_BOLT
	public static final ResourceKey<DamageType> f_268468_ = register("on_fire", "onFire", 0.0F); // ON_FIRE
	public static final ResourceKey<DamageType> f_268546_ = register("lava", "lava", 0.1F); // LAVA
	public static final ResourceKey<DamageType> f_268612_ = register("in_wall", "inWall", 0.0F); // IN_WALL
	public static final ResourceKey<DamageType> f_268722_ = register("drown", "drown", 0.0F); // DROWN
	public static final ResourceKey<DamageType> f_268671_ = register("fall", "fall", 0.0F); // FALL
	public static final ResourceKey<DamageType> f_268444_ = register("freeze", "freeze", 0.0F); // FREEZE
	public static final ResourceKey<DamageType> f_268433_ = register("generic", "generic", 0.0F); // GENERIC
	public static final ResourceKey<DamageType> f_268515_ = register("magic", "magic", 0.0F); // MAGIC
	public static final ResourceKey<DamageType> f_268565_ = register("explosion", "explosion", 0.1F); // EXPLOSION
	public static final ResourceKey<DamageType> f_268464_ = register("player_attack", "player", 0.1F); // PLAYER_ATTACK
	public static final ResourceKey<DamageType> f_268566_ = register("mob_attack", "mob", 0.1F); // MOB_ATTACK
	public static final ResourceKey<DamageType> f_268526_ = register("falling_anvil", "anvil", 0.1F); // FALLING_ANVIL
	public static final ResourceKey<DamageType> f_268739_ = register("arrow", "arrow", 0.1F); // ARROW

	static ResourceKey<DamageType> register(String id, String msgId, float exhaustion) {
		ResourceKey<DamageType> key = ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation(id));
		DamageType type = new DamageType(msgId, exhaustion);
		TYPES.put(key, type);
		net.minecraftforge.registries.ForgeRegistry.of(Registries.f_268580_).register(key.m_135782_(), type);
		return key;
	}

	public static final ResourceKey<DamageType> f_268434_ = register("hot_floor", "hotFloor", 0.1F); // HOT_FLOOR
	public static final ResourceKey<DamageType> f_268482_ = register("dragon_breath", "dragonBreath", 0.0F); // DRAGON_BREATH
	public static final ResourceKey<DamageType> f_268441_ = register("starve", "starve", 0.0F); // STARVE
	public static final ResourceKey<DamageType> f_268585_ = register("cactus", "cactus", 0.1F); // CACTUS
	public static final ResourceKey<DamageType> f_268469_ = register("sweet_berry_bush", "sweetBerryBush", 0.1F); // SWEET_BERRY_BUSH
	public static final ResourceKey<DamageType> f_268669_ = register("stalagmite", "stalagmite", 0.0F); // STALAGMITE
	public static final ResourceKey<DamageType> f_268513_ = register("falling_stalactite", "fallingStalactite", 0.1F); // FALLING_STALACTITE
	public static final ResourceKey<DamageType> f_268656_ = register("sting", "sting", 0.1F); // STING
	public static final ResourceKey<DamageType> f_268440_ = register("thorns", "thorns", 0.1F); // THORNS
	public static final ResourceKey<DamageType> f_268493_ = register("wither", "wither", 0.0F); // WITHER
	public static final ResourceKey<DamageType> f_268530_ = register("indirect_magic", "indirectMagic", 0.0F); // INDIRECT_MAGIC
	public static final ResourceKey<DamageType> f_268714_ = register("trident", "trident", 0.1F); // TRIDENT
	public static final ResourceKey<DamageType> f_268425_ = register("mob_projectile", "mob", 0.1F); // MOB_PROJECTILE
	public static final ResourceKey<DamageType> f_268428_ = register("fireworks", "fireworks", 0.1F); // FIREWORKS
	public static final ResourceKey<DamageType> f_268684_ = register("fireball", "fireball", 0.1F); // FIREBALL
	public static final ResourceKey<DamageType> f_268641_ = register("wither_skull", "witherSkull", 0.1F); // WITHER_SKULL
	public static final ResourceKey<DamageType> f_268679_ = register("sonic_boom", "sonic_boom", 0.0F); // SONIC_BOOM
	public static final ResourceKey<DamageType> f_268448_ = register("player_explosion", "explosion.player", 0.1F); // PLAYER_EXPLOSION
	public static final ResourceKey<DamageType> f_286973_ = register("outside_border", "outsideBorder", 0.0F); // OUTSIDE_BORDER
	public static final ResourceKey<DamageType> f_286979_ = register("generic_kill", "genericKill", 0.0F); // GENERIC_KILL
	public static final ResourceKey<DamageType> FLY_INTO_WALL = register("fly_into_wall", "flyIntoWall", 0.0F);
}
