/*
 * Checks HEAVINESS boots: while worn they lower movement speed by 6% a level, apply f_19597_, cut
 * jump speed to 88% and make falls hurt more, and swapping them for plain boots restores the
 * speed.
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
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

class HeavinessTest {
	@BeforeEach
	void reset() {
		TestWorld.reset();
	}

	@Test
	void theWearerIsSlowerHeavierInTheJumpAndFallsHarder() {
		ServerPlayer p = Scene.player(EquipmentSlot.FEET, Scene.enchanted(Items.f_42471_, ElementallovesongModEnchantments.HEAVINESS, 1));
		TestWorld.server().tick(10);
		// Base speed 0.1 at level 1: 0.1 × 0.94 = 0.094.
		assertEquals(0.1 * (1 - 0.06), p.m_21133_(Attributes.f_22279_), 1.0E-6); // 6% a level
		assertTrue(p.m_21023_(MobEffects.f_19597_));
		p.m_6135_(); // jump
		TestWorld.server().tick();
		// Base jump speed 0.42 × 0.88 = 0.3696.
		assertEquals(0.42 * 0.88, p.m_20184_().f_82480_, 1.0E-6);
		// A 10-block fall counted as 11.5 takes ceil(11.5 − 3) = 9 from 20 under the vanilla fall
		// rule.
		p.f_19789_ = 10.0F;
		p.m_6853_(true);
		TestWorld.server().tick();
		assertEquals(20.0F - 9.0F, p.m_21223_(), 1.0E-4); // the fall counts as 11.5
	}

	@Test
	void takingTheBootsOffRestoresTheSpeed() {
		ServerPlayer p = Scene.player(EquipmentSlot.FEET, Scene.enchanted(Items.f_42471_, ElementallovesongModEnchantments.HEAVINESS, 1));
		TestWorld.server().tick(2);
		p.m_8061_(EquipmentSlot.FEET, new ItemStack(Items.f_42471_));
		TestWorld.server().tick();
		// One tick after plain boots replace them, speed must be back to exactly 0.1.
		assertEquals(0.1, p.m_21133_(Attributes.f_22279_), 1.0E-6);
	}
}
