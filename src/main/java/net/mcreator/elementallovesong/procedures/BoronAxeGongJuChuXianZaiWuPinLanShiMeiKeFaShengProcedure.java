/*
 * Replaces the boron axe in a living entity's main hand with a boron trioxide axe after a
 * 4800-tick delay, on the server only, unless the axe carries the antioxidant enchantment.
 * CONVERSION_QUEUE ensures repeated execute calls schedule one task per UUID. CONVERSION_TOKENS
 * lets each task tell whether it is still the latest one for that UUID. The task converts only
 * when the exact stack object seen at scheduling is still held, and it builds the replacement with
 * createBoronTrioxideAxe.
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

public class BoronAxeGongJuChuXianZaiWuPinLanShiMeiKeFaShengProcedure {
	// 4.00分钟 = 240秒 = 4800 tick
	private static final int CONVERSION_DELAY_TICKS = 240 * 20; // 240秒 * 20 tick/秒 = 4800 tick
	private static final float DURABILITY_RATIO = 0.77f; // 保留 77% 剩余耐久

	// 存储正在进行转换的实体
	private static final ConcurrentHashMap<UUID, Boolean> CONVERSION_QUEUE = new ConcurrentHashMap<>();
	// The latest task queued for each entity; an older task does nothing when it runs.
	private static final ConcurrentHashMap<UUID, Object> CONVERSION_TOKENS = new ConcurrentHashMap<>();

	public static void execute(LevelAccessor world, Entity entity) {
		if (entity == null || !(entity instanceof LivingEntity)
				|| (world instanceof Level _lvl0 && _lvl0.m_5776_())) {
			return;
		}

		LivingEntity livingEntity = (LivingEntity) entity;
		ItemStack mainHandAxe = livingEntity.m_21205_(); // 主手物品

		// 检查是否手持硼斧
		if (!isBoronAxe(mainHandAxe)) {
			// 如果不是硼斧，清除可能存在的转换队列
			CONVERSION_QUEUE.remove(livingEntity.m_20148_());
			return;
		}

		// 检查是否已有抗氧化附魔
		if (hasAntioxidantEnchantment(mainHandAxe)) {
			// 如果已有抗氧化，取消该实体的转换队列（如果有）
			CONVERSION_QUEUE.remove(livingEntity.m_20148_());
			return;
		}

		// 检查实体是否在转换队列中
		if (!CONVERSION_QUEUE.containsKey(livingEntity.m_20148_())) {
			// 如果不在队列中，将其加入队列并设置4分钟延迟后转换
			queueConversionToBoronTrioxideAxe(livingEntity, mainHandAxe);
		}
	}

	// 检查是否手持硼斧
	private static boolean isBoronAxe(ItemStack stack) {
		if (stack.m_41619_()) return false;
		return stack.m_150930_(ElementallovesongModItems.BORON_AXE.get());
	}

	// 检查是否装备了抗氧化附魔
	private static boolean hasAntioxidantEnchantment(ItemStack stack) {
		return EnchantmentHelper.m_44843_(
				ElementallovesongModEnchantments.ANTIOXIDANT.get(),
				stack
		) > 0;
	}

	// 将硼斧加入转换队列
	private static void queueConversionToBoronTrioxideAxe(LivingEntity entity, ItemStack originalAxe) {
		UUID entityUUID = entity.m_20148_();

		// 如果已经在队列中，则跳过
		if (CONVERSION_QUEUE.containsKey(entityUUID)) return;

		// 标记为已排队
		CONVERSION_QUEUE.put(entityUUID, true);
		Object token = new Object();
		// Overwriting the token makes an older task for this UUID return at its token check. Such
		// a task is left pending when execute cleared the queue entry and a later call queued
		// again.
		CONVERSION_TOKENS.put(entityUUID, token);

		// 使用延迟执行
		ElementallovesongMod.queueServerWork(CONVERSION_DELAY_TICKS, () -> {
			// remove(key, value) drops the token only if it is still this task's, so a stale task
			// quits here without touching CONVERSION_QUEUE, which now belongs to the newer task.
			if (!CONVERSION_TOKENS.remove(entityUUID, token)) {
				return;
			}
			// 检查实体是否仍然存活且持有硼斧
			if (!entity.m_6084_() || entity.m_21205_() != originalAxe || !isBoronAxe(entity.m_21205_()) || hasAntioxidantEnchantment(entity.m_21205_())) {
				// 如果实体不再存活、不持有硼斧或已有抗氧化，则取消转换
				CONVERSION_QUEUE.remove(entityUUID);
				return;
			}

			// 执行转换
			ItemStack newAxe = createBoronTrioxideAxe(originalAxe);

			// The reference check above cancels the conversion if the axe was swapped for any
			// other stack, even another boron axe, so originalAxe is the stack being replaced
			// here.
			entity.m_21008_(InteractionHand.MAIN_HAND, newAxe);

			if (entity instanceof Player player) {
				player.m_150109_().m_6596_(); // 强制更新背包
			}

			// 清理队列
			CONVERSION_QUEUE.remove(entityUUID);
		});
	}

	// 创建三氧化二硼斧并转移附魔和耐久
	private static ItemStack createBoronTrioxideAxe(ItemStack originalAxe) {
		ItemStack newAxe = new ItemStack(ElementallovesongModItems.BORON_TRIOXIDE_AXE.get());

		// 设置数量为1
		newAxe.m_41764_(1);

		// 转移附魔
		Map<Enchantment, Integer> enchantments = EnchantmentHelper.m_44831_(originalAxe);
		EnchantmentHelper.m_44865_(enchantments, newAxe);

		// 处理耐久转移
		if (originalAxe.m_41763_()) {
			int maxDurability = originalAxe.m_41776_();
			int remainingDurability = maxDurability - originalAxe.m_41773_();
			// Example: max 250 and damage 240 give 10 remaining, and (int) 7.7 = 7 is kept, so
			// damage becomes 243. With 1 remaining the result truncates to 0 and Math.max lifts it
			// to 1.
			int newRemaining = Math.max(1, (int)(remainingDurability * DURABILITY_RATIO));
			newAxe.m_41721_(maxDurability - newRemaining);
		}

		// 复制 NBT 标签，保留已计算的耐久
		if (originalAxe.m_41782_()) {
			// Copying the original tag reinstates its damage, so the computed damage is read first
			// and written back after the copy.
			int newDamage = newAxe.m_41773_();
			newAxe.m_41751_(originalAxe.m_41783_().m_6426_());
			if (originalAxe.m_41763_()) newAxe.m_41721_(newDamage);
		}

		return newAxe;
	}
}
