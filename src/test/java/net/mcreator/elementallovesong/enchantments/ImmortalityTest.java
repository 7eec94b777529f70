/*
 * Checks IMMORTALITY: an enchanted item loses all its damage within ten ticks, and the wearer
 * takes 30% less from each hurt, with results under half a point cancelled.
 */
package net.mcreator.elementallovesong.enchantments;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.mcreator.elementallovesong.TestWorld;
import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

class ImmortalityTest {
	@BeforeEach
	void reset() {
		TestWorld.reset();
	}

	@Test
	void enchantedItemsStayWholeAndTheWearerTakesThirtyPercentLess() {
		ItemStack sword = Scene.enchanted(Items.f_42383_, ElementallovesongModEnchantments.IMMORTALITY, 1);
		ServerPlayer p = Scene.player(EquipmentSlot.MAINHAND, sword);
		// Damage of 200 is set after equipping and must be back to 0 after 10 ticks.
		sword.m_41721_(200);
		TestWorld.server().tick(10);
		assertEquals(0, sword.m_41773_());
		// 10 magic damage cut by 30% is 7, leaving 20 − 7 = 13.
		p.m_6469_(p.m_269291_().m_269425_(), 10.0F);
		assertEquals(13.0F, p.m_21223_(), 1.0E-4);
		p.f_19802_ = 0;
		p.m_6469_(p.m_269291_().m_269425_(), 0.5F); // under half a point after the cut: cancelled
		// 0.5 × 0.7 = 0.35, under half a point, so health stays at 13.
		assertEquals(13.0F, p.m_21223_(), 1.0E-4);
	}
}
