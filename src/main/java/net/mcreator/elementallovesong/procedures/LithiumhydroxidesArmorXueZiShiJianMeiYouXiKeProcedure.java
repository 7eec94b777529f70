/*
 * On the server, each call for a living entity wearing lithium hydroxide boots deals 1 point of
 * the elementallovesong:erode damage type. When water sits beside it or rain reaches it, the call
 * also places a lithium hydroxide block at its feet position. Delayed jobs are scheduled with
 * ElementallovesongMod.queueServerWork and guarded by per-entity flags in two static maps, which
 * are set first and checked again when the job runs. A wet call queues taking the boots off after
 * 2400 ticks, and each call queues their conversion to lithium carbonate boots after 4800 ticks.
 */
package net.mcreator.elementallovesong.procedures;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.mcreator.elementallovesong.ElementallovesongMod;
import net.mcreator.elementallovesong.init.ElementallovesongModBlocks;
import net.mcreator.elementallovesong.init.ElementallovesongModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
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

public class LithiumhydroxidesArmorXueZiShiJianMeiYouXiKeProcedure {
	// 延迟配置
	private static final int REMOVE_DELAY_TICKS = 2400; // 2分钟移除
	/**
	 * Double the removal delay, so a removal queued soon enough fires first; the conversion job
	 * then finds no lithium hydroxide boots and only removes its flag.
	 */
	private static final int CONVERSION_DELAY_TICKS = 4800; // 4分钟转换
	/**
	 * Portion of the remaining durability carried into the carbonate boots; see
	 * createLithiumCarbonateBoots for the rounding.
	 */
	private static final float DURABILITY_RATIO = 0.78F;
	private static final float ERODE_DAMAGE = 1.0F;
	/**
	 * 3 is the usual combination of neighbour updates and sending the change to clients.
	 */
	private static final int BLOCK_UPDATE_FLAG = 3;

	// 双队列：独立管理移除与转换逻辑
	private static final ConcurrentHashMap<String, Boolean> REMOVE_QUEUE = new ConcurrentHashMap<>();
	/**
	 * Keyed by bare UUID, whereas REMOVE_QUEUE uses a suffixed string. As static maps they keep
	 * flags across calls for every entity handled here; only key presence is read.
	 */
	private static final ConcurrentHashMap<UUID, Boolean> CONVERSION_QUEUE = new ConcurrentHashMap<>();

	// -------------------------- 入口方法 --------------------------
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		// 1. 基础校验：实体有效性、服务端环境
		if (entity == null || !(entity instanceof LivingEntity) || (world instanceof Level _lvl && _lvl.m_5776_())) {
			// Non-Level worlds are not stopped here; the rain test and applyErodeDamage do nothing
			// for them instead.
			return;
		}

		LivingEntity livingEntity = (LivingEntity) entity;
		ItemStack bootsStack = livingEntity.m_6844_(EquipmentSlot.FEET);

		// 2. 核心校验：仅处理锂氢氧化合物靴子（无靴则清空队列）
		if (!isLithiumHydroxideBoots(bootsStack)) {
			// With the flags gone, pending jobs skip their action on firing, unless a newer call
			// has stored the same key again.
			clearAllQueues(livingEntity);
			return;
		}

		// ========== 逻辑A：潮湿环境触发 - 方块转换+2分钟移除靴子 ==========
		if (isExposedToWaterOrRain(livingEntity, world, x, y, z)) {
			// 潮湿时生成锂氢氧化合物方块
			convertToLithiumHydroxideBlock(world, x, y, z);
			// 加入2分钟移除队列：到期仍穿戴则移除靴子
			queueBootsRemoval(livingEntity);
		}

		// ========== 逻辑B：每次执行时造成1点腐蚀伤害 ==========
		applyErodeDamage(livingEntity, world);

