/*
 * Spawns waves of illagers around each server-side player who has the Bad Omen effect, and tracks
 * those mobs until they die. onPlayerTick drives everything: after a cooldown gate and a 100-tick
 * throttle, it clears state when the effect is gone and discards tracked mobs when the effect
 * level changes. It then prunes dead mobs, and only when none are tracked and fewer than 10
 * illagers are near does it spawn a wave sized by LEVEL_CONFIGS and start a 2400-tick cooldown.
 * Four static maps keyed by player UUID hold the shared per-player state, and the death, logout
 * and effect-removal handlers discard the player's mobs and clear that state.
 */
package net.mcreator.elementallovesong.procedures;

import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.monster.Evoker;
import net.minecraft.world.entity.monster.Illusioner;
import net.minecraft.world.entity.monster.Pillager;
import net.minecraft.world.entity.monster.Ravager;
import net.minecraft.world.entity.monster.Vindicator;
import net.minecraft.world.entity.monster.Witch;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "elementallovesong")
public class BadOmenProcedure {

    // 配置常量
    private static final int CHECK_INTERVAL = 100; // 每100 ticks（5秒）检查一次
    /**
     * Only sizes the box in countNearbyIllagers, where it is padded by 10 to reach 30 blocks each
     * way on x and z; the spawn distance is set on its own in spawnSingleIllager.
     */
    private static final int SPAWN_RADIUS = 20; // 生成范围半径
    /**
     * A wave is skipped while countNearbyIllagers returns this value or more, so 10 nearby
     * illagers already counts as full.
     */
    private static final int MAX_NEARBY_ILLAGERS = 10; // 最大附近灾厄暴民数量
    /**
     * While a player's cooldown runs, onPlayerTick returns before every other step, so the
     * throttle, the effect check and mob pruning all pause too.
     */
    private static final int COOLDOWN_TICKS = 2400; // 冷却时间（2分钟）

    // 灾难等级配置 [劫掠兵, 卫道士, 幻术师, 唤魔者, 掠夺兽, 女巫]
    private static final int[][] LEVEL_CONFIGS = {
            {2, 1, 0, 0, 0, 0}, // 0级
            {3, 3, 1, 0, 0, 0}, // 1级
            {3, 3, 2, 0, 0, 0}, // 2级
            {1, 3, 3, 1, 0, 1}, // 3级
            {3, 4, 3, 2, 1, 1}, // 4级
            {3, 0, 3, 3, 2, 2}  // 5级
    };

    /**
     * Entry i is spawned with the count in column i of each LEVEL_CONFIGS row, so both must keep
     * six entries in the same order; row 0 sums to 3 mobs, row 4 to 14 and row 5 to 13.
     */
    private static final EntityType<?>[] ILLAGER_TYPES = {
            EntityType.f_20513_, EntityType.f_20493_, EntityType.f_20459_,
            EntityType.f_20568_, EntityType.f_20518_, EntityType.f_20495_
    };

    // 使用并发安全的Map
    private static final Map<UUID, Long> lastCheckTime = new ConcurrentHashMap<>();
    /**
     * Holds the mob UUIDs of the player's current wave; a non-empty set blocks the next wave until
     * cleanupDeadMobs empties it.
     */
    private static final Map<UUID, Set<UUID>> playerSpawnedMobs = new ConcurrentHashMap<>();
    /**
     * Stores the effect level seen at the previous check, which each new check compares against to
     * detect a change.
     */
    private static final Map<UUID, Integer> lastAmplifier = new ConcurrentHashMap<>();
    /**
     * Holds the world time at which the player's cooldown ends; a missing entry means no cooldown.
     */
    private static final Map<UUID, Long> cooldownEndTime = new ConcurrentHashMap<>();

    // 根据玩家名是否含中文选择消息语言
    private static Component getTranslatedMessage(Player player, String chinese, String english) {
        String name = player.m_7755_().getString();
        // True when the name has any character in U+4E00 to U+9FFF anywhere, because .* surrounds
        // the class; "Steve" gets English, while a name with one such character gets Chinese.
        boolean isChinese = name.matches(".*[\\u4e00-\\u9fff].*");
        String message = isChinese ? chinese : english;
        return Component.m_237113_(message);
    }

