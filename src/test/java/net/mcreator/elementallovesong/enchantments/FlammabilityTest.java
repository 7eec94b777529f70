/*
 * Checks FLAMMABILITY chest armour: near a fire block the wearer is set alight for 10 s plus 2 s a
 * level, and at level 5 the wearer may catch fire with no source at all, which rain prevents.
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
import net.minecraft.world.level.block.Blocks;

class FlammabilityTest {
	@BeforeEach
	void reset() {
		TestWorld.reset();
	}

	@Test
	void theWearerCatchesFireNearAFlame() {
		ServerPlayer p = Scene.player(EquipmentSlot.CHEST, Scene.enchanted(Items.f_42469_, ElementallovesongModEnchantments.FLAMMABILITY, 2));
		Scene.put(2, 64, 0, Blocks.f_50083_);
		TestWorld.server().tick(10);
		// Level 2 gives 10 + 2 × 2 = 12 s, or 240 ticks; the minus one allows for one tick of
		// countdown.
		assertTrue(p.m_20094_() >= 12 * 20 - 1); // 10 s and 2 a level
	}

	@Test
	void atHighLevelsTheWearerIgnitesUnprovokedButRainPutsItOut() {
		ServerPlayer p = Scene.player(EquipmentSlot.CHEST, Scene.enchanted(Items.f_42469_, ElementallovesongModEnchantments.FLAMMABILITY, 5));
		// 1000 max health keeps the wearer alive through repeated burns in the loop below.
		Scene.maxHealth(p, 1000);
		boolean burned = false;
		// Thirty checks, ten ticks apart, each at 40%, give the unprovoked burn many chances to
		// appear.
		for (int i = 0; i < 30 && !burned; i++) { // 40% each 10 ticks in full daylight
			TestWorld.server().tick(10);
			burned = p.m_6060_();
		}
		assertTrue(burned);
		// m_20095_ clears the burn found above; with rain on, 300 ticks must then pass with no new
		// one.
		p.m_20095_();
		TestWorld.level().m_6106_().raining = true;
		for (int i = 0; i < 30; i++) {
			TestWorld.server().tick(10);
			assertFalse(p.m_6060_());
		}
	}
}
