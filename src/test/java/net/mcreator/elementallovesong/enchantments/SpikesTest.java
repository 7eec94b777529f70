/*
 * Tests the Spikes shield enchantment. When a raised shield blocks a zombie's melee hit, the
 * attacker takes damage by level and is pushed away. Reflection then rests for five ticks. The
 * zombies have their armour removed so the reflected damage shows unchanged in their health, and
 * the blocking player stays at a full 20.
 */
package net.mcreator.elementallovesong.enchantments;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.mcreator.elementallovesong.TestWorld;
import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.Items;

class SpikesTest {
	@BeforeEach
	void reset() {
		TestWorld.reset();
	}

	@Test
	void aBlockedAttackerTakesDamageByLevelAndIsPushedBack() {
		// These are the expected reflected damages for levels 1 to 4 in order; for example, level
		// 4 leaves the zombie at 15.
		float[] reflected = {1.0F, 2.0F, 3.5F, 5.0F};
		for (int lv = 1; lv <= 4; lv++) {
			// Resetting inside the loop gives each level a fresh world, with no reflection
			// cooldown left over from the previous block.
			TestWorld.reset();
			ServerPlayer player = TestWorld.player("Spiked" + lv);
			Scene.raiseShield(player, Scene.enchanted(Items.f_42740_, ElementallovesongModEnchantments.SPIKES, lv));
			Zombie zombie = Scene.bare(Scene.spawn(EntityType.f_20501_, 0, 64, 2));
			player.m_6469_(TestWorld.level().m_269111_().m_269333_(zombie), 4.0F);
			assertEquals(20.0F, player.m_21223_());
			assertEquals(20.0F - reflected[lv - 1], zombie.m_21223_(), 1e-4);
			// The zombie stands at z = 2, so a positive z velocity means it was pushed away from
			// the player at the origin.
			assertTrue(zombie.m_20184_().f_82481_ > 0);
		}
	}

	@Test
	void itRestsFiveTicksBetweenReflections() {
		ServerPlayer player = TestWorld.player("Cooling");
		Scene.raiseShield(player, Scene.enchanted(Items.f_42740_, ElementallovesongModEnchantments.SPIKES, 1));
		Zombie[] zombies = new Zombie[3];
		int[] waits = {0, 4, 1};
		for (int i = 0; i < 3; i++) {
			// Each zombie stands at its own x, so the three are separate attackers, yet the
			// cooldown still applies across them.
			zombies[i] = Scene.bare(Scene.spawn(EntityType.f_20501_, i - 1, 64, 2));
			TestWorld.server().tick(waits[i]);
			player.m_6469_(TestWorld.level().m_269111_().m_269333_(zombies[i]), 4.0F);
		}
		// blocks at ticks 0, 4 and 5: the one 4 ticks after the first reflects nothing
		assertEquals(19.0F, zombies[0].m_21223_(), 1e-4);
		assertEquals(20.0F, zombies[1].m_21223_(), 1e-4);
		assertEquals(19.0F, zombies[2].m_21223_(), 1e-4);
	}
}
