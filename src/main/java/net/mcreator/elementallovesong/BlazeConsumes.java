/*
 * Reacts to the death of any living entity wearing armour enchanted with BLAZE_CONSUME. It
 * scatters blocks over a randomly thinned disc around the death spot, sends localized chat
 * messages, plays sounds, spawns particles and hurts nearby non-player entities. Every placed
 * position is stored with a tick countdown in a per-dimension FireData, which onWorldTick
 * decrements every CHECK_INTERVAL ticks and clears at zero. Unload and server-start handlers drop
 * that state, and the public helpers report level, radius and status through the same message
 * tables.
 */
package net.mcreator.elementallovesong;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 烈火焚尸附魔功能类
 * 处理佩戴者死亡时的火焰爆发效果
 */
@Mod.EventBusSubscriber(modid = "elementallovesong")
public class BlazeConsumes {

    // ========== 配置常量 ==========
    private static final class Config {
        /**
         * Radius at enchantment level 1; each further level adds RADIUS_PER_LEVEL, up to
         * MAX_RADIUS.
         */
        static final int BASE_RADIUS = 8;
        static final int RADIUS_PER_LEVEL = 2;
        static final int MAX_RADIUS = 20;
        /**
         * Lifetime in ticks of each placed block; it is reduced by CHECK_INTERVAL per countdown
         * pass, so 100 lasts five passes.
         */
        static final int FIRE_DURATION = 100;
        /**
         * Tick spacing of countdown passes, counted on FireData.fireAge.
         */
        static final int CHECK_INTERVAL = 20;
        static final float SOUND_VOLUME = 2.0f;
        static final float SOUND_PITCH = 1.2f;
    }

    // ========== 消息模板 ==========
    private static final Map<String, Map<String, String>> MESSAGES = new HashMap<>();

    static {
        // Tables keyed by the code that getLanguage returns; %s placeholders are filled by
        // String.format in getMessage.
        Map<String, String> zh = new HashMap<>();
        zh.put("fire_eruption", "§c🔥 %s的尸身爆发出烈焰！");
        zh.put("fire_burn", "§c💀 %s被烈焰吞噬！");
        zh.put("fire_cleared", "§a🔥 烈焰已熄灭...");
        zh.put("status_title", "§8§l═══ §c🔥§8§l 烈火焚尸 §c🔥§8§l ═══");
        zh.put("status_level", "§7附魔等级: §e%s");
        zh.put("status_active", "§7状态: §c已激活");
        zh.put("status_inactive", "§7状态: §a未激活");
        zh.put("status_no_enchant", "§7未装备烈火焚尸附魔");
        zh.put("status_radius", "§7火焰半径: §e%s 格");
        MESSAGES.put("zh_cn", zh);

        Map<String, String> en = new HashMap<>();
        en.put("fire_eruption", "§c🔥 %s's corpse erupts in flames!");
        en.put("fire_burn", "§c💀 %s is consumed by flames!");
        en.put("fire_cleared", "§a🔥 The flames have died out...");
        en.put("status_title", "§8§l═══ §c🔥§8§l Blaze Consumes §c🔥§8§l ═══");
        en.put("status_level", "§7Enchantment Level: §e%s");
        en.put("status_active", "§7Status: §cActive");
        en.put("status_inactive", "§7Status: §aInactive");
        en.put("status_no_enchant", "§7No Blaze Consumes enchantment equipped");
        en.put("status_radius", "§7Flame Radius: §e%s blocks");
        MESSAGES.put("en_us", en);

        Map<String, String> ancient = new HashMap<>();
        ancient.put("fire_eruption", "§c🔥 %s之尸爆烈焰！");
        ancient.put("fire_burn", "§c💀 %s为烈焰所噬！");
        ancient.put("fire_cleared", "§a🔥 焰已熄...");
        ancient.put("status_title", "§8§l═══ §c🔥§8§l 烈火焚尸 §c🔥§8§l ═══");
        ancient.put("status_level", "§7咒级: §e%s");
        ancient.put("status_active", "§7态: §c已启");
        ancient.put("status_inactive", "§7态: §a未启");
        ancient.put("status_no_enchant", "§7未装烈火焚尸咒");
        ancient.put("status_radius", "§7焰径: §e%s 格");
        MESSAGES.put("zh_ancient", ancient);
    }

