/*
 * Tests that blocking a hit with an exploding shield sets off a blast ahead of the blocker that
 * hurts, slows and throws back the attacker while sparing blocks, on a cooldown, and that two
 * blockers facing each other set off one blast each.
 */
package net.mcreator.elementallovesong.enchantments;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.mcreator.elementallovesong.TestWorld;
import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.block.Blocks;

class ExplodingShieldTest {
	@BeforeEach
	void reset() {
		TestWorld.reset();
	}

	@Test
	void aBlockedHitSetsOffABlastThatSparesBlocksAndThrowsTheAttackerBack() {
		ServerPlayer p = Scene.player(EquipmentSlot.OFFHAND, Scene.enchanted(Items.f_42740_, ElementallovesongModEnchantments.EXPLODING_SHIELD, 2));
		p.f_8941_.useItem(InteractionHand.OFF_HAND);
		// Five ticks of raising pass before the shield counts as up.
		TestWorld.server().tick(5);
		assertTrue(p.m_21254_());
		// A block inside the radius, to show the blast leaves it standing.
		Scene.put(0, 65, 2, Blocks.f_50069_);
		Zombie zombie = Scene.zombie(0, 64, 1.5);
		p.m_6469_(p.m_269291_().m_269333_(zombie), 4.0F); // the zombie's blow
		// Full health: the blocked hit did nothing.
		assertEquals(20.0F, p.m_21223_());
		Explosion blast = TestWorld.level().explosions().get(0);
		// Level 2 gives a 3.5 radius.
		assertEquals(3.5F, blast.radius());
		assertEquals(1.2, blast.z(), 1.0E-6); // 1.2 ahead of the blocker, who looks along +z
		assertFalse(TestWorld.level().m_46859_(new BlockPos(0, 65, 2)));
		assertTrue(zombie.m_21223_() < 20.0F);
		// The zombie stands at +z, ahead of the blocker, so it is thrown along +z.
		assertEquals(2.5, zombie.m_20184_().f_82481_, 1.0E-6);
		assertEquals(3, zombie.m_21124_(MobEffects.f_19597_).m_19564_());
		// Amplifier 3 for 40 ticks, two seconds.
		assertEquals(40, zombie.m_21124_(MobEffects.f_19597_).m_19557_());
		// A second blocked hit right away sets off nothing new.
		p.m_6469_(p.m_269291_().m_269333_(zombie), 4.0F);
		assertEquals(1, TestWorld.level().explosions().size()); // 3.5 s cooldown
	}

	@Test
	void twoBlockersFacingEachOtherSetOffOneBlastEach() {
		ServerPlayer p = Scene.player(EquipmentSlot.OFFHAND, Scene.enchanted(Items.f_42740_, ElementallovesongModEnchantments.EXPLODING_SHIELD, 2));
		ServerPlayer q = TestWorld.player("Alex");
		q.m_6853_(true);
		q.m_8061_(EquipmentSlot.OFFHAND, Scene.enchanted(Items.f_42740_, ElementallovesongModEnchantments.EXPLODING_SHIELD, 2));
		// 2.5 along +z, so each blocker is inside the other's blast.
		q.m_6034_(0, 64, 2.5);
		q.m_146922_(180.0F); // faces the first, along -z
		p.f_8941_.useItem(InteractionHand.OFF_HAND);
		q.f_8941_.useItem(InteractionHand.OFF_HAND);
		TestWorld.server().tick(5);
		Zombie zombie = Scene.zombie(2, 64, 0);
		p.m_6469_(p.m_269291_().m_269333_(zombie), 4.0F); // each blocks the other's blast once
		// Exactly two: one from each shield, and no more after that.
		assertEquals(2, TestWorld.level().explosions().size());
	}
}
