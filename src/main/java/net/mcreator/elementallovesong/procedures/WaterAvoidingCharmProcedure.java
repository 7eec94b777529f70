/*
 * Server-side handler that, while a player wears armor carrying the water-avoiding enchantment,
 * keeps replacing matching blocks in a cube around them and reports the count. onPlayerTick drives
 * the work: it reads the highest level across the four armor slots, turns it into a radius, and
 * passes the player's position to clearWater, which also spawns particles and a sound. Per-player
 * state lives in PLAYER_DATA, keyed by UUID: the equipment handler rearms the activation message,
 * logout removes the entry, and the public helpers read it. Chat text is picked from MESSAGES by
 * the current language code.
 */
package net.mcreator.elementallovesong.procedures;

import java.util.Arrays;
import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.locale.Language;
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
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEquipmentChangeEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.RegistryObject;

@Mod.EventBusSubscriber(modid = "elementallovesong")
public class WaterAvoidingCharmProcedure {

    // 配置常量
    private static final class Config {
        /**
         * Radius at level 1; getActualRange adds one per level above 1, and the cube side is
         * always 2 * range + 1.
         */
        static final int BASE_RANGE = 1; // 基础范围（等级1时为3×3×3）
        /**
         * Upper bound on the radius; with MAX_LEVEL also 3, level 3 gives range 3, a 7-block side
         * and 343 positions scanned per clear.
         */
        static final int MAX_RANGE = 3; // 最大范围限制（等级3时7×7×7）
        static final int CHECK_INTERVAL = 2; // 每2 tick检查一次
        /**
         * Combined with the interval of 2, a clear at tick 10 blocks ticks 12 and 14 (gaps 2 and
         * 4), so the next clear runs at 16 and clears repeat every 6 ticks.
         */
        static final int COOLDOWN_TICKS = 5; // 单次清除后冷却5 ticks
        /**
         * Levels read from armor are capped to this, so a level 5 item behaves as level 3.
         */
        static final int MAX_LEVEL = 3; // 最大支持等级
        static final int PARTICLE_COUNT = 10; // 基础粒子数量
        /**
         * Volume and pitch of the sound played after any clear that replaced at least one block.
         */
        static final float CLEAR_SOUND_VOLUME = 0.3F; // 清除音效音量
        static final float CLEAR_SOUND_PITCH = 0.8F; // 清除音效音调
    }

    // 避水诀附魔的注册项
    private static final RegistryObject<Enchantment> WATER_AVOIDING_CHARM_REG =
            ElementallovesongModEnchantments.WATER_AVOIDING_CHARM;

    // 装备槽位缓存（避免重复创建列表）
    private static final List<EquipmentSlot> EQUIPMENT_SLOTS = Arrays.asList(EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET);

    /**
     * Entries are created on demand with computeIfAbsent and removed on logout or by
     * resetPlayerData.
     */
    private static final Map<UUID, PlayerData> PLAYER_DATA = new ConcurrentHashMap<>();

    // 玩家数据类
    private static class PlayerData {
        /**
         * Tick value at the last automatic clear; the cooldown check in onPlayerTick compares
         * against it.
         */
        long lastClearTick = 0L;
        /**
         * Running total of replaced blocks; reset() zeroes it and logout discards it.
         */
        int totalCleared = 0;
        /**
         * Last level seen, used by onPlayerTick to detect a level change.
         */
        int currentLevel = 0;
        /**
         * Set once the activation or level-up message has gone out; false makes the next processed
         * tick send activated.
         */
        boolean hasWarned = false;

        void reset() {
            this.lastClearTick = 0;
            this.totalCleared = 0;
            this.currentLevel = 0;
            this.hasWarned = false;
        }
    }

    private static final Random RANDOM = new Random();

    // 多语言消息系统
    private static final Map<String, Map<String, String>> MESSAGES = new HashMap<>();

