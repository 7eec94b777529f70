/*
 * Gives cave spiders extra combat behaviour on the server, and is meant to be called repeatedly
 * for each entity. While the spider moves horizontally, every call lays a cobweb at its feet. When
 * it has a living target and its cooldown has passed, it fires a poisoned projectile and webs the
 * area around the target in random order, then teleports a few blocks away. The time of each
 * spider's last skill is kept in one static map keyed by entity UUID, shared by all spiders and
 * measured in level game time.
 */
package net.mcreator.elementallovesong.procedures;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.mcreator.elementallovesong.entity.PoisonedSpiderBallsEntity;
import net.mcreator.elementallovesong.init.ElementallovesongModEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.CaveSpider;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class CaveSpiderSkillsProcedure {
    /**
     * Shared source for the shoot-first coin flip and for the rolled flee distance.
     */
    private static final Random RANDOM = new Random();
    /**
     * Game time of each spider's last skill use; a spider missing from the map counts as having
     * last fired at time 0.
     */
    private static final Map<UUID, Long> caveSpiderCooldown = new HashMap<>();

    // 配置：技能冷却（游戏刻，1秒=20刻）
    private static final long SKILL_COOLDOWN = 10;
    // 每5刻检测一次是否发技能
    private static final long CHECK_INTERVAL = 5;
    // 区域蛛网半径
    private static final int WEB_RANGE = 2;
    // 毒蜘蛛球伤害、击退
    private static final float PROJECTILE_DAMAGE = 4.0f;
    private static final int PROJECTILE_KNOCKBACK = 1;
    // 投射物初速度
    private static final float PROJECTILE_SPEED = 1.2f;
    // 远离目标距离范围
    private static final double FLEE_MIN_DIST = 3.0;
    private static final double FLEE_MAX_DIST = 5.0;

    public static void execute(Entity entity) {
        if (entity == null) return;

        // 仅处理 CaveSpider
        if (entity instanceof CaveSpider caveSpider) {
            // Client-side calls stop here, so blocks, projectiles and teleports are produced only
            // by the server.
            if (caveSpider.m_9236_().m_5776_()) return;

            // 移动时在脚下生成蛛网（仅当蜘蛛在移动时，避免静止时刷屏）
            spawnWebUnderFeet(caveSpider);

            LivingEntity target = caveSpider.m_5448_();
            long currentTime = caveSpider.m_9236_().m_46467_();
            long lastSkillTime = caveSpiderCooldown.getOrDefault(caveSpider.m_20148_(), 0L);

            // 有目标 + 冷却结束 + 到检测间隔 才触发技能
            if (target != null && target.m_6084_()
                    && (currentTime - lastSkillTime > SKILL_COOLDOWN)
                    && ((currentTime - lastSkillTime) % CHECK_INTERVAL == 0)) {
                // Both gates use the gap since the last skill: it must exceed 10 ticks and be a
                // multiple of 5. With a last use at tick 100, tick 110 fails the first test and
                // tick 115 passes both, while a call on tick 113 does not fire.
                triggerCaveSpiderSkills(caveSpider, target);
                // Stored after the skills run, so the next gap is counted from this tick.
                caveSpiderCooldown.put(caveSpider.m_20148_(), currentTime);
            }
            return;
        }
    }

    private static void triggerCaveSpiderSkills(CaveSpider caveSpider, LivingEntity target) {
        // 50% 概率：①射毒蜘蛛球+②布蛛网 / ②布蛛网+①射毒蜘蛛球，顺序随机
        boolean shootFirst = RANDOM.nextBoolean();
        // Only the order of projectile and web field changes; the teleport always comes last, so
        // both earlier steps use the spider's position before it moves.
        if (shootFirst) {
            shootPoisonedProjectile(caveSpider, target);
            spawnAreaWeb(caveSpider, target);
        } else {
            spawnAreaWeb(caveSpider, target);
            shootPoisonedProjectile(caveSpider, target);
        }
        // ③瞬移远离目标
        fleeAwayFromTarget(caveSpider, target);
    }

    // ============== 移动时在脚下生成蛛网 ==============
    private static void spawnWebUnderFeet(CaveSpider caveSpider) {
        Vec3 motion = caveSpider.m_20184_();
        // Only horizontal speed counts, so a spider falling or jumping straight up lays no web.
        boolean isMoving = Math.abs(motion.f_82479_) > 0.001 || Math.abs(motion.f_82481_) > 0.001;
        if (!isMoving) return;

        BlockPos footPos = BlockPos.m_274561_(caveSpider.m_20185_(), caveSpider.m_20186_(), caveSpider.m_20189_());
        BlockState footBlock = caveSpider.m_9236_().m_8055_(footPos);
        BlockState groundBlock = caveSpider.m_9236_().m_8055_(footPos.m_7495_());

        // 脚下为空气或指定方块 + 下方是实心方块 → 放蛛网
        if (groundBlock.m_280296_()
                && (footBlock.m_60795_() || footBlock.m_60734_() == Blocks.f_50440_ || footBlock.m_60734_() == Blocks.f_50493_)) {
            // The web goes into the block cell containing the spider's position; flag 3 notifies
            // neighbours and sends the change to clients.
            caveSpider.m_9236_().m_7731_(footPos, Blocks.f_50033_.m_49966_(), 3);
        }
    }

    // ============== ① 射毒蜘蛛球 ==============
    private static void shootPoisonedProjectile(CaveSpider caveSpider, LivingEntity target) {
        Level level = caveSpider.m_9236_();
        if (level.m_5776_()) return;

        // The projectile gets damage 4 and knockback 1 before it is positioned and launched, and
        // it is added to the level last so it enters the world fully set up.
        AbstractArrow projectile = new PoisonedSpiderBallsEntity(
                ElementallovesongModEntities.POISONED_SPIDER_BALLS.get(), level);
        // 基础伤害
        projectile.m_36781_(PROJECTILE_DAMAGE);
        projectile.m_36735_(PROJECTILE_KNOCKBACK);
        projectile.m_20225_(true);

        // 发射方向：从蜘蛛眼睛指向目标
        Vec3 spiderEye = caveSpider.m_20299_(1.0F);
        Vec3 targetEye = target.m_20299_(1.0F);
        // Aiming eye to eye and normalising gives a unit direction, so the launch speed of 1.2
        // comes only from the power argument.
        Vec3 shootDir = targetEye.m_82546_(spiderEye).m_82541_();
        // 初始位置略低于眼睛，像低射
        projectile.m_6034_(spiderEye.f_82479_, spiderEye.f_82480_ - 0.1, spiderEye.f_82481_);
        // shoot(x, y, z, power, inaccuracy)，inaccuracy=0 为精准直射
        projectile.m_6686_(shootDir.f_82479_, shootDir.f_82480_, shootDir.f_82481_, PROJECTILE_SPEED, 0.0F);
        level.m_7967_(projectile);
    }

    // ============== ② 目标周围区域布蛛网 ==============
    private static void spawnAreaWeb(CaveSpider caveSpider, LivingEntity target) {
        Level level = caveSpider.m_9236_();
        BlockPos targetPos = target.m_20183_();

        // Scans a 5 by 5 area around the target's block, three cells high, so 75 cells are tested
        // per call, including the cell the target stands in.
        for (int x = -WEB_RANGE; x <= WEB_RANGE; x++) {
            for (int z = -WEB_RANGE; z <= WEB_RANGE; z++) {
                // 上下 1 格范围内都尝试放蛛网，适配起伏地形
                for (int y = -1; y <= 1; y++) {
                    BlockPos webPos = targetPos.m_7918_(x, y, z);
                    BlockState webBlock = level.m_8055_(webPos);
                    BlockState belowBlock = level.m_8055_(webPos.m_7495_());

                    // 能放蛛网：当前为空气 + 下方为实心方块
                    if (webBlock.m_60795_() && belowBlock.m_280296_()) {
                        level.m_7731_(webPos, Blocks.f_50033_.m_49966_(), 3);
                    }
                }
            }
        }
    }

    // ============== ③ 瞬移远离目标（安全落地） ==============
    private static void fleeAwayFromTarget(CaveSpider caveSpider, LivingEntity target) {
        // The direction keeps its vertical part, so when the target is above or below, the
        // horizontal step is shorter than the rolled distance.
        Vec3 awayDir = caveSpider.m_20182_().m_82546_(target.m_20182_()).m_82541_();
        // Rolls a distance between 3.0 and 5.0; for example, nextDouble 0.5 gives 4.0.
        double fleeDist = FLEE_MIN_DIST + RANDOM.nextDouble() * (FLEE_MAX_DIST - FLEE_MIN_DIST);

        double newX = caveSpider.m_20185_() + awayDir.f_82479_ * fleeDist;
        double newY = caveSpider.m_20186_();
        double newZ = caveSpider.m_20189_() + awayDir.f_82481_ * fleeDist;

        newY = findSafeGroundY(caveSpider.m_9236_(), newX, newY, newZ);
        // The spider is moved straight to the computed spot with no path check; only Y is
        // adjusted.
        caveSpider.m_6021_(newX, newY, newZ);
    }

    // 自动找安全落地点，不卡空中
    private static double findSafeGroundY(Level level, double x, double y, double z) {
        BlockPos pos = BlockPos.m_274561_(x, y, z);
        // First sinks one block at a time until the block below is solid or Y reaches 0, then
        // rises until the cell itself is air. The fractional part of Y is kept: starting at 64.3
        // over air with solid ground at 60, the first loop stops at 61.3.
        while (y > 0 && !level.m_8055_(pos.m_7495_()).m_280296_()) {
            y--;
            pos = pos.m_7495_();
        }
        // Rising stops at the build height limit even if no air cell was found.
        while (y < level.m_151558_() && !level.m_8055_(pos).m_60795_()) {
            y++;
            pos = pos.m_7494_();
        }
        return y;
    }
}
