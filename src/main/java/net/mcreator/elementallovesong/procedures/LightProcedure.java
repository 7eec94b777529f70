/*
 * Gives players who carry the mobile light enchantment a light block that follows them on the
 * server. Each player tick compares the enchantment check with the stored record in
 * PLAYER_LIGHT_DATA. A change turns the light on or off with a message and sound. Otherwise an
 * active light is removed and placed again every LIGHT_UPDATE_INTERVAL ticks, particles are
 * spawned, and DURABILITY_TIMER counts toward occasional wear on the enchanted item. Logout and
 * death clear the placed block and both map entries, and execute lets other code refresh the light
 * for a player who already has a record.
 */
package net.mcreator.elementallovesong.procedures;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "elementallovesong")
public class LightProcedure {

    /**
     * Per-player state: lightPos is the last block this class placed and is null when nothing is
     * recorded, and isActive holds the enchantment result from the previous processed tick.
     */
    private static class PlayerLightData {
        public BlockPos lightPos = null;
        public boolean isActive = false;
        public int lightLevel = 15;
    }

    /**
     * Keyed by player UUID. An entry is created on the first processed tick and removed on logout
     * or death, so a rejoining or respawned player starts inactive and sees the activation message
     * again.
     */
    private static final Map<UUID, PlayerLightData> PLAYER_LIGHT_DATA = new ConcurrentHashMap<>();
    /**
     * Counts enchanted ticks per player since the last durability roll. The entry is dropped
     * whenever the player ticks without the enchantment, so the count restarts from zero.
     */
    private static final Map<UUID, Integer> DURABILITY_TIMER = new ConcurrentHashMap<>();
    private static Enchantment cachedEnchantment = null;

    private static final boolean ENABLE_PARTICLES = true;
    private static final boolean ENABLE_SOUNDS = true;
    private static final int LIGHT_UPDATE_INTERVAL = 2; // 每2 tick更新一次
    private static final int DURABILITY_INTERVAL = 600; // 每30秒检查耐久
    private static final float DURABILITY_CHANCE = 0.15f;

