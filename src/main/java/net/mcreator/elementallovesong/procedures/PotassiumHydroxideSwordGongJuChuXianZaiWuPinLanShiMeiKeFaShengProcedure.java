/*
 * Runs on the server for a living entity whose main hand holds POTASSIUM_HYDROXIDE_SWORD without
 * the Antioxidant enchantment. Each qualifying call deals erode damage at most once per 20 ticks,
 * then queues one delayed task chosen by isInWater. After 2400 ticks in water the sword becomes
 * two sticks. After 4800 ticks otherwise it becomes a potassium carbonate sword that keeps its
 * tag, enchantments and most of its remaining durability. Static maps keyed by entity UUID carry
 * state between calls: per-path flags stop a path from being queued twice, a token marks the
 * newest water task, and a map stores each entity's last damage time.
 */
package net.mcreator.elementallovesong.procedures;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.mcreator.elementallovesong.ElementallovesongMod;
import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.mcreator.elementallovesong.init.ElementallovesongModItems;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;

public class PotassiumHydroxideSwordGongJuChuXianZaiWuPinLanShiMeiKeFaShengProcedure {

	// ========== 可配置常量 ==========
	private static final int WATER_CONVERSION_DELAY = 2400; // 入水转换延迟（2分钟=2400tick）
	private static final int DEFAULT_CONVERSION_DELAY = 4800; // 默认转换延迟（4分钟=4800tick）
	/**
	 * Applied to remaining durability, not maximum, and rounded to nearest in
	 * createPotassiumCarbonateSword.
	 */
	private static final float DURABILITY_RATIO = 0.793f; // 耐久保留比例
	private static final float ERODE_DAMAGE = 1.0f; // 持续伤害值
	/**
	 * Compared against the gap in game ticks since the last hit stored in DAMAGE_COOLDOWN_MAP.
	 */
	private static final int DAMAGE_COOLDOWN = 20; // 伤害间隔（1秒=20tick）

	// 任务队列（避免重复添加任务）
	private static final ConcurrentHashMap<UUID, Boolean> WATER_CONVERSION_QUEUE = new ConcurrentHashMap<>();
	/**
	 * Only key presence is read in both flag maps, and the stored value is always true. The
	 * dry-land task never reads its map, so removing a key here only lets another dry-land task be
	 * queued.
	 */
	private static final ConcurrentHashMap<UUID, Boolean> DEFAULT_CONVERSION_QUEUE = new ConcurrentHashMap<>();
	// 伤害冷却队列（记录每个实体上次受伤的游戏时间）
	private static final ConcurrentHashMap<UUID, Long> DAMAGE_COOLDOWN_MAP = new ConcurrentHashMap<>();
	// 入水转换任务标识（仅最新任务有效）
	private static final ConcurrentHashMap<UUID, Object> WATER_TASK_TOKENS = new ConcurrentHashMap<>();

	/**
	 * The order is fixed: validate, damage, then pick a path, so damage lands on every qualifying
	 * call even while a conversion is already pending.
	 */
	public static void execute(LevelAccessor world, Entity entity) {
		// 基础空值/合法性验证
		if (entity == null || !(entity instanceof LivingEntity))
			return;
		if (world instanceof Level _level && _level.isClientSide())
			return; // 仅服务端执行
		LivingEntity livingEntity = (LivingEntity) entity;
		UUID entityUUID = livingEntity.getUUID();
		// Falls back to 0 when world is not a Level, and the damage cooldown then compares against
		// that value.
		long currentGameTime = world instanceof Level ? ((Level) world).getGameTime() : 0L;

		ItemStack mainHandStack = livingEntity.getMainHandItem();

		// Clearing the flags here makes a queued water task do nothing; a queued dry-land task
		// still fires and rechecks the hand itself.
		if (!isPotassiumHydroxideSword(mainHandStack) || hasAntioxidantEnchant(mainHandStack)) {
			clearAllQueues(entityUUID);
			return;
		}

		// 持有时每秒造成1点腐蚀伤害（带冷却）
		handleErodeDamage(livingEntity, world, entityUUID, currentGameTime);

		// 核心逻辑：入水 → 变为木棍；不入水 → 转碳酸钾剑
		if (livingEntity.isInWater()) {
			handleWaterConversion(livingEntity, mainHandStack, entityUUID);
		} else {
			handleDefaultConversion(livingEntity, mainHandStack, entityUUID);
		}
	}

