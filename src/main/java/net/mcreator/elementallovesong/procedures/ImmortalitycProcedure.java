/*
 * Server-side Forge listener for an enchantment held in IMMORTALITY_ENCHANT. A player tick check,
 * spaced per player by world game time, scans both hands and the four armor slots for an item
 * carrying that enchantment. When it finds one, it sets each such item's m_41773_ value back to
 * zero, counts the pass, sends a one-time activation message and spawns particles. A hurt listener
 * cuts incoming damage to such players by 30% and does the same reset. Per-player state lives in
 * two UUID-keyed maps that logout clears, and the public methods read that state and the three
 * message tables.
 */
package net.mcreator.elementallovesong.procedures;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEquipmentChangeEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.RegistryObject;

@Mod.EventBusSubscriber(modid = "elementallovesong")
public class ImmortalitycProcedure {
	
	// ==================== 配置常量 ====================
	private static final class Config {
		/**
		 * Minimum gap in world game time between two checks of the same player; a player checked
		 * at time 100 is next checked at 110 or later.
		 */
		static final int CHECK_INTERVAL = 10;                  // 玩家tick检测间隔
		static final int PARTICLE_COUNT = 5;                   // 粒子数量
		/**
		 * Applied as a multiplier of 1 - 0.3 = 0.7, so a 10-damage hit becomes 7.
		 */
		static final float DAMAGE_REDUCTION = 0.3F;           // 伤害减免比例（30%）
	}
	
	// ==================== 注册表引用 ====================
	private static final RegistryObject<Enchantment> IMMORTALITY_ENCHANT = ElementallovesongModEnchantments.IMMORTALITY;
	
	// ==================== 状态管理 ====================
	private static final Map<UUID, PlayerData> PLAYER_DATA = new ConcurrentHashMap<>();
	// 每个玩家上次执行检测的游戏时间
	private static final Map<UUID, Long> LAST_EXECUTE_TICK = new ConcurrentHashMap<>();
	
	/**
	 * Exists only while the player wears enchanted gear; the tick check removes it when none is
	 * found, so its counters restart from zero on the next equip.
	 */
	private static class PlayerData {
		/**
		 * Counts check passes that found enchanted gear, whether or not any item actually had a
		 * nonzero m_41773_ value.
		 */
		int repairCount = 0;
		/**
		 * Set after the first activation message so the message and burst of particles appear once
		 * per PlayerData instance.
		 */
		boolean hasWarned = false;
		
		void reset() {
			repairCount = 0;
			hasWarned = false;
		}
	}
	
	// 所有装备槽位（用于扫描整套盔甲）
	private static final List<EquipmentSlot> ALL_EQUIP_SLOTS = Arrays.asList(
		EquipmentSlot.MAINHAND,
		EquipmentSlot.OFFHAND,
		EquipmentSlot.HEAD,
		EquipmentSlot.CHEST,
		EquipmentSlot.LEGS,
		EquipmentSlot.FEET
	);
	
