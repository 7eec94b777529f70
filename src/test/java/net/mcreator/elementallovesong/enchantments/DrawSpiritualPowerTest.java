/*
 * Tests that arrow hits from a bow with this enchantment repair it by 1.5 x level rounded up, that
 * melee hits repair nothing, and that repair stops at zero wear.
 */
package net.mcreator.elementallovesong.enchantments;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.mcreator.elementallovesong.TestWorld;
import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

class DrawSpiritualPowerTest {
	@BeforeEach
	void reset() {
		TestWorld.reset();
	}

	@Test
	void anArrowHitRepairsTheBowByOneAndAHalfALevelRoundedUp() {
		ItemStack bow = Scene.enchanted(Items.f_42411_, ElementallovesongModEnchantments.DRAW_SPIRITUAL_POWER, 3);
		bow.m_41721_(50);
		ServerPlayer p = Scene.player(EquipmentSlot.MAINHAND, bow);
		Scene.arrows(p, 8);
		Zombie zombie = Scene.zombie(0, 64, 5);
		Scene.drawAndRelease(p, 20);
		assertEquals(51, bow.m_41773_()); // the shot wears it
		// Three ticks give the arrow time to reach the zombie five blocks off.
		TestWorld.server().tick(3);
		assertTrue(zombie.m_21223_() < 20.0F);
		// Level 3: 1.5 x 3 = 4.5, rounded up to 5, so 51 becomes 46.
		assertEquals(51 - 5, bow.m_41773_());
	}

	@Test
	void meleeHitsRepairNothingAndRepairStopsAtFullDurability() {
		ItemStack bow = Scene.enchanted(Items.f_42411_, ElementallovesongModEnchantments.DRAW_SPIRITUAL_POWER, 5);
		bow.m_41721_(20);
		ServerPlayer p = Scene.player(EquipmentSlot.MAINHAND, bow);
		// A melee hit with the bow leaves the wear at 20.
		Scene.hit(p, Scene.zombie(1, 64, 0));
		assertEquals(20, bow.m_41773_());
		bow.m_41721_(2);
		Zombie zombie = Scene.zombie(0, 64, 3);
		// This damage, unlike the melee hit, does repair.
		zombie.m_6469_(zombie.m_269291_().m_269418_(p, p), 2.0F);
		assertEquals(0, bow.m_41773_()); // level 5 repairs 8, but only 2 were worn
	}
}
