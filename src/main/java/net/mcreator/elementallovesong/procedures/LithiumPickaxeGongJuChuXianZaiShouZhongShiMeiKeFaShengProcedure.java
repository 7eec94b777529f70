/*
 * Replaces a lithium pickaxe in either hand with a lithium hydroxide pickaxe after a fixed delay.
 * If it lacks the waterproof enchantment and isExposedToWaterOrRain holds, it explodes at the
 * given coordinates instead. execute routes each hand through handleHandPickaxeLogic, which
 * explodes, schedules via queuePickaxeOxidation, or clears the hand's pending flag. The scheduled
 * task converts only if the hand still holds the very stack object captured when it was queued.
 * OXIDATION_QUEUE and OXIDATION_TOKENS are static and shared by all entities, keyed by entity and
 * hand.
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
 * 锂镐处理器
 */
public class LithiumPickaxeGongJuChuXianZaiShouZhongShiMeiKeFaShengProcedure {
	// 常量定义
	private static final int OXIDATION_DELAY_TICKS = 4800;
	/**
	 * Scales the remaining durability at conversion; truncation can drop the result to 0, which is
	 * then raised to 1.
	 */
	private static final float DURABILITY_RATIO = 0.75f;
	private static final float EXPLOSION_POWER = 4.0f;
	
	// 存储待处理的镐氧化任务
	private static final ConcurrentHashMap<String, Boolean> OXIDATION_QUEUE = new ConcurrentHashMap<>();
	// The latest task queued for each entity and hand; an older task does nothing when it runs.
	private static final ConcurrentHashMap<String, Object> OXIDATION_TOKENS = new ConcurrentHashMap<>();
	
	/**
	 * 主要执行方法
	 */
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		if (entity == null || !(entity instanceof LivingEntity)) {
			return;
		}
		
		// 只在服务端执行
		if (world instanceof Level && ((Level) world).f_46443_) {
			return;
		}
		
		LivingEntity livingEntity = (LivingEntity) entity;
		
