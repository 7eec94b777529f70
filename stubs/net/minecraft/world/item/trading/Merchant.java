// Stand-in for Minecraft's Merchant: someone who trades.
package net.minecraft.world.item.trading;

public interface Merchant {
	MerchantOffers m_6616_(); // getOffers

	/** Who trades with this merchant now (null: nobody); a merchant that keeps no such record ignores it. */
	default void m_7189_(net.minecraft.world.entity.player.Player player) { // setTradingPlayer
	}

	/** Opens the trading menu on this merchant for the player. */
	default void m_45301_(net.minecraft.world.entity.player.Player player, net.minecraft.network.chat.Component name, int level) { // openTradingScreen
		// Level ignored; no offers are sent, unlike Minecraft.
		player.m_5893_(new net.minecraft.world.SimpleMenuProvider((containerId, inventory, p) -> new net.minecraft.world.inventory.MerchantMenu(containerId, inventory, this), name));
	}
}
