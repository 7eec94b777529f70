/*
 * Replaces a silicon hoe held by a living entity with a silicon dioxide hoe 4000 ticks later,
 * unless either hand has the antioxidant enchantment. Each check cancels a plan or schedules one
 * through queueServerWork. CONVERSION_QUEUE records that a plan is pending for a UUID, and
 * CONVERSION_TOKENS keeps the token of the task allowed to act. The task checks m_6084_, its mark
 * and its token, then re-checks the hand before createSiliconDioxideHoe copies enchantments, the
 * tag and part of the remaining durability.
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

public class SiliconHoeGongJuChuXianZaiWuPinLanShiMeiKeFaShengProcedure {

	/**
	 * Empty overload with no effect.
	 */
	public static void execute() {
	}

	/**
	 * 客户端和服务端通用的入口方法
	 * 执行主要逻辑，不在客户端世界进行实际的工具转换
	 */
	public static void execute(LevelAccessor world, Entity entity) {
		if (entity == null) {
			return;
		}

		if (!(entity instanceof LivingEntity)) {
			return;
		}

		// Runs when world is not a Level, including the null from the one-argument overload, or
		// when m_5776_ returns false.
		if (!(world instanceof Level) || !((Level) world).m_5776_()) {
			processSiliconHoeOnServer((LivingEntity) entity);
		}
	}

	/**
	 * 不带世界参数的重载方法
	 */
	public static void execute(Entity entity) {
		if (entity == null)
			return;
		execute(null, entity);
	}

	/**
	 * 处理硅锄逻辑
	 */
	private static void processSiliconHoeOnServer(LivingEntity entity) {
		ItemStack mainHand = entity.m_21205_();
		ItemStack offHand = entity.m_21206_();

		// 检查主手或副手是否持有硅锄
		boolean hasSiliconHoe = isSiliconHoe(mainHand) || isSiliconHoe(offHand);
		// Only the queue mark is removed, so a scheduled task fails its containsKey check and
		// leaves the hand alone.
		if (!hasSiliconHoe) {
			// 如果没有硅锄，取消可能存在的转换计划
			CONVERSION_QUEUE.remove(entity.m_20148_());
			return;
		}

		// 检查是否有抗氧化附魔，有的话就安全了
		boolean hasAntioxidant = hasAntioxidantEnchantment(mainHand) || hasAntioxidantEnchantment(offHand);
		// The enchantment check covers both hands. A silicon hoe in one hand is not queued when
		// the other hand's item has antioxidant.
		if (!hasAntioxidant) {
			// 没有抗氧化附魔，处理可能持有的硅锄
			if (isSiliconHoe(mainHand)) {
				queueConversionToSiliconDioxideHoe(entity, mainHand, InteractionHand.MAIN_HAND);
			}
			if (isSiliconHoe(offHand)) {
				// If both hands hold silicon hoes, the main hand's call already set the mark, so
				// this call returns and only one plan is made.
				queueConversionToSiliconDioxideHoe(entity, offHand, InteractionHand.OFF_HAND);
			}
		} else {
			// 有抗氧化附魔，取消任何可能的转换计划
			CONVERSION_QUEUE.remove(entity.m_20148_());
		}
	}

	/**
	 * 检查是否为自定义硅锄
	 */
	private static boolean isSiliconHoe(ItemStack stack) {
		return !stack.m_41619_() && stack.m_150930_(ElementallovesongModItems.SILICON_HOE.get());
	}

	/**
	 * 检查物品是否有抗氧化附魔
	 */
	private static boolean hasAntioxidantEnchantment(ItemStack stack) {
		// Any antioxidant level of 1 or more counts.
		return EnchantmentHelper.m_44843_(ElementallovesongModEnchantments.ANTIOXIDANT.get(), stack) > 0;
	}

	// 转换延迟时间（4000gt，约200秒）
	private static final int CONVERSION_DELAY_TICKS = 4000;

	// 耐久度保留比例（76.3%）
	private static final float DURABILITY_RATIO = 0.763f;

	// 用于记录实体及其对应的转换计划，使用ConcurrentHashMap确保线程安全
	private static final ConcurrentHashMap<UUID, Boolean> CONVERSION_QUEUE = new ConcurrentHashMap<>();

	// 记录每个实体当前有效的转换任务标识
	private static final ConcurrentHashMap<UUID, Object> CONVERSION_TOKENS = new ConcurrentHashMap<>();

	/**
	 * 将硅锄加入转换队列
	 */
	private static void queueConversionToSiliconDioxideHoe(LivingEntity entity, ItemStack originalHoe, InteractionHand hand) {
		UUID entityUUID = entity.m_20148_();

		// 防止重复添加同一实体的转换计划
		if (CONVERSION_QUEUE.containsKey(entityUUID)) {
			return;
		}

		// 标记该实体有一个转换计划
		CONVERSION_QUEUE.put(entityUUID, true);
		// A fresh token marks this plan. A task from a plan that was cancelled and requeued finds
		// a newer token and does nothing.
		Object token = new Object();
		// When it runs, the task reads the hand again, so the stack in the hand at that time is
		// converted, not originalHoe.
		CONVERSION_TOKENS.put(entityUUID, token);

		// 调度转换任务
		ElementallovesongMod.queueServerWork(CONVERSION_DELAY_TICKS, () -> {
			// 再次检查实体状态
			if (entity.m_6084_() && CONVERSION_QUEUE.containsKey(entityUUID) && CONVERSION_TOKENS.get(entityUUID) == token) {
				// 再次检查是否仍然持有硅锄且没有抗氧化附魔
				if (isSiliconHoe(entity.m_21120_(hand)) && !hasAntioxidantEnchantment(entity.m_21120_(hand))) {
					// 创建二氧化硅锄
					ItemStack newHoe = createSiliconDioxideHoe(entity.m_21120_(hand));

					// 替换手中的物品
					entity.m_21008_(hand, newHoe);

					// 如果是玩家，刷新物品栏显示
					if (entity instanceof Player) {
						((Player) entity).m_150109_().m_6596_();
					}
				}
			}
			// 移除转换计划标记
			if (CONVERSION_TOKENS.remove(entityUUID, token)) {
				// Runs only if this task's token was still stored, so a stale task leaves a newer
				// plan's queue mark untouched.
				CONVERSION_QUEUE.remove(entityUUID);
			}
		});
	}

	/**
	 * 创建二氧化硅锄
	 */
	private static ItemStack createSiliconDioxideHoe(ItemStack originalHoe) {
		ItemStack newHoe = new ItemStack(ElementallovesongModItems.SILICON_DIOXIDE_HOE.get());
		newHoe.m_41764_(1);

		// 复制所有附魔
		Map<Enchantment, Integer> enchantments = EnchantmentHelper.m_44831_(originalHoe);
		EnchantmentHelper.m_44865_(enchantments, newHoe);
		// 复制NBT数据
		if (originalHoe.m_41782_()) {
			newHoe.m_41751_(originalHoe.m_41783_().m_6426_());
		}
		// 传递剩余耐久度计算（须在复制NBT之后，否则会被原耐久覆盖）
		if (originalHoe.m_41763_()) {
			// Example: max 131 and damage 31 leave 100 remaining. 100 × 0.763 = 76.3, which rounds
			// to 76, so the new hoe's damage is 55. A hoe with 1 remaining keeps 1 through
			// Math.max.
			int maxDurability = originalHoe.m_41776_();
			int remainingDurability = maxDurability - originalHoe.m_41773_();
			int newRemaining = Math.max(1, Math.round(remainingDurability * DURABILITY_RATIO));
			newHoe.m_41721_(maxDurability - newRemaining);
		}
		return newHoe;
	}
}
