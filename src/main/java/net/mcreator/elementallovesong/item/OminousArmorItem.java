/*
 * Defines one armor set whose four pieces share a material: the constructor builds an anonymous
 * ArmorMaterial that returns fixed values or entries from four-entry tables indexed by the slot,
 * and passes it to ArmorItem with that slot. Each nested class fixes its slot, appends the same
 * five tooltip lines after the parent's, opts out of piglin neutrality and returns a texture path.
 * The material is created inside the constructor, so each piece holds its own material instance,
 * even though all instances return equal values.
 */
package net.mcreator.elementallovesong.item;

import java.util.List;

import net.mcreator.elementallovesong.init.ElementallovesongModItems;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.Level;

/**
 * Abstract, so it is only instantiated through subclasses such as the four nested slot classes
 * below.
 */
public abstract class OminousArmorItem extends ArmorItem {
	public OminousArmorItem(ArmorItem.Type slot, Item.Properties properties) {
		// The anonymous material reads no item or wearer state; its methods depend only on the
		// slot argument or on nothing at all.
		super(new ArmorMaterial() {
			@Override
			public int m_266425_(ArmorItem.Type slot) {
				// The slot is turned into an index through slot.m_266308_().m_20749_() and scaled
				// by 48, so index 0 gives 13 * 48 = 624 and index 3 gives 11 * 48 = 528. An index
				// outside 0..3 would throw ArrayIndexOutOfBoundsException, so the table must keep
				// four entries.
				return new int[]{13, 15, 16, 11}[slot.m_266308_().m_20749_()] * 48;
			}

			@Override
			public int m_7366_(ArmorItem.Type slot) {
				// Uses the same index as the method above but without scaling: index 1 gives 19
				// and index 3 gives 6. A new array is allocated on every call.
				return new int[]{6, 19, 16, 6}[slot.m_266308_().m_20749_()];
			}

			@Override
			public int m_6646_() {
				// A constant that does not vary by slot.
				return 29;
			}

			@Override
			public SoundEvent m_7344_() {
				// A fixed sound constant shared by all four pieces.
				return SoundEvents.f_271165_;
			}

			@Override
			public Ingredient m_6230_() {
				// Looks up the ominous ingot in the mod's item registry each time this is called,
				// not when the piece is built, and wraps a fresh one-item stack as the Ingredient.
				return Ingredient.m_43927_(new ItemStack(ElementallovesongModItems.OMINOUS_INGOT.get()));
			}

			@Override
			public String m_6082_() {
				// The same fixed string is returned for every slot and every piece.
				return "ominous_armor";
			}

			@Override
			public float m_6651_() {
				// Both float values in this material are zero for every slot.
				return 0;
			}

			@Override
			public float m_6649_() {
				return 0;
			}
		}, slot, properties);
	}

	/**
	 * Differs from the other pieces only in its slot type; its texture is layer 1, shared with the
	 * chestplate and boots.
	 */
	public static class Helmet extends OminousArmorItem {
		public Helmet() {
			super(ArmorItem.Type.HELMET, new Item.Properties());
		}

		@Override
		public void m_7373_(ItemStack itemstack, Level world, List<Component> list, TooltipFlag flag) {
			super.m_7373_(itemstack, world, list, flag);
			list.add(Component.m_237113_("\u00A77Immune to attacks from illagers"));
			list.add(Component.m_237113_("\u00A74Attacking an illager cancels its damage immunity"));
			list.add(Component.m_237113_("\u00A77When attacking creatures, illagers will help you"));
			list.add(Component.m_237113_("\u00A74Iron golem's hostile targets"));
			list.add(Component.m_237113_("\u00A74Villagers refuse to trade"));
		}

		@Override
		public boolean makesPiglinsNeutral(ItemStack stack, LivingEntity wearer) {
			// Returns false for any stack and wearer, so this piece never makes piglins neutral.
			return false;
		}

		@Override
		public String getArmorTexture(ItemStack stack, Entity entity, EquipmentSlot slot, String type) {
			// Ignores the stack, entity, slot and type arguments and always returns the layer 1
			// path in the mod's namespace.
			return "elementallovesong:textures/models/armor/ominous_layer_1.png";
		}
	}