    /**
     * Resolves the registered enchantment lazily and keeps it once found. While the registry entry
     * is absent it returns null and tries again on the next call, and callers treat null as no
     * enchantment.
     */
    private static Enchantment getMobileLightEnchant() {
        if (cachedEnchantment == null && ElementallovesongModEnchantments.MOBILE_LIGHT_SOURCE.isPresent()) {
            cachedEnchantment = ElementallovesongModEnchantments.MOBILE_LIGHT_SOURCE.get();
        }
        return cachedEnchantment;
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // 只在 END phase 执行
        if (event.phase != TickEvent.Phase.END) return;
        if (event.player == null) return;
        if (event.player.m_9236_().m_5776_()) return;

        Player player = event.player;
        UUID playerId = player.m_20148_();

        boolean hasEnchant = hasMobileLightEnchant(player);
        // The record must exist before placeLightSource runs, because that method returns early
        // without one.
        PlayerLightData data = PLAYER_LIGHT_DATA.computeIfAbsent(playerId, k -> new PlayerLightData());

        // A change of state is handled on its own. On activation the light is placed once and this
        // tick skips the refresh, particles and durability. On deactivation the block is cleared
        // before lightPos is reset.
        if (data.isActive != hasEnchant) {
            data.isActive = hasEnchant;
            if (!hasEnchant) {
                removeLightSource(player);
                data.lightPos = null;
                if (ENABLE_SOUNDS) {
                    player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                        SoundEvents.f_11738_, SoundSource.PLAYERS, 0.5f, 0.8f);
                }
                player.m_5661_(Component.m_237113_("§c✦ 移动光源已关闭"), true);
            } else {
                player.m_5661_(Component.m_237113_("§a✦ 移动光源已激活"), true);
                if (ENABLE_SOUNDS) {
                    player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                        SoundEvents.f_11736_, SoundSource.PLAYERS, 0.5f, 1.2f);
                }
                placeLightSource(player);
            }
            return;
        }

        if (!hasEnchant) {
            // Clearing the counter here means wear always starts counting from zero after the
            // enchantment returns.
            DURABILITY_TIMER.remove(playerId);
            return;
        }

        // With an interval of 2 the light is removed and placed again on every second tick, so it
        // trails the player by at most one tick. Removing first clears the old block before the
        // new slot is chosen.
        if (player.f_19797_ % LIGHT_UPDATE_INTERVAL == 0) {
            removeLightSource(player);
            placeLightSource(player);
        }

        if (ENABLE_PARTICLES) {
            spawnParticles(player);
        }

        handleDurability(player);
    }

    private static void placeLightSource(Player player) {
        if (!(player.m_9236_() instanceof ServerLevel serverLevel)) return;

        UUID playerId = player.m_20148_();
        PlayerLightData data = PLAYER_LIGHT_DATA.get(playerId);
        if (data == null) return;

        // A null result means none of the three slots is usable, so no block is placed this time.
        BlockPos lightPos = findBestPosition(player);
        if (lightPos == null) return;

        serverLevel.m_7731_(lightPos, Blocks.f_152480_.m_49966_(), 3);
        data.lightPos = lightPos;

        if (ENABLE_PARTICLES) {
            // Six particles in a 0.6-wide box centred on the new block, rising up to 0.6 above its
            // centre.
            for (int i = 0; i < 6; i++) {
                double offsetX = (Math.random() - 0.5) * 0.6;
                double offsetY = Math.random() * 0.6;
                double offsetZ = (Math.random() - 0.5) * 0.6;
                serverLevel.m_8767_(ParticleTypes.f_175827_,
                    lightPos.m_123341_() + 0.5 + offsetX,
                    lightPos.m_123342_() + 0.5 + offsetY,
                    lightPos.m_123343_() + 0.5 + offsetZ,
                    1, 0, 0, 0, 0.02);
            }
        }
    }

    /**
     * Returns null when all three slots hold some other block, for example when the player stands
     * on solid ground with water at the feet and head blocks.
     */
    private static BlockPos findBestPosition(Player player) {
        Level level = player.m_9236_();
        BlockPos feetPos = player.m_20183_();

        BlockPos belowPos = feetPos.m_7495_();
        BlockState belowState = level.m_8055_(belowPos);
        // The block below the feet is tried first, then the feet, then the block above. A slot is
        // usable when it is air or when it already holds the block this class places.
        if (belowState.m_60795_() || belowState.m_60713_(Blocks.f_152480_)) {
            return belowPos;
        }

        BlockState feetState = level.m_8055_(feetPos);
        if (feetState.m_60795_() || feetState.m_60713_(Blocks.f_152480_)) {
            return feetPos;
        }

        BlockPos abovePos = feetPos.m_7494_();
        BlockState aboveState = level.m_8055_(abovePos);
        if (aboveState.m_60795_() || aboveState.m_60713_(Blocks.f_152480_)) {
            return abovePos;
        }

        return null;
    }

    private static void removeLightSource(Player player) {
        if (!(player.m_9236_() instanceof ServerLevel serverLevel)) return;

        UUID playerId = player.m_20148_();
        PlayerLightData data = PLAYER_LIGHT_DATA.get(playerId);
        if (data != null && data.lightPos != null) {
            // The block is reset only if the recorded spot still holds the light block, so a block
            // placed there by something else is left alone. lightPos is cleared either way.
            BlockState state = serverLevel.m_8055_(data.lightPos);
            if (state.m_60713_(Blocks.f_152480_)) {
                serverLevel.m_7731_(data.lightPos, Blocks.f_50016_.m_49966_(), 3);
            }
            data.lightPos = null;
        }
    }

    private static void spawnParticles(Player player) {
        if (!(player.m_9236_() instanceof ServerLevel serverLevel)) return;

        // Two particles at a random angle on a ring 0.8 to 2.0 blocks from the player, 0.2 to 1.4
        // blocks above the player's y.
        for (int i = 0; i < 2; i++) {
            double angle = Math.random() * Math.PI * 2;
            double radius = 0.8 + Math.random() * 1.2;
            double height = Math.random() * 1.2;
            serverLevel.m_8767_(ParticleTypes.f_175827_,
                player.m_20185_() + Math.cos(angle) * radius,
                player.m_20186_() + 0.2 + height,
                player.m_20189_() + Math.sin(angle) * radius,
                1, 0, 0.01, 0, 0.02);
        }

        // About one tick in five also adds a particle within 0.3 of the player horizontally, just
        // above the player's y.
        if (Math.random() < 0.2f) {
            serverLevel.m_8767_(ParticleTypes.f_123810_,
                player.m_20185_() + (Math.random() - 0.5) * 0.6,
                player.m_20186_() + 0.05,
                player.m_20189_() + (Math.random() - 0.5) * 0.6,
                1, 0, -0.02, 0, 0.02);
        }
    }

    /**
     * Any stack with the enchantment at a level above zero counts: the two held stacks first, then
     * each armor stack. A missing enchantment gives false.
     */
    private static boolean hasMobileLightEnchant(LivingEntity entity) {
        Enchantment enchantment = getMobileLightEnchant();
        if (enchantment == null) return false;

        if (EnchantmentHelper.m_44843_(enchantment, entity.m_21205_()) > 0)
            return true;
        if (EnchantmentHelper.m_44843_(enchantment, entity.m_21206_()) > 0)
            return true;

        for (ItemStack armor : entity.m_6168_()) {
            if (EnchantmentHelper.m_44843_(enchantment, armor) > 0)
                return true;
        }
        return false;
    }

    private static void handleDurability(Player player) {
        UUID playerId = player.m_20148_();
        // Example: the counter reaches 600 on the 600th enchanted tick, about 30 seconds at 20
        // ticks per second. A 15% roll then decides whether one point of wear is applied, and the
        // counter returns to 0 either way, so wear averages one point per 4000 enchanted ticks.
        int timer = DURABILITY_TIMER.getOrDefault(playerId, 0) + 1;
        if (timer >= DURABILITY_INTERVAL) {
            if (Math.random() < DURABILITY_CHANCE) {
                consumeDurability(player);
            }
            DURABILITY_TIMER.put(playerId, 0);
        } else {
            DURABILITY_TIMER.put(playerId, timer);
        }
    }

    private static void consumeDurability(Player player) {
        Enchantment enchantment = getMobileLightEnchant();
        if (enchantment == null) return;

        // The order sets priority: only the first stack that carries the enchantment, is
        // damageable and is below its maximum damage loses a point, and then the method returns.
        ItemStack[] items = {
            player.m_21205_(),
            player.m_21206_(),
            player.m_6844_(EquipmentSlot.HEAD),
            player.m_6844_(EquipmentSlot.CHEST),
            player.m_6844_(EquipmentSlot.LEGS),
            player.m_6844_(EquipmentSlot.FEET)
        };

        for (ItemStack stack : items) {
            if (!stack.m_41619_() && EnchantmentHelper.m_44843_(enchantment, stack) > 0) {
                if (stack.m_41763_()) {
                    int damage = stack.m_41773_();
                    // Example: with a maximum of 100, damage 99 becomes 100 and the broken message
                    // is shown. At damage 100 the stack is skipped and the next one is tried.
                    if (damage < stack.m_41776_()) {
                        stack.m_41721_(damage + 1);
                        if (damage + 1 >= stack.m_41776_()) {
                            player.m_5661_(Component.m_237113_("§c✦ 光源附魔物品已损坏！"), true);
                        }
                        return;
                    }
                }
            }
        }
    }

    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        Player player = event.getEntity();
        if (player == null) return;

        UUID playerId = player.m_20148_();
        // The block is cleared before the record is dropped, because removeLightSource finds the
        // position through that record.
        removeLightSource(player);
        PLAYER_LIGHT_DATA.remove(playerId);
        DURABILITY_TIMER.remove(playerId);
    }

    @SubscribeEvent
    public static void onPlayerDeath(LivingDeathEvent event) {
        // Only players have records, so any other dying entity is ignored.
        if (event.getEntity() instanceof Player player) {
            UUID playerId = player.m_20148_();
            removeLightSource(player);
            PLAYER_LIGHT_DATA.remove(playerId);
            DURABILITY_TIMER.remove(playerId);
        }
    }

    /**
     * Reports the state from the last processed tick, and gives false for a player with no record.
     */
    public static boolean isPlayerLightActive(Player player) {
        PlayerLightData data = PLAYER_LIGHT_DATA.get(player.m_20148_());
        return data != null && data.isActive;
    }

    /**
     * Gives null when no record exists or when nothing is placed at the moment.
     */
    public static BlockPos getPlayerLightPos(Player player) {
        PlayerLightData data = PLAYER_LIGHT_DATA.get(player.m_20148_());
        return data != null ? data.lightPos : null;
    }

    /**
     * The world and coordinate arguments are ignored. The light is refreshed only when the player
     * has the enchantment and already has a record, which exists after their first processed tick.
     */
    public static void execute(Level world, double x, double y, double z, Entity entity) {
        if (entity instanceof Player player) {
            if (hasMobileLightEnchant(player)) {
                UUID playerId = player.m_20148_();
                PlayerLightData data = PLAYER_LIGHT_DATA.get(playerId);
                if (data != null) {
                    removeLightSource(player);
                    placeLightSource(player);
                }
            }
        }
    }
}
