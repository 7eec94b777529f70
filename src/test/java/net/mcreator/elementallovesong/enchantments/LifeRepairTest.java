/*
 * Tests Life Repair, which mends worn gear over time and charges the wearer health for each point
 * repaired. Two level 3 menders ticked together must each pay 2 health a point. Gear that has no
 * damage must cost nothing. A wearer with too little health must end at zero, and that wearer's
 * gear must stay unrepaired.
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

class LifeRepairTest {
	@BeforeEach
	void reset() {
		TestWorld.reset();
	}

	@Test
	void eachWearersRepairedPointsCostHisHealthByLevel() {
		ServerPlayer first = mender("mender"), second = mender("second mender");
		TestWorld.server().tick(60);
		for (ServerPlayer p : new ServerPlayer[] { first, second }) {
			// The sword starts at 50 damage, so this is the number of points restored in 60 ticks.
			int repaired = 50 - p.m_21205_().m_41773_();
			assertTrue(repaired >= 2, "one point every 20 ticks, for each wearer");
			// For example, with 3 points repaired the player would be at 20 minus 6, which is 14.
			assertEquals(20 - 2.0F * repaired, p.m_21223_(), 1e-4); // level 3: 1 + 0.5 * 2 health a point
		}
	}

	private static ServerPlayer mender(String name) {
		ItemStack sword = enchanted(Items.f_42388_, ElementallovesongModEnchantments.LIFE_REPAIR, 3);
		// 50 damage leaves room for repair throughout the 60 ticks.
		sword.m_41721_(50);
		return wearing(name, EquipmentSlot.MAINHAND, sword);
	}

	@Test
	void undamagedGearCostsNothingAndTooLittleHealthDrainsTheRest() {
		ServerPlayer whole = wearing("whole", EquipmentSlot.MAINHAND, enchanted(Items.f_42388_, ElementallovesongModEnchantments.LIFE_REPAIR, 1));
		whole.m_21153_(1.0F); // too little for level 1's cost, but nothing needs repair
		ItemStack worn = enchanted(Items.f_42468_, ElementallovesongModEnchantments.LIFE_REPAIR, 5);
		worn.m_41721_(10);
		ServerPlayer weak = wearing("weak", EquipmentSlot.HEAD, worn);
		weak.m_21153_(3.0F); // level 5 costs 3
		TestWorld.server().tick(40);
		assertEquals(1, whole.m_21223_(), 1e-6);
		// Three health matches level 5's cost, yet the health must reach zero.
		assertEquals(0, weak.m_21223_(), 1e-6);
		// The damage of 10 must be unchanged, so no point was mended in the 40 ticks.
		assertEquals(10, worn.m_41773_());
	}
}
