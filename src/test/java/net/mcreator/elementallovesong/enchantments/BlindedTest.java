/*
 * Tests BLINDED on melee hits from Scene.hit against fresh zombies, retrying because blinding is
 * random. At level 5 a blinded zombie also gets amplifier 3 of a second effect and carries a
 * third. Back-to-back hits inside the attack cooldown never blind.
 */
package net.mcreator.elementallovesong.enchantments;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.mcreator.elementallovesong.TestWorld;
import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.Items;

class BlindedTest {
	@BeforeEach
	void reset() {
		TestWorld.reset();
	}

	@Test
	void aHitMayBlindTheTargetAndAtHighLevelsSlowAndWeakenIt() {
		ServerPlayer p = Scene.player(EquipmentSlot.MAINHAND, Scene.enchanted(Items.f_42383_, ElementallovesongModEnchantments.BLINDED, 5));
		Zombie blinded = null;
		for (int i = 0; i < 40 && blinded == null; i++) {
			Zombie z = Scene.zombie(1, 64, 0);
			Scene.hit(p, z);
			if (z.m_21023_(MobEffects.f_19610_))
				blinded = z;
			TestWorld.server().tick(10); // the 10-tick attack cooldown
		}
		assertNotNull(blinded);
		// Ten ticks pass after the blinding hit before the loop ends, so the duration reads near
		// 110, inside 120 ± 10.
		assertEquals(120, blinded.m_21124_(MobEffects.f_19610_).m_19557_(), 10);
		assertEquals(3, blinded.m_21124_(MobEffects.f_19597_).m_19564_());
		assertTrue(blinded.m_21023_(MobEffects.f_19613_));
	}

	@Test
	void withinTheAttackCooldownNoHitBlinds() {
		ServerPlayer p = Scene.player(EquipmentSlot.MAINHAND, Scene.enchanted(Items.f_42383_, ElementallovesongModEnchantments.BLINDED, 5));
		TestWorld.server().tick(20);
		// This first hit after 20 ticks starts the cooldown; the 20 hits after it land with no
		// ticks in between, so none of them may blind.
		Scene.hit(p, Scene.zombie(1, 64, 0));
		int blinded = 0;
		for (int i = 0; i < 20; i++) {
			Zombie z = Scene.zombie(1, 64, 0);
			Scene.hit(p, z);
			if (z.m_21023_(MobEffects.f_19610_))
				blinded++;
		}
		assertEquals(0, blinded);
	}
}
