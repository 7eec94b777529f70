/*
 * Checks that placing a banner tagged with the ominous banner name calls a patrol of illagers that
 * target the player and sets the revenge flag, and that breaking the banner clears the flag. A
 * plain banner placed the same way calls nobody. The last test checks what the patrol carries,
 * retrying because the kinds of illager are chosen at random.
 */
package net.mcreator.elementallovesong.world;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.mcreator.elementallovesong.TestWorld;
import net.mcreator.elementallovesong.procedures.Flag;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.monster.Pillager;
import net.minecraft.world.entity.monster.Vindicator;
import net.minecraft.world.entity.raid.Raider;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

class CaptainsRevengeTest {
	@BeforeEach
	void reset() {
		WorldTests.reset();
		WorldTests.floor(30);
	}

	/**
	 * Only the ominous version gets an "item_name" compound whose "translate" key is the ominous
	 * banner name; the plain version is an untagged stack.
	 */
	private static ItemStack banner(boolean ominous) {
		ItemStack stack = new ItemStack(Items.f_42660_);
		if (ominous) {
			CompoundTag name = new CompoundTag();
			name.m_128359_("translate", "block.minecraft.ominous_banner");
			stack.m_41784_().m_128365_("item_name", name);
		}
		return stack;
	}

	/** The player right-clicks the top of the floor block at (x, 63, z) with the stack. */
	private static void placeOn(ServerPlayer p, ItemStack stack, int x, int z) {
		p.m_21008_(InteractionHand.MAIN_HAND, stack);
		BlockPos floor = new BlockPos(x, 63, z);
		// The player uses the item on the top face of the floor block, aiming at its centre, the
		// same way a right-click would, so the banner ends up at y 64.
		p.f_8941_.m_7179_(p, p.m_9236_(), stack, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.m_82512_(floor), Direction.UP, floor, false));
	}

	@Test
	void placingAnOminousBannerCallsAPatrolOfIllagersOnThePlayerUntilItIsBroken() {
		ServerPlayer p = TestWorld.player("standard-bearer");
		// The block at y 64 is the placed banner.
		placeOn(p, banner(true), 2, 2);
		assertSame(Blocks.f_50414_, TestWorld.level().m_8055_(new BlockPos(2, 64, 2)).m_60734_());
		assertTrue(WorldTests.told(p, "You placed an Illager Banner!"));
		List<Raider> patrol = Mobs.all(Raider.class, r -> true);
		assertFalse(patrol.isEmpty());
		assertTrue(patrol.stream().allMatch(r -> r.m_5448_() == p));
		// The flag is set per player while the banner is standing.
		assertTrue(Flag.isRevengeActive(p));

		// Breaking the block without drops is enough for the mod to notice, after one tick.
		TestWorld.level().m_7471_(new BlockPos(2, 64, 2), false);
		TestWorld.server().tick();
		assertTrue(WorldTests.told(p, "Banner destroyed"));
		assertFalse(Flag.isRevengeActive(p));
	}

	@Test
	void aPlainBannerCallsNoOne() {
		ServerPlayer p = TestWorld.player("decorator");
		placeOn(p, banner(false), 2, 2);
		assertSame(Blocks.f_50414_, TestWorld.level().m_8055_(new BlockPos(2, 64, 2)).m_60734_());
		assertTrue(Mobs.all(Raider.class, r -> true).isEmpty());
		assertFalse(Flag.isRevengeActive(p));
	}

	@Test
	void theCalledPatrolComesArmedPillagersWithCrossbowsVindicatorsWithAxes() {
		// An empty starting list makes the loop run at least once.
		List<Raider> armed = List.of();
		for (int i = 0; i < 20 && armed.isEmpty(); i++) { // the patrol's kinds are drawn at random
			// Each retry starts from a fresh world so patrols from earlier tries are not counted.
			reset();
			WorldTests.floor(30);
			placeOn(TestWorld.player("captain-slayer"), banner(true), 2, 2);
			// Only pillagers and vindicators are checked; the patrol may include other raiders.
			armed = Mobs.all(Raider.class, r -> r instanceof Pillager || r instanceof Vindicator);
		}
		assertFalse(armed.isEmpty());
		// Every pillager must hold one given item in its main hand and every vindicator another.
		for (Raider r : armed)
			assertSame(r instanceof Pillager ? Items.f_42717_ : Items.f_42386_, r.m_21205_().m_41720_());
	}
}
