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
	public static final SoundEvent f_11686_ = register("entity.arrow.hit_player"); // ARROW_HIT_PLAYER
	public static final SoundEvent f_11704_ = register("item.firecharge.use"); // FIRECHARGE_USE
	public static final SoundEvent f_11736_ = register("block.beacon.activate"); // BEACON_ACTIVATE
	public static final SoundEvent f_11738_ = register("block.beacon.deactivate"); // BEACON_DEACTIVATE
	public static final SoundEvent f_11757_ = register("block.wool.fall"); // WOOL_FALL
	public static final SoundEvent f_11772_ = register("block.brewing_stand.brew"); // BREWING_STAND_BREW
	public static final SoundEvent f_11775_ = register("block.bubble_column.upwards_ambient"); // BUBBLE_COLUMN_UPWARDS_AMBIENT
	public static final SoundEvent f_11783_ = register("block.lava.pop"); // LAVA_POP
	public static final SoundEvent f_11842_ = register("item.crossbow.loading_end"); // CROSSBOW_LOADING_END
	public static final SoundEvent f_11852_ = register("item.crossbow.quick_charge_3"); // CROSSBOW_QUICK_CHARGE_3
	public static final SoundEvent f_11913_ = register("entity.generic.explode"); // GENERIC_EXPLODE
	public static final SoundEvent f_12018_ = register("item.axe.scrape"); // AXE_SCRAPE
	public static final SoundEvent f_12032_ = register("block.lava.extinguish"); // LAVA_EXTINGUISH
	public static final SoundEvent f_12055_ = register("block.cobweb.place"); // COBWEB_PLACE
	public static final SoundEvent f_12089_ = register("entity.lightning_bolt.impact"); // LIGHTNING_BOLT_IMPACT
	public static final SoundEvent f_12090_ = register("entity.lightning_bolt.thunder"); // LIGHTNING_BOLT_THUNDER
	public static final SoundEvent f_12313_ = register("entity.player.attack.crit"); // PLAYER_ATTACK_CRIT
	public static final SoundEvent f_12316_ = register("entity.player.attack.strong"); // PLAYER_ATTACK_STRONG
	public static final SoundEvent f_12317_ = register("entity.player.attack.knockback"); // PLAYER_ATTACK_KNOCKBACK
	public static final SoundEvent f_12318_ = register("entity.player.attack.weak"); // PLAYER_ATTACK_WEAK
	public static final SoundEvent f_12323_ = register("entity.player.hurt"); // PLAYER_HURT
	public static final SoundEvent f_12346_ = register("item.shield.block"); // SHIELD_BLOCK
	public static final SoundEvent f_12347_ = register("item.shield.break"); // SHIELD_BREAK
	public static final SoundEvent f_12432_ = register("entity.spider.ambient"); // SPIDER_AMBIENT
	public static final SoundEvent f_12442_ = register("block.stone.break"); // STONE_BREAK
	public static final SoundEvent f_12469_ = register("block.wool.place"); // WOOL_PLACE
	public static final SoundEvent f_12561_ = register("entity.wither.ambient"); // WITHER_AMBIENT
	public static final SoundEvent f_144205_ = register("block.powder_snow.step"); // POWDER_SNOW_STEP
	public static final SoundEvent f_215772_ = register("entity.warden.heartbeat"); // WARDEN_HEARTBEAT
}
