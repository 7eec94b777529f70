/*
 * Keeps items with the SOULBOUND enchantment through death by moving them from the dying player
 * into a list in the player's persistent data, then giving them to the new player entity.
 * onPlayerDrops runs first: it strips enchanted stacks from every equipment slot, every inventory
 * slot and the event's drop list, and appends copies to the stored list. onPlayerClone then reads
 * that list from the old player, hands each stack to the new player and clears the list. Both
 * death handlers stop early when the GameRules.f_46133_ rule is on. Login and execute only report
 * how many stacks are waiting, with chat text picked from a small per-language table.
 */
package net.mcreator.elementallovesong.procedures;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.minecraft.locale.Language;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.GameRules;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "elementallovesong", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class SoulboundProcedure {
	/**
	 * Name of the compound inside persistent data; SOULBOUND_ITEMS names the list stored inside
	 * that compound.
	 */
	private static final String PLAYER_PERM_TAG = "elementallovesong_perm";
	private static final String SOULBOUND_ITEMS = "soulbound_items";

	/**
	 * Language code, then message key, then format template; each template takes a single %d
	 * count.
	 */
	private static final Map<String, Map<String, String>> MESSAGES = new HashMap<>();
	static {
		// 中文（简体）
		Map<String, String> zh = new HashMap<>();
		zh.put("returned", "§a[灵魂绑定] §f已归还 %d 件绑定物品");
		zh.put("saved", "§a[灵魂绑定] §f%d 件物品已绑定，重生后归还");
		zh.put("pending", "§e[灵魂绑定] §f你有 %d 件绑定物品待领取");
		zh.put("detected", "§a[灵魂绑定] §f检测到 %d 件绑定物品");
		MESSAGES.put("zh_cn", zh);
		// 英文
		Map<String, String> en = new HashMap<>();
		en.put("returned", "§a[Soulbound] §fReturned %d bound items");
		en.put("saved", "§a[Soulbound] §f%d items bound, will be returned on respawn");
		en.put("pending", "§e[Soulbound] §fYou have %d bound items waiting");
		en.put("detected", "§a[Soulbound] §fDetected %d bound items");
		MESSAGES.put("en_us", en);
		// 中文（古体）
		Map<String, String> ancient = new HashMap<>();
		ancient.put("returned", "§a[魂缚] §f已还 %d 件绑定器");
		ancient.put("saved", "§a[魂缚] §f%d 件器已绑定，重生后还");
		ancient.put("pending", "§e[魂缚] §f汝有 %d 件绑定器待领");
		ancient.put("detected", "§a[魂缚] §f检测到 %d 件绑定器");
		MESSAGES.put("zh_ancient", ancient);
	}

	/**
	 * The zh_ancient prefix is tested before the general zh prefix because zh_ancient also starts
	 * with zh; any other code, or any exception, falls back to en_us.
	 */
	private static String getLanguage() {
		try {
			String lang = net.minecraft.locale.Language.m_128107_().m_118919_("language.code", "en_us");
			if(lang.equals("zh_ancient") || lang.startsWith("zh_ancient"))
				return "zh_ancient";
			else if(lang.startsWith("zh"))
				return "zh_cn";
			else
				return "en_us";
		} catch(Exception e) {
			return "en_us";
		}
	}

	/**
	 * An unknown language falls back to the English table and an unknown key to the key itself, so
	 * getMessage("missing") gives "missing"; a format failure returns the raw template instead of
	 * throwing.
	 */
	private static String getMessage(String key, Object... args) {
		String lang = getLanguage();
		Map<String, String> msgs = MESSAGES.getOrDefault(lang, MESSAGES.get("en_us"));
		String template = msgs.getOrDefault(key, key);
		try {
			return String.format(template, args);
		} catch(Exception e) {
			return template;
		}
	}

	private static void sendMessage(ServerPlayer player, String key, Object... args) {
		if(player != null)
			player.m_213846_(Component.m_237113_(getMessage(key, args)));
	}

	@SubscribeEvent(priority = EventPriority.HIGHEST)
	public static void onPlayerClone(PlayerEvent.Clone event) {
		// Clones that are not deaths return at once and leave any stored list untouched.
		if(!event.isWasDeath()) return;
		if(!(event.getOriginal() instanceof ServerPlayer oldPlayer)) return;
		if(!(event.getEntity() instanceof ServerPlayer newPlayer)) return;

		// 保留背包时跳过
		if(oldPlayer.m_9236_().m_46469_().m_46207_(GameRules.f_46133_)) return;

		// The list is read from the old player's data, where onPlayerDrops wrote it during the
		// same death.
		CompoundTag permTag = oldPlayer.getPersistentData().m_128469_(PLAYER_PERM_TAG);
		// 9 = 列表标签, 10 = 复合标签
		if(!permTag.m_128425_(SOULBOUND_ITEMS, 9)) return;

		ListTag soulboundList = permTag.m_128437_(SOULBOUND_ITEMS, 10);
		if(soulboundList.isEmpty()) return;

		// 恢复绑定物品到新玩家
		int returnedCount = 0;
		// Each stored compound is rebuilt into a stack; empty results are skipped and not counted.
		for(Tag nbt : soulboundList) {
			ItemStack stack = ItemStack.m_41712_((CompoundTag)nbt);
			if(!stack.m_41619_()) {
				// A stack that does not fit is dropped at the new player instead, so every
				// non-empty stack counts as returned.
				if(newPlayer.m_150109_().m_36054_(stack)) {
					returnedCount++;
				} else {
					// 背包满了时在玩家位置生成掉落物
					newPlayer.m_5552_(stack, 1.0F);
					returnedCount++;
				}
			}
		}

		if(returnedCount > 0)
			sendMessage(newPlayer, "returned", returnedCount);

		// 清除持久数据中的绑定物品记录
		permTag.m_128473_(SOULBOUND_ITEMS);
		// The cleared compound is written back onto the old player's data; nothing is stored on
		// the new player here.
		oldPlayer.getPersistentData().m_128365_(PLAYER_PERM_TAG, permTag);
	}

	@SubscribeEvent(priority = EventPriority.HIGHEST)
	public static void onPlayerDrops(LivingDropsEvent event) {
		if(!(event.getEntity() instanceof ServerPlayer player)) return;
		// 保留背包时跳过
		if(player.m_9236_().m_46469_().m_46207_(GameRules.f_46133_)) return;

		// Copies are collected and each source slot is set to the empty stack, so a slot reached
		// by both the equipment and inventory passes is already empty the second time and is
		// stored only once.
		List<ItemStack> soulboundItems = new ArrayList<>();

		// 检查装备栏（全部槽位）
		for(EquipmentSlot slot : EquipmentSlot.values()) {
			ItemStack stack = player.m_6844_(slot);
			if(!stack.m_41619_() && hasSoulboundEnchantment(stack)) {
				soulboundItems.add(stack.m_41777_());
				// 从装备栏移除（防止被掉落）
				player.m_8061_(slot, ItemStack.f_41583_);
			}
		}

		// 检查背包（全部槽位）
		for(int i = 0; i < player.m_150109_().m_6643_(); i++) {
			ItemStack stack = player.m_150109_().m_8020_(i);
			if(!stack.m_41619_() && hasSoulboundEnchantment(stack)) {
				soulboundItems.add(stack.m_41777_());
				// 从背包移除
				player.m_150109_().m_6836_(i, ItemStack.f_41583_);
			}
		}

		// 从掉落物列表中移除绑定的物品
		Iterator<ItemEntity> iter = event.getDrops().iterator();
		while(iter.hasNext()) {
			ItemEntity ie = iter.next();
			ItemStack stack = ie.m_32055_();
			if(!stack.m_41619_() && hasSoulboundEnchantment(stack)) {
				soulboundItems.add(stack.m_41777_());
				iter.remove();
			}
		}

		// Nothing is written when no stack qualified, so no stored list is created.
		if(soulboundItems.isEmpty()) return;

		// 保存到持久数据容器
		saveSoulboundItems(player, soulboundItems);
		sendMessage(player, "saved", soulboundItems.size());
	}

	private static boolean hasSoulboundEnchantment(ItemStack stack) {
		if(stack.m_41619_()) return false;
		return EnchantmentHelper.m_44843_(ElementallovesongModEnchantments.SOULBOUND.get(), stack) > 0;
	}

	/**
	 * Appends to any existing list instead of replacing it, so items from an earlier death that
	 * were never returned stay beside the new ones.
	 */
	private static void saveSoulboundItems(ServerPlayer player, List<ItemStack> items) {
		CompoundTag permTag = player.getPersistentData().m_128469_(PLAYER_PERM_TAG);
		ListTag itemList;
		if(permTag.m_128425_(SOULBOUND_ITEMS, 9)) {
			itemList = permTag.m_128437_(SOULBOUND_ITEMS, 10);
		} else {
			itemList = new ListTag();
		}

		for(ItemStack stack : items) {
			CompoundTag itemTag = new CompoundTag();
			stack.m_41739_(itemTag);
			itemList.add(itemTag);
		}

		permTag.m_128365_(SOULBOUND_ITEMS, itemList);
		player.getPersistentData().m_128365_(PLAYER_PERM_TAG, permTag);
	}

	/**
	 * Only reports the count; the items stay stored until a death clone returns them.
	 */
	@SubscribeEvent
	public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
		if(!(event.getEntity() instanceof ServerPlayer player)) return;

		CompoundTag permTag = player.getPersistentData().m_128469_(PLAYER_PERM_TAG);
		if(!permTag.m_128425_(SOULBOUND_ITEMS, 9)) return;

		ListTag list = permTag.m_128437_(SOULBOUND_ITEMS, 10);
		if(!list.isEmpty())
			sendMessage(player, "pending", list.size());
	}

	/**
	 * Same count report as at login but under the "detected" key, for callers outside the event
	 * bus; anything other than a server player is ignored.
	 */
	public static void execute(Entity entity) {
		if(!(entity instanceof ServerPlayer player)) return;

		CompoundTag permTag = player.getPersistentData().m_128469_(PLAYER_PERM_TAG);
		if(!permTag.m_128425_(SOULBOUND_ITEMS, 9)) return;

		ListTag list = permTag.m_128437_(SOULBOUND_ITEMS, 10);
		if(!list.isEmpty())
			sendMessage(player, "detected", list.size());
	}
}
