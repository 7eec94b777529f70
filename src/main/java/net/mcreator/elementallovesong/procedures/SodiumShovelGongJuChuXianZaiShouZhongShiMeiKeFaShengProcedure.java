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
 * Same as the pickaxe procedure but for the sodium shovel: a delayed swap for the sodium oxide
 * shovel, plus an explosion when the entity is in water or rain.
 */
public class SodiumShovelGongJuChuXianZaiShouZhongShiMeiKeFaShengProcedure {

	// Conversion constants
	private static final int CONVERSION_DELAY_TICKS = 4800; // 240 seconds
	/**
	 * Fraction of remaining durability that carries over to the new shovel; 40 remaining becomes
	 * 30.
	 */
	private static final float DURABILITY_RATIO = 0.75f;

	// Tracks pending conversion timers per entity, one map per hand
	private static final ConcurrentHashMap<UUID, Boolean> CONVERSION_QUEUE = new ConcurrentHashMap<>();
	private static final ConcurrentHashMap<UUID, Boolean> OFFHAND_CONVERSION_QUEUE = new ConcurrentHashMap<>();
	// The latest task queued for each entity and hand; an older task does nothing when it runs.
	private static final ConcurrentHashMap<String, Object> CONVERSION_TOKENS = new ConcurrentHashMap<>();

	// Water explosion constants
	private static final float EXPLOSION_POWER = 8.0f;
	private static final int EXPLOSION_COOLDOWN_TICKS = 10; // 0.5 seconds cooldown

	// Water explosion cooldown tracking per entity
	private static final ConcurrentHashMap<UUID, Long> EXPLOSION_COOLDOWN = new ConcurrentHashMap<>();

	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		// Only server-side levels get past this check, and the cast to Level below relies on the
		// world being a Level.
		if (entity == null || !(entity instanceof LivingEntity) || (world instanceof Level _lvl && _lvl.m_5776_()))
			return;

		final LivingEntity livingEntity = (LivingEntity) entity;
		final UUID entityUUID = livingEntity.m_20148_();
		final long currentGameTime = ((Level) world).m_46467_();

		// Handle main hand sodium shovel
		handleMainHandSodiumShovel(livingEntity, entityUUID);

		// Handle offhand sodiumshovel
		handleOffhandSodiumShovel(livingEntity, entityUUID);

