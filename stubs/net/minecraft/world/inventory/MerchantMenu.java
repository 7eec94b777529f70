// Stand-in for Minecraft's MerchantMenu: trading with a merchant, whose offers it shows.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.trading.Merchant;
import net.minecraft.world.item.trading.MerchantOffers;

public class MerchantMenu extends AbstractContainerMenu {
	private final Merchant trader;

	public MerchantMenu(int containerId, Inventory inventory, Merchant trader) {
		super(containerId);
		this.trader = trader;
	}

	public MerchantOffers m_40075_() { // getOffers
		return trader.m_6616_();
	}
}
