package net.mcreator.elementallovesong.enchantments.c3b;

import static net.mcreator.elementallovesong.enchantments.c3b.Scene.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.mcreator.elementallovesong.TestWorld;
import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Items;

/**
 * The penalty is a second hurt (on fire) dealt inside the first; while the first one's hurt cooldown runs it only
 * takes what it exceeds the first by, as the game does.
 */
class FireDamagePenaltyTest {
	@BeforeEach
	void reset() {
		TestWorld.reset();
	}

	@Test
	void everyHurtBurnsOneAndAHalfALevelMore() {
		ServerPlayer p = wearing("tinder", 0, EquipmentSlot.CHEST, enchanted(Items.f_42469_, ElementallovesongModEnchantments.FIRE_DAMAGE_PENALTY, 2));
		p.m_6469_(p.m_269291_().m_269425_(), 1.0F);
		assertEquals(17.0F, p.m_21223_(), 1e-5); // 1 magic, then 3 fire in all
	}

	@Test
	void fireHurtsCostHalfAsMuchAgainAndLevelsAddUpOverPieces() {
		ServerPlayer burning = wearing("burning", 0, EquipmentSlot.CHEST, enchanted(Items.f_42469_, ElementallovesongModEnchantments.FIRE_DAMAGE_PENALTY, 2));
		burning.m_6469_(burning.m_269291_().m_269549_(), 1.0F);
		assertEquals(15.5F, burning.m_21223_(), 1e-5); // 1 on fire, then 4.5 in all
		ServerPlayer layered = wearing("layered", 5, EquipmentSlot.HEAD, enchanted(Items.f_42468_, ElementallovesongModEnchantments.FIRE_DAMAGE_PENALTY, 1));
		layered.m_8061_(EquipmentSlot.FEET, enchanted(Items.f_42471_, ElementallovesongModEnchantments.FIRE_DAMAGE_PENALTY, 1));
		layered.m_6469_(layered.m_269291_().m_269425_(), 1.0F);
		assertEquals(17.0F, layered.m_21223_(), 1e-5);
	}
}
