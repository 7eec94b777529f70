/*
 * On the server, each call for a living entity wearing the lithium hydroxide helmet deals 1 point
 * of the elementallovesong:erode damage type. When water is next to the entity or rain reaches it,
 * the call also places a lithium hydroxide block at its position. Two static maps hold per-entity
 * flags for delayed jobs scheduled through ElementallovesongMod.queueServerWork: a flag blocks a
 * second job of the same kind, and it must still be present when the job fires. A wet call queues
 * removal of the helmet after 2400 ticks, and any call queues its swap for a lithium carbonate
 * helmet after 4800 ticks.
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

public class LithiumhydroxidesArmorTouKuiShiJianMeiYouXiKeProcedure {
	// 延迟配置
	private static final int REMOVE_DELAY_TICKS = 2400; // 2分钟移除
	/**
	 * A removal queued early enough in this countdown fires first; the swap job then finds no
	 * matching helmet and only drops its flag.
	 */
	private static final int CONVERSION_DELAY_TICKS = 4800; // 4分钟转换
	/**
	 * Fraction of the remaining durability the new helmet keeps; createLithiumCarbonateHelmet
	 * shows the rounding.
	 */
	private static final float DURABILITY_RATIO = 0.78F;
	private static final float ERODE_DAMAGE = 1.0F;
	/**
	 * Flags argument for the block placement; 3 is the usual pair of notifying neighbours and
	 * sending the change to clients.
	 */
	private static final int BLOCK_UPDATE_FLAG = 3;

	// 双队列：独立管理移除与转换逻辑
	private static final ConcurrentHashMap<String, Boolean> REMOVE_QUEUE = new ConcurrentHashMap<>();
	/**
	 * Unlike REMOVE_QUEUE this is keyed by the bare UUID. Both maps are static, so flags outlive a
	 * single call and cover every entity this class handles; only a key's presence matters, since
	 * the value is always true.
	 */
	private static final ConcurrentHashMap<UUID, Boolean> CONVERSION_QUEUE = new ConcurrentHashMap<>();

	// -------------------------- 入口方法 --------------------------
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		// 1. 基础校验：实体有效性、服务端环境
		if (entity == null || !(entity instanceof LivingEntity) || (world instanceof Level _lvl && _lvl.m_5776_())) {
			// A world that is not a Level gets past this check, but for it the rain test returns
			// false and applyErodeDamage does nothing.
			return;
		}

		LivingEntity livingEntity = (LivingEntity) entity;
		ItemStack helmetStack = livingEntity.m_6844_(EquipmentSlot.HEAD);

		// 2. 核心校验：仅处理锂氢氧化合物头盔（无头盔则清空队列）
		if (!isLithiumHydroxideHelmet(helmetStack)) {
			// A pending job finds no flag and skips its action, unless a newer call has put the
			// same key back before the job fires.
			clearAllQueues(livingEntity);
			return;
		}

		// ========== 逻辑A：潮湿环境触发 - 方块转换+2分钟移除头盔 ==========
		if (isExposedToWaterOrRain(livingEntity, world, x, y, z)) {
			// 潮湿：生成锂氢氧化合物方块 + 加入2分钟头盔移除队列
			convertToLithiumHydroxideBlock(world, x, y, z);
			// Queued only on wet calls, and the job does not recheck wetness, so the helmet still
			// comes off 2400 ticks later if the wearer has dried off.
			queueHelmetRemoval(livingEntity);
		}

		// ========== 逻辑B：每次执行时造成1点腐蚀伤害 ==========
		applyErodeDamage(livingEntity, world);

		// ========== 逻辑C：4分钟延迟 - 锂氢氧化合物头盔转换为碳酸锂头盔 ==========
		// 触发：锂氢氧化合物头盔被穿戴时，自动开始4分钟转换倒计时
		queueLithiumCarbonateConversion(livingEntity, helmetStack);
	}

	// -------------------------- 工具方法：校验 --------------------------

	/**
	 * 校验头盔：非空且为锂氢氧化合物头盔
	 */
	private static boolean isLithiumHydroxideHelmet(ItemStack stack) {
		return !stack.m_41619_()
				&& stack.m_150930_(ElementallovesongModItems.LITHIUMHYDROXIDES_ARMOR_HELMET.get());
	}

	/**
	 * 潮湿判定：相邻方块有水，或处于雨中且头顶露天
	 */
	private static boolean isExposedToWaterOrRain(LivingEntity entity, LevelAccessor world,
												 double x, double y, double z) {
		// 1. 检查六个相邻方块是否有水
		BlockPos entityPos = BlockPos.m_274561_(x, y, z);
		// Returns on the first neighbour that matches; the rain test runs only if none of the six
		// matches.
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
		// The block replaces whatever is at the wearer's own floored position, e.g. x=10.7,
		// y=64.0, z=-3.2 gives (10, 64, -4), and it is placed again on every wet call.
		BlockPos blockPos = BlockPos.m_274561_(x, y, z);
		BlockState lithiumHydroxideState = ElementallovesongModBlocks.LITHIUMHYDROXIDE.get().m_49966_();
		world.m_7731_(blockPos, lithiumHydroxideState, BLOCK_UPDATE_FLAG);
	}

	/**
	 * 加入锂氢氧化合物头盔移除队列（逻辑A：2分钟后移除，潮湿触发）
	 */
	private static void queueHelmetRemoval(LivingEntity entity) {
		// The slot suffix on the UUID allows at most one pending removal per entity in this map.
		String queueKey = entity.m_20148_() + "_REMOVE_HELMET";
		if (REMOVE_QUEUE.containsKey(queueKey)) {
			return;
		}

		REMOVE_QUEUE.put(queueKey, true);
		ElementallovesongMod.queueServerWork(REMOVE_DELAY_TICKS, () -> {
			// When the job fires, it acts only if the entity is still alive, its flag still exists
			// and the head slot still holds a lithium hydroxide helmet.
			if (entity.m_6084_() && REMOVE_QUEUE.containsKey(queueKey)
					&& isLithiumHydroxideHelmet(entity.m_6844_(EquipmentSlot.HEAD))) {
				if (entity instanceof Player player) {
					// For players, index 3 of the armor list is cleared, the same slot the else
					// branch reaches through EquipmentSlot.HEAD.
					player.m_150109_().f_35975_.set(3, ItemStack.f_41583_);
					player.m_150109_().m_6596_();
				} else {
					entity.m_8061_(EquipmentSlot.HEAD, ItemStack.f_41583_);
				}
				REMOVE_QUEUE.remove(queueKey);
			} else {
				// The flag is dropped on both paths so that a later wet call can queue a fresh
				// removal.
				REMOVE_QUEUE.remove(queueKey);
			}
		});
	}

	/**
	 * 逻辑B：腐蚀伤害（仅服务端、实体存活时）
	 */
	private static void applyErodeDamage(LivingEntity entity, LevelAccessor world) {
		// Because execute lets non-Level worlds through, this is the check that skips damage for
		// them.
		if (!(world instanceof Level _lvl) || _lvl.m_5776_() || !entity.m_6084_()) {
			return;
		}

		// The damage type is looked up in the world's registry by key on every call rather than
		// cached.
		DamageSource erodeDamageSource = new DamageSource(
				world.m_9598_().m_175515_(Registries.f_268580_)
						.m_246971_(ResourceKey.m_135785_(Registries.f_268580_,
								new ResourceLocation("elementallovesong:erode")))
		);

		// Applied once per call whether or not the wearer is wet, so the total damage follows how
		// often execute runs.
		entity.m_6469_(erodeDamageSource, ERODE_DAMAGE);
	}

	/**
	 * 逻辑C：锂氢氧化合物头盔→碳酸锂头盔（4分钟倒计时）
	 */
	private static void queueLithiumCarbonateConversion(LivingEntity entity, ItemStack originalHelmet) {
		UUID entityUUID = entity.m_20148_();
		// Only the first call while the helmet is worn starts the countdown; later calls return
		// here until the job fires or clearAllQueues drops the flag.
		if (CONVERSION_QUEUE.containsKey(entityUUID)) {
			return;
		}

		CONVERSION_QUEUE.put(entityUUID, true);
		ElementallovesongMod.queueServerWork(CONVERSION_DELAY_TICKS, () -> {
			if (entity.m_6084_() && CONVERSION_QUEUE.containsKey(entityUUID)
					&& isLithiumHydroxideHelmet(entity.m_6844_(EquipmentSlot.HEAD))) {
				// The new helmet is built from the stack passed in when the countdown was queued,
				// not from the stack in the slot now.
				ItemStack newHelmet = createLithiumCarbonateHelmet(originalHelmet);
				setHelmetToEntity(entity, newHelmet);
				CONVERSION_QUEUE.remove(entityUUID);
			} else {
				CONVERSION_QUEUE.remove(entityUUID);
			}
		});
	}

	/**
	 * 创建碳酸锂头盔（继承原头盔的附魔、耐久比例与NBT）
	 */
	private static ItemStack createLithiumCarbonateHelmet(ItemStack originalHelmet) {
		ItemStack newHelmet = new ItemStack(ElementallovesongModItems.LITHIUM_CARBONATE_ARMOR_HELMET.get());
		newHelmet.m_41764_(1);

		Map<Enchantment, Integer> enchantments = EnchantmentHelper.m_44831_(originalHelmet);
		EnchantmentHelper.m_44865_(enchantments, newHelmet);

		if (originalHelmet.m_41763_()) {
			int maxDurability = originalHelmet.m_41776_();
			int remainingDurability = maxDurability - originalHelmet.m_41773_();
			// Example: max 100 and damage 20 leave 80, and 80 × 0.78 = 62.4 truncates to 62, so
			// the new damage is 38. With 1 left, 0.78 truncates to 0 and Math.max keeps 1. The
			// original's maximum is used for the new item.
			int newRemaining = Math.max(1, (int) (remainingDurability * DURABILITY_RATIO));
			newHelmet.m_41721_(maxDurability - newRemaining);
		}

		if (originalHelmet.m_41782_()) {
			// The original's tag replaces the whole tag, so the reduced damage is set again after it.
			int newDamage = newHelmet.m_41773_();
			newHelmet.m_41751_(originalHelmet.m_41783_().m_6426_());
			newHelmet.m_41721_(newDamage);
		}

		return newHelmet;
	}

	/**
	 * 按类型设置新头盔
	 */
	private static void setHelmetToEntity(LivingEntity entity, ItemStack newHelmet) {
		if (entity instanceof Player player) {
			// Same index-3 armor slot that the removal job clears.
			player.m_150109_().f_35975_.set(3, newHelmet);
			player.m_150109_().m_6596_();
		} else {
			entity.m_8061_(EquipmentSlot.HEAD, newHelmet);
		}
	}

	/**
	 * 清空所有队列（未穿戴头盔时执行）
	 */
	private static void clearAllQueues(LivingEntity entity) {
		// Both keys must be built exactly as the queue methods build them, or these removes would
		// not cancel the pending jobs.
		REMOVE_QUEUE.remove(entity.m_20148_() + "_REMOVE_HELMET");
		CONVERSION_QUEUE.remove(entity.m_20148_());
	}
}
