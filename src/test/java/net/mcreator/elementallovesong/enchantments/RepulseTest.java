/*
 * Tests a shield enchantment that acts when a mob's attack is blocked. The attacker is thrown away
 * from the player and slowed, the player is nudged back, the shield wears and the player gets a
 * message. Large mobs are thrown half as far and weakened. The effect then rests 10 ticks, and
 * mobs too far off are not thrown. blocker raises the enchanted shield for a new player, and
 * attack deals 4 damage from the given mob through the level's damage sources.
 */
package net.mcreator.elementallovesong.enchantments;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.mcreator.elementallovesong.TestWorld;
import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

class RepulseTest {
	@BeforeEach
	void reset() {
		TestWorld.reset();
	}

	private static ServerPlayer blocker(String name, int level) {
		ServerPlayer player = TestWorld.player(name);
		player.m_6853_(true);
		Scene.raiseShield(player, Scene.enchanted(Items.f_42740_, ElementallovesongModEnchantments.REPULSE, level));
		return player;
	}

	private static void attack(ServerPlayer player, Mob mob) {
		player.m_6469_(TestWorld.level().m_269111_().m_269333_(mob), 4.0F);
	}

	@Test
	void aBlockedAttackerIsThrownBackAndSlowed() {
		ServerPlayer player = blocker("Repeller", 1);
		ItemStack shield = player.m_21206_();
		Zombie zombie = Scene.spawn(EntityType.f_20501_, 2, 64, 0);

		attack(player, zombie);

		assertEquals(20.0F, player.m_21223_());
		// 2.2 at level I, x1.2 against a hostile mob, straight away from the player; lifted more from the ground
		assertEquals(2.64, zombie.m_20184_().f_82479_, 1e-5);
		// 0.25, plus 2.64 / 6 * 0.3 = 0.132 from the horizontal throw, plus 0.15 gives about
		// 0.532.
		assertEquals(0.25 + 2.64 / 6 * 0.3 + 0.15, zombie.m_20184_().f_82480_, 1e-5);
		assertEquals(1, zombie.m_21124_(MobEffects.f_19597_).m_19564_());
		// The slow lasts 15 ticks at strength 1.
		assertEquals(15, zombie.m_21124_(MobEffects.f_19597_).m_19557_());
		// The player is pushed 0.4 the other way, toward -x.
		assertEquals(-0.4, player.m_20184_().f_82479_, 1e-5);
		assertTrue(shield.m_41773_() > 0);
		assertTrue(Scene.said(player, "Enemy sent flying"));
	}

	@Test
	void bigMobsAreThrownHalfAsFarAndWeakenedAndItRestsTenTicks() {
		ServerLevel level = TestWorld.level();
		ServerPlayer player = blocker("Wall", 3);
		IronGolem golem = Scene.spawn(EntityType.f_20460_, -3, 64, 0);
		attack(player, golem);
		// Level 3 gives 4.2, halved for the golem standing at x -3, so -2.1 along x.
		assertEquals(-4.2 * 0.5, golem.m_20184_().f_82479_, 1e-5);
		assertTrue(golem.m_21023_(MobEffects.f_19613_));
		assertTrue(Scene.said(player, "Target too large"));

		Zombie zombie = Scene.spawn(EntityType.f_20501_, 2, 64, 0);
		// Nine ticks after the golem's throw the rest is not over, so this zombie is not moved.
		TestWorld.server().tick(9);
		attack(player, zombie);
		assertEquals(0.0, zombie.m_20184_().f_82479_);
		// Eleven more ticks, 20 in all, end the rest, and the same zombie is now thrown along +x.
		TestWorld.server().tick(11);
		attack(player, zombie);
		assertTrue(zombie.m_20184_().f_82479_ > 0);

		// too far away to be thrown
		Zombie far = Scene.spawn(EntityType.f_20501_, 7, 64, 0);
		// Eleven ticks end the rest again, so only distance can stop this throw.
		TestWorld.server().tick(11);
		attack(player, far);
		assertEquals(0.0, far.m_20184_().f_82479_);
	}
}
