/*
 * Registers five sound events under the mod id through a deferred register. Each entry's registry
 * name equals the path of the ResourceLocation handed to SoundEvent.m_262824_, so the registry
 * name and the sound's own location match.
 */
package net.mcreator.elementallovesong.init;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ElementallovesongModSounds {
	public static final DeferredRegister<SoundEvent> REGISTRY = DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "elementallovesong");
	/**
	 * When adding a sound, keep the register name and the location path identical, as every
	 * existing entry here does.
	 */
	public static final RegistryObject<SoundEvent> JAW = REGISTRY.register("jaw", () -> SoundEvent.m_262824_(new ResourceLocation("elementallovesong", "jaw")));
	public static final RegistryObject<SoundEvent> ELECTRICITY = REGISTRY.register("electricity",
			() -> SoundEvent.m_262824_(new ResourceLocation("elementallovesong", "electricity")));
	public static final RegistryObject<SoundEvent> BALLMILL = REGISTRY.register("ballmill", () -> SoundEvent.m_262824_(new ResourceLocation("elementallovesong", "ballmill")));
	public static final RegistryObject<SoundEvent> ACID = REGISTRY.register("acid", () -> SoundEvent.m_262824_(new ResourceLocation("elementallovesong", "acid")));
	public static final RegistryObject<SoundEvent> ROAST = REGISTRY.register("roast", () -> SoundEvent.m_262824_(new ResourceLocation("elementallovesong", "roast")));
}
