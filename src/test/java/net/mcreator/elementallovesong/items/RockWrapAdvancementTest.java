/*
 * Checks that the rock_wrap advancement is granted after server ticks to a player wearing all four
 * stone armour pieces, and not to one missing the helmet. A helper equips the pieces on two
 * players. The test then looks the advancement up on the server, checks that it is not done yet,
 * ticks 20 times and reads each player's progress again.
 */
package net.mcreator.elementallovesong.items;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.mcreator.elementallovesong.TestWorld;
import net.mcreator.elementallovesong.init.ElementallovesongModItems;
import net.minecraft.advancements.Advancement;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

class RockWrapAdvancementTest {
	private static final ResourceLocation ROCK_WRAP = new ResourceLocation("elementallovesong:rock_wrap");

	@BeforeEach
	void start() {
		TestWorld.reset();
	}

	/**
	 * Boots, leggings and chestplate are always equipped and the helmet only when withHelmet is
	 * true, so a false call builds the three-piece case.
	 */
	private static void wearStones(ServerPlayer p, boolean withHelmet) {
		p.m_8061_(EquipmentSlot.FEET, new ItemStack(ElementallovesongModItems.STONES_ARMOR_BOOTS.get()));
		p.m_8061_(EquipmentSlot.LEGS, new ItemStack(ElementallovesongModItems.STONES_ARMOR_LEGGINGS.get()));
		p.m_8061_(EquipmentSlot.CHEST, new ItemStack(ElementallovesongModItems.STONES_ARMOR_CHESTPLATE.get()));
		if (withHelmet)
			p.m_8061_(EquipmentSlot.HEAD, new ItemStack(ElementallovesongModItems.STONES_ARMOR_HELMET.get()));
	}

	@Test
	void aFullStoneSetEarnsRockWrapOnlyWithAllFourPieces() {
		ServerPlayer full = TestWorld.player("full"), partial = TestWorld.player("partial");
		wearStones(full, true);
		wearStones(partial, false);
		Advancement adv = TestWorld.server().m_129889_().m_136041_(ROCK_WRAP);
		// A null here means the advancement data did not load, and every later progress read would
		// be meaningless.
		assertNotNull(adv);
		// This is checked before ticking, so the grant is shown to come from the ticks and not
		// from equipping alone.
		assertFalse(full.m_8960_().m_135996_(adv).m_8193_());
		// Twenty ticks give the server's per-tick checks time to see the worn set.
		TestWorld.server().tick(20);
		assertTrue(full.m_8960_().m_135996_(adv).m_8193_());
		// Besides the done flag, the iterable read from the same progress must be empty.
		assertFalse(full.m_8960_().m_135996_(adv).m_8219_().iterator().hasNext());
		assertFalse(partial.m_8960_().m_135996_(adv).m_8193_());
	}
}
