/*
 * Turns a random share of creepers into fast chasers that blow up once they get within a few
 * blocks of a player. When a creeper joins a server level, it is either already tagged (it only
 * gets its goals back) or rolls the 20% chance to be tagged, sped up, named and given a burst of
 * particles. ChaseAndExplodeGoal, added at priority 0, runs only while the creeper's current
 * target is a Player; the player-targeting goal at priority 1 supplies that target. Each tick the
 * goal steers the creeper straight at the player, and explode() creates the blast and removes the
 * creeper. All per-creeper state lives in two boolean tags in its persistent data, which the death
 * handler strips.
 */
package net.mcreator.elementallovesong;

import java.util.Locale;
import java.util.Random;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;

/**
 * All handlers are static; the only state shared between calls is RANDOM, and each creeper's own
 * state is kept in its persistent-data tags.
 */
@Mod.EventBusSubscriber(modid = "elementallovesong")
public class Creeper {
    
    // ============================================================
    // ⚙️ 音游风格配置
    // ============================================================
    private static final class Config {
        /**
         * Compared at the spawn roll: a draw from nextDouble() below 0.20 (for example 0.13) makes
         * the creeper special, and anything from 0.20 upward leaves it normal.
         */
        static final double INSTANT_FUSE_CHANCE = 0.20;     // 20%概率（稀有）
        /**
         * Added to a base of 3.0 in explode(), so the blast power is 4.5.
         */
        static final float EXPLOSION_POWER_BONUS = 1.5f;    // 爆炸威力加成（总威力4.5）
        /**
         * Only scales the chase particles, as (1 - distance / 16) * 10 particles per burst.
         */
        static final int DETECT_RANGE = 16;                  // 追逐范围
        /**
         * A distance of 4 or less triggers the blast, and the one-time warning sound plays at up
         * to 4 + 3 = 7 blocks.
         */
        static final int EXPLODE_RANGE = 4;                  // 爆炸触发距离（方块）
        static final double CHASE_SPEED_BONUS = 1.6;         // 追逐速度提升60%
        /**
         * Key of the boolean that marks a creeper as special; it is written at spawn, read by both
         * helpers and the goal, and removed on death.
         */
        static final String INSTANT_FUSE_TAG = "InstantFuseCreeper";
        static final String IS_CHASING_TAG = "IsChasing";
    }
    
    /**
     * One generator shared by the spawn roll and every particle scatter.
     */
    private static final Random RANDOM = new Random();
    
    // ============================================================
    // 辅助方法：检查是否是瞬爆苦力怕
    // ============================================================
    private static boolean isInstantFuseCreeper(net.minecraft.world.entity.monster.Creeper creeper) {
        if (creeper == null) return false;
        // Reads the marker written by onEntityJoinLevel, so the goal and the rejoin path both
        // depend on that tag surviving in persistent data.
        return creeper.getPersistentData().m_128471_(Config.INSTANT_FUSE_TAG);
    }
    
    // 辅助方法：检查是否正在追逐
    private static boolean isChasing(net.minecraft.world.entity.monster.Creeper creeper) {
        if (creeper == null) return false;
        return creeper.getPersistentData().m_128471_(Config.IS_CHASING_TAG);
    }
    
