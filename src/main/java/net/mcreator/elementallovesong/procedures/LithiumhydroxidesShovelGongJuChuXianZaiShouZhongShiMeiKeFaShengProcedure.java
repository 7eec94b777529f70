/*
 * Runs on the server for a living entity and, only while it holds the lithium hydroxide shovel in
 * its main hand, deals 1 point of erode damage on every call. It also schedules up to two delayed
 * swaps of that hand. A swap to a stick is queued once the holder is in water. A swap to a lithium
 * carbonate shovel is queued on the first holding call whether or not the holder is wet. The
 * static marker maps stop a second task of the same kind from being queued while one is pending,
 * and TASK_TOKENS lets only the newest task for a key act. A call made while the shovel is not
 * held removes the markers, so pending swaps return without changing anything.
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

/**
 * 持有锂氢氧化物铁锹时的侵蚀与转化逻辑（入水2分钟变木棍·4分钟变碳酸锂铁锹·耐久保留78%）
 */
public class LithiumhydroxidesShovelGongJuChuXianZaiShouZhongShiMeiKeFaShengProcedure {
	/**
	 * When both swaps are queued on the same call, the stick swap fires first, since the
	 * conversion delay is twice this. The later conversion task then finds no shovel in hand and
	 * only clears its marker.
	 */
	private static final int STICK_DELAY_TICKS = 2400;
	private static final int CONVERSION_DELAY_TICKS = 4800;
	/**
	 * Scales the remaining durability and floors it. For example, with max 250 and damage 150, 100
	 * remain, 100 × 0.78 gives 78, and the new stack gets damage 172.
	 */
	private static final float DURABILITY_RATIO = 0.78F;

	// 铁锹专属侵蚀伤害值
	private static final float ERODE_DAMAGE = 1.0F;

	/**
	 * The value is only a presence flag. Queuing checks just the key, so one entry per entity
	 * blocks duplicate stick tasks until the task finishes or the marker is cleared.
	 */
	private static final ConcurrentHashMap<String, Boolean> STICK_QUEUE = new ConcurrentHashMap<>();
	private static final ConcurrentHashMap<UUID, Boolean> CONVERSION_QUEUE = new ConcurrentHashMap<>();
	// 每个排队任务的标识，仅最新任务生效
	private static final ConcurrentHashMap<Object, Object> TASK_TOKENS = new ConcurrentHashMap<>();

	public static void execute(LevelAccessor world, Entity entity) {
		if (entity == null || !(entity instanceof LivingEntity livingEntity)) {
			return;
		}

		// A world that is not a Level is not rejected here, but applyErodeDamage still skips it.
		if (world instanceof Level level && level.isClientSide()) {
			return;
		}

		ItemStack mainHandStack = livingEntity.getMainHandItem();

		// Switching away from the shovel drops both queue markers. A task that is still pending
		// then sees its key missing, or a newer task's token once the shovel is held again, and
		// does nothing.
		if (!isLithiumHydroxideShovel(mainHandStack)) {
			clearAllQueues(livingEntity);
			return;
		}

		// 持铁锹时施加1点侵蚀伤害
		applyErodeDamage(livingEntity, world);

		// Leaving the water later does not cancel a stick swap that is already queued. Only a call
		// made while the shovel is not held does.
		if (entity.isInWater()) {
			queueConvertToStick(livingEntity);
		}

		// Called on every holding call. The marker check inside turns repeat calls into no-ops
		// while a conversion is pending.
		queueLithiumCarbonateConversion(livingEntity, mainHandStack);
	}

	/**
	 * 判断是否持有锂氢氧化物铁锹
	 */
	private static boolean isLithiumHydroxideShovel(ItemStack stack) {
		return !stack.isEmpty() && stack.is(ElementallovesongModItems.LITHIUMHYDROXIDES_SHOVEL.get());
	}

	/**
	 * 施加1点侵蚀伤害
	 */
	private static void applyErodeDamage(LivingEntity entity, LevelAccessor world) {
		if (!(world instanceof Level level) || level.isClientSide() || !entity.isAlive()) {
			return;
		}

		// The damage type is looked up by key on each call, and getHolderOrThrow throws if the
		// erode type is not present in the world's registry.
		DamageSource erodeDamageSource = new DamageSource(
				world.registryAccess().registryOrThrow(Registries.DAMAGE_TYPE)
						.getHolderOrThrow(ResourceKey.create(Registries.DAMAGE_TYPE, new ResourceLocation("elementallovesong:erode"))));

		entity.hurt(erodeDamageSource, ERODE_DAMAGE);
	}

