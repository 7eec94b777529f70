// Stand-in for Minecraft's EnchantmentCategory: which items an enchantment fits.
package net.minecraft.world.item.enchantment;

import java.util.function.Predicate;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.DiggerItem;
import net.minecraft.world.item.Equipable;
import net.minecraft.world.item.FishingRodItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.TridentItem;
import net.minecraft.world.item.Vanishable;

public enum EnchantmentCategory {
	/**
	 * WEARABLE and VANISHABLE test only the item, not its block as the game does, and VANISHABLE
	 * here also accepts any Equipable.
	 */
	ARMOR(i -> i instanceof ArmorItem), ARMOR_FEET(i -> i instanceof ArmorItem a && a.m_40402_() == EquipmentSlot.FEET), ARMOR_LEGS(i -> i instanceof ArmorItem a && a.m_40402_() == EquipmentSlot.LEGS), ARMOR_CHEST(i -> i instanceof ArmorItem a && a.m_40402_() == EquipmentSlot.CHEST), ARMOR_HEAD(i -> i instanceof ArmorItem a && a.m_40402_() == EquipmentSlot.HEAD), WEAPON(i -> i instanceof SwordItem), DIGGER(i -> i instanceof DiggerItem), FISHING_ROD(i -> i instanceof FishingRodItem), TRIDENT(i -> i instanceof TridentItem), BREAKABLE(Item::m_41465_), BOW(i -> i instanceof BowItem), WEARABLE(i -> i instanceof Equipable), CROSSBOW(i -> i instanceof CrossbowItem), VANISHABLE(i -> i instanceof Vanishable || i instanceof Equipable || i.m_41465_());

	private final Predicate<Item> test;

	EnchantmentCategory(Predicate<Item> test) {
		this.test = test;
	}

	public boolean m_7454_(Item item) { // canEnchant
		return test.test(item);
	}
}
