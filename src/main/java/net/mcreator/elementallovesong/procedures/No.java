/*
 * Grants players wither immunity while any armor piece carries the NO_MORE_WITHERING enchantment,
 * and charges for it with occasional durability loss. Each server-side end-of-tick for a player,
 * onPlayerTick rescans the armor and flips the per-player immune flag. When it flips, it announces
 * the change, and while the flag is set it sweeps the effect away and counts down to durability
 * wear. The hurt and effect-added handlers only read that flag, so they block damage and the
 * effect solely for players the tick handler has already marked. Feedback comes as localized
 * action messages, particles and sounds.
 */
package net.mcreator.elementallovesong.procedures;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.LevelAccessor;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.RegistryObject;

@Mod.EventBusSubscriber(modid = "elementallovesong")
public class No {

	
	/**
	 * Message templates keyed first by language ("zh_cn", "en_us", "zh_ancient"), then by message
	 * key; the "status" entry takes a %s state string and a %d item count.
	 */
	private static final Map<String, Map<String, String>> MESSAGES = new HashMap<>();
	static {
		// 简体中文
		Map<String, String> zh = new HashMap<>();
		zh.put("activated", "§a✦ 凋零免疫已激活！");
		zh.put("deactivated", "§c✦ 凋零免疫已失效！");
		zh.put("blocked", "§a✦ 凋零效果已被移除！");
		zh.put("broken", "§c✦ 凋零免疫装备已损坏！");
		zh.put("status", "§7✦ 凋零免疫: %s §7| 装备: §e%d §7件");
		zh.put("immune", "§7✦ 你免疫凋零效果！");
		MESSAGES.put("zh_cn", zh);
		
		// 英文
		Map<String, String> en = new HashMap<>();
		en.put("activated", "§a✦ Wither Immunity activated!");
		en.put("deactivated", "§c✦ Wither Immunity deactivated!");
		en.put("blocked", "§a✦ Wither effect removed!");
		en.put("broken", "§c✦ Wither Immunity equipment broken!");
		en.put("status", "§7✦ Wither Immunity: %s §7| Items: §e%d");
		en.put("immune", "§7✦ You are immune to wither effect!");
		MESSAGES.put("en_us", en);
		
		// 古中文
		Map<String, String> ancient = new HashMap<>();
		ancient.put("activated", "§a✦ 凋零免疫已启！");
		ancient.put("deactivated", "§c✦ 凋零免疫已失！");
		ancient.put("blocked", "§a✦ 凋零之效已除！");
		ancient.put("broken", "§c✦ 凋零免疫装备已毁！");
		ancient.put("status", "§7✦ 凋零免疫: %s §7| 装: §e%d");
		ancient.put("immune", "§7✦ 汝免疫凋零之效！");
		MESSAGES.put("zh_ancient", ancient);
	}
	/**
	 * Takes the "language.code" entry of the current Language table, defaulting to "en_us", and
	 * reduces it to one of the three MESSAGES keys. For example "zh_ancient_x" gives "zh_ancient",
	 * "zh_tw" gives "zh_cn", "fr_fr" gives "en_us", and any exception during the lookup also gives
	 * "en_us".
	 */
	private static String getLanguage() {
		try {
			String lang = Language.m_128107_().m_118919_("language.code", "en_us");
			if (lang.equals("zh_ancient") || lang.startsWith("zh_ancient")) {
				return "zh_ancient";
			}
			if (!lang.startsWith("zh")) {
				return "en_us";
			} else {
				return "zh_cn";
			}
		} catch (Exception e) {
			return "en_us";
		}
	}
	
	/**
	 * An unknown language falls back to the English table, and an unknown key is used as its own
	 * template, so a missing entry shows the raw key rather than failing. Arguments must match the
	 * template's format specifiers, or String.format throws.
	 */
	private static String getMessage(String key, Object... args) {
		String lang = getLanguage();
		Map<String, String> msgs = MESSAGES.getOrDefault(lang, MESSAGES.get("en_us"));
		String template = msgs.getOrDefault(key, key);
		return String.format(template, args);
	}
	
	/**
	 * Non-player entities get no message; the call is silently skipped for them.
	 */
	private static void sendMessage(Entity entity, String key, Object... args) {
		if (entity instanceof Player player) {
			player.m_5661_(Component.m_237113_(getMessage(key, args)), true);
		}
	}
	
