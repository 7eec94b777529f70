/*
 * Tests that a level 3 delay hit can slow its target, with a strength and length tied to the
 * level.
 */
package net.mcreator.elementallovesong.enchantments;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.mcreator.elementallovesong.TestWorld;
import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.Items;

class DelayTest {
	@BeforeEach
	void reset() {
		TestWorld.reset();
	}

	@Test
	void aHitMaySlowTheTargetByLevel() {
		ServerPlayer p = Scene.player(EquipmentSlot.MAINHAND, Scene.enchanted(Items.f_42383_, ElementallovesongModEnchantments.DELAY, 3));
		MobEffectInstance slow = null;
		// Each try uses a fresh zombie and stops on the first slowed one; at 30% a hit, sixty
		// misses in a row are very unlikely.
		for (int i = 0; i < 60 && slow == null; i++) { // 30% a hit; the first success starts a one-second cooldown
			Zombie z = Scene.zombie(1, 64, 0);
			Scene.hit(p, z);
			slow = z.m_21124_(MobEffects.f_19597_);
		}
		assertNotNull(slow);
		// Amplifier 2 for level 3, one less than the level.
		assertEquals(2, slow.m_19564_());
		assertEquals(1000, slow.m_19557_());
	}
}