		// ========== 逻辑C：4分钟延迟 - 锂氢氧化合物靴子转换为碳酸锂靴子 ==========
		// 触发：锂氢氧化合物靴子被穿戴时，自动开始4分钟转换倒计时
		queueLithiumCarbonateConversion(livingEntity, bootsStack);
	}

	// -------------------------- 工具方法：校验 --------------------------

	/**
	 * 校验靴子：非空且为锂氢氧化合物靴子
	 */
	private static boolean isLithiumHydroxideBoots(ItemStack stack) {
		return !stack.m_41619_()
				&& stack.m_150930_(ElementallovesongModItems.LITHIUMHYDROXIDES_ARMOR_BOOTS.get());
	}

	/**
	 * 潮湿判定：相邻方块有水，或处于雨中且头顶露天
	 */
	private static boolean isExposedToWaterOrRain(LivingEntity entity, LevelAccessor world,
												 double x, double y, double z) {
		// 1. 检查六个相邻方块是否有水
		BlockPos entityPos = BlockPos.m_274561_(x, y, z);
		// Returns at the first matching neighbour; the rain test only runs when all six fail.
		for (Direction dir : Direction.values()) {
			BlockPos neighborPos = entityPos.m_121945_(dir);
			if (world.m_8055_(neighborPos).m_60713_(Blocks.f_49990_)) {
				return true;
			}
		}

		// 2. 检查是否处于雨中
		return world instanceof Level level
				&& level.m_46471_() // 世界在下雨
				&& level.m_45527_(entity.m_20183_()); // 生物上方无遮挡
	}

	// -------------------------- 工具方法：功能执行 --------------------------

	/**
	 * 潮湿转换方块（逻辑A：方块生成）
	 */
	private static void convertToLithiumHydroxideBlock(LevelAccessor world, double x, double y, double z) {
		// Coordinates are floored, e.g. (10.7, 64.0, -3.2) maps to (10, 64, -4), and that block is
		// overwritten on every wet call.
		BlockPos blockPos = BlockPos.m_274561_(x, y, z);
		BlockState lithiumHydroxideState = ElementallovesongModBlocks.LITHIUMHYDROXIDE.get().m_49966_();
		world.m_7731_(blockPos, lithiumHydroxideState, BLOCK_UPDATE_FLAG);
	}

	/**
	 * 加入锂氢氧化合物靴子移除队列（逻辑A：2分钟后移除，潮湿触发）
	 */
	private static void queueBootsRemoval(LivingEntity entity) {
		// The suffix on the UUID limits each entity to one pending boots removal.
		String queueKey = entity.m_20148_() + "_REMOVE_BOOTS";
		if (REMOVE_QUEUE.containsKey(queueKey)) {
			return;
		}

		REMOVE_QUEUE.put(queueKey, true);
		ElementallovesongMod.queueServerWork(REMOVE_DELAY_TICKS, () -> {
			// Acts only if, at firing time, the entity is alive, its flag remains and the feet
			// slot still has lithium hydroxide boots.
			if (entity.m_6084_() && REMOVE_QUEUE.containsKey(queueKey)
					&& isLithiumHydroxideBoots(entity.m_6844_(EquipmentSlot.FEET))) {
				if (entity instanceof Player player) {
					// For players, index 0 of the armor list is emptied, the slot the else branch
					// reaches as EquipmentSlot.FEET.
					player.m_150109_().f_35975_.set(0, ItemStack.f_41583_);
					player.m_150109_().m_6596_();
				} else {
					entity.m_8061_(EquipmentSlot.FEET, ItemStack.f_41583_);
				}
				REMOVE_QUEUE.remove(queueKey);
			} else {
				// The flag is cleared either way so that a later wet call can queue again.
				REMOVE_QUEUE.remove(queueKey);
			}
		});
	}

	/**
	 * 逻辑B：腐蚀伤害（仅服务端、实体存活时）
	 */
	private static void applyErodeDamage(LivingEntity entity, LevelAccessor world) {
		// Since execute admits non-Level worlds, this check is what spares them the damage.
		if (!(world instanceof Level _lvl) || _lvl.m_5776_() || !entity.m_6084_()) {
			return;
		}

		// The damage type is fetched from the world's registry by key on each call.
		DamageSource erodeDamageSource = new DamageSource(
				world.m_9598_().m_175515_(Registries.f_268580_)
						.m_246971_(ResourceKey.m_135785_(Registries.f_268580_,
								new ResourceLocation("elementallovesong:erode")))
		);

		// Dealt on every call regardless of wetness, so damage accumulates with call frequency.
		entity.m_6469_(erodeDamageSource, ERODE_DAMAGE);
	}

	/**
	 * 逻辑C：锂氢氧化合物靴子→碳酸锂靴子（4分钟倒计时）
	 */
	private static void queueLithiumCarbonateConversion(LivingEntity entity, ItemStack originalBoots) {
		UUID entityUUID = entity.m_20148_();
		// Only one countdown per entity; further calls stop here until the job runs or
		// clearAllQueues removes the flag.
		if (CONVERSION_QUEUE.containsKey(entityUUID)) {
			return;
		}

		CONVERSION_QUEUE.put(entityUUID, true);
		ElementallovesongMod.queueServerWork(CONVERSION_DELAY_TICKS, () -> {
			if (entity.m_6084_() && CONVERSION_QUEUE.containsKey(entityUUID)
					&& isLithiumHydroxideBoots(entity.m_6844_(EquipmentSlot.FEET))) {
				// Built from the stack given at queue time, not re-read from the feet slot.
				ItemStack newBoots = createLithiumCarbonateBoots(originalBoots);
				setBootsToEntity(entity, newBoots);
				CONVERSION_QUEUE.remove(entityUUID);
			} else {
				CONVERSION_QUEUE.remove(entityUUID);
			}
		});
	}

	/**
	 * 创建碳酸锂靴子（继承原靴子的附魔、耐久比例与NBT）
	 */
	private static ItemStack createLithiumCarbonateBoots(ItemStack originalBoots) {
		ItemStack newBoots = new ItemStack(ElementallovesongModItems.LITHIUM_CARBONATE_ARMOR_BOOTS.get());
		newBoots.m_41764_(1);

		Map<Enchantment, Integer> enchantments = EnchantmentHelper.m_44831_(originalBoots);
		EnchantmentHelper.m_44865_(enchantments, newBoots);

		if (originalBoots.m_41763_()) {
			int maxDurability = originalBoots.m_41776_();
			int remainingDurability = maxDurability - originalBoots.m_41773_();
			// Example: max 65 and damage 0 leave 65, and 65 × 0.78 = 50.7 truncates to 50, so the
			// new damage is 15. With 1 left, the product truncates to 0 and Math.max keeps 1. The
			// original's maximum is used for the new item.
			int newRemaining = Math.max(1, (int) (remainingDurability * DURABILITY_RATIO));
			newBoots.m_41721_(maxDurability - newRemaining);
		}

		if (originalBoots.m_41782_()) {
			// The original's tag replaces the whole tag, so the reduced damage is set again after it.
			int newDamage = newBoots.m_41773_();
			newBoots.m_41751_(originalBoots.m_41783_().m_6426_());
			newBoots.m_41721_(newDamage);
		}

		return newBoots;
	}

	/**
	 * 按类型设置新靴子
	 */
	private static void setBootsToEntity(LivingEntity entity, ItemStack newBoots) {
		if (entity instanceof Player player) {
			// Same armor index 0 that the removal job clears.
			player.m_150109_().f_35975_.set(0, newBoots);
			player.m_150109_().m_6596_();
		} else {
			entity.m_8061_(EquipmentSlot.FEET, newBoots);
		}
	}

	/**
	 * 清空所有队列（未穿戴靴子时执行）
	 */
	private static void clearAllQueues(LivingEntity entity) {
		// These keys have to match the ones the queue methods create, otherwise the pending jobs
		// would still act.
		REMOVE_QUEUE.remove(entity.m_20148_() + "_REMOVE_BOOTS");
		CONVERSION_QUEUE.remove(entity.m_20148_());
	}
}
