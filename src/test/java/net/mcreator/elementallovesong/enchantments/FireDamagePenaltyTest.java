/*
 * Checks FIRE_DAMAGE_PENALTY on chest, head and feet pieces: each hurt on the wearer carries an
 * extra amount scaled by the summed level, and a fire hurt raises that extra further. Each player
 * starts at 20 health, so the health left gives the total taken.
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
import net.minecraft.world.item.Items;

/** The penalty is added to the hurt it comes with. */
class FireDamagePenaltyTest {
	@BeforeEach
	void reset() {
		TestWorld.reset();
	}

	@Test
	void everyHurtBurnsOneAndAHalfALevelMore() {
		ServerPlayer p = wearing("tinder", 0, EquipmentSlot.CHEST, enchanted(Items.f_42469_, ElementallovesongModEnchantments.FIRE_DAMAGE_PENALTY, 2));
		// One magic hurt at level 2 carries 1.5 × 2 = 3 extra, so 20 − (1 + 3) = 16.
		p.m_6469_(p.m_269291_().m_269425_(), 1.0F);
		assertEquals(16.0F, p.m_21223_(), 1e-5); // 1 magic and 3 more
	}

	@Test
	void fireHurtsCostHalfAsMuchAgainAndLevelsAddUpOverPieces() {
		ServerPlayer burning = wearing("burning", 0, EquipmentSlot.CHEST, enchanted(Items.f_42469_, ElementallovesongModEnchantments.FIRE_DAMAGE_PENALTY, 2));
		// For a fire hurt the extra 3 grows by half again to 4.5, so 20 − (1 + 4.5) = 14.5.
		burning.m_6469_(burning.m_269291_().m_269549_(), 1.0F);
		assertEquals(14.5F, burning.m_21223_(), 1e-5); // 1 on fire and 4.5 more
		ServerPlayer layered = wearing("layered", 5, EquipmentSlot.HEAD, enchanted(Items.f_42468_, ElementallovesongModEnchantments.FIRE_DAMAGE_PENALTY, 1));
		layered.m_8061_(EquipmentSlot.FEET, enchanted(Items.f_42471_, ElementallovesongModEnchantments.FIRE_DAMAGE_PENALTY, 1));
		// Two level-1 pieces add up to level 2 and so leave the same 16 as one level-2 piece.
		layered.m_6469_(layered.m_269291_().m_269425_(), 1.0F);
		assertEquals(16.0F, layered.m_21223_(), 1e-5);
	}
}
