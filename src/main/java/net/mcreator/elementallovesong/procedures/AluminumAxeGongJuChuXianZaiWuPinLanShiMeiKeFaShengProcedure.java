/*
 * Turns an aluminum axe held by a living entity into an aluminum oxide axe 4000 ticks after it is
 * seen, unless an antioxidant enchantment is present. Each call checks both hands outside the
 * client side and queues at most one pending conversion per entity UUID. CONVERSION_QUEUE marks
 * that a task is pending, and CONVERSION_TOKENS lets only the newest task for a UUID act. When it
 * runs, the task re-checks the hand and swaps in a new axe that keeps the enchantments, the tag
 * and 74% of the remaining durability.
 */
package net.mcreator.elementallovesong.procedures;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.mcreator.elementallovesong.ElementallovesongMod;
import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.mcreator.elementallovesong.init.ElementallovesongModItems;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;

public class AluminumAxeGongJuChuXianZaiWuPinLanShiMeiKeFaShengProcedure {

	private static final int CONVERSION_DELAY_TICKS = 4000;
	/**
	 * The fraction of the remaining durability the oxide axe keeps; createAluminumOxideAxe shows a
	 * worked value.
	 */
	private static final float DURABILITY_RATIO = 0.74f;

	// 转换队列（UUID -> 转换标记）
	private static final ConcurrentHashMap<UUID, Boolean> CONVERSION_QUEUE = new ConcurrentHashMap<>();
	// The latest task queued for each entity; an older task does nothing when it runs.
	private static final ConcurrentHashMap<UUID, Object> CONVERSION_TOKENS = new ConcurrentHashMap<>();

	// 空执行方法
	public static void execute() {
		// 无操作
	}

	public static void execute(LevelAccessor world, Entity entity) {
		if (entity == null || !(entity instanceof LivingEntity))
			return;
		// A client-side Level returns here. A null world, as passed by execute(Entity), skips this
		// check and carries on.
		if (world instanceof Level level && level.m_5776_())
			return;

		LivingEntity livingEntity = (LivingEntity) entity;
		ItemStack mainHandAxe = livingEntity.m_21205_();
		ItemStack offHandAxe = livingEntity.m_21206_();

		// Removing the queue mark in the else branches leaves the pending task's token in place.
		// The next qualifying call then queues a fresh task whose token replaces it, so the older
		// task exits at its token check and the 4000-tick wait restarts.
		boolean hasAluminumAxe = isAluminumAxe(mainHandAxe) || isAluminumAxe(offHandAxe);
		if (hasAluminumAxe) {
			// The enchantment on either hand blocks both conversions, so an enchanted axe in one
			// hand protects a bare one in the other.
			boolean hasAntioxidant = hasAntioxidantEnchantment(mainHandAxe) || hasAntioxidantEnchantment(offHandAxe);
			if (!hasAntioxidant) {
				// The main hand is tried first. When both hands hold bare aluminum axes, only the
				// main hand is queued, because the off-hand attempt finds the UUID already marked;
				// a later call can queue the off hand once that mark clears.
				if (isAluminumAxe(mainHandAxe)) {
					queueConversionToAluminumOxideAxe(livingEntity, mainHandAxe, InteractionHand.MAIN_HAND);
				}
				if (isAluminumAxe(offHandAxe)) {
					queueConversionToAluminumOxideAxe(livingEntity, offHandAxe, InteractionHand.OFF_HAND);
				}
			} else {
				// 有抗氧化附魔，移除队列标记
				CONVERSION_QUEUE.remove(livingEntity.m_20148_());
			}
		} else {
			// 无铝斧，清除队列标记
			CONVERSION_QUEUE.remove(livingEntity.m_20148_());
		}
	}

	public static void execute(Entity entity) {
		if (entity == null)
			return;
		execute(null, entity);
	}

	private static boolean isAluminumAxe(ItemStack stack) {
		return !stack.m_41619_() && stack.m_150930_(ElementallovesongModItems.ALUMINUM_AXE.get());
	}

	private static boolean hasAntioxidantEnchantment(ItemStack stack) {
		return EnchantmentHelper.m_44843_(ElementallovesongModEnchantments.ANTIOXIDANT.get(), stack) > 0;
	}

	private static void queueConversionToAluminumOxideAxe(LivingEntity entity, ItemStack originalAxe, InteractionHand hand) {
		UUID entityUUID = entity.m_20148_();

		// 检查是否已在队列中
		if (CONVERSION_QUEUE.containsKey(entityUUID)) {
			return;
		}

		// 加入队列
		CONVERSION_QUEUE.put(entityUUID, true);
		Object token = new Object();
		CONVERSION_TOKENS.put(entityUUID, token);

		// 4000tick后执行转换（调用ElementallovesongMod的服务器任务队列）
		ElementallovesongMod.queueServerWork(CONVERSION_DELAY_TICKS, () -> {
			// The two-argument remove succeeds only while this task's token is current, and it
			// deletes the token. A superseded task therefore returns without touching the queue
			// mark that the newer task relies on. The check that follows also compares the hand's
			// stack by reference, so a moved or replaced axe cancels the conversion.
			if (!CONVERSION_TOKENS.remove(entityUUID, token)) {
				return;
			}
			// Re-checked when the task runs: the entity must be alive and the same hand must still
			// hold the queued aluminum axe without the enchantment.
			if (!entity.m_6084_() || entity.m_21120_(hand) != originalAxe || !isAluminumAxe(entity.m_21120_(hand)) || hasAntioxidantEnchantment(entity.m_21120_(hand))) {
				// 条件不满足，移除队列标记
				CONVERSION_QUEUE.remove(entityUUID);
				return;
			}
			ItemStack newAxe = createAluminumOxideAxe(originalAxe);
			entity.m_21008_(hand, newAxe);
			// For players, the inventory is marked changed after the hand is set.
			if (entity instanceof Player) {
				((Player) entity).m_150109_().m_6596_();
			}
			// 执行后移除队列标记
			CONVERSION_QUEUE.remove(entityUUID);
		});
	}

	private static ItemStack createAluminumOxideAxe(ItemStack originalAxe) {
		ItemStack newAxe = new ItemStack(ElementallovesongModItems.ALUMINUM_OXIDE_AXE.get());
		newAxe.m_41764_(1);

		Map<Enchantment, Integer> enchantments = EnchantmentHelper.m_44831_(originalAxe);
		EnchantmentHelper.m_44865_(enchantments, newAxe);

		// Example: a maximum of 250 with 50 damage leaves 200 remaining; 200 × 0.74 = 148, so the
		// new axe gets damage 250 − 148 = 102. The maximum used is the original axe's, and
		// Math.max keeps at least 1 remaining, so an axe with 1 remaining keeps 1 rather than 0.
		if (originalAxe.m_41763_()) {
			int maxDurability = originalAxe.m_41776_();
			int remainingDurability = maxDurability - originalAxe.m_41773_();
			int newRemaining = Math.max(1, (int) (remainingDurability * DURABILITY_RATIO));
			newAxe.m_41721_(maxDurability - newRemaining);
		}

		if (originalAxe.m_41782_()) {
			// The copied tag replaces the new stack's whole tag, including the damage just set, so
			// the computed damage is saved first and restored afterward.
			int newDamage = newAxe.m_41773_();
			newAxe.m_41751_(originalAxe.m_41783_().m_6426_());
			newAxe.m_41721_(newDamage);
		}

		return newAxe;
	}
}
