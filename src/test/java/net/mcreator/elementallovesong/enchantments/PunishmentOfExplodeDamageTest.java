/*
 * Tests a helmet curse that adds damage when its wearer is caught in an explosion. At level 6 it
 * adds 12 on top of a blast's 6.25. Other damage types are untouched, and a second blast within
 * the handler's cooldown is not punished. The reset runs 20 ticks so that a test's first blast
 * already falls outside the cooldown counted from world start. A player in a plain helmet on the
 * other side of the blast gives the unpunished baseline.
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
import net.minecraft.world.level.Level;

/** An iron helmet's 2 armour takes 1.6% of every hit of 3.2 or more. */
class PunishmentOfExplodeDamageTest {
	@BeforeEach
	void reset() {
		TestWorld.reset();
		TestWorld.server().tick(20); // past the handler's 10-tick cooldown from world start
	}

	@Test
	void explosionHurtsTheCursedUpToTwoALevel() {
		ServerPlayer cursed = wearing("cursed", EquipmentSlot.HEAD, enchanted(Items.f_42468_, ElementallovesongModEnchantments.PUNISHMENT_OF_EXPLODE_DAMAGE, 6));
		ServerPlayer plain = wearing("plain", EquipmentSlot.HEAD, new ItemStack(Items.f_42468_));
		// Both players stand one block from the blast centre, on opposite sides, so they take the
		// same base damage.
		cursed.m_6034_(1, 64, 0);
		plain.m_6034_(-1, 64, 0);
		TestWorld.level().m_254849_(null, 0, 64, 0, 1, Level.ExplosionInteraction.NONE); // 6.25 at one block
		assertEquals(20 - 0.984F * 6.25F, plain.m_21223_(), 1e-3);
		// the blast's 6.25 and the punishment's 12 more
		assertEquals(20 - 0.984F * (6.25F + 12), cursed.m_21223_(), 1e-3);
	}

	@Test
	void otherDamageAndSecondBlastsWithinHalfASecondAreNotPunished() {
		ServerPlayer cursed = wearing("cursed", EquipmentSlot.HEAD, enchanted(Items.f_42468_, ElementallovesongModEnchantments.PUNISHMENT_OF_EXPLODE_DAMAGE, 6));
		cursed.m_6469_(cursed.m_269291_().m_269264_(), 4); // generic
		assertEquals(20 - 4, cursed.m_21223_(), 1e-3); // generic damage bypasses armour
		// Health is refilled so the generic hit does not mix into the blast checks.
		cursed.m_21153_(20);
		cursed.m_6034_(1, 64, 0);
		TestWorld.level().m_254849_(null, 0, 64, 0, 1, Level.ExplosionInteraction.NONE);
		// Zeroing this field lets the second blast in the same tick do damage at all. Health is
		// then refilled, so the final assertion sees only that second blast, and the blast must
		// carry no punishment.
		cursed.f_19802_ = 0;
		cursed.m_21153_(20);
		TestWorld.level().m_254849_(null, 0, 64, 0, 1, Level.ExplosionInteraction.NONE);
		assertEquals(20 - 0.984F * 6.25F, cursed.m_21223_(), 1e-3);
	}
}