	// ==================== 多语言消息 ====================
	private static final Map<String, Map<String, String>> MESSAGES = new HashMap<>();
	static {
		// 简体中文
		Map<String, String> zh = new HashMap<>();
		zh.put("activated", "§b✦ 不朽附魔已激活！");
		zh.put("repaired", "§b✦ 不朽之力修复了你的装备！");
		zh.put("damage_reduced", "§b✦ 不朽之力减免了伤害！");
		zh.put("status_title", "§8§l═══ §d♾§8§l 不朽附魔 §d♾§8§l ═══");
		zh.put("status_repairs", "§7修复次数: §e%d");
		zh.put("status_status", "§7状态: %s");
		zh.put("status_active", "§a已激活(不朽)");
		zh.put("status_inactive", "§7未激活");
		zh.put("status_no_enchant", "§7未装备不朽附魔");
		MESSAGES.put("zh_cn", zh);
		
		// 英文
		Map<String, String> en = new HashMap<>();
		en.put("activated", "§b✦ Immortality enchantment activated!");
		en.put("repaired", "§b✦ Immortal power repaired your gear!");
		en.put("damage_reduced", "§b✦ Immortal power reduced damage!");
		en.put("status_title", "§8§l═══ §d♾§8§l Immortality §d♾§8§l ═══");
		en.put("status_repairs", "§7Repairs: §e%d");
		en.put("status_status", "§7Status: %s");
		en.put("status_active", "§aActive (Immortal)");
		en.put("status_inactive", "§7Inactive");
		en.put("status_no_enchant", "§7No Immortality enchantment equipped");
		MESSAGES.put("en_us", en);
		
		// 远古语
		Map<String, String> ancient = new HashMap<>();
		ancient.put("activated", "§b✦ 不朽咒已启！");
		ancient.put("repaired", "§b✦ 不朽力修装备！");
		ancient.put("damage_reduced", "§b✦ 不朽力减伤！");
		ancient.put("status_title", "§8§l═══ §d♾§8§l 不朽咒 §d♾§8§l ═══");
		ancient.put("status_repairs", "§7修次数: §e%d");
		ancient.put("status_status", "§7状态: %s");
		ancient.put("status_active", "§a已启(不朽)");
		ancient.put("status_inactive", "§7未启");
		ancient.put("status_no_enchant", "§7未装不朽咒");
		MESSAGES.put("zh_ancient", ancient);
	}
	
	/**
	 * Checks "zh_ancient" before the generic "zh" prefix, because startsWith("zh") would otherwise
	 * catch it too. For example, "zh_tw" maps to zh_cn and "fr_fr" maps to en_us. Any exception
	 * also falls back to en_us.
	 */
	private static String getLanguage() {
		try {
			String lang = Language.m_128107_().m_118919_("language.code", "en_us");
			if (lang.equals("zh_ancient") || lang.startsWith("zh_ancient")) {
				return "zh_ancient";
			}
			if (lang.startsWith("zh")) {
				return "zh_cn";
			}
			return "en_us";
		} catch (Exception e) {
			return "en_us";
		}
	}
	
	/**
	 * An unknown language falls back to the English table, and an unknown key is used as its own
	 * template. For example, "status_repairs" with 3 in English formats to "§7Repairs: §e3".
	 */
	private static String getMessage(String key, Object... args) {
		String lang = getLanguage();
		Map<String, String> msgs = MESSAGES.getOrDefault(lang, MESSAGES.get("en_us"));
		String template = msgs.getOrDefault(key, key);
		return String.format(template, args);
	}
	
	/**
	 * Non-player entities are silently ignored.
	 */
	private static void sendMessage(Entity entity, String key, Object... args) {
		if (entity instanceof Player player) {
			player.m_5661_(Component.m_237113_(getMessage(key, args)), true);
		}
	}
	
	// ==================== 快速检测方法 ====================
	
	/**
	 * 检查物品是否有不朽附魔（私有方法，内部使用）
	 */
	private static boolean hasImmortalityEnchant(ItemStack stack) {
		// Returns before get() when the stack is empty or the registry entry is not present; an
		// enchantment level above zero counts as having it.
		if (stack.m_41619_() || !IMMORTALITY_ENCHANT.isPresent()) {
			return false;
		}
		Enchantment enchantment = IMMORTALITY_ENCHANT.get();
		if (enchantment == null) {
			return false;
		}
		return EnchantmentHelper.m_44843_(enchantment, stack) > 0;
	}
	
