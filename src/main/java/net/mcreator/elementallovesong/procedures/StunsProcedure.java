/*
 * Adds a stun effect to hits dealt by living entities holding an item with the mod's STUN
 * enchantment, plus a smaller area effect when their arrows land on a block. Both Forge handlers
 * read the enchantment level from the attacker's two held stacks, take the higher one, and scale
 * chances and durations from the constants below. The hurt handler shares two UUID-keyed maps:
 * COOLDOWN gates attempts per attacker, and STUN_COUNT counts successful stuns for
 * getPlayerStatus. Player-facing text is built from the MESSAGES table, with the language chosen
 * again each time a message is formatted.
 */
package net.mcreator.elementallovesong.procedures;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.event.entity.ProjectileImpactEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.RegistryObject;

@Mod.EventBusSubscriber(modid = "elementallovesong")
public class StunsProcedure {

	/**
	 * Maps a language code to message keys and their format templates. The templates carry §
	 * colour codes and %s or %d slots that getMessage fills in order.
	 */
	private static final Map<String, Map<String, String>> MESSAGES = new HashMap<>();
	
	static {
		Map<String, String> zh = new HashMap<>();
		zh.put("triggered", "§b✦ 眩晕！ §e%s §b被击晕！");
		zh.put("self_triggered", "§b✦ 你的眩晕箭命中了目标！");
		zh.put("resisted", "§a✦ %s §a抵抗了眩晕效果！");
		zh.put("cooldown", "§7✦ 眩晕冷却中: §e%d§7秒");
		zh.put("status", "§7✦ 眩晕: %s §7| 弓: §e%s §7| 等级: §e%s");
		zh.put("no_bow", "§c✦ 请手持弓或弩！");
		MESSAGES.put("zh_cn", zh);
		
		Map<String, String> en = new HashMap<>();
		en.put("triggered", "§b✦ Stunned! §e%s §bwas stunned!");
		en.put("self_triggered", "§b✦ Your stunning arrow hit the target!");
		en.put("resisted", "§a✦ %s §aresisted the stun effect!");
		en.put("cooldown", "§7✦ Stun cooldown: §e%d§7 seconds");
		en.put("status", "§7✦ Stun: %s §7| Bow: §e%s §7| Level: §e%s");
		en.put("no_bow", "§c✦ Please hold a bow or crossbow!");
		MESSAGES.put("en_us", en);
		
		// 古代语言
		Map<String, String> ancient = new HashMap<>();
		ancient.put("triggered", "§b✦ 眩晕！ §e%s §b被击晕！");
		ancient.put("self_triggered", "§b✦ 汝之眩晕箭中敌！");
		ancient.put("resisted", "§a✦ %s §a抗眩晕！");
		ancient.put("cooldown", "§7✦ 眩晕冷却: §e%d§c息");
		ancient.put("status", "§7✦ 眩晕: %s §7| 弓: §e%s §7| 级: §e%s");
		ancient.put("no_bow", "§c✦ 请持弓或弩！");
		MESSAGES.put("zh_ancient", ancient);
	}

	/**
	 * Reduces the reported code to one of the three MESSAGES keys. For example, "zh_tw" becomes
	 * zh_cn and "fr_fr" becomes en_us. Any exception also falls back to en_us.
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
	
	/**
	 * An unknown key is used as its own template, so the key text itself is formatted. Arguments
	 * must match the template's slots, for example an integral value for the %d in "cooldown".
	 */
	private static String getMessage(String key, Object... args) {
		String lang = getLanguage();
		Map<String, String> msgs = MESSAGES.getOrDefault(lang, MESSAGES.get("en_us"));
		String template = msgs.getOrDefault(key, key);
		return String.format(template, args);
	}
	
	/**
	 * Sends nothing to non-player entities. Chat lines get a bracketed marker prefix that
	 * action-bar text does not.
	 */
	private static void sendMessage(Entity entity, String key, Object... args) {
		if (entity instanceof Player player) {
			player.m_213846_(Component.m_237113_("§8[§b✦§8] " + getMessage(key, args)));
		}
	}
	
