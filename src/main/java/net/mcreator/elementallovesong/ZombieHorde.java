/*
 * Runs a zombie horde for each dimension on the server. On each level tick, while the game rule is
 * on and the time falls outside the day band, it rolls a difficulty-based chance once per night.
 * On success it spawns numbered waves of armed zombies around a player and tracks their UUIDs in a
 * HordeData stored under the dimension's key. A wave advances once its tracked mobs are gone, no
 * boss remains and a tick delay has run out; the final wave adds a boss that buffs nearby horde
 * members. Daytime, no players or the rule turned off end the horde and discard the survivors.
 * Special zombies run abilities each tick, driven by cooldown counters in their persistent data.
 * Text comes from three in-memory tables chosen by language code.
 */
package net.mcreator.elementallovesong;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import net.mcreator.elementallovesong.init.ElementallovesongModGameRules;
import net.mcreator.elementallovesong.procedures.AttractingZombieProcedure;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.BossEvent;
import net.minecraft.world.Difficulty;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Drowned;
import net.minecraft.world.entity.monster.Husk;
import net.minecraft.world.entity.monster.Vex;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.SmallFireball;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;

import org.lwjgl.glfw.GLFW;

/**
 * 元素爱之歌 - 尸潮系统
 * 特色：
 *   - 基础波数为 10，引尸等级每级 +1 波
 *   - 波次越高，特殊僵尸数/强度升级
 *   - 按 Home 强制触发
 */
@Mod.EventBusSubscriber(modid = "elementallovesong")
public class ZombieHorde {

    /**
     * Tuning constants shared by the methods below; every duration, delay and interval here is
     * counted in level ticks, since each is compared with a counter that moves by one per
     * onLevelTick call.
     */
    private static final class Config {
        /**
         * Chance of the single nightly roll in onLevelTick succeeding; for example 0.10 means
         * nextDouble must land below 0.10.
         */
        static final double EASY_CHANCE = 0.10;
        static final double NORMAL_CHANCE = 0.15;
        static final double HARD_CHANCE = 0.20;
        
        /**
         * Wave count before the attracting-level bonus is added; reset() also restores totalWaves
         * to this value.
         */
        static final int BASE_WAVES = 10;
        /**
         * Ticks that checkWaveAdvance counts down after a wave has emptied before starting the
         * next one; it is set only when a wave starts from checkWaveAdvance, so wave 1 started by
         * startHorde has no delay after it.
         */
        static final int WAVE_DELAY_TICKS = 40;
        
        /**
         * findSpawnPosFromDistance picks a ring distance in [20, 39]: nextInt(40 - 20) adds 0 to
         * 19 to this minimum, so the maximum itself is never used as a distance.
         */
        static final int SPAWN_MIN_DISTANCE = 20;
        static final int SPAWN_MAX_DISTANCE = 40;
        /**
         * Number of evenly spaced base angles, 45 degrees apart for 8, that get random jitter
         * before a spawn spot is tried.
         */
        static final int SPAWN_DIRECTIONS = 8;
        
        /**
         * Chance of the isReinforced tag; in the code shown here the tag only adds extra particles
         * at spawn time.
         */
        static final double REINFORCE_CHANCE = 0.35;
        /**
         * Bounds compared with the value from m_46468_ taken mod 24000; onLevelTick treats only
         * values below NIGHT_START as day, so the band from NIGHT_END up to 23999 still runs and
         * can trigger a horde.
         */
        static final int NIGHT_START = 13000;
        static final int NIGHT_END = 23000;
        /**
         * Upper cap on getSpecialZombieCount's result, applied after the difficulty multiplier and
         * rounding.
         */
        static final int MAX_SPECIAL_PER_WAVE = 4;
        /**
         * Radius by which the boss's bounding box is grown to find horde members to buff.
         */
        static final int BOSS_BUFF_RADIUS = 24;
        /**
         * applyBossBuff runs when bossBuffTimer reaches this value, so with 20 it fires every 20th
         * tick while the boss lives on the final wave.
         */
        static final int BOSS_BUFF_INTERVAL = 20;
        /**
         * Effect length in ticks for the boss buff; at 60 against an interval of 20 the buffs
         * overlap, so they do not lapse between refreshes while the boss stays alive.
         */
        static final int BOSS_BUFF_DURATION = 60;
    }

    /**
     * Kinds of special zombie; NONE is skipped when picking, and each other constant has an unlock
     * wave in getUnlockWave, a weight in selectSpecialType and a branch in executeSpecialAbility.
     */
    public enum SpecialZombieType {
        NONE,
        FIREBALL,
        EXPLOSIVE,
        POISON,
        SUMMONER,
        SHIELD,
        BERSERKER,
        TELEPORTER,
        WITHER,
        HEALER,
        LIGHTNING
    }

    /**
     * Mutable horde state for one dimension, stored in DIM_DATA and changed only by the static
     * methods of ZombieHorde; reset() returns it to the values a fresh instance has.
     */
    private static class HordeData {
        boolean active = false;
        /**
         * True once this night's trigger roll has been made or a horde was forced, so onLevelTick
         * rolls at most once until a day tick clears it; reset() also clears it.
         */
        boolean nightChecked = false;
        int currentWave = 0;
        /**
         * Countdown used only while the current wave is empty; see checkWaveAdvance.
         */
        int waveDelay = 0;
        /**
         * Wave number of the final wave, the one that spawns the boss; fixed when the horde
         * starts.
         */
        int totalWaves = Config.BASE_WAVES;
        int totalSpawned = 0;
        /**
         * Player count refreshed by onLevelTick and startHorde, shown in getStatus.
         */
        int worldPlayers = 0;
        long waveStartTime = 0;
        
        /**
         * UUIDs of the latest wave's mobs; a wave counts as cleared when this set is empty after
         * dead or missing entries are pruned.
         */
        Set<UUID> currentWaveMobs = ConcurrentHashMap.newKeySet();
        /**
         * UUIDs that endHorde discards; startWave clears it along with currentWaveMobs, so it only
         * holds mobs spawned by the latest wave.
         */
        Set<UUID> allHordeMobs = ConcurrentHashMap.newKeySet();
        /**
         * Special zombies of the latest wave with their type; onLevelTick runs
         * executeSpecialAbility over this map each tick.
         */
        Map<UUID, SpecialZombieType> specialZombies = new ConcurrentHashMap<>();
        /**
         * Set while the final wave's boss is tracked; a non-null value blocks wave advance until
         * the boss entity is gone.
         */
        UUID bossUUID = null;
        boolean hasBossSpawned = false;
        /**
         * Ticks counted toward the next boss buff; reset to 0 when the boss spawns and after each
         * buff.
         */
        int bossBuffTimer = 0;

        /**
         * Sums over the current wave; startWave adds each new mob and onLevelTick rebuilds both
         * each tick from the live mobs, and updateBossBar turns them into the percentage.
         */
        double totalMaxHealth = 0;
        double totalCurrentHealth = 0;

        ServerBossEvent bossBar = null;

        /**
         * Forces updateBossBar on the next active tick instead of waiting for the every-10-ticks
         * refresh.
         */
        boolean bossBarNeedsUpdate = true;
        
        /**
         * Types already chosen during this horde; selectSpecialType prefers advanced types missing
         * from it from wave 5 on, and it is cleared only when a horde starts or resets.
         */
        Set<SpecialZombieType> spawnedSpecialTypes = ConcurrentHashMap.newKeySet();

        /**
         * Besides clearing the counters and sets, it also clears nightChecked, so a horde ending
         * at night lets the next night tick roll the trigger chance again.
         */
        void reset() {
            active = false;
            nightChecked = false;
            currentWave = 0;
            waveDelay = 0;
            totalWaves = Config.BASE_WAVES;
            totalSpawned = 0;
            worldPlayers = 0;
            waveStartTime = 0;
            currentWaveMobs.clear();
            allHordeMobs.clear();
            specialZombies.clear();
            totalMaxHealth = 0;
            totalCurrentHealth = 0;
            bossUUID = null;
            hasBossSpawned = false;
            bossBuffTimer = 0;
            spawnedSpecialTypes.clear();
            // The bar gets false and the reference is dropped, so updateBossBar builds a new bar
            // the next time it runs.
            if (bossBar != null) {
                bossBar.m_8321_(false);
                bossBar = null;
            }
        }
    }

    /**
     * One HordeData per dimension id, created on demand with computeIfAbsent and removed only by
     * clearAllData; a ConcurrentHashMap, so the client key handler's queued task and the tick
     * handlers can share it.
     */
    private static final Map<ResourceLocation, HordeData> DIM_DATA = new ConcurrentHashMap<>();
    /**
     * One shared generator drives spawn spots, wave sizes, equipment, special types, cooldowns and
     * the trigger roll.
     */
    private static final Random RANDOM = new Random();
    /**
     * Language code to message table; msg falls back to the en_us table, so each key used by the
     * code needs an entry there.
     */
    private static final Map<String, Map<String, String>> MESSAGES = new HashMap<>();

