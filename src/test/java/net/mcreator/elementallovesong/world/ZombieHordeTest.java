package net.mcreator.elementallovesong.world;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import net.mcreator.elementallovesong.TestWorld;
import net.mcreator.elementallovesong.init.ElementallovesongModGameRules;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.monster.Zombie;

class ZombieHordeTest {
	private final Minecraft mc = Minecraft.m_91087_();

	private static void rule(boolean on) {
		TestWorld.level().m_46469_().m_46170_(ElementallovesongModGameRules.USE_ZOMBIE_HORDE).m_46246_(on, TestWorld.server());
	}

	private static List<Zombie> horde() {
		return Mobs.all(Zombie.class, z -> z.getPersistentData().m_128441_("HordeWave"));
	}

	@BeforeEach
	void reset() {
		WorldTests.reset();
		TestWorld.level().m_6106_().difficulty = Difficulty.HARD;
		WorldTests.floor(45);
	}

	@AfterEach
	void restore() {
		rule(false);
		TestWorld.server().tick(); // an active horde ends when the rule is off
		mc.m_91268_().release(GLFW.GLFW_KEY_HOME);
		mc.m_91398_();
		mc.playAs(null);
	}

	@Test
	void withTheRuleOnSomeNightAHordeComesInWavesUnderABossBar() {
		rule(true);
		ServerPlayer p = TestWorld.player("survivor");
		assertTrue(WorldTests.nightsUntil(150, () -> WorldTests.told(p, "Zombie Horde approaching!"))); // 20% a night on Hard
		assertFalse(horde().isEmpty());
		assertTrue(horde().stream().allMatch(z -> z.m_20270_(p) >= 15)); // they come from 20 to 40 blocks out
		TestWorld.server().tick(10);
		assertEquals(1, ServerBossEvent.shownTo(p).size());

		rule(false); // turned off mid-horde: it ends and its zombies go
		TestWorld.server().tick();
		assertTrue(horde().isEmpty());
		assertTrue(ServerBossEvent.shownTo(p).isEmpty());
	}

	@Test
	void withTheRuleOffNoNightBringsAHorde() {
		ServerPlayer p = TestWorld.player("sleeper");
		assertFalse(WorldTests.nightsUntil(60, () -> !horde().isEmpty()));
		assertFalse(WorldTests.told(p, "Zombie Horde approaching!"));
	}

	@Test
	void theHomeKeyOnTheClientStartsAHordeAtOnce() {
		rule(true);
		WorldTests.night();
		ServerPlayer player = TestWorld.player("keyboard");
		LocalPlayer local = mc.playAs(player); // the client plays on its own server, as this player
		mc.m_91152_(null); // in game, no screen open
		mc.m_91268_().press(GLFW.GLFW_KEY_HOME);
		mc.m_91398_();
		TestWorld.server().tick(); // the client hands the trigger to its server, which acts on its next tick
		assertTrue(WorldTests.told(local, "Horde force triggered!") || WorldTests.told(player, "Horde force triggered!"));
		assertFalse(horde().isEmpty());
		assertTrue(horde().stream().allMatch(z -> z.getPersistentData().m_128471_("HordeMember"))); // special ones too: the shield, healer and boss buffs look for this
		mc.m_91398_(); // still held: one press, one horde
		assertEquals(1, local.messages().stream().filter(m -> m.getString().contains("Horde force triggered!")).count() + player.messages().stream().filter(m -> m.getString().contains("Horde force triggered!")).count());
	}
}
