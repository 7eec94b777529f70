/*
 * Tests the Sticky armour enchantment. A melee attacker within three blocks loses its held item,
 * which lands on the ground, and the armour then rests for 600 ticks before taking again. Time is
 * moved by adding to the level's game time directly, not by ticking the server. Attackers out of
 * range and stacks tagged Unbreakable keep their items, and since nothing is taken then, no
 * cooldown starts.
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
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

class StickyTest {
	@BeforeEach
	void reset() {
		TestWorld.reset();
	}

	private static long swordsOnTheGround() {
		// This counts dropped sword entities in the level; each weapon taken adds one.
		return TestWorld.level().entities().stream().filter(e -> e instanceof ItemEntity i && i.m_32055_().m_150930_(Items.f_42383_)).count();
	}

	@Test
	void aMeleeAttackerLosesItsWeaponThenThirtySecondsOfCooldown() {
		TestWorld.level().m_6106_().gameTime += 1000; // the world has run for a while; the wearer has just joined
		ServerPlayer wearer = wearing("glue", 0, EquipmentSlot.CHEST, enchanted(Items.f_42469_, ElementallovesongModEnchantments.STICKY, 1));
		ServerPlayer first = wearing("first", 1, EquipmentSlot.MAINHAND, new ItemStack(Items.f_42383_));
		ServerPlayer second = wearing("second", -1, EquipmentSlot.MAINHAND, new ItemStack(Items.f_42383_));
		hit(first, wearer);
		assertTrue(first.m_21205_().m_41619_());
		assertEquals(1, swordsOnTheGround());
		// 599 ticks is one short of the 30 seconds, so the second attacker keeps its sword. One
		// more tick reaches 600, and the sword is taken.
		TestWorld.level().m_6106_().gameTime += 599;
		hit(second, wearer);
		assertFalse(second.m_21205_().m_41619_(), "still cooling down");
		TestWorld.level().m_6106_().gameTime += 1;
		hit(second, wearer);
		assertTrue(second.m_21205_().m_41619_());
		assertEquals(2, swordsOnTheGround());
	}

	@Test
	void attackersFartherThanThreeBlocksAndUnbreakableItemsAreNotTaken() {
		TestWorld.level().m_6106_().gameTime += 1000;
		ServerPlayer wearer = wearing("glue", 0, EquipmentSlot.FEET, enchanted(Items.f_42471_, ElementallovesongModEnchantments.STICKY, 1));
		// At x = 3.5 the attacker is 3.5 blocks from the wearer at the origin, past the
		// three-block limit.
		ServerPlayer far = wearing("far", 3.5, EquipmentSlot.MAINHAND, new ItemStack(Items.f_42383_));
		hit(far, wearer);
		assertFalse(far.m_21205_().m_41619_());
		ItemStack unbreakable = new ItemStack(Items.f_42383_);
		// The Unbreakable tag, set straight on the stack's data, marks an item the enchantment
		// must leave in hand.
		unbreakable.m_41784_().m_128379_("Unbreakable", true);
		ServerPlayer near = wearing("near", 1, EquipmentSlot.MAINHAND, unbreakable);
		hit(near, wearer);
		assertFalse(near.m_21205_().m_41619_());
		assertEquals(0, swordsOnTheGround());
		// nothing was taken, so no cooldown: the next attacker loses one of its stack and keeps the rest
		ServerPlayer stack = wearing("stack", -1, EquipmentSlot.MAINHAND, new ItemStack(Items.f_42398_, 16));
		hit(stack, wearer);
		// 16 minus the one taken leaves 15, and exactly one dropped entity of that item is found.
		assertEquals(15, stack.m_21205_().m_41613_());
		assertEquals(1, TestWorld.level().entities().stream().filter(e -> e instanceof ItemEntity i && i.m_32055_().m_150930_(Items.f_42398_)).count());
	}
}
