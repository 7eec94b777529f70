/*
 * Refunds one arrow each time a player finishes loading a held crossbow that carries the
 * enchantment, so loading costs no net arrows while the player keeps at least one arrow. A
 * LOWEST-priority living tick handler runs server-side on every fifth tick for live players. It
 * tracks in a UUID-keyed map whether the effect is active, announcing each change, and keeps an
 * 'icb_was_charged_<uuid>' boolean in the player's persistent data to catch the
 * uncharged-to-charged transition. Logout removes the map entries and that key, and execute does
 * nothing.
 */
package net.mcreator.elementallovesong.procedures;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.LevelAccessor;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.RegistryObject;

@Mod.EventBusSubscriber(modid = "elementallovesong")
public class InfiniteCrossbowBoltsProcedure {
	// 无限弩箭附魔

	private static final RegistryObject<Enchantment> INFINITE_CROSSBOW_BOLTS = ElementallovesongModEnchantments.INFINITE_CROSSBOW_BOLTS;

	// 每5 tick检查一次
	private static final int CHECK_INTERVAL = 5;

	// 存储每个玩家上次检查时是否有无限弩
	private static final Map<UUID, Boolean> PLAYER_HAS_INF_CROSSBOW = new ConcurrentHashMap<>();
	// 存储每个玩家的箭计数（用于检测箭消失）
	private static final Map<UUID, Integer> PLAYER_ARROW_COUNT_LAST_TICK = new ConcurrentHashMap<>();
	// 存储每个玩家是否正在蓄力（用于检测消耗箭）
	private static final Map<UUID, Boolean> PLAYER_IS_LOADING = new ConcurrentHashMap<>();

	/**
	 * Every key must exist in en_us too, because getMessage falls back to that table and then to
	 * the key itself.
	 */
	private static final Map<String, Map<String, String>> MESSAGES = new HashMap<>();

	static {
		// zh_cn
		Map<String, String> zh = new HashMap<>();
		zh.put("activated", "§b✦ 无限弩箭已激活！");
		zh.put("deactivated", "§c✦ 无限弩箭已失效（请确保背包有箭矢）");
		zh.put("no_arrows", "§c✦ 背包中没有箭矢！无法激活无限弩箭！");
		zh.put("need_one_arrow", "§e✦ 请至少携带1支箭矢以激活无限弩箭");
		zh.put("infinite_reload", "§b✦ 无限弩箭自动装填...");
		MESSAGES.put("zh_cn", zh);

		// en_us
		Map<String, String> en = new HashMap<>();
		en.put("activated", "§b✦ Infinite Crossbow Bolts activated!");
		en.put("deactivated", "§c✦ Infinite Crossbow Bolts deactivated (Need arrows in inventory)");
		en.put("no_arrows", "§c✦ No arrows in inventory! Cannot activate infinite crossbow bolts!");
		en.put("need_one_arrow", "§e✦ Please carry at least 1 arrow to activate infinite crossbow bolts");
		en.put("infinite_reload", "§b✦ Infinite crossbow auto-reloading...");
		MESSAGES.put("en_us", en);

		// zh_ancient
		Map<String, String> ancient = new HashMap<>();
		ancient.put("activated", "§b✦ 无限弩箭已启！");
		ancient.put("deactivated", "§c✦ 无限弩箭已失（需有箭矢）");
		ancient.put("no_arrows", "§c✦ 囊中无箭！无限弩箭无法启！");
		ancient.put("need_one_arrow", "§e✦ 请携至少一箭以启无限弩箭");
		ancient.put("infinite_reload", "§b✦ 无限弩自装...");
		MESSAGES.put("zh_ancient", ancient);
	}

	// ========== 多语言系统 ==========
	private static String getLanguage() {
		// Codes starting with zh_ancient use that table, other zh codes such as zh_tw use zh_cn,
		// and anything else or a failed lookup uses en_us.
		try {
			String lang = Language.m_128107_().m_118919_("language.code", "en_us");
			if (lang.equals("zh_ancient") || lang.startsWith("zh_ancient"))
				return "zh_ancient";
			if (lang.startsWith("zh"))
				return "zh_cn";
			return "en_us";
		} catch (Exception e) {
			return "en_us";
		}
	}

	private static String getMessage(String key) {
		String lang = getLanguage();
		Map<String, String> msgs = MESSAGES.getOrDefault(lang, MESSAGES.get("en_us"));
		return msgs.getOrDefault(key, key);
	}

	private static void sendMessage(Entity entity, String key) {
		if (entity instanceof Player player) {
			player.m_5661_(Component.m_237113_(getMessage(key)), true);
		}
	}

