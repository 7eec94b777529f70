/*
 * Handles potassium boots worn by a living entity on the server: it makes them explode in water or
 * rain and turns them into potassium oxide boots. The five-argument execute filters the entity,
 * then runs the explosion check and the delayed conversion each time it is called. With a null
 * world it falls back to the one-argument execute, which swaps the boots at once. Two static maps
 * keyed by entity UUID are shared by all calls. One marks entities that already have a conversion
 * task queued through queueServerWork, and the other holds the game time of each entity's last
 * explosion.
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
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.items.IItemHandlerModifiable;

public class PotassiumArmorXueZiShiJianMeiYouXiKeProcedure {
	// 核心配置常量（集中管理，便于修改）
	private static final int CONVERSION_DELAY_TICKS = 4800; // 转化延迟（4800tick=240秒）
	/**
	 * Applied to the remaining durability, not the damage taken, when the oxide boots are built.
	 */
	private static final float DURABILITY_RATIO = 0.82f; // 转化后耐久保留比例
	private static final float EXPLOSION_POWER = 8.0f; // 爆炸威力
	/**
	 * Counted in game ticks against the time stored in EXPLOSION_COOLDOWN.
	 */
	private static final int EXPLOSION_COOLDOWN_TICKS = 10; // 爆炸冷却（避免同帧多次触发）

	// 转化任务队列（存储需要进行转化的实体UUID）
	private static final ConcurrentHashMap<UUID, Boolean> CONVERSION_QUEUE = new ConcurrentHashMap<>();
	// 防抖：缓存爆炸触发时间（UUID -> 最后一次爆炸的游戏时间）
	private static final ConcurrentHashMap<UUID, Long> EXPLOSION_COOLDOWN = new ConcurrentHashMap<>();

	// 重载方法：接收位置参数，真正处理爆炸和转化逻辑
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		// With no world the explosion and the 4800-tick delay are both skipped, and the boots are
		// replaced immediately if they lack antioxidant.
		if (world == null) {
			execute(entity);
			return;
		}

		// 过滤客户端/无效实体（只处理服务端逻辑）
		if (entity == null || !(entity instanceof LivingEntity) || world instanceof Level level && level.m_5776_()) {
			return;
		}

		LivingEntity livingEntity = (LivingEntity) entity;
		UUID entityUUID = livingEntity.m_20148_(); // 实体唯一标识
		// The cast is unchecked, so callers must pass a Level once the filter above has let the
		// call through.
		long currentGameTime = ((Level) world).m_46467_(); // 当前游戏时间

		// 1. 筛选：仅处理穿着钾靴子的实体
		ItemStack bootsStack = livingEntity.m_6844_(EquipmentSlot.FEET);
		// Clearing the marker lets a new conversion task be scheduled once the boots are worn
		// again.
		if (!isPotassiumBoots(bootsStack)) {
			// 清理无效队列数据
			CONVERSION_QUEUE.remove(entityUUID);
			return;
		}

		// 2. 处理1：进水触发爆炸（防抖+即时执行）
		handleWaterExplosion(livingEntity, world, x, y, z, entityUUID, currentGameTime);

		// 3. 处理2：无抗氧化→240秒后转化为氧化钾靴子（队列调度）
		handleAntioxidantConversion(livingEntity, bootsStack, entityUUID);
	}

	// 无位置参数：无抗氧化时直接替换为氧化钾靴子
	public static void execute(Entity entity) {
		// Returns on the client so that the equipment is only changed on the server.
		if (entity == null || !(entity instanceof LivingEntity) || entity.m_9236_().m_5776_()) {
			return;
		}
		LivingEntity livingEntity = (LivingEntity) entity;
		ItemStack bootsStack = livingEntity.m_6844_(EquipmentSlot.FEET);
		// 仅无抗氧化时执行转化
		if (isPotassiumBoots(bootsStack) && !hasAntioxidantEnchantment(bootsStack)) {
			// This path builds a fresh stack, so the old boots' enchantments, damage and tag are
			// not carried over.
			replacePotassiumBoots(livingEntity);
		}
	}

	/**
	 * 判断是否为钾盔甲靴子
	 */
	private static boolean isPotassiumBoots(ItemStack stack) {
		// Empty stacks are rejected before the item comparison.
		return !stack.m_41619_() && stack.m_150930_(ElementallovesongModItems.POTASSIUM_ARMOR_BOOTS.get());
	}

	/**
	 * 处理进水触发爆炸（防抖：避免同帧多次触发）
	 */
	private static void handleWaterExplosion(LivingEntity entity, LevelAccessor world, double x, double y, double z, UUID entityUUID, long currentTime) {
		// 防抖：检查冷却时间
		if (EXPLOSION_COOLDOWN.containsKey(entityUUID)) {
			long lastExplosionTime = EXPLOSION_COOLDOWN.get(entityUUID);
			// For example, with the last blast at tick 1000, a call at tick 1005 returns (5 < 10),
			// and a call at tick 1010 may explode again.
			if (currentTime - lastExplosionTime < EXPLOSION_COOLDOWN_TICKS) {
				return;
			}
		}

		ItemStack bootsStack = entity.m_6844_(EquipmentSlot.FEET);
		// Any level of the waterproof enchantment prevents the blast.
		boolean noWaterproof = !hasWaterproofEnchantment(bootsStack);
		// 进水/下雨判定
		boolean isInWaterOrRain = entity.m_20071_();

		// The blast happens at the passed coordinates with no source entity, and the cooldown is
		// only stamped when a blast actually happens.
		if (noWaterproof && isInWaterOrRain && world instanceof Level level && !level.m_5776_()) {
			// 爆炸（威力8.0，不破坏方块）
			level.m_254849_(null, x, y, z, EXPLOSION_POWER, Level.ExplosionInteraction.NONE);
			// 更新冷却时间
			EXPLOSION_COOLDOWN.put(entityUUID, currentTime);
		}
	}

	/**
	 * 处理无抗氧化→转化为氧化钾靴子
	 */
	private static void handleAntioxidantConversion(LivingEntity entity, ItemStack originalBoots, UUID entityUUID) {
		// 仅无抗氧化时执行转化
		if (hasAntioxidantEnchantment(originalBoots)) {
			// Removing the marker does not cancel a task that is already queued; that task
			// re-checks the enchantment when it runs.
			CONVERSION_QUEUE.remove(entityUUID);
			return;
		}

		// 已在转化队列中则跳过
		if (CONVERSION_QUEUE.containsKey(entityUUID)) {
			// While the marker is present, at most one conversion task is pending per UUID.
			return;
		}

		// 添加到转化队列（标记为待转化）
		CONVERSION_QUEUE.put(entityUUID, true);

		// 240秒后执行转化（调用核心队列方法）
		ElementallovesongMod.queueServerWork(CONVERSION_DELAY_TICKS, () -> {
			// 验证：实体仍存活 + 穿着钾盔甲
			ItemStack currentBoots = entity.m_6844_(EquipmentSlot.FEET);
			// The task holds the entity reference, so it checks again after 4800 ticks that the
			// entity is alive and still wears un-protected potassium boots.
			if (entity.m_6084_() && isPotassiumBoots(currentBoots) && !hasAntioxidantEnchantment(currentBoots)) {
				// Built from the boots worn when the task runs, not from the stack captured when
				// it was queued.
				ItemStack newBoots = createPotassiumOxideBoots(currentBoots);
				setBootsToEntity(entity, newBoots);
				// 清理队列
				CONVERSION_QUEUE.remove(entityUUID);
			} else {
				// 无效实体：清理队列
				CONVERSION_QUEUE.remove(entityUUID);
			}
		});
	}

	// ========== 工具方法 ==========
	private static boolean hasWaterproofEnchantment(ItemStack stack) {
		// A level greater than zero means any level of the enchantment counts.
		return EnchantmentHelper.m_44843_(ElementallovesongModEnchantments.WATERPROOF.get(), stack) > 0;
	}

	private static boolean hasAntioxidantEnchantment(ItemStack stack) {
		return EnchantmentHelper.m_44843_(ElementallovesongModEnchantments.ANTIOXIDANT.get(), stack) > 0;
	}

	private static ItemStack createPotassiumOxideBoots(ItemStack originalBoots) {
		ItemStack newBoots = new ItemStack(ElementallovesongModItems.POTASSIUM_OXIDE_ARMOR_BOOTS.get());
		// Count is forced to 1 so the result is exactly one pair of boots.
		newBoots.m_41764_(1);

		// 拷贝附魔
		Map<Enchantment, Integer> enchantments = EnchantmentHelper.m_44831_(originalBoots);
		// Enchantments are copied first so that the oxide boots keep the same ones as the
		// original.
		EnchantmentHelper.m_44865_(enchantments, newBoots);

		// 同步耐久比例（82%）
		if (originalBoots.m_41763_()) {
			int maxDurability = originalBoots.m_41776_();
			int remainingDurability = maxDurability - originalBoots.m_41773_();
			int newRemaining = Math.max(1, (int) (remainingDurability * DURABILITY_RATIO));
			// Example: max 200, damage 100 → remaining 100 → 82 kept → damage 118. With 1
			// remaining, 0.82 truncates to 0 and the max keeps 1, so converted boots are never
			// left at zero durability.
			newBoots.m_41721_(maxDurability - newRemaining);
		}

		// 拷贝NBT
		if (originalBoots.m_41782_()) {
			// Runs after the enchantment and durability steps and sets the whole tag from the
			// original's copy, then restores the scaled damage.
			int scaledDamage = newBoots.m_41773_();
			// Setting the whole tag can bring back the original's stored damage value, so the
			// scaled value read just before must be written again.
			newBoots.m_41751_(originalBoots.m_41783_().m_6426_());
			newBoots.m_41721_(scaledDamage);
		}

		return newBoots;
	}

	private static void setBootsToEntity(Entity entity, ItemStack bootsStack) {
		if (entity instanceof Player player) {
			// For players the stack is written straight into index 0 of the armor list, which this
			// code uses as the feet slot, and the inventory is then marked changed; other living
			// entities go through the slot setter.
			player.m_150109_().f_35975_.set(0, bootsStack);
			player.m_150109_().m_6596_();
		} else if (entity instanceof LivingEntity living) {
			living.m_8061_(EquipmentSlot.FEET, bootsStack);
		}
	}

	private static void replacePotassiumBoots(LivingEntity entity) {
		ItemStack bootsStack = entity.m_6844_(EquipmentSlot.FEET);
		ItemStack newBoots = new ItemStack(ElementallovesongModItems.POTASSIUM_OXIDE_ARMOR_BOOTS.get());
		newBoots.m_41764_(1);
		bootsStack.getCapability(ForgeCapabilities.ITEM_HANDLER, null).ifPresent(capability -> {
			if (capability instanceof IItemHandlerModifiable itemHandlerModifiable) {
				itemHandlerModifiable.setStackInSlot(0, newBoots);
			}
		});
		// The new boots are set on the entity after the capability step, whether or not that
		// capability is present.
		setBootsToEntity(entity, newBoots);
	}
}
