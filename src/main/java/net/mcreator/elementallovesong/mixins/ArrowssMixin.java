/*
 * Steers arrows owned by a player toward the target that TracingArrowProcedure has marked for that
 * player, when either of two checked items in the player's hands carries the TRACING_ARROW
 * enchantment. onTick runs at the head of each arrow tick and checks owner, level and target. It
 * registers the arrow in static maps keyed by entity id, counts its lifetime and cancels it on a
 * counter enchantment; otherwise doTracking bends its velocity and reports whether it is close
 * enough to count as a hit, and handleHit then applies damage, knockback, messages and effects.
 * Every stop path calls cleanupArrow, and onRemove does the same when the arrow is removed.
 */
package net.mcreator.elementallovesong.mixins;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.mcreator.elementallovesong.procedures.TracingArrowProcedure;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(AbstractArrow.class)
public abstract class ArrowssMixin {

	/**
	 * Shadowed private flag of the arrow; while it is true, onTick clears any tracking state and
	 * does no steering.
	 */
	@Shadow private boolean f_36703_;

	/**
	 * Per-arrow state shared by all arrows, keyed by entity id; onTick fills all five maps
	 * together on the first tracked tick, and cleanupArrow removes all five together.
	 */
	@Unique private static final Map<Integer, Integer> ARROW_TRACKING_TARGET = new ConcurrentHashMap<>();
	@Unique private static final Map<Integer, Long> ARROW_TRACKING_START = new ConcurrentHashMap<>();
	@Unique private static final Map<Integer, Boolean> ARROW_IS_TRACKING = new ConcurrentHashMap<>();
	@Unique private static final Map<Integer, Integer> ARROW_ENCHANT_LEVEL = new ConcurrentHashMap<>();
	@Unique private static final Map<Integer, Integer> ARROW_LIFETIME = new ConcurrentHashMap<>();

	/**
	 * Speed for level L is min(2.5 + (L-1)*0.3, 5.5), so level 5 gives 3.7 and the cap is reached
	 * only at level 11.
	 */
	@Unique private static final double BASE_TRACKING_SPEED = 2.5D;
	@Unique private static final double SPEED_PER_LEVEL = 0.3D;
	@Unique private static final double MAX_TRACKING_SPEED = 5.5D;
	/**
	 * Turn rate is min(0.6 + (L-1)*0.1, 1.0), so level 1 blends 60% toward the target and level 5
	 * or above points straight at it.
	 */
	@Unique private static final double TURN_RATE_BASE = 0.6D;
	@Unique private static final double TURN_RATE_PER_LEVEL = 0.1D;
	@Unique private static final double MAX_TURN_RATE = 1.0D;
	/**
	 * A predicted-position distance under 2.0 is a hit outright; between 2.0 and AUTO_HIT_RANGE it
	 * is a hit only if the heading is aligned (see doTracking).
	 */
	@Unique private static final double HIT_TOLERANCE = 2.0D;
	/**
	 * With a delay of 0, the elapsed-ticks check in onTick never returns early once a start tick
	 * is stored.
	 */
	@Unique private static final int TRACKING_START_DELAY = 0;
	/**
	 * Bonus is 1.0 + (L-1)*1.5 on top of a base of 6, e.g. level 3 gives 4.0 bonus and 10 damage
	 * before Power.
	 */
	@Unique private static final double DAMAGE_BONUS_BASE = 1.0D;
	@Unique private static final double DAMAGE_BONUS_PER_LEVEL = 1.5D;
	@Unique private static final double PREDICTION_TIME = 0.3D;
	/**
	 * Counted in tracked ticks; the arrow expires on the 201st tick after registration.
	 */
	@Unique private static final int MAX_LIFETIME = 200;
	@Unique private static final double AUTO_HIT_RANGE = 3.0D;

	/**
	 * Action-bar text templates by language key, each using § formatting codes and %s
	 * placeholders; filled once by the static block.
	 */
	@Unique private static final Map<String, Map<String, String>> MESSAGES = new HashMap<>();

