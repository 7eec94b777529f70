/*
 * Turns one arrow fired from a crossbow with the mod's crossbow enchantment into a timed volley of
 * new arrows, and separately gives back one arrow when a crossbow with the infinite-bolts
 * enchantment finishes being used. onArrowSpawn catches each newly joined arrow and checks owner,
 * hand, cooldown and ammo. It then removes the original and hands each replacement to spawnArrow:
 * the first three fire at once and the rest are queued through
 * ElementallovesongMod.queueServerWork. PROCESSED_ARROWS and LAST_FIRE_TIME are static and shared
 * by every player. getPlayerStatus recomputes the same arrow count for display, and all
 * player-facing text goes through the MESSAGES tables chosen by getLanguage.
 */
package net.mcreator.elementallovesong.procedures;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.mcreator.elementallovesong.ElementallovesongMod;
import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.RegistryObject;

@Mod.EventBusSubscriber(modid = "elementallovesong")
public class ZhugeLiangsCrossbowProcedure {

	// 附魔注册
	private static final RegistryObject<Enchantment> ZHUGE_LIANGS_CROSSBOW_REG = ElementallovesongModEnchantments.ZHUGE_LIANGS_CROSSBOW;
	/**
	 * Each helper below checks isPresent before get, so an enchantment that is not registered
	 * reads as absent or level 0 instead of throwing.
	 */
	private static final RegistryObject<Enchantment> INFINITE_CROSSBOW_BOLTS = ElementallovesongModEnchantments.INFINITE_CROSSBOW_BOLTS;

	// 每级附魔发射的箭矢数
	private static final int ARROWS_PER_LEVEL = 4;
	/**
	 * Caps only the base count; multishot and piercing bonuses can add up to 10 more, and level 5
	 * gives min(25, 20) = 20 before bonuses.
	 */
	private static final int MAX_ARROWS = 25; // 可调

	// 散布半径常量
	private static final double SPREAD_BASE = 0.06;
	/**
	 * Half-width of the random yaw and pitch offsets in spawnArrow; level 3 gives 0.06 + 3 × 0.01
	 * = 0.09.
	 */
	private static final double SPREAD_PER_LEVEL = 0.01;

	// 防护集合 + 冷却缓存
	private static final Set<UUID> PROCESSED_ARROWS = Collections.newSetFromMap(new ConcurrentHashMap<>());
	/**
	 * Per-player wall-clock time in milliseconds of the last accepted volley; entries are
	 * overwritten, never removed.
	 */
	private static final Map<UUID, Long> LAST_FIRE_TIME = new ConcurrentHashMap<>();

	// ==================== 多语言消息系统 ====================
	private static final Map<String, Map<String, String>> MESSAGES = new HashMap<>();

