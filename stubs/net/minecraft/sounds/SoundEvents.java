// Stand-in for Minecraft's SoundEvents: the vanilla sounds, registered under minecraft ids.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Holds only a small part of the game's sound events, each with a minecraft id, created and
 * registered one by one in declaration order as the class initializes.
 */
public class SoundEvents {
	public static final SoundEvent f_271165_ = register("intentionally_empty"); // EMPTY

	/**
	 * Registers the event in ForgeRegistries.SOUND_EVENTS, where the game's own method registers
	 * it in BuiltInRegistries.SOUND_EVENT.
	 */
	private static SoundEvent register(String id) {
		SoundEvent e = SoundEvent.m_262824_(new ResourceLocation(id));
		ForgeRegistries.SOUND_EVENTS.register(new ResourceLocation(id), e);
		return e;
	}

	public static final SoundEvent f_11675_ = register("item.armor.equip_generic"); // ARMOR_EQUIP_GENERIC
	public static final SoundEvent f_11685_ = register("entity.arrow.hit"); // ARROW_HIT
	public static final SoundEvent f_11686_ = register("entity.arrow.hit_player"); // ARROW_HIT_PLAYER
	public static final SoundEvent f_11687_ = register("entity.arrow.shoot"); // ARROW_SHOOT
	public static final SoundEvent f_11704_ = register("entity.blaze.hurt"); // BLAZE_HURT
	public static final SoundEvent f_11705_ = register("entity.blaze.shoot"); // BLAZE_SHOOT
	public static final SoundEvent f_11736_ = register("block.beacon.activate"); // BEACON_ACTIVATE
	public static final SoundEvent f_11737_ = register("block.beacon.ambient"); // BEACON_AMBIENT
	public static final SoundEvent f_11738_ = register("block.beacon.deactivate"); // BEACON_DEACTIVATE
	public static final SoundEvent f_11739_ = register("block.beacon.power_select"); // BEACON_POWER_SELECT
	public static final SoundEvent f_11757_ = register("item.chorus_fruit.teleport"); // CHORUS_FRUIT_TELEPORT
	public static final SoundEvent f_11770_ = register("item.bottle.fill_dragonbreath"); // BOTTLE_FILL_DRAGONBREATH
	public static final SoundEvent f_11772_ = register("block.bubble_column.bubble_pop"); // BUBBLE_COLUMN_BUBBLE_POP
	public static final SoundEvent f_11775_ = register("block.bubble_column.whirlpool_ambient"); // BUBBLE_COLUMN_WHIRLPOOL_AMBIENT
	public static final SoundEvent f_11783_ = register("item.bucket.fill_lava"); // BUCKET_FILL_LAVA
	public static final SoundEvent f_11837_ = register("entity.creeper.primed"); // CREEPER_PRIMED
	public static final SoundEvent f_11842_ = register("item.crossbow.loading_middle"); // CROSSBOW_LOADING_MIDDLE
	public static final SoundEvent f_11847_ = register("item.crossbow.shoot"); // CROSSBOW_SHOOT
	public static final SoundEvent f_11850_ = register("entity.enderman.scream"); // ENDERMAN_SCREAM
	public static final SoundEvent f_11852_ = register("entity.enderman.teleport"); // ENDERMAN_TELEPORT
	public static final SoundEvent f_11862_ = register("entity.evoker.cast_spell"); // EVOKER_CAST_SPELL
	public static final SoundEvent f_11867_ = register("entity.evoker.prepare_summon"); // EVOKER_PREPARE_SUMMON
	public static final SoundEvent f_11868_ = register("entity.evoker.prepare_wololo"); // EVOKER_PREPARE_WOLOLO
	public static final SoundEvent f_11871_ = register("entity.experience_orb.pickup"); // EXPERIENCE_ORB_PICKUP
	public static final SoundEvent f_11886_ = register("item.elytra.flying"); // ELYTRA_FLYING
	public static final SoundEvent f_11887_ = register("block.enchantment_table.use"); // ENCHANTMENT_TABLE_USE
	public static final SoundEvent f_11894_ = register("entity.ender_dragon.growl"); // ENDER_DRAGON_GROWL
	public static final SoundEvent f_11908_ = register("entity.generic.big_fall"); // GENERIC_BIG_FALL
	public static final SoundEvent f_11911_ = register("entity.generic.drink"); // GENERIC_DRINK
	public static final SoundEvent f_11913_ = register("entity.generic.explode"); // GENERIC_EXPLODE
	public static final SoundEvent f_11917_ = register("entity.generic.splash"); // GENERIC_SPLASH
	public static final SoundEvent f_11923_ = register("entity.ghast.shoot"); // GHAST_SHOOT
	public static final SoundEvent f_11936_ = register("block.fire.ambient"); // FIRE_AMBIENT
	public static final SoundEvent f_11937_ = register("block.fire.extinguish"); // FIRE_EXTINGUISH
	public static final SoundEvent f_11942_ = register("item.flintandsteel.use"); // FLINTANDSTEEL_USE
	public static final SoundEvent f_11955_ = register("item.hoe.till"); // HOE_TILL
	public static final SoundEvent f_11975_ = register("entity.horse.death"); // HORSE_DEATH
	public static final SoundEvent f_11977_ = register("entity.horse.gallop"); // HORSE_GALLOP
	public static final SoundEvent f_12018_ = register("entity.item.break"); // ITEM_BREAK
	public static final SoundEvent f_12019_ = register("entity.item.pickup"); // ITEM_PICKUP
	public static final SoundEvent f_12032_ = register("block.lava.pop"); // LAVA_POP
	public static final SoundEvent f_12043_ = register("entity.husk.ambient"); // HUSK_AMBIENT
	public static final SoundEvent f_12049_ = register("entity.illusioner.cast_spell"); // ILLUSIONER_CAST_SPELL
	public static final SoundEvent f_12052_ = register("entity.illusioner.mirror_move"); // ILLUSIONER_MIRROR_MOVE
	public static final SoundEvent f_12055_ = register("block.iron_door.close"); // IRON_DOOR_CLOSE
	public static final SoundEvent f_12089_ = register("entity.lightning_bolt.impact"); // LIGHTNING_BOLT_IMPACT
	public static final SoundEvent f_12090_ = register("entity.lightning_bolt.thunder"); // LIGHTNING_BOLT_THUNDER
	public static final SoundEvent f_12229_ = register("entity.phantom.death"); // PHANTOM_DEATH
	public static final SoundEvent f_12231_ = register("entity.phantom.hurt"); // PHANTOM_HURT
	public static final SoundEvent f_12238_ = register("entity.piglin.admiring_item"); // PIGLIN_ADMIRING_ITEM
	public static final SoundEvent f_12275_ = register("entity.player.levelup"); // PLAYER_LEVELUP
	public static final SoundEvent f_12286_ = register("block.portal.ambient"); // PORTAL_AMBIENT
	public static final SoundEvent f_12313_ = register("entity.player.attack.crit"); // PLAYER_ATTACK_CRIT
	public static final SoundEvent f_12316_ = register("entity.player.attack.strong"); // PLAYER_ATTACK_STRONG
	public static final SoundEvent f_12317_ = register("entity.player.attack.sweep"); // PLAYER_ATTACK_SWEEP
	public static final SoundEvent f_12318_ = register("entity.player.attack.weak"); // PLAYER_ATTACK_WEAK
	public static final SoundEvent f_12321_ = register("entity.player.burp"); // PLAYER_BURP
	public static final SoundEvent f_12323_ = register("entity.player.hurt"); // PLAYER_HURT
	public static final SoundEvent f_12324_ = register("entity.player.hurt_drown"); // PLAYER_HURT_DROWN
	public static final SoundEvent f_12346_ = register("item.shield.block"); // SHIELD_BLOCK
	public static final SoundEvent f_12347_ = register("item.shield.break"); // SHIELD_BREAK
	public static final SoundEvent f_12384_ = register("entity.slime.attack"); // SLIME_ATTACK
	public static final SoundEvent f_12404_ = register("particle.soul_escape"); // SOUL_ESCAPE
	public static final SoundEvent f_12432_ = register("entity.spider.ambient"); // SPIDER_AMBIENT
	public static final SoundEvent f_12442_ = register("block.stone.break"); // STONE_BREAK
	public static final SoundEvent f_12469_ = register("entity.slime.jump_small"); // SLIME_JUMP_SMALL
	public static final SoundEvent f_12500_ = register("entity.vex.charge"); // VEX_CHARGE
	public static final SoundEvent f_12512_ = register("entity.tnt.primed"); // TNT_PRIMED
	public static final SoundEvent f_12513_ = register("item.totem.use"); // TOTEM_USE
	public static final SoundEvent f_12520_ = register("item.trident.throw"); // TRIDENT_THROW
	public static final SoundEvent f_12553_ = register("entity.witch.throw"); // WITCH_THROW
	public static final SoundEvent f_12558_ = register("entity.wither.shoot"); // WITHER_SHOOT
	public static final SoundEvent f_12561_ = register("entity.wither_skeleton.hurt"); // WITHER_SKELETON_HURT
	public static final SoundEvent f_12562_ = register("entity.wither_skeleton.step"); // WITHER_SKELETON_STEP
	public static final SoundEvent f_12563_ = register("entity.wither.spawn"); // WITHER_SPAWN
	public static final SoundEvent f_12598_ = register("entity.zombie_villager.ambient"); // ZOMBIE_VILLAGER_AMBIENT
	public static final SoundEvent f_144205_ = register("entity.player.hurt_freeze"); // PLAYER_HURT_FREEZE
	public static final SoundEvent f_215762_ = register("entity.warden.heartbeat"); // WARDEN_HEARTBEAT
	public static final SoundEvent f_215771_ = register("entity.warden.sonic_boom"); // WARDEN_SONIC_BOOM
	public static final SoundEvent f_215772_ = register("entity.warden.sonic_charge"); // WARDEN_SONIC_CHARGE
	public static final Holder.Reference<SoundEvent> f_11689_ = registerForHolder("ambient.cave"); // AMBIENT_CAVE

	/**
	 * The game takes this holder from Registry.registerForHolder, bound to the built-in sound
	 * registry; here a new Holder.Reference pairs the key with the event itself instead of a
	 * holder from the registry.
	 */
	private static Holder.Reference<SoundEvent> registerForHolder(String id) {
		ResourceKey<SoundEvent> key = ResourceKey.m_135785_(ResourceKey.m_135788_(new ResourceLocation("sound_event")), new ResourceLocation(id));
		return new Holder.Reference<>(key, register(id));
	}
}
