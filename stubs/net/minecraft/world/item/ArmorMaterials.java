// Stand-in for Minecraft's ArmorMaterials: the vanilla armour materials.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.item.crafting.Ingredient;

public enum ArmorMaterials implements ArmorMaterial {
	LEATHER("leather", 5, new int[]{1, 2, 3, 1}, 15), CHAIN("chainmail", 15, new int[]{1, 4, 5, 2}, 12), IRON("iron", 15, new int[]{2, 5, 6, 2}, 9), GOLD("gold", 7, new int[]{1, 3, 5, 2}, 25), DIAMOND("diamond", 33, new int[]{3, 6, 8, 3}, 10), TURTLE("turtle", 25, new int[]{2, 5, 6, 2}, 9), NETHERITE("netherite", 37, new int[]{3, 6, 8, 3}, 15);

	private static final int[] BASE_DURABILITY = {11, 16, 15, 13}; // helmet, chestplate, leggings, boots
	private final String name;
	private final int durabilityMultiplier;
	private final int[] defense; // boots, leggings, chestplate, helmet
	private final int enchantmentValue;

	ArmorMaterials(String name, int durabilityMultiplier, int[] defense, int enchantmentValue) {
		this.name = name;
		this.durabilityMultiplier = durabilityMultiplier;
		this.defense = defense;
		this.enchantmentValue = enchantmentValue;
	}

	@Override
	public int m_266425_(ArmorItem.Type type) {
		return BASE_DURABILITY[type.ordinal()] * durabilityMultiplier;
	}

	@Override
	public int m_7366_(ArmorItem.Type type) {
		return defense[3 - type.ordinal()];
	}

	@Override
	public int m_6646_() {
		return enchantmentValue;
	}

	@Override
	public SoundEvent m_7344_() {
		// Chain mail gets equip_chainmail here, not the game's equip_chain sound.
		return SoundEvent.m_262824_(new ResourceLocation("item.armor.equip_" + name));
	}

	@Override
	public Ingredient m_6230_() {
		// Empty here for every material; in Minecraft each material has its own repair item, such
		// as leather.
		return Ingredient.f_43901_;
	}

	@Override
	public String m_6082_() {
		return name;
	}

	@Override
	public float m_6651_() {
		return this == DIAMOND ? 2.0F : this == NETHERITE ? 3.0F : 0.0F;
	}

	@Override
	public float m_6649_() {
		return this == NETHERITE ? 0.1F : 0.0F;
	}
}
