/*
 * Each call inspects a living entity's main hand on the server side and drives a lithium hydroxide
 * pickaxe through two timed outcomes. Holding it costs 1.0 erode damage per call and keeps one
 * task per entity scheduled to swap it for a lithium carbonate pickaxe after 4800 ticks; being in
 * water additionally keeps one task scheduled to swap it for a stick after 2400 ticks. Static
 * queue maps block duplicate scheduling, and token maps let a task act only if no newer task
 * replaced it. A call without the pickaxe clears the queue entries, so pending swaps are abandoned
 * and restart from scratch when it is picked up again.
 */
package net.mcreator.elementallovesong.procedures;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.mcreator.elementallovesong.ElementallovesongMod;
import net.mcreator.elementallovesong.init.ElementallovesongModItems;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;

/**
 * 锂氢氧化物镐工具逻辑 - 延迟触发
 * 执行时机：帧更新 (tick)
 * 逻辑：
 * 1. 主手无锂氢氧化物镐工具则清除计划
 * 2. 锂氢氧化物镐在手 → 每tick附加"蚀刻"伤害
 * 3. 浸水（入水）时计划转为棍子
 * 4. 拿在手中一定时间后转为碳酸锂镐
 */
public class LithiumhydroxidesPickaxeGongJuChuXianZaiShouZhongShiMeiKeFaShengProcedure {
	
	// 配置常量
	private static final int STICK_DELAY_TICKS = 2400; // 锂氢氧化物镐转棍子的延迟（120秒）
	/**
	 * With the stick task needing 2400 ticks from water contact, a pickaxe that gets wet in its
	 * first 2400 held ticks ends as a stick, not a carbonate pickaxe.
	 */
	private static final int CONVERSION_DELAY_TICKS = 4800; // 转换延迟（240秒）
	/**
	 * Part of the remaining durability kept by the carbonate pickaxe, applied in
	 * createLithiumCarbonatePickaxe.
	 */
	private static final float DURABILITY_RATIO = 0.78f; // 耐久比例保留
	private static final float ERODE_DAMAGE = 1.0f; // 蚀刻伤害
	
	// 任务队列
	private static final ConcurrentHashMap<String, Boolean> STICK_QUEUE = new ConcurrentHashMap<>();
	/**
	 * Marks an entity UUID as having a conversion in flight, so repeated per-tick calls fall out
	 * at the containsKey check instead of stacking tasks.
	 */
	private static final ConcurrentHashMap<UUID, Boolean> CONVERSION_QUEUE = new ConcurrentHashMap<>();
	// 每个键最新计划任务的标记
	private static final ConcurrentHashMap<String, Object> STICK_TOKENS = new ConcurrentHashMap<>();
	/**
	 * A new token per schedule; tasks compare it with remove(key, token), so after a clear and a
	 * reschedule only the newest task runs and the older one cannot erase its entry.
	 */
	private static final ConcurrentHashMap<UUID, Object> CONVERSION_TOKENS = new ConcurrentHashMap<>();

	public static void execute(LevelAccessor world, Entity entity) {
		// 早期返回检查
		if (entity == null || !(entity instanceof LivingEntity) || (world instanceof Level _lvl0 && _lvl0.m_5776_()))
			return;
		
		LivingEntity livingEntity = (LivingEntity) entity;
		ItemStack mainHandStack = livingEntity.m_21205_();
		
		// 检查手持物品
		if (!isLithiumHydroxidePickaxe(mainHandStack)) {
			// Triggered on every call without the pickaxe, which means even a one-tick swap to
			// another slot cancels both pending tasks.
			clearAllQueues(livingEntity);
			return;
		}
		
		// 处理持续效果
		applyErodeDamage(livingEntity, world);
		
		// 处理浸水状态
		if (entity.m_20071_()) {
			// Only the first wet call schedules; afterwards the stick swap proceeds even out of
			// water, as long as the pickaxe stays held.
			queueConvertToStick(livingEntity);
		}
		
		// 处理延迟转换
		queueLithiumCarbonateConversion(livingEntity, mainHandStack);
	}
	
	/**
	 * 检查是否是物品锂氢氧化物镐
	 */
	private static boolean isLithiumHydroxidePickaxe(ItemStack stack) {
		// An empty stack fails before the item comparison and counts as no pickaxe.
		return !stack.m_41619_() && stack.m_150930_(ElementallovesongModItems.LITHIUMHYDROXIDES_PICKAXE.get());
	}
	
	/**
	 * 施加蚀刻伤害
	 */
	private static void applyErodeDamage(LivingEntity entity, LevelAccessor world) {
		if (world instanceof Level && !((Level) world).m_5776_() && entity.m_6084_()) {
			DamageSource erodeDamageSource = new DamageSource(
				world.m_9598_().m_175515_(Registries.f_268580_)
					.m_246971_(ResourceKey.m_135785_(Registries.f_268580_,
						new ResourceLocation("elementallovesong:erode")))
			);
			// Each call requests 1.0 damage from the elementallovesong:erode type, looked up
			// afresh, so n calls request n damage in total.
			entity.m_6469_(erodeDamageSource, ERODE_DAMAGE);
		}
	}
	