	private static void sendActionBar(Entity entity, String key, Object... args) {
		if (entity instanceof Player player) {
			player.m_5661_(Component.m_237113_(getMessage(key, args)), true);
		}
	}

	/**
	 * Resolved once at class load. The helpers below check isPresent before calling get, so they
	 * still work if the enchantment is not registered.
	 */
	private static final RegistryObject<Enchantment> STUN_ENCHANT = ElementallovesongModEnchantments.STUN;

	/**
	 * Stun chance is 0.10 + (level-1)*0.05, capped at 0.45. Level 3 gives 0.20, and the cap is
	 * reached at level 8.
	 */
	private static final double BASE_STUN_CHANCE = 0.10;
	private static final double CHANCE_PER_LEVEL = 0.05;
	private static final double MAX_STUN_CHANCE = 0.45;

	/**
	 * Durations are effect ticks, with 20 ticks per second in getPlayerStatus. The base is 30 +
	 * (level-1)*15, capped at 120: level 1 gives 30 (1.5 s), and level 7 reaches 120.
	 */
	private static final int BASE_DURATION = 30;
	private static final int DURATION_PER_LEVEL = 15;
	private static final int MAX_DURATION = 120;

	/**
	 * Base odds for the two follow-up rolls, each raised by level*0.02.
	 */
	private static final double SLOW_CHANCE = 0.20;
	private static final double WEAKNESS_CHANCE = 0.15;

	/**
	 * Measured against System.currentTimeMillis, not game ticks.
	 */
	private static final long COOLDOWN_MS = 2000;

	/**
	 * Resist is 0.15 - (level-1)*0.025, with a floor of 0.05. Level 3 gives 0.10, and level 5
	 * reaches the floor.
	 */
	private static final double BASE_RESIST = 0.15;
	private static final double RESIST_PER_LEVEL = 0.025;
	private static final double MIN_RESIST = 0.05;

	/**
	 * Concurrent maps keyed by entity UUID and held only in memory.
	 */
	private static final Map<UUID, Long> COOLDOWN = new ConcurrentHashMap<>();
	private static final Map<UUID, Integer> STUN_COUNT = new ConcurrentHashMap<>();
	private static final Random RANDOM = new Random();

	/**
	 * Returns true for any level above zero. Empty stacks return false before the enchantment is
	 * looked up.
	 */
	private static boolean hasStunEnchantment(ItemStack stack) {
		if (stack.m_41619_()) return false;
		if (STUN_ENCHANT == null || !STUN_ENCHANT.isPresent()) return false;
		Enchantment enchantment = STUN_ENCHANT.get();
		if (enchantment == null) return false;
		return EnchantmentHelper.m_44843_(enchantment, stack) > 0;
	}

	/**
	 * Returns 0 for an empty stack or an unregistered enchantment, so the Math.max over both hands
	 * picks the enchanted hand.
	 */
	private static int getStunLevel(ItemStack stack) {
		if (stack.m_41619_()) return 0;
		if (STUN_ENCHANT == null || !STUN_ENCHANT.isPresent()) return 0;
		Enchantment enchantment = STUN_ENCHANT.get();
		if (enchantment == null) return 0;
		return EnchantmentHelper.m_44843_(enchantment, stack);
	}

	/**
	 * Works as a check and a set in one call. When no cooldown is running, it records the current
	 * time and returns false, so the caller's attempt starts a fresh 2000 ms window.
	 */
	private static boolean isOnCooldown(Entity entity) {
		UUID uuid = entity.m_20148_();
		long currentTime = System.currentTimeMillis();
		Long lastTime = COOLDOWN.get(uuid);
		if (lastTime != null && (currentTime - lastTime) < COOLDOWN_MS) {
			return true;
		}
		COOLDOWN.put(uuid, currentTime);
		return false;
	}

