/*
 * Rewards players with experience while they move with the EXPLORING_TIME enchantment on any
 * ARMOR-type slot or either hand. onPlayerTick reads the highest level, asks isPlayerMoving, then
 * advances a per-player tick counter and step total. From these it pays interval rewards,
 * milestone rewards, first-visit biome rewards and a one-time reward when a higher level is
 * reached. All per-player state sits in static UUID-keyed maps shared by these methods and read by
 * getPlayerStatus. Text goes through getMessage, which picks one of three template tables from the
 * current language code.
 */
package net.mcreator.elementallovesong.procedures;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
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
import net.minecraft.world.level.biome.Biome;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.RegistryObject;

@Mod.EventBusSubscriber(modid = "elementallovesong")
public class ExploringTimeProcedure {

    // ==================== 配置区 ====================
    // 多语言消息映射
    private static final Map<String, Map<String, String>> MESSAGES = new HashMap<>();

    static {
        // 简体中文
        Map<String, String> zh_cn = new HashMap<>();
        // Templates go straight to String.format, so placeholders must match each caller: status
        // takes two strings then two ints, and the other keys take one value.
        zh_cn.put("exp_gained", "§a✦ 探索收获！获得 §e%s§a 经验");
        zh_cn.put("level_up", "§b✦ 探索时光 §e%s§b 级！获得额外奖励！");
        zh_cn.put("status", "§7✦ 探索时光: %s §7| 等级: §e%s §7| 进度: §e%d§7/§e%d");
        zh_cn.put("biome_bonus", "§b✦ 探索新生物群系！获得 §e%s§b 经验！");
        zh_cn.put("milestone", "§6✦ 探索里程碑！累计 §e%s§6 步！");
        MESSAGES.put("zh_cn", zh_cn);

        // 英文
        Map<String, String> en_us = new HashMap<>();
        en_us.put("exp_gained", "§a✦ Exploration reward! Gained §e%s§a XP");
        en_us.put("level_up", "§b✦ Exploring Times §e%s§b! Bonus reward!");
        en_us.put("status", "§7✦ Exploring Times: %s §7| Level: §e%s §7| Progress: §e%d§7/§e%d");
        en_us.put("biome_bonus", "§b✦ Discovered new biome! Gained §e%s§b XP!");
        en_us.put("milestone", "§6✦ Exploration milestone! Total §e%s§6 steps!");
        MESSAGES.put("en_us", en_us);

        // 古风中文
        Map<String, String> zh_ancient = new HashMap<>();
        zh_ancient.put("exp_gained", "§a✦ 探索得！获 §e%s§a 经验");
        zh_ancient.put("level_up", "§b✦ 探索时光 §e%s§b 级！得额外奖！");
        zh_ancient.put("status", "§7✦ 探索时光: %s §7| 级: §e%s §7| 进: §e%d§7/§e%d");
        zh_ancient.put("biome_bonus", "§b✦ 探新域！得 §e%s§b 经验！");
        zh_ancient.put("milestone", "§6✦ 探索里程！累 §e%s§6 步！");
        MESSAGES.put("zh_ancient", zh_ancient);
    }

    // 等级配置
    private static final RegistryObject<Enchantment> EXPLORING_TIMES_ENCHANT = ElementallovesongModEnchantments.EXPLORING_TIME;
    /**
     * Intervals are in ticks: max(20, 60 - 8*(level-1)), so level 1 waits 60, level 3 waits 44,
     * and level 6 or higher hits the 20 floor.
     */
    private static final int BASE_INTERVAL = 60;        // 基础间隔（3秒）
    private static final int INTERVAL_PER_LEVEL = -8;   // 每级减少间隔
    private static final int MIN_INTERVAL = 20;         // 最小间隔（1秒）
    private static final int BASE_EXP = 2;              // 基础经验
    private static final int EXP_PER_LEVEL = 2;         // 每级额外经验
    /**
     * Steps are counted ticks of movement, not blocks, so a milestone needs 1000 moving ticks.
     */
    private static final int MILESTONE_INTERVAL = 1000; // 里程碑间隔（步数）
    private static final int BIOME_EXP_BONUS = 10;      // 首次探索生物群系奖励
    private static final int POSITION_CHECK_INTERVAL = 20; // 位置检查间隔

    // 粒子效果
    private static final boolean ENABLE_PARTICLES = true;

    // 声音效果
    private static final boolean ENABLE_SOUNDS = true;

    // 状态显示
    private static final boolean SHOW_STATUS = true;
    // ===========================================

