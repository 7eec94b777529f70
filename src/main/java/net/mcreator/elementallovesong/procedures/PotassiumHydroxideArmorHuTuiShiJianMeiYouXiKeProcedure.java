/*
 * Drives potassium hydroxide leggings worn by a living entity on the server. Each call deals 1
 * erode damage at most once per 20 ticks. Near water or in rain, it places a potassium hydroxide
 * block at the given position at most once per 600 ticks for that position, and queues a task that
 * empties the leggings slot after 2400 ticks. Otherwise it queues a task that, after 4800 ticks,
 * replaces the leggings with potassium carbonate leggings. Static UUID maps mark the pending clear
 * and conversion tasks so each is queued at most once per entity. Antioxidant or missing leggings
 * clear both marks.
 */
package net.mcreator.elementallovesong.procedures;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.mcreator.elementallovesong.ElementallovesongMod;
import net.mcreator.elementallovesong.init.ElementallovesongModBlocks;
import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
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

public class PotassiumHydroxideArmorHuTuiShiJianMeiYouXiKeProcedure {
	/**
	 * Delay before a wet entity loses its leggings, in ticks.
	 */
	private static final int CLEAR_LEGGINGS_DELAY = 2400;
	private static final int CONVERSION_DELAY = 4800;
	private static final float DURABILITY_RATIO = 0.793f;
	private static final float ERODE_DAMAGE = 1.0f;
	/**
	 * Minimum number of ticks between two erode hits on the same entity.
	 */
	private static final int DAMAGE_COOLDOWN = 20;
	/**
	 * Minimum number of ticks between block placements at the same position, shared by all
	 * entities.
	 */
	private static final int BLOCK_SPAWN_COOLDOWN = 600;

	private static final ConcurrentHashMap<UUID, Boolean> CLEAR_LEGGINGS_QUEUE = new ConcurrentHashMap<>();
	private static final ConcurrentHashMap<UUID, Boolean> CONVERSION_QUEUE = new ConcurrentHashMap<>();
	private static final ConcurrentHashMap<UUID, Long> DAMAGE_COOLDOWN_MAP = new ConcurrentHashMap<>();
	/**
	 * Keyed by block position rather than entity, so two entities at one spot share a cooldown.
	 */
	private static final ConcurrentHashMap<BlockPos, Long> BLOCK_SPAWN_COOLDOWN_MAP = new ConcurrentHashMap<>();

	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		// 空值+类型+客户端过滤
		if (entity == null || !(entity instanceof LivingEntity) || (world instanceof Level && ((Level) world).m_5776_())) {
			return;
		}

		LivingEntity livingEntity = (LivingEntity) entity;
		UUID entityUUID = livingEntity.m_20148_();
		// An accessor that is not a Level yields time 0, so every cooldown compares against 0.
		long currentGameTime = world instanceof Level ? ((Level)world).m_46467_() : 0L;
		BlockPos targetPos = BlockPos.m_274561_(x, y, z);

		ItemStack leggingsStack = livingEntity.m_6844_(EquipmentSlot.LEGS); // 使用EquipmentSlot.LEGS
		// Antioxidant leggings take no erode damage and start no tasks; only the markers are
		// cleared.
		if (hasAntioxidantEnchant(leggingsStack) || !isPotassiumHydroxideLeggings(leggingsStack)) {
			clearAllQueues(entityUUID);
			return;
		}

		// 侵蚀伤害
		handleErodeDamage(livingEntity, world, entityUUID, currentGameTime);

