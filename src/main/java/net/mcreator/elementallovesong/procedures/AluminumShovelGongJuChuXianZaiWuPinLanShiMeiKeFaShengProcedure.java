/*
 * Swaps an ALUMINUM_SHOVEL in either hand of a living entity for an ALUMINUM_OXIDE_SHOVEL once
 * CONVERSION_DELAY_TICKS have run out; ANTIOXIDANT on a held stack prevents it. execute reads the
 * m_21205_ and m_21206_ stacks, queues one delayed task per entity through queueServerWork, and
 * cancels by removing the entity's CONVERSION_QUEUE mark. CONVERSION_TOKENS, keyed by the same
 * m_20148_ UUID, decides which of the scheduled tasks may still act.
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

public class AluminumShovelGongJuChuXianZaiWuPinLanShiMeiKeFaShengProcedure {
	
	private static final int CONVERSION_DELAY_TICKS = 4000; // 200秒 = 4000 ticks (20 ticks/秒)
	private static final float DURABILITY_RATIO = 0.74f; // p/q = 37/50 = 0.74
	
	// 存储正在等待转换的生物的 UUID
	private static final ConcurrentHashMap<UUID, Boolean> CONVERSION_QUEUE = new ConcurrentHashMap<>();
	// The latest task queued for each entity; an older task does nothing when it runs.
	private static final ConcurrentHashMap<UUID, Object> CONVERSION_TOKENS = new ConcurrentHashMap<>();
	
	public static void execute() {
		// 实际的检查逻辑在带参数的execute方法中执行
	}
	
	public static void execute(LevelAccessor world, Entity entity) {
		if (entity == null || !(entity instanceof LivingEntity)) return;
		// Only a Level whose m_5776_ is true returns here; any other world, or null, goes on.
		if (world instanceof Level _level && _level.m_5776_()) return;
		
		LivingEntity livingEntity = (LivingEntity) entity;
		
		// 检查两只手是否有铝铲
		ItemStack mainHandShovel = livingEntity.m_21205_();
		ItemStack offHandShovel = livingEntity.m_21206_();
		
		boolean hasAluminumShovel = isAluminumShovel(mainHandShovel) || isAluminumShovel(offHandShovel);
		
		// Putting the shovel away drops the pending mark, so the next call can queue again;
		// the earlier delayed task, still waiting, then does nothing.
		if (!hasAluminumShovel) {
			// 如果没有铝铲，清理等待队列并返回
			CONVERSION_QUEUE.remove(livingEntity.m_20148_());
			return;
		}
		
		// 检查是否有抗氧化附魔
		boolean hasAntioxidant = hasAntioxidantEnchantment(mainHandShovel) ||
		                        hasAntioxidantEnchantment(offHandShovel);
		
		if (!hasAntioxidant) {
			// 没有抗氧化附魔，将铝铲加入转换队列
			if (isAluminumShovel(mainHandShovel)) {
				queueConversionToAluminumOxideShovel(livingEntity, mainHandShovel, InteractionHand.MAIN_HAND);
			}
			if (isAluminumShovel(offHandShovel)) {
				// If the main hand has already queued, the containsKey check makes this off-hand
				// call a no-op. An off-hand shovel is then queued only by a later call, after the
				// mark is cleared.
				queueConversionToAluminumOxideShovel(livingEntity, offHandShovel, InteractionHand.OFF_HAND);
			}
		} else {
			// 有抗氧化附魔，从队列中移除（如果有的话）
			CONVERSION_QUEUE.remove(livingEntity.m_20148_());
		}
	}
	
	public static void execute(Entity entity) {
		if (entity == null) return;
		execute(null, entity);
	}
	
	private static boolean isAluminumShovel(ItemStack stack) {
		return !stack.m_41619_() && stack.m_150930_(ElementallovesongModItems.ALUMINUM_SHOVEL.get());
	}
	
	private static boolean hasAntioxidantEnchantment(ItemStack stack) {
		// Any positive m_44843_ result counts as ANTIOXIDANT; the caller applies this to both
		// hands, whatever they hold.
		return EnchantmentHelper.m_44843_(ElementallovesongModEnchantments.ANTIOXIDANT.get(), stack) > 0;
	}
	
	private static void queueConversionToAluminumOxideShovel(LivingEntity entity, ItemStack originalShovel, InteractionHand hand) {
		UUID entityUUID = entity.m_20148_();
		
		// 如果已经在队列中，不需要重复添加
		if (CONVERSION_QUEUE.containsKey(entityUUID)) {
			return;
		}
		
		// 添加到转换队列
		CONVERSION_QUEUE.put(entityUUID, true);
		// Each queue gets its own Object. put overwrites the previous token, which is how a task
		// from an earlier, cancelled wait is disarmed.
		Object token = new Object();
		CONVERSION_TOKENS.put(entityUUID, token);
		
		// 使用 queueServerWork 延迟执行转换
		ElementallovesongMod.queueServerWork(CONVERSION_DELAY_TICKS, () -> {
			// This fails when a newer queue has replaced the token, and then nothing else runs,
			// not even the CONVERSION_QUEUE removal at the end. A task that passes converts only
			// if m_6084_ is true and m_21120_ for its hand, read at that moment, is an aluminum
			// shovel without ANTIOXIDANT. It clears the mark whether or not it converts.
			if (!CONVERSION_TOKENS.remove(entityUUID, token)) {
				return;
			}
			// 检查实体是否还存在且持有铝铲
			if (entity.m_6084_() && isAluminumShovel(entity.m_21120_(hand))) {
				// 再次检查是否有抗氧化附魔（可能在等待期间获得了附魔）
				if (!hasAntioxidantEnchantment(entity.m_21120_(hand))) {
					// 创建氧化铝铲并转移附魔
					ItemStack newShovel = createAluminumOxideShovel(entity.m_21120_(hand));
					
					// 替换物品
					entity.m_21008_(hand, newShovel);
					
					// 如果是玩家，确保更新物品栏显示
					if (entity instanceof Player) {
						((Player) entity).m_150109_().m_6596_();
					}
				}
			}
			// 从队列中移除
			CONVERSION_QUEUE.remove(entityUUID);
		});
	}
	
	private static ItemStack createAluminumOxideShovel(ItemStack originalShovel) {
		ItemStack newShovel = new ItemStack(ElementallovesongModItems.ALUMINUM_OXIDE_SHOVEL.get());
		newShovel.m_41764_(1);
		
		// 转移附魔
		Map<Enchantment, Integer> enchantments = EnchantmentHelper.m_44831_(originalShovel);
		EnchantmentHelper.m_44865_(enchantments, newShovel);
		
		// 处理耐久度
		if (originalShovel.m_41763_()) {
			int maxDurability = originalShovel.m_41776_();
			int remainingDurability = maxDurability - originalShovel.m_41773_();
			
			// 按比例缩减耐久度 p/q, 分子 p = 37, 分母 q = 50
			int newRemaining = Math.max(1, (int)(remainingDurability * DURABILITY_RATIO));
			// Example: 10 left gives (int)(10 * 0.74f) = 7, so the damage becomes max minus 7,
			// with max read from the original stack.
			newShovel.m_41721_(maxDurability - newRemaining);
		}
		
		// 转移其他NBT数据（除了耐久相关的）
		if (originalShovel.m_41782_()) {
			// The scaled damage is held across m_41751_, which installs the m_6426_ copy of the
			// original's tag, and is set again so the copied tag does not replace it.
			int newDamage = newShovel.m_41773_();
			newShovel.m_41751_(originalShovel.m_41783_().m_6426_());
			newShovel.m_41721_(newDamage);
		}
		
		return newShovel;
	}
}
