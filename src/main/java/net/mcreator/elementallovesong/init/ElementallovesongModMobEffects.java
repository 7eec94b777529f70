/*
 * Declares the mod's seven custom status effects in a deferred register for the elementallovesong
 * namespace, so each gets an id such as elementallovesong:bleeding. The constructors inside the
 * suppliers do not run when the class loads. They run only once REGISTRY is attached to a mod
 * event bus and the registry event fires, and get() on any of these fields has nothing to return
 * before that.
 */
package net.mcreator.elementallovesong.init;

import net.mcreator.elementallovesong.potion.AttractingZombieMobEffect;
import net.mcreator.elementallovesong.potion.BleedingMobEffect;
import net.mcreator.elementallovesong.potion.ProvokeVexMobEffect;
import net.mcreator.elementallovesong.potion.RadioactiveMobEffect;
import net.mcreator.elementallovesong.potion.RevengeOmenMobEffect;
import net.mcreator.elementallovesong.potion.SuffocationMobEffect;
import net.mcreator.elementallovesong.potion.WeavingMobEffect;
import net.minecraft.world.effect.MobEffect;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ElementallovesongModMobEffects {
	public static final DeferredRegister<MobEffect> REGISTRY = DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "elementallovesong");
	/**
	 * Each name must be unique within REGISTRY, because DeferredRegister throws when the same name
	 * is registered twice.
	 */
	public static final RegistryObject<MobEffect> BLEEDING = REGISTRY.register("bleeding", () -> new BleedingMobEffect());
	public static final RegistryObject<MobEffect> PROVOKE_VEX = REGISTRY.register("provoke_vex", () -> new ProvokeVexMobEffect());
	public static final RegistryObject<MobEffect> SUFFOCATION = REGISTRY.register("suffocation", () -> new SuffocationMobEffect());
	public static final RegistryObject<MobEffect> ATTRACTING_ZOMBIE = REGISTRY.register("attracting_zombie", () -> new AttractingZombieMobEffect());
	public static final RegistryObject<MobEffect> REVENGE_OMEN = REGISTRY.register("revenge_omen", () -> new RevengeOmenMobEffect());
	public static final RegistryObject<MobEffect> RADIOACTIVE = REGISTRY.register("radioactive", () -> new RadioactiveMobEffect());
	public static final RegistryObject<MobEffect> WEAVING = REGISTRY.register("weaving", () -> new WeavingMobEffect());

}
