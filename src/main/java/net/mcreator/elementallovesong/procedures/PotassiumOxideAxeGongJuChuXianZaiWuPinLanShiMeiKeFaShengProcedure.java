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
 * explodes when the holder is wet or it rains.
 */
public class PotassiumOxideAxeGongJuChuXianZaiWuPinLanShiMeiKeFaShengProcedure {

	private static final int CONVERSION_DELAY_TICKS = 4800;
	private static final float DURABILITY_RATIO = 0.82f;
	private static final float EXPLOSION_POWER = 8.0f;
	private static final int EXPLOSION_COOLDOWN_TICKS = 10;

	private static final ConcurrentHashMap<UUID, Boolean> CONVERSION_QUEUE = new ConcurrentHashMap<>();
	private static final ConcurrentHashMap<UUID, Long> EXPLOSION_COOLDOWN = new ConcurrentHashMap<>();

	/**
	 * A null world falls back to immediate replacement through the single-argument overload, with
	 * no delay.
	 */
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		if (world == null) {
			execute(entity);
			return;
		}

		if (entity == null || !(entity instanceof LivingEntity))
			return;
		if (world instanceof Level _level && _level.isClientSide())
			return;

		LivingEntity livingEntity = (LivingEntity) entity;
		UUID entityUUID = livingEntity.getUUID();
		// The cast assumes any non-null accessor reaching here is a Level; other accessors would
		// throw ClassCastException.
		long currentGameTime = ((Level) world).getGameTime();

		handleMainHandPotassiumAxe(livingEntity, world, entityUUID);
		handleOffhandPotassiumAxe(livingEntity, world, entityUUID);

		// The explosion check runs whatever is held, and holds even with empty hands because an
		// empty stack has no waterproof enchantment.
		handleWaterExplosion(livingEntity, world, x, y, z, entityUUID, currentGameTime);
	}

	public static void execute(Entity entity) {
		if (entity == null || !(entity instanceof LivingEntity))
			return;
		if (entity.level().isClientSide())
			return;

		LivingEntity livingEntity = (LivingEntity) entity;

		if (!hasAntioxidantEnchantment(livingEntity.getMainHandItem())) {
			replacePotassiumAxe(livingEntity);
		}
	}

	private static void handleMainHandPotassiumAxe(LivingEntity entity, LevelAccessor world, UUID entityUUID) {
		ItemStack mainHandStack = entity.getMainHandItem();
		if (!isPotassiumAxe(mainHandStack)) {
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
			return;
		}

		if (!hasAntioxidantEnchantment(offhandStack)) {
			// The offhand axe is queued with MAIN_HAND, so the task checks and replaces the
			// main-hand item; it also shares the one per-entity flag with the main hand.
			queueConversionToPotassiumOxideAxe(entity, offhandStack, InteractionHand.MAIN_HAND, entityUUID);
		}
	}

	private static void handleWaterExplosion(LivingEntity entity, LevelAccessor world, double x, double y, double z, UUID entityUUID, long currentTime) {
		if (EXPLOSION_COOLDOWN.containsKey(entityUUID)) {
			long lastExplosion = EXPLOSION_COOLDOWN.get(entityUUID);
			// With a 10-tick cooldown, an entity standing in rain triggers a power 8 explosion
			// every half second; NONE means no blocks are broken.
			if (currentTime - lastExplosion < EXPLOSION_COOLDOWN_TICKS) {
				return;
			}
		}

		boolean mainHandNoWaterproof = !hasWaterproofEnchantment(entity.getMainHandItem());
		boolean offhandNoWaterproof = !hasWaterproofEnchantment(entity.getOffhandItem());

		// The rain check reads world-wide level data, not whether rain reaches the entity's
		// position.
		boolean isInWaterOrRain = entity.isInWater() || world.getLevelData().isRaining();

		if ((mainHandNoWaterproof || offhandNoWaterproof) && isInWaterOrRain && world instanceof Level level && !level.isClientSide()) {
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
		if (CONVERSION_QUEUE.containsKey(entityUUID)) {
			return;
		}
		CONVERSION_QUEUE.put(entityUUID, true);

		ElementallovesongMod.queueServerWork(CONVERSION_DELAY_TICKS, () -> {
			// The antioxidant enchantment is not rechecked when the task fires, unlike the sword
			// version.
			if (!entity.isAlive() || !isPotassiumAxe(entity.getItemInHand(hand))) {
				CONVERSION_QUEUE.remove(entityUUID);
				return;
			}

			ItemStack newAxe = createPotassiumOxideAxe(originalAxe);
			// The new axe always goes into the main hand, whichever hand was checked.
			entity.setItemInHand(InteractionHand.MAIN_HAND, newAxe);
			if (entity instanceof Player player) {
				player.getInventory().setChanged();
			}
			CONVERSION_QUEUE.remove(entityUUID);
		});
	}

	private static ItemStack createPotassiumOxideAxe(ItemStack originalAxe) {
		ItemStack newAxe = new ItemStack(ElementallovesongModItems.POTASSIUM_OXIDE_AXE.get());
		newAxe.setCount(1);

		Map<Enchantment, Integer> originalEnchants = EnchantmentHelper.getEnchantments(originalAxe);
		EnchantmentHelper.setEnchantments(originalEnchants, newAxe);

		if (originalAxe.isDamageableItem()) {
			int maxDurability = originalAxe.getMaxDamage();
			int remainingDurability = maxDurability - originalAxe.getDamageValue();
			// Truncates rather than rounds; for example, 50 remaining becomes (int)(41.0) = 41,
			// and the result is at least 1.
			int newRemaining = Math.max(1, (int) (remainingDurability * DURABILITY_RATIO));
			newAxe.setDamageValue(maxDurability - newRemaining);
		}

		if (originalAxe.hasTag()) {
			newAxe.setTag(originalAxe.getTag().copy());
		}

		return newAxe;
	}

	/**
	 * Replaces the main hand at once, with no enchantment, durability or tag carry-over.
	 */
	private static void replacePotassiumAxe(LivingEntity entity) {
		ItemStack mainHandStack = entity.getMainHandItem();
		ItemStack newAxe = new ItemStack(ElementallovesongModItems.POTASSIUM_OXIDE_AXE.get());
		newAxe.setCount(1);

		// If the held stack exposes a modifiable item handler, slot 0 of it is also set to the
		// same newAxe instance.
		mainHandStack.getCapability(ForgeCapabilities.ITEM_HANDLER, null).ifPresent(itemHandler -> {
			if (itemHandler instanceof IItemHandlerModifiable itemHandlerModifiable) {
				itemHandlerModifiable.setStackInSlot(0, newAxe);
			}
		});

		entity.setItemInHand(InteractionHand.MAIN_HAND, newAxe);
	}
}
