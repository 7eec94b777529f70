/*
 * Applies two effects of a sodium chestplate worn in the chest slot, on the server side only. On
 * each call execute checks the slot. It then lets handleWaterExplosion set off an explosion when
 * the chestplate lacks the waterproof enchantment and the wearer is in water, rain or bubbles.
 * After that it lets handleAntioxidantConversion schedule one delayed swap to an oxide chestplate,
 * unless the antioxidant enchantment is present. Explosion times and pending-swap marks are kept
 * in two static maps keyed by entity UUID and shared by every call.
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

public class SodiumArmorXiongJiaShiJianMeiYouXiKeProcedure {

	// 常量定义
	private static final int CONVERSION_DELAY_TICKS = 4800; // 4分钟转换时间
	private static final float DURABILITY_RATIO = 0.75f; // 75%耐久度
	private static final float EXPLOSION_POWER = 8.0f; // 爆炸威力
	private static final int EXPLOSION_COOLDOWN_TICKS = 10; // 爆炸冷却时间
	
	// 线程安全的转换追踪器
	private static final ConcurrentHashMap<UUID, Boolean> CONVERSION_QUEUE = new ConcurrentHashMap<>();
	/**
	 * Stores each entity's last explosion tick; read on the next calls to enforce
	 * EXPLOSION_COOLDOWN_TICKS.
	 */
	private static final ConcurrentHashMap<UUID, Long> EXPLOSION_COOLDOWN = new ConcurrentHashMap<>();

	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		// Entities without equipment slots are ignored.
		if (entity == null || !(entity instanceof LivingEntity))
			return;
		// Returning on the client keeps both maps and all scheduling on the server side.
		if (world instanceof Level _lvl && _lvl.isClientSide())
			return;

		LivingEntity livingEntity = ((LivingEntity) entity);
		UUID entityUUID = livingEntity.getUUID();
		// The cast assumes world is a Level; any other LevelAccessor throws ClassCastException
		// here.
		long currentGameTime = ((Level) world).getGameTime();

		// 检查胸甲装备
		ItemStack chestplateStack = livingEntity.getItemBySlot(EquipmentSlot.CHEST);
		// Removing the mark here lets the next call that finds a sodium chestplate schedule a new
		// task; a task that is already queued still runs its own check.
		if (!isSodiumChestplate(chestplateStack)) {
			// 如果不再是悦钠胸甲，清除转换追踪
			CONVERSION_QUEUE.remove(entityUUID);
			return;
		}

		// 处理水接触爆炸
		handleWaterExplosion(livingEntity, world, x, y, z, entityUUID, currentGameTime);

		// 处理抗氧化转换
		handleAntioxidantConversion(livingEntity, chestplateStack, entityUUID);
	}

	private static boolean isSodiumChestplate(ItemStack stack) {
		return !stack.isEmpty() && stack.is(ElementallovesongModItems.SODIUM_ARMOR_CHESTPLATE.get());
	}

	private static void handleWaterExplosion(LivingEntity entity, LevelAccessor world, double x, double y, double z, 
			UUID entityUUID, long currentTime) {
		
		// 检查冷却时间
		if (EXPLOSION_COOLDOWN.containsKey(entityUUID)) {
			long lastExplosionTime = EXPLOSION_COOLDOWN.get(entityUUID);
			// Ticks from getGameTime are compared: after a blast at tick 500, ticks 500 to 509
			// return early, and 510 may explode again.
			if (currentTime - lastExplosionTime < EXPLOSION_COOLDOWN_TICKS) {
				return; // 仍在冷却期
			}
		}

		// 检查抗水附魔
		ItemStack chestplateStack = entity.getItemBySlot(EquipmentSlot.CHEST);
		boolean noWaterproof = !hasWaterproofEnchantment(chestplateStack);
		// Wetness comes only from isInWaterRainOrBubble; no separate rain-at-position test is made
		// here.
		boolean isInWaterOrRain = entity.isInWaterRainOrBubble();

		if (noWaterproof && isInWaterOrRain) {
			// The blast is centred on the coordinates given to execute, has a null source, and
			// ExplosionInteraction.NONE leaves blocks unbroken.
			if (world instanceof Level level && !level.isClientSide()) {
				// 触发爆炸
				level.explode(null, x, y, z, EXPLOSION_POWER, Level.ExplosionInteraction.NONE);
				// 更新冷却时间
				EXPLOSION_COOLDOWN.put(entityUUID, currentTime);
			}
		}
	}

	private static void handleAntioxidantConversion(LivingEntity entity, ItemStack originalChestplate, UUID entityUUID) {
		// 检查是否有抗氧化附魔
		if (hasAntioxidantEnchantment(originalChestplate)) {
			// 有抗氧化附魔，移除转换追踪
			CONVERSION_QUEUE.remove(entityUUID);
			return;
		}

		// 检查是否已在转换队列中
		if (CONVERSION_QUEUE.containsKey(entityUUID)) {
			// While the entity is marked, later calls schedule nothing, which keeps it to one
			// pending task per UUID.
			return; // 已在队列中，无需重复添加
		}

		// 添加到转换队列
		CONVERSION_QUEUE.put(entityUUID, true);

		// 安排4分钟后的转换
		ElementallovesongMod.queueServerWork(CONVERSION_DELAY_TICKS, () -> {
			// 再次检查实体状态
			if (entity.isAlive() && entity.getItemBySlot(EquipmentSlot.CHEST) == originalChestplate) {
				// 创建氧化悦钠胸甲
				ItemStack newChestplate = createSodiumOxideChestplate(originalChestplate);
				
				// 直接替换胸甲
				setChestplateToEntity(entity, newChestplate);
				
				// 从转换队列中移除
				CONVERSION_QUEUE.remove(entityUUID);
			} else {
				// 实体已死亡或不再穿戴悦钠胸甲，清理追踪器
				CONVERSION_QUEUE.remove(entityUUID);
			}
		});
	}

	private static boolean hasWaterproofEnchantment(ItemStack stack) {
		return EnchantmentHelper.getItemEnchantmentLevel(
				ElementallovesongModEnchantments.WATERPROOF.get(), stack) > 0;
	}

	private static boolean hasAntioxidantEnchantment(ItemStack stack) {
		return EnchantmentHelper.getItemEnchantmentLevel(
				ElementallovesongModEnchantments.ANTIOXIDANT.get(), stack) > 0;
	}

	private static ItemStack createSodiumOxideChestplate(ItemStack originalChestplate) {
		ItemStack newChestplate = new ItemStack(ElementallovesongModItems.SODIUM_OXIDE_ARMOR_CHESTPLATE.get());
		newChestplate.setCount(1);

		// 转移附魔
		Map<Enchantment, Integer> enchantments = EnchantmentHelper.getEnchantments(originalChestplate);
		// Enchantments are moved first, and the damage set below is added on top of them.
		EnchantmentHelper.setEnchantments(enchantments, newChestplate);

		// 设置耐久度（原始的75%）
		if (originalChestplate.isDamageableItem()) {
			int maxDurability = originalChestplate.getMaxDamage();
			int remainingDurability = maxDurability - originalChestplate.getDamageValue();
			// For example, max 300 and damage 100 give remaining 200, which becomes 150, so the
			// new damage is 150. Math.max keeps at least 1 point when the truncation gives 0.
			int newRemaining = Math.max(1, (int) (remainingDurability * DURABILITY_RATIO));
			// The maximum used here is the original chestplate's maximum, not the new item's.
			newChestplate.setDamageValue(maxDurability - newRemaining);
		}

		// 复制原物品的标签
		if (originalChestplate.hasTag()) {
			int newDamage = newChestplate.getDamageValue();
			newChestplate.setTag(originalChestplate.getTag().copy());
			// 复制标签会覆盖上面设置的耐久度，需重新写入
			newChestplate.setDamageValue(newDamage);
		}

		return newChestplate;
	}

	private static void setChestplateToEntity(Entity entity, ItemStack chestplateStack) {
		if (entity instanceof Player player) {
			// Index 2 of the player's armor list is the chest slot; setChanged flags the inventory
			// after the direct write.
			player.getInventory().armor.set(2, chestplateStack);
			player.getInventory().setChanged();
		} else if (entity instanceof LivingEntity living) {
			living.setItemSlot(EquipmentSlot.CHEST, chestplateStack);
		}
	}
}
