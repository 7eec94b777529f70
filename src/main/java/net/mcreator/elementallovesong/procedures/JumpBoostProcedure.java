/*
 * Gives players the MobEffects.f_19603_ effect, softer falls and particles while the item in their
 * FEET slot carries the JUMP_BOOST enchantment, with the level capped at Config.MAX_LEVEL. A
 * throttled player-tick handler keeps reapplying a short effect and tracks per-UUID PlayerData for
 * messages and a trigger count. The equipment-change handler applies or removes the effect at once
 * and shares that data. The fall handler scales fall distance by level, the jump handler adds
 * particles and sound, and the public helpers read the boots live plus PlayerData for counts.
 * Logging out discards a player's data.
 */
package net.mcreator.elementallovesong.procedures;

import java.util.HashMap;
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
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEquipmentChangeEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.RegistryObject;

@Mod.EventBusSubscriber(modid = "elementallovesong")
public class JumpBoostProcedure {
	
	/**
	 * EFFECT_DURATION of 40 ticks is much longer than CHECK_INTERVAL of 5, so each reapplication
	 * lands before the previous instance ends and the effect stays on while the boots are worn.
	 */
	private static final class Config {
		static final int CHECK_INTERVAL = 5;
		static final int EFFECT_DURATION = 40;
		static final int MAX_LEVEL = 5;
		static final float FALL_REDUCTION_PER_LEVEL = 0.15f;
		static final int PARTICLE_COUNT = 3;
		static final boolean SHOW_ICON = true;
		static final boolean SHOW_PARTICLES = true;
	}
	
	private static final RegistryObject<Enchantment> JUMP_BOOST_ENCHANT = ElementallovesongModEnchantments.JUMP_BOOST;
	private static final Map<UUID, PlayerData> PLAYER_DATA = new ConcurrentHashMap<>();
	
	/**
	 * currentLevel is the level last recorded, hasWarned marks that the activated message was
	 * sent, lastEffectTick is the level time of the last full pass, and triggerCount counts those
	 * passes.
	 */
	private static class PlayerData {
		int triggerCount = 0;
		int currentLevel = 0;
		boolean hasWarned = false;
		long lastEffectTick = 0;
		
		void reset() {
			triggerCount = 0;
			currentLevel = 0;
			hasWarned = false;
			lastEffectTick = 0;
		}
	}
	
	private static final Map<String, Map<String, String>> MESSAGES = new HashMap<>();
	
	static {
		Map<String, String> zh = new HashMap<>();
		zh.put("activated", "§b✦ 跳跃增幅已激活！你跳得更高了！");
		zh.put("level_up", "§b✦ 跳跃增幅提升到 §e%s §b级！");
		zh.put("fall_reduced", "§a✦ 跳跃增幅减少了摔落伤害！");
		zh.put("status_title", "§8§l═══ §e🦘§8§l 跳跃增幅 §e🦘§8§l ═══");
		zh.put("status_level", "§7等级: §e%s");
		zh.put("status_triggers", "§7触发次数: §e%d");
		zh.put("status_status", "§7状态: %s");
		zh.put("status_active", "§a已激活(跳跃提升)");
		zh.put("status_inactive", "§7未激活");
		zh.put("status_no_enchant", "§7未装备跳跃增幅附魔");
		MESSAGES.put("zh_cn", zh);
		
		Map<String, String> en = new HashMap<>();
		en.put("activated", "§b✦ Jump Boost activated! You jump higher!");
		en.put("level_up", "§b✦ Jump Boost increased to §e%s §blevel!");
		en.put("fall_reduced", "§a✦ Jump Boost reduced fall damage!");
		en.put("status_title", "§8§l═══ §e🦘§8§l Jump Boost §e🦘§8§l ═══");
		en.put("status_level", "§7Level: §e%s");
		en.put("status_triggers", "§7Triggers: §e%d");
		en.put("status_status", "§7Status: %s");
		en.put("status_active", "§aActive (Jump Boost)");
		en.put("status_inactive", "§7Inactive");
		en.put("status_no_enchant", "§7No Jump Boost enchantment equipped");
		MESSAGES.put("en_us", en);
		
		Map<String, String> ancient = new HashMap<>();
		ancient.put("activated", "§b✦ 跳跃增幅已启！跃更高！");
		ancient.put("level_up", "§b✦ 跳跃增幅升至 §e%s §b级！");
		ancient.put("fall_reduced", "§a✦ 跳跃增幅减坠伤！");
		ancient.put("status_title", "§8§l═══ §e🦘§8§l 跳跃增 §e🦘§8§l ═══");
		ancient.put("status_level", "§7等级: §e%s");
		ancient.put("status_triggers", "§7触发数: §e%d");
		ancient.put("status_status", "§7状态: %s");
		ancient.put("status_active", "§a已启(跃升)");
		ancient.put("status_inactive", "§7未启");
		ancient.put("status_no_enchant", "§7未装跳跃增");
		MESSAGES.put("zh_ancient", ancient);
	}
	