	/**
	 * 快速检查玩家是否装备了不朽附魔（私有方法，内部使用）
	 */
	private static boolean playerHasAnyImmortality(LivingEntity entity) {
		if (entity == null || !IMMORTALITY_ENCHANT.isPresent()) {
			return false;
		}
		Enchantment enchantment = IMMORTALITY_ENCHANT.get();
		if (enchantment == null) {
			return false;
		}
		
		// The first slot whose item has enchantment level above zero ends the scan with true.
		for (EquipmentSlot slot : ALL_EQUIP_SLOTS) {
			ItemStack stack = entity.m_6844_(slot);
			if (!stack.m_41619_() && EnchantmentHelper.m_44843_(enchantment, stack) > 0) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 重置所有装备的损耗值（私有方法，内部使用）
	 */
	private static void resetEnchantedEquipmentDurability(LivingEntity entity) {
		if (entity == null || !IMMORTALITY_ENCHANT.isPresent()) {
			return;
		}
		Enchantment enchantment = IMMORTALITY_ENCHANT.get();
		if (enchantment == null) {
			return;
		}
		
		for (EquipmentSlot slot : ALL_EQUIP_SLOTS) {
			ItemStack stack = entity.m_6844_(slot);
			// Only items that pass m_41763_ and carry the enchantment are touched; the inner check
			// skips the write when the value is already zero.
			if (!stack.m_41619_() && stack.m_41763_() && 
				EnchantmentHelper.m_44843_(enchantment, stack) > 0) {
				if (stack.m_41773_() > 0) {
					stack.m_41721_(0);
				}
			}
		}
	}
	
	// ==================== 事件监听器 ====================
	
	/**
	 * 玩家tick检测
	 */
	@SubscribeEvent
	public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
		// Only the END phase is used, so each player is handled once per tick; levels where
		// m_5776_ is true are skipped.
		if (event == null || event.phase != TickEvent.Phase.END || event.player == null) {
			return;
		}
		if (event.player.m_9236_().m_5776_()) {
			return;
		}
		
		Player player = event.player;
		long currentTick = player.m_9236_().m_46467_();
		
		// 降低执行频率
		long lastExecuteTick = LAST_EXECUTE_TICK.getOrDefault(player.m_20148_(), 0L);
		// A missing entry defaults to 0, so the first check happens once game time reaches 10.
		// With a last check at 100 and a current time of 105, the difference 5 is below 10 and the
		// pass is skipped.
		if (currentTick - lastExecuteTick < Config.CHECK_INTERVAL) {
			return;
		}
		// The time is recorded before the scan, so the interval holds whether or not gear is
		// found.
		LAST_EXECUTE_TICK.put(player.m_20148_(), currentTick);
		
		boolean hasAnyEnchant = playerHasAnyImmortality(player);
		
		if (!hasAnyEnchant) {
			// Removing the entry rather than keeping it means the activation message is sent again
			// the next time enchanted gear is worn.
			PlayerData data = PLAYER_DATA.remove(player.m_20148_());
			if (data != null) {
				data.reset();
			}
			return;
		}
		
		// 延迟初始化玩家数据，只在必要时创建
		UUID playerId = player.m_20148_();
		PlayerData data = PLAYER_DATA.computeIfAbsent(playerId, k -> new PlayerData());
		
		// 每次都重置所有装备的损耗，防止累积
		resetEnchantedEquipmentDurability(player);
		// Grows by one per check pass, roughly every 10 ticks while enchanted gear is worn.
		data.repairCount++;
		
		// 首次激活提示
		if (!data.hasWarned) {
			sendMessage(player, "activated");
			data.hasWarned = true;
			spawnImmortalityParticles(player);
		}
		
		// 每20tick生成一次粒子
		if (player.m_9236_() instanceof ServerLevel serverLevel && player.f_19797_ % 20 == 0) {
			spawnImmortalityParticles(serverLevel, player);
		}
	}
	
	/**
	 * 装备变更监听
	 */
	@SubscribeEvent
	public static void onEquipmentChange(LivingEquipmentChangeEvent event) {
		// Handles the changed slot at once instead of waiting for the next spaced tick check;
		// non-players are ignored.
		Entity entity = event.getEntity();
		if (!(entity instanceof Player player)) {
			return;
		}
		if (entity.m_9236_().m_5776_()) {
			return;
		}
		
		// 获取新装备
		ItemStack newStack = player.m_6844_(event.getSlot());
		
		// 如果新装备有不朽附魔，立即重置它
		if (hasImmortalityEnchant(newStack) && newStack.m_41763_() && newStack.m_41773_() > 0) {
			newStack.m_41721_(0);
		}
	}
	
	/**
	 * 受伤事件 - 伤害减免
	 */
	@SubscribeEvent(priority = EventPriority.HIGH)
	public static void onLivingHurt(LivingHurtEvent event) {
		// HIGH priority runs this before normal-priority listeners, so they see the reduced
		// amount. Events already canceled are left alone.
		if (event == null || event.isCanceled()) {
			return;
		}
		if (event.getEntity().m_9236_().m_5776_()) {
			return;
		}
		
		LivingEntity entity = event.getEntity();
		if (!(entity instanceof Player player)) {
			return;
		}
		if (!playerHasAnyImmortality(player)) {
			return;
		}
		
		// 伤害减免
		float originalDamage = event.getAmount();
		// For example, 0.6 damage becomes 0.42. The new amount is set even when the event is
		// canceled below.
		float reducedDamage = originalDamage * (1.0F - Config.DAMAGE_REDUCTION);
		event.setAmount(reducedDamage);
		
		// 减免到0.5以下时取消伤害
		if (reducedDamage < 0.5F) {
			// Any original damage below about 0.714 (0.5 / 0.7) ends up canceled.
			event.setCanceled(true);
		}
		
		// 效果反馈
		if (entity.m_9236_() instanceof ServerLevel serverLevel) {
			spawnDamageReductionParticles(serverLevel, player);
		}
		// The sound plays on every reduced hit, while the message below appears only on some of
		// them.
		player.m_5496_(SoundEvents.f_11739_, 0.3F, 1.5F);
		
		// Sent only when the hit lands on a tick where f_19797_ is a multiple of 100.
		if (player.f_19797_ % 100 == 0) {
			sendMessage(player, "damage_reduced");
		}
		
		// 受伤时立即重置所有装备
		resetEnchantedEquipmentDurability(player);
	}
	
	/**
	 * 玩家登出
	 */
	@SubscribeEvent
	public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
		// Clears both maps, unlike resetPlayerData, which leaves the check timing in place.
		if (event.getEntity() != null) {
			PLAYER_DATA.remove(event.getEntity().m_20148_());
			LAST_EXECUTE_TICK.remove(event.getEntity().m_20148_());
		}
	}
	
