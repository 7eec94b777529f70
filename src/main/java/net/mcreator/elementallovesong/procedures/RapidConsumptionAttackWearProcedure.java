/*
 * Runs on every LivingHurtEvent and looks at the damage source's living attacker. Each of the
 * attacker's hands whose item has Rapid Consumption gets extra durability damage of 5 per
 * enchantment level, through the item's own damage roll. If that roll reports the item broke, the
 * stack shrinks by one and its damage resets to 0. The main hand is handled first, then the off
 * hand, each independently of the other.
 */
package net.mcreator.elementallovesong.procedures;

import javax.annotation.Nullable;

import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class RapidConsumptionAttackWearProcedure {
	@SubscribeEvent
	public static void onEntityAttacked(LivingHurtEvent event) {
		if (event != null && event.getEntity() != null) {
			execute(event, event.getSource());
		}
	}

	public static void execute(DamageSource damagesource) {
		execute(null, damagesource);
	}

	private static void execute(@Nullable Event event, DamageSource damagesource) {
		if (damagesource == null)
			return;
		// A source without a living attacker resolves to the empty stack, whose enchantment level
		// is 0, so nothing happens.
		if (EnchantmentHelper.m_44843_(ElementallovesongModEnchantments.RAPID_CONSUMPTION.get(),
				(damagesource.m_7639_() instanceof LivingEntity _entGetArmor ? _entGetArmor.m_21205_() : ItemStack.f_41583_)) != 0) {
			{
				ItemStack _setstack = (damagesource.m_7639_() instanceof LivingEntity _entGetArmor ? _entGetArmor.m_21205_() : ItemStack.f_41583_);
				// Example: level 2 passes 10 damage points to the item's damage call with no
				// player attached. That call applies the item's Unbreaking chance and returns true
				// when the stack breaks.
				if (_setstack.m_220157_((((damagesource.m_7639_() instanceof LivingEntity _entGetArmor ? _entGetArmor.m_21205_() : ItemStack.f_41583_))
						.getEnchantmentLevel(ElementallovesongModEnchantments.RAPID_CONSUMPTION.get()) * 5), RandomSource.m_216327_(), null)) {
					// Once broken, the stack shrinks by one and its damage is reset, so any items
					// left in a stack start undamaged.
					_setstack.m_41774_(1);
					_setstack.m_41721_(0);
				}
			}
		}
		// The off hand goes through the same check on its own, so an attacker enchanted in both
		// hands wears both.
		if (EnchantmentHelper.m_44843_(ElementallovesongModEnchantments.RAPID_CONSUMPTION.get(),
				(damagesource.m_7639_() instanceof LivingEntity _entGetArmor ? _entGetArmor.m_21206_() : ItemStack.f_41583_)) != 0) {
			{
				ItemStack _setstack = (damagesource.m_7639_() instanceof LivingEntity _entGetArmor ? _entGetArmor.m_21206_() : ItemStack.f_41583_);
				if (_setstack.m_220157_((((damagesource.m_7639_() instanceof LivingEntity _entGetArmor ? _entGetArmor.m_21206_() : ItemStack.f_41583_))
						.getEnchantmentLevel(ElementallovesongModEnchantments.RAPID_CONSUMPTION.get()) * 5), RandomSource.m_216327_(), null)) {
					_setstack.m_41774_(1);
					_setstack.m_41721_(0);
				}
			}
		}
	}
}