	static {
		// 简体中文
		Map<String, String> zh = new HashMap<>();
		// Templates go through String.format, so the %d and %s placeholders must match what
		// callers pass; all three language maps use the same fifteen keys.
		zh.put("no_arrows", "§c✦ 箭矢不足！需要 §e%d §c支箭");
		zh.put("triggered", "§b✦ 诸葛亮连弩！发射 §e%d §b支箭矢");
		zh.put("cooldown", "§c✦ 连弩冷却中...");
		zh.put("status_title", "§8§l═══ §b✦§8§l 诸葛亮连弩 §b✦§8§l ═══");
		zh.put("status_level", "§7等级: §e%s");
		zh.put("status_arrows", "§7连弩箭数: §e%d§7支");
		zh.put("status_piercing", "§7穿透: %s");
		zh.put("status_multishot", "§7多重射击: %s");
		zh.put("status_quick_charge", "§7快速装填: %s");
		zh.put("status_infinite", "§7无限弩箭: %s");
		zh.put("status_inventory", "§7背包箭矢: §e%d§7支");
		zh.put("status_enabled", "§a已装备");
		zh.put("status_disabled", "§c未装备");
		zh.put("status_none", "§c无");
		zh.put("status_no_enchant", "§7未装备诸葛亮连弩");
		MESSAGES.put("zh_cn", zh);

		// 英文
		Map<String, String> en = new HashMap<>();
		en.put("no_arrows", "§c✦ Not enough arrows! Need §e%d §carrows");
		en.put("triggered", "§b✦ Zhuge Liang's Crossbow! Firing §e%d §barrows");
		en.put("cooldown", "§c✦ Crossbow cooling down...");
		en.put("status_title", "§8§l═══ §b✦§8§l Zhuge Liang's Crossbow §b✦§8§l ═══");
		en.put("status_level", "§7Level: §e%s");
		en.put("status_arrows", "§7Arrow Count: §e%d");
		en.put("status_piercing", "§7Piercing: %s");
		en.put("status_multishot", "§7Multishot: %s");
		en.put("status_quick_charge", "§7Quick Charge: %s");
		en.put("status_infinite", "§7Infinite Bolts: %s");
		en.put("status_inventory", "§7Arrows in Inventory: §e%d");
		en.put("status_enabled", "§aEquipped");
		en.put("status_disabled", "§cNot Equipped");
		en.put("status_none", "§cNone");
		en.put("status_no_enchant", "§7No Zhuge Liang's Crossbow enchantment equipped");
		MESSAGES.put("en_us", en);

		// 文言文
		Map<String, String> ancient = new HashMap<>();
		ancient.put("no_arrows", "§c✦ 箭不足！需 §e%d §c箭");
		ancient.put("triggered", "§b✦ 诸葛连弩！发 §e%d §b箭");
		ancient.put("cooldown", "§c✦ 连弩冷却...");
		ancient.put("status_title", "§8§l═══ §b✦§8§l 诸葛连弩 §b✦§8§l ═══");
		ancient.put("status_level", "§7等级: §e%s");
		ancient.put("status_arrows", "§7连弩箭数: §e%d");
		ancient.put("status_piercing", "§7穿透: %s");
		ancient.put("status_multishot", "§7多重射: %s");
		ancient.put("status_quick_charge", "§7速装: %s");
		ancient.put("status_infinite", "§7无限弩箭: %s");
		ancient.put("status_inventory", "§7囊中箭: §e%d");
		ancient.put("status_enabled", "§a已装");
		ancient.put("status_disabled", "§c未装");
		ancient.put("status_none", "§c无");
		ancient.put("status_no_enchant", "§7未装诸葛连弩咒");
		MESSAGES.put("zh_ancient", ancient);
	}

	/**
	 * 获取当前语言
	 */
	private static String getLanguage() {
		try {
			// A missing entry yields en_us, and any exception during the lookup also yields en_us.
			String lang = net.minecraft.locale.Language.m_128107_().m_118919_("language.code", "en_us");
			// This test must come before the general zh prefix, or zh_ancient would be mapped to
			// zh_cn.
			if (lang.equals("zh_ancient") || lang.startsWith("zh_ancient")) return "zh_ancient";
			if (lang.startsWith("zh")) return "zh_cn";
			return "en_us";
		} catch (Exception e) {
			return "en_us";
		}
	}

	/**
	 * 获取本地化消息
	 */
	private static String getMessage(String key, Object... args) {
		String lang = getLanguage();
		// An unknown language falls back to the English map, and an unknown key is shown as its
		// own text instead of failing.
		Map<String, String> msgs = MESSAGES.getOrDefault(lang, MESSAGES.get("en_us"));
		String template = msgs.getOrDefault(key, key);
		try {
			// If a placeholder does not match its argument, format throws and the unformatted
			// template is shown instead.
			return String.format(template, args);
		} catch (Exception e) {
			return template;
		}
	}

	/**
	 * 获取本地化 Component
	 */
	private static Component getTranslatedMessage(String key, Object... args) {
		return Component.m_237113_(getMessage(key, args));
	}

