/*
 * Checks ILLAGER_SLAYER on a held sword: hits on the listed illager types deal 2 extra a level,
 * while other targets, such as a player, take only the base hit. mob, wearing, enchanted and hit
 * come from Scene.
 */
package net.mcreator.elementallovesong.enchantments;

import static net.mcreator.elementallovesong.enchantments.Scene.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.mcreator.elementallovesong.TestWorld;
import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Items;

class IllagerSlayerTest {
	@BeforeEach
	void reset() {
		TestWorld.reset();
	}

	@Test
	void hitsOnIllagersDealTwoALevelMore() {
		LivingEntity pillager = mob(EntityType.f_20513_, 0);
		ServerPlayer p = wearing("slayer", 1, EquipmentSlot.MAINHAND, enchanted(Items.f_42383_, ElementallovesongModEnchantments.ILLAGER_SLAYER, 3));
		// Level 3 adds 2 × 3 = 6 to the sword's base 6.
		hit(p, pillager);
		assertEquals(12.0F, pillager.m_21223_(), 1e-5); // 24 - (6 + 6)
	}

	@Test
	void vindicatorsEvokersAndRavagersCountOtherMobsDoNot() {
		ServerPlayer p = wearing("slayer", 1, EquipmentSlot.MAINHAND, enchanted(Items.f_42383_, ElementallovesongModEnchantments.ILLAGER_SLAYER, 1));
		// Each type is spawned, hit once and removed with m_146870_ before the next type is
		// spawned.
		for (EntityType<? extends LivingEntity> type : java.util.List.of(EntityType.f_20493_, EntityType.f_20568_, EntityType.f_20518_)) {
			LivingEntity illager = mob(type, 0);
			float before = illager.m_21223_();
			hit(p, illager);
			// The 0.5 tolerance allows for armour on the spawned mob.
			assertEquals(8.0F, before - illager.m_21223_(), 0.5F, type.toString()); // 6 + 2, less any armour
			illager.m_146870_();
		}
		ServerPlayer bystander = TestWorld.player("bystander");
		hit(p, bystander);
		// The bystander loses only the base 6 from 20, so no bonus applies to a player.
		assertEquals(14.0F, bystander.m_21223_());
	}
}