		// 调用水检测
		if (isSurroundedByWaterOrRaining(world, x, y, z)) {
			handleWaterTriggerLogic(world, targetPos, livingEntity, entityUUID, currentGameTime);
		} else {
			handleConversionLogic(livingEntity, leggingsStack, entityUUID);
			// Leaving water drops the clear marker, so entering water again queues a new clear
			// task.
			CLEAR_LEGGINGS_QUEUE.remove(entityUUID);
		}
	}

	private static boolean isPotassiumHydroxideLeggings(ItemStack stack) {
		return !stack.m_41619_() && stack.m_150930_(ElementallovesongModItems.POTASSIUM_HYDROXIDE_ARMOR_LEGGINGS.get());
	}

	private static boolean hasAntioxidantEnchant(ItemStack stack) {
		if (stack.m_41619_()) return false;
		Enchantment antioxidantEnchant = ElementallovesongModEnchantments.ANTIOXIDANT.get();
		return EnchantmentHelper.m_44843_(antioxidantEnchant, stack) > 0;
	}

	private static boolean isSurroundedByWaterOrRaining(LevelAccessor world, double x, double y, double z) {
		// Checks below, the ±x neighbours at the same height, above, and the two blocks above at
		// ±z; the ±z neighbours at the same height are not checked.
		boolean hasWaterBlock = world.m_8055_(BlockPos.m_274561_(x, y - 1.0, z)).m_60713_(Blocks.f_49990_)
				|| world.m_8055_(BlockPos.m_274561_(x + 1.0, y, z)).m_60713_(Blocks.f_49990_)
				|| world.m_8055_(BlockPos.m_274561_(x, y + 1.0, z)).m_60713_(Blocks.f_49990_)
				|| world.m_8055_(BlockPos.m_274561_(x - 1.0, y, z)).m_60713_(Blocks.f_49990_)
				|| world.m_8055_(BlockPos.m_274561_(x, y + 1.0, z + 1.0)).m_60713_(Blocks.f_49990_)
				|| world.m_8055_(BlockPos.m_274561_(x, y + 1.0, z - 1.0)).m_60713_(Blocks.f_49990_);
		// Rain is read from the world-wide flag, without checking the sky above the entity.
		return hasWaterBlock || world.m_6106_().m_6533_();
	}

	// 侵蚀伤害（带冷却）
	private static void handleErodeDamage(LivingEntity entity, LevelAccessor world, UUID entityUUID, long currentTime) {
		// 冷却检查
		if (DAMAGE_COOLDOWN_MAP.containsKey(entityUUID)) {
			long lastDamageTime = DAMAGE_COOLDOWN_MAP.get(entityUUID);
			// Example: damage at tick 100 blocks further damage until tick 120, when 120 − 100 =
			// 20 is no longer below 20.
			if (currentTime - lastDamageTime < DAMAGE_COOLDOWN) {
				return;
			}
		}

		// 创建DamageSource
		DamageSource erodeDamageSource = new DamageSource(
				world.m_9598_().m_175515_(Registries.f_268580_)
						.m_246971_(ResourceKey.m_135785_(Registries.f_268580_,
								new ResourceLocation("elementallovesong:erode")))
		);
		// 造成伤害
		entity.m_6469_(erodeDamageSource, ERODE_DAMAGE);
		// The cooldown is stamped even if the hurt call does not apply damage.
		DAMAGE_COOLDOWN_MAP.put(entityUUID, currentTime);
	}

	// 水触发逻辑：生成Potassium Hydroxide方块，并延迟清空护腿
	private static void handleWaterTriggerLogic(LevelAccessor world, BlockPos targetPos, LivingEntity entity, UUID entityUUID, long currentTime) {
		// 方块生成冷却
		if (BLOCK_SPAWN_COOLDOWN_MAP.containsKey(targetPos)) {
			long lastSpawnTime = BLOCK_SPAWN_COOLDOWN_MAP.get(targetPos);
			if (currentTime - lastSpawnTime < BLOCK_SPAWN_COOLDOWN) {
				// The cooldown return also skips the clear-task scheduling below.
				return;
			}
		}

		// 生成Potassium Hydroxide方块
		spawnPotassiumHydroxideBlock(world, targetPos);
		// The block is set with flag 3 before the timestamp is stored.
		BLOCK_SPAWN_COOLDOWN_MAP.put(targetPos, currentTime);

		// 2400tick清空盔甲（和CONVERSION_QUEUE互斥）
		if (CLEAR_LEGGINGS_QUEUE.containsKey(entityUUID)) {
			// A clear task is already pending; only the conversion marker is dropped.
			CONVERSION_QUEUE.remove(entityUUID);
			return;
		}
		CLEAR_LEGGINGS_QUEUE.put(entityUUID, true);
		// Dropping the conversion marker keeps the two markers exclusive while the clear task is
		// pending.
		CONVERSION_QUEUE.remove(entityUUID);

		ElementallovesongMod.queueServerWork(CLEAR_LEGGINGS_DELAY, () -> {
			// Re-checked after 2400 ticks; the leggings are only removed if the entity is alive
			// and still wears them.
			if (entity.m_6084_() && isPotassiumHydroxideLeggings(entity.m_6844_(EquipmentSlot.LEGS))) {
				if (entity instanceof Player player) {
					// Index 1 of the armor list is used as the legs slot, and it is emptied rather
					// than replaced, so the leggings are gone.
					player.m_150109_().f_35975_.set(1, ItemStack.f_41583_);
					player.m_150109_().m_6596_();
				} else {
					entity.m_8061_(EquipmentSlot.LEGS, ItemStack.f_41583_);
				}
				// Both markers are cleared on either outcome, so a later call can queue new tasks.
				clearAllQueues(entityUUID);
			} else {
				clearAllQueues(entityUUID);
			}
		});
	}

	// 盔甲转化逻辑：延迟后转化为K2CO3护腿
	private static void handleConversionLogic(LivingEntity entity, ItemStack originalLeggings, UUID entityUUID) {
		// 已在转化队列，直接返回
		if (CONVERSION_QUEUE.containsKey(entityUUID)) {
			// Only one conversion task can be pending per entity while the marker is set.
			return;
		}
		// 加入转化队列
		CONVERSION_QUEUE.put(entityUUID, true);

		// 4800tick转化盔甲
		ElementallovesongMod.queueServerWork(CONVERSION_DELAY, () -> {
			// Checked at run time against the leggings worn then, not the stack passed in.
			if (entity.m_6084_() && isPotassiumHydroxideLeggings(entity.m_6844_(EquipmentSlot.LEGS))) {
				// 生成新盔甲
				ItemStack newLeggings = createPotassiumCarbonateLeggings(entity.m_6844_(EquipmentSlot.LEGS));
				// 替换盔甲
				if (entity instanceof Player player) {
					player.m_150109_().f_35975_.set(1, newLeggings);
					player.m_150109_().m_6596_();
				} else {
					entity.m_8061_(EquipmentSlot.LEGS, newLeggings);
				}
				clearAllQueues(entityUUID);
			} else {
				clearAllQueues(entityUUID);
			}
		});
	}

	// 生成Potassium Hydroxide方块
	private static void spawnPotassiumHydroxideBlock(LevelAccessor world, BlockPos pos) {
		BlockState targetState = ElementallovesongModBlocks.POTASSIUM_HYDROXIDE.get().m_49966_();
		// Flag 3 notifies neighbours and syncs the change to clients.
		world.m_7731_(pos, targetState, 3);
	}

	// 生成K2CO3护腿：复制附魔/耐久/NBT
	private static ItemStack createPotassiumCarbonateLeggings(ItemStack originalLeggings) {
		ItemStack newLeggings = new ItemStack(ElementallovesongModItems.POTASSIUM_CARBONATE_ARMOR_LEGGINGS.get());
		// Exactly one item is produced.
		newLeggings.m_41764_(1);

		// 复制附魔
		Map<Enchantment, Integer> enchantments = EnchantmentHelper.m_44831_(originalLeggings);
		EnchantmentHelper.m_44865_(enchantments, newLeggings);

		// 复制耐久（79.3%）
		if (originalLeggings.m_41763_()) {
			int maxDurability = originalLeggings.m_41776_();
			int remainingDurability = maxDurability - originalLeggings.m_41773_();
			int newRemaining = Math.max(1, (int)(remainingDurability * DURABILITY_RATIO + 0.5));
			// Rounded rather than truncated. Example: max 200, damage 100 → remaining 100 → 79.3 +
			// 0.5 = 79.8 → 79 → damage 121. One remaining durability gives 1.293 → 1.
			newLeggings.m_41721_(maxDurability - newRemaining);
		}

		// 复制NBT
		if (originalLeggings.m_41782_()) {
			// The whole tag is set from the original's copy, then the reduced damage value is
			// set again.
			int newDamage = newLeggings.m_41773_();
			// The copied tag can carry the original's damage value, so the reduced value saved
			// above is set again.
			newLeggings.m_41751_(originalLeggings.m_41783_().m_6426_());
			newLeggings.m_41721_(newDamage);
		}
		return newLeggings;
	}

	// 清空所有队列
	private static void clearAllQueues(UUID entityUUID) {
		// Clears both markers; an already-queued task still runs and re-checks the leggings when
		// it fires.
		CLEAR_LEGGINGS_QUEUE.remove(entityUUID);
		CONVERSION_QUEUE.remove(entityUUID);
	}
}
