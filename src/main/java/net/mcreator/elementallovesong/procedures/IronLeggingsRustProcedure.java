/*
 * Checks each player's LEGS slot every CHECK_INTERVAL ticks. When the slot holds Items.f_42470_
 * without the ANTIOXIDANT enchantment, it schedules a one-time replacement through
 * ElementallovesongMod.queueServerWork with a REPLACE_DELAY_TICKS delay. QUEUED_REPLACE marks
 * UUIDs that have a pending task, so repeated checks do not schedule more. The task rechecks the
 * slot and swaps in a RUSTED_IRON_ARMOR_LEGGINGS stack that keeps the tag and enchantments but
 * loses a fifth of its remaining durability. Crafting an item and logging out clear the mark.
 */
package net.mcreator.elementallovesong.procedures;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import net.mcreator.elementallovesong.ElementallovesongMod;
import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.mcreator.elementallovesong.init.ElementallovesongModItems;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.LevelAccessor;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 铁护腿锈蚀转化逻辑（护腿槽位·独立冷却·降级20%）
 */
@Mod.EventBusSubscriber
public class IronLeggingsRustProcedure {
	/**
	 * Holds only UUIDs with a scheduled task; the Boolean value itself is never read.
	 */
	private static final ConcurrentHashMap<UUID, Boolean> QUEUED_REPLACE = new ConcurrentHashMap<>();
	private static final int CHECK_INTERVAL = 20;
	private static final int REPLACE_DELAY_TICKS = 4800;
	// 降级比例
	private static final float DURABILITY_RATIO = 0.8F;
	// 护腿槽位
	private static final EquipmentSlot TARGET_SLOT = EquipmentSlot.LEGS;

	@SubscribeEvent
	public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
		if (event.phase != TickEvent.Phase.END || event.player.m_9236_().m_5776_())
			return;

		// Skips ticks unless the player's f_19797_ counter is a multiple of 20, so the slot is
		// examined once per 20 of its ticks.
		if (event.player.f_19797_ % CHECK_INTERVAL != 0)
			return;

		Player player = event.player;
		execute(event, player.m_9236_(), player);
	}

	@SubscribeEvent
	public static void onPlayerChangeArmor(PlayerEvent.ItemCraftedEvent event) {
		clearPlayerQueuedReplace(event.getEntity().m_20148_());
	}

	@SubscribeEvent
	public static void onPlayerQuit(PlayerEvent.PlayerLoggedOutEvent event) {
		clearPlayerQueuedReplace(event.getEntity().m_20148_());
	}

	public static void execute(LevelAccessor world, Entity entity) {
		execute(null, world, entity);
	}

	private static void execute(@Nullable Event event, LevelAccessor world, Entity entity) {
		if (entity == null || !(entity instanceof LivingEntity livingEntity))
			return;
		if (!(world instanceof ServerLevel))
			return;

		UUID playerId = livingEntity.m_20148_();
		// 获取铁护腿
		ItemStack ironLeggings = livingEntity.m_6844_(TARGET_SLOT);

		// Any other item drops the pending mark, so a later check can schedule again.
		if (ironLeggings.m_41720_() != Items.f_42470_) {
			QUEUED_REPLACE.remove(playerId);
			return;
		}

		// 抗氧化附魔豁免
		if (EnchantmentHelper.m_44843_(ElementallovesongModEnchantments.ANTIOXIDANT.get(), ironLeggings) > 0) {
			QUEUED_REPLACE.remove(playerId);
			return;
		}

		// containsKey followed by put is the guard that keeps one scheduled task per UUID between
		// checks.
		if (QUEUED_REPLACE.containsKey(playerId))
			return;
		QUEUED_REPLACE.put(playerId, true);

		ElementallovesongMod.queueServerWork(REPLACE_DELAY_TICKS, () -> {
			// The task runs later, so every condition is checked again against the current slot
			// contents rather than the stack seen when it was scheduled.
			if (livingEntity.m_6084_() && !livingEntity.m_9236_().m_5776_()) {
				ItemStack currentLeggings = livingEntity.m_6844_(TARGET_SLOT);

				if (currentLeggings.m_41720_() == Items.f_42470_ && EnchantmentHelper.m_44843_(ElementallovesongModEnchantments.ANTIOXIDANT.get(), currentLeggings) <= 0) {
					// 创建锈蚀护腿（保留附魔，耐久降级）
					ItemStack rustedLeggings = createRustedLeggingsWithData(currentLeggings);
					// 替换护腿槽位
					replaceArmorSlot(livingEntity, TARGET_SLOT, rustedLeggings);
					// Every branch removes the mark, so the next periodic check can schedule a new
					// task.
					QUEUED_REPLACE.remove(playerId);
				} else {
					QUEUED_REPLACE.remove(playerId);
				}
			} else {
				QUEUED_REPLACE.remove(playerId);
			}
		});
	}

	/**
	 * 创建锈蚀护腿（保留附魔+降级耐久）
	 */
	private static ItemStack createRustedLeggingsWithData(ItemStack originalLeggings) {
		Item rustedLeggingsItem = ElementallovesongModItems.RUSTED_IRON_ARMOR_LEGGINGS.get();
		ItemStack rustedStack = new ItemStack(rustedLeggingsItem);

		// 复制NBT标签（先复制，避免覆盖之后设置的附魔和耐久）
		if (originalLeggings.m_41782_()) {
			// The tag copy comes first, so the enchantment and damage writes that follow land on
			// the copied tag instead of being replaced by it.
			rustedStack.m_41751_(originalLeggings.m_41783_().m_6426_());
		}

		// 复制附魔
		Map<Enchantment, Integer> enchantments = EnchantmentHelper.m_44831_(originalLeggings);
		EnchantmentHelper.m_44865_(enchantments, rustedStack);

		// 复制耐久并降级20%
		if (originalLeggings.m_41763_()) {
			int maxDurability = originalLeggings.m_41776_();
			int remainingDurability = maxDurability - originalLeggings.m_41773_();
			// Keeps 80% of the remaining durability, truncated, and at least 1. With max 250 and
			// damage 50, 200 remain, which becomes 160, so newDamage is 90. With 1 remaining, 0.8
			// truncates to 0 and is raised to 1.
			int newRemainingDurability = Math.max(1, (int) (remainingDurability * DURABILITY_RATIO));
			int newDamage = maxDurability - newRemainingDurability;
			// The damage is derived from the original stack's maximum, not from the rusted item's
			// maximum.
			rustedStack.m_41721_(newDamage);
		}

		return rustedStack;
	}

	/**
	 * 替换盔甲槽位（玩家直接写入盔甲栏，其他实体通过装备槽设置）
	 */
	private static void replaceArmorSlot(LivingEntity entity, EquipmentSlot slot, ItemStack newStack) {
		if (entity instanceof Player player) {
			// For a player, the stack is written into the inventory list f_35975_ at index
			// slot.m_20749_(), followed by m_6596_; other living entities go through m_8061_.
			player.m_150109_().f_35975_.set(slot.m_20749_(), newStack);
			player.m_150109_().m_6596_();
		} else {
			entity.m_8061_(slot, newStack);
		}
	}

	private static void clearPlayerQueuedReplace(UUID playerId) {
		QUEUED_REPLACE.remove(playerId);
	}
}
