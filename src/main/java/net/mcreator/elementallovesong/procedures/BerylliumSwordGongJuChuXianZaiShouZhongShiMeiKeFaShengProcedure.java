/*
 * Called with a level and an entity, this code handles the beryllium sword in the stack from
 * m_21205_. It keeps two mob effects refreshed and, unless the sword has the antioxidant
 * enchantment, schedules a swap to the beryllium oxide sword 6800 ticks later. execute checks the
 * item and then calls applyBerylliumEffects and queueConversionToOxideSword. Three static
 * UUID-keyed maps carry the cooldown, the pending-task flag and the current task token between
 * calls, and clearAllCaches drops the first two when the sword is not held.
 */
package net.mcreator.elementallovesong.procedures;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.mcreator.elementallovesong.ElementallovesongMod;
import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.mcreator.elementallovesong.init.ElementallovesongModItems;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;

public class BerylliumSwordGongJuChuXianZaiShouZhongShiMeiKeFaShengProcedure { 

	private static final int EFFECT_DURATION = 60; // 3 秒
	private static final int EFFECT_AMPLIFIER = 1; 
	private static final int CONVERSION_DELAY_TICKS = 6800; // 340 秒
	/**
	 * Fraction of remaining durability kept on conversion; 100 remaining becomes (int)78.0 = 78.
	 */
	private static final float DURABILITY_RATIO = 0.78f; 

	/**
	 * Marks entities with a pending conversion task. An entry blocks further queuing until the
	 * task ends or execute or clearAllCaches removes it.
	 */
	private static final ConcurrentHashMap<UUID, Boolean> CONVERSION_QUEUE = new ConcurrentHashMap<>(); 
	// The latest task queued for each entity; an older task does nothing when it runs.
	private static final ConcurrentHashMap<UUID, Object> CONVERSION_TOKENS = new ConcurrentHashMap<>();
	/**
	 * Last refresh time per entity, in the units of applyBerylliumEffects' clock.
	 */
	private static final ConcurrentHashMap<UUID, Long> EFFECT_COOLDOWN = new ConcurrentHashMap<>(); 

	/**
	 * Holding anything else clears state before effects or conversion are touched. Only a stack
	 * that passes isBerylliumSword gets effects and a conversion decision.
	 */
	public static void execute(LevelAccessor world, Entity entity) {
		if (entity == null || !(entity instanceof LivingEntity))
			return;

		if (world instanceof Level && ((Level) world).m_5776_()) { 
			return; 
		} 

		LivingEntity livingEntity = (LivingEntity) entity; 
		ItemStack swordStack = livingEntity.m_21205_(); 

		if (!isBerylliumSword(swordStack)) { 
			clearAllCaches(livingEntity); 
			return; 
		} 

		applyBerylliumEffects(livingEntity, world); 

		if (!hasAntioxidantEnchantment(swordStack)) { 
			queueConversionToOxideSword(livingEntity, swordStack); 
		} else { 
			// The token stays, so the pending task still runs and then stops at its antioxidant
			// check.
			CONVERSION_QUEUE.remove(livingEntity.m_20148_()); 
		} 
	} 

	private static boolean isBerylliumSword(ItemStack stack) { 
		return !stack.m_41619_() && stack.m_150930_(ElementallovesongModItems.BERYLLIUM_SWORD.get()); 
	} 

	private static boolean hasAntioxidantEnchantment(ItemStack stack) { 
		return EnchantmentHelper.m_44843_(ElementallovesongModEnchantments.ANTIOXIDANT.get(), stack) > 0; 
	} 

