/*
 * Checks that the client draws one full-screen blit while the played player bleeds, and nothing
 * once Bleeding is removed or no player is played. Bleeding is allowed for this test only, and
 * Client.leave runs after it so the client holds no player or screen for the next test.
 */
package net.mcreator.elementallovesong.client;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.mcreator.elementallovesong.TestWorld;
import net.mcreator.elementallovesong.init.ElementallovesongModMobEffects;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;

class BleedingOverlayTest {
	@BeforeEach
	void reset() {
		TestWorld.reset();
		// Set after reset(), because reset() turns it off.
		TestWorld.allowBleeding = true;
	}

	@AfterEach
	void leave() {
		Client.leave();
	}

	@Test
	void theOverlayCoversTheScreenOnlyWhileThePlayerBleeds() {
		ServerPlayer player = Client.join("Bleeder");
		player.m_6469_(player.m_269291_().m_269264_(), 1.0F); // a generic hit bleeds; the server tells the client's player
		List<GuiGraphics.Blit> drawn = Client.MC.renderFrame().blits();
		// Exactly one blit in the frame: the overlay and nothing else.
		assertEquals(1, drawn.size());
		assertEquals(0, drawn.get(0).x());
		assertEquals(0, drawn.get(0).y());
		// Drawn at (0, 0) with 427 by 240, the overlay covers the whole frame.
		assertEquals(427, drawn.get(0).width());
		assertEquals(240, drawn.get(0).height());

		player.m_21195_(ElementallovesongModMobEffects.BLEEDING.get());
		// Another effect is added so the empty frame shows the overlay follows Bleeding itself,
		// not any active effect.
		player.m_7292_(new MobEffectInstance(MobEffects.f_19615_, 200));
		assertTrue(Client.MC.renderFrame().blits().isEmpty());

		// With no player the frame must still render, drawing nothing.
		Client.MC.playAs(null);
		assertTrue(Client.MC.renderFrame().blits().isEmpty());
	}
}