	/**
	 * 从服务端通过actionbar发送本地化消息
	 */
	private static void sendMessageToPlayer(Player player, String key, Object... args) {
		// Does nothing for a null player or when the level's m_5776_ check is true.
		if (player == null || player.m_9236_().m_5776_()) return;
		player.m_5661_(getTranslatedMessage(key, args), true);
	}

	// ==================== 诸葛亮连弩工具方法 ====================

	private static boolean hasZhuGeLiangEnchantment(ItemStack stack) {
		if (stack.m_41619_()) return false;
		if (ZHUGE_LIANGS_CROSSBOW_REG == null || !ZHUGE_LIANGS_CROSSBOW_REG.isPresent()) return false;
		Enchantment enchantment = ZHUGE_LIANGS_CROSSBOW_REG.get();
		if (enchantment == null) return false;
		// Requires both a CrossbowItem and a level above zero; getZhuGeLiangLevel skips the item
		// check, so callers test this first.
		return stack.m_41720_() instanceof CrossbowItem && EnchantmentHelper.m_44843_(enchantment, stack) > 0;
	}

	private static int getZhuGeLiangLevel(ItemStack stack) {
		if (stack.m_41619_()) return 0;
		if (ZHUGE_LIANGS_CROSSBOW_REG == null || !ZHUGE_LIANGS_CROSSBOW_REG.isPresent()) return 0;
		Enchantment enchantment = ZHUGE_LIANGS_CROSSBOW_REG.get();
		if (enchantment == null) return 0;
		// Levels above 5 are clamped to 5, so volley size and the Roman numeral never go past
		// level V.
		return Math.min(EnchantmentHelper.m_44843_(enchantment, stack), 5);
	}

	private static boolean hasInfiniteCrossbowEnchantment(ItemStack stack) {
		if (stack.m_41619_()) return false;
		if (INFINITE_CROSSBOW_BOLTS == null || !INFINITE_CROSSBOW_BOLTS.isPresent()) return false;
		Enchantment enchantment = INFINITE_CROSSBOW_BOLTS.get();
		if (enchantment == null) return false;
		return stack.m_41720_() instanceof CrossbowItem && EnchantmentHelper.m_44843_(enchantment, stack) > 0;
	}

	/**
	 * 获取穿透附魔等级
	 */
	private static int getPiercingLevel(ItemStack crossbow) {
		return EnchantmentHelper.m_44843_(Enchantments.f_44961_, crossbow);
	}

	/**
	 * 获取多重射击附魔等级
	 */
	private static int getMultishotLevel(ItemStack crossbow) {
		return EnchantmentHelper.m_44843_(Enchantments.f_44959_, crossbow);
	}

	/**
	 * 获取快速装填附魔等级
	 */
	private static int getQuickChargeLevel(ItemStack crossbow) {
		return EnchantmentHelper.m_44843_(Enchantments.f_44960_, crossbow);
	}

	/**
	 * 统计背包中的箭矢数量（不消耗）
	 */
	private static int countArrowsInInventory(Player player) {
		int count = 0;
		// Only stacks of Items.f_42412_ in this list are counted; any other item is ignored.
		for (ItemStack s : player.m_150109_().f_35974_) {
			if (!s.m_41619_() && s.m_41720_() == Items.f_42412_) {
				count += s.m_41613_();
			}
		}
		return count;
	}

	/**
	 * 消耗指定数量的箭矢（调用前需确认数量足够）
	 */
	private static void consumeArrows(Player player, int amount) {
		// Takes from the earliest matching stacks first: needing 5 with stacks of 3 and 10 leaves
		// 0 and 8. If the total is short, the rest is silently left unpaid, which is why the
		// caller counts first.
		int remaining = amount;
		for (ItemStack s : player.m_150109_().f_35974_) {
			if (remaining <= 0) break;
			if (s.m_41720_() == Items.f_42412_) {
				int take = Math.min(s.m_41613_(), remaining);
				s.m_41774_(take);
				remaining -= take;
			}
		}
	}

