/*
 * Tests a hoe enchantment that, when used on soil, turns the soil in a disc into farmland. The
 * disc's radius is twice the level. Moisture is 7 with water near and 0 without. Soil with a block
 * on top is left alone. The player is told how many blocks were converted. The same enchantment on
 * a tool that is not a hoe does nothing. useOn puts the tool in the main hand and plays a use on
 * the block's top face; farmland counts matching states in the level's block map.
 */
package net.mcreator.elementallovesong.enchantments;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.mcreator.elementallovesong.TestWorld;
import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.FarmBlock;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

class ReclaimWastelandTest {
	@BeforeEach
	void reset() {
		TestWorld.reset();
	}

	private static void useOn(ServerPlayer player, ItemStack hoe, BlockPos pos) {
		player.m_21008_(InteractionHand.MAIN_HAND, hoe);
		player.f_8941_.m_7179_(player, player.m_9236_(), hoe, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.m_82512_(pos), Direction.UP, pos, false));
	}

	private static long farmland(ServerLevel level) {
		// Counts every farmland state stored in the level, so conversions anywhere are caught, not
		// just those inside the disc.
		return level.blocks().values().stream().filter(s -> s.m_60713_(Blocks.f_50093_)).count();
	}

	@Test
	void aHoeClickTurnsTheSoilOfADiscIntoFarmland() {
		ServerLevel level = TestWorld.level();
		// The soil floor at y 63 is wide enough that the disc, not the floor, limits the count.
		Scene.floor(Blocks.f_50493_, 63, 8);
		ServerPlayer player = TestWorld.player("Farmer");

		useOn(player, Scene.enchanted(Items.f_42392_, ElementallovesongModEnchantments.RECLAIM_WASTELAND, 2), new BlockPos(0, 63, 0));

		// radius 2 x 2 = 4: the 49 cells with dx^2 + dz^2 <= 16, dry
		assertEquals(49, farmland(level));
		// (4,63,0) is on the rim, where dx^2 + dz^2 = 16, and its moisture of 0 shows no water is
		// near.
		assertEquals(0, level.m_8055_(new BlockPos(4, 63, 0)).m_61143_(FarmBlock.f_53243_));
		// (3,63,3) gives 9 + 9 = 18 > 16, so it stays soil.
		assertTrue(level.m_8055_(new BlockPos(3, 63, 3)).m_60713_(Blocks.f_50493_));
		assertTrue(Scene.said(player, "Converted §a49"));
	}

	@Test
	void waterNearbyMakesItMoistAndCoveredSoilStays() {
		ServerLevel level = TestWorld.level();
		Scene.floor(Blocks.f_50440_, 63, 3);
		// The centre's moisture of 7 depends on this water.
		level.m_46597_(new BlockPos(2, 62, 2), Blocks.f_49990_.m_49966_());
		// This block covers (1,63,0), which is why that cell is not converted.
		level.m_46597_(new BlockPos(1, 64, 0), Blocks.f_50069_.m_49966_());
		ServerPlayer player = TestWorld.player("Irrigator");
		useOn(player, Scene.enchanted(Items.f_42392_, ElementallovesongModEnchantments.RECLAIM_WASTELAND, 1), new BlockPos(0, 63, 0));
		// radius 1: the centre and its four neighbours, less the one under stone
		assertEquals(4, farmland(level));
		assertEquals(7, level.m_8055_(new BlockPos(0, 63, 0)).m_61143_(FarmBlock.f_53243_));
		assertTrue(level.m_8055_(new BlockPos(1, 63, 0)).m_60713_(Blocks.f_50440_));

		// not a hoe: nothing
		TestWorld.reset();
		Scene.floor(Blocks.f_50493_, 63, 3);
		ServerPlayer other = TestWorld.player("Digger");
		// The same enchantment on this non-hoe item must convert nothing.
		useOn(other, Scene.enchanted(Items.f_42389_, ElementallovesongModEnchantments.RECLAIM_WASTELAND, 1), new BlockPos(0, 63, 0));
		assertEquals(0, farmland(level));
	}
}
