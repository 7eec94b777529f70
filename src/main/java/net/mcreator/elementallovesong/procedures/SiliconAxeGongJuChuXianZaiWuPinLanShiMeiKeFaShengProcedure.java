/*
 * Turns a silicon axe held by a living entity into a silicon dioxide axe after a delay, unless
 * either hand carries the antioxidant enchantment. Each check either cancels the plan or queues
 * one through queueServerWork for 4000 ticks later. Two maps share the per-UUID state:
 * CONVERSION_QUEUE marks that a plan exists, and CONVERSION_TOKENS holds the token of the current
 * task. The task converts only if its mark and token are still current, the entity passes m_6084_,
 * and the hand still holds an unenchanted silicon axe.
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

public class SiliconAxeGongJuChuXianZaiWuPinLanShiMeiKeFaShengProcedure {

	/**
	 * This overload has an empty body and does nothing.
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

		// Processing runs when world is not a Level, which includes the null passed by the
		// one-argument overload, or when its m_5776_ is false.
		if (!(world instanceof Level) || !((Level) world).m_5776_()) {
			processSiliconAxeOnServer((LivingEntity) entity);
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
	 * 处理硅斧逻辑
	 */
	private static void processSiliconAxeOnServer(LivingEntity entity) {
		ItemStack mainHand = entity.m_21205_();
		ItemStack offHand = entity.m_21206_();

		// 检查主手或副手是否持有硅斧
		boolean hasSiliconAxe = isSiliconAxe(mainHand) || isSiliconAxe(offHand);
		// Only the queue mark is dropped and the token stays. A pending task then fails its
		// containsKey test and converts nothing.
		if (!hasSiliconAxe) {
			// 如果没有硅斧，取消可能存在的转换计划
			CONVERSION_QUEUE.remove(entity.m_20148_());
			return;
		}

		// 检查是否有抗氧化附魔，有的话就安全了
		boolean hasAntioxidant = hasAntioxidantEnchantment(mainHand) || hasAntioxidantEnchantment(offHand);
		// An antioxidant enchantment on either hand protects both. An enchanted item in the off
		// hand stops a plain silicon axe in the main hand from being queued.
		if (!hasAntioxidant) {
			// 没有抗氧化附魔，处理可能持有的硅斧
			if (isSiliconAxe(mainHand)) {
				queueConversionToSiliconDioxideAxe(entity, mainHand, InteractionHand.MAIN_HAND);
			}
			// With axes in both hands, the main-hand call queues first. This call then returns at
			// the containsKey check, so each entity has one plan.
			if (isSiliconAxe(offHand)) {
				queueConversionToSiliconDioxideAxe(entity, offHand, InteractionHand.OFF_HAND);
			}
		} else {
			// 有抗氧化附魔，取消任何可能的转换计划
			CONVERSION_QUEUE.remove(entity.m_20148_());
		}
	}

	/**
	 * 检查是否为自定义硅斧
	 */
	private static boolean isSiliconAxe(ItemStack stack) {
		return !stack.m_41619_() && stack.m_150930_(ElementallovesongModItems.SILICON_AXE.get());
	}

	/**
	 * 检查物品是否有抗氧化附魔
	 */
	private static boolean hasAntioxidantEnchantment(ItemStack stack) {
		// Any antioxidant level above 0 counts.
		return EnchantmentHelper.m_44843_(ElementallovesongModEnchantments.ANTIOXIDANT.get(), stack) > 0;
	}

	// 转换延迟时间（4000gt，约200秒）
	private static final int CONVERSION_DELAY_TICKS = 4000;

	// 耐久度保留比例（76.3%）
	private static final float DURABILITY_RATIO = 0.763f;

	// 用于记录实体及其对应的转换计划，使用ConcurrentHashMap确保线程安全
	private static final ConcurrentHashMap<UUID, Boolean> CONVERSION_QUEUE = new ConcurrentHashMap<>();

	// 记录每个实体当前有效的转换计划标识
	private static final ConcurrentHashMap<UUID, Object> CONVERSION_TOKENS = new ConcurrentHashMap<>();

	/**
	 * 将硅斧加入转换队列
	 */
	private static void queueConversionToSiliconDioxideAxe(LivingEntity entity, ItemStack originalAxe, InteractionHand hand) {
		UUID entityUUID = entity.m_20148_();

		// 防止重复添加同一实体的转换计划
		if (CONVERSION_QUEUE.containsKey(entityUUID)) {
			return;
		}

		// 标记该实体有一个转换计划
		CONVERSION_QUEUE.put(entityUUID, true);
		// Each plan gets a new token. An older task whose plan was cancelled and replaced then
		// sees a different token, so it neither converts nor clears the newer marks.
		final Object token = new Object();
		// The scheduled task re-reads the hand when it runs, so it converts whatever is held then,
		// not the stack passed in as originalAxe.
		CONVERSION_TOKENS.put(entityUUID, token);

		// 调度转换任务
		ElementallovesongMod.queueServerWork(CONVERSION_DELAY_TICKS, () -> {
			// 再次检查实体状态
			if (CONVERSION_QUEUE.containsKey(entityUUID) && CONVERSION_TOKENS.get(entityUUID) == token && entity.m_6084_()) {
				// 再次检查是否仍然持有硅斧且没有抗氧化附魔
				if (isSiliconAxe(entity.m_21120_(hand)) && !hasAntioxidantEnchantment(entity.m_21120_(hand))) {
					// 创建二氧化硅斧
					ItemStack newAxe = createSiliconDioxideAxe(entity.m_21120_(hand));

					// 替换手中的物品
					entity.m_21008_(hand, newAxe);

					// 如果是玩家，刷新物品栏显示
					if (entity instanceof Player) {
						((Player) entity).m_150109_().m_6596_();
					}
				}
			}
			// 移除转换计划标记
			if (CONVERSION_TOKENS.remove(entityUUID, token)) {
				// Reached only when the stored token was this task's own. A replaced plan's task
				// leaves the newer queue mark in place.
				CONVERSION_QUEUE.remove(entityUUID);
			}
		});
	}

	/**
	 * 创建二氧化硅斧
	 */
	private static ItemStack createSiliconDioxideAxe(ItemStack originalAxe) {
		ItemStack newAxe = new ItemStack(ElementallovesongModItems.SILICON_DIOXIDE_AXE.get());
		newAxe.m_41764_(1);

		// 复制所有附魔
		Map<Enchantment, Integer> enchantments = EnchantmentHelper.m_44831_(originalAxe);
		EnchantmentHelper.m_44865_(enchantments, newAxe);
		// 复制NBT数据
		if (originalAxe.m_41782_()) {
			newAxe.m_41751_(originalAxe.m_41783_().m_6426_());
		}
		// 传递剩余耐久度计算（须在复制NBT之后，否则会被原耐久覆盖）
		if (originalAxe.m_41763_()) {
			// Example: max 250 and damage 50 leave 200 remaining. 200 × 0.763 = 152.6, which
			// rounds to 153, so the new axe gets damage 97. Math.max keeps at least 1 point
			// remaining.
			int maxDurability = originalAxe.m_41776_();
			int remainingDurability = maxDurability - originalAxe.m_41773_();
			int newRemaining = Math.max(1, Math.round(remainingDurability * DURABILITY_RATIO));
			newAxe.m_41721_(maxDurability - newRemaining);
		}
		return newAxe;
	}
}
