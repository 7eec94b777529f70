/*
 * Tests that Soulbound items survive death while everything else drops. A damaged Soulbound sword
 * and a Soulbound helmet stay off the ground and come back after respawn. Plain stacks in the
 * inventory fall to the ground. The setup turns the item-keeping game rule off explicitly, so
 * normal drops happen whatever an earlier test left behind.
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
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameRules;

class SoulboundTest {
	@BeforeEach
	void reset() {
		TestWorld.reset();
		TestWorld.server().m_129900_().m_46170_(GameRules.f_46133_).m_46246_(false, TestWorld.server());
	}

	private static boolean onTheGround(Item item) {
		// This scans every entity in the level for a dropped stack of the item, and a stack of any
		// size counts.
		return TestWorld.level().entities().stream().anyMatch(e -> e instanceof ItemEntity i && i.m_32055_().m_150930_(item));
	}

	@Test
	void soulboundItemsComeBackAfterDeathAndTheRestIsDropped() {
		ServerPlayer p = TestWorld.player("ghost");
		ItemStack sword = enchanted(Items.f_42383_, ElementallovesongModEnchantments.SOULBOUND, 1);
		// Damage 30 marks the sword, so the test can check that the same worn stack comes back
		// rather than a fresh one.
		sword.m_41721_(30);
		p.m_8061_(EquipmentSlot.MAINHAND, sword);
		p.m_8061_(EquipmentSlot.HEAD, enchanted(Items.f_42468_, ElementallovesongModEnchantments.SOULBOUND, 1));
		p.m_150109_().m_6836_(9, new ItemStack(Items.f_42410_, 3));
		// 100 damage in one call is far more than a full 20 health, so this alone kills the
		// player.
		p.m_6469_(p.m_269291_().m_269425_(), 100.0F);
		assertTrue(onTheGround(Items.f_42410_));
		assertFalse(onTheGround(Items.f_42383_));
		assertFalse(onTheGround(Items.f_42468_));
		ServerPlayer back = TestWorld.server().m_6846_().m_11236_(p, false);
		assertEquals(1, back.m_150109_().m_18947_(Items.f_42383_));
		assertEquals(1, back.m_150109_().m_18947_(Items.f_42468_));
		assertEquals(0, back.m_150109_().m_18947_(Items.f_42410_));
		// The sword is taken from the main inventory list so its damage and enchantment level can
		// be read after respawn.
		ItemStack kept = back.m_150109_().f_35974_.stream().filter(s -> s.m_150930_(Items.f_42383_)).findFirst().orElseThrow();
		assertEquals(30, kept.m_41773_());
		assertEquals(1, kept.getEnchantmentLevel(ElementallovesongModEnchantments.SOULBOUND.get()));
	}
}
