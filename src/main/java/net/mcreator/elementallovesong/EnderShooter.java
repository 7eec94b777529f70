/*
 * Turns some skeletons into teleporting Ender Shooters and runs their teleports on the server
 * side. onEntityJoinLevel flags a night-time skeleton in its persistent data, with a chance set by
 * difficulty, then renames it, speeds it up, rolls armor and weapons and registers
 * EnderTeleportGoal. Later joins of a flagged skeleton only register the goal again. Teleports
 * come from two paths, the goal and onLivingHurt, which both read and write TELEPORT_COOLDOWNS
 * (entity UUID to wall-clock milliseconds), so one shared 3-second cooldown limits both. Both
 * paths find a landing spot through findValidTeleportPos and isValidTeleportPos, and onServerTick
 * empties the cooldown map once it holds more than 1000 entries.
 */
package net.mcreator.elementallovesong;

import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;

/**
 * 末影射手/末影弓箭手系统
 * 末影射手：能像末影人一样随机瞬移的骷髅
 * 特征：随机瞬移（类似末影人）、受伤瞬移、穿戴装备、不怕水
 */
@Mod.EventBusSubscriber(modid = "elementallovesong")
public class EnderShooter {

    // ========== 配置常量和缓存 ==========
    private static final class Config {
        // 概率参数（按难度调整）
        static final double EASY_CHANCE = 0.10;
        /**
         * These are per-difficulty chances that a skeleton joining at night becomes an Ender
         * Shooter; getConversionChance maps any difficulty other than EASY, NORMAL or HARD to 0.0.
         */
        static final double NORMAL_CHANCE = 0.20;
        static final double HARD_CHANCE = 0.35;

        // 瞬移参数
        static final int TELEPORT_COOLDOWN = 60;   // 瞬移冷却时间（ticks）
        /**
         * This ring is used only by EnderTeleportGoal, around the target or around the skeleton
         * when wandering; doInstantTeleport picks its own distance from the skeleton.
         */
        static final int TELEPORT_MIN_DISTANCE = 8;
        static final int TELEPORT_MAX_DISTANCE = 24;

        // NBT标记
        static final String ENDER_SHOOTER_TAG = "EnderShooter";
    }

    // 瞬移冷却记录：实体 UUID -> 上次瞬移时间（毫秒）
    private static final Map<UUID, Long> TELEPORT_COOLDOWNS = new ConcurrentHashMap<>();
    /**
     * One static random source feeds every roll in this class, shared across all skeletons and
     * levels: conversion, equipment, teleport distance and angle, particles and the goal's 2%
     * chance.
     */
    private static final RandomSource RANDOM = RandomSource.m_216327_();

    /**
     * 检查是否是末影射手(NBT标记)
     */
    private static boolean isEnderShooter(Skeleton skeleton) {
        if (skeleton == null) return false;
        // The flag lives in the entity's Forge persistent data, which is saved with the entity, so
        // a converted skeleton stays converted across reloads.
        return skeleton.getPersistentData().m_128471_(Config.ENDER_SHOOTER_TAG);
    }

    /**
     * 获取转化概率
     */
    private static double getConversionChance(net.minecraft.world.level.Level level) {
        net.minecraft.world.Difficulty difficulty = level.m_46791_();

        // Example: on HARD a night-time skeleton converts with probability 0.35. The caller
        // converts only when its draw is below this value, so 0.0 rejects every nonnegative draw.
        return switch(difficulty) {
            case EASY -> Config.EASY_CHANCE;
            case NORMAL -> Config.NORMAL_CHANCE;
            case HARD -> Config.HARD_CHANCE;
            default -> 0.0;
        };
    }

    /**
     * 获取装备穿戴概率
     */
    private static double getArmorChance(net.minecraft.world.level.Level level) {
        net.minecraft.world.Difficulty difficulty = level.m_46791_();

        // This chance only gates whether any gear is rolled; applyEquipment then rolls each slot
        // separately, so on NORMAL about 0.30 × 0.4 = 12% of Ender Shooters get a chestplate.
        return switch(difficulty) {
            case EASY -> 0.15;
            case NORMAL -> 0.30;
            case HARD -> 0.50;
            default -> 0.0;
        };
    }

