package net.mcreator.elementallovesong.client;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.mcreator.elementallovesong.TestWorld;
import net.mcreator.elementallovesong.init.ElementallovesongModMobEffects;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;

class BleedingOverlayTest {
	@BeforeEach
	void reset() {
		TestWorld.reset();
		TestWorld.allowBleeding = true;
	}

	@AfterEach
	void leave() {
		Client.leave();
	}

	@Test
	void theOverlayCoversTheScreenOnlyWhileThePlayerBleeds() {
		Client.join("Bleeder");
		// the server's effect reaches the client's player
		Client.MC.f_91074_.m_7292_(new MobEffectInstance(ElementallovesongModMobEffects.BLEEDING.get(), 200));
		List<GuiGraphics.Blit> drawn = Client.MC.renderFrame().blits();
		assertEquals(1, drawn.size());
		assertEquals(0, drawn.get(0).x());
		assertEquals(0, drawn.get(0).y());
		assertEquals(427, drawn.get(0).width());
		assertEquals(240, drawn.get(0).height());

		Client.MC.f_91074_.m_21195_(ElementallovesongModMobEffects.BLEEDING.get());
		Client.MC.f_91074_.m_7292_(new MobEffectInstance(MobEffects.f_19615_, 200));
		assertTrue(Client.MC.renderFrame().blits().isEmpty());

		Client.MC.playAs(null);
		assertTrue(Client.MC.renderFrame().blits().isEmpty());
	}
}