    // ============================================================
    // 核心事件1：苦力怕生成时判定 + 设置追逐目标
    // ============================================================
    @SubscribeEvent
    public static void onEntityJoinLevel(EntityJoinLevelEvent event) {
        if (event.getLevel().m_5776_()) return;
        // Only a ServerLevel goes on, because the particle bursts below are sent through it.
        if (!(event.getLevel() instanceof ServerLevel serverLevel)) return;
        
        if (event.getEntity() instanceof net.minecraft.world.entity.monster.Creeper creeper) {
            
            // 已经标记的苦力怕：重新添加AI后跳过
            if (isInstantFuseCreeper(creeper)) {
                // Goals are rebuilt whenever the entity joins a level, so an already-tagged
                // creeper gets its chase and targeting goals back here without rolling again or
                // getting a second name and particle burst.
                creeper.f_21345_.m_25352_(0, new ChaseAndExplodeGoal(creeper));
                creeper.f_21346_.m_25352_(1, new NearestAttackableTargetGoal<>(creeper, Player.class, true));
                return;
            }
            
            // 概率判定：只有 20% 才成为瞬爆苦力怕
            if (RANDOM.nextDouble() >= Config.INSTANT_FUSE_CHANCE) return;
            
            // 标记为瞬爆苦力怕
            creeper.getPersistentData().m_128379_(Config.INSTANT_FUSE_TAG, true);
            
            // 提升基础速度（比普通苦力怕快）
            AttributeInstance speedAttr = creeper.m_21051_(Attributes.f_22279_);
            if (speedAttr != null) {
                // Sets the base movement speed to 0.4; the chase step later multiplies the
                // creeper's speed value by 1.2.
                speedAttr.m_22100_(0.4);
            }
            
            // 添加追逐AI（优先级高，比默认游荡AI先执行）
            creeper.f_21345_.m_25352_(0, new ChaseAndExplodeGoal(creeper));
            creeper.f_21346_.m_25352_(1, new NearestAttackableTargetGoal<>(creeper, Player.class, true));
            
            // 设置可见名称
            boolean isChinese = java.util.Locale.getDefault().getLanguage().equals("zh");
            creeper.m_6593_(Component.m_237113_(isChinese ? "§c⚡ 瞬爆苦力怕" : "§c⚡ Instant Fuse Creeper"));
            creeper.m_20340_(true);
            
            // 生成时特效
            for (int i = 0; i < 20; i++) {
                double x = creeper.m_20185_() + (RANDOM.nextDouble() - 0.5) * 2.0;
                double y = creeper.m_20186_() + RANDOM.nextDouble() * 2.0;
                double z = creeper.m_20189_() + (RANDOM.nextDouble() - 0.5) * 2.0;
                serverLevel.m_8767_(ParticleTypes.f_123771_, x, y, z, 1, 0.5, 0.2, 0.8, 0.1);
            }
            
            System.out.println("[瞬爆苦力怕] 瞬爆苦力怕生成！");
        }
    }
    
    // ============================================================
    // 自定义AI：追逐玩家 + 音游漂移 + 靠近后瞬爆
    // ============================================================
    private static class ChaseAndExplodeGoal extends Goal {
        /**
         * The creeper this goal drives; target is cached by m_8036_ and read every tick.
         */
        private final net.minecraft.world.entity.monster.Creeper creeper;
        private Player target;
        /**
         * tickCounter paces the particle bursts, and hasWarned limits the warning sound to once
         * per run; m_8056_ resets both.
         */
        private int tickCounter = 0;
        private boolean hasWarned = false;
        
        public ChaseAndExplodeGoal(net.minecraft.world.entity.monster.Creeper creeper) {
            this.creeper = creeper;
        }
        
        /**
         * Starts only for a live, tagged creeper whose current target is a Player, and stores that
         * player so the tick step need not look it up again.
         */
        @Override
        public boolean m_8036_() {
            // 确保苦力怕存在且存活
            if (creeper == null || !creeper.m_6084_()) return false;
            if (!Creeper.isInstantFuseCreeper(creeper)) return false;
            
            // 获取目标
            if (creeper.m_5448_() instanceof Player player) {
                target = player;
                return true;
            }
            return false;
        }
        
        @Override
        public void m_8056_() {
            tickCounter = 0;
            hasWarned = false;
            // Flags the creeper as chasing for as long as the goal runs; m_8041_ clears the flag
            // when the goal stops.
            creeper.getPersistentData().m_128379_(Config.IS_CHASING_TAG, true);
        }
        
        @Override
        public void m_8041_() {
            creeper.getPersistentData().m_128379_(Config.IS_CHASING_TAG, false);
        }
        
