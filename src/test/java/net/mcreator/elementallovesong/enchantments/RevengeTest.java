/*
 * Tests the Revenge enchantment across a death and a respawn. killedBy gives a victim a Revenge
 * sword and leaves it at 1 health, so the killer's hit kills it. The respawned player then strikes
 * the killer back. Each test starts from a reset TestWorld and turns on the game rule that lets
 * the weapon survive death. The after-each hook turns that rule off again, so other classes on the
 * same server still see drops.
 */
package net.mcreator.elementallovesong.enchantments;

import static net.mcreator.elementallovesong.enchantments.Scene.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.mcreator.elementallovesong.TestWorld;
import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameRules;

class RevengeTest {
	@BeforeEach
	void reset() {
		TestWorld.reset();
		TestWorld.server().m_129900_().m_46170_(GameRules.f_46133_).m_46246_(true, TestWorld.server()); // the weapon must survive the death
	}

	@AfterEach
	void dropOnDeathAgain() {
		// This runs after every test, even a failing one, so the rule set in reset never carries
		// over into other test classes.
		TestWorld.server().m_129900_().m_46170_(GameRules.f_46133_).m_46246_(false, TestWorld.server());
	}

	/** The player, holding a Revenge weapon of the level, is killed by the killer's melee hit. */
	private static void killedBy(ServerPlayer victim, ServerPlayer killer, int level) {
		victim.m_8061_(EquipmentSlot.MAINHAND, enchanted(Items.f_42383_, ElementallovesongModEnchantments.REVENGE, level));
		// At 1 health the single hit below is enough to kill, and the assertion fails at once if
		// the setup stops killing.
		victim.m_21153_(1.0F);
		hit(killer, victim);
		assertTrue(victim.m_21224_());
	}

	@Test
	void afterDeathTheFirstHitOnTheKillersKindDealsSixALevelMore() {
		ServerPlayer victim = TestWorld.player("victim");
		ServerPlayer killer = wearing("killer", 1, EquipmentSlot.MAINHAND, new ItemStack(Items.f_42383_));
		killedBy(victim, killer, 2);
		// The later hits use the player object returned by the respawn, not the old victim
		// reference.
		ServerPlayer back = TestWorld.server().m_6846_().m_11236_(victim, false);
		back.m_6034_(1, 64, 1);
		hit(back, killer);
		assertEquals(8.0F, killer.m_21223_()); // 12 for level 2; the sword's own 6 falls within it
		// Healing the killer back to 20 makes the second hit readable on its own: 20 minus the
		// sword's 6 gives 14, so the revenge bonus was already spent.
		killer.m_21153_(20.0F);
		hit(back, killer);
		assertEquals(14.0F, killer.m_21223_(), "revenge is taken once");
	}

	@Test
	void respawningWithoutTheWeaponOrDyingWithoutItForgetsTheKiller() {
		ServerPlayer victim = TestWorld.player("victim");
		ServerPlayer killer = wearing("killer", 1, EquipmentSlot.MAINHAND, new ItemStack(Items.f_42383_));
		killedBy(victim, killer, 2);
		// The dead player's inventory is emptied, so it respawns without the marked weapon. The
		// fresh level 1 Revenge sword given afterwards must not bring the mark back, so the killer
		// loses only the sword's 6.
		victim.m_150109_().m_6211_();
		ServerPlayer back = TestWorld.server().m_6846_().m_11236_(victim, false);
		back.m_6034_(1, 64, 1);
		back.m_8061_(EquipmentSlot.MAINHAND, enchanted(Items.f_42383_, ElementallovesongModEnchantments.REVENGE, 1));
		hit(back, killer);
		assertEquals(14.0F, killer.m_21223_());
	}

	@Test
	void withoutARevengeWeaponInHandNothingIsMarkedOrTaken() {
		ServerPlayer victim = TestWorld.player("victim");
		ServerPlayer killer = wearing("killer", 1, EquipmentSlot.MAINHAND, new ItemStack(Items.f_42383_));
		// No Revenge weapon is held at this death, so the level 3 weapon handed over after the
		// respawn finds no killer marked.
		victim.m_21153_(1.0F);
		hit(killer, victim);
		ServerPlayer back = TestWorld.server().m_6846_().m_11236_(victim, false);
		back.m_6034_(1, 64, 1);
		back.m_8061_(EquipmentSlot.MAINHAND, enchanted(Items.f_42383_, ElementallovesongModEnchantments.REVENGE, 3));
		hit(back, killer);
		assertEquals(14.0F, killer.m_21223_());
	}
}
