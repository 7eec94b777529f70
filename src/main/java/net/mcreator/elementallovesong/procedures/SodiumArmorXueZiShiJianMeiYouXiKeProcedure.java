/*
 * Applies two effects of sodium boots worn in the feet slot, on the server side only. Each call to
 * execute confirms the boots are worn. It then calls handleWaterExplosion, which explodes when the
 * boots lack the waterproof enchantment and the wearer is in water, rain or bubbles. Next it calls
 * handleAntioxidantConversion, which, unless the antioxidant enchantment is present, schedules one
 * delayed swap to oxide boots. Two static UUID-keyed maps carry state across calls: the tick of
 * the last explosion and a mark for entities that already have a swap queued.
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

public class SodiumArmorXueZiShiJianMeiYouXiKeProcedure {

	// 常量定义
	private static final int CONVERSION_DELAY_TICKS = 4800; // 4分钟转换时间
	private static final float DURABILITY_RATIO = 0.75f; // 75%耐久度
	private static final float EXPLOSION_POWER = 8.0f; // 爆炸威力
	private static final int EXPLOSION_COOLDOWN_TICKS = 10; // 爆炸冷却时间
	
	// 线程安全的转换追踪器
	private static final ConcurrentHashMap<UUID, Boolean> CONVERSION_QUEUE = new ConcurrentHashMap<>();
	/**
	 * Holds the tick of each entity's last explosion, compared against EXPLOSION_COOLDOWN_TICKS on
	 * later calls.
	 */
	private static final ConcurrentHashMap<UUID, Long> EXPLOSION_COOLDOWN = new ConcurrentHashMap<>();

	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		// Only living entities carry a feet slot, so anything else returns.
		if (entity == null || !(entity instanceof LivingEntity))
			return;
		// Stopping on the client keeps the maps and the queued work on the server side only.
		if (world instanceof Level _lvl && _lvl.isClientSide())
			return;

		LivingEntity livingEntity = ((LivingEntity) entity);
		UUID entityUUID = livingEntity.getUUID();
		// The cast needs world to be a Level; another LevelAccessor would throw
		// ClassCastException.
		long currentGameTime = ((Level) world).getGameTime();

		// 检查靴子装备
		ItemStack bootsStack = livingEntity.getItemBySlot(EquipmentSlot.FEET);
		// Dropping the mark lets a later call schedule anew; a task that is already queued still
		// performs its own slot check.
		if (!isSodiumBoots(bootsStack)) {
			// 如果不再是悦钠靴子，清除转换追踪
			CONVERSION_QUEUE.remove(entityUUID);
			return;
		}

		// 处理水接触爆炸
		handleWaterExplosion(livingEntity, world, x, y, z, entityUUID, currentGameTime);

		// 处理抗氧化转换
		handleAntioxidantConversion(livingEntity, bootsStack, entityUUID);
	}

	private static boolean isSodiumBoots(ItemStack stack) {
		return !stack.isEmpty() && stack.is(ElementallovesongModItems.SODIUM_ARMOR_BOOTS.get());
	}

	private static void handleWaterExplosion(LivingEntity entity, LevelAccessor world, double x, double y, double z, 
			UUID entityUUID, long currentTime) {
		
		// 检查冷却时间
		if (EXPLOSION_COOLDOWN.containsKey(entityUUID)) {
			long lastExplosionTime = EXPLOSION_COOLDOWN.get(entityUUID);
			// The cooldown is measured in game ticks: after an explosion at tick 40, ticks 40 to
			// 49 skip and tick 50 may explode again.
			if (currentTime - lastExplosionTime < EXPLOSION_COOLDOWN_TICKS) {
				return; // 仍在冷却期
			}
		}

		// 检查抗水附魔
		ItemStack bootsStack = entity.getItemBySlot(EquipmentSlot.FEET);
		boolean noWaterproof = !hasWaterproofEnchantment(bootsStack);
		boolean isInWaterOrRain = entity.isInWaterRainOrBubble();

		if (noWaterproof && isInWaterOrRain) {
			// The explosion uses execute's coordinates and a null source;
			// ExplosionInteraction.NONE breaks no blocks.
			if (world instanceof Level level && !level.isClientSide()) {
				// 触发爆炸
				level.explode(null, x, y, z, EXPLOSION_POWER, Level.ExplosionInteraction.NONE);
				// 更新冷却时间
				EXPLOSION_COOLDOWN.put(entityUUID, currentTime);
			}
		}
	}

	private static void handleAntioxidantConversion(LivingEntity entity, ItemStack originalBoots, UUID entityUUID) {
		// 检查是否有抗氧化附魔
		if (hasAntioxidantEnchantment(originalBoots)) {
			// 有抗氧化附魔，移除转换追踪
			CONVERSION_QUEUE.remove(entityUUID);
			return;
		}

		// 检查是否已在转换队列中
		if (CONVERSION_QUEUE.containsKey(entityUUID)) {
			// While the mark is present, repeated calls add no second delayed task for the same
			// UUID.
			return; // 已在队列中，无需重复添加
		}

		// 添加到转换队列
		CONVERSION_QUEUE.put(entityUUID, true);

		// 安排4分钟后的转换
		ElementallovesongMod.queueServerWork(CONVERSION_DELAY_TICKS, () -> {
			// 再次检查实体状态
			if (entity.isAlive() && isSodiumBoots(entity.getItemBySlot(EquipmentSlot.FEET))) {
				// 创建氧化悦钠靴子
				ItemStack newBoots = createSodiumOxideBoots(entity.getItemBySlot(EquipmentSlot.FEET));
				
				// 直接替换靴子
				setBootsToEntity(entity, newBoots);
				
				// 从转换队列中移除
				CONVERSION_QUEUE.remove(entityUUID);
			} else {
				// 实体已死亡或不再穿戴悦钠靴子，清理追踪器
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

	private static ItemStack createSodiumOxideBoots(ItemStack originalBoots) {
		ItemStack newBoots = new ItemStack(ElementallovesongModItems.SODIUM_OXIDE_ARMOR_BOOTS.get());
		newBoots.setCount(1);

		// 转移附魔
		Map<Enchantment, Integer> enchantments = EnchantmentHelper.getEnchantments(originalBoots);
		// Enchantments are copied before the damage is set, so the result has both.
		EnchantmentHelper.setEnchantments(enchantments, newBoots);

		// 设置耐久度（原始的75%）
		if (originalBoots.isDamageableItem()) {
			int maxDurability = originalBoots.getMaxDamage();
			int remainingDurability = maxDurability - originalBoots.getDamageValue();
			// For example, max 100 and damage 20 give remaining 80, which becomes 60, so the new
			// damage is 40. Math.max keeps at least 1 point left after truncation.
			int newRemaining = Math.max(1, (int) (remainingDurability * DURABILITY_RATIO));
			newBoots.setDamageValue(maxDurability - newRemaining);
		}

		// 复制原物品的标签
		if (originalBoots.hasTag()) {
			int newDamage = newBoots.getDamageValue();
			newBoots.setTag(originalBoots.getTag().copy());
			// 复制标签会覆盖上面设置的耐久度，需重新写入
			newBoots.setDamageValue(newDamage);
		}

		return newBoots;
	}

	private static void setBootsToEntity(Entity entity, ItemStack bootsStack) {
		if (entity instanceof Player player) {
			// Index 0 of the player's armor list is the feet slot; setChanged marks the inventory
			// as modified.
			player.getInventory().armor.set(0, bootsStack);
			player.getInventory().setChanged();
		} else if (entity instanceof LivingEntity living) {
			living.setItemSlot(EquipmentSlot.FEET, bootsStack);
		}
	}
}