	/**
	 * Spawns visuals and sounds only on a ServerLevel; other LevelAccessor types get nothing. It
	 * makes a random cloud of 15 + 3*level particles (18 at level 1), a fixed 8-point ring, and on
	 * a critical an extra 20-particle burst.
	 */
	private static void spawnStunEffects(LevelAccessor world, Entity target, int level, boolean isCritical) {
		if (world instanceof ServerLevel serverLevel) {
			int particleCount = 15 + (level * 3);
			for (int i = 0; i < particleCount; i++) {
				double angle = RANDOM.nextDouble() * Math.PI * 2;
				double radius = 0.3 + RANDOM.nextDouble() * 0.8;
				double height = RANDOM.nextDouble() * 1.2;
				serverLevel.m_8767_(ParticleTypes.f_175827_,
					target.m_20185_() + Math.cos(angle) * radius,
					target.m_20186_() + 0.5 + height,
					target.m_20189_() + Math.sin(angle) * radius,
					1, 0, 0, 0, 0.02);
			}
			for (int i = 0; i < 8; i++) {
				// Spaces the eight ring points 45 degrees apart. The ring radius grows by 0.05 per
				// level.
				double angle = 2 * Math.PI * i / 8;
				double radius = 0.6 + level * 0.05;
				serverLevel.m_8767_(ParticleTypes.f_123810_,
					target.m_20185_() + Math.cos(angle) * radius,
					target.m_20186_() + 0.5,
					target.m_20189_() + Math.sin(angle) * radius,
					1, 0, 0, 0, 0.01);
			}
			if (isCritical) {
				for (int i = 0; i < 20; i++) {
					double angle = RANDOM.nextDouble() * Math.PI * 2;
					double radius = 0.5 + RANDOM.nextDouble() * 0.5;
					serverLevel.m_8767_(ParticleTypes.f_123797_,
						target.m_20185_() + Math.cos(angle) * radius,
						target.m_20186_() + 0.5 + RANDOM.nextDouble() * 0.5,
						target.m_20189_() + Math.sin(angle) * radius,
						1, 0, 0, 0, 0.05);
				}
			}
			// Pitch drops as level rises, from 0.76 at level 1 to 0.6 at level 5.
			float pitch = 0.8f - (level * 0.04f);
			serverLevel.m_6263_(null, target.m_20185_(), target.m_20186_(), target.m_20189_(),
				SoundEvents.f_12313_, SoundSource.PLAYERS, 0.8f, pitch);
			serverLevel.m_6263_(null, target.m_20185_(), target.m_20186_(), target.m_20189_(),
				SoundEvents.f_11739_, SoundSource.PLAYERS, 0.5f, 0.6f);
		}
	}

