/*
 * Checks the LIGHTNESS feet enchantment by equipping players through Scene.wearing, running the
 * shared TestWorld server in whole ticks so its handler acts, and then reading attribute values,
 * effects and fall damage back off each player. The expected attribute gains eight percent per
 * level over a 0.1 base. Each test starts from TestWorld.reset.
 */
package net.mcreator.elementallovesong.enchantments;

import static net.mcreator.elementallovesong.enchantments.Scene.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.mcreator.elementallovesong.TestWorld;
import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Items;

class LightnessTest {
	@BeforeEach
	void reset() {
		TestWorld.reset();
	}

	/**
	 * Builds a named player with a feet-slot item that carries LIGHTNESS at the given level; the
	 * second test later swaps in the same item kind without the enchantment.
	 */
	private static ServerPlayer wearingBoots(String name, int level) {
		return wearing(name, EquipmentSlot.FEET, enchanted(Items.f_42475_, ElementallovesongModEnchantments.LIGHTNESS, level));
	}

	@Test
	void levelThreeBootsGiveSpeedJumpAndSlowFallingToANewcomerWhileAVeteranIsOnline() {
		ServerPlayer veteran = wearingBoots("veteran", 1);
		veteran.f_19797_ = 1 << 24; // online for days; the handler's one-second throttle is each player's own
		// The veteran gets one tick alone before the newcomer joins, so the two players'
		// one-second checks fall on different server ticks.
		TestWorld.server().tick();
		ServerPlayer p = wearingBoots("feather", 3);
		// Twenty ticks make one full second, so each player's throttled check runs at least once,
		// whichever tick it lands on.
		TestWorld.server().tick(20);
		// Level 1 gives 0.1 * 1.08 and level 3 gives 0.1 * 1.24, which is eight percent per level
		// on the 0.1 base.
		assertEquals(0.1 * 1.08, veteran.m_21133_(Attributes.f_22279_), 1e-6);
		assertEquals(0.1 * 1.24, p.m_21133_(Attributes.f_22279_), 1e-6);
		// At level 3 this effect is expected to read 2, one less than the level.
		assertEquals(2, p.m_21124_(MobEffects.f_19603_).m_19564_());
		assertTrue(p.m_21023_(MobEffects.f_19591_));
	}

	@Test
	void fallIsShortenedFifteenPercentALevelAndSpeedGoesWithTheBoots() {
		ServerPlayer light = wearingBoots("light", 1);
		ServerPlayer plain = TestWorld.player("plain");
		TestWorld.server().tick(20);
		// Both players take the same 10-block fall with the same multiplier of 1, so any
		// difference in health comes only from the enchantment.
		light.m_142535_(10, 1, light.m_269291_().m_268989_());
		plain.m_142535_(10, 1, plain.m_269291_().m_268989_());
		assertEquals(20 - 6, light.m_21223_(), 1e-6); // 10 * 0.85 = 8.5 blocks: 6 damage
		// The unenchanted player loses 7 for the full 10 blocks, against 6 for the 8.5 blocks left
		// after a 15% cut at level 1.
		assertEquals(20 - 7, plain.m_21223_(), 1e-6);
		assertFalse(light.m_21023_(MobEffects.f_19603_), "no jump boost below level 2");
		// Putting in the same item kind without the enchantment and ticking another second must
		// return the attribute to the plain 0.1.
		light.m_8061_(EquipmentSlot.FEET, new net.minecraft.world.item.ItemStack(Items.f_42475_));
		TestWorld.server().tick(20);
		assertEquals(0.1, light.m_21133_(Attributes.f_22279_), 1e-6);
	}
}
