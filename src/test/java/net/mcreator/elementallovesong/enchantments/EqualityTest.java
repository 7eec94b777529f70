/*
 * Tests that equality makes every block take the same mining time and drop even with the wrong
 * tool, wearing the tool by hardness, and that a tool one use from breaking refuses to break
 * anything.
 */
package net.mcreator.elementallovesong.enchantments;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.mcreator.elementallovesong.TestWorld;
import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

class EqualityTest {
	@BeforeEach
	void reset() {
		TestWorld.reset();
	}

	@Test
	void everyBlockTakesTheSameTimeAndAnyBlockDrops() {
		ItemStack shovel = Scene.enchanted(Items.f_42389_, ElementallovesongModEnchantments.EQUALITY, 1);
		ServerPlayer p = Scene.player(EquipmentSlot.MAINHAND, shovel);
		Scene.put(3, 64, 0, Blocks.f_50652_);
		Scene.put(4, 64, 0, Blocks.f_50080_);
		int stone = p.f_8941_.mine(new BlockPos(3, 64, 0), 5000);
		// Accepts 30 or 31 ticks around 1/30 progress a tick.
		assertTrue(stone >= 30 && stone <= 31, "ticks " + stone); // speed = hardness: 1/30 a tick
		// The same count for the harder block, which a shovel cannot normally harvest.
		assertEquals(stone, p.f_8941_.mine(new BlockPos(4, 64, 0), 5000)); // obsidian, with a shovel
		assertTrue(TestWorld.level().entities().stream().anyMatch(e -> e instanceof ItemEntity i && i.m_32055_().m_150930_(Blocks.f_50080_.m_5456_())));
		// Seven in all for the two blocks, each adding the tool's own 1 to the enchantment's
		// share.
		assertEquals(1 + 1 + 4 + 1, shovel.m_41773_()); // the enchantment's wear by hardness, and the tool's own
	}

	@Test
	void aNearlyBrokenToolRefusesToBreakAnything() {
		ItemStack shovel = Scene.enchanted(Items.f_42389_, ElementallovesongModEnchantments.EQUALITY, 1);
		// Leaves one use, so a break would destroy the tool.
		shovel.m_41721_(shovel.m_41776_() - 1);
		ServerPlayer p = Scene.player(EquipmentSlot.MAINHAND, shovel);
		Scene.put(3, 64, 0, Blocks.f_50652_);
		// The break call reports failure and the block stays.
		assertFalse(p.f_8941_.m_9280_(new BlockPos(3, 64, 0)));
		assertFalse(TestWorld.level().m_46859_(new BlockPos(3, 64, 0)));
	}
}
