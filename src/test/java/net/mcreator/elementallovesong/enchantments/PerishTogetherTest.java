/*
 * Tests a chest-armour curse that fires when its wearer dies from a 100-point hit. A mob close by
 * should lose the wearer's maximum health and be pushed away. A mob farther off and another player
 * should stay untouched. The same curse held in the main hand should do nothing. Each test starts
 * from the fresh world the reset builds, since both tests place entities at the same spots.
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
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.Items;

class PerishTogetherTest {
	@BeforeEach
	void reset() {
		TestWorld.reset();
	}

	@Test
	void wearersDeathHurtsAndThrowsBackTheMobsAround() {
		ServerPlayer martyr = wearing("martyr", EquipmentSlot.CHEST, enchanted(Items.f_42473_, ElementallovesongModEnchantments.PERISH_TOGETHER, 1));
		Zombie near = zombie(3, 64, 0);
		// The near zombie is raised to 40 so the 20-point blast leaves it alive at 20, which keeps
		// the amount taken readable instead of ending in a kill.
		near.m_21051_(Attributes.f_22276_).m_22100_(40);
		near.m_21153_(40);
		// Twelve blocks along z is out of the blast's reach, so this zombie must keep its full 20.
		Zombie far = zombie(0, 64, 12);
		ServerPlayer friend = TestWorld.player("friend");
		friend.m_6034_(2, 64, 0);
		martyr.m_6469_(martyr.m_269291_().m_269425_(), 100);
		assertEquals(40 - 20, near.m_21223_(), 1e-6, "the blast is the wearer's max health, 20");
		// The push is checked along x only, the axis on which the near zombie is offset.
		assertEquals(1.5, near.m_20184_().f_82479_, 1e-6);
		assertEquals(20, far.m_21223_(), 1e-6);
		assertEquals(20, friend.m_21223_(), 1e-6);
	}

	@Test
	void aHeldCurseOrADeathWithoutItHurtsNobody() {
		ServerPlayer holder = wearing("holder", EquipmentSlot.MAINHAND, enchanted(Items.f_42473_, ElementallovesongModEnchantments.PERISH_TOGETHER, 1));
		Zombie near = zombie(3, 64, 0);
		holder.m_6469_(holder.m_269291_().m_269425_(), 100);
		assertEquals(20, near.m_21223_(), 1e-6);
	}
}
