/*
 * Checks what breaking blocks drops once the mod's stone handler runs. With a plain pickaxe the
 * first block type must drop only listed mod items in stacks of one to three, plus experience. An
 * enchanted pickaxe and a different block keep the usual single drop. breakRow places and breaks
 * blocks through the player, while drops and xp total what then lies in the level, so each test
 * resets the world first and counts only its own breaks.
 */
package net.mcreator.elementallovesong.items;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.mcreator.elementallovesong.TestWorld;
import net.mcreator.elementallovesong.init.ElementallovesongModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

class StoneDropsTest {
	@BeforeEach
	void start() {
		TestWorld.reset();
	}

	/** The player breaks a row of blocks, as the game's block breaking does. */
	static void breakRow(ServerPlayer player, Block block, int count) {
		ServerLevel level = TestWorld.level();
		for (int i = 0; i < count; i++) {
			// Each block gets its own x at y 60, z 5, so no position in the row is reused.
			BlockPos pos = new BlockPos(i, 60, 5);
			level.m_46597_(pos, block.m_49966_());
			// Breaking goes through the player, as the doc comment says, so break handling and
			// tool wear take place; the assertion shows the position reads as empty afterwards.
			player.f_8941_.m_9280_(pos);
			assertTrue(level.m_46859_(pos));
		}
	}

	/**
	 * Collects the stack of every item entity now in the level; an empty level gives an empty
	 * list.
	 */
	static List<ItemStack> drops() {
		return TestWorld.level().entities().stream().filter(e -> e instanceof ItemEntity).map(e -> ((ItemEntity) e).m_32055_()).toList();
	}

	/**
	 * Sums the value of every experience orb in the level, which is 0 when there are none.
	 */
	static int xp() {
		return TestWorld.level().entities().stream().filter(e -> e instanceof ExperienceOrb).mapToInt(e -> ((ExperienceOrb) e).m_20801_()).sum();
	}

	@Test
	void brokenStoneDropsTheModsStoneItemsAndExperienceInsteadOfItself() {
		ServerPlayer player = TestWorld.player("miner");
		player.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42390_));
		breakRow(player, Blocks.f_50069_, 200);
		Set<Item> allowed = Set.of(ElementallovesongModItems.STONE_SHARD.get(), ElementallovesongModItems.STONE_DUST.get(), ElementallovesongModItems.GRINDSTONE.get(), ElementallovesongModItems.STONE_NUGGET.get(), ElementallovesongModItems.ASH.get(), ElementallovesongModItems.STONE_UPGRADE_SMITHING_TEMPLATE.get());
		List<ItemStack> drops = drops();
		// Every drop must be one of the six allowed items, with a count from 1 to 3; the list is
		// printed on failure.
		assertTrue(drops.stream().allMatch(s -> allowed.contains(s.m_41720_()) && s.m_41613_() >= 1 && s.m_41613_() <= 3), drops.toString());
		long grindstones = drops.stream().filter(s -> s.m_150930_(ElementallovesongModItems.GRINDSTONE.get())).count();
		// With 200 breaks at 75%, about 150 grindstones are expected, and the open bounds 100 and
		// 200 allow for chance.
		assertTrue(grindstones > 100 && grindstones < 200, "grindstone drops: " + grindstones); // 75% of breaks
		// At 1 or 2 per break, 200 breaks give 200 to 400.
		assertTrue(xp() >= 200 && xp() <= 400, "xp " + xp()); // 1 or 2 a break
		assertFalse(player.messages().isEmpty());
		// The pickaxe starts undamaged, so a damage of 200 after 200 breaks means one point per
		// break.
		assertEquals(200, player.m_21205_().m_41773_()); // the handler took the break, and the pickaxe wears one a break as in any break
	}

	@Test
	void silkTouchKeepsTheStoneAndOtherBlocksBreakAsUsual() {
		ServerPlayer silk = TestWorld.player("silk");
		ItemStack pick = new ItemStack(Items.f_42390_);
		pick.m_41663_(Enchantments.f_44985_, 1);
		silk.m_8061_(EquipmentSlot.MAINHAND, pick);
		breakRow(silk, Blocks.f_50069_, 3);
		assertEquals(List.of(Blocks.f_50069_.m_5456_(), Blocks.f_50069_.m_5456_(), Blocks.f_50069_.m_5456_()), drops().stream().map(ItemStack::m_41720_).toList());
		assertEquals(0, xp());
		// Resetting here clears the enchanted breaks' drops, so the second case counts only its
		// own.
		TestWorld.reset();
		ServerPlayer plain = TestWorld.player("plain");
		plain.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42390_));
		breakRow(plain, Blocks.f_50652_, 3);
		// All three drops must be the block's own item, nothing else may drop and no experience is
		// given.
		assertEquals(3, drops().stream().filter(s -> s.m_41720_() == Blocks.f_50652_.m_5456_()).count());
		assertEquals(3, drops().size());
		assertEquals(0, xp());
	}
}
