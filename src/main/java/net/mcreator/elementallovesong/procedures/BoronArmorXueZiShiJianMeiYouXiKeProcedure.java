/*
 * Turns boron boots worn by a living entity into boron trioxide boots after a 4800-tick delay, on
 * the server only and only while the boots lack the antioxidant enchantment. Each call to execute
 * reads the feet slot. If no conversion is pending for the entity's UUID, it marks the UUID in
 * CONVERSION_QUEUE and schedules a task. A later call that finds other boots or the enchantment
 * clears that mark. The task builds the new boots with createBoronTrioxideBoots, which keeps
 * enchantments, tag data and part of the remaining durability.
 */
package net.mcreator.elementallovesong.procedures;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.mcreator.elementallovesong.ElementallovesongMod;
import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.mcreator.elementallovesong.init.ElementallovesongModItems;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;

public class BoronArmorXueZiShiJianMeiYouXiKeProcedure {
	// 4.00分钟 = 240秒 = 4800 tick
	private static final int CONVERSION_DELAY_TICKS = 240 * 20; // 240秒 * 20 tick/秒 = 4800 tick
	/**
	 * Scales remaining durability, and the product is truncated: 10 remaining gives (int) 7.7 = 7.
	 */
	private static final float DURABILITY_RATIO = 0.77f; // 保留 77% 剩余耐久

	// 存储正在进行转换的实体
	private static final ConcurrentHashMap<UUID, Boolean> CONVERSION_QUEUE = new ConcurrentHashMap<>();

	public static void execute(LevelAccessor world, Entity entity) {
		// Returns before touching the queue for null or non-living entities and on a client-side
		// level.
		if (entity == null || !(entity instanceof LivingEntity)
				|| (world instanceof Level _lvl0 && _lvl0.m_5776_())) {
			return;
		}

		LivingEntity livingEntity = (LivingEntity) entity;
		ItemStack bootsStack = livingEntity.m_6844_(EquipmentSlot.FEET);

		// 检查是否穿着硼靴
		if (!isBoronBoots(bootsStack)) {
			// 如果不是硼靴，清除可能存在的转换队列
			CONVERSION_QUEUE.remove(livingEntity.m_20148_());
			return;
		}

		// 检查是否已有抗氧化附魔
		if (hasAntioxidantEnchantment(bootsStack)) {
			// 如果已有抗氧化，取消该实体的转换队列（如果有）
			CONVERSION_QUEUE.remove(livingEntity.m_20148_());
			return;
		}

		// 检查实体是否在转换队列中
		if (!CONVERSION_QUEUE.containsKey(livingEntity.m_20148_())) {
			// 如果不在队列中，将其加入队列并设置4分钟延迟后转换
			queueConversionToBoronTrioxideBoots(livingEntity, bootsStack);
		}
	}

	// 检查是否穿着硼靴
	private static boolean isBoronBoots(ItemStack stack) {
		if (stack.m_41619_()) return false;
		return stack.m_150930_(ElementallovesongModItems.BORON_ARMOR_BOOTS.get());
	}

	// 检查是否装备了抗氧化附魔
	private static boolean hasAntioxidantEnchantment(ItemStack stack) {
		return EnchantmentHelper.m_44843_(
				ElementallovesongModEnchantments.ANTIOXIDANT.get(),
				stack
		) > 0;
	}

	// 将硼靴加入转换队列
	private static void queueConversionToBoronTrioxideBoots(LivingEntity entity, ItemStack originalBoots) {
		// The task re-reads the feet slot when it fires instead of using originalBoots. It clears
		// the UUID on both the cancel path and the success path, so a later call can schedule
		// again.
		UUID entityUUID = entity.m_20148_();

		// 如果已经在队列中，则跳过
		if (CONVERSION_QUEUE.containsKey(entityUUID)) return;

		// 标记为已排队
		CONVERSION_QUEUE.put(entityUUID, true);

		// 使用延迟执行
		ElementallovesongMod.queueServerWork(CONVERSION_DELAY_TICKS, () -> {
			// 检查实体是否仍然存活且穿着硼靴
			if (!entity.m_6084_() || !isBoronBoots(entity.m_6844_(EquipmentSlot.FEET)) || hasAntioxidantEnchantment(entity.m_6844_(EquipmentSlot.FEET))) {
				// 如果实体不再存活、不穿着硼靴或已有抗氧化，则取消转换
				CONVERSION_QUEUE.remove(entityUUID);
				return;
			}

			// 执行转换
			ItemStack newBoots = createBoronTrioxideBoots(entity.m_6844_(EquipmentSlot.FEET));

			if (entity instanceof Player player) {
				player.m_8061_(EquipmentSlot.FEET, newBoots);
				player.m_150109_().m_6596_(); // 强制更新背包
			} else {
				entity.m_8061_(EquipmentSlot.FEET, newBoots);
			}

			// 清理队列
			CONVERSION_QUEUE.remove(entityUUID);
		});
	}

	// 创建三氧化二硼靴并转移附魔和耐久
	private static ItemStack createBoronTrioxideBoots(ItemStack originalBoots) {
		ItemStack newBoots = new ItemStack(ElementallovesongModItems.BORON_TRIOXIDE_ARMOR_BOOTS.get());

		// 转移附魔
		Map<Enchantment, Integer> enchantments = EnchantmentHelper.m_44831_(originalBoots);
		EnchantmentHelper.m_44865_(enchantments, newBoots);

		// 处理耐久转移
		if (originalBoots.m_41763_()) {
			// Example: max 250 and damage 240 give 10 remaining, 7 kept and new damage 243. With 1
			// remaining the product 0.77 truncates to 0 and Math.max lifts it to 1, so the new
			// damage is at most maxDurability - 1.
			int maxDurability = originalBoots.m_41776_();
			int remainingDurability = maxDurability - originalBoots.m_41773_();
			int newRemaining = Math.max(1, (int)(remainingDurability * DURABILITY_RATIO));
			newBoots.m_41721_(maxDurability - newRemaining);
		}

		// 复制 NBT 标签，保留已计算的耐久
		if (originalBoots.m_41782_()) {
			// The tag copy brings back the original's damage, so the value computed above is saved
			// first and reapplied afterwards.
			int newDamage = newBoots.m_41773_();
			newBoots.m_41751_(originalBoots.m_41783_().m_6426_());
			if (originalBoots.m_41763_()) newBoots.m_41721_(newDamage);
		}

		return newBoots;
	}
}