		// Handle water/rain explosion with cooldown
		handleWaterExplosion(livingEntity, world, x, y, z, entityUUID, currentGameTime);
	}

	private static void handleMainHandSodiumShovel(LivingEntity entity, UUID entityUUID) {
		final ItemStack mainHandItem = entity.m_21205_();

		// Early exit if item is not sodiumshovel
		if (!isSodiumShovel(mainHandItem)) {
			// Remove entity from queue if they're not holding sodiumshovel
			CONVERSION_QUEUE.remove(entityUUID);
			// Dropping the entry does not cancel a timer that is already scheduled; that timer
			// checks the hand again when it fires.
			return;
		}

		// Queue conversion unless protected by the Antioxidant enchantment
		if (!hasAntioxidantEnchantment(mainHandItem)) {
			queueConversionToSodiumOxideShovel(entity, mainHandItem, InteractionHand.MAIN_HAND, entityUUID);
		} else {
			// Remove from queue if they now have the Antioxidant enchantment
			CONVERSION_QUEUE.remove(entityUUID);
		}
	}

	private static void handleOffhandSodiumShovel(LivingEntity entity, UUID entityUUID) {
		final ItemStack offHandItem = entity.m_21206_();

		// Early exit if item is not sodiumshovel
		if (!isSodiumShovel(offHandItem))
			return;

		// Queue conversion unless protected by the Antioxidant enchantment
		if (!hasAntioxidantEnchantment(offHandItem)) {
			// The off hand has its own queue entry, which only its task clears.
			queueConversionToSodiumOxideShovel(entity, offHandItem, InteractionHand.OFF_HAND, entityUUID);
		}
	}

	private static void handleWaterExplosion(LivingEntity entity, LevelAccessor world, double x, double y, double z,
			UUID entityUUID, long currentTime) {
		// Check cooldown first
		if (EXPLOSION_COOLDOWN.containsKey(entityUUID)
				&& (currentTime - EXPLOSION_COOLDOWN.get(entityUUID)) < EXPLOSION_COOLDOWN_TICKS)
			return;

		// Check for waterproof enchantment on hands
		boolean mainHandNoWaterproof = isSodiumShovel(entity.m_21205_()) && !hasWaterproofEnchantment(entity.m_21205_());
		// Only a hand holding a sodium shovel counts, so an empty or other hand is never unprotected.
		boolean offHandNoWaterproof = isSodiumShovel(entity.m_21206_()) && !hasWaterproofEnchantment(entity.m_21206_());

		// Check if entity is in water or rain at its position
		boolean inWaterOrRaining = entity.m_20071_();

		// If a held sodium shovel lacks Waterproof AND the entity is in water/rain, trigger
		// explosion
		if ((mainHandNoWaterproof || offHandNoWaterproof) && inWaterOrRaining && world instanceof Level level
				&& !level.m_5776_()) {
			// Explosion with custom power
			level.m_254849_(null, x, y, z, EXPLOSION_POWER, Level.ExplosionInteraction.NONE);

			// Set cooldown
			EXPLOSION_COOLDOWN.put(entityUUID, currentTime);
		}
	}

	// Helper methods
	private static boolean isSodiumShovel(ItemStack stack) {
		return !stack.m_41619_() && stack.m_150930_(ElementallovesongModItems.SODIUM_SHOVEL.get());
	}

	private static boolean hasAntioxidantEnchantment(ItemStack stack) {
		return EnchantmentHelper.m_44843_(ElementallovesongModEnchantments.ANTIOXIDANT.get(), stack) > 0;
	}

	private static boolean hasWaterproofEnchantment(ItemStack stack) {
		return EnchantmentHelper.m_44843_(ElementallovesongModEnchantments.WATERPROOF.get(), stack) > 0;
	}

	private static void queueConversionToSodiumOxideShovel(LivingEntity entity, ItemStack originalShovel,
			InteractionHand hand, UUID entityUUID) {
		// Early exit if already queued
		ConcurrentHashMap<UUID, Boolean> queue = hand == InteractionHand.MAIN_HAND ? CONVERSION_QUEUE : OFFHAND_CONVERSION_QUEUE;
		if (queue.containsKey(entityUUID))
			return;

		// Add to queue to prevent multiple timers
		queue.put(entityUUID, true);
		String tokenKey = entityUUID + "_" + hand;
		Object token = new Object();
		CONVERSION_TOKENS.put(tokenKey, token);

		// Schedule conversion
		ElementallovesongMod.queueServerWork(CONVERSION_DELAY_TICKS, () -> {
			if (!CONVERSION_TOKENS.remove(tokenKey, token)) {
				return;
			}
			// Skip if the entity died or no longer holds the same shovel
			if (!entity.m_6084_() || entity.m_21120_(hand) != originalShovel || !isSodiumShovel(entity.m_21120_(hand))) {
				// Removing the entry lets the next call schedule a new timer.
				queue.remove(entityUUID);
				return;
			}

			// Create sodiumoxideshovel with enchantment transfer
			final ItemStack newShovel = createSodiumOxideShovel(originalShovel);

			// Replace original shovel in its hand
			entity.m_21008_(hand, newShovel);

			// Force inventory update for player
			if (entity instanceof Player player) {
				player.m_150109_().m_6596_();
			}

			// Remove from conversion queue
			queue.remove(entityUUID);
		});
	}

	/**
	 * Builds the replacement from the stack captured when the timer was queued.
	 */
	private static ItemStack createSodiumOxideShovel(ItemStack originalShovel) {
		// Create new sodiumoxideshovel
		final ItemStack newShovel = new ItemStack(ElementallovesongModItems.SODIUM_OXIDE_SHOVEL.get());
		newShovel.m_41764_(1);

		// Transfer item tags if any
		if (originalShovel.m_41782_()) {
			// The tag is copied before the enchantments and damage are written, because the copy
			// replaces the whole tag.
			newShovel.m_41751_(originalShovel.m_41783_().m_6426_());
		}

		// Read the original enchantments
		final Map<Enchantment, Integer> enchantments = EnchantmentHelper.m_44831_(originalShovel);

		// Transfer all enchantments in one operation
		EnchantmentHelper.m_44865_(enchantments, newShovel);

		// Transfer durability, keeping 75% of the remaining durability
		if (originalShovel.m_41763_()) {
			final int maxDurability = originalShovel.m_41776_();
			final int currentDamage = originalShovel.m_41773_();
			final int remainingDurability = maxDurability - currentDamage;

			// At least 1 durability remains
			final int newRemainingDurability = Math.max(1, (int) (remainingDurability * DURABILITY_RATIO));
			newShovel.m_41721_(maxDurability - newRemainingDurability);
		}

		return newShovel;
	}
}
