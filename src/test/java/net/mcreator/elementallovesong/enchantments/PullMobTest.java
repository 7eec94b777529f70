/*
 * Checks a weapon curse that pulls a struck target toward the attacker. Strength grows with level,
 * knockback resistance scales it down, and targets already close are left where they are. Level 3
 * slows the attacker, while level 1 does not. Velocities are read straight after each hit, before
 * any tick could damp them.
 */
package net.mcreator.elementallovesong.enchantments;

import static net.mcreator.elementallovesong.enchantments.Scene.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.mcreator.elementallovesong.TestWorld;
import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Items;

class PullMobTest {
	@BeforeEach
	void reset() {
		TestWorld.reset();
	}

	@Test
	void hitPullsTheTargetTowardTheAttacker() {
		ServerPlayer attacker = wearing("angler", EquipmentSlot.MAINHAND, enchanted(Items.f_42388_, ElementallovesongModEnchantments.PULL_MOB, 3));
		ServerPlayer target = TestWorld.player("fish");
		target.m_6034_(5, 64, 0);
		attacker.m_5706_(target);
		// The target stands 5 blocks along +x, so a pull toward the attacker makes its x speed
		// negative, -1.6 at level 3, with nothing along z.
		assertEquals(-1.6, target.m_20184_().f_82479_, 1e-6);
		assertEquals(0, target.m_20184_().f_82481_, 1e-6);
		assertEquals(1, attacker.m_21124_(MobEffects.f_19597_).m_19564_(), "level 3 slows the puller");
	}

	@Test
	void knockbackResistanceWeakensThePullAndCloseTargetsStay() {
		ServerPlayer attacker = wearing("angler", EquipmentSlot.MAINHAND, enchanted(Items.f_42388_, ElementallovesongModEnchantments.PULL_MOB, 1));
		ServerPlayer heavy = TestWorld.player("heavy");
		heavy.m_6034_(0, 64, 5);
		heavy.m_21051_(Attributes.f_22278_).m_22100_(0.5);
		ServerPlayer close = TestWorld.player("close");
		close.m_6034_(1.5, 64, 0);
		// Both targets are hit by the same level-1 attacker, so the difference in the results
		// comes only from resistance and distance.
		attacker.m_5706_(heavy);
		attacker.m_5706_(close);
		// Heavy stands along +z, so its pull shows as -0.3 on z: the asserted product of 0.5 and
		// 0.6.
		assertEquals(-0.5 * 0.6, heavy.m_20184_().f_82481_, 1e-6);
		// At 1.5 blocks, close is near enough that no pull is applied.
		assertEquals(0, close.m_20184_().f_82479_, 1e-6);
		assertFalse(attacker.m_21023_(MobEffects.f_19597_), "level 1 does not slow");
	}
}
