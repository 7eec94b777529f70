/*
 * Checks that Bad Omen II brings illagers that all target the player holding it, announced in
 * chat, and that removing the effect sends a removal message and clears those illagers.
 */
package net.mcreator.elementallovesong.world;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.mcreator.elementallovesong.TestWorld;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.raid.Raider;

class BadOmenWavesTest {
	@BeforeEach
	void reset() {
		WorldTests.reset();
		WorldTests.floor(30);
	}

	@Test
	void aBadOmenBringsIllagersAtItsHolderUntilItIsGone() {
		ServerPlayer p = TestWorld.player("omened");
		// Amplifier 1 means level II, which is the level the arrival message must show.
		p.m_7292_(new MobEffectInstance(MobEffects.f_19594_, 20000, 1)); // Bad Omen II
		// Waiting up to 100 ticks guarantees at least one of the 80-tick checks happens.
		assertTrue(WorldTests.tickUntil(100, () -> WorldTests.told(p, "Bad Omen arrives! Level: §eII"))); // checked every 80 ticks of game time
		assertTrue(WorldTests.told(p, "illagers approaching"));
		List<Raider> illagers = Mobs.all(Raider.class, r -> true);
		assertFalse(illagers.isEmpty());
		assertTrue(illagers.stream().allMatch(r -> r.m_5448_() == p));

		// Removing the effect must clear the illagers immediately, with no tick in between.
		p.m_21195_(MobEffects.f_19594_);
		assertTrue(WorldTests.told(p, "Bad Omen removed"));
		assertTrue(Mobs.all(Raider.class, r -> true).isEmpty()); // its illagers leave with it
	}
}
