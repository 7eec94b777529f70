/*
 * Tests wall impact. A player who runs fast into a solid block takes damage from speed squared,
 * the block's hardness and the difficulty, is dazed with several effects, and is bounced back. A
 * slow run does nothing, and Ignoring Kinetic armour removes the damage and shortens the daze.
 * runningIntoAWall faces the player toward +x, puts a two-high column of blocks one block ahead,
 * and sets the velocity along x, so the first server tick brings the collision.
 */
package net.mcreator.elementallovesong.enchantments;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.mcreator.elementallovesong.TestWorld;
import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Difficulty;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

class WallImpactTest {
	@BeforeEach
	void reset() {
		TestWorld.reset();
		// The damage depends on difficulty, so each test starts from NORMAL.
		TestWorld.level().m_6106_().difficulty = Difficulty.NORMAL;
	}

	private static ServerPlayer runningIntoAWall(double speed, Object... worn) {
		ServerPlayer p = Scene.player(worn);
		p.m_6034_(0.5, 64, 0.5);
		p.m_146922_(-90.0F); // facing +x
		Scene.put(1, 64, 0, Blocks.f_50069_);
		Scene.put(1, 65, 0, Blocks.f_50069_);
		// The only motion is along x, so the whole speed goes into the wall.
		p.m_20334_(speed, 0, 0);
		return p;
	}

	@Test
	void hittingAWallFastHurtsBySpeedSquaredAndHardnessAndDazes() {
		ServerPlayer p = runningIntoAWall(1.0);
		TestWorld.server().tick();
		// At speed 1.0 on NORMAL, the expected damage is the product 1.0 × 1.5 × 1.55, about 2.33.
		assertEquals(20.0F - 1.0F * 1.5F * 1.55F, p.m_21223_(), 1.0E-4);
		// The first effect is expected to last 32 + 85 = 117 ticks after this hit.
		assertEquals(32 + 85, p.m_21124_(MobEffects.f_19610_).m_19557_());
		assertTrue(p.m_21023_(MobEffects.f_19604_));
		assertEquals(1, p.m_21124_(MobEffects.f_19597_).m_19564_());
		// The x velocity goes from +1.0 to -0.42.
		assertEquals(-0.42, p.m_20184_().f_82479_, 1.0E-6); // bounced back
	}

	@Test
	void difficultyScalesTheHitSlowRunsAreHarmlessAndIgnoringKineticArmourAbsorbsIt() {
		TestWorld.level().m_6106_().difficulty = Difficulty.HARD;
		ServerPlayer hard = runningIntoAWall(1.0);
		TestWorld.server().tick();
		// On HARD the expected damage is 1.5 × 1.55 × 1.62, about 3.77, against about 2.33 on
		// NORMAL.
		assertEquals(20.0F - 1.5F * 1.55F * 1.62F, hard.m_21223_(), 1.0E-4);
		TestWorld.reset();
		ServerPlayer slow = runningIntoAWall(0.2);
		TestWorld.server().tick();
		// At speed 0.2 the player takes no damage and gets no daze.
		assertEquals(20.0F, slow.m_21223_());
		assertFalse(slow.m_21023_(MobEffects.f_19610_));
		TestWorld.reset();
		ServerPlayer armoured = runningIntoAWall(1.0, EquipmentSlot.CHEST, Scene.enchanted(Items.f_42469_, ElementallovesongModEnchantments.IGNORING_KINETIC, 1));
		TestWorld.server().tick();
		assertEquals(20.0F, armoured.m_21223_());
		// The armour absorbs all the damage but still leaves a 14-tick daze.
		assertEquals(14, armoured.m_21124_(MobEffects.f_19610_).m_19557_());
	}
}
