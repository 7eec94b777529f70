/*
 * Tests a bow enchantment that, when one of the player's arrows hits, spawns arrows high above the
 * target that fall onto it, ten per level. Rain arrows are capped at 50 for one hit. At the higher
 * levels, a cooldown counted in hits, not ticks, must run down before the next rain.
 */
package net.mcreator.elementallovesong.enchantments;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.mcreator.elementallovesong.TestWorld;
import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.Items;

class RainOfArrowsTest {
	@BeforeEach
	void reset() {
		TestWorld.reset();
	}

	@Test
	void anArrowHitRainsTenArrowsALevelOnTheTarget() {
		ServerPlayer p = Scene.player(EquipmentSlot.MAINHAND, Scene.enchanted(Items.f_42411_, ElementallovesongModEnchantments.RAINOF_ARROWS, 2));
		Scene.arrows(p, 8);
		Zombie zombie = Scene.zombie(0, 64, 5);
		// Drawing for 20 ticks and releasing sends a real arrow at the zombie 5 blocks along z,
		// and the 2 following ticks let it land and the rain appear.
		Scene.drawAndRelease(p, 20);
		TestWorld.server().tick(2);
		// Rain arrows are told apart from the shot arrow by their owner and by being above y 70,
		// since they are spawned well over the zombie at y 64.
		List<Arrow> rain = Scene.arrowsInLevel().stream().filter(a -> a.m_19749_() == p && a.m_20186_() > 70).toList();
		assertEquals(20, rain.size());
		for (Arrow a : rain) {
			assertEquals(2.0, a.m_36789_());
			// Each rain arrow lies within 2 blocks of the zombie at x 0, z 5 and falls faster than
			// 1 block per tick.
			assertTrue(Math.abs(a.m_20185_()) <= 2.0 && Math.abs(a.m_20189_() - 5) <= 2.0);
			assertTrue(a.m_20184_().f_82480_ < -1.0);
		}
	}

	@Test
	void laterArrowHitsCountDownTheCooldownFirst() {
		ServerPlayer p = Scene.player(EquipmentSlot.MAINHAND, Scene.enchanted(Items.f_42411_, ElementallovesongModEnchantments.RAINOF_ARROWS, 5));
		Zombie zombie = Scene.zombie(0, 64, 5);
		Scene.maxHealth(zombie, 10000);
		// An arrow damage source from the player triggers the rain without a bow being drawn. Max
		// health of 10000 keeps the zombie alive through all 42 hits.
		zombie.m_6469_(zombie.m_269291_().m_269418_(p, p), 1.0F);
		assertEquals(50, Scene.arrowsInLevel().size()); // capped at 50
		for (int i = 0; i < 40; i++) { // level 4 and up: 40 hits of cooldown
			zombie.f_19802_ = 0;
			zombie.m_6469_(zombie.m_269291_().m_269418_(p, p), 1.0F);
		}
		assertEquals(50, Scene.arrowsInLevel().size());
		zombie.f_19802_ = 0;
		zombie.m_6469_(zombie.m_269291_().m_269418_(p, p), 1.0F);
		// The 42nd hit is the first one past the cooldown, and it adds another 50, making 100.
		assertEquals(100, Scene.arrowsInLevel().size());
	}
}
