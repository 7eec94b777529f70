/*
 * Tests that digging fatigue makes mining take longer, and that from level 3 a break can hurt the
 * miner.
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
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

class DiggingFatigueTest {
	@BeforeEach
	void reset() {
		TestWorld.reset();
	}

	@Test
	void miningIsSlowedByTheLevelsFactor() {
		ServerPlayer p = Scene.player(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42390_));
		Scene.put(3, 64, 0, Blocks.f_50652_);
		// 8 / 2 / 30 is about 0.133 progress a tick, so the block breaks on tick 8.
		assertEquals(8, p.f_8941_.mine(new BlockPos(3, 64, 0), 500)); // diamond pickaxe on cobblestone: 8 / 2 / 30 a tick
		p.m_8061_(EquipmentSlot.MAINHAND, Scene.enchanted(Items.f_42390_, ElementallovesongModEnchantments.DIGGING_FATIGUE, 2));
		Scene.put(3, 64, 0, Blocks.f_50652_);
		// 0.133 x 0.3 = 0.04 a tick, so 25 ticks.
		assertEquals(25, p.f_8941_.mine(new BlockPos(3, 64, 0), 500)); // x0.3
	}

	@Test
	void fromTheThirdLevelBreakingMayHurtTheMiner() {
		ServerPlayer p = Scene.player(EquipmentSlot.MAINHAND, Scene.enchanted(Items.f_42390_, ElementallovesongModEnchantments.DIGGING_FATIGUE, 5));
		// With 1000 health even 200 backlashes of 2 leave the player alive.
		Scene.maxHealth(p, 1000);
		for (int i = 0; i < 200; i++) { // 9% a block
			Scene.put(3, 64, 0, Blocks.f_50652_);
			p.f_19802_ = 0;
			p.f_8941_.m_9280_(new BlockPos(3, 64, 0));
		}
		float lost = 1000.0F - p.m_21223_();
		// Each backlash is exactly 2, so the total is a positive multiple of 2; at 9%, 200 breaks
		// with none is very unlikely.
		assertTrue(lost > 0 && lost % 2.0F == 0, "backlash hurts 2 at level 5, lost " + lost);
	}
}
