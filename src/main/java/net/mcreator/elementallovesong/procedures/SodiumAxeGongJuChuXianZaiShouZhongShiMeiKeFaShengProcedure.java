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
 * <b>Sodium Axe Item Handler</b>
 * Handles the behavior of the Sodium Axe tool (both main hand and off-hand):
 * 1. Gradual conversion to Sodium Oxide Axe (unless Antioxidant enchantment is present)
 * 2. Water explosion when wielded in water/rain (unless Waterproof enchantment is present)
 * 3. 75% durability transfer on transformation
 * 4. Enchantment preservation on transformation
 */
public class SodiumAxeGongJuChuXianZaiShouZhongShiMeiKeFaShengProcedure {

	// CONFIGURATION CONSTANTS
	private static final int CONVERSION_DELAY_TICKS = 4800;          // Time until conversion (4 minutes)
	/**
	 * Example with this ratio: max 250 and damage 50 leave 200 remaining, so the new tool gets 150
	 * remaining (damage 100). Zero or negative remaining still becomes 1.
	 */
	private static final float DURABILITY_RATIO = 0.75f;             // Percentage of durability retained upon transformation
	private static final float EXPLOSION_POWER = 8.0f;               // Strength of water reaction explosion
	private static final int EXPLOSION_COOLDOWN_TICKS = 10;           // Minimum ticks between explosions

	// TRACKING SYSTEMS
	private static final ConcurrentHashMap<UUID, Boolean> CONVERSION_QUEUE = new ConcurrentHashMap<>(); // Tracks scheduled conversions
	private static final ConcurrentHashMap<UUID, Boolean> OFFHAND_CONVERSION_QUEUE = new ConcurrentHashMap<>();
	// The latest task queued for each entity and hand; an older task does nothing when it runs.
	private static final ConcurrentHashMap<String, Object> CONVERSION_TOKENS = new ConcurrentHashMap<>();
	/**
	 * Holds the game time of each entity's last explosion. Entries are only ever overwritten,
	 * never removed.
	 */
	private static final ConcurrentHashMap<UUID, Long> EXPLOSION_COOLDOWN = new ConcurrentHashMap<>(); // Tracks explosion cooldowns

	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		// Server-side only. The cast of world to Level further down assumes a non-null Level got
		// past this check.
		if (entity == null || !(entity instanceof LivingEntity) || (world instanceof Level _lvl && _lvl.m_5776_()))
			return;

		LivingEntity livingEntity = (LivingEntity) entity;
		UUID entityUUID = livingEntity.m_20148_();
		// Taking the time once per call means the cooldown compares both hands against the same
		// tick.
		long currentGameTime = ((Level) world).m_46467_();

		// Handle weapon in main hand
		handleMainHandSodiumAxe(livingEntity, world, entityUUID);

		// Handle weapon in off hand
		handleOffhandSodiumAxe(livingEntity, world, entityUUID);