    /**
     * 检查是否是流浪者
     */
    private static boolean isStray(Skeleton skeleton) {
        if (skeleton == null) return false;
        // Only the path part of the registry name is compared, so an entity type whose path is
        // "stray" is skipped in any namespace; a null registry name counts as not a stray.
        net.minecraft.resources.ResourceLocation registryName = net.minecraft.core.registries.BuiltInRegistries.f_256780_.m_7981_(skeleton.m_6095_());
        if (registryName == null) return false;
        return registryName.m_135815_().equals("stray");
    }

    /**
     * 骷髅生成时按概率变为末影射手
     */
    @SubscribeEvent
    public static void onEntityJoinLevel(EntityJoinLevelEvent event) {
        // 仅在服务端处理
        if (event.getLevel().m_5776_()) return;

        // The client-side check above returns first, so this block runs only for server levels,
        // and entities that are not skeletons are ignored.
        if (event.getLevel() instanceof net.minecraft.server.level.ServerLevel serverLevel) {
            if (event.getEntity() instanceof Skeleton skeleton) {
                // 1. 坚决不给流浪者带外观
                if (isStray(skeleton)) {
                    return;
                }

                // 2. 检查是否已经是末影射手
                if (skeleton.getPersistentData().m_128471_(Config.ENDER_SHOOTER_TAG)) {
                    // Goals are not saved with the entity, so a flagged skeleton that joins a
                    // level again gets its goal back here. Returning early keeps the speed boost
                    // and the gear roll from being applied a second time.
                    skeleton.f_21345_.m_25352_(1, new EnderTeleportGoal(skeleton));
                    return;
                }

                // 3. 只在夜晚生成
                if (!serverLevel.m_46462_()) {
                    // A join during the day leaves the skeleton untagged, so it gets a fresh roll
                    // the next time it joins a level.
                    return;
                }

                // 4. 概率检测
                double chance = getConversionChance(serverLevel);
                // The flag is set only after this roll passes, so a failed roll leaves nothing on
                // the entity.
                if (RANDOM.m_188500_() >= chance) {
                    return; // 概率未命中，不生成末影射手
                }

                // 5. 应用末影射手标记
                skeleton.getPersistentData().m_128379_(Config.ENDER_SHOOTER_TAG, true);

                // 使用 Locale 进行国际化
                boolean isChinese = java.util.Locale.getDefault().getLanguage().equals("zh");
                // The language comes from the server JVM's default locale at conversion time, not
                // from any player, so every client sees the same name that was picked at
                // conversion.
                skeleton.m_6593_(Component.m_237113_(isChinese ? "§5末影射手" : "§5Ender Shooter"));
                skeleton.m_20340_(true); // 发光效果

                // 6. 调整属性（稍快的移动速度）
                AttributeInstance speedAttr = skeleton.m_21051_(Attributes.f_22279_);
                if (speedAttr != null) {
                    // The new value is the current one times 1.15, so for example 0.25 becomes
                    // 0.2875; the early return for tagged skeletons keeps this from compounding on
                    // later joins.
                    speedAttr.m_22100_(speedAttr.m_22115_() * 1.15);
                }

                // 7. 添加瞬移 goal
                skeleton.f_21345_.m_25352_(1, new EnderTeleportGoal(skeleton));

                // 8. 生成粒子效果
                for (int i = 0; i < 20; i++) {
                    double x = skeleton.m_20185_() + (RANDOM.m_188500_() - 0.5) * 2;
                    double y = skeleton.m_20186_() + RANDOM.m_188500_() * 2;
                    double z = skeleton.m_20189_() + (RANDOM.m_188500_() - 0.5) * 2;
                    serverLevel.m_8767_(ParticleTypes.f_123760_, x, y, z, 1, 0, 0, 0, 0.02);
                }

                // 9. 播放音效
                serverLevel.m_5594_(null, skeleton.m_20183_(), SoundEvents.f_11852_, SoundSource.HOSTILE, 1.0f, 1.0f);

                // 10. 概率给装备
                applyEquipment(skeleton, serverLevel);
            }
        }
    }

