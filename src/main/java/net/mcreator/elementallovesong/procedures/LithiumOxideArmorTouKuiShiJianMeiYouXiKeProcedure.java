package net.mcreator.elementallovesong.procedures;

import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;

/**
 * Makes an unenchanted lithium oxide helmet explode on its wearer when the wearer is in water or
 * rain falls on them.
 */
public class LithiumOxideArmorTouKuiShiJianMeiYouXiKeProcedure {
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		if (entity == null)
			return;
		// A level of 0 for WATERPROOF on the head slot is required; a non-living entity is checked
		// against the empty stack, which never holds the enchantment.
		if (EnchantmentHelper.m_44843_(ElementallovesongModEnchantments.WATERPROOF.get(),
				(entity instanceof LivingEntity _livEnt ? _livEnt.m_6844_(EquipmentSlot.HEAD) : ItemStack.f_41583_)) == 0
				&& (entity.m_20071_() && world instanceof Level _level && !_level.m_5776_())) {
			// The blast is at power 4 with ExplosionInteraction.NONE, so it hurts entities but
			// breaks no blocks, and it runs only on the server side.
			_level.m_254849_(null, x, y, z, (float) 4, Level.ExplosionInteraction.NONE);
		}
	}
}
