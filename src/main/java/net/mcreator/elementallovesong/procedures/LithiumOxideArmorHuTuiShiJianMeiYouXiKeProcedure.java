package net.mcreator.elementallovesong.procedures;

import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;

public class LithiumOxideArmorHuTuiShiJianMeiYouXiKeProcedure {

	/**
	 * An unenchanted legs item explodes while the wearer is in water or rain. There is no
	 * oxidation step in this handler.
	 */
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		if (entity == null)
			return;
		// A non-living entity is checked against an empty stack, which has enchantment level 0.
		// Rain counts only where it falls on the wearer.
		if ((EnchantmentHelper.m_44843_(ElementallovesongModEnchantments.WATERPROOF.get(),
				entity instanceof LivingEntity _ent ? _ent.m_6844_(EquipmentSlot.LEGS) : ItemStack.f_41583_)) == 0
				&& entity.m_20071_()) {
			if (world instanceof Level _level && !_level.m_5776_())
				_level.m_254849_(null, x, y, z, 4, Level.ExplosionInteraction.NONE);
		}
	}
}