	/**
	 * Codes starting with zh_ancient go to zh_ancient, other zh codes go to zh_cn, and anything
	 * else, or an exception during the lookup, goes to en_us.
	 */
	private static String getLanguage() {
		try {
			String lang = Language.m_128107_().m_118919_("language.code", "en_us");
			if (lang.equals("zh_ancient") || lang.startsWith("zh_ancient")) {
				return "zh_ancient";
			}
			if (!lang.startsWith("zh")) {
				return "en_us";
			}
			return "zh_cn";
		} catch (Exception e) {
			return "en_us";
		}
	}
	
	private static String getMessage(String key, Object... args) {
		String lang = getLanguage();
		Map<String, String> msgs = MESSAGES.getOrDefault(lang, MESSAGES.get("en_us"));
		// A missing key is returned as its own template. String.format needs one argument per
		// placeholder: level_up takes a level string, and status_triggers takes an int because of
		// its %d.
		String template = msgs.getOrDefault(key, key);
		return String.format(template, args);
	}
	
	private static void sendMessage(Entity entity, String key, Object... args) {
		if (entity instanceof Player player) {
			// Every message from this helper goes through m_5661_ with true, and non-players are
			// ignored.
			player.m_5661_(Component.m_237113_(getMessage(key, args)), true);
		}
	}
	
	private static int getJumpEnchantLevel(LivingEntity entity) {
		if (entity == null || !JUMP_BOOST_ENCHANT.isPresent()) return 0;
		Enchantment enchantment = JUMP_BOOST_ENCHANT.get();
		if (enchantment == null) return 0;
		ItemStack bootStack = entity.m_6844_(EquipmentSlot.FEET);
		// Returns the enchantment level on the FEET item, capped at 5 so the amplifier and fall
		// reduction stay bounded. It returns 0 for a null entity or an unregistered enchantment.
		return Math.min(EnchantmentHelper.m_44843_(enchantment, bootStack), Config.MAX_LEVEL);
	}
	
	private static void applyJumpEffect(LivingEntity entity, int enchantLevel) {
		// The amplifier is the level minus one, so level 1 gives 0 and level 5 gives 4. A fresh
		// 40-tick instance, with visibility taken from Config.SHOW_ICON, is added on every pass.
		int effectLevel = enchantLevel - 1;
		MobEffectInstance jumpEffect = new MobEffectInstance(MobEffects.f_19603_, Config.EFFECT_DURATION, effectLevel, false, Config.SHOW_ICON);
		entity.m_7292_(jumpEffect);
	}
	
	private static void removeJumpEffect(LivingEntity entity) {
		if (entity.m_21023_(MobEffects.f_19603_)) {
			entity.m_21195_(MobEffects.f_19603_);
		}
	}
	
	@SubscribeEvent(priority = EventPriority.NORMAL)
	public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
		if (event == null || event.phase != TickEvent.Phase.END) return;
		if (event.player == null || event.player.m_9236_().m_5776_()) return;
		
