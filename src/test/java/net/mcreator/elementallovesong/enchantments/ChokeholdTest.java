/*
 * Tests that a level 5 chokehold hit suffocates some but not all of a group of targets, with a
 * fixed length and strength.
 */
package net.mcreator.elementallovesong.enchantments;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.mcreator.elementallovesong.TestWorld;
import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.mcreator.elementallovesong.init.ElementallovesongModMobEffects;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.Items;

class ChokeholdTest {
	@BeforeEach
	void reset() {
		TestWorld.reset();
	}

	@Test
	void aHitMaySuffocateTheTargetForNinetySecondsAtTheTopLevel() {
		ServerPlayer p = Scene.player(EquipmentSlot.MAINHAND, Scene.enchanted(Items.f_42383_, ElementallovesongModEnchantments.CHOKEHOLD, 5));
		List<Zombie> zombies = new ArrayList<>();
		for (int i = 0; i < 40; i++)
			zombies.add(Scene.zombie(1, 64, 0));
		// Ticks the world first so none of the fresh zombies is still inside its own cooldown when
		// hit.
		TestWorld.server().tick(100); // a target is choked at most once per 100 of its own ticks
		zombies.forEach(z -> Scene.hit(p, z));
		long choked = zombies.stream().filter(z -> z.m_21023_(ElementallovesongModMobEffects.SUFFOCATION.get())).count();
		// With forty targets at 55%, all or none being choked is vanishingly unlikely, so the
		// range holds on almost every run.
		assertTrue(choked > 0 && choked < 40); // 55%
		Zombie one = zombies.stream().filter(z -> z.m_21023_(ElementallovesongModMobEffects.SUFFOCATION.get())).findFirst().orElseThrow();
		// 1800 ticks at 20 a second is the ninety seconds of the test's name.
		assertEquals(1800, one.m_21124_(ElementallovesongModMobEffects.SUFFOCATION.get()).m_19557_());
		assertEquals(3, one.m_21124_(ElementallovesongModMobEffects.SUFFOCATION.get()).m_19564_());
	}
}
