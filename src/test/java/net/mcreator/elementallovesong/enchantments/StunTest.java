/*
 * Tests the Stun enchantment on a bow used for melee and on its arrows. A hit may slow, weaken and
 * blind the target, and each attacker stuns at most once in two seconds. From level 3, an arrow
 * striking a block may slow mobs near where it lands. Because of that per-attacker limit, stunned
 * brings in a new attacker for every try and refills the target's health so the hits never kill
 * it. The chance-based tests use enough tries that failing every one is very unlikely.
 */
package net.mcreator.elementallovesong.enchantments;

import static net.mcreator.elementallovesong.enchantments.Scene.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.mcreator.elementallovesong.TestWorld;
import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

/** Stun rolls once per attacker every 2 seconds of real time, so each try here is a new attacker. */
class StunTest {
	@BeforeEach
	void reset() {
		TestWorld.reset();
	}

	/** Hits the target with new attackers holding a Stun weapon of the level until it is slowed; returns the Slowness. */
	private static MobEffectInstance stunned(LivingEntity target, int level, int attackers) {
		// The loop stops as soon as Slowness appears, so the returned effect comes from the first
		// stun that lands.
		for (int i = 0; i < attackers && !target.m_21023_(MobEffects.f_19597_); i++) {
			ServerPlayer p = wearing("stunner" + i, 1, EquipmentSlot.MAINHAND, enchanted(Items.f_42411_, ElementallovesongModEnchantments.STUN, level));
			// Restoring max health keeps the pillager alive through every hit.
			target.m_21153_(target.m_21233_());
			hit(p, target);
		}
		return target.m_21124_(MobEffects.f_19597_);
	}

	@Test
	void aHitSometimesStunsWithSlownessVAndWeaknessII() {
		LivingEntity pillager = mob(EntityType.f_20513_, 0);
		// The odds are about 0.95 × 0.45 ≈ 0.43 a try, so 60 misses in a row have a chance near
		// 0.57^60, about 3 in 10^15.
		MobEffectInstance slowness = stunned(pillager, 8, 60); // 45% once not resisted (5%)
		assertNotNull(slowness);
		// Amplifier 4 is Slowness V, and Weakness needs at least amplifier 1, which is Weakness
		// II.
		assertEquals(4, slowness.m_19564_());
		assertTrue(pillager.m_21124_(MobEffects.f_19613_).m_19564_() >= 1);
		assertTrue(pillager.m_21023_(MobEffects.f_19610_), "blinded from level 3");
	}

	@Test
	void anAttackerStunsAtMostOnceInTwoSeconds() {
		int stuns = 0;
		ServerPlayer p = wearing("stunner", 1, EquipmentSlot.MAINHAND, enchanted(Items.f_42411_, ElementallovesongModEnchantments.STUN, 8));
		// Forty hits come from one attacker with no server ticks in between, so at most one may
		// stun. A fresh pillager for each hit keeps an earlier stun from being counted twice.
		for (int i = 0; i < 40; i++) {
			LivingEntity pillager = mob(EntityType.f_20513_, 0);
			hit(p, pillager);
			if (pillager.m_21023_(MobEffects.f_19597_))
				stuns++;
			pillager.m_146870_();
		}
		assertTrue(stuns <= 1, stuns + " stuns");
	}

	@Test
	void fromLevelThreeAnArrowStrikingABlockMaySlowTheMobsAroundIt() {
		// The block under the origin gives the falling arrow something to strike.
		put(new BlockPos(0, 63, 0), Blocks.f_50069_);
		List<LivingEntity> around = new ArrayList<>();
		for (int i = 0; i < 60; i++) { // 26% each at level 8
			LivingEntity zombie = mob(EntityType.f_20501_, i % 2 == 0 ? 2 : -2);
			// The zombies stand at x = ±2 and z from -1 to 1, level with the block, all close to
			// where the arrow lands.
			zombie.m_6034_(zombie.m_20185_(), 63, i % 3 - 1);
			around.add(zombie);
		}
		ServerPlayer p = wearing("stunner", 0, EquipmentSlot.MAINHAND, enchanted(Items.f_42411_, ElementallovesongModEnchantments.STUN, 8));
		p.m_6034_(0, 70, 0);
		Arrow arrow = new Arrow(TestWorld.level(), p);
		arrow.m_6034_(0, 65, 0);
		// The arrow moves straight down from two blocks above the block, so it lands within the 3
		// ticks run below.
		arrow.m_20256_(new Vec3(0, -1, 0));
		TestWorld.level().m_7967_(arrow);
		TestWorld.server().tick(3);
		assertTrue(arrow.inGround());
		List<MobEffectInstance> slowed = around.stream().map(z -> z.m_21124_(MobEffects.f_19597_)).filter(e -> e != null).toList();
		assertFalse(slowed.isEmpty());
		// Any zombie that was slowed must show amplifier 2 and at most 100 ticks left.
		assertTrue(slowed.stream().allMatch(e -> e.m_19564_() == 2 && e.m_19557_() <= 100));
	}
}
