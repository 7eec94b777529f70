/*
 * Item with no overrides and no behavior of its own, built with m_41487_(64) and Rarity.COMMON.
 */
package net.mcreator.elementallovesong.item;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;

public class StoneUpgradeSmithingTemplateItem extends Item {
	public StoneUpgradeSmithingTemplateItem() {
		super(new Item.Properties().m_41487_(64).m_41497_(Rarity.COMMON));
	}
}
