/*
 * Tests that hitting a target with an ender-arrow item moves the attacker onto it, one block up if
 * that spot is blocked, with a cooldown after.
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
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

class EnderArrowTest {
	@BeforeEach
	void reset() {
		TestWorld.reset();
	}

	@Test
	void anArrowHitTeleportsTheShooterOntoTheVictim() {
		ServerPlayer p = Scene.player(EquipmentSlot.MAINHAND, Scene.enchanted(Items.f_42411_, ElementallovesongModEnchantments.ENDER_ARROW, 1));
		Scene.arrows(p, 8);
		// Eight blocks along +z, in the line of the shot.
		Zombie zombie = Scene.zombie(0, 64, 8);
		Scene.drawAndRelease(p, 20);
		TestWorld.server().tick(4);
		assertTrue(zombie.m_21223_() < 20.0F);
		// Exact equality: the shooter lands on the victim's position.
		assertEquals(zombie.m_20182_(), p.m_20182_());
	}

	@Test
	void aBlockedSpotSendsTheShooterAboveAndTheCooldownHoldsASecondTeleport() {
		// A melee hit triggers the teleport too.
		ServerPlayer p = Scene.player(EquipmentSlot.MAINHAND, Scene.enchanted(Items.f_42383_, ElementallovesongModEnchantments.ENDER_ARROW, 1));
		Zombie first = Scene.zombie(10, 64, 0);
		// A block at the zombie's own spot blocks the landing there.
		Scene.put(10, 64, 0, Blocks.f_50069_);
		Scene.hit(p, first);
		assertEquals(10.0, p.m_20185_());
		// One above the block.
		assertEquals(65.0, p.m_20186_());
		Zombie second = Scene.zombie(20, 64, 0);
		Scene.hit(p, second);
		// Still at 10 rather than 20.
		assertEquals(10.0, p.m_20185_()); // 3 s cooldown
	}
}
