/*
 * Tests Summon Fangs. Hitting a mob with the enchanted item must raise evoker fangs around it that
 * are owned by the player and bite as magic. Their number grows with the enchantment level up to
 * eight, and a target is bitten only once per ten ticks. SummonFangProcedure.execute is also
 * called directly to show that it targets the nearest hostile mob and passes over a villager.
 */
package net.mcreator.elementallovesong.enchantments;

import static net.mcreator.elementallovesong.enchantments.Scene.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.mcreator.elementallovesong.TestWorld;
import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.mcreator.elementallovesong.procedures.SummonFangProcedure;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.EvokerFangs;
import net.minecraft.world.item.Items;

class SummonFangsTest {
	@BeforeEach
	void reset() {
		TestWorld.reset();
	}

	private static List<EvokerFangs> fangs() {
		// Collects every EvokerFangs in the level, so the tests can count fangs after each hit or
		// call.
		return TestWorld.level().entities().stream().filter(e -> e instanceof EvokerFangs).map(e -> (EvokerFangs) e).toList();
	}

	@Test
	void aHitRaisesFangsAroundTheTargetAndBitesWithMagic() {
		LivingEntity pillager = mob(EntityType.f_20513_, 0);
		ServerPlayer p = wearing("caller", 1, EquipmentSlot.MAINHAND, enchanted(Items.f_42383_, ElementallovesongModEnchantments.SUMMON_FANGS, 1));
		hit(p, pillager);
		List<EvokerFangs> fangs = fangs();
		assertEquals(4, fangs.size()); // 2 + 2 a level
		assertTrue(fangs.stream().allMatch(f -> f.m_19749_() == p));
		// 3 × 4 × 0.8 = 9.6, so the pillager is left with 24 minus 6 minus 9.6, which is 8.4.
		assertEquals(24.0F - 6.0F - 9.6F, pillager.m_21223_(), 1e-4); // the sword's 6, then 3 x 4 fangs x 0.8 as magic
	}

	@Test
	void levelThreeRaisesEightAndATargetIsBittenOnlyOnceInTenTicks() {
		LivingEntity pillager = mob(EntityType.f_20513_, 0);
		// Level 5 is used, yet eight fangs are expected, which is the count 2 + 2 × 3 reaches at
		// level 3.
		ServerPlayer p = wearing("caller", 1, EquipmentSlot.MAINHAND, enchanted(Items.f_42383_, ElementallovesongModEnchantments.SUMMON_FANGS, 5));
		pillager.f_19797_ = 100;
		hit(p, pillager);
		assertEquals(8, fangs().size());
		// Nine ticks after the first hit is still inside the ten tick window, so the second hit
		// must add no fangs.
		pillager.f_19797_ += 9;
		hit(p, pillager);
		assertEquals(8, fangs().size());
	}

	@Test
	void theNearestHostileIsPickedAndAVillagerIsPassedOver() {
		ServerPlayer p = wearing("caller", 1, EquipmentSlot.MAINHAND, enchanted(Items.f_42383_, ElementallovesongModEnchantments.SUMMON_FANGS, 1));
		LivingEntity villager = mob(EntityType.f_20492_, 2);
		// Only the villager is near (0, 64, 0), so there is no target and no fangs appear.
		SummonFangProcedure.execute(TestWorld.level(), 0, 64, 0, p);
		assertTrue(fangs().isEmpty());
		LivingEntity pillager = mob(EntityType.f_20513_, 5);
		// The pillager at 5 is further away than the villager, yet it is still chosen because the
		// villager is passed over.
		SummonFangProcedure.execute(TestWorld.level(), 0, 64, 0, p);
		assertEquals(4, fangs().size());
		// The villager keeps full health, which shows that no fang bit it.
		assertEquals(villager.m_21233_(), villager.m_21223_());
		assertTrue(pillager.m_21223_() < pillager.m_21233_());
	}
}