	/**
	 * May be absent at run time, so every reader checks both null and isPresent before calling
	 * get.
	 */
	private static final RegistryObject<Enchantment> NO_MORE_WITHERING_REG = ElementallovesongModEnchantments.NO_MORE_WITHERING;
	
	/**
	 * Tick spacing for the periodic effect sweep; the sweep runs when the player's f_19797_
	 * counter is a multiple of 10.
	 */
	private static final int CHECK_INTERVAL = 10;
	/**
	 * Number of enchanted ticks between durability rolls; each roll succeeds with
	 * DURABILITY_CHANCE, so on average one point of wear per about 1333 ticks.
	 */
	private static final int DURABILITY_INTERVAL = 400;
	private static final float DURABILITY_CHANCE = 0.3f;
	
	private static final boolean ENABLE_PARTICLES = true;
	private static final boolean ENABLE_SOUNDS = true;
	private static final boolean SHOW_STATUS = true;
	
	/**
	 * Per-player state keyed by UUID. PLAYER_IMMUNE is written only in onPlayerTick, so only
	 * player ids are ever marked immune. IMMUNE_ITEM_COUNT is set on activation, and
	 * LAST_BLOCK_TIME throttles the "blocked" message.
	 */
	private static final Map<UUID, Boolean> PLAYER_IMMUNE = new ConcurrentHashMap<>();
	private static final Map<UUID, Integer> DURABILITY_TIMER = new ConcurrentHashMap<>();
	private static final Map<UUID, Integer> IMMUNE_ITEM_COUNT = new ConcurrentHashMap<>();
	private static final Map<UUID, Long> LAST_BLOCK_TIME = new ConcurrentHashMap<>();
	
	/**
	 * Scans only slots of type ARMOR and stops at the first stack whose enchantment level is above
	 * zero; a missing registry entry means no immunity.
	 */
	private static boolean hasNoMoreWitheringEnchantment(LivingEntity entity) {
		if (NO_MORE_WITHERING_REG == null || !NO_MORE_WITHERING_REG.isPresent()) {
			return false;
		}
		
		Enchantment enchantment = NO_MORE_WITHERING_REG.get();
		if (enchantment == null) {
			return false;
		}
		
		for (EquipmentSlot slot : EquipmentSlot.values()) {
			if (slot.m_20743_() == EquipmentSlot.Type.ARMOR) {
				ItemStack stack = entity.m_6844_(slot);
				if (EnchantmentHelper.m_44843_(enchantment, stack) > 0) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Same armor scan as hasNoMoreWitheringEnchantment, but counts every enchanted piece; for
	 * example enchanted helmet and boots give 2.
	 */
	private static int getImmuneItemCount(LivingEntity entity) {
		if (NO_MORE_WITHERING_REG == null || !NO_MORE_WITHERING_REG.isPresent()) {
			return 0;
		}
		
		Enchantment enchantment = NO_MORE_WITHERING_REG.get();
		if (enchantment == null) {
			return 0;
		}
		
		int count = 0;
		for (EquipmentSlot slot : EquipmentSlot.values()) {
			if (slot.m_20743_() == EquipmentSlot.Type.ARMOR) {
				ItemStack stack = entity.m_6844_(slot);
				if (EnchantmentHelper.m_44843_(enchantment, stack) > 0) {
					count++;
				}
			}
		}
		return count;
	}
	
	/**
	 * Does nothing unless the entity currently has MobEffects.f_19615_. The "blocked" message is
	 * limited to one per 5000 ms per player: blocking at t, t+3000 and t+6000 ms messages only at
	 * t and t+6000.
	 */
	private static void removeWitherEffect(LivingEntity entity) {
		if (entity.m_21023_(MobEffects.f_19615_)) {
			entity.m_21195_(MobEffects.f_19615_);
			spawnBlockParticles(entity);
			if (ENABLE_SOUNDS) {
				entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(),
						SoundEvents.f_12346_, SoundSource.PLAYERS, 0.5f, 1.5f);
			}
			if (entity instanceof Player player) {
				Long last = LAST_BLOCK_TIME.get(player.m_20148_());
				if (last == null || System.currentTimeMillis() - last > 5000) {
					sendMessage(player, "blocked");
					LAST_BLOCK_TIME.put(player.m_20148_(), System.currentTimeMillis());
				}
			}
		}
	}
	
	@SubscribeEvent
	public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
		// Handles only the END phase so each player is processed once per tick.
		if (event.phase != TickEvent.Phase.END) {
			return;
		}
		
		Player player = event.player;
		// Skips levels for which m_5776_ is true, so the shared maps are only updated from the
		// other side.
		if (player == null || player.m_9236_().m_5776_()) {
			return;
		}
		
		UUID playerId = player.m_20148_();
		
		boolean hasEnchant = hasNoMoreWitheringEnchantment(player);
		boolean wasImmune = PLAYER_IMMUNE.getOrDefault(playerId, false);
		
		// Acts only on a change of state, so messages and sounds fire once per equip or unequip
		// rather than every tick. The item count is captured only at activation and is not
		// refreshed while immunity stays on.
		if (hasEnchant != wasImmune) {
			PLAYER_IMMUNE.put(playerId, hasEnchant);
			if (hasEnchant) {
				int count = getImmuneItemCount(player);
				IMMUNE_ITEM_COUNT.put(playerId, count);
				sendMessage(player, "activated");
				if (ENABLE_SOUNDS) {
					player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
							SoundEvents.f_11736_, SoundSource.PLAYERS, 0.5f, 1.2f);
				}
			} else {
				sendMessage(player, "deactivated");
				IMMUNE_ITEM_COUNT.remove(playerId);
				removeWitherEffect(player);
			}
		}
		
		// Dropping the timer means durability counting restarts from zero the next time the
		// enchantment is worn.
		if (!hasEnchant) {
			DURABILITY_TIMER.remove(playerId);
			return;
		}
		
		// Periodic sweep that clears the effect even if it got past onEffectAdded.
		if (player.f_19797_ % CHECK_INTERVAL == 0) {
			removeWitherEffect(player);
		}
		
		// Status is shown every 100 ticks, using the item count stored at activation.
		if (player.f_19797_ % 100 == 0) {
			String status = hasEnchant ? "§a激活" : "§c未激活";
			int count = IMMUNE_ITEM_COUNT.getOrDefault(playerId, 0);
			sendMessage(player, "status", status, count);
		}
		
		handleDurability(player);
	}
	
