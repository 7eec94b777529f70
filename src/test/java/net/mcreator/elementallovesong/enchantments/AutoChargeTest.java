/*
 * Checks that AUTO_CHARGE loads a held crossbow from the inventory on a server tick, stops once
 * the crossbow is charged, and loads neither a plain crossbow nor an enchanted one whose holder
 * has no ammunition. Loading is read through CrossbowItem's charged check and the
 * ChargedProjectiles list in the stack's tag.
 */
package net.mcreator.elementallovesong.enchantments;

import static net.mcreator.elementallovesong.enchantments.Scene.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.mcreator.elementallovesong.TestWorld;
import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

class AutoChargeTest {
	@BeforeEach
	void reset() {
		TestWorld.reset();
	}

	@Test
	void crossbowLoadsItselfFromTheInventory() {
		ItemStack crossbow = enchanted(Items.f_42717_, ElementallovesongModEnchantments.AUTO_CHARGE, 1);
		ServerPlayer p = wearing("ranger", EquipmentSlot.MAINHAND, crossbow);
		ItemStack arrows = new ItemStack(Items.f_42412_, 16);
		p.m_150109_().m_6836_(5, arrows);
		TestWorld.server().tick();
		assertTrue(CrossbowItem.m_40932_(crossbow));
		// The list is read as tag type 10 (compound entries), and its first entry must be an arrow
		// taken from the 16-stack in slot 5, which drops to 15.
		CompoundTag loaded = crossbow.m_41783_().m_128437_("ChargedProjectiles", 10).m_128728_(0);
		assertEquals("minecraft:arrow", loaded.m_128461_("id"));
		assertEquals(15, arrows.m_41613_());
		TestWorld.server().tick(40);
		assertEquals(15, arrows.m_41613_(), "a charged crossbow takes no more");
	}

	@Test
	void plainCrossbowOrNoAmmoStaysEmpty() {
		ItemStack plain = new ItemStack(Items.f_42717_);
		ServerPlayer p = wearing("plain", EquipmentSlot.MAINHAND, plain);
		p.m_150109_().m_6836_(5, new ItemStack(Items.f_42412_, 16));
		ItemStack dry = enchanted(Items.f_42717_, ElementallovesongModEnchantments.AUTO_CHARGE, 1);
		wearing("dry", EquipmentSlot.MAINHAND, dry);
		// Both holders share the same 40 ticks: one has arrows but no enchantment, the other has
		// the enchantment but no arrows, and neither crossbow may end up charged.
		TestWorld.server().tick(40);
		assertFalse(CrossbowItem.m_40932_(plain));
		assertFalse(CrossbowItem.m_40932_(dry));
	}
}
