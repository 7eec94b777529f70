/*
 * Treats bleeding: a living entity with the BLEEDING effect has it removed, and a player also
 * loses one bandage from the inventory. An entity without the effect keeps everything, and a
 * player in that case is given one bandage through ItemHandlerHelper. Null and non-living entities
 * change nothing.
 */
package net.mcreator.elementallovesong.procedures;

import net.mcreator.elementallovesong.init.ElementallovesongModItems;
import net.mcreator.elementallovesong.init.ElementallovesongModMobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.ItemHandlerHelper;

public class BandageYouJiKongQiShiShiTiDeWeiZhiProcedure {
	public static void execute(Entity entity) {
		if (entity == null)
			return;
		if ((entity instanceof LivingEntity _livEnt0 && _livEnt0.m_21023_(ElementallovesongModMobEffects.BLEEDING.get()))) {
			if (entity instanceof LivingEntity _entity)
				_entity.m_21195_(ElementallovesongModMobEffects.BLEEDING.get());
			if (entity instanceof Player _player) {
				ItemStack _stktoremove = new ItemStack(ElementallovesongModItems.BANDAGE.get());
				// Stacks are matched by item only, so any bandage stack qualifies, and at most 1
				// is removed.
				_player.m_150109_().m_36022_(p -> _stktoremove.m_41720_() == p.m_41720_(), (int) 1, _player.f_36095_.m_39730_());
			}
		} else {
			if (entity instanceof Player _player) {
				ItemStack _setstack = new ItemStack(ElementallovesongModItems.BANDAGE.get());
				_setstack.m_41764_(1);
				ItemHandlerHelper.giveItemToPlayer(_player, _setstack);
			}
		}
	}
}
