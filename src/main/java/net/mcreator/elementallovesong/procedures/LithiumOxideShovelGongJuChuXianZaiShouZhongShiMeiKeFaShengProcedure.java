/*
 * Turns a lithium oxide shovel held in either hand into a lithium hydroxide shovel after a fixed
 * delay. If the shovel lacks the waterproof enchantment and isExposedToWaterOrRain holds, it
 * triggers an explosion at the given position instead. execute runs handleHandShovelLogic for each
 * hand, and that method explodes, schedules a task through queueShovelOxidation, or clears the
 * hand's pending flag. Two static maps keyed by entity and hand are shared across all calls:
 * OXIDATION_QUEUE blocks a second schedule while one is pending, and OXIDATION_TOKENS lets only
 * the newest task for a key act.
 */
package net.mcreator.elementallovesong.procedures;

import java.util.Map;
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

/**
 * 锂氧化铲子处理器
 */
public class LithiumOxideShovelGongJuChuXianZaiShouZhongShiMeiKeFaShengProcedure {
	// 常量定义
	private static final int OXIDATION_DELAY_TICKS = 4800;
	/**
	 * Multiplier on the durability left at conversion; the truncated result is raised to at least
	 * 1.
	 */
	private static final float DURABILITY_RATIO = 0.75f;
	private static final float EXPLOSION_POWER = 4.0f;
	
	// 存储待处理的铲子氧化任务
	private static final ConcurrentHashMap<String, Boolean> OXIDATION_QUEUE = new ConcurrentHashMap<>();
	// The latest task queued for each hand; an older task does nothing when it runs.
	private static final ConcurrentHashMap<String, Object> OXIDATION_TOKENS = new ConcurrentHashMap<>();
	
	/**
	 * 主要执行方法
	 */
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		if (entity == null || !(entity instanceof LivingEntity)) {
			return;
		}
		
		// 只在服务端执行
		if (world instanceof Level && ((Level) world).m_5776_()) {
			return;
		}
		
		LivingEntity livingEntity = (LivingEntity) entity;
		
