/*
 * Tests boots that act on one block placed at 0,64,0 before every test. A player sinking into that
 * block is lifted onto its top at y 65, with vertical speed and the frost counter cleared, an
 * effect at level 1, and no freezing damage. A 12-block fall into the block costs nothing, while
 * the same fall elsewhere costs the usual amount. A player standing on the block stays there over
 * two ticks.
 */
package net.mcreator.elementallovesong.enchantments;

import static net.mcreator.elementallovesong.enchantments.Scene.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.mcreator.elementallovesong.TestWorld;
import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

class PreventSaggingTest {
	@BeforeEach
	void reset() {
		TestWorld.reset();
		// Every test relies on this single block at the origin; the player placed 10 blocks away
		// in the fall test is off it.
		put(0, 64, 0, Blocks.f_152499_);
	}

	@Test
	void bootsHoldThePlayerOnPowderSnowAndKeepFrostOff() {
		ServerPlayer p = wearing("skier", EquipmentSlot.FEET, enchanted(Items.f_42475_, ElementallovesongModEnchantments.PREVENT_SAGGING, 2));
		// The player starts inside the block at 64.3, moving down at 0.5, with 100 set in the
		// frost counter. One tick must lift them to the top face at 65.0, stop the fall and bring
		// the counter to 0.
		p.m_6034_(0.5, 64.3, 0.5);
		p.m_20334_(0, -0.5, 0);
		p.m_146917_(100);
		TestWorld.server().tick();
		assertEquals(65.0, p.m_20186_(), 1e-9);
		assertEquals(0, p.m_20184_().f_82480_, 1e-9);
		assertEquals(0, p.m_146888_());
		assertEquals(1, p.m_21124_(MobEffects.f_19596_).m_19564_());
		p.m_6469_(p.m_269291_().m_269079_(net.minecraft.world.damagesource.DamageTypes.f_268444_), 3); // freezing
		// Health still at 20 shows that the 3 freezing damage was cancelled.
		assertEquals(20, p.m_21223_(), 1e-6);
	}

	@Test
	void fallIntoPowderSnowIsHarmlessButNotElsewhere() {
		ServerPlayer in = wearing("in", EquipmentSlot.FEET, enchanted(Items.f_42475_, ElementallovesongModEnchantments.PREVENT_SAGGING, 1));
		in.m_6034_(0.5, 64, 0.5);
		ServerPlayer out = wearing("out", EquipmentSlot.FEET, enchanted(Items.f_42475_, ElementallovesongModEnchantments.PREVENT_SAGGING, 1));
		out.m_6034_(10.5, 64, 0.5);
		in.m_142535_(12, 1, in.m_269291_().m_268989_());
		out.m_142535_(12, 1, out.m_269291_().m_268989_());
		assertEquals(20, in.m_21223_(), 1e-6);
		// 11 is 20 minus 9, the cost of a 12-block fall (12 minus the 3 free blocks) where there
		// is no powder snow.
		assertEquals(11, out.m_21223_(), 1e-6);
	}

	@Test
	void aPlayerStandingOnThePowderSnowStaysThere() {
		ServerPlayer p = wearing("walker", EquipmentSlot.FEET, enchanted(Items.f_42475_, ElementallovesongModEnchantments.PREVENT_SAGGING, 1));
		p.m_6034_(0.5, 65.0, 0.5);
		// Two ticks give gravity a chance to pull the player down if the boots did not hold them.
		TestWorld.server().tick(2);
		assertEquals(65.0, p.m_20186_(), 1e-9);
	}
}
