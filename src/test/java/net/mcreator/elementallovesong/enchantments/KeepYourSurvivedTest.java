/*
 * Checks KEEP_YOUR_SURVIVED chest armour: at 1 health a hurt is refused, f_19614_ is removed and
 * f_19617_, f_19605_ and f_19606_ are applied, scaled by level. A cooldown then lets the next hurt
 * through, and healing past 2 health removes the buffs.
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
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.Items;

class KeepYourSurvivedTest {
	@BeforeEach
	void reset() {
		TestWorld.reset();
	}

	@Test
	void aDeadlyHitAtOneHealthIsStoppedAndTheWearerBuffed() {
		ServerPlayer p = Scene.player(EquipmentSlot.CHEST, Scene.enchanted(Items.f_42469_, ElementallovesongModEnchantments.KEEP_YOUR_SURVIVED, 2));
		// Health is set to 1 and f_19614_ applied, so the hit comes at the trigger health.
		p.m_21153_(1.0F);
		p.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 200));
		Zombie zombie = Scene.zombie(1, 64, 0);
		// m_6469_ returns false because the hurt is refused, and health stays 1.
		assertFalse(p.m_6469_(p.m_269291_().m_269333_(zombie), 6.0F));
		assertEquals(1.0F, p.m_21223_());
		assertFalse(p.isDead());
		assertEquals(60, p.m_21124_(MobEffects.f_19617_).m_19557_()); // 40 + 20 a level past the first
		assertEquals(1, p.m_21124_(MobEffects.f_19617_).m_19564_());
		assertEquals(2, p.m_21124_(MobEffects.f_19605_).m_19564_());
		assertEquals(0, p.m_21124_(MobEffects.f_19606_).m_19564_());
		// The f_19614_ effect set before the hit has been removed.
		assertFalse(p.m_21023_(MobEffects.f_19614_));
	}

	@Test
	void aLightHitAtOneHealthTriggersOnceInTheCooldownAndHealingPastTwoEndsTheBuffs() {
		ServerPlayer p = Scene.player(EquipmentSlot.CHEST, Scene.enchanted(Items.f_42469_, ElementallovesongModEnchantments.KEEP_YOUR_SURVIVED, 1));
		p.m_21153_(1.0F);
		// 0.5 is not deadly, yet the trigger still fires at 1 health.
		p.m_6469_(p.m_269291_().m_269425_(), 0.5F);
		assertEquals(1.0F, p.m_21223_());
		assertTrue(p.m_21023_(MobEffects.f_19605_));
		p.f_19802_ = 0;
		p.m_6469_(p.m_269291_().m_269425_(), 0.5F); // 30 s cooldown at level 1
		assertEquals(1.0F - 0.5F, p.m_21223_(), 1.0E-4); // magic damage: armour takes none
		// Healing 2 from 0.5 reaches 2.5, past 2, so the buffs are removed.
		p.m_5634_(2.0F);
		assertFalse(p.m_21023_(MobEffects.f_19605_));
	}

	@Test
	void aSecondDeadlyHitInTheCooldownKills() {
		ServerPlayer p = Scene.player(EquipmentSlot.CHEST, Scene.enchanted(Items.f_42469_, ElementallovesongModEnchantments.KEEP_YOUR_SURVIVED, 1));
		p.m_21153_(1.0F);
		Zombie zombie = Scene.zombie(1, 64, 0);
		assertFalse(p.m_6469_(p.m_269291_().m_269333_(zombie), 6.0F));
		p.f_19802_ = 0;
		// Inside the cooldown the hurt goes through, so m_6469_ returns true and the wearer dies.
		assertTrue(p.m_6469_(p.m_269291_().m_269333_(zombie), 30.0F)); // 30 s cooldown at level 1
		assertTrue(p.isDead());
	}
}
