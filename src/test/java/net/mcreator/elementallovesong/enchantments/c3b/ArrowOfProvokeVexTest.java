package net.mcreator.elementallovesong.enchantments.c3b;

import static net.mcreator.elementallovesong.enchantments.c3b.Scene.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.mcreator.elementallovesong.TestWorld;
import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.mcreator.elementallovesong.init.ElementallovesongModMobEffects;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Items;

class ArrowOfProvokeVexTest {
	@BeforeEach
	void reset() {
		TestWorld.reset();
	}

	@Test
	void theTargetIsMarkedForVexesAndTheShooterEarnsTheAdvancement() {
		LivingEntity pillager = mob(EntityType.f_20513_, 0);
		ServerPlayer p = wearing("summoner", 1, EquipmentSlot.MAINHAND, enchanted(Items.f_42411_, ElementallovesongModEnchantments.ARROW_OF_PROVOKE_VEX, 2));
		hit(p, pillager);
		MobEffectInstance provoked = pillager.m_21124_(ElementallovesongModMobEffects.PROVOKE_VEX.get());
		assertEquals(1, provoked.m_19564_());
		assertEquals(2400, provoked.m_19557_()); // 60 s a level
		var advancement = p.f_8924_.m_129889_().m_136041_(new ResourceLocation("elementallovesong", "now_there_is_a_person_who_is_skilled_at_controlling_vexs"));
		assertTrue(p.m_8960_().m_135996_(advancement).m_8193_());
	}

	@Test
	void levelsAboveFiveCountAsFive() {
		ServerPlayer target = TestWorld.player("target");
		ServerPlayer p = wearing("summoner", 1, EquipmentSlot.OFFHAND, enchanted(Items.f_42411_, ElementallovesongModEnchantments.ARROW_OF_PROVOKE_VEX, 9));
		hit(p, target);
		MobEffectInstance provoked = target.m_21124_(ElementallovesongModMobEffects.PROVOKE_VEX.get());
		assertEquals(4, provoked.m_19564_());
		assertEquals(6000, provoked.m_19557_());
	}
}
