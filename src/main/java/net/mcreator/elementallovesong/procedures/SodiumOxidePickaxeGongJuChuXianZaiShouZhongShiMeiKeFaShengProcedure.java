package net.mcreator.elementallovesong.procedures;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.mcreator.elementallovesong.ElementallovesongMod;
import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.mcreator.elementallovesong.init.ElementallovesongModItems;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;

/**
 * Runs for a living entity holding a sodium oxide pickaxe. Without the antioxidant enchantment,
 * the pickaxe is replaced by a sodium hydroxide pickaxe after a delay. Whenever a held pickaxe is
 * not waterproof and the entity is in water or rain, an explosion is set off at the given position.
 */
public class SodiumOxidePickaxeGongJuChuXianZaiShouZhongShiMeiKeFaShengProcedure {

	// 配置常量
	private static final int CONVERSION_DELAY_TICKS = 4800; // 4分钟 = 240秒 = 4800 ticks
	private static final float DURABILITY_RATIO = 0.75F;
	private static final float EXPLOSION_POWER = 8.0F;
	private static final int EXPLOSION_COOLDOWN_TICKS = 30 * 20; // 30秒冷却，防止重复爆炸
	/**
	 * Keyed by entity UUID and used for the main hand; the offhand has its own map, so each hand
	 * has at most one pending conversion. The entry is a guard, and its Boolean value is never read.
	 */
	private static final ConcurrentHashMap<UUID, Boolean> CONVERSION_QUEUE = new ConcurrentHashMap<>();
	private static final ConcurrentHashMap<UUID, Boolean> OFFHAND_CONVERSION_QUEUE = new ConcurrentHashMap<>();
	// The latest task queued for each entity and hand; an older task does nothing when it runs.
	private static final ConcurrentHashMap<String, Object> CONVERSION_TOKENS = new ConcurrentHashMap<>();
	/**
	 * Holds the game time of the last explosion per entity. Entries are overwritten, never
	 * removed.
	 */
	private static final ConcurrentHashMap<UUID, Long> EXPLOSION_COOLDOWN = new ConcurrentHashMap<>();

	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		if (entity == null || !(entity instanceof LivingEntity))
			return;

		// Stops on the client side, so queued work and explosions happen only on the server.
		if (world instanceof Level level && level.m_5776_())
			return;

		LivingEntity livingEntity = (LivingEntity) entity;
		UUID entityUUID = livingEntity.m_20148_();
		long currentGameTime = ((Level) world).m_46467_();

		// 处理主手物品
		handleMainHandSodiumOxidePickaxe(livingEntity, entityUUID);

		// 处理副手物品
		handleOffhandSodiumOxidePickaxe(livingEntity, entityUUID);

		// 检查水中爆炸
		handleWaterExplosion(livingEntity, world, x, y, z, entityUUID, currentGameTime);

