/*
 * Checks JUMP_BOOST boots: they keep f_19603_ on the wearer at amplifier level − 1 and soften
 * falls, and taking them off removes that effect, while an f_19603_ from elsewhere survives a
 * change of plain boots.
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
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

class JumpBoostTest {
	@BeforeEach
	void reset() {
		TestWorld.reset();
	}

	@Test
	void bootsGiveJumpBoostOfTheLevelAndSoftenFalls() {
		ServerPlayer p = Scene.player(EquipmentSlot.FEET, Scene.enchanted(Items.f_42471_, ElementallovesongModEnchantments.JUMP_BOOST, 2));
		TestWorld.server().tick(5);
		// Level 2 gives amplifier 1.
		assertEquals(1, p.m_21124_(MobEffects.f_19603_).m_19564_());
		p.f_19789_ = 20.0F;
		TestWorld.server().tick();
		// 20 x 0.7 = 14 blocks: 11, less the jump boost's 2
		assertEquals(20.0F - 9.0F, p.m_21223_(), 1.0E-4);
	}

	@Test
	void takingTheBootsOffTakesTheEffect() {
		ServerPlayer p = Scene.player(EquipmentSlot.FEET, Scene.enchanted(Items.f_42471_, ElementallovesongModEnchantments.JUMP_BOOST, 5));
		TestWorld.server().tick(5);
		// Plain boots replace the enchanted ones; after one tick the effect must be gone.
		p.m_8061_(EquipmentSlot.FEET, new ItemStack(Items.f_42471_));
		TestWorld.server().tick();
		assertFalse(p.m_21023_(MobEffects.f_19603_));
	}

	@Test
	void changingPlainBootsKeepsJumpBoostFromElsewhere() {
		ServerPlayer p = TestWorld.player("potion");
		// The effect comes from a 600-tick MobEffectInstance, not from boots, so a change of plain
		// boots must leave it.
		p.m_7292_(new MobEffectInstance(MobEffects.f_19603_, 600));
		TestWorld.server().tick(5);
		p.m_8061_(EquipmentSlot.FEET, new ItemStack(Items.f_42471_));
		TestWorld.server().tick();
		assertTrue(p.m_21023_(MobEffects.f_19603_));
	}
}
