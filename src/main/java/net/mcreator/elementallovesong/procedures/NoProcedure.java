/*
 * At the end of each player tick, removes a mob effect from any player wearing armor that carries
 * the NO_MORE_WITHERING enchantment. The event handler calls hasNoMoreWitheringEnchantment first,
 * and that check returns false when the registry entry is missing.
 */
package net.mcreator.elementallovesong.procedures;

import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.RegistryObject;

@Mod.EventBusSubscriber
public class NoProcedure {
	private static final RegistryObject<Enchantment> NO_MORE_WITHERING_REG = ElementallovesongModEnchantments.NO_MORE_WITHERING;

	@SubscribeEvent
	public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
		// Player tick events fire in both the start and end phases, so this filter makes the check
		// run once per tick.
		if (event.phase == TickEvent.Phase.END) {
			LivingEntity player = event.player;
			if (hasNoMoreWitheringEnchantment(player)) {
				if (player.m_21023_(MobEffects.f_19615_)) {
					player.m_21195_(MobEffects.f_19615_);
				}
			}
		}
	}

	private static boolean hasNoMoreWitheringEnchantment(LivingEntity entity) {
		// Guards against the enchantment not being registered, which keeps get() from being called
		// on an empty entry.
		if (NO_MORE_WITHERING_REG == null || !NO_MORE_WITHERING_REG.isPresent()) {
			return false;
		}

		Enchantment enchantment = NO_MORE_WITHERING_REG.get();
		if (enchantment == null)
			return false;

		// Only armor-type slots count, and the loop returns at the first piece with a level above
		// zero.
		for (EquipmentSlot slot : EquipmentSlot.values()) {
			if (slot.m_20743_() == EquipmentSlot.Type.ARMOR) {
				ItemStack stack = entity.m_6844_(slot);
				int enchantmentLevel = EnchantmentHelper.m_44843_(enchantment, stack);
				if (enchantmentLevel > 0) {
					return true;
				}
			}
		}
		return false;
	}
}