	/**
	 * The slot type is the only difference from the helmet.
	 */
	public static class Chestplate extends OminousArmorItem {
		public Chestplate() {
			super(ArmorItem.Type.CHESTPLATE, new Item.Properties());
		}

		@Override
		public void m_7373_(ItemStack itemstack, Level world, List<Component> list, TooltipFlag flag) {
			// The five lines are the same as the helmet's and are added after the parent's.
			super.m_7373_(itemstack, world, list, flag);
			list.add(Component.m_237113_("\u00A77Immune to attacks from illagers"));
			list.add(Component.m_237113_("\u00A74Attacking an illager cancels its damage immunity"));
			list.add(Component.m_237113_("\u00A77When attacking creatures, illagers will help you"));
			list.add(Component.m_237113_("\u00A74Iron golem's hostile targets"));
			list.add(Component.m_237113_("\u00A74Villagers refuse to trade"));
		}

		@Override
		public boolean makesPiglinsNeutral(ItemStack stack, LivingEntity wearer) {
			// Returns false for any stack and wearer, as the other pieces do.
			return false;
		}

		@Override
		public String getArmorTexture(ItemStack stack, Entity entity, EquipmentSlot slot, String type) {
			return "elementallovesong:textures/models/armor/ominous_layer_1.png";
		}
	}

	/**
	 * The only piece whose texture path points at layer 2.
	 */
	public static class Leggings extends OminousArmorItem {
		public Leggings() {
			super(ArmorItem.Type.LEGGINGS, new Item.Properties());
		}

		@Override
		public void m_7373_(ItemStack itemstack, Level world, List<Component> list, TooltipFlag flag) {
			// Same tooltip lines and order as the other pieces.
			super.m_7373_(itemstack, world, list, flag);
			list.add(Component.m_237113_("\u00A77Immune to attacks from illagers"));
			list.add(Component.m_237113_("\u00A74Attacking an illager cancels its damage immunity"));
			list.add(Component.m_237113_("\u00A77When attacking creatures, illagers will help you"));
			list.add(Component.m_237113_("\u00A74Iron golem's hostile targets"));
			list.add(Component.m_237113_("\u00A74Villagers refuse to trade"));
		}

		@Override
		public boolean makesPiglinsNeutral(ItemStack stack, LivingEntity wearer) {
			return false;
		}

		@Override
		public String getArmorTexture(ItemStack stack, Entity entity, EquipmentSlot slot, String type) {
			// Returns layer 2, unlike the other three pieces, whatever slot or type is passed.
			return "elementallovesong:textures/models/armor/ominous_layer_2.png";
		}
	}

	/**
	 * Boots use the layer 1 texture, like the helmet and chestplate.
	 */
	public static class Boots extends OminousArmorItem {
		public Boots() {
			super(ArmorItem.Type.BOOTS, new Item.Properties());
		}

		@Override
		public void m_7373_(ItemStack itemstack, Level world, List<Component> list, TooltipFlag flag) {
			// Same five lines as every other piece.
			super.m_7373_(itemstack, world, list, flag);
			list.add(Component.m_237113_("\u00A77Immune to attacks from illagers"));
			list.add(Component.m_237113_("\u00A74Attacking an illager cancels its damage immunity"));
			list.add(Component.m_237113_("\u00A77When attacking creatures, illagers will help you"));
			list.add(Component.m_237113_("\u00A74Iron golem's hostile targets"));
			list.add(Component.m_237113_("\u00A74Villagers refuse to trade"));
		}

		@Override
		public boolean makesPiglinsNeutral(ItemStack stack, LivingEntity wearer) {
			return false;
		}

		@Override
		public String getArmorTexture(ItemStack stack, Entity entity, EquipmentSlot slot, String type) {
			// Fixed layer 1 path; the slot and type arguments are not consulted.
			return "elementallovesong:textures/models/armor/ominous_layer_1.png";
		}
	}
}