    static {
        // The three tables must use the same keys and the same placeholder order, since msg
        // formats every language with the same arguments.
        Map<String, String> zh = new HashMap<>();
        zh.put("triggered", "§c☠ §l尸潮来袭！§r 准备战斗！");
        // Arguments are the wave number and then the waves remaining; startWave passes wave and
        // totalWaves - wave, so wave 3 of 12 prints 3 and 9.
        zh.put("wave_start", "§c☠ 第 §e%d §c波尸潮来袭！§r 剩余 §e%d §c波！");
        zh.put("wave_complete", "§a✔ 第 §e%d §a波尸潮已被击退！");
        zh.put("wave_final", "§c☠ §l最终波！§r 尸潮首领出现！");
        zh.put("boss_appear", "§c☠ §l⚔ 僵尸首领降临！§r 所有僵尸进入狂暴状态！");
        zh.put("boss_buff", "§c✦ 首领发出怒吼！僵尸们变得更加疯狂！");
        zh.put("ended", "§a✔ §l所有僵尸已被消灭，尸潮平息！");
        zh.put("special_spawn", "§5✦ §e%s §5出现！");
        zh.put("special_fireball", "§c🔥 火焰僵尸");
        zh.put("special_summoner", "§5👻 召唤僵尸");
        zh.put("special_explosive", "§c💥 爆炸僵尸");
        zh.put("special_poison", "§2☠ 剧毒僵尸");
        zh.put("special_shield", "§6🛡 护盾僵尸");
        zh.put("special_teleporter", "§d🌀 瞬移僵尸");
        zh.put("special_wither", "§8💀 凋灵僵尸");
        zh.put("special_berserker", "§c⚔ 狂战僵尸");
        zh.put("special_healer", "§a💚 治疗僵尸");
        zh.put("special_lightning", "§e⚡ 雷霆僵尸");
        zh.put("status_title", "§8§l══ §c☠§8§l 尸潮 §c☠§8§l ═══");
        zh.put("status_active", "§c活跃中");
        zh.put("status_inactive", "§7未激活");
        zh.put("status_wave", "§7当前波次: §e%d§7/%d");
        zh.put("status_spawned", "§7已生成: §e%d");
        zh.put("status_active_zombies", "§7活跃僵尸: §e%d");
        zh.put("status_players", "§7附近玩家: §e%d");
        // Two integers and one float; %.0f rounds the percentage and %% prints a literal percent
        // sign, so 49.6 shows as 50%.
        zh.put("boss_bar", "§c☠ 尸潮 §e%d/%d §c波 §7| §c剩余血量 §e%.0f%%");
        zh.put("debug_trigger", "§a[调试] 已强制触发尸潮！");
        MESSAGES.put("zh_cn", zh);

        Map<String, String> en = new HashMap<>();
        en.put("triggered", "§c☠ §lZombie Horde approaching!§r Prepare yourself!");
        en.put("wave_start", "§c☠ Wave §e%d §cof the horde!§r §e%d §cwaves remaining!");
        en.put("wave_complete", "§a✔ Wave §e%d §aof the horde repelled!");
        en.put("wave_final", "§c☠ §lFinal Wave!§r The Horde Boss appears!");
        en.put("boss_appear", "§c☠ §l⚔ Zombie Boss descends!§r All zombies enter berserker rage!");
        en.put("boss_buff", "§c✦ The Boss roars! Zombies grow more ferocious!");
        en.put("ended", "§a✔ §lAll zombies eliminated, the horde has dissipated!");
        en.put("special_spawn", "§5✦ §e%s §5has appeared!");
        en.put("special_fireball", "§c🔥 Fireball Zombie");
        en.put("special_summoner", "§5👻 Summoner Zombie");
        en.put("special_explosive", "§c💥 Explosive Zombie");
        en.put("special_poison", "§2☠ Poison Zombie");
        en.put("special_shield", "§6🛡 Shield Zombie");
        en.put("special_teleporter", "§d🌀 Teleporter Zombie");
        en.put("special_wither", "§8💀 Wither Zombie");
        en.put("special_berserker", "§c⚔ Berserker Zombie");
        en.put("special_healer", "§a💚 Healer Zombie");
        en.put("special_lightning", "§e⚡ Lightning Zombie");
        en.put("status_title", "§8§l══ §c☠§8§l Horde §c☠§8§l ═══");
        en.put("status_active", "§cActive");
        en.put("status_inactive", "§7Inactive");
        en.put("status_wave", "§7Current Wave: §e%d§7/%d");
        en.put("status_spawned", "§7Spawned: §e%d");
        en.put("status_active_zombies", "§7Active zombies: §e%d");
        en.put("status_players", "§7Nearby players: §e%d");
        en.put("boss_bar", "§c☠ Horde §e%d/%d §cWaves §7| §cHP Remaining §e%.0f%%");
        en.put("debug_trigger", "§a[Debug] Horde force triggered!");
        MESSAGES.put("en_us", en);

        // Selected only when the language code starts with zh_ancient; see getLanguage.
        Map<String, String> ancient = new HashMap<>();
        ancient.put("triggered", "§c☠ §l尸潮至！§r 速备战！");
        ancient.put("wave_start", "§c☠ 第 §e%d §c波尸潮！§r 余 §e%d §c波！");
        ancient.put("wave_complete", "§a✔ 第 §e%d §a波尸潮退！");
        ancient.put("wave_final", "§c☠ §l终波！§r 尸潮首领现！");
        ancient.put("boss_appear", "§c☠ §l⚔ 尸王降！§r 群尸狂暴！");
        ancient.put("boss_buff", "§c✦ 尸王怒啸！群尸愈狂！");
        ancient.put("ended", "§a✔ §l僵尸尽诛，尸潮平息！");
        ancient.put("special_spawn", "§5✦ §e%s §5现！");
        ancient.put("special_fireball", "§c🔥 火尸");
        ancient.put("special_summoner", "§5👻 召尸");
        ancient.put("special_explosive", "§c💥 爆尸");
        ancient.put("special_poison", "§2☠ 毒尸");
        ancient.put("special_shield", "§6🛡 盾尸");
        ancient.put("special_teleporter", "§d🌀 瞬尸");
        ancient.put("special_wither", "§8💀 凋尸");
        ancient.put("special_berserker", "§c⚔ 狂尸");
        ancient.put("special_healer", "§a💚 医尸");
        ancient.put("special_lightning", "§e⚡ 雷尸");
        ancient.put("status_title", "§8§l══ §c☠§8§l 尸潮 §c☠§8§l ═══");
        ancient.put("status_active", "§c活跃");
        ancient.put("status_inactive", "§7未启");
        ancient.put("status_wave", "§7当前波: §e%d§7/%d");
        ancient.put("status_spawned", "§7已生: §e%d");
        ancient.put("status_active_zombies", "§7活尸: §e%d");
        ancient.put("status_players", "§7近玩: §e%d");
        ancient.put("boss_bar", "§c☠ 尸潮 §e%d/%d §c波 §7| §c余血 §e%.0f%%");
        ancient.put("debug_trigger", "§a[调试] 已强启尸潮！");
        MESSAGES.put("zh_ancient", ancient);
    }

    /**
     * Maps the current language code to a table key: a code starting with zh_ancient goes to
     * zh_ancient, any other zh code such as zh_tw to zh_cn, and anything else such as ja_jp to
     * en_us.
     */
    private static String getLanguage() {
        try {
            // Looks up language.code with en_us passed as the fallback value.
            String lang = Language.m_128107_().m_118919_("language.code", "en_us");
            // This check must come before the plain zh prefix test, or zh_ancient would also match
            // zh and get the zh_cn table.
            if (lang.startsWith("zh_ancient")) return "zh_ancient";
            if (lang.startsWith("zh")) return "zh_cn";
            return "en_us";
        } catch (Exception e) {
            // Any failure while reading the language falls back to English text instead of
            // breaking the tick that wanted a message.
            return "en_us";
        }
    }

    /**
     * Builds display text by looking up a template and filling its placeholders with
     * String.format.
     */
    private static String msg(String key, Object... args) {
        String lang = getLanguage();
        // An unknown language key falls back to the en_us table.
        Map<String, String> messages = MESSAGES.getOrDefault(lang, MESSAGES.get("en_us"));
        // An unknown message key makes the key itself the template, so the raw key is shown
        // instead of throwing.
        String template = messages.getOrDefault(key, key);
        try {
            // String.format throws when an argument is missing or has the wrong type (a %d given a
            // String, for example), and the catch then returns the template unfilled.
            return String.format(template, args);
        } catch (Exception e) {
            return template;
        }
    }

    /**
     * Null players are ignored, so callers can pass a lookup result without checking it.
     */
    private static void sendMsg(Player player, String key, Object... args) {
        if (player != null) {
            player.m_5661_(Component.m_237113_(msg(key, args)), true);
        }
    }

    /**
     * Sends to every player that getPlayersInLevel returns for this level, not only to the one a
     * wave is anchored on.
     */
    private static void sendMsgToAll(ServerLevel level, String key, Object... args) {
        for (Player p : getPlayersInLevel(level)) {
            sendMsg(p, key, args);
        }
    }

    /**
     * Display name for a special type in the current language; NONE has no table entry and falls
     * to the literal default.
     */
    private static String getSpecialTypeName(SpecialZombieType type) {
        return switch (type) {
            case FIREBALL -> msg("special_fireball");
            case SUMMONER -> msg("special_summoner");
            case EXPLOSIVE -> msg("special_explosive");
            case POISON -> msg("special_poison");
            case SHIELD -> msg("special_shield");
            case TELEPORTER -> msg("special_teleporter");
            case WITHER -> msg("special_wither");
            case BERSERKER -> msg("special_berserker");
            case HEALER -> msg("special_healer");
            case LIGHTNING -> msg("special_lightning");
            default -> "未知";
        };
    }