		return;
	}

	/**
	 * 处理主手物品
	 */
	private static void handleMainHandSodiumOxidePickaxe(LivingEntity entity, UUID entityUUID) {
		ItemStack mainHandStack = entity.m_21205_();

		// A missing main-hand pickaxe clears the main hand's entry, so a new conversion can be
		// queued; the older pending task then does nothing.
		if (!isSodiumOxidePickaxe(mainHandStack)) {
			CONVERSION_QUEUE.remove(entityUUID);
			return;
		}

		if (!hasAntioxidantEnchantment(mainHandStack)) {
			queueConversionToSodiumHydroxidePickaxe(entity, mainHandStack, InteractionHand.MAIN_HAND, entityUUID);
		} else {
			CONVERSION_QUEUE.remove(entityUUID);
		}
	}

	/**
	 * 处理副手物品
	 */
	private static void handleOffhandSodiumOxidePickaxe(LivingEntity entity, UUID entityUUID) {
		ItemStack offhandStack = entity.m_21206_();

		if (!isSodiumOxidePickaxe(offhandStack)) {
			return;
		}

		if (!hasAntioxidantEnchantment(offhandStack)) {
			queueConversionToSodiumHydroxidePickaxe(entity, offhandStack, InteractionHand.OFF_HAND, entityUUID);
		}
	}

	/**
	 * 处理水中爆炸逻辑
	 */
	private static void handleWaterExplosion(LivingEntity entity, LevelAccessor world, double x, double y, double z, UUID entityUUID,
			long currentGameTime) {
		// 检查爆炸冷却
		if (EXPLOSION_COOLDOWN.containsKey(entityUUID)) {
			long lastExplosionTime = EXPLOSION_COOLDOWN.get(entityUUID);
			if (currentGameTime - lastExplosionTime < EXPLOSION_COOLDOWN_TICKS) {
				return;
			}
		}

		// 严格使用防水附魔判定
		boolean mainHandNoWaterproof = isSodiumOxidePickaxe(entity.m_21205_()) && !hasWaterproofEnchantment(entity.m_21205_());
		boolean offhandNoWaterproof = isSodiumOxidePickaxe(entity.m_21206_()) && !hasWaterproofEnchantment(entity.m_21206_());
		// Only water or rain at the entity's position counts.
		boolean isInWaterOrRain = entity.m_20071_();

		// One held pickaxe without Waterproof is enough; an empty or other hand does not count.
		if ((mainHandNoWaterproof || offhandNoWaterproof) && isInWaterOrRain) {
			if (world instanceof Level level && !level.m_5776_()) {
				// NONE means the blast destroys no blocks. The null source attributes it to no
				// entity.
				level.m_254849_(null, x, y, z, EXPLOSION_POWER, Level.ExplosionInteraction.NONE);
				// 记录爆炸时间，防止重复爆炸
				EXPLOSION_COOLDOWN.put(entityUUID, currentGameTime);
			}
		}
	}
	/**
	 * 检查是否为氧化钠镐
	 */
	private static boolean isSodiumOxidePickaxe(ItemStack stack) {
		return !stack.m_41619_() && stack.m_150930_(ElementallovesongModItems.SODIUM_OXIDE_PICKAXE.get());
	}

	/**
	 * 检查是否拥有抗氧化附魔
	 */
	private static boolean hasAntioxidantEnchantment(ItemStack stack) {
		// Treats any level above 0 as present.
		return EnchantmentHelper.m_44843_(ElementallovesongModEnchantments.ANTIOXIDANT.get(), stack) > 0;
	}

	/**
	 * 检查是否拥有防水附魔
	 */
	private static boolean hasWaterproofEnchantment(ItemStack stack) {
		return EnchantmentHelper.m_44843_(ElementallovesongModEnchantments.WATERPROOF.get(), stack) > 0;
	}

	/**
	 * 将氧化钠镐加入延时转化队列
	 */
	private static void queueConversionToSodiumHydroxidePickaxe(LivingEntity entity, ItemStack originalPickaxe, InteractionHand hand,
			UUID entityUUID) {
		// Skips queuing while a conversion is already pending for this entity and hand, so
		// repeated calls each tick schedule at most one task.
		ConcurrentHashMap<UUID, Boolean> queue = hand == InteractionHand.MAIN_HAND ? CONVERSION_QUEUE : OFFHAND_CONVERSION_QUEUE;
		if (queue.containsKey(entityUUID)) {
			return;
		}

		queue.put(entityUUID, true);
		String tokenKey = entityUUID + "_" + hand;
		Object token = new Object();
		CONVERSION_TOKENS.put(tokenKey, token);

		// 延时后执行转化
		ElementallovesongMod.queueServerWork(CONVERSION_DELAY_TICKS, () -> {
			if (!CONVERSION_TOKENS.remove(tokenKey, token)) {
				return;
			}
			// The hand is checked again after the delay, because the item may have been swapped,
			// dropped or consumed. Only the stack that queued the task is replaced.
			if (entity.m_6084_() && entity.m_21120_(hand) == originalPickaxe && isSodiumOxidePickaxe(originalPickaxe)) {
				// Built from the stack captured when the task was queued, which is still the one
				// in that hand.
				ItemStack newPickaxe = createSodiumHydroxidePickaxe(originalPickaxe);
				entity.m_21008_(hand, newPickaxe);

				if (entity instanceof Player player) {
					// Marks the player inventory changed so the replaced slot gets saved and
					// synced.
					player.m_150109_().m_6596_();
				}
				queue.remove(entityUUID);
			} else {
				queue.remove(entityUUID);
			}
		});
	}

	/**
	 * 创建氢氧化钠镐ItemStack
	 */
	private static ItemStack createSodiumHydroxidePickaxe(ItemStack originalPickaxe) {
		ItemStack newPickaxe = new ItemStack(ElementallovesongModItems.SODIUM_HYDROXIDE_PICKAXE.get());
		// Forces a single item regardless of the original count.
		newPickaxe.m_41764_(1);

		// 复制NBT标签
		if (originalPickaxe.m_41782_()) {
			// The tag is copied before the enchantments and damage are written, because the copy
			// replaces the whole tag.
			newPickaxe.m_41751_(originalPickaxe.m_41783_().m_6426_());
		}

		// 复制附魔
		Map<Enchantment, Integer> enchantments = EnchantmentHelper.m_44831_(originalPickaxe);
		EnchantmentHelper.m_44865_(enchantments, newPickaxe);

		// 耐久度为原来的3/4
		if (originalPickaxe.m_41763_()) {
			int maxDurability = originalPickaxe.m_41776_();
			int remainingDurability = maxDurability - originalPickaxe.m_41773_();
			// Keeps 3/4 of the remaining durability, never less than 1. For example, max 250 with
			// damage 50 leaves 200 remaining, which becomes 150, so the new damage is 100. With 1
			// remaining, 0.75 would truncate to 0, so the floor keeps 1.
			int newRemaining = Math.max(1, (int) (remainingDurability * DURABILITY_RATIO));
			newPickaxe.m_41721_(maxDurability - newRemaining);
		}

		return newPickaxe;
	}
}
