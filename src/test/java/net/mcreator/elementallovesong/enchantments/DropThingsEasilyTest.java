/*
 * Tests that the cursed stack stays in hand for the first hundred ticks, then slips to the ground
 * keeping its enchantment.
 */
package net.mcreator.elementallovesong.enchantments;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.mcreator.elementallovesong.TestWorld;
import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Items;

class DropThingsEasilyTest {
	@BeforeEach
	void reset() {
		TestWorld.reset();
	}

	@Test
	void theCursedStackSlipsFromTheHandAfterTheFirstHundredTicks() {
		ServerPlayer p = Scene.player(EquipmentSlot.MAINHAND, Scene.enchanted(Items.f_42383_, ElementallovesongModEnchantments.DROP_THINGS_EASILY, 1));
		// 99 ticks: one short of the first tick on which a drop can happen.
		TestWorld.server().tick(99);
		assertFalse(p.m_21205_().m_41619_());
		// At 35% a tick, no drop over 60 ticks has a chance of about 0.65^60, far below one in a
		// billion.
		TestWorld.server().tick(60); // 35% a tick from then on
		assertTrue(p.m_21205_().m_41619_());
		ItemEntity dropped = (ItemEntity) TestWorld.level().entities().stream().filter(e -> e instanceof ItemEntity).findFirst().orElseThrow();
		assertTrue(dropped.m_32055_().m_150930_(Items.f_42383_));
		// The dropped stack keeps the curse at level 1.
		assertEquals(1, dropped.m_32055_().getEnchantmentLevel(ElementallovesongModEnchantments.DROP_THINGS_EASILY.get()));
	}
}
