/*
 * Tests the extra axe damage from cleaving and its chance to disable a raised shield, comparing
 * each enchanted hit with an unenchanted one from the same setup.
 */
package net.mcreator.elementallovesong.enchantments;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.mcreator.elementallovesong.TestWorld;
import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

class CleavingTest {
	@BeforeEach
	void reset() {
		TestWorld.reset();
	}

	/**
	 * Hits a fresh zombie once with the given axe in a new player's main hand and returns the
	 * health it lost, taking 20 as its full health.
	 */
	private static float hitWith(ItemStack axe) {
		ServerPlayer player = TestWorld.player("Axe");
		player.m_21008_(InteractionHand.MAIN_HAND, axe);
		Zombie zombie = Scene.bare(Scene.spawn(EntityType.f_20501_, 1, 64, 0));
		player.m_5706_(zombie);
		return 20.0F - zombie.m_21223_();
	}

	@Test
	void anAxeHitCutsDeeperByItsLevel() {
		float plain = hitWith(new ItemStack(Items.f_42386_));
		for (int lv = 1; lv <= 3; lv++)
			assertEquals(plain + 1 + lv, hitWith(Scene.enchanted(Items.f_42386_, ElementallovesongModEnchantments.CLEAVING, lv)), 1e-4);
		// capped at level III
		assertEquals(plain + 4, hitWith(Scene.enchanted(Items.f_42386_, ElementallovesongModEnchantments.CLEAVING, 5)), 1e-4);
		// a sword does not cleave
		float sword = hitWith(new ItemStack(Items.f_42383_));
		// The same sword with and without level 3: the bonus applies to axes only.
		assertEquals(sword, hitWith(Scene.enchanted(Items.f_42383_, ElementallovesongModEnchantments.CLEAVING, 3)), 1e-4);
	}

	@Test
	void aRaisedShieldIsCutThroughAndMayBeDisabledForSeconds() {
		boolean disabled = false;
		// The disable is random, so up to forty trials run and the loop stops on the first
		// success; at 70%, forty failures in a row are negligible.
		for (int trial = 0; trial < 40 && !disabled; trial++) {
			// Every trial needs a fresh world; player names carry the trial number to stay
			// distinct.
			TestWorld.reset();
			ServerPlayer attacker = TestWorld.player("Cleaver" + trial);
			attacker.m_21008_(InteractionHand.MAIN_HAND, Scene.enchanted(Items.f_42386_, ElementallovesongModEnchantments.CLEAVING, 3));
			ServerPlayer defender = TestWorld.player("Shield" + trial);
			defender.m_6034_(1, 64, 0);
			ItemStack shield = new ItemStack(Items.f_42740_);
			Scene.raiseShield(defender, shield);
			assertTrue(defender.m_21254_());

			attacker.m_5706_(defender);
			// the shield stops the axe, but the cleave's 4 goes through it
			assertEquals(16.0F, defender.m_21223_(), 1e-4);
			if (!defender.m_21254_()) {
				// 70% at level III: the shield is lowered, worn by 11 more and stays useless for 10 s
				disabled = true;
				// At least one more than the disable's 11, for the blocked hit itself.
				assertTrue(shield.m_41773_() >= 11 + 1);
				assertTrue(Scene.said(attacker, "Shield shattered"));
				// Six ticks after another off-hand use the defender still is not blocking, so the
				// shield stays disabled.
				defender.m_6672_(InteractionHand.OFF_HAND);
				TestWorld.server().tick(6);
				assertFalse(defender.m_21254_());
			}
		}
		assertTrue(disabled);
	}
}