    // 存储每个玩家的状态
    private static final Map<UUID, Integer> PLAYER_WALK_TIME = new ConcurrentHashMap<>();
    private static final Map<UUID, Integer> PLAYER_TOTAL_STEPS = new ConcurrentHashMap<>();
    private static final Map<UUID, Integer> PLAYER_MILESTONE = new ConcurrentHashMap<>();
    private static final Map<UUID, Set<String>> PLAYER_DISCOVERED_BIOMES = new ConcurrentHashMap<>();
    private static final Map<UUID, Integer> PLAYER_LAST_LEVEL = new ConcurrentHashMap<>(); // 记录达到过的最高附魔等级
    private static final Map<UUID, BlockPos> PLAYER_LAST_POS = new ConcurrentHashMap<>(); // 记录上一次的位置

    // 获取当前语言
    private static String getLanguage() {
        try {
            String lang = Language.m_128107_().m_118919_("language.code", "en_us");
            // 古风中文优先，其余中文归为简体中文，其他一律英文
            if (lang.equals("zh_ancient") || lang.startsWith("zh_ancient")) {
                return "zh_ancient";
            }
            // The zh_ancient test must come first because "zh_ancient" also starts with "zh". Any
            // exception falls back to en_us.
            if (lang.startsWith("zh"))
                return "zh_cn";
            return "en_us";
        } catch (Exception e) {
            return "en_us";
        }
    }

    // 获取本地化消息
    private static String getMessage(String key, Object... args) {
        String lang = getLanguage();
        // An unknown language falls back to the en_us table, and a missing key becomes its own
        // template, so the raw key is shown.
        Map<String, String> msgs = MESSAGES.getOrDefault(lang, MESSAGES.get("en_us"));
        String template = msgs.getOrDefault(key, key);
        return String.format(template, args);
    }

    // 发送消息给玩家
    private static void sendMessage(Entity entity, String key, Object... args) {
        if (entity instanceof Player player) {
            player.m_213846_(Component.m_237113_(getMessage(key, args)));
        }
    }

    // 发送动作条消息
    private static void sendActionBar(Entity entity, String key, Object... args) {
        if (entity instanceof Player player) {
            player.m_5661_(Component.m_237113_(getMessage(key, args)), true);
        }
    }

    // 获取探索时光附魔等级
    private static int getExploringTimesLevel(LivingEntity entity) {
        if (EXPLORING_TIMES_ENCHANT == null || !EXPLORING_TIMES_ENCHANT.isPresent())
            return 0;
        Enchantment enchantment = EXPLORING_TIMES_ENCHANT.get();
        if (enchantment == null)
            return 0;

        // 检查所有护甲槽
        int level = 0;
        // Takes the maximum over slots rather than a sum, so several enchanted pieces do not
        // stack.
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            if (slot.m_20743_() == EquipmentSlot.Type.ARMOR) {
                ItemStack stack = entity.m_6844_(slot);
                level = Math.max(level, EnchantmentHelper.m_44843_(enchantment, stack));
            }
        }
        // 也检查主手和副手
        level = Math.max(level, EnchantmentHelper.m_44843_(enchantment, entity.m_21205_()));
        level = Math.max(level, EnchantmentHelper.m_44843_(enchantment, entity.m_21206_()));

