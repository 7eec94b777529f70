/*
 * Checks that clicking an enchanting table with a held item grants it a free enchantment. click
 * builds a hit on the top face of a position and passes the main-hand stack to m_7179_ on the
 * player's f_8941_. Each test places blocks with m_46597_ and then reads the enchantment map of
 * the same stack object it handed to the player, so the stack must be changed in place.
 * player.messages() shows whether the player was told of a grant.
 */
package net.mcreator.elementallovesong.items;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.mcreator.elementallovesong.TestWorld;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

class FreeTableEnchantTest {
	/**
	 * Every test puts the table at this one fixed position; the last test also puts a different
	 * block at TABLE.m_7494_().
	 */
	private static final BlockPos TABLE = new BlockPos(2, 64, 2);

	@BeforeEach
	void start() {
		TestWorld.reset();
	}

	/** The player right-clicks the top of the block with the main hand, as the game's item use on a block does. */
	private static void click(ServerPlayer player, BlockPos pos) {
		player.f_8941_.m_7179_(player, player.m_9236_(), player.m_21205_(), InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.m_82539_(pos), Direction.UP, pos, false));
	}

	@Test
	void shieldClickedOnTheTableGetsOneFittingEnchantmentForFree() {
		TestWorld.level().m_46597_(TABLE, Blocks.f_50201_.m_49966_());
		ServerPlayer player = TestWorld.player("enchanter");
		ItemStack shield = new ItemStack(Items.f_42740_);
		player.m_8061_(EquipmentSlot.MAINHAND, shield);
		click(player, TABLE);
		// Exactly one entry: a single click grants one enchantment, not several.
		assertEquals(1, EnchantmentHelper.m_44831_(shield).size());
		Map.Entry<Enchantment, Integer> e = EnchantmentHelper.m_44831_(shield).entrySet().iterator().next();
		assertTrue(e.getKey().m_6081_(shield));
		// The granted level must lie between 1 and the enchantment's m_6586_ value.
		assertTrue(e.getValue() >= 1 && e.getValue() <= e.getKey().m_6586_());
		// One success sends exactly one message.
		assertEquals(1, player.messages().size());
	}

	@Test
	void repeatedClicksOnlyAddEnchantmentsCompatibleWithThoseAlreadyThere() {
		TestWorld.level().m_46597_(TABLE, Blocks.f_50201_.m_49966_());
		ServerPlayer player = TestWorld.player("enchanter");
		ItemStack flint = new ItemStack(Items.f_42409_);
		player.m_8061_(EquipmentSlot.MAINHAND, flint);
		// Forty clicks give many chances to pick an enchantment that clashes with one already on
		// the item.
		for (int i = 0; i < 40; i++)
			click(player, TABLE);
		List<Enchantment> on = new ArrayList<>(EnchantmentHelper.m_44831_(flint).keySet());
		// At least one of the 40 clicks must have granted something.
		assertFalse(on.isEmpty());
		for (Enchantment a : on) {
			assertTrue(a.m_6081_(flint), a.toString());
			for (Enchantment b : on)
				assertTrue(a == b || a.m_44695_(b), a + " with " + b);
		}
	}

	@Test
	void otherItemsOrOtherBlocksAreLeftAlone() {
		TestWorld.level().m_46597_(TABLE, Blocks.f_50201_.m_49966_());
		TestWorld.level().m_46597_(TABLE.m_7494_(), Blocks.f_50069_.m_49966_());
		ServerPlayer player = TestWorld.player("enchanter");
		ItemStack sword = new ItemStack(Items.f_42383_), shield = new ItemStack(Items.f_42740_);
		player.m_8061_(EquipmentSlot.MAINHAND, sword);
		// The sword is clicked on the table itself, so any refusal here comes from the item and
		// not from the block.
		click(player, TABLE);
		player.m_8061_(EquipmentSlot.MAINHAND, shield);
		// The shield is clicked on the block above the table, so any refusal here comes from the
		// block.
		click(player, TABLE.m_7494_());
		assertFalse(sword.m_41793_());
		assertFalse(shield.m_41793_());
		// An empty message list shows that neither refused click was reported to the player.
		assertTrue(player.messages().isEmpty());
	}
}
