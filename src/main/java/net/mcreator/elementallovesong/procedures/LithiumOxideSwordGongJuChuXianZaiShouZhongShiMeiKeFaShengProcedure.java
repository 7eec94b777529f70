/*
 * Turns a lithium oxide sword held in either hand into a lithium hydroxide sword after a fixed
 * delay. If the sword lacks the waterproof enchantment and isExposedToWaterOrRain holds, it
 * explodes at the given coordinates instead. Each call to execute passes both hands through
 * handleHandSwordLogic, which either triggers the explosion, schedules a conversion with
 * queueSwordOxidation, or clears that hand's pending flag. Static maps keyed by entity and hand
 * hold the state: OXIDATION_QUEUE marks keys with a pending task, and OXIDATION_TOKENS holds the
 * newest task's token so older tasks do nothing.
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

public class LithiumOxideSwordGongJuChuXianZaiShouZhongShiMeiKeFaShengProcedure {
	// 常量定义
	private static final int OXIDATION_DELAY_TICKS = 4800;
	private static final float DURABILITY_RATIO = 0.75f;
	private static final float EXPLOSION_POWER = 4.0f;
	
	// 存储待处理的剑氧化任务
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
		
		// 分别处理主手和副手的剑
		handleHandSwordLogic(livingEntity, world, x, y, z, InteractionHand.MAIN_HAND);
		// The off hand is handled after the main hand, under its own key, so a task for one hand
		// never blocks the other.
		handleHandSwordLogic(livingEntity, world, x, y, z, InteractionHand.OFF_HAND);
	}
	
	/**
	 * 处理某只手中剑的逻辑
	 */
	private static void handleHandSwordLogic(LivingEntity entity, LevelAccessor world, double x, double y, double z, InteractionHand hand) {
		ItemStack currentSword = entity.m_21120_(hand);
		
		// 检查是否为锂氧化剑
		if (!isLithiumOxideSword(currentSword)) {
			// 从队列中移除这个位置的任务
			removeFromOxidationQueue(entity, hand);
			return;
		}
		
		// 检查防水检测
		if (!hasWaterproofEnchantment(currentSword) && isExposedToWaterOrRain(entity, world)) {
			triggerExplosion(world, x, y, z);
			return;
		}
		
		// 检查抗氧化附魔
		if (!hasAntioxidantEnchantment(currentSword)) {
			// 加入氧化队列
			queueSwordOxidation(entity, hand, currentSword);
		} else {
			// 有抗氧化附魔，从队列中移除任务
			removeFromOxidationQueue(entity, hand);
		}
	}
	
	/**
	 * 检查是否为锂氧化剑
	 */
	private static boolean isLithiumOxideSword(ItemStack stack) {
		return !stack.m_41619_() && stack.m_150930_(ElementallovesongModItems.LITHIUM_OXIDE_SWORD.get());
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
		// If world is not a Level, only the first check can make this true.
		return entity.m_20071_() ||
			   (world instanceof Level level && level.m_46471_() && level.m_45527_(entity.m_20183_()));
	}
	
	/**
	 * 触发爆炸
	 */
	private static void triggerExplosion(LevelAccessor world, double x, double y, double z) {
		if (world instanceof Level level && !level.m_5776_()) {
			// No source entity is passed, and ExplosionInteraction.NONE keeps the blast from
			// breaking blocks.
			level.m_254849_(null, x, y, z, EXPLOSION_POWER, Level.ExplosionInteraction.NONE);
		}
	}
	
	/**
	 * 将剑氧化任务加入队列
	 */
	private static void queueSwordOxidation(LivingEntity entity, InteractionHand hand, ItemStack originalSword) {
		String queueKey = getQueueKey(entity, hand);
		
		// 如果已经在队列中，不重复添加
		if (OXIDATION_QUEUE.containsKey(queueKey)) {
			return;
		}
		
		// 标记为已在队列中
		OXIDATION_QUEUE.put(queueKey, true);
		// Compared by identity, so each scheduled task can tell whether a newer one has replaced
		// it.
		Object token = new Object();
		OXIDATION_TOKENS.put(queueKey, token);
		
		// 创建最终变量用于lambda表达式
		final ItemStack finalOriginalSword = originalSword;
		
		// 添加服务器工作到队列
		ElementallovesongMod.queueServerWork(OXIDATION_DELAY_TICKS, () -> {
			// Atomic check-and-remove: it succeeds only for the current token and uses it up, so
			// one schedule converts the sword at most once.
			if (!OXIDATION_TOKENS.remove(queueKey, token)) {
				return;
			}
			// The sword is read from the hand again after the delay, so a dead holder, a swapped
			// item or a newly added antioxidant enchantment cancels the conversion.
			if (entity.m_6084_() && isLithiumOxideSword(entity.m_21120_(hand)) && !hasAntioxidantEnchantment(entity.m_21120_(hand))) {
				// 创建氢氧化锂剑替换原剑
				ItemStack newSword = createLithiumHydroxideSword(entity.m_21120_(hand));
				setSwordToHand(entity, hand, newSword);
				// 从队列中移除
				OXIDATION_QUEUE.remove(queueKey);
			} else {
				// 任务完成或条件不满足，从队列中移除
				OXIDATION_QUEUE.remove(queueKey);
			}
		});
	}
	
	/**
	 * 创建锂氢氧化剑
	 */
	private static ItemStack createLithiumHydroxideSword(ItemStack originalSword) {
		ItemStack newSword = new ItemStack(ElementallovesongModItems.LITHIUMHYDROXIDES_SWORD.get());
		newSword.m_41764_(1);
		
		// 复制NBT数据
		if (originalSword.m_41782_()) {
			newSword.m_41751_(originalSword.m_41783_().m_6426_());
		}
		
		// 复制原有的附魔（包括虚无诅咒）
		Map<Enchantment, Integer> enchantments = EnchantmentHelper.m_44831_(originalSword);
		EnchantmentHelper.m_44865_(enchantments, newSword);
		
		// 设置耐久：原耐久的75%
		if (originalSword.m_41763_()) {
			int maxDurability = originalSword.m_41776_();
			int remainingDurability = maxDurability - originalSword.m_41773_();
			// Example: max 100 with 20 damage leaves 80, and 80 × 0.75 keeps 60, so the new damage
			// is 40. A result under 1 is raised to 1, so the new sword is never left at zero
			// durability.
			int newRemaining = Math.max(1, (int)(remainingDurability * DURABILITY_RATIO));
			newSword.m_41721_(maxDurability - newRemaining);
		}
		
		return newSword;
	}
	
	/**
	 * 设置剑到指定手中
	 */
	private static void setSwordToHand(LivingEntity entity, InteractionHand hand, ItemStack newSword) {
		entity.m_21008_(hand, newSword);
		
		// 如果是玩家，同步背包
		if (entity instanceof Player player) {
			player.m_150109_().m_6596_();
		}
	}
	
	/**
	 * 生成队列键
	 */
	private static String getQueueKey(LivingEntity entity, InteractionHand hand) {
		// Entity value from m_20148_, an underscore and MAIN_HAND or OFF_HAND.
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