        return level;
    }

    // 获取生物群系名称
    private static String getBiomeName(Biome biome, Level level) {
        if (biome == null)
            return "unknown";
        // A biome without a registry key is reported as "unknown", so all such biomes share one
        // discovery entry.
        ResourceKey<Biome> key = level.m_9598_()
                .m_175515_(Registries.f_256952_)
                .m_7854_(biome)
                .orElse(null);
        if (key != null) {
            return key.m_135782_().toString();
        }
        return "unknown";
    }

    // 检查玩家是否移动
    private static boolean isPlayerMoving(Player player) {
        UUID uuid = player.m_20148_();
        BlockPos currentPos = player.m_20183_();
        BlockPos lastPos = PLAYER_LAST_POS.get(uuid);

        // With no stored position or an unchanged block, movement is judged by squared horizontal
        // speed above 0.01, which is faster than 0.1 per tick. Entering a new block counts as
        // moving at any speed, and the stored position is refreshed on both paths.
        if (lastPos == null || lastPos.equals(currentPos)) {
            PLAYER_LAST_POS.put(uuid, currentPos);
            // 检查移动速度
            double horizontalSpeedSqr = player.m_20184_().m_165925_(); // 水平速度的平方
            if (horizontalSpeedSqr > 0.01) { // 速度阈值
                return true;
            }
            return false;
        }

        PLAYER_LAST_POS.put(uuid, currentPos);
        return true;
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Only the END phase is handled, and the tick is skipped when m_5776_ on the player's
        // level is true.
        if (event.phase != TickEvent.Phase.END)
            return;
        if (event.player == null)
            return;
        if (event.player.m_9236_().m_5776_())
            return;

        Player player = event.player;
        UUID playerUUID = player.m_20148_();

        // 获取附魔等级
        int enchantLevel = getExploringTimesLevel(player);
        if (enchantLevel <= 0) {
            // 清除数据
            PLAYER_WALK_TIME.remove(playerUUID);
            // Milestones, discovered biomes and the highest level are kept. After re-equipping,
            // the step total restarts at 0, and milestone rewards resume only once it passes the
            // stored milestone index again.
            PLAYER_TOTAL_STEPS.remove(playerUUID);
            PLAYER_LAST_POS.remove(playerUUID);
            return;
        }

        // 检查是否移动
        boolean isMoving = isPlayerMoving(player);

        // 只有在未乘骑且不在水中移动时才计时
        if (isMoving && !player.m_20159_() && !player.m_6069_()) {
            // isPlayerMoving already ran, so the stored position stays current even on ticks
            // rejected here by m_20159_ or m_6069_.
            int currentTime = PLAYER_WALK_TIME.getOrDefault(playerUUID, 0);
            int totalSteps = PLAYER_TOTAL_STEPS.getOrDefault(playerUUID, 0);

            // Both counters grow by one per counted tick, but only currentTime is reset after a
            // reward.
            currentTime++;
            totalSteps++;

            // 计算触发间隔（等级越高，间隔越短）
            int interval = Math.max(MIN_INTERVAL, BASE_INTERVAL + (enchantLevel - 1) * INTERVAL_PER_LEVEL);

            // 检查是否触发经验奖励
            if (currentTime >= interval) {
                // 计算经验（等级越高，经验越多）
                int expToGive = BASE_EXP + (enchantLevel - 1) * EXP_PER_LEVEL;
                // 随机奖励
                expToGive += getRandomBonus(enchantLevel);

                // At level 3 the interval is 44, so every 44 counted ticks this grants 6 XP plus
                // any random bonus.
                player.m_6756_(expToGive);

                if (ENABLE_PARTICLES) {
                    spawnExpParticles(player);
                }

                if (ENABLE_SOUNDS) {
                    // Pitch varies randomly between 1.0 and 1.2.
                    player.m_9236_().m_6263_(
                            null,
                            player.m_20185_(), player.m_20186_(), player.m_20189_(),
                            SoundEvents.f_11871_,
                            SoundSource.PLAYERS,
                            0.3f,
                            1.0f + (float) Math.random() * 0.2f);
                }

                sendActionBar(player, "exp_gained", expToGive);
                currentTime = 0;
            }

            // 检查里程碑
            int milestone = PLAYER_MILESTONE.getOrDefault(playerUUID, 0);
            // Integer division gives the milestone index: at 2000 steps it is 2, paying 10 + 2*5 =
            // 20 XP. Storing the index first means each one is paid once.
            if (totalSteps / MILESTONE_INTERVAL > milestone) {
                PLAYER_MILESTONE.put(playerUUID, totalSteps / MILESTONE_INTERVAL);
                int bonusExp = BIOME_EXP_BONUS + (totalSteps / MILESTONE_INTERVAL * 5);
                player.m_6756_(bonusExp);
                sendMessage(player, "milestone", totalSteps);
            }

            // 探索新生物群系
            checkBiomeDiscovery(player, playerUUID);

            // 附魔等级变化提示
            Integer lastLevel = PLAYER_LAST_LEVEL.get(playerUUID);
            // The level_up message and reward only appear at level 3 or higher. Only a level above
            // the highest one recorded counts as a change. The reward is level*5, so level 4 gives 20 XP.
            if (lastLevel == null || enchantLevel > lastLevel) {
                // Levels 1 and 2 are recorded without a reward, so a later upgrade from 2 to 3
                // pays 15 XP once.
                PLAYER_LAST_LEVEL.put(playerUUID, enchantLevel);
                if (enchantLevel >= 3) {
                    sendMessage(player, "level_up", getRomanLevel(enchantLevel));
                    // 等级变化奖励
                    player.m_6756_(enchantLevel * 5);
                }
            }

            // 更新数据
            PLAYER_WALK_TIME.put(playerUUID, currentTime);
            // Only counted ticks write back, so standing still pauses progress toward the next
            // reward instead of resetting it.
            PLAYER_TOTAL_STEPS.put(playerUUID, totalSteps);

            // 显示状态（每5秒显示一次）
            if (SHOW_STATUS && player.f_19797_ % 100 == 0) {
                int progress = currentTime;
                int maxProgress = interval;
                sendActionBar(player, "status", "§a探索中", getRomanLevel(enchantLevel), progress, maxProgress);
            }
        }
    }

    // 检查生物群系发现
    private static void checkBiomeDiscovery(Player player, UUID playerUUID) {
        Level level = player.m_9236_();
        BlockPos pos = player.m_20183_();
        Biome biome = level.m_204166_(pos).m_203334_();
        String biomeName = getBiomeName(biome, level);

        // The set is never cleared here, so each biome name pays once. The bonus uses the size
        // after adding, so the first biome gives 12 XP and the fifth 20.
        Set<String> discovered = PLAYER_DISCOVERED_BIOMES.computeIfAbsent(playerUUID, k -> new HashSet<>());
        if (!discovered.contains(biomeName)) {
            discovered.add(biomeName);
            int bonusExp = BIOME_EXP_BONUS + (discovered.size() * 2);
            player.m_6756_(bonusExp);
            sendMessage(player, "biome_bonus", bonusExp);

            // 特殊效果：环绕玩家的粒子圈
            if (player.m_9236_() instanceof ServerLevel serverLevel) {
                // Twenty particles at random angles on a ring of radius 1.0 to 1.5, at the
                // player's y plus 1.
                for (int i = 0; i < 20; i++) {
                    double angle = Math.random() * Math.PI * 2;
                    double radius = 1.0 + Math.random() * 0.5;
                    serverLevel.m_8767_(ParticleTypes.f_123748_,
                            player.m_20185_() + Math.cos(angle) * radius,
                            player.m_20186_() + 1.0,
                            player.m_20189_() + Math.sin(angle) * radius,
                            1, 0, 0, 0, 0.05);
                }
            }
        }
    }

    // 获取随机奖励
    private static int getRandomBonus(int level) {
        Random random = new Random();
        // The chance is 0.1 + 0.02*level and the bonus is 1 to 2*level, so level 3 has a 16%
        // chance of 1 to 6 extra XP. The caller only passes a positive level, which nextInt
        // requires.
        if (random.nextDouble() < 0.1 + (level * 0.02)) { // 等级越高几率越大
            return random.nextInt(level * 2) + 1;
        }
        return 0;
    }

    // 粒子效果
    private static void spawnExpParticles(Player player) {
        if (player.m_9236_() instanceof ServerLevel serverLevel) {
            // Three particles within ±0.25 horizontally and 0.5 to 1.0 above the player's y.
            for (int i = 0; i < 3; i++) {
                double offsetX = (Math.random() - 0.5) * 0.5;
                double offsetY = Math.random() * 0.5;
                double offsetZ = (Math.random() - 0.5) * 0.5;
                serverLevel.m_8767_(ParticleTypes.f_123748_,
                        player.m_20185_() + offsetX,
                        player.m_20186_() + 0.5 + offsetY,
                        player.m_20189_() + offsetZ,
                        1, 0, 0.02, 0, 0.01);
            }
        }
    }

    // 罗马数字转换
    private static String getRomanLevel(int level) {
        // Only 1 to 5 become Roman numerals; any other value is printed as a plain number.
        return switch (level) {
            case 1 -> "I";
            case 2 -> "II";
            case 3 -> "III";
            case 4 -> "IV";
            case 5 -> "V";
            default -> String.valueOf(level);
        };
    }

    // 获取玩家当前状态
    public static String getPlayerStatus(Player player) {
        if (player == null)
            return "无数据";
        UUID id = player.m_20148_();
        int level = getExploringTimesLevel(player);
        if (level <= 0)
            return "§7未装备探索时光附魔";

        // The maps are read without creating entries, so a player who has never moved with the
        // enchantment shows zeros.
        int steps = PLAYER_TOTAL_STEPS.getOrDefault(id, 0);
        int milestone = PLAYER_MILESTONE.getOrDefault(id, 0);
        int biomes = PLAYER_DISCOVERED_BIOMES.getOrDefault(id, new HashSet<>()).size();
        // Uses the same formulas as onPlayerTick, but the XP figure leaves out the random bonus.
        // The interval is shown in seconds, e.g. 52 ticks at level 2 gives 2.6.
        int interval = Math.max(MIN_INTERVAL, BASE_INTERVAL + (level - 1) * INTERVAL_PER_LEVEL);
        int expPerTick = BASE_EXP + (level - 1) * EXP_PER_LEVEL;

        return String.format("""
                §8§l═══ §b✦§8§l 探索时光 §b✦§8§l ═══
                §7等级: §e%s
                §7已走步数: §e%d
                §7探索生物群系: §e%d
                §7里程碑: §e%d
                §7经验/次: §e%d
                §7间隔: §e%.1f§7秒""",
                getRomanLevel(level), steps, biomes, milestone, expPerTick, interval / 20.0);
    }

    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
    }
}
