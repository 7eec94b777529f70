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
 * Runs for a living entity holding a sodium oxide shovel. Without the antioxidant enchantment, the
 * shovel becomes a sodium hydroxide shovel after 4800 ticks. When a held shovel lacks
 * waterproofing in water or rain, it explodes.
 */
public class SodiumOxideShovelGongJuChuXianZaiShouZhongShiMeiKeFaShengProcedure {

	// 配置常量
	private static final int CONVERSION_DELAY_TICKS = 4800; // 4分钟 = 240秒 = 4800 ticks
	private static final float DURABILITY_RATIO = 0.75F;
	private static final float EXPLOSION_POWER = 8.0F;
	private static final int EXPLOSION_COOLDOWN_TICKS = 30 * 20; // 30秒冷却，防止重复爆炸
	/**
	 * One entry per entity UUID for the main hand; the offhand has its own map, so at most one
	 * shovel conversion is pending per hand at a time.
	 */
	private static final ConcurrentHashMap<UUID, Boolean> CONVERSION_QUEUE = new ConcurrentHashMap<>();
	private static final ConcurrentHashMap<UUID, Boolean> OFFHAND_CONVERSION_QUEUE = new ConcurrentHashMap<>();
	// The latest task queued for each entity and hand; an older task does nothing when it runs.
	private static final ConcurrentHashMap<String, Object> CONVERSION_TOKENS = new ConcurrentHashMap<>();
	/**
	 * Stores the last explosion time per entity. It is written on each explosion and never
	 * cleared.
	 */
	private static final ConcurrentHashMap<UUID, Long> EXPLOSION_COOLDOWN = new ConcurrentHashMap<>();

	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		if (entity == null || !(entity instanceof LivingEntity))
			return;

		// Work is queued and explosions are created only on the server side.
		if (world instanceof Level level && level.m_5776_())
			return;

		LivingEntity livingEntity = (LivingEntity) entity;
		UUID entityUUID = livingEntity.m_20148_();
		long currentGameTime = ((Level) world).m_46467_();

		// 处理主手物品
		handleMainHandSodiumOxideShovel(livingEntity, entityUUID);

		// 处理副手物品
		handleOffhandSodiumOxideShovel(livingEntity, entityUUID);

		// 检查水中爆炸
		handleWaterExplosion(livingEntity, world, x, y, z, entityUUID, currentGameTime);

