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

	public static final SoundEvent f_11685_ = register("entity.arrow.hit"); // ARROW_HIT
}
