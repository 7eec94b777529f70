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

	public static final SoundEvent f_11850_ = register("entity.ender_dragon.growl");
	public static final SoundEvent f_11913_ = register("entity.generic.explode"); // GENERIC_EXPLODE
	public static final SoundEvent f_11936_ = register("block.fire.ambient"); // FIRE_AMBIENT
	public static final SoundEvent f_11937_ = register("block.fire.extinguish"); // FIRE_EXTINGUISH
	public static final SoundEvent f_11942_ = register("item.flintandsteel.use"); // FLINTANDSTEEL_USE
	public static final SoundEvent f_11955_ = register("item.hoe.till"); // HOE_TILL
	public static final SoundEvent f_12018_ = register("entity.item.break"); // ITEM_BREAK
	public static final SoundEvent f_12316_ = register("entity.player.attack.strong"); // PLAYER_ATTACK_STRONG
	public static final SoundEvent f_12317_ = register("entity.player.attack.sweep"); // PLAYER_ATTACK_SWEEP
	public static final SoundEvent f_12346_ = register("item.shield.break"); // SHIELD_BREAK
	public static final SoundEvent f_12563_ = register("entity.wither.spawn");
}
