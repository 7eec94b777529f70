/*
 * Tests a weapon curse that hurts its wielder when they deal damage. At level 2 the wielder loses
 * half of the 7 dealt. A 1-point hit at level 3 still costs a fixed minimum of 3. The curse on a
 * pickaxe costs nothing.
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
import net.minecraft.world.item.Items;

class RetaliationTest {
	@BeforeEach
	void reset() {
		TestWorld.reset();
	}

	@Test
	void dealingDamageHurtsTheWielderByLevel() {
		ServerPlayer attacker = wearing("berserk", EquipmentSlot.MAINHAND, enchanted(Items.f_42388_, ElementallovesongModEnchantments.RETALIATION, 2));
		ServerPlayer target = TestWorld.player("target");
		attacker.m_5706_(target);
		assertEquals(20 - 7, target.m_21223_(), 1e-6);
		// 3.5 is 7 times 0.5 at level 2.
		assertEquals(20 - 7 * 0.5F, attacker.m_21223_(), 1e-6);
	}

	@Test
	void smallHitsCostTheMinimumAndOtherToolsNothing() {
		ServerPlayer sworded = wearing("sworded", EquipmentSlot.MAINHAND, enchanted(Items.f_42388_, ElementallovesongModEnchantments.RETALIATION, 3));
		ServerPlayer picked = wearing("picked", EquipmentSlot.MAINHAND, enchanted(Items.f_42390_, ElementallovesongModEnchantments.RETALIATION, 3));
		ServerPlayer target = TestWorld.player("target");
		target.m_6469_(target.m_269291_().m_269075_(sworded), 1);
		// Zeroing this field lets the second hit in the same tick land on the same target.
		target.f_19802_ = 0;
		target.m_6469_(target.m_269291_().m_269075_(picked), 1);
		// A 1-point hit at level 3 still costs the wielder 3.
		assertEquals(20 - 3, sworded.m_21223_(), 1e-6);
		assertEquals(20, picked.m_21223_(), 1e-6);
	}
}
