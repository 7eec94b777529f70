/*
 * Checks that the calamity sky effects are registered once the test server starts: clouds at 192,
 * a normal sky type, grey fog, and no fog at the point (0, 0).
 */
package net.mcreator.elementallovesong.world;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import net.mcreator.elementallovesong.TestWorld;
import net.minecraft.client.renderer.DimensionSpecialEffects;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

class CalamitySkyTest {
	@Test
	void calamityEffectsAreRegisteredAtClientStartWithGreyFogAndHighClouds() {
		// This call is made only for its side effect of starting the test server; its return value
		// is not used.
		TestWorld.server();
		DimensionSpecialEffects effects = DimensionSpecialEffects.effects().get(new ResourceLocation("elementallovesong:calamity"));
		assertEquals(192.0F, effects.m_108871_());
		assertEquals(DimensionSpecialEffects.SkyType.NORMAL, effects.m_108883_());
		// The fog colour passed in is pure red, yet the result is the same grey in every channel,
		// so the input colour is ignored.
		Vec3 fog = effects.m_5927_(new Vec3(1, 0, 0), 0.9F);
		assertEquals(80 / 255.0, fog.f_82479_, 1e-9);
		assertEquals(fog.f_82479_, fog.f_82480_);
		assertEquals(fog.f_82479_, fog.f_82481_);
		assertFalse(effects.m_5781_(0, 0));
	}
}
