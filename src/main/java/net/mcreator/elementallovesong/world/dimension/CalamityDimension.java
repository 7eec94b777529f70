/*
 * Supplies client-only sky and fog settings for the dimension keyed "elementallovesong:calamity".
 * On the mod event bus, the nested handler builds one anonymous DimensionSpecialEffects with two
 * overridden methods and registers it under that key. The outer class holds no members of its own.
 */
package net.mcreator.elementallovesong.world.dimension;

import net.minecraft.client.renderer.DimensionSpecialEffects;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RegisterDimensionSpecialEffectsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class CalamityDimension {
	@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD)
	public static class DimensionSpecialEffectsHandler {
		@OnlyIn(Dist.CLIENT)
		@SubscribeEvent
		public static void registerDimensionSpecialEffects(RegisterDimensionSpecialEffectsEvent event) {
			// The constructor arguments are fixed literals, so every client registers the same
			// settings for this key.
			DimensionSpecialEffects customEffect = new DimensionSpecialEffects(192, true, DimensionSpecialEffects.SkyType.NORMAL, false, false) {
				@Override
				public Vec3 m_5927_(Vec3 color, float sunHeight) {
					// Both inputs are ignored, so the colour is the same at every sun height;
					// 0.3137254902 equals 80/255 in each channel, giving an even grey.
					return new Vec3(0.3137254902, 0.3137254902, 0.3137254902);
				}

				@Override
				public boolean m_5781_(int x, int y) {
					// Returns false for every x and y pair, so this check never selects any
					// column.
					return false;
				}
			};
			event.register(new ResourceLocation("elementallovesong:calamity"), customEffect);
		}
	}
}
