package net.mcreator.elementallovesong.world;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.mcreator.elementallovesong.TestWorld;
import net.mcreator.elementallovesong.init.ElementallovesongModMobEffects;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;

class BleedingTest {
	@BeforeEach
	void reset() {
		WorldTests.reset();
		// Opts this class into bleeding.
		TestWorld.allowBleeding = true;
	}

	@Test
	void aBleedingPlayerLosesHealthEveryTwoSecondsAndDrawsMonsters() {
		ServerPlayer p = TestWorld.player("wounded");
		Zombie zombie = EntityType.f_20501_.m_20615_(TestWorld.level());
		zombie.m_6034_(5, 64, 0);
		TestWorld.level().m_7967_(zombie);
		p.m_7292_(new MobEffectInstance(ElementallovesongModMobEffects.BLEEDING.get(), 2000, 1)); // level 2
		TestWorld.server().tick(40); // the living tick sees the tick count before it grows
		// No damage after 40 ticks; the first bleed lands on the 41st.
		assertEquals(20.0F, p.m_21223_());
		TestWorld.server().tick();
		assertEquals(18.5F, p.m_21223_()); // 1 + 0.5 a level above 1
		// 800 ticks are 20 bleeds at 50% each; missing all is 0.5^20, about 1 in a million.
		TestWorld.server().tick(800); // each bleed, each monster near has an even chance to turn on the bleeder
		assertSame(p, zombie.m_5448_());
	}

	@Test
	void aHitOfTheListedKindsStartsBleeding() {
		ServerPlayer p = TestWorld.player("cut");
		p.m_6469_(p.m_269291_().m_269264_(), 1.0F); // generic damage, Normal difficulty: 400 ticks
		MobEffectInstance bleed = p.m_21124_(ElementallovesongModMobEffects.BLEEDING.get());
		assertNotNull(bleed);
		// Only at least 200 is checked, below the 400 ticks set.
		assertTrue(bleed.m_19557_() >= 200);
	}
}
