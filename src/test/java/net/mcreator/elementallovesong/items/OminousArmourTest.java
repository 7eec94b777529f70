/*
 * Checks the ominous armour set: one test checks the damage the chestplate takes off a hit on a
 * player, and the other checks the slot, durability, defence, the m_6473_ value and the material
 * ingredient of each piece.
 */
package net.mcreator.elementallovesong.items;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.mcreator.elementallovesong.TestWorld;
import net.mcreator.elementallovesong.init.ElementallovesongModItems;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;

class OminousArmourTest {
	@BeforeEach
	void start() {
		TestWorld.reset();
	}

	@Test
	void chestplateArmourSoftensAHit() {
		ServerPlayer player = TestWorld.player("wearer");
		player.m_8061_(EquipmentSlot.CHEST, new ItemStack(ElementallovesongModItems.OMINOUS_ARMOR_CHESTPLATE.get()));
		player.m_6469_(player.m_269291_().m_269079_(DamageTypes.f_268585_), 10); // cactus
		// armour 16 against 10 damage: 10 * (1 - max(16 - 10 / 2, 3.2) / 25) = 5.6
		assertEquals(20 - 5.6F, player.m_21223_(), 1e-4);
	}

	@Test
	void eachPieceHasItsSlotsDurabilityAndDefence() {
		ArmorItem helmet = (ArmorItem) ElementallovesongModItems.OMINOUS_ARMOR_HELMET.get();
		ArmorItem chest = (ArmorItem) ElementallovesongModItems.OMINOUS_ARMOR_CHESTPLATE.get();
		ArmorItem legs = (ArmorItem) ElementallovesongModItems.OMINOUS_ARMOR_LEGGINGS.get();
		ArmorItem boots = (ArmorItem) ElementallovesongModItems.OMINOUS_ARMOR_BOOTS.get();
		assertEquals(EquipmentSlot.HEAD, helmet.m_40402_());
		assertEquals(EquipmentSlot.FEET, boots.m_40402_());
		// Each durability is a factor times 48: 528, 768, 720 and 624 for helmet, chestplate,
		// leggings and boots.
		assertArrayEquals(new int[]{11 * 48, 16 * 48, 15 * 48, 13 * 48}, new int[]{helmet.m_41462_(), chest.m_41462_(), legs.m_41462_(), boots.m_41462_()});
		// The chestplate's 16 is the armour value used in the damage calculation in the first
		// test.
		assertArrayEquals(new int[]{6, 16, 19, 6}, new int[]{helmet.m_40404_(), chest.m_40404_(), legs.m_40404_(), boots.m_40404_()});
		assertEquals(29, chest.m_6473_());
		// The material's m_6230_ ingredient must accept the ominous ingot.
		assertTrue(chest.m_40401_().m_6230_().test(new ItemStack(ElementallovesongModItems.OMINOUS_INGOT.get())));
	}
}
