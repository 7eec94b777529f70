/*
 * Drops the main-hand item of a living attacker that hits, from close range, any living entity
 * wearing armor with the STICKY enchantment. The drop comes with particles, a sound and action-bar
 * text, and a per-target cooldown limits how often it happens. State is kept per UUID in
 * PLAYER_DATA. onLivingHurt and execute read and write it, onEquipmentChange rearms or resets it,
 * logout removes it, and the public query methods read it. The text comes from one of three
 * language tables chosen at call time.
 */
package net.mcreator.elementallovesong.procedures;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.LevelAccessor;
import net.minecraftforge.event.entity.living.LivingEquipmentChangeEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.RegistryObject;

@Mod.EventBusSubscriber(modid = "elementallovesong")
public class StickProcedure {
	// ========== 配置常量 ==========
	private static final class Config {
		// 粘性频率控制（冷却时间）
		static final long COOLDOWN_TICKS = 600L; // 30秒 = 600 ticks（20 ticks/秒）

		// 武器掉落
		static final int ITEM_PICKUP_DELAY = 20; // 1秒无法拾取

		// 伤害范围（判断是否为近战伤害）
		static final double RANGED_DISTANCE_THRESHOLD = 9.0; // 3格距离平方

		// 视觉特效
		static final int PARTICLE_COUNT = 12;
		static final float STICKY_SOUND_VOLUME = 0.5f;
		static final float STICKY_SOUND_PITCH_MIN = 1.0f;
		static final float STICKY_SOUND_PITCH_MAX = 1.4f;
	}

	// ========== 附魔检测 ==========
	private static final RegistryObject<Enchantment> STICKY_ENCHANT = ElementallovesongModEnchantments.STICKY;
	/**
	 * Only these four slots are scanned, so the enchantment on a held item never triggers the
	 * effect.
	 */
	private static final List<EquipmentSlot> ARMOR_SLOTS = Arrays.asList(EquipmentSlot.HEAD, EquipmentSlot.CHEST,
			EquipmentSlot.LEGS, EquipmentSlot.FEET);

	// ========== 线程安全数据存储 ==========
	private static final Map<UUID, PlayerData> PLAYER_DATA = new ConcurrentHashMap<>();
	private static final Random RANDOM = new Random();

	/**
	 * All fields start at zero, so a fresh entry blocks sticking while game time is below 600: at
	 * game time 300, 300 - 0 < 600 and the hit is skipped.
	 */
	private static class PlayerData {
		long lastStickyTick = 0;
		int totalStuck = 0;
		boolean hasWarned = false; // 首次装备提示标记

		void reset() {
			this.lastStickyTick = 0;
			this.totalStuck = 0;
			this.hasWarned = false;
		}
	}

	// ========== 消息系统 ==========
	private static String getLanguage() {
		// Any code starting with "zh_ancient" picks the ancient table, any other "zh" code picks
		// zh_cn, and everything else, including a thrown exception, falls back to en_us.
		try {
			String lang = net.minecraft.locale.Language.m_128107_().m_118919_("language.code", "en_us");
			if (lang.equals("zh_ancient") || lang.startsWith("zh_ancient"))
				return "zh_ancient";
			if (lang.startsWith("zh"))
				return "zh_cn";
			return "en_us";
		} catch (Exception e) {
			return "en_us";
		}
	}

	/**
	 * This map is filled once in the static block below and is only read afterwards.
	 */
	private static final java.util.Map<String, java.util.Map<String, String>> MESSAGES = new java.util.HashMap<>();

