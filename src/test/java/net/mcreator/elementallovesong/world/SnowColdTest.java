/*
 * Checks the snow chill. A player who stays long enough in a snowy biome reaches stage 1 and is
 * slowed, and a campfire nearby brings the stay time, stage and speed back to normal. Both tests
 * seed the stay time in the player's persistent data one tick short of the threshold instead of
 * waiting it out.
 */
package net.mcreator.elementallovesong.world;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.mcreator.elementallovesong.TestWorld;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.block.Blocks;

class SnowColdTest {
	@BeforeEach
	void reset() {
		WorldTests.reset();
		// The biome is set to snowy plains before each test and set back to plains after, so later
		// tests do not run in snow.
		WorldTests.biome(50, new ResourceLocation("snowy_plains"));
	}

	@AfterEach
	void restore() {
		WorldTests.biome(50, new ResourceLocation("plains"));
		WorldTests.reset();
	}

	@Test
	void sixMinutesInTheSnowChillAndSlowThePlayer() {
		ServerPlayer p = TestWorld.player("yeti");
		double speed = p.m_21133_(Attributes.f_22279_);
		// 7199 is one tick short of 7200, that is six minutes at 20 ticks a second.
		p.getPersistentData().m_128356_("snow_cold_stay_time", 7199);
		TestWorld.server().tick(20); // past the Slowness curse's 10-tick sweep, which strips its own modifier from players not wearing it
		assertEquals(1, p.getPersistentData().m_128451_("snow_cold_stage"));
		// Stage 1 makes the player 15% slower: speed × 0.85.
		assertEquals(speed * 0.85, p.m_21133_(Attributes.f_22279_), 1e-9);
		assertTrue(WorldTests.told(p, "你开始感到寒冷"));
	}

	@Test
	void aCampfireNearbyWarmsThePlayerBackToNormal() {
		ServerPlayer p = TestWorld.player("camper");
		double speed = p.m_21133_(Attributes.f_22279_);
		p.getPersistentData().m_128356_("snow_cold_stay_time", 7199);
		// One tick crosses the threshold before the campfire is placed.
		TestWorld.server().tick();
		TestWorld.level().m_46597_(p.m_20183_().m_7918_(2, 0, 0), Blocks.f_50684_.m_49966_());
		// Worked: about 7200 / 16 = 450 ticks, just enough to bring the stay time down to 0.
		TestWorld.server().tick(450); // 16 a tick by a campfire
		assertEquals(0, p.getPersistentData().m_128454_("snow_cold_stay_time"));
		assertEquals(0, p.getPersistentData().m_128451_("snow_cold_stage"));
		assertEquals(speed, p.m_21133_(Attributes.f_22279_), 1e-9);
		assertTrue(WorldTests.told(p, "篝火的温暖"));
		assertTrue(WorldTests.told(p, "你感觉暖和多了"));
	}
}
