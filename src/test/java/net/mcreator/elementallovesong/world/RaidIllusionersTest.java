package net.mcreator.elementallovesong.world;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.mcreator.elementallovesong.Raids;
import net.mcreator.elementallovesong.TestWorld;
import net.minecraft.core.BlockPos;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Illusioner;
import net.minecraft.world.entity.monster.Pillager;
import net.minecraft.world.entity.raid.Raid;
import net.minecraft.world.item.Items;

class RaidIllusionersTest {
	/**
	 * Each test takes a new raid id, starting well clear of the 2000 RevengeRaidTest uses.
	 */
	private static int nextRaid = 1000;

	@BeforeEach
	void reset() {
		WorldTests.reset();
		TestWorld.level().m_6106_().difficulty = Difficulty.HARD;
		WorldTests.floor(20);
	}

	/** n pillagers join the raid's current wave and enter the level, as the raid spawns them. */
	private static void join(Raid raid, int n) {
		for (int i = 0; i < n; i++) {
			Pillager pillager = EntityType.f_20513_.m_20615_(TestWorld.level());
			pillager.m_6034_(i % 10, 64, i / 10);
			// The pillager joins the wave before entering the level, the order the raid spawns
			// them in.
			raid.m_37713_(raid.m_37771_(), pillager, pillager.m_20183_(), false);
			TestWorld.level().m_7967_(pillager);
		}
	}

	private static List<Illusioner> illusionersOf(Raid raid) {
		// Only illusioners that belong to this raid count.
		return Mobs.all(Illusioner.class, il -> il.m_37885_() == raid);
	}

	@Test
	void raidersJoiningBringIllusionersWithBowsAtMostOneInAnEarlyWave() {
		Raid raid = new Raid(nextRaid++, TestWorld.level(), BlockPos.f_121853_.m_6630_(64));
		// With no wave cap, 60 joins at 35% would bring many; none at all is about 0.65^60.
		join(raid, 60); // 35% on each join in wave 1 on Hard
		List<Illusioner> illusioners = illusionersOf(raid);
		assertEquals(1, illusioners.size());
		// The raid's own tally for wave 1 must agree with the illusioners found.
		assertEquals(1, Raids.getWaveIllusionerCount(raid.m_37781_(), 1));
		assertSame(Items.f_42411_, illusioners.get(0).m_21205_().m_41720_());
		assertTrue(illusioners.get(0).m_21205_().m_41793_()); // an enchanted bow
	}

	@Test
	void laterWavesAllowMoreIllusionersAndMakeThemStronger() {
		Raid raid = new Raid(nextRaid++, TestWorld.level(), BlockPos.f_121853_.m_6630_(64));
		// Each call moves the raid on a wave: six from wave 1 make wave 7.
		for (int i = 0; i < 6; i++)
			raid.groupSpawned(); // wave 7
		join(raid, 40);
		List<Illusioner> illusioners = illusionersOf(raid);
		assertEquals(5, illusioners.size()); // wave 7 on Hard: a batch of 3 + 2, up to the wave's cap of 1 + 2 x 2
		// For wave 7, 40 + 4 x (7 - 5) = 48, the least any illusioner may have.
		assertTrue(illusioners.stream().allMatch(il -> il.m_21233_() >= 48.0F)); // 40 + 4 a wave past 5, or a leader's 50 + 2 a wave
	}

	@Test
	void aSecondBatchInAWaveOnlyFillsTheRoomLeftUnderItsCap() {
		Raid raid = new Raid(nextRaid++, TestWorld.level(), BlockPos.f_121853_.m_6630_(64));
		// Seven calls from wave 1 make wave 8.
		for (int i = 0; i < 7; i++)
			raid.groupSpawned(); // wave 8
		join(raid, 40);
		List<Illusioner> illusioners = illusionersOf(raid);
		// 5 from the first batch plus 2 is 7 = 1 + 3 x 2, so the second batch is trimmed to fit
		// the cap.
		assertEquals(7, illusioners.size()); // wave 8 on Hard: a batch of 3 + 2, then the 2 left under the wave's cap of 1 + 3 x 2
		assertTrue(illusioners.stream().allMatch(il -> il.m_37887_() == 8)); // they join the wave being spawned
	}
}
