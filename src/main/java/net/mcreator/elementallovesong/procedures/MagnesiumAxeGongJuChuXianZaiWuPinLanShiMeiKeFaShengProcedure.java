/*
 * Turns a magnesium axe held by a living entity into a magnesium oxide axe after a delay, and only
 * on the server. execute(world, entity) looks at both hands. If neither holds the axe, or an
 * antioxidant enchantment is present, it clears the entity's CONVERSION_QUEUE entry. Otherwise it
 * schedules a task through ElementallovesongMod.queueServerWork. CONVERSION_QUEUE stops a second
 * task from being queued while one is pending, and CONVERSION_TOKENS lets only the newest task
 * act. When the task runs, it checks the hand again and puts in an axe from
 * createMagnesiumOxideAxe that carries the old tag data, the enchantments and 80% of the remaining
 * durability.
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

public class MagnesiumAxeGongJuChuXianZaiWuPinLanShiMeiKeFaShengProcedure {

	/**
	 * Delay passed to queueServerWork before the conversion task runs.
	 */
	private static final int CONVERSION_DELAY_TICKS = 4000;
	/**
	 * Share of the remaining durability that the converted axe keeps.
	 */
	private static final float DURABILITY_RATIO = 0.8f;
	/**
	 * Entities with a pending task, keyed by entity rather than by hand, so each entity has at
	 * most one queued task. The Boolean value is never read.
	 */
	private static final ConcurrentHashMap<UUID, Boolean> CONVERSION_QUEUE = new ConcurrentHashMap<>();
	/**
	 * The current task of each entity. Older tasks for the same entity do nothing when they run.
	 */
	private static final ConcurrentHashMap<UUID, Object> CONVERSION_TOKENS = new ConcurrentHashMap<>();

	public static void execute() {
	}

	public static void execute(LevelAccessor world, Entity entity) {
		// A null world is not a Level, so calls made through execute(Entity) skip the client-side
		// check.
		if (entity == null || !(entity instanceof LivingEntity) || (world instanceof Level _lvl && _lvl.isClientSide))
			return;

		LivingEntity livingEntity = (LivingEntity) entity;
		ItemStack mainHandAxe = livingEntity.getMainHandItem();
		ItemStack offHandAxe = livingEntity.getOffhandItem();

		// 检查主手和副手物品是否为镁斧
		boolean hasMagnesiumAxe = isMagnesiumAxe(mainHandAxe) || isMagnesiumAxe(offHandAxe);

		if (!hasMagnesiumAxe) {
			// 如果没有镁斧，取消相应实体的转换
			CONVERSION_QUEUE.remove(livingEntity.getUUID());
			return;
		}

		// 检查镁斧是否有抗氧化附魔
		boolean hasAntioxidant = hasAntioxidantEnchantment(mainHandAxe) || hasAntioxidantEnchantment(offHandAxe);

		// The antioxidant check covers both hands' stacks, so the enchantment on any item in the
		// other hand also cancels the conversion.
		if (!hasAntioxidant) {
			// 如果主手是镁斧，在主手物品上启动转换
			if (isMagnesiumAxe(mainHandAxe)) {
				// The main hand is tried first. If it queues a task, the off-hand call below
				// returns early on the same entity key, so a task converts only one hand.
				queueConversionToMagnesiumOxideAxe(livingEntity, mainHandAxe, InteractionHand.MAIN_HAND);
			}

			// 如果副手是镁斧，在副手物品上启动转换
			if (isMagnesiumAxe(offHandAxe)) {
				queueConversionToMagnesiumOxideAxe(livingEntity, offHandAxe, InteractionHand.OFF_HAND);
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

	private static boolean isMagnesiumAxe(ItemStack stack) {
		return !stack.isEmpty() && stack.is(ElementallovesongModItems.MAGNESIUM_AXE.get());
	}

	private static boolean hasAntioxidantEnchantment(ItemStack stack) {
		return EnchantmentHelper.getItemEnchantmentLevel(ElementallovesongModEnchantments.ANTIOXIDANT.get(), stack) > 0;
	}

	private static void queueConversionToMagnesiumOxideAxe(LivingEntity entity, ItemStack originalAxe, InteractionHand hand) {
		UUID entityUUID = entity.getUUID();

		// 检查此实体是否已经有排队的转换
		if (CONVERSION_QUEUE.containsKey(entityUUID)) {
			return; // 不要创建重复的任务
		}

		// 添加到排队列表
		CONVERSION_QUEUE.put(entityUUID, true);
		Object token = new Object();
		// The task reads the hand again when it runs and ignores originalAxe. Because the entry
		// was cleared, a later call can queue a newer token. The older task then fails remove(key,
		// token) and exits, leaving the newer task's CONVERSION_QUEUE entry in place. Clearing the
		// entry without queueing a new task does not stop this task.
		CONVERSION_TOKENS.put(entityUUID, token);

		// 使用ElementallovesongMod线程队列功能启动转换
		ElementallovesongMod.queueServerWork(CONVERSION_DELAY_TICKS, () -> {
			// A newer task for this entity has taken over.
			if (!CONVERSION_TOKENS.remove(entityUUID, token))
				return;
			// 当转换发生时检查实体是否仍然存在且拥有镁斧
			if (entity.isAlive() && isMagnesiumAxe(entity.getItemInHand(hand)) && !hasAntioxidantEnchantment(entity.getItemInHand(hand))) {

				// 创建氧化镁斧头
				ItemStack newAxe = createMagnesiumOxideAxe(entity.getItemInHand(hand));

				// 替换实体手中的物品
				entity.setItemInHand(hand, newAxe);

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

	private static ItemStack createMagnesiumOxideAxe(ItemStack originalAxe) {
		ItemStack newAxe = new ItemStack(ElementallovesongModItems.MAGNESIUM_OXIDE_AXE.get());
		// Always a single axe, whatever the original stack's count.
		newAxe.setCount(1);

		// 复制自定义数据
		if (originalAxe.hasTag()) {
			// The whole tag is copied first, so the enchantments and damage set below take
			// precedence.
			newAxe.setTag(originalAxe.getTag().copy());
		}

		// 复制所有魔咒
		Map<Enchantment, Integer> enchantments = EnchantmentHelper.getEnchantments(originalAxe);
		EnchantmentHelper.setEnchantments(enchantments, newAxe);

		// 计算并设置剩余耐久
		if (originalAxe.isDamageableItem()) {
			int maxDurability = originalAxe.getMaxDamage();
			int remainingDurability = maxDurability - originalAxe.getDamageValue();
			// Example: max 250 and damage 50 give 200 remaining, and 200 × 0.8 = 160, so the new
			// damage is 90. The cast truncates, and Math.max keeps at least 1 remaining, so an axe
			// with 1 or 0 left ends with damage max − 1.
			int newRemaining = Math.max(1, (int) (remainingDurability * DURABILITY_RATIO));
			// Damage is measured against the original axe's max damage, not the new item's.
			newAxe.setDamageValue(maxDurability - newRemaining);
		}

		return newAxe;
	}

}
