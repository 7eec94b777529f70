package net.mcreator.elementallovesong.enchantment;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;

/**
 * Martyr Artifact curse: when the enchanted item breaks, its holder dies (Martyrartifacts).
 */
public class MartyrArtifactEnchantment extends Enchantment {
	/**
	 * Any breakable stack can carry it.
	 */
	public MartyrArtifactEnchantment(EquipmentSlot... slots) {
		super(Enchantment.Rarity.COMMON, EnchantmentCategory.BREAKABLE, slots);
	}

	/**
	 * True, matching the curse label in the class comment.
	 */
	@Override
	public boolean m_6589_() {
		return true;
	}
}
