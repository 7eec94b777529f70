// Stand-in for Minecraft's EnchantmentHelper: reading and writing enchantments on stacks.
package net.minecraft.world.item.enchantment;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.item.ItemStack;

public class EnchantmentHelper {
	public static int m_44843_(Enchantment enchantment, ItemStack stack) { // getItemEnchantmentLevel
		return stack.m_41619_() ? 0 : stack.enchantments().getOrDefault(enchantment, 0);
	}

	public static Map<Enchantment, Integer> m_44831_(ItemStack stack) { // getEnchantments
		return new LinkedHashMap<>(stack.enchantments());
	}

	public static void m_44865_(Map<Enchantment, Integer> enchantments, ItemStack stack) { // setEnchantments
		stack.enchantments().clear();
		enchantments.forEach((e, l) -> {
			if (e != null && l > 0)
				stack.enchantments().put(e, l);
		});
	}

	/** The extra melee damage the stack's enchantments deal to that kind of mob. */
	public static float m_44833_(ItemStack stack, net.minecraft.world.entity.MobType type) { // getDamageBonus
		float bonus = 0;
		for (Map.Entry<Enchantment, Integer> e : stack.enchantments().entrySet())
			bonus += e.getKey().m_7335_(e.getValue(), type);
		return bonus;
	}

	public static int m_44894_(net.minecraft.world.entity.LivingEntity entity) { // getKnockbackBonus
		return m_44843_(Enchantments.f_44980_, entity.m_21205_());
	}
}
