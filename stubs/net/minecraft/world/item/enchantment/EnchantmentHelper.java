// Stand-in for Minecraft's EnchantmentHelper: reading enchantment levels off stacks.
package net.minecraft.world.item.enchantment;

import net.minecraft.world.item.ItemStack;

public class EnchantmentHelper {
	public static int m_44843_(Enchantment enchantment, ItemStack stack) { // getItemEnchantmentLevel
		if (stack.m_41619_())
			return 0;
		return stack.enchantments().getOrDefault(enchantment, 0);
	}
}
