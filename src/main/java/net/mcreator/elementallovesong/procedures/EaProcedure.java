/*
 * Moves the attacker of a hurt living entity to the victim's x and z, at a Y that getSafeY finds
 * clear. This happens only when the attacker is a living entity that isn't dead and holds an item
 * with the ender arrow enchantment in either hand. The Forge hurt handler reads the victim's
 * position and the damage source and hands them to the private execute; the public execute runs
 * the same checks without an event. Teleport and particles happen only on a ServerLevel.
 */
package net.mcreator.elementallovesong.procedures;

import javax.annotation.Nullable;

import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.LevelAccessor;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.RegistryObject;

/**
 * <p>
 * 当实体受到伤害时，如果攻击者（存活的生物）主手或副手持有末影箭附魔的物品，
 * 则攻击者被传送到被攻击实体所在位置上方的安全位置。
 * </p>
 */
@Mod.EventBusSubscriber
public class EaProcedure {
    // 末影箭附魔注册项
    private static final RegistryObject<Enchantment> ENDER_ENCHANT_REG = ElementallovesongModEnchantments.ENDER_ARROW;
    // 传送粒子效果参数
    private static final int PARTICLE_COUNT = 5;
    /**
     * Per-axis spread of the particle burst, used for x, y and z alike.
     */
    private static final double PARTICLE_SPREAD = 0.5;
	private static final double PARTICLE_SPEED = 0.1;

    /**
     * 实体受伤事件监听
     */
    @SubscribeEvent
    public static void onEntityAttacked(LivingHurtEvent event) {
        // 基础校验：事件无效或已被取消，直接返回
        if (event == null || event.getEntity() == null || event.isCanceled()) return;

        LivingEntity hitEntity = event.getEntity();
        // The victim's level and position are read here; the attacker comes from the damage
        // source.
        LevelAccessor world = hitEntity.m_9236_();
        DamageSource source = event.getSource();

        // 获取被攻击实体坐标（传递给核心逻辑）
        double targetX = hitEntity.m_20185_();
        double targetY = hitEntity.m_20186_();
        double targetZ = hitEntity.m_20189_();

        execute(event, world, targetX, targetY, targetZ, source);
    }

    /**
     * 核心逻辑执行入口（无事件调用）
     * *
     * 传送触发条件：
     * 1. 攻击者是未死亡的生物实体
     * 2. 攻击者主手或副手持有末影箭附魔的物品
     */
    public static void execute(LevelAccessor world, double x, double y, double z, DamageSource damagesource) {
        execute(null, world, x, y, z, damagesource);
    }

    /**
     * 核心传送逻辑实现
     * x/y/z 为被攻击实体的坐标
     */
    private static void execute(@Nullable Event event, LevelAccessor world, double x, double y, double z, DamageSource damagesource) {
        // 基础参数校验：世界/伤害源为空，直接返回
        if (world == null || damagesource == null) {
            return;
        }

        // 1. 校验附魔注册项存在
        if (ENDER_ENCHANT_REG == null || !ENDER_ENCHANT_REG.isPresent()) {
            return;
        }
        Enchantment ENDER_ENCHANT = ENDER_ENCHANT_REG.get();
        if (ENDER_ENCHANT == null) {
            return;
        }

        // 2. 获取攻击者实体（必须是存活的生物实体）
        Entity attacker = damagesource.m_7639_();
        // The instanceof test also fails on null, so damage with no causing entity stops here.
        if (!(attacker instanceof LivingEntity))
            return;
        LivingEntity livingAttacker = (LivingEntity) attacker;
        if (livingAttacker.m_21224_())
            return;

        // 3. 检测攻击者主手和副手物品
        ItemStack mainHand = livingAttacker.m_21205_(); // 主手物品
        ItemStack offHand = livingAttacker.m_21206_(); // 副手物品
        // A level above zero in either hand is enough; for example, a plain sword in the main hand
        // with the enchanted item in the off hand still teleports.
        boolean hasBiGuanDan = 
                (EnchantmentHelper.m_44843_(ENDER_ENCHANT, mainHand) > 0) 
                || 
                (EnchantmentHelper.m_44843_(ENDER_ENCHANT, offHand) > 0); 
        if (!hasBiGuanDan) {
            return; // 未持有有效附魔，直接返回
        }

        // 4. 执行传送逻辑
        if (world instanceof ServerLevel _level) {
            // 计算被攻击实体位置上方的安全Y轴
            double safeY = getSafeY(_level, x, y, z);

            // 传送攻击者到被攻击实体的坐标（安全位置）
            if (attacker instanceof ServerPlayer _player) {
                // Players are moved through their network connection, keeping their current yaw
                // and pitch; other entities use the plain position setter below.
                _player.f_8906_.m_9774_(x, safeY, z, attacker.m_146908_(), attacker.m_146909_());
            } else {
                attacker.m_6021_(x, safeY, z);
            }

            // 生成粒子效果
            _level.m_8767_(ParticleTypes.f_123810_, x, safeY + 1, z, PARTICLE_COUNT, PARTICLE_SPREAD, PARTICLE_SPREAD, PARTICLE_SPREAD, PARTICLE_SPEED);
        }

    }

    /**
     * 计算安全Y轴
     * @param level 服务端世界（必须是ServerLevel）
     * @param x X坐标
     * @param y 初始Y坐标
     * @param z Z坐标
     * @return 安全的Y轴坐标（不会卡在方块内，且不低于64）
     */
    private static double getSafeY(ServerLevel level, double x, double y, double z) {
        // 初始位置的方块坐标（下半身）
        BlockPos startBlockPos = BlockPos.m_274561_(x, y, z);
        // 上半身的方块坐标（初始Y + 1）
        BlockPos topBlockPos = startBlockPos.m_7494_();

        // 第一步：向上遍历，直到找到「下半身和上半身都没有方块」的安全位置
        while (level.m_8055_(startBlockPos).m_280296_() || level.m_8055_(topBlockPos).m_280296_()) {
            // Example: a target with feet at y 70 and a solid block at 71 steps to 71, where the
            // feet block is solid. It then steps to 72, and if 72 and 73 are both clear the result
            // is 72.
            y += 1; // 向上偏移1格
            startBlockPos = BlockPos.m_274561_(x, y, z);
            topBlockPos = startBlockPos.m_7494_();
            // 边界保护：避免遍历超出世界高度
            if (y >= 256) {
                // The scan stops once y reaches 256 even if still blocked, so the result can be at
                // or just above 256.
                break;
            }
        }

        // 第二步：限制最低高度为64
        double safeY = y;
        // There is a floor of 64. For example, a target at y 10 with clear space sends the
        // attacker up to the first clear position at or above y 64, which may be in the air.
        if (safeY < 64) {
            // The second scan starts at 64 and only climbs, so it returns at least 64 and the
            // recursion ends after one level.
            safeY = getSafeY(level, x, 64, z);
        }
        return safeY;
    }
}
