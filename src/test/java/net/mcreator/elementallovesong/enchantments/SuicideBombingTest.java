/*
 * Tests that Suicide Bombing on a chestplate turns any hurt into a delayed explosion. After 20
 * ticks the wearer dies in a radius 5 blast with itself as the source, and a bystander 3 blocks
 * away is hurt. Taking the chestplate off before then calls the blast off. Both tests read the
 * explosions recorded by the test level.
 */
package net.mcreator.elementallovesong.enchantments;

import static net.mcreator.elementallovesong.enchantments.Scene.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.mcreator.elementallovesong.TestWorld;
import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Explosion;

class SuicideBombingTest {
	@BeforeEach
	void reset() {
		TestWorld.reset();
	}

	@Test
	void aHurtLightsAOneSecondFuseThenTheWearerBlowsUp() {
		ServerPlayer bomber = wearing("bomber", 0, EquipmentSlot.CHEST, enchanted(Items.f_42469_, ElementallovesongModEnchantments.SUICIDE_BOMBING, 1));
		ServerPlayer bystander = TestWorld.player("bystander");
		bystander.m_6034_(3, 64, 0);
		bomber.m_6469_(bomber.m_269291_().m_269425_(), 1.0F);
		// 19 ticks is one short of the fuse, so nothing may have gone off yet and the wearer still
		// lives.
		TestWorld.server().tick(19);
		assertTrue(TestWorld.level().explosions().isEmpty());
		assertTrue(bomber.m_6084_());
		TestWorld.server().tick();
		assertEquals(1, TestWorld.level().explosions().size());
		Explosion blast = TestWorld.level().explosions().get(0);
		assertEquals(5.0F, blast.radius());
		assertSame(bomber, blast.source());
		assertFalse(bomber.m_6084_());
		assertTrue(bystander.m_21223_() < 20.0F);
	}

	@Test
	void takingTheArmourOffDefusesIt() {
		ServerPlayer bomber = wearing("bomber", 0, EquipmentSlot.CHEST, enchanted(Items.f_42469_, ElementallovesongModEnchantments.SUICIDE_BOMBING, 1));
		bomber.m_6469_(bomber.m_269291_().m_269425_(), 1.0F);
		TestWorld.server().tick(5);
		// The armour comes off 5 ticks in, well before the fuse, and the 40 ticks that follow must
		// bring no explosion.
		bomber.m_8061_(EquipmentSlot.CHEST, ItemStack.f_41583_);
		TestWorld.server().tick(40);
		assertTrue(TestWorld.level().explosions().isEmpty());
		assertTrue(bomber.m_6084_());
	}
}