    private static void sendMessage(Player player, String chinese, String english) {
        // Skips client-side levels, so a message is only ever sent from the server.
        if (player.m_9236_().m_5776_()) return; // 客户端不发送
        player.m_213846_(getTranslatedMessage(player, chinese, english));
    }

    @SubscribeEvent(priority = EventPriority.LOW)
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Only the END phase proceeds, so the work runs once per player tick rather than once for
        // each phase.
        if (event.phase != TickEvent.Phase.END) return;

        if (event.player.m_9236_() instanceof ServerLevel serverLevel) {
            Player player = event.player;
            UUID playerId = player.m_20148_();
            // This is the level's game time in ticks, and every timestamp in the maps uses it.
            long currentTime = serverLevel.m_46467_();

            // 检查冷却状态
            if (cooldownEndTime.containsKey(playerId) &&
                    currentTime < cooldownEndTime.get(playerId)) {
                return;
            }

            // 避免频繁检查
            long lastCheck = lastCheckTime.getOrDefault(playerId, 0L);
            // Example: with the last check at 1000, a check at 1050 gives 50 < 100 and returns,
            // while one at 1100 proceeds; with the default 0, the first check waits until world
            // time reaches 100.
            if (currentTime - lastCheck < CHECK_INTERVAL) return;
            // Stamped before the effect check, so even players without the effect are checked at
            // most once per 100 ticks.
            lastCheckTime.put(playerId, currentTime);

            // 检查不祥之兆效果
            if (!player.m_21023_(MobEffects.f_19594_)) {
                // Losing the effect drops the level, wave and cooldown records but keeps the
                // throttle timestamp; unlike cleanupPlayerMobs, this leaves the mobs themselves in
                // the world.
                clearPlayerState(playerId);
                return;
            }

            int amplifier = player.m_21124_(MobEffects.f_19594_).m_19564_();
            // Caps the level at 5 so it indexes one of the six LEVEL_CONFIGS rows; an amplifier of
            // 7 uses row 5.
            amplifier = Math.min(amplifier, 5);

            // 处理等级变化
            Integer lastAmp = lastAmplifier.get(playerId);
            // On a level change the old wave is removed before the new level is stored, so the
            // steps below see no tracked mobs; the first sighting is stored without a message.
            if (lastAmp != null && lastAmp != amplifier) {
                cleanupPlayerMobs(serverLevel, playerId);
                lastAmplifier.put(playerId, amplifier);
                sendMessage(player,
                        "§6不祥之兆等级变化: " + lastAmp + " → " + amplifier,
                        "§6Bad Omen level changed: " + lastAmp + " → " + amplifier);
            } else if (lastAmp == null) {
                lastAmplifier.put(playerId, amplifier);
            }

            // 检查现有生物状态
            Set<UUID> spawnedMobs = playerSpawnedMobs.getOrDefault(playerId, new CopyOnWriteArraySet<>());
            // While any tracked mob remains, the check only prunes dead ones and spawns nothing;
            // the default empty set is never put into the map.
            if (!spawnedMobs.isEmpty()) {
                cleanupDeadMobs(serverLevel, playerId, spawnedMobs);
                return;
            }

            // 检查附近暴民数量
            if (countNearbyIllagers(serverLevel, player.m_20182_()) >= MAX_NEARBY_ILLAGERS) {
                return;
            }

            // 生成新生物
            spawnIllagersForPlayer(serverLevel, player, amplifier);
            // Example: a wave spawned at 5000 blocks checks until 7400; the cooldown is set even
            // when no mob could be placed.
            cooldownEndTime.put(playerId, currentTime + COOLDOWN_TICKS);
            sendMessage(player,
                    "§c不祥之兆生效！灾厄村民正在接近...",
                    "§cBad Omen takes effect! Illagers are approaching...");
            return;
        }
    }

    private static void spawnIllagersForPlayer(ServerLevel level, Player player, int amplifier) {
        // The caller has already capped amplifier at 5, which keeps this index in range.
        int[] config = LEVEL_CONFIGS[amplifier];
        Set<UUID> spawnedMobs = new CopyOnWriteArraySet<>();
        RandomSource random = RandomSource.m_216327_();

        // 遍历所有灾厄类型
        for (int i = 0; i < config.length; i++) {
            int count = config[i];
            EntityType<?> type = ILLAGER_TYPES[i];

            // 生成指定数量的生物
            for (int j = 0; j < count; j++) {
                // Each mob gets up to four tries, each with a fresh angle and distance; level 0
                // asks for 3 mobs and so makes at most 12 tries.
                boolean success = spawnSingleIllager(level, player, type, random, spawnedMobs);
                if (!success) {
                    // 尝试替代位置
                    for (int k = 0; k < 3; k++) { // 尝试3个替代位置
                        if (spawnSingleIllager(level, player, type, random, spawnedMobs)) {
                            break;
                        }
                    }
                }
            }
        }

        // 更新映射
        if (!spawnedMobs.isEmpty()) {
            // The set is stored only when at least one mob spawned, so a wave where every try
            // failed leaves nothing to prune and the next wave can follow the cooldown.
            playerSpawnedMobs.put(player.m_20148_(), spawnedMobs);
            sendMessage(player,
                    "§c已生成 " + spawnedMobs.size() + " 个灾厄村民！",
                    "§cSpawned " + spawnedMobs.size() + " illagers!");
        }
    }

    private static boolean spawnSingleIllager(ServerLevel level, Player player,
                                              EntityType<?> type, RandomSource random,
                                              Set<UUID> spawnedMobs) {
        // 按随机角度计算生成位置
        double angle = random.m_188500_() * Math.PI * 2;
        // The spawn ring lies 20 to 25 blocks from the player and is fixed here rather than taken
        // from SPAWN_RADIUS.
        double distance = 20.0 + random.m_188500_() * 5.0; // 20-25格距离

        // Example: angle 0 and distance 22 place the spawn 22 blocks along +x, at the player's own
        // z.
        double spawnX = player.m_20185_() + Math.cos(angle) * distance;
        double spawnZ = player.m_20189_() + Math.sin(angle) * distance;

        // The search starts at the player's y, and findSpawnPosition then looks up to 3 blocks
        // above and below it.
        BlockPos spawnPos = findSpawnPosition(level, BlockPos.m_274561_(
                spawnX, player.m_20186_(), spawnZ
        ));

        if (spawnPos == null) {
            return false;
        }

        // 生成生物
        Entity entity = type.m_262496_(level, spawnPos, MobSpawnType.MOB_SUMMONED);
        if (entity instanceof LivingEntity living) {
            // 将玩家设为最近的攻击者
            living.m_6703_(player);

            // 记录到生成列表
            spawnedMobs.add(entity.m_20148_());

            // 随机朝向
            living.m_146922_(random.m_188501_() * 360);
            // The random yaw is read back and copied to the two other rotation setters so that all
            // three match.
            living.m_5618_(living.m_146908_());
            living.m_5616_(living.m_146908_());

            return true;
        }
        return false;
    }

    private static BlockPos findSpawnPosition(ServerLevel level, BlockPos center) {
        // 在中心位置上下3格内查找合适位置
        for (int y = -3; y <= 3; y++) {
            // Heights are tried from 3 below to 3 above, seven in all, and the first that passes
            // wins, so the lowest valid spot is used.
            BlockPos pos = center.m_6630_(y);
            if (isValidSpawnPosition(level, pos)) {
                return pos;
            }
        }
        return null; // 找不到合适位置
    }

    private static boolean isValidSpawnPosition(ServerLevel level, BlockPos pos) {
        // 检查地面是否实体
        if (!level.m_8055_(pos.m_7495_()).m_280296_()) return false;

        // 检查空间是否足够（2格高度）
        if (!level.m_8055_(pos).m_60795_()) return false;
        // Both the block at pos and the one above must pass, which gives a two-block-tall opening.
        if (!level.m_8055_(pos.m_7494_()).m_60795_()) return false;

        return true;
    }

    private static void cleanupDeadMobs(ServerLevel level, UUID playerId,
                                        Set<UUID> spawnedMobs) {
        // 移除已死亡的生物
        spawnedMobs.removeIf(mobId -> {
            // Each mob is looked up by UUID in this level; one that is not found, or is found but
            // no longer alive, is dropped from the set.
            Entity mob = level.m_8791_(mobId);
            return mob == null || !mob.m_6084_();
        });

        // 如果所有生物都死亡
        if (spawnedMobs.isEmpty()) {
            // With the whole wave gone, both the tracking entry and the cooldown are cleared, so
            // the next check that passes the throttle can spawn again.
            playerSpawnedMobs.remove(playerId);
            cooldownEndTime.remove(playerId);
            // The player may be absent from this level, in which case no message is sent.
            Player player = level.m_46003_(playerId);
            if (player != null) {
                sendMessage(player,
                        "§a所有灾厄村民已被清除！",
                        "§aAll illagers have been cleared!");
            }
        }
    }

    private static void cleanupPlayerMobs(ServerLevel level, UUID playerId) {
        // Removes each tracked mob that is still found in the level, then empties and drops the
        // set; when no set exists, only the map entry is cleared.
        Set<UUID> spawnedMobs = playerSpawnedMobs.get(playerId);
        if (spawnedMobs != null) {
            // 移除所有关联生物
            for (UUID mobId : spawnedMobs) {
                Entity mob = level.m_8791_(mobId);
                if (mob != null) {
                    mob.m_146870_();
                }
            }
            spawnedMobs.clear();
        }
        playerSpawnedMobs.remove(playerId);
    }

    private static void clearPlayerState(UUID playerId) {
        // lastCheckTime is kept, so the 100-tick throttle keeps its rhythm after a reset.
        lastAmplifier.remove(playerId);
        playerSpawnedMobs.remove(playerId);
        cooldownEndTime.remove(playerId);
    }

    private static int countNearbyIllagers(ServerLevel level, Vec3 center) {
        // The box spans 30 blocks each way on x and z and 10 blocks up and down, 60 by 20 by 60 in
        // all.
        AABB aabb = new AABB(
                center.f_82479_ - SPAWN_RADIUS - 10,
                center.f_82480_ - 10,
                center.f_82481_ - SPAWN_RADIUS - 10,
                center.f_82479_ + SPAWN_RADIUS + 10,
                center.f_82480_ + 10,
                center.f_82481_ + SPAWN_RADIUS + 10
        );

        int count = 0;
        // Six queries each count every entity of one class in the box, and the total is their sum.
        count += level.m_6443_(Pillager.class, aabb, e -> true).size();
        count += level.m_6443_(Vindicator.class, aabb, e -> true).size();
        count += level.m_6443_(Illusioner.class, aabb, e -> true).size();
        count += level.m_6443_(Evoker.class, aabb, e -> true).size();
        count += level.m_6443_(Ravager.class, aabb, e -> true).size();
        count += level.m_6443_(Witch.class, aabb, e -> true).size();
        return count;
    }

    // 直接使用LivingDeathEvent处理死亡
    @SubscribeEvent
    public static void onPlayerDeath(LivingDeathEvent event) {
        // Any player death, with or without the effect, removes that player's wave and state.
        if (event.getEntity() instanceof Player player) {
            UUID playerId = player.m_20148_();

            if (player.m_9236_() instanceof ServerLevel serverLevel) {
                cleanupPlayerMobs(serverLevel, playerId);
                clearPlayerState(playerId);
            }
        }
    }

    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        Player player = event.getEntity();
        UUID playerId = player.m_20148_();

        // Runs only when the player is in a server level, removing their mobs before clearing
        // their state.
        if (player.m_9236_() instanceof ServerLevel serverLevel) {
            cleanupPlayerMobs(serverLevel, playerId);
            clearPlayerState(playerId);
        }
    }

    @SubscribeEvent
    public static void onEffectRemoved(MobEffectEvent.Remove event) {
        // Reacts only to the Bad Omen effect on players; its removal also removes the current wave
        // and sends a notice.
        if (event.getEffect() == MobEffects.f_19594_ &&
                event.getEntity() instanceof Player player) {
            UUID playerId = player.m_20148_();

            if (player.m_9236_() instanceof ServerLevel serverLevel) {
                cleanupPlayerMobs(serverLevel, playerId);
                clearPlayerState(playerId);
                sendMessage(player,
                        "§a不祥之兆效果已移除，灾厄村民停止生成。",
                        "§aBad Omen effect removed, illagers stopped spawning.");
            }
        }
    }

    // 手动触发一次检查
    public static void execute(@Nullable Entity entity) {
        if (entity instanceof Player player && !player.m_9236_().m_5776_()) {
            // 服务端调用
            if (player.m_9236_() instanceof ServerLevel serverLevel) {
                // Reuses the tick handler with a synthetic END-phase event, so the cooldown and
                // throttle still apply and a call within 100 ticks of the last check does nothing.
                onPlayerTick(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
            }
        }
    }
}
