/*
 * Handles the sodium hydroxide boots on the server the same way, reading the feet slot. A
 * per-second erode hit is applied with amount 0. Near water or in rain, a sodium hydroxide block
 * is placed with a cooldown per position, and a 2400-tick task is queued that empties the boots.
 * In dry conditions, a 4800-tick task is queued that replaces them with sodium carbonate boots
 * keeping 75% of the remaining durability. Per-UUID flags and tokens in static maps decide whether
 * a queued task still acts, and a task removes its own token entry when it runs.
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

public class SodiumHydroxideArmorXueZiShiJianMeiYouXiKeProcedure {

	// 核心配置
	private static final int CLEAR_BOOTS_DELAY = 2400; // 2分钟清空靴子
	private static final int CONVERSION_DELAY = 4800; // 4分钟生成碳酸钠靴子
	private static final float DURABILITY_RATIO = 0.75f; // 剩余耐久保留比例
	/**
	 * The erode hit still goes through hurt once per second, but with an amount of zero.
	 */
	private static final float ERODE_DAMAGE = 0.0f; // 每秒0伤害

	// 冷却逻辑
	private static final int DAMAGE_COOLDOWN = 20; // 伤害冷却时间（1秒 = 20ticks）
	private static final int BLOCK_SPAWN_COOLDOWN = 600; // 方块生成冷却时间（30秒 = 600ticks）

	// 线程安全数据结构
	private static final ConcurrentHashMap<UUID, Boolean> CLEAR_BOOTS_QUEUE = new ConcurrentHashMap<>();
	private static final ConcurrentHashMap<UUID, Boolean> CONVERSION_QUEUE = new ConcurrentHashMap<>();
	/**
	 * Tokens hold the identity of the newest queued task per entity, and a task compares its own
	 * token by reference.
	 */
	private static final ConcurrentHashMap<UUID, Object> CLEAR_BOOTS_TOKENS = new ConcurrentHashMap<>();
	private static final ConcurrentHashMap<UUID, Object> CONVERSION_TOKENS = new ConcurrentHashMap<>();
	private static final ConcurrentHashMap<UUID, Long> DAMAGE_COOLDOWN_MAP = new ConcurrentHashMap<>();
	/**
	 * Spawn cooldown is keyed by position, so every wearer in the same block shares it.
	 */
	private static final ConcurrentHashMap<BlockPos, Long> BLOCK_SPAWN_COOLDOWN_MAP = new ConcurrentHashMap<>();

	/**
	 * Exits early for non-living entities and on the client; each server call then runs damage,
	 * then the wet or dry branch, with flags preventing duplicate tasks.
	 */
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		if (entity == null || !(entity instanceof LivingEntity livingEntity))
			return;
		if (world instanceof Level level && level.isClientSide())
			return;

		UUID entityUUID = livingEntity.getUUID();
		long currentGameTime = world instanceof Level level ? level.getGameTime() : 0;
		BlockPos targetPos = BlockPos.containing(x, y, z);
		ItemStack bootsStack = livingEntity.getItemBySlot(EquipmentSlot.FEET);

		// 前置校验：仅处理氢氧化钠靴子
		if (!isSodiumHydroxideBoots(bootsStack)) {
			// Without the boots, both pending flags are dropped, so any queued task returns early
			// when it runs.
			clearAllQueues(entityUUID);
			return;
		}

		// 逻辑1：持续0伤害（1秒/次）
		handleErodeDamage(livingEntity, world, entityUUID, currentGameTime);

		// 逻辑2：环绕水/雨检测
		if (isSurroundedByWaterOrRaining(world, x, y, z)) {
			// 逻辑2.1：水源生成方块，取消4分钟转化
			handleWaterTriggerLogic(world, targetPos, livingEntity, entityUUID, currentGameTime);
		} else {
			// 逻辑3：无水无雨生成碳酸钠靴子
			handleConversionLogic(livingEntity, bootsStack, entityUUID);
			// 仅取消2分钟任务
			CLEAR_BOOTS_QUEUE.remove(entityUUID);
		}
	}

	// 校验氢氧化钠靴子
	private static boolean isSodiumHydroxideBoots(ItemStack stack) {
		return !stack.isEmpty() && stack.is(ElementallovesongModItems.SODIUM_HYDROXIDE_ARMOR_BOOTS.get());
	}

	// 环绕检测
	private static boolean isSurroundedByWaterOrRaining(LevelAccessor world, double x, double y, double z) {
		// 检测周围若干位置是否有水
		boolean hasWaterBlock = world.getBlockState(BlockPos.containing(x, y - 1, z)).is(Blocks.WATER) || world.getBlockState(BlockPos.containing(x + 1, y, z)).is(Blocks.WATER)
				|| world.getBlockState(BlockPos.containing(x, y + 1, z)).is(Blocks.WATER) || world.getBlockState(BlockPos.containing(x - 1, y, z)).is(Blocks.WATER)
				|| world.getBlockState(BlockPos.containing(x, y + 1, z + 1)).is(Blocks.WATER) || world.getBlockState(BlockPos.containing(x, y + 1, z - 1)).is(Blocks.WATER);
		// 下雨检测
		return hasWaterBlock || world.getLevelData().isRaining();
	}

	// 持续0伤害（1秒/次）
	private static void handleErodeDamage(LivingEntity entity, LevelAccessor world, UUID entityUUID, long currentTime) {
		// 伤害冷却判断：1秒/次
		if (DAMAGE_COOLDOWN_MAP.containsKey(entityUUID)) {
			long lastDamageTime = DAMAGE_COOLDOWN_MAP.get(entityUUID);
			// Example: a hit recorded at tick 40 blocks calls through tick 59, and the next hit
			// comes at tick 60 or later.
			if (currentTime - lastDamageTime < DAMAGE_COOLDOWN) {
				return; // 未到1秒，不执行伤害
			}
		}

		// 执行0伤害
		DamageSource source = new DamageSource(world.registryAccess().registryOrThrow(Registries.DAMAGE_TYPE).getHolderOrThrow(ResourceKey.create(Registries.DAMAGE_TYPE, new ResourceLocation("elementallovesong:erode"))));
		entity.hurt(source, ERODE_DAMAGE);

		// 更新伤害冷却时间
		DAMAGE_COOLDOWN_MAP.put(entityUUID, currentTime);
	}

	// 逻辑2.1：水源生成方块（每个位置30秒冷却，取消4分钟转化）
	private static void handleWaterTriggerLogic(LevelAccessor world, BlockPos targetPos, LivingEntity entity, UUID entityUUID, long currentTime) {
		// 方块生成冷却判断：30秒/次
		if (BLOCK_SPAWN_COOLDOWN_MAP.containsKey(targetPos)) {
			long lastSpawnTime = BLOCK_SPAWN_COOLDOWN_MAP.get(targetPos);
			// Example: a spawn at tick 200 keeps this position quiet until tick 800; during that
			// time neither flag is touched.
			if (currentTime - lastSpawnTime < BLOCK_SPAWN_COOLDOWN) {
				return; // 冷却中不生成方块，也不更新清空任务
			}
		}

		// 生成方块 + 更新30秒冷却
		spawnSodiumHydroxideBlock(world, targetPos);
		BLOCK_SPAWN_COOLDOWN_MAP.put(targetPos, currentTime);

		// 2分钟清空逻辑（不更新）
		if (CLEAR_BOOTS_QUEUE.containsKey(entityUUID)) {
			// 仅取消4分钟转化，保留2分钟清空
			CONVERSION_QUEUE.remove(entityUUID);
			// The already pending clear keeps its first deadline; only the conversion is
			// cancelled.
			return;
		}
		Object token = new Object();
		CLEAR_BOOTS_TOKENS.put(entityUUID, token);
		// The token is stored before the flag, and both are in place before the task is queued.
		CLEAR_BOOTS_QUEUE.put(entityUUID, true);

		// 取消旧4分钟转化，开启新2分钟清空
		CONVERSION_QUEUE.remove(entityUUID);
		ElementallovesongMod.queueServerWork(CLEAR_BOOTS_DELAY, () -> {
			// A task whose flag was dropped or that was replaced by a newer one does nothing.
			if (!CLEAR_BOOTS_TOKENS.remove(entityUUID, token) || !CLEAR_BOOTS_QUEUE.containsKey(entityUUID))
				return;
			// The feet slot is re-read at run time, so boots taken off or a dead entity lead only
			// to clearing the flags.
			if (entity.isAlive() && isSodiumHydroxideBoots(entity.getItemBySlot(EquipmentSlot.FEET))) {
				if (entity instanceof Player player) {
					// For players, armor index 0 is the feet slot.
					player.getInventory().armor.set(0, ItemStack.EMPTY);
					player.getInventory().setChanged();
				} else {
					entity.setItemSlot(EquipmentSlot.FEET, ItemStack.EMPTY);
				}
				clearAllQueues(entityUUID);
			} else {
				clearAllQueues(entityUUID);
			}
		});
	}

	// 逻辑3：无水无雨生成碳酸钠靴子
	private static void handleConversionLogic(LivingEntity entity, ItemStack originalBoots, UUID entityUUID) {
		if (CONVERSION_QUEUE.containsKey(entityUUID)) {
			// A pending conversion is not restarted by later dry calls.
			return;
		}
		Object token = new Object();
		CONVERSION_TOKENS.put(entityUUID, token);
		CONVERSION_QUEUE.put(entityUUID, true);

		ElementallovesongMod.queueServerWork(CONVERSION_DELAY, () -> {
			// A task whose flag was dropped or that was replaced by a newer one does nothing.
			if (!CONVERSION_TOKENS.remove(entityUUID, token) || !CONVERSION_QUEUE.containsKey(entityUUID))
				return;
			if (entity.isAlive() && isSodiumHydroxideBoots(entity.getItemBySlot(EquipmentSlot.FEET))) {
				// The stack worn now supplies the enchantments, durability and tag.
				ItemStack newBoots = createSodiumCarbonateBoots(entity.getItemBySlot(EquipmentSlot.FEET));
				if (entity instanceof Player player) {
					player.getInventory().armor.set(0, newBoots);
					player.getInventory().setChanged();
				} else {
					entity.setItemSlot(EquipmentSlot.FEET, newBoots);
				}
				clearAllQueues(entityUUID);
			} else {
				clearAllQueues(entityUUID);
			}
		});
	}

	// 生成方块
	private static void spawnSodiumHydroxideBlock(LevelAccessor world, BlockPos pos) {
		BlockState targetState = ElementallovesongModBlocks.SODIUM_HYDROXIDES.get().defaultBlockState();
		// Flag 3 notifies neighbours and updates clients; the previous state at the position is
		// overwritten.
		world.setBlock(pos, targetState, 3);
	}

	// 创建碳酸钠靴子
	private static ItemStack createSodiumCarbonateBoots(ItemStack originalBoots) {
		ItemStack newBoots = new ItemStack(ElementallovesongModItems.SODIUM_CARBONATE_ARMOR_BOOTS.get());
		newBoots.setCount(1);

		// 复制NBT
		if (originalBoots.hasTag()) {
			// The tag copy comes first, then the enchantments are written onto the new boots.
			newBoots.setTag(originalBoots.getTag().copy());
		}

		// 附魔迁移
		Map<Enchantment, Integer> enchantments = EnchantmentHelper.getEnchantments(originalBoots);
		EnchantmentHelper.setEnchantments(enchantments, newBoots);

		// 剩余耐久保留75%
		if (originalBoots.isDamageableItem()) {
			int maxDurability = originalBoots.getMaxDamage();
			int remainingDurability = maxDurability - originalBoots.getDamageValue();
			// Example: max 200 with damage 100 leaves 100 remaining, which becomes 75 kept, so the
			// damage value is set to 125; the floor of 1 keeps at least one point.
			int newRemaining = Math.max(1, (int) (remainingDurability * DURABILITY_RATIO));
			newBoots.setDamageValue(maxDurability - newRemaining);
		}

		return newBoots;
	}

	// 清空所有队列
	private static void clearAllQueues(UUID entityUUID) {
		// Clears just the pending flags; cooldown entries remain.
		CLEAR_BOOTS_QUEUE.remove(entityUUID);
		CONVERSION_QUEUE.remove(entityUUID);
	}
}