	/**
	 * 入水后2分钟转换为木棍
	 */
	private static void queueConvertToStick(LivingEntity entity) {
		String queueKey = entity.getUUID() + "_TO_STICK";

		if (STICK_QUEUE.containsKey(queueKey)) {
			return;
		}

		STICK_QUEUE.put(queueKey, true);
		Object token = new Object();
		TASK_TOKENS.put(queueKey, token);

		ElementallovesongMod.queueServerWork(STICK_DELAY_TICKS, () -> {
			// The token is a plain Object, so remove(key, token) matches by identity. It succeeds
			// only for the task that put the token, and it removes the entry before the swap
			// happens.
			if (!TASK_TOKENS.remove(queueKey, token)) {
				return;
			}
			// The lambda keeps the entity captured at queue time. A dead entity, a cleared marker
			// or a different held item ends the task without a swap.
			if (!entity.isAlive() || !STICK_QUEUE.containsKey(queueKey) || !isLithiumHydroxideShovel(entity.getMainHandItem())) {
				STICK_QUEUE.remove(queueKey);
				return;
			}

			ItemStack stickStack = new ItemStack(Items.STICK);
			stickStack.setCount(1);
			// Replaces the whole main-hand stack, so the shovel is discarded rather than
			// converted.
			entity.setItemInHand(InteractionHand.MAIN_HAND, stickStack);

			if (entity instanceof Player player) {
				player.getInventory().setChanged();
			}

			STICK_QUEUE.remove(queueKey);
		});
	}

	/**
	 * 4分钟后转换为碳酸锂铁锹
	 */
	private static void queueLithiumCarbonateConversion(LivingEntity entity, ItemStack originalShovel) {
		UUID entityUUID = entity.getUUID();

		if (CONVERSION_QUEUE.containsKey(entityUUID)) {
			return;
		}

		CONVERSION_QUEUE.put(entityUUID, true);
		Object token = new Object();
		TASK_TOKENS.put(entityUUID, token);

		ElementallovesongMod.queueServerWork(CONVERSION_DELAY_TICKS, () -> {
			if (!TASK_TOKENS.remove(entityUUID, token)) {
				return;
			}
			if (!entity.isAlive() || !CONVERSION_QUEUE.containsKey(entityUUID) || !isLithiumHydroxideShovel(entity.getMainHandItem())) {
				CONVERSION_QUEUE.remove(entityUUID);
				return;
			}

			// Built from the stack currently in the main hand. Durability and tags are therefore
			// taken from the shovel as it is when the task fires.
			ItemStack newShovel = createLithiumCarbonateShovel(entity.getMainHandItem());
			entity.setItemInHand(InteractionHand.MAIN_HAND, newShovel);

			if (entity instanceof Player player) {
				player.getInventory().setChanged();
			}

			CONVERSION_QUEUE.remove(entityUUID);
		});
	}

	/**
	 * 创建碳酸锂铁锹（保留附魔和NBT，耐久按比例降级）
	 */
	private static ItemStack createLithiumCarbonateShovel(ItemStack originalShovel) {
		ItemStack newShovel = new ItemStack(ElementallovesongModItems.LITHIUM_CARBONATE_SHOVEL.get());
		newShovel.setCount(1);

		// 先复制NBT，避免覆盖之后设置的附魔和耐久
		if (originalShovel.hasTag()) {
			newShovel.setTag(originalShovel.getTag().copy());
		}

		Map<Enchantment, Integer> enchantments = EnchantmentHelper.getEnchantments(originalShovel);
		EnchantmentHelper.setEnchantments(enchantments, newShovel);

		if (originalShovel.isDamageableItem()) {
			int maxDurability = originalShovel.getMaxDamage();
			int remainingDurability = maxDurability - originalShovel.getDamageValue();
			// Math.max keeps at least 1 point left. With 1 remaining, 0.78 truncates to 0, is
			// raised to 1, and the damage becomes max − 1.
			int newRemaining = Math.max(1, (int) (remainingDurability * DURABILITY_RATIO));
			newShovel.setDamageValue(maxDurability - newRemaining);
		}

		return newShovel;
	}

	/**
	 * 清理所有队列
	 */
	private static void clearAllQueues(LivingEntity entity) {
		// Token entries are left in place. A stale task passes its token check but then stops on
		// the missing marker.
		STICK_QUEUE.remove(entity.getUUID() + "_TO_STICK");
		CONVERSION_QUEUE.remove(entity.getUUID());
	}
}
