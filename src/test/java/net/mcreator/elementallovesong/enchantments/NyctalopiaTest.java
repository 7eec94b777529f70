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
import net.minecraft.world.item.Items;

class NyctalopiaTest {
	@BeforeEach
	void reset() {
		TestWorld.reset();
	}

	@Test
	void cursedHelmetBlindsAtNightAndTheDayLiftsIt() {
		ServerPlayer p = wearing("nightblind", EquipmentSlot.HEAD, enchanted(Items.f_42472_, ElementallovesongModEnchantments.NYCTALOPIA, 1));
		// The fresh world's time counts as day, so there is no blindness.
		TestWorld.server().tick(10);
		assertFalse(p.m_21023_(MobEffects.f_19610_));
		// Time 14000 counts as night. The curse gives Blindness at amplifier 2.
		TestWorld.level().m_8615_(14000);
		TestWorld.server().tick(10);
		assertEquals(2, p.m_21124_(MobEffects.f_19610_).m_19564_());
		// Time 24000 starts a new day. Within 10 ticks the curse's blindness is gone.
		TestWorld.level().m_8615_(24000);
		TestWorld.server().tick(10);
		assertFalse(p.m_21023_(MobEffects.f_19610_));
	}

	@Test
	void blindnessFromElsewhereIsLeftAtDawn() {
		// Daily's fatigue check (on a player's first tick once the game is 10 ticks old, then every 10) clears any blindness at fatigue stage 0,
		// so the player's first tick comes one tick after a curse check (every 5) and the test ends before the next fatigue check.
		while (TestWorld.level().m_46467_() < 10 || TestWorld.level().m_46467_() % 5 != 1)
			TestWorld.server().tick();
		TestWorld.level().m_8615_(14000);
		ServerPlayer p = TestWorld.player("potion");
		TestWorld.server().tick();
		// Amplifier 0 marks this blindness as not the curse's, which uses amplifier 2.
		p.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 6000, 0));
		p.m_8061_(EquipmentSlot.HEAD, enchanted(Items.f_42472_, ElementallovesongModEnchantments.NYCTALOPIA, 1));
		TestWorld.server().tick(4); // the helmet goes on and a night check comes: already blind, the curse adds nothing
		TestWorld.level().m_8615_(24000);
		TestWorld.server().tick(5); // a day check: the blindness is not the curse's
		// Still amplifier 0. The curse neither replaced this blindness at night nor removed it by
		// day.
		assertEquals(0, p.m_21124_(MobEffects.f_19610_).m_19564_());
	}
}