	// ==================== 无限弩箭：使用完成后补还箭矢 ====================

	@SubscribeEvent(priority = EventPriority.HIGHEST)
	public static void onCrossbowFinishUse(LivingEntityUseItemEvent.Finish event) {
		LivingEntity entity = event.getEntity();
		if (!(entity instanceof Player player)) return;
		// The refund is made only when the level's m_5776_ check is false.
		if (player.m_9236_().m_5776_()) return;

		ItemStack stack = event.getItem();
		if (!(stack.m_41720_() instanceof CrossbowItem)) return;
		if (!hasInfiniteCrossbowEnchantment(stack)) return;

		// 无限弩箭补上消耗的那支箭
		boolean added = false;
		// Grows the first matching stack that is still below its maximum by one. Failing that, it
		// puts a single arrow in the first empty slot; with neither available, no arrow is
		// returned.
		for (ItemStack invStack : player.m_150109_().f_35974_) {
			if (!invStack.m_41619_() && invStack.m_41720_() == Items.f_42412_
					&& invStack.m_41613_() < invStack.m_41741_()) {
				invStack.m_41769_(1);
				added = true;
				break;
			}
		}
		if (!added) {
			for (int i = 0; i < player.m_150109_().f_35974_.size(); i++) {
				if (player.m_150109_().f_35974_.get(i).m_41619_()) {
					player.m_150109_().f_35974_.set(i, new ItemStack(Items.f_42412_, 1));
					break;
				}
			}
		}
	}

	// ==================== 核心：诸葛亮连弩发射 ====================

