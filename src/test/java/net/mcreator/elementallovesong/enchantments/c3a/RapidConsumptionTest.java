package net.mcreator.elementallovesong.enchantments.c3a;

import static net.mcreator.elementallovesong.enchantments.c3a.Scene.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.mcreator.elementallovesong.TestWorld;
import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

class RapidConsumptionTest {
	@BeforeEach
	void reset() {
		TestWorld.reset();
	}

	@Test
	void eachHitWearsTheWeaponFiveALevel() {
		ItemStack sword = enchanted(Items.f_42388_, ElementallovesongModEnchantments.RAPID_CONSUMPTION, 2);
		ServerPlayer attacker = wearing("careless", EquipmentSlot.MAINHAND, sword);
		attacker.m_5706_(TestWorld.player("target"));
		assertEquals(10, sword.m_41773_());
	}

	@Test
	void cursedOffhandWearsTooAndAWornOutSwordBreaks() {
		ItemStack sword = enchanted(Items.f_42388_, ElementallovesongModEnchantments.RAPID_CONSUMPTION, 1);
		sword.m_41721_(sword.m_41776_() - 3);
		ItemStack shield = enchanted(Items.f_42740_, ElementallovesongModEnchantments.RAPID_CONSUMPTION, 3);
		ServerPlayer attacker = wearing("careless", EquipmentSlot.MAINHAND, sword);
		attacker.m_8061_(EquipmentSlot.OFFHAND, shield);
		attacker.m_5706_(TestWorld.player("target"));
		assertTrue(attacker.m_21205_().m_41619_());
		assertEquals(15, shield.m_41773_());
	}
}
