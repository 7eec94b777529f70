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
 * Runs for a living entity holding a sodium oxide sword. An unprotected sword becomes a sodium
 * hydroxide sword after 4800 ticks. Water or rain without waterproofing on a held sword causes
 * an explosion.
 */
public class SodiumOxideSwordGongJuChuXianZaiShouZhongShiMeiKeFaShengProcedure {

	// 配置常量
	private static final int CONVERSION_DELAY_TICKS = 4800; // 4分钟 = 240秒 = 4800 ticks
	private static final float DURABILITY_RATIO = 0.75F;
	private static final float EXPLOSION_POWER = 8.0F;
	private static final int EXPLOSION_COOLDOWN_TICKS = 30 * 20; // 30秒冷却，防止重复爆炸
	/**
	 * Keyed by entity UUID for the main hand; the offhand has its own map, so each hand has its
	 * own pending-conversion guard.
	 */
	private static final ConcurrentHashMap<UUID, Boolean> CONVERSION_QUEUE = new ConcurrentHashMap<>();
	private static final ConcurrentHashMap<UUID, Boolean> OFFHAND_CONVERSION_QUEUE = new ConcurrentHashMap<>();
	// The latest task queued for each entity and hand; an older task does nothing when it runs.
	private static final ConcurrentHashMap<String, Object> CONVERSION_TOKENS = new ConcurrentHashMap<>();
	/**
	 * Records the game time of each entity's last explosion, used for the 600-tick cooldown.
	 */
	private static final ConcurrentHashMap<UUID, Long> EXPLOSION_COOLDOWN = new ConcurrentHashMap<>();

	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		if (entity == null || !(entity instanceof LivingEntity))
			return;

		// Returns on the client side, so only the server schedules conversions or explodes.
		if (world instanceof Level level && level.m_5776_())
			return;

		LivingEntity livingEntity = (LivingEntity) entity;
		UUID entityUUID = livingEntity.m_20148_();
		long currentGameTime = ((Level) world).m_46467_();

		// 处理主手物品
		handleMainHandSodiumOxideSword(livingEntity, entityUUID);

		// 处理副手物品
		handleOffhandSodiumOxideSword(livingEntity, entityUUID);

		// 检查水中爆炸
		handleWaterExplosion(livingEntity, world, x, y, z, entityUUID, currentGameTime);

		return;
	}

	/**
	 * 处理主手物品
	 */
	private static void handleMainHandSodiumOxideSword(LivingEntity entity, UUID entityUUID) {
		ItemStack mainHandStack = entity.m_21205_();

		if (!isSodiumOxideSword(mainHandStack)) {
			// Removing the entry here allows another conversion to be queued while an earlier one
			// is still pending; the earlier one then does nothing.
			CONVERSION_QUEUE.remove(entityUUID);
			return;
		}

		if (!hasAntioxidantEnchantment(mainHandStack)) {
			queueConversionToSodiumHydroxideSword(entity, mainHandStack, InteractionHand.MAIN_HAND, entityUUID);
		} else {
			CONVERSION_QUEUE.remove(entityUUID);
		}
	}

	/**
	 * 处理副手物品
	 */
	private static void handleOffhandSodiumOxideSword(LivingEntity entity, UUID entityUUID) {
		ItemStack offhandStack = entity.m_21206_();

		if (!isSodiumOxideSword(offhandStack)) {
			return;
		}

		if (!hasAntioxidantEnchantment(offhandStack)) {
			queueConversionToSodiumHydroxideSword(entity, offhandStack, InteractionHand.OFF_HAND, entityUUID);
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
		boolean mainHandNoWaterproof = isSodiumOxideSword(entity.m_21205_()) && !hasWaterproofEnchantment(entity.m_21205_());
		boolean offhandNoWaterproof = isSodiumOxideSword(entity.m_21206_()) && !hasWaterproofEnchantment(entity.m_21206_());
		// Only water or rain at the entity's position counts.
		boolean isInWaterOrRain = entity.m_20071_();

		if ((mainHandNoWaterproof || offhandNoWaterproof) && isInWaterOrRain) {
			if (world instanceof Level level && !level.m_5776_()) {
				// Interaction NONE breaks no blocks. The null source credits the blast to no
				// entity.
				level.m_254849_(null, x, y, z, EXPLOSION_POWER, Level.ExplosionInteraction.NONE);
				// 记录爆炸时间，防止重复爆炸
				EXPLOSION_COOLDOWN.put(entityUUID, currentGameTime);
			}
		}
	}
	/**
	 * 检查是否为氧化钠剑
	 */
	private static boolean isSodiumOxideSword(ItemStack stack) {
		return !stack.m_41619_() && stack.m_150930_(ElementallovesongModItems.SODIUM_OXIDE_SWORD.get());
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
	 * 将氧化钠剑加入延时转化队列
	 */
	private static void queueConversionToSodiumHydroxideSword(LivingEntity entity, ItemStack originalSword, InteractionHand hand, UUID entityUUID) {
		// At most one queued conversion per entity and hand, even though this is called every tick.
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
			// The hand may no longer hold the same sodium oxide sword after the delay, so it is
			// checked again before replacing.
			if (entity.m_6084_() && entity.m_21120_(hand) == originalSword && isSodiumOxideSword(originalSword)) {
				ItemStack newSword = createSodiumHydroxideSword(originalSword);
				entity.m_21008_(hand, newSword);

				if (entity instanceof Player player) {
					// Marks the inventory changed so the new sword is saved and synced.
					player.m_150109_().m_6596_();
				}
				queue.remove(entityUUID);
			} else {
				queue.remove(entityUUID);
			}
		});
	}

	/**
	 * 创建氢氧化钠剑ItemStack
	 */
	private static ItemStack createSodiumHydroxideSword(ItemStack originalSword) {
		ItemStack newSword = new ItemStack(ElementallovesongModItems.SODIUM_HYDROXIDE_SWORD.get());
		newSword.m_41764_(1);

		// 复制NBT标签
		if (originalSword.m_41782_()) {
			// The tag is copied before the enchantments and damage are written, because the copy
			// replaces the whole tag.
			newSword.m_41751_(originalSword.m_41783_().m_6426_());
		}

		// 复制附魔
		Map<Enchantment, Integer> enchantments = EnchantmentHelper.m_44831_(originalSword);
		EnchantmentHelper.m_44865_(enchantments, newSword);

		// 耐久度为原来的3/4
		if (originalSword.m_41763_()) {
			int maxDurability = originalSword.m_41776_();
			int remainingDurability = maxDurability - originalSword.m_41773_();
			// Example: max 100 with damage 20 leaves 80 remaining, which becomes 60, so the new
			// damage is 40. The minimum kept is 1.
			int newRemaining = Math.max(1, (int) (remainingDurability * DURABILITY_RATIO));
			newSword.m_41721_(maxDurability - newRemaining);
		}

		return newSword;
	}
}
