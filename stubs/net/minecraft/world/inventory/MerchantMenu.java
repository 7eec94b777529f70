// Stand-in for Minecraft's MerchantMenu: trading with a merchant, whose offers it shows.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.trading.Merchant;
import net.minecraft.world.item.trading.MerchantOffers;

public class MerchantMenu extends AbstractContainerMenu {
	private final Merchant f_40027_; // trader

	public MerchantMenu(int containerId, Inventory inventory, Merchant trader) {
		super(containerId);
		this.f_40027_ = trader;
	}

	public MerchantOffers m_40075_() { // getOffers
		return f_40027_.m_6616_();
	}

	/** The trading screen is closed: the merchant is free to trade again. */
	@Override
	public void m_6877_(net.minecraft.world.entity.player.Player player) { // removed
		super.m_6877_(player);
		// Minecraft's also hands back the payment slots' items.
		f_40027_.m_7189_(null);
	}

	/** This stand-in of the trading screen shows no slots, so a shift-click moves nothing. */
	@Override
	public net.minecraft.world.item.ItemStack m_7648_(net.minecraft.world.entity.player.Player player, int index) { // quickMoveStack
		return net.minecraft.world.item.ItemStack.f_41583_;
	}
}