	// ==================== 特效生成 ====================
	
	/**
	 * 生成不朽特效（被动）- 金色粒子
	 */
	private static void spawnImmortalityParticles(Entity entity) {
		if (!(entity.m_9236_() instanceof ServerLevel serverLevel)) {
			return;
		}
		// A new Random is created on each call. Points fall on a ring 0.8 to 1.1 blocks out,
		// between 0.3 and 1.8 above m_20186_, with warm colour values passed to m_8767_.
		Random rand = new Random();
		for (int i = 0; i < Config.PARTICLE_COUNT; i++) {
			double angle = rand.nextDouble() * Math.PI * 2;
			double radius = 0.8 + rand.nextDouble() * 0.3;
			double height = rand.nextDouble() * 1.5;
			double x = entity.m_20185_() + Math.cos(angle) * radius;
			double y = entity.m_20186_() + 0.3 + height;
			double z = entity.m_20189_() + Math.sin(angle) * radius;
			float red = 0.8F + rand.nextFloat() * 0.2F;
			float green = 0.7F + rand.nextFloat() * 0.3F;
			float blue = 0.3F + rand.nextFloat() * 0.2F;
			serverLevel.m_8767_(ParticleTypes.f_123811_, x, y, z, 1, red, green, blue, 0.8F);
		}
	}
	
	/**
	 * 重载：使用指定ServerLevel的粒子生成
	 */
	private static void spawnImmortalityParticles(ServerLevel level, Player player) {
		// Same pattern as the single-argument version, but the caller supplies the ServerLevel
		// instead of it being tested here.
		Random rand = new Random();
		for (int i = 0; i < Config.PARTICLE_COUNT; i++) {
			double angle = rand.nextDouble() * Math.PI * 2;
			double radius = 0.8 + rand.nextDouble() * 0.3;
			double height = rand.nextDouble() * 1.5;
			double x = player.m_20185_() + Math.cos(angle) * radius;
			double y = player.m_20186_() + 0.3 + height;
			double z = player.m_20189_() + Math.sin(angle) * radius;
			float red = 0.8F + rand.nextFloat() * 0.2F;
			float green = 0.7F + rand.nextFloat() * 0.3F;
			float blue = 0.3F + rand.nextFloat() * 0.2F;
			level.m_8767_(ParticleTypes.f_123811_, x, y, z, 1, red, green, blue, 0.8F);
		}
	}
	
