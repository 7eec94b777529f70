/*
 * Watches the legs slot of a living entity for the potassium leggings item and acts only on a
 * level where m_5776_ is false. On each call it can do two things. It sets off an explosion at the
 * given coordinates when the leggings lack the waterproof enchantment and m_20071_ holds, at most
 * once every 10 ticks for each entity. It also schedules a one-time swap to potassium oxide
 * leggings 4800 ticks later, unless the antioxidant enchantment is present. Two static maps keyed
 * by entity UUID carry state between calls: one holds the last explosion tick, the other marks
 * that a swap is already scheduled.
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

public class PotassiumArmorHuTuiShiJianMeiYouXiKeProcedure {
	/**
	 * 300 * 16 = 4800 ticks between scheduling a swap and carrying it out.
	 */
	private static final int CONVERSION_DELAY_TICKS = 300 * 16; // 延迟时间
	/**
	 * Share of the remaining durability that the oxide item keeps; createPotassiumOxideLeggings
	 * has a worked example.
	 */
	private static final float DURABILITY_RATIO = 0.82F; // 耐久转换比例
	private static final float EXPLOSION_POWER = 8.0F; // 爆炸威力
	private static final int EXPLOSION_COOLDOWN_TICKS = 10; // 爆炸冷却时间(tick)，约0.5秒
	// 使用并发集合安全存储转换队列，键为实体UUID，值为布尔值表示是否已排队
	private static final ConcurrentHashMap<UUID, Boolean> CONVERSION_QUEUE = new ConcurrentHashMap<>();
	// 存储每个实体上次爆炸的游戏时间
	private static final ConcurrentHashMap<UUID, Long> EXPLOSION_COOLDOWN = new ConcurrentHashMap<>();

	/**
	 * The explosion is placed at x, y, z as passed in, not at a position read from the entity. A
	 * null world falls back to the immediate, position-free overload.
	 */
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		if (world == null) {
			execute(entity);
			return;
		}
		// Only a living entity on a level where m_5776_ is false goes on; anything else returns
		// without touching either map.
		if (entity == null || !(entity instanceof LivingEntity) || (world instanceof Level _l0 && _l0.m_5776_()))
			return;

		LivingEntity livingEntity = (LivingEntity) entity;
		UUID entityUUID = livingEntity.m_20148_();
		long currentGameTime = ((Level) world).m_46467_(); // 获取当前游戏时间(tick)
		ItemStack leggingsStack = livingEntity.m_6844_(EquipmentSlot.LEGS);

		if (!isPotassiumLeggings(leggingsStack)) {
			// Taking the leggings off clears the pending flag, so equipping them again later can
			// schedule a fresh swap.
			CONVERSION_QUEUE.remove(entityUUID); // 清理转换队列标记
			return;
		}

		// 检查是否满足爆炸条件：无防水附魔 + (在水中或雨天) + 冷却时间已过
		handleWaterExplosion(livingEntity, world, x, y, z, entityUUID, currentGameTime);

		// 处理抗氧化附魔转换
		handleAntioxidantConversion(livingEntity, leggingsStack, entityUUID);
	}

	/**
	 * Immediate path: no explosion check, no delay and no use of the UUID maps.
	 */
	public static void execute(Entity entity) {
		if (entity == null || !(entity instanceof LivingEntity) || entity.m_9236_().m_5776_())
			return;

		LivingEntity livingEntity = (LivingEntity) entity;
		ItemStack leggingsStack = livingEntity.m_6844_(EquipmentSlot.LEGS);

		// This path replaces potassium leggings in the legs slot when they lack the enchantment.
		if (isPotassiumLeggings(leggingsStack) && !hasAntioxidantEnchantment(leggingsStack)) {
			// The swap happens at once, and nothing from the old stack is carried over.
			replacePotassiumLeggings(livingEntity);
		}
	}

	/**
	 * 检查物品是否是钾金属护腿
	 */
	private static boolean isPotassiumLeggings(ItemStack stack) {
		// An empty stack is rejected before the item comparison.
		return !stack.m_41619_() && stack.m_150930_(ElementallovesongModItems.POTASSIUM_ARMOR_LEGGINGS.get());
	}

	/**
	 * 处理水中触发爆炸逻辑
	 */
	private static void handleWaterExplosion(LivingEntity entity, LevelAccessor world, double x, double y, double z,
											 UUID entityUUID, long currentTime) {
		// 检查是否在冷却时间内
		if (EXPLOSION_COOLDOWN.containsKey(entityUUID)) {
			long lastExplosionTime = EXPLOSION_COOLDOWN.get(entityUUID);
			// Example: last explosion at tick 1000 and a call at 1005 gives 5 < 10, so it returns;
			// at 1010 the difference is 10, which is not below 10, so it may explode again. An
			// entity with no entry is never held back.
			if (currentTime - lastExplosionTime < EXPLOSION_COOLDOWN_TICKS) {
				return; // 仍在冷却中，不触发爆炸
			}
		}

		// 检查条件并触发爆炸
		ItemStack leggingsStack = entity.m_6844_(EquipmentSlot.LEGS);
		// Reads the legs slot again, so the check reflects what is worn at this moment.
		boolean noWaterproof = !hasWaterproofEnchantment(leggingsStack);
		// Either condition is enough: water, or rain falling on the entity where it stands.
		boolean isInWaterOrRain = entity.m_20071_();

		// All of these must hold, and the Level pattern match is what makes m_254849_ reachable.
		if (noWaterproof && isInWaterOrRain && world instanceof Level _level && !_level.m_5776_()) {
			_level.m_254849_(null, x, y, z, EXPLOSION_POWER, Level.ExplosionInteraction.NONE);
			// 记录爆炸时间
			EXPLOSION_COOLDOWN.put(entityUUID, currentTime);
		}
	}

	/**
	 * 处理抗氧化附魔转换逻辑
	 */
	private static void handleAntioxidantConversion(LivingEntity entity, ItemStack originalLeggings, UUID entityUUID) {
		// An enchanted item stops conversion and also clears any pending flag; work already
		// queued rechecks the enchantment and does nothing.
		if (hasAntioxidantEnchantment(originalLeggings)) {
			CONVERSION_QUEUE.remove(entityUUID); // 有附魔时清理队列
			return;
		}

		// While a task is pending, repeated calls on later ticks schedule nothing more.
		if (CONVERSION_QUEUE.containsKey(entityUUID)) {
			return;
		}

		// The flag is set before the work is queued, so the check above sees it on the very next
		// call.
		CONVERSION_QUEUE.put(entityUUID, true);

		// The task keeps a reference to this entity object and reads its legs slot again when it
		// fires.
		ElementallovesongMod.queueServerWork(CONVERSION_DELAY_TICKS, () -> {
			ItemStack currentLeggings = entity.m_6844_(EquipmentSlot.LEGS);
			// The swap needs the entity to still pass m_6084_ and to still wear unenchanted
			// potassium leggings. Both branches clear the flag, so a later call can schedule
			// again.
			if (entity.m_6084_() && isPotassiumLeggings(currentLeggings) && !hasAntioxidantEnchantment(currentLeggings)) {
				// The new item is built from the stack worn when the work runs, so changes made
				// to the worn stack during the delay are carried over.
				ItemStack newLeggings = createPotassiumOxideLeggings(currentLeggings);
				setLeggingsToEntity(entity, newLeggings);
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
		// Any level above 0 counts as present.
		return EnchantmentHelper.m_44843_(ElementallovesongModEnchantments.WATERPROOF.get(), stack) > 0;
	}

	/**
	 * 检查抗氧化附魔
	 */
	private static boolean hasAntioxidantEnchantment(ItemStack stack) {
		return EnchantmentHelper.m_44843_(ElementallovesongModEnchantments.ANTIOXIDANT.get(), stack) > 0;
	}

	/**
	 * 创建氧化钾护腿
	 */
	private static ItemStack createPotassiumOxideLeggings(ItemStack originalLeggings) {
		ItemStack newLeggings = new ItemStack(ElementallovesongModItems.POTASSIUM_OXIDE_ARMOR_LEGGINGS.get());
		newLeggings.m_41764_(1);

		// 复制NBT
		if (originalLeggings.m_41782_()) {
			// The tag is copied only when m_41782_ is true; otherwise the new stack starts without
			// one.
			newLeggings.m_41751_(originalLeggings.m_41783_().m_6426_());
		}

		// 复制所有附魔
		Map<Enchantment, Integer> enchantments = EnchantmentHelper.m_44831_(originalLeggings);
		// This runs after the tag copy, so the enchantment map read from the original is written
		// last.
		EnchantmentHelper.m_44865_(enchantments, newLeggings);

		// 同步耐久
		if (originalLeggings.m_41763_()) {
			int maxDurability = originalLeggings.m_41776_();
			int remainingDurability = maxDurability - originalLeggings.m_41773_();
			// Example: max 500, damage 100 gives remaining 400; 400 * 0.82 = 328, so the new
			// damage is 500 - 328 = 172. With remaining 1, 0.82 truncates to 0 and Math.max lifts
			// it to 1. The block is skipped when m_41763_ is false.
			int newRemaining = Math.max(1, (int) (remainingDurability * DURABILITY_RATIO));
			newLeggings.m_41721_(maxDurability - newRemaining);
		}

		return newLeggings;
	}

	/**
	 * 设置新护腿到实体
	 */
	private static void setLeggingsToEntity(Entity entity, ItemStack leggingsStack) {
		if (entity instanceof Player player) {
			// Players get the stack at index 1 of f_35975_ followed by m_6596_; other living
			// entities get it through m_8061_ in the LEGS slot.
			player.m_150109_().f_35975_.set(1, leggingsStack);
			player.m_150109_().m_6596_();
		} else if (entity instanceof LivingEntity living) {
			living.m_8061_(EquipmentSlot.LEGS, leggingsStack);
		}
	}

	/**
	 * 替换无抗氧化附魔的钾金属护腿
	 */
	private static void replacePotassiumLeggings(LivingEntity entity) {
		ItemStack leggingsStack = entity.m_6844_(EquipmentSlot.LEGS);
		// Unlike the delayed path, this is a fresh stack, and no tag, enchantments or durability
		// come from the old one.
		ItemStack newLeggings = new ItemStack(ElementallovesongModItems.POTASSIUM_OXIDE_ARMOR_LEGGINGS.get());
		newLeggings.m_41764_(1);

		// 物品带有可修改的物品栏能力时，将新物品放入其0号槽位
		leggingsStack.getCapability(ForgeCapabilities.ITEM_HANDLER, null).ifPresent(handler -> {
			if (handler instanceof IItemHandlerModifiable modifiable) {
				modifiable.setStackInSlot(0, newLeggings);
			}
		});
		// The legs slot is set whether or not the old stack had the capability.
		setLeggingsToEntity(entity, newLeggings);
	}
}