	static {
		java.util.Map<String, String> zh = new java.util.HashMap<>();
		zh.put("activated", "§e✦ 黏性附魔已激活！攻击者武器将被黏住！");
		zh.put("sticky_effect", "§e✦ 黏性触发！攻击者的 %s 被黏住了！");
		zh.put("stuck", "§e✦ 武器被黏住并掉落！");
		zh.put("deactivated", "§7✦ 黏性附魔已失效");
		zh.put("status_title", "§8§l═══ §e🕸§8§l 黏性 §e🕸§8§l ═══");
		zh.put("status_stuck", "§7已黏住武器: §e%d§7次");
		zh.put("status_status", "§7状态: %s");
		zh.put("status_active", "§a已激活");
		zh.put("status_inactive", "§c未激活");
		zh.put("status_no_enchant", "§7未装备黏性附魔");
		zh.put("status_no_item", "§7攻击者手持空物品，无法黏住");
		zh.put("status_unbreakable", "§7攻击者手持物品不可破坏，无法黏住");
		MESSAGES.put("zh_cn", zh);

		java.util.Map<String, String> en = new java.util.HashMap<>();
		en.put("activated", "§e✦ Sticky enchantment activated! Attackers' weapons will be stuck!");
		en.put("sticky_effect", "§e✦ Sticky triggered! Attacker's %s is stuck!");
		en.put("stuck", "§e✦ Weapon stuck and dropped!");
		en.put("deactivated", "§7✦ Sticky enchantment deactivated");
		en.put("status_title", "§8§l═══ §e🕸§8§l Sticky §e🕸§8§l ═══");
		en.put("status_stuck", "§7Weapons Stuck: §e%d");
		en.put("status_status", "§7Status: %s");
		en.put("status_active", "§aActive");
		en.put("status_inactive", "§cInactive");
		en.put("status_no_enchant", "§7No Sticky enchantment equipped");
		en.put("status_no_item", "§7Attacker's hand is empty, nothing to stick");
		en.put("status_unbreakable", "§7Attacker's item is unbreakable, cannot stick");
		MESSAGES.put("en_us", en);

		java.util.Map<String, String> ancient = new java.util.HashMap<>();
		ancient.put("activated", "§e✦ 黏咒已启！攻者器将被黏！");
		ancient.put("sticky_effect", "§e✦ 黏触发！攻者之 %s 被黏！");
		ancient.put("stuck", "§e✦ 器被黏落！");
		ancient.put("deactivated", "§7✦ 黏咒已失");
		ancient.put("status_title", "§8§l═══ §e🕸§8§l 黏咒 §e🕸§8§l ═══");
		ancient.put("status_stuck", "§7已黏器: §e%d§7次");
		ancient.put("status_status", "§7状态: %s");
		ancient.put("status_active", "§a已启");
		ancient.put("status_inactive", "§c未启");
		ancient.put("status_no_enchant", "§7未装黏咒");
		ancient.put("status_no_item", "§7攻者手空，无可黏");
		ancient.put("status_unbreakable", "§7攻者器不可破，不可黏");
		MESSAGES.put("zh_ancient", ancient);
	}

	/**
	 * Falls back twice: an unknown language uses en_us, and an unknown key returns the key itself.
	 * It formats only when arguments are given, and a format error returns the raw template. For
	 * example, "status_stuck" with 3 in en_us gives "§7Weapons Stuck: §e3".
	 */
	private static String getMessage(String key, Object... args) {
		String lang = getLanguage();
		java.util.Map<String, String> msgs = MESSAGES.getOrDefault(lang, MESSAGES.get("en_us"));
		String template = msgs.getOrDefault(key, key);
		if (args != null && args.length > 0) {
			try {
				return String.format(template, args);
			} catch (java.util.IllegalFormatException e) {
				return template;
			}
		}
		return template;
	}

	/**
	 * Only Player entities receive text, and any other entity is silently ignored.
	 */
	private static void sendMessage(Entity entity, String key, Object... args) {
		if (entity instanceof Player player) {
			player.m_5661_(Component.m_237113_(getMessage(key, args)), true);
		}
	}

	// ========== 核心工具方法 ==========

	/** 检查实体是否装备粘性附魔 */
	private static boolean hasStickyEnchantment(LivingEntity entity) {
		if (entity == null)
			return false;
		if (STICKY_ENCHANT == null || !STICKY_ENCHANT.isPresent())
			return false;

		Enchantment enchantment = STICKY_ENCHANT.get();
		if (enchantment == null)
			return false;

		// Returns true on the first slot with level 1 or higher, and a missing or absent registry
		// entry returns false before the loop.
		for (EquipmentSlot slot : ARMOR_SLOTS) {
			ItemStack armor = entity.m_6844_(slot);
			int level = EnchantmentHelper.m_44843_(enchantment, armor);
			if (level >= 1)
				return true;
		}
		return false;
	}

	/** 判断伤害类型是否为近战（距离 <= 3格） */
	private static boolean isMeleeDamage(DamageSource damageSource, LivingEntity target) {
		// A source with no causing entity returns false, so such damage never triggers the effect.
		if (damageSource == null || target == null)
			return false;

		Entity attacker = damageSource.m_7639_();
		if (attacker == null)
			return false;

		double distance = attacker.m_20280_(target);
		return distance <= Config.RANGED_DISTANCE_THRESHOLD;
	}

