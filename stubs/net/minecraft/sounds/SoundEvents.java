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
	public static final SoundEvent f_11686_ = register("entity.arrow.hit"); // ARROW_HIT
	public static final SoundEvent f_11687_ = register("entity.arrow.shoot"); // ARROW_SHOOT
	public static final SoundEvent f_11739_ = register("block.beacon.activate"); // BEACON_ACTIVATE
	public static final SoundEvent f_11852_ = register("entity.enderman.teleport"); // ENDERMAN_TELEPORT
	public static final SoundEvent f_11867_ = register("entity.evoker.prepare_wololo"); // EVOKER_PREPARE_WOLOLO
	public static final SoundEvent f_11871_ = register("entity.experience_orb.pickup"); // EXPERIENCE_ORB_PICKUP
	public static final SoundEvent f_11886_ = register("item.elytra.flying"); // ELYTRA_FLYING
	public static final SoundEvent f_11887_ = register("block.enchantment_table.use"); // ENCHANTMENT_TABLE_USE
	public static final SoundEvent f_11894_ = register("entity.evoker.cast_spell"); // EVOKER_CAST_SPELL
	public static final SoundEvent f_11908_ = register("entity.generic.big_fall"); // GENERIC_BIG_FALL
	public static final SoundEvent f_11913_ = register("entity.generic.explode"); // GENERIC_EXPLODE
	public static final SoundEvent f_11923_ = register("entity.ghast.shoot"); // GHAST_SHOOT
	public static final SoundEvent f_11936_ = register("item.firecharge.use"); // FIRECHARGE_USE
	public static final SoundEvent f_11937_ = register("block.fire.extinguish"); // FIRE_EXTINGUISH
	public static final SoundEvent f_12018_ = register("entity.item.pickup"); // ITEM_PICKUP
	public static final SoundEvent f_12019_ = register("entity.item.break"); // ITEM_BREAK
	public static final SoundEvent f_12043_ = register("block.anvil.use"); // ANVIL_USE
	public static final SoundEvent f_12089_ = register("entity.lightning_bolt.thunder"); // LIGHTNING_BOLT_THUNDER
	public static final SoundEvent f_12275_ = register("entity.player.levelup"); // PLAYER_LEVELUP
	public static final SoundEvent f_12313_ = register("entity.player.attack.crit"); // PLAYER_ATTACK_CRIT
	public static final SoundEvent f_12317_ = register("entity.player.attack.strong"); // PLAYER_ATTACK_STRONG
	public static final SoundEvent f_12321_ = register("entity.player.burp"); // PLAYER_BURP
	public static final SoundEvent f_12323_ = register("entity.player.hurt"); // PLAYER_HURT
	public static final SoundEvent f_12324_ = register("entity.generic.eat"); // GENERIC_EAT
	public static final SoundEvent f_12513_ = register("item.totem.use"); // TOTEM_USE
	public static final SoundEvent f_12563_ = register("entity.wither.spawn"); // WITHER_SPAWN
	public static final SoundEvent f_144205_ = register("block.amethyst_block.chime"); // AMETHYST_BLOCK_CHIME
	public static final SoundEvent f_215762_ = register("entity.player.hurt_sweet_berry_bush"); // PLAYER_HURT_SWEET_BERRY_BUSH
	public static final SoundEvent f_215771_ = register("entity.warden.roar"); // WARDEN_ROAR
}
