/*
 * Tests Unaffected by All Toxins on leggings, which clears five listed effects from the wearer
 * within ten ticks while another effect stays. The second test shows that without the enchantment
 * an effect from that list stays. It has to step around a separate per-player check in the mod
 * that can clear that effect on its own schedule.
 */
package net.mcreator.elementallovesong.enchantments;

import static net.mcreator.elementallovesong.enchantments.Scene.*;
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
		// This control effect is not in the list, so it must survive.
		p.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 600, 0));
		TestWorld.server().tick(10);
		for (MobEffect e : toxins)
			assertFalse(p.m_21023_(e), e.toString());
		assertTrue(p.m_21023_(MobEffects.f_19596_));
	}

	@Test
	void withoutTheEnchantmentToxinsStay() {
		// Daily's fatigue check (on a player's first tick once the game is 10 ticks old, then every 10) clears nausea at fatigue stage 0:
		// that check comes first, and the test ends before the next one.
		while (TestWorld.level().m_46467_() < 10)
			TestWorld.server().tick();
		ServerPlayer p = wearing("plain", 0, EquipmentSlot.LEGS, new net.minecraft.world.item.ItemStack(Items.f_42470_));
		// Game time is already at least 10, so this first tick of the player is the fatigue check,
		// and it runs before the effect is added.
		TestWorld.server().tick();
		p.m_7292_(new MobEffectInstance(MobEffects.f_19604_, 600, 0));
		// Nine more ticks end before the next check, which comes 10 ticks later, so only the
		// enchantment, absent here, could have cleared the effect.
		TestWorld.server().tick(9);
		assertTrue(p.m_21023_(MobEffects.f_19604_));
	}
}
