/*
 * Checks ARROW_OF_BAD_OMEN on a fired arrow and on a melee hit by reading the effect instance left
 * on zombies. A level-3 arrow gives amplifier 2, one below the level, lasting up to 2400 ticks. A
 * level-2 melee hit leaves a stronger existing effect alone and replaces a weaker one.
 */
package net.mcreator.elementallovesong.enchantments;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.mcreator.elementallovesong.TestWorld;
import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.Items;

class ArrowOfBadOmenTest {
	@BeforeEach
	void reset() {
		TestWorld.reset();
	}

	@Test
	void anArrowHitGivesTheTargetBadOmenOfTheLevel() {
		ServerPlayer p = Scene.player(EquipmentSlot.MAINHAND, Scene.enchanted(Items.f_42411_, ElementallovesongModEnchantments.ARROW_OF_BAD_OMEN, 3));
		Scene.arrows(p, 8);
		Zombie zombie = Scene.zombie(0, 64, 5);
		Scene.drawAndRelease(p, 20);
		TestWorld.server().tick(3);
		assertTrue(zombie.m_21223_() < 20.0F);
		MobEffectInstance omen = zombie.m_21124_(MobEffects.f_19594_);
		assertEquals(2, omen.m_19564_());
		// The window (2395, 2400] leaves room for the few ticks that count down after the arrow
		// lands within the three ticks run before this check.
		assertTrue(omen.m_19557_() > 2400 - 5 && omen.m_19557_() <= 2400);
	}

	@Test
	void aStrongerOmenIsKeptAndAWeakerOneRaised() {
		ServerPlayer p = Scene.player(EquipmentSlot.MAINHAND, Scene.enchanted(Items.f_42383_, ElementallovesongModEnchantments.ARROW_OF_BAD_OMEN, 2));
		Zombie strong = Scene.zombie(1, 64, 0);
		strong.m_7292_(new MobEffectInstance(MobEffects.f_19594_, 500, 4));
		Zombie weak = Scene.zombie(-1, 64, 0);
		weak.m_7292_(new MobEffectInstance(MobEffects.f_19594_, 9000, 0));
		Scene.hit(p, strong);
		Scene.hit(p, weak);
		// Amplifier 4 already outranks the level-2 result of amplifier 1, so the strong zombie
		// keeps its 500 ticks. The weak zombie's amplifier 0 is lower, so it gets amplifier 1 and
		// 1800 ticks (600 per level, as 2400 at level 3 shows), even though its old 9000 ticks
		// were longer.
		assertEquals(4, strong.m_21124_(MobEffects.f_19594_).m_19564_());
		assertEquals(500, strong.m_21124_(MobEffects.f_19594_).m_19557_());
		assertEquals(1, weak.m_21124_(MobEffects.f_19594_).m_19564_());
		assertEquals(1800, weak.m_21124_(MobEffects.f_19594_).m_19557_());
	}
}
