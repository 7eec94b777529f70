package net.mcreator.elementallovesong.enchantments;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.mcreator.elementallovesong.TestWorld;
import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

class BombardedArrowTest {
	@BeforeEach
	void reset() {
		TestWorld.reset();
	}

	/**
	 * Creative mode lets the bow draw with no arrows carried. The archer stands on the block
	 * centre so the shot starts from a known spot.
	 */
	private static ServerPlayer archer(String name, int level) {
		ServerPlayer player = TestWorld.player(name);
		player.setGameMode(GameType.CREATIVE);
		player.m_6034_(0.5, 64, 0.5);
		player.m_21008_(InteractionHand.MAIN_HAND, Scene.enchanted(Items.f_42411_, ElementallovesongModEnchantments.BOMBARDED_ARROW, level));
		return player;
	}

	@Test
	void anArrowInFlightCallsBombsDownAroundItsPath() {
		ServerLevel level = TestWorld.level();
		Scene.floor(Blocks.f_50069_, 63, 14);
		ServerPlayer player = archer("Bomber", 1);
		Zombie zombie = Scene.spawn(EntityType.f_20501_, 0.5, 64, 6.5);

		// A draw of 20 ticks is a full charge before the release.
		player.m_6672_(InteractionHand.MAIN_HAND);
		TestWorld.server().tick(20);
		player.m_21253_();
		assertTrue(Scene.said(player, "bombs falling"));
		TestWorld.server().tick(60);

		// the arrow's hit ends the raid and sends the bombs still due (at most ten, 2 ticks apart); the arrow itself
		// strikes the zombie with a half-power blast (3.5 / 2); none of them breaks a block
		assertEquals(10, level.explosions().stream().filter(e -> e.y() == 64).count());
		assertEquals(11, level.explosions().size());
		assertEquals(1, level.explosions().stream().filter(e -> e.radius() == 1.75F).count());
		assertTrue(level.explosions().stream().allMatch(e -> e.interaction() == Level.ExplosionInteraction.NONE && e.destroyed().isEmpty()));
		// The floor has radius 14, so each side is 2 x 14 + 1 = 29 and 841 blocks in all. Every
		// one of them is still standing.
		assertEquals(29 * 29, level.blocks().size());
		assertTrue(zombie.m_21223_() < 20.0F);
		// None of the eleven blasts hurts the shooter.
		assertEquals(20.0F, player.m_21223_());
	}

	@Test
	void aLongShotKeepsOneRaidAsItsOwnLevelTicks() {
		ServerLevel level = TestWorld.level();
		Scene.floor(Blocks.f_50069_, 63, 20);
		ServerPlayer player = archer("Lobber", 1);
		player.m_146926_(-80.0F); // lobbed almost straight up: about 60 ticks in the air
		player.m_6672_(InteractionHand.MAIN_HAND);
		TestWorld.server().tick(12);
		player.m_21253_();
		TestWorld.server().tick(160);
		// all four levels tick, but the raid ages only on its own level's tick: a bomb every 3 ticks of the flight, and
		// the ten still due when it lands, each a little stronger than the last (a raid started again would begin at
		// 3.5 once more)
		List<Explosion> bombs = level.explosions().stream().filter(e -> e.y() == 64).toList();
		// The flight gives 19 bombs at one every 3 ticks, about 57 ticks in the air. The 10 still
		// due when it lands make 29.
		assertEquals(19 + 10, bombs.size());
		// The radius rises strictly the whole way, so it was one raid. A restarted raid would drop
		// back to 3.5.
		for (int i = 1; i < bombs.size(); i++)
			assertTrue(bombs.get(i).radius() > bombs.get(i - 1).radius());
	}

	@Test
	void aBlockHitBlastsAtOnceAndThenWaitsOutItsCooldown() {
		ServerLevel level = TestWorld.level();
		ServerPlayer player = archer("Blaster", 2);
		player.m_146926_(90.0F); // looking straight down
		Zombie zombie = Scene.spawn(EntityType.f_20501_, 2.5, 64, 0.5);
		level.m_46597_(new BlockPos(0, 63, 0), Blocks.f_50069_.m_49966_());
		// The two hits land about 21 ticks apart, inside the 40-tick cooldown that the first one
		// starts.
		for (int shot = 0; shot < 2; shot++) {
			player.m_6672_(InteractionHand.MAIN_HAND);
			TestWorld.server().tick(20);
			player.m_21253_();
			TestWorld.server().tick();
		}
		// one blast of power 3 + 0.5 x 2 over the hit block, which it leaves standing; the first arrow is spent,
		// the second, inside the 2 s cooldown, just sticks in the ground
		assertEquals(4.0F, level.explosions().get(0).radius());
		// This is the centre of the block at 0, 63, 0, the block the arrow struck.
		assertEquals(new Vec3(0.5, 63.5, 0.5), new Vec3(level.explosions().get(0).x(), level.explosions().get(0).y(), level.explosions().get(0).z()));
		// Any other explosion must be weaker than 4, so the second arrow set off no full blast.
		assertTrue(level.explosions().stream().allMatch(e -> e.radius() < 4.0F || e == level.explosions().get(0)));
		assertTrue(zombie.m_21223_() < 20.0F);
		assertTrue(Scene.said(player, "Bombardment arrow hit the ground"));
		// The hit block is still there because the blast destroys nothing.
		assertFalse(level.m_46859_(new BlockPos(0, 63, 0)));
		assertEquals(1, level.entities().stream().filter(e -> e instanceof AbstractArrow a && a.inGround()).count());
	}
}
