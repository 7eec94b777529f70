/*
 * On each block break, checks the breaking player's m_21205_ and m_21206_ stacks for the mod's
 * RAPID_CONSUMPTION enchantment. For each stack that has it, five times its enchantment level is
 * passed to m_220157_. The two stacks are handled one after the other by matching blocks, so when
 * both carry the enchantment, both are treated.
 */
package net.mcreator.elementallovesong.procedures;

import javax.annotation.Nullable;

import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class BoProcedure {
	@SubscribeEvent
	public static void onBlockBreak(BlockEvent.BreakEvent event) {
		// The player is passed on without a null check here, and execute returns early if it is
		// null.
		execute(event, event.getPlayer());
	}

	public static void execute(Entity entity) {
		execute(null, entity);
	}

	private static void execute(@Nullable Event event, Entity entity) {
		if (entity == null)
			return;
		// A zero result from m_44843_ skips this block, and for a non-living entity every lookup
		// resolves to ItemStack.f_41583_.
		if (EnchantmentHelper.m_44843_(ElementallovesongModEnchantments.RAPID_CONSUMPTION.get(),
				(entity instanceof LivingEntity _living ? _living.m_21205_() : ItemStack.f_41583_)) != 0) {
			ItemStack _itemstack;
			if (entity instanceof LivingEntity _slotItem) {
				_itemstack = _slotItem.m_21205_();
			} else {
				_itemstack = ItemStack.f_41583_;
			}
			// Damage the held item by 5 per enchantment level; if it breaks, remove it
			if (_itemstack.m_220157_(
					5 * (entity instanceof LivingEntity _level ? _level.m_21205_() : ItemStack.f_41583_).getEnchantmentLevel(ElementallovesongModEnchantments.RAPID_CONSUMPTION.get()),
					RandomSource.m_216327_(), null)) {
				_itemstack.m_41774_(1);
				_itemstack.m_41721_(0);
			}
		}
		// The same steps repeat for the m_21206_ stack whatever happened to the first one. For
		// example, enchantment level 3 there gives 5 * 3 = 15 as the amount passed to m_220157_,
		// with a new RandomSource from m_216327_.
		if (EnchantmentHelper.m_44843_(ElementallovesongModEnchantments.RAPID_CONSUMPTION.get(),
				(entity instanceof LivingEntity _living ? _living.m_21206_() : ItemStack.f_41583_)) != 0) {
			ItemStack _itemstack;
			if (entity instanceof LivingEntity _slotItem) {
				_itemstack = _slotItem.m_21206_();
			} else {
				_itemstack = ItemStack.f_41583_;
			}
			if (_itemstack.m_220157_(
					5 * (entity instanceof LivingEntity _level ? _level.m_21206_() : ItemStack.f_41583_).getEnchantmentLevel(ElementallovesongModEnchantments.RAPID_CONSUMPTION.get()),
					RandomSource.m_216327_(), null)) {
				_itemstack.m_41774_(1);
				_itemstack.m_41721_(0);
			}
		}
	}
}
