/*
 * Gives mobs that hold a particular off-hand item a blocking behaviour that cuts incoming damage
 * while a block is active. On joining a server level, such a mob is registered in a UUID set, gets
 * a fresh ShieldData entry and receives a SmartShieldGoal. Every other goal tick, the goal decides
 * from distance, facing angle and a few threat checks whether to start or drop a block. A
 * server-tick handler counts down every registered mob's duration and cooldown timers. The damage
 * handler reads the same shared entries: while a mob is blocking it cuts the damage, plays
 * effects, pushes the attacker back and wears down the off-hand item.
 */
package net.mcreator.elementallovesong.procedures;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 持盾怪物智能AI Goal 持盾怪物进行智能格挡，格挡时受到的伤害降为33%
 */
@Mod.EventBusSubscriber(modid = "elementallovesong")
public class SmartShieldProcedure {
	// 存储所有已添加AI的怪物UUID
	private static final Set<UUID> SMART_SHIELD_MOBS = Collections.newSetFromMap(new ConcurrentHashMap<>());

	/**
	 * 盾牌AI数据
	 */
	private static final Map<UUID, ShieldData> SHIELD_DATA = new ConcurrentHashMap<>();

	/**
	 * All counters are in ticks; blockDuration limits how long a block lasts and blockCooldown
	 * delays the next one.
	 */
	private static class ShieldData {
		boolean isBlocking = false;
		long lastBlockTime = 0;
		int blockCooldown = 0;
		int blockDuration = 0;
		float blockAngle = 0.0F;

		// 每次更新后减少计时器
		void update() {
			// Counters stop at zero instead of going negative; a block ends on the tick its
			// duration reaches zero, e.g. a duration of 15 ends it 15 server ticks after it
			// started.
			if (blockCooldown > 0)
				blockCooldown--;
			if (blockDuration > 0)
				blockDuration--;
			if (blockDuration <= 0 && isBlocking) {
				isBlocking = false;
			}
		}
	}

	// 在实体加入世界时添加AI
	@SubscribeEvent
	public static void onEntityJoin(EntityJoinLevelEvent event) {
		if (event.getLevel().m_5776_())
			return;

		Entity entity = event.getEntity();

		// 检查是否是带盾牌的Mob
		if (entity instanceof Mob mob && hasShield(mob)) {
			// The goal check keeps a mob object that rejoins a level from getting a second goal,
			// while a reloaded entity with the same UUID still gets one.
			if (mob.f_21345_.m_148105_().stream().noneMatch(g -> g.m_26015_() instanceof SmartShieldGoal)) {
				addSmartShieldAI(mob);
			}
		}
	}

	// 在生物受到伤害时处理智能格挡
	@SubscribeEvent
	public static void onLivingDamage(LivingDamageEvent event) {
		LivingEntity entity = event.getEntity();
		if (entity.m_9236_().m_5776_())
			return;

		// 只处理Mob类型
		if (entity instanceof Mob mob) {
			UUID mobId = mob.m_20148_();
			// Only mobs registered through addSmartShieldAI are affected; all other damage passes
			// through unchanged.
			if (!SMART_SHIELD_MOBS.contains(mobId))
				return;

			ShieldData data = SHIELD_DATA.get(mobId);
			if (data == null)
				return;

			// 如果正在格挡，伤害降为33%
			if (data.isBlocking) {
				// For example, 10 damage becomes 3.3.
				float reducedDamage = event.getAmount() * 0.33f;
				event.setAmount(reducedDamage);

				// 格挡效果
				playBlockEffects(mob);

				// 击退效果
				Entity attacker = event.getSource().m_7640_();
				// Only a living source entity is pushed back; any other source entity just gets
				// the reduced damage and effects.
				if (attacker instanceof LivingEntity livingAttacker) {
					knockbackAttacker(livingAttacker, mob);
				}

				// 损坏盾牌
				ItemStack shield = mob.m_21120_(InteractionHand.OFF_HAND);
				// The off-hand stack is checked again here because it may have changed since the
				// block started.
				if (!shield.m_41619_() && shield.m_41720_() == Items.f_42740_) {
					shield.m_41622_(1, mob, e -> e.m_21190_(InteractionHand.OFF_HAND));
				}
			}
		}
	}

	// 服务器Tick事件 - 更新盾牌AI状态
	@SubscribeEvent
	public static void onServerTick(TickEvent.ServerTickEvent event) {
		// Tick events fire in two phases, so filtering on END keeps the timers dropping by exactly
		// one per server tick.
		if (event.phase == TickEvent.Phase.END) {
			updateShieldAI();
		}
	}

	// === 核心方法 ===

	private static boolean hasShield(Mob mob) {
		ItemStack offhand = mob.m_21120_(InteractionHand.OFF_HAND);
		// The check compares only the item, so an empty off hand gives false.
		return offhand.m_41720_() == Items.f_42740_;
	}

