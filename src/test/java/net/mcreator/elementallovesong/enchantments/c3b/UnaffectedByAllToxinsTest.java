package net.mcreator.elementallovesong.enchantments.c3b;

import static net.mcreator.elementallovesong.enchantments.c3b.Scene.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.mcreator.elementallovesong.TestWorld;
import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Items;

class UnaffectedByAllToxinsTest {
	@BeforeEach
	void reset() {
		TestWorld.reset();
	}

	@Test
	void theFiveToxinsAreClearedAndOtherEffectsStay() {
		ServerPlayer p = wearing("clean", 0, EquipmentSlot.LEGS, enchanted(Items.f_42470_, ElementallovesongModEnchantments.UNAFFECTED_BY_ALL_TOXINS, 1));
		MobEffect[] toxins = {MobEffects.f_19614_, MobEffects.f_19615_, MobEffects.f_19612_, MobEffects.f_19613_, MobEffects.f_19604_};
		for (MobEffect e : toxins)
			p.m_7292_(new MobEffectInstance(e, 600, 1));
		p.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 600, 0));
		TestWorld.server().tick(10);
		for (MobEffect e : toxins)
			assertFalse(p.m_21023_(e), e.toString());
		assertTrue(p.m_21023_(MobEffects.f_19596_));
	}

	@Test
	void withoutTheEnchantmentToxinsStay() {
		ServerPlayer p = wearing("plain", 0, EquipmentSlot.LEGS, new net.minecraft.world.item.ItemStack(Items.f_42470_));
		p.m_7292_(new MobEffectInstance(MobEffects.f_19604_, 600, 0));
		TestWorld.server().tick(10);
		assertTrue(p.m_21023_(MobEffects.f_19604_));
	}
}
