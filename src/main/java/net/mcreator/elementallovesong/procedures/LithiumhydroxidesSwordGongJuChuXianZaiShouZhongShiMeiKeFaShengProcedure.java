/*
 * Runs on the server for a living entity and, only while it holds the lithium hydroxide sword in
 * its main hand, deals 1 point of erode damage on every call. It also queues delayed swaps of that
 * hand. A stick swap is queued once the holder is in water. A conversion to a lithium carbonate
 * sword is queued on the first holding call and keeps the tags, the enchantments and 78% of the
 * remaining durability. Each kind of swap has its own presence map and token map. A presence entry
 * blocks re-queuing while a task is pending, and a replaced token makes the older task return
 * without acting. A call made without the sword removes the presence entries, so pending swaps do
 * nothing.
 */
package net.mcreator.elementallovesong.procedures;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.mcreator.elementallovesong.ElementallovesongMod;
import net.mcreator.elementallovesong.init.ElementallovesongModItems;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;

public class LithiumhydroxidesSwordGongJuChuXianZaiShouZhongShiMeiKeFaShengProcedure {
	private static final int STICK_DELAY_TICKS = 2400;
	private static final int CONVERSION_DELAY_TICKS = 4800;
	private static final float DURABILITY_RATIO = 0.78F;
	private static final float ERODE_DAMAGE = 1.0F;

	private static final ConcurrentHashMap<String, Boolean> STICK_QUEUE = new ConcurrentHashMap<>();
	/**
	 * Stick tokens are read with get and removed only when the task ends. Conversion tokens are
	 * removed on entry instead. Queuing checks only the presence map in both cases.
	 */
	private static final ConcurrentHashMap<String, Object> STICK_TOKENS = new ConcurrentHashMap<>();
	private static final ConcurrentHashMap<UUID, Boolean> CONVERSION_QUEUE = new ConcurrentHashMap<>();
	// The latest task queued for each entity; an older task does nothing when it runs.
	private static final ConcurrentHashMap<UUID, Object> CONVERSION_TOKENS = new ConcurrentHashMap<>();

	public static void execute(LevelAccessor world, Entity entity) {
		if (entity == null || !(entity instanceof LivingEntity livingEntity)) {
			return;
		}

		if (world instanceof Level level && level.isClientSide()) {
			return;
		}

		ItemStack mainHandStack = livingEntity.getMainHandItem();

		// Switching items cancels both swaps by dropping their markers. A pending task then stops
		// on the missing marker, or on a newer token if the sword is picked up again.
		if (!isLithiumHydroxideSword(mainHandStack)) {
			clearAllQueues(livingEntity);
			return;
		}

		// 持铁剑时施加1点侵蚀伤害
		applyErodeDamage(livingEntity, world);

		// A stick swap stays queued after the holder leaves the water. Only a call made without
		// the sword stops it.
		if (entity.isInWater()) {
			queueConvertToStick(livingEntity);
		}

		queueLithiumCarbonateConversion(livingEntity, mainHandStack);
	}

	/**
	 * 判断是否持有锂氢氧化物铁剑
	 */
	private static boolean isLithiumHydroxideSword(ItemStack stack) {
		return !stack.isEmpty() && stack.is(ElementallovesongModItems.LITHIUMHYDROXIDES_SWORD.get());
	}

	/**
	 * 施加1点侵蚀伤害
	 */
	private static void applyErodeDamage(LivingEntity entity, LevelAccessor world) {
		if (!(world instanceof Level level) || level.isClientSide() || !entity.isAlive()) {
			return;
		}

		// The damage type is resolved on each call, and getHolderOrThrow throws if the erode type
		// is absent from the registry.
		DamageSource erodeDamageSource = new DamageSource(
				world.registryAccess().registryOrThrow(Registries.DAMAGE_TYPE)
						.getHolderOrThrow(ResourceKey.create(Registries.DAMAGE_TYPE, new ResourceLocation("elementallovesong:erode"))));

		entity.hurt(erodeDamageSource, ERODE_DAMAGE);
	}

