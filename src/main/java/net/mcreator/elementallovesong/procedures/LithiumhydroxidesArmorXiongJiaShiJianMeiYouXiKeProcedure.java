/*
 * On the server, each call for a living entity wearing the lithium hydroxide chestplate deals 1
 * point of the elementallovesong:erode damage type. When water touches one of its six neighbouring
 * blocks or rain falls on it, the call also places a lithium hydroxide block where it stands.
 * Delayed jobs run through ElementallovesongMod.queueServerWork and are gated by per-entity flags
 * in two static maps, set before scheduling and rechecked when the job fires. Wet calls queue
 * removal of the chestplate after 2400 ticks, and every call queues its conversion to a lithium
 * carbonate chestplate after 4800 ticks.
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

public class LithiumhydroxidesArmorXiongJiaShiJianMeiYouXiKeProcedure {
	// 延迟配置
	private static final int REMOVE_DELAY_TICKS = 2400; // 2分钟移除
	/**
	 * Twice the removal delay, so a removal queued early enough wins; the conversion job then sees
	 * no lithium hydroxide chestplate and only clears its flag.
	 */
	private static final int CONVERSION_DELAY_TICKS = 4800; // 4分钟转换
	/**
	 * Share of the remaining durability kept when converting; the worked example is in
	 * createLithiumCarbonateChestplate.
	 */
	private static final float DURABILITY_RATIO = 0.78F;
	private static final float ERODE_DAMAGE = 1.0F;
	/**
	 * Value 3 is the usual flags pair of updating neighbours and sending the change to clients.
	 */
	private static final int BLOCK_UPDATE_FLAG = 3;

	// 双队列：独立管理移除与转换逻辑
	private static final ConcurrentHashMap<String, Boolean> REMOVE_QUEUE = new ConcurrentHashMap<>();
	/**
	 * Keyed by the plain UUID, while REMOVE_QUEUE uses a suffixed string. Being static, both maps
	 * keep their flags between calls and hold entries for every entity this class sees; the stored
	 * value is always true and unused.
	 */
	private static final ConcurrentHashMap<UUID, Boolean> CONVERSION_QUEUE = new ConcurrentHashMap<>();

	// -------------------------- 入口方法 --------------------------
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		// 1. 基础校验：实体有效性、服务端环境
		if (entity == null || !(entity instanceof LivingEntity) || (world instanceof Level _lvl && _lvl.m_5776_())) {
			// A non-Level world passes here, yet its rain test yields false and it takes no erode
			// damage.
			return;
		}

		LivingEntity livingEntity = (LivingEntity) entity;
		ItemStack chestplateStack = livingEntity.m_6844_(EquipmentSlot.CHEST);

		// 2. 核心校验：仅处理锂氢氧化合物胸甲（无胸甲则清空队列）
		if (!isLithiumHydroxideChestplate(chestplateStack)) {
			// Dropping the flags makes pending jobs skip their action when they fire, provided no
			// newer call has re-added the same key by then.
			clearAllQueues(livingEntity);
			return;
		}

		// ========== 逻辑A：潮湿环境触发 - 方块转换+2分钟移除胸甲 ==========
		if (isExposedToWaterOrRain(livingEntity, world, x, y, z)) {
			// 潮湿时生成锂氢氧化合物方块
			convertToLithiumHydroxideBlock(world, x, y, z);
			// 加入2分钟移除队列：到期仍穿戴则移除胸甲
			queueChestplateRemoval(livingEntity);
		}

		// ========== 逻辑B：每次执行时造成1点腐蚀伤害 ==========
		applyErodeDamage(livingEntity, world);

		// ========== 逻辑C：4分钟延迟 - 锂氢氧化合物胸甲转换为碳酸锂胸甲 ==========
		// 触发：锂氢氧化合物胸甲被穿戴时，自动开始4分钟转换倒计时
		queueLithiumCarbonateConversion(livingEntity, chestplateStack);
	}

	// -------------------------- 工具方法：校验 --------------------------

	/**
	 * 校验胸甲：非空且为锂氢氧化合物胸甲
	 */
	private static boolean isLithiumHydroxideChestplate(ItemStack stack) {
		return !stack.m_41619_()
				&& stack.m_150930_(ElementallovesongModItems.LITHIUMHYDROXIDES_ARMOR_CHESTPLATE.get());
	}

	/**
	 * 潮湿判定：相邻方块有水，或处于雨中且头顶露天
	 */
	private static boolean isExposedToWaterOrRain(LivingEntity entity, LevelAccessor world,
			double x, double y, double z) {
		// 1. 检查六个相邻方块是否有水
		BlockPos entityPos = BlockPos.m_274561_(x, y, z);
		// Short-circuits on the first matching neighbour; only when none of the six match does the
		// rain test run.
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
		// The wearer's coordinates are floored, e.g. (10.7, 64.0, -3.2) becomes (10, 64, -4), and
		// whatever block is there is replaced on each wet call.
		BlockPos blockPos = BlockPos.m_274561_(x, y, z);
		BlockState lithiumHydroxideState = ElementallovesongModBlocks.LITHIUMHYDROXIDE.get().m_49966_();
		world.m_7731_(blockPos, lithiumHydroxideState, BLOCK_UPDATE_FLAG);
	}

	/**
	 * 加入锂氢氧化合物胸甲移除队列（逻辑A：2分钟后移除，潮湿触发）
	 */
	private static void queueChestplateRemoval(LivingEntity entity) {
		// The suffix on the UUID keeps at most one pending chestplate removal per entity.
		String queueKey = entity.m_20148_() + "_REMOVE_CHESTPLATE";
		if (REMOVE_QUEUE.containsKey(queueKey)) {
			return;
		}

		REMOVE_QUEUE.put(queueKey, true);
		ElementallovesongMod.queueServerWork(REMOVE_DELAY_TICKS, () -> {
			// The fired job acts only if the entity is alive, its flag is still present and the
			// chest slot still holds a lithium hydroxide chestplate.
			if (entity.m_6084_() && REMOVE_QUEUE.containsKey(queueKey)
					&& isLithiumHydroxideChestplate(entity.m_6844_(EquipmentSlot.CHEST))) {
				if (entity instanceof Player player) {
					// For players, index 2 of the armor list is cleared, the slot the else branch
					// reaches as EquipmentSlot.CHEST.
					player.m_150109_().f_35975_.set(2, ItemStack.f_41583_);
					player.m_150109_().m_6596_();
				} else {
					entity.m_8061_(EquipmentSlot.CHEST, ItemStack.f_41583_);
				}
				REMOVE_QUEUE.remove(queueKey);
			} else {
				// Removing the flag on both paths lets a later wet call schedule a new removal.
				REMOVE_QUEUE.remove(queueKey);
			}
		});
	}

	/**
	 * 逻辑B：腐蚀伤害（仅服务端、实体存活时）
	 */
	private static void applyErodeDamage(LivingEntity entity, LevelAccessor world) {
		// This check is what keeps non-Level worlds, which execute lets through, from taking
		// damage.
		if (!(world instanceof Level _lvl) || _lvl.m_5776_() || !entity.m_6084_()) {
			return;
		}

		// The damage type is resolved from the world's registry by key each time instead of being
		// stored.
		DamageSource erodeDamageSource = new DamageSource(
				world.m_9598_().m_175515_(Registries.f_268580_)
						.m_246971_(ResourceKey.m_135785_(Registries.f_268580_,
								new ResourceLocation("elementallovesong:erode")))
		);

		// Applied on every call, wet or dry, so total damage scales with how often execute is
		// invoked.
		entity.m_6469_(erodeDamageSource, ERODE_DAMAGE);
	}

	/**
	 * 逻辑C：锂氢氧化合物胸甲→碳酸锂胸甲（4分钟倒计时）
	 */
	private static void queueLithiumCarbonateConversion(LivingEntity entity, ItemStack originalChestplate) {
		UUID entityUUID = entity.m_20148_();
		// Once a countdown is pending, each later call returns here until the job fires or
		// clearAllQueues removes the flag.
		if (CONVERSION_QUEUE.containsKey(entityUUID)) {
			return;
		}

		CONVERSION_QUEUE.put(entityUUID, true);
		ElementallovesongMod.queueServerWork(CONVERSION_DELAY_TICKS, () -> {
			if (entity.m_6084_() && CONVERSION_QUEUE.containsKey(entityUUID)
					&& isLithiumHydroxideChestplate(entity.m_6844_(EquipmentSlot.CHEST))) {
				// Conversion uses the stack captured when the countdown was queued, not a fresh
				// read of the chest slot.
				ItemStack newChestplate = createLithiumCarbonateChestplate(originalChestplate);
				setChestplateToEntity(entity, newChestplate);
				CONVERSION_QUEUE.remove(entityUUID);
			} else {
				CONVERSION_QUEUE.remove(entityUUID);
			}
		});
	}

	/**
	 * 创建碳酸锂胸甲（继承原胸甲的附魔、耐久比例与NBT）
	 */
	private static ItemStack createLithiumCarbonateChestplate(ItemStack originalChestplate) {
		ItemStack newChestplate = new ItemStack(ElementallovesongModItems.LITHIUM_CARBONATE_ARMOR_CHESTPLATE.get());
		newChestplate.m_41764_(1);

		Map<Enchantment, Integer> enchantments = EnchantmentHelper.m_44831_(originalChestplate);
		EnchantmentHelper.m_44865_(enchantments, newChestplate);

		if (originalChestplate.m_41763_()) {
			int maxDurability = originalChestplate.m_41776_();
			int remainingDurability = maxDurability - originalChestplate.m_41773_();
			// Example: max 200 and damage 50 leave 150, and 150 × 0.78 = 117.0, so the new damage
			// is 200 − 117 = 83. With 1 left, the product truncates to 0 and Math.max keeps 1. The
			// original's maximum is used for the new item.
			int newRemaining = Math.max(1, (int) (remainingDurability * DURABILITY_RATIO));
			newChestplate.m_41721_(maxDurability - newRemaining);
		}

		if (originalChestplate.m_41782_()) {
			// The original's tag replaces the whole tag, so the reduced damage is set again after it.
			int newDamage = newChestplate.m_41773_();
			newChestplate.m_41751_(originalChestplate.m_41783_().m_6426_());
			newChestplate.m_41721_(newDamage);
		}

		return newChestplate;
	}

	/**
	 * 按类型设置新胸甲
	 */
	private static void setChestplateToEntity(LivingEntity entity, ItemStack newChestplate) {
		if (entity instanceof Player player) {
			// Writes to the same armor index 2 that the removal job empties.
			player.m_150109_().f_35975_.set(2, newChestplate);
			player.m_150109_().m_6596_();
		} else {
			entity.m_8061_(EquipmentSlot.CHEST, newChestplate);
		}
	}

	/**
	 * 清空所有队列（未穿戴胸甲时执行）
	 */
	private static void clearAllQueues(LivingEntity entity) {
		// These keys must match those built in queueChestplateRemoval and
		// queueLithiumCarbonateConversion, or pending jobs would not be cancelled.
		REMOVE_QUEUE.remove(entity.m_20148_() + "_REMOVE_CHESTPLATE");
		CONVERSION_QUEUE.remove(entity.m_20148_());
	}
}