	/**
	 * 验证是否为氢氧化钾剑（复用逻辑，减少冗余）
	 */
	private static boolean isPotassiumHydroxideSword(ItemStack stack) {
		return !stack.isEmpty() && stack.getItem() == ElementallovesongModItems.POTASSIUM_HYDROXIDE_SWORD.get();
	}

	/**
	 * 验证是否有抗氧化附魔
	 */
	private static boolean hasAntioxidantEnchant(ItemStack stack) {
		if (stack.isEmpty())
			return false;
		Enchantment antioxidantEnchant = ElementallovesongModEnchantments.ANTIOXIDANT.get();
		return EnchantmentHelper.getItemEnchantmentLevel(antioxidantEnchant, stack) > 0;
	}

	/**
	 * 处理氢氧化钾剑造成的腐蚀伤害
	 */
	private static void handleErodeDamage(LivingEntity entity, LevelAccessor world, UUID entityUUID, long currentTime) {
		// 检查伤害冷却
		if (DAMAGE_COOLDOWN_MAP.containsKey(entityUUID)) {
			long lastDamageTime = DAMAGE_COOLDOWN_MAP.get(entityUUID);
			// Example: a last hit at tick 100 and a call at tick 119 give 19 < 20, so the call is
			// skipped; at tick 120 the hit lands and 120 is stored.
			if (currentTime - lastDamageTime < DAMAGE_COOLDOWN)
				return;
		}
		// 使用自定义腐蚀伤害源造成伤害
		DamageSource erodeDamageSource = new DamageSource(world.registryAccess().registryOrThrow(Registries.DAMAGE_TYPE)
				.getHolderOrThrow(ResourceKey.create(Registries.DAMAGE_TYPE, new ResourceLocation("elementallovesong:erode"))));
		// The damage type is looked up by key on every hit; registryOrThrow and getHolderOrThrow
		// throw if elementallovesong:erode is not registered.
		entity.hurt(erodeDamageSource, ERODE_DAMAGE);

		// 更新伤害冷却
		DAMAGE_COOLDOWN_MAP.put(entityUUID, currentTime);
	}

	/**
	 * 处理入水转换为木棍（入水时生效）
	 */
	private static void handleWaterConversion(LivingEntity entity, ItemStack originalSword, UUID entityUUID) {
		// 避免重复添加入水转换任务
		if (WATER_CONVERSION_QUEUE.containsKey(entityUUID)) {
			// A water flag that is already set means a task is counting down, so only the dry-land
			// flag is dropped, letting a later dry call queue again.
			DEFAULT_CONVERSION_QUEUE.remove(entityUUID); // 取消默认转换任务
			return;
		}
		WATER_CONVERSION_QUEUE.put(entityUUID, true);// 加入入水转换队列
		Object token = new Object();
		// A fresh token replaces any older one for this UUID, so an earlier water task still
		// pending fails its token check. Each re-entry into water after leaving it therefore
		// restarts the 2400-tick wait.
		WATER_TASK_TOKENS.put(entityUUID, token);
		DEFAULT_CONVERSION_QUEUE.remove(entityUUID); // 取消默认转换任务（入水优先）

		ElementallovesongMod.queueServerWork(WATER_CONVERSION_DELAY, () -> {
			// remove(key, value) succeeds only for this task's own token and consumes it. The flag
			// check then drops the task if the entity left water meanwhile, because
			// handleDefaultConversion removed the flag.
			if (!WATER_TASK_TOKENS.remove(entityUUID, token) || !WATER_CONVERSION_QUEUE.containsKey(entityUUID))
				return;
			// 二次校验：实体存活、手持仍是氢氧化钾剑、无抗氧化附魔
			if (!entity.isAlive() || !isPotassiumHydroxideSword(entity.getMainHandItem())
					|| hasAntioxidantEnchant(entity.getMainHandItem())) {
				// A failed recheck clears both flags so that the next qualifying call can queue
				// afresh.
				clearAllQueues(entityUUID);
				return;
			}

			// 创建2根木棍
			ItemStack stickStack = new ItemStack(Items.STICK);
			stickStack.setCount(2);

			// 替换手上的剑
			entity.setItemInHand(InteractionHand.MAIN_HAND, stickStack);
			// 玩家同步物品栏
			if (entity instanceof Player player) {
				player.getInventory().setChanged();
			}

			// 清理所有队列
			clearAllQueues(entityUUID);
		});
	}

