/*
 * Checks that illusion gear, held or worn, removes weak Illusioners near the player as the server
 * ticks. illusioner spawns one through OminousGearTest.spawn and sets its health. Each test then
 * runs 20 ticks and reads m_213877_ on every mob.
 */
package net.mcreator.elementallovesong.items;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.mcreator.elementallovesong.TestWorld;
import net.mcreator.elementallovesong.init.ElementallovesongModItems;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.monster.Illusioner;
import net.minecraft.world.item.ItemStack;

class IllusionGearTest {
	@BeforeEach
	void start() {
		TestWorld.reset();
	}

	private static Illusioner illusioner(double x, double z, float health) {
		Illusioner i = OminousGearTest.spawn(EntityType.f_20459_, x, z);
		i.m_21153_(health);
		return i;
	}

	@Test
	void anIllusionToolInHandDispelsHalfHeartIllusionsWithin16Blocks() {
		ServerPlayer player = TestWorld.player("seer");
		player.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(ElementallovesongModItems.ILLUSION_SWORD.get()));
		// The three mobs separate the two conditions: illusion is close and has 0.5 health, real
		// is close but has 32 health, and far has 0.5 health but stands 30 blocks away.
		Illusioner illusion = illusioner(5, 0, 0.5F), real = illusioner(6, 0, 32), far = illusioner(30, 0, 0.5F);
		TestWorld.server().tick(20);
		assertTrue(illusion.m_213877_());
		assertFalse(real.m_213877_());
		assertFalse(far.m_213877_());
	}

	@Test
	void oneWornArmourPieceDispelsButNoGearDoesNot() {
		ServerPlayer bare = TestWorld.player("bare");
		Illusioner illusion = illusioner(3, 0, 0.5F);
		TestWorld.server().tick(20);
		// With no gear the same 20 ticks leave the mob in place, so its removal after the boots go
		// on is caused by the boots alone.
		assertFalse(illusion.m_213877_());
		bare.m_8061_(EquipmentSlot.FEET, new ItemStack(ElementallovesongModItems.ILLUSION_ARMOR_BOOTS.get()));
		TestWorld.server().tick(20);
		assertTrue(illusion.m_213877_());
	}
}
