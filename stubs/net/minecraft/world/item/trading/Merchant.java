// Stand-in for Minecraft's Merchant: someone who trades.
package net.minecraft.world.item.trading;

public interface Merchant {
	MerchantOffers m_6616_(); // getOffers
}
