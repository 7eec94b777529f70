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

/** An iron helmet's 2 armour takes 1.6% of every hit of 3.2 or more. */
class ProjectileDamagePenaltyTest {
	@BeforeEach
	void reset() {
		TestWorld.reset();
		TestWorld.server().tick(20); // past the handler's 10-tick cooldown from world start
	}

	@Test
	void arrowHitAddsTheProjectilePenaltyOnTopOfTheTwoALevelOnEveryHurt() {
		ServerPlayer cursed = wearing("target", EquipmentSlot.HEAD, enchanted(Items.f_42468_, ElementallovesongModEnchantments.PROJECTILE_DAMAGE_PENALTY, 2));
		ServerPlayer archer = TestWorld.player("archer");
		// An arrow hit of 1 with no arrow entity, credited to the archer.
		cursed.m_6469_(cursed.m_269291_().m_269418_(null, archer), 1);
		// the hit's 1, the two a level's 4 and the projectile penalty's 3
		assertEquals(20 - 0.984F * (1 + 4 + 3), cursed.m_21223_(), 1e-3);
	}

	@Test
	void otherHurtsGetOnlyTheTwoALevel() {
		ServerPlayer cursed = wearing("cursed", EquipmentSlot.HEAD, enchanted(Items.f_42468_, ElementallovesongModEnchantments.PROJECTILE_DAMAGE_PENALTY, 2));
		// A plain iron helmet is the control for the same generic hit.
		ServerPlayer plain = wearing("plain", EquipmentSlot.HEAD, new ItemStack(Items.f_42468_));
		cursed.m_6469_(cursed.m_269291_().m_269264_(), 4); // generic
		plain.m_6469_(plain.m_269291_().m_269264_(), 4); // generic
		// Level 2 adds 2 x 2 = 4 on top of the hit's 4.
		assertEquals(20 - 8, cursed.m_21223_(), 1e-3); // generic damage bypasses armour
		assertEquals(20 - 4, plain.m_21223_(), 1e-3);
	}
}
