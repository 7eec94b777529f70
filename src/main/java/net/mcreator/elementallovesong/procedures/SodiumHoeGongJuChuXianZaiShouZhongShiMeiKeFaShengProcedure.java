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
 * <b>Sodium Hoe Item Handler</b>
 * Handles the behavior of the Sodium Hoe tool (both main hand and off-hand):
 * 1. Gradual conversion to Sodium Oxide Hoe (unless Antioxidant enchantment is present)
 * 2. Water explosion when wielded in water/rain (unless Waterproof enchantment is present)
 * 3. 75% durability transfer on transformation
 * 4. Enchantment preservation on transformation
 */
public class SodiumHoeGongJuChuXianZaiShouZhongShiMeiKeFaShengProcedure {

	// CONFIGURATION CONSTANTS
	private static final int CONVERSION_DELAY_TICKS = 4800;          // Time until conversion (4 minutes)
	/**
	 * Example: max 131 and damage 31 leave 100 remaining, so 75 remain on the new hoe. At least 1
	 * is always kept.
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
	 * Last explosion game time per entity. The map only grows; entries are overwritten and never
	 * removed.
	 */
	private static final ConcurrentHashMap<UUID, Long> EXPLOSION_COOLDOWN = new ConcurrentHashMap<>(); // Tracks explosion cooldowns

	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		if (entity == null || !(entity instanceof LivingEntity) || (world instanceof Level _lvl && _lvl.m_5776_()))
			return;

		LivingEntity livingEntity = (LivingEntity) entity;
		UUID entityUUID = livingEntity.m_20148_();
		// The cast relies on the check above having seen a Level. Any other LevelAccessor would
		// fail here.
		long currentGameTime = ((Level) world).m_46467_();

		// Handle weapon in main hand
		handleMainHandSodiumHoe(livingEntity, entityUUID);

		// Handle weapon in off hand
		handleOffhandSodiumHoe(livingEntity, entityUUID);

		// Handle water reaction explosion (triggered by either hand)
		handleWaterExplosion(livingEntity, world, x, y, z, entityUUID, currentGameTime);
	}

	/**
	 * Handles Sodium Hoe in the main hand
	 */
	private static void handleMainHandSodiumHoe(LivingEntity entity, UUID entityUUID) {
		ItemStack mainHandStack = entity.m_21205_();

		// Only the main hand clears the queue entry. The off hand leaves it as is.
		if (!isSodiumHoe(mainHandStack)) {
			// Clear any existing queue entry if weapon was removed from main hand
			CONVERSION_QUEUE.remove(entityUUID);
			return;
		}

		// Check conversion block
		if (!hasAntioxidantEnchantment(mainHandStack)) {
			queueConversionToSodiumOxideHoe(entity, mainHandStack, InteractionHand.MAIN_HAND, entityUUID);
		} else {
			// Antioxidant enchantment in main hand clears the queue entry
			CONVERSION_QUEUE.remove(entityUUID);
		}
	}

	/**
	 * Handles Sodium Hoe in the off hand
	 */
	private static void handleOffhandSodiumHoe(LivingEntity entity, UUID entityUUID) {
		ItemStack offhandStack = entity.m_21206_();

		// The off-hand path can't cancel a pending conversion, even when its hoe has Antioxidant.
		if (!isSodiumHoe(offhandStack)) {
			// Don't clear queue if only offhand weapon was removed
			return;
		}

		// Check conversion block
		if (!hasAntioxidantEnchantment(offhandStack)) {
			queueConversionToSodiumOxideHoe(entity, offhandStack, InteractionHand.OFF_HAND, entityUUID);
		}
	}

	/**
	 * Handles water explosion logic for Sodium Hoe in either hand
	 */
	private static void handleWaterExplosion(LivingEntity entity, LevelAccessor world, double x, double y, double z,
											 UUID entityUUID, long currentTime) {
		// Check cooldown
		if (EXPLOSION_COOLDOWN.containsKey(entityUUID)) {
			long lastExplosionTime = EXPLOSION_COOLDOWN.get(entityUUID);
			// A 10-tick cooldown: after an explosion at tick 200, none fire again before tick 210.
			if (currentTime - lastExplosionTime < EXPLOSION_COOLDOWN_TICKS) {
				return; // Skip if on cooldown
			}
		}

		// Check if we should trigger explosion
		// Explosion occurs if: at least one hand holds a Sodium Hoe without Waterproof AND (entity is in water OR it's raining)
		boolean mainHandNoWaterproof = isSodiumHoe(entity.m_21205_()) && !hasWaterproofEnchantment(entity.m_21205_());
		// Only a Sodium Hoe without Waterproof counts; a non-hoe or empty hand does not.
		boolean offhandNoWaterproof = isSodiumHoe(entity.m_21206_()) && !hasWaterproofEnchantment(entity.m_21206_());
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
	 * Checks if the item stack is a Sodium Hoe
	 */
	private static boolean isSodiumHoe(ItemStack stack) {
		return !stack.m_41619_() && stack.m_150930_(ElementallovesongModItems.SODIUM_HOE.get());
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
	 * Schedules the conversion to Sodium Oxide Hoe
	 */
	private static void queueConversionToSodiumOxideHoe(LivingEntity entity, ItemStack originalHoe,
														InteractionHand hand, UUID entityUUID) {
		// Each hand has one pending conversion per entity, so a second hoe in the same hand waits
		// until the first task finishes.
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
			// The hand is re-checked after the delay in case the entity died or swapped items. The
			// new hoe is still built from the originally captured stack.
			if (entity.m_6084_() && isSodiumHoe(entity.m_21120_(hand)) && entity.m_21120_(hand) == originalHoe) {
				// Create new hoe with converted properties
				ItemStack newHoe = createSodiumOxideHoe(originalHoe);

				// Replace the original hoe in its hand
				entity.m_21008_(hand, newHoe);

				// Mark the player's inventory as changed
				if (entity instanceof Player player) {
					player.m_150109_().m_6596_();
				}
			}
			// Always released, so failed or skipped conversions can be scheduled again.
			queue.remove(entityUUID);
		});
	}

	/**
	 * Creates a Sodium Oxide Hoe with enchantments and 75% durability
	 */
	private static ItemStack createSodiumOxideHoe(ItemStack originalHoe) {
		ItemStack newHoe = new ItemStack(ElementallovesongModItems.SODIUM_OXIDE_HOE.get());
		newHoe.m_41764_(1);

		// Copy custom name and other NBT data
		if (originalHoe.m_41782_()) {
			// The copied tag includes damage, which is replaced below when the item is damageable.
			newHoe.m_41751_(originalHoe.m_41783_().m_6426_());
		}

		// Transfer enchantments
		Map<Enchantment, Integer> enchantments = EnchantmentHelper.m_44831_(originalHoe);
		EnchantmentHelper.m_44865_(enchantments, newHoe);

		// Transfer durability
		if (originalHoe.m_41763_()) {
			// Calculate remaining durability with 75% retention
			int maxDurability = originalHoe.m_41776_();
			int remainingDurability = maxDurability - originalHoe.m_41773_();
			int newRemaining = Math.max(1, (int)(remainingDurability * DURABILITY_RATIO));

			// Set durability using damage value (inverted)
			newHoe.m_41721_(maxDurability - newRemaining);
		}

		return newHoe;
	}
}
