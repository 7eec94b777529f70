// Stand-in for Minecraft's ElytraItem.
package net.minecraft.world.item;

import net.minecraft.world.entity.EquipmentSlot;

public class ElytraItem extends Item implements Equipable {
	public ElytraItem(Properties properties) {
		super(properties);
	}

	@Override
	public EquipmentSlot m_40402_() {
		return EquipmentSlot.CHEST;
	}
}