        @Override
        public void m_8037_() {
            // Does nothing while there is no live target or the creeper itself is dead.
            if (target == null || !target.m_6084_()) return;
            if (!creeper.m_6084_()) return;
            
            tickCounter++;
            double distance = creeper.m_20270_(target);
            
            // 【关键】音游风格：接近触发距离后瞬爆
            if (distance <= Config.EXPLODE_RANGE) {
                // 立即触发爆炸！
                if (creeper.m_9236_() instanceof ServerLevel serverLevel) {
                    // 重置膨胀状态并写入引信标记
                    creeper.m_32283_(-1);
                    creeper.getPersistentData().m_128376_("Fuse", (short) 0);
                    
                    // 播放引信音效
                    serverLevel.m_5594_(null, creeper.m_20183_(), 
                        SoundEvents.f_12512_, SoundSource.HOSTILE, 1.0f, 2.0f);
                    
                    // 直接触发爆炸
                    explode(serverLevel, creeper);
                }
                // Returns after any close-range branch, so no movement or effects are applied to a
                // creeper that has just been removed.
                return;
            }
            
            // 音游风格追逐移动：直线冲向目标
            if (distance > 1.0) {
                // 直接计算朝向目标的移动向量
                double dx = target.m_20185_() - creeper.m_20185_();
                // Only the horizontal offset is used, so vertical velocity is left as it was; for
                // example, dx = 3 and dz = 4 give dist = 5 and a direction of (0.6, 0.8).
                double dz = target.m_20189_() - creeper.m_20189_();
                double dist = Math.sqrt(dx * dx + dz * dz);
                
                // Skips steering when the player is directly above or below, which would otherwise
                // divide by zero.
                if (dist > 0) {
                    // 归一化方向
                    double moveX = dx / dist;
                    double moveZ = dz / dist;
                    
                    // 设置移动速度（比普通速度快20%）
                    double speed = creeper.m_6113_() * 1.2;
                    // With a speed of 0.48, the direction (0.6, 0.8) becomes a velocity of (0.288,
                    // y, 0.384), replacing any horizontal velocity the creeper already had.
                    creeper.m_20334_(moveX * speed, creeper.m_20184_().f_82480_, moveZ * speed);
                }
            }
            
            // 转向玩家（音游风格面向目标）
            creeper.m_21391_(target, 30.0F, 30.0F);
            
            // 追逐时的音游风格粒子效果（每5tick一次）
            if (tickCounter % 5 == 0 && creeper.m_9236_() instanceof ServerLevel serverLevel) {
                // 越接近越激烈的粒子效果
                int particleIntensity = (int) ((1.0 - distance / Config.DETECT_RANGE) * 10);
                for (int i = 0; i < Math.min(particleIntensity, 15); i++) {
                    double x = creeper.m_20185_() + (RANDOM.nextDouble() - 0.5) * 2.0;
                    double y = creeper.m_20186_() + RANDOM.nextDouble() * 1.5;
                    double z = creeper.m_20189_() + (RANDOM.nextDouble() - 0.5) * 2.0;
                    serverLevel.m_8767_(ParticleTypes.f_123744_, x, y, z, 1, 0, 0, 0, 0.02);
                }
            }
            
            // 接近时播放威胁音效（音游风格：节奏感）
            if (distance <= Config.EXPLODE_RANGE + 3 && !hasWarned) {
                if (creeper.m_9236_() instanceof ServerLevel serverLevel) {
                    serverLevel.m_5594_(null, creeper.m_20183_(), 
                        SoundEvents.f_11837_, SoundSource.HOSTILE, 0.3f, 0.5f);
                    hasWarned = true;
                }
            }
        }
        
        /**
         * Keeps running while both are alive, without checking again that the player is still the
         * creeper's target or how far away it is.
         */
        @Override
        public boolean m_8045_() {
            // 持续追逐直到死亡或目标丢失
            return creeper.m_6084_() && target != null && target.m_6084_();
        }
    }
    
