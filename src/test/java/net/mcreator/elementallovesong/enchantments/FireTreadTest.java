/*
 * Checks FIRE_TREAD boots, which lay fire around a wearer standing on the ground and later remove
 * it. walker equips the boots at a given level and marks the player as on the ground, and fire
 * reads whether a block holds Blocks.f_50083_. The tests cover the spread by level, damage to a
 * mob beside the fire, the ground and air rules, and the countdown that removes fire once the
 * wearer has moved away.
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
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

class FireTreadTest {
	@BeforeEach
	void reset() {
		TestWorld.reset();
	}

	/**
	 * Gives a fresh player boots of the given level and sets m_6853_(true), which the laying of
	 * fire depends on, as the second test shows by clearing it.
	 */
	private static ServerPlayer walker(String name, int level) {
		ServerPlayer player = TestWorld.player(name);
		player.m_8061_(EquipmentSlot.FEET, Scene.enchanted(Items.f_42471_, ElementallovesongModEnchantments.FIRE_TREAD, level));
		player.m_6853_(true);
		return player;
	}

	private static boolean fire(BlockPos pos) {
		return TestWorld.level().m_8055_(pos).m_60713_(Blocks.f_50083_);
	}

	@Test
	void walkingLaysFireThatBurnsMobsBesideIt() {
		Scene.floor(Blocks.f_50069_, 63, 4);
		ServerPlayer player = walker("Treader", 2);
		Zombie zombie = Scene.bare(Scene.spawn(EntityType.f_20501_, 1.5, 64, 0.5));

		TestWorld.server().tick(4);

		// level II: the feet and a ring of radius 1
		assertTrue(fire(new BlockPos(0, 64, 0)) && fire(new BlockPos(1, 64, 0)) && fire(new BlockPos(0, 64, -1)));
		// The diagonal block stays clear, so at level II the ring covers the four side neighbours
		// and not the corners.
		assertFalse(fire(new BlockPos(1, 64, 1)));
		// Four ticks at 1 damage per 4 ticks must take at least 1 from the zombie's 20.
		assertTrue(zombie.m_21223_() <= 19.0F); // 1 per 4 ticks at level II
		assertTrue(zombie.m_6060_());
		assertTrue(Scene.said(player, "Fire Treads activated"));
	}

	@Test
	void noFireOnBedrockLikeGroundNorInTheAirAndItDiesOutAfterTheWearerLeaves() {
		ServerLevel level = TestWorld.level();
		// A floor of Blocks.f_50080_ gets no fire even with the wearer standing on it.
		Scene.floor(Blocks.f_50080_, 63, 2);
		ServerPlayer walker = walker("Obsidian", 1);
		TestWorld.server().tick(3);
		assertFalse(fire(new BlockPos(0, 64, 0)));

		// With m_6853_ false the wearer counts as in the air, so even a plain floor stays clear.
		walker.m_6853_(false);
		Scene.floor(Blocks.f_50069_, 63, 2);
		TestWorld.server().tick(3);
		assertFalse(fire(new BlockPos(0, 64, 0)));

		walker.m_6853_(true);
		// A single tick back on the ground is enough to light the block at the feet.
		TestWorld.server().tick(1);
		assertTrue(fire(new BlockPos(0, 64, 0)));
		// each cleanup, every tick of the wearer, counts a fire down by one: 60 at level I
		walker.m_6034_(20, 64, 20);
		// The wearer is moved away onto a Blocks.f_50080_ block, where no new fire is laid, so
		// only the countdown runs: 58 ticks keep the old fire and four more pass the 60 mark.
		level.m_46597_(new BlockPos(20, 63, 20), Blocks.f_50080_.m_49966_());
		TestWorld.server().tick(58);
		assertTrue(fire(new BlockPos(0, 64, 0)));
		TestWorld.server().tick(4);
		assertFalse(fire(new BlockPos(0, 64, 0)));
	}
}