		// 分别处理主手和副手的铲子
		handleHandShovelLogic(livingEntity, world, x, y, z, InteractionHand.MAIN_HAND);
		handleHandShovelLogic(livingEntity, world, x, y, z, InteractionHand.OFF_HAND);
	}
	
	/**
	 * 处理某只手中铲子的逻辑
	 */
	private static void handleHandShovelLogic(LivingEntity entity, LevelAccessor world, double x, double y, double z, InteractionHand hand) {
		ItemStack currentShovel = entity.m_21120_(hand);
		
		// 检查是否为锂氧化铲子
		if (!isLithiumOxideShovel(currentShovel)) {
			// 从队列中移除这个位置的任务
			removeFromOxidationQueue(entity, hand);
			return;
		}
		
		// 检查防水检测
		if (!hasWaterproofEnchantment(currentShovel) && isExposedToWaterOrRain(entity, world)) {
			triggerExplosion(world, x, y, z);
			return;
		}
		
		// 检查抗氧化附魔
		if (!hasAntioxidantEnchantment(currentShovel)) {
			// 加入氧化队列
			queueShovelOxidation(entity, hand, currentShovel);
		} else {
			// 有抗氧化附魔，从队列中移除任务
			removeFromOxidationQueue(entity, hand);
		}
	}
	
	/**
	 * 检查是否为锂氧化铲子
	 */
	private static boolean isLithiumOxideShovel(ItemStack stack) {
		return !stack.m_41619_() && stack.m_150930_(ElementallovesongModItems.LITHIUM_OXIDE_SHOVEL.get());
	}
	
	/**
	 * 检查是否有抗氧化附魔
	 */
	private static boolean hasAntioxidantEnchantment(ItemStack stack) {
		return EnchantmentHelper.m_44843_(ElementallovesongModEnchantments.ANTIOXIDANT.get(), stack) > 0;
	}
	
	/**
	 * 检查是否有防水附魔
	 */
	private static boolean hasWaterproofEnchantment(ItemStack stack) {
		return EnchantmentHelper.m_44843_(ElementallovesongModEnchantments.WATERPROOF.get(), stack) > 0;
	}
	
	/**
	 * 检查实体是否暴露在水或雨中
	 */
	private static boolean isExposedToWaterOrRain(LivingEntity entity, LevelAccessor world) {
		// A LevelAccessor that is not a Level only gets the first check; the second pair of checks
		// needs a Level.
		return entity.m_20071_() ||
			   (world instanceof Level level && level.m_46471_() && level.m_45527_(entity.m_20183_()));
	}
	
	/**
	 * 触发爆炸
	 */
	private static void triggerExplosion(LevelAccessor world, double x, double y, double z) {
		if (world instanceof Level level && !level.m_5776_()) {
			level.m_254849_(null, x, y, z, EXPLOSION_POWER, Level.ExplosionInteraction.NONE);
		}
	}
	
	/**
	 * 将铲子氧化任务加入队列
	 */
	private static void queueShovelOxidation(LivingEntity entity, InteractionHand hand, ItemStack originalShovel) {
		String queueKey = getQueueKey(entity, hand);
		
		// 如果已经在队列中，不重复添加
		if (OXIDATION_QUEUE.containsKey(queueKey)) {
			return;
		}
		
		// 标记为已在队列中
		OXIDATION_QUEUE.put(queueKey, true);
		Object token = new Object();
		OXIDATION_TOKENS.put(queueKey, token);
		
		// 创建最终变量用于lambda表达式
		final ItemStack finalOriginalShovel = originalShovel;
		
		// 添加服务器工作到队列
		ElementallovesongMod.queueServerWork(OXIDATION_DELAY_TICKS, () -> {
			// The two-argument remove succeeds only while this task's token is current, and it
			// consumes the token. A task replaced by a newer one returns here.
			if (!OXIDATION_TOKENS.remove(queueKey, token)) {
				return;
			}
			// The checks run against whatever is in the hand now, since the holder may have died,
			// swapped items or gained the antioxidant enchantment during the delay.
			if (entity.m_6084_() && isLithiumOxideShovel(entity.m_21120_(hand)) && !hasAntioxidantEnchantment(entity.m_21120_(hand))) {
				// 创建氢氧化锂铲子替换原铲子
				ItemStack newShovel = createLithiumHydroxideShovel(entity.m_21120_(hand));
				setShovelToHand(entity, hand, newShovel);
				// 从队列中移除
				OXIDATION_QUEUE.remove(queueKey);
			} else {
				// 任务完成或条件不满足，从队列中移除
				OXIDATION_QUEUE.remove(queueKey);
			}
		});
	}
	
	/**
	 * 创建锂氢氧化铲子
	 */
	private static ItemStack createLithiumHydroxideShovel(ItemStack originalShovel) {
		ItemStack newShovel = new ItemStack(ElementallovesongModItems.LITHIUMHYDROXIDES_SHOVEL.get());
		newShovel.m_41764_(1);
		
		// 复制NBT数据
		if (originalShovel.m_41782_()) {
			newShovel.m_41751_(originalShovel.m_41783_().m_6426_());
		}
		
		// 复制原有的附魔（包括虚无诅咒）
		Map<Enchantment, Integer> enchantments = EnchantmentHelper.m_44831_(originalShovel);
		EnchantmentHelper.m_44865_(enchantments, newShovel);
		
		// 设置耐久：原耐久的75%
		if (originalShovel.m_41763_()) {
			int maxDurability = originalShovel.m_41776_();
			int remainingDurability = maxDurability - originalShovel.m_41773_();
			// Example: max 250 with 50 damage leaves 200, and 200 × 0.75 keeps 150, so the new
			// damage is 100. With 1 left, 0.75 truncates to 0 and is raised to 1.
			int newRemaining = Math.max(1, (int)(remainingDurability * DURABILITY_RATIO));
			newShovel.m_41721_(maxDurability - newRemaining);
		}
		
		return newShovel;
	}
	
	/**
	 * 设置铲子到指定手中
	 */
	private static void setShovelToHand(LivingEntity entity, InteractionHand hand, ItemStack newShovel) {
		entity.m_21008_(hand, newShovel);
		
		// 如果是玩家，同步背包
		if (entity instanceof Player player) {
			player.m_150109_().m_6596_();
		}
	}
	
	/**
	 * 生成队列键
	 */
	private static String getQueueKey(LivingEntity entity, InteractionHand hand) {
		// The value of m_20148_ plus the enum name, e.g. <id>_OFF_HAND, so the two hands of one
		// entity never share a key.
		return entity.m_20148_() + "_" + hand.name();
	}
	
	/**
	 * 从队列中移除任务
	 */
	private static void removeFromOxidationQueue(LivingEntity entity, InteractionHand hand) {
		String queueKey = getQueueKey(entity, hand);
		OXIDATION_QUEUE.remove(queueKey);
	}
}