	@SubscribeEvent(priority = EventPriority.HIGHEST)
	public static void onArrowSpawn(net.minecraftforge.event.entity.EntityJoinLevelEvent event) {
		// Arrows loaded from disk, and levels where m_5776_ is true, are ignored, so only freshly
		// spawned arrows are considered.
		if (event.getLevel().m_5776_()) return;
		if (event.loadedFromDisk()) return;
		if (!(event.getEntity() instanceof AbstractArrow originalArrow)) return;

		Player player = null;
		Entity owner = originalArrow.m_19749_();
		if (owner instanceof Player p) {
			player = p;
		}

		// Arrows without a player owner are matched to the nearest player within 10 blocks who
		// holds an enchanted crossbow in either hand; only arrows that player owns fire a volley.
		if (player == null) {
			Level level = event.getLevel();
			double closestDist = Double.MAX_VALUE;
			for (Player p : level.m_6907_()) {
				double dist = p.m_20270_(originalArrow);
				if (dist < 10.0 && dist < closestDist) {
					if (hasZhuGeLiangEnchantment(p.m_21205_()) || hasZhuGeLiangEnchantment(p.m_21206_())) {
						closestDist = dist;
						player = p;
					}
				}
			}
		}

		if (player == null || owner != player) return;

		UUID arrowId = originalArrow.m_20148_();
		// Stops arrows already handled, including the volley's own, so one shot cannot cascade
		// into more volleys.
		if (PROCESSED_ARROWS.contains(arrowId)) return;

		// The main hand is preferred; the off hand is used only when the main hand lacks the
		// enchantment.
		ItemStack crossbow = player.m_21205_();
		if (!hasZhuGeLiangEnchantment(crossbow)) {
			crossbow = player.m_21206_();
			if (!hasZhuGeLiangEnchantment(crossbow)) return;
		}

		int level = getZhuGeLiangLevel(crossbow);
		if (level <= 0) return;

		// 简单冷却检查
		long currentTime = System.currentTimeMillis();
		Long lastTime = LAST_FIRE_TIME.get(player.m_20148_());
		// A shot within 500 ms of the last accepted volley is cancelled outright, original arrow
		// included, and does not refresh the timestamp.
		if (lastTime != null && currentTime - lastTime < 500) {
			sendMessageToPlayer(player, "cooldown");
			event.setCanceled(true);
			originalArrow.m_146870_();
			return;
		}
		// The timestamp is stored before the ammo check, so a volley refused for lack of arrows
		// still starts the cooldown.
		LAST_FIRE_TIME.put(player.m_20148_(), currentTime);

		// 箭矢数量（受多重射击影响）
		int baseArrows = Math.min(MAX_ARROWS, level * ARROWS_PER_LEVEL);
		int multishotLevel = getMultishotLevel(crossbow);
		int piercingLevel = getPiercingLevel(crossbow);
		// 多重射击增加箭矢数
		if (multishotLevel > 0) baseArrows += multishotLevel * 2;
		// 穿透增加箭矢数
		if (piercingLevel > 0) baseArrows += piercingLevel;
		int totalArrows = Math.min(MAX_ARROWS + 10, baseArrows); // 上限35箭

		boolean hasInf = hasInfiniteCrossbowEnchantment(crossbow);
		int needToConsume;
		// With 16 arrows and no infinite bolts, 15 arrows are taken from the inventory; with
		// infinite bolts none are, whatever the count.
		if (hasInf) {
			// 无限弩箭：不消耗额外箭矢
			needToConsume = 0;
		} else {
			// 消耗总数-1个
			needToConsume = totalArrows - 1;
			if (needToConsume < 0) needToConsume = 0;
		}
		if (needToConsume > 0) {
			int currentArrows = countArrowsInInventory(player);
			// The whole volley is refused rather than fired partly, and the original arrow is
			// removed as well.
			if (currentArrows < needToConsume) {
				// 箭矢不足，取消原版弩箭并提示
				originalArrow.m_146870_();
				event.setCanceled(true);
				sendMessageToPlayer(player, "no_arrows", needToConsume);
				return;
			}
			// 先检查足够后才消耗
			consumeArrows(player, needToConsume);
		}

		// 标记并取消原版弩箭
		PROCESSED_ARROWS.add(arrowId);
		// The ID is recorded first, then the join is cancelled and m_146870_ is called on the
		// original, so the single vanilla arrow never stays in the world.
		event.setCanceled(true);
		originalArrow.m_146870_();

		// 参数缓存
		float baseDamage = (float) originalArrow.m_36789_();
		int knockback = originalArrow.m_150123_();
		byte pierceLevel = originalArrow.m_36796_();
		boolean isCrit = originalArrow.m_36792_();
		boolean isOnFire = originalArrow.m_6060_();
		int fireTicks = originalArrow.m_20094_();

		// 散布角度（受多重射击影响更大）
		double spread = SPREAD_BASE + level * SPREAD_PER_LEVEL;
		// Example: level 3 with multishot 2 gives 0.06 + 0.03 + 0.03 = 0.12.
		if (multishotLevel > 0) {
			spread += multishotLevel * 0.015; // 多重射击增加散布范围
		}

		Vec3 lookVec = player.m_20252_(1.0F);
		int quickChargeLevel = getQuickChargeLevel(crossbow);
		// Spacing between delayed arrows in queueServerWork units: quick charge 0 gives 3, 1 gives
		// 2, and 2 or more gives 1.
		int delayBase = Math.max(1, 3 - quickChargeLevel);

		// Final copies so that the queued lambdas can capture them.
		final Player finalPlayer = player;
		final Vec3 finalLookVec = lookVec;
		final double finalSpread = spread;
		final float finalBaseDamage = baseDamage;
		final int finalKnockback = knockback;
		final byte finalPierceLevel = pierceLevel;
		final boolean finalIsCrit = isCrit;
		final boolean finalIsOnFire = isOnFire;
		final int finalFireTicks = fireTicks;
		final int finalMultishot = multishotLevel;
		final int finalTotalArrows = totalArrows;
		final int finalPiercing = piercingLevel;

		// 第一波箭矢同帧释放
		int firstWave = Math.min(3, totalArrows);
		for (int i = 0; i < firstWave; i++) {
			spawnArrow(finalPlayer, finalLookVec, finalSpread, finalBaseDamage, finalKnockback,
					finalPierceLevel, finalIsCrit, finalIsOnFire, finalFireTicks, finalPiercing, finalMultishot, i);
		}

		// 剩余箭矢延迟释放
		for (int i = firstWave; i < totalArrows; i++) {
			final int index = i;
			// Arrow i waits (i − 2) × delayBase; with delayBase 3, arrow 3 waits 3 and arrow 4
			// waits 6.
			int delay = (i - firstWave + 1) * delayBase;
			ElementallovesongMod.queueServerWork(delay, () -> {
				// Each queued shot checks the player again and is skipped when m_6084_ is false or
				// m_213877_ is true.
				if (!finalPlayer.m_6084_() || finalPlayer.m_213877_()) return;
				spawnArrow(finalPlayer, finalLookVec, finalSpread, finalBaseDamage, finalKnockback,
						finalPierceLevel, finalIsCrit, finalIsOnFire, finalFireTicks, finalPiercing, finalMultishot, index);
			});
		}

		// 发送成功消息
		sendMessageToPlayer(player, "triggered", totalArrows);

		// 玩家音效
		player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
				SoundEvents.f_11847_, SoundSource.PLAYERS, 1.0F,
				1.0F + (float) (Math.random() - 0.5) * 0.2F);

