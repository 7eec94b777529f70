/*
 * Binds ThrownItemRenderer to two mod entity types on the client when Forge asks for entity
 * renderers.
 */
package net.mcreator.elementallovesong.init;

import net.minecraft.client.renderer.entity.ThrownItemRenderer;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD, value = {Dist.CLIENT})
public class ElementallovesongModEntityRenderers {
	@SubscribeEvent
	public static void registerEntityRenderers(EntityRenderersEvent.RegisterRenderers event) {
		// The raw EntityType cast drops the generic type so the value can be paired with
		// ThrownItemRenderer::new; both entities share this one renderer factory.
		event.registerEntityRenderer((EntityType) ElementallovesongModEntities.SPIDERH.get(), ThrownItemRenderer::new);
		event.registerEntityRenderer((EntityType) ElementallovesongModEntities.POISONED_SPIDER_BALLS.get(), ThrownItemRenderer::new);
	}
}