	/** 检查物品是否可以掉落（空物品、不可破坏物品不能掉落） */
	private static boolean isItemDroppable(ItemStack stack) {
		// An "Unbreakable" tag that is present but false still counts as droppable, because only a
		// true boolean blocks it.
		if (stack.m_41619_())
			return false; // 空物品

		// 检查不可破坏（Unbreakable NBT标签）
		if (stack.m_41782_() && stack.m_41783_().m_128471_("Unbreakable")) {
			return false; // 不可破坏物品
		}

		return true;
	}

	/** 获取物品名称的翻译版本 */
	private static String getItemName(ItemStack stack) {
		// performStickyEffect calls this only after ruling out empty stacks, so the literal
		// fallback is not reached there.
		if (stack.m_41619_())
			return "空";
		return stack.m_41611_().getString();
	}

	// ========== 核心功能：武器掉落 ==========
	private static void performStickyEffect(LevelAccessor world, LivingEntity target, LivingEntity attacker,
			PlayerData data) {
		// The empty-hand and unbreakable checks run on any world, but the drop happens only on a
		// ServerLevel. In every other case totalStuck stays unchanged, which callers read as "no
		// stick happened".
		if (world == null || target == null || attacker == null || data == null)
			return;

		// 检测攻击者主手物品
		ItemStack mainHand = attacker.m_21205_();
		if (mainHand.m_41619_()) {
			// 攻击者手持空物品，无法黏住
			if (attacker instanceof Player player) {
				sendMessage(player, "status_no_item");
			}
			return;
		}

		if (!isItemDroppable(mainHand)) {
			// 不可破坏物品，无法黏住
			if (attacker instanceof Player player) {
				sendMessage(player, "status_unbreakable");
			}
			return;
		}

		String itemName = getItemName(mainHand);

		// totalStuck is incremented only inside this branch, and that is the signal onLivingHurt
		// and execute use to start the cooldown.
		if (world instanceof ServerLevel serverLevel) {
			// 创建掉落物
			ItemStack dropStack = mainHand.m_41777_();
			dropStack.m_41764_(1);

			ItemEntity itemEntity = new ItemEntity(serverLevel, target.m_20185_(), target.m_20186_() + 0.5,
					target.m_20189_(), dropStack);
			// The velocity below gives horizontal parts each in [-0.15, 0.15) and a vertical part
			// in [0.2, 0.5), so the item pops upward from half a block above the target's
			// position.
			itemEntity.m_32010_(Config.ITEM_PICKUP_DELAY);

			// 随机抛出角度
			itemEntity.m_20334_((RANDOM.nextDouble() - 0.5) * 0.3, 0.2 + RANDOM.nextDouble() * 0.3,
					(RANDOM.nextDouble() - 0.5) * 0.3);

			serverLevel.m_7967_(itemEntity);

			// 更新统计
			data.totalStuck++;

			// 粘性特效
			spawnStickyParticles(serverLevel, target, attacker);

			// 粘性音效
			float pitch = Config.STICKY_SOUND_PITCH_MIN
					+ RANDOM.nextFloat() * (Config.STICKY_SOUND_PITCH_MAX - Config.STICKY_SOUND_PITCH_MIN);
			// The pitch is 1.0 plus a random fraction of 0.4, so it falls in [1.0, 1.4).
			serverLevel.m_5594_(null, target.m_20183_(), SoundEvents.f_12384_, SoundSource.PLAYERS,
					Config.STICKY_SOUND_VOLUME, pitch);

			// 消息提示
			if (target instanceof Player targetPlayer) {
				// itemName was captured before the attacker's stack is touched below, so this
				// message names the item as it was when the hit landed.
				sendMessage(targetPlayer, "sticky_effect", itemName);
			}
			if (attacker instanceof Player attackerPlayer) {
				sendMessage(attackerPlayer, "stuck");
			}

			// 移除攻击者主手物品
			mainHand.m_41774_(1);
			// This runs after the drop and the messages, so the attacker's stack changes only once
			// everything else has already used it.
			if (attacker instanceof Player player) {
				player.m_150109_().m_6596_();
			}
		}
	}

