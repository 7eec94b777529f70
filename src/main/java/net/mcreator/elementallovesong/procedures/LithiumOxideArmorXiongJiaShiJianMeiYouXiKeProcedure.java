/*
 * Explodes with power 4 and interaction NONE at the given point when the entity's chest-slot item
 * has no WATERPROOF level, the entity passes the water-or-rain check m_20071_, and the level is
 * not client side.
 */
package net.mcreator.elementallovesong.procedures;

import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;

public class LithiumOxideArmorXiongJiaShiJianMeiYouXiKeProcedure {
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		if (entity == null)
			return;
		// A non-living entity is tested against the empty stack, whose level is 0, so only the
		// wetness check decides.
		if (EnchantmentHelper.m_44843_(ElementallovesongModEnchantments.WATERPROOF.get(),
				(entity instanceof LivingEntity _livEnt ? _livEnt.m_6844_(EquipmentSlot.CHEST) : ItemStack.f_41583_)) == 0
				&& (entity.m_20071_() && world instanceof Level _level && !_level.m_5776_())) {
			_level.m_254849_(null, x, y, z, (float) 4, Level.ExplosionInteraction.NONE);
		}
	}
}
