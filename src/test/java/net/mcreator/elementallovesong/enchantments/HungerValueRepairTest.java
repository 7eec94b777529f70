/*
 * Checks HUNGER_VALUE_REPAIR on a held sword: every 40 ticks it spends food to remove one point of
 * damage, and with an empty stomach it repairs nothing and applies f_19613_ and f_19597_ at
 * amplifier 1.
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
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

class HungerValueRepairTest {
	@BeforeEach
	void reset() {
		TestWorld.reset();
	}

	@Test
	void everyFortyTicksOnePointIsRepairedForLevelFood() {
		ItemStack sword = Scene.enchanted(Items.f_42383_, ElementallovesongModEnchantments.HUNGER_VALUE_REPAIR, 2);
		// The sword starts with 10 damage so that a repair can be seen.
		sword.m_41721_(10);
		ServerPlayer p = Scene.player(EquipmentSlot.MAINHAND, sword);
		TestWorld.server().tick(40);
		// One point repaired after 40 ticks: 10 becomes 9.
		assertEquals(9, sword.m_41773_());
		// Food starts full at 20; level 2 costs 2, giving 18, or 17 when the 30% roll adds one
		// more.
		int food = p.m_36324_().m_38702_();
		assertTrue(food == 18 || food == 17, "food " + food); // 2, and a 30% chance of one more
	}

	@Test
	void anEmptyStomachRepairsNothingAndWeakens() {
		ItemStack sword = Scene.enchanted(Items.f_42383_, ElementallovesongModEnchantments.HUNGER_VALUE_REPAIR, 1);
		sword.m_41721_(10);
		ServerPlayer p = Scene.player(EquipmentSlot.MAINHAND, sword);
		// Food is set to 0 before the first 40-tick check.
		p.m_36324_().m_38705_(0);
		TestWorld.server().tick(40);
		// Damage stays at 10, so nothing was repaired.
		assertEquals(10, sword.m_41773_());
		assertEquals(1, p.m_21124_(MobEffects.f_19613_).m_19564_());
		assertEquals(1, p.m_21124_(MobEffects.f_19597_).m_19564_());
	}
}
