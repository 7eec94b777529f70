/*
 * Tests a weapon curse that may poison the struck target. At level 5 it lands about 55% of the
 * time, with a fixed strength and duration. Targets younger than a cooldown are never affected.
 * Undead are strengthened and healed instead. Because the outcome is random, each test strikes 40
 * fresh targets and needs only one success. Every target that is affected must carry the exact
 * asserted values.
 */
package net.mcreator.elementallovesong.enchantments;

import static net.mcreator.elementallovesong.enchantments.Scene.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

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

class PoisonQuenchingTest {
	@BeforeEach
	void reset() {
		TestWorld.reset();
	}

	/**
	 * Builds n players and writes age into each one's tick field, which the curse compares with
	 * its cooldown: 100 passes it and 10 does not.
	 */
	private static List<ServerPlayer> targets(int n, int age) {
		List<ServerPlayer> out = new ArrayList<>();
		for (int i = 0; i < n; i++) {
			ServerPlayer t = TestWorld.player("target" + i);
			t.f_19797_ = age;
			out.add(t);
		}
		return out;
	}

	@Test
	void hitsPoisonByLevel() {
		ServerPlayer attacker = wearing("alchemist", EquipmentSlot.MAINHAND, enchanted(Items.f_42388_, ElementallovesongModEnchantments.POISON_QUENCHING, 5));
		int poisoned = 0;
		for (ServerPlayer t : targets(40, 100)) { // 55% a hit at level 5
			attacker.m_5706_(t);
			MobEffectInstance poison = t.m_21124_(MobEffects.f_19614_);
			if (poison != null) {
				poisoned++;
				assertEquals(3, poison.m_19564_());
				assertEquals(140, poison.m_19557_());
			}
		}
		// With 40 tries at 55%, a run with no hit at all has odds of about 0.45^40, so this only
		// fails when the effect never fires.
		assertTrue(poisoned > 0);
	}

	@Test
	void targetsYoungerThanTheCooldownAreNeverPoisoned() {
		ServerPlayer attacker = wearing("novice", EquipmentSlot.MAINHAND, enchanted(Items.f_42388_, ElementallovesongModEnchantments.POISON_QUENCHING, 5));
		for (ServerPlayer t : targets(40, 10)) {
			attacker.m_5706_(t);
			assertFalse(t.m_21023_(MobEffects.f_19614_));
		}
	}

	@Test
	void undeadAreStrengthenedAndHealedInstead() {
		ServerPlayer attacker = wearing("alchemist", EquipmentSlot.MAINHAND, enchanted(Items.f_42388_, ElementallovesongModEnchantments.POISON_QUENCHING, 5));
		int buffed = 0;
		for (int i = 0; i < 40; i++) {
			// The zombies stand 3 blocks apart along x so the 40 of them never share a spot.
			Zombie z = zombie(i * 3, 64, 3);
			z.f_19797_ = 100;
			attacker.m_5706_(z);
			// Undead must never be poisoned, even on a strike where the curse fires.
			assertFalse(z.m_21023_(MobEffects.f_19614_));
			MobEffectInstance strength = z.m_21124_(MobEffects.f_19600_);
			if (strength != null) {
				buffed++;
				assertEquals(2, strength.m_19564_());
				assertTrue(z.m_21023_(MobEffects.f_19606_) && z.m_21023_(MobEffects.f_19596_));
				// Resistance III comes before the blow lands and takes 60% of it (armour 2 took 1.6%)
				assertEquals(20 - 7 * 0.984F * 0.4F, z.m_21223_(), 1e-3);
			}
		}
		assertTrue(buffed > 0);
	}
}
