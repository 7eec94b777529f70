/*
 * Tests the Withering curse on a helmet, which at low health gives its wearer a chance each second
 * of Wither, with strength and length growing with level. Nothing happens at 6.5 health or at 2.
 * witherAt sets the health again before every tick so it stays at the chosen value, and it stops
 * on the first tick Wither shows, so the duration it reads is almost fresh.
 */
package net.mcreator.elementallovesong.enchantments;

import static net.mcreator.elementallovesong.enchantments.Scene.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.mcreator.elementallovesong.TestWorld;
import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

class WitheringTest {
	@BeforeEach
	void reset() {
		TestWorld.reset();
	}

	/** Ticks the server, holding the player's health at the value, until Wither appears (or the ticks run out). */
	private static MobEffectInstance witherAt(ServerPlayer p, float health, int ticks) {
		// The loop ends as soon as Wither is present; if it never appears within the given ticks,
		// the effect lookup finds nothing.
		for (int i = 0; i < ticks && !p.m_21023_(MobEffects.f_19615_); i++) {
			p.m_21153_(health);
			TestWorld.server().tick();
		}
		return p.m_21124_(MobEffects.f_19615_);
	}

	@Test
	void atLowHealthTheCurseWithersTheWearer() {
		ServerPlayer p = wearing("frail", 0, EquipmentSlot.HEAD, enchanted(Items.f_42468_, ElementallovesongModEnchantments.WITHERING, 3));
		MobEffectInstance wither = witherAt(p, 3.0F, 4000); // about 19% a second at 3 health
		assertNotNull(wither);
		// At level 3, Wither has amplifier 2, one less than the level.
		assertEquals(2, wither.m_19564_());
		// The expected length is 4 s + 2 s × 2 = 8 s, or 160 ticks; the window from 151 to 160
		// allows for ticks passed since it was applied.
		assertTrue(wither.m_19557_() <= 160 && wither.m_19557_() > 150, "4 s + 2 s a level above the first: " + wither.m_19557_());
	}

	@Test
	void aboveSixOrAtTwoHealthOrLessNothingHappens() {
		ServerPlayer healthy = wearing("healthy", 0, EquipmentSlot.HEAD, enchanted(Items.f_42468_, ElementallovesongModEnchantments.WITHERING, 5));
		ServerPlayer dying = wearing("dying", 5, EquipmentSlot.HEAD, enchanted(Items.f_42468_, ElementallovesongModEnchantments.WITHERING, 5));
		// A thousand ticks give each player 50 one-second chances, and neither may get Wither.
		for (int i = 0; i < 1000; i++) {
			healthy.m_21153_(6.5F);
			dying.m_21153_(2.0F);
			TestWorld.server().tick();
		}
		assertFalse(healthy.m_21023_(MobEffects.f_19615_));
		assertFalse(dying.m_21023_(MobEffects.f_19615_));
	}

	@Test
	void aPlayerWhoNeverWoreItKeepsEffectsFromElsewhereWhenChangingArmour() {
		// This player never wore the curse. The check is that putting on a plain helmet does not
		// strip effects that came from elsewhere, such as potions.
		ServerPlayer p = TestWorld.player("potion");
		p.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 600));
		p.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 600));
		TestWorld.server().tick();
		p.m_8061_(EquipmentSlot.HEAD, new ItemStack(Items.f_42468_));
		TestWorld.server().tick();
		assertTrue(p.m_21023_(MobEffects.f_19613_));
		assertTrue(p.m_21023_(MobEffects.f_19597_));
	}
}
