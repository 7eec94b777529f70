/*
 * Tests XP Treatment, worn or held, which every 60 ticks trades experience points for health at
 * 0.5 health and 2 points per level. There is no heal when the player lacks the points or is at or
 * below 15% health. It keeps working for a player entity recreated on return from the End, whose
 * own tick count starts again from zero.
 */
package net.mcreator.elementallovesong.enchantments;

import static net.mcreator.elementallovesong.enchantments.Scene.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.mcreator.elementallovesong.TestWorld;
import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Items;

class XpTreatmentTest {
	@BeforeEach
	void reset() {
		TestWorld.reset();
	}

	@Test
	void everyThreeSecondsExperienceBuysHealth() {
		ServerPlayer p = wearing("medic", 0, EquipmentSlot.MAINHAND, enchanted(Items.f_42388_, ElementallovesongModEnchantments.XP_TREATMENT, 2));
		// The player gets 50 points and health 10, so there is room to heal and enough points to
		// pay.
		p.m_6756_(50);
		p.m_21153_(10.0F);
		// Nothing happens in the first 59 ticks; the first heal lands on the 60th.
		TestWorld.server().tick(59);
		assertEquals(10.0F, p.m_21223_());
		TestWorld.server().tick();
		assertEquals(11.0F, p.m_21223_()); // 0.5 a level
		assertEquals(46, p.f_36079_); // 2 points a level
		TestWorld.server().tick(60);
		assertEquals(12.0F, p.m_21223_());
		// At tick 120 a second cycle gives another 1 health and takes another 4 points.
		assertEquals(42, p.f_36079_);
	}

	@Test
	void noHealWithoutEnoughExperienceOrBelowFifteenPercentHealth() {
		ServerPlayer poor = wearing("poor", 0, EquipmentSlot.CHEST, enchanted(Items.f_42469_, ElementallovesongModEnchantments.XP_TREATMENT, 3));
		poor.m_6756_(5); // level 3 costs 6
		poor.m_21153_(10.0F);
		ServerPlayer weak = wearing("weak", 5, EquipmentSlot.CHEST, enchanted(Items.f_42469_, ElementallovesongModEnchantments.XP_TREATMENT, 3));
		weak.m_6756_(50);
		// Here 3 of 20 health is exactly 15%, and no heal happens, so 15% itself counts as too
		// low.
		weak.m_21153_(3.0F);
		TestWorld.server().tick(60);
		assertEquals(10.0F, poor.m_21223_());
		assertEquals(5, poor.f_36079_);
		assertEquals(3.0F, weak.m_21223_());
		// Neither player is charged any points, because neither was healed.
		assertEquals(50, weak.f_36079_);
	}

	@Test
	void aPlayerBackFromTheEndIsHealedOnItsNewTickCount() {
		ServerPlayer p = wearing("traveller", 0, EquipmentSlot.MAINHAND, enchanted(Items.f_42388_, ElementallovesongModEnchantments.XP_TREATMENT, 2));
		// The first 600 ticks set the old entity's tick count well apart from the new one's.
		TestWorld.server().tick(600);
		ServerPlayer back = TestWorld.server().m_6846_().m_11236_(p, true); // a new entity, counting its ticks from 0
		back.m_6756_(50);
		back.m_21153_(10.0F);
		TestWorld.server().tick(60);
		// The new entity is healed on its own 60th tick.
		assertEquals(11.0F, back.m_21223_());
	}
}
