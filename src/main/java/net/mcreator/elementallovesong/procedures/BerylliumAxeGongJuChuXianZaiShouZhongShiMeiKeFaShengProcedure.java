/*
 * Gives a living entity holding the beryllium axe item in its main hand two mob effects and,
 * unless the axe carries the antioxidant enchantment, replaces it with the oxide axe item after a
 * 6800-tick delay. execute reads m_21205_, then runs applyBerylliumEffects and
 * queueConversionToOxideAxe in that order. Per-UUID static maps share a pending flag, the live
 * task's token and the last effect time between calls; a scheduled task acts only while its token
 * is still the stored one.
 */
package net.mcreator.elementallovesong.procedures;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.mcreator.elementallovesong.ElementallovesongMod;
import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.mcreator.elementallovesong.init.ElementallovesongModItems;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;

public class BerylliumAxeGongJuChuXianZaiShouZhongShiMeiKeFaShengProcedure {
	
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
	
	// 每个玩家当前有效的转换任务标记
	private static final ConcurrentHashMap<UUID, Object> CONVERSION_TOKENS = new ConcurrentHashMap<>();
	
	// 效果防冲突缓存：记录每个玩家上次应用效果的时间
	private static final ConcurrentHashMap<UUID, Long> EFFECT_COOLDOWN = new ConcurrentHashMap<>();
	
	/**
	 * Entities that are not LivingEntity, and calls on a Level whose m_5776_ is true, return
	 * before any map is touched.
	 */
	public static void execute(LevelAccessor world, Entity entity) {
		if (entity == null || !(entity instanceof LivingEntity living)) 
			return;
		
		// 添加客户端保护
		if (world instanceof Level level && level.m_5776_()) 
			return;

		ItemStack axeStack = living.m_21205_();
		
		// 检查主手是否持有铍斧
		if (!isBerylliumAxe(axeStack)) {
			// 清理该玩家的效果缓存
			clearAllCaches(living);
			return;
		}

		// 应用铍斧效果
		applyBerylliumEffects(living, world);

		// 如果没有防氧化附魔，添加到转换队列
		if (!hasAntioxidantEnchantment(axeStack)) {
			queueConversionToOxideAxe(living, axeStack);
		} else {
			// 如果有防氧化附魔，取消转换（从队列中移除）
			CONVERSION_QUEUE.remove(living.m_20148_());
		}
	}
	
	/**
	 * 检查是否为铍斧
	 */
	private static boolean isBerylliumAxe(ItemStack stack) {
		return !stack.m_41619_() && stack.m_150930_(ElementallovesongModItems.BERYLLIUM_AXE.get());
	}
	
	/**
	 * 检查是否有防氧化附魔
	 */
	private static boolean hasAntioxidantEnchantment(ItemStack stack) {
		return EnchantmentHelper.m_44843_(ElementallovesongModEnchantments.ANTIOXIDANT.get(), stack) > 0;
	}
	