    /**
     * 受伤时随机瞬移（3秒冷却）
     */
    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        // Only server-side hurt events go on. The damage in the event is left as it is; this
        // handler only adds a teleport.
        if (event.getEntity().m_9236_().m_5776_()) return;

        if (event.getEntity() instanceof Skeleton skeleton) {
            // 只对末影射手处理
            if (!isEnderShooter(skeleton)) return;

            // 检查实体是否存活
            if (!skeleton.m_6084_()) return;

            if (skeleton.m_9236_() instanceof net.minecraft.server.level.ServerLevel serverLevel) {
                // 冷却检查
                UUID skeletonUUID = skeleton.m_20148_();
                Long lastTeleport = TELEPORT_COOLDOWNS.get(skeletonUUID);
                // The 3000 ms window is wall-clock time, and doTeleport in the goal writes to the
                // same map, so a teleport from either path blocks the other for three seconds. A
                // UUID with no entry has either never teleported or was cleared by onServerTick.
                if (lastTeleport != null && System.currentTimeMillis() - lastTeleport < 3000) { // 3秒 = 3000毫秒
                    return;
                }

                // 受伤时直接瞬移
                doInstantTeleport(serverLevel, skeleton);
            }
        }
    }

    /**
     * 受伤时使用的瞬移
     */
    private static void doInstantTeleport(net.minecraft.server.level.ServerLevel level, Skeleton skeleton) {
        // 生成瞬移前的粒子效果
        for (int i = 0; i < 16; i++) {
            double x = skeleton.m_20185_() + (RANDOM.m_188500_() - 0.5) * 1.5;
            double y = skeleton.m_20186_() + RANDOM.m_188500_() * 2;
            double z = skeleton.m_20189_() + (RANDOM.m_188500_() - 0.5) * 1.5;
            level.m_8767_(ParticleTypes.f_123760_, x, y, z, 1, 0, 0, 0, 0.02);
        }

        // 随机瞬移模式
        int distance = 6 + RANDOM.m_188503_(15); // 6-20格随机距离
        // Example: distance 10 at angle π/4 gives cos and sin of about 0.707, so the int cast
        // truncates toward zero and dx = dz = 7. Each axis can lose up to a block to truncation.
        double angle = RANDOM.m_188500_() * 2 * Math.PI;
        int dx = (int) (Math.cos(angle) * distance);
        int dz = (int) (Math.sin(angle) * distance);
        int dy = -2 + RANDOM.m_188503_(5); // -2到+2的高度变化

        // The offset here is added to the skeleton's own position, while the goal centres its ring
        // on the target.
        BlockPos.MutableBlockPos targetPos = new BlockPos.MutableBlockPos(
                skeleton.m_20185_() + dx,
                skeleton.m_20186_() + dy,
                skeleton.m_20189_() + dz
        );

        // The search tries seven heights around the chosen point and rejects spots within 4 blocks
        // of the skeleton or in water. A null result falls back to a straight climb.
        BlockPos found = findValidTeleportPos(level, targetPos, skeleton.m_20183_());
        if (found == null) {
            // 尝试当前位置上方
            for (int yOffset = 1; yOffset <= 8; yOffset++) {
                // The fallback checks 1 to 8 blocks above the skeleton's current block and takes
                // the first column that passes. Unlike findValidTeleportPos, it applies neither
                // the minimum-distance check nor the water check.
                BlockPos testPos = skeleton.m_20183_().m_6630_(yOffset);
                if (isValidTeleportPos(level, testPos)) {
                    found = testPos;
                    break;
                }
            }

            if (found == null) {
                // When no spot is found, the method returns before the cooldown is stamped, so the
                // next hit can try again at once.
                return;
            }
        }

        // 执行瞬移
        skeleton.m_6021_(found.m_123341_() + 0.5, found.m_123342_(), found.m_123343_() + 0.5);

        // 生成瞬移后的粒子效果
        for (int i = 0; i < 16; i++) {
            double x = skeleton.m_20185_() + (RANDOM.m_188500_() - 0.5) * 1.5;
            double y = skeleton.m_20186_() + RANDOM.m_188500_() * 2;
            double z = skeleton.m_20189_() + (RANDOM.m_188500_() - 0.5) * 1.5;
            level.m_8767_(ParticleTypes.f_123760_, x, y, z, 1, 0, 0, 0, 0.02);
        }

        // 播放音效
        level.m_5594_(null, skeleton.m_20183_(), SoundEvents.f_11852_, SoundSource.HOSTILE, 1.0f, 1.0f);

        // 更新冷却
        TELEPORT_COOLDOWNS.put(skeleton.m_20148_(), System.currentTimeMillis());

        // 瞬移后保持攻击目标并重新索敌
        LivingEntity target = skeleton.m_5448_();
        if (target != null && target.m_6084_()) {
            skeleton.m_6710_(target);
        }
    }

    /**
     * 寻找有效的瞬移位置
     */
    private static BlockPos findValidTeleportPos(net.minecraft.server.level.ServerLevel level, BlockPos.MutableBlockPos targetPos, BlockPos currentPos) {
        BlockPos finalTarget = null;
        // baseY is read once and each pass hands baseY + yOffset to targetPos, so the offsets are
        // measured from the original height instead of adding up.
        int baseY = targetPos.m_123342_();

        // 获取高度范围并检查
        for (int yOffset = -3; yOffset <= 3; yOffset++) {
            targetPos.m_142448_(baseY + yOffset);
            BlockPos testPos = targetPos.m_7949_();

            // Heights are tried from 3 below to 3 above, so the lowest one that qualifies wins:
            // with baseY 64 the order is 61 through 67. The distance test below measures from the
            // skeleton's current block, not from the target.
            if (isValidTeleportPos(level, testPos)) {
                // 确保不在当前位置太近
                if (testPos.m_123331_(currentPos) < 16) continue; // 至少4格距离

                // 确保不在水中
                if (level.m_6425_(testPos).m_205070_(net.minecraft.tags.FluidTags.f_13131_)) continue;

                finalTarget = testPos;
                break;
            }
        }

        // The result is null when none of the seven heights passes all three checks, and both
        // callers treat that as a failed search.
        return finalTarget;
    }

    /**
     * 检查位置是否有效
     */
    private static boolean isValidTeleportPos(net.minecraft.server.level.ServerLevel level, BlockPos pos) {
        // 检查脚下有方块
        if (!level.m_8055_(pos.m_7495_()).m_280296_()) return false;

        // 检查身体空间
        if (!level.m_8055_(pos).m_60795_()) return false;
        if (!level.m_8055_(pos.m_7494_()).m_60795_()) return false;

        // 检查上方有足够空间
        if (!level.m_8055_(pos.m_6630_(2)).m_60795_()) return false;

        // A spot passes only when the block under it meets the support check and the three blocks
        // from pos upward all meet the open-space check, so the landing needs a three-block-tall
        // gap.
        return true;
    }

    /**
     * 应用装备给末影射手
     */
    private static void applyEquipment(Skeleton skeleton, net.minecraft.server.level.ServerLevel level) {
        // One difficulty-based roll gates all gear. After it passes, each of the five slots rolls
        // on its own, so an Ender Shooter can end up with anything from no pieces to all five.
        double chance = getArmorChance(level);
        if (RANDOM.m_188500_() >= chance) {
            return;
        }

        // 给予盔甲（40%概率）
        if (RANDOM.m_188500_() < 0.4) {
            ItemStack chest;
            // The default branch takes the remaining draw value, so chest is always assigned
            // before use; the other slots follow the same three-way pattern.
            switch (RANDOM.m_188503_(3)) {
                case 0:
                    chest = new ItemStack(Items.f_42469_);
                    break;
                case 1:
                    chest = new ItemStack(Items.f_42477_);
                    break;
                default:
                    chest = new ItemStack(Items.f_42465_);
                    break;
            }

            if (RANDOM.m_188500_() < 0.2) {
                // The enchant level is one plus a bounded draw, so it is never below 1. On HARD an
                // enchanted chestplate appears on 0.5 × 0.4 × 0.2 = 4% of Ender Shooters.
                chest.m_41663_(Enchantments.f_44965_, 1 + RANDOM.m_188503_(2));
            }
            skeleton.m_8061_(EquipmentSlot.CHEST, chest);
        }

        // 给予头盔（30%概率）
        if (RANDOM.m_188500_() < 0.3) {
            ItemStack helmet;
            switch (RANDOM.m_188503_(3)) {
                case 0:
                    helmet = new ItemStack(Items.f_42468_);
                    break;
                case 1:
                    helmet = new ItemStack(Items.f_42476_);
                    break;
                default:
                    helmet = new ItemStack(Items.f_42464_);
                    break;
            }

            if (RANDOM.m_188500_() < 0.2) {
                helmet.m_41663_(Enchantments.f_44965_, 1 + RANDOM.m_188503_(2));
            }
            skeleton.m_8061_(EquipmentSlot.HEAD, helmet);
        }

        // 给予护腿（25%概率）
        if (RANDOM.m_188500_() < 0.25) {
            ItemStack legs;
            switch (RANDOM.m_188503_(3)) {
                case 0:
                    legs = new ItemStack(Items.f_42470_);
                    break;
                case 1:
                    legs = new ItemStack(Items.f_42478_);
                    break;
                default:
                    legs = new ItemStack(Items.f_42466_);
                    break;
            }

            if (RANDOM.m_188500_() < 0.15) {
                legs.m_41663_(Enchantments.f_44965_, 1 + RANDOM.m_188503_(2));
            }
            skeleton.m_8061_(EquipmentSlot.LEGS, legs);
        }

        // 给予靴子（20%概率）
        if (RANDOM.m_188500_() < 0.2) {
            ItemStack boots;
            switch (RANDOM.m_188503_(3)) {
                case 0:
                    boots = new ItemStack(Items.f_42471_);
                    break;
                case 1:
                    boots = new ItemStack(Items.f_42479_);
                    break;
                default:
                    boots = new ItemStack(Items.f_42467_);
                    break;
            }

            if (RANDOM.m_188500_() < 0.15) {
                boots.m_41663_(Enchantments.f_44965_, 1 + RANDOM.m_188503_(2));
            }
            skeleton.m_8061_(EquipmentSlot.FEET, boots);
        }

        // 给予武器（20%概率）
        if (RANDOM.m_188500_() < 0.2) {
            ItemStack weapon;
            // The weapon roll has two choices, and below it uses a different enchantment from the
            // one the armor pieces get.
            switch (RANDOM.m_188503_(2)) {
                case 0:
                    weapon = new ItemStack(Items.f_42383_);
                    break;
                default:
                    weapon = new ItemStack(Items.f_42425_);
                    break;
            }

            if (RANDOM.m_188500_() < 0.15) {
                weapon.m_41663_(Enchantments.f_44977_, 1 + RANDOM.m_188503_(2));
            }
            // Setting the main hand replaces whatever the skeleton held before, but only when this
            // 20% roll passes.
            skeleton.m_8061_(EquipmentSlot.MAINHAND, weapon);
        }
    }

    /**
     * 末影射手瞬移 Goal（随机跟随，类似末影人）
     */
    private static class EnderTeleportGoal extends Goal {
        /**
         * Each goal is bound to one skeleton and is registered at priority 1 on every join of a
         * flagged skeleton.
         */
        private final Skeleton skeleton;

        public EnderTeleportGoal(Skeleton skeleton) {
            this.skeleton = skeleton;
        }

        /**
         * The checks run in this order: alive, not riding, still flagged, even tick, off cooldown,
         * live target. Squared distance then decides: under 36 (inside 6 blocks) or over 400
         * (beyond 20 blocks) always teleports, and anything in between has a 2% chance per check.
         * For example, a target 10 blocks away gives 100, so only the random chance applies.
         */
        @Override
        public boolean m_8036_() {
            // 检查基本条件
            if (skeleton == null || !skeleton.m_6084_()) return false;
            // 检查是否在骑乘
            if (skeleton.m_20202_() != null) return false;
            if (!isEnderShooter(skeleton)) return false;

            // 每2 ticks 检查一次
            if (skeleton.f_19797_ % 2 != 0) return false;

            // 检查冷却
            UUID skeletonUUID = skeleton.m_20148_();
            Long lastTeleport = TELEPORT_COOLDOWNS.get(skeletonUUID);
            if (lastTeleport != null && System.currentTimeMillis() - lastTeleport < 3000) { // 3秒冷却
                return false;
            }

            LivingEntity target = skeleton.m_5448_();

            if (target == null || !target.m_6084_()) return false;

            double distanceSqr = skeleton.m_20280_(target);

            // 6格内必定瞬移
            if (distanceSqr < 36) { // 6格 * 6格
                return true;
            }

            // 超过20格时必定瞬移接近
            if (distanceSqr > 400) { // 20格 * 20格
                return true;
            }

            // 其他情况随机瞬移（2%概率）
            return RANDOM.m_188501_() < 0.02;
        }

        /**
         * Each start performs exactly one teleport attempt, which may find no spot and change
         * nothing.
         */
        @Override
        public void m_8056_() {
            teleport();
        }

        /**
         * This always returns false, so each activation is a single teleport, and the next one
         * needs m_8036_ to pass again.
         */
        @Override
        public boolean m_8045_() {
            return false;
        }

        private void teleport() {
            // 检查实体是否仍然有效
            if (skeleton == null || skeleton.m_9236_() == null) return;
            if (skeleton.m_9236_() instanceof net.minecraft.server.level.ServerLevel serverLevel) {
                LivingEntity target = skeleton.m_5448_();
                if (target == null || !target.m_6084_()) {
                    // 没有目标时随机瞬移
                    randomTeleport(serverLevel);
                    return;
                }

                // 有目标时瞬移到目标附近（8-24格）
                BlockPos targetPos = target.m_20183_();

                // The bound MAX − MIN + 1 = 17 makes the distances run from 8 up to 24 inclusive,
                // measured from the target's block rather than from the skeleton.
                int distance = Config.TELEPORT_MIN_DISTANCE + RANDOM.m_188503_(Config.TELEPORT_MAX_DISTANCE - Config.TELEPORT_MIN_DISTANCE + 1);
                double angle = RANDOM.m_188500_() * 2 * Math.PI;
                int dx = (int) (Math.cos(angle) * distance);
                int dz = (int) (Math.sin(angle) * distance);
                int dy = -2 + RANDOM.m_188503_(5);

                BlockPos.MutableBlockPos newPos = new BlockPos.MutableBlockPos(
                        targetPos.m_123341_() + dx,
                        targetPos.m_123342_() + dy,
                        targetPos.m_123343_() + dz
                );

                // The minimum-distance test inside measures from the skeleton's current block, so
                // a spot near the target is accepted as long as it is 4 or more blocks from where
                // the skeleton stands. A failed search falls back to a wander jump around the
                // skeleton.
                BlockPos found = findValidTeleportPos(serverLevel, newPos, skeleton.m_20183_());
                if (found == null) {
                    randomTeleport(serverLevel);
                    return;
                }

                doTeleport(serverLevel, found);
            }
        }

        /**
         * This uses the same 8–24 ring and ±2 height jitter as teleport(), centred on the
         * skeleton. If no spot is found nothing happens and no cooldown is set, so m_8036_ can try
         * again on a later even tick.
         */
        private void randomTeleport(net.minecraft.server.level.ServerLevel serverLevel) {
            int distance = Config.TELEPORT_MIN_DISTANCE + RANDOM.m_188503_(Config.TELEPORT_MAX_DISTANCE - Config.TELEPORT_MIN_DISTANCE + 1);
            double angle = RANDOM.m_188500_() * 2 * Math.PI;
            int dx = (int) (Math.cos(angle) * distance);
            int dz = (int) (Math.sin(angle) * distance);
            int dy = -2 + RANDOM.m_188503_(5);

            BlockPos.MutableBlockPos newPos = new BlockPos.MutableBlockPos(
                    skeleton.m_20185_() + dx,
                    skeleton.m_20186_() + dy,
                    skeleton.m_20189_() + dz
            );

            BlockPos found = findValidTeleportPos(serverLevel, newPos, skeleton.m_20183_());
            if (found == null) return;

            doTeleport(serverLevel, found);
        }

        private void doTeleport(net.minecraft.server.level.ServerLevel serverLevel, BlockPos pos) {
            // 瞬移前粒子
            for (int i = 0; i < 16; i++) {
                double x = skeleton.m_20185_() + (RANDOM.m_188500_() - 0.5) * 1.5;
                double y = skeleton.m_20186_() + RANDOM.m_188500_() * 2;
                double z = skeleton.m_20189_() + (RANDOM.m_188500_() - 0.5) * 1.5;
                serverLevel.m_8767_(ParticleTypes.f_123760_, x, y, z, 1, 0, 0, 0, 0.02);
            }

            // Particles are spawned from the position read before this move and again after it, so
            // one burst marks the departure point and one the landing; the sound plays at the
            // landing block.
            skeleton.m_6021_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5);

            // 瞬移后粒子
            for (int i = 0; i < 16; i++) {
                double x = skeleton.m_20185_() + (RANDOM.m_188500_() - 0.5) * 1.5;
                double y = skeleton.m_20186_() + RANDOM.m_188500_() * 2;
                double z = skeleton.m_20189_() + (RANDOM.m_188500_() - 0.5) * 1.5;
                serverLevel.m_8767_(ParticleTypes.f_123760_, x, y, z, 1, 0, 0, 0, 0.02);
            }

            // 音效
            serverLevel.m_5594_(null, skeleton.m_20183_(), SoundEvents.f_11852_, SoundSource.HOSTILE, 1.0f, 1.0f);

            // 更新冷却
            TELEPORT_COOLDOWNS.put(skeleton.m_20148_(), System.currentTimeMillis());

            // 重新获取目标
            LivingEntity target = skeleton.m_5448_();
            if (target != null && target.m_6084_()) {
                skeleton.m_6710_(target);
            }
        }
    }

    /**
     * 冷却记录过多时清空，防止无限增长
     */
    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Only the END phase is handled, so the size check runs once per server tick rather than
        // once per phase.
        if (event.phase != TickEvent.Phase.END) return;

        // 记录超过1000条时全部清空
        if (TELEPORT_COOLDOWNS.size() > 1000) {
            // Clearing also drops cooldowns that are still active, so right after a clear every
            // Ender Shooter can teleport at once. This is the only place entries are removed.
            TELEPORT_COOLDOWNS.clear();
        }
    }

    /**
     * The console lines repeat Config's conversion chances as fixed text, so changing EASY_CHANCE,
     * NORMAL_CHANCE or HARD_CHANCE does not update them.
     */
    @SubscribeEvent
    public static void init(FMLCommonSetupEvent event) {
        new EnderShooter();
        System.out.println("[元素爱之歌] 末影射手系统加载成功！");
        System.out.println("[元素爱之歌] 末影射手概率: 简单10%, 普通20%, 困难35%");
        System.out.println("[元素爱之歌] 末影射手特性: 像末影人一样随机瞬移 | 受伤瞬移 | 不怕水 | 穿戴装备");
    }

    @Mod.EventBusSubscriber
    private static class ForgeBusEvents {
        @SubscribeEvent
        public static void serverLoad(ServerStartingEvent event) {
        }

        @OnlyIn(Dist.CLIENT)
        @SubscribeEvent
        public static void clientLoad(FMLClientSetupEvent event) {
        }
    }
}