		// Handle water reaction explosion (triggered by either hand)
		handleWaterExplosion(livingEntity, world, x, y, z, entityUUID, currentGameTime);
	}

	/**
	 * Handles Sodium Axe in the main hand
	 */
	private static void handleMainHandSodiumAxe(LivingEntity entity, LevelAccessor world, UUID entityUUID) {
		ItemStack mainHandStack = entity.m_21205_();

		// Taking the axe out of the main hand removes the entry, which lets a new conversion be
		// scheduled. The task already queued still runs and re-checks the hand itself.
		if (!isSodiumAxe(mainHandStack)) {
			// Clear any existing queue entry if weapon was removed from main hand
			CONVERSION_QUEUE.remove(entityUUID);
			return;
		}

		// Check conversion block
		if (!hasAntioxidantEnchantment(mainHandStack)) {
			queueConversionToSodiumOxideAxe(entity, mainHandStack, InteractionHand.MAIN_HAND, entityUUID);
		} else {
			// Antioxidant enchantment in main hand clears the queue entry
			CONVERSION_QUEUE.remove(entityUUID);
		}
	}

	/**
	 * Handles Sodium Axe in the off hand
	 */
	private static void handleOffhandSodiumAxe(LivingEntity entity, LevelAccessor world, UUID entityUUID) {
		ItemStack offhandStack = entity.m_21206_();

		// The off hand has its own entry, which only its task clears.
		if (!isSodiumAxe(offhandStack)) {
			// Don't clear queue if only offhand weapon was removed
			return;
		}

		// Check conversion block
		if (!hasAntioxidantEnchantment(offhandStack)) {
			queueConversionToSodiumOxideAxe(entity, offhandStack, InteractionHand.OFF_HAND, entityUUID);
		}
	}

	/**
	 * Handles water explosion logic for Sodium Axe in either hand
	 */
	private static void handleWaterExplosion(LivingEntity entity, LevelAccessor world, double x, double y, double z,
	                                         UUID entityUUID, long currentTime) {
		// Check cooldown
		if (EXPLOSION_COOLDOWN.containsKey(entityUUID)) {
			long lastExplosionTime = EXPLOSION_COOLDOWN.get(entityUUID);
			// At 10 ticks, an explosion at tick 100 blocks the next one until tick 110.
			if (currentTime - lastExplosionTime < EXPLOSION_COOLDOWN_TICKS) {
				return; // Skip if on cooldown
			}
		}

		// Check if we should trigger explosion
		// Explosion occurs if: at least one held sodium axe lacks Waterproof AND (entity is in water OR rain)
		boolean mainHandNoWaterproof = isSodiumAxe(entity.m_21205_()) && !hasWaterproofEnchantment(entity.m_21205_());
		// Only a hand holding a sodium axe counts, so an empty or other hand is never unprotected.
		boolean offhandNoWaterproof = isSodiumAxe(entity.m_21206_()) && !hasWaterproofEnchantment(entity.m_21206_());
		boolean isInWaterOrRain = entity.m_20071_();

		if ((mainHandNoWaterproof || offhandNoWaterproof)
				&& isInWaterOrRain
				&& world instanceof Level _level
				&& !_level.m_5776_()) {

			// Create explosion without block damage
			_level.m_254849_(null, x, y, z, EXPLOSION_POWER, Level.ExplosionInteraction.NONE);
			EXPLOSION_COOLDOWN.put(entityUUID, currentTime);
		}
	}

	/**
	 * Checks if the item stack is a Sodium Axe
	 */
	private static boolean isSodiumAxe(ItemStack stack) {
		return !stack.m_41619_() && stack.m_150930_(ElementallovesongModItems.SODIUM_AXE.get());
	}

	/**
	 * Checks for the Antioxidant enchantment
	 */
	private static boolean hasAntioxidantEnchantment(ItemStack stack) {
		return EnchantmentHelper.m_44843_(
				ElementallovesongModEnchantments.ANTIOXIDANT.get(), stack) > 0;
	}

	/**
	 * Checks for the Waterproof enchantment
	 */
	private static boolean hasWaterproofEnchantment(ItemStack stack) {
		return EnchantmentHelper.m_44843_(
				ElementallovesongModEnchantments.WATERPROOF.get(), stack) > 0;
	}

	/**
	 * Schedules the conversion to Sodium Oxide Axe
	 */
	private static void queueConversionToSodiumOxideAxe(LivingEntity entity, ItemStack originalAxe,
	                                                    InteractionHand hand, UUID entityUUID) {
		// Each hand has its own entry per entity, so an axe in one hand never waits on the other
		// hand's pending conversion.
		ConcurrentHashMap<UUID, Boolean> queue = hand == InteractionHand.MAIN_HAND ? CONVERSION_QUEUE : OFFHAND_CONVERSION_QUEUE;
		if (queue.containsKey(entityUUID)) {
			return; // Already queued
		}

		queue.put(entityUUID, true);
		String tokenKey = entityUUID + "_" + hand;
		Object token = new Object();
		CONVERSION_TOKENS.put(tokenKey, token);

		ElementallovesongMod.queueServerWork(CONVERSION_DELAY_TICKS, () -> {
			if (!CONVERSION_TOKENS.remove(tokenKey, token)) {
				return;
			}
			// The axe is looked up again by hand when the task runs, since the entity may have
			// died or swapped items during the 4800-tick delay. The replacement is built from the
			// stack captured at scheduling time.
			if (entity.m_6084_() && entity.m_21120_(hand) == originalAxe && isSodiumAxe(entity.m_21120_(hand))) {
				// Create new axe with converted properties
				ItemStack newAxe = createSodiumOxideAxe(originalAxe);

				// Replace the original axe in its hand
				entity.m_21008_(hand, newAxe);

				// Mark the player's inventory as changed
				if (entity instanceof Player player) {
					player.m_150109_().m_6596_();
				}
			}
			// The entry is removed even when no conversion happened, so the next call can schedule
			// again.
			queue.remove(entityUUID);
		});
	}

	/**
	 * Creates a Sodium Oxide Axe with enchantments and 75% durability
	 */
	private static ItemStack createSodiumOxideAxe(ItemStack originalAxe) {
		ItemStack newAxe = new ItemStack(ElementallovesongModItems.SODIUM_OXIDE_AXE.get());
		newAxe.m_41764_(1);

		// Copy custom name and other NBT data
		if (originalAxe.m_41782_()) {
			// The tag is copied, so the new stack doesn't share NBT with the old one. This
			// includes any stored damage, which the durability step below overwrites.
			newAxe.m_41751_(originalAxe.m_41783_().m_6426_());
		}

		// Transfer enchantments
		Map<Enchantment, Integer> enchantments = EnchantmentHelper.m_44831_(originalAxe);
		EnchantmentHelper.m_44865_(enchantments, newAxe);

		// Transfer durability
		if (originalAxe.m_41763_()) {
			// Calculate remaining durability with 75% retention
			int maxDurability = originalAxe.m_41776_();
			int remainingDurability = maxDurability - originalAxe.m_41773_();
			int newRemaining = Math.max(1, (int)(remainingDurability * DURABILITY_RATIO));

			// Set durability using damage value (inverted)
			newAxe.m_41721_(maxDurability - newRemaining);
		}

		return newAxe;
	}
}
