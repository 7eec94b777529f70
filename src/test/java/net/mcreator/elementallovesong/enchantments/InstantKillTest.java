/*
 * Checks INSTANT_KILL on a sword in the off hand: the holder's hit brings a target of any health
 * to 0, after which a five-second cooldown leaves the next hit as plain damage.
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

class InstantKillTest {
	@BeforeEach
	void reset() {
		TestWorld.reset();
	}

	@Test
	void theHoldersHitKillsOutrightThenCoolsDownForFiveSeconds() {
		ServerPlayer p = Scene.player(EquipmentSlot.OFFHAND, Scene.enchanted(Items.f_42383_, ElementallovesongModEnchantments.INSTANT_KILL, 1));
		Zombie zombie = Scene.zombie(1, 64, 0);
		// 500 max health shows the kill does not depend on the damage dealt.
		Scene.maxHealth(zombie, 500);
		Scene.hit(p, zombie);
		assertEquals(0.0F, zombie.m_21223_());
		assertTrue(zombie.isDead());
		// A second zombie is hit straight away, inside the cooldown.
		Zombie next = Scene.zombie(1, 64, 0);
		Scene.hit(p, next);
		assertEquals(20.0F - Scene.afterArmour(next, 1.0F), next.m_21223_(), 1.0E-4); // a bare-handed hit; the enchanted sword is in the off hand
	}
}
