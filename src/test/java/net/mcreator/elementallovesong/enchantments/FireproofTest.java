/*
 * Checks FIREPROOF chest armour: a burning wearer is put out and given a 100-tick f_19607_ effect,
 * fire damage is cut to 15% with small results dropped, and hurts of other kinds pass unchanged.
 */
package net.mcreator.elementallovesong.enchantments;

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

class FireproofTest {
	@BeforeEach
	void reset() {
		TestWorld.reset();
	}

	@Test
	void aBurningWearerIsPutOutAndGivenFireResistance() {
		ServerPlayer p = Scene.player(EquipmentSlot.CHEST, Scene.enchanted(Items.f_42469_, ElementallovesongModEnchantments.FIREPROOF, 2));
		p.m_7311_(150); // burning, between two of the fire's hurts
		// A single tick is enough to put the wearer out and apply the effect.
		TestWorld.server().tick();
		assertFalse(p.m_6060_());
		assertEquals(100, p.m_21124_(MobEffects.f_19607_).m_19557_());
	}

	@Test
	void fireDamageKeepsFifteenPercentAndSmallBurnsAreCancelled() {
		ServerPlayer p = Scene.player(EquipmentSlot.CHEST, Scene.enchanted(Items.f_42469_, ElementallovesongModEnchantments.FIREPROOF, 1));
		p.m_6469_(p.m_269291_().m_269549_(), 4.0F); // burning bypasses armour
		// 4 fire damage keeps 15%: 4 × 0.15 = 0.6, leaving 19.4.
		assertEquals(20.0F - 0.6F, p.m_21223_(), 1.0E-4);
		p.f_19802_ = 0;
		// After f_19802_ is zeroed, 3 fire damage would leave 0.45, which is dropped, so health
		// stays at 19.4.
		p.m_6469_(p.m_269291_().m_269549_(), 3.0F);
		assertEquals(20.0F - 0.6F, p.m_21223_(), 1.0E-4);
	}

	@Test
	void poisonIsNotCut() {
		ServerPlayer p = Scene.player(EquipmentSlot.CHEST, Scene.enchanted(Items.f_42469_, ElementallovesongModEnchantments.FIREPROOF, 1));
		p.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 30));
		TestWorld.server().tick(25);
		// Twenty-five ticks of the f_19614_ effect must cost the full 1 health; a 15% cut would
		// have left the wearer near 20.
		assertEquals(19.0F, p.m_21223_(), 1.0E-4);
	}
}