    /**
     * Reads "language.code" with "en_us" as its default, then maps it onto one of the three table
     * keys. The zh_ancient test must come before the generic "zh" prefix test, because that prefix
     * would also match. Any exception falls back to "en_us".
     */
    private static String getLanguage() {
        try {
            String lang = net.minecraft.locale.Language.m_128107_().m_118919_("language.code", "en_us");
            if (lang.equals("zh_ancient") || lang.startsWith("zh_ancient")) {
                return "zh_ancient";
            } else if (lang.startsWith("zh")) {
                return "zh_cn";
            } else {
                return "en_us";
            }
        } catch (Exception e) {
            return "en_us";
        }
    }

    /**
     * An unknown language uses the en_us table, and an unknown key returns the key text itself. If
     * formatting throws, for example a template with %s called without arguments, the raw template
     * is returned instead.
     */
    private static String getMessage(String key, Object... args) {
        String lang = getLanguage();
        Map<String, String> msgs = MESSAGES.getOrDefault(lang, MESSAGES.get("en_us"));
        String template = msgs.getOrDefault(key, key);
        try {
            return String.format(template, args);
        } catch (Exception e) {
            return template;
        }
    }

    /**
     * Does nothing for a null level or when m_5776_() is true; otherwise every player in m_6907_()
     * gets the same text.
     */
    private static void sendMessageToAllPlayers(Level level, String key, Object... args) {
        if (level == null || level.m_5776_()) return;
        String message = getMessage(key, args);
        for (net.minecraft.world.entity.player.Player player : level.m_6907_()) {
            player.m_5661_(Component.m_237113_(message), false);
        }
    }

    /**
     * Compares against radius squared, so a radius of 24 lets through values below 576; the test
     * is strict, so a value exactly equal is excluded.
     */
    private static void sendMessageToNearbyPlayers(Level level, BlockPos pos, int radius, String key, Object... args) {
        if (level == null || level.m_5776_()) return;
        String message = getMessage(key, args);
        for (net.minecraft.world.entity.player.Player player : level.m_6907_()) {
            if (player.m_20275_(pos.m_123341_(), pos.m_123342_(), pos.m_123343_()) < radius * radius) {
                player.m_5661_(Component.m_237113_(message), false);
            }
        }
    }

    // ========== 数据类 ==========
    private static class FireData {
        /**
         * Maps each placed position to its remaining ticks; fireAge only advances while isActive
         * is true.
         */
        Map<BlockPos, Integer> firePositions = new HashMap<>();
        int fireAge = 0;
        boolean isActive = false;

        void reset() {
            firePositions.clear();
            fireAge = 0;
            isActive = false;
        }
    }

    /**
     * One FireData per dimension, keyed by the hashCode of its location string; onWorldUnload
     * computes the same key.
     */
    private static final Map<Integer, FireData> FIRE_DATA = new HashMap<>();
    private static final EnumSet<EquipmentSlot> ARMOR_SLOTS = EnumSet.of(
            EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET
    );

    /**
     * Adds an empty entry on first use, so even the read-only API methods create state for a
     * level.
     */
    private static FireData getOrCreateFireData(Level level) {
        int worldId = level.m_46472_().m_135782_().toString().hashCode();
        return FIRE_DATA.computeIfAbsent(worldId, k -> new FireData());
    }

    /**
     * Takes the highest level across the four armour slots, capped at 6, so the radius formula
     * stays at or below 18 for this path.
     */
    private static int getBlazeConsumesLevel(LivingEntity entity) {
        if (entity == null) return 0;
        int maxLevel = 0;
        for (EquipmentSlot slot : ARMOR_SLOTS) {
            ItemStack armor = entity.m_6844_(slot);
            int level = EnchantmentHelper.m_44843_(ElementallovesongModEnchantments.BLAZE_CONSUME.get(), armor);
            if (level > maxLevel) {
                maxLevel = Math.min(level, 6);
            }
        }
        return maxLevel;
    }

