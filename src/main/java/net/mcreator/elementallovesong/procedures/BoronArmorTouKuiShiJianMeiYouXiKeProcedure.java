/*
 * Swaps a boron helmet for a boron trioxide helmet after a delay if it does not carry the
 * ANTIOXIDANT enchantment. execute reads the head slot on each call, and
 * queueConversionToBoronTrioxideHelmet uses CONVERSION_QUEUE so that each entity UUID has at most
 * one pending task. The task removes its own entry when it runs. At that point it checks the head
 * slot again and replaces the item only if the slot still holds an unenchanted boron helmet.
 */
package net.mcreator.elementallovesong.procedures;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.mcreator.elementallovesong.ElementallovesongMod;
import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.mcreator.elementallovesong.init.ElementallovesongModItems;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;

public class BoronArmorTouKuiShiJianMeiYouXiKeProcedure {

	private static final int CONVERSION_DELAY_TICKS = 4800;
	/**
	 * Share of the remaining durability carried over to the new helmet.
	 */
	private static final float DURABILITY_RATIO = 0.77f;
	
	// Entities that already have a pending conversion
	private static final ConcurrentHashMap<UUID, Boolean> CONVERSION_QUEUE = new ConcurrentHashMap<>();

	public static void execute(LevelAccessor world, Entity entity) {
		// Returns for null or non-living entities, and when world is a Level whose m_5776_ check
		// holds.
		if (entity == null || !(entity instanceof LivingEntity) || (world instanceof Level level && level.m_5776_()))
			return;
		LivingEntity livingEntity = (LivingEntity) entity;

		ItemStack helmetStack = livingEntity.m_6844_(EquipmentSlot.HEAD);
		
		if (!isBoronHelmet(helmetStack)) {
			// If no boron helmet is worn, the entry is dropped so that a later call may queue
			// again.
			CONVERSION_QUEUE.remove(livingEntity.m_20148_());
			return;
		}

		if (!hasAntioxidantEnchantment(helmetStack)) {
			queueConversionToBoronTrioxideHelmet(livingEntity, helmetStack);
		} else {
			CONVERSION_QUEUE.remove(livingEntity.m_20148_());
		}
	}

	private static boolean isBoronHelmet(ItemStack stack) {
		return !stack.m_41619_() && stack.m_150930_(ElementallovesongModItems.BORON_ARMOR_HELMET.get());
	}

	private static boolean hasAntioxidantEnchantment(ItemStack stack) {
		return EnchantmentHelper.m_44843_(ElementallovesongModEnchantments.ANTIOXIDANT.get(), stack) > 0;
	}

	private static void queueConversionToBoronTrioxideHelmet(LivingEntity entity, ItemStack originalHelmet) {
		UUID entityUUID = entity.m_20148_();
		// A pending task already exists for this UUID, so this call adds none.
		if (CONVERSION_QUEUE.containsKey(entityUUID))
			return;
		
		CONVERSION_QUEUE.put(entityUUID, true);
		
		ElementallovesongMod.queueServerWork(CONVERSION_DELAY_TICKS, () -> {
			// The head slot is read again because the helmet may have been taken off or enchanted
			// while the task waited.
			if (entity.m_6084_() && isBoronHelmet(entity.m_6844_(EquipmentSlot.HEAD)) 
					&& !hasAntioxidantEnchantment(entity.m_6844_(EquipmentSlot.HEAD))) {
				
				// The replacement comes from originalHelmet, captured when the task was queued,
				// not from what the slot holds now.
				ItemStack newHelmet = createBoronTrioxideHelmet(originalHelmet);
				
				if (entity instanceof Player player) {
					player.m_8061_(EquipmentSlot.HEAD, newHelmet);
					player.m_150109_().m_6596_();
				} else {
					entity.m_8061_(EquipmentSlot.HEAD, newHelmet);
				}
			}
			// The entry is cleared whether or not the helmet was replaced, so later calls can
			// queue again.
			CONVERSION_QUEUE.remove(entityUUID);
		});
	}

	private static ItemStack createBoronTrioxideHelmet(ItemStack originalHelmet) {
		ItemStack newHelmet = new ItemStack(ElementallovesongModItems.BORON_TRIOXIDE_ARMOR_HELMET.get());
		
		// Enchantments are copied first; if the original has a tag, the tag copy below overwrites
		// the whole tag anyway.
		Map<Enchantment, Integer> enchantments = EnchantmentHelper.m_44831_(originalHelmet);
		EnchantmentHelper.m_44865_(enchantments, newHelmet);
		
		if (originalHelmet.m_41763_()) {
			int maxDurability = originalHelmet.m_41776_();
			int remainingDurability = maxDurability - originalHelmet.m_41773_();
			// Keeps 77% of the remaining durability, at least 1: with max 200 and damage 50,
			// remaining 150 becomes 115, so damage is set to 85.
			int newRemaining = Math.max(1, (int)(remainingDurability * DURABILITY_RATIO));
			newHelmet.m_41721_(maxDurability - newRemaining);
		}
		
		if (originalHelmet.m_41782_()) {
			// The original's tag replaces the whole tag, so the reduced damage is set again after it.
			int newDamage = newHelmet.m_41773_();
			newHelmet.m_41751_(originalHelmet.m_41783_().m_6426_());
			newHelmet.m_41721_(newDamage);
		}
		
		return newHelmet;
	}
}
