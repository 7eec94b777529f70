/*
 * Tests that the fall damage penalty curse adds damage on landing from the summed level of all
 * worn pieces, scaled by the fall's height.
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

class FallDamagePenaltyTest {
	@BeforeEach
	void reset() {
		TestWorld.reset();
	}

	@Test
	void landingHurtsByOneAndAHalfPerLevelScaledByTheFall() {
		ServerPlayer p = Scene.player(EquipmentSlot.FEET, Scene.enchanted(Items.f_42471_, ElementallovesongModEnchantments.FALL_DAMAGE_PENALTY, 2));
		p.f_19789_ = 4.0F;
		// One tick is enough to land and apply the damage.
		TestWorld.server().tick();
		// the fall itself does 1, and the curse's 3 x 1.05 is added to it
		assertEquals(20.0F - 1.0F - 3.15F, p.m_21223_(), 1.0E-4);
		// The fall distance is cleared after landing.
		assertEquals(0.0F, p.f_19789_);
	}

	@Test
	void levelsOfAllPiecesAddUpToSixAndTheFallFactorStopsAtThree() {
		// Two pieces at level 4 sum to 8, counted as 6.
		ServerPlayer p = Scene.player(EquipmentSlot.HEAD, Scene.enchanted(Items.f_42468_, ElementallovesongModEnchantments.FALL_DAMAGE_PENALTY, 4), EquipmentSlot.FEET, Scene.enchanted(Items.f_42471_, ElementallovesongModEnchantments.FALL_DAMAGE_PENALTY, 4));
		// 100 health, so the 27 extra cannot kill.
		Scene.maxHealth(p, 100);
		p.m_7292_(new MobEffectInstance(MobEffects.f_19603_, 200, 40)); // jump boost leaves the 45-block fall 1 damage
		p.f_19789_ = 45.0F;
		TestWorld.server().tick();
		// 6 x 1.5 x 3 = 27, plus the fall's own 1.
		assertEquals(100.0F - 1.0F - 6 * 1.5F * 3.0F, p.m_21223_(), 1.0E-4);
	}
}
