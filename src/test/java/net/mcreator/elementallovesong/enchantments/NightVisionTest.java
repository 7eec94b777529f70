/*
 * Tests the Night Vision helmet. One tick after equipping it, the wearer must hold the effect for
 * 800 ticks plus 400 for each level above the first. The effect must be topped up before it runs
 * out. Removing the helmet must remove the effect, while a potion-given effect on another player
 * must remain.
 */
package net.mcreator.elementallovesong.enchantments;

import static net.mcreator.elementallovesong.enchantments.Scene.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.mcreator.elementallovesong.TestWorld;
import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

class NightVisionTest {
	@BeforeEach
	void reset() {
		TestWorld.reset();
	}

	@Test
	void helmetKeepsNightVisionTopped() {
		ServerPlayer p = wearing("owl", EquipmentSlot.HEAD, enchanted(Items.f_42472_, ElementallovesongModEnchantments.NIGHT_VISION, 2));
		TestWorld.server().tick();
		int first = p.m_21124_(MobEffects.f_19611_).m_19557_();
		assertTrue(first > 1100 && first <= 1200, "800 + 400 a level above the first: " + first);
		// 1100 more ticks bring the remaining time down to about 100, the point at which the
		// handler must refill it.
		TestWorld.server().tick(1200 - 100);
		assertTrue(p.m_21124_(MobEffects.f_19611_).m_19557_() > 1000, "refreshed when 100 ticks were left");
	}

	@Test
	void takingTheHelmetOffEndsItsNightVisionButAPotionsStays() {
		ServerPlayer owl = wearing("owl", EquipmentSlot.HEAD, enchanted(Items.f_42472_, ElementallovesongModEnchantments.NIGHT_VISION, 1));
		ServerPlayer p = TestWorld.player("potion");
		// 3600 ticks at amplifier 0 is long enough to outlast both ticks of this test.
		p.m_7292_(new MobEffectInstance(MobEffects.f_19611_, 3600, 0));
		TestWorld.server().tick();
		// Emptying the head slot leaves the next tick to take away the effect the helmet gave.
		owl.m_8061_(EquipmentSlot.HEAD, ItemStack.f_41583_);
		TestWorld.server().tick();
		assertFalse(owl.m_21023_(MobEffects.f_19611_));
		assertTrue(p.m_21023_(MobEffects.f_19611_));
	}
}