	/**
	 * 生成伤害减免粒子（蓝色）
	 */
	private static void spawnDamageReductionParticles(ServerLevel level, Player player) {
		Random rand = new Random();
		// Fifteen points in a box 1.5 wide centred on the player horizontally and up to 1.5 above
		// m_20186_, with bluish colour values.
		for (int i = 0; i < 15; i++) {
			double x = player.m_20185_() + (rand.nextDouble() - 0.5) * 1.5;
			double y = player.m_20186_() + rand.nextDouble() * 1.5;
			double z = player.m_20189_() + (rand.nextDouble() - 0.5) * 1.5;
			float red = 0.5F + rand.nextFloat() * 0.3F;
			float green = 0.5F + rand.nextFloat() * 0.3F;
			float blue = 0.9F + rand.nextFloat() * 0.1F;
			level.m_8767_(ParticleTypes.f_123811_, x, y, z, 1, red, green, blue, 0.5);
		}
	}
	
	// ==================== 公共API ====================
	
	/**
	 * 检查实体是否装备了不朽附魔（兼容Entity参数）
	 * @param entity 要检查的实体
	 * @return 是否装备了不朽附魔
	 */
	public static boolean hasEnchant(Entity entity) {
		// Entities that are not living always give false.
		if (entity instanceof LivingEntity living) {
			return playerHasAnyImmortality(living);
		}
		return false;
	}
	
	/**
	 * 检查物品是否有不朽附魔（公开API）
	 */
	public static boolean hasEnchantOnItem(ItemStack stack) {
		return hasImmortalityEnchant(stack);
	}
	
	/**
	 * 获取玩家的修复次数
	 */
	public static int getRepairCount(Entity entity) {
		// Gives 0 for null entities and for players with no current PlayerData entry.
		if (entity == null) {
			return 0;
		}
		PlayerData data = PLAYER_DATA.get(entity.m_20148_());
		return data != null ? data.repairCount : 0;
	}
	
	/**
	 * 重置玩家数据
	 */
	public static void resetPlayerData(Entity entity) {
		// Leaves LAST_EXECUTE_TICK untouched, so spacing continues. The next check that finds gear
		// creates fresh data and sends the activation message again.
		if (entity != null) {
			PLAYER_DATA.remove(entity.m_20148_());
		}
	}
	
	/**
	 * 获取玩家不朽状态的文字描述（用于GUI显示）
	 */
	public static String getPlayerStatus(Player player) {
		// This fallback string is fixed and does not come from the message tables.
		if (player == null) {
			return "无数据";
		}
		
		if (!playerHasAnyImmortality(player)) {
			return "§7" + getMessage("status_no_enchant");
		}
		
		// Repairs read 0 if no tick check has created data yet. The status line always uses
		// "status_active", since the no-gear case has already returned.
		PlayerData data = PLAYER_DATA.get(player.m_20148_());
		int repairs = data != null ? data.repairCount : 0;
		
		return String.format("%s\n%s\n%s",
			getMessage("status_title"),
			getMessage("status_repairs", repairs),
			getMessage("status_status", getMessage("status_active"))
		);
	}
	
	/**
	 * 兼容方法：Entity执行方式 - 不执行任何逻辑
	 */
	public static void execute(Entity entity) {
		// Passes a null event to the private overload.
		execute(null, entity);
	}
	
	private static void execute(@Nullable Event event, Entity entity) {
		// Returns in every case without changing anything, whatever the entity.
		if (entity == null || entity instanceof LivingEntity == false) {
			return;
		}
	}
}
