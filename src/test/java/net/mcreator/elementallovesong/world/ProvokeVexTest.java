/*
 * Checks that a player with the Provoke Vex effect soon has vexes targeting it and staying within
 * 12 blocks of it, and that all of them are gone the moment the player dies.
 */
package net.mcreator.elementallovesong.world;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.mcreator.elementallovesong.TestWorld;
import net.mcreator.elementallovesong.init.ElementallovesongModMobEffects;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.monster.Vex;

class ProvokeVexTest {
	@BeforeEach
	void reset() {
		WorldTests.reset();
		WorldTests.floor(20);
	}

	@Test
	void theHolderIsBesetByVexesThatGoWhenItDies() {
		ServerPlayer p = TestWorld.player("provoker");
		// Amplifier 1 is level II, and 2000 ticks outlasts the test.
		p.m_7292_(new MobEffectInstance(ElementallovesongModMobEffects.PROVOKE_VEX.get(), 2000, 1));
		TestWorld.server().tick(20); // checked every second
		List<Vex> vexes = Mobs.all(Vex.class, v -> true);
		assertFalse(vexes.isEmpty());
		assertTrue(vexes.size() <= 40);
		// Every vex must both target the holder and stay within 12 blocks of it.
		assertTrue(vexes.stream().allMatch(v -> v.m_5448_() == p && v.m_20270_(p) <= 12));

		// 1000 damage kills the player outright; the vexes must be gone without any further tick.
		p.m_6469_(p.m_269291_().m_269425_(), 1000.0F);
		assertTrue(Mobs.all(Vex.class, v -> true).isEmpty());
	}
}
