package net.mcreator.elementallovesong.mixins;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.mcreator.elementallovesong.PierceThickets;
import net.mcreator.elementallovesong.TestWorld;
import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

/** Pierce Thicket: PierceMixin takes over Player.attack when grass stands between the attacker and the target. */
class PierceThicketTest {
	private ServerPlayer attacker, target;

	@BeforeEach
	void scene() {
		TestWorld.reset();
		attacker = TestWorld.player("Attacker");
		ItemStack sword = new ItemStack(Items.f_42383_);
		sword.m_41663_(ElementallovesongModEnchantments.PIERCE_THICKET.get(), 1);
		attacker.m_8061_(EquipmentSlot.MAINHAND, sword);
		target = TestWorld.player("Target");
		target.m_6034_(0, 64, 3); // in front of the attacker, who looks along +z
	}

	private void grassBetween() {
		// The grass sits at z = 1, on the line from the attacker to the target at z = 3.
		TestWorld.level().m_46597_(new BlockPos(0, 65, 1), Blocks.f_50034_.m_49966_());
	}

	@Test
	void chargedHitGoesThroughTheGrass() {
		grassBetween();
		TestWorld.server().tick(5); // the swing recharges
		attacker.m_5706_(target);
		// attack damage 1 at full charge; the sword's own damage is left out
		assertEquals(19.0F, target.m_21223_());
		// Each hit through the grass adds one to the pierce count.
		assertEquals(1, PierceThickets.getPierceCount(attacker));
		assertEquals(0.0F, attacker.m_36403_(0.0F));
	}

	@Test
	void unchargedSwingOrClearLineIsTheNormalAttack() {
		// The count is compared with its value before the swings, not with zero.
		int before = PierceThickets.getPierceCount(attacker);
		grassBetween();
		attacker.m_5706_(target); // not recharged yet
		// With the grass removed, the second, charged swing has a clear line and must not pierce.
		TestWorld.level().m_7471_(new BlockPos(0, 65, 1), false);
		TestWorld.server().tick(5);
		attacker.m_5706_(target);
		assertEquals(before, PierceThickets.getPierceCount(attacker));
	}
}
