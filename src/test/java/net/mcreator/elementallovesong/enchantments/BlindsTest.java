/*
 * Tests BLINDS at level 5: melee hits from Scene.hit may blind a zombie that is old enough.
 * Zombies hit on the tick they spawn, and damage from the m_269418_ source, never blind.
 */
package net.mcreator.elementallovesong.enchantments;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.mcreator.elementallovesong.TestWorld;
import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.Items;

class BlindsTest {
	@BeforeEach
	void reset() {
		TestWorld.reset();
	}

	@Test
	void aMeleeHitMayBlindTheTargetForLongerAndStrongerByLevel() {
		ServerPlayer p = Scene.player(EquipmentSlot.MAINHAND, Scene.enchanted(Items.f_42383_, ElementallovesongModEnchantments.BLINDS, 5));
		List<Zombie> zombies = new ArrayList<>();
		for (int i = 0; i < 40; i++)
			zombies.add(Scene.zombie(1, 64, 0));
		// Ticking 60 first makes all 40 zombies old enough before any is hit, so each hit is a
		// fair random try, and orElseThrow fails the test if none blinds.
		TestWorld.server().tick(60); // a target is blinded at most once per 60 of its own ticks
		zombies.forEach(z -> Scene.hit(p, z));
		Zombie blinded = zombies.stream().filter(z -> z.m_21023_(MobEffects.f_19610_)).findFirst().orElseThrow();
		// At level 5 the blindness is 140 ticks with amplifier 3, read with no ticks run after the
		// hit.
		assertEquals(140, blinded.m_21124_(MobEffects.f_19610_).m_19557_());
		assertEquals(3, blinded.m_21124_(MobEffects.f_19610_).m_19564_());
	}

	@Test
	void arrowsAndYoungTargetsAreNeverBlinded() {
		ServerPlayer p = Scene.player(EquipmentSlot.MAINHAND, Scene.enchanted(Items.f_42383_, ElementallovesongModEnchantments.BLINDS, 5));
		int blinded = 0;
		for (int i = 0; i < 30; i++) {
			// Each of these 30 zombies is hit on the tick it spawns, younger than 60 ticks, so
			// none may be blinded.
			Zombie fresh = Scene.zombie(1, 64, 0);
			Scene.hit(p, fresh);
			if (fresh.m_21023_(MobEffects.f_19610_))
				blinded++;
		}
		Zombie old = Scene.zombie(0, 64, 3);
		TestWorld.server().tick(60);
		for (int i = 0; i < 30; i++) {
			old.f_19802_ = 0;
			// The old zombie is past 60 ticks, so only the m_269418_ source can account for none
			// of these 30 calls blinding it.
			old.m_6469_(old.m_269291_().m_269418_(p, p), 0.5F);
		}
		assertEquals(0, blinded);
		assertFalse(old.m_21023_(MobEffects.f_19610_));
	}
}
