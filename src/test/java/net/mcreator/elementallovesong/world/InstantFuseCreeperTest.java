/*
 * Checks that a share of spawned creepers is marked InstantFuseCreeper, gets its speed, name and
 * attributes, and, once a player is within four blocks, targets it and explodes in the same tick,
 * dealing damage and removing itself.
 */
package net.mcreator.elementallovesong.world;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.mcreator.elementallovesong.TestWorld;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.level.Explosion;

class InstantFuseCreeperTest {
	@BeforeEach
	void reset() {
		WorldTests.reset();
	}

	@Test
	void aFifthOfCreepersChaseThePlayerAndBlowUpWithinFourBlocks() {
		List<Creeper> creepers = Mobs.addMany(EntityType.f_20558_, 60, 64);
		List<Creeper> instant = creepers.stream().filter(c -> c.getPersistentData().m_128471_("InstantFuseCreeper")).toList();
		assertFalse(instant.isEmpty()); // 20% each: none of 60 is a chance of 1 in 650000
		// Not every creeper is marked, so the mark is rolled per creeper rather than given to all.
		assertTrue(instant.size() < creepers.size());
		Creeper creeper = instant.get(0);
		assertEquals(0.4, creeper.m_21172_(Attributes.f_22279_));
		assertTrue(creeper.m_142038_());
		assertTrue(creeper.m_7770_().getString().contains("Instant Fuse Creeper"));

		ServerPlayer p = TestWorld.player("prey");
		// Three blocks away on x, inside the four-block blast range.
		p.m_6034_(creeper.m_20185_() + 3, 64, creeper.m_20189_());
		TestWorld.server().tick(); // its goals: it targets the player, chases it and, within four blocks, blows up
		assertSame(p, creeper.m_5448_());
		// The blast is matched by its source; orElseThrow fails the test if this creeper made
		// none.
		Explosion blast = TestWorld.level().explosions().stream().filter(e -> e.source() == creeper).findFirst().orElseThrow();
		assertEquals(4.5F, blast.radius());
		assertTrue(creeper.m_213877_());
		assertTrue(p.m_21223_() < 20.0F);
	}
}
