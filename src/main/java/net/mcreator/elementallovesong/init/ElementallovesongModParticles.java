/*
 * On the client only, listens on the mod event bus for particle provider registration. It binds
 * the sands particle type to SandsParticle's sprite-set provider, so sands particles have
 * something to render them.
 */
package net.mcreator.elementallovesong.init;

import net.mcreator.elementallovesong.client.particle.SandsParticle;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ElementallovesongModParticles {
	@SubscribeEvent
	public static void registerParticles(RegisterParticleProvidersEvent event) {
		event.registerSpriteSet(ElementallovesongModParticleTypes.SANDS.get(), SandsParticle::provider);
	}
}