	private static void addSmartShieldAI(Mob mob) {
		UUID mobId = mob.m_20148_();
		SMART_SHIELD_MOBS.add(mobId);
		// put replaces any existing entry, so a re-registered UUID starts with blocking off and
		// both timers at zero.
		SHIELD_DATA.put(mobId, new ShieldData());

		// 添加智能格挡Goal
		mob.f_21345_.m_25352_(2, new SmartShieldGoal(mob));

		System.out.println("[智能举盾] 为 " + mob.m_6095_().m_20676_().getString() + " 添加了智能举盾AI");
	}

	/**
	 * Returns the horizontal angle between the mob's facing and the direction to the attacker,
	 * from 0 (straight ahead) to 180 (directly behind). E.g. with the defender's yaw at 0, an
	 * attacker along +z gives atan2 = 90°, so attackYaw = 0 and the angle is 0; an attacker along
	 * +x gives −90 and an angle of 90.
	 */
	private static float calculateAttackAngle(LivingEntity defender, LivingEntity attacker) {
		Vec3 defenderPos = defender.m_20182_();
		Vec3 attackerPos = attacker.m_20182_();

		// 计算从防御者到攻击者的向量
		double dx = attackerPos.f_82479_ - defenderPos.f_82479_;
		double dz = attackerPos.f_82481_ - defenderPos.f_82481_;

		// 计算角度 (度)
		float attackYaw = (float) (Math.atan2(dz, dx) * 180.0 / Math.PI) - 90.0F;

		// 获取防御者当前朝向
		float defenderYaw = defender.m_146908_();

		// 计算角度差
		float angleDiff = attackYaw - defenderYaw;
		angleDiff = Mth.m_14177_(angleDiff);

		return Math.abs(angleDiff);
	}

	private static void performBlock(Mob mob, ShieldData data, float angle) {
		data.isBlocking = true;
		data.lastBlockTime = System.currentTimeMillis();
		data.blockAngle = angle;
		// nextInt(11) returns 0–10, so the duration is 15–25 ticks; nextInt(21) makes the cooldown
		// 20–40 ticks.
		data.blockDuration = 15 + mob.m_217043_().m_188503_(11); // 格挡持续0.75-1.25秒
		data.blockCooldown = 20 + mob.m_217043_().m_188503_(21); // 冷却1-2秒

		// 格挡表现效果
		if (mob.m_9236_() instanceof ServerLevel serverLevel) {
			serverLevel.m_7605_(mob, (byte) 30); // 广播实体事件
			serverLevel.m_6263_(null, mob.m_20185_(), mob.m_20186_(), mob.m_20189_(), SoundEvents.f_12346_, SoundSource.HOSTILE, 0.8f, 1.0f);
		}
	}

	private static void playBlockEffects(Mob defender) {
		if (defender.m_9236_() instanceof ServerLevel serverLevel) {
			// 格挡音效
			serverLevel.m_6263_(null, defender.m_20185_(), defender.m_20186_(), defender.m_20189_(), SoundEvents.f_12346_, SoundSource.HOSTILE, 1.0f, 0.8f + defender.m_217043_().m_188501_() * 0.4f);

			// 格挡粒子效果
			for (int i = 0; i < 8; i++) {
				// Eight spawn calls of three particles each, spread ±0.25 around a point one block
				// above the mob's feet.
				serverLevel.m_8767_(ParticleTypes.f_123797_, defender.m_20185_() + (defender.m_217043_().m_188500_() - 0.5) * 0.5, defender.m_20186_() + 1.0 + (defender.m_217043_().m_188500_() - 0.5) * 0.5,
						defender.m_20189_() + (defender.m_217043_().m_188500_() - 0.5) * 0.5, 3, 0.1, 0.1, 0.1, 0.05);
			}
		}
	}

	private static void knockbackAttacker(LivingEntity attacker, Mob defender) {
		Vec3 defenderPos = defender.m_20182_();
		Vec3 attackerPos = attacker.m_20182_();

		// 计算击退方向 (从防御者指向攻击者)
		double dx = attackerPos.f_82479_ - defenderPos.f_82479_;
		double dz = attackerPos.f_82481_ - defenderPos.f_82481_;

		// 标准化向量
		double length = Math.sqrt(dx * dx + dz * dz);
		// If both entities share x and z, the length is 0 and the division is skipped, leaving
		// only the 0.3 upward push. With an offset of (3, 4) the direction becomes (0.6, 0.8) and
		// the push is (0.36, 0.3, 0.48).
		if (length > 0) {
			dx /= length;
			dz /= length;
		}

		// 应用击退
		double knockbackStrength = 0.6;
		attacker.m_5997_(dx * knockbackStrength, 0.3, dz * knockbackStrength);
		attacker.f_19864_ = true; // 标记实体需要同步
	}

	private static void updateShieldAI() {
		// 更新所有智能盾牌怪物的AI状态
		for (UUID mobId : SMART_SHIELD_MOBS) {
			ShieldData data = SHIELD_DATA.get(mobId);
			if (data != null) {
				data.update();
			}
		}
	}