	private static void queueConvertToStick(LivingEntity entity) {
		String queueKey = entity.getUUID() + "_TO_STICK";

		if (STICK_QUEUE.containsKey(queueKey)) {
			return;
		}

		Object token = new Object();
		STICK_TOKENS.put(queueKey, token);
		STICK_QUEUE.put(queueKey, true);

		ElementallovesongMod.queueServerWork(STICK_DELAY_TICKS, () -> {
			// Compares by identity, so a newer token or a missing entry makes this older task
			// return and leave the entry as it is.
			if (STICK_TOKENS.get(queueKey) != token) {
				return;
			}
			if (!entity.isAlive() || !STICK_QUEUE.containsKey(queueKey) || !isLithiumHydroxideSword(entity.getMainHandItem())) {
				STICK_QUEUE.remove(queueKey);
				// The two-argument remove deletes the token only if it is still this task's, so a
				// token stored by a newer task survives.
				STICK_TOKENS.remove(queueKey, token);
				return;
			}

			ItemStack stickStack = new ItemStack(Items.STICK);
			stickStack.setCount(1);
			// The sword is replaced outright by a single stick, dropping its enchantments and
			// damage.
			entity.setItemInHand(InteractionHand.MAIN_HAND, stickStack);

			if (entity instanceof Player player) {
				player.getInventory().setChanged();
			}

			STICK_QUEUE.remove(queueKey);
			STICK_TOKENS.remove(queueKey, token);
		});
	}

	private static void queueLithiumCarbonateConversion(LivingEntity entity, ItemStack originalSword) {
		UUID entityUUID = entity.getUUID();

		if (CONVERSION_QUEUE.containsKey(entityUUID)) {
			return;
		}

		CONVERSION_QUEUE.put(entityUUID, true);
		Object token = new Object();
		CONVERSION_TOKENS.put(entityUUID, token);

		ElementallovesongMod.queueServerWork(CONVERSION_DELAY_TICKS, () -> {
			// The token is a plain Object, so remove(key, token) matches by identity. It succeeds
			// only for the task that stored it, and it clears the entry before the swap.
			if (!CONVERSION_TOKENS.remove(entityUUID, token)) {
				return;
			}
			// The entity is the one captured at queue time. Death, a cleared marker or a different
			// held item ends the task with no swap.
			if (!entity.isAlive() || !CONVERSION_QUEUE.containsKey(entityUUID) || !isLithiumHydroxideSword(entity.getMainHandItem())) {
				CONVERSION_QUEUE.remove(entityUUID);
				return;
			}

			// Converts the sword stack held when the task runs, so its current damage is carried
			// over.
			ItemStack newSword = createLithiumCarbonateSword(entity.getMainHandItem());
			entity.setItemInHand(InteractionHand.MAIN_HAND, newSword);

			if (entity instanceof Player player) {
				player.getInventory().setChanged();
			}

			CONVERSION_QUEUE.remove(entityUUID);
		});
	}

	private static ItemStack createLithiumCarbonateSword(ItemStack originalSword) {
		ItemStack newSword = new ItemStack(ElementallovesongModItems.LITHIUM_CARBONATE_SWORD.get());
		newSword.setCount(1);

		// 先复制NBT，避免覆盖之后设置的附魔和耐久
		if (originalSword.hasTag()) {
			newSword.setTag(originalSword.getTag().copy());
		}

		Map<Enchantment, Integer> enchantments = EnchantmentHelper.getEnchantments(originalSword);
		EnchantmentHelper.setEnchantments(enchantments, newSword);

		if (originalSword.isDamageableItem()) {
			int maxDurability = originalSword.getMaxDamage();
			int remainingDurability = maxDurability - originalSword.getDamageValue();
			// For example, with max 250 and damage 150, 100 remain and truncate to 78, so the new
			// damage is 172. A remainder of 1 is raised back to 1 by Math.max.
			int newRemaining = Math.max(1, (int) (remainingDurability * DURABILITY_RATIO));
			newSword.setDamageValue(maxDurability - newRemaining);
		}

		return newSword;
	}

	/**
	 * 清理所有队列
	 */
	private static void clearAllQueues(LivingEntity entity) {
		// The token maps are left untouched. A stale task passes its token check but stops on the
		// missing marker, unless the sword is held again and a new token replaces the old one.
		STICK_QUEUE.remove(entity.getUUID() + "_TO_STICK");
		CONVERSION_QUEUE.remove(entity.getUUID());
	}
}
