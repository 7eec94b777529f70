/*
 * Checks that a zombie in full diamond gear that enters the level with Speed IV gets its pieces
 * enchanted, and that one with Speed III gets none. enchantedPieces spawns such a zombie and
 * counts its enchanted pieces over SLOTS.
 */
package net.mcreator.elementallovesong.world;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.mcreator.elementallovesong.TestWorld;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

class SpeedFourGearTest {
	/**
	 * The same five slots the helper fills, so each counted piece is diamond.
	 */
	private static final EquipmentSlot[] SLOTS = {EquipmentSlot.MAINHAND, EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};

	@BeforeEach
	void reset() {
		WorldTests.reset();
	}

	/** A zombie in diamond gear with Speed of the amplifier, joining the level; how many of its pieces came out enchanted. */
	private static int enchantedPieces(int speedAmplifier) {
		Zombie z = EntityType.f_20501_.m_20615_(TestWorld.level());
		z.m_6034_(0, 64, 0);
		z.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42388_));
		z.m_8061_(EquipmentSlot.HEAD, new ItemStack(Items.f_42472_));
		z.m_8061_(EquipmentSlot.CHEST, new ItemStack(Items.f_42473_));
		z.m_8061_(EquipmentSlot.LEGS, new ItemStack(Items.f_42474_));
		z.m_8061_(EquipmentSlot.FEET, new ItemStack(Items.f_42475_));
		z.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 1000, speedAmplifier));
		// The effect and gear are set before the zombie joins the level, which is when the
		// enchanting is checked.
		TestWorld.level().m_7967_(z);
		int n = 0;
		for (EquipmentSlot s : SLOTS)
			if (z.m_6844_(s).m_41793_())
				n++;
		return n;
	}

	@Test
	void mobsJoiningWithSpeedFourHaveTheirGearEnchanted() {
		int enchanted = 0;
		for (int i = 0; i < 5; i++)
			enchanted += enchantedPieces(3); // Speed IV: 0.67 x 1.2 for diamond, each piece
		assertTrue(enchanted >= 10, "enchanted pieces: " + enchanted);
		// Amplifier 2 is Speed III, which must give no enchanted piece at all.
		assertEquals(0, enchantedPieces(2)); // Speed III is not enough
	}
}
