/*
 * Checks that when a player wearing spiritual forging gear lands a hit, each damaged piece loses
 * one point of damage. Undamaged pieces, other swords, hits taken by the wearer and damage with no
 * attacking player change nothing. A helper builds stacks with preset damage. One test attacks
 * another player and reads the damage back per slot. The other lets someone hit the wearer and
 * then hurts the wearer directly.
 */
package net.mcreator.elementallovesong.items;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.mcreator.elementallovesong.TestWorld;
import net.mcreator.elementallovesong.init.ElementallovesongModItems;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

class SpiritualForgingRepairTest {
	@BeforeEach
	void start() {
		TestWorld.reset();
	}

	/**
	 * Builds a fresh stack and sets its damage to the given value before returning it; 0 means
	 * unworn.
	 */
	private static ItemStack worn(Item item, int damage) {
		ItemStack s = new ItemStack(item);
		s.m_41721_(damage);
		return s;
	}

	@Test
	void eachHitDealtRepairsTheAttackersArmourAndTaggedWeaponByOne() {
		ServerPlayer attacker = TestWorld.player("smith"), target = TestWorld.player("anvil");
		attacker.m_8061_(EquipmentSlot.CHEST, worn(ElementallovesongModItems.SPIRITUAL_FORGING_ARMOR_CHESTPLATE.get(), 10));
		attacker.m_8061_(EquipmentSlot.FEET, worn(ElementallovesongModItems.SPIRITUAL_FORGING_ARMOR_BOOTS.get(), 0));
		attacker.m_8061_(EquipmentSlot.MAINHAND, worn(ElementallovesongModItems.SPIRITUAL_FORGING_SWORD.get(), 5));
		attacker.m_8061_(EquipmentSlot.OFFHAND, worn(ElementallovesongModItems.ALUMINUM_SWORD.get(), 5));
		attacker.m_5706_(target);
		// The chestplate goes from 10 to 9, and the boots stay at 0 because there is nothing to
		// repair.
		assertEquals(9, attacker.m_6844_(EquipmentSlot.CHEST).m_41773_());
		assertEquals(0, attacker.m_6844_(EquipmentSlot.FEET).m_41773_());
		// The spiritual forging sword goes from 5 to 4, while the off-hand aluminium sword stays
		// at 5 because it lacks the tag.
		assertEquals(4, attacker.m_21205_().m_41773_());
		assertEquals(5, attacker.m_21206_().m_41773_());
	}

	@Test
	void hitsTakenOrFromNoOneRepairNothing() {
		ServerPlayer wearer = TestWorld.player("wearer"), other = TestWorld.player("other");
		wearer.m_8061_(EquipmentSlot.HEAD, worn(ElementallovesongModItems.SPIRITUAL_FORGING_ARMOR_HELMET.get(), 10));
		other.m_5706_(wearer);
		wearer.f_19802_ = 0;
		// A second hit comes from a source built from the wearer's own damage sources, with no
		// attacker passed, and the helmet must still read 10 after both.
		wearer.m_6469_(wearer.m_269291_().m_269425_(), 1);
		assertEquals(10, wearer.m_6844_(EquipmentSlot.HEAD).m_41773_());
	}
}