		return;
	}

	/**
	 * 处理主手物品
	 */
	private static void handleMainHandSodiumOxideShovel(LivingEntity entity, UUID entityUUID) {
		ItemStack mainHandStack = entity.m_21205_();

		// Clearing here lets a later call queue a new conversion even if an earlier task is still
		// waiting; that earlier task then does nothing.
		if (!isSodiumOxideShovel(mainHandStack)) {
			CONVERSION_QUEUE.remove(entityUUID);
			return;
		}

		if (!hasAntioxidantEnchantment(mainHandStack)) {
			queueConversionToSodiumHydroxideShovel(entity, mainHandStack, InteractionHand.MAIN_HAND, entityUUID);
		} else {
			CONVERSION_QUEUE.remove(entityUUID);
		}
	}

	/**
	 * 处理副手物品
	 */
	private static void handleOffhandSodiumOxideShovel(LivingEntity entity, UUID entityUUID) {
		ItemStack offhandStack = entity.m_21206_();

		if (!isSodiumOxideShovel(offhandStack)) {
			return;
		}

		if (!hasAntioxidantEnchantment(offhandStack)) {
			queueConversionToSodiumHydroxideShovel(entity, offhandStack, InteractionHand.OFF_HAND, entityUUID);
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
			// 30 * 20 = 600 ticks. An explosion at tick 1000 blocks further ones until tick 1600.
			if (currentGameTime - lastExplosionTime < EXPLOSION_COOLDOWN_TICKS) {
				return;
			}
		}

		// 严格使用防水附魔判定
		boolean mainHandNoWaterproof = isSodiumOxideShovel(entity.m_21205_()) && !hasWaterproofEnchantment(entity.m_21205_());
		boolean offhandNoWaterproof = isSodiumOxideShovel(entity.m_21206_()) && !hasWaterproofEnchantment(entity.m_21206_());
		// Only water or rain at the entity's position counts.
		boolean isInWaterOrRain = entity.m_20071_();

		// Either held shovel without waterproofing triggers it; an empty or other hand does not.
		if ((mainHandNoWaterproof || offhandNoWaterproof) && isInWaterOrRain) {
			if (world instanceof Level level && !level.m_5776_()) {
				// Power 8 with interaction NONE damages entities but leaves blocks intact.
				level.m_254849_(null, x, y, z, EXPLOSION_POWER, Level.ExplosionInteraction.NONE);
				// 记录爆炸时间，防止重复爆炸
				EXPLOSION_COOLDOWN.put(entityUUID, currentGameTime);
			}
		}
	}
	/**
	 * 检查是否为氧化钠铲
	 */
	private static boolean isSodiumOxideShovel(ItemStack stack) {
		return !stack.m_41619_() && stack.m_150930_(ElementallovesongModItems.SODIUM_OXIDE_SHOVEL.get());
	}

	/**
	 * 检查是否拥有抗氧化附魔
	 */
	private static boolean hasAntioxidantEnchantment(ItemStack stack) {
		return EnchantmentHelper.m_44843_(ElementallovesongModEnchantments.ANTIOXIDANT.get(), stack) > 0;
	}

	/**
	 * 检查是否拥有防水附魔
	 */
	private static boolean hasWaterproofEnchantment(ItemStack stack) {
		return EnchantmentHelper.m_44843_(ElementallovesongModEnchantments.WATERPROOF.get(), stack) > 0;
	}

	/**
	 * 将氧化钠铲加入延时转化队列
	 */
	private static void queueConversionToSodiumHydroxideShovel(LivingEntity entity, ItemStack originalShovel, InteractionHand hand,
			UUID entityUUID) {
		// Keeps repeated per-tick calls from stacking delayed tasks for the same entity and hand.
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
			// Re-checks after the delay that the entity is alive and still holds the same sodium
			// oxide shovel in that hand. Otherwise the entry is only cleared.
			if (entity.m_6084_() && entity.m_21120_(hand) == originalShovel && isSodiumOxideShovel(originalShovel)) {
				ItemStack newShovel = createSodiumHydroxideShovel(originalShovel);
				entity.m_21008_(hand, newShovel);

				if (entity instanceof Player player) {
					// Flags the player inventory as changed so the swapped item is persisted.
					player.m_150109_().m_6596_();
				}
				queue.remove(entityUUID);
			} else {
				queue.remove(entityUUID);
			}
		});
	}

	/**
	 * 创建氢氧化钠铲ItemStack
	 */
	private static ItemStack createSodiumHydroxideShovel(ItemStack originalShovel) {
		ItemStack newShovel = new ItemStack(ElementallovesongModItems.SODIUM_HYDROXIDE_SHOVEL.get());
		newShovel.m_41764_(1);

		// 复制NBT标签
		if (originalShovel.m_41782_()) {
			// The tag is copied before the enchantments and damage are written, because the copy
			// replaces the whole tag.
			newShovel.m_41751_(originalShovel.m_41783_().m_6426_());
		}

		// 复制附魔
		Map<Enchantment, Integer> enchantments = EnchantmentHelper.m_44831_(originalShovel);
		EnchantmentHelper.m_44865_(enchantments, newShovel);

		// 耐久度为原来的3/4
		if (originalShovel.m_41763_()) {
			int maxDurability = originalShovel.m_41776_();
			int remainingDurability = maxDurability - originalShovel.m_41773_();
			// Example: remaining 100 becomes 75. Remaining 1 would truncate to 0, so the result is
			// clamped to 1 and the new tool is never created broken.
			int newRemaining = Math.max(1, (int) (remainingDurability * DURABILITY_RATIO));
			newShovel.m_41721_(maxDurability - newRemaining);
		}

		return newShovel;
	}
}