    static {
        // 简体中文
        Map<String, String> zh = new HashMap<>();
        zh.put("activated", "§b✦ 避水诀已激活！周围水源将被清除！");
        // %s and %d are filled by String.format in getMessage; level_up takes a Roman numeral
        // string, then the integer range.
        zh.put("level_up", "§b✦ 避水诀升级至 §e%s §b级！范围扩大到 §e%d§b格！");
        zh.put("cleared", "§a✦ 已清除 §e%d §a格水源！");
        zh.put("deactivated", "§7✦ 避水诀已失效");
        zh.put("status_title", "§8§l═══ §b💧§8§l 避水诀 §b💧§8§l ═══");
        zh.put("status_level", "§7等级: §e%s");
        // status_range expects four ints: the radius, then the side length three times.
        zh.put("status_range", "§7影响范围: §e%d§7格 (%d×%d×%d)");
        zh.put("status_cleared", "§7已清除水源: §e%d§7格");
        zh.put("status_status", "§7状态: %s");
        zh.put("status_active", "§a已激活");
        zh.put("status_inactive", "§c未激活");
        zh.put("status_no_enchant", "§7未装备避水诀附魔");
        MESSAGES.put("zh_cn", zh);

        // 英语
        Map<String, String> en = new HashMap<>();
        en.put("activated", "§b✦ Water Avoiding Charm activated! Surrounding water will be cleared!");
        en.put("level_up", "§b✦ Water Avoiding Charm upgraded to §e%s §b! Range expanded to §e%d§b blocks!");
        en.put("cleared", "§a✦ Cleared §e%d §awater sources!");
        en.put("deactivated", "§7✦ Water Avoiding Charm deactivated");
        en.put("status_title", "§8§l═══ §b💧§8§l Water Avoiding Charm §b💧§8§l ═══");
        en.put("status_level", "§7Level: §e%s");
        en.put("status_range", "§7Range: §e%d§7 blocks (%d×%d×%d)");
        en.put("status_cleared", "§7Water Cleared: §e%d");
        en.put("status_status", "§7Status: %s");
        en.put("status_active", "§aActive");
        en.put("status_inactive", "§cInactive");
        en.put("status_no_enchant", "§7No Water Avoiding Charm equipped");
        MESSAGES.put("en_us", en);

        // 文言
        Map<String, String> ancient = new HashMap<>();
        ancient.put("activated", "§b✦ 避水诀已启！周围水皆去！");
        ancient.put("level_up", "§b✦ 避水诀升至 §e%s §b级！范围扩至 §e%d§b格！");
        ancient.put("cleared", "§a✦ 已除 §e%d §a处水源！");
        ancient.put("deactivated", "§7✦ 避水诀已失");
        ancient.put("status_title", "§8§l═══ §b💧§8§l 避水诀 §b💧§8§l ═══");
        ancient.put("status_level", "§7等级: §e%s");
        ancient.put("status_range", "§7范围: §e%d§7格 (%d×%d×%d)");
        ancient.put("status_cleared", "§7已除水源: §e%d");
        ancient.put("status_status", "§7状态: %s");
        ancient.put("status_active", "§a已启");
        ancient.put("status_inactive", "§c未启");
        ancient.put("status_no_enchant", "§7未装避水诀");
        MESSAGES.put("zh_ancient", ancient);
    }

    /**
     * The zh_ancient test has to come before the plain zh prefix, otherwise zh_ancient would fall
     * into zh_cn. The code is looked up under language.code with en_us as the default, and any
     * exception also yields en_us.
     */
    private static String getLanguage() {
        try {
            String lang = Language.m_128107_().m_118919_("language.code", "en_us");
            if (lang.equals("zh_ancient") || lang.startsWith("zh_ancient")) {
                return "zh_ancient";
            }
            if (lang.startsWith("zh")) {
                return "zh_cn";
            }
            return "en_us";
        } catch (Exception e) {
            return "en_us";
        }
    }

    /**
     * Unknown language falls back to the en_us map and unknown key to the key itself. With
     * arguments, cleared with 12 gives "§a✦ Cleared §e12 §awater sources!"; an argument that does
     * not fit the template makes String.format throw and the raw template is returned.
     */
    private static String getMessage(String key, Object... args) {
        String lang = getLanguage();
        Map<String, String> msgs = MESSAGES.getOrDefault(lang, MESSAGES.get("en_us"));
        String template = msgs.getOrDefault(key, key);
        if (args != null && args.length > 0) {
            try {
                return String.format(template, args);
            } catch (IllegalFormatException e) {
                return template;
            }
        }
        return template;
    }

