/*
 * Checks NO_MORE_WITHERING on armour. After a server tick with the enchanted piece worn, a wither
 * effect added to the player does not stay, and damage of the wither damage type leaves health at
 * 20. The same enchanted item held in the main hand does not protect, and once a worn piece is
 * removed and a tick passes, the effect sticks again.
 */
package net.mcreator.elementallovesong.enchantments;

import static net.mcreator.elementallovesong.enchantments.Scene.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.mcreator.elementallovesong.TestWorld;
import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

class NoMoreWitheringTest {
	@BeforeEach
	void reset() {
		TestWorld.reset();
	}

	@Test
	void witherIsRefusedWhileTheArmourIsWorn() {
		ServerPlayer p = wearing("immune", EquipmentSlot.CHEST, enchanted(Items.f_42473_, ElementallovesongModEnchantments.NO_MORE_WITHERING, 1));
		TestWorld.server().tick();
		// The effect is refused as it is added, with no tick in between. Its arguments are 200
		// ticks at amplifier 1.
		p.m_7292_(new MobEffectInstance(MobEffects.f_19615_, 200, 1));
		assertFalse(p.m_21023_(MobEffects.f_19615_));
		// Four points of the wither damage type must leave health at 20.
		p.m_6469_(p.m_269291_().m_269079_(DamageTypes.f_268493_), 4);
		assertEquals(20, p.m_21223_(), 1e-6);
	}

	@Test
	void witherStaysOnHandsAndReturnsWhenTheArmourComesOff() {
		// One player holds the item, and the other wears a piece that is then removed; each gets a
		// tick before the effect arrives.
		ServerPlayer held = wearing("held", EquipmentSlot.MAINHAND, enchanted(Items.f_42473_, ElementallovesongModEnchantments.NO_MORE_WITHERING, 1));
		ServerPlayer worn = wearing("worn", EquipmentSlot.HEAD, enchanted(Items.f_42472_, ElementallovesongModEnchantments.NO_MORE_WITHERING, 1));
		TestWorld.server().tick();
		worn.m_8061_(EquipmentSlot.HEAD, ItemStack.f_41583_);
		TestWorld.server().tick();
		// Both players must keep the effect.
		held.m_7292_(new MobEffectInstance(MobEffects.f_19615_, 200, 1));
		worn.m_7292_(new MobEffectInstance(MobEffects.f_19615_, 200, 1));
		assertTrue(held.m_21023_(MobEffects.f_19615_));
		assertTrue(worn.m_21023_(MobEffects.f_19615_));
	}
}