	@SubscribeEvent(priority = EventPriority.HIGH)
	public static void onLivingHurt(LivingHurtEvent event) {
		// Cancels damage of type DamageTypes.f_268493_ only for entities already flagged by
		// onPlayerTick. It runs at HIGH priority, so it acts before normal-priority listeners see
		// the event.
		if (event.getSource().m_276093_(DamageTypes.f_268493_)) {
			LivingEntity entity = event.getEntity();
			if (entity == null) return;
			
			UUID entityId = entity.m_20148_();
			if (!PLAYER_IMMUNE.getOrDefault(entityId, false)) {
				return;
			}
			
			event.setCanceled(true);
			spawnBlockParticles(entity);
			if (ENABLE_SOUNDS) {
				entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(),
						SoundEvents.f_12346_, SoundSource.PLAYERS, 0.5f, 1.5f);
			}
		}
	}
	
	@SubscribeEvent(priority = EventPriority.HIGH)
	public static void onEffectAdded(MobEffectEvent.Added event) {
		if (event.getEffectInstance() == null) return;
		// Ignores every effect except MobEffects.f_19615_.
		if (event.getEffectInstance().m_19544_() != MobEffects.f_19615_) return;
		
		LivingEntity entity = event.getEntity();
		if (entity == null || entity.m_9236_().m_5776_()) return;
		
		UUID entityId = entity.m_20148_();
		// Removes the effect only if the entity already reports having it at this point.
		// Particles, sound and the throttled message still follow for any flagged entity.
		if (PLAYER_IMMUNE.getOrDefault(entityId, false)) {
			if (entity.m_21023_(MobEffects.f_19615_)) {
				entity.m_21195_(MobEffects.f_19615_);
			}
			spawnBlockParticles(entity);
			if (ENABLE_SOUNDS) {
				entity.m_9236_().m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(),
						SoundEvents.f_12346_, SoundSource.PLAYERS, 0.5f, 1.5f);
			}
			if (entity instanceof Player player) {
				Long last = LAST_BLOCK_TIME.get(player.m_20148_());
				if (last == null || System.currentTimeMillis() - last > 5000) {
					sendMessage(player, "blocked");
					LAST_BLOCK_TIME.put(player.m_20148_(), System.currentTimeMillis());
				}
			}
		}
	}
	
	/**
	 * Server levels only. Draws 15 particles in a cube of ±0.4 around a point one block above the
	 * entity's feet, plus 20 in a ring of radius 0.5 to 1.0 whose height varies by half the radius
	 * around +0.5.
	 */
	private static void spawnBlockParticles(Entity entity) {
		if (!ENABLE_PARTICLES) return;
		
		if (entity.m_9236_() instanceof ServerLevel level) {
			for (int i = 0; i < 15; i++) {
				double offsetX = (Math.random() - 0.5) * 0.8;
				double offsetY = (Math.random() - 0.5) * 0.8;
				double offsetZ = (Math.random() - 0.5) * 0.8;
				
				level.m_8767_(ParticleTypes.f_123750_,
						entity.m_20185_() + offsetX,
						entity.m_20186_() + 1 + offsetY,
						entity.m_20189_() + offsetZ,
						1, 0, 0, 0, 0.05);
			}
			
			for (int i = 0; i < 20; i++) {
				double angle = Math.random() * Math.PI * 2;
				double radius = 0.5 + Math.random() * 0.5;
				level.m_8767_(ParticleTypes.f_123809_,
						entity.m_20185_() + Math.cos(angle) * radius,
						entity.m_20186_() + 0.5 + Math.sin(angle) * radius * 0.5,
						entity.m_20189_() + Math.sin(angle) * radius,
						1, 0, 0, 0, 0.05);
			}
		}
	}
	
	/**
	 * Counts enchanted ticks per player and rolls at the interval. A stored 399 becomes 400, which
	 * triggers a 30% roll and resets the timer to 0 whether or not the roll succeeds.
	 */
	private static void handleDurability(Player player) {
		UUID playerId = player.m_20148_();
		int timer = DURABILITY_TIMER.getOrDefault(playerId, 0) + 1;
		
		if (timer >= DURABILITY_INTERVAL) {
			if (Math.random() < DURABILITY_CHANCE) {
				consumeDurability(player);
			}
			DURABILITY_TIMER.put(playerId, 0);
		} else {
			DURABILITY_TIMER.put(playerId, timer);
		}
	}
	
	/**
	 * Wear goes to the first qualifying piece in head, chest, legs, feet order, and at most one
	 * point is applied per call.
	 */
	private static void consumeDurability(Player player) {
		if (NO_MORE_WITHERING_REG == null || !NO_MORE_WITHERING_REG.isPresent()) {
			return;
		}
		
		Enchantment enchantment = NO_MORE_WITHERING_REG.get();
		if (enchantment == null) return;
		
		EquipmentSlot[] slots = {
				EquipmentSlot.HEAD, EquipmentSlot.CHEST,
				EquipmentSlot.LEGS, EquipmentSlot.FEET
		};
		
		// Damages only the first enchanted piece that can still take damage
		for (EquipmentSlot slot : slots) {
			ItemStack stack = player.m_6844_(slot);
			if (!stack.m_41619_() && EnchantmentHelper.m_44843_(enchantment, stack) > 0 && stack.m_41763_()) {
				int damage = stack.m_41773_();
				// Pieces already at maximum damage are skipped. With a maximum of 100 and damage
				// 99, the stack reaches 100, m_41764_(0) is applied and the "broken" message is
				// sent.
				if (damage < stack.m_41776_()) {
					stack.m_41721_(damage + 1);
					if (damage + 1 >= stack.m_41776_()) {
						stack.m_41764_(0);
						sendMessage(player, "broken");
					}
					return;
				}
			}
		}
	}
	
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
	}
	
	/**
	 * Read-only summary for other callers. A null player gives a fixed no-data string, and an
	 * unknown player reads as inactive with 0 items.
	 */
	public static String getPlayerStatus(Player player) {
		if (player == null) return "无数据";
		UUID id = player.m_20148_();
		boolean immune = PLAYER_IMMUNE.getOrDefault(id, false);
		int count = IMMUNE_ITEM_COUNT.getOrDefault(id, 0);
		return String.format("§7== 凋零免疫状态 ==\n§7状态: %s\n§7免疫装备: §e%d",
				immune ? "§a激活" : "§c未激活", count);
	}
}
