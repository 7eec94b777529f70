/*
 * Tests a curse that adds wear: 5 durability per level to a tool for a broken block, at most once
 * per 20 ticks per slot. Each attack adds 5 per level to the cursed items in both hands. Cursed
 * armour worn by an attacked player also wears, unless that player has the bleeding effect. The
 * reset enables bleeding in the test world, runs past the cooldown counted from world start and
 * places two cobblestone blocks for the mining test.
 */
package net.mcreator.elementallovesong.enchantments;

import static net.mcreator.elementallovesong.enchantments.Scene.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.mcreator.elementallovesong.TestWorld;
import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.mcreator.elementallovesong.init.ElementallovesongModMobEffects;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

class RapidConsumptionTest {
	@BeforeEach
	void reset() {
		TestWorld.reset();
		TestWorld.allowBleeding = true;
		TestWorld.server().tick(20); // the per-slot cooldown counts from world start
		put(1, 64, 0, Blocks.f_50652_); // cobblestone: stone breaks go to the stone-drop handler
		put(2, 64, 0, Blocks.f_50652_);
	}

	@Test
	void breakingABlockWearsTheToolFiveALevelOncePerSecond() {
		ItemStack pickaxe = enchanted(Items.f_42390_, ElementallovesongModEnchantments.RAPID_CONSUMPTION, 2);
		ServerPlayer p = wearing("miner", EquipmentSlot.MAINHAND, pickaxe);
		// The break must succeed; level 2 then adds 10 wear.
		assertTrue(p.f_8941_.m_9280_(new BlockPos(1, 64, 0)));
		assertEquals(10 + 1, pickaxe.m_41773_()); // and the pickaxe's own wear
		p.f_8941_.m_9280_(new BlockPos(2, 64, 0));
		assertEquals(11 + 1, pickaxe.m_41773_(), "same slot within 20 ticks: only the pickaxe's own wear");
		// The second block is still broken even though the curse skipped it.
		assertSame(Blocks.f_50016_, at(2, 64, 0));
	}

	@Test
	void eachHitWearsTheWeaponFiveALevel() {
		ItemStack sword = enchanted(Items.f_42388_, ElementallovesongModEnchantments.RAPID_CONSUMPTION, 2);
		ServerPlayer attacker = wearing("careless", EquipmentSlot.MAINHAND, sword);
		attacker.m_5706_(TestWorld.player("target"));
		// Level 2 adds 10 to the sword for a single hit.
		assertEquals(10, sword.m_41773_());
	}

	@Test
	void cursedOffhandWearsTooAndAWornOutSwordBreaks() {
		ItemStack sword = enchanted(Items.f_42388_, ElementallovesongModEnchantments.RAPID_CONSUMPTION, 1);
		// Damage is set 3 below the maximum, so the 5 added at level 1 takes the sword past its
		// limit and it breaks, leaving the main hand empty.
		sword.m_41721_(sword.m_41776_() - 3);
		ItemStack shield = enchanted(Items.f_42740_, ElementallovesongModEnchantments.RAPID_CONSUMPTION, 3);
		ServerPlayer attacker = wearing("careless", EquipmentSlot.MAINHAND, sword);
		attacker.m_8061_(EquipmentSlot.OFFHAND, shield);
		attacker.m_5706_(TestWorld.player("target"));
		assertTrue(attacker.m_21205_().m_41619_());
		// The off-hand shield at level 3 takes 15 from the same hit.
		assertEquals(15, shield.m_41773_());
	}

	@Test
	void attacksWearCursedArmourUnlessTheWearerBleeds() {
		ItemStack chest = enchanted(Items.f_42473_, ElementallovesongModEnchantments.RAPID_CONSUMPTION, 1);
		ServerPlayer worn = wearing("worn", EquipmentSlot.CHEST, chest);
		ItemStack bled = enchanted(Items.f_42473_, ElementallovesongModEnchantments.RAPID_CONSUMPTION, 1);
		ServerPlayer bleeding = wearing("bleeding", EquipmentSlot.CHEST, bled);
		// This bleeding effect is the only difference between the two cursed chestplates.
		bleeding.m_7292_(new MobEffectInstance(ElementallovesongModMobEffects.BLEEDING.get(), 200, 0));
		ServerPlayer brute = TestWorld.player("brute");
		brute.m_5706_(worn);
		brute.m_5706_(bleeding);
		assertEquals(5, chest.m_41773_());
		// The other player's level-1 chestplate takes 5, while the bleeding player's keeps 0.
		assertEquals(0, bled.m_41773_());
	}
}
