/*
 * Exercises AETHERIAL_PLUME through Scene's wearing and enchanted helpers, first with a 30-block
 * fall, then with five points of the same damage source applied directly. Health starting at 20
 * must stay at 20 when the enchanted item is worn on the feet, along with the fall distance going
 * back to zero. With the item on the head, the same hit takes health to 20 - 5 = 15.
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

class AetherialPlumeTest {
	@BeforeEach
	void reset() {
		TestWorld.reset();
	}

	@Test
	void bootsTakeAwayFallDamage() {
		ServerPlayer p = wearing("feather", EquipmentSlot.FEET, enchanted(Items.f_42475_, ElementallovesongModEnchantments.AETHERIAL_PLUME, 1));
		p.f_19789_ = 30;
		p.m_142535_(30, 1, p.m_269291_().m_268989_());
		assertEquals(20, p.m_21223_(), 1e-6);
		assertEquals(0, p.f_19789_, 1e-6);
	}

	@Test
	void fallDamageFromElsewhereIsCancelledButOnlyForBoots() {
		ServerPlayer boots = wearing("boots", EquipmentSlot.FEET, enchanted(Items.f_42475_, ElementallovesongModEnchantments.AETHERIAL_PLUME, 1));
		ServerPlayer helmet = wearing("helmet", EquipmentSlot.HEAD, enchanted(Items.f_42472_, ElementallovesongModEnchantments.AETHERIAL_PLUME, 1));
		boots.m_6469_(boots.m_269291_().m_268989_(), 5);
		helmet.m_6469_(helmet.m_269291_().m_268989_(), 5);
		assertEquals(20, boots.m_21223_(), 1e-6);
		assertEquals(15, helmet.m_21223_(), 1e-6);
	}
}
