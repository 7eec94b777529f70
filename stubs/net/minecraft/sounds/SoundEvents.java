// Stand-in for Minecraft's SoundEvents: the vanilla sounds, registered under minecraft ids.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class SoundEvents {
	public static final SoundEvent f_271165_ = register("item.armor.equip_generic"); // ARMOR_EQUIP_GENERIC

	private static SoundEvent register(String id) {
		SoundEvent e = SoundEvent.m_262824_(new ResourceLocation(id));
		ForgeRegistries.SOUND_EVENTS.register(new ResourceLocation(id), e);
		return e;
	}

	public static final SoundEvent f_11705_ = register("entity.blaze.shoot"); // BLAZE_SHOOT
	public static final SoundEvent f_11736_ = register("block.beacon.activate"); // BEACON_ACTIVATE
	public static final SoundEvent f_11737_ = register("block.beacon.ambient"); // BEACON_AMBIENT
	public static final SoundEvent f_11738_ = register("block.beacon.deactivate"); // BEACON_DEACTIVATE
	public static final SoundEvent f_11739_ = register("block.beacon.power_select"); // BEACON_POWER_SELECT
	public static final SoundEvent f_11757_ = register("item.chorus_fruit.teleport"); // CHORUS_FRUIT_TELEPORT
	public static final SoundEvent f_11770_ = register("item.bottle.fill_dragonbreath"); // BOTTLE_FILL_DRAGONBREATH
	public static final SoundEvent f_11837_ = register("entity.creeper.primed"); // CREEPER_PRIMED
	public static final SoundEvent f_11852_ = register("entity.enderman.teleport"); // ENDERMAN_TELEPORT
	public static final SoundEvent f_11862_ = register("entity.evoker.cast_spell"); // EVOKER_CAST_SPELL
	public static final SoundEvent f_11868_ = register("entity.evoker.prepare_wololo"); // EVOKER_PREPARE_WOLOLO
	public static final SoundEvent f_11911_ = register("entity.generic.drink"); // GENERIC_DRINK
	public static final SoundEvent f_11913_ = register("entity.generic.explode"); // GENERIC_EXPLODE
	public static final SoundEvent f_11975_ = register("entity.horse.death"); // HORSE_DEATH
	public static final SoundEvent f_11977_ = register("entity.horse.gallop"); // HORSE_GALLOP
	public static final SoundEvent f_12049_ = register("entity.illusioner.cast_spell"); // ILLUSIONER_CAST_SPELL
	public static final SoundEvent f_12052_ = register("entity.illusioner.mirror_move"); // ILLUSIONER_MIRROR_MOVE
	public static final SoundEvent f_12089_ = register("entity.lightning_bolt.impact"); // LIGHTNING_BOLT_IMPACT
	public static final SoundEvent f_12229_ = register("entity.phantom.death"); // PHANTOM_DEATH
	public static final SoundEvent f_12231_ = register("entity.phantom.hurt"); // PHANTOM_HURT
	public static final SoundEvent f_12286_ = register("block.portal.ambient"); // PORTAL_AMBIENT
	public static final SoundEvent f_12313_ = register("entity.player.attack.crit"); // PLAYER_ATTACK_CRIT
	public static final SoundEvent f_12316_ = register("entity.player.attack.strong"); // PLAYER_ATTACK_STRONG
	public static final SoundEvent f_12323_ = register("entity.player.hurt"); // PLAYER_HURT
	public static final SoundEvent f_12346_ = register("item.shield.block"); // SHIELD_BLOCK
	public static final SoundEvent f_12500_ = register("entity.vex.charge"); // VEX_CHARGE
	public static final SoundEvent f_12512_ = register("entity.tnt.primed"); // TNT_PRIMED
	public static final SoundEvent f_12513_ = register("item.totem.use"); // TOTEM_USE
	public static final SoundEvent f_12520_ = register("item.trident.throw"); // TRIDENT_THROW
	public static final SoundEvent f_12553_ = register("entity.witch.throw"); // WITCH_THROW
	public static final SoundEvent f_12558_ = register("entity.wither.shoot"); // WITHER_SHOOT
	public static final SoundEvent f_12562_ = register("entity.wither_skeleton.step"); // WITHER_SKELETON_STEP
	public static final SoundEvent f_12563_ = register("entity.wither.spawn"); // WITHER_SPAWN
	public static final SoundEvent f_12598_ = register("entity.zombie_villager.ambient"); // ZOMBIE_VILLAGER_AMBIENT
	public static final SoundEvent f_144205_ = register("entity.player.hurt_freeze"); // PLAYER_HURT_FREEZE
}