		// 清理
		ElementallovesongMod.queueServerWork(totalArrows * delayBase + 40,
				() -> PROCESSED_ARROWS.remove(originalArrow.m_20148_()));
	}

	/**
	 * 生成箭矢的通用方法（支持穿透和多重射击参数）
	 */
	private static void spawnArrow(Player player, Vec3 lookVec, double spread,
								   float baseDamage, int knockback, byte pierceLevel,
								   boolean isCrit, boolean isOnFire, int fireTicks,
								   int piercingLevel, int multishotLevel, int index) {
		Level world = player.m_9236_();
		if (world.m_5776_()) return;
		if (!player.m_6084_()) return;

		// Each offset is uniform over [−spread, spread), applied before the direction is
		// renormalised.
		double angleYaw = (Math.random() - 0.5) * spread * 2.0;
		double anglePitch = (Math.random() - 0.5) * spread * 2.0;

		// 多重射击：每隔一箭有额外散布
		if (multishotLevel > 0 && (index % 2 == 0)) {
			// Even indices get extra yaw jitter of up to ±0.02 per multishot level, so multishot 3
			// adds up to ±0.06.
			angleYaw += (Math.random() - 0.5) * multishotLevel * 0.04;
		}

		// Always creates a plain Arrow, whatever the original arrow's class, at the player's x and
		// z and 0.1 below the m_20188_ height.
		AbstractArrow newArrow = new net.minecraft.world.entity.projectile.Arrow(
				world, player.m_20185_(), player.m_20188_() - 0.1, player.m_20189_());

		// Damage varies by up to ±0.25 around the copied value.
		newArrow.m_36781_(baseDamage + (Math.random() - 0.5) * 0.5);
		newArrow.m_36735_(knockback);
		newArrow.m_36767_(pierceLevel);
		newArrow.m_36762_(isCrit);
		newArrow.m_5602_(player);
		newArrow.m_20242_(false);
		newArrow.m_20225_(false);
		// Spawned arrows can be picked up in every case, infinite bolts included.
		newArrow.f_36705_ = AbstractArrow.Pickup.ALLOWED;

		// 穿透附魔：增加穿透等级
		if (piercingLevel > 0) {
			// Adds the enchantment level to the copied pierce and clamps at 127, the byte maximum;
			// pierce 1 plus piercing 4 gives 5.
			newArrow.m_36767_((byte) Math.min(127, pierceLevel + piercingLevel));
		}

		if (isOnFire && fireTicks > 0) {
			// Integer division by 20: 100 becomes 5, and anything under 20 becomes 0.
			newArrow.m_20254_(fireTicks / 20);
		}

		Vec3 up = new Vec3(0, 1, 0);
		Vec3 right = lookVec.m_82537_(up).m_82541_();
		// If the derived sideways axis is shorter than 0.001, a fixed x axis is used so that the
		// yaw offset still has a direction.
		if (right.m_82553_() < 0.001) right = new Vec3(1, 0, 0);

		Vec3 adjustedDir = lookVec.m_82549_(right.m_82490_(angleYaw))
				.m_82549_(up.m_82490_(anglePitch)).m_82541_();

		// Speed is 2.5 ± 0.15 at random.
		float speed = 2.5F + (float) (Math.random() - 0.5) * 0.3F;
		newArrow.m_6686_(adjustedDir.f_82479_, adjustedDir.f_82480_, adjustedDir.f_82481_, speed, 0f);

		// The ID is registered before m_7967_ adds the arrow, so when its join event reaches
		// onArrowSpawn it returns early.
		PROCESSED_ARROWS.add(newArrow.m_20148_());
		world.m_7967_(newArrow);
	}

	// ==================== 状态查询 ====================

	public static String getPlayerStatus(Player player) {
		if (player == null) return "无数据";

		// Same hand preference as onArrowSpawn.
		ItemStack crossbow = player.m_21205_();
		if (!hasZhuGeLiangEnchantment(crossbow)) {
			crossbow = player.m_21206_();
			if (!hasZhuGeLiangEnchantment(crossbow)) {
				return "§7" + getMessage("status_no_enchant");
			}
		}

		int level = getZhuGeLiangLevel(crossbow);
		int piercingLevel = getPiercingLevel(crossbow);
		int multishotLevel = getMultishotLevel(crossbow);
		int quickChargeLevel = getQuickChargeLevel(crossbow);
		// Must match the formula in onArrowSpawn, or the display will disagree with actual
		// volleys; it shows arrows fired, not arrows consumed.
		int arrowCount = Math.min(MAX_ARROWS, level * ARROWS_PER_LEVEL);
		// 多重射击和穿透的额外箭矢
		if (multishotLevel > 0) arrowCount += multishotLevel * 2;
		if (piercingLevel > 0) arrowCount += piercingLevel;
		arrowCount = Math.min(MAX_ARROWS + 10, arrowCount);
		boolean hasInf = hasInfiniteCrossbowEnchantment(crossbow);
		int currentArrows = countArrowsInInventory(player);

		String romanNum = getRomanLevel(level);
		String piercingDisplay = piercingLevel > 0 ? "§a" + piercingLevel : getMessage("status_none");
		String multishotDisplay = multishotLevel > 0 ? "§a" + multishotLevel : getMessage("status_none");
		String quickChargeDisplay = quickChargeLevel > 0 ? "§a" + quickChargeLevel : getMessage("status_none");
		String infDisplay = hasInf ? getMessage("status_enabled") : getMessage("status_disabled");

		return String.format(
				"%s\n" +
						"%s\n" +
						"%s\n" +
						"%s\n" +
						"%s\n" +
						"%s\n" +
						"%s\n" +
						"%s",
				getMessage("status_title"),
				getMessage("status_level", romanNum),
				getMessage("status_arrows", arrowCount),
				getMessage("status_piercing", piercingDisplay),
				getMessage("status_multishot", multishotDisplay),
				getMessage("status_quick_charge", quickChargeDisplay),
				getMessage("status_infinite", infDisplay),
				getMessage("status_inventory", currentArrows)
		);
	}

	/**
	 * From getPlayerStatus only 1 to 5 arrive, since the enchantment check needs a positive level
	 * and the getter clamps at 5.
	 */
	private static String getRomanLevel(int level) {
		return switch (level) {
			case 1 -> "I";
			case 2 -> "II";
			case 3 -> "III";
			case 4 -> "IV";
			case 5 -> "V";
			default -> String.valueOf(level);
		};
	}

	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {}
}
