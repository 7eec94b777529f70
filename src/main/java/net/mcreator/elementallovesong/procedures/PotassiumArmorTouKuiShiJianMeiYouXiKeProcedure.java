/*
 * Watches the head slot of a living entity for the potassium helmet and acts only on a level where
 * m_5776_ is false. On each call it can set off an explosion at the given coordinates when the
 * helmet lacks the waterproof enchantment and m_20071_ holds, with a gap of at least 10 ticks per
 * entity. It can also schedule a single delayed swap to a potassium oxide helmet, unless the
 * antioxidant enchantment is present. Static maps keyed by entity UUID store the last explosion
 * tick and a flag for a pending swap, and these survive between calls. A null world goes straight
 * to the immediate swap overload.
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

public class PotassiumArmorTouKuiShiJianMeiYouXiKeProcedure {
	/**
	 * 300 * 16 = 4800 ticks of delay before a scheduled swap runs.
	 */
	private static final int CONVERSION_DELAY_TICKS = 300 * 16; // 延迟时间
	/**
	 * Fraction of the remaining durability that carries over to the oxide helmet.
	 */
	private static final float DURABILITY_RATIO = 0.82F; // 耐久转换比例
	private static final float EXPLOSION_POWER = 8.0F; // 爆炸威力
	private static final int EXPLOSION_COOLDOWN_TICKS = 10; // 爆炸冷却时间(tick)，约0.5秒
	// 使用并发集合安全存储转换队列，键为实体UUID，值为布尔值表示是否已排队
	private static final ConcurrentHashMap<UUID, Boolean> CONVERSION_QUEUE = new ConcurrentHashMap<>();
	// 存储每个实体上次爆炸的游戏时间
	private static final ConcurrentHashMap<UUID, Long> EXPLOSION_COOLDOWN = new ConcurrentHashMap<>();

	/**
	 * The explosion uses x, y, z from the caller, not a position read from the entity.
	 */
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		if (world == null) {
			execute(entity);
			return;
		}
		// A non-living or null entity, or a level where m_5776_ is true, leaves both maps
		// untouched.
		if (entity == null || !(entity instanceof LivingEntity) || (world instanceof Level _l0 && _l0.m_5776_()))
			return;

		LivingEntity livingEntity = (LivingEntity) entity;
		UUID entityUUID = livingEntity.m_20148_();
		long currentGameTime = ((Level) world).m_46467_(); // 获取当前游戏时间(tick)
		ItemStack helmetStack = livingEntity.m_6844_(EquipmentSlot.HEAD);

		if (!isPotassiumHelmet(helmetStack)) {
			// With no potassium helmet worn, any pending flag is dropped, so putting one on again
			// later can start a new countdown.
			CONVERSION_QUEUE.remove(entityUUID); // 清理转换队列标记
			return;
		}

		// 检查是否满足爆炸条件：无防水附魔 + (在水中或雨天) + 冷却时间已过
		handleWaterExplosion(livingEntity, world, x, y, z, entityUUID, currentGameTime);

		// 处理抗氧化附魔转换
		handleAntioxidantConversion(livingEntity, helmetStack, entityUUID);
	}

	/**
	 * Without a world position, this only converts a potassium helmet, at once, if it lacks the
	 * enchantment.
	 */
	public static void execute(Entity entity) {
		if (entity == null || !(entity instanceof LivingEntity) || entity.m_9236_().m_5776_())
			return;

		LivingEntity livingEntity = (LivingEntity) entity;
		ItemStack helmetStack = livingEntity.m_6844_(EquipmentSlot.HEAD);

		// Nothing is copied from the old helmet on this path, and neither UUID map is used.
		if (isPotassiumHelmet(helmetStack) && !hasAntioxidantEnchantment(helmetStack)) {
			replacePotassiumHelmet(livingEntity);
		}
	}

	/**
	 * 检查物品是否是钾金属头盔
	 */
	private static boolean isPotassiumHelmet(ItemStack stack) {
		// An empty stack fails before the item comparison.
		return !stack.m_41619_() && stack.m_150930_(ElementallovesongModItems.POTASSIUM_ARMOR_HELMET.get());
	}

	/**
	 * 处理水中触发爆炸逻辑
	 */
	private static void handleWaterExplosion(LivingEntity entity, LevelAccessor world, double x, double y, double z,
											 UUID entityUUID, long currentTime) {
		// 检查是否在冷却时间内
		if (EXPLOSION_COOLDOWN.containsKey(entityUUID)) {
			long lastExplosionTime = EXPLOSION_COOLDOWN.get(entityUUID);
			// Example: an explosion at tick 2000 blocks calls at 2001 to 2009, since the
			// differences are 1 to 9; at 2010 the difference of 10 lets it through. An entity with
			// no recorded explosion always passes.
			if (currentTime - lastExplosionTime < EXPLOSION_COOLDOWN_TICKS) {
				return; // 仍在冷却中，不触发爆炸
			}
		}

		// 检查条件并触发爆炸
		ItemStack helmetStack = entity.m_6844_(EquipmentSlot.HEAD);
		// Reads the head slot again at this moment, not the stack the caller saw.
		boolean noWaterproof = !hasWaterproofEnchantment(helmetStack);
		// Rain falling on the wearer counts as well as being in water.
		boolean isInWaterOrRain = entity.m_20071_();

		// All conditions must hold; the Level pattern is what gives access to m_254849_.
		if (noWaterproof && isInWaterOrRain && world instanceof Level _level && !_level.m_5776_()) {
			_level.m_254849_(null, x, y, z, EXPLOSION_POWER, Level.ExplosionInteraction.NONE);
			// 记录爆炸时间
			EXPLOSION_COOLDOWN.put(entityUUID, currentTime);
		}
	}

	/**
	 * 处理抗氧化附魔转换逻辑
	 */
	private static void handleAntioxidantConversion(LivingEntity entity, ItemStack originalHelmet, UUID entityUUID) {
		if (hasAntioxidantEnchantment(originalHelmet)) {
			CONVERSION_QUEUE.remove(entityUUID); // 有附魔时清理队列
			return;
		}

		// Deduplication: once a task is queued, calls on later ticks return here until the flag is
		// cleared.
		if (CONVERSION_QUEUE.containsKey(entityUUID)) {
			return;
		}

		// The flag is set before queueing, so the next tick's call already sees it.
		CONVERSION_QUEUE.put(entityUUID, true);

		// The lambda captures this entity object and checks its head slot again 4800 ticks later.
		ElementallovesongMod.queueServerWork(CONVERSION_DELAY_TICKS, () -> {
			ItemStack currentHelmet = entity.m_6844_(EquipmentSlot.HEAD);
			// The swap needs the entity to still pass m_6084_ and to still wear an unenchanted
			// potassium helmet. Both branches remove the flag.
			if (entity.m_6084_() && isPotassiumHelmet(currentHelmet) && !hasAntioxidantEnchantment(currentHelmet)) {
				// This uses the helmet stack worn when the task fires.
				ItemStack newHelmet = createPotassiumOxideHelmet(currentHelmet);
				setHelmetToEntity(entity, newHelmet);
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
		// Any level above 0 counts.
		return EnchantmentHelper.m_44843_(ElementallovesongModEnchantments.WATERPROOF.get(), stack) > 0;
	}

	/**
	 * 检查抗氧化附魔
	 */
	private static boolean hasAntioxidantEnchantment(ItemStack stack) {
		return EnchantmentHelper.m_44843_(ElementallovesongModEnchantments.ANTIOXIDANT.get(), stack) > 0;
	}

	/**
	 * 创建氧化钾头盔
	 */
	private static ItemStack createPotassiumOxideHelmet(ItemStack originalHelmet) {
		ItemStack newHelmet = new ItemStack(ElementallovesongModItems.POTASSIUM_OXIDE_ARMOR_HELMET.get());
		newHelmet.m_41764_(1);

		// 复制NBT
		if (originalHelmet.m_41782_()) {
			// Runs only when m_41782_ reports a tag; otherwise the new helmet starts without one.
			newHelmet.m_41751_(originalHelmet.m_41783_().m_6426_());
		}

		// 复制所有附魔
		Map<Enchantment, Integer> enchantments = EnchantmentHelper.m_44831_(originalHelmet);
		// Applied after the tag copy, so the original's enchantment map is written last.
		EnchantmentHelper.m_44865_(enchantments, newHelmet);

		// 同步耐久
		if (originalHelmet.m_41763_()) {
			int maxDurability = originalHelmet.m_41776_();
			int remainingDurability = maxDurability - originalHelmet.m_41773_();
			// Example: max 300, damage 60 gives remaining 240; 240 * 0.82 = 196.8, truncated to
			// 196, so the new damage is 104. Math.max keeps at least 1 remaining: remaining 1
			// becomes 0 after truncation and is raised back to 1.
			int newRemaining = Math.max(1, (int) (remainingDurability * DURABILITY_RATIO));
			newHelmet.m_41721_(maxDurability - newRemaining);
		}

		return newHelmet;
	}

	/**
	 * 设置新头盔到实体
	 */
	private static void setHelmetToEntity(Entity entity, ItemStack helmetStack) {
		if (entity instanceof Player player) {
			// Players take the stack at index 3 of f_35975_, then m_6596_; other living entities
			// take it through m_8061_ in the HEAD slot.
			player.m_150109_().f_35975_.set(3, helmetStack);
			player.m_150109_().m_6596_();
		} else if (entity instanceof LivingEntity living) {
			living.m_8061_(EquipmentSlot.HEAD, helmetStack);
		}
	}

	/**
	 * 替换无抗氧化附魔的钾金属头盔
	 */
	private static void replacePotassiumHelmet(LivingEntity entity) {
		ItemStack helmetStack = entity.m_6844_(EquipmentSlot.HEAD);
		// A bare new stack: the old helmet's tag, enchantments and damage are not carried over.
		ItemStack newHelmet = new ItemStack(ElementallovesongModItems.POTASSIUM_OXIDE_ARMOR_HELMET.get());
		newHelmet.m_41764_(1);

		// 物品带有可修改的物品栏能力时，将新物品放入其0号槽位
		helmetStack.getCapability(ForgeCapabilities.ITEM_HANDLER, null).ifPresent(handler -> {
			if (handler instanceof IItemHandlerModifiable modifiable) {
				modifiable.setStackInSlot(0, newHelmet);
			}
		});
		// The head slot is set whether or not the capability was present.
		setHelmetToEntity(entity, newHelmet);
	}
}
