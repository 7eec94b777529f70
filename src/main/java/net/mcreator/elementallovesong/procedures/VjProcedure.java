/*
 * Checks each player on the server once per tick for running into a block, and reacts to the
 * impact. onPlayerTick passes each player to execute at the end of the tick. execute skips slow
 * players, samples blocks around and ahead of the player, and stops at the first block whose shape
 * overlaps the forward-shifted player box. If a worn item has the IGNORING_KINEIC enchantment, the
 * hit only adds the dizziness effects and particles. Otherwise the player takes damage scaled by
 * speed and block hardness, is slowed, is pushed back and sees a message. Nothing is kept between
 * ticks.
 */
package net.mcreator.elementallovesong.procedures;

import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Registers the static handlers below on the Forge bus for the elementallovesong mod, so
 * onPlayerTick runs without being registered by hand.
 */
@Mod.EventBusSubscriber(modid = "elementallovesong")
public class VjProcedure {

    // 配置参数
    private static final double MIN_SPEED_THRESHOLD = 0.2; // 最小触发速度
    private static final float DAMAGE_MULTIPLIER = 2.0f; // 伤害倍率
    private static final int DIZZINESS_DURATION = 100; // 眩晕时间（ticks）
    private static final int DIZZINESS_AMPLIFIER = 0; // 眩晕等级
    private static final float MIN_DAMAGE = 0.5f; // 最小伤害
    private static final float MAX_DAMAGE = 10.0f; // 最大伤害

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // 只在服务器端、玩家 tick 结束时执行
        Player player = event.player;
        // Player ticks fire in two phases; checking END limits the work to one call per player per
        // tick.
        if (event.phase == TickEvent.Phase.END && !player.m_9236_().m_5776_()) {
            execute(player.m_9236_(), player);
        }
    }

    /**
     * Public entry point that can also be called directly; it repeats the server check itself, so
     * callers need not guarantee it.
     */
    public static void execute(LevelAccessor world, Entity entity) {
        if (entity == null || !(entity instanceof Player player)) {
            return;
        }

        if (world.m_5776_() || !player.m_6084_()) return;
        if (player.m_20159_() || player.m_5803_()) return;

        Vec3 motion = player.m_20184_();
        // totalSpeed is taken from the whole motion vector, so vertical movement counts toward the
        // 0.2 threshold as well as horizontal movement.
        double totalSpeed = motion.m_82553_();

        if (totalSpeed < MIN_SPEED_THRESHOLD) return;

        // 碰撞检测
        AABB playerBox = player.m_20191_();
        Vec3 lookVec = player.m_20154_();
        // The sampling box is the player box grown by 0.5 on every side and moved half a block
        // along the full look vector, so it reaches further in the direction faced.
        AABB expandedBox = playerBox.m_82377_(0.5, 0.5, 0.5).m_82383_(lookVec.m_82490_(0.5));

        boolean isColliding = false;
        BlockPos collisionPos = null;

        // 遍历扩展体积内的方块
        for (double x = expandedBox.f_82288_; x <= expandedBox.f_82291_; x += 1.0) {
            for (double y = expandedBox.f_82289_; y <= expandedBox.f_82292_; y += 1.0) {
                for (double z = expandedBox.f_82290_; z <= expandedBox.f_82293_; z += 1.0) {
                    BlockPos pos = BlockPos.m_274561_(x, y, z);
                    BlockState state = world.m_8055_(pos);

                    // A candidate must pass all four tests before its shape is built; blocks that
                    // fail them are ignored even if the player box overlaps them.
                    if (!state.m_60795_() && state.m_60734_() != Blocks.f_49990_ && 
                        state.m_60734_() != Blocks.f_49991_ && state.m_60734_() != Blocks.f_50627_ &&
                        state.m_60838_(world, pos)) {
                        AABB blockBox = state.m_60808_(world, pos).m_83215_().m_82338_(pos);

                        // The test uses the player box shifted half a block along the horizontal look
                        // direction, so a block inside the sampled area counts if it lies just ahead of
                        // the player, and the ground underfoot does not.
                        if (playerBox.m_82383_(new Vec3(lookVec.f_82479_ * 0.5, 0, lookVec.f_82481_ * 0.5)).m_82381_(blockBox)) {
                            isColliding = true;
                            collisionPos = pos;
                            // This break leaves only the z loop; the isColliding checks that
                            // follow end the y and x loops, so the first hit in x, then y, then z
                            // order is the one used.
                            break;
                        }
                    }
                }
                if (isColliding) break;
            }
            if (isColliding) break;
        }

        if (isColliding && collisionPos != null) {
            BlockState hitBlock = world.m_8055_(collisionPos);

            // 检测损耗动能附魔
            if (hasIgnoringKineticEnchant(player)) {
                applyDizziness(player);
                spawnHitParticles(world, collisionPos);
                return;
            }

            // 计算基础伤害（与速度和方块硬度相关）
            float blockHardness = hitBlock.m_60800_(world, collisionPos);
            // A negative hardness is replaced by 0.5 so the formula never goes negative. For
            // example, speed 0.4 on such a block gives 0.4 × 0.5 × 2 = 0.4, which the clamp raises
            // to MIN_DAMAGE, 0.5.
            if (blockHardness < 0) blockHardness = 0.5f;

            // 基础伤害公式
            float baseDamage = (float) totalSpeed;
            // Example: speed 0.6 into a block of hardness 1.5 gives 0.6 × 1.5 × 2 = 1.8. Hardness
            // 0 gives 0, which is raised to 0.5, and any result above 10 is capped at MAX_DAMAGE.
            float finalDamage = baseDamage * blockHardness * DAMAGE_MULTIPLIER;
            finalDamage = Math.max(MIN_DAMAGE, Math.min(finalDamage, MAX_DAMAGE));

            // 造成伤害
            DamageSource damageSource = player.m_269291_().m_268989_();
            player.m_6469_(damageSource, finalDamage);

            // 生成粒子并添加减速效果
            spawnHitParticles(world, collisionPos);
            // The slowdown lasts 40 ticks at amplifier 1, shorter than the 100-tick dizziness used
            // with the enchantment.
            player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 40, 1, false, false));

            // 反弹逻辑
            Vec3 knockback = motion.m_82541_().m_82490_(-0.3);
            // The push starts from the motion before the hit, scaled by -0.3 so that it points
            // away from the block; its vertical part is capped at 0.2.
            player.m_20334_(knockback.f_82479_, Math.min(0.2, knockback.f_82480_), knockback.f_82481_);

            // 调试信息
            if (!world.m_5776_()) {
                player.m_5661_(Component.m_237113_(
                    String.format("§c撞墙！速度: %.2f, 伤害: %.1f", totalSpeed, finalDamage)), true);
            }
        }
    }

    // 检测是否拥有"损耗动能"附魔
    private static boolean hasIgnoringKineticEnchant(Player player) {
        // Returns true at the first non-empty stack from m_6168_ with any level of the
        // enchantment; later stacks are not checked.
        for (ItemStack armor : player.m_6168_()) {
            if (!armor.m_41619_() && EnchantmentHelper.m_44843_(
                ElementallovesongModEnchantments.IGNORING_KINEIC.get(), armor) > 0) {
                return true;
            }
        }
        return false;
    }

    // 应用眩晕效果
    private static void applyDizziness(LivingEntity entity) {
        // The first two effects last DIZZINESS_DURATION (100 ticks) at amplifier 0. f_19597_ is
        // added for a shorter 50 ticks.
        entity.m_7292_(new MobEffectInstance(MobEffects.f_19610_, DIZZINESS_DURATION, DIZZINESS_AMPLIFIER, false, false));
        entity.m_7292_(new MobEffectInstance(MobEffects.f_19604_, DIZZINESS_DURATION, DIZZINESS_AMPLIFIER, false, false));
        entity.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 50, 0, false, false));

        if (!entity.m_9236_().m_5776_() && entity instanceof Player player) {
            player.m_5661_(Component.m_237113_("§a动能被吸收！"), true);
        }
    }


    // 生成碰撞粒子效果
    private static void spawnHitParticles(LevelAccessor world, BlockPos pos) {
        // Particles and sound come only from a server-side Level; a LevelAccessor that is not a
        // Level gets neither.
        if (world instanceof Level level && !level.m_5776_()) {
            // 在方块中心附近随机生成粒子
            for (int i = 0; i < 10; i++) {
                // Each offset lies in [-0.4, 0.4), so all ten particles start within the block,
                // around its center.
                double offsetX = (Math.random() - 0.5) * 0.8;
                double offsetY = (Math.random() - 0.5) * 0.8;
                double offsetZ = (Math.random() - 0.5) * 0.8;
                level.m_7106_(ParticleTypes.f_123759_, 
                    pos.m_123341_() + 0.5 + offsetX, 
                    pos.m_123342_() + 0.5 + offsetY, 
                    pos.m_123343_() + 0.5 + offsetZ, 
                    0.1, 0.1, 0.1);
            }

            // 播放撞击音效
            level.m_5594_(null, pos, SoundEvents.f_12323_, 
                SoundSource.PLAYERS, 0.8f, 0.8f + (float)Math.random() * 0.4f);
        }
    }
}
