package net.mcreator.elementallovesong.item;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.UseAnim;

/**
 * Drunk like a potion; what drinking it does (and the bottle it leaves) is handled by Daily when
 * the use finishes.
 */
public class RevivingBrewItem extends Item {
	public RevivingBrewItem() {
		super(new Item.Properties().m_41487_(16).m_41497_(Rarity.COMMON));
	}

	@Override
	public UseAnim m_6164_(ItemStack itemstack) {
		// Every stack gets DRINK, whatever its contents.
		return UseAnim.DRINK;
	}

	@Override
	public int m_8105_(ItemStack itemstack) {
		// The stack argument is never read, so every stack returns 32.
		return 32;
	}
}
