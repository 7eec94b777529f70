/*
 * Applies two effects of a sodium helmet worn in the head slot, on the server side only. execute
 * checks the slot on each call, then runs handleWaterExplosion and then
 * handleAntioxidantConversion. handleWaterExplosion sets off an explosion when the helmet lacks
 * the waterproof enchantment and the wearer is wet. handleAntioxidantConversion schedules one
 * delayed swap to the oxide helmet built by createSodiumOxideHelmet, unless the helmet has the
 * antioxidant enchantment. Two static maps keyed by entity UUID carry state between calls: one
 * holds the tick of the last explosion, the other marks entities that already have a swap
 * scheduled.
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

public class SodiumArmorTouKuiShiJianMeiYouXiKeProcedure {

	// 常量定义
	private static final int CONVERSION_DELAY_TICKS = 4800; // 4分钟转换时间
	private static final float DURABILITY_RATIO = 0.75f; // 75%耐久度
	private static final float EXPLOSION_POWER = 8.0f; // 爆炸威力
	private static final int EXPLOSION_COOLDOWN_TICKS = 10; // 爆炸冷却时间
	
	// 线程安全的转换追踪器
	private static final ConcurrentHashMap<UUID, Boolean> CONVERSION_QUEUE = new ConcurrentHashMap<>();
	/**
	 * Written only when an explosion fires and read to enforce EXPLOSION_COOLDOWN_TICKS per
	 * entity.
	 */
	private static final ConcurrentHashMap<UUID, Long> EXPLOSION_COOLDOWN = new ConcurrentHashMap<>();

	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		// Only living entities have equipment slots to inspect, so any other entity ends the call
		// here.
		if (entity == null || !(entity instanceof LivingEntity))
			return;
		// Returning on the client keeps the maps and the scheduled swaps on the server side only.
		if (world instanceof Level _lvl && _lvl.isClientSide())
			return;

		LivingEntity livingEntity = ((LivingEntity) entity);
		UUID entityUUID = livingEntity.getUUID();
		// The cast requires world to be a Level; any other LevelAccessor would throw
		// ClassCastException here.
		long currentGameTime = ((Level) world).getGameTime();

		// 检查头盔装备
		ItemStack helmetStack = livingEntity.getItemBySlot(EquipmentSlot.HEAD);
		// Clearing the mark when the helmet is gone lets a later call schedule a fresh swap; a
		// task that is already queued still runs and does its own checks.
		if (!isSodiumHelmet(helmetStack)) {
			// 如果不再是悦钠头盔，清除转换追踪
			CONVERSION_QUEUE.remove(entityUUID);
			return;
		}

		// 处理水接触爆炸
		handleWaterExplosion(livingEntity, world, x, y, z, entityUUID, currentGameTime);

		// 处理抗氧化转换
		handleAntioxidantConversion(livingEntity, helmetStack, entityUUID);
	}

	private static boolean isSodiumHelmet(ItemStack stack) {
		return !stack.isEmpty() && stack.is(ElementallovesongModItems.SODIUM_ARMOR_HELMET.get());
	}

	private static void handleWaterExplosion(LivingEntity entity, LevelAccessor world, double x, double y, double z, 
			UUID entityUUID, long currentTime) {
		
		// 检查冷却时间
		if (EXPLOSION_COOLDOWN.containsKey(entityUUID)) {
			long lastExplosionTime = EXPLOSION_COOLDOWN.get(entityUUID);
			// The cooldown counts game ticks: after an explosion at tick 100, calls at ticks 100
			// to 109 are skipped, and tick 110 may explode again.
			if (currentTime - lastExplosionTime < EXPLOSION_COOLDOWN_TICKS) {
				return; // 仍在冷却期
			}
		}

		// 检查抗水附魔
		ItemStack helmetStack = entity.getItemBySlot(EquipmentSlot.HEAD);
		boolean noWaterproof = !hasWaterproofEnchantment(helmetStack);
		// Only rain that actually falls at the entity's position counts.
		boolean isInWaterOrRain = entity.isInWaterRainOrBubble() || (world instanceof Level _rl && _rl.isRainingAt(entity.blockPosition()));

		// The blast is centred on the x, y, z passed to execute rather than read from the entity.
		// ExplosionInteraction.NONE leaves blocks intact, and the source entity is null.
		if (noWaterproof && isInWaterOrRain) {
			if (world instanceof Level level && !level.isClientSide()) {
				// 触发爆炸
				level.explode(null, x, y, z, EXPLOSION_POWER, Level.ExplosionInteraction.NONE);
				// 更新冷却时间
				EXPLOSION_COOLDOWN.put(entityUUID, currentTime);
			}
		}
	}

	private static void handleAntioxidantConversion(LivingEntity entity, ItemStack originalHelmet, UUID entityUUID) {
		// 检查是否有抗氧化附魔
		if (hasAntioxidantEnchantment(originalHelmet)) {
			// 有抗氧化附魔，移除转换追踪
			CONVERSION_QUEUE.remove(entityUUID);
			return;
		}

		// 检查是否已在转换队列中
		if (CONVERSION_QUEUE.containsKey(entityUUID)) {
			// The mark exists so that repeated calls while the helmet stays on schedule only one
			// delayed task.
			return; // 已在队列中，无需重复添加
		}

		// 添加到转换队列
		CONVERSION_QUEUE.put(entityUUID, true);

		// 安排4分钟后的转换
		ElementallovesongMod.queueServerWork(CONVERSION_DELAY_TICKS, () -> {
			// 再次检查实体状态
			ItemStack currentHelmet = entity.getItemBySlot(EquipmentSlot.HEAD);
			// The == test requires the very same ItemStack object that was worn when the task was
			// scheduled; an equal but different stack fails. The checks are repeated because the
			// antioxidant enchantment may have been added during the delay.
			if (entity.isAlive() && currentHelmet == originalHelmet && isSodiumHelmet(currentHelmet)
					&& !hasAntioxidantEnchantment(currentHelmet)) {
				// 创建氧化悦钠头盔
				ItemStack newHelmet = createSodiumOxideHelmet(currentHelmet);
				
				// 直接替换头盔
				setHelmetToEntity(entity, newHelmet);
				
				// 从转换队列中移除
				CONVERSION_QUEUE.remove(entityUUID);
			} else {
				// 实体已死亡或不再穿戴悦钠头盔，清理追踪器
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

	private static ItemStack createSodiumOxideHelmet(ItemStack originalHelmet) {
		ItemStack newHelmet = new ItemStack(ElementallovesongModItems.SODIUM_OXIDE_ARMOR_HELMET.get());
		// Enchantments are copied before the damage is set, so the stack that is returned carries
		// both.
		newHelmet.setCount(1);

		// 转移附魔
		Map<Enchantment, Integer> enchantments = EnchantmentHelper.getEnchantments(originalHelmet);
		EnchantmentHelper.setEnchantments(enchantments, newHelmet);

		// 设置耐久度（原始的75%）
		if (originalHelmet.isDamageableItem()) {
			int maxDurability = originalHelmet.getMaxDamage();
			int remainingDurability = maxDurability - originalHelmet.getDamageValue();
			// For example, max 200 and damage 40 give remaining 160, which becomes 120, so the new
			// damage is 80. One remaining point becomes 0 after truncation, and Math.max then
			// raises it to 1.
			int newRemaining = Math.max(1, (int) (remainingDurability * DURABILITY_RATIO));
			// The damage is computed from the original helmet's maximum, not from the new item's
			// maximum.
			newHelmet.setDamageValue(maxDurability - newRemaining);
		}

		// 复制原物品的标签
		if (originalHelmet.hasTag()) {
			int newDamage = newHelmet.getDamageValue();
			newHelmet.setTag(originalHelmet.getTag().copy());
			// 复制标签会覆盖上面设置的耐久度，需重新写入
			newHelmet.setDamageValue(newDamage);
		}

		return newHelmet;
	}

	private static void setHelmetToEntity(Entity entity, ItemStack helmetStack) {
		if (entity instanceof Player player) {
			// In the player's armor list, index 3 is the head slot; setChanged marks the inventory
			// as modified after the direct write.
			player.getInventory().armor.set(3, helmetStack);
			player.getInventory().setChanged();
		} else if (entity instanceof LivingEntity living) {
			living.setItemSlot(EquipmentSlot.HEAD, helmetStack);
		}
	}
}
