/*
 * Handles sodium leggings worn in the leg slot: it can set off an explosion at the given position
 * and schedules a delayed swap to sodium oxide leggings. execute clears the conversion entry and
 * returns when the slot holds anything else. Otherwise it runs the explosion check and then the
 * conversion check, in that order, on every call. EXPLOSION_COOLDOWN stores each entity's last
 * explosion time so EXPLOSION_COOLDOWN_TICKS must pass before another, and CONVERSION_QUEUE allows
 * one pending conversion task per UUID. The task rebuilds the leggings with
 * createSodiumOxideLeggings and places them with setLeggingsToEntity.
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

/**
 * 钠护腿处理过程：装备钠护腿且无防水附魔时，在水中或下雨会引发爆炸；无抗氧化附魔时，延迟后转化为氧化钠护腿
 */
public class SodiumArmorHuTuiShiJianMeiYouXiKeProcedure {
	// 配置常量
	private static final int CONVERSION_DELAY_TICKS = 4800; // 转化延迟时间（游戏刻）
	/**
	 * Share of the remaining durability kept; unlike a rounding step, createSodiumOxideLeggings
	 * truncates the product toward zero.
	 */
	private static final float DURABILITY_RATIO = 0.75F; // 耐久度保留比例
	private static final float EXPLOSION_POWER = 8.0F; // 爆炸威力
	private static final int EXPLOSION_COOLDOWN_TICKS = 10; // 爆炸效果冷却时间（游戏刻）
	/**
	 * A UUID present here means a conversion task is pending; the value is not read.
	 */
	private static final ConcurrentHashMap<UUID, Boolean> CONVERSION_QUEUE = new ConcurrentHashMap<>(); // 线程安全的转化队列
	/**
	 * Maps each entity UUID to the game time of its last explosion, as read in execute.
	 */
	private static final ConcurrentHashMap<UUID, Long> EXPLOSION_COOLDOWN = new ConcurrentHashMap<>(); // 爆炸效果冷却队列

	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		// 空指针检查，仅在服务器端执行
		if (entity == null || !(entity instanceof LivingEntity livingEntity) || 
				(world instanceof Level level && level.m_5776_())) {
			return;
		}

		// 获取实体UUID和当前游戏时间
		UUID entityUUID = livingEntity.m_20148_();
		// The cast requires world to be a Level; this time value is what the explosion cooldown is
		// measured against.
		long currentGameTime = ((Level)world).m_46467_();

		// 获取护腿物品并检查是否为钠护腿
		ItemStack leggingsStack = livingEntity.m_6844_(EquipmentSlot.LEGS);
		boolean isSodiumLeggings = isSodiumLeggings(leggingsStack);

		// 如果没有装备钠护腿，清除队列并返回
		if (!isSodiumLeggings) {
			// Clearing the entry lets a later call queue a new task once sodium leggings are worn
			// again.
			CONVERSION_QUEUE.remove(entityUUID);
			return;
		}

		// 处理遇水爆炸
		handleWaterExplosion(livingEntity, world, x, y, z, entityUUID, currentGameTime);

