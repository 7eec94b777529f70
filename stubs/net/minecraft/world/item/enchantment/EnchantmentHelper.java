// Stand-in for Minecraft's EnchantmentHelper: reading and writing enchantments on stacks.
package net.minecraft.world.item.enchantment;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.registries.ForgeRegistries;

public class EnchantmentHelper {
	/** The level of the stack's first Enchantments entry with the enchantment's id, 0 to 255; 0 when there is none. */
	public static int m_44843_(Enchantment enchantment, ItemStack stack) { // getItemEnchantmentLevel
		if (stack.m_41619_())
			return 0;
		ResourceLocation id = ForgeRegistries.ENCHANTMENTS.getKey(enchantment);
		for (Tag t : stack.m_41785_())
			if (t instanceof CompoundTag entry && new ResourceLocation(entry.m_128461_("id")).equals(id))
				return Math.max(0, Math.min(255, entry.m_128451_("lvl")));
		return 0;
	}

	/** The stack's enchantments; an enchanted book's are its StoredEnchantments. */
	public static Map<Enchantment, Integer> m_44831_(ItemStack stack) { // getEnchantments
		return read(stack.m_150930_(Items.f_42690_) && stack.m_41783_() != null ? stack.m_41783_().m_128437_("StoredEnchantments", 10) : stack.m_41785_());
	}

	/** Writes the enchantments as the stack's Enchantments list (an enchanted book's StoredEnchantments); none removes the Enchantments list. */
	public static void m_44865_(Map<Enchantment, Integer> enchantments, ItemStack stack) { // setEnchantments
		ListTag list = new ListTag();
		enchantments.forEach((e, l) -> {
			if (e != null)
				list.add(entry(e, l));
		});
		// A book's stored list is replaced whole; Minecraft adds each entry to it, keeping the
		// higher level.
		if (!list.isEmpty())
			stack.m_41784_().m_128365_(stack.m_150930_(Items.f_42690_) ? "StoredEnchantments" : "Enchantments", list);
		else if (stack.m_41783_() != null && stack.m_41783_().m_128441_("Enchantments")) {
			stack.m_41783_().m_128473_("Enchantments");
			if (stack.m_41783_().m_128456_())
				stack.m_41751_(null);
		}
	}

	/** One entry of an Enchantments list, as the game stores it: {id: "ns:path", lvl: short}. */
	public static CompoundTag entry(Enchantment enchantment, int level) { // storeEnchantment
		CompoundTag entry = new CompoundTag();
		entry.m_128359_("id", String.valueOf(ForgeRegistries.ENCHANTMENTS.getKey(enchantment)));
		entry.m_128376_("lvl", (short) level);
		return entry;
	}

	/** The enchantments of an Enchantments list that are registered, in the list's order. */
	public static Map<Enchantment, Integer> read(ListTag list) { // deserializeEnchantments
		Map<Enchantment, Integer> out = new LinkedHashMap<>();
		for (Tag t : list)
			if (t instanceof CompoundTag entry) {
				Enchantment e = ForgeRegistries.ENCHANTMENTS.getValue(new ResourceLocation(entry.m_128461_("id")));
				if (e != null)
					out.put(e, Math.max(0, Math.min(255, entry.m_128451_("lvl"))));
			}
		return out;
	}

	/** The extra melee damage the stack's enchantments deal to that kind of mob. */
	public static float m_44833_(ItemStack stack, net.minecraft.world.entity.MobType type) { // getDamageBonus
		float bonus = 0;
		for (Map.Entry<Enchantment, Integer> e : stack.getAllEnchantments().entrySet())
			bonus += e.getKey().m_7335_(e.getValue(), type);
		return bonus;
	}

	public static int m_44894_(net.minecraft.world.entity.LivingEntity entity) { // getKnockbackBonus
		return m_44843_(Enchantments.f_44980_, entity.m_21205_());
	}
}
