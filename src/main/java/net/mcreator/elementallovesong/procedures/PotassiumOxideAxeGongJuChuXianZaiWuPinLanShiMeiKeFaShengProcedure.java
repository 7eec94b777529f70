/*
 * Runs on the server for a living entity and handles two effects of POTASSIUM_AXE: delayed
 * conversion and explosion. For each hand holding the axe without Antioxidant, a task is queued
 * once. 4800 ticks later that task swaps the exact same stack for a POTASSIUM_OXIDE_AXE carrying
 * its tag, enchantments and 82% of its remaining durability. Separately, when a hand holds the axe
 * without Waterproof and the entity is in water or rain, an explosion is set off at x, y, z, at
 * most once per 10 ticks per entity. Per-hand flag maps, a token map keyed by entity and hand, and
 * a cooldown map are static and shared by all calls.
 */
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
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.items.IItemHandlerModifiable;

/**
 * Per-tick procedure for a potassium axe: schedules conversion to a potassium oxide axe and
 * explodes when the holder is in water or rain.
 */
public class PotassiumOxideAxeGongJuChuXianZaiWuPinLanShiMeiKeFaShengProcedure {

	/**
	 * Ticks between queueing and the swap; at 20 ticks per second this is four minutes.
	 */
	private static final int CONVERSION_DELAY_TICKS = 4800;
	/**
	 * Multiplies remaining durability and is truncated, not rounded; see createPotassiumOxideAxe.
	 */
	private static final float DURABILITY_RATIO = 0.82f;
	private static final float EXPLOSION_POWER = 8.0f;
	/**
	 * Minimum tick gap between explosions for one entity, measured from the last explosion
	 * actually set off.
	 */
	private static final int EXPLOSION_COOLDOWN_TICKS = 10;

	private static final ConcurrentHashMap<UUID, Boolean> CONVERSION_QUEUE = new ConcurrentHashMap<>();
	/**
	 * Only key presence matters in both flag maps. A flag blocks requeueing for that hand until
	 * the task itself, or handleMainHandPotassiumAxe for the main hand, removes it.
	 */
	private static final ConcurrentHashMap<UUID, Boolean> OFFHAND_CONVERSION_QUEUE = new ConcurrentHashMap<>();
	// The latest task queued for each entity and hand; an older task does nothing when it runs.
	private static final ConcurrentHashMap<String, Object> CONVERSION_TOKENS = new ConcurrentHashMap<>();
	/**
	 * Written only when an explosion happens, so calls that do not explode never start a cooldown.
	 */
	private static final ConcurrentHashMap<UUID, Long> EXPLOSION_COOLDOWN = new ConcurrentHashMap<>();

	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		if (world == null) {
			// With no world, the fallback replaces the main-hand item at once instead of
			// scheduling anything.
			execute(entity);
			return;
		}

		if (entity == null || !(entity instanceof LivingEntity))
			return;
		if (world instanceof Level _level && _level.isClientSide())
			return;

		LivingEntity livingEntity = (LivingEntity) entity;
		UUID entityUUID = livingEntity.getUUID();
		// The cast assumes that a non-null world at this point is a Level.
		long currentGameTime = ((Level) world).getGameTime();

		handleMainHandPotassiumAxe(livingEntity, world, entityUUID);
		handleOffhandPotassiumAxe(livingEntity, world, entityUUID);