    /**
     * Null and non-player entities get nothing; the text goes through m_5661_ with true as its
     * second argument.
     */
    private static void sendMessage(Entity entity, String key, Object... args) {
        if (entity instanceof Player player) {
            player.m_5661_(Component.m_237113_(getMessage(key, args)), true);
        }
    }

    // 获取避水诀附魔的最高等级（0表示未装备）
    // 使用 RegistryObject.get() 来获取 Enchantment 实例
    private static int getMaxWaterAvoidingLevel(LivingEntity entity) {
        if (entity == null) return 0;
        // 通过 RegistryObject 获取实际的附魔实例
        if (WATER_AVOIDING_CHARM_REG == null || ! WATER_AVOIDING_CHARM_REG.isPresent()) {
            return 0;
        }
        Enchantment enchantment = WATER_AVOIDING_CHARM_REG.get();
        if (enchantment == null) return 0;

        int maxLevel = 0;
        // 遍历装备槽，取最高等级
        for (EquipmentSlot slot : EQUIPMENT_SLOTS) {
            ItemStack equip = entity.m_6844_(slot);
            int lvl = EnchantmentHelper.m_44843_(enchantment, equip);
            if (lvl > maxLevel) {
                maxLevel = Math.min(lvl, Config.MAX_LEVEL);
            }
        }
        return maxLevel;
    }

    // 是否装备有避水诀（至少有等级>0）
    private static boolean hasWaterAvoidingEnchant(LivingEntity entity) {
        return getMaxWaterAvoidingLevel(entity) > 0;
    }

    // 罗马数字转换
    private static String getRomanLevel(int level) {
        // Levels other than 1 to 3 fall back to plain digits.
        switch (level) {
            case 1: return "I";
            case 2: return "II";
            case 3: return "III";
            default: return String.valueOf(level);
        }
    }

    // 获取实际范围（根据等级）
    private static int getActualRange(int enchantLevel) {
        // Level 1, 2, 3 give range 1, 2, 3; every caller in this class passes a level above 0.
        return Math.min(Config.BASE_RANGE + (enchantLevel - 1), Config.MAX_RANGE);
    }

    // 清除水方块
    private static void clearWater(LevelAccessor world, BlockPos centerPos, int range, Player player, PlayerData data) {
        // Scans all (2*range+1)^3 positions centred on centerPos and replaces each block equal to
        // the matched type with the replacement state, using flag 3; the count feeds the stats,
        // message, particles and sound below.
        int clearedCount = 0;

        for (int dx = -range; dx <= range; dx++) {
            for (int dy = -range; dy <= range; dy++) {
                for (int dz = -range; dz <= range; dz++) {
                    BlockPos targetPos = centerPos.m_7918_(dx, dy, dz);
                    BlockState state = world.m_8055_(targetPos);

                    if (state.m_60734_() == Blocks.f_49990_) {
                        world.m_7731_(targetPos, Blocks.f_50016_.m_49966_(), 3);
                        clearedCount++;

                        // 仅在边界才做额外阻止水上涌检查（减少计算）
                        if (Math.abs(dx) == range || Math.abs(dy) == range || Math.abs(dz) == range) {
                            // For range 1, 26 of the 27 cells lie on a face, so nearly every
                            // replaced block gets the extra notifications.
                            preventWaterRebound(world, targetPos);
                        }
                    }
                }
            }
        }

        // A scan that matched nothing produces no stats change, message, particles or sound.
        if (clearedCount > 0) {
            data.totalCleared += clearedCount;

            // 显示消息（避免频繁，累计数为10的倍数或本次数量>5时显示）
            if (data.totalCleared % 10 == 0 || clearedCount > 5) {
                sendMessage(player, "cleared", clearedCount);
            }

            // 视觉效果
            if (world instanceof ServerLevel serverLevel) {
                spawnClearParticles(serverLevel, centerPos, range);
            }

            // 音效（对于世界方法的重载选择：playSound(Player, BlockPos, SoundEvent, SoundSource, volume, pitch)）
            if (world instanceof Level level) {
                level.m_5594_(null, centerPos, SoundEvents.f_11917_, SoundSource.PLAYERS, Config.CLEAR_SOUND_VOLUME, Config.CLEAR_SOUND_PITCH);
            }
        }
    }

