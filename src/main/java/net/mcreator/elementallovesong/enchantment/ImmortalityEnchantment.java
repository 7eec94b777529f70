package net.mcreator.elementallovesong.enchantment;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;

/**
 * Immortality: equipped stacks stay at full durability and the holder takes 30% less damage
 * (ImmortalitycProcedure).
 */
public class ImmortalityEnchantment extends Enchantment {
	public ImmortalityEnchantment(EquipmentSlot... slots) {
		super(Enchantment.Rarity.VERY_RARE, EnchantmentCategory.BREAKABLE, slots);
	}

	/**
	 * Fixed true, whatever the stack or level.
	 */
	@Override
	public boolean m_6591_() {
		return true;
	}
}
