/*
 * Turns one arrow shot by a player whose bow carries the Strings of Arrows enchantment into a
 * volley. onArrowSpawn catches the arrow as it joins a server level, cancels and removes it, and
 * spawnArrow fires level × 5 copies, capped at 25. Three copies fire at once and the rest are
 * queued two ticks apart through ElementallovesongMod.queueServerWork. Without Infinity the whole
 * volley is charged up front, and too few arrows cancels the shot. PROCESSED_ARROWS is the shared
 * state: every copy is added before it joins the level, so the handler skips copies instead of
 * recursing.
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
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.ThrownTrident;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.RegistryObject;

@Mod.EventBusSubscriber(modid = "elementallovesong")
public class StringsOfArrowsProcedure {

	// 连珠箭附魔的注册对象
	private static final RegistryObject<Enchantment> STRINGS_OF_ARROWS_REG = ElementallovesongModEnchantments.STRINGS_OF_ARROWS;

	// 每个附魔等级需要的箭矢数量
	private static final int ARROWS_PER_LEVEL = 5;
	// 最大箭矢数量限制
	private static final int MAX_ARROWS = 25;

	// 扩散角度基础
	private static final double SPREAD_BASE = 0.08;
	/**
	 * Spread grows with level. At level 3 it is 0.08 + 3 × 0.02 = 0.14, and spawnArrow then shifts
	 * each axis by a random value in [-0.14, 0.14).
	 */
	private static final double SPREAD_PER_LEVEL = 0.02;

	// 发射间隔（tick）
	private static final int FIRE_DELAY = 2;

	// 防止递归的处理中箭矢列表
	private static final Set<UUID> PROCESSED_ARROWS = Collections.newSetFromMap(new ConcurrentHashMap<>());

	// 多语言支持
	private static final Map<String, Map<String, String>> MESSAGES = new HashMap<>();

	static {
		// 简体中文
		Map<String, String> zh = new HashMap<>();
		// getMessage fills these with String.format, so each %d must receive an integer argument.
		zh.put("no_arrows", "§c✦ 箭矢不足！需要 §e%d §c支箭");
		zh.put("triggered", "§b✦ 连珠箭！发射 §e%d §b支箭矢");

		zh.put("status_title", "§8§l═══ §b✦§8§l 连珠箭 §b✦§8§l ═══");
		zh.put("status_level", "§7等级: §e%s");
		zh.put("status_arrows", "§7每箭发射: §e%d§7支");
		zh.put("status_infinity", "§7无限附魔: %s");
		zh.put("status_inventory", "§7背包箭矢: §e%d§7支");
		zh.put("status_required", "§7所需箭矢: §e%d§7支");
		zh.put("status_activated", "§a已激活");
		zh.put("status_not_activated", "§c未激活");
		zh.put("status_no_bow", "§7未装备连珠弓");
		MESSAGES.put("zh_cn", zh);

		// 英文
		Map<String, String> en = new HashMap<>();
		en.put("no_arrows", "§c✦ Not enough arrows! Need §e%d §carrows");
		en.put("triggered", "§b✦ Strings of Arrows! Fired §e%d §barrows");

		en.put("status_title", "§8§l═══ §b✦§8§l Strings of Arrows §b✦§8§l ═══");
		en.put("status_level", "§7Level: §e%s");
		en.put("status_arrows", "§7Per Shot: §e%d§7arrows");
		en.put("status_infinity", "§7Infinity: %s");
		en.put("status_inventory", "§7Inventory: §e%d§7arrows");
		en.put("status_required", "§7Required: §e%d§7arrows");
		en.put("status_activated", "§aActivated");
		en.put("status_not_activated", "§cNot activated");
		en.put("status_no_bow", "§7No Strings of Arrows bow equipped");
		MESSAGES.put("en_us", en);

		// 古文
		Map<String, String> ancient = new HashMap<>();
		ancient.put("no_arrows", "§c✦ 箭不足！需 §e%d §c矢");
		ancient.put("triggered", "§b✦ 连珠矢！发 §e%d §b矢");

		ancient.put("status_title", "§8§l═══ §b✦§8§l 连珠矢 §b✦§8§l ═══");
		ancient.put("status_level", "§7等级: §e%s");
		ancient.put("status_arrows", "§7每射: §e%d§7矢");
		ancient.put("status_infinity", "§7无限咒: %s");
		ancient.put("status_inventory", "§7囊中矢: §e%d§7支");
		ancient.put("status_required", "§7需矢: §e%d§7支");
		ancient.put("status_activated", "§a已启");
		ancient.put("status_not_activated", "§c未启");
		ancient.put("status_no_bow", "§7未装连珠弓");
		MESSAGES.put("zh_ancient", ancient);
	}

	/**
	 * Reads language.code from the current Language, defaulting to en_us. Codes starting with
	 * zh_ancient map to zh_ancient, other zh codes map to zh_cn, and everything else, including
	 * any exception, maps to en_us.
	 */
	private static String getLanguage() {
		try {
			String lang = Language.m_128107_().m_118919_("language.code", "en_us");
			if (lang.equals("zh_ancient") || lang.startsWith("zh_ancient")) {
				return "zh_ancient";
			}
			return lang.startsWith("zh") ? "zh_cn" : "en_us";
		} catch (Exception e) {
			return "en_us";
		}
	}

	/**
	 * A key missing from the chosen table comes back as the key text itself. A format failure,
	 * such as a %d template given a String, returns the unformatted template instead of throwing.
	 */
	private static String getMessage(String key, Object... args) {
		String lang = getLanguage();
		Map<String, String> msgs = MESSAGES.getOrDefault(lang, MESSAGES.get("en_us"));
		String template = msgs.getOrDefault(key, key);
		try {
			return String.format(template, args);
		} catch (Exception e) {
			return template;
		}
	}

	private static void sendMessage(Entity entity, String key, Object... args) {
		if (entity instanceof Player player) {
			player.m_5661_(Component.m_237113_(getMessage(key, args)), true);
		}
	}

	// 安全地检查附魔
	private static boolean hasStringsOfArrowsEnchantment(ItemStack stack) {
		// An empty stack and an absent registration both read as not enchanted, so the feature is
		// switched off rather than throwing.
		if (stack.m_41619_())
			return false;

		// 检查注册对象是否存在
		if (STRINGS_OF_ARROWS_REG == null || !STRINGS_OF_ARROWS_REG.isPresent()) {
			return false;
		}

		Enchantment enchantment = STRINGS_OF_ARROWS_REG.get();
		if (enchantment == null)
			return false;

		return EnchantmentHelper.m_44843_(enchantment, stack) > 0;
	}

	// 安全地获取附魔等级
	private static int getStringsOfArrowsLevel(ItemStack stack) {
		if (stack.m_41619_())
			return 0;

		if (STRINGS_OF_ARROWS_REG == null || !STRINGS_OF_ARROWS_REG.isPresent()) {
			return 0;
		}

		Enchantment enchantment = STRINGS_OF_ARROWS_REG.get();
		if (enchantment == null)
			return 0;

		return EnchantmentHelper.m_44843_(enchantment, stack);
	}

	private static boolean hasInfinityEnchantment(ItemStack bow) {
		// Any Infinity level waives the arrow cost in onArrowSpawn and makes the volley's copies
		// CREATIVE_ONLY pickups.
		return EnchantmentHelper.m_44843_(Enchantments.f_44952_, bow) > 0;
	}

	/**
	 * Sums stack sizes of Items.f_42412_ in f_35974_ only. consumeArrows walks the same list, so
	 * an amount that passed this count can be taken in full.
	 */
	private static int countArrowsInInventory(Player player) {
		int count = 0;
		var inventory = player.m_150109_();
		for (var stack : inventory.f_35974_) {
			if (stack.m_41720_() == Items.f_42412_) {
				count += stack.m_41613_();
			}
		}
		return count;
	}

	private static void consumeArrows(Player player, int amount) {
		int remaining = amount;
		var inventory = player.m_150109_();
		for (var stack : inventory.f_35974_) {
			if (remaining <= 0)
				break;
			if (stack.m_41720_() == Items.f_42412_) {
				// Takes from stacks in list order. For example, stacks of 3 and 64 with 10 needed
				// lose 3 and then 7.
				int take = Math.min(stack.m_41613_(), remaining);
				stack.m_41774_(take);
				remaining -= take;
			}
		}
	}

	// 核心事件：拦截箭矢生成
	@SubscribeEvent(priority = EventPriority.HIGHEST)
	public static void onArrowSpawn(EntityJoinLevelEvent event) {
		// At HIGHEST priority the cancel is settled before lower-priority listeners run. Arrows
		// loaded from disk never start a volley.
		if (event.getLevel().m_5776_() || event.loadedFromDisk())
			return;

		if (!(event.getEntity() instanceof AbstractArrow) || event.getEntity() instanceof ThrownTrident)
			return;

		AbstractArrow originalArrow = (AbstractArrow) event.getEntity();

		// 检查是否已处理过
		UUID arrowId = originalArrow.m_20148_();
		// Copies, and the original until its delayed cleanup, are in PROCESSED_ARROWS, so their
		// spawn returns here instead of recursing.
		if (PROCESSED_ARROWS.contains(arrowId))
			return;

		// 获取射箭的玩家
		Player player = null;
		Entity owner = originalArrow.m_19749_();
		if (owner instanceof Player) {
			player = (Player) owner;
		}

		// 如果发射者为空，尝试查找最近的玩家
		if (player == null) {
			Level level = event.getLevel();
			double closestDist = 15.0;
			// Keeps the nearest player within 15 of the arrow who holds the enchantment in either
			// hand. closestDist shrinks on each match, so later candidates must be nearer still.
			for (Player p : level.m_6907_()) {
				double dist = p.m_20270_(originalArrow);
				if (dist < closestDist) {
					if (hasStringsOfArrowsEnchantment(p.m_21205_()) ||
							hasStringsOfArrowsEnchantment(p.m_21206_())) {
						closestDist = dist;
						player = p;
					}
				}
			}
		}

		// Only an arrow that player shot sets off a string; a mob's or a dispenser's arrow nearby does not.
		if (player == null || owner != player)
			return;

		// 检查弓是否有附魔
		ItemStack bow = player.m_21205_();
		// The main hand is checked first. When both hands are enchanted, the main-hand item's
		// level and Infinity decide the volley.
		if (!hasStringsOfArrowsEnchantment(bow)) {
			bow = player.m_21206_();
			if (!hasStringsOfArrowsEnchantment(bow))
				return;
		}

		// Level 3 gives min(25, 3 × 5) = 15 arrows, and level 5 or higher reaches the cap of 25.
		int level = getStringsOfArrowsLevel(bow);
		if (level <= 0)
			return;

		// 计算需要的箭矢数量
		int totalArrows = Math.min(MAX_ARROWS, level * ARROWS_PER_LEVEL);
		boolean hasInfinity = hasInfinityEnchantment(bow);

		// 检查箭矢数量（仅在非无限附魔时）
		if (!hasInfinity) {
			int currentArrows = countArrowsInInventory(player);
			// With too few arrows the shot is cancelled, the original is removed and nothing is
			// consumed.
			if (currentArrows < totalArrows) {
				// 取消初始箭矢生成并显示提示
				event.setCanceled(true);
				originalArrow.m_146870_();
				sendMessage(player, "no_arrows", totalArrows);
				return;
			}

			// 消耗箭矢
			consumeArrows(player, totalArrows);
		}

		// 标记为已处理
		PROCESSED_ARROWS.add(arrowId);

		// 取消原始箭矢
		event.setCanceled(true);
		// The original never flies. Its damage, knockback, pierce, crit and fire values are read
		// below and copied to each of the totalArrows new arrows.
		originalArrow.m_146870_();

		// 获取原始箭矢数据
		float baseDamage = (float) originalArrow.m_36789_();
		int knockback = originalArrow.m_150123_();
		byte pierceLevel = originalArrow.m_36796_(); // m_36796_ = getPierceLevel
		boolean isCrit = originalArrow.m_36792_(); // m_36792_ = isCritical()
		boolean isOnFire = originalArrow.m_6060_(); // m_6060_ = isOnFire()
		int fireTicks = originalArrow.m_20094_(); // m_20094_ = getRemainingFireTicks()

		double spread = SPREAD_BASE + (level * SPREAD_PER_LEVEL);
		// Aim is sampled once, so delayed arrows keep this direction even if the player turns.
		Vec3 lookVec = player.m_20252_(1.0F);

		// 创建final变量供lambda使用
		final Player finalPlayer = player;
		// The copy matters at least for player, which is assigned more than once above and so
		// cannot be captured by the lambda directly.
		final Vec3 finalLookVec = lookVec;
		final double finalSpread = spread;
		final float finalBaseDamage = baseDamage;
		final int finalKnockback = knockback;
		final byte finalPierceLevel = pierceLevel;
		final boolean finalIsCrit = isCrit;
		final boolean finalIsOnFire = isOnFire;
		final int finalFireTicks = fireTicks;
		final int finalTotalArrows = totalArrows;

		// 立即发射第一波（最多3发）
		int firstWave = Math.min(3, totalArrows);
		// With 15 arrows, indices 0–2 fire now and 3–14 are queued. With 2 arrows both fire at
		// once.
		for (int i = 0; i < firstWave; i++) {
			spawnArrow(finalPlayer, finalLookVec, finalSpread, finalBaseDamage, finalKnockback, finalPierceLevel,
					finalIsCrit, finalIsOnFire, finalFireTicks, i, hasInfinity);
		}

		// 其余箭矢延时发射
		for (int i = firstWave; i < totalArrows; i++) {
			final int index = i;
			// Index 3 waits 2 ticks, index 4 waits 4, and index 14 of a 15-arrow volley waits 24.
			int delay = (i - firstWave + 1) * FIRE_DELAY;

			// 使用全局队列延时发射
			ElementallovesongMod.queueServerWork(delay, () -> {
				// A delayed shot whose check fails is dropped, and no arrows are refunded.
				if (finalPlayer.m_6084_() && !finalPlayer.m_213877_()) {
					spawnArrow(finalPlayer, finalLookVec, finalSpread, finalBaseDamage, finalKnockback, finalPierceLevel,
							finalIsCrit, finalIsOnFire, finalFireTicks, index, hasInfinity);
				}
			});
		}

		// The cleanup queued below frees the original's id after totalArrows × 2 + 40 ticks, which
		// is 70 for 15 arrows, well after the last shot at 24.
		sendMessage(player, "triggered", totalArrows);

		// 播放音效（使用第一波发射这一刻）
		player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
				SoundEvents.f_11687_, SoundSource.PLAYERS, 1.0F, 1.0F + (float) (Math.random() - 0.5) * 0.2F);

		// 清理标记（延迟清理）
		ElementallovesongMod.queueServerWork(totalArrows * FIRE_DELAY + 40, () -> PROCESSED_ARROWS.remove(arrowId));
	}

	private static void spawnArrow(Player player, Vec3 lookVec, double spread,
			float baseDamage, int knockback, byte pierceLevel,
			boolean isCrit, boolean isOnFire, int fireTicks, int index, boolean hasInfinity) {
		Level world = player.m_9236_();
		if (world.m_5776_())
			return;

		// 检查玩家是否还存活
		if (!player.m_6084_())
			return;

		// 计算扩散方向
		double angleYaw = (Math.random() - 0.5) * spread * 2;
		double anglePitch = (Math.random() - 0.5) * spread * 2;

		// 创建新箭矢
		AbstractArrow newArrow = new net.minecraft.world.entity.projectile.Arrow(
				world, player.m_20185_(), player.m_20188_() - 0.1, player.m_20189_());

		// 设置箭矢属性
		newArrow.m_36781_(baseDamage + (Math.random() - 0.5) * 0.5); // m_36781_ = setBaseDamage
		// Damage above gets random jitter of ±0.25, while knockback, pierce and crit are copied
		// exactly.
		newArrow.m_36735_(knockback); // m_36735_ = setKnockback
		newArrow.m_36767_(pierceLevel); // m_36767_ = setPierceLevel
		newArrow.m_36762_(isCrit); // m_36762_ = setCritArrow
		newArrow.m_5602_(player); // m_5602_ = setOwner
		newArrow.m_20242_(false);
		newArrow.m_20225_(false);
		// Infinity volleys cannot be picked up in survival, while paid volleys can.
		newArrow.f_36705_ = hasInfinity ? AbstractArrow.Pickup.CREATIVE_ONLY : AbstractArrow.Pickup.ALLOWED; // pickup字段直接赋值

		if (isOnFire && fireTicks > 0) {
			// Integer division turns ticks into whole seconds: 100 ticks gives 5, and under 20
			// gives 0.
			newArrow.m_20254_(fireTicks / 20); // m_20254_ = setSecondsOnFire
		}

		// 设置位置和发射方向（带轻微散射）
		Vec3 up = new Vec3(0, 1, 0);
		// right is perpendicular to the look and the world up axis. Looking straight up or down
		// makes the cross product near zero, so the x-axis fallback keeps the side spread working.
		Vec3 right = lookVec.m_82537_(up).m_82541_(); // m_82537_ = cross, m_82541_ = normalize
		if (right.m_82553_() < 0.001) { // m_82553_ = length
			right = new Vec3(1, 0, 0);
		}

		// Offsets go along right and the world up axis, then the result is renormalized so only
		// the direction changes.
		Vec3 adjustedDir = lookVec
				.m_82549_(right.m_82490_(angleYaw)) // m_82549_ = add, m_82490_ = scale
				.m_82549_(up.m_82490_(anglePitch))
				.m_82541_();

		float speed = 2.5F + (float) (Math.random() - 0.5) * 0.3F;
		newArrow.m_6686_(adjustedDir.f_82479_, adjustedDir.f_82480_, adjustedDir.f_82481_, speed, 0.0F); // m_6686_ = shoot

		// 添加到处理列表防止递归
		PROCESSED_ARROWS.add(newArrow.m_20148_()); // m_20148_ = getUUID

		// The id is added before the arrow joins the level, because joining raises
		// EntityJoinLevelEvent and onArrowSpawn must already see the id.
		world.m_7967_(newArrow); // m_7967_ = addFreshEntity
	}

	@SubscribeEvent
	public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
		// 清理玩家相关的箭矢记录
		if (event.getEntity() != null) {
			PROCESSED_ARROWS.remove(event.getEntity().m_20148_()); // m_20148_ = getUUID
		}
	}

		public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
			// 实际逻辑由 onArrowSpawn 事件处理
		}

		// 辅助方法：获取玩家属性状态
		public static String getPlayerStatus(Player player) {
			if (player == null)
				return "无数据";

			// Picks the bow main hand first, as onArrowSpawn does, so the figures match what a
			// shot would use.
			ItemStack bow = player.m_21205_();
			if (!hasStringsOfArrowsEnchantment(bow)) {
				bow = player.m_21206_();
				if (!hasStringsOfArrowsEnchantment(bow)) {
					return "§7" + getMessage("status_no_bow");
				}
			}

			int level = getStringsOfArrowsLevel(bow);
			int totalArrows = Math.min(MAX_ARROWS, level * ARROWS_PER_LEVEL);
			boolean hasInfinity = hasInfinityEnchantment(bow);
			int currentArrows = countArrowsInInventory(player);

			String infinityStatus = hasInfinity ? getMessage("status_activated") : getMessage("status_not_activated");

			// 将等级转换为罗马数字（1-5）
		String roman = switch (level) {
			case 1 -> "I";
			case 2 -> "II";
			case 3 -> "III";
			case 4 -> "IV";
			case 5 -> "V";
			default -> String.valueOf(level);
		};

		return String.format(
			"%s\n%s\n%s\n%s\n%s\n%s",
			getMessage("status_title"),
			getMessage("status_level", roman),
			getMessage("status_arrows", totalArrows),
			getMessage("status_infinity", infinityStatus),
			getMessage("status_inventory", currentArrows),
			getMessage("status_required", hasInfinity ? 0 : totalArrows));
	}
}