    // 防止水上涌：通知该位置及相邻方块更新
    private static void preventWaterRebound(LevelAccessor world, BlockPos pos) {
        // Seven calls per boundary cell: the cell itself plus its six neighbours from
        // Direction.values(), each given the replacement block.
        world.m_6289_(pos, Blocks.f_50016_);

        for (Direction dir : Direction.values()) {
            world.m_6289_(pos.m_121945_(dir), Blocks.f_50016_);
        }
    }

    // 生成清除粒子效果
    private static void spawnClearParticles(ServerLevel serverLevel, BlockPos centerPos, int range) {
        final Random rand = new Random();
        final double cx = centerPos.m_123341_();
        final double cy = centerPos.m_123342_();
        final double cz = centerPos.m_123343_();

        // 根据范围调整粒子数量（简单控制）
        final int particleCount = Config.PARTICLE_COUNT + range * 3;
        final double spread = (range * 2 + 1);

        for (int i = 0; i < particleCount; i++) {
            double x = cx + (rand.nextDouble() - 0.5) * spread;
            double y = cy + rand.nextDouble() * 2.0;
            double z = cz + (rand.nextDouble() - 0.5) * spread;

            // r, g and b fall in [0.2,0.4), [0.4,0.8) and [0.8,1.0) and are passed in the three
            // slots after the count of 1, with 0.8 last.
            float r = 0.2F + rand.nextFloat() * 0.2F;
            float g = 0.4F + rand.nextFloat() * 0.4F;
            float b = 0.8F + rand.nextFloat() * 0.2F;

            serverLevel.m_8767_(ParticleTypes.f_123811_, x, y, z, 1, r, g, b, 0.8F);
        }
    }

    // 事件处理：玩家tick
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Only the END phase continues, so each player is processed at most once per tick.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        Player player = event.player;
        // Work below runs only when the level's m_5776_ check is false.
        if (player == null || player.m_9236_().m_5776_()) {
            return;
        }

        // 性能优化：每 CHECK_INTERVAL 个 tick 检查一次（减少 CPU 开销）
        if (player.f_19797_ % Config.CHECK_INTERVAL != 0) {
            return;
        }

        UUID uuid = player.m_20148_();
        // The entry is created the first time a player reaches this point and persists until
        // logout.
        PlayerData data = PLAYER_DATA.computeIfAbsent(uuid, k -> new PlayerData());

        // 检查是否装备有避水诀（获取最高等级）
        int enchantLevel = getMaxWaterAvoidingLevel(player);

        // Losing the enchantment resets an entry that had announced activation, zeroing
        // totalCleared too; an entry that never announced is left as is.
        if (enchantLevel <= 0) {
            if (data.hasWarned) {
                data.reset();
            }
            return;
        }

        // The first enchanted tick always counts as a change because currentLevel starts at 0.
        boolean levelChanged = (data.currentLevel != enchantLevel);
        data.currentLevel = enchantLevel;

        // 显示激活消息（首次装备或升级时）
        if (! data.hasWarned || levelChanged) {
            int range = getActualRange(enchantLevel);
            // level_up needs a level change after an activation was already announced.
            // onEquipmentChange stores the new level and clears hasWarned itself, so an armor swap
            // arrives here with levelChanged false and sends activated.
            if (levelChanged && data.hasWarned) {
                String levelRoman = getRomanLevel(enchantLevel);
                sendMessage(player, "level_up", levelRoman, range);
            } else {
                sendMessage(player, "activated");
            }
            data.hasWarned = true;
        }

        long currentTick = player.f_19797_;

        // 冷却检查（避免过于频繁的清除）
        if (currentTick >= data.lastClearTick && currentTick - data.lastClearTick < Config.COOLDOWN_TICKS) {
            return;
        }

        // 计算作用范围
        int range = getActualRange(enchantLevel);

        // 以玩家所在位置为中心
        BlockPos centerPos = player.m_20183_();

