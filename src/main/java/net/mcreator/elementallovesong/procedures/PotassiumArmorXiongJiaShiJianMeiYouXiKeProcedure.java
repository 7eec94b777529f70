/*
 * Watches the chest slot of a living entity for the potassium chestplate and acts only on a level
 * where m_5776_ is false. An unwaterproofed chestplate with m_20071_ true triggers an explosion at
 * the caller's coordinates, limited per entity to one every 10 ticks. Without the antioxidant
 * enchantment, a swap to a potassium oxide chestplate is queued once and runs 4800 ticks later.
 * Two static UUID-keyed maps hold the last explosion tick and the pending-swap flag across calls.
 * A null world routes to an overload that swaps at once.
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

public class PotassiumArmorXiongJiaShiJianMeiYouXiKeProcedure {
	/**
	 * 300 * 16 = 4800 ticks from queueing a swap to running it.
	 */
	private static final int CONVERSION_DELAY_TICKS = 300 * 16; // 延迟转换时长
	/**
	 * Portion of the remaining durability kept by the oxide chestplate.
	 */
	private static final float DURABILITY_RATIO = 0.82F; // 耐久转换比例
	private static final float EXPLOSION_POWER = 8.0F; // 爆炸威力
	private static final int EXPLOSION_COOLDOWN_TICKS = 10; // 爆炸冷却时间(tick)，约0.5秒
	// 使用并发集合安全存储转换队列，键为实体UUID，值为布尔值表示是否已排队
	private static final ConcurrentHashMap<UUID, Boolean> CONVERSION_QUEUE = new ConcurrentHashMap<>();
	// 存储每个实体上次爆炸的游戏时间
	private static final ConcurrentHashMap<UUID, Long> EXPLOSION_COOLDOWN = new ConcurrentHashMap<>();

	/**
	 * The explosion is placed at the x, y, z given by the caller.
	 */
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		if (world == null) {
			execute(entity);
			return;
		}
		// Calls that fail this check touch neither map.
		if (entity == null || !(entity instanceof LivingEntity) || (world instanceof Level _l0 && _l0.m_5776_()))
			return;

		LivingEntity livingEntity = (LivingEntity) entity;
		UUID entityUUID = livingEntity.m_20148_();
		long currentGameTime = ((Level) world).m_46467_(); // 获取当前游戏时间(tick)
		ItemStack chestplateStack = livingEntity.m_6844_(EquipmentSlot.CHEST);

		if (!isPotassiumChestplate(chestplateStack)) {
			// Removing the chestplate clears the pending flag, so wearing it again later can queue
			// a new swap.
			CONVERSION_QUEUE.remove(entityUUID); // 清理转换队列标记
			return;
		}

		// 检查是否满足爆炸条件：无防水附魔 + (在水中或雨天) + 冷却时间已过
		handleWaterExplosion(livingEntity, world, x, y, z, entityUUID, currentGameTime);

		// 处理抗氧化附魔转换
		handleAntioxidantConversion(livingEntity, chestplateStack, entityUUID);
	}

	/**
	 * This converts a potassium chestplate immediately.
	 */
	public static void execute(Entity entity) {
		if (entity == null || !(entity instanceof LivingEntity) || entity.m_9236_().m_5776_())
			return;

		LivingEntity livingEntity = (LivingEntity) entity;
		ItemStack chestplateStack = livingEntity.m_6844_(EquipmentSlot.CHEST);

		// The swap happens with no delay and no explosion check, and nothing from the old stack is
		// reused.
		if (isPotassiumChestplate(chestplateStack) && !hasAntioxidantEnchantment(chestplateStack)) {
			replacePotassiumChestplate(livingEntity);
		}
	}

	/**
	 * 检查物品是否是钾金属胸甲
	 */
	private static boolean isPotassiumChestplate(ItemStack stack) {
		// An empty stack fails before the item test.
		return !stack.m_41619_() && stack.m_150930_(ElementallovesongModItems.POTASSIUM_ARMOR_CHESTPLATE.get());
	}

	/**
	 * 处理水中触发爆炸逻辑
	 */
	private static void handleWaterExplosion(LivingEntity entity, LevelAccessor world, double x, double y, double z,
											 UUID entityUUID, long currentTime) {
		// 检查是否在冷却时间内
		if (EXPLOSION_COOLDOWN.containsKey(entityUUID)) {
			long lastExplosionTime = EXPLOSION_COOLDOWN.get(entityUUID);
			// Example: last explosion at tick 500; calls at ticks 500 to 509 give differences 0 to
			// 9 and return, and tick 510 passes. An entity with no entry skips this check.
			if (currentTime - lastExplosionTime < EXPLOSION_COOLDOWN_TICKS) {
				return; // 仍在冷却中，不触发爆炸
			}
		}

		// 检查条件并触发爆炸
		ItemStack chestplateStack = entity.m_6844_(EquipmentSlot.CHEST);
		// Reads the chest slot again, so the check uses the stack worn right now.
		boolean noWaterproof = !hasWaterproofEnchantment(chestplateStack);
		// Water contact and rain falling on the wearer are each enough on their own.
		boolean isInWaterOrRain = entity.m_20071_();

		// Every condition must hold; the Level pattern is needed to call m_254849_.
		if (noWaterproof && isInWaterOrRain && world instanceof Level _level && !_level.m_5776_()) {
			_level.m_254849_(null, x, y, z, EXPLOSION_POWER, Level.ExplosionInteraction.NONE);
			// 记录爆炸时间
			EXPLOSION_COOLDOWN.put(entityUUID, currentTime);
		}
	}

	/**
	 * 处理抗氧化附魔转换逻辑
	 */
	private static void handleAntioxidantConversion(LivingEntity entity, ItemStack originalChestplate, UUID entityUUID) {
		if (hasAntioxidantEnchantment(originalChestplate)) {
			CONVERSION_QUEUE.remove(entityUUID); // 有附魔时清理队列
			return;
		}

		// Calls on later ticks return here while a swap is pending, so only one task is queued per
		// entity.
		if (CONVERSION_QUEUE.containsKey(entityUUID)) {
			return;
		}

		// The flag goes in before queueing, so the next call already sees it.
		CONVERSION_QUEUE.put(entityUUID, true);

		// The task holds this entity object and reads its chest slot again when it fires.
		ElementallovesongMod.queueServerWork(CONVERSION_DELAY_TICKS, () -> {
			ItemStack currentChestplate = entity.m_6844_(EquipmentSlot.CHEST);
			// The swap needs m_6084_ to hold and an unenchanted potassium chestplate to still be
			// worn. Either way the flag is removed afterwards.
			if (entity.m_6084_() && isPotassiumChestplate(currentChestplate) && !hasAntioxidantEnchantment(currentChestplate)) {
				// The new item is built from the chestplate worn when the task runs.
				ItemStack newChestplate = createPotassiumOxideChestplate(currentChestplate);
				setChestplateToEntity(entity, newChestplate);
				CONVERSION_QUEUE.remove(entityUUID);
			} else {
				CONVERSION_QUEUE.remove(entityUUID);
			}
		});
	}

	/**
	 * 检查防水附魔
	 */
	private static boolean hasWaterproofEnchantment(ItemStack stack) {
		// Any level above 0 counts as enchanted.
		return EnchantmentHelper.m_44843_(ElementallovesongModEnchantments.WATERPROOF.get(), stack) > 0;
	}

	/**
	 * 检查抗氧化附魔
	 */
	private static boolean hasAntioxidantEnchantment(ItemStack stack) {
		return EnchantmentHelper.m_44843_(ElementallovesongModEnchantments.ANTIOXIDANT.get(), stack) > 0;
	}

	/**
	 * 创建氧化钾胸甲
	 */
	private static ItemStack createPotassiumOxideChestplate(ItemStack originalChestplate) {
		ItemStack newChestplate = new ItemStack(ElementallovesongModItems.POTASSIUM_OXIDE_ARMOR_CHESTPLATE.get());
		newChestplate.m_41764_(1);

		// 复制NBT
		if (originalChestplate.m_41782_()) {
			// The tag is copied only if m_41782_ is true.
			newChestplate.m_41751_(originalChestplate.m_41783_().m_6426_());
		}

		// 复制所有附魔
		Map<Enchantment, Integer> enchantments = EnchantmentHelper.m_44831_(originalChestplate);
		// Written after the tag copy, so the original's enchantment map is applied last.
		EnchantmentHelper.m_44865_(enchantments, newChestplate);

		// 同步耐久
		if (originalChestplate.m_41763_()) {
			int maxDurability = originalChestplate.m_41776_();
			int remainingDurability = maxDurability - originalChestplate.m_41773_();
			// Example: max 400, damage 0 gives remaining 400; 400 * 0.82 = 328, so the new damage
			// is 72. Math.max keeps at least 1 remaining. The block is skipped when m_41763_ is
			// false.
			int newRemaining = Math.max(1, (int) (remainingDurability * DURABILITY_RATIO));
			newChestplate.m_41721_(maxDurability - newRemaining);
		}

		return newChestplate;
	}

	/**
	 * 设置新胸甲到实体
	 */
	private static void setChestplateToEntity(Entity entity, ItemStack chestplateStack) {
		if (entity instanceof Player player) {
			// Players take the stack at index 2 of f_35975_ followed by m_6596_; other living
			// entities take it through m_8061_ in the CHEST slot.
			player.m_150109_().f_35975_.set(2, chestplateStack);
			player.m_150109_().m_6596_();
		} else if (entity instanceof LivingEntity living) {
			living.m_8061_(EquipmentSlot.CHEST, chestplateStack);
		}
	}

	/**
	 * 替换无抗氧化附魔的钾金属胸甲
	 */
	private static void replacePotassiumChestplate(LivingEntity entity) {
		ItemStack chestplateStack = entity.m_6844_(EquipmentSlot.CHEST);
		// A fresh stack with no tag, enchantments or damage from the old chestplate.
		ItemStack newChestplate = new ItemStack(ElementallovesongModItems.POTASSIUM_OXIDE_ARMOR_CHESTPLATE.get());
		newChestplate.m_41764_(1);

		// 物品带有可修改的物品栏能力时，将新物品放入其0号槽位
		chestplateStack.getCapability(ForgeCapabilities.ITEM_HANDLER, null).ifPresent(handler -> {
			if (handler instanceof IItemHandlerModifiable modifiable) {
				modifiable.setStackInSlot(0, newChestplate);
			}
		});
		// The chest slot is set whether or not the capability was present.
		setChestplateToEntity(entity, newChestplate);
	}
}
