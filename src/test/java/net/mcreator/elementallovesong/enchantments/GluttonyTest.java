/*
 * Tests the Gluttony boots through exhaustion and eating. The sprinting drain is compared against
 * the plain rates times 2.5. Eating bread is timed, and its food value and effects are checked. A
 * wearer below eight food must receive three effects and pay more exhaustion for a hit. Mining a
 * block must be charged once per break rather than once per mining tick.
 */
package net.mcreator.elementallovesong.enchantments;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.mcreator.elementallovesong.TestWorld;
import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

class GluttonyTest {
	@BeforeEach
	void reset() {
		TestWorld.reset();
	}

	@Test
	void hungerDrainsFasterAndEatingIsSlowAndSickening() {
		ServerPlayer p = Scene.player(EquipmentSlot.FEET, Scene.enchanted(Items.f_42471_, ElementallovesongModEnchantments.GLUTTONY, 2), EquipmentSlot.MAINHAND, new ItemStack(Items.f_42406_, 4));
		p.m_6858_(true); // sprinting
		TestWorld.server().tick(20);
		// 20 ticks times (0.002 for standing plus 0.04 for sprinting) times 2.5 gives 2.1
		// exhaustion.
		assertEquals(20 * (0.002F + 0.04F) * 2.5F, p.m_36324_().m_150380_(), 1.0E-4);
		p.m_6858_(false);
		p.f_8941_.useItem(InteractionHand.MAIN_HAND);
		TestWorld.server().tick(44);
		// After 44 ticks the lengthened meal is not yet over, so all four breads remain.
		assertEquals(4, p.m_21205_().m_41613_());
		TestWorld.server().tick(1); // bread takes 32 x 1.3 x 1.1 ticks
		assertEquals(3, p.m_21205_().m_41613_());
		assertEquals(2, p.m_36324_().m_38702_()); // the food bar is set to bread's 5 x 0.5 x 0.8
		assertEquals(1, p.m_21124_(MobEffects.f_19604_).m_19564_());
		assertEquals(380, p.m_21124_(MobEffects.f_19604_).m_19557_());
		assertEquals(2, p.m_21124_(MobEffects.f_19612_).m_19564_());
	}

	@Test
	void belowEightFoodTheWearerIsSlowedWeakenedAndTiredAndAttacksCostMore() {
		ServerPlayer p = Scene.player(EquipmentSlot.FEET, Scene.enchanted(Items.f_42471_, ElementallovesongModEnchantments.GLUTTONY, 3));
		// Six is below the eight-food threshold, so a single tick is enough for the handler to
		// apply its effects.
		p.m_36324_().m_38705_(6);
		TestWorld.server().tick();
		assertEquals(2, p.m_21124_(MobEffects.f_19597_).m_19564_());
		assertEquals(2, p.m_21124_(MobEffects.f_19613_).m_19564_());
		assertEquals(2, p.m_21124_(MobEffects.f_19599_).m_19564_());
		// The exhaustion is read just before the hit, so the check below measures only the cost of
		// the hit.
		float before = p.m_36324_().m_150380_();
		Scene.hit(p, Scene.zombie(1, 64, 0));
		// The expected cost is 0.5 times 4, which is 2.0 exhaustion above the reading taken before
		// the hit.
		assertEquals(0.5F * 4.0F, p.m_36324_().m_150380_() - before, 1.0E-4);
	}

	@Test
	void breakingABlockCostsItsExhaustionOnceNotEachTickOfMining() {
		ServerPlayer p = Scene.player(EquipmentSlot.FEET, Scene.enchanted(Items.f_42471_, ElementallovesongModEnchantments.GLUTTONY, 2), EquipmentSlot.MAINHAND, new ItemStack(Items.f_42390_));
		Scene.put(3, 64, 0, Blocks.f_50652_);
		// mine returns how many ticks the break took, and that count feeds the expected value on
		// the next line.
		int ticks = p.f_8941_.mine(new BlockPos(3, 64, 0), 500);
		// With ticks = 20 the expected value is (0.04 + 0.15) × 2.5 = 0.475. If the block cost
		// were charged on every mining tick, the total would be far larger.
		assertEquals((ticks * 0.002F + 0.15F) * 2.5F, p.m_36324_().m_150380_(), 0.02F); // the standing drain while mining, then one block's cost
	}
}
