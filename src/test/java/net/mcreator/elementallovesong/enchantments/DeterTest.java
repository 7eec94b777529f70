/*
 * Tests the deter enchantment on hit: debuffs on the target, nearby mobs dropping the attacker as
 * their target and running off, and from level 3 knockback and slowness for other nearby players.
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
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;

class DeterTest {
	@BeforeEach
	void reset() {
		TestWorld.reset();
	}

	@Test
	void aHitDebuffsTheTargetAndSendsNearbyMobsFleeing() {
		ServerPlayer p = Scene.player(EquipmentSlot.MAINHAND, Scene.enchanted(Items.f_42388_, ElementallovesongModEnchantments.DETER, 4));
		Zombie target = Scene.zombie(1, 64, 0);
		Zombie ally = Scene.zombie(2, 64, 1);
		// The ally gets the player both as target and as a brain memory so the test can see the
		// hit clear both.
		ally.m_6710_(p);
		ally.m_6274_().remember(MemoryModuleType.f_26372_, p);
		Scene.hit(p, target);
		// 20 - 7 x 1.25 x 0.984 = 11.39 health left.
		assertEquals(20 - 7 * 1.25F * 0.984F, target.m_21223_(), 1e-3); // the sword's 7 and a quarter more; armour 2 takes 1.6%
		assertEquals(2, target.m_21124_(MobEffects.f_19597_).m_19564_());
		assertEquals(180, target.m_21124_(MobEffects.f_19597_).m_19557_());
		assertEquals(140, target.m_21124_(MobEffects.f_19613_).m_19557_());
		assertEquals(60, target.m_21124_(MobEffects.f_19610_).m_19557_());
		assertNull(ally.m_5448_());
		assertFalse(ally.m_6274_().hasMemory(MemoryModuleType.f_26372_));
		Vec3 goal = ally.m_21573_().target();
		// Compares squared distances: the flee goal must lie over 100 further from the player than
		// the ally does now.
		assertTrue(goal.m_82557_(p.m_20182_()) > ally.m_20182_().m_82557_(p.m_20182_()) + 100); // 22 blocks further off
		assertEquals(2.3, ally.m_21573_().speed(), 1.0E-6);
		assertTrue(ally.m_21023_(MobEffects.f_19610_));
	}

	@Test
	void fromTheThirdLevelOtherPlayersNearbyAreKnockedBackAndFleeingMobsStayOffTheirTarget() {
		ServerPlayer p = Scene.player(EquipmentSlot.MAINHAND, Scene.enchanted(Items.f_42388_, ElementallovesongModEnchantments.DETER, 3));
		ServerPlayer other = TestWorld.player("Alex");
		// Three blocks along +x, so its knockback shows as x speed.
		other.m_6034_(3, 64, 0);
		Zombie target = Scene.zombie(1, 64, 0);
		Zombie ally = Scene.zombie(1, 64, 2);
		Scene.hit(p, target);
		assertTrue(other.m_20184_().f_82479_ > 1.0);
		assertEquals(1, other.m_21124_(MobEffects.f_19597_).m_19564_());
		// Re-targets after the hit, so only the level tick can clear it.
		ally.m_6710_(p);
		TestWorld.server().tick(20); // the level tick clears fleeing mobs' targets every 10 ticks
		assertNull(ally.m_5448_());
	}
}
