/*
 * Checks that a player carrying iron under an open thunderstorm draws lightning, and that rain
 * without thunder, or thunder with a roof overhead, draws none. ironClad gives the player five
 * iron pieces and boltIn looks for any bolt in the player's level. Irons reports the counted
 * pieces, the chance, the strikes and whether the player is attracting.
 */
package net.mcreator.elementallovesong.world;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.mcreator.elementallovesong.Irons;
import net.mcreator.elementallovesong.TestWorld;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

class IronLightningTest {
	@BeforeEach
	void reset() {
		WorldTests.reset();
	}

	/**
	 * Five pieces: the main hand and the four armour slots.
	 */
	private static ServerPlayer ironClad(String name) {
		ServerPlayer p = TestWorld.player(name);
		p.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42383_));
		p.m_8061_(EquipmentSlot.HEAD, new ItemStack(Items.f_42468_));
		p.m_8061_(EquipmentSlot.CHEST, new ItemStack(Items.f_42469_));
		p.m_8061_(EquipmentSlot.LEGS, new ItemStack(Items.f_42470_));
		p.m_8061_(EquipmentSlot.FEET, new ItemStack(Items.f_42471_));
		return p;
	}

	private static boolean boltIn(ServerPlayer p) {
		// Looks for any bolt in the whole level, not just one near the player.
		return p.m_9236_().entities().stream().anyMatch(e -> e instanceof LightningBolt);
	}

	@Test
	void ironUnderAnOpenStormySkyDrawsABolt() {
		TestWorld.level().m_6106_().raining = true;
		TestWorld.level().m_6106_().thundering = true;
		ServerPlayer p = ironClad("rod");
		// Worked: 5% + 3% × 5 = 20% a check, and 2000 ticks are 200 checks, so the chance of no
		// bolt at all is 0.8^200, practically nil.
		assertTrue(WorldTests.tickUntil(2000, () -> boltIn(p))); // 5% + 3% per iron piece, every 10 ticks
		assertEquals(5, Irons.getIronCount(p));
		assertEquals(20, Irons.getLightningChance(p));
		assertEquals(1, Irons.getStrikeCount(p));
		assertTrue(p.m_21223_() < 20.0F);
		// The strike also sets the player on fire.
		assertTrue(p.m_6060_());
		assertTrue(WorldTests.told(p, "Your iron items are attracting lightning"));
		assertTrue(WorldTests.told(p, "You've been struck by lightning!"));
	}

	@Test
	void rainWithoutThunderOrARoofDrawsNothing() {
		TestWorld.level().m_6106_().raining = true;
		ServerPlayer p = ironClad("dry");
		// The first 400 ticks are rain without thunder.
		TestWorld.server().tick(400);
		TestWorld.level().m_6106_().thundering = true;
		// Thunder now starts, but a block five above the player roofs it, so the sky is no longer
		// open.
		TestWorld.level().m_46597_(p.m_20183_().m_6630_(5), net.minecraft.world.level.block.Blocks.f_50069_.m_49966_());
		TestWorld.server().tick(400);
		assertFalse(Irons.isPlayerAttracting(p));
		assertEquals(0, Irons.getStrikeCount(p));
		// Still full health: no strike landed in either phase.
		assertEquals(20.0F, p.m_21223_());
	}
}
