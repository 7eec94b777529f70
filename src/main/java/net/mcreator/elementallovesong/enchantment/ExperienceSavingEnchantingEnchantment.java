package net.mcreator.elementallovesong.enchantment;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;

/**
 * Experience Saving Enchanting: taking an anvil result made from the item reports in chat an
 * estimated cost 1.2 levels lower per level (AnvilEventHandler; the unreached ExperienceSavingEnchantingProcedure would
 * preview it too); the anvil still charges its own cost.
 */
public class ExperienceSavingEnchantingEnchantment extends Enchantment {
	public ExperienceSavingEnchantingEnchantment(EquipmentSlot... slots) {
		super(Enchantment.Rarity.RARE, EnchantmentCategory.BREAKABLE, slots);
	}

	@Override
	public int m_6586_() {
		// Returns 5. At 1.2 per level the reported cost can drop by up to 6 levels (5 × 1.2).
		return 5;
	}
}
