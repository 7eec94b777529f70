/*
 * Turns a magnesium hoe held by a living entity into a magnesium oxide hoe after a delay, only on
 * the server. execute(world, entity) checks both hands and either clears the entity's
 * CONVERSION_QUEUE entry or schedules a task through ElementallovesongMod.queueServerWork. The
 * task acts only while two things hold: its token is still the newest in CONVERSION_TOKENS, and
 * the entity is still in CONVERSION_QUEUE. So dropping the hoe or getting the antioxidant
 * enchantment cancels a pending conversion. On success, createMagnesiumOxideHoe builds the new hoe
 * from the old one's tag, enchantments and 80% of its remaining durability.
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

public class MagnesiumHoeGongJuChuXianZaiWuPinLanShiMeiKeFaShengProcedure {

	/**
	 * Delay passed to queueServerWork before the conversion task runs.
	 */
	private static final int CONVERSION_DELAY_TICKS = 4000;
	/**
	 * Share of the remaining durability that the converted hoe keeps.
	 */
	private static final float DURABILITY_RATIO = 0.8f;
	/**
	 * Entities with a pending task, one entry per entity whatever the hand. The task checks this
	 * map, so removing an entry also cancels the pending task.
	 */
	private static final ConcurrentHashMap<UUID, Boolean> CONVERSION_QUEUE = new ConcurrentHashMap<>();
	/**
	 * Newest task token for each entity. Tasks holding an older token return without acting.
	 */
	private static final ConcurrentHashMap<UUID, Object> CONVERSION_TOKENS = new ConcurrentHashMap<>();

	public static void execute() {
	}

	public static void execute(LevelAccessor world, Entity entity) {
		// A null world is not a Level, so calls from execute(Entity) skip the client-side check.
		if (entity == null || !(entity instanceof LivingEntity) || (world instanceof Level _lvl && _lvl.isClientSide))
			return;

		LivingEntity livingEntity = (LivingEntity) entity;
		ItemStack mainHandHoe = livingEntity.getMainHandItem();
		ItemStack offHandHoe = livingEntity.getOffhandItem();

		// 检查主手和副手物品是否为镁耕地锄
		boolean hasMagnesiumHoe = isMagnesiumHoe(mainHandHoe) || isMagnesiumHoe(offHandHoe);

		// Removing the entry lets a new task be queued later. A task already scheduled does
		// nothing when it runs, so two tasks do not overlap.
		if (!hasMagnesiumHoe) {
			// 如果没有镁耕地锄，取消相应实体的转换
			CONVERSION_QUEUE.remove(livingEntity.getUUID());
			return;
		}

		// 检查镁耕地锄是否有抗氧化附魔
		boolean hasAntioxidant = hasAntioxidantEnchantment(mainHandHoe) || hasAntioxidantEnchantment(offHandHoe);

		// The antioxidant check covers both hands' stacks, so the enchantment on any item in the
		// other hand cancels too.
		if (!hasAntioxidant) {
			// 如果主手是镁耕地锄，在主手物品上启动转换
			if (isMagnesiumHoe(mainHandHoe)) {
				// If the main hand queues, the off-hand call below finds the entity key and
				// returns, so one task converts one hand.
				queueConversionToMagnesiumOxideHoe(livingEntity, mainHandHoe, InteractionHand.MAIN_HAND);
			}

			// 如果副手是镁耕地锄，在副手物品上启动转换
			if (isMagnesiumHoe(offHandHoe)) {
				queueConversionToMagnesiumOxideHoe(livingEntity, offHandHoe, InteractionHand.OFF_HAND);
			}
		} else {
			// 如果有抗氧化附魔，取消转换
			CONVERSION_QUEUE.remove(livingEntity.getUUID());
		}
	}

	public static void execute(Entity entity) {
		if (entity == null)
			return;
		execute(null, entity);
	}

	private static boolean isMagnesiumHoe(ItemStack stack) {
		return !stack.isEmpty() && stack.is(ElementallovesongModItems.MAGNESIUM_HOE.get());
	}

	private static boolean hasAntioxidantEnchantment(ItemStack stack) {
		return EnchantmentHelper.getItemEnchantmentLevel(ElementallovesongModEnchantments.ANTIOXIDANT.get(), stack) > 0;
	}

	private static void queueConversionToMagnesiumOxideHoe(LivingEntity entity, ItemStack originalHoe, InteractionHand hand) {
		UUID entityUUID = entity.getUUID();

		// 检查此实体是否已经有排队的转换
		if (CONVERSION_QUEUE.containsKey(entityUUID)) {
			return; // 不要创建重复的任务
		}

		// 添加到排队列表
		CONVERSION_QUEUE.put(entityUUID, true);
		Object token = new Object();
		// The token is compared with remove(key, value), and Object.equals is identity, so only
		// this exact task's token matches.
		CONVERSION_TOKENS.put(entityUUID, token);

		// 使用ElementallovesongMod线程队列功能启动转换
		ElementallovesongMod.queueServerWork(CONVERSION_DELAY_TICKS, () -> {
			// Both checks must pass. An older token, or an entry cleared because the hoe left both
			// hands or the enchantment appeared, ends the task here.
			if (!CONVERSION_TOKENS.remove(entityUUID, token) || !CONVERSION_QUEUE.containsKey(entityUUID)) {
				return;
			}
			// 当转换发生时检查实体是否仍然存在且拥有镁耕地锄
			if (entity.isAlive() && isMagnesiumHoe(entity.getItemInHand(hand)) && !hasAntioxidantEnchantment(entity.getItemInHand(hand))) {

				// 创建氧化镁耕地锄
				ItemStack newHoe = createMagnesiumOxideHoe(entity.getItemInHand(hand));

				// 替换实体手中的物品
				entity.setItemInHand(hand, newHoe);

				// 如果是玩家，可能需要更新物品栏显示
				if (entity instanceof Player player) {
					// Marks the player's inventory as changed after the hand slot has been
					// replaced.
					player.getInventory().setChanged();
				}

				// 从排队列表中移除
				CONVERSION_QUEUE.remove(entityUUID);
			} else {
				// 如果实体无效或条件已改变，也要移除
				CONVERSION_QUEUE.remove(entityUUID);
			}
		});
	}

	private static ItemStack createMagnesiumOxideHoe(ItemStack originalHoe) {
		ItemStack newHoe = new ItemStack(ElementallovesongModItems.MAGNESIUM_OXIDE_HOE.get());
		// Always a single hoe, whatever the original stack's count.
		newHoe.setCount(1);

		// 复制自定义数据
		if (originalHoe.hasTag()) {
			// Runs before the enchantments and damage are set, so it does not overwrite them.
			newHoe.setTag(originalHoe.getTag().copy());
		}

		// 复制所有魔咒
		Map<Enchantment, Integer> enchantments = EnchantmentHelper.getEnchantments(originalHoe);
		EnchantmentHelper.setEnchantments(enchantments, newHoe);

		// 计算并设置剩余耐久
		if (originalHoe.isDamageableItem()) {
			int maxDurability = originalHoe.getMaxDamage();
			int remainingDurability = maxDurability - originalHoe.getDamageValue();
			// Example: max 131 and damage 31 give 100 remaining, so 80 are kept and the damage is
			// set to 51. Math.max keeps at least 1 remaining even when the original had 0.
			int newRemaining = Math.max(1, (int) (remainingDurability * DURABILITY_RATIO));
			newHoe.setDamageValue(maxDurability - newRemaining);
		}

		return newHoe;
	}

}
