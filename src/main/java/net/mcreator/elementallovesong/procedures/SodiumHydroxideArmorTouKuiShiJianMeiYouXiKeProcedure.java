/*
 * Runs the sodium hydroxide helmet's effects for one entity per execute call. It deals periodic
 * erode damage, then branches on whether water is next to the entity or the level reports rain.
 * The wet branch places a sodium hydroxide block and starts a 2400-tick timer that empties the
 * head slot. The dry branch starts a 4800-tick timer that replaces the helmet with a sodium
 * carbonate helmet at reduced durability. UUID-keyed concurrent maps hold the pending flags and
 * tokens that the queued tasks check before acting, and each branch removes the other's flag.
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

public class SodiumHydroxideArmorTouKuiShiJianMeiYouXiKeProcedure {
	// 核心延迟（游戏刻：20游戏刻=1秒）
	private static final int CLEAR_HELMET_DELAY = 2400; // 失效延迟（2分钟）
	/**
	 * Fires only if no wet call and no call without the helmet removes the conversion flag before
	 * these 4800 ticks pass.
	 */
	private static final int CONVERSION_DELAY = 4800;   // 转化延迟（4分钟，独立于失效）
	private static final float DURABILITY_RATIO = 0.75F; // 转化后剩余耐久比例
	private static final float ERODE_DAMAGE = 1.0F;
	private static final int DAMAGE_COOLDOWN = 20;       // 腐蚀伤害冷却（1秒/次）
	private static final int BLOCK_SPAWN_COOLDOWN = 600; // 方块生成冷却（30秒/次）
	
	// 线程安全队列
	private static final ConcurrentHashMap<UUID, Boolean> CLEAR_HELMET_QUEUE = new ConcurrentHashMap<>();
	private static final ConcurrentHashMap<UUID, Boolean> CONVERSION_QUEUE = new ConcurrentHashMap<>();
	/**
	 * Stores the object made for the newest clear timer; tasks compare against it by identity so
	 * an older task for the same UUID does nothing after a newer timer replaced the token.
	 */
	private static final ConcurrentHashMap<UUID, Object> CLEAR_HELMET_TOKENS = new ConcurrentHashMap<>();
	private static final ConcurrentHashMap<UUID, Object> CONVERSION_TOKENS = new ConcurrentHashMap<>();
	/**
	 * Game tick of each entity's last erode hit.
	 */
	private static final ConcurrentHashMap<UUID, Long> DAMAGE_COOLDOWN_MAP = new ConcurrentHashMap<>();
	/**
	 * Shared by position, so wearers in the same block are held to one 600-tick spawn cooldown
	 * between them.
	 */
	private static final ConcurrentHashMap<BlockPos, Long> BLOCK_SPAWN_COOLDOWN_MAP = new ConcurrentHashMap<>();
	
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		// 1. 基础校验（实体非空、服务端执行）
		if (entity == null || !(entity instanceof LivingEntity) || (world instanceof Level _level && _level.m_5776_())) {
			return;
		}
		LivingEntity livingEntity = (LivingEntity) entity;
		UUID entityUUID = livingEntity.m_20148_();
		// A non-Level accessor reads as tick 0, and that value is what the cooldown checks use.
		long currentGameTime = world instanceof Level ? ((Level)world).m_46467_() : 0;
		// Coordinates are floored, e.g. y = 64.9 gives block y 64; the result is both where the
		// block goes and the spawn-cooldown key.
		BlockPos targetPos = BlockPos.m_274561_(x, y, z);
		ItemStack helmetStack = livingEntity.m_6844_(EquipmentSlot.HEAD);
		
		// 2. 非NaOH头盔→清空所有队列并退出
		if (!isSodiumHydroxideHelmet(helmetStack)) {
			// Clearing the flags cancels queued tasks; they also recheck the head slot.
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
			handleConversionLogic(livingEntity, helmetStack, entityUUID);
			// Removing the clear flag here means a clear task that fires later sees no flag and
			// leaves the helmet in place.
			CLEAR_HELMET_QUEUE.remove(entityUUID); // 脱离水源，停止失效计时
		}
	}
	
	// 工具方法：判断是否为NaOH头盔
	private static boolean isSodiumHydroxideHelmet(ItemStack stack) {
		return !stack.m_41619_() && stack.m_150930_(ElementallovesongModItems.SODIUM_HYDROXIDE_ARMOR_HELMET.get());
	}
	
	// 工具方法：判断四周是否有水/是否下雨
	private static boolean isSurroundedByWaterOrRaining(LevelAccessor world, double x, double y, double z) {
		// Tests the block below, east and west at the same height, above, and north and south of
		// the one above; water in any of them, or rain in the level data, makes this true.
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
			// Example: last hit at tick 500, a call at tick 515 gives 15 and returns; tick 520
			// gives 20, deals the damage and stores 520.
			if (currentTime - lastDamageTime < DAMAGE_COOLDOWN) {
				return;
			}
		}
		
		// 伤害源创建逻辑
		DamageSource erodeDamageSource = new DamageSource(world.m_9598_()
				.m_175515_(Registries.f_268580_)
				.m_246971_(ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("elementallovesong:erode"))));
		
		// The timestamp is written whether or not the hurt call succeeds, so a blocked hit still
		// starts the cooldown.
		entity.m_6469_(erodeDamageSource, ERODE_DAMAGE);
		DAMAGE_COOLDOWN_MAP.put(entityUUID, currentTime);
	}
	
	// 工具方法：水触发逻辑（与转化互斥，独立延迟）
	private static void handleWaterTriggerLogic(LevelAccessor world, BlockPos targetPos, LivingEntity entity, UUID entityUUID, long currentTime) {
		// 6. 方块生成冷却判断（防重复生成）
		if (BLOCK_SPAWN_COOLDOWN_MAP.containsKey(targetPos)) {
			long lastSpawnTime = BLOCK_SPAWN_COOLDOWN_MAP.get(targetPos);
			if (currentTime - lastSpawnTime < BLOCK_SPAWN_COOLDOWN) {
				// Returning here also skips the clear-timer setup, so that timer only starts on a
				// call that places a block.
				return;
			}
		}
		
		// 生成NaOH方块
		spawnSodiumHydroxideBlock(world, targetPos);
		BLOCK_SPAWN_COOLDOWN_MAP.put(targetPos, currentTime);
		
		// 7. 启动失效队列（独立2分钟延迟），与转化互斥
		if (CLEAR_HELMET_QUEUE.containsKey(entityUUID)) {
			// 若已存在失效队列，清空转化队列，防止重复
			CONVERSION_QUEUE.remove(entityUUID);
			// The existing clear timer keeps running unchanged, so staying wet does not reset its
			// 2400-tick count.
			return;
		}
		CLEAR_HELMET_QUEUE.put(entityUUID, true);
		CONVERSION_QUEUE.remove(entityUUID); // 启动失效，立即移除转化队列
		Object clearToken = new Object();
		CLEAR_HELMET_TOKENS.put(entityUUID, clearToken);
		
		// The entity object is captured. After 2400 ticks the slot is emptied only if this timer
		// is still current, the entity is alive and still wears the helmet.
		ElementallovesongMod.queueServerWork(CLEAR_HELMET_DELAY, () -> {
			// Both checks must pass: the flag still set and the stored token being the one made
			// when this task was scheduled.
			if (!CLEAR_HELMET_QUEUE.containsKey(entityUUID) || CLEAR_HELMET_TOKENS.get(entityUUID) != clearToken) {
				return;
			}
			// 延迟校验+执行清空
			if (entity.m_6084_()) {
				ItemStack checkStack = entity.m_6844_(EquipmentSlot.HEAD);
				if (isSodiumHydroxideHelmet(checkStack)) {
					// 适配玩家/普通生物清空逻辑
					if (entity instanceof Player player) {
						// Players have the armor list written directly; index 3 of that list is
						// the head slot, and the next call marks the inventory as changed.
						player.m_150109_().f_35975_.set(3, ItemStack.f_41583_);
						player.m_150109_().m_6596_();
					} else {
						entity.m_8061_(EquipmentSlot.HEAD, ItemStack.f_41583_);
					}
				}
			}
			// 清空相关状态，防泄漏
			clearAllQueues(entityUUID);
		});
	}
	
	// 工具方法：转化逻辑，独立4分钟计时
	private static void handleConversionLogic(LivingEntity entity, ItemStack originalHelmet, UUID entityUUID) {
		// An existing conversion is kept, so dry calls do not delay it.
		if (CONVERSION_QUEUE.containsKey(entityUUID)) {
			return; // 避免重复队列导致多次转化
		}
		
		CONVERSION_QUEUE.put(entityUUID, true);
		Object conversionToken = new Object();
		CONVERSION_TOKENS.put(entityUUID, conversionToken);
		ElementallovesongMod.queueServerWork(CONVERSION_DELAY, () -> {
			if (!CONVERSION_QUEUE.containsKey(entityUUID) || CONVERSION_TOKENS.get(entityUUID) != conversionToken) {
				return;
			}
			if (entity.m_6084_()) {
				ItemStack checkStack = entity.m_6844_(EquipmentSlot.HEAD);
				// Rechecked when the task fires, so a helmet removed or swapped in the meantime is
				// left as it is.
				if (isSodiumHydroxideHelmet(checkStack)) {
					// 转化为Na₂CO₃头盔
					ItemStack newHelmet = createSodiumCarbonateHelmet(checkStack);
					if (entity instanceof Player player) {
						player.m_150109_().f_35975_.set(3, newHelmet);
						player.m_150109_().m_6596_();
					} else {
						entity.m_8061_(EquipmentSlot.HEAD, newHelmet);
					}
				}
			}
			// 清空相关状态，防泄漏
			clearAllQueues(entityUUID);
		});
	}
	
	// 工具方法1：生成NaOH方块
	private static void spawnSodiumHydroxideBlock(LevelAccessor world, BlockPos pos) {
		BlockState targetState = ElementallovesongModBlocks.SODIUM_HYDROXIDES.get().m_49966_();
		// Flag 3 updates neighbours and syncs clients; any block at the position is replaced.
		world.m_7731_(pos, targetState, 3);
	}
	
	// 工具方法2：创建Na₂CO₃头盔（保留耐久+附魔+NBT）
	private static ItemStack createSodiumCarbonateHelmet(ItemStack originalHelmet) {
		ItemStack newHelmet = new ItemStack(ElementallovesongModItems.SODIUM_CARBONATE_ARMOR_HELMET.get());
		newHelmet.m_41764_(1);
		
		// 迁移附魔
		Map<Enchantment, Integer> enchantments = EnchantmentHelper.m_44831_(originalHelmet);
		EnchantmentHelper.m_44865_(enchantments, newHelmet);
		
		// 保留耐久比例
		if (originalHelmet.m_41763_()) {
			int maxDurability = originalHelmet.m_41776_();
			int remainingDurability = maxDurability - originalHelmet.m_41773_();
			// Example: max 100 with damage 20 leaves 80, scaled to 60, so the new damage is 40.
			// With 1 remaining the scaled value truncates to 0 and is raised to 1.
			int newRemaining = Math.max(1, (int)(remainingDurability * DURABILITY_RATIO));
			newHelmet.m_41721_(maxDurability - newRemaining);
		}
		
		// 复制NBT数据
		if (originalHelmet.m_41782_()) {
			// Copied last, so if enchantments live in the tag, the original's values override the
			// ones just set. The reduced damage value is applied again afterwards.
			int keptDamage = newHelmet.m_41773_();
			newHelmet.m_41751_(originalHelmet.m_41783_().m_6426_());
			// Trace: the reduced damage 40 is saved, the tag copy brings back the original's 20,
			// and 40 is then set again.
			if (originalHelmet.m_41763_()) {
				newHelmet.m_41721_(keptDamage);
			}
		}
		
		return newHelmet;
	}
	
	// 工具方法3：清空所有队列，防内存泄漏
	private static void clearAllQueues(UUID entityUUID) {
		// Only the flags are removed; leftover tokens are replaced the next time a timer of that
		// kind is scheduled.
		CLEAR_HELMET_QUEUE.remove(entityUUID);
		CONVERSION_QUEUE.remove(entityUUID);
	}
}