		Player player = event.player;
		// The throttle uses the level's m_46467_ time stored per player, not the player's own
		// f_19797_ counter.
		long currentTick = player.m_9236_().m_46467_();
		
		UUID playerId = player.m_20148_();
		// lastEffectTick starts at 0, so a new player's first tick passes the throttle; after
		// that, a pass needs 5 level ticks since the last one.
		PlayerData data = PLAYER_DATA.computeIfAbsent(playerId, k -> new PlayerData());
		
		// throttled per player
		if (currentTick - data.lastEffectTick < Config.CHECK_INTERVAL) return;
		
		int enchantLevel = getJumpEnchantLevel(player);
		
		// Without the enchantment, lastEffectTick is not updated, so this check repeats every
		// tick. Data is reset only if a level was recorded, which also clears hasWarned so the
		// next equip announces again.
		if (enchantLevel <= 0) {
			if (data.currentLevel > 0) {
				removeJumpEffect(player);
				data.reset();
			}
			return;
		}
		
		applyJumpEffect(player, enchantLevel);
		// triggerCount rises once per throttled pass while the enchantment is present, not once
		// per jump.
		data.triggerCount++;
		
		// currentLevel is updated before the hasWarned check, so the first activation stores the
		// level silently, and only later changes send level_up.
		if (data.currentLevel != enchantLevel) {
			data.currentLevel = enchantLevel;
			if (data.hasWarned) {
				sendMessage(player, "level_up", getRomanLevel(enchantLevel));
			}
		}
		
		// Runs once until the data is reset: it sends activated and spawns the activation ring,
		// even if onEquipmentChange already spawned one.
		if (!data.hasWarned) {
			sendMessage(player, "activated");
			data.hasWarned = true;
			if (player.m_9236_() instanceof ServerLevel serverLevel) {
				spawnActivationParticles(serverLevel, player, enchantLevel);
			}
		}
		
		if (Config.SHOW_PARTICLES && player.m_9236_() instanceof ServerLevel serverLevel) {
			// This line is reached only on throttled passes, so particles appear only when a pass
			// falls on a multiple of 10 of f_19797_.
			if (player.f_19797_ % 10 == 0) {
				spawnJumpParticles(serverLevel, player, enchantLevel);
			}
		}
		