	static {
		Map<String, String> zh = new HashMap<>();
		zh.put("tracking_hit", "§a✦ 追踪箭命中！ §e%s §7(等级 %s) §c+%s 伤害");
		zh.put("tracking_hit_target", "§c💀 你被追踪箭命中！ §e%s");
		zh.put("tracking_miss", "§c✦ 追踪箭未命中目标！");
		zh.put("tracking_kill", "§4💀 §l击杀！ §e%s §c被追踪箭击杀！");
		zh.put("tracking_cancel", "§e✦ 目标已被反制附魔弹开！");
		zh.put("tracking_expire", "§c✦ 追踪箭飞行时间过长，自动消失！");
		MESSAGES.put("zh_cn", zh);

		Map<String, String> en = new HashMap<>();
		en.put("tracking_hit", "§a✦ Tracking Arrow hit! §e%s §7(Level %s) §c+%s damage");
		en.put("tracking_hit_target", "§c💀 You were hit by a Tracking Arrow! §e%s");
		en.put("tracking_miss", "§c✦ Tracking Arrow missed!");
		en.put("tracking_kill", "§4💀 §lKill! §e%s §cwas killed by a Tracking Arrow!");
		en.put("tracking_cancel", "§e✦ Target deflected the arrow with counter enchant!");
		en.put("tracking_expire", "§c✦ Tracking Arrow expired!");
		MESSAGES.put("en_us", en);

		Map<String, String> ancient = new HashMap<>();
		ancient.put("tracking_hit", "§a✦ 追踪箭中！ §e%s §7(等级 %s) §c+%s 伤");
		ancient.put("tracking_hit_target", "§c💀 汝被追踪箭中！ §e%s");
		ancient.put("tracking_miss", "§c✦ 追踪箭未中！");
		ancient.put("tracking_kill", "§4💀 §l击杀！ §e%s §c被追踪箭击杀！");
		ancient.put("tracking_cancel", "§e✦ 目标以反制咒弹开箭矢！");
		ancient.put("tracking_expire", "§c✦ 追踪箭时尽自消！");
		MESSAGES.put("zh_ancient", ancient);
	}

	/**
	 * Reads "language.code" from the current Language, defaulting to en_us; any code starting with
	 * zh_ancient maps to zh_ancient, other zh codes to zh_cn, everything else and any exception to
	 * en_us.
	 */
	@Unique
	private static String getLanguage() {
		try {
			String lang = Language.m_128107_().m_118919_("language.code", "en_us");
			if (lang.equals("zh_ancient") || lang.startsWith("zh_ancient")) return "zh_ancient";
			if (lang.startsWith("zh")) return "zh_cn";
			return "en_us";
		} catch (Exception e) {}
		return "en_us";
	}

	/**
	 * An unknown language falls back to the English table, an unknown key returns the key itself,
	 * and a formatting failure returns the raw template.
	 */
	@Unique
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

	/**
	 * Entities that are not players are ignored silently.
	 */
	@Unique
	private static void sendMessage(Entity entity, String key, Object... args) {
		if (entity instanceof Player player) {
			player.m_5661_(Component.m_237113_(getMessage(key, args)), true);
		}
	}

	/**
	 * The cast goes through Object because the mixin class is only an AbstractArrow once applied
	 * at runtime.
	 */
	@Unique
	private AbstractArrow getArrow() {
		return (AbstractArrow) (Object) this;
	}

	/**
	 * The level is read live each tick: the main hand is checked first and the off hand only if
	 * the main-hand item is not one of the two checked items, so a qualifying main-hand item
	 * without the enchantment yields 0, and switching items mid-flight stops tracking.
	 */
	@Unique
	private int getTrackingLevel() {
		AbstractArrow arrow = getArrow();
		Entity owner = arrow.m_19749_();
		if (owner instanceof Player player) {
			ItemStack main = player.m_21205_();
			ItemStack off = player.m_21206_();
			if (main.m_41720_() == Items.f_42411_ || main.m_41720_() == Items.f_42717_) {
				return EnchantmentHelper.m_44843_(ElementallovesongModEnchantments.TRACING_ARROW.get(), main);
			}
			if (off.m_41720_() == Items.f_42411_ || off.m_41720_() == Items.f_42717_) {
				return EnchantmentHelper.m_44843_(ElementallovesongModEnchantments.TRACING_ARROW.get(), off);
			}
		}
		return 0;
	}