		// The explosion check runs whatever is held, but only a hand holding a potassium axe
		// without Waterproof counts.
		handleWaterExplosion(livingEntity, world, x, y, z, entityUUID, currentGameTime);
	}

	public static void execute(Entity entity) {
		if (entity == null || !(entity instanceof LivingEntity))
			return;
		if (entity.level().isClientSide())
			return;

		LivingEntity livingEntity = (LivingEntity) entity;

		// This replacement does not check isPotassiumAxe, and the new axe is plain: no tag,
		// enchantments or durability carry over.
		if (!hasAntioxidantEnchantment(livingEntity.getMainHandItem())) {
			replacePotassiumAxe(livingEntity);
		}
	}

	private static void handleMainHandPotassiumAxe(LivingEntity entity, LevelAccessor world, UUID entityUUID) {
		ItemStack mainHandStack = entity.getMainHandItem();
		if (!isPotassiumAxe(mainHandStack)) {
			// Dropping the flag leaves a pending task in place. That task still runs and stops at
			// its stack identity check, or a later queue's new token makes it return.
			CONVERSION_QUEUE.remove(entityUUID);
			return;
		}

		if (!hasAntioxidantEnchantment(mainHandStack)) {
			queueConversionToPotassiumOxideAxe(entity, mainHandStack, InteractionHand.MAIN_HAND, entityUUID);
		} else {
			CONVERSION_QUEUE.remove(entityUUID);
		}
	}

	private static void handleOffhandPotassiumAxe(LivingEntity entity, LevelAccessor world, UUID entityUUID) {
		ItemStack offhandStack = entity.getOffhandItem();
		if (!isPotassiumAxe(offhandStack)) {
			// The offhand flag is not touched here, so it stays set until the queued task runs.
			return;
		}

		if (!hasAntioxidantEnchantment(offhandStack)) {
			// The offhand axe is queued with OFF_HAND, so the task checks and replaces the
			// offhand item; it uses its own per-entity flag, separate from the main hand.
			queueConversionToPotassiumOxideAxe(entity, offhandStack, InteractionHand.OFF_HAND, entityUUID);
		}
	}

	private static void handleWaterExplosion(LivingEntity entity, LevelAccessor world, double x, double y, double z, UUID entityUUID, long currentTime) {
		if (EXPLOSION_COOLDOWN.containsKey(entityUUID)) {
			long lastExplosion = EXPLOSION_COOLDOWN.get(entityUUID);
			// Example: with a last explosion at tick 500, a call at 509 gives 9 < 10 and returns;
			// one at 510 may explode.
			if (currentTime - lastExplosion < EXPLOSION_COOLDOWN_TICKS) {
				return;
			}
		}

		boolean mainHandNoWaterproof = isPotassiumAxe(entity.getMainHandItem()) && !hasWaterproofEnchantment(entity.getMainHandItem());
		boolean offhandNoWaterproof = isPotassiumAxe(entity.getOffhandItem()) && !hasWaterproofEnchantment(entity.getOffhandItem());

		// Only water or rain at the entity's position counts.
		boolean isInWaterOrRain = entity.isInWaterOrRain();

		if ((mainHandNoWaterproof || offhandNoWaterproof) && isInWaterOrRain && world instanceof Level level && !level.isClientSide()) {
			// Centred on the x, y, z passed in rather than read from the entity, with a null
			// source entity and ExplosionInteraction.NONE.
			level.explode(null, x, y, z, EXPLOSION_POWER, Level.ExplosionInteraction.NONE);
			EXPLOSION_COOLDOWN.put(entityUUID, currentTime);
		}
	}

	private static boolean isPotassiumAxe(ItemStack stack) {
		return !stack.isEmpty() && stack.getItem() == ElementallovesongModItems.POTASSIUM_AXE.get();
	}

	private static boolean hasAntioxidantEnchantment(ItemStack stack) {
		return EnchantmentHelper.getItemEnchantmentLevel(ElementallovesongModEnchantments.ANTIOXIDANT.get(), stack) > 0;
	}

	private static boolean hasWaterproofEnchantment(ItemStack stack) {
		return EnchantmentHelper.getItemEnchantmentLevel(ElementallovesongModEnchantments.WATERPROOF.get(), stack) > 0;
	}

	private static void queueConversionToPotassiumOxideAxe(LivingEntity entity, ItemStack originalAxe, InteractionHand hand, UUID entityUUID) {
		// The hand picks which flag map guards this queue, so each hand of one entity can have its
		// own pending task.
		ConcurrentHashMap<UUID, Boolean> queue = hand == InteractionHand.MAIN_HAND ? CONVERSION_QUEUE : OFFHAND_CONVERSION_QUEUE;
		if (queue.containsKey(entityUUID)) {
			return;
		}
		queue.put(entityUUID, true);
		// The key joins the UUID and the hand's string form, so main-hand and offhand tokens never
		// overwrite each other.
		String tokenKey = entityUUID + "_" + hand;
		Object token = new Object();
		CONVERSION_TOKENS.put(tokenKey, token);

		ElementallovesongMod.queueServerWork(CONVERSION_DELAY_TICKS, () -> {
			// Only the newest task for this key passes. An older one returns without touching the
			// flag, which the newer task still owns.
			if (!CONVERSION_TOKENS.remove(tokenKey, token)) {
				return;
			}
			// != compares references, so conversion happens only if the very stack object seen at
			// queue time is still in that hand; an equal copy does not count.
			if (!entity.isAlive() || entity.getItemInHand(hand) != originalAxe || !isPotassiumAxe(entity.getItemInHand(hand))) {
				queue.remove(entityUUID);
				return;
			}

			ItemStack newAxe = createPotassiumOxideAxe(originalAxe);
			// The new axe goes into the hand that was checked.
			entity.setItemInHand(hand, newAxe);
			if (entity instanceof Player player) {
				player.getInventory().setChanged();
			}
			queue.remove(entityUUID);
		});
	}

	private static ItemStack createPotassiumOxideAxe(ItemStack originalAxe) {
		ItemStack newAxe = new ItemStack(ElementallovesongModItems.POTASSIUM_OXIDE_AXE.get());
		newAxe.setCount(1);

		if (originalAxe.hasTag()) {
			newAxe.setTag(originalAxe.getTag().copy());
		}

		Map<Enchantment, Integer> originalEnchants = EnchantmentHelper.getEnchantments(originalAxe);
		EnchantmentHelper.setEnchantments(originalEnchants, newAxe);

		if (originalAxe.isDamageableItem()) {
			int maxDurability = originalAxe.getMaxDamage();
			int remainingDurability = maxDurability - originalAxe.getDamageValue();
			// Example: max 250 and damage 50 give remaining 200; 200 × 0.82 = 164, so the damage
			// value set is 86. Remaining 1 gives 0.82, which truncates to 0, and Math.max raises
			// it to 1.
			int newRemaining = Math.max(1, (int) (remainingDurability * DURABILITY_RATIO));
			newAxe.setDamageValue(maxDurability - newRemaining);
		}

		return newAxe;
	}

	private static void replacePotassiumAxe(LivingEntity entity) {
		ItemStack mainHandStack = entity.getMainHandItem();
		ItemStack newAxe = new ItemStack(ElementallovesongModItems.POTASSIUM_OXIDE_AXE.get());
		newAxe.setCount(1);

		// If the old stack exposes a modifiable item handler, its slot 0 receives the same new axe
		// object that then goes into the hand.
		mainHandStack.getCapability(ForgeCapabilities.ITEM_HANDLER, null).ifPresent(itemHandler -> {
			if (itemHandler instanceof IItemHandlerModifiable itemHandlerModifiable) {
				itemHandlerModifiable.setStackInSlot(0, newAxe);
			}
		});

		entity.setItemInHand(InteractionHand.MAIN_HAND, newAxe);
	}
}
