/*
 * Checks the Revenge Raid in two stages. First, killing the last raider of a vanilla raid near a
 * player rolls a Revenge Omen; the roll is handed to the running server after real time passes, so
 * the test ticks against the wall clock. Second, getting a Revenge Omen effect uses it up at once,
 * starts waves aimed at the player with a boss bar showing progress, and brings the next wave, at
 * full health, after the current one is cleared.
 */
package net.mcreator.elementallovesong.world;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.mcreator.elementallovesong.TestWorld;
import net.mcreator.elementallovesong.init.ElementallovesongModMobEffects;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Difficulty;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.Pillager;
import net.minecraft.world.entity.raid.Raid;

class RevengeRaidTest {
	@BeforeEach
	void reset() {
		WorldTests.reset();
		TestWorld.level().m_6106_().difficulty = Difficulty.HARD;
		WorldTests.floor(30);
	}

	@Test
	void theLastRaiderOfARaidFallingRollsARevengeOmenForThePlayerNearby() throws InterruptedException {
		ServerPlayer p = TestWorld.player("defender");
		Raid raid = new Raid(2000, TestWorld.level(), new BlockPos(0, 64, 0));
		Pillager last = EntityType.f_20513_.m_20615_(TestWorld.level());
		last.m_6034_(3, 64, 0);
		// The pillager joins wave 1 of the raid.
		raid.m_37713_(1, last, last.m_20183_(), false);
		TestWorld.level().m_7967_(last);
		// Any other raiders, such as illusioners brought in when the pillager joined, must fall
		// first so that this pillager is really the raid's last.
		for (net.minecraft.world.entity.raid.Raider other : Mobs.all(net.minecraft.world.entity.raid.Raider.class, r -> r != last))
			other.m_6469_(p.m_269291_().m_269075_(p), 1000.0F); // illusioners the raid brought along fall first
		last.m_6469_(p.m_269291_().m_269075_(p), 1000.0F);
		assertTrue(last.isDead());
		// a second later the handler hands the roll to the running server, which rolls 40% on Hard and tells the player either way
		long until = System.currentTimeMillis() + 5000;
		java.util.function.BooleanSupplier rolled = () -> WorldTests.told(p, "Revenge Omen降临") || WorldTests.told(p, "Revenge Omen did not trigger");
		while (System.currentTimeMillis() < until && !rolled.getAsBoolean()) {
			// The sleep lets real time pass between ticks so that the delayed roll can come due.
			Thread.sleep(50);
			TestWorld.server().tick();
		}
		// With a 40% roll either message can come, and both show that the roll ran.
		assertTrue(rolled.getAsBoolean());
	}

	@Test
	void aRevengeOmenStartsWavesAtThePlayerWithABossBar() {
		ServerPlayer p = TestWorld.player("avenger");
		// Amplifier 2 is level 3, so 10 + 2 × 3 = 16 waves.
		p.m_7292_(new MobEffectInstance(ElementallovesongModMobEffects.REVENGE_OMEN.get(), 72000, 2)); // level 3
		assertFalse(p.m_21023_(ElementallovesongModMobEffects.REVENGE_OMEN.get())); // spent at once
		assertTrue(WorldTests.told(p, "Revenge Raid begins!§r §e16 §cwaves")); // 10 + 2 a level
		List<Monster> wave = Mobs.all(Monster.class, m -> true);
		assertFalse(wave.isEmpty());
		// Ten ticks give the boss bar time to be shown.
		TestWorld.server().tick(10);
		List<ServerBossEvent> bars = ServerBossEvent.shownTo(p);
		assertEquals(1, bars.size());
		// The title shows wave 1 of 16.
		assertTrue(bars.get(0).m_18861_().getString().contains("1§7/16"));

		for (net.minecraft.world.entity.Mob m : Mobs.all(net.minecraft.world.entity.Mob.class, m -> true))
			m.m_6074_();
		// Worked: 50 checks × 5 ticks = 250 ticks, so 260 covers the wait plus a few ticks for the
		// next wave to spawn.
		TestWorld.server().tick(260); // the next wave comes 50 checks, 5 ticks apart, after the last one falls
		assertTrue(WorldTests.told(p, "Wave §e1 §arepelled!"));
		// the next wave has come, with a special raider; each raider enters at full health
		List<net.minecraft.world.entity.Mob> next = Mobs.all(net.minecraft.world.entity.Mob.class, m -> m.getPersistentData().m_128451_("RaidWave") == 2);
		assertFalse(next.isEmpty());
		// On failure the message lists each mob's health over its maximum.
		assertTrue(next.stream().allMatch(m -> m.m_21223_() == m.m_21233_()), () -> next.stream().map(m -> m.m_21223_() + "/" + m.m_21233_()).toList().toString());
	}
}
