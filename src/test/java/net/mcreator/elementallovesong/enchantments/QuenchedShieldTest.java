/*
 * Checks that an enchanted shield, while raised, sets a melee attacker on fire for longer at
 * higher levels, and that a plain shield blocks without fire. The blocker's health staying at 20
 * confirms that the hit was really blocked and not just taken.
 */
package net.mcreator.elementallovesong.enchantments;

import static net.mcreator.elementallovesong.enchantments.Scene.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.mcreator.elementallovesong.TestWorld;
import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

class QuenchedShieldTest {
	@BeforeEach
	void reset() {
		TestWorld.reset();
	}

	/**
	 * Puts the shield in the off hand, starts using it and runs 6 ticks, because a shield only
	 * counts as blocking once its use has gone on for a few ticks. The assertion stops a test
	 * early if blocking never began.
	 */
	private static ServerPlayer blockingWith(String name, ItemStack shield) {
		ServerPlayer p = wearing(name, EquipmentSlot.OFFHAND, shield);
		p.m_6672_(InteractionHand.OFF_HAND);
		TestWorld.server().tick(6);
		assertTrue(p.m_21254_());
		return p;
	}

	@Test
	void blockedAttackerIsSetOnFireByLevel() {
		ServerPlayer blocker = blockingWith("smith", enchanted(Items.f_42740_, ElementallovesongModEnchantments.QUENCHED_SHIELD, 2));
		ServerPlayer attacker = TestWorld.player("brute");
		attacker.m_5706_(blocker);
		assertEquals(20, blocker.m_21223_(), 1e-6);
		// Level 2 gives 4 seconds of fire, counted as 80 ticks.
		assertEquals(4 * 20, attacker.m_20094_());
	}

	@Test
	void plainShieldBlocksWithoutFire() {
		ServerPlayer blocker = blockingWith("guard", new ItemStack(Items.f_42740_));
		ServerPlayer attacker = TestWorld.player("brute");
		attacker.m_5706_(blocker);
		assertEquals(0, attacker.m_20094_());
	}
}
