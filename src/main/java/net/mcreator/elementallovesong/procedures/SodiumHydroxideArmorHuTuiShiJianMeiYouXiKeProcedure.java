/*
 * Drives what happens to an entity wearing the sodium hydroxide leggings each time execute is
 * called. It deals periodic erode damage, then branches on nearby water or rain. When wet, it
 * places a sodium hydroxide block and starts a timer that empties the leggings slot; when dry, it
 * starts a longer timer that swaps the leggings for sodium carbonate leggings with reduced
 * durability. Static concurrent maps keyed by entity UUID carry pending state between calls and
 * the tasks queued through the mod's server work queue. A per-entity flag marks a pending task,
 * and a fresh token object marks which task is current. Wet and dry calls each remove the other
 * branch's flag.
 */
package net.mcreator.elementallovesong.procedures;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.mcreator.elementallovesong.ElementallovesongMod;
import net.mcreator.elementallovesong.init.ElementallovesongModBlocks;
import net.mcreator.elementallovesong.init.ElementallovesongModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class SodiumHydroxideArmorHuTuiShiJianMeiYouXiKeProcedure {
	// 核心延迟（游戏刻：20游戏刻=1秒）
	private static final int CLEAR_LEGGINGS_DELAY = 2400; // 失效延迟（2分钟）
	/**
	 * Fires only if no wet call and no call without the leggings removes the conversion flag
	 * during these 4800 ticks.
	 */
	private static final int CONVERSION_DELAY = 4800;     // 转化延迟（4分钟，独立于失效）
	private static final float DURABILITY_RATIO = 0.75F;  // 转化后剩余耐久比例
	private static final float ERODE_DAMAGE = 1.0F;
	private static final int DAMAGE_COOLDOWN = 20;        // 腐蚀伤害冷却（1秒/次）
	private static final int BLOCK_SPAWN_COOLDOWN = 600;  // 方块生成冷却（30秒/次）
	
	// 线程安全队列
	private static final ConcurrentHashMap<UUID, Boolean> CLEAR_LEGGINGS_QUEUE = new ConcurrentHashMap<>();
	/**
	 * A key here means a conversion task is already scheduled. Removing the key cancels that task
	 * and allows another one to be scheduled.
	 */
	private static final ConcurrentHashMap<UUID, Boolean> CONVERSION_QUEUE = new ConcurrentHashMap<>();
	/**
	 * Holds the Object made for the latest clear timer; a queued task compares it by identity, so
	 * an older task for the same UUID does nothing once a newer timer has replaced the token.
	 */
	private static final ConcurrentHashMap<UUID, Object> CLEAR_LEGGINGS_TOKENS = new ConcurrentHashMap<>();
	private static final ConcurrentHashMap<UUID, Object> CONVERSION_TOKENS = new ConcurrentHashMap<>();
	/**
	 * Last game tick at which each entity took erode damage.
	 */
	private static final ConcurrentHashMap<UUID, Long> DAMAGE_COOLDOWN_MAP = new ConcurrentHashMap<>();
	/**
	 * Keyed by block position rather than by entity, so two wearers standing in the same block
	 * share one 600-tick spawn cooldown.
	 */
	private static final ConcurrentHashMap<BlockPos, Long> BLOCK_SPAWN_COOLDOWN_MAP = new ConcurrentHashMap<>();
	
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		// 1. 基础校验（实体非空、服务端执行）
		if (entity == null || !(entity instanceof LivingEntity) || (world instanceof Level _level && _level.m_5776_())) {
			return;
		}
		LivingEntity livingEntity = (LivingEntity) entity;
		UUID entityUUID = livingEntity.m_20148_();
		// A non-Level accessor yields time 0, which is then what the cooldown maps compare against
		// and store.
		long currentGameTime = world instanceof Level ? ((Level)world).m_46467_() : 0;
		// Each coordinate is floored, e.g. x = -0.5 gives block x -1; this position is both where
		// the block is placed and the spawn-cooldown key.
		BlockPos targetPos = BlockPos.m_274561_(x, y, z);
		ItemStack leggingsStack = livingEntity.m_6844_(EquipmentSlot.LEGS);
		
		// 2. 非NaOH护腿→清空所有队列并退出
		if (!isSodiumHydroxideLeggings(leggingsStack)) {
			// Removing the item clears pending flags, which cancels the queued tasks; they also
			// recheck the slot before acting.
			clearAllQueues(entityUUID);
			return;
		}
		
		// 3. 基础腐蚀逻辑（不依赖延迟）
		handleErodeDamage(livingEntity, world, entityUUID, currentGameTime);
		
		// 4. 水触发逻辑（与转化互斥）
		if (isSurroundedByWaterOrRaining(world, x, y, z)) {
			handleWaterTriggerLogic(world, targetPos, livingEntity, entityUUID, currentGameTime);
		} else {
			// 5. 无水：仅保留转化队列（清空失效队列，防止计时）
			handleConversionLogic(livingEntity, leggingsStack, entityUUID);
			// Done after scheduling conversion, so a queued clear task that wakes later finds no
			// flag and returns without emptying the slot.
			CLEAR_LEGGINGS_QUEUE.remove(entityUUID); // 脱离水源，停止失效计时
		}
	}
	
	// 工具方法：判断是否为NaOH护腿
	private static boolean isSodiumHydroxideLeggings(ItemStack stack) {
		return !stack.m_41619_() && stack.m_150930_(ElementallovesongModItems.SODIUM_HYDROXIDE_ARMOR_LEGGINGS.get());
	}
	
	// 工具方法：判断四周是否有水/是否下雨
	private static boolean isSurroundedByWaterOrRaining(LevelAccessor world, double x, double y, double z) {
		// Six blocks are checked: the one below, the ones east and west at the same height, the
		// one above, and the two north and south of the one above. Water in any of them, or rain
		// reported by the level data, counts as wet.
		boolean hasWaterBlock = world.m_8055_(BlockPos.m_274561_(x, y - 1, z)).m_60713_(Blocks.f_49990_)
				|| world.m_8055_(BlockPos.m_274561_(x + 1, y, z)).m_60713_(Blocks.f_49990_)
				|| world.m_8055_(BlockPos.m_274561_(x, y + 1, z)).m_60713_(Blocks.f_49990_)
				|| world.m_8055_(BlockPos.m_274561_(x - 1, y, z)).m_60713_(Blocks.f_49990_)
				|| world.m_8055_(BlockPos.m_274561_(x, y + 1, z + 1)).m_60713_(Blocks.f_49990_)
				|| world.m_8055_(BlockPos.m_274561_(x, y + 1, z - 1)).m_60713_(Blocks.f_49990_);
		return hasWaterBlock || world.m_6106_().m_6533_();
	}
	
	// 工具方法：腐蚀伤害处理
	private static void handleErodeDamage(LivingEntity entity, LevelAccessor world, UUID entityUUID, long currentTime) {
		if (DAMAGE_COOLDOWN_MAP.containsKey(entityUUID)) {
			long lastDamageTime = DAMAGE_COOLDOWN_MAP.get(entityUUID);
			// Example: damaged at tick 100, a call at tick 119 has a difference of 19 and returns;
			// a call at tick 120 deals the damage and stores 120.
			if (currentTime - lastDamageTime < DAMAGE_COOLDOWN) {
				return;
			}
		}
		
		// 伤害源创建逻辑
		DamageSource erodeDamageSource = new DamageSource(world.m_9598_()
				.m_175515_(Registries.f_268580_)
				.m_246971_(ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("elementallovesong:erode"))));
		
		// The result of the hurt call is ignored, so the timestamp below is stored even when the
		// hit does not land, still starting the 20-tick cooldown.
		entity.m_6469_(erodeDamageSource, ERODE_DAMAGE);
		DAMAGE_COOLDOWN_MAP.put(entityUUID, currentTime);
	}
	
	// 工具方法：水触发逻辑（与转化互斥，独立延迟）
	private static void handleWaterTriggerLogic(LevelAccessor world, BlockPos targetPos, LivingEntity entity, UUID entityUUID, long currentTime) {
		// 6. 方块生成冷却判断（防重复生成）
		if (BLOCK_SPAWN_COOLDOWN_MAP.containsKey(targetPos)) {
			long lastSpawnTime = BLOCK_SPAWN_COOLDOWN_MAP.get(targetPos);
			if (currentTime - lastSpawnTime < BLOCK_SPAWN_COOLDOWN) {
				// While this block's cooldown runs, the method returns before the clear-timer
				// code, so a clear timer can only start on a call that also places a block.
				return;
			}
		}
		
		// 生成NaOH方块
		spawnSodiumHydroxideBlock(world, targetPos);
		BLOCK_SPAWN_COOLDOWN_MAP.put(targetPos, currentTime);
		
		// 7. 启动失效队列（独立2分钟延迟），与转化互斥
		if (CLEAR_LEGGINGS_QUEUE.containsKey(entityUUID)) {
			// A clear timer is already pending, so only the conversion is cancelled and the
			// running timer is kept; repeated wet calls do not restart the 2400-tick count.
			CONVERSION_QUEUE.remove(entityUUID); // 无重复队列
			return;
		}
		CLEAR_LEGGINGS_QUEUE.put(entityUUID, true);
		CONVERSION_QUEUE.remove(entityUUID); // 启动失效，立即移除转化队列
		Object clearToken = new Object();
		CLEAR_LEGGINGS_TOKENS.put(entityUUID, clearToken);
		
		// The task captures this entity object. After 2400 ticks it acts only if this clear is
		// still pending and the entity is still alive and still wears the leggings.
		ElementallovesongMod.queueServerWork(CLEAR_LEGGINGS_DELAY, () -> {
			// The task acts only if its flag is still set and the stored token is the one made
			// when it was scheduled.
			if (!CLEAR_LEGGINGS_QUEUE.containsKey(entityUUID) || CLEAR_LEGGINGS_TOKENS.get(entityUUID) != clearToken) {
				return;
			}
			// 延迟校验+执行清空
			if (entity.m_6084_()) {
				ItemStack checkStack = entity.m_6844_(EquipmentSlot.LEGS);
				if (isSodiumHydroxideLeggings(checkStack)) {
					// 适配玩家/普通生物清空逻辑
					if (entity instanceof Player player) {
						// For players the armor list is written directly; index 1 of that list is
						// the legs slot, and the follow-up call marks the inventory as changed.
						player.m_150109_().f_35975_.set(1, ItemStack.f_41583_);
						player.m_150109_().m_6596_();
					} else {
						entity.m_8061_(EquipmentSlot.LEGS, ItemStack.f_41583_);
					}
				}
			}
			// Runs even when the entity died or no longer wears the leggings, so the UUID can be
			// scheduled again later.
			clearAllQueues(entityUUID); // 清空相关状态，防泄漏
		});
	}
	
	// 工具方法：转化逻辑，独立4分钟计时
	private static void handleConversionLogic(LivingEntity entity, ItemStack originalLeggings, UUID entityUUID) {
		// A pending conversion is left alone, so repeated dry calls do not push the 4800-tick
		// deadline back.
		if (CONVERSION_QUEUE.containsKey(entityUUID)) {
			return; // 无重复队列，防止多次转化
		}
		
		CONVERSION_QUEUE.put(entityUUID, true);
		Object conversionToken = new Object();
		CONVERSION_TOKENS.put(entityUUID, conversionToken);
		ElementallovesongMod.queueServerWork(CONVERSION_DELAY, () -> {
			if (!CONVERSION_QUEUE.containsKey(entityUUID) || CONVERSION_TOKENS.get(entityUUID) != conversionToken) {
				return;
			}
			if (entity.m_6084_()) {
				ItemStack checkStack = entity.m_6844_(EquipmentSlot.LEGS);
				if (isSodiumHydroxideLeggings(checkStack)) {
					// 转化为Na₂CO₃护腿
					ItemStack newLeggings = createSodiumCarbonateLeggings(checkStack);
					if (entity instanceof Player player) {
						player.m_150109_().f_35975_.set(1, newLeggings);
						player.m_150109_().m_6596_();
					} else {
						entity.m_8061_(EquipmentSlot.LEGS, newLeggings);
					}
				}
			}
			clearAllQueues(entityUUID); // 清空相关状态，防泄漏
		});
	}
	
	// 工具方法1：生成NaOH方块
	private static void spawnSodiumHydroxideBlock(LevelAccessor world, BlockPos pos) {
		BlockState targetState = ElementallovesongModBlocks.SODIUM_HYDROXIDES.get().m_49966_();
		// Flag 3 both updates neighbours and sends the change to clients; whatever was at the
		// position is replaced.
		world.m_7731_(pos, targetState, 3);
	}
	
	// 工具方法2：创建Na₂CO₃护腿（保留耐久+附魔+NBT）
	private static ItemStack createSodiumCarbonateLeggings(ItemStack originalLeggings) {
		ItemStack newLeggings = new ItemStack(ElementallovesongModItems.SODIUM_CARBONATE_ARMOR_LEGGINGS.get());
		newLeggings.m_41764_(1);
		
		// 复制NBT数据
		if (originalLeggings.m_41782_()) {
			// The tag copy runs before the enchantment and damage writes, so those writes keep
			// the values set below.
			newLeggings.m_41751_(originalLeggings.m_41783_().m_6426_());
		}
		
		// 迁移附魔
		Map<Enchantment, Integer> enchantments = EnchantmentHelper.m_44831_(originalLeggings);
		// Writes the enchantment map read from the original onto the new stack, after the tag copy
		// above.
		EnchantmentHelper.m_44865_(enchantments, newLeggings);
		
		// 保留耐久比例
		if (originalLeggings.m_41763_()) {
			int maxDurability = originalLeggings.m_41776_();
			int remainingDurability = maxDurability - originalLeggings.m_41773_();
			// Example: max 200 with damage 40 leaves 160 remaining, 0.75 of that is 120, so the
			// new damage is 80. With 1 remaining, 0.75 truncates to 0 and is raised to 1, so
			// conversion never leaves the stack fully broken.
			int newRemaining = Math.max(1, (int)(remainingDurability * DURABILITY_RATIO));
			newLeggings.m_41721_(maxDurability - newRemaining);
		}
		
		return newLeggings;
	}
	
	// 工具方法3：清空所有队列，防内存泄漏
	private static void clearAllQueues(UUID entityUUID) {
		// The token maps are not touched here; removing these flags is enough to make any queued
		// task for this UUID return early.
		CLEAR_LEGGINGS_QUEUE.remove(entityUUID);
		CONVERSION_QUEUE.remove(entityUUID);
	}
}
