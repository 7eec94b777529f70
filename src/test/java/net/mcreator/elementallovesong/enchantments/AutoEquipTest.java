/*
 * Tests AUTO_EQUIP by placing enchanted armour in inventory slots, ticking 20 times, then reading
 * the equipment slots, the inventory and the level's item entities. An empty chest slot is filled
 * from the inventory and that slot is emptied. A worn piece is swapped out only when the enchanted
 * piece ranks higher, and the swapped-out piece shows up as an item entity in the level.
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

class AutoEquipTest {
	@BeforeEach
	void reset() {
		TestWorld.reset();
	}

	@Test
	void enchantedArmourInTheInventoryIsPutOn() {
		ServerPlayer p = TestWorld.player("dresser");
		p.m_150109_().m_6836_(5, enchanted(Items.f_42473_, ElementallovesongModEnchantments.AUTO_EQUIP, 1));
		TestWorld.server().tick(20);
		assertEquals(Items.f_42473_, p.m_6844_(EquipmentSlot.CHEST).m_41720_());
		assertTrue(p.m_150109_().m_8020_(5).m_41619_());
	}

	@Test
	void betterArmourReplacesWornArmourWhichIsDroppedAndWorseArmourIsLeft() {
		ServerPlayer p = TestWorld.player("dresser");
		p.m_8061_(EquipmentSlot.HEAD, new ItemStack(Items.f_42407_)); // leather helmet
		p.m_8061_(EquipmentSlot.CHEST, new ItemStack(Items.f_42481_)); // netherite chestplate
		p.m_150109_().m_6836_(3, enchanted(Items.f_42468_, ElementallovesongModEnchantments.AUTO_EQUIP, 1)); // iron helmet
		p.m_150109_().m_6836_(4, enchanted(Items.f_42465_, ElementallovesongModEnchantments.AUTO_EQUIP, 1)); // chainmail chestplate
		TestWorld.server().tick(20);
		// The iron helmet outranks the worn leather one and goes on. The chainmail chestplate
		// ranks below the netherite one, so it stays in slot 4 and the netherite stays worn.
		assertEquals(Items.f_42468_, p.m_6844_(EquipmentSlot.HEAD).m_41720_());
		assertEquals(Items.f_42481_, p.m_6844_(EquipmentSlot.CHEST).m_41720_());
		assertFalse(p.m_150109_().m_8020_(4).m_41619_());
		assertTrue(TestWorld.level().entities().stream().anyMatch(e -> e instanceof ItemEntity i && i.m_32055_().m_150930_(Items.f_42407_)));
	}
}
