/*
 * Gives a living entity wearing the beryllium boots item two mob effects and, unless the boots
 * carry the antioxidant enchantment, swaps them for the oxide boots item after a delay. execute
 * checks the feet slot, then runs applyBerylliumEffects and either queueConversionToOxideBoots or
 * drops the queue flag. Three static maps keyed by entity UUID are shared by all calls: a pending
 * flag that blocks double scheduling, the token of the live delayed task, and the time effects
 * last passed the gate.
 */
package net.mcreator.elementallovesong.procedures;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.mcreator.elementallovesong.ElementallovesongMod;
import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.mcreator.elementallovesong.init.ElementallovesongModItems;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;

public class BerylliumArmorXueZiShiJianMeiYouXiKeProcedure {
	
	// 效果持续时间：60tick=3秒
	private static final int EFFECT_DURATION = 60;
	// 效果等级：1级（实际为2级）
	private static final int EFFECT_AMPLIFIER = 1;
	// 转换延迟：6800tick
	private static final int CONVERSION_DELAY_TICKS = 6800;
	// 耐久度转换比例 (78%)
	private static final float DURABILITY_RATIO = 0.78F;
	
	// 转换队列：使用ConcurrentHashMap存储玩家UUID，避免重复添加
	private static final ConcurrentHashMap<UUID, Boolean> CONVERSION_QUEUE = new ConcurrentHashMap<>();
	
	// 每次排队生成的标识，延迟任务只在标识仍一致时执行
	private static final ConcurrentHashMap<UUID, Object> CONVERSION_TOKENS = new ConcurrentHashMap<>();
	
	// 效果防冲突缓存：记录每个玩家上次应用效果的时间
	private static final ConcurrentHashMap<UUID, Long> EFFECT_COOLDOWN = new ConcurrentHashMap<>();
	
	/**
	 * Only LivingEntity instances go further, and a Level whose m_5776_ returns true ends the
	 * call; a world that is not a Level is let through and later takes the wall-clock time
	 * fallback.
	 */
	public static void execute(LevelAccessor world, Entity entity) {
		if (entity == null || !(entity instanceof LivingEntity living)) 
			return;
		
		// 添加客户端保护
		if (world instanceof Level level && level.m_5776_()) 
			return;

		ItemStack bootStack = living.m_6844_(EquipmentSlot.FEET);
		
		// 检查是否穿着铍靴
		if (!isBerylliumBoots(bootStack)) {
			// 清理该玩家的效果缓存
			clearAllCaches(living);
			// Clearing these maps here drops any pending task, so re-equipping starts a new
			// conversion delay and applies effects at once.
			return;
		}

		// 应用铍靴效果
		applyBerylliumEffects(living, world);

		// 如果没有防氧化附魔，添加到转换队列
		if (!hasAntioxidantEnchantment(bootStack)) {
			// While the flag is set this call returns at once, so repeat calls schedule one task.
			// The else branch drops only the flag, not the token, so a task already scheduled
			// still fires and its own enchantment check leaves the boots as they are.
			queueConversionToOxideBoots(living, bootStack);
		} else {
			// 如果有防氧化附魔，取消转换（从队列中移除）
			CONVERSION_QUEUE.remove(living.m_20148_());
		}
	}
	
	/**
	 * 检查是否为铍製护靴
	 */
	private static boolean isBerylliumBoots(ItemStack stack) {
		return !stack.m_41619_() && stack.m_150930_(ElementallovesongModItems.BERYLLIUM_ARMOR_BOOTS.get());
	}
	
	/**
	 * 检查是否有防氧化附魔
	 */
	private static boolean hasAntioxidantEnchantment(ItemStack stack) {
		return EnchantmentHelper.m_44843_(ElementallovesongModEnchantments.ANTIOXIDANT.get(), stack) > 0;
	}
	
	/**
	 * 应用铍靴效果
	 */
	private static void applyBerylliumEffects(LivingEntity living, LevelAccessor world) {
		UUID entityUUID = living.m_20148_();
		
		// 防冲突机制：20tick内不重复应用
		long currentTime = 0;
		if (world instanceof Level level) {
			currentTime = level.m_46467_();
		} else {
			// One tick is 50 ms at 20 ticks per second, so dividing milliseconds by 50 gives a
			// count on the same scale as the Level time.
			currentTime = System.currentTimeMillis() / 50L; // 粗略转换为tick
		}
		// A missing entry reads as 0. Example: last time 100, now 115 gives 15 and the method
		// returns; at 120 the gate passes and 120 is stored.
		long lastEffectTime = EFFECT_COOLDOWN.getOrDefault(entityUUID, 0L);
		
		// 如果距离上次应用不足20tick，跳过（防重复）
		if (currentTime - lastEffectTime < 20L) {
			return;
		}
		
		// The timestamp below is written even when this test fails, so a pass that adds no effect
		// still starts a new 20-tick wait.
		if (world instanceof Level level && !level.m_5776_() && living.m_6084_()) {
			// 只在服务器端应用效果；效果不存在或剩余时间不足时才重新添加
			if (!living.m_21023_(MobEffects.f_19614_) || 
				living.m_21124_(MobEffects.f_19614_).m_19557_() < 10) {
				living.m_7292_(new MobEffectInstance(MobEffects.f_19614_,
					EFFECT_DURATION, EFFECT_AMPLIFIER, false, false));
			}
			
			if (!living.m_21023_(MobEffects.f_19604_) || 
				living.m_21124_(MobEffects.f_19604_).m_19557_() < 10) {
				living.m_7292_(new MobEffectInstance(MobEffects.f_19604_,
					EFFECT_DURATION, EFFECT_AMPLIFIER, false, false));
			}
		}
		
		// 更新效果应用时间
		EFFECT_COOLDOWN.put(entityUUID, currentTime);
	}
	
