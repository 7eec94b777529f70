/*
 * Checks trading with a piglin using the mod's pure gold ingot. The player interacts with a
 * spawned piglin while holding a stack, and the tests count what is left in the hand, what drops,
 * and the piglin's state. The mod ingot must calm the piglin, cost one ingot per trade and drop
 * only goods from a fixed set, while Items.f_42417_ must buy nothing. Drops are read through
 * StoneDropsTest.drops().
 */
package net.mcreator.elementallovesong.items;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.mcreator.elementallovesong.TestWorld;
import net.mcreator.elementallovesong.init.ElementallovesongModItems;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.monster.piglin.Piglin;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.EnchantmentHelper;

class PiglinBarterTest {
	@BeforeEach
	void start() {
		TestWorld.reset();
	}

	@Test
	void aPureGoldIngotCalmsThePiglinAndBuysBarterLoot() {
		ServerPlayer player = TestWorld.player("trader");
		player.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(ElementallovesongModItems.PURE_GLOD_INGOT.get(), 3));
		Piglin piglin = OminousGearTest.spawn(EntityType.f_20511_, 1, 0);
		// The piglin is given the player as its target and m_21561_(true) is set before the trade,
		// so the checks can show that both were cleared.
		piglin.m_6710_(player);
		piglin.m_21561_(true);
		player.m_36157_(piglin, InteractionHand.MAIN_HAND);
		// 3 ingots become 2, so the trade took one.
		assertEquals(2, player.m_21205_().m_41613_());
		assertNull(piglin.m_5448_());
		assertFalse(piglin.m_5912_());
		assertFalse(StoneDropsTest.drops().isEmpty());
		// At least one recorded level sound must be SoundEvents.f_12238_.
		assertTrue(TestWorld.level().sounds().stream().anyMatch(s -> s.sound() == SoundEvents.f_12238_));
	}

	@Test
	void everyTradeCostsOneIngotAndDropsOnlyBarterGoods() {
		ServerPlayer player = TestWorld.player("trader");
		player.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(ElementallovesongModItems.PURE_GLOD_INGOT.get(), 64));
		Piglin piglin = OminousGearTest.spawn(EntityType.f_20511_, 1, 0);
		// Sixty trades from a stack of 64 must leave 4, so each trade costs exactly one ingot.
		for (int i = 0; i < 60; i++)
			player.m_36157_(piglin, InteractionHand.MAIN_HAND);
		assertEquals(4, player.m_21205_().m_41613_());
		// Every dropped stack must be one of these eleven items.
		Set<Item> goods = Set.of(Items.f_42587_, Items.f_42542_, Items.f_42585_, Items.f_42102_, Items.f_42754_, Items.f_42049_, Items.f_42613_, Items.f_42692_, Items.f_42690_, Items.f_42691_, Items.f_42050_);
		List<ItemStack> drops = StoneDropsTest.drops();
		// At least one drop per trade, so 60 trades give 60 or more stacks.
		assertTrue(drops.size() >= 60, "drops " + drops.size());
		assertTrue(drops.stream().allMatch(s -> goods.contains(s.m_41720_())), drops.toString());
		// Every dropped stack of Items.f_42690_ must carry exactly one enchantment.
		assertTrue(drops.stream().filter(s -> s.m_150930_(Items.f_42690_)).allMatch(s -> EnchantmentHelper.m_44831_(s).size() == 1));
	}

	@Test
	void aVanillaGoldIngotBuysNothingHere() {
		ServerPlayer player = TestWorld.player("trader");
		player.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42417_, 3));
		Piglin piglin = OminousGearTest.spawn(EntityType.f_20511_, 1, 0);
		player.m_36157_(piglin, InteractionHand.MAIN_HAND);
		// The stack of 3 stays at 3 and nothing drops, so this ingot does not start a trade.
		assertEquals(3, player.m_21205_().m_41613_());
		assertTrue(StoneDropsTest.drops().isEmpty());
	}
}