    /**
     * Level 1 gives 8, level 3 gives 12 and level 6 gives 18. Only a direct caller passing 7 or
     * more reaches the 20 cap; level 0 gives 6.
     */
    private static int calculateFireRadius(int level) {
        return Math.min(Config.BASE_RADIUS + (level - 1) * Config.RADIUS_PER_LEVEL, Config.MAX_RADIUS);
    }

    // ========== 事件处理 ==========
    @SubscribeEvent
    public static void onPlayerDeath(LivingDeathEvent event) {
        LivingEntity entity = event.getEntity();

        Level level = entity.m_9236_();
        // Returns without any effect when m_5776_() is true.
        if (level.m_5776_()) return;

        int enchantLevel = getBlazeConsumesLevel(entity);
        if (enchantLevel <= 0) return;

        BlockPos deathPos = entity.m_20183_();
        int radius = calculateFireRadius(enchantLevel);
        boolean isNether = level.m_46472_().equals(Level.f_46429_);

        // A new eruption in the same dimension restarts the countdown state and drops earlier
        // entries, so only this eruption's positions are timed from here on.
        FireData data = getOrCreateFireData(level);
        data.isActive = true;
        data.fireAge = 0;
        data.firePositions.clear();

        int fireCount = 0;
        Random random = new Random();

        // Scans the bounding square and keeps only columns inside the disc dx²+dz² ≤ radius².
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                if (dx * dx + dz * dz <= radius * radius) {
                    double dist = Math.sqrt(dx * dx + dz * dz);
                    // Density falls linearly from 1.0 at the centre to 0.3 at the edge. With
                    // radius 10 and distance 5, it is 1 − 0.5·0.7 = 0.65, so about 65% of such
                    // columns are kept.
                    float density = 1.0f - (float)(dist / radius) * 0.7f;
                    if (random.nextFloat() > density) continue;
                    // When isNether is true, a further 20% of columns are skipped.
                    if (isNether && random.nextFloat() > 0.8f) continue;

                    // The column starts at the death height; findGroundPosition searches downward
                    // from there.
                    BlockPos firePos = findGroundPosition(level, deathPos.m_7918_(dx, 0, dz));
                    if (firePos != null && canPlaceFire(level, firePos)) {
                        level.m_7731_(firePos, Blocks.f_50083_.m_49966_(), 3);
                        data.firePositions.put(firePos.m_7949_(), Config.FIRE_DURATION);
                        fireCount++;

                        // When isNether is true, 30% of placed columns also get an f_50084_ block
                        // one higher, if that spot passes m_60795_(). It is tracked with the same
                        // lifetime.
                        if (isNether && random.nextFloat() < 0.3f) {
                            BlockPos soulFirePos = firePos.m_7494_();
                            if (level.m_8055_(soulFirePos).m_60795_()) {
                                level.m_7731_(soulFirePos, Blocks.f_50084_.m_49966_(), 3);
                                data.firePositions.put(soulFirePos.m_7949_(), Config.FIRE_DURATION);
                                fireCount++;
                            }
                        }
                    }
                }
            }
        }

        String playerName = entity.m_7755_().getString();
        sendMessageToAllPlayers(level, "fire_eruption", playerName);
        // The nearby message uses twice the block radius, so radius 12 reaches players within 24
        // blocks.
        sendMessageToNearbyPlayers(level, deathPos, radius * 2, "fire_burn", playerName);

        level.m_5594_(null, deathPos, SoundEvents.f_11936_, SoundSource.HOSTILE, Config.SOUND_VOLUME, Config.SOUND_PITCH);
        level.m_5594_(null, deathPos, SoundEvents.f_11913_, SoundSource.HOSTILE, 1.0f, 0.8f);

        // Each of the 50 points lies in a square of side 2·radius centred on the death position,
        // between 0 and 3 blocks above it.
        if (level instanceof ServerLevel serverLevel) {
            for (int i = 0; i < 50; i++) {
                double x = deathPos.m_123341_() + (random.nextDouble() - 0.5) * radius * 2;
                double y = deathPos.m_123342_() + random.nextDouble() * 3;
                double z = deathPos.m_123343_() + (random.nextDouble() - 0.5) * radius * 2;
                serverLevel.m_8767_(ParticleTypes.f_123744_, x, y, z, 5, 0.3, 0.3, 0.3, 0.02);
                serverLevel.m_8767_(ParticleTypes.f_123755_, x, y, z, 3, 0.2, 0.2, 0.2, 0.01);
            }
            if (isNether) {
                for (int i = 0; i < 30; i++) {
                    double x = deathPos.m_123341_() + (random.nextDouble() - 0.5) * radius * 2.5;
                    double y = deathPos.m_123342_() + random.nextDouble() * 4;
                    double z = deathPos.m_123343_() + (random.nextDouble() - 0.5) * radius * 2.5;
                    serverLevel.m_8767_(ParticleTypes.f_123745_, x, y, z, 3, 0.2, 0.2, 0.2, 0.02);
                }
            }
        }

        // Integer halving: radius 12 gives 6. At level 3, each non-player entity other than the
        // dead one takes 3 + 1.5 = 4.5 and gets m_20254_(11).
        int damageRadius = radius / 2;
        for (LivingEntity nearby : level.m_45976_(LivingEntity.class, entity.m_20191_().m_82400_(damageRadius))) {
            if (nearby != entity && !(nearby instanceof net.minecraft.world.entity.player.Player)) {
                nearby.m_6469_(level.m_269111_().m_269387_(), 3.0f + enchantLevel * 0.5f);
                nearby.m_20254_(5 + enchantLevel * 2);
            }
        }
    }

    @SubscribeEvent
    public static void onWorldTick(TickEvent.LevelTickEvent event) {
        // Handles only the END phase, so the countdown advances once per tick.
        if (event.phase != TickEvent.Phase.END) return;
        if (event.level == null || event.level.m_5776_()) return;

        Level level = event.level;
        FireData data = getOrCreateFireData(level);

        // An idle or empty state returns before fireAge is incremented.
        if (!data.isActive || data.firePositions.isEmpty()) {
            if (data.isActive) {
                data.isActive = false;
            }
            return;
        }

        data.fireAge++;

        // fireAge is reset to 0 at each eruption, so passes fall on its ticks 20, 40, 60 and so
        // on.
        if (data.fireAge % Config.CHECK_INTERVAL != 0) return;

        List<BlockPos> toRemove = new ArrayList<>();

        for (Map.Entry<BlockPos, Integer> entry : data.firePositions.entrySet()) {
            BlockPos pos = entry.getKey();
            int remaining = entry.getValue();

            // Starting from 100, the value becomes 80, 60, 40, 20 and 0, and the entry is removed
            // on the fifth pass.
            remaining -= Config.CHECK_INTERVAL;

            if (remaining <= 0) {
                // The block is only replaced with f_50016_ while it is still one of the two placed
                // types, so anything changed in the meantime is left alone.
                if (level.m_8055_(pos).m_60713_(Blocks.f_50083_) || level.m_8055_(pos).m_60713_(Blocks.f_50084_)) {
                    level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
                }
                // Removals are collected and done after the loop, because removing during
                // iteration would throw ConcurrentModificationException; put on an existing key is
                // not a structural change.
                toRemove.add(pos);
            } else {
                data.firePositions.put(pos, remaining);
            }
        }

        for (BlockPos pos : toRemove) {
            data.firePositions.remove(pos);
        }

        // The cleared message is sent once, on the pass that removes the last entry.
        if (data.firePositions.isEmpty()) {
            data.isActive = false;
            sendMessageToAllPlayers(level, "fire_cleared");
        }
    }

    /**
     * Tries the start height and up to nine blocks below, stopping under m_141937_(). It returns
     * the first spot that passes m_60795_() while the block beneath passes m_280296_().
     */
    private static BlockPos findGroundPosition(Level level, BlockPos start) {
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos(
                start.m_123341_(), start.m_123342_(), start.m_123343_());

        for (int i = 0; i < 10; i++) {
            pos.m_142448_(start.m_123342_() - i);
            if (pos.m_123342_() < level.m_141937_()) break;

            BlockPos below = pos.m_7495_();
            if (level.m_8055_(pos).m_60795_() && level.m_8055_(below).m_280296_()) {
                return pos.m_7949_();
            }
        }

        // As a fallback, the start itself is returned if it passes m_60795_(), even without
        // support. canPlaceFire then checks the block beneath again and may still reject it.
        if (level.m_8055_(start).m_60795_()) {
            return start.m_7949_();
        }
        return null;
    }

    /**
     * Requires the spot and the block above it to pass m_60795_(), and the block beneath to pass
     * m_280296_() or be one of the four listed blocks.
     */
    private static boolean canPlaceFire(Level level, BlockPos pos) {
        BlockState state = level.m_8055_(pos);
        BlockState below = level.m_8055_(pos.m_7495_());

        if (!state.m_60795_()) return false;

        if (below.m_280296_() ||
                below.m_60713_(Blocks.f_50134_) ||
                below.m_60713_(Blocks.f_50450_) ||
                below.m_60713_(Blocks.f_50136_) ||
                below.m_60713_(Blocks.f_50135_)) {

            if (!level.m_8055_(pos.m_7494_()).m_60795_()) {
                return false;
            }
            return true;
        }
        return false;
    }

    @SubscribeEvent
    public static void onWorldUnload(net.minecraftforge.event.level.LevelEvent.Unload event) {
        // Replaces tracked blocks that are still of a placed type, then resets the state. The map
        // key is removed even when no data existed.
        if (event.getLevel() instanceof Level level) {
            int worldId = level.m_46472_().m_135782_().toString().hashCode();
            FireData data = FIRE_DATA.get(worldId);

            if (data != null) {
                for (BlockPos pos : data.firePositions.keySet()) {
                    if (level.m_8055_(pos).m_60713_(Blocks.f_50083_) || level.m_8055_(pos).m_60713_(Blocks.f_50084_)) {
                        level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
                    }
                }
                data.reset();
            }
            FIRE_DATA.remove(worldId);
        }
    }

    @SubscribeEvent
    public static void onServerStarting(ServerStartingEvent event) {
        // Drops all per-dimension state, so no entries carry over from an earlier server run in
        // the same process.
        FIRE_DATA.clear();
    }

    // ========== 公共API ==========
    public static boolean hasEnchant(LivingEntity entity) {
        return getBlazeConsumesLevel(entity) > 0;
    }

    public static int getEnchantLevel(LivingEntity entity) {
        return getBlazeConsumesLevel(entity);
    }

    public static int getRadiusForLevel(int level) {
        return calculateFireRadius(level);
    }

    /**
     * Creates an empty entry for a level not seen before and reports false for it.
     */
    public static boolean isFireActive(Level level) {
        if (level == null) return false;
        FireData data = getOrCreateFireData(level);
        return data.isActive;
    }

    public static int getActiveFireCount(Level level) {
        if (level == null) return 0;
        FireData data = getOrCreateFireData(level);
        return data.firePositions.size();
    }

    /**
     * A null player gets a fixed Chinese string rather than a table message. An enchanted player
     * is always reported with status_active, whatever the eruption state.
     */
    public static String getPlayerStatus(net.minecraft.world.entity.player.Player player) {
        if (player == null) return "无数据";
        int level = getBlazeConsumesLevel(player);
        if (level <= 0) {
            return "§7" + getMessage("status_no_enchant");
        }
        int radius = calculateFireRadius(level);
        return String.format("%s\n%s\n%s\n%s",
                getMessage("status_title"),
                getMessage("status_level", level),
                getMessage("status_radius", radius),
                getMessage("status_active"));
    }

    /**
     * The count label is written inline rather than taken from the message tables, so it does not
     * follow the language setting.
     */
    public static String getWorldStatus(Level level) {
        if (level == null) return "无数据";
        FireData data = getOrCreateFireData(level);
        String status = data.isActive ? getMessage("status_active") : getMessage("status_inactive");
        int count = data.firePositions.size();
        return String.format("%s\n%s\n§7火焰数量: §e%s", getMessage("status_title"), status, count);
    }
}
