/*
 * Tests Torch Shot, a bow enchantment that spends a torch from the archer's inventory when its
 * arrow hits and sets the target alight. An enderman hit this way also gets two effects, and at
 * level III a shot into a wall may place a real torch that goes out later. Tests either draw and
 * release the bow through the player's own use calls or spawn an arrow directly with shoot, then
 * tick so the arrow can fly. Targets stand six blocks along +z from the archer at (0.5, 64, 0.5).
 */
package net.mcreator.elementallovesong.enchantments;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.mcreator.elementallovesong.TestWorld;
import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

class TorchShotTest {
	@BeforeEach
	void reset() {
		TestWorld.reset();
	}

	/**
	 * Builds an archer at (0.5, 64, 0.5) holding a Torch Shot bow at the given level, with 64
	 * arrows. Torches are added only when the count is positive, so passing 0 leaves no torch
	 * stack at all.
	 */
	private static ServerPlayer archer(String name, int level, int torches) {
		ServerPlayer player = TestWorld.player(name);
		player.m_6034_(0.5, 64, 0.5);
		player.m_21008_(InteractionHand.MAIN_HAND, Scene.enchanted(Items.f_42411_, ElementallovesongModEnchantments.TORCH_SHOT, level));
		player.m_150109_().m_36054_(new ItemStack(Items.f_42412_, 64));
		if (torches > 0)
			player.m_150109_().m_36054_(new ItemStack(Items.f_42000_, torches));
		return player;
	}

	/** An arrow from the archer, along where it looks, as a drawn bow sends it. */
	private static void shoot(ServerPlayer player) {
		Arrow arrow = new Arrow(player.m_9236_(), player);
		// Aims along the player's pitch and yaw at speed 3.0 with inaccuracy 1.0, so the flight is
		// close to a full draw.
		arrow.m_37251_(player, player.m_146909_(), player.m_146908_(), 0.0F, 3.0F, 1.0F);
		player.m_9236_().m_7967_(arrow);
		TestWorld.server().tick(3);
	}

	@Test
	void aBowShotBurnsUpATorchAndSetsTheTargetAlight() {
		ServerPlayer player = archer("Torcher", 1, 5);
		Zombie zombie = Scene.spawn(EntityType.f_20501_, 0.5, 64, 6.5);

		// The bow is held for 19 ticks and then released; the release is what fires the arrow, and
		// three more ticks let it cover the six blocks to the zombie.
		player.m_6672_(InteractionHand.MAIN_HAND);
		TestWorld.server().tick(19);
		player.m_21253_();
		TestWorld.server().tick(3);

		// The archer started with 5 torches, so one hit spending one torch leaves 4.
		assertEquals(4, player.m_150109_().m_18947_(Items.f_42000_));
		assertTrue(zombie.m_6060_()); // 3 s at level I
		assertTrue(zombie.m_21223_() < 20.0F);
		// The archer must also get this chat message, read back through Scene.said.
		assertTrue(Scene.said(player, "Torch Shot ignited the target"));
	}

	@Test
	void withoutATorchNothingBurns() {
		ServerPlayer player = archer("Dark", 3, 0);
		Zombie zombie = Scene.spawn(EntityType.f_20501_, 0.5, 64, 6.5);
		shoot(player);
		assertFalse(zombie.m_6060_());
		// With no torch to spend, even a level III shot sets nothing alight, and the archer is
		// told why.
		assertTrue(Scene.said(player, "No torches in inventory"));
	}

	@Test
	void anEndermanHitIsStunned() {
		ServerPlayer player = archer("Stunner", 1, 5);
		EnderMan enderman = Scene.spawn(EntityType.f_20566_, 0.5, 64, 6.5);
		shoot(player);
		assertEquals(10, enderman.m_21124_(MobEffects.f_19597_).m_19564_());
		assertTrue(enderman.m_21023_(MobEffects.f_19613_));
	}

	@Test
	void atLevelThreeAWallHitMayLeaveARealTorchThatGoesOutLater() {
		ServerLevel level = TestWorld.level();
		ServerPlayer player = archer("Lighter", 3, 64);
		// Builds a wall of blocks at z = 8, spanning x from -3 to 3 and y from 62 to 70, to stop
		// the arrows; the torch is expected on the archer's side at (0, 65, 7).
		for (int y = 62; y <= 70; y++)
			for (int x = -3; x <= 3; x++)
				level.m_46597_(new BlockPos(x, y, 8), Blocks.f_50069_.m_49966_());
		BlockPos front = new BlockPos(0, 65, 7);
		// a 20% chance a shot: 60 shots leave one all but surely
		for (int shot = 0; shot < 60 && !level.m_8055_(front).m_60713_(Blocks.f_50082_); shot++)
			shoot(player);
		// The first check fails only if none of the 60 shots left a torch.
		assertTrue(level.m_8055_(front).m_60713_(Blocks.f_50082_));
		// At least one of the 64 torches was spent on the way to placing it.
		assertTrue(player.m_150109_().m_18947_(Items.f_42000_) < 64);
		// 80 s at level III, counted down every 5 ticks
		TestWorld.server().tick(1590);
		assertTrue(level.m_8055_(front).m_60713_(Blocks.f_50082_));
		// Together, 1590 ticks and then 10 more bracket the 1600 ticks in 80 s. The bracket leaves
		// slack for the 5-tick countdown steps and for the ticks already spent inside shoot.
		TestWorld.server().tick(10);
		assertFalse(level.m_8055_(front).m_60713_(Blocks.f_50082_));
	}
}
