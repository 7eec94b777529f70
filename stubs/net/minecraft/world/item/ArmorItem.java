// Stand-in for Minecraft's ArmorItem: an armour piece of a material, worn in one slot.
package net.minecraft.world.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;

public class ArmorItem extends Item implements Equipable {
	public enum Type {
		HELMET(EquipmentSlot.HEAD), CHESTPLATE(EquipmentSlot.CHEST), LEGGINGS(EquipmentSlot.LEGS), BOOTS(EquipmentSlot.FEET);

		private final EquipmentSlot slot;

		Type(EquipmentSlot slot) {
			this.slot = slot;
		}

		public EquipmentSlot m_266308_() { // getSlot
			return slot;
		}
	}

	private final ArmorMaterial material;
	private final Type type;

	public ArmorItem(ArmorMaterial material, Type type, Properties properties) {
		super(properties.m_41499_(material.m_266425_(type)));
		this.material = material;
		this.type = type;
	}

	public ArmorMaterial m_40401_() { // getMaterial
		return material;
	}

	public Type m_266204_() { // getType
		return type;
	}

	@Override
	public EquipmentSlot m_40402_() { // getEquipmentSlot
		return type.m_266308_();
	}

	public int m_40404_() { // getDefense
		return material.m_7366_(type);
	}

	public float m_40405_() { // getToughness
		return material.m_6651_();
	}

	@Override
	public int m_6473_() {
		return material.m_6646_();
	}

	/**
	 * Always false here, unlike Forge, where gold armour makes piglins neutral.
	 */
	public boolean makesPiglinsNeutral(ItemStack stack, LivingEntity wearer) { // Forge
		return false;
	}

	public String getArmorTexture(ItemStack stack, Entity entity, EquipmentSlot slot, String type) { // Forge
		return null;
	}
}