		data.lastEffectTick = currentTick;
	}
	
	@SubscribeEvent
	public static void onEquipmentChange(LivingEquipmentChangeEvent event) {
		// Only players and only FEET slot changes are handled; the level is read from the slot as
		// it stands when the event arrives.
		if (!(event.getEntity() instanceof Player player)) return;
		if (event.getSlot() != EquipmentSlot.FEET) return;
		if (event.getEntity().m_9236_().m_5776_()) return;
		
		int enchantLevel = getJumpEnchantLevel(player);
		UUID playerId = player.m_20148_();
		PlayerData data = PLAYER_DATA.computeIfAbsent(playerId, k -> new PlayerData());
		
		if (enchantLevel > 0) {
			applyJumpEffect(player, enchantLevel);
			// hasWarned is left unchanged, so the tick handler still sends activated once after a
			// fresh equip.
			data.currentLevel = enchantLevel;
			if (player.m_9236_() instanceof ServerLevel serverLevel) {
				spawnActivationParticles(serverLevel, player, enchantLevel);
			}
			player.m_5496_(SoundEvents.f_12317_, 0.3f, 1.5f);
		} else {
			// Only a player who wore the boots loses Jump Boost; one from elsewhere stays.
			if (data.currentLevel > 0) removeJumpEffect(player);
			data.reset();
		}
	}
	
	@SubscribeEvent(priority = EventPriority.HIGH)
	public static void onLivingFall(LivingFallEvent event) {
		if (event == null || event.isCanceled()) return;
		if (event.getEntity().m_9236_().m_5776_()) return;
		
		LivingEntity entity = event.getEntity();
		if (!(entity instanceof Player player)) return;
		
		int enchantLevel = getJumpEnchantLevel(player);
		if (enchantLevel <= 0) return;
		
		float fallDistance = event.getDistance();
		// The reduction is 0.15 per level, capped at 0.8, which level 5 (0.75) never reaches. At
		// level 3, a 10-block fall gives 0.45 and a new distance of 5.5.
		float reduction = Config.FALL_REDUCTION_PER_LEVEL * enchantLevel;
		float reducedDistance = fallDistance * (1.0f - Math.min(reduction, 0.8f));
		
		event.setDistance(reducedDistance);
		
		// Falls reduced below 0.5 are canceled outright; at level 5, any fall under 2 blocks is
		// canceled, since 2 × 0.25 = 0.5.
		if (reducedDistance < 0.5f) {
			event.setCanceled(true);
		}
		
		// Particles and sound play on every fall event that reaches this point, including ones
		// just canceled.
		if (Config.SHOW_PARTICLES && player.m_9236_() instanceof ServerLevel serverLevel) {
			spawnFallProtectionParticles(serverLevel, player);
		}
		
		player.m_5496_(SoundEvents.f_12317_, 0.3f, 1.2f);
		
		// The message is sent only when the event arrives on a tick count divisible by 100, which
		// limits how often it appears.
		if (player.f_19797_ % 100 == 0) {
			sendMessage(player, "fall_reduced");
		}
	}
	
	@SubscribeEvent
	public static void onPlayerJump(LivingEvent.LivingJumpEvent event) {
		if (!(event.getEntity() instanceof Player player)) return;
		if (player.m_9236_().m_5776_()) return;
		
		int enchantLevel = getJumpEnchantLevel(player);
		if (enchantLevel <= 0) return;
		
		if (Config.SHOW_PARTICLES && player.m_9236_() instanceof ServerLevel serverLevel) {
			spawnJumpParticles(serverLevel, player, enchantLevel);
		}
		
		// Sound plays only from level 3; the pitch is 0.8 plus 0.1 per level, giving 1.1 at level
		// 3 and 1.3 at level 5.
		if (enchantLevel >= 3) {
			player.m_5496_(SoundEvents.f_12317_, 0.2f, 0.8f + enchantLevel * 0.1f);
		}
	}
	
	private static void spawnActivationParticles(ServerLevel level, Player player, int enchantLevel) {
		Random rand = new Random();
		// Draws a ring of 10 plus 3 per level particles, 25 at level 5, at radius 0.5 to 1.3, just
		// above the player's position, with random red, green and blue values passed after the
		// count.
		int count = 10 + enchantLevel * 3;
		
		for (int i = 0; i < count; i++) {
			double angle = rand.nextDouble() * Math.PI * 2;
			double radius = 0.5 + rand.nextDouble() * 0.8;
			double x = player.m_20185_() + Math.cos(angle) * radius;
			double y = player.m_20186_() + 0.2 + rand.nextDouble() * 0.3;
			double z = player.m_20189_() + Math.sin(angle) * radius;
			
			float red = 0.8f + rand.nextFloat() * 0.2f;
			float green = 0.6f + rand.nextFloat() * 0.4f;
			float blue = 0.2f + rand.nextFloat() * 0.2f;
			
			level.m_8767_(ParticleTypes.f_123811_, x, y, z, 1, red, green, blue, 0.8f);
		}
	}
	
	private static void spawnJumpParticles(ServerLevel level, Player player, int enchantLevel) {
		Random rand = new Random();
		// The count is PARTICLE_COUNT plus the level, 4 to 8, scattered within 0.4 horizontally
		// and up to 0.3 vertically.
		int count = Config.PARTICLE_COUNT + enchantLevel;
		
		for (int i = 0; i < count; i++) {
			double x = player.m_20185_() + (rand.nextDouble() - 0.5) * 0.8;
			double y = player.m_20186_() + rand.nextDouble() * 0.3;
			double z = player.m_20189_() + (rand.nextDouble() - 0.5) * 0.8;
			
			float red = 0.7f + rand.nextFloat() * 0.3f;
			float green = 0.5f + rand.nextFloat() * 0.4f;
			float blue = 0.2f + rand.nextFloat() * 0.2f;
			
			level.m_8767_(ParticleTypes.f_123811_, x, y, z, 1, red, green, blue, 0.5);
		}
	}
	
	private static void spawnFallProtectionParticles(ServerLevel level, Player player) {
		Random rand = new Random();
		// Spawns a fixed 8 particles, spread within 0.5 horizontally and up to 0.5 upward, with
		// higher green values than the other two helpers.
		for (int i = 0; i < 8; i++) {
			double x = player.m_20185_() + (rand.nextDouble() - 0.5) * 1.0;
			double y = player.m_20186_() + rand.nextDouble() * 0.5;
			double z = player.m_20189_() + (rand.nextDouble() - 0.5) * 1.0;
			
			float red = 0.3f + rand.nextFloat() * 0.2f;
			float green = 0.8f + rand.nextFloat() * 0.2f;
			float blue = 0.3f + rand.nextFloat() * 0.2f;
			
			level.m_8767_(ParticleTypes.f_123811_, x, y, z, 1, red, green, blue, 0.5);
		}
	}
	
	@SubscribeEvent
	public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
		if (event.getEntity() != null) {
			PLAYER_DATA.remove(event.getEntity().m_20148_());
		}
	}
	
	/**
	 * Levels 1 to 5 get numerals, and any other value, such as 0 or 6, falls back to its decimal
	 * digits; callers in this class pass levels already capped at 5.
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
	
	/**
	 * hasEnchant and getCurrentLevel read the boots live and ignore PlayerData, so they hold even
	 * before the first tick pass.
	 */
	public static boolean hasEnchant(Entity entity) {
		if (!(entity instanceof LivingEntity living)) return false;
		return getJumpEnchantLevel(living) > 0;
	}
	
	public static int getCurrentLevel(Entity entity) {
		if (!(entity instanceof LivingEntity living)) return 0;
		return getJumpEnchantLevel(living);
	}
	
	/**
	 * Returns 0 for unknown players and after logout or resetPlayerData, since both remove the
	 * entry.
	 */
	public static int getTriggerCount(Entity entity) {
		if (entity == null) return 0;
		PlayerData data = PLAYER_DATA.get(entity.m_20148_());
		return data != null ? data.triggerCount : 0;
	}
	
	/**
	 * Removing the entry makes the next tick pass start fresh: hasWarned is false again, so
	 * activated is sent once more.
	 */
	public static void resetPlayerData(Entity entity) {
		if (entity != null) {
			PLAYER_DATA.remove(entity.m_20148_());
		}
	}
	
	public static String getPlayerStatus(Player player) {
		if (player == null) return "无数据";
		
		int level = getJumpEnchantLevel(player);
		if (level <= 0) {
			return "§7" + getMessage("status_no_enchant");
		}
		
		PlayerData data = PLAYER_DATA.get(player.m_20148_());
		int triggers = data != null ? data.triggerCount : 0;
		// The status reflects whether the effect is present at all, whatever applied it.
		boolean hasEffect = player.m_21023_(MobEffects.f_19603_);
		String status = hasEffect ? getMessage("status_active") : getMessage("status_inactive");
		
		return String.format("%s\n%s\n%s\n%s", 
			getMessage("status_title"),
			getMessage("status_level", getRomanLevel(level)),
			getMessage("status_triggers", triggers),
			getMessage("status_status", status)
		);
	}
	
	public static void execute(Entity entity) {
		execute(null, entity);
	}
	
	private static void execute(@Nullable Event event, Entity entity) {
		if (entity == null) return;
		if (!(entity instanceof LivingEntity)) return;
	}
}
