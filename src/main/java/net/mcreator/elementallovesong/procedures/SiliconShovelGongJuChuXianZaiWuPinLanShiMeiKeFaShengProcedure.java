/*
 * Replaces a silicon shovel held in either hand with a silicon dioxide shovel after a delay,
 * unless ANTIOXIDANT is present. Each call to execute checks both hands and then either clears the
 * entity's CONVERSION_QUEUE entry or passes one hand to queueConversionToSiliconDioxideShovel.
 * That method schedules a single delayed task per entity UUID and records a token in
 * CONVERSION_TOKENS. Only the task holding the current token acts: it checks the hand again and
 * swaps in a stack built by createSiliconDioxideShovel.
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

public class SiliconShovelGongJuChuXianZaiWuPinLanShiMeiKeFaShengProcedure {
	// 配置常量
	private static final int CONVERSION_DELAY_TICKS = 4000; // 转化延迟时间（游戏刻）
	/**
	 * Share of remaining durability carried over, rounded to the nearest point in
	 * createSiliconDioxideShovel.
	 */
	private static final float DURABILITY_RATIO = 0.763F; // 耐久度保留比例
	/**
	 * A UUID present here means a conversion task is pending for that entity; the stored value is
	 * not used.
	 */
	private static final ConcurrentHashMap<UUID, Boolean> CONVERSION_QUEUE = new ConcurrentHashMap<>(); // 线程安全的转化队列
	// The latest task queued for each entity; an older task does nothing when it runs.
	private static final ConcurrentHashMap<UUID, Object> CONVERSION_TOKENS = new ConcurrentHashMap<>();

	public static void execute() {
		// 空实现，实际逻辑在带参数的execute方法中
	}

	/**
	 * Calling this again while a task is pending for the entity schedules nothing new.
	 */
	public static void execute(LevelAccessor world, Entity entity) {
		// 空指针检查，仅在服务器端执行
		if (entity == null || !(entity instanceof LivingEntity livingEntity) || 
				(world instanceof Level level && level.m_5776_())) {
			// With world null, as from execute(Entity), the Level pattern fails and the call
			// continues.
			return;
		}

		// 获取主手和副手的铲子物品
		ItemStack mainHandShovel = livingEntity.m_21205_();
		ItemStack offHandShovel = livingEntity.m_21206_();

		// 如果两只手都不是硅铲子，将该实体移出队列并返回
		boolean hasSiliconShovel = isSiliconShovel(mainHandShovel) || isSiliconShovel(offHandShovel);
		// Removing the entry allows a later call to queue a fresh task, whose new token makes any
		// older pending task a no-op.
		if (!hasSiliconShovel) {
			// 清理队列中的该实体记录，释放资源
			CONVERSION_QUEUE.remove(livingEntity.m_20148_());
			return;
		}

		// 检查是否有抗氧化附魔
		boolean hasAntioxidant = hasAntioxidantEnchantment(mainHandShovel) || hasAntioxidantEnchantment(offHandShovel);

		// 如果没有抗氧化，进入转化队列
		if (!hasAntioxidant) {
			// 分别处理主手和副手的硅铲子
			if (isSiliconShovel(mainHandShovel)) {
				// The key is per entity, not per hand, so if the main hand is queued here the
				// off-hand call below returns early.
				queueConversionToSiliconDioxideShovel(livingEntity, mainHandShovel, InteractionHand.MAIN_HAND);
			}
			if (isSiliconShovel(offHandShovel)) {
				queueConversionToSiliconDioxideShovel(livingEntity, offHandShovel, InteractionHand.OFF_HAND);
			}
		}
		else {
			// 如果装备了抗氧化，清除该实体的队列记录
			CONVERSION_QUEUE.remove(livingEntity.m_20148_());
		}
	}

	/**
	 * 重载方法，仅有实体参数时委托给带世界参数的方法
	 */
	public static void execute(Entity entity) {
		// 空指针检查
		if (entity == null) {
			return;
		}

		// 对于没有world参数的调用，使用null作为默认值
		execute(null, entity);
	}

	/**
	 * 检查物品是否为硅铲子
	 */
	private static boolean isSiliconShovel(ItemStack stack) {
		// Empty stacks are rejected before m_150930_ compares the stack with the registered
		// SILICON_SHOVEL item.
		return !stack.m_41619_() && stack.m_150930_(ElementallovesongModItems.SILICON_SHOVEL.get());
	}

	/**
	 * 检查物品是否有抗氧化附魔
	 */
	private static boolean hasAntioxidantEnchantment(ItemStack stack) {
		return EnchantmentHelper.m_44843_(ElementallovesongModEnchantments.ANTIOXIDANT.get(), stack) > 0;
	}

	/**
	 * 队列转化硅铲子为二氧化硅铲子
	 */
	private static void queueConversionToSiliconDioxideShovel(LivingEntity entity, ItemStack originalShovel, InteractionHand hand) {
		UUID entityUUID = entity.m_20148_();

		// 防止重复队列处理
		if (CONVERSION_QUEUE.containsKey(entityUUID)) {
			return;
		}

		// 添加到队列
		CONVERSION_QUEUE.put(entityUUID, true);
		// Identity of this Object is what the task later compares in
		// CONVERSION_TOKENS.remove(entityUUID, token).
		Object token = new Object();
		CONVERSION_TOKENS.put(entityUUID, token);

		// 队列处理延迟转化
		ElementallovesongMod.queueServerWork(CONVERSION_DELAY_TICKS, () -> {
			// A newer call that stored its own token makes this remove fail, so the older task
			// returns and the newer one does the swap.
			if (!CONVERSION_TOKENS.remove(entityUUID, token)) {
				return;
			}
			// 检查实体是否仍然有效
			if (!entity.m_6084_() || !isSiliconShovel(entity.m_21120_(hand)) || hasAntioxidantEnchantment(entity.m_21120_(hand))) {
				CONVERSION_QUEUE.remove(entityUUID);
				return;
			}

			// 创建新的二氧化硅铲子
			ItemStack newShovel = createSiliconDioxideShovel(entity.m_21120_(hand));

			// 替换物品
			entity.m_21008_(hand, newShovel);

			// 强制更新玩家物品栏
			if (entity instanceof Player player) {
				player.m_150109_().m_6596_();
			}

			// 清除队列记录
			CONVERSION_QUEUE.remove(entityUUID);
		});
	}

	/**
	 * 创建二氧化硅铲子，保留原铲子的附魔和耐久度比例
	 */
	private static ItemStack createSiliconDioxideShovel(ItemStack originalShovel) {
		// 创建新的二氧化硅铲子
		ItemStack newShovel = new ItemStack(ElementallovesongModItems.SILICON_DIOXIDE_SHOVEL.get());

		// 数量设为1
		newShovel.m_41764_(1);

		// 复制原铲子的所有附魔
		Map<Enchantment, Integer> enchantments = EnchantmentHelper.m_44831_(originalShovel);
		EnchantmentHelper.m_44865_(enchantments, newShovel);

		// 按比例保留剩余耐久度，至少保留1点
		if (originalShovel.m_41763_()) {
			int maxDurability = originalShovel.m_41776_();
			// Example: max 131 and damage 31 give remaining 100; round(100 × 0.763) = round(76.3)
			// = 76, so the new damage is 131 − 76 = 55.
			int remainingDurability = maxDurability - originalShovel.m_41773_();
			// A fully worn shovel gives 0 here, raised to 1 so the new damage is max − 1.
			int newRemaining = Math.max(1, Math.round(remainingDurability * DURABILITY_RATIO));
			newShovel.m_41721_(maxDurability - newRemaining);
		}

		// 复制原物品的NBT标签（如果有）
		if (originalShovel.m_41782_()) {
			// This replaces the whole tag of the new stack with a copy of the original's,
			// including enchantment and damage entries; the reduced damage is then set again.
			int reducedDamage = newShovel.m_41773_();
			newShovel.m_41751_(originalShovel.m_41783_().m_6426_());
			newShovel.m_41721_(reducedDamage);
		}

		return newShovel;
	}
}
