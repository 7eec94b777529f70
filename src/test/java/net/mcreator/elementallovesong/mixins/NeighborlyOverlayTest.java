/*
 * Checks the price overlay drawn over discounted trades on the merchant screen. Discounts are set
 * through MerchantScreenDiscountState, which the screen reads when rendering. The test opens a
 * screen with three offers, sets the discounts, renders once into a recording GuiGraphics and
 * picks out the texts that end in ×.
 */
package net.mcreator.elementallovesong.mixins;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.mcreator.elementallovesong.TestWorld;
import net.mcreator.elementallovesong.client.MerchantScreenDiscountState;
import net.mcreator.elementallovesong.client.MerchantScreenDiscountState.NeighborlyOfferDiscount;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.MerchantScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;

/** Neighborly's price overlay: MerchantScreenMixin draws the old and new price over each discounted trade button. */
class NeighborlyOverlayTest {
	@BeforeEach
	void reset() {
		TestWorld.reset();
	}

	@AfterEach
	void clearDiscounts() {
		// Clearing after each test keeps a discount list set here from reaching the next test.
		MerchantScreenDiscountState.setDiscounts(null);
	}

	@Test
	void discountedOfferShowsBothPrices() {
		ServerPlayer player = TestWorld.player("Buyer");
		MerchantOffers offers = new MerchantOffers();
		// There are three identical offers priced at a stack of 10, so offer 1 exists and offer 5
		// does not.
		for (int i = 0; i < 3; i++)
			offers.add(new MerchantOffer(new ItemStack(Items.f_42383_, 10), new ItemStack(Items.f_42411_), 12, 1, 0.05F));
		MerchantScreen screen = new MerchantScreen(new MerchantMenu(1, player.m_150109_(), () -> offers), player.m_150109_(), Component.m_237113_("Villager"));
		// The screen is made current before the discounts are set and drawn.
		Minecraft.m_91087_().m_91152_(screen);
		// offer 5 does not exist: only offer 1 is drawn
		MerchantScreenDiscountState.setDiscounts(List.of(new NeighborlyOfferDiscount(1, 10, 7), new NeighborlyOfferDiscount(5, 10, 7)));
		GuiGraphics graphics = new GuiGraphics();
		screen.m_88315_(graphics, 0, 0, 0.0F);
		// Overlay prices are told apart from other screen text by their trailing ×.
		List<GuiGraphics.Text> prices = graphics.texts().stream().filter(t -> t.text().endsWith("×")).toList();
		// The old price of 10 comes first, red and struck through (§c§m), and then the new price
		// of 7 in green (§a).
		assertEquals(List.of("§c§m10×", "§a7×"), prices.stream().map(GuiGraphics.Text::text).toList());
		// button 1 of 7 is the second row, 20 pixels a row; text ends 4 pixels inside the right edge of the 88-wide button
		int left = (427 - 276) / 2 + 5, top = (240 - 166) / 2 + 17 + 20;
		// The old price is drawn in white at x = 80 + 88 - 4 - 18 = 146 and y = 76.
		assertEquals(new GuiGraphics.Text("§c§m10×", left + 88 - 4 - 18, top + 2, 0xFFFFFF), prices.get(0));
		// The new price is drawn 10 pixels lower, at y = 86.
		assertEquals(top + 12, prices.get(1).y());
	}
}
