/*
 * Drives the WEAVING mob effect on both client and server. execute shows falling particles around
 * an affected living entity on the client. onLivingDeath places two or three Blocks.f_50033_
 * blocks near an affected non-player that dies on the server, if game rule f_46132_ is on.
 * onClientTick watches Y_KEY_SHOOT and hands the shot to the integrated server thread, which fires
 * a SpiderhEntity from that player's eyes. RANDOM is shared by the particle offsets, the web count
 * and the web placement.
 */
package net.mcreator.elementallovesong.procedures;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import net.mcreator.elementallovesong.entity.SpiderhEntity;
import net.mcreator.elementallovesong.init.ElementallovesongModEntities;
import net.mcreator.elementallovesong.init.ElementallovesongModMobEffects;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.loading.FMLEnvironment;

@Mod.EventBusSubscriber
public class WeavingsProcedure {
    private static final Random RANDOM = new Random();

    // 定义Y键（键码89为Y键的GLFW键码）
    public static final KeyMapping Y_KEY_SHOOT = FMLEnvironment.dist != Dist.CLIENT ? null : new KeyMapping(
        "key.elementallovesong.shoot_spiderh", // 语言文件键（需添加对应翻译）
        89, // Y键的键码
        "category.elementallovesong.misc" // 分类键（需添加对应翻译）
    );

    static {
        // Registers the static handlers on the Forge bus when the class is first loaded.
        MinecraftForge.EVENT_BUS.register(WeavingsProcedure.class);
    }

    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        if (entity == null) return;

        LivingEntity livingEntity = entity instanceof LivingEntity ? (LivingEntity) entity : null;
        // Non-living entities and entities without the WEAVING effect are ignored.
        if (livingEntity == null || !livingEntity.m_21023_(ElementallovesongModMobEffects.WEAVING.get())) return;

        // 生成蛛丝粒子特效
        if (world instanceof Level level && level.m_5776_()) {
            spawnWeavingParticles(level, livingEntity);
        }
    }

    // 生成蛛丝粒子
    private static void spawnWeavingParticles(Level level, LivingEntity entity) {
        // The helper repeats the client check, so a direct call on a server level also does
        // nothing. It also skips entities for which m_20145_ holds.
        if (!level.m_5776_() || entity.m_20145_()) return;

        ParticleOptions particle = ParticleTypes.f_123762_;
        int particleCount = 2;

        for (int i = 0; i < particleCount; i++) {
            // 从实体位置随机偏移生成粒子
            double offsetX = RANDOM.nextGaussian() * 0.2;
            double offsetZ = RANDOM.nextGaussian() * 0.2;
            double particleX = entity.m_20185_() + offsetX;
            double particleY = entity.m_20186_() + entity.m_20206_() - 0.1;
            double particleZ = entity.m_20189_() + offsetZ;

            // 向下飘动的粒子效果
            level.m_7106_(
                particle,
                particleX, particleY, particleZ,
                0.0, -0.05, 0.0
            );
        }
    }

    // 实体死亡时生成随机蛛网
    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        LivingEntity entity = event.getEntity();
        Level level = entity.m_9236_();

        // 检查游戏规则并确保不是玩家死亡
        if (!entity.m_21023_(ElementallovesongModMobEffects.WEAVING.get()) 
            || !level.m_46469_().m_46207_(GameRules.f_46132_)
            || entity instanceof Player
            || level.m_5776_()) {
            return;
        }

        // 生成2-3个随机位置的蛛网
        int webCount = 2 + RANDOM.nextInt(2); // 2-3个
        BlockPos centerPos = entity.m_20183_();
        List<BlockPos> validPositions = new ArrayList<>();

        // 收集中心点周围3x3x3范围内的有效位置
        for (int x = -1; x <= 1; x++) {
            for (int y = -1; y <= 1; y++) {
                for (int z = -1; z <= 1; z++) {
                    BlockPos currentPos = centerPos.m_7918_(x, y, z);
                    // 只选择空气方块且下方有实心方块的位置
                    if (level.m_8055_(currentPos).m_60795_() 
                        && level.m_8055_(currentPos.m_7495_()).m_280296_()) {
                        validPositions.add(currentPos);
                    }
                }
            }
        }

        // 随机选择位置生成蛛网
        for (int i = 0; i < webCount && !validPositions.isEmpty(); i++) {
            int randomIndex = RANDOM.nextInt(validPositions.size());
            BlockPos webPos = validPositions.remove(randomIndex);
            // Places the default state of Blocks.f_50033_ with flag value 3.
            level.m_7731_(webPos, Blocks.f_50033_.m_49966_(), 3);
        }
    }

    // 客户端事件：处理Y键输入
    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        Minecraft mc = Minecraft.m_91087_();
        // Runs once per client tick at END, and only when a local player exists and mc.m_91302_()
        // holds.
        if (event.phase == TickEvent.Phase.END && mc.f_91074_ != null && mc.m_91302_()) {
            // 检测Y键按下
            if (Y_KEY_SHOOT.m_90859_()) {
                Player player = mc.f_91074_;
                if (player.m_21023_(ElementallovesongModMobEffects.WEAVING.get())) {
                    // 发射蛛丝（仅在服务端世界生效）: the shot is made by the integrated server's copy of
                    // the player, on the server thread.
                    MinecraftServer server = mc.m_91092_();
                    // Only the UUID is passed to the server thread, where the lambda looks up the
                    // server's own player by that id. The projectile is therefore built from
                    // server state, not from the client player.
                    UUID shooterId = player.m_20148_();
                    server.execute(() -> {
                        Player shooter = server.m_6846_().m_11259_(shooterId);
                        shootSpiderhProjectile(shooter, shooter.m_9236_());
                    });
                }
            }
        }
    }

    // 发射蛛丝实体
    private static void shootSpiderhProjectile(LivingEntity entity, Level world) {
        // Returns at once on a client world; the key handler passes the server's copy of the
        // player and its level.
        if (world.m_5776_()) return;

        // Base damage is 5.0 and knockback is 1, as the comments note; m_20225_ is set to true.
        AbstractArrow projectile = new SpiderhEntity(ElementallovesongModEntities.SPIDERH.get(), world);
        projectile.m_36781_(5.0); // 设置基础伤害
        projectile.m_36735_(1); // 设置击退
        projectile.m_20225_(true);

        // 从实体眼部发射
        Vec3 look = entity.m_20154_().m_82541_();
        Vec3 eyePos = entity.m_20299_(1.0F);
        // The shot starts 0.1 below the eye position (partial tick 1.0), slightly under the line
        // of sight.
        projectile.m_6034_(eyePos.f_82479_, eyePos.f_82480_ - 0.1, eyePos.f_82481_);

        // Aimed along the look vector at speed 1.2 with inaccuracy 0, so the shot has no random
        // spread.
        projectile.m_6686_(
            look.f_82479_, look.f_82480_, look.f_82481_,
            1.2F, // 速度
            0.0F // 精准度
        );

        world.m_7967_(projectile);
    }
}