	/**
	 * 检查弩是否带有无限弩箭附魔
	 */
	private static boolean hasInfiniteCrossbowEnchantment(ItemStack stack) {
		// An item qualifies only if it is a CrossbowItem carrying the enchantment at level 1 or
		// more; empty stacks and an unregistered enchantment give false.
		if (stack.m_41619_())
			return false;
		if (INFINITE_CROSSBOW_BOLTS == null || !INFINITE_CROSSBOW_BOLTS.isPresent())
			return false;

		Enchantment enchantment = INFINITE_CROSSBOW_BOLTS.get();
		if (enchantment == null)
			return false;

		return stack.m_41720_() instanceof CrossbowItem
				&& EnchantmentHelper.m_44843_(enchantment, stack) > 0;
	}

	/**
	 * 检查玩家是否手持无限弩箭弩（主手或副手）
	 */
	private static boolean isHoldingInfiniteCrossbow(Player player) {
		// Checks the main hand and the off hand only; armor and inventory slots are not
		// considered.
		ItemStack mainHand = player.m_21205_();
		ItemStack offHand = player.m_21206_();
		return hasInfiniteCrossbowEnchantment(mainHand) || hasInfiniteCrossbowEnchantment(offHand);
	}

	/**
	 * 检查玩家背包中是否有箭矢
	 */
	private static boolean hasArrowsInInventory(Player player) {
		// Returns as soon as one non-empty arrow stack is found in the scanned list.
		for (ItemStack stack : player.m_150109_().f_35974_) {
			if (!stack.m_41619_() && stack.m_41720_() == Items.f_42412_) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 统计玩家背包中箭矢总数
	 */
	private static int countArrowsInInventory(Player player) {
		int count = 0;
		for (ItemStack stack : player.m_150109_().f_35974_) {
			if (!stack.m_41619_() && stack.m_41720_() == Items.f_42412_) {
				count += stack.m_41613_();
			}
		}
		return count;
	}

	/**
	 * 添加箭矢到玩家背包
	 */
	private static void addArrowToInventory(Player player, int amount) {
		// Tops up existing arrow stacks to their max stack size first, then fills empty slots with
		// stacks of up to 64, and hands any remainder to m_36176_ when no empty slot is left.
		// Adding 1 next to a stack of 63 makes it 64, while with every stack full a new stack of 1
		// goes into the first empty slot.
		int remaining = amount;

		// 先尝试合并到现有的箭堆
		for (ItemStack stack : player.m_150109_().f_35974_) {
			if (remaining <= 0)
				break;
			if (!stack.m_41619_() && stack.m_41720_() == Items.f_42412_) {
				int space = stack.m_41741_() - stack.m_41613_();
				if (space > 0) {
					int add = Math.min(space, remaining);
					stack.m_41769_(add);
					remaining -= add;
				}
			}
		}

		// 如果还有剩余，添加到空槽位
		while (remaining > 0) {
			boolean placed = false;
			for (int i = 0; i < player.m_150109_().f_35974_.size(); i++) {
				if (player.m_150109_().f_35974_.get(i).m_41619_()) {
					player.m_150109_().f_35974_.set(i, new ItemStack(Items.f_42412_, Math.min(remaining, 64)));
					remaining -= Math.min(remaining, 64);
					placed = true;
					break;
				}
			}
			if (!placed) {
				// 背包满了，掉落在地
				player.m_36176_(new ItemStack(Items.f_42412_, remaining), false);
				// Setting remaining to 0 after the handoff ends the loop; otherwise a full
				// inventory would keep the while loop running forever.
				remaining = 0;
			}
		}
	}

	/**
	 * ✅ 主事件 - 无限弩箭自动装填系统
	 */
	@SubscribeEvent(priority = EventPriority.LOWEST)
	public static void onPlayerTick(LivingEvent.LivingTickEvent event) {
		// Non-players, client-side ticks and dead players return at once; the counter check then
		// limits work to one tick in five, so a finished load is noticed up to four ticks late.
		if (!(event.getEntity() instanceof Player player))
			return;
		if (player.m_9236_().m_5776_())
			return;
		if (!player.m_6084_())
			return;

		// 每5 tick检查一次
		if (player.f_19797_ % CHECK_INTERVAL != 0)
			return;

		UUID playerId = player.m_20148_();

		// 检查玩家是否手持无限弩箭弩
		boolean holdingInfinite = isHoldingInfiniteCrossbow(player);
		boolean wasActive = PLAYER_HAS_INF_CROSSBOW.getOrDefault(playerId, false);

		if (holdingInfinite) {
			// 检查背包是否有箭矢
			boolean hasArrows = hasArrowsInInventory(player)
					|| (wasActive && !player.getPersistentData().m_128471_("icb_was_charged_" + playerId)
							&& ((hasInfiniteCrossbowEnchantment(player.m_21205_()) && CrossbowItem.m_40932_(player.m_21205_()))
									|| (hasInfiniteCrossbowEnchantment(player.m_21206_()) && CrossbowItem.m_40932_(player.m_21206_()))));

			// hasArrows is also true with no arrows left if the effect was already active, the
			// stored flag is still false and a held enchanted crossbow is charged: the load used
			// the last arrow and the refund is still owed.
			if (hasArrows) {
				if (!wasActive) {
					PLAYER_HAS_INF_CROSSBOW.put(playerId, true);
					sendMessage(player, "activated");
				}
			} else {
				// 背包中没有箭，无限弩箭失效
				if (wasActive) {
					// The no_arrows message fires once, since wasActive is false on later checks
					// until arrows return.
					PLAYER_HAS_INF_CROSSBOW.put(playerId, false);
					sendMessage(player, "no_arrows");
				}
				// With no arrows and no freshly loaded bolt the refund step is skipped entirely, so
				// an arrow must be in the inventory or just loaded before any can be returned.
				return;
			}

			// 获取激活状态
			boolean isActive = PLAYER_HAS_INF_CROSSBOW.getOrDefault(playerId, false);
			// Re-read after the updates above, so a player activated in this same tick goes
			// straight on to the refund check.
			if (!isActive)
				return;

			// 获取弩物品
			ItemStack crossbow = null;
			// The main hand wins when both hands hold an enchanted crossbow, and only that
			// crossbow's charge state drives the refund.
			if (hasInfiniteCrossbowEnchantment(player.m_21205_())) {
				crossbow = player.m_21205_();
			} else if (hasInfiniteCrossbowEnchantment(player.m_21206_())) {
				crossbow = player.m_21206_();
			}

			if (crossbow == null)
				return;

			// 检查弩是否已装填
			boolean isCharged = CrossbowItem.m_40932_(crossbow);
			// True while the player is drawing this same crossbow, and used only to decide whether
			// the flag is kept.
			boolean isUsing = player.m_6117_() && player.m_21211_() == crossbow;

			// 获取上次的装填状态
			boolean wasCharged = player.getPersistentData().m_128471_("icb_was_charged_" + playerId);

			// 核心逻辑：弩之前未装填，现在已装填（说明玩家刚装填完成），补充一支箭到背包
			if (isCharged && !wasCharged) {
				// The flag is false before loading and set true right after the refund, so one
				// completed load yields exactly one arrow even though the crossbow stays charged
				// across many later checks.
				addArrowToInventory(player, 1);
				if (player.f_19797_ % 20 == 0) {

				}
				player.getPersistentData().m_128379_("icb_was_charged_" + playerId, true);
			}

			// 如果弩之前已装填但现在没有（发射了），重置状态
			if (!isCharged && wasCharged) {
				// Firing leaves the crossbow uncharged, which clears the flag so the next load
				// earns another refund.
				player.getPersistentData().m_128379_("icb_was_charged_" + playerId, false);
			}

			// A crossbow that is neither being drawn nor charged also clears the flag, covering
			// any idle, empty state.
			if (isUsing || isCharged) {
				// 正在蓄力或已装填时保持状态
			} else {
				// 都不是，重置
				player.getPersistentData().m_128379_("icb_was_charged_" + playerId, false);
			}
		} else {
			// 没有手持无限弩箭，如果之前是激活状态则失效
			if (wasActive) {
				// Putting the crossbow away deactivates with its own message, separate from the
				// no-arrow message.
				PLAYER_HAS_INF_CROSSBOW.put(playerId, false);
				sendMessage(player, "deactivated");
			}
		}
	}

	// ✅ 玩家登出事件 - 清理内存
	@SubscribeEvent
	public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
		// Removes every per-player map entry and the persistent-data flag, so the next login
		// starts inactive with a cleared charge state and announces activation again.
		Player player = event.getEntity();
		if (player != null) {
			UUID id = player.m_20148_();
			PLAYER_HAS_INF_CROSSBOW.remove(id);
			PLAYER_ARROW_COUNT_LAST_TICK.remove(id);
			PLAYER_IS_LOADING.remove(id);
			// 清理Persistent Data中的装填标记
			player.getPersistentData().m_128473_("icb_was_charged_" + id);
		}
	}

	/**
	 * 获取玩家的无限弩箭是否处于激活状态
	 */
	public static boolean isPlayerInfiniteCrossbowActive(Player player) {
		// Reflects the last five-tick check rather than the current hands, and a player not yet
		// seen reads as inactive.
		if (player == null)
			return false;
		return PLAYER_HAS_INF_CROSSBOW.getOrDefault(player.m_20148_(), false);
	}

	/**
	 * 获取玩家是否持有无限弩箭
	 */
	public static boolean hasInfiniteCrossbow(Player player) {
		// Checks the hands directly, regardless of arrows or activation state.
		if (player == null)
			return false;
		return isHoldingInfiniteCrossbow(player);
	}

	/**
	 * ✅ 兼容模式
	 */
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		// 实际逻辑在 onPlayerTick 中
	}
}
