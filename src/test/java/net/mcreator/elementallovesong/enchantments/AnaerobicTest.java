/*
 * Ticks the server with an ANAEROBIC helmet worn and reads health at set points, both out of water
 * and with a water block placed where the wearer stands.
 */
package net.mcreator.elementallovesong.enchantments;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.mcreator.elementallovesong.TestWorld;
import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

class AnaerobicTest {
	@BeforeEach
	void reset() {
		TestWorld.reset();
	}

	@Test
	void outOfWaterTheWearerLosesHealthEveryFortyTicks() {
		ServerPlayer p = Scene.player(EquipmentSlot.HEAD, Scene.enchanted(Items.f_42468_, ElementallovesongModEnchantments.ANAEROBIC, 2));
		TestWorld.server().tick(39);
		assertEquals(20.0F, p.m_21223_());
		// After 39 ticks health is still 20; 41 more bring the total to 80, two 40-tick intervals,
		// so level 2 costs 2 × 1.5 = 3 and leaves 17.
		TestWorld.server().tick(41);
		assertEquals(20.0F - 2 * 1.5F, p.m_21223_(), 1.0E-4); // magic damage: armour takes none
	}

	@Test
	void inWaterNothingHappensAndTheThirdLevelHurtsByTwo() {
		ServerPlayer swimmer = Scene.player(EquipmentSlot.HEAD, Scene.enchanted(Items.f_42468_, ElementallovesongModEnchantments.ANAEROBIC, 3));
		Scene.put(0, 64, 0, Blocks.f_49990_);
		TestWorld.server().tick(80);
		assertEquals(20.0F, swimmer.m_21223_());
		// Clearing every stored block removes the water, so the next 40 ticks give one interval at
		// level 3, costing 2 and leaving 18.
		TestWorld.level().blocks().clear();
		TestWorld.server().tick(40);
		assertEquals(20.0F - 2.0F, swimmer.m_21223_(), 1.0E-4);
	}
}
