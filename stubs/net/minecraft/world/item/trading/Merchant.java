// Stand-in for Minecraft's Merchant: someone who trades, and opens the trading menu for a player.
package net.minecraft.world.item.trading;

import net.minecraft.network.chat.Component;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.MerchantMenu;

public interface Merchant {
	MerchantOffers m_6616_(); // getOffers

	default void m_45301_(Player player, Component name, int level) { // openTradingScreen
		player.m_5893_(new SimpleMenuProvider((containerId, inventory, p) -> new MerchantMenu(containerId, inventory, this), name));
	}
}
