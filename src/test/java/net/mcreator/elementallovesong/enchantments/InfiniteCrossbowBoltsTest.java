/*
 * Checks INFINITE_CROSSBOW_BOLTS: after each charge, the arrow used is put back in the inventory
 * at a check every five ticks, so the count stays at its start while shots still leave the
 * crossbow. A plain crossbow uses one arrow a charge.
 */
package net.mcreator.elementallovesong.enchantments;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.mcreator.elementallovesong.TestWorld;
import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

class InfiniteCrossbowBoltsTest {
	@BeforeEach
	void reset() {
		TestWorld.reset();
	}

	/**
	 * Sums the counts of every Items.f_42412_ stack in the f_35974_ list of p's inventory.
	 */
	private static int arrowCount(ServerPlayer p) {
		return p.m_150109_().f_35974_.stream().filter(s -> s.m_150930_(Items.f_42412_)).mapToInt(ItemStack::m_41613_).sum();
	}

	@Test
	void eachChargeGivesTheArrowBack() {
		ItemStack crossbow = Scene.enchanted(Items.f_42717_, ElementallovesongModEnchantments.INFINITE_CROSSBOW_BOLTS, 1);
		ServerPlayer p = Scene.player(EquipmentSlot.MAINHAND, crossbow);
		Scene.arrows(p, 10);
		// Three rounds of charge, wait, count and fire.
		for (int shot = 0; shot < 3; shot++) {
			Scene.drawAndRelease(p, 25);
			assertTrue(CrossbowItem.m_40932_(crossbow));
			TestWorld.server().tick(5); // checked every 5 ticks
			assertEquals(10, arrowCount(p));
			p.f_8941_.useItem(InteractionHand.MAIN_HAND);
			TestWorld.server().tick(5);
		}
		// Three arrows are in the level, one a shot, though the inventory count never fell.
		assertEquals(3, Scene.arrowsInLevel().size());
	}

	@Test
	void aPlainCrossbowUsesArrowsUp() {
		ItemStack crossbow = new ItemStack(Items.f_42717_);
		ServerPlayer p = Scene.player(EquipmentSlot.MAINHAND, crossbow);
		Scene.arrows(p, 10);
		Scene.drawAndRelease(p, 25);
		TestWorld.server().tick(5);
		// The plain crossbow leaves 10 − 1 = 9.
		assertEquals(9, arrowCount(p));
	}

	@Test
	void theLastArrowLoadedIsGivenBackToo() {
		ItemStack crossbow = Scene.enchanted(Items.f_42717_, ElementallovesongModEnchantments.INFINITE_CROSSBOW_BOLTS, 1);
		ServerPlayer p = Scene.player(EquipmentSlot.MAINHAND, crossbow);
		// With a single arrow, the charge takes the last one, and it must still come back.
		Scene.arrows(p, 1);
		Scene.drawAndRelease(p, 25);
		assertTrue(CrossbowItem.m_40932_(crossbow));
		TestWorld.server().tick(5);
		assertEquals(1, arrowCount(p));
	}
}