	/**
	 * 队列转换为棍子
	 */
	private static void queueConvertToStick(LivingEntity entity) {
		// Key made from the entity UUID text plus a suffix, used in both stick maps.
		String queueKey = entity.m_20148_() + "_TO_STICK";
		if (STICK_QUEUE.containsKey(queueKey))
			return;
		
		STICK_QUEUE.put(queueKey, true);
		Object token = new Object();
		STICK_TOKENS.put(queueKey, token);
		// 延迟 2400 tick 后执行一次
		ElementallovesongMod.queueServerWork(STICK_DELAY_TICKS, () -> {
			// The token is removed atomically only if it is still this task's own, so an outdated
			// task stops here and never touches the queue.
			if (!STICK_TOKENS.remove(queueKey, token))
				return;
			// No entry means the pickaxe was let go since scheduling; the entry is cleared on both
			// paths so a later water contact can queue again.
			if (entity.m_6084_() && STICK_QUEUE.containsKey(queueKey)) {
				// 再次验证手持物品
				if (isLithiumHydroxidePickaxe(entity.m_21205_())) {
					// 创建棍子替换工具
					ItemStack stickStack = new ItemStack(Items.f_42398_);
					stickStack.m_41764_(1);
					entity.m_21008_(InteractionHand.MAIN_HAND, stickStack);
					// 更新玩家背包显示
					if (entity instanceof net.minecraft.world.entity.player.Player) {
						((net.minecraft.world.entity.player.Player) entity).m_150109_().m_6596_();
					}
				}
				STICK_QUEUE.remove(queueKey);
			} else {
				STICK_QUEUE.remove(queueKey);
			}
		});
	}
	
	/**
	 * 队列转换为碳酸锂工具
	 */
	private static void queueLithiumCarbonateConversion(LivingEntity entity, ItemStack originalPickaxe) {
		// Conversion reads the main-hand pickaxe when the task fires, not when it is queued, so
		// its durability at that moment is what gets scaled.
		UUID entityUUID = entity.m_20148_();
		if (CONVERSION_QUEUE.containsKey(entityUUID))
			return;
		
		CONVERSION_QUEUE.put(entityUUID, true);
		Object token = new Object();
		CONVERSION_TOKENS.put(entityUUID, token);
		// 延迟 4800 tick 后执行一次
		ElementallovesongMod.queueServerWork(CONVERSION_DELAY_TICKS, () -> {
			if (!CONVERSION_TOKENS.remove(entityUUID, token))
				return;
			// An absent entry means the pickaxe was let go, and the task only tidies up.
			if (entity.m_6084_() && CONVERSION_QUEUE.containsKey(entityUUID)) {
				// 再次验证手持物品
				if (isLithiumHydroxidePickaxe(entity.m_21205_())) {
					// 创建碳酸锂工具
					ItemStack newPickaxe = createLithiumCarbonatePickaxe(entity.m_21205_());
					// Overwrites the main-hand stack directly; the old pickaxe is not dropped.
					entity.m_21008_(InteractionHand.MAIN_HAND, newPickaxe);
					// 更新玩家背包显示
					if (entity instanceof net.minecraft.world.entity.player.Player) {
						((net.minecraft.world.entity.player.Player) entity).m_150109_().m_6596_();
					}
				}
				CONVERSION_QUEUE.remove(entityUUID);
			} else {
				CONVERSION_QUEUE.remove(entityUUID);
			}
		});
	}
	
	/**
	 * 创建碳酸锂工具
	 */
	private static ItemStack createLithiumCarbonatePickaxe(ItemStack originalPickaxe) {
		ItemStack newPickaxe = new ItemStack(ElementallovesongModItems.LITHIUM_CARBONATE_PICKAXE.get());
		// Set to exactly one item regardless of the original count.
		newPickaxe.m_41764_(1);
		
		// 复制自定义属性（如名称、lore等）
		if (originalPickaxe.m_41782_()) {
			// The tag is copied before durability is set, so the scaled value replaces any old
			// Damage entry.
			newPickaxe.m_41751_(originalPickaxe.m_41783_().m_6426_());
		}
		
		// 复制附魔
		Map<Enchantment, Integer> enchantments = EnchantmentHelper.m_44831_(originalPickaxe);
		// Runs after the tag copy, so this map from the original determines the new pickaxe's
		// enchantments.
		EnchantmentHelper.m_44865_(enchantments, newPickaxe);
		
		// 应用耐久比例
		if (originalPickaxe.m_41763_()) {
			int maxDurability = originalPickaxe.m_41776_();
			int remainingDurability = maxDurability - originalPickaxe.m_41773_();
			// Example: max 250, damage 119 leaves 131, 131 × 0.78 = 102.18 truncated to 102, so
			// damage is set to 148; remaining 1 yields 0 after truncation, lifted to 1 so one use
			// is kept. The maximum used is the original pickaxe's.
			int newRemaining = Math.max(1, (int) (remainingDurability * DURABILITY_RATIO));
			newPickaxe.m_41721_(maxDurability - newRemaining);
		}
		
		return newPickaxe;
	}
	
	/**
	 * 清除该实体的计划队列
	 */
	private static void clearAllQueues(LivingEntity entity) {
		// Removing only the queue entries is enough to cancel: a later-firing task passes its
		// token check, sees no entry and does nothing.
		STICK_QUEUE.remove(entity.m_20148_() + "_TO_STICK");
		CONVERSION_QUEUE.remove(entity.m_20148_());
	}
}