	private static void applyBerylliumEffects(LivingEntity entity, LevelAccessor world) { 
		UUID entityUUID = entity.m_20148_(); 
		long currentTime = 0; 

		if (world instanceof Level level) { 
			currentTime = level.m_46467_(); // 使用游戏内tick数 
		} else { 
			// Without a Level the wall clock is counted in 50 ms steps. The side check below then
			// fails, so only the timestamp is stored.
			currentTime = System.currentTimeMillis() / 50; // 备用时使用50ms 
		} 

		long lastEffectTime = EFFECT_COOLDOWN.getOrDefault(entityUUID, 0L); 
		// 每20 tick检查一次效果剩余时间，如果低于10 tick则刷新
		if (currentTime - lastEffectTime < 20) { 
			// Example: last time 2000, so a call at 2019 returns and one at 2020 goes on.
			return; 
		} 

		if (world instanceof Level && !((Level) world).m_5776_() && entity.m_6084_()) { 
			// 提前刷新 
			if (!entity.m_21023_(MobEffects.f_19614_) || entity.m_21124_(MobEffects.f_19614_).m_19557_() < 10) {
				// The effect is refreshed only when missing or when its m_19557_ value is under
				// 10, at duration 60 and amplifier 1.
				entity.m_7292_(new MobEffectInstance(MobEffects.f_19614_, EFFECT_DURATION, EFFECT_AMPLIFIER, false, false));
			}

			if (!entity.m_21023_(MobEffects.f_19604_) || entity.m_21124_(MobEffects.f_19604_).m_19557_() < 10) {
				entity.m_7292_(new MobEffectInstance(MobEffects.f_19604_, EFFECT_DURATION, EFFECT_AMPLIFIER, false, false)); 
			} 
		} 

		// Stored even when nothing was applied, so the next try also waits 20.
		EFFECT_COOLDOWN.put(entityUUID, currentTime); 
	} 
 
	private static void queueConversionToOxideSword(LivingEntity entity, ItemStack originalSword) { 
		UUID entityUUID = entity.m_20148_(); 

		if (CONVERSION_QUEUE.containsKey(entityUUID)) { 
			// A second call while a task is pending adds nothing, so the 6800 ticks count from the
			// first queuing.
			return; 
		} 

		CONVERSION_QUEUE.put(entityUUID, true); 
		Object token = new Object();
		// A later re-queue overwrites this token, and the older task then exits at its token
		// check.
		CONVERSION_TOKENS.put(entityUUID, token);

		ElementallovesongMod.queueServerWork(CONVERSION_DELAY_TICKS, () -> { 
			if (!CONVERSION_TOKENS.remove(entityUUID, token)) {
				// A mismatch means a newer task owns the entity's conversion, so this one leaves
				// CONVERSION_QUEUE as it is.
				return;
			}
			if (!entity.m_6084_() || 
				!isBerylliumSword(entity.m_21205_()) ||
				hasAntioxidantEnchantment(entity.m_21205_())) { 
				CONVERSION_QUEUE.remove(entityUUID); 
				// A dead entity, another item, or a sword that is now enchanted ends the task;
				// clearing the entry lets execute queue again.
				return; 
			} 

			// The data is taken from the stack held when the task runs.
			ItemStack newSword = createBerylliumOxideSword(entity.m_21205_()); 
			entity.m_21008_(InteractionHand.MAIN_HAND, newSword); 

			if (entity instanceof Player player) { 
				// Only players get their inventory marked as changed.
				player.m_150109_().m_6596_(); 
			} 

			CONVERSION_QUEUE.remove(entityUUID); 
		}); 
	} 

	private static ItemStack createBerylliumOxideSword(ItemStack originalSword) { 
		ItemStack newSword = new ItemStack(ElementallovesongModItems.BERYLLIUM_OXIDE_SWORD.get()); 
		newSword.m_41764_(1); 

		Map<Enchantment, Integer> enchantments = EnchantmentHelper.m_44831_(originalSword); 
		EnchantmentHelper.m_44865_(enchantments, newSword); 

		if (originalSword.m_41763_()) { 
			int maxDurability = originalSword.m_41776_(); 
			int remainingDurability = maxDurability - originalSword.m_41773_(); 
			int newRemaining = Math.max(1, (int)(remainingDurability * DURABILITY_RATIO)); 
			// Example: max 1000 and damage 400 leave 600, and 600 × 0.78 = 468, so the damage
			// becomes 532. A result under 1 is raised to 1.
			newSword.m_41721_(maxDurability - newRemaining); 
		} 

		if (originalSword.m_41782_()) { 
			// The copied tag replaces the enchantments written just above with the original's tag
			// data; the scaled damage is written again afterwards.
			int scaledDamage = newSword.m_41773_(); 
			newSword.m_41751_(originalSword.m_41783_().m_6426_()); 
			// This runs whenever a tag exists, even if m_41763_ was false and no scaling happened.
			newSword.m_41721_(scaledDamage); 
		} 

		return newSword; 
	} 

	private static void clearAllCaches(LivingEntity entity) { 
		UUID uuid = entity.m_20148_(); 
		CONVERSION_QUEUE.remove(uuid); 
		// CONVERSION_TOKENS is left intact so a newer token can retire an older pending task.
		EFFECT_COOLDOWN.remove(uuid); 
	} 
}