        // 清除水
        clearWater(player.m_9236_(), centerPos, range, player, data);
        // Set even when nothing was replaced, so a dry scan also restarts the cooldown.
        data.lastClearTick = currentTick;
    }

    // 事件处理：装备变化
    @SubscribeEvent
    public static void onEquipmentChange(LivingEquipmentChangeEvent event) {
        // Any equipment change re-reads all four armor slots, not only the slot that changed.
        if (event.getEntity() instanceof Player player) {
            if (player.m_9236_().m_5776_()) {
                return;
            }

            int level = getMaxWaterAvoidingLevel(player);
            UUID uuid = player.m_20148_();
            PlayerData data = PLAYER_DATA.computeIfAbsent(uuid, k -> new PlayerData());

            // Still enchanted: hasWarned is cleared so the next processed tick resends activated;
            // otherwise the entry is reset, totals included.
            if (level > 0) {
                data.hasWarned = false;
                data.currentLevel = level;
            } else {
                data.reset();
            }
        }
    }

    // 事件处理：玩家登出时移除数据
    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // totalCleared therefore restarts from 0 after the next login.
        if (event.getEntity() != null) {
            PLAYER_DATA.remove(event.getEntity().m_20148_());
        }
    }

    // 公共API：强制清除范围内水（不受冷却限制）
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        // Manual trigger: uses the given coordinates instead of the player position, skips the
        // cooldown and leaves lastClearTick untouched, but still needs enchanted armor and adds to
        // the player's total; non-players do nothing.
        if (entity instanceof Player player) {
            int level = getMaxWaterAvoidingLevel(player);
            if (level > 0) {
                int range = getActualRange(level);
                BlockPos centerPos = BlockPos.m_274561_(x, y, z);
                PlayerData data = PLAYER_DATA.computeIfAbsent(player.m_20148_(), k -> new PlayerData());
                clearWater(world, centerPos, range, player, data);
            }
        }
    }

    // 辅助方法：检查实体是否装备有避水诀
    public static boolean hasEnchant(Entity entity) {
        if (entity instanceof LivingEntity livingEntity) {
            return hasWaterAvoidingEnchant(livingEntity);
        }
        return false;
    }

    // 辅助方法：获取当前附魔等级
    public static int getCurrentLevel(Entity entity) {
        if (entity instanceof LivingEntity livingEntity) {
            return getMaxWaterAvoidingLevel(livingEntity);
        }
        return 0;
    }

    // 辅助方法：获取清除统计
    public static int getTotalCleared(Entity entity) {
        if (entity == null) return 0;
        // 0 for entities with no entry, such as non-players or players not yet processed.
        PlayerData data = PLAYER_DATA.get(entity.m_20148_());
        return data != null ? data.totalCleared : 0;
    }

    // 辅助方法：获取实际范围
    public static int getActualRange(Entity entity) {
        // Level 2 gives range 2; no enchantment gives 0.
        int level = getCurrentLevel(entity);
        return level > 0 ? getActualRange(level) : 0;
    }

    // 辅助方法：重置玩家数据
    public static void resetPlayerData(Entity entity) {
        if (entity != null) {
            // The next processed tick recreates the entry with hasWarned false, so activated is
            // sent again.
            PLAYER_DATA.remove(entity.m_20148_());
        }
    }

    // 获取避水诀状态信息
    public static String getPlayerStatus(Player player) {
        // A null player gets a fixed Chinese placeholder regardless of language.
        if (player == null) {
            return "无数据";
        }

        int level = getMaxWaterAvoidingLevel(player);
        if (level <= 0) {
            return "§7" + getMessage("status_no_enchant");
        }

        // An enchanted player with no entry yet is reported with the no-enchant line.
        PlayerData data = PLAYER_DATA.get(player.m_20148_());
        if (data == null) {
            return "§7" + getMessage("status_no_enchant");
        }

        int range = getActualRange(level);
        int total = data.totalCleared;
        // Level 2 gives range 2 and size 5, so the range line shows 2 and 5×5×5.
        int size = range * 2 + 1;
        // Always the active text here, since unenchanted players returned earlier.
        String status = getMessage("status_active");

        StringBuilder sb = new StringBuilder();
        sb.append(getMessage("status_title")).append("\n");
        sb.append(getMessage("status_level", getRomanLevel(level))).append("\n");
        sb.append(getMessage("status_range", range, size, size, size)).append("\n");
        sb.append(getMessage("status_cleared", total)).append("\n");
        sb.append(getMessage("status_status", status));

        return sb.toString();
    }
}
