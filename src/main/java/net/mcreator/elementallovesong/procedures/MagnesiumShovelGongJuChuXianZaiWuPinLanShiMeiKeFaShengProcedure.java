/*
 * Turns a magnesium shovel held by a living entity into a magnesium oxide shovel after a delay,
 * only on the server. execute(world, entity) checks both hands. With no shovel, or with an
 * antioxidant enchantment, it clears the entity's CONVERSION_QUEUE entry; otherwise it schedules a
 * task through ElementallovesongMod.queueServerWork. The task acts only if its token is still the
 * newest in CONVERSION_TOKENS. It then checks the hand again and puts in the shovel made by
 * createMagnesiumOxideShovel. That shovel sets the enchantments and damage first, then copies the
 * old tag while keeping the computed damage.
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

public class MagnesiumShovelGongJuChuXianZaiWuPinLanShiMeiKeFaShengProcedure {

	// 常量配置
	private static final int CONVERSION_DELAY_TICKS = 4000;
	/**
	 * Share of the remaining durability that the converted shovel keeps.
	 */
	private static final float DURABILITY_RATIO = 0.8f;
	/**
	 * Entities with a pending task, one entry per entity whatever the hand, so a second task is
	 * not queued while one is pending.
	 */
	private static final ConcurrentHashMap<UUID, Boolean> CONVERSION_QUEUE = new ConcurrentHashMap<>();
	// The latest task queued for each entity; an older task does nothing when it runs.
	private static final ConcurrentHashMap<UUID, Object> CONVERSION_TOKENS = new ConcurrentHashMap<>();

	public static void execute() {
	}

	/**
	 * A null world is not a Level, so calls from execute(Entity) skip the client-side check.
	 */
	public static void execute(LevelAccessor world, Entity entity) {
		// 验证输入参数
		if (entity == null || !(entity instanceof LivingEntity) || (world instanceof Level _lvl && _lvl.isClientSide)) {
			return;
		}

		LivingEntity livingEntity = (LivingEntity) entity;
		ItemStack mainHandShovel = livingEntity.getMainHandItem();
		ItemStack offHandShovel = livingEntity.getOffhandItem();

		// 检查主手和副手物品是否为镁铲
		boolean hasMagnesiumShovel = isMagnesiumShovel(mainHandShovel) || isMagnesiumShovel(offHandShovel);

		if (!hasMagnesiumShovel) {
			// 如果没有镁铲，取消相应实体的转换
			CONVERSION_QUEUE.remove(livingEntity.getUUID());
			return;
		}

		// 检查镁铲是否有抗氧化附魔
		boolean hasAntioxidant = hasAntioxidantEnchantment(mainHandShovel) || hasAntioxidantEnchantment(offHandShovel);

		// The antioxidant check covers both hands' stacks, so the enchantment on any item in the
		// other hand cancels too.
		if (!hasAntioxidant) {
			// 如果主手是镁铲，在主手物品上启动转换
			if (isMagnesiumShovel(mainHandShovel)) {
				// If the main hand queues a task, the off-hand call below returns early on the
				// same entity key.
				queueConversionToMagnesiumOxideShovel(livingEntity, mainHandShovel, InteractionHand.MAIN_HAND);
			}

			// 如果副手是镁铲，在副手物品上启动转换
			if (isMagnesiumShovel(offHandShovel)) {
				queueConversionToMagnesiumOxideShovel(livingEntity, offHandShovel, InteractionHand.OFF_HAND);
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

	private static boolean isMagnesiumShovel(ItemStack stack) {
		return !stack.isEmpty() && stack.is(ElementallovesongModItems.MAGNESIUM_SHOVEL.get());
	}

	private static boolean hasAntioxidantEnchantment(ItemStack stack) {
		return EnchantmentHelper.getItemEnchantmentLevel(ElementallovesongModEnchantments.ANTIOXIDANT.get(), stack) > 0;
	}

	private static void queueConversionToMagnesiumOxideShovel(LivingEntity entity, ItemStack originalShovel, InteractionHand hand) {
		UUID entityUUID = entity.getUUID();

		// 检查此实体是否已经有排队的转换
		if (CONVERSION_QUEUE.containsKey(entityUUID)) {
			return; // 不要创建重复的任务
		}

		// 添加到排队列表
		CONVERSION_QUEUE.put(entityUUID, true);
		Object token = new Object();
		// An older task whose token has been replaced by a later queue call exits at the
		// remove(key, token) check below.
		CONVERSION_TOKENS.put(entityUUID, token);

		// 使用ElementallovesongMod线程队列功能启动转换
		ElementallovesongMod.queueServerWork(CONVERSION_DELAY_TICKS, () -> {
			// Only the token is checked, so a cleared CONVERSION_QUEUE entry alone does not stop
			// the task. The hand is checked again instead.
			if (!CONVERSION_TOKENS.remove(entityUUID, token)) {
				return;
			}
			// 当转换发生时检查实体是否仍然存在且拥有镁铲
			if (entity.isAlive() && isMagnesiumShovel(entity.getItemInHand(hand)) && !hasAntioxidantEnchantment(entity.getItemInHand(hand))) {

				// 创建氧化镁铲
				ItemStack newShovel = createMagnesiumOxideShovel(entity.getItemInHand(hand));

				// 替换实体手中的物品
				entity.setItemInHand(hand, newShovel);

				// 如果是玩家，可能需要更新物品栏显示
				if (entity instanceof Player player) {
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

	private static ItemStack createMagnesiumOxideShovel(ItemStack originalShovel) {
		ItemStack newShovel = new ItemStack(ElementallovesongModItems.MAGNESIUM_OXIDE_SHOVEL.get());
		// Always a single shovel, whatever the original stack's count.
		newShovel.setCount(1);

		// 复制所有魔咒
		Map<Enchantment, Integer> enchantments = EnchantmentHelper.getEnchantments(originalShovel);
		EnchantmentHelper.setEnchantments(enchantments, newShovel);

		// 计算并设置剩余耐久
		if (originalShovel.isDamageableItem()) {
			int maxDurability = originalShovel.getMaxDamage();
			int remainingDurability = maxDurability - originalShovel.getDamageValue();
			int newRemaining = Math.max(1, (int) (remainingDurability * DURABILITY_RATIO));
			// Example: max 59 and damage 9 give 50 remaining, so 40 are kept and the damage is set
			// to 19. Math.max keeps at least 1 remaining.
			newShovel.setDamageValue(maxDurability - newRemaining);
		}

		// 复制自定义数据
		if (originalShovel.hasTag()) {
			// The damage value is stored in the item tag, so it is saved here because the setTag
			// call below would replace it with the original's damage.
			int newDamage = newShovel.getDamageValue();
			newShovel.setTag(originalShovel.getTag().copy());
			// Puts back the computed damage. The copied tag still supplies the enchantments and
			// any other data.
			newShovel.setDamageValue(newDamage);
		}

		return newShovel;
	}

}
