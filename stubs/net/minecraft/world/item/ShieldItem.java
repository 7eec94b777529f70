// Stand-in for Minecraft's ShieldItem.
package net.minecraft.world.item;

import net.minecraft.world.entity.EquipmentSlot;

/**
 * Unlike Forge's ShieldItem, this stub has no canPerformAction override for shield blocking.
 */
public class ShieldItem extends Item implements Equipable {
	public ShieldItem(Properties properties) {
		super(properties);
	}

	@Override
	public UseAnim m_6164_(ItemStack stack) {
		return UseAnim.BLOCK;
	}

	@Override
	public int m_8105_(ItemStack stack) {
		return 72000;
	}

	@Override
	public EquipmentSlot m_40402_() {
		return EquipmentSlot.OFFHAND;
	}
}

