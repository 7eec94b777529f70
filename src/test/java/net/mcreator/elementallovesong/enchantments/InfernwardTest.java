/*
 * Checks INFERNWARD armour: when a living attacker hurts the wearer, the attacker is set alight
 * and takes fire damage by level, and the wearer gets a chat message. Burning happens at most once
 * in 15 ticks and only when the hurt has a living attacker.
 */
package net.mcreator.elementallovesong.enchantments;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.mcreator.elementallovesong.TestWorld;
import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.Items;

class InfernwardTest {
	@BeforeEach
	void reset() {
		TestWorld.reset();
	}

	@Test
	void anAttackerOfTheWearerBurnsAndTakesFireDamage() {
		ServerLevel level = TestWorld.level();
		ServerPlayer player = TestWorld.player("Warded");
		player.m_8061_(EquipmentSlot.CHEST, Scene.enchanted(Items.f_42469_, ElementallovesongModEnchantments.INFERNWARD, 2));
		Zombie zombie = Scene.spawn(EntityType.f_20501_, 1, 64, 0);

		// The zombie is named as the source of the hurt on the player.
		player.m_6469_(level.m_269111_().m_269333_(zombie), 3.0F);

		assertEquals(100, zombie.m_20094_()); // 5 s at level II
		assertEquals(19.0F, zombie.m_21223_(), 1e-4); // 1 fire damage at level II
		assertTrue(Scene.said(player, "将攻击者点燃 §e5"));
	}

	@Test
	void burnsOncePer15TicksAndOnlyLivingAttackers() {
		ServerLevel level = TestWorld.level();
		ServerPlayer player = TestWorld.player("Cooldown");
		player.m_8061_(EquipmentSlot.HEAD, Scene.enchanted(Items.f_42468_, ElementallovesongModEnchantments.INFERNWARD, 1));
		Zombie zombie = Scene.spawn(EntityType.f_20501_, 1, 64, 0);
		player.m_6469_(level.m_269111_().m_269333_(zombie), 1.0F);
		// Level 1 gives 60 fire ticks, 3 s.
		assertEquals(60, zombie.m_20094_());
		// The burn is cleared so the next check starts from 0.
		zombie.m_20095_();
		player.m_6469_(level.m_269111_().m_269333_(zombie), 2.0F); // harder, so it lands inside the hurt cooldown
		// Still within 15 ticks, so the attacker is not lit again.
		assertEquals(0, zombie.m_20094_());
		// After 15 ticks a new hurt lights the attacker for 60 again.
		TestWorld.server().tick(15);
		zombie.m_20095_();
		player.m_6469_(level.m_269111_().m_269333_(zombie), 1.0F);
		assertEquals(60, zombie.m_20094_());
		// no living attacker, nothing to burn
		TestWorld.server().tick(20);
		player.m_6469_(level.m_269111_().m_269425_(), 1.0F);
		// The hurt has no attacker, so the burn is only the earlier 60 counted down by the 20
		// ticks run, which is 40.
		assertEquals(Math.max(0, 60 - 20), zombie.m_20094_());
	}
}