	/**
	 * Runs at HIGH priority and skips events that are already cancelled. The attacker is the
	 * damage source's entity, and only its two held stacks are checked, not the projectile, so any
	 * damage it deals while holding an enchanted item qualifies.
	 */
	@SubscribeEvent(priority = EventPriority.HIGH)
	public static void onEntityAttacked(LivingHurtEvent event) {
		if (event == null) return;
		LivingEntity target = event.getEntity();
		if (target == null) return;
		if (event.isCanceled()) return;
		
		LevelAccessor world = target.m_9236_();
		DamageSource source = event.getSource();
		
		if (world.m_5776_()) return;
		if (target.m_21224_()) return;
		
		Entity attacker = source.m_7639_();
		if (!(attacker instanceof LivingEntity livingAttacker)) return;
		
		ItemStack mainHand = livingAttacker.m_21205_();
		ItemStack offHand = livingAttacker.m_21206_();
		
		boolean hasMain = hasStunEnchantment(mainHand);
		boolean hasOff = hasStunEnchantment(offHand);
		
		if (!hasMain && !hasOff) return;
		
		int level = Math.max(getStunLevel(mainHand), getStunLevel(offHand));
		
		// A passing cooldown check has already stamped the attacker. A hit that is resisted or
		// fails its roll still starts the 2-second window.
		if (isOnCooldown(livingAttacker)) {
			if (livingAttacker instanceof Player player) {
				// The entry is known to exist here because isOnCooldown just found it. Integer
				// division truncates, so 1500 ms left shows 1 and 900 ms shows 0.
				long remaining = (COOLDOWN.get(attacker.m_20148_()) + COOLDOWN_MS - System.currentTimeMillis()) / 1000;
				if (remaining < 0) remaining = 0;
				sendActionBar(player, "cooldown", remaining);
			}
			return;
		}
		
		// Resist is rolled before the stun chance, so both must go the attacker's way. At level 1
		// a stun lands with probability 0.85 * 0.10 = 0.085.
		double resist = Math.max(MIN_RESIST, BASE_RESIST - (level - 1) * RESIST_PER_LEVEL);
		if (RANDOM.nextDouble() < resist) {
			if (attacker instanceof Player player) {
				sendMessage(player, "resisted", target.m_5446_().getString());
			}
			return;
		}
		
		double chance = Math.min(MAX_STUN_CHANCE, BASE_STUN_CHANCE + (level - 1) * CHANCE_PER_LEVEL);
		
		if (RANDOM.nextDouble() < chance) {
			int duration = Math.min(MAX_DURATION, BASE_DURATION + (level - 1) * DURATION_PER_LEVEL);
			// Critical odds are 0.10 + level*0.02. The 1.5x is applied after the duration cap, so
			// level 7 can reach 180 ticks.
			boolean isCritical = RANDOM.nextDouble() < (0.10 + level * 0.02);
			
			if (isCritical) {
				duration = (int) (duration * 1.5);
			}
			
			// Both base effects use the full duration, at amplifiers 4 and 1, with the ambient and
			// visible flags false.
			target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, duration, 4, false, false));
			target.m_7292_(new MobEffectInstance(MobEffects.f_19613_, duration, 1, false, false));
			
			// From level 3 a third effect is added for half the duration: 30 ticks at level 3, or
			// 45 on a critical.
			if (level >= 3) {
				target.m_7292_(new MobEffectInstance(MobEffects.f_19610_, duration / 2, 0, false, false));
			}
			
