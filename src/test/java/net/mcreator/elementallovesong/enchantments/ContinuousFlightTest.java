/*
 * Tests that one sneak with continuous flight on the chest item switches to pushed flight, that
 * the push is capped, and that a second sneak restores plain gliding with its fall damage.
 */
package net.mcreator.elementallovesong.enchantments;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.mcreator.elementallovesong.TestWorld;
import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;

class ContinuousFlightTest {
	@BeforeEach
	void reset() {
		TestWorld.reset();
	}

	@Test
	void sneakingSwitchesToPoweredFlightThatPushesAlongTheLookAndLandsSoftly() {
		ServerPlayer p = Scene.player(EquipmentSlot.CHEST, Scene.enchanted(Items.f_42741_, ElementallovesongModEnchantments.CONTINUOUS_FLIGHT, 1));
		p.m_6853_(false);
		// One tick with sneaking on is the toggle; turning it off again keeps later ticks from
		// toggling back.
		p.m_20260_(true);
		TestWorld.server().tick();
		p.m_20260_(false);
		assertTrue(p.m_21255_());
		Vec3 before = p.m_20184_();
		TestWorld.server().tick();
		Vec3 after = p.m_20184_();
		assertEquals(0.12, after.f_82481_ - before.f_82481_, 1.0E-6); // looking along +z
		// Each tick adds 0.12 along the look and 0.09 upward.
		assertEquals(0.09, after.f_82480_ - before.f_82480_, 1.0E-6);
		p.f_19789_ = 30.0F;
		p.m_6853_(true);
		TestWorld.server().tick();
		// A 30-block fall while in pushed flight lands with no damage.
		assertEquals(20.0F, p.m_21223_());
	}

	@Test
	void thrustIsCappedAndASecondSneakGoesBackToGlidingWithFallDamage() throws InterruptedException {
		ServerPlayer p = Scene.player(EquipmentSlot.CHEST, Scene.enchanted(Items.f_42741_, ElementallovesongModEnchantments.CONTINUOUS_FLIGHT, 1));
		p.m_6853_(false);
		p.m_20260_(true);
		TestWorld.server().tick();
		p.m_20260_(false);
		TestWorld.server().tick(60);
		// After sixty more ticks the speed sits at its 2.5 cap instead of growing.
		assertEquals(2.5, p.m_20184_().m_82553_(), 1.0E-6);
		Thread.sleep(600); // sneak toggles at most every 500 ms
		p.m_20260_(true);
		TestWorld.server().tick();
		p.f_19789_ = 10.0F;
		p.m_6853_(true);
		TestWorld.server().tick();
		// Back to gliding, a 10-block fall costs the usual 10 - 3 = 7 health.
		assertEquals(13.0F, p.m_21223_());
	}
}