	/**
	 * True if any equipped stack in any slot has either of two optional enchantments above level
	 * 0; the isPresent checks skip enchantments that are not registered.
	 */
	@Unique
	private boolean hasCounterEnchant(LivingEntity target) {
		if (target == null) return false;
		for (EquipmentSlot slot : EquipmentSlot.values()) {
			ItemStack stack = target.m_6844_(slot);
			if (!stack.m_41619_()) {
				if (ElementallovesongModEnchantments.ANTI_TRACE.isPresent()) {
					if (EnchantmentHelper.m_44843_(ElementallovesongModEnchantments.ANTI_TRACE.get(), stack) > 0) {
						return true;
					}
				}
				if (ElementallovesongModEnchantments.DEFLECT_THE_ARROW.isPresent()) {
					if (EnchantmentHelper.m_44843_(ElementallovesongModEnchantments.DEFLECT_THE_ARROW.get(), stack) > 0) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Removing absent keys is harmless, so this can be called every tick; the m_20242_ flag set at
	 * registration is reset only when the arrow was actually registered.
	 */
	@Unique
	private void cleanupArrow(int arrowId) {
		ARROW_TRACKING_TARGET.remove(arrowId);
		ARROW_TRACKING_START.remove(arrowId);
		if (ARROW_IS_TRACKING.remove(arrowId) != null) {
			getArrow().m_20242_(false);
		}
		ARROW_ENCHANT_LEVEL.remove(arrowId);
		ARROW_LIFETIME.remove(arrowId);
	}

	/**
	 * The vanilla tick still runs after this injection, so velocity set here is used by that same
	 * tick.
	 */
	@Inject(method = "tick", at = @At("HEAD"), cancellable = true)
	private void onTick(CallbackInfo ci) {
		AbstractArrow arrow = getArrow();
		// Steering and all map updates happen only when m_5776_ on the level is false.
		if (arrow.m_9236_().m_5776_()) return;
		if (this.f_36703_) {
			cleanupArrow(arrow.m_19879_());
			return;
		}

		int level = getTrackingLevel();
		if (level <= 0) {
			cleanupArrow(arrow.m_19879_());
			return;
		}

		Entity owner = arrow.m_19749_();
		if (!(owner instanceof Player player)) {
			cleanupArrow(arrow.m_19879_());
			return;
		}

		Integer targetId = TracingArrowProcedure.getMarkedTargetId(player);
		if (targetId == null) {
			cleanupArrow(arrow.m_19879_());
			return;
		}

		Entity targetEntity = arrow.m_9236_().m_6815_(targetId);
		if (!(targetEntity instanceof LivingEntity target) || !target.m_6084_()) {
			cleanupArrow(arrow.m_19879_());
			return;
		}

		int arrowId = arrow.m_19879_();

		// Registration happens once per arrow; later ticks keep the stored start tick while using
		// the freshly read level.
		if (!ARROW_IS_TRACKING.containsKey(arrowId)) {
			ARROW_TRACKING_TARGET.put(arrowId, targetId);
			ARROW_TRACKING_START.put(arrowId, (long) arrow.f_19797_);
			ARROW_ENCHANT_LEVEL.put(arrowId, level);
			ARROW_LIFETIME.put(arrowId, 0);
			ARROW_IS_TRACKING.put(arrowId, true);
			arrow.m_20242_(true);
			arrow.m_36767_((byte) 0);
		}

		// Incremented before the check, so the lifetime equals the number of tracked ticks
		// including this one.
		ARROW_LIFETIME.computeIfPresent(arrowId, (k, v) -> v + 1);
		int lifetime = ARROW_LIFETIME.getOrDefault(arrowId, 0);
		if (lifetime > MAX_LIFETIME) {
			if (owner instanceof Player shooter) {
				sendMessage(shooter, "tracking_expire");
			}
			arrow.m_6074_();
			cleanupArrow(arrowId);
			return;
		}

		Long startTick = ARROW_TRACKING_START.get(arrowId);
		if (startTick == null || (arrow.f_19797_ - startTick) < TRACKING_START_DELAY) return;

		if (!target.m_6084_()) {
			cleanupArrow(arrowId);
			return;
		}

		// Checked every tick, so a target equipping a counter enchantment mid-flight still cancels
		// the arrow.
		if (hasCounterEnchant(target)) {
			if (arrow.m_9236_() instanceof ServerLevel serverLevel) {
				serverLevel.m_8767_(ParticleTypes.f_123766_, target.m_20185_(), target.m_20186_() + target.m_20206_() * 0.5D, target.m_20189_(), 20, 0.5D, 0.5D, 0.5D, 0.0D);
			}
			if (owner instanceof Player shooter) {
				sendMessage(shooter, "tracking_cancel");
			}
			arrow.m_6074_();
			cleanupArrow(arrowId);
			return;
		}

		// Only a proximity hit ends the arrow here; otherwise it flies on with the adjusted
		// motion.
		boolean hit = doTracking(arrow, target, level);
		if (hit) {
			handleHit(arrow, target, level);
			arrow.m_6074_();
			cleanupArrow(arrowId);
		}
	}

	@Unique
	private boolean doTracking(AbstractArrow arrow, LivingEntity target, int level) {
		Vec3 arrowPos = arrow.m_20182_();
		Vec3 targetPos = target.m_20182_().m_82520_(0, target.m_20206_() * 0.5, 0);
		Vec3 targetVelocity = target.m_20184_();

		// Level 3 predicts 0.4 ticks ahead, so a target moving at 0.5 per tick is aimed 0.2 blocks
		// along its motion; velocities shorter than 0.1 use the current center instead.
		double predictionTime = PREDICTION_TIME + (level - 1) * 0.05;
		Vec3 predictedPos = targetPos.m_82549_(targetVelocity.m_82490_(predictionTime));
		if (targetVelocity.m_82553_() < 0.1) predictedPos = targetPos;

		double distance = arrowPos.m_82554_(predictedPos);

		if (distance < HIT_TOLERANCE) return true;
		// The dot product of two unit vectors is the cosine of the angle between them, so 0.85
		// accepts headings within about 32 degrees.
		if (distance < AUTO_HIT_RANGE) {
			Vec3 currentDir = arrow.m_20184_().m_82541_();
			Vec3 targetDir = predictedPos.m_82546_(arrowPos).m_82541_();
			double angleDiff = currentDir.m_82526_(targetDir);
			if (angleDiff > 0.85) return true;
		}

		Vec3 direction = predictedPos.m_82546_(arrowPos).m_82541_();
		double speed = Math.min(BASE_TRACKING_SPEED + (level - 1) * SPEED_PER_LEVEL, MAX_TRACKING_SPEED);
		double turnRate = Math.min(TURN_RATE_BASE + (level - 1) * TURN_RATE_PER_LEVEL, MAX_TURN_RATE);

		Vec3 currentMotion = arrow.m_20184_();
		double currentSpeed = currentMotion.m_82553_();
		if (currentSpeed < 0.5) currentSpeed = speed;

		// Blends the raw current motion toward the unit target direction by turnRate and
		// renormalizes, so only the heading changes and speed is then set from the level alone.
		Vec3 newDir = new Vec3(
				currentMotion.f_82479_ + (direction.f_82479_ - currentMotion.f_82479_) * turnRate,
				currentMotion.f_82480_ + (direction.f_82480_ - currentMotion.f_82480_) * turnRate,
				currentMotion.f_82481_ + (direction.f_82481_ - currentMotion.f_82481_) * turnRate
		).m_82541_();

		Vec3 newMotion = newDir.m_82490_(speed);
		arrow.m_20256_(newMotion);

		// Yaw from atan2(x, z) and pitch from atan2(y, horizontal length), in degrees, so the
		// arrow's rotation matches its new heading.
		arrow.m_146922_((float)(Math.atan2(newDir.f_82479_, newDir.f_82481_) * (180D / Math.PI)));
		arrow.m_146926_((float)(Math.atan2(newDir.f_82480_, Math.sqrt(newDir.f_82479_ * newDir.f_82479_ + newDir.f_82481_ * newDir.f_82481_)) * (180D / Math.PI)));

		if (arrow.m_9236_() instanceof ServerLevel serverLevel) {
			serverLevel.m_8767_(ParticleTypes.f_123809_, arrowPos.f_82479_, arrowPos.f_82480_ + 0.1, arrowPos.f_82481_, 3, 0.1D, 0.1D, 0.1D, 0.0D);
			if (level >= 3) serverLevel.m_8767_(ParticleTypes.f_123744_, arrowPos.f_82479_, arrowPos.f_82480_ + 0.1, arrowPos.f_82481_, 2, 0.05D, 0.05D, 0.05D, 0.0D);
			if (level >= 5) serverLevel.m_8767_(ParticleTypes.f_123799_, arrowPos.f_82479_, arrowPos.f_82480_ + 0.1, arrowPos.f_82481_, 1, 0.1D, 0.1D, 0.1D, 0.0D);
		}

		// While f_19862_ is set, the arrow is re-aimed at 80% speed, and on ticks divisible by 5
		// it is discarded instead; either way no hit is reported.
		if (arrow.f_19862_) {
			Vec3 reaimDir = predictedPos.m_82546_(arrow.m_20182_()).m_82541_();
			arrow.m_20256_(reaimDir.m_82490_(speed * 0.8));
			if (arrow.f_19797_ % 5 == 0) {
				arrow.m_6074_();
				return false;
			}
		}

		return false;
	}

	@Unique
	private void handleHit(AbstractArrow arrow, LivingEntity target, int level) {
		Entity owner = arrow.m_19749_();
		// Example: level 2 with Power III gives bonus 2.5 and final damage 6 + 2.5 + 3*2.5 = 16.
		float bonus = (float)(DAMAGE_BONUS_BASE + (level - 1) * DAMAGE_BONUS_PER_LEVEL);
		float baseDamage = 6.0F;
		float finalDamage = baseDamage + bonus;

		// Power and Punch are read from the same hand rule as getTrackingLevel, using the main
		// hand unless it is not a checked item.
		if (owner instanceof Player player) {
			ItemStack bow = player.m_21205_();
			if (bow.m_41720_() != Items.f_42411_ && bow.m_41720_() != Items.f_42717_) {
				bow = player.m_21206_();
			}
			if (bow.m_41720_() == Items.f_42411_ || bow.m_41720_() == Items.f_42717_) {
				int power = EnchantmentHelper.m_44843_(Enchantments.f_44988_, bow);
				if (power > 0) finalDamage += power * 2.5F;
				int punch = EnchantmentHelper.m_44843_(Enchantments.f_44989_, bow);
				if (punch > 0) {
					// Knockback points from the shooter toward the target with length punch*0.5
					// and is added to the target's existing velocity.
					Vec3 knockback = target.m_20182_().m_82546_(owner.m_20182_()).m_82541_().m_82490_(punch * 0.5);
					target.m_20256_(target.m_20184_().m_82549_(knockback));
					target.f_19864_ = true;
				}
			}
		}

		DamageSource damageSource = arrow.m_9236_().m_269111_().m_269418_(arrow, owner);
		target.m_6469_(damageSource, finalDamage);

		// Death is checked after damage, so a killing hit sends the kill message instead of the
		// hit message; "未知" replaces the shooter name when there is no owner.
		if (!target.m_6084_()) {
			if (owner instanceof Player shooter) {
				sendMessage(shooter, "tracking_kill", target.m_7755_().getString());
			}
			if (target instanceof Player targetPlayer) {
				sendMessage(targetPlayer, "tracking_hit_target", owner != null ? owner.m_7755_().getString() : "未知");
			}
		} else {
			// Numerals cover levels 1 to 5; higher levels are shown as plain digits.
			String roman = switch (level) {
				case 1 -> "I";
				case 2 -> "II";
				case 3 -> "III";
				case 4 -> "IV";
				case 5 -> "V";
				default -> String.valueOf(level);
			};
			if (owner instanceof Player shooter) {
				String msg = getMessage("tracking_hit", target.m_7755_().getString(), roman, String.format("%.1f", bonus));
				shooter.m_5661_(Component.m_237113_(msg), true);
			}
			if (target instanceof Player targetPlayer) {
				String msg = getMessage("tracking_hit_target", owner != null ? owner.m_7755_().getString() : "未知");
				targetPlayer.m_5661_(Component.m_237113_(msg), true);
			}
		}

		if (arrow.m_9236_() instanceof ServerLevel serverLevel) {
			serverLevel.m_8767_(ParticleTypes.f_123797_, target.m_20185_(), target.m_20186_() + target.m_20206_() * 0.5D, target.m_20189_(), 30, 0.5D, 0.5D, 0.5D, 0.2D);
			if (level >= 3) serverLevel.m_8767_(ParticleTypes.f_123813_, target.m_20185_(), target.m_20186_() + target.m_20206_() * 0.5D, target.m_20189_(), 5, 0.3D, 0.3D, 0.3D, 0.0D);
			if (!target.m_6084_()) {
				for (int i = 0; i < 30; i++) {
					double angle = Math.random() * Math.PI * 2;
					double radius = 0.5 + Math.random() * 1.5;
					serverLevel.m_8767_(ParticleTypes.f_123747_,
							target.m_20185_() + Math.cos(angle) * radius,
							target.m_20186_() + target.m_20206_() * 0.5 + Math.sin(angle) * radius * 0.5,
							target.m_20189_() + Math.sin(angle) * radius,
							1, 0.0D, 0.0D, 0.0D, 0.0D);
				}
			}
			// Pitch varies randomly between 0.8 and 1.2.
			serverLevel.m_5594_(null, target.m_20183_(), SoundEvents.f_11685_, SoundSource.NEUTRAL, 1.5F, 0.8F + new Random().nextFloat() * 0.4F);
		}
	}

	/**
	 * Runs for every removal path, including the discards in onTick and doTracking, so no map
	 * entry outlives its arrow.
	 */
	@Inject(method = "remove", at = @At("HEAD"))
	private void onRemove(CallbackInfo ci) {
		AbstractArrow arrow = getArrow();
		cleanupArrow(arrow.m_19879_());
	}
}
