/*
 * Tests the Weakness curse on worn armour, which cuts the damage its wearer deals by a share set
 * by its level: 15% at level 1, 30% at level 2 and 50% from level 3 up. The attacker's weapon is
 * unenchanted, so only the curse changes its 6-damage hit.
 */
package net.mcreator.elementallovesong.enchantments;

import static net.mcreator.elementallovesong.enchantments.Scene.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.mcreator.elementallovesong.TestWorld;
import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

class WeaknessCurseTest {
	@BeforeEach
	void reset() {
		TestWorld.reset();
	}

	@Test
	void theWearerDealsLessByLevel() {
		ServerPlayer target = TestWorld.player("target");
		ServerPlayer p = wearing("feeble", 1, EquipmentSlot.MAINHAND, new ItemStack(Items.f_42383_));
		// The curse is on a chest piece, not on the weapon, so it acts through the attacker's worn
		// armour.
		p.m_8061_(EquipmentSlot.CHEST, enchanted(Items.f_42469_, ElementallovesongModEnchantments.WEAKNESS, 2));
		hit(p, target);
		// The hit deals 6 × 0.7 = 4.2, so 20 - 4.2 = 15.8 health is left.
		assertEquals(15.8F, target.m_21223_(), 1e-5); // 6 less 30%
	}

	@Test
	void levelOneTakesFifteenPercentAndLevelThreeAndAboveHalf() {
		// The expected health is 14.9 at level 1 and 17 at levels 3 and 6, since level 6 counts
		// the same as level 3.
		float[] expected = {20 - 6 * 0.85F, 20 - 6 * 0.5F, 20 - 6 * 0.5F};
		int[] levels = {1, 3, 6};
		for (int i = 0; i < levels.length; i++) {
			ServerPlayer target = TestWorld.player("target" + i);
			// Each pair stands 10 blocks further along x than the one before, so the pairs are
			// apart, and each attacker stands one block past its own target.
			target.m_6034_(10 * i, 64, 0);
			ServerPlayer p = wearing("feeble" + i, 10 * i + 1, EquipmentSlot.MAINHAND, new ItemStack(Items.f_42383_));
			p.m_8061_(EquipmentSlot.FEET, enchanted(Items.f_42471_, ElementallovesongModEnchantments.WEAKNESS, levels[i]));
			hit(p, target);
			assertEquals(expected[i], target.m_21223_(), 1e-5, "level " + levels[i]);
		}
	}
}