	/**
	 * 处理默认转换为碳酸钾剑（4分钟后，无需入水）
	 */
	private static void handleDefaultConversion(LivingEntity entity, ItemStack originalSword, UUID entityUUID) {
		// 避免重复添加默认转换任务
		if (DEFAULT_CONVERSION_QUEUE.containsKey(entityUUID)) {
			// Only the first dry call since the flag was last cleared queues a task.
			return;
		}
		DEFAULT_CONVERSION_QUEUE.put(entityUUID, true); // 加入默认转换队列
		// With the water flag gone, a pending water task returns when it fires.
		WATER_CONVERSION_QUEUE.remove(entityUUID); // 取消入水转换任务

		// The new sword is built from the stack held when the task runs, so damage taken during
		// the 4800 ticks is reflected.
		ElementallovesongMod.queueServerWork(DEFAULT_CONVERSION_DELAY, () -> {
			// 二次校验：实体存活、手持仍是氢氧化钾剑、无抗氧化附魔
			if (!entity.isAlive() || !isPotassiumHydroxideSword(entity.getMainHandItem())
					|| hasAntioxidantEnchant(entity.getMainHandItem())) {
				clearAllQueues(entityUUID);
				return;
			}

			// 创建碳酸钾剑并继承附魔/耐久
			ItemStack newPotassiumCarbonateSword = createPotassiumCarbonateSword(entity.getMainHandItem());
			// 替换手上的剑
			entity.setItemInHand(InteractionHand.MAIN_HAND, newPotassiumCarbonateSword);
			// 玩家同步物品栏
			if (entity instanceof Player player) {
				player.getInventory().setChanged();
			}

			// 清理所有队列
			clearAllQueues(entityUUID);
		});
	}

	/**
	 * 创建碳酸钾剑（继承附魔+耐久）
	 */
	private static ItemStack createPotassiumCarbonateSword(ItemStack originalSword) {
		// NBT is copied first; enchantments and durability are then set on top of it.
		ItemStack newSword = new ItemStack(ElementallovesongModItems.POTASSIUM_CARBONATE_SWORD.get());
		newSword.setCount(1);

		// 继承原剑NBT（保留自定义数据）
		if (originalSword.hasTag()) {
			newSword.setTag(originalSword.getTag().copy());
		}

		// 继承原剑附魔（仅保留原剑拥有的附魔）
		Map<Enchantment, Integer> originalEnchants = EnchantmentHelper.getEnchantments(originalSword);
		EnchantmentHelper.setEnchantments(originalEnchants, newSword);

		// 继承原剑耐久（按比例保留）
		if (originalSword.isDamageableItem()) {
			int maxDurability = originalSword.getMaxDamage();
			int remainingDurability = maxDurability - originalSword.getDamageValue();
			//四舍五入
			int newRemaining = Math.max(1, (int) (remainingDurability * DURABILITY_RATIO + 0.5));
			newSword.setDamageValue(maxDurability - newRemaining);
		}

		return newSword;
	}

	/**
	 * 清理所有队列（确保无残留任务）
	 */
	private static void clearAllQueues(UUID entityUUID) {
		// Only the two per-path flags are removed; tokens and the damage cooldown entry stay in
		// place.
		WATER_CONVERSION_QUEUE.remove(entityUUID);
		DEFAULT_CONVERSION_QUEUE.remove(entityUUID);
	}

	public static void execute(Entity entity) {
		// Uses the entity's own level; a null entity gives a null world, and execute then returns
		// at its null check.
		execute(entity != null ? entity.level() : null, entity);
	}
}