		// 队列处理长时间装备转化逻辑
		handleAntioxidantConversion(livingEntity, leggingsStack, entityUUID);
	}

	/**
	 * 检查物品是否为钠护腿
	 */
	private static boolean isSodiumLeggings(ItemStack stack) {
		return !stack.m_41619_() && stack.m_150930_(ElementallovesongModItems.SODIUM_ARMOR_LEGGINGS.get());
	}

	/**
	 * 处理钠遇水爆炸逻辑，包含冷却检查
	 */
	private static void handleWaterExplosion(LivingEntity entity, LevelAccessor world, double x, double y, double z, UUID entityUUID, long currentTime) {
		// 检查爆炸冷却
		if (EXPLOSION_COOLDOWN.containsKey(entityUUID)) {
			long lastExplosionTime = EXPLOSION_COOLDOWN.get(entityUUID);
			// Example: with an explosion recorded at time 1000, a call at 1009 gives 9 and
			// returns, while a call at 1010 gives 10 and may explode again.
			if (currentTime - lastExplosionTime < EXPLOSION_COOLDOWN_TICKS) {
				return; // 冷却期内不重复触发爆炸
			}
		}

		// 获取护腿物品
		ItemStack leggingsStack = entity.m_6844_(EquipmentSlot.LEGS);
		// 检查是否没有防水附魔
		boolean noWaterproof = !hasWaterproofEnchantment(leggingsStack);
		// 检查是否在水中或下雨
		boolean isInWaterOrRain = entity.m_20071_();

		// 如果没有防水附魔且在水中或下雨，触发爆炸
		if (noWaterproof && isInWaterOrRain) {
			// 确保仅在服务器端执行爆炸
			if (world instanceof Level level && !level.m_5776_()) {
				// Position comes from execute's x, y and z, not from the entity, and the cooldown
				// time is recorded only when an explosion is made.
				level.m_254849_(null, x, y, z, EXPLOSION_POWER, Level.ExplosionInteraction.NONE);
				// 设置冷却时间
				EXPLOSION_COOLDOWN.put(entityUUID, currentTime);
			}
		}
	}

	/**
	 * 队列处理装备抗氧化附魔逻辑
	 */
	private static void handleAntioxidantConversion(LivingEntity entity, ItemStack originalLeggings, UUID entityUUID) {
		// 如果已经有抗氧化附魔，清除队列记录
		if (hasAntioxidantEnchantment(originalLeggings)) {
			// An enchanted pair never enters the queue, and removing the entry lets a later call
			// queue again if the enchantment is gone.
			CONVERSION_QUEUE.remove(entityUUID);
			return;
		}

		// 防止重复队列处理
		if (CONVERSION_QUEUE.containsKey(entityUUID)) {
			return;
		}

		// 添加到队列
		CONVERSION_QUEUE.put(entityUUID, true);

		// 队列处理延迟转化
		ElementallovesongMod.queueServerWork(CONVERSION_DELAY_TICKS, () -> {
			// 检查实体是否仍然有效
			if (!entity.m_6084_() || !isSodiumLeggings(entity.m_6844_(EquipmentSlot.LEGS))) {
				CONVERSION_QUEUE.remove(entityUUID);
				return;
			}

			// 创建新的氧化钠护腿
			ItemStack newLeggings = createSodiumOxideLeggings(entity.m_6844_(EquipmentSlot.LEGS));
			setLeggingsToEntity(entity, newLeggings);

			// 清除队列记录
			CONVERSION_QUEUE.remove(entityUUID);
		});
	}

	/**
	 * 检查物品是否有防水附魔
	 */
	private static boolean hasWaterproofEnchantment(ItemStack stack) {
		return EnchantmentHelper.m_44843_(ElementallovesongModEnchantments.WATERPROOF.get(), stack) > 0;
	}

	/**
	 * 检查物品是否有抗氧化附魔
	 */
	private static boolean hasAntioxidantEnchantment(ItemStack stack) {
		return EnchantmentHelper.m_44843_(ElementallovesongModEnchantments.ANTIOXIDANT.get(), stack) > 0;
	}

	/**
	 * 创建氧化钠护腿，保留原护腿的附魔和耐久度比例
	 */
	private static ItemStack createSodiumOxideLeggings(ItemStack originalLeggings) {
		// 创建新的氧化钠护腿
		ItemStack newLeggings = new ItemStack(ElementallovesongModItems.SODIUM_OXIDE_ARMOR_LEGGINGS.get());
		newLeggings.m_41764_(1);

		// 复制原护腿的所有附魔
		Map<Enchantment, Integer> enchantments = EnchantmentHelper.m_44831_(originalLeggings);
		EnchantmentHelper.m_44865_(enchantments, newLeggings);

		// 按比例保留剩余耐久度，至少保留1点
		if (originalLeggings.m_41763_()) {
			int maxDurability = originalLeggings.m_41776_();
			int remainingDurability = maxDurability - originalLeggings.m_41773_();
			// Example: max 165 and damage 64 give remaining 101; 101 × 0.75 = 75.75, truncated to
			// 75, so the new damage is 165 − 75 = 90.
			int newRemaining = Math.max(1, (int)(remainingDurability * DURABILITY_RATIO));
			newLeggings.m_41721_(maxDurability - newRemaining);
		}

		// 复制原物品的NBT标签（如果有）
		if (originalLeggings.m_41782_()) {
			// Replaces the whole tag with the original's, including enchantment and damage
			// entries; the damage set above is applied again afterwards.
			int newDamage = newLeggings.m_41773_();
			newLeggings.m_41751_(originalLeggings.m_41783_().m_6426_());
			newLeggings.m_41721_(newDamage);
		}

		return newLeggings;
	}

	/**
	 * 设置实体的护腿槽位，区分玩家与其他生物
	 */
	private static void setLeggingsToEntity(Entity entity, ItemStack leggingsStack) {
		if (entity instanceof Player player) {
			// 设置玩家护腿槽（盔甲栏索引1）
			player.m_150109_().f_35975_.set(1, leggingsStack);
			// 强制玩家库存更新
			player.m_150109_().m_6596_();
		} else if (entity instanceof LivingEntity living) {
			// 对于其他生物
			living.m_8061_(EquipmentSlot.LEGS, leggingsStack);
		}
	}
}
