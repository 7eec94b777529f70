/*
 * Turns a magnesium pickaxe held by a living entity into a magnesium oxide pickaxe after a delay,
 * on the server. The entry point execute(world, entity) checks both hands. If there is no pickaxe
 * or an antioxidant enchantment is present, it removes the entity from CONVERSION_QUEUE. Otherwise
 * it schedules a delayed task through ElementallovesongMod.queueServerWork. A task runs only if
 * its token is still the newest in CONVERSION_TOKENS. It then checks the hand again and swaps in
 * the item from createMagnesiumOxidePickaxe, which keeps the enchantments, tag data and 80% of the
 * remaining durability.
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

public class MagnesiumPickaxeGongJuChuXianZaiWuPinLanShiMeiKeFaShengProcedure {

	// 常量配置
	private static final int CONVERSION_DELAY_TICKS = 4000;
	/**
	 * Share of the remaining durability that the converted pickaxe keeps.
	 */
	private static final float DURABILITY_RATIO = 0.8f;
	/**
	 * Entities with a pending task, keyed by entity only, so each entity has at most one queued
	 * task. The Boolean value is never read.
	 */
	private static final ConcurrentHashMap<UUID, Boolean> CONVERSION_QUEUE = new ConcurrentHashMap<>();
	// The latest task queued for each entity; an older task does nothing when it runs.
	private static final ConcurrentHashMap<UUID, Object> CONVERSION_TOKENS = new ConcurrentHashMap<>();

	public static void execute() {
	}

	/**
	 * The world may be null, and a null world skips the client-side check below.
	 */
	public static void execute(LevelAccessor world, Entity entity) {
		// 验证输入参数
		if (entity == null || !(entity instanceof LivingEntity) || (world instanceof Level _lvl && _lvl.isClientSide)) {
			return;
		}

		LivingEntity livingEntity = (LivingEntity) entity;
		ItemStack mainHandPickaxe = livingEntity.getMainHandItem();
		ItemStack offHandPickaxe = livingEntity.getOffhandItem();

		// 检查主手和副手物品是否为镁镐
		boolean hasMagnesiumPickaxe = isMagnesiumPickaxe(mainHandPickaxe) || isMagnesiumPickaxe(offHandPickaxe);

		if (!hasMagnesiumPickaxe) {
			// 如果没有镁镐，取消相应实体的转换
			CONVERSION_QUEUE.remove(livingEntity.getUUID());
			return;
		}

		// 检查镁镐是否有抗氧化附魔
		boolean hasAntioxidant = hasAntioxidantEnchantment(mainHandPickaxe) || hasAntioxidantEnchantment(offHandPickaxe);

		// The antioxidant check covers both hands' stacks, so the enchantment on any item in the
		// other hand also cancels the conversion.
		if (!hasAntioxidant) {
			// 如果主手是镁镐，在主手物品上启动转换
			if (isMagnesiumPickaxe(mainHandPickaxe)) {
				// If the main hand queues a task, the off-hand call below returns early on the
				// same entity key.
				queueConversionToMagnesiumOxidePickaxe(livingEntity, mainHandPickaxe, InteractionHand.MAIN_HAND);
			}

			// 如果副手是镁镐，在副手物品上启动转换
			if (isMagnesiumPickaxe(offHandPickaxe)) {
				queueConversionToMagnesiumOxidePickaxe(livingEntity, offHandPickaxe, InteractionHand.OFF_HAND);
			}
		} else {
			// 如果有抗氧化附魔，取消转换
			CONVERSION_QUEUE.remove(livingEntity.getUUID());
		}
	}

	private static boolean isMagnesiumPickaxe(ItemStack stack) {
		return !stack.isEmpty() && stack.is(ElementallovesongModItems.MAGNESIUM_PICKAXE.get());
	}

	private static boolean hasAntioxidantEnchantment(ItemStack stack) {
		return EnchantmentHelper.getItemEnchantmentLevel(ElementallovesongModEnchantments.ANTIOXIDANT.get(), stack) > 0;
	}

	private static void queueConversionToMagnesiumOxidePickaxe(LivingEntity entity, ItemStack originalPickaxe, InteractionHand hand) {
		UUID entityUUID = entity.getUUID();

		// 检查此实体是否已经有排队的转换
		if (CONVERSION_QUEUE.containsKey(entityUUID)) {
			return; // 不要创建重复的任务
		}

		// 添加到排队列表
		CONVERSION_QUEUE.put(entityUUID, true);
		Object token = new Object();
		// A later queue call after the entry is cleared replaces this token, and the replaced task
		// then does nothing.
		CONVERSION_TOKENS.put(entityUUID, token);

		// 使用ElementallovesongMod线程队列功能启动转换
		ElementallovesongMod.queueServerWork(CONVERSION_DELAY_TICKS, () -> {
			// Only the token is checked, so clearing CONVERSION_QUEUE alone does not stop this
			// task. The hand is checked again below instead.
			if (!CONVERSION_TOKENS.remove(entityUUID, token)) {
				return;
			}
			// 当转换发生时检查实体是否仍然存在且拥有镁镐
			if (entity.isAlive() && isMagnesiumPickaxe(entity.getItemInHand(hand)) && !hasAntioxidantEnchantment(entity.getItemInHand(hand))) {

				// 创建氧化镁镐
				ItemStack newPickaxe = createMagnesiumOxidePickaxe(entity.getItemInHand(hand));

				// 替换实体手中的物品
				entity.setItemInHand(hand, newPickaxe);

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

	private static ItemStack createMagnesiumOxidePickaxe(ItemStack originalPickaxe) {
		ItemStack newPickaxe = new ItemStack(ElementallovesongModItems.MAGNESIUM_OXIDE_PICKAXE.get());
		newPickaxe.setCount(1);

		// 复制所有魔咒
		Map<Enchantment, Integer> enchantments = EnchantmentHelper.getEnchantments(originalPickaxe);
		EnchantmentHelper.setEnchantments(enchantments, newPickaxe);

		// 复制自定义数据
		if (originalPickaxe.hasTag()) {
			// This runs after setEnchantments, so the copied tag replaces the tag the enchantments
			// were written into. The damage set below still applies on top of it.
			newPickaxe.setTag(originalPickaxe.getTag().copy());
		}

		// 计算并设置剩余耐久
		if (originalPickaxe.isDamageableItem()) {
			int maxDurability = originalPickaxe.getMaxDamage();
			int remainingDurability = maxDurability - originalPickaxe.getDamageValue();
			// Example: max 250 and damage 0 give 250 remaining, so 200 are kept and the damage
			// becomes 50. Truncation plus Math.max leaves at least 1 remaining.
			int newRemaining = Math.max(1, (int) (remainingDurability * DURABILITY_RATIO));
			newPickaxe.setDamageValue(maxDurability - newRemaining);
		}

		return newPickaxe;
	}
}
