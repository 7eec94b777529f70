/*
 * Adds behaviour to a spider passed to execute: while moving it leaves web at its feet, and with a
 * live target it now and then fires a projectile, fills the area around the target with web and
 * teleports a few blocks away. The first two skills run in random order, and the flee always comes
 * last. Each spider's last burst time is kept in a static map keyed by UUID and compared with the
 * level time to space the bursts.
 */
package net.mcreator.elementallovesong.procedures;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.mcreator.elementallovesong.entity.SpiderhEntity;
import net.mcreator.elementallovesong.init.ElementallovesongModEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Spider;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class SpiderSkillsProcedure {
	private static final Random RANDOM = new Random();

	/**
	 * Shared by every spider in every level; an entry is written after each burst, and nothing in
	 * this class removes entries.
	 */
	private static final Map<UUID, Long> spiderCooldown = new HashMap<>();
	/**
	 * Together with TARGET_CHECK_INTERVAL, a burst fires only when the time since the last one is
	 * above 20 and a multiple of 5, such as 25, 30 or 35.
	 */
	private static final long SKILL_COOLDOWN = 20L;
	private static final long TARGET_CHECK_INTERVAL = 5L;

	public static void execute(Entity entity) {
		if (entity == null)
			return;

		if (entity instanceof Spider spider) {
			if (spider.m_9236_().m_5776_())
				return;

			// Web is laid on every call, before the target and cooldown checks.
			spawnWebUnderFeet(spider);

			LivingEntity target = spider.m_5448_();
			long currentTime = spider.m_9236_().m_46467_();
			long lastSkillTime = spiderCooldown.getOrDefault(spider.m_20148_(), 0L);

			if (target != null && target.m_6084_()) {
				if (currentTime - lastSkillTime > SKILL_COOLDOWN) {
					// Only exact multiples pass, so if execute is not called at that exact time
					// the burst waits for the next multiple; for a spider with no entry,
					// lastSkillTime is 0 and the raw level time is tested.
					if ((currentTime - lastSkillTime) % TARGET_CHECK_INTERVAL == 0) {
						triggerSpiderSkills(spider, target);
						spiderCooldown.put(spider.m_20148_(), currentTime);
					}
				}
			}
		}
	}

	private static void triggerSpiderSkills(Spider spider, LivingEntity target) {
		boolean isSkill1First = RANDOM.nextBoolean();

		if (isSkill1First) {
			skill1_ShootProjectile(spider, target);
			skill2_AreaWeb(spider, target);
		} else {
			skill2_AreaWeb(spider, target);
			skill1_ShootProjectile(spider, target);
		}

		skill3_FleeAway(spider, target);
	}

	private static void spawnWebUnderFeet(Spider spider) {
		Vec3 motion = spider.m_20184_();
		// Only horizontal motion counts, so moving straight up or down lays no web.
		boolean isMoving = Math.abs(motion.f_82479_) > 0.001 || Math.abs(motion.f_82481_) > 0.001;

		if (!isMoving)
			return;

		BlockPos footPos = BlockPos.m_274561_(spider.m_20185_(), spider.m_20186_(), spider.m_20189_());
		BlockState footBlock = spider.m_9236_().m_8055_(footPos);
		BlockState groundBlock = spider.m_9236_().m_8055_(footPos.m_7495_());

		// 确保脚下有实心方块支撑，避免在空气中生成蜘蛛网
		if (groundBlock.m_280296_() && (footBlock.m_60795_() || footBlock.m_60734_() == Blocks.f_50440_ || footBlock.m_60734_() == Blocks.f_50493_)) {
			spider.m_9236_().m_7731_(footPos, Blocks.f_50033_.m_49966_(), 3);
		}
	}

	private static void skill1_ShootProjectile(Spider spider, LivingEntity target) {
		Level level = spider.m_9236_();
		if (!level.m_5776_()) {
			// Builds the projectile with damage 5 and knockback 1.
			Projectile projectile = new Object() {
				public Projectile create(Level level, float damage, int knockback) {
					AbstractArrow entityToSpawn = new SpiderhEntity((EntityType<SpiderhEntity>) ElementallovesongModEntities.SPIDERH.get(), level);
					entityToSpawn.m_36781_(damage);
					entityToSpawn.m_36735_(knockback);
					entityToSpawn.m_20225_(true);
					return entityToSpawn;
				}
			}.create(level, 5, 1);

			Vec3 spiderEye = spider.m_20299_(1.0F);
			Vec3 targetEye = target.m_20299_(1.0F);
			// Unit vector from the spider's eye to the target's eye; the projectile starts 0.1
			// below the spider's eye and is shot at speed 1.2 with zero inaccuracy.
			Vec3 shootDir = targetEye.m_82546_(spiderEye).m_82541_();

			projectile.m_6034_(spiderEye.f_82479_, spiderEye.f_82480_ - 0.1, spiderEye.f_82481_);
			projectile.m_6686_(shootDir.f_82479_, shootDir.f_82480_, shootDir.f_82481_, 1.2F, 0.0F);

			level.m_7967_(projectile);
		}
	}

	/**
	 * Scans 5 × 5 × 3 = 75 cells centred on the target and fills each cell that passes m_60795_
	 * and has a block below passing m_280296_, so the target's own cell can be filled too.
	 */
	private static void skill2_AreaWeb(Spider spider, LivingEntity target) {
		Level level = spider.m_9236_();
		BlockPos targetPos = target.m_20183_();
		int range = 2; // 5x5x3范围

		for (int x = -range; x <= range; x++) {
			for (int z = -range; z <= range; z++) {
				for (int y = -1; y <= 1; y++) {
					BlockPos webPos = targetPos.m_7918_(x, y, z);
					BlockState webBlock = level.m_8055_(webPos);
					BlockState belowBlock = level.m_8055_(webPos.m_7495_());

					if (webBlock.m_60795_() && belowBlock.m_280296_()) {
						level.m_7731_(webPos, Blocks.f_50033_.m_49966_(), 3);
					}
				}
			}
		}
	}

	private static void skill3_FleeAway(Spider spider, LivingEntity target) {
		// The direction is normalised with its y part included but only x and z are used, so a
		// target above or below shortens the move; the distance is 3 to 5 blocks.
		Vec3 awayDir = spider.m_20182_().m_82546_(target.m_20182_()).m_82541_();
		double fleeDist = 3 + RANDOM.nextDouble() * 2;
		double newX = spider.m_20185_() + awayDir.f_82479_ * fleeDist;
		double newY = spider.m_20186_();
		double newZ = spider.m_20189_() + awayDir.f_82481_ * fleeDist;

		newY = findSafeGroundY(spider.m_9236_(), newX, newY, newZ);
		spider.m_6021_(newX, newY, newZ);
	}

	/**
	 * Walks down until the block below passes m_280296_, then up until the current cell passes
	 * m_60795_; y moves in whole steps from the start, so its fractional part is kept, and the
	 * downward walk stops at y 0.
	 */
	private static double findSafeGroundY(Level level, double x, double y, double z) {
		BlockPos pos = BlockPos.m_274561_(x, y, z);

		while (y > 0 && !level.m_8055_(pos.m_7495_()).m_280296_()) {
			y -= 1;
			pos = pos.m_7495_();
		}

		while (y < level.m_151558_() && !level.m_8055_(pos).m_60795_()) {
			y += 1;
			pos = pos.m_7494_();
		}

		return y;
	}
}
