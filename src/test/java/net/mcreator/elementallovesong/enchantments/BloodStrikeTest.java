/*
 * Tests BLOOD_STRIKE with bleeding enabled in TestWorld. Hits on a zombie that is already bleeding
 * deal extra damage and refresh the bleed, and killing that zombie heals the attacker. A hit on a
 * zombie that is not bleeding deals 0.5 less than the sword's 6.
 */
package net.mcreator.elementallovesong.enchantments;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.mcreator.elementallovesong.TestWorld;
import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.mcreator.elementallovesong.init.ElementallovesongModMobEffects;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.Items;

class BloodStrikeTest {
	@BeforeEach
	void reset() {
		TestWorld.reset();
		// Set after the reset so that the reset cannot turn bleeding back off for these tests.
		TestWorld.allowBleeding = true;
	}

	@Test
	void hitsOnBleedingTargetsDealMoreAndKillingOneHeals() {
		ServerPlayer p = Scene.player(EquipmentSlot.MAINHAND, Scene.enchanted(Items.f_42383_, ElementallovesongModEnchantments.BLOOD_STRIKE, 2));
		p.m_21153_(10.0F);
		Zombie zombie = Scene.zombie(1, 64, 0);
		zombie.m_21153_(15.0F);
		zombie.m_7292_(new MobEffectInstance(ElementallovesongModMobEffects.BLEEDING.get(), 40, 0));
		Scene.hit(p, zombie);
		// At level 2 the bonus is 4, so 6 + 4 = 10 goes through afterArmour before coming off 15,
		// and the 40-tick bleed is raised to 160.
		assertEquals(15.0F - Scene.afterArmour(zombie, 6.0F + 4.0F), zombie.m_21223_(), 1.0E-4);
		assertEquals(160, zombie.m_21124_(ElementallovesongModMobEffects.BLEEDING.get()).m_19557_()); // refreshed to 8 s
		Scene.hit(p, zombie);
		assertTrue(zombie.isDead());
		// The second hit kills the zombie and heals the attacker by 3, from 10 to 13.
		assertEquals(10.0F + 3.0F, p.m_21223_(), 1.0E-4);
	}

	@Test
	void withoutBleedingTheHitIsHalfAPointWeaker() {
		ServerPlayer p = Scene.player(EquipmentSlot.MAINHAND, Scene.enchanted(Items.f_42383_, ElementallovesongModEnchantments.BLOOD_STRIKE, 3));
		// a hit may itself start bleeding (BleedProcedure, 20% of melee hits) before Blood Strike weighs it: take a hit that did not
		Zombie zombie;
		int tries = 0;
		do {
			zombie = Scene.zombie(1, 64, 0);
			Scene.hit(p, zombie);
		} while (zombie.m_21023_(ElementallovesongModMobEffects.BLEEDING.get()) && ++tries < 40);
		assertEquals(20.0F - Scene.afterArmour(zombie, 5.5F), zombie.m_21223_(), 1.0E-4);
	}
}
