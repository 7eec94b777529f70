/*
 * Checks that a zombie holding a shield that faces its target raises it, takes a third of a blow
 * and wears the shield, also when hit partway through a raise. The zombie helper spawns one with
 * an optional off-hand shield, and a plain zombie gives the full damage to compare against.
 */
package net.mcreator.elementallovesong.world;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.mcreator.elementallovesong.TestWorld;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

class SmartShieldTest {
	@BeforeEach
	void reset() {
		WorldTests.reset();
	}

	/**
	 * Spawns at (x, 64, 0), with the shield in the off hand only when asked.
	 */
	private static Zombie zombie(double x, boolean shield) {
		Zombie z = EntityType.f_20501_.m_20615_(TestWorld.level());
		z.m_6034_(x, 64, 0);
		if (shield)
			z.m_8061_(EquipmentSlot.OFFHAND, new ItemStack(Items.f_42740_));
		TestWorld.level().m_7967_(z);
		return z;
	}

	@Test
	void aShieldBearerFacingItsTargetRaisesTheShieldAndTakesAThirdOfTheBlow() {
		ServerPlayer p = TestWorld.player("knight");
		// Set 20 blocks off so it can be hit alone to measure full, unblocked damage.
		Zombie plain = zombie(-20, false);
		Zombie guard = zombie(0, true);
		p.m_6034_(0, 64, 2); // two blocks in front of it (it faces +z)
		guard.m_6710_(p);
		TestWorld.server().tick(2); // its goal looks every second run
		// The test reads the level's recorded entity events and requires one with id 30 from this
		// guard.
		assertTrue(((ServerLevel) guard.m_9236_()).entityEvents().stream().anyMatch(e -> e.entity() == guard && e.id() == 30));

		p.m_6034_(-20, 64, 2);
		p.m_5706_(plain);
		// Full damage is the health the plain zombie lost from 20.
		float full = 20.0F - plain.m_21223_();
		p.m_6034_(0, 64, 2);
		p.m_5706_(guard);
		// Worked: if the plain hit took 3 points, the guard loses 3 × 0.33 = 0.99.
		assertEquals(full * 0.33F, 20.0F - guard.m_21223_(), 1e-4);
		assertEquals(1, guard.m_21206_().m_41773_()); // the shield wears

		// This second bearer is placed 40 blocks off, out of the way of the first two.
		Zombie late = zombie(40, true); // a second bearer, hit 8 ticks after its shield went up
		p.m_6034_(40, 64, 2);
		late.m_6710_(p);
		TestWorld.server().tick(2);
		assertTrue(((ServerLevel) late.m_9236_()).entityEvents().stream().anyMatch(e -> e.entity() == late && e.id() == 30));
		// Two ticks to raise plus these 8 means the hit lands 8 ticks in, inside the 15-tick
		// shortest block.
		TestWorld.server().tick(8); // inside the shortest block, 15 ticks
		p.m_5706_(late);
		assertEquals(full * 0.33F, 20.0F - late.m_21223_(), 1e-4);
	}
}
