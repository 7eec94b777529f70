// Stand-in for Minecraft's MerchantOffers: a merchant's trades, in the order they are shown.
package net.minecraft.world.item.trading;

import java.util.ArrayList;

public class MerchantOffers extends ArrayList<MerchantOffer> {
}
