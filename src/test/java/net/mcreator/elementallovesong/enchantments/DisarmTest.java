/*
 * Tests that a disarm hit strips both hand items from the target into the attacker's inventory,
 * knocks the target back, then cools down.
 */
package net.mcreator.elementallovesong.enchantments;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.mcreator.elementallovesong.TestWorld;
import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

class DisarmTest {
	@BeforeEach
	void reset() {
		TestWorld.reset();
	}

	@Test
	void aHitTakesBothOfTheTargetsHandItemsAndThenCoolsDown() {
		ServerPlayer p = Scene.player(EquipmentSlot.MAINHAND, Scene.enchanted(Items.f_42383_, ElementallovesongModEnchantments.DISARM, 1));
		Zombie zombie = Scene.zombie(1, 64, 0);
		zombie.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42386_));
		zombie.m_8061_(EquipmentSlot.OFFHAND, new ItemStack(Items.f_42740_));
		Scene.hit(p, zombie);
		assertTrue(zombie.m_21205_().m_41619_());
		assertTrue(zombie.m_21206_().m_41619_());
		// The items land in the attacker's inventory list: they are taken, not dropped.
		assertTrue(p.m_150109_().f_35974_.stream().anyMatch(s -> s.m_150930_(Items.f_42386_)));
		assertTrue(p.m_150109_().f_35974_.stream().anyMatch(s -> s.m_150930_(Items.f_42740_)));
		// The zombie stands at +x from the attacker, so a push away shows as x speed.
		assertTrue(zombie.m_20184_().f_82479_ > 1.9); // knocked away from the attacker
		// A new target still keeps its item, so the cooldown is not tied to the first target.
		Zombie second = Scene.zombie(1, 64, 0);
		second.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42386_));
		Scene.hit(p, second);
		assertFalse(second.m_21205_().m_41619_()); // 3 s cooldown
	}
}
