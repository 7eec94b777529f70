/*
 * Runs server-side for a living entity that wears the sodium hydroxide chestplate, applying erode
 * damage at most once per second and then choosing a branch from nearby water or rain. When wet,
 * it places a sodium hydroxide block at the position, with a cooldown per position, and queues a
 * 2400-tick task that empties the chest slot. When dry, it queues a 4800-tick task that swaps in a
 * sodium carbonate chestplate keeping 75% of the remaining durability. Pending tasks are tracked
 * by per-UUID flags plus a token in static maps shared by all entities. A queued task acts only if
 * its flag is still present and its token is the newest.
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

public class SodiumHydroxideArmorXiongJiaShiJianMeiYouXiKeProcedure {

	// 核心配置
	private static final int CLEAR_CHESTPLATE_DELAY = 2400; // 2分钟清空胸甲（20Tick=1秒）
	private static final int CONVERSION_DELAY = 4800; // 4分钟生成碳酸钠胸甲
	private static final float DURABILITY_RATIO = 0.75f; // 剩余耐久保留比例
	private static final float ERODE_DAMAGE = 1.0f; // 每秒伤害

	// 冷却逻辑
	private static final int DAMAGE_COOLDOWN = 20; // 伤害冷却时间（1秒 = 20ticks）
	private static final int BLOCK_SPAWN_COOLDOWN = 600; // 方块生成冷却时间（30秒 = 600ticks）

	// 线程安全数据结构
	private static final ConcurrentHashMap<UUID, Boolean> CLEAR_CHESTPLATE_QUEUE = new ConcurrentHashMap<>();
	private static final ConcurrentHashMap<UUID, Boolean> CONVERSION_QUEUE = new ConcurrentHashMap<>();
	private static final ConcurrentHashMap<UUID, Long> DAMAGE_COOLDOWN_MAP = new ConcurrentHashMap<>();
	/**
	 * Keyed by block position, not by entity, so different wearers standing in the same block
	 * share one spawn cooldown.
	 */
	private static final ConcurrentHashMap<BlockPos, Long> BLOCK_SPAWN_COOLDOWN_MAP = new ConcurrentHashMap<>();
	/**
	 * Each token is a new object per queued task, and the lambda compares it by reference, so an
	 * older task for the same UUID stands down once a newer one has been queued.
	 */
	private static final ConcurrentHashMap<UUID, Object> CLEAR_TASK_TOKENS = new ConcurrentHashMap<>();
	private static final ConcurrentHashMap<UUID, Object> CONVERSION_TASK_TOKENS = new ConcurrentHashMap<>();

	/**
	 * Returns at once for non-living entities and on the client; otherwise the whole sequence runs
	 * on every call, and the cooldowns and pending flags keep repeated calls from repeating work.
	 */
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		if (entity == null || !(entity instanceof LivingEntity livingEntity))
			return;
		if (world instanceof Level level && level.isClientSide())
			return;

		UUID entityUUID = livingEntity.getUUID();
		// Game time in ticks feeds both cooldowns; a LevelAccessor that is not a Level yields 0
		// here.
		long currentGameTime = world instanceof Level level ? level.getGameTime() : 0;
		BlockPos targetPos = BlockPos.containing(x, y, z);
		ItemStack chestplateStack = livingEntity.getItemBySlot(EquipmentSlot.CHEST);

		// 前置校验：仅处理氢氧化钠胸甲
		if (!isSodiumHydroxideChestplate(chestplateStack)) {
			// Taking the chestplate off drops both pending flags, which cancels the queued tasks;
			// they also re-check the slot.
			clearAllQueues(entityUUID);
			return;
		}

		// 逻辑1：持续伤害（1秒/次）
		handleErodeDamage(livingEntity, world, entityUUID, currentGameTime);

		// 逻辑2：环绕水/雨检测
		if (isSurroundedByWaterOrRaining(world, x, y, z)) {
			// 逻辑2.1：水源生成方块，取消4分钟转化
			handleWaterTriggerLogic(world, targetPos, livingEntity, entityUUID, currentGameTime);
		} else {
			// 逻辑3：无水无雨生成碳酸钠胸甲
			handleConversionLogic(livingEntity, chestplateStack, entityUUID);
			// 仅取消2分钟任务，保留4分钟转化
			CLEAR_CHESTPLATE_QUEUE.remove(entityUUID);
		}
	}

	// 校验氢氧化钠胸甲
	private static boolean isSodiumHydroxideChestplate(ItemStack stack) {
		return !stack.isEmpty() && stack.is(ElementallovesongModItems.SODIUM_HYDROXIDE_ARMOR_CHESTPLATE.get());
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

	// 持续伤害（1秒/次）
	private static void handleErodeDamage(LivingEntity entity, LevelAccessor world, UUID entityUUID, long currentTime) {
		// 伤害冷却判断：1秒/次
		if (DAMAGE_COOLDOWN_MAP.containsKey(entityUUID)) {
			long lastDamageTime = DAMAGE_COOLDOWN_MAP.get(entityUUID);
			// Example: last hit at tick 100, a call at 115 gives 15 < 20 and returns, and a call
			// at 120 deals damage and records 120.
			if (currentTime - lastDamageTime < DAMAGE_COOLDOWN) {
				return; // 未到1秒，不执行伤害
			}
		}

		// 执行伤害
		net.minecraft.world.damagesource.DamageSource source = new DamageSource(world.registryAccess().registryOrThrow(Registries.DAMAGE_TYPE).getHolderOrThrow(ResourceKey
				.create(Registries.DAMAGE_TYPE, new ResourceLocation("elementallovesong:erode"))));
		entity.hurt(source, ERODE_DAMAGE);

		// 更新伤害冷却时间
		DAMAGE_COOLDOWN_MAP.put(entityUUID, currentTime);
	}

	// 逻辑2.1：水源生成方块（每个位置30秒冷却，取消4分钟转化）
	private static void handleWaterTriggerLogic(LevelAccessor world, BlockPos targetPos, LivingEntity entity, UUID entityUUID, long currentTime) {
		// 方块生成冷却判断：30秒/次
		if (BLOCK_SPAWN_COOLDOWN_MAP.containsKey(targetPos)) {
			long lastSpawnTime = BLOCK_SPAWN_COOLDOWN_MAP.get(targetPos);
			// Example: a block spawned at tick 1000 blocks this position until 1600; until then
			// the method returns before touching either flag, so a pending conversion is not
			// cancelled yet.
			if (currentTime - lastSpawnTime < BLOCK_SPAWN_COOLDOWN) {
				return; // 冷却中不生成方块，也不更新清空任务
			}
		}

		// 生成方块 + 更新30秒冷却
		spawnSodiumHydroxideBlock(world, targetPos);
		BLOCK_SPAWN_COOLDOWN_MAP.put(targetPos, currentTime);

		// 2分钟清空逻辑（已排队则不重置）
		if (CLEAR_CHESTPLATE_QUEUE.containsKey(entityUUID)) {
			// 仅取消4分钟转化，保留2分钟清空
			CONVERSION_QUEUE.remove(entityUUID);
			// A clear that is already pending keeps its original deadline; a repeated wet trigger
			// only cancels the conversion.
			return;
		}
		CLEAR_CHESTPLATE_QUEUE.put(entityUUID, true);

		// 取消旧4分钟转化，开启新2分钟清空
		CONVERSION_QUEUE.remove(entityUUID);
		// The fresh token marks this task as the newest one for the entity.
		Object clearToken = new Object();
		CLEAR_TASK_TOKENS.put(entityUUID, clearToken);
		ElementallovesongMod.queueServerWork(CLEAR_CHESTPLATE_DELAY, () -> {
			// 标记已移除或已被新任务替换时，本任务作废
			if (!CLEAR_CHESTPLATE_QUEUE.containsKey(entityUUID) || CLEAR_TASK_TOKENS.get(entityUUID) != clearToken) {
				return;
			}
			// The slot is read again when the task runs, so if the chestplate was swapped or the
			// entity died, nothing is removed and only the flags are cleared.
			if (entity.isAlive() && isSodiumHydroxideChestplate(entity.getItemBySlot(EquipmentSlot.CHEST))) {
				if (entity instanceof Player player) {
					// In the player armor list, index 2 is the chest slot; setChanged marks the
					// inventory as modified.
					player.getInventory().armor.set(2, ItemStack.EMPTY);
					player.getInventory().setChanged();
				} else {
					entity.setItemSlot(EquipmentSlot.CHEST, ItemStack.EMPTY);
				}
				// Both outcomes drop both flags so that a later call can queue a new task.
				clearAllQueues(entityUUID);
			} else {
				clearAllQueues(entityUUID);
			}
		});
	}

	// 逻辑3：无水无雨生成碳酸钠胸甲
	private static void handleConversionLogic(LivingEntity entity, ItemStack originalChestplate, UUID entityUUID) {
		// Only one conversion per entity is pending at a time, so repeated dry calls do not
		// restart the 4800-tick wait.
		if (CONVERSION_QUEUE.containsKey(entityUUID)) {
			return;
		}
		CONVERSION_QUEUE.put(entityUUID, true);
		Object conversionToken = new Object();
		CONVERSION_TASK_TOKENS.put(entityUUID, conversionToken);

		ElementallovesongMod.queueServerWork(CONVERSION_DELAY, () -> {
			// 标记已移除或已被新任务替换时，本任务作废
			if (!CONVERSION_QUEUE.containsKey(entityUUID) || CONVERSION_TASK_TOKENS.get(entityUUID) != conversionToken) {
				return;
			}
			if (entity.isAlive() && isSodiumHydroxideChestplate(entity.getItemBySlot(EquipmentSlot.CHEST))) {
				// This is built from the stack worn now, not the stack captured when the task was
				// queued.
				ItemStack newChestplate = createSodiumCarbonateChestplate(entity.getItemBySlot(EquipmentSlot.CHEST));
				if (entity instanceof Player player) {
					player.getInventory().armor.set(2, newChestplate);
					player.getInventory().setChanged();
				} else {
					entity.setItemSlot(EquipmentSlot.CHEST, newChestplate);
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
		// Flag 3 updates neighbours and sends the change to clients; whatever state was at the
		// position is replaced.
		world.setBlock(pos, targetState, 3);
	}

	// 创建碳酸钠胸甲（剩余耐久保留75%，迁移附魔）
	private static ItemStack createSodiumCarbonateChestplate(ItemStack originalChestplate) {
		ItemStack newChestplate = new ItemStack(ElementallovesongModItems.SODIUM_CARBONATE_ARMOR_CHESTPLATE.get());
		newChestplate.setCount(1);

		// 复制NBT
		if (originalChestplate.hasTag()) {
			// The tag is copied before the enchantments are written, so the enchantment data on
			// the result is what setEnchantments writes.
			newChestplate.setTag(originalChestplate.getTag().copy());
		}

		// 附魔迁移
		Map<Enchantment, Integer> enchantments = EnchantmentHelper.getEnchantments(originalChestplate);
		EnchantmentHelper.setEnchantments(enchantments, newChestplate);

		// 剩余耐久保留75%
		if (originalChestplate.isDamageableItem()) {
			int maxDurability = originalChestplate.getMaxDamage();
			int remainingDurability = maxDurability - originalChestplate.getDamageValue();
			// Example: max 100, damage 20 gives 80 remaining, 60 kept, damage value 40. With 1
			// remaining, 0.75 truncates to 0 and is raised to 1, so the result is never broken
			// outright.
			int newRemaining = Math.max(1, (int) (remainingDurability * DURABILITY_RATIO));
			newChestplate.setDamageValue(maxDurability - newRemaining);
		}

		return newChestplate;
	}

	// 清理所有队列
	private static void clearAllQueues(UUID entityUUID) {
		// Only the pending flags are removed; token and cooldown entries stay in their maps.
		CLEAR_CHESTPLATE_QUEUE.remove(entityUUID);
		CONVERSION_QUEUE.remove(entityUUID);
	}
}
