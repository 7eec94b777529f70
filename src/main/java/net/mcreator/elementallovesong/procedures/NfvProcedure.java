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
public class NfvProcedure {
	/**
	 * Keyed by entity UUID. At most one replacement is pending for each wearer.
	 */
	private static final ConcurrentHashMap<UUID, Boolean> QUEUED_REPLACE = new ConcurrentHashMap<>();
	/**
	 * Checks only every 20 ticks, once per second. The 4800-tick delay is four minutes.
	 */
	private static final int CHECK_INTERVAL = 20;
	private static final int REPLACE_DELAY_TICKS = 4800;
	// 降级比例
	private static final float DURABILITY_RATIO = 0.8F;
	// 护腿槽位
	private static final EquipmentSlot TARGET_SLOT = EquipmentSlot.LEGS;

	@SubscribeEvent
	public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
		if (event.phase != TickEvent.Phase.END || event.player.level().isClientSide())
			return;

		if (event.player.tickCount % CHECK_INTERVAL != 0)
			return;

		Player player = event.player;
		execute(event, player.level(), player);
	}

	@SubscribeEvent
	public static void onPlayerChangeArmor(PlayerEvent.ItemCraftedEvent event) {
		clearPlayerQueuedReplace(event.getEntity().getUUID());
	}

	@SubscribeEvent
	public static void onPlayerQuit(PlayerEvent.PlayerLoggedOutEvent event) {
		clearPlayerQueuedReplace(event.getEntity().getUUID());
	}

	public static void execute(LevelAccessor world, Entity entity) {
		execute(null, world, entity);
	}

	private static void execute(@Nullable Event event, LevelAccessor world, Entity entity) {
		if (entity == null || !(entity instanceof LivingEntity livingEntity))
			return;
		if (!(world instanceof ServerLevel))
			return;

		UUID playerId = livingEntity.getUUID();
		// 获取铁护腿
		ItemStack ironLeggings = livingEntity.getItemBySlot(TARGET_SLOT);

		// Taking off or swapping the iron leggings clears the marker. The pending task re-checks
		// the slot anyway.
		if (ironLeggings.getItem() != Items.IRON_LEGGINGS) {
			QUEUED_REPLACE.remove(playerId);
			return;
		}

		// 抗氧化附魔豁免
		if (EnchantmentHelper.getItemEnchantmentLevel(ElementallovesongModEnchantments.ANTIOXIDANT.get(), ironLeggings) > 0) {
			QUEUED_REPLACE.remove(playerId);
			return;
		}

		if (QUEUED_REPLACE.containsKey(playerId))
			return;
		QUEUED_REPLACE.put(playerId, true);

		ElementallovesongMod.queueServerWork(REPLACE_DELAY_TICKS, () -> {
			// Replaces whatever iron leggings are in the slot at fire time, using that stack's
			// current durability.
			if (livingEntity.isAlive() && !livingEntity.level().isClientSide()) {
				ItemStack currentLeggings = livingEntity.getItemBySlot(TARGET_SLOT);

				if (currentLeggings.getItem() == Items.IRON_LEGGINGS && EnchantmentHelper.getItemEnchantmentLevel(ElementallovesongModEnchantments.ANTIOXIDANT.get(), currentLeggings) <= 0) {
					// 创建锈蚀护腿（保留附魔，耐久降级）
					ItemStack rustedLeggings = createRustedLeggingsWithData(currentLeggings);
					// 替换护腿槽位
					replaceArmorSlot(livingEntity, TARGET_SLOT, rustedLeggings);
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
		if (originalLeggings.hasTag()) {
			rustedStack.setTag(originalLeggings.getTag().copy());
		}

		// 复制附魔
		Map<Enchantment, Integer> enchantments = EnchantmentHelper.getEnchantments(originalLeggings);
		EnchantmentHelper.setEnchantments(enchantments, rustedStack);

		// 复制耐久并降级20%
		if (originalLeggings.isDamageableItem()) {
			int maxDurability = originalLeggings.getMaxDamage();
			int remainingDurability = maxDurability - originalLeggings.getDamageValue();
			int newRemainingDurability = Math.max(1, (int) (remainingDurability * DURABILITY_RATIO));
			int newDamage = maxDurability - newRemainingDurability;
			rustedStack.setDamageValue(newDamage);
		}

		return rustedStack;
	}

	/**
	 * 替换盔甲槽位（玩家直接写入盔甲栏，其他实体通过装备槽设置）
	 */
	private static void replaceArmorSlot(LivingEntity entity, EquipmentSlot slot, ItemStack newStack) {
		if (entity instanceof Player player) {
			// The leggings slot's index is used to write directly into the player's armor list.
			player.getInventory().armor.set(slot.getIndex(), newStack);
			player.getInventory().setChanged();
		} else {
			entity.setItemSlot(slot, newStack);
		}
	}

	private static void clearPlayerQueuedReplace(UUID playerId) {
		QUEUED_REPLACE.remove(playerId);
	}
}