	// === 智能举盾AI Goal ===

	private static class SmartShieldGoal extends Goal {
		private final Mob mob;
		private int tickCounter;

		public SmartShieldGoal(Mob mob) {
			this.mob = mob;
			this.m_7021_(EnumSet.noneOf(Goal.Flag.class));
		}

		@Override
		public boolean m_8036_() {
			// The start and continue conditions are the same, so the goal stops as soon as the
			// item leaves the off hand or the mob dies.
			return hasShield(mob) && mob.m_6084_();
		}

		@Override
		public boolean m_8045_() {
			return hasShield(mob) && mob.m_6084_();
		}

		@Override
		public void m_8056_() {
			tickCounter = 0;
		}

		@Override
		public void m_8041_() {
			// Stopping the goal drops any active block at once; the cooldown keeps counting on its
			// own.
			ShieldData data = SHIELD_DATA.get(mob.m_20148_());
			if (data != null) {
				data.isBlocking = false;
			}
		}

		@Override
		public void m_8037_() {
			tickCounter++;
			// Decisions are made on even counts only, i.e. every second tick the goal runs.
			if (tickCounter % 2 != 0)
				return; // 每2tick更新一次

			ShieldData data = SHIELD_DATA.get(mob.m_20148_());
			if (data == null)
				return;

			LivingEntity target = mob.m_5448_();
			if (target == null) {
				if (data.isBlocking)
					data.isBlocking = false;
				return;
			}

			// 计算与目标的距离和角度
			double distance = mob.m_20270_(target);
			// A lost or distant target drops an active block; the cooldown only keeps a new block
			// from starting, so a running block lasts its duration.
			if (distance > 10.0) { // 太远了，不进行格挡
				if (data.isBlocking)
					data.isBlocking = false;
				return;
			}

			// 检查冷却
			if (data.blockCooldown > 0 && !data.isBlocking)
				return;

			// 计算攻击角度
			float angle = calculateAttackAngle(mob, target);

			// 格挡逻辑 - 根据实际情况决策
			boolean shouldBlock = false;

			// 情况1: 目标在前方且距离较近
			if (distance < 4.0 && angle < 75.0f) {
				shouldBlock = true;
			}
			// 情况2: 目标正在攻击
			if (distance < 7.0 && angle < 110.0f && isTargetAttacking(target)) {
				shouldBlock = true;
			}
			// 情况3: 自身生命值低且有威胁
			if (mob.m_21223_() < mob.m_21233_() * 0.4f && distance < 6.0f && angle < 120.0f) {
				shouldBlock = true;
			}
			// 情况4: 目标在攻击范围内
			if (distance < 5.0f && angle < 80.0f && target.m_142582_(mob)) {
				shouldBlock = true;
			}

			// 执行格挡
			if (shouldBlock && !data.isBlocking && data.blockCooldown == 0) {
				performBlock(mob, data, angle);
			} else if (!shouldBlock && data.isBlocking) {
				data.isBlocking = false;
			}

			// 如果正在格挡，朝向目标
			if (data.isBlocking) {
				mob.m_21563_().m_24960_(target, 45.0f, 45.0f);
			}
		}

		/**
		 * For players this tests the value returned by m_36403_(0.5f) against 0.85. For mobs it is
		 * a fresh random roll on every decision, 25% when the main hand holds one of the listed
		 * items and 10% otherwise; any other target type counts as not attacking.
		 */
		private boolean isTargetAttacking(LivingEntity target) {
			// 简单判断目标是否在攻击（基于动作或武器状态）
			if (target instanceof Player player) {
				// 检查玩家是否正在使用武器
				return player.m_36403_(0.5f) > 0.85f;
			} else if (target instanceof Mob targetMob) {
				// 检查怪物是否持有武器
				ItemStack mainHand = targetMob.m_21120_(InteractionHand.MAIN_HAND);
				boolean hasWeapon = !mainHand.m_41619_() && (mainHand.m_41720_() == Items.f_42388_ || mainHand.m_41720_() == Items.f_42383_ || mainHand.m_41720_() == Items.f_42425_
						|| mainHand.m_41720_() == Items.f_42420_ || mainHand.m_41720_() == Items.f_42393_ || mainHand.m_41720_() == Items.f_42391_ || mainHand.m_41720_() == Items.f_42386_
						|| mainHand.m_41720_() == Items.f_42428_ || mainHand.m_41720_() == Items.f_42423_ || mainHand.m_41720_() == Items.f_42396_ || mainHand.m_41720_() == Items.f_42433_);
				// 有武器时25%概率认为正在攻击，否则10%
				float attackChance = hasWeapon ? 0.25f : 0.1f;
				return targetMob.m_217043_().m_188501_() < attackChance;
			}
			return false;
		}
	}

	// === 空实现方法 ===
	public static void execute() {
	}

	public static void execute(LevelAccessor world) {
		execute();
	}
}
