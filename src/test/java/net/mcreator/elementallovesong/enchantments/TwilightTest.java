/*
 * Tests Twilight, a weapon enchantment that multiplies a hit when the weapon has ten or fewer uses
 * left. The holding helper sets a sword's damage so that exactly the chosen number of uses remain.
 * The last test checks that a full Twilight sword in the off hand does not cancel the boost from a
 * nearly broken one in the main hand.
 */
package net.mcreator.elementallovesong.enchantments;

import static net.mcreator.elementallovesong.enchantments.Scene.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.mcreator.elementallovesong.TestWorld;
import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

class TwilightTest {
	@BeforeEach
	void reset() {
		TestWorld.reset();
	}

	/** An iron sword (250 uses) with Twilight I and the uses left, held by a player who has had a second to size it up. */
	private static ServerPlayer holding(String name, int usesLeft) {
		ItemStack sword = enchanted(Items.f_42383_, ElementallovesongModEnchantments.TWILIGHT, 1);
		// Damage counts uses already taken, so with 10 uses left the sword gets 250 - 10 = 240.
		sword.m_41721_(250 - usesLeft);
		ServerPlayer p = wearing(name, 1, EquipmentSlot.MAINHAND, sword);
		TestWorld.server().tick(20);
		return p;
	}

	@Test
	void aNearlyBrokenWeaponStrikesAnExtraHitManyTimesOver() {
		ServerPlayer target = TestWorld.player("target");
		ServerPlayer p = holding("desperate", 10);
		hit(p, target);
		// A target at 20 health dying from one hit shows the strike did far more than the sword's
		// normal 6.
		assertTrue(target.m_21224_(), "about 12 times the sword's 6: " + target.m_21223_());
	}

	@Test
	void withMoreThanTenUsesLeftItIsAnOrdinaryHit() {
		ServerPlayer target = TestWorld.player("target");
		ServerPlayer p = holding("calm", 11);
		hit(p, target);
		// With 11 uses left the boost is just past its cutoff, so the target takes the plain 6
		// damage: 20 - 6 = 14.
		assertEquals(14.0F, target.m_21223_());
	}

	@Test
	void aFreshTwilightSwordInTheOffHandTakesNothingFromTheMainHandsStrike() {
		ServerPlayer target = TestWorld.player("target");
		ItemStack sword = enchanted(Items.f_42383_, ElementallovesongModEnchantments.TWILIGHT, 1);
		// A damage of 240 leaves 10 uses, the same nearly broken state as in the first test.
		sword.m_41721_(240);
		ServerPlayer p = wearing("twohanded", 1, EquipmentSlot.MAINHAND, sword);
		p.m_8061_(EquipmentSlot.OFFHAND, enchanted(Items.f_42383_, ElementallovesongModEnchantments.TWILIGHT, 1));
		TestWorld.server().tick(20);
		hit(p, target);
		// The main hand's boost still kills in one hit, even though the off-hand sword is fresh.
		assertTrue(target.m_21224_(), "about 12 times the sword's 6: " + target.m_21223_());
	}
}
