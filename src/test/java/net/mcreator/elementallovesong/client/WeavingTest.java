/*
 * Checks the Weaving effect from two sides. On the client, pressing Y while the joined player has
 * the effect must add exactly one SpiderhEntity to the level after one server tick. On the server,
 * a zombie killed while under the effect must leave two or three cobwebs. Each test starts from
 * TestWorld.reset() and ends with Client.leave(), so no player or block carries over to the next
 * test.
 */
package net.mcreator.elementallovesong.client;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import net.mcreator.elementallovesong.TestWorld;
import net.mcreator.elementallovesong.entity.SpiderhEntity;
import net.mcreator.elementallovesong.init.ElementallovesongModMobEffects;
import net.mcreator.elementallovesong.procedures.WeavingsProcedure;
import net.minecraft.core.BlockPos;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.block.Blocks;

class WeavingTest {
	@BeforeEach
	void reset() {
		TestWorld.reset();
	}

	@AfterEach
	void leave() {
		Client.leave();
	}

	@Test
	void theYKeyShootsAWebFromTheServersPlayer() {
		// The effect lasts 200 ticks, far longer than the single tick this test runs.
		Client.join("Weaver").m_7292_(new MobEffectInstance(ElementallovesongModMobEffects.WEAVING.get(), 200)); // the server tells the client's player
		Client.tap(GLFW.GLFW_KEY_Y);
		assertFalse(WeavingsProcedure.Y_KEY_SHOOT.m_90859_()); // the client tick took the press
		// The entity only appears once the server has run a tick after the press.
		TestWorld.server().tick();
		assertEquals(1, TestWorld.level().entities().stream().filter(e -> e instanceof SpiderhEntity).count());
	}

	@Test
	void aMobDyingWithWeavingLeavesTwoOrThreeCobwebsOnSolidGround() {
		// A 5 by 5 floor at y 63 around the origin gives the webs solid ground at y 64.
		for (int x = -2; x <= 2; x++)
			for (int z = -2; z <= 2; z++)
				TestWorld.level().m_46597_(new BlockPos(x, 63, z), Blocks.f_50069_.m_49966_());
		Zombie zombie = Client.spawn(EntityType.f_20501_, 0, 64, 0);
		zombie.m_7292_(new MobEffectInstance(ElementallovesongModMobEffects.WEAVING.get(), 200));
		// 100 damage is meant to kill the zombie at once, so its death handling runs before the
		// counting below.
		zombie.m_6469_(zombie.m_269291_().m_269425_(), 100.0F);

		// peek checks the height of every web as it is counted, so a web placed anywhere other
		// than y 64 fails the test.
		long webs = TestWorld.level().blocks().entrySet().stream().filter(e -> e.getValue().m_60734_() == Blocks.f_50033_).peek(e -> assertEquals(64, e.getKey().m_123342_())).count();
		assertTrue(webs == 2 || webs == 3, "webs: " + webs);
	}
}
