/*
 * Checks NEIGHBORLY when trading. When a player wearing it opens a villager's offers, each offer's
 * cost is cut by 12% per level, compounded and rounded up, and the open menu shows the same offer
 * list. One message on Neighbor.CHANNEL lets the client record the changed offers in
 * MerchantScreenDiscountState and print them in chat. Closing the trade restores full prices, so
 * repeated openings never stack the cut. Before each test the client discount state is cleared and
 * a LocalPlayer is installed, and the client player is removed after.
 */
package net.mcreator.elementallovesong.enchantments;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.mcreator.elementallovesong.Neighbor;
import net.mcreator.elementallovesong.TestWorld;
import net.mcreator.elementallovesong.client.MerchantScreenDiscountState;
import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;

class NeighborlyTest {
	/**
	 * The client player whose chat lines the tests look for.
	 */
	private LocalPlayer local;

	@BeforeEach
	void reset() {
		TestWorld.reset();
		// Clearing the discount state keeps one test's entries out of the next test's getActive
		// check.
		MerchantScreenDiscountState.setDiscounts(null);
		local = new LocalPlayer(TestWorld.level(), "Client");
		Minecraft.m_91087_().f_91074_ = local;
	}

	@AfterEach
	void noClient() {
		Minecraft.m_91087_().f_91074_ = null;
	}

	/**
	 * Spawns a villager with two offers: one costs 10, and the other costs 1 for a result of 4.
	 * The second shows that a price of 1 is not cut below 1.
	 */
	private static Villager villager() {
		Villager villager = Scene.spawn(EntityType.f_20492_, 1, 64, 0);
		villager.m_6616_().add(new MerchantOffer(new ItemStack(Items.f_42616_, 10), ItemStack.f_41583_, new ItemStack(Items.f_42415_), 0, 12, 5, 0.05F));
		villager.m_6616_().add(new MerchantOffer(new ItemStack(Items.f_42616_, 1), ItemStack.f_41583_, new ItemStack(Items.f_42416_, 4), 0, 16, 1, 0.05F));
		return villager;
	}

	/**
	 * Reads the first cost's stack size of each offer, in list order.
	 */
	private static List<Integer> costs(MerchantOffers offers) {
		return offers.stream().map(o -> o.m_45358_().m_41613_()).toList();
	}

	@Test
	void tradingWhileWearingItCutsPricesAndTellsTheClient() {
		ServerPlayer player = TestWorld.player("Neighbour");
		player.m_8061_(EquipmentSlot.HEAD, Scene.enchanted(Items.f_42468_, ElementallovesongModEnchantments.NEIGHBORLY, 1));
		Villager villager = villager();

		// The player's interaction with the villager opens the trade menu, which is when the cut
		// is expected.
		player.m_36157_(villager, InteractionHand.MAIN_HAND);

		MerchantMenu menu = assertInstanceOf(MerchantMenu.class, player.f_36096_);
		// 10 x 0.88 rounds up to 9; a price of 1 stays 1
		assertEquals(List.of(9, 1), costs(villager.m_6616_()));
		assertSame(villager.m_6616_(), menu.m_40075_());
		// Only one discount record appears: offer 0, from 10 to 9. The unchanged price-1 offer
		// gets none.
		assertEquals(List.of(new MerchantScreenDiscountState.NeighborlyOfferDiscount(0, 10, 9)), MerchantScreenDiscountState.getActive());
		assertTrue(Scene.said(local, "Neighborly I - 12% discount"));
		assertTrue(Scene.said(local, "10×§r §7→ §a9×"));
		// Exactly one packet on the channel reaches this player for the one opening.
		assertEquals(1, Neighbor.CHANNEL.delivered().stream().filter(d -> d.player() == player).count());
	}

	@Test
	void eachTradeCutsTheFullPriceOnceAndClosingGivesItBack() {
		ServerPlayer player = TestWorld.player("Neighbour");
		player.m_8061_(EquipmentSlot.HEAD, Scene.enchanted(Items.f_42468_, ElementallovesongModEnchantments.NEIGHBORLY, 1));
		Villager villager = villager();
		// Each of three open-and-close rounds shows 9 rather than 9, then 8, then 7, because every
		// cut starts from the full price of 10.
		for (int open = 0; open < 3; open++) {
			player.m_36157_(villager, InteractionHand.MAIN_HAND);
			assertEquals(List.of(9, 1), costs(villager.m_6616_()));
			player.m_6915_();
		}
		// closed: full price again, for anyone
		assertEquals(List.of(10, 1), costs(villager.m_6616_()));
	}

	@Test
	void levelsAddUpOverTheArmourAndNoneMeansFullPrice() {
		ServerPlayer plain = TestWorld.player("Plain");
		Villager first = villager();
		// With no Neighborly piece, nothing changes and no discounts are active.
		plain.m_36157_(first, InteractionHand.MAIN_HAND);
		assertEquals(List.of(10, 1), costs(first.m_6616_()));
		assertTrue(MerchantScreenDiscountState.getActive().isEmpty());

		ServerPlayer player = TestWorld.player("TwoPieces");
		player.m_8061_(EquipmentSlot.HEAD, Scene.enchanted(Items.f_42468_, ElementallovesongModEnchantments.NEIGHBORLY, 1));
		player.m_8061_(EquipmentSlot.FEET, Scene.enchanted(Items.f_42471_, ElementallovesongModEnchantments.NEIGHBORLY, 1));
		Villager second = villager();
		player.m_36157_(second, InteractionHand.MAIN_HAND);
		// 10 x 0.88^2 = 7.744, rounded up
		assertEquals(List.of(8, 1), costs(second.m_6616_()));
		// Two levels cut 1 − 0.88² = 22.56%, which the message shows rounded as 23%.
		assertTrue(Scene.said(local, "Neighborly II - 23% discount"));
	}
}