			// Independent extra rolls re-apply the first two effect types at twice the duration.
			// The first one uses the lower amplifier 2. At level 3 the odds are 0.26 and 0.21.
			if (RANDOM.nextDouble() < (SLOW_CHANCE + level * 0.02)) {
				target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, duration * 2, 2, false, false));
			}
			
			if (RANDOM.nextDouble() < (WEAKNESS_CHANCE + level * 0.02)) {
				target.m_7292_(new MobEffectInstance(MobEffects.f_19613_, duration * 2, 1, false, false));
			}
			
			spawnStunEffects(world, target, level, isCritical);
			
			UUID attackerId = attacker.m_20148_();
			// Counts only successful stuns. getPlayerStatus reads this count.
			STUN_COUNT.put(attackerId, STUN_COUNT.getOrDefault(attackerId, 0) + 1);
			// Re-stamps the cooldown with the success time, a little after the stamp isOnCooldown
			// made.
			COOLDOWN.put(attacker.m_20148_(), System.currentTimeMillis());
			
			if (attacker instanceof Player player) {
				sendMessage(player, "triggered", target.m_5446_().getString());
				sendActionBar(player, "triggered", target.m_5446_().getString());
			}
			if (target instanceof Player targetPlayer) {
				sendMessage(targetPlayer, "self_triggered");
			}
		}
	}

	/**
	 * Applies only when an arrow hits a block and its shooter holds an enchanted item at level 3
	 * or above. It uses no cooldown and no resist roll.
	 */
	@SubscribeEvent(priority = EventPriority.HIGH)
	public static void onArrowImpact(ProjectileImpactEvent event) {
		if (event.getProjectile().m_9236_().m_5776_()) return;
		
		if (!(event.getProjectile() instanceof AbstractArrow arrow)) return;
		if (event.getRayTraceResult().m_6662_() != HitResult.Type.BLOCK) return;
		
		Entity shooter = arrow.m_19749_();
		if (!(shooter instanceof LivingEntity livingShooter)) return;
		
		ItemStack mainHand = livingShooter.m_21205_();
		ItemStack offHand = livingShooter.m_21206_();
		
		boolean hasMain = hasStunEnchantment(mainHand);
		boolean hasOff = hasStunEnchantment(offHand);
		
		if (!hasMain && !hasOff) return;
		
		int level = Math.max(getStunLevel(mainHand), getStunLevel(offHand));
		
		if (level >= 3) {
			// The BLOCK type check above is what allows this cast.
			BlockHitResult blockHit = (BlockHitResult) event.getRayTraceResult();
			double x = blockHit.m_82425_().m_123341_() + 0.5;
			double y = blockHit.m_82425_().m_123342_() + 0.5;
			double z = blockHit.m_82425_().m_123343_() + 0.5;
			
			if (arrow.m_9236_() instanceof ServerLevel serverLevel) {
				// The box spans 6 wide, 4 high and 6 deep, centred on the hit block's centre. The
				// shooter is excluded from it.
				AABB searchBox = new AABB(x - 3, y - 2, z - 3, x + 3, y + 2, z + 3);
				List<LivingEntity> nearby = serverLevel.m_6443_(LivingEntity.class, searchBox, 
					e -> e != shooter && e.m_6084_());
				
				for (LivingEntity target : nearby) {
					// Each nearby entity rolls separately. At level 3 the chance is 0.16 and the
					// duration 50 ticks, at amplifier 2.
					if (RANDOM.nextDouble() < (0.10 + level * 0.02)) {
						int duration = 20 + level * 10;
						target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, duration, 2, false, false));
						spawnStunEffects(arrow.m_9236_(), target, level, false);
					}
				}
			}
		}
	}

	/**
	 * Builds a multi-line status text in Chinese for a player, using the same formulas as the hurt
	 * handler.
	 */
	public static String getPlayerStatus(Player player) {
		if (player == null) return "无数据";
		
		ItemStack mainHand = player.m_21205_();
		ItemStack offHand = player.m_21206_();
		
		boolean hasMain = hasStunEnchantment(mainHand);
		boolean hasOff = hasStunEnchantment(offHand);
		
		if (!hasMain && !hasOff) {
			return "§7未装备眩晕弓弩";
		}
		
		int level = Math.max(getStunLevel(mainHand), getStunLevel(offHand));
		UUID id = player.m_20148_();
		int count = STUN_COUNT.getOrDefault(id, 0);
		boolean onCooldown = isOnCooldown(player);
		
		double chance = Math.min(MAX_STUN_CHANCE, BASE_STUN_CHANCE + (level - 1) * CHANCE_PER_LEVEL);
		int duration = Math.min(MAX_DURATION, BASE_DURATION + (level - 1) * DURATION_PER_LEVEL);
		double resist = Math.max(MIN_RESIST, BASE_RESIST - (level - 1) * RESIST_PER_LEVEL);
		
		// The main hand is named when both hands qualify.
		String bowStatus = hasMain ? "§b主手" : (hasOff ? "§b副手" : "§c无");
		
		// At level 1 the text reads chance 10%, duration 1.5 seconds and resist 15%.
		return String.format(
			"§8§l══ ═ §b✦§8§l 眩晕 §b✦§8§l ═══\n" +
			"§7等级: §e%s\n" +
			"§7持有: %s\n" +
			"§7眩晕概率: §e%.0f%%\n" +
			"§7眩晕时间: §e%.1f§7秒\n" +
			"§7被抵抗率: §e%.0f%%\n" +
			"§7状态: %s\n" +
			"§7触发次数: §e%d",
			getRomanLevel(level),
			bowStatus,
			chance * 100,
			duration / 20.0,
			resist * 100,
			onCooldown ? "§c冷却中" : "§a就绪",
			count
		);
	}
	
	/**
	 * Levels outside 1 to 5 fall back to plain digits.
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

	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
	}
}
