/*
 * Checks that a dropped stack enchanted with the mod's fireproof enchantment survives where a
 * plain stack does not. Both stacks are spawned at the same spot over a placed block, and the
 * server ticks 40 times. The plain entity must be gone while the fireproof one remains.
 */
package net.mcreator.elementallovesong.mixins;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.mcreator.elementallovesong.TestWorld;
import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

/** Fireproof: ItemEntityMixin keeps a dropped stack with the enchantment from burning up. */
class FireproofItemTest {
	@BeforeEach
	void reset() {
		TestWorld.reset();
	}

	@Test
	void fireproofStackSurvivesLavaWherePlainOneBurns() {
		// The block is placed at (0, 64, 0), and both entities spawn at its centre, 0.5, 64, 0.5.
		TestWorld.level().m_46597_(new BlockPos(0, 64, 0), Blocks.f_49991_.m_49966_());
		ItemStack fireproof = new ItemStack(Items.f_42383_);
		fireproof.m_41663_(ElementallovesongModEnchantments.FIREPROOF.get(), 1);
		ItemEntity kept = new ItemEntity(TestWorld.level(), 0.5, 64, 0.5, fireproof);
		ItemEntity burnt = new ItemEntity(TestWorld.level(), 0.5, 64, 0.5, new ItemStack(Items.f_42383_));
		TestWorld.level().m_7967_(kept);
		TestWorld.level().m_7967_(burnt);
		// Forty ticks give the plain stack time to be destroyed.
		TestWorld.server().tick(40);
		assertFalse(kept.m_213877_());
		assertFalse(kept.m_6060_());
		assertTrue(burnt.m_213877_());
	}
}