	/**
	 * 应用铍斧效果
	 */
	private static void applyBerylliumEffects(LivingEntity living, LevelAccessor world) {
		UUID entityUUID = living.m_20148_();
		
		// 防冲突机制：20tick内不重复应用
		long currentTime = 0;
		if (world instanceof Level level) {
			currentTime = level.m_46467_();
		} else {
			currentTime = System.currentTimeMillis() / 50L; // 粗略转换为tick
		}
		// The gate compares against the stored time, default 0. Example: stored 200, now 219 gives
		// 19 and no effect is applied; at 220 the gate passes and 220 is stored.
		long lastEffectTime = EFFECT_COOLDOWN.getOrDefault(entityUUID, 0L);
		
		// 如果距离上次应用不足20tick，跳过（防重复）
		if (currentTime - lastEffectTime < 20L) {
			return;
		}
		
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
	 * 将玩家加入转换队列，准备将铍斧转换为氧化铍斧
	 */
	private static void queueConversionToOxideAxe(LivingEntity living, ItemStack originalAxe) {
		UUID entityUUID = living.m_20148_();
		
		// 检查是否已经在队列中
		if (CONVERSION_QUEUE.containsKey(entityUUID)) {
			return; // 已经在队列中，不重复添加
		}
		
		// 标记该玩家正在等待转换
		CONVERSION_QUEUE.put(entityUUID, true);
		// A new object per scheduling makes each task identifiable; the two-argument remove below
		// succeeds only for the token still stored.
		Object token = new Object();
		CONVERSION_TOKENS.put(entityUUID, token);
		
		// 延迟后检查并转换
		ElementallovesongMod.queueServerWork(CONVERSION_DELAY_TICKS, () -> {
			// 已被更新的转换任务取代
			if (!CONVERSION_TOKENS.remove(entityUUID, token)) {
				return;
			}
			// 检查玩家仍然存活且持有铍斧且没有防氧化附魔
			if (living.m_6084_() && 
				isBerylliumAxe(living.m_21205_()) && 
				!hasAntioxidantEnchantment(living.m_21205_())) {
				
				// 创建氧化铍斧
				ItemStack newAxe = createBerylliumOxideAxe(living.m_21205_());
				
				// 替换斧头
				living.m_21008_(InteractionHand.MAIN_HAND, newAxe);
				
				// 如果是玩家，更新库存
				if (living instanceof Player player) {
					// m_21008_ above swaps the main-hand stack; for players m_6596_ is then called
					// on the inventory as well.
					player.m_150109_().m_6596_();
				}
				
				// 从队列中移除
				CONVERSION_QUEUE.remove(entityUUID);
			} else {
				// 条件不满足，也从队列中移除
				CONVERSION_QUEUE.remove(entityUUID);
			}
		});
	}
	
	/**
	 * 创建氧化铍斧，继承原铍斧的特性
	 */
	private static ItemStack createBerylliumOxideAxe(ItemStack originalAxe) {
		// 创建新的氧化铍斧
		ItemStack newAxe = new ItemStack(ElementallovesongModItems.BERYLLIUM_OXIDE_AXE.get());
		
		// 保持物品数量为1
		newAxe.m_41764_(1);
		
		// 复制原物品的NBT标签（先复制，避免覆盖下面设置的耐久）
		if (originalAxe.m_41782_()) {
			newAxe.m_41751_(originalAxe.m_41783_().m_6426_());
		}
		
		// 转移原有附魔
		Map<Enchantment, Integer> enchantments = EnchantmentHelper.m_44831_(originalAxe);
		EnchantmentHelper.m_44865_(enchantments, newAxe);
		
		// 剩余耐久按78%保留
		if (originalAxe.m_41763_()) {
			// Only what is left is scaled. Example: max 250 with m_41773_ 220 leaves 30; 30 × 0.78
			// = 23.4 truncates to 23, so the oxide axe gets damage 227. Remaining 1 gives 0.78,
			// truncated to 0 and raised to 1 by Math.max.
			int maxDurability = originalAxe.m_41776_();
			int remainingDurability = maxDurability - originalAxe.m_41773_();
			int newRemaining = Math.max(1, (int)(remainingDurability * DURABILITY_RATIO));
			newAxe.m_41721_(maxDurability - newRemaining);
		}
		
		return newAxe;
	}
	
	/**
	 * 清理所有缓存（当玩家不再持有铍斧时）
	 */
	private static void clearAllCaches(LivingEntity living) {
		// The token map is not touched here, so a task scheduled before the axe was put away stays
		// live. If the axe is held again first, a new token replaces the old one and makes that
		// task stale; otherwise the old task fires, finds no unenchanted axe in the main hand and
		// only drops the flag.
		UUID uuid = living.m_20148_();
		CONVERSION_QUEUE.remove(uuid);
		EFFECT_COOLDOWN.remove(uuid);
	}
}