	/** 生成粘性连线特效 */
	private static void spawnStickyParticles(ServerLevel serverLevel, Entity target, Entity attacker) {
		Random rand = new Random();

		// 生成目标到攻击者的粘液连线
		for (int i = 0; i < Config.PARTICLE_COUNT; i++) {
			// Each of the 12 particles sits at a random fraction along the line from target to
			// attacker: progress 0.5 gives the midpoint, raised by 0.5 plus up to 0.5 more.
			double progress = rand.nextDouble();
			double x = target.m_20185_() + (attacker.m_20185_() - target.m_20185_()) * progress;
			double y = target.m_20186_() + 0.5 + (attacker.m_20186_() - target.m_20186_()) * progress
					+ rand.nextDouble() * 0.5;
			double z = target.m_20189_() + (attacker.m_20189_() - target.m_20189_()) * progress;

			float red = 0.3f + rand.nextFloat() * 0.3f;
			float green = 0.5f + rand.nextFloat() * 0.5f;
			float blue = 0.1f + rand.nextFloat() * 0.2f;

			serverLevel.m_8767_(ParticleTypes.f_123811_, x, y, z, 1, red, green, blue, 0.8f);
		}

		// 目标周围生成环形粒子
		for (int i = 0; i < 8; i++) {
			// A second set of 8 particles lands at a random angle and a radius between 0.5 and 1.0
			// around the target.
			double angle = rand.nextDouble() * Math.PI * 2;
			double radius = 0.5 + rand.nextDouble() * 0.5;
			double x = target.m_20185_() + Math.cos(angle) * radius;
			double y = target.m_20186_() + 0.5 + rand.nextDouble() * 0.5;
			double z = target.m_20189_() + Math.sin(angle) * radius;
			serverLevel.m_8767_(ParticleTypes.f_123753_, x, y, z, 1, 0, 0, 0, 0.1);
		}
	}

	// ========== 事件钩子 ==========

	/** 攻击受伤事件 - 检测粘性附魔并触发 */
	@SubscribeEvent
	public static void onLivingHurt(LivingHurtEvent event) {
		if (event == null)
			return;
		if (event.getEntity() == null)
			return;
		// Returns early on the client side, so the shared map and the drops are only changed on
		// the server.
		if (event.getEntity().m_9236_().m_5776_())
			return;

		LivingEntity target = event.getEntity();
		net.minecraft.world.damagesource.DamageSource damageSource = event.getSource();

		// The distance check runs before the enchantment check, so ranged hits return without
		// touching PLAYER_DATA.
		if (damageSource == null)
			return;

		// 检查是否为近战伤害（距离 <= 3格）
		if (!isMeleeDamage(damageSource, target)) {
			return;
		}

		// 获取攻击者
		Entity attackerEntity = damageSource.m_7639_();
		if (!(attackerEntity instanceof LivingEntity attacker)) {
			return; // 攻击者必须是LivingEntity
		}

		// 检查目标是否装备粘性附魔
		if (!hasStickyEnchantment(target)) {
			return;
		}

		// 获取或创建玩家数据
		java.util.UUID uuid = target.m_20148_();
		// The activation text below is sent on the first qualifying hit even when the cooldown
		// then blocks the effect.
		PlayerData data = PLAYER_DATA.computeIfAbsent(uuid, k -> new PlayerData());

		// 首次装备提示（仅玩家）
		if (!data.hasWarned) {
			if (target instanceof Player player) {
				sendMessage(player, "activated");
			}
			data.hasWarned = true;
		}

		// 冷却检查
		long currentTick = target.m_9236_().m_46467_();
		// The tick used here is the level's game time, so it keeps counting when the entity is
		// recreated. A new PlayerData starts at lastStickyTick 0.
		if (currentTick - data.lastStickyTick < Config.COOLDOWN_TICKS) {
			return; // 冷却中，跳过
		}

		// 执行粘性效果
		int stuckBefore = data.totalStuck;
		// The cooldown starts only if performStickyEffect raised totalStuck, so an empty hand, an
		// unbreakable item or a non-server world does not use up the 600 ticks.
		performStickyEffect(target.m_9236_(), target, attacker, data);

		// 更新冷却时间
		if (data.totalStuck != stuckBefore)
			data.lastStickyTick = currentTick;
	}

	/** 装备变化事件 - 检测粘性状态变化 */
	@SubscribeEvent
	public static void onEquipmentChange(LivingEquipmentChangeEvent event) {
		// Fires for players only. Any equipment change while the enchantment is worn rearms the
		// activation text, and losing it clears the stats and the cooldown.
		if (!(event.getEntity() instanceof Player player))
			return;
		if (player.m_9236_().m_5776_())
			return;

		boolean hasEnchant = hasStickyEnchantment(player);

		java.util.UUID uuid = player.m_20148_();
		PlayerData data = PLAYER_DATA.computeIfAbsent(uuid, k -> new PlayerData());

		if (hasEnchant) {
			data.hasWarned = false;
		} else {
			data.reset();
		}
	}

