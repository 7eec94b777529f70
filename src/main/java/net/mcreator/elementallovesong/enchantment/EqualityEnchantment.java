/*
 * Rare single-level enchantment in the digger category, allowed at the table on axes, shovels,
 * pickaxes and hoes.
 */
package net.mcreator.elementallovesong.enchantment;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;
import net.minecraftforge.common.crafting.CompoundIngredient;

/**
 * Equality: the main-hand digging tool breaks every block in the same time (EqualityProcedure).
 */
public class EqualityEnchantment extends Enchantment {
	public EqualityEnchantment(EquipmentSlot... slots) {
		super(Enchantment.Rarity.RARE, EnchantmentCategory.DIGGER, slots);
	}

	@Override
	public boolean canApplyAtEnchantingTable(ItemStack itemstack) {
		// Four tag ingredients joined into one compound test; a stack passes if any tag holds it,
		// and a tool in several tags still passes just once. Anything outside the four tags, such
		// as shears, is refused.
		return CompoundIngredient.of(Ingredient.m_204132_(ItemTags.create(new ResourceLocation("minecraft:axes"))),
				Ingredient.m_204132_(ItemTags.create(new ResourceLocation("minecraft:shovels"))),
				Ingredient.m_204132_(ItemTags.create(new ResourceLocation("minecraft:pickaxes"))),
				Ingredient.m_204132_(ItemTags.create(new ResourceLocation("minecraft:hoes")))).test(itemstack);
	}
}
