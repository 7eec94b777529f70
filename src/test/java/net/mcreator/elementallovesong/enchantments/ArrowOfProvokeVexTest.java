/*
 * Tests ARROW_OF_PROVOKE_VEX through a real bow draw and through Scene.hit, reading the
 * PROVOKE_VEX effect on the target and the shooter's advancement progress. A level-2 arrow gives
 * amplifier 1 with just under 2400 ticks and completes the named advancement. Level 9 behaves as
 * level 5.
 */
package net.mcreator.elementallovesong.enchantments;

import static net.mcreator.elementallovesong.enchantments.Scene.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.mcreator.elementallovesong.TestWorld;
import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.mcreator.elementallovesong.init.ElementallovesongModMobEffects;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

class ArrowOfProvokeVexTest {
	@BeforeEach
	void reset() {
		TestWorld.reset();
	}

	@Test
	void theTargetIsMarkedForVexesAndTheShooterEarnsTheAdvancement() {
		LivingEntity pillager = mob(EntityType.f_20513_, 0);
		pillager.m_6034_(0, 64, 4);
		ServerPlayer p = wearing("summoner", 0, EquipmentSlot.MAINHAND, enchanted(Items.f_42411_, ElementallovesongModEnchantments.ARROW_OF_PROVOKE_VEX, 2));
		// The single arrow stack placed in the inventory is the only ammunition the draw can use.
		p.m_150109_().m_6836_(1, new ItemStack(Items.f_42412_, 1));
		p.m_6672_(InteractionHand.MAIN_HAND); // draws the bow at the pillager 4 blocks ahead (facing +z)
		// Holding the draw 20 ticks, releasing, and then ticking 3 more lets the arrow cross the 4
		// blocks to the pillager before anything is checked.
		TestWorld.server().tick(20);
		p.m_21253_();
		TestWorld.server().tick(3);
		assertTrue(pillager.m_21223_() < 24.0F, "the arrow hit");
		MobEffectInstance provoked = pillager.m_21124_(ElementallovesongModMobEffects.PROVOKE_VEX.get());
		assertEquals(1, provoked.m_19564_());
		// At 20 ticks a second, 60 s a level at level 2 is 120 s, or 2400 ticks; the lower bound
		// allows a few ticks of countdown after the hit.
		assertTrue(provoked.m_19557_() <= 2400 && provoked.m_19557_() > 2395, "60 s a level: " + provoked.m_19557_());
		var advancement = p.f_8924_.m_129889_().m_136041_(new ResourceLocation("elementallovesong", "now_there_is_a_person_who_is_skilled_at_controlling_vexs"));
		assertTrue(p.m_8960_().m_135996_(advancement).m_8193_());
	}

	@Test
	void levelsAboveFiveCountAsFive() {
		ServerPlayer target = TestWorld.player("target");
		ServerPlayer p = wearing("summoner", 1, EquipmentSlot.OFFHAND, enchanted(Items.f_42411_, ElementallovesongModEnchantments.ARROW_OF_PROVOKE_VEX, 9));
		hit(p, target);
		MobEffectInstance provoked = target.m_21124_(ElementallovesongModMobEffects.PROVOKE_VEX.get());
		// Level 9 is clamped to 5: amplifier 5 - 1 = 4 and 5 × 1200 = 6000 ticks, with no ticks
		// run after the hit.
		assertEquals(4, provoked.m_19564_());
		assertEquals(6000, provoked.m_19557_());
	}
}
