package net.mcreator.elementallovesong.enchantments.c3a;

import static net.mcreator.elementallovesong.enchantments.c3a.Scene.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.mcreator.elementallovesong.TestWorld;
import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Items;

class NyctalopiaTest {
	@BeforeEach
	void reset() {
		TestWorld.reset();
	}

	@Test
	void cursedHelmetBlindsAtNightAndTheDayLiftsIt() {
		ServerPlayer p = wearing("nightblind", EquipmentSlot.HEAD, enchanted(Items.f_42472_, ElementallovesongModEnchantments.NYCTALOPIA, 1));
		TestWorld.server().tick(10);
		assertFalse(p.m_21023_(MobEffects.f_19610_));
		TestWorld.level().m_8615_(14000);
		TestWorld.server().tick(10);
		assertEquals(2, p.m_21124_(MobEffects.f_19610_).m_19564_());
		TestWorld.level().m_8615_(24000);
		TestWorld.server().tick(10);
		assertFalse(p.m_21023_(MobEffects.f_19610_));
	}

	@Test
	void blindnessFromElsewhereIsLeftAtDawn() {
		ServerPlayer p = wearing("potion", EquipmentSlot.HEAD, enchanted(Items.f_42472_, ElementallovesongModEnchantments.NYCTALOPIA, 1));
		TestWorld.level().m_8615_(14000);
		p.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 6000, 0));
		TestWorld.server().tick(10);
		TestWorld.level().m_8615_(24000);
		TestWorld.server().tick(10);
		assertEquals(0, p.m_21124_(MobEffects.f_19610_).m_19564_());
	}
}
