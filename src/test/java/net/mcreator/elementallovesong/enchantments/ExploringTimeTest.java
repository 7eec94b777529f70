package net.mcreator.elementallovesong.enchantments;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.mcreator.elementallovesong.TestWorld;
import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Items;

class ExploringTimeTest {
	@BeforeEach
	void reset() {
		TestWorld.reset();
	}

	@Test
	void walkingEarnsExperienceAndANewBiomeABonus() {
		ServerPlayer p = Scene.player(EquipmentSlot.FEET, Scene.enchanted(Items.f_42471_, ElementallovesongModEnchantments.EXPLORING_TIME, 1));
		p.m_20334_(0.2, 0, 0); // walking
		TestWorld.server().tick(60);
		// the first biome seen pays 10 + 2; sixty walked ticks pay 2, sometimes plus a bonus of 1 or 2
		assertTrue(p.f_36079_ >= 14 && p.f_36079_ <= 16, "xp " + p.f_36079_);
		int before = p.f_36079_;
		TestWorld.level().setBiome(p.m_20183_(), new ResourceLocation("desert"));
		// One tick is enough, and the gain is exactly 14, so no walking payout falls in this tick.
		TestWorld.server().tick();
		assertEquals(before + 14, p.f_36079_); // the second biome pays 10 + 2 x 2
	}

	@Test
	void standingStillEarnsNothingAndHigherLevelsPayMoreOften() {
		ServerPlayer idle = Scene.player(EquipmentSlot.FEET, Scene.enchanted(Items.f_42471_, ElementallovesongModEnchantments.EXPLORING_TIME, 5));
		TestWorld.server().tick(100);
		// A hundred idle ticks pay nothing, not even the first-biome bonus, so that bonus also
		// waits for movement.
		assertEquals(0, idle.f_36079_);
		idle.m_20334_(0, 0, 0.2);
		TestWorld.server().tick(40);
		// first biome 12, reaching level III and up pays 5 a level, then every max(20, 60 - 32) = 28 ticks 2 + 2 x 4, maybe plus up to 10
		assertTrue(idle.f_36079_ >= 12 + 25 + 10 && idle.f_36079_ <= 12 + 25 + 10 + 10, "xp " + idle.f_36079_);
	}
}