    // ============================================================
    // 爆炸效果（音游风格：视觉 + 粒子 + 声音）
    // ============================================================
    private static void explode(ServerLevel level, net.minecraft.world.entity.monster.Creeper creeper) {
        // 3.0 + 1.5 = 4.5.
        float power = 3.0f + Config.EXPLOSION_POWER_BONUS;
        
        // 1. 爆炸前视觉预警（蓄力效果）
        for (int i = 0; i < 20; i++) {
            double x = creeper.m_20185_() + (RANDOM.nextDouble() - 0.5) * 2.0;
            double y = creeper.m_20186_() + RANDOM.nextDouble() * 2.0;
            double z = creeper.m_20189_() + (RANDOM.nextDouble() - 0.5) * 2.0;
            level.m_8767_(ParticleTypes.f_123745_, x, y, z, 1, 0, 0, 0, 0.02);
        }
        
        // 2. 爆炸本体（破坏方块）
        level.m_255391_(creeper, creeper.m_20185_(), creeper.m_20186_(), creeper.m_20189_(),
            power, false, Level.ExplosionInteraction.MOB);
        
        // 3. 爆炸粒子视觉冲击（音游风格炫彩）
        // 3.1 爆炸核心球
        for (int i = 0; i < 60; i++) {
            double x = creeper.m_20185_() + (RANDOM.nextDouble() - 0.5) * 8.0;
            double y = creeper.m_20186_() + RANDOM.nextDouble() * 6.0;
            double z = creeper.m_20189_() + (RANDOM.nextDouble() - 0.5) * 8.0;
            level.m_8767_(ParticleTypes.f_123812_, x, y, z, 1, 0, 0, 0, 0.02);
        }
        
        // 3.2 扩散效果
        for (int i = 0; i < 40; i++) {
            // Forty evenly spaced angles, 9 degrees apart, each placed at a random radius of
            // 0.5–4.5 blocks.
            double angle = 2 * Math.PI * i / 40;
            double distance = 0.5 + RANDOM.nextDouble() * 4.0;
            double x = creeper.m_20185_() + Math.cos(angle) * distance;
            double z = creeper.m_20189_() + Math.sin(angle) * distance;
            double y = creeper.m_20186_() + 0.5 + RANDOM.nextDouble() * 3.0;
            level.m_8767_(ParticleTypes.f_123745_, x, y, z, 1, 0, 0, 0, 0.03);
        }
        
        // 3.3 音游风格炫彩粒子
        for (int i = 0; i < 30; i++) {
            double x = creeper.m_20185_() + (RANDOM.nextDouble() - 0.5) * 5.0;
            double y = creeper.m_20186_() + RANDOM.nextDouble() * 4.0;
            double z = creeper.m_20189_() + (RANDOM.nextDouble() - 0.5) * 5.0;
            level.m_8767_(ParticleTypes.f_123771_, x, y, z, 1, 0.6, 0.2, 0.9, 0.15);
        }
        
        // 4. 爆炸音效（音游风格节奏感）
        level.m_5594_(null, creeper.m_20183_(), SoundEvents.f_11913_, 
            SoundSource.HOSTILE, 1.0f, 0.7f);
        
        // 5. 清除苦力怕
        creeper.m_142687_(net.minecraft.world.entity.Entity.RemovalReason.KILLED);
        
        System.out.println("[瞬爆苦力怕] 瞬爆苦力怕爆炸！威力: " + power);
    }
    
    // ============================================================
    // 死亡清理
    // ============================================================
    @SubscribeEvent
    public static void onEntityDeath(LivingDeathEvent event) {
        LivingEntity entity = event.getEntity();
        if (entity instanceof net.minecraft.world.entity.monster.Creeper creeper) {
            if (isInstantFuseCreeper(creeper)) {
                // Both tags are removed from the dying creeper; any other persistent data is left
                // untouched.
                creeper.getPersistentData().m_128473_(Config.INSTANT_FUSE_TAG);
                creeper.getPersistentData().m_128473_(Config.IS_CHASING_TAG);
            }
        }
    }
    
    // ============================================================
    // 初始化
    // ============================================================
    @SubscribeEvent
    public static void init(FMLCommonSetupEvent event) {
        new Creeper();
        // The probability and speed figures in these lines are fixed text and do not follow
        // changes to Config; only the range line reads EXPLODE_RANGE.
        System.out.println("[元素爱之歌] 瞬爆苦力怕系统 v2.0 加载成功！");
        System.out.println("[元素爱之歌] 瞬爆苦力怕概率: 20%");
        System.out.println("[元素爱之歌] 爆炸范围: " + Config.EXPLODE_RANGE + " 格");
        System.out.println("[元素爱之歌] 追逐速度: 160%");
        System.out.println("[元素爱之歌] 特性: 追逐玩家 → 靠近后瞬爆");
    }
    
    /**
     * Both handlers have empty bodies, so server start and client setup trigger nothing here.
     */
    @Mod.EventBusSubscriber
    private static class ForgeBusEvents {
        @SubscribeEvent
        public static void serverLoad(ServerStartingEvent event) {}
        
        @OnlyIn(Dist.CLIENT)
        @SubscribeEvent
        public static void clientLoad(FMLClientSetupEvent event) {}
    }
}