	/**
	 * 将玩家加入转换队列，准备将铍靴转换为氧化铍靴
	 */
	private static void queueConversionToOxideBoots(LivingEntity living, ItemStack originalBoots) {
		UUID entityUUID = living.m_20148_();
		
		// 检查是否已经在队列中
		if (CONVERSION_QUEUE.containsKey(entityUUID)) {
			return; // 已经在队列中，不重复添加
		}
		
		// 标记该玩家正在等待转换
		CONVERSION_QUEUE.put(entityUUID, true);
		// The task keeps this exact object; if clearAllCaches removes it or a later queue replaces
		// it, the atomic two-argument remove fails and the stale task returns.
		Object token = new Object();
		CONVERSION_TOKENS.put(entityUUID, token);
		
		// 延迟后检查并转换
		ElementallovesongMod.queueServerWork(CONVERSION_DELAY_TICKS, () -> {
			// 任务已被清理或被新的排队取代时不执行
			if (!CONVERSION_TOKENS.remove(entityUUID, token))
				return;
			// The slot is read again from the entity captured at queue time, so the boots worn
			// when the task fires are converted, not originalBoots.
			ItemStack currentBoots = living.m_6844_(EquipmentSlot.FEET);
			// 检查玩家仍然存活且穿着铍靴且没有防氧化附魔
			if (living.m_6084_() && 
				isBerylliumBoots(currentBoots) && 
				!hasAntioxidantEnchantment(currentBoots)) {
				
				// 创建氧化铍靴
				ItemStack newBoots = createBerylliumOxideBoots(currentBoots);
				
				// 替换靴子
				setBootsToEntity(living, newBoots);
				
				// 从队列中移除
				CONVERSION_QUEUE.remove(entityUUID);
			} else {
				// 条件不满足，也从队列中移除
				CONVERSION_QUEUE.remove(entityUUID);
			}
		});
	}
	
	/**
	 * 创建氧化铍靴，继承原铍靴的特性
	 */
	private static ItemStack createBerylliumOxideBoots(ItemStack originalBoots) {
		// 创建新的氧化铍靴
		ItemStack newBoots = new ItemStack(ElementallovesongModItems.BERYLLIUM_OXIDE_ARMOR_BOOTS.get());
		
		// 保持物品数量为1
		newBoots.m_41764_(1);
		
		// 复制原物品的NBT标签（先复制，避免覆盖下面设置的耐久）
		if (originalBoots.m_41782_()) {
			newBoots.m_41751_(originalBoots.m_41783_().m_6426_());
		}
		
		// 转移原有附魔
		Map<Enchantment, Integer> enchantments = EnchantmentHelper.m_44831_(originalBoots);
		EnchantmentHelper.m_44865_(enchantments, newBoots);
		
		// 剩余耐久按78%保留
		if (originalBoots.m_41763_()) {
			// Example: max 100 and m_41773_ 40 leave 60; 60 × 0.78 = 46.8 truncates to 46, so the
			// new damage is 100 − 46 = 54. With 1 left the product truncates to 0 and Math.max
			// keeps 1. The maximum used is the original's.
			int maxDurability = originalBoots.m_41776_();
			int remainingDurability = maxDurability - originalBoots.m_41773_();
			int newRemaining = Math.max(1, (int)(remainingDurability * DURABILITY_RATIO));
			newBoots.m_41721_(maxDurability - newRemaining);
		}
		
		return newBoots;
	}
	
	/**
	 * 将物品设置到实体的靴子槽
	 */
	private static void setBootsToEntity(LivingEntity living, ItemStack newBoots) {
		// 专门处理玩家实体
		if (living instanceof Player player) {
			// 显式设置到盔甲栏的靴子槽
			player.m_150109_().f_35975_.set(0, newBoots);  // 靴子槽索引为0
			player.m_150109_().m_6596_();
		} else {
			// 非玩家实体使用标准方法
			living.m_8061_(EquipmentSlot.FEET, newBoots);
		}
	}
	
	/**
	 * 清理所有缓存（当玩家不再穿着铍靴时）
	 */
	private static void clearAllCaches(LivingEntity living) {
		UUID uuid = living.m_20148_();
		CONVERSION_QUEUE.remove(uuid);
		CONVERSION_TOKENS.remove(uuid);
		EFFECT_COOLDOWN.remove(uuid);
	}
}
