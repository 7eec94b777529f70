/*
 * Checks LIGHTNING_STRIKES_THOUSANDS_OF_MILES on a main-hand weapon. On one server tick its holder
 * calls down bolts at 40 distinct block positions in a cross that leaves out the holder's own
 * block, and by the next tick a zombie on the cross is burning and hurt. The same enchantment held
 * only in the off hand calls none. bolts() gathers the LightningBolt entities so their positions
 * can be compared as a set.
 */
package net.mcreator.elementallovesong.enchantments;

import static net.mcreator.elementallovesong.enchantments.Scene.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.mcreator.elementallovesong.TestWorld;
import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

class LightningStrikesTest {
	@BeforeEach
	void reset() {
		TestWorld.reset();
	}

	/**
	 * Returns the bolts now in the level; the first test counts the set of their block positions.
	 */
	private static List<LightningBolt> bolts() {
		return TestWorld.level().entities().stream().filter(e -> e instanceof LightningBolt).map(e -> (LightningBolt) e).toList();
	}

	@Test
	void fortyBoltsATickStrikeInACrossAroundTheHolder() {
		ServerPlayer p = wearing("stormcaller", EquipmentSlot.MAINHAND, enchanted(Items.f_42388_, ElementallovesongModEnchantments.LIGHTNING_STRIKES_THOUSANDS_OF_MILES, 1));
		Zombie zombie = zombie(6.5, 64, 0.5);
		TestWorld.server().tick();
		Set<BlockPos> struck = bolts().stream().map(b -> b.m_20183_()).collect(Collectors.toSet());
		// The 40 positions are four arms of 10 blocks along ±x and ±z, such as (-10,64,0) and
		// (0,64,10), with the centre (0,64,0) left out. The zombie's block (6,64,0) lies on the +x
		// arm.
		assertEquals(40, struck.size());
		assertTrue(struck.contains(new BlockPos(-10, 64, 0)) && struck.contains(new BlockPos(0, 64, 10)));
		assertFalse(struck.contains(new BlockPos(0, 64, 0)));
		// Damage and fire are checked one tick later, after the bolts have had a tick of their
		// own.
		TestWorld.server().tick();
		assertTrue(zombie.m_21223_() < 20);
		assertTrue(zombie.m_6060_());
	}

	@Test
	void offhandOrUnenchantedCallsNoLightning() {
		// A plain item is in the main hand and the enchanted copy only in the off hand. Three
		// ticks without a bolt show that the off hand does not count.
		ServerPlayer p = wearing("calm", EquipmentSlot.MAINHAND, new ItemStack(Items.f_42388_));
		p.m_8061_(EquipmentSlot.OFFHAND, enchanted(Items.f_42388_, ElementallovesongModEnchantments.LIGHTNING_STRIKES_THOUSANDS_OF_MILES, 1));
		TestWorld.server().tick(3);
		assertTrue(bolts().isEmpty());
	}
}