	// ========== 数据清理 ==========
	@SubscribeEvent
	public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
		// A player who returns gets a fresh entry with totalStuck 0 and lastStickyTick 0.
		if (event.getEntity() != null) {
			PLAYER_DATA.remove(event.getEntity().m_20148_());
		}
	}

	// ========== 查询接口 ==========

	/** 检查实体是否装备粘性附魔 */
	public static boolean hasEnchant(Entity entity) {
		return entity instanceof LivingEntity living && hasStickyEnchantment(living);
	}

	/** 获取黏性总次数 */
	public static int getTotalStuck(Entity entity) {
		// These queries only read the map and return neutral values (0 or false) when there is no
		// entry.
		if (entity == null)
			return 0;
		PlayerData data = PLAYER_DATA.get(entity.m_20148_());
		return data != null ? data.totalStuck : 0;
	}

	/** 检查是否在冷却中 */
	public static boolean isOnCooldown(Entity entity) {
		if (entity == null)
			return false;
		PlayerData data = PLAYER_DATA.get(entity.m_20148_());
		if (data == null)
			return false;
		long currentTick = entity.m_9236_().m_46467_();
		// Uses the same game-time tick base as onLivingHurt.
		return currentTick - data.lastStickyTick < Config.COOLDOWN_TICKS;
	}

	/** 获取剩余冷却时间（ticks） */
	public static long getRemainingCooldown(Entity entity) {
		if (entity == null)
			return 0;
		PlayerData data = PLAYER_DATA.get(entity.m_20148_());
		if (data == null)
			return 0;
		long currentTick = entity.m_9236_().m_46467_();
		// Example: lastStickyTick 1000 and game time 1250 give elapsed 250, so 350 ticks remain.
		long elapsed = currentTick - data.lastStickyTick;
		if (elapsed >= Config.COOLDOWN_TICKS)
			return 0;
		return Config.COOLDOWN_TICKS - elapsed;
	}

	/** 重置玩家数据 */
	public static void resetPlayerData(Entity entity) {
		if (entity != null) {
			PLAYER_DATA.remove(entity.m_20148_());
		}
	}

	/** 获取玩家状态信息 */
	public static String getPlayerStatus(Player player) {
		// Both the missing-enchantment and missing-entry cases give the same "status_no_enchant"
		// line.
		if (player == null)
			return "无数据";

		if (!hasStickyEnchantment(player))
			return "§7" + getMessage("status_no_enchant");

		PlayerData data = PLAYER_DATA.get(player.m_20148_());
		if (data == null)
			return "§7" + getMessage("status_no_enchant");

		int total = data.totalStuck;
		boolean onCooldown = isOnCooldown(player);
		// The cooldown label is a fixed literal rather than a table entry, so it reads the same in
		// every language.
		String status = onCooldown ? "§e冷却中" : getMessage("status_active");

		return String.format("%s\n%s\n%s", getMessage("status_title"),
				getMessage("status_stuck", total),
				getMessage("status_status", status));
	}

	// ========== 执行入口 ==========
	public static void execute(LevelAccessor world, double x, double y, double z, DamageSource damagesource,
			Entity entity) {
		// Follows the same path as onLivingHurt, but it skips the side check, the distance check
		// and the activation text.
		if (damagesource == null || entity == null)
			return;
		if (!(entity instanceof LivingEntity target))
			return;
		Entity sourceEntity = damagesource.m_7639_();
		if (!(sourceEntity instanceof LivingEntity attacker))
			return;

		// 检查装备
		if (!hasStickyEnchantment(target))
			return;

		// 获取玩家数据
		java.util.UUID uuid = target.m_20148_();
		PlayerData data = PLAYER_DATA.computeIfAbsent(uuid, k -> new PlayerData());

		// 冷却检查
		long currentTick = target.m_9236_().m_46467_();
		// Game time comes from the target's level, while the drop uses the world passed in.
		if (currentTick - data.lastStickyTick < Config.COOLDOWN_TICKS)
			return;

		// 执行效果
		int stuckBefore = data.totalStuck;
		performStickyEffect(world, target, attacker, data);
		if (data.totalStuck != stuckBefore)
			data.lastStickyTick = currentTick;
	}
}
