/*
 * Tests Web Matrix, a bow enchantment whose arrow hit cages the target in cobwebs on five sides
 * and slows it, while leaving the target's own block empty. Blocks that are already bedrock or
 * obsidian are not replaced, and an arrow from a player holding a plain bow cages nothing. shoot
 * spawns an arrow owned by the archer, aims it level at the target and ticks ten times so it can
 * land.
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
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

class WebMatrixTest {
	@BeforeEach
	void reset() {
		TestWorld.reset();
	}

	private static void shoot(ServerPlayer archer, Zombie target) {
		Arrow arrow = new Arrow(TestWorld.level(), archer);
		// Aims along the horizontal offset from the arrow's spawn point to the target, at speed
		// 1.0 with zero inaccuracy, so the hit does not depend on chance.
		arrow.m_6686_(target.m_20185_() - arrow.m_20185_(), 0, target.m_20189_() - arrow.m_20189_(), 1.0F, 0);
		TestWorld.level().m_7967_(arrow);
		TestWorld.server().tick(10);
	}

	@Test
	void arrowHitCagesTheTargetInCobwebsAndSlowsIt() {
		ServerPlayer archer = wearing("weaver", EquipmentSlot.MAINHAND, enchanted(Items.f_42411_, ElementallovesongModEnchantments.WEB_MATRIX, 1));
		Zombie target = zombie(0.5, 64, 4.5);
		shoot(archer, target);
		// The cage covers the block below the target and its four horizontal neighbours; the block
		// above is not checked.
		for (int[] side : new int[][] {{0, 63, 4}, {1, 64, 4}, {-1, 64, 4}, {0, 64, 5}, {0, 64, 3}})
			assertSame(Blocks.f_50033_, at(side[0], side[1], side[2]), side[0] + "," + side[1] + "," + side[2]);
		assertSame(Blocks.f_50016_, at(0, 64, 4), "not inside the target");
		// The slowing effect lasts about 60 ticks, allowing 10 either way for the ticks that
		// passed after the hit.
		assertEquals(60, target.m_21124_(MobEffects.f_19597_).m_19557_(), 10);
	}

	@Test
	void bedrockAndObsidianHoldAndAPlainBowCagesNothing() {
		// These two blocks sit where cage blocks would go, so they must still be there after the
		// hit.
		put(1, 64, 4, Blocks.f_50752_);
		put(-1, 64, 4, Blocks.f_50080_);
		ServerPlayer archer = wearing("weaver", EquipmentSlot.MAINHAND, enchanted(Items.f_42411_, ElementallovesongModEnchantments.WEB_MATRIX, 1));
		shoot(archer, zombie(0.5, 64, 4.5));
		assertSame(Blocks.f_50752_, at(1, 64, 4));
		assertSame(Blocks.f_50080_, at(-1, 64, 4));
		ServerPlayer plain = wearing("plain", EquipmentSlot.MAINHAND, new ItemStack(Items.f_42411_));
		// The plain archer is moved 20 blocks along x, away from the first scene, before shooting.
		plain.m_6034_(20, 64, 0);
		shoot(plain, zombie(20.5, 64, 4.5));
		// No cage block appears under the second zombie.
		assertSame(Blocks.f_50016_, at(20, 63, 4));
	}
}
