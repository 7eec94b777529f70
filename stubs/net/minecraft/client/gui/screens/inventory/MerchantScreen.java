// Stand-in for Minecraft's MerchantScreen: the trading screen; a column of seven buttons shows the merchant's offers.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.MerchantMenu;

/**
 * Widens the screen to 276 pixels and builds seven offer buttons on each init.
 */
public class MerchantScreen extends AbstractContainerScreen<MerchantMenu> {
	private final TradeOfferButton[] tradeOfferButtons = new TradeOfferButton[7];

	public MerchantScreen(MerchantMenu menu, Inventory inventory, Component title) {
		super(menu, inventory, title);
		f_97726_ = 276;
	}

	@Override
	protected void m_7856_() {
		super.m_7856_();
		for (int i = 0; i < tradeOfferButtons.length; i++)
			tradeOfferButtons[i] = new TradeOfferButton(f_97735_ + 5, f_97736_ + 17 + 20 * i, i);
	}

	/** Draws the title over the offer list. */
	@Override
	public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) { // render
		super.m_88315_(graphics, mouseX, mouseY, partialTick);
		// Draws only the title; the game's screen also draws the offers and tooltips.
		graphics.m_280614_(f_96541_.f_91062_, f_96539_, f_97735_ + 49 + f_97726_ / 2 - f_96541_.f_91062_.m_92895_(f_96539_.getString()) / 2, f_97736_ + 6, 0x404040, false);
	}

	class TradeOfferButton extends AbstractWidget {
		final int index;

		TradeOfferButton(int x, int y, int index) {
			super(x, y, 88, 20, Component.m_237113_(""));
			this.index = index;
		}
	}
}