    /**
     * Reads the USE_ZOMBIE_HORDE game rule; a null level or any exception counts as off, and
     * onLevelTick then ends an active horde in that dimension.
     */
    private static boolean isHordeEnabled(Level level) {
        if (level == null) return false;
        try {
            return level.m_46469_().m_46207_(ElementallovesongModGameRules.USE_ZOMBIE_HORDE);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Per-difficulty nightly trigger chance; any other difficulty gets 0, and since nextDouble
     * never returns a value below 0, no horde triggers by chance there.
     */
    private static double getTriggerChance(Level level) {
        return switch (level.m_46791_()) {
            case EASY -> Config.EASY_CHANCE;
            case NORMAL -> Config.NORMAL_CHANCE;
            case HARD -> Config.HARD_CHANCE;
            default -> 0;
        };
    }

    /**
     * Caps the size of a single wave; the final wave's +8 bonus is capped by the same value.
     */
    private static int getMaxSpawnsForDifficulty(Level level) {
        return switch (level.m_46791_()) {
            case EASY -> 20;
            case NORMAL -> 30;
            case HARD -> 40;
            default -> 20;
        };
    }

    /**
     * 计算总波数：基础 10 波 + 引尸等级
     */
    private static int getTotalWaves(Player triggerPlayer) {
        // For example an attracting level of 3 gives 13 waves; the value is read once when the
        // horde starts and then stays in HordeData.totalWaves.
        int attractLevel = AttractingZombieProcedure.getAttractingLevelForHorde(triggerPlayer);
        return Config.BASE_WAVES + attractLevel;
    }

    private static ResourceLocation getDimKey(Level level) {
        // Used as the DIM_DATA key, so every level sharing this key shares one horde state.
        return level.m_46472_().m_135782_();
    }

    /**
     * Builds a fresh list on each call, keeping only players that pass both filter checks; list
     * order matters because callers use the first entry as the trigger or wave anchor.
     */
    private static List<Player> getPlayersInLevel(ServerLevel level) {
        return level.m_6907_().stream()
                .filter(p -> p.m_6084_() && !p.m_5833_())
                .collect(Collectors.<Player>toList());
    }

    /**
     * Looks for a spot on a ring around center for spawning or teleporting, and always returns a
     * position, using a spot straight above center when nothing fits.
     */
    private static BlockPos findSpawnPosFromDistance(ServerLevel level, BlockPos center) {
        // Centers below y = -10 skip the ring search and use a spot 3 blocks up when it and the
        // block above it pass the m_60795_ check, otherwise 5 up without checking.
        if (center.m_123342_() < -10) {
            BlockPos above = center.m_6630_(3);
            if (level.m_8055_(above).m_60795_() && level.m_8055_(above.m_7494_()).m_60795_()) {
                return above;
            }
            return center.m_6630_(5);
        }
        
        // Up to 30 random ring points are tried; each one probes four heights starting at the
        // heightmap surface of its column.
        for (int attempt = 0; attempt < 30; attempt++) {
            int directionIndex = RANDOM.nextInt(Config.SPAWN_DIRECTIONS);
            // Turns the direction index into radians; index 2 of 8 gives 2/8 * 2π = π/2.
            double angle = (double) directionIndex / Config.SPAWN_DIRECTIONS * 2 * Math.PI;
            // Jitter of up to ±0.3 radians keeps spawns from lining up exactly on the eight base
            // directions.
            angle += (RANDOM.nextDouble() - 0.5) * 0.6;
            
            // A distance from 20 to 39 blocks; see SPAWN_MIN_DISTANCE.
            int distance = Config.SPAWN_MIN_DISTANCE + RANDOM.nextInt(Config.SPAWN_MAX_DISTANCE - Config.SPAWN_MIN_DISTANCE);
            
            // The int cast truncates toward zero; at π/2 and distance 30, dx is (int) of a value
            // near 0, which is 0, and dz is 30.
            int dx = (int)(Math.cos(angle) * distance);
            int dz = (int)(Math.sin(angle) * distance);
            
            // The target keeps center's y, which only selects the column, since the heightmap
            // lookup replaces the height.
            BlockPos target = new BlockPos(
                center.m_123341_() + dx,
                center.m_123342_(),
                center.m_123343_() + dz
            );
            
            // Surface height of the target column from the MOTION_BLOCKING heightmap, so the probe
            // starts where that heightmap places the top of the column.
            BlockPos surface = level.m_5452_(Heightmap.Types.MOTION_BLOCKING, target);

            for (int dy = 0; dy < 4; dy++) {
                BlockPos p = surface.m_6630_(dy);
                // A spot needs both the block and the one above it to pass m_60795_ and the block
                // below to pass m_280296_.
                if (level.m_8055_(p).m_60795_()
                        && level.m_8055_(p.m_7494_()).m_60795_()
                        && level.m_8055_(p.m_7495_()).m_280296_()) {
                    // This measure is taken between block positions and includes the height
                    // difference between the surface spot and the center.
                    double distSqrToPlayer = p.m_123331_(center);
                    // Both bounds are exclusive and written as 20*20 and 60*60, so a spot whose
                    // value is exactly 400 is rejected.
                    if (distSqrToPlayer > 20 * 20 && distSqrToPlayer < 60 * 60) {
                        return p;
                    }
                }
            }
        }
        // Fallback after all 30 attempts fail; because of it, callers never receive null from this
        // method.
        return center.m_6630_(3);
    }

    /**
     * First wave number at which each type can appear; NONE gets 10 but getAvailableSpecialTypes
     * skips it before this is asked.
     */
    private static int getUnlockWave(SpecialZombieType type) {
        return switch (type) {
            case FIREBALL -> 1;
            case SUMMONER -> 2;
            case EXPLOSIVE -> 1;
            case POISON -> 1;
            case SHIELD -> 2;
            case TELEPORTER -> 3;
            case WITHER -> 4;
            case BERSERKER -> 3;
            case HEALER -> 4;
            case LIGHTNING -> 5;
            default -> 10;
        };
    }
    
    /**
     * Lists the types unlocked at this wave in enum order: wave 1 gives FIREBALL, EXPLOSIVE and
     * POISON, wave 3 gives seven types, wave 4 nine and wave 5 all ten.
     */
    private static List<SpecialZombieType> getAvailableSpecialTypes(int wave) {
        List<SpecialZombieType> available = new ArrayList<>();
        for (SpecialZombieType type : SpecialZombieType.values()) {
            if (type == SpecialZombieType.NONE) continue;
            int unlockWave = getUnlockWave(type);
            if (wave >= unlockWave) {
                available.add(type);
            }
        }
        // Only waves below 1 unlock nothing, and FIREBALL is then returned alone so callers always
        // get a non-empty list.
        if (available.isEmpty()) {
            available.add(SpecialZombieType.FIREBALL);
        }
        return available;
    }

    /**
     * Number of special types to pick for a wave, raised with the wave number, scaled by
     * difficulty and capped at MAX_SPECIAL_PER_WAVE.
     */
    private static int getSpecialZombieCount(int wave, Difficulty difficulty) {
        int base = 0;
        int maxSpecial = Config.MAX_SPECIAL_PER_WAVE;
        
        // Base steps: waves 1-2 give 1, 3-4 give 2, 5-6 give 3, and from 7 on 4 plus one more
        // every two waves, so wave 11 gives 4 + 2 = 6 before scaling.
        if (wave >= 1) base = 1;
        if (wave >= 3) base = 2;
        if (wave >= 5) base = 3;
        if (wave >= 7) base = 4 + (wave - 7) / 2;
        
        // Difficulties not listed use the normal multiplier.
        double difficultyMultiplier = switch (difficulty) {
            case EASY -> 0.5;
            case NORMAL -> 1.0;
            case HARD -> 1.5;
            default -> 1.0;
        };
        
        // Math.round rounds halves up, so wave 1 on EASY gives round(0.5) = 1 and wave 5 on HARD
        // gives round(4.5) = 5, which the cap then lowers to 4.
        int count = (int) Math.round(base * difficultyMultiplier);
        return Math.min(count, maxSpecial);
    }

    /**
     * Picks one special type for the wave and records it in data.spawnedSpecialTypes, so repeated
     * calls in the same horde steer later picks.
     */
    private static SpecialZombieType selectSpecialType(int wave, HordeData data) {
        List<SpecialZombieType> available = getAvailableSpecialTypes(wave);
        if (available.isEmpty()) return SpecialZombieType.NONE;
        
        // From wave 5, half the time one advanced type not yet picked in this horde is chosen
        // uniformly, so each advanced type tends to appear before repeats; FIREBALL, EXPLOSIVE and
        // POISON never take this path.
        if (wave >= 5) {
            List<SpecialZombieType> unspawnedAdvanced = available.stream()
                    .filter(t -> t != SpecialZombieType.FIREBALL && t != SpecialZombieType.EXPLOSIVE && t != SpecialZombieType.POISON)
                    .filter(t -> !data.spawnedSpecialTypes.contains(t))
                    .collect(Collectors.toList());
            
            if (!unspawnedAdvanced.isEmpty() && RANDOM.nextDouble() < 0.5) {
                SpecialZombieType selected = unspawnedAdvanced.get(RANDOM.nextInt(unspawnedAdvanced.size()));
                data.spawnedSpecialTypes.add(selected);
                return selected;
            }
        }
        
        // Weighted pick over the unlocked types: the three early types lose weight as waves rise
        // (never below 5) while the others gain wave/2.
        Map<SpecialZombieType, Integer> weights = new HashMap<>();
        for (SpecialZombieType type : available) {
            int weight = switch (type) {
                // At wave 6 the weights are 12 for each early type, 11 for SUMMONER and SHIELD, 10
                // for TELEPORTER and BERSERKER, 9 for WITHER and HEALER and 8 for LIGHTNING, 104
                // in total.
                case FIREBALL, EXPLOSIVE, POISON -> Math.max(5, 15 - wave / 2);
                case SUMMONER, SHIELD -> 8 + wave / 2;
                case TELEPORTER, BERSERKER -> 7 + wave / 2;
                case WITHER, HEALER -> 6 + wave / 2;
                case LIGHTNING -> 5 + wave / 2;
                default -> 10;
            };
            weights.put(type, weight);
        }

        // totalWeight is positive for any non-empty list because every weight is at least 5, so
        // nextInt receives a valid bound.
        int totalWeight = weights.values().stream().mapToInt(Integer::intValue).sum();
        int random = RANDOM.nextInt(totalWeight);
        int cumulative = 0;

        // HashMap order only decides where each type's band lies; each type's chance is its weight
        // over the total, for example 12/104 for FIREBALL at wave 6.
        for (Map.Entry<SpecialZombieType, Integer> entry : weights.entrySet()) {
            cumulative += entry.getValue();
            if (random < cumulative) {
                data.spawnedSpecialTypes.add(entry.getKey());
                return entry.getKey();
            }
        }

        SpecialZombieType selected = available.get(RANDOM.nextInt(available.size()));
        data.spawnedSpecialTypes.add(selected);
        return selected;
    }

    /**
     * Builds a plain Zombie for a special type with wave-scaled stats and type-specific gear, tags
     * and cooldown keys; the caller adds it to the level.
     */
    private static Zombie createSpecialZombie(ServerLevel level, BlockPos at, int wave, SpecialZombieType type) {
        Zombie z = new Zombie(EntityType.f_20501_, level);
        z.m_6034_(at.m_123341_() + 0.5, at.m_123342_(), at.m_123343_() + 0.5);
        // Called before the attributes are set; its effect depends on the entity class.
        z.m_21530_();

        // Plus 10% per wave: wave 5 gives 1.5, so maxHp gets (int)(30 * 1.5) = 45.
        double hpMultiplier = 1.0 + wave * 0.10;
        
        var maxHp = z.m_21051_(Attributes.f_22276_);
        if (maxHp != null) {
            maxHp.m_22100_((int)(30 * hpMultiplier));
            // Runs after the new value is written so that the value read from m_21233_ reflects
            // it.
            z.m_21153_(z.m_21233_());
        }

        var attack = z.m_21051_(Attributes.f_22281_);
        // Wave 6 gives 4 + 3 = 7 and 0.25 + 0.06 = 0.31; a null attribute skips the setting and
        // leaves that value unchanged.
        if (attack != null) attack.m_22100_(4 + wave * 0.5);
        var speed = z.m_21051_(Attributes.f_22279_);
        if (speed != null) speed.m_22100_(0.25 + wave * 0.01);

        // Special zombies are horde members too, so onZombieDeath and the shield, healer and boss
        // buffs reach them.
        z.getPersistentData().m_128379_("HordeMember", true);
        z.getPersistentData().m_128359_("SpecialType", type.name());
        // The wave is stored on the entity so executeSpecialAbility can scale damage by it;
        // LIGHTNING deals 3 + wave.
        z.getPersistentData().m_128405_("HordeWave", wave);

        // Types with cooldown abilities start their counter at 0, so each ability can fire on the
        // first tick its range check passes.
        switch (type) {
            case FIREBALL -> {
                z.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42585_));
                z.getPersistentData().m_128405_("FireballCooldown", 0);
            }
            case SUMMONER -> {
                z.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42747_));
                z.getPersistentData().m_128405_("SummonCooldown", 0);
                z.getPersistentData().m_128405_("SummonCount", 0);
            }
            case EXPLOSIVE -> {
                z.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_41996_));
                z.getPersistentData().m_128379_("ExplosionTriggered", false);
            }
            case POISON -> {
                z.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42591_));
                // 999999 ticks is about 13.9 hours at 20 ticks per second.
                z.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 999999, 0, false, false));
            }
            case SHIELD -> {
                z.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42740_));
                z.m_8061_(EquipmentSlot.HEAD, new ItemStack(Items.f_42468_));
                z.m_8061_(EquipmentSlot.CHEST, new ItemStack(Items.f_42469_));
                z.m_8061_(EquipmentSlot.LEGS, new ItemStack(Items.f_42470_));
                z.m_8061_(EquipmentSlot.FEET, new ItemStack(Items.f_42471_));
                // Scales the attack value just set by 0.6; at wave 5 that is 6.5 to 3.9.
                if (attack != null) attack.m_22100_(attack.m_22115_() * 0.6);
            }
            case TELEPORTER -> {
                z.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42584_));
                z.getPersistentData().m_128405_("TeleportCooldown", 0);
            }
            case WITHER -> {
                z.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42679_));
                z.getPersistentData().m_128405_("WitherCooldown", 0);
                z.m_7292_(new MobEffectInstance(MobEffects.f_19615_, 999999, 0, false, false));
            }
            case BERSERKER -> {
                z.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42386_));
                z.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 999999, 1, false, false));
                z.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 999999, 1, false, false));
                // Multiplies maxHp by 1.5 after the earlier step has already run on the old value.
                if (maxHp != null) maxHp.m_22100_(maxHp.m_22115_() * 1.5);
            }
            case HEALER -> {
                z.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42436_));
                z.getPersistentData().m_128405_("HealCooldown", 0);
            }
            case LIGHTNING -> {
                z.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_151041_));
                z.getPersistentData().m_128405_("LightningCooldown", 0);
            }
        }

        return z;
    }

    /**
     * Scans the level's players with the m_20280_ measure and returns the one with the smallest
     * value; on a tie the earlier player in the list wins, and with no players the result is null.
     */
    private static Player getNearestPlayer(ServerLevel level, Entity entity) {
        List<Player> players = getPlayersInLevel(level);
        Player nearest = null;
        double nearestDist = Double.MAX_VALUE;
        for (Player p : players) {
            double dist = p.m_20280_(entity);
            if (dist < nearestDist) {
                nearestDist = dist;
                nearest = p;
            }
        }
        return nearest;
    }

    /**
     * Runs one tick of a special zombie's ability against the player nearest to it; each cooldown
     * counter drops by one on every call that does not fire and is set to a random range when it
     * fires.
     */
    private static void executeSpecialAbility(ServerLevel level, Zombie zombie, SpecialZombieType type) {
        if (zombie == null || !zombie.m_6084_()) return;

        Player target = getNearestPlayer(level, zombie);
        if (target == null) return;

        // Missing or non-positive HordeWave tags fall back to 1, so the lightning damage is at
        // least 4.
        int wave = zombie.getPersistentData().m_128451_("HordeWave");
        if (wave <= 0) wave = 1;

        switch (type) {
            case FIREBALL -> {
                int cooldown = zombie.getPersistentData().m_128451_("FireballCooldown");
                // Fires when the cooldown has run out and the m_20280_ value to the target is
                // below 400; otherwise the counter keeps falling below zero, so the fireball goes
                // off on the first tick the zombie comes in range.
                if (cooldown <= 0 && zombie.m_20280_(target) < 400) {
                    SmallFireball fireball = new SmallFireball(EntityType.f_20527_, level);
                    fireball.m_6034_(zombie.m_20185_(), zombie.m_20186_() + 1.5, zombie.m_20189_());

                    double dX = target.m_20185_() - zombie.m_20185_();
                    // Aims one block above the target's position; the vector is scaled to length
                    // 1.5, and when the distance is 0 the velocity is not set.
                    double dY = (target.m_20186_() + 1.0) - zombie.m_20186_();
                    double dZ = target.m_20189_() - zombie.m_20189_();
                    double distance = Math.sqrt(dX * dX + dY * dY + dZ * dZ);
                    if (distance > 0) {
                        fireball.m_20334_(dX / distance * 1.5, dY / distance * 1.5, dZ / distance * 1.5);
                    }

                    fireball.m_5602_(zombie);
                    level.m_7967_(fireball);
                    level.m_5594_(null, zombie.m_20183_(), SoundEvents.f_11705_, SoundSource.HOSTILE, 0.5F, 1.0F);
                    // The next fireball comes 60 to 99 ticks later.
                    zombie.getPersistentData().m_128405_("FireballCooldown", 60 + RANDOM.nextInt(40));

                    for (int i = 0; i < 10; i++) {
                        level.m_8767_(ParticleTypes.f_123744_, zombie.m_20185_(), zombie.m_20186_() + 1.5, zombie.m_20189_(), 1, 0.5, 0.5, 0.5, 0.02);
                    }
                } else {
                    zombie.getPersistentData().m_128405_("FireballCooldown", cooldown - 1);
                }
            }
            case SUMMONER -> {
                int cooldown = zombie.getPersistentData().m_128451_("SummonCooldown");
                // Each summoner summons at most 3 times; SummonCount is never lowered.
                if (cooldown <= 0 && zombie.getPersistentData().m_128451_("SummonCount") < 3) {
                    int count = 1 + RANDOM.nextInt(2);
                    for (int i = 0; i < count; i++) {
                        Vex vex = new Vex(EntityType.f_20491_, level);
                        // The summoned Vex entities are spread evenly on a circle of radius 2:
                        // with count 2 the angles are 0 and π, which gives offsets (+2, 0) and
                        // (-2, 0).
                        double angle = 2 * Math.PI * i / count;
                        vex.m_6034_(zombie.m_20185_() + Math.cos(angle) * 2, zombie.m_20186_() + 1, zombie.m_20189_() + Math.sin(angle) * 2);
                        vex.m_6710_(target);
                        vex.m_21530_();
                        level.m_7967_(vex);
                    }
                    level.m_5594_(null, zombie.m_20183_(), SoundEvents.f_11862_, SoundSource.HOSTILE, 1.0F, 0.8F);
                    // 200 to 299 ticks between summons.
                    zombie.getPersistentData().m_128405_("SummonCooldown", 200 + RANDOM.nextInt(100));
                    zombie.getPersistentData().m_128405_("SummonCount", zombie.getPersistentData().m_128451_("SummonCount") + 1);

                    for (int i = 0; i < 20; i++) {
                        level.m_8767_(ParticleTypes.f_123760_, zombie.m_20185_(), zombie.m_20186_() + 1, zombie.m_20189_(), 1, 1, 1, 1, 0.05);
                    }
                } else {
                    zombie.getPersistentData().m_128405_("SummonCooldown", cooldown - 1);
                }
            }
            case EXPLOSIVE -> {
                // Goes off once, when m_21223_ falls below a fifth of m_21233_; the
                // ExplosionTriggered tag stops a second blast on later ticks.
                if (zombie.m_21223_() < zombie.m_21233_() * 0.2 && !zombie.getPersistentData().m_128471_("ExplosionTriggered")) {
                    // Explosion strength from 2.0 to just under 3.0.
                    level.m_255391_(zombie, zombie.m_20185_(), zombie.m_20186_(), zombie.m_20189_(), 2.0F + RANDOM.nextFloat(), false, Level.ExplosionInteraction.MOB);
                    level.m_5594_(null, zombie.m_20183_(), SoundEvents.f_11837_, SoundSource.HOSTILE, 1.0F, 1.0F);
                    // The tag is set before the self-damage call, so if that damage fires death
                    // handling the zombie is already marked.
                    zombie.getPersistentData().m_128379_("ExplosionTriggered", true);
                    // Damages the zombie by an amount equal to its m_21223_ value after the blast.
                    zombie.m_6469_(zombie.m_269291_().m_269264_(), zombie.m_21223_());

                    for (int i = 0; i < 30; i++) {
                        level.m_8767_(ParticleTypes.f_123812_, zombie.m_20185_(), zombie.m_20186_() + 0.5, zombie.m_20189_(), 1, 0.5, 0.5, 0.5, 0.02);
                    }
                }
            }
            case POISON -> {
                // Reaches living entities within the zombie's box grown by 4 blocks and reapplies
                // two 60-tick effects on every call.
                AABB aabb = zombie.m_20191_().m_82400_(4.0);
                List<LivingEntity> entities = level.m_45976_(LivingEntity.class, aabb);
                for (LivingEntity e : entities) {
                    // The instanceof test also spares Husk and Drowned, which are Zombie
                    // subclasses.
                    if (e != zombie && !(e instanceof Zombie)) {
                        e.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 60, 0, false, true));
                        e.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 60, 0, false, true));
                    }
                }
                // Particles only on ticks where f_19797_ is a multiple of 5.
                if (zombie.f_19797_ % 5 == 0) {
                    for (int i = 0; i < 3; i++) {
                        level.m_8767_(ParticleTypes.f_123753_,
                                    zombie.m_20185_() + (RANDOM.nextDouble() - 0.5) * 3,
                                    zombie.m_20186_() + RANDOM.nextDouble() * 2,
                                    zombie.m_20189_() + (RANDOM.nextDouble() - 0.5) * 3,
                                    1, 0, 0, 0, 0.02);
                    }
                }
            }
            case SHIELD -> {
                // Horde members within the box grown by 6 get a 40-tick effect each tick and the
                // shield itself a stronger 60-tick one, so both stay active while the shield
                // lives.
                AABB aabb = zombie.m_20191_().m_82400_(6.0);
                List<Zombie> zombies = level.m_45976_(Zombie.class, aabb);
                for (Zombie z : zombies) {
                    // The HordeMember tag limits this to horde zombies, so other zombies nearby
                    // are not affected.
                    if (z != zombie && z.getPersistentData().m_128471_("HordeMember")) {
                        z.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 40, 0, false, true));
                    }
                }
                zombie.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 60, 1, false, true));
            }
            case TELEPORTER -> {
                int cooldown = zombie.getPersistentData().m_128451_("TeleportCooldown");
                // Teleports only when the m_20280_ value is above 16 and the cooldown has run out.
                if (cooldown <= 0 && zombie.m_20280_(target) > 16.0) {
                    // Reuses the spawn ring finder around the target, so the zombie lands on the
                    // same 20-39 block ring used for spawning, or 3 blocks above the target if no
                    // ring spot is found.
                    BlockPos teleportPos = findSpawnPosFromDistance(level, target.m_20183_());
                    if (teleportPos != null) {
                        zombie.m_6021_(teleportPos.m_123341_() + 0.5, teleportPos.m_123342_(), teleportPos.m_123343_() + 0.5);
                        level.m_5594_(null, zombie.m_20183_(), SoundEvents.f_11757_, SoundSource.HOSTILE, 0.5F, 1.0F);
                        // 100 to 159 ticks between teleports.
                        zombie.getPersistentData().m_128405_("TeleportCooldown", 100 + RANDOM.nextInt(60));

                        for (int i = 0; i < 20; i++) {
                            level.m_8767_(ParticleTypes.f_123799_, zombie.m_20185_(), zombie.m_20186_() + 0.5, zombie.m_20189_(), 1, 0.5, 0.5, 0.5, 0.02);
                        }
                    }
                } else {
                    zombie.getPersistentData().m_128405_("TeleportCooldown", cooldown - 1);
                }
            }
            case WITHER -> {
                int cooldown = zombie.getPersistentData().m_128451_("WitherCooldown");
                // Fires three projectiles once the cooldown has run out and the m_20280_ value is
                // below 256.
                if (cooldown <= 0 && zombie.m_20280_(target) < 256.0) {
                    for (int i = 0; i < 3; i++) {
                        SmallFireball fireball = new SmallFireball(EntityType.f_20527_, level);
                        // Each projectile aims at a random point within ±1 block horizontally and
                        // 0 to 2 blocks above the target; speed is 1.2.
                        double dX = target.m_20185_() + (RANDOM.nextDouble() - 0.5) * 2 - zombie.m_20185_();
                        double dY = target.m_20186_() + RANDOM.nextDouble() * 2 - zombie.m_20186_();
                        double dZ = target.m_20189_() + (RANDOM.nextDouble() - 0.5) * 2 - zombie.m_20189_();
                        double distance = Math.sqrt(dX * dX + dY * dY + dZ * dZ);
                        if (distance > 0) {
                            fireball.m_20334_(dX / distance * 1.2, dY / distance * 1.2, dZ / distance * 1.2);
                        }
                        fireball.m_6034_(zombie.m_20185_(), zombie.m_20186_() + 1.5, zombie.m_20189_());
                        fireball.m_5602_(zombie);
                        level.m_7967_(fireball);
                    }
                    level.m_5594_(null, zombie.m_20183_(), SoundEvents.f_12558_, SoundSource.HOSTILE, 0.5F, 0.5F);
                    // 80 to 119 ticks between volleys.
                    zombie.getPersistentData().m_128405_("WitherCooldown", 80 + RANDOM.nextInt(40));
                } else {
                    zombie.getPersistentData().m_128405_("WitherCooldown", cooldown - 1);
                }
            }
            case BERSERKER -> {
                // Below half of m_21233_, two 20-tick effects at amplifier 2 are reapplied every
                // tick, so they last as long as the zombie stays under half.
                if (zombie.m_21223_() < zombie.m_21233_() * 0.5) {
                    zombie.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 20, 2, false, true));
                    zombie.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 20, 2, false, true));
                }
                if (zombie.f_19797_ % 3 == 0) {
                    level.m_8767_(ParticleTypes.f_123745_, zombie.m_20185_(), zombie.m_20186_() + 1, zombie.m_20189_(), 1, 0.3, 0.3, 0.3, 0.02);
                }
            }
            // Pulses every 100 to 159 ticks: horde members within 8 blocks get a 1-tick effect and
            // a 40-tick effect, and the healer gets a stronger 40-tick one.
            case HEALER -> {
                int cooldown = zombie.getPersistentData().m_128451_("HealCooldown");
                if (cooldown <= 0) {
                    AABB aabb = zombie.m_20191_().m_82400_(8.0);
                    List<Zombie> zombies = level.m_45976_(Zombie.class, aabb);
                    for (Zombie z : zombies) {
                        if (z != zombie && z.getPersistentData().m_128471_("HordeMember")) {
                            z.m_7292_(new MobEffectInstance(MobEffects.f_19602_, 1, 0, false, true));
                            z.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 40, 0, false, true));
                        }
                    }
                    zombie.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 40, 1, false, true));
                    level.m_5594_(null, zombie.m_20183_(), SoundEvents.f_11737_, SoundSource.HOSTILE, 0.5F, 1.0F);
                    zombie.getPersistentData().m_128405_("HealCooldown", 100 + RANDOM.nextInt(60));

                    for (int i = 0; i < 15; i++) {
                        level.m_8767_(ParticleTypes.f_123750_,
                                    zombie.m_20185_() + (RANDOM.nextDouble() - 0.5) * 4,
                                    zombie.m_20186_() + RANDOM.nextDouble() * 2,
                                    zombie.m_20189_() + (RANDOM.nextDouble() - 0.5) * 4,
                                    1, 0, 0.02, 0, 0.02);
                    }
                } else {
                    zombie.getPersistentData().m_128405_("HealCooldown", cooldown - 1);
                }
            }
            case LIGHTNING -> {
                int cooldown = zombie.getPersistentData().m_128451_("LightningCooldown");
                // Fires when the cooldown has run out and the m_20280_ value is below 200.
                if (cooldown <= 0 && zombie.m_20280_(target) < 200.0) {
                    BlockPos strikePos = target.m_20183_();
                    // Only particles are spawned at three random offsets from -2 to 2 around the
                    // target; no lightning entity is created.
                    for (int i = 0; i < 3; i++) {
                        int offsetX = RANDOM.nextInt(5) - 2;
                        int offsetZ = RANDOM.nextInt(5) - 2;
                        level.m_8767_(ParticleTypes.f_175830_,
                                    strikePos.m_123341_() + offsetX, strikePos.m_123342_() + 2, strikePos.m_123343_() + offsetZ,
                                    10, 0.5, 0.5, 0.5, 0.02);
                    }
                    // Damage grows with the wave: 3 + wave, so wave 6 deals 9.
                    target.m_6469_(target.m_269291_().m_269548_(), 3 + wave);
                    target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 60, 1, false, true));
                    level.m_5594_(null, zombie.m_20183_(), SoundEvents.f_12089_, SoundSource.HOSTILE, 1.0F, 1.0F);
                    // 120 to 199 ticks between strikes.
                    zombie.getPersistentData().m_128405_("LightningCooldown", 120 + RANDOM.nextInt(80));
                } else {
                    zombie.getPersistentData().m_128405_("LightningCooldown", cooldown - 1);
                }
            }
        }
    }

    /**
     * Builds a regular horde zombie or the boss; in startWave it is used for the final wave's boss
     * and for the fallback spawn.
     */
    private static Zombie createReinforcedZombie(ServerLevel level, BlockPos at, boolean isBoss, int wave) {
        boolean desert = isDesertBiome(level, at);
        // Water at the spawn block takes precedence: a Drowned is built even in a desert, then a
        // Husk in desert or badlands biomes, else a Zombie.
        boolean inWater = level.m_6425_(at).m_205070_(FluidTags.f_13131_);

        Zombie z = inWater ? new Drowned(EntityType.f_20562_, level)
                : desert ? new Husk(EntityType.f_20458_, level)
                : new Zombie(EntityType.f_20501_, level);
        z.m_6034_(at.m_123341_() + 0.5, at.m_123342_(), at.m_123343_() + 0.5);
        z.m_21530_();

        // Plus 8% per wave: the boss at wave 10 gets (int)(80 * 1.8) + 0..4 = 144 to 148, and a
        // regular zombie at wave 10 gets 36 to 40.
        double hpMultiplier = 1.0 + wave * 0.08;
        int baseHealth = isBoss ? 80 : 20;
        var maxHp = z.m_21051_(Attributes.f_22276_);
        if (maxHp != null) {
            maxHp.m_22100_((int)(baseHealth * hpMultiplier) + RANDOM.nextInt(5));
            z.m_21153_(z.m_21233_());
        }

        var attack = z.m_21051_(Attributes.f_22281_);
        if (attack != null) {
            double atkMultiplier = 1.0 + wave * 0.05;
            // Wave 10 gives (10 or 3) * 1.5 plus 0 or 1, so 15 to 16 for the boss and 4.5 to 5.5
            // for a regular zombie.
            attack.m_22100_((isBoss ? 10 : 3) * atkMultiplier + RANDOM.nextInt(2));
        }
        var speed = z.m_21051_(Attributes.f_22279_);
        // The ternary binds first, so the boss gets exactly 0.35 and regular zombies 0.23 up to
        // but not including 0.26.
        if (speed != null) speed.m_22100_(isBoss ? 0.35 : 0.23 + RANDOM.nextDouble() * 0.03);

        if (isBoss) {
            z.m_8061_(EquipmentSlot.HEAD, new ItemStack(Items.f_42480_));
            z.m_8061_(EquipmentSlot.CHEST, new ItemStack(Items.f_42481_));
            z.m_8061_(EquipmentSlot.LEGS, new ItemStack(Items.f_42482_));
            z.m_8061_(EquipmentSlot.FEET, new ItemStack(Items.f_42483_));
            z.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42393_));

            // The main-hand item is enchanted twice with two different enchantments.
            enchantStack(z.m_6844_(EquipmentSlot.MAINHAND), Enchantments.f_44977_, 4);
            enchantStack(z.m_6844_(EquipmentSlot.HEAD), Enchantments.f_44965_, 4);
            enchantStack(z.m_6844_(EquipmentSlot.CHEST), Enchantments.f_44965_, 4);
            enchantStack(z.m_6844_(EquipmentSlot.LEGS), Enchantments.f_44965_, 4);
            enchantStack(z.m_6844_(EquipmentSlot.FEET), Enchantments.f_44965_, 4);
            enchantStack(z.m_6844_(EquipmentSlot.MAINHAND), Enchantments.f_44981_, 2);

            z.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 999999, 1, false, false));
            z.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 999999, 2, false, false));
            z.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 999999, 1, false, false));
            z.m_7292_(new MobEffectInstance(MobEffects.f_19607_, 999999, 0, false, false));
        } else {
            // Each armor slot draws one of three items with equal odds, then may be enchanted at
            // level 1 or 2: 40% for head and chest, 30% for legs and feet.
            ItemStack helmet = switch (RANDOM.nextInt(3)) {
                case 0 -> new ItemStack(Items.f_42468_);
                case 1 -> new ItemStack(Items.f_42476_);
                default -> new ItemStack(Items.f_42464_);
            };
            if (RANDOM.nextDouble() < 0.4) enchantStack(helmet, Enchantments.f_44965_, 1 + RANDOM.nextInt(2));
            z.m_8061_(EquipmentSlot.HEAD, helmet);

            ItemStack chest = switch (RANDOM.nextInt(3)) {
                case 0 -> new ItemStack(Items.f_42469_);
                case 1 -> new ItemStack(Items.f_42477_);
                default -> new ItemStack(Items.f_42465_);
            };
            if (RANDOM.nextDouble() < 0.4) enchantStack(chest, Enchantments.f_44965_, 1 + RANDOM.nextInt(2));
            z.m_8061_(EquipmentSlot.CHEST, chest);

            ItemStack legs = switch (RANDOM.nextInt(3)) {
                case 0 -> new ItemStack(Items.f_42470_);
                case 1 -> new ItemStack(Items.f_42478_);
                default -> new ItemStack(Items.f_42466_);
            };
            if (RANDOM.nextDouble() < 0.3) enchantStack(legs, Enchantments.f_44965_, 1 + RANDOM.nextInt(2));
            z.m_8061_(EquipmentSlot.LEGS, legs);

            ItemStack boots = switch (RANDOM.nextInt(3)) {
                case 0 -> new ItemStack(Items.f_42471_);
                case 1 -> new ItemStack(Items.f_42479_);
                default -> new ItemStack(Items.f_42467_);
            };
            if (RANDOM.nextDouble() < 0.3) enchantStack(boots, Enchantments.f_44965_, 1 + RANDOM.nextInt(2));
            z.m_8061_(EquipmentSlot.FEET, boots);

            ItemStack weapon;
            // The third weapon option is also the fallback item, so it ends up held with a chance
            // of 0.6 / 3 + 0.4 = 0.6.
            if (RANDOM.nextDouble() < 0.6) {
                weapon = switch (RANDOM.nextInt(3)) {
                    case 0 -> new ItemStack(Items.f_42383_);
                    case 1 -> new ItemStack(Items.f_42386_);
                    default -> new ItemStack(Items.f_42425_);
                };
            } else {
                weapon = new ItemStack(Items.f_42425_);
            }
            if (RANDOM.nextDouble() < 0.3) enchantStack(weapon, Enchantments.f_44977_, 1 + RANDOM.nextInt(2));
            z.m_8061_(EquipmentSlot.MAINHAND, weapon);
        }

        if (RANDOM.nextDouble() < Config.REINFORCE_CHANCE) {
            z.getPersistentData().m_128379_("isReinforced", true);
        }

        z.getPersistentData().m_128379_("HordeMember", true);
        z.getPersistentData().m_128405_("HordeWave", wave);
        // Always written, false for regular zombies, so onZombieDeath can read it on any horde
        // zombie.
        z.getPersistentData().m_128379_("isBoss", isBoss);

        return z;
    }

    /**
     * Empty stacks and a null enchantment are skipped, and exceptions from enchanting are
     * swallowed, so one bad item does not stop the zombie being built.
     */
    private static void enchantStack(ItemStack stack, Enchantment ench, int lvl) {
        if (stack.m_41619_() || ench == null) return;
        try {
            stack.m_41663_(ench, lvl);
        } catch (Exception ignored) {
        }
    }

    /**
     * Matches by substring on the biome path only, in any namespace: desert and wooded_badlands
     * match, a biome with no key does not, and errors count as no match.
     */
    private static boolean isDesertBiome(ServerLevel level, BlockPos at) {
        try {
            Optional<ResourceKey<Biome>> keyOpt = level.m_204166_(at).m_203543_();
            if (keyOpt.isEmpty()) return false;
            ResourceLocation loc = keyOpt.get().m_135782_();
            return loc.m_135815_().contains("desert") || loc.m_135815_().contains("badlands");
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Creates the bar on first use, then refreshes its text and fill from the wave totals and adds
     * any listed ServerPlayer not already on it; players are never removed here.
     */
    private static void updateBossBar(ServerLevel level, HordeData data) {
        if (data.bossBar == null) {
            data.bossBar = new ServerBossEvent(
                    Component.m_237113_(msg("boss_bar", data.currentWave, data.totalWaves, 100.0)),
                    BossEvent.BossBarColor.RED,
                    BossEvent.BossBarOverlay.PROGRESS
            );
        }
        
        // With totals of 90 maximum and 45 current the result is 50%, shown as 50% with a fill of
        // 0.5; an empty wave with a total of 0 shows 0% instead of dividing by zero.
        double healthPercent = data.totalMaxHealth > 0 ?
            Math.max(0, (data.totalCurrentHealth / data.totalMaxHealth) * 100) : 0;
            
        data.bossBar.m_6456_(
            Component.m_237113_(
                msg("boss_bar", data.currentWave, data.totalWaves, healthPercent)
            )
        );

        // The fill is clamped to [0, 1] even though the text is not clamped above 100.
        data.bossBar.m_142711_((float) Math.max(0, Math.min(1.0, healthPercent / 100.0)));

        List<Player> players = getPlayersInLevel(level);
        for (Player p : players) {
            if (p instanceof ServerPlayer sp && !data.bossBar.m_8324_().contains(sp)) {
                data.bossBar.m_6543_(sp);
            }
        }
        data.bossBar.m_8321_(true);
        // Clears the flag so the next refresh waits for onLevelTick's 10-tick schedule.
        data.bossBarNeedsUpdate = false;
    }
    
    /**
     * Boosts every horde zombie within BOSS_BUFF_RADIUS of the boss and turns them on the nearest
     * player; a missing or dead boss clears bossUUID and does nothing else.
     */
    private static void applyBossBuff(ServerLevel level, HordeData data) {
        if (data.bossUUID == null) return;
        Entity bossEntity = level.m_8791_(data.bossUUID);
        if (bossEntity == null || !bossEntity.m_6084_()) {
            data.bossUUID = null;
            return;
        }
        
        AABB hordeArea = bossEntity.m_20191_().m_82400_(Config.BOSS_BUFF_RADIUS);
        // The boss carries the HordeMember tag too, so it is also buffed in this loop before
        // getting its own effects below.
        List<Zombie> nearbyZombies = level.m_6443_(Zombie.class, hordeArea,
            candidate -> candidate.m_6084_() && candidate.getPersistentData().m_128471_("HordeMember"));
        
        for (Zombie zombie : nearbyZombies) {
            zombie.m_7292_(new MobEffectInstance(MobEffects.f_19600_, Config.BOSS_BUFF_DURATION, 2, false, true));
            zombie.m_7292_(new MobEffectInstance(MobEffects.f_19596_, Config.BOSS_BUFF_DURATION, 2, false, true));
            zombie.m_7292_(new MobEffectInstance(MobEffects.f_19606_, Config.BOSS_BUFF_DURATION, 1, false, true));
            // The 1-tick effect at amplifier 1 is reapplied on every buff.
            zombie.m_7292_(new MobEffectInstance(MobEffects.f_19602_, 1, 1, false, true));
            zombie.getPersistentData().m_128379_("isBerserk", true);
            
            Player target = getNearestPlayer(level, zombie);
            // Every Zombie is a Mob, so this branch runs whenever a nearest player exists.
            if (target != null && (Entity) zombie instanceof Mob mob) {
                mob.m_6710_(target);
                AttributeInstance followRange = zombie.m_21051_(Attributes.f_22277_);
                // Follow range is raised to 64 on each buffed zombie.
                followRange.m_22100_(64.0);
            }
            
            for (int i = 0; i < 5; i++) {
                double x = zombie.m_20185_() + (RANDOM.nextDouble() - 0.5) * 1.5;
                double y = zombie.m_20186_() + RANDOM.nextDouble() * 2;
                double z = zombie.m_20189_() + (RANDOM.nextDouble() - 0.5) * 1.5;
                level.m_8767_(ParticleTypes.f_123745_, x, y, z, 1, 0, 0.05, 0, 0.02);
            }
        }
        
        if (bossEntity instanceof Zombie boss) {
            boss.m_7292_(new MobEffectInstance(MobEffects.f_19600_, Config.BOSS_BUFF_DURATION, 2, false, true));
            boss.m_7292_(new MobEffectInstance(MobEffects.f_19596_, Config.BOSS_BUFF_DURATION, 2, false, true));
            // The boss gets a further effect at amplifier 2 after the loop's amplifier-1 one.
            boss.m_7292_(new MobEffectInstance(MobEffects.f_19606_, Config.BOSS_BUFF_DURATION, 2, false, true));
        }
        
        level.m_5594_(null, bossEntity.m_20183_(), SoundEvents.f_12562_, SoundSource.HOSTILE, 1.0F, 0.5F);
        
        for (int i = 0; i < 30; i++) {
            double x = bossEntity.m_20185_() + (RANDOM.nextDouble() - 0.5) * 8;
            double z = bossEntity.m_20189_() + (RANDOM.nextDouble() - 0.5) * 8;
            double y = bossEntity.m_20186_() + RANDOM.nextDouble() * 4;
            level.m_8767_(ParticleTypes.f_123746_, x, y, z, 1, 0, 0.1, 0, 0.05);
        }
    }

    /**
     * Spawns wave data.currentWave around player: clears the wave sets, sizes the wave, picks
     * special types and adds the mobs, tracking only those the level accepts.
     */
    private static void startWave(ServerLevel level, Player player, HordeData data) {
        int wave = data.currentWave;
        data.allHordeMobs.clear();
        data.currentWaveMobs.clear();
        data.specialZombies.clear();
        data.waveStartTime = System.currentTimeMillis();

        int maxSpawns = getMaxSpawnsForDifficulty(level);
        // 5 + 2 per wave + 0..2, capped by difficulty: NORMAL wave 3 gives 11 to 13, EASY wave 8
        // gives 21 to 23, capped to 20.
        int waveSize = 5 + wave * 2 + RANDOM.nextInt(3);
        waveSize = Math.min(waveSize, maxSpawns);

        boolean isFinal = (wave == data.totalWaves);

        if (isFinal) {
            // The final wave adds 8 but stays under the same cap: NORMAL wave 10 gives 25 to 27,
            // plus 8, capped at 30.
            waveSize = Math.min(waveSize + 8, maxSpawns);
            // Wave announcements go only to the anchor player, unlike special_spawn and
            // boss_appear, which go to everyone in the level.
            sendMsg(player, "wave_final");
            level.m_5594_(null, player.m_20183_(), SoundEvents.f_12563_, SoundSource.HOSTILE, 1.0F, 0.5F);
        } else {
            sendMsg(player, "wave_start", wave, data.totalWaves - wave);
            level.m_5594_(null, player.m_20183_(), SoundEvents.f_11977_, SoundSource.HOSTILE, 0.8F, 0.9F);
        }

        level.m_8767_(ParticleTypes.f_123746_, player.m_20185_(), player.m_20186_() + 2, player.m_20189_(), 30, 1.0, 1.0, 1.0, 0.05);

        // At least one type is picked even when getSpecialZombieCount returns 0, as it does for
        // wave 0.
        int specialCount = Math.max(1, getSpecialZombieCount(wave, level.m_46791_()));
        List<SpecialZombieType> selectedSpecialTypes = new ArrayList<>();
        for (int i = 0; i < specialCount; i++) {
            SpecialZombieType type = selectSpecialType(wave, data);
            // NONE results are dropped, so the list holds only real types, and repeats are
            // possible.
            if (type != SpecialZombieType.NONE) {
                selectedSpecialTypes.add(type);
            }
        }
        
        // Guarantees a non-empty list for the spawn loop below.
        if (selectedSpecialTypes.isEmpty()) {
            selectedSpecialTypes.add(SpecialZombieType.FIREBALL);
            data.spawnedSpecialTypes.add(SpecialZombieType.FIREBALL);
        }

        int spawned = 0;
        int attempts = 0;
        // attempts rises once per loop pass, so waveSize passes always end the loop before this
        // limit is reached.
        int maxAttempts = waveSize * 5;

        for (int i = 0; i < waveSize && attempts < maxAttempts; i++) {
            attempts++;
            
            BlockPos spawnPos = findSpawnPosFromDistance(level, player.m_20183_());
            if (spawnPos == null) {
                spawnPos = player.m_20183_().m_6630_(2);
                if (!level.m_8055_(spawnPos).m_60795_() || !level.m_8055_(spawnPos.m_7494_()).m_60795_()) {
                    continue;
                }
            }

            Zombie zombie;
            // Only the last slot of the final wave is the boss.
            boolean isBoss = isFinal && i == waveSize - 1;

            // Since the list is never empty here, every spawn except the boss is a special zombie,
            // with types handed out in turn: with [POISON, SHIELD] and 7 spawns, POISON gets slots
            // 0, 2, 4, 6 and SHIELD gets 1, 3, 5.
            if (!selectedSpecialTypes.isEmpty() && !isBoss) {
                int specialIndex = i % selectedSpecialTypes.size();
                SpecialZombieType specialType = selectedSpecialTypes.get(specialIndex);
                
                zombie = createSpecialZombie(level, spawnPos, wave, specialType);
                // Recorded by UUID before the entity is added to the level.
                data.specialZombies.put(zombie.m_20148_(), specialType);
                
                String typeName = getSpecialTypeName(specialType);
                // One special_spawn message goes to every player for each special zombie spawned,
                // not once per type.
                for (Player p : getPlayersInLevel(level)) {
                    sendMsg(p, "special_spawn", typeName);
                }
                level.m_5594_(null, spawnPos, SoundEvents.f_11862_, SoundSource.HOSTILE, 0.5F, 1.5F);
            } else {
                zombie = createReinforcedZombie(level, spawnPos, isBoss, wave);
            }

            if (zombie != null) {
                zombie.m_6710_(player);
                zombie.getPersistentData().m_128405_("HordeWave", wave);

                // Tracking and health totals are updated only when the add call returns true, so a
                // rejected entity is never tracked.
                if (level.m_7967_(zombie)) {
                    data.allHordeMobs.add(zombie.m_20148_());
                    data.currentWaveMobs.add(zombie.m_20148_());

                    double maxHealth = zombie.m_21233_();
                    double currentHealth = zombie.m_21223_();
                    data.totalMaxHealth += maxHealth;
                    data.totalCurrentHealth += currentHealth;

                    data.totalSpawned++;
                    spawned++;

                    if (isBoss) {
                        data.bossUUID = zombie.m_20148_();
                        data.hasBossSpawned = true;
                        // The first boss buff then comes BOSS_BUFF_INTERVAL ticks after the boss
                        // spawns.
                        data.bossBuffTimer = 0;
                        sendMsgToAll(level, "boss_appear");
                        level.m_8767_(ParticleTypes.f_123745_,
                                spawnPos.m_123341_() + 0.5, spawnPos.m_123342_() + 1, spawnPos.m_123343_() + 0.5, 50, 2.0, 2.0, 2.0, 0.1);
                        level.m_8767_(ParticleTypes.f_123813_,
                                spawnPos.m_123341_() + 0.5, spawnPos.m_123342_() + 1, spawnPos.m_123343_() + 0.5, 10, 0.5, 0.5, 0.5, 0.02);
                    }

                    if (zombie.getPersistentData().m_128471_("isReinforced")) {
                        level.m_8767_(ParticleTypes.f_123746_,
                                spawnPos.m_123341_() + 0.5, spawnPos.m_123342_() + 1, spawnPos.m_123343_() + 0.5, 12, 0.5, 0.5, 0.5, 0.02);
                    }
                }
            }
        }

        // If no mob was added, one zombie, the boss on the final wave, is placed 3 blocks above
        // the player with no spot check; it gets no special_spawn or boss_appear message.
        if (spawned == 0) {
            System.out.println("[尸潮] 警告: 波次 " + wave + " 未能生成僵尸，强制生成一只在玩家附近");
            BlockPos fallbackPos = player.m_20183_().m_6630_(3);
            Zombie fallbackZombie = createReinforcedZombie(level, fallbackPos, isFinal, wave);
            if (fallbackZombie != null) {
                fallbackZombie.m_6710_(player);
                fallbackZombie.getPersistentData().m_128405_("HordeWave", wave);
                if (level.m_7967_(fallbackZombie)) {
                    data.allHordeMobs.add(fallbackZombie.m_20148_());
                    data.currentWaveMobs.add(fallbackZombie.m_20148_());
                    data.totalMaxHealth += fallbackZombie.m_21233_();
                    data.totalCurrentHealth += fallbackZombie.m_21223_();
                    data.totalSpawned++;
                    spawned = 1;
                    System.out.println("[尸潮] 强制生成僵尸成功");
                }
            }
        }

        // Makes the next active tick redraw the bar with this wave's numbers.
        data.bossBarNeedsUpdate = true;
        System.out.println("[尸潮] 波次 " + wave + " 生成 " + spawned + " 只僵尸，目标 " + waveSize + " 只，特殊僵尸 " + selectedSpecialTypes.size() + " 种");
    }

    private static boolean isWaveComplete(ServerLevel level, HordeData data) {
        data.currentWaveMobs.removeIf(uuid -> {
            Entity e = level.m_8791_(uuid);
            return e == null || !e.m_6084_();
        });

        if (data.bossUUID != null) {
            Entity boss = level.m_8791_(data.bossUUID);
            if (boss != null && boss.m_6084_()) {
                return false;
            } else {
                data.bossUUID = null;
                data.hasBossSpawned = false;
            }
        }
        return data.currentWaveMobs.isEmpty();
    }

    /**
     * Puts the horde into wave 1 at once: resets the counters and sets, fixes totalWaves from the
     * trigger player, drops any old bar, alerts every player and spawns the first wave around the
     * trigger player.
     */
    private static void startHorde(ServerLevel level, Player triggerPlayer, HordeData data) {
        data.active = true;
        data.currentWave = 1;
        data.totalSpawned = 0;
        data.totalMaxHealth = 0;
        data.totalCurrentHealth = 0;
        data.allHordeMobs.clear();
        data.currentWaveMobs.clear();
        data.specialZombies.clear();
        data.spawnedSpecialTypes.clear();
        data.waveDelay = 0;
        // The attracting bonus is read from the trigger player only.
        data.totalWaves = getTotalWaves(triggerPlayer);
        data.bossUUID = null;
        data.hasBossSpawned = false;
        data.bossBuffTimer = 0;
        data.waveStartTime = 0;

        if (data.bossBar != null) {
            data.bossBar.m_8321_(false);
            data.bossBar = null;
        }

        List<Player> players = getPlayersInLevel(level);
        // worldPlayers is set here and refreshed by onLevelTick on each night tick.
        data.worldPlayers = players.size();

        for (Player p : players) {
            sendMsg(p, "triggered");
            // Only the trigger player is told about bonus waves, and only when their bonus is
            // above zero.
            if (p == triggerPlayer && data.totalWaves > Config.BASE_WAVES) {
                sendMsg(p, "attract_buff", data.totalWaves - Config.BASE_WAVES);
            }
            level.m_5594_(null, p.m_20183_(), SoundEvents.f_11689_.get(), SoundSource.AMBIENT, 1.0F, 0.6F);
        }

        // waveDelay stays 0 here, so the step to wave 2 happens on the first tick wave 1 is empty.
        startWave(level, triggerPlayer, data);

        System.out.println("[尸潮] 在维度 " + level.m_46472_().m_135782_() + " 触发！总波数: " + data.totalWaves);
    }

    /**
     * Does nothing unless a horde is active; otherwise it discards the tracked survivors, removes
     * the bar, tells all players and resets the data.
     */
    private static void endHorde(ServerLevel level, HordeData data) {
        if (!data.active) return;

        data.active = false;

        int cleared = 0;
        // Only mobs still in allHordeMobs are discarded, which after startWave's clearing means
        // the latest wave's.
        for (UUID uuid : data.allHordeMobs) {
            Entity e = level.m_8791_(uuid);
            if (e != null && e.m_6084_()) {
                e.m_146870_();
                cleared++;
            }
        }

        if (data.bossBar != null) {
            data.bossBar.m_8321_(false);
            data.bossBar = null;
        }

        List<Player> players = getPlayersInLevel(level);
        for (Player p : players) {
            sendMsg(p, "ended");
            level.m_5594_(null, p.m_20183_(), SoundEvents.f_11738_, SoundSource.PLAYERS, 0.8F, 0.8F);
        }

        System.out.println("[尸潮] 在维度 " + level.m_46472_().m_135782_() + " 平息，清除 " + cleared + " 只僵尸");
        // reset also clears nightChecked, so ending at night lets onLevelTick roll again later
        // that night.
        data.reset();
    }

    /**
     * Called once per active tick after the tracked sets are pruned; it advances only when the
     * current wave is empty, no boss is alive and the wave delay has run out.
     */
    private static void checkWaveAdvance(ServerLevel level, HordeData data) {
        if (!data.active) return;

        data.currentWaveMobs.removeIf(uuid -> {
            Entity e = level.m_8791_(uuid);
            return e == null || !e.m_6084_();
        });

        data.allHordeMobs.removeIf(uuid -> {
            Entity e = level.m_8791_(uuid);
            return e == null || !e.m_6084_();
        });
        
        data.specialZombies.entrySet().removeIf(entry -> {
            Entity e = level.m_8791_(entry.getKey());
            return e == null || !e.m_6084_();
        });

        // Mobs still alive in the current wave hold the wave open; the delay below does not count
        // down while any remain.
        if (!data.currentWaveMobs.isEmpty()) return;

        // A live boss also holds the wave open; a dead or missing one is cleared here.
        if (data.bossUUID != null) {
            Entity boss = level.m_8791_(data.bossUUID);
            if (boss != null && boss.m_6084_()) return;
            else {
                data.bossUUID = null;
                data.hasBossSpawned = false;
            }
        }

        // The delay set when this wave started counts down only on ticks where the wave is empty:
        // 40 such ticks pass before the next wave.
        if (data.waveDelay > 0) {
            data.waveDelay--;
            return;
        }

        // With totalWaves 12, clearing wave 12 ends the horde here instead of starting wave 13.
        if (data.currentWave >= data.totalWaves) {
            endHorde(level, data);
            return;
        }

        if (data.currentWave > 0) {
            sendMsgToAll(level, "wave_complete", data.currentWave);
        }

        data.currentWave++;
        // This delay applies after the wave started on the next line has been cleared.
        data.waveDelay = Config.WAVE_DELAY_TICKS;

        List<Player> players = getPlayersInLevel(level);
        if (!players.isEmpty()) {
            System.out.println("[尸潮] 启动第 " + data.currentWave + " 波");
            // Later waves center on the first player in the list, which need not be the player who
            // triggered the horde.
            startWave(level, players.get(0), data);
        }
    }

    /**
     * Client-side debug key: pressing Home in a world hosted by this client asks that server to
     * start a horde.
     */
    @Mod.EventBusSubscriber(modid = "elementallovesong", value = Dist.CLIENT)
    public static class KeyHandler {
        /**
         * Remembers whether Home was down on the last tick so that holding the key triggers once;
         * the flag clears once the key is released.
         */
        private static boolean homePressed = false;

        @SubscribeEvent
        public static void onClientTick(TickEvent.ClientTickEvent event) {
            if (event.phase != TickEvent.Phase.END) return;
            Minecraft mc = Minecraft.m_91087_();
            // Returns early when f_91080_ is non-null or f_91074_ is null, so nothing happens in
            // those states.
            if (mc.f_91080_ != null) return;
            if (mc.f_91074_ == null) return;

            // Polls the key state directly through GLFW each client tick instead of using a
            // registered key binding.
            boolean isHomeDown = GLFW.glfwGetKey(mc.m_91268_().m_85439_(), GLFW.GLFW_KEY_HOME) == GLFW.GLFW_PRESS;
            if (isHomeDown && !homePressed) {
                homePressed = true;
                // Only a client with a non-null m_91092_ server reaches the trigger; otherwise the
                // key press only updates homePressed.
                if (mc.m_91092_() != null) {
                    var server = mc.m_91092_();
                    UUID playerId = mc.f_91074_.m_20148_();
                    // The horde work is queued on the server with execute, so HordeData and the
                    // level are touched from the server's own task queue.
                    server.execute(() -> {
                    // The player is looked up again by UUID on the server side and may be missing,
                    // which the null check below covers.
                    Player player = server.m_6846_().m_11259_(playerId);
                    // The horde starts in the level returned by m_129783_, whatever level the
                    // player is in.
                    ServerLevel serverLevel = server.m_129783_();
                    if (player != null && serverLevel != null) {
                        ResourceLocation dimKey = getDimKey(serverLevel);
                        HordeData data = DIM_DATA.computeIfAbsent(dimKey, k -> new HordeData());
                        
                        if (!data.active) {
                            // Marks the nightly roll as used so the regular roll does not also
                            // fire this night; an end of the horde clears it again.
                            data.nightChecked = true;
                            startHorde(serverLevel, player, data);
                            sendMsg(player, "debug_trigger");
                            System.out.println("[尸潮] Home键触发尸潮");
                        } else {
                            // When a horde is already running, the player only gets the active
                            // status text.
                            sendMsg(player, "status_active");
                        }
                    }
                    });
                }
            }
            if (!isHomeDown && homePressed) {
                homePressed = false;
            }
        }
    }

    /**
     * Main server loop for each level at the end of each tick: ends the horde when the rule is
     * off, in the day band or with no players; otherwise runs the active horde or makes the one
     * nightly roll.
     */
    @SubscribeEvent
    public static void onLevelTick(TickEvent.LevelTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.level instanceof ServerLevel level)) return;
        // With the rule off, a stored active horde is ended, and no data is created for dimensions
        // that have none.
        if (!isHordeEnabled(level)) {
            HordeData data = DIM_DATA.get(getDimKey(level));
            if (data != null && data.active) endHorde(level, data);
            return;
        }

        ResourceLocation dimKey = getDimKey(level);
        HordeData data = DIM_DATA.computeIfAbsent(dimKey, k -> new HordeData());

        // The value from m_46468_ is taken mod 24000; values below NIGHT_START count as day and
        // end the horde, while 13000 and above, including 23000 to 23999, fall through.
        long dayTime = level.m_46468_() % 24000;
        boolean isNight = dayTime >= Config.NIGHT_START && dayTime < Config.NIGHT_END;
        boolean isDay = dayTime < Config.NIGHT_START;

        if (isDay) {
            // Each day tick re-arms the nightly roll.
            data.nightChecked = false;
            if (data.active) endHorde(level, data);
            return;
        }

        List<Player> players = getPlayersInLevel(level);
        data.worldPlayers = players.size();

        // With no players, the horde ends and the roll waits; nightChecked is left as it was.
        if (players.isEmpty()) {
            if (data.active) endHorde(level, data);
            return;
        }

        if (data.active) {
            // Health sums are rebuilt from scratch each tick, over the current wave only, so the
            // bar tracks that wave.
            data.totalMaxHealth = 0;
            data.totalCurrentHealth = 0;

            data.currentWaveMobs.removeIf(waveUuid -> {
                Entity waveEntity = level.m_8791_(waveUuid);
                return waveEntity == null || !waveEntity.m_6084_();
            });

            for (UUID uuid : data.currentWaveMobs) {
                Entity e = level.m_8791_(uuid);
                if (e instanceof LivingEntity living && living.m_6084_()) {
                    data.totalMaxHealth += living.m_21233_();
                    data.totalCurrentHealth += living.m_21223_();
                }
            }
            
            data.allHordeMobs.removeIf(hordeUuid -> {
                Entity hordeEntity = level.m_8791_(hordeUuid);
                return hordeEntity == null || !hordeEntity.m_6084_();
            });
            
            data.specialZombies.entrySet().removeIf(zombieEntry -> {
                Entity zombieEntity = level.m_8791_(zombieEntry.getKey());
                return zombieEntity == null || !zombieEntity.m_6084_();
            });

            // The bar refreshes when flagged or on ticks where m_46467_ is a multiple of 10.
            if (data.bossBarNeedsUpdate || level.m_46467_() % 10 == 0) {
                updateBossBar(level, data);
            }
            
            // specialZombies is a ConcurrentHashMap, so entries removed by onZombieDeath during
            // this loop, for example when an explosive zombie damages itself, do not make the
            // iteration throw.
            for (Map.Entry<UUID, SpecialZombieType> entry : data.specialZombies.entrySet()) {
                Entity e = level.m_8791_(entry.getKey());
                if (e instanceof Zombie zombie && zombie.m_6084_()) {
                    executeSpecialAbility(level, zombie, entry.getValue());
                }
            }
            
            // The buff timer counts only on the final wave while the boss lives; a dead boss is
            // cleared here too.
            if (data.bossUUID != null && data.currentWave == data.totalWaves) {
                Entity boss = level.m_8791_(data.bossUUID);
                if (boss != null && boss.m_6084_()) {
                    data.bossBuffTimer++;
                    if (data.bossBuffTimer >= Config.BOSS_BUFF_INTERVAL) {
                        data.bossBuffTimer = 0;
                        applyBossBuff(level, data);
                    }
                } else {
                    data.bossUUID = null;
                    data.hasBossSpawned = false;
                }
            }

            // Wave advance runs last, after abilities and buffs have acted on this tick's mobs.
            checkWaveAdvance(level, data);
            return;
        }

        // One roll per night: the flag is set whether or not the horde triggers.
        if (data.nightChecked) return;
        data.nightChecked = true;

        double chance = getTriggerChance(level);

        // On NORMAL the 0.15 chance succeeds when nextDouble is below 0.15; the first player in
        // the list becomes the trigger player.
        if (RANDOM.nextDouble() < chance) {
            Player triggerPlayer = players.get(0);
            startHorde(level, triggerPlayer, data);
        } else {
            System.out.println("[尸潮] 在维度 " + level.m_46472_().m_135782_() + " 未触发。概率: " + (int)(chance * 100) + "%");
        }
    }

    /**
     * Only zombies tagged HordeMember, the special ones included, are handled; they leave the
     * tracking sets as they die.
     */
    @SubscribeEvent
    public static void onZombieDeath(LivingDeathEvent event) {
        // Removes the UUID from all three tracking maps right away, so wave advance does not have
        // to wait for the next prune.
        LivingEntity entity = event.getEntity();
        if (!(entity instanceof Zombie)) return;
        if (!entity.getPersistentData().m_128471_("HordeMember")) return;

        UUID uuid = entity.m_20148_();
        ResourceLocation dimKey = getDimKey(entity.m_9236_());
        // data is null for a dimension that has never ticked a horde check, and the event is then
        // ignored.
        HordeData data = DIM_DATA.get(dimKey);

        if (data != null) {
            data.currentWaveMobs.remove(uuid);
            data.allHordeMobs.remove(uuid);
            data.specialZombies.remove(uuid);

            // A boss death clears the boss so the final wave can complete.
            if (entity.getPersistentData().m_128471_("isBoss")) {
                data.bossUUID = null;
                data.hasBossSpawned = false;
            }
        }
    }

    /**
     * Only logs the system's settings when common setup runs.
     */
    @SubscribeEvent
    public static void init(FMLCommonSetupEvent event) {
        System.out.println("[元素爱之歌] 尸潮系统 v15.0 加载成功！");
        System.out.println("[元素爱之歌] 基础波数: " + Config.BASE_WAVES + " (引尸每级+1波)");
        System.out.println("[元素爱之歌] 触发概率: 简单10%, 普通15%, 困难20%");
        System.out.println("[元素爱之歌] 特殊僵尸类型: 10种");
        System.out.println("[元素爱之歌] 解锁波次: 火焰/爆炸/剧毒=1, 召唤/护盾=2, 狂战/瞬移=3, 凋灵/治疗=4, 雷霆=5");
        System.out.println("[元素爱之歌] 波次越高，高级僵尸权重越大！");
        System.out.println("[元素爱之歌] 使用 /gamerule useZombieHorde true 开启尸潮");
        System.out.println("[元素爱之歌] 按 Home 键强制触发尸潮（单机模式）");
    }

    @OnlyIn(Dist.CLIENT)
    @SubscribeEvent
    public static void clientLoad(FMLClientSetupEvent event) {
    }

    @SubscribeEvent
    public static void onServerStarting(ServerStartingEvent event) {
    }
    
    /**
     * The horde starts even in daytime, but the next level tick in daytime ends it again. With no
     * players, no horde starts.
     */
    public static void forceTrigger(Level level) {
        // Non-server levels are ignored.
        if (!(level instanceof ServerLevel sl)) return;
        ResourceLocation dimKey = getDimKey(sl);
        HordeData data = DIM_DATA.computeIfAbsent(dimKey, k -> new HordeData());
        if (!data.active) {
            // nightChecked is set before the player check, so even a call that finds no players
            // uses up this night's roll.
            data.nightChecked = true;
            List<Player> players = getPlayersInLevel(sl);
            if (players.isEmpty()) return;
            Player trigger = players.isEmpty() ? null : players.get(0);
            startHorde(sl, trigger, data);
        }
    }
    
    /**
     * False for client levels and for dimensions without stored data.
     */
    public static boolean isHordeActive(Level level) {
        if (!(level instanceof ServerLevel)) return false;
        HordeData data = DIM_DATA.get(getDimKey(level));
        return data != null && data.active;
    }
    
    /**
     * 0 for client levels, for dimensions without data and after a horde ends, since reset sets it
     * to 0.
     */
    public static int getCurrentWave(Level level) {
        if (!(level instanceof ServerLevel)) return 0;
        HordeData data = DIM_DATA.get(getDimKey(level));
        return data != null ? data.currentWave : 0;
    }
    
    /**
     * After a horde ends this returns BASE_WAVES (10), since reset restores it; it returns 0 only
     * when no data exists.
     */
    public static int getTotalWaves(Level level) {
        if (!(level instanceof ServerLevel)) return 0;
        HordeData data = DIM_DATA.get(getDimKey(level));
        return data != null ? data.totalWaves : 0;
    }
    
    /**
     * Checks the boss entity itself, not just whether bossUUID is set, so a boss killed since the
     * last prune reads as dead.
     */
    public static boolean isBossAlive(Level level) {
        if (!(level instanceof ServerLevel)) return false;
        HordeData data = DIM_DATA.get(getDimKey(level));
        if (data != null && data.bossUUID != null) {
            Entity boss = ((ServerLevel)level).m_8791_(data.bossUUID);
            return boss != null && boss.m_6084_();
        }
        return false;
    }
    
    /**
     * Returns a new map counting tracked specials by type, for example {POISON=3, SHIELD=2}; empty
     * for client levels or dimensions without data.
     */
    public static Map<SpecialZombieType, Integer> getSpecialZombieCounts(Level level) {
        Map<SpecialZombieType, Integer> counts = new HashMap<>();
        if (!(level instanceof ServerLevel)) return counts;
        HordeData data = DIM_DATA.get(getDimKey(level));
        if (data == null) return counts;
        
        for (SpecialZombieType type : data.specialZombies.values()) {
            counts.put(type, counts.getOrDefault(type, 0) + 1);
        }
        return counts;
    }

    /**
     * Multi-line status text for an active horde, or the inactive text otherwise.
     */
    public static String getStatus(Level level) {
        if (!(level instanceof ServerLevel sl)) return msg("status_inactive");
        HordeData data = DIM_DATA.get(getDimKey(sl));
        if (data == null || !data.active) return msg("status_inactive");

        // Boss status looks only at whether bossUUID is set, without checking the entity.
        String bossStatus = (data.bossUUID != null) ? "§c● 首领存活" : "§a○ 首领已击杀";
        String specialStatus = data.specialZombies.isEmpty() ? "§7无特殊僵尸" : 
                              "§5✦ 特殊僵尸: §e" + data.specialZombies.size() + " 只";
        
        return String.format("%s\n%s\n%s\n%s\n%s\n%s\n%s",
                msg("status_title"),
                msg("status_wave", data.currentWave, data.totalWaves),
                msg("status_spawned", data.totalSpawned),
                msg("status_active_zombies", data.allHordeMobs.size()),
                msg("status_players", data.worldPlayers),
                bossStatus,
                specialStatus
        );
    }

    /**
     * Drops every dimension's state without calling endHorde, so tracked mobs stay in the world
     * and the next tick starts from a fresh HordeData.
     */
    public static void clearAllData() {
        DIM_DATA.clear();
    }

    /**
     * Same as forceTrigger.
     */
    public static void execute(Level level) {
        forceTrigger(level);
    }
}
