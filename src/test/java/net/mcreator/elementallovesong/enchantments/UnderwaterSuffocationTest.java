/*
 * Tests Underwater Suffocation on a helmet. While the wearer is in water, it drains all their air
 * and deals damage once a second, scaled by level and capped at level three. diver places water
 * blocks at foot and head height in the player's column and puts the player there. A second player
 * on dry land shows that nothing happens out of water.
 */
package net.mcreator.elementallovesong.enchantments;

import static net.mcreator.elementallovesong.enchantments.Scene.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.mcreator.elementallovesong.TestWorld;
import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

class UnderwaterSuffocationTest {
	@BeforeEach
	void reset() {
		TestWorld.reset();
	}

	/**
	 * Water goes at y = 64 and 65 in column ((int) x, 0), covering a standing player's feet and
	 * head. Because of the cast, only whole-number x values line the water up with the player.
	 */
	private static ServerPlayer diver(String name, double x, int level) {
		put(new BlockPos((int) x, 64, 0), Blocks.f_49990_);
		put(new BlockPos((int) x, 65, 0), Blocks.f_49990_);
		return wearing(name, x, EquipmentSlot.HEAD, enchanted(Items.f_42468_, ElementallovesongModEnchantments.UNDERWATER_SUFFOCATION, level));
	}

	@Test
	void underwaterTheHelmetTakesAllAirAndDrownsBySecond() {
		ServerPlayer p = diver("diver", 0, 2);
		TestWorld.server().tick(20);
		// After one second underwater the air supply is zero.
		assertEquals(0, p.m_20146_());
		assertEquals(18.5F, p.m_21223_(), 1e-6); // 1 + 0.5 per level above the first
	}

	@Test
	void damageIsCappedAtLevelThreeAndDryLandIsSafe() {
		ServerPlayer deep = diver("deep", 0, 5);
		ServerPlayer dry = wearing("dry", 10, EquipmentSlot.HEAD, enchanted(Items.f_42468_, ElementallovesongModEnchantments.UNDERWATER_SUFFOCATION, 3));
		TestWorld.server().tick(20);
		// Level 5 counts as level 3, which deals 1 + 0.5 × 2 = 2 damage and leaves 18.
		assertEquals(18.0F, deep.m_21223_(), 1e-6);
		assertEquals(20.0F, dry.m_21223_());
		// The dry player keeps full health and the full 300 air.
		assertEquals(300, dry.m_20146_());
	}
}
