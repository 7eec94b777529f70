// Stand-in for Minecraft's MerchantOffer: one trade, its costs, result and use counts.
package net.minecraft.world.item.trading;

import net.minecraft.world.item.ItemStack;

public class MerchantOffer {
	private final ItemStack baseCostA;
	private final ItemStack costB;
	private final ItemStack result;
	private int uses;
	private final int maxUses;
	private final int xp;
	private final float priceMultiplier;

	public MerchantOffer(ItemStack baseCostA, ItemStack costB, ItemStack result, int uses, int maxUses, int xp, float priceMultiplier) {
		this.baseCostA = baseCostA;
		this.costB = costB;
		this.result = result;
		this.uses = uses;
		this.maxUses = maxUses;
		this.xp = xp;
		this.priceMultiplier = priceMultiplier;
	}

	public MerchantOffer(ItemStack baseCostA, ItemStack result, int maxUses, int xp, float priceMultiplier) {
		this(baseCostA, net.minecraft.world.item.ItemStack.f_41583_, result, 0, maxUses, xp, priceMultiplier);
	}

	public ItemStack m_45358_() { // getBaseCostA
		return baseCostA;
	}

	public ItemStack m_45364_() { // getCostB
		return costB;
	}

	public ItemStack m_45368_() { // getResult
		return result;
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
