// Stand-in for Minecraft's MerchantOffer: one trade, what it costs and what it gives.
package net.minecraft.world.item.trading;

import net.minecraft.world.item.ItemStack;

public class MerchantOffer {
	private final ItemStack baseCostA;
	private final ItemStack result;
	private final int maxUses;
	private final int xp;
	private final float priceMultiplier;

	public MerchantOffer(ItemStack baseCostA, ItemStack result, int maxUses, int xp, float priceMultiplier) {
		this.baseCostA = baseCostA;
		this.result = result;
		this.maxUses = maxUses;
		this.xp = xp;
		this.priceMultiplier = priceMultiplier;
	}

	public ItemStack m_45358_() { // getCostA (with no demand or special price here, the base cost)
		return baseCostA;
	}

	public ItemStack m_45352_() { // getBaseCostA
		return baseCostA;
	}

	public ItemStack m_45368_() { // getResult
		return result;
	}

	private ItemStack costB = ItemStack.f_41583_;
	private int uses;

	public MerchantOffer(ItemStack baseCostA, ItemStack costB, ItemStack result, int uses, int maxUses, int xp, float priceMultiplier) {
		this(baseCostA, result, maxUses, xp, priceMultiplier);
		this.costB = costB;
		this.uses = uses;
	}

	public ItemStack m_45364_() { // getCostB
		return costB;
	}

	public int m_45371_() { // getUses
		return uses;
	}

	public int m_45373_() { // getMaxUses
		return maxUses;
	}

	public int m_45379_() { // getXp
		return xp;
	}

	public float m_45378_() { // getPriceMultiplier
		return priceMultiplier;
	}
}