		// 分别处理主手和副手的镐
		handleHandPickaxeLogic(livingEntity, world, x, y, z, InteractionHand.MAIN_HAND);
		// Each hand is checked on its own key, so a pickaxe in each hand can have its own pending
		// task.
		handleHandPickaxeLogic(livingEntity, world, x, y, z, InteractionHand.OFF_HAND);
	}
	
	/**
	 * 处理某只手中镐的逻辑
	 */
	private static void handleHandPickaxeLogic(LivingEntity entity, LevelAccessor world, double x, double y, double z, InteractionHand hand) {
		ItemStack currentPickaxe = entity.m_21120_(hand);
		
		// 检查是否为锂镐
		if (!isLithiumPickaxe(currentPickaxe)) {
			// 从队列中移除这个位置的任务
			removeFromOxidationQueue(entity, hand);
			return;
		}
		
		// 检查防水检测
		if (!hasWaterproofEnchantment(currentPickaxe) && isExposedToWaterOrRain(entity, world)) {
			// The early return skips queueing, so while exposed without waterproofing every call
			// explodes and no new task starts.
			triggerExplosion(world, x, y, z);
			return;
		}
		
		// 检查抗氧化附魔
		if (!hasAntioxidantEnchantment(currentPickaxe)) {
			// 加入氧化队列
			queuePickaxeOxidation(entity, hand, currentPickaxe);
		} else {
			// 有抗氧化附魔，从队列中移除任务
			removeFromOxidationQueue(entity, hand);
		}
	}
	
	/**
	 * 检查是否为锂镐
	 */
	private static boolean isLithiumPickaxe(ItemStack stack) {
		return !stack.m_41619_() && stack.m_150930_(ElementallovesongModItems.LITHIUM_PICKAXE.get());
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
		// Only water or rain at the entity's position counts.
		return entity.m_20071_();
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
	 * 将镐氧化任务加入队列
	 */
	private static void queuePickaxeOxidation(LivingEntity entity, InteractionHand hand, ItemStack originalPickaxe) {
		String queueKey = getQueueKey(entity, hand);
		
		// 如果已经在队列中，不重复添加
		if (OXIDATION_QUEUE.containsKey(queueKey)) {
			return;
		}
		
		// 标记为已在队列中
		OXIDATION_QUEUE.put(queueKey, true);
		// Only its identity matters: the scheduled task compares it with the map's current value
		// to learn whether it is still the newest.
		Object token = new Object();
		OXIDATION_TOKENS.put(queueKey, token);
		
		// 创建最终变量用于lambda表达式
		
		// 添加服务器工作到队列
		ElementallovesongMod.queueServerWork(OXIDATION_DELAY_TICKS, () -> {
			// Succeeds only for the current token and removes it, so each schedule converts at
			// most once and a replaced task stops here.
			if (!OXIDATION_TOKENS.remove(queueKey, token)) {
				return;
			}
			// Checked again after the delay, since the pickaxe may have been swapped or enchanted;
			// only the stack that queued the task is converted.
			if (entity.m_6084_() && entity.m_21120_(hand) == originalPickaxe && isLithiumPickaxe(entity.m_21120_(hand)) && !hasAntioxidantEnchantment(entity.m_21120_(hand))) {
				// 创建氢氧化锂镐替换原镐
				ItemStack newPickaxe = createLithiumHydroxidePickaxe(originalPickaxe);
				setPickaxeToHand(entity, hand, newPickaxe);
				// 从队列中移除
				OXIDATION_QUEUE.remove(queueKey);
			} else {
				// 任务完成或条件不满足，从队列中移除
				OXIDATION_QUEUE.remove(queueKey);
			}
		});
	}
	
	/**
	 * 创建锂氢氧化镐
	 */
	private static ItemStack createLithiumHydroxidePickaxe(ItemStack originalPickaxe) {
		ItemStack newPickaxe = new ItemStack(ElementallovesongModItems.LITHIUMHYDROXIDES_PICKAXE.get());
		newPickaxe.m_41764_(1);
		
		// 复制NBT数据
		if (originalPickaxe.m_41782_()) {
			newPickaxe.m_41751_(originalPickaxe.m_41783_().m_6426_());
		}
		
		// 复制原有的附魔（包括虚无诅咒）
		Map<Enchantment, Integer> enchantments = EnchantmentHelper.m_44831_(originalPickaxe);
		EnchantmentHelper.m_44865_(enchantments, newPickaxe);
		
		// 设置耐久：原耐久的75%
		if (originalPickaxe.m_41763_()) {
			int maxDurability = originalPickaxe.m_41776_();
			int remainingDurability = maxDurability - originalPickaxe.m_41773_();
			// Example: max 200 with 40 damage leaves 160, and 160 × 0.75 keeps 120, so the new
			// damage is 80.
			int newRemaining = Math.max(1, (int)(remainingDurability * DURABILITY_RATIO));
			newPickaxe.m_41721_(maxDurability - newRemaining);
		}
		
		return newPickaxe;
	}
	
	/**
	 * 设置镐到指定手中
	 */
	private static void setPickaxeToHand(LivingEntity entity, InteractionHand hand, ItemStack newPickaxe) {
		entity.m_21008_(hand, newPickaxe);
		
		// 如果是玩家，同步背包
		if (entity instanceof Player player) {
			player.m_150109_().m_6596_();
		}
	}
	
	/**
	 * 生成队列键
	 */
	private static String getQueueKey(LivingEntity entity, InteractionHand hand) {
		// Combines the value of m_20148_ with the hand's enum name, such as <id>_MAIN_HAND.
		return entity.m_20148_() + "_" + hand.name();
	}
	
	/**
	 * 从队列中移除任务
	 */
	private static void removeFromOxidationQueue(LivingEntity entity, InteractionHand hand) {
		String queueKey = getQueueKey(entity, hand);
		// The token is left behind; a later queue call overwrites it, which makes the older task
		// return early.
		OXIDATION_QUEUE.remove(queueKey);
	}
}
