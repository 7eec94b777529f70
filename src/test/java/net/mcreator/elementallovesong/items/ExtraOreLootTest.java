/*
 * Checks the extra loot rolled when blocks are broken, using StoneDropsTest's breakRow, drops and
 * xp helpers. A block on the ore list gives its own drop plus one stone nugget per break and
 * sometimes extra experience orbs. A block that is not on the list gives neither nuggets nor
 * experience.
 */
package net.mcreator.elementallovesong.items;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.mcreator.elementallovesong.TestWorld;
import net.mcreator.elementallovesong.init.ElementallovesongModItems;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;

class ExtraOreLootTest {
	@BeforeEach
	void start() {
		TestWorld.reset();
	}

	/**
	 * Adds up stack sizes rather than counting entries, so a single stack of 3 counts as 3.
	 */
	private static long count(net.minecraft.world.item.Item item) {
		return StoneDropsTest.drops().stream().filter(s -> s.m_150930_(item)).mapToInt(ItemStack::m_41613_).sum();
	}

	@Test
	void brokenOreAlsoRollsTheOresLootTableBesideItsOwnDrop() {
		ServerPlayer player = TestWorld.player("miner");
		player.m_8061_(net.minecraft.world.entity.EquipmentSlot.MAINHAND, new ItemStack(net.minecraft.world.item.Items.f_42390_));
		StoneDropsTest.breakRow(player, Blocks.f_49996_, 100);
		// 100 breaks must give exactly 100 of the block's own item, so the extra roll adds to the
		// normal drop and does not replace it.
		assertEquals(100, count(Blocks.f_49996_.m_5456_()));
		assertEquals(100, count(ElementallovesongModItems.STONE_NUGGET.get()));
		// 30% of ore breaks give 1 to 3 more experience
		long orbs = TestWorld.level().entities().stream().filter(e -> e instanceof ExperienceOrb).count();
		// The bounds are loose because the orbs come from a random 30% roll: 100 breaks average
		// about 30 rolls that succeed, and any count from 6 to 59 passes.
		assertTrue(orbs > 5 && orbs < 60, "orbs " + orbs);
	}

	@Test
	void blocksThatAreNoOreRollNothing() {
		ServerPlayer player = TestWorld.player("miner");
		StoneDropsTest.breakRow(player, Blocks.f_50652_, 20);
		StoneDropsTest.breakRow(player, Blocks.f_50090_, 20);
		assertEquals(0, count(ElementallovesongModItems.STONE_NUGGET.get()));
		assertEquals(0, StoneDropsTest.xp());
		// the ore list holds blocks whose names say nothing of ore, such as ancient debris
		StoneDropsTest.breakRow(player, Blocks.f_50722_, 20);
		// The count is 20 here because the two earlier rows added no nuggets.
		assertEquals(20, count(ElementallovesongModItems.STONE_NUGGET.get()));
	}
}
