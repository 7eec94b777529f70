/*
 * Tests BAD_LUCK held in the main hand: the effects placed on the holder, weaker melee hits, lost
 * drops when the holder kills, and the periodic punishment message found by Scene.said. Random
 * outcomes are handled by repeating a trial until it shows, or by ticking long enough for a chance
 * roll to come up.
 */
package net.mcreator.elementallovesong.enchantments;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.mcreator.elementallovesong.TestWorld;
import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

class BadLuckTest {
	@BeforeEach
	void reset() {
		TestWorld.reset();
	}

	@Test
	void theHolderIsUnluckySlowAndWeakAndHitsForLess() {
		ServerPlayer p = Scene.player(EquipmentSlot.MAINHAND, Scene.enchanted(Items.f_42383_, ElementallovesongModEnchantments.BAD_LUCK, 3));
		TestWorld.server().tick(10);
		assertEquals(2, p.m_21124_(MobEffects.f_19590_).m_19564_());
		assertEquals(2, p.m_21124_(MobEffects.f_19597_).m_19564_());
		assertEquals(1, p.m_21124_(MobEffects.f_19613_).m_19564_());
		Zombie zombie = Scene.zombie(1, 64, 0);
		Scene.hit(p, zombie);
		// The sword's 6 damage is cut to 70%, or 4.2, before Scene.afterArmour takes off the
		// zombie's armour.
		assertEquals(20.0F - Scene.afterArmour(zombie, 6.0F * 0.7F), zombie.m_21223_(), 1.0E-4); // an iron sword hits for 6
	}

	@Test
	void atTheTopLevelKillsLoseLootAndRandomMisfortunesStrike() {
		ServerPlayer p = Scene.player(EquipmentSlot.MAINHAND, Scene.enchanted(Items.f_42383_, ElementallovesongModEnchantments.BAD_LUCK, 5));
		boolean lostLoot = false;
		// Up to 40 fresh victims, each holding ten one-item stacks, are killed with 100 damage
		// from the holder. Fewer than ten matching item entities means loot was lost. All item
		// entities are cleared before the next try so counts never mix.
		for (int i = 0; i < 40 && !lostLoot; i++) {
			ServerPlayer victim = TestWorld.player("Victim" + i);
			victim.m_6034_(3, 64, 0);
			for (int s = 0; s < 10; s++)
				victim.m_150109_().f_35974_.set(s, new ItemStack(Items.f_42415_));
			victim.m_6469_(victim.m_269291_().m_269075_(p), 100.0F);
			long dropped = TestWorld.level().entities().stream().filter(e -> e instanceof ItemEntity it && it.m_32055_().m_150930_(Items.f_42415_)).count();
			lostLoot = dropped < 10;
			TestWorld.level().entities().stream().filter(e -> e instanceof ItemEntity).forEach(e -> e.m_146870_());
		}
		assertTrue(lostLoot);
		// A max health of 1000 keeps the holder alive through blasts or lightning for the 400
		// ticks, which give 40 rolls at 30%.
		Scene.maxHealth(p, 1000);
		TestWorld.server().tick(400);
		assertTrue(Scene.said(p, "Bad Luck punishment strikes!")); // 30% each 10 ticks: one of drop, mob, blindness, blast, lightning
	}
}
