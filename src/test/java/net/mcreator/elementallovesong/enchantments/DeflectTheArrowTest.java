/*
 * Tests the Deflect the Arrow handler by placing a slow arrow with no gravity 2.5 blocks from a
 * wearer and running two server ticks, which is enough for one scan. A foreign arrow must come out
 * faster and moving toward +z. The wearer's own arrow, and a foreign arrow next to a wearer
 * without the enchantment, must keep their course and speed. An arrow that has stuck in a block
 * must cause no deflection sound, even over 40 ticks.
 */
package net.mcreator.elementallovesong.enchantments;

import static net.mcreator.elementallovesong.enchantments.Scene.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.mcreator.elementallovesong.TestWorld;
import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

/** The handler part of Deflect the Arrow: each other level tick, a wearer pushes the nearest foreign arrow within 3 blocks away. */
class DeflectTheArrowTest {
	@BeforeEach
	void reset() {
		TestWorld.reset();
	}

	/** An arrow of the shooter's, 2.5 blocks in front of the player (on +z) and flying at it slowly without gravity. */
	private static Arrow incoming(LivingEntity shooter) {
		Arrow arrow = new Arrow(TestWorld.level(), shooter);
		// Chest height over the wearer at the origin, 2.5 blocks along +z, which is inside the 3
		// block reach.
		arrow.m_6034_(0, 64.5, 2.5);
		// Without gravity the arrow flies straight, so the air's drag is its only change in speed
		// before the scan.
		arrow.m_20242_(true);
		arrow.m_20256_(new Vec3(0, 0, -0.1));
		TestWorld.level().m_7967_(arrow);
		return arrow;
	}

	@Test
	void aForeignArrowNearTheWearerIsTurnedAwayFaster() {
		wearing("shield", 0, EquipmentSlot.CHEST, enchanted(Items.f_42469_, ElementallovesongModEnchantments.DEFLECT_THE_ARROW, 1));
		Arrow arrow = incoming(mob(EntityType.f_20513_, 0));
		// Two ticks cover one scan of the handler, which runs every other tick, whichever of the
		// two ticks it falls on.
		TestWorld.server().tick(2);
		Vec3 v = arrow.m_20184_();
		// An incoming speed of 0.1 times 1.3 is 0.13. Drag takes a little of that, so anything
		// above 0.125 means the arrow was pushed.
		assertTrue(v.m_82553_() > 0.125, "1.3 times its speed (less the air's drag): " + v.m_82553_());
		assertTrue(v.f_82481_ > 0, "away from the wearer: " + v);
	}

	@Test
	void theWearersOwnArrowsAndArrowsNearOthersFlyOn() {
		ServerPlayer wearer = wearing("shield", 0, EquipmentSlot.CHEST, enchanted(Items.f_42469_, ElementallovesongModEnchantments.DEFLECT_THE_ARROW, 1));
		Arrow own = incoming(wearer);
		ServerPlayer plain = wearing("plain", 20, EquipmentSlot.CHEST, new ItemStack(Items.f_42469_));
		// Placed at x 20, beside the plain wearer and 20 blocks from the enchanted one, so it lies
		// outside the enchanted wearer's 3 block reach.
		Arrow foreign = new Arrow(TestWorld.level(), mob(EntityType.f_20513_, 20));
		foreign.m_6034_(20, 64.5, 2.5);
		foreign.m_20242_(true);
		foreign.m_20256_(new Vec3(0, 0, -0.1));
		TestWorld.level().m_7967_(foreign);
		TestWorld.server().tick(2);
		for (Arrow a : new Arrow[] {own, foreign}) {
			assertTrue(a.m_20184_().f_82481_ < 0, "still coming: " + a.m_20184_());
			// 0.1 is the starting speed and drag can only lower it, so a speed above 0.1 would
			// mean a push.
			assertTrue(a.m_20184_().m_82553_() <= 0.1, "not sped up: " + a.m_20184_());
		}
	}

	@Test
	void anArrowStuckInTheGroundIsLeftAlone() {
		wearing("shield", 0, EquipmentSlot.CHEST, enchanted(Items.f_42469_, ElementallovesongModEnchantments.DEFLECT_THE_ARROW, 1));
		// The stone sits at z 2, directly in the path of the arrow coming from z 2.5.
		put(0, 64, 2, Blocks.f_50069_);
		incoming(mob(EntityType.f_20513_, 0)); // it lands in the stone before the first scan
		TestWorld.server().tick(40);
		// The absence of this sound over all 40 ticks is taken as proof that no deflection ran.
		assertTrue(TestWorld.level().sounds().stream().noneMatch(s -> s.sound() == SoundEvents.f_12346_));
	}
}
