/*
 * Spawns repeated, equipped waves of hostile mobs around any living entity that carries
 * MobEffects.f_19594_, scaled by the effect's amplifier and by the world difficulty. onLivingTick
 * drives the cycle. It gates on difficulty, the effect, a per-entity cooldown and an 80-tick check
 * interval. It then either prunes the wave already tracked or, when none is tracked and the nearby
 * count is under the cap, calls spawnIllagersForTarget, which places mobs and arms them through
 * the equipment and enchantment helpers. Five static maps keyed by the owner's UUID hold the
 * shared state, which onEntityDeath, onEffectRemoved and amplifier changes tear down. Player text
 * comes from getMessage, which picks one of three built-in locale tables.
 */
package net.mcreator.elementallovesong.procedures;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.ItemTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Evoker;
import net.minecraft.world.entity.monster.Illusioner;
import net.minecraft.world.entity.monster.Pillager;
import net.minecraft.world.entity.monster.Ravager;
import net.minecraft.world.entity.monster.Vindicator;
import net.minecraft.world.entity.monster.Witch;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ToolActions;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "elementallovesong")
public class BadomensProcedure {

    // ==================== 本地化消息配置 ====================
    private static final Map<String, Map<String, String>> MESSAGES = new HashMap<>();

    static {
        // Each of the three locale tables carries the same twelve keys, so a key lookup that works
        // in one locale works in the others; placeholders are %s, and each template is filled by
        // String.format in getMessage.
        Map<String, String> zh = new HashMap<>();
        zh.put("cooldown", "§c冷却剩余: §e%s§c秒");
        zh.put("level_change", "§6⚔ 不祥之兆等级变化: §e%s §6→ §c%s");
        zh.put("omen_arrive", "§c☠ 不祥之兆降临！等级: §e%s");
        zh.put("omen_effect", "§c⚡ 不祥之兆生效！%s 个灾厄村民正在接近...");
        zh.put("omen_spawned", "§c⚡ %s 个灾厄村民已生成！");
        zh.put("too_many", "§c附近灾厄村民过多，无法生成更多！(%s/%s)");
        zh.put("cleared", "§a✅ 所有灾厄村民已被清除！准备下一波...");
        zh.put("removed", "§a✅ 不祥之兆已解除，灾厄村民停止生成。");
        zh.put("status_active", "§7不祥之兆状态: §c激活");
        zh.put("status_inactive", "§7不祥之兆状态: §a未激活");
        zh.put("status_entity", "§7实体: §f%s §7| 等级: §e%s §7| 灾厄: §c%s");
        zh.put("difficulty", "§7游戏难度: §f%s §7| 灾厄倍数: §e%s§7x");
        MESSAGES.put("zh_cn", zh);

        Map<String, String> en = new HashMap<>();
        en.put("cooldown", "§cCooldown: §e%s§c seconds");
        en.put("level_change", "§6⚔ Bad Omen level changed: §e%s §6→ §c%s");
        en.put("omen_arrive", "§c☠ Bad Omen arrives! Level: §e%s");
        en.put("omen_effect", "§c⚡ Bad Omen takes effect! %s illagers approaching...");
        en.put("omen_spawned", "§c⚡ %s illagers spawned!");
        en.put("too_many", "§cToo many illagers nearby! (%s/%s)");
        en.put("cleared", "§a✅ All illagers cleared! Preparing next wave...");
        en.put("removed", "§a✅ Bad Omen removed, illagers stopped spawning.");
        en.put("status_active", "§7Bad Omen status: §cActive");
        en.put("status_inactive", "§7Bad Omen status: §aInactive");
        en.put("status_entity", "§7Entity: §f%s §7| Level: §e%s §7| Illagers: §c%s");
        en.put("difficulty", "§7Difficulty: §f%s §7| Illager Multiplier: §e%s§7x");
        MESSAGES.put("en_us", en);

        Map<String, String> ancient = new HashMap<>();
        ancient.put("cooldown", "§c冷却剩余: §e%s§c息");
        ancient.put("level_change", "§6⚔ 凶兆等级变: §e%s §6→ §c%s");
        ancient.put("omen_arrive", "§c☠ 凶兆临！等级: §e%s");
        ancient.put("omen_effect", "§c⚡ 凶兆发！%s 恶人将至...");
        ancient.put("omen_spawned", "§c⚡ %s 恶人已生！");
        ancient.put("too_many", "§c附近恶人过多，无法再生！(%s/%s)");
        ancient.put("cleared", "§a✅ 恶人尽除！待下波...");
        ancient.put("removed", "§a✅ 凶兆已解，恶人止生。");
        ancient.put("status_active", "§7凶兆状态: §c激活");
        ancient.put("status_inactive", "§7凶兆状态: §a未激活");
        ancient.put("status_entity", "§7生灵: §f%s §7| 凶级: §e%s §7| 恶众: §c%s");
        ancient.put("difficulty", "§7天地难度: §f%s §7| 恶倍: §e%s§7x");
        MESSAGES.put("zh_ancient", ancient);
    }

    /**
     * Maps whatever code the lookup returns onto one of the three table keys: anything starting
     * with "zh_ancient" selects that table, any other "zh" prefix selects zh_cn, and everything
     * else, including a thrown exception, falls back to en_us.
     */
    private static String getLanguage() {
        try {
            String lang = Language.m_128107_().m_118919_("language.code", "en_us");
            // The zh_ancient test must come before the plain "zh" prefix test, because
            // "zh_ancient" also starts with "zh" and would otherwise land in zh_cn.
            if (lang.equals("zh_ancient") || lang.startsWith("zh_ancient")) return "zh_ancient";
            if (lang.startsWith("zh")) return "zh_cn";
            return "en_us";
        } catch (Exception e) {
            return "en_us";
        }
    }

    /**
     * Resolves the language on every call, so a language switch takes effect on the next message
     * without a reload.
     */
    private static String getMessage(String key, Object... args) {
        String lang = getLanguage();
        // getLanguage only returns keys present in MESSAGES, so the getOrDefault fallback to en_us
        // is a guard rather than a normal path.
        Map<String, String> msgs = MESSAGES.getOrDefault(lang, MESSAGES.get("en_us"));
        // An unknown key yields the key text itself, so a misspelled key shows up verbatim in chat
        // instead of throwing.
        String template = msgs.getOrDefault(key, key);
        try {
            // Surplus arguments are ignored by String.format, which is why callers can pass a
            // count to the argument-free "cleared" template; for example, "cooldown" with 12 in
            // en_us becomes "§cCooldown: §e12§c seconds".
            return String.format(template, args);
        } catch (IllegalFormatException e) {
            // A template whose placeholders do not match the supplied arguments is sent
            // unformatted rather than aborting the caller's tick or event handler.
            return template;
        }
    }

    private static void sendMessage(Player player, String key, Object... args) {
        // Skips a null player and any player whose level reports m_5776_(), so chat lines are only
        // sent from the other side of that check.
        if (player == null || player.m_9236_().m_5776_()) return;
        player.m_213846_(Component.m_237113_(getMessage(key, args)));
    }

    /**
     * Unlike sendMessage, this has no m_5776_() level check; every caller in this class has
     * already returned early on that condition.
     */
    private static void sendActionBar(Player player, String key, Object... args) {
        if (player == null) return;
        // 动作栏提示
        player.m_5661_(Component.m_237113_(getMessage(key, args)), true);
    }
    // ==================== 难度配置 ====================
    private static final double PEACEFUL_MULTIPLIER = 0.0;
    /**
     * Scales every count in BASE_LEVEL_CONFIGS; for example, HARD turns a base count of 3 into
     * round(5.4) = 5.
     */
    private static final double EASY_MULTIPLIER = 0.5;
    private static final double NORMAL_MULTIPLIER = 1.0;
    private static final double HARD_MULTIPLIER = 1.8;

    private static final double PEACEFUL_ELITE_CHANCE = 0.0;
    /**
     * Probability, drawn once per wave, that every regular mob in that wave gets boosted stats and
     * the elite enchantment rolls.
     */
    private static final double EASY_ELITE_CHANCE = 0.1;
    private static final double NORMAL_ELITE_CHANCE = 0.25;
    private static final double HARD_ELITE_CHANCE = 0.5;

    private static final int PEACEFUL_MAX = 0;
    /**
     * Cap on the number of illager-family mobs already in the search box around the owner; at or
     * above it, no wave is spawned.
     */
    private static final int EASY_MAX = 10;
    private static final int NORMAL_MAX = 20;
    private static final int HARD_MAX = 35;

    private static final int PEACEFUL_COOLDOWN = 99999;
    /**
     * Base wave cooldown in game ticks before getCooldownTicks subtracts 100 per amplifier level.
     */
    private static final int EASY_COOLDOWN = 2400;
    private static final int NORMAL_COOLDOWN = 1200;
    private static final int HARD_COOLDOWN = 600;

    /**
     * Minimum number of game ticks between two full evaluations for one entity, so the spawn and
     * cleanup logic does not run on every tick.
     */
    private static final int CHECK_INTERVAL = 80;
    /**
     * Regular mobs land between 15 and 30 blocks out horizontally; spawnEliteVindicator uses its
     * own 20 to 25 range instead.
     */
    private static final int SPAWN_RADIUS_MIN = 15;
    private static final int SPAWN_RADIUS_MAX = 30;

    // 每行对应一个等级，每列数量与 ILLAGER_TYPES 的下标对应（最后一列为精英卫道士）
    private static final int[][] BASE_LEVEL_CONFIGS = {
            {2, 1, 0, 0, 0, 0, 0},
            {3, 3, 1, 0, 0, 0, 0},
            {3, 3, 2, 1, 0, 0, 0},
            {1, 3, 3, 1, 1, 1, 0},
            {3, 4, 3, 2, 1, 1, 2},
            {3, 0, 3, 3, 2, 2, 3}
    };

    /**
     * Index-aligned with the columns of BASE_LEVEL_CONFIGS; entry 6 repeats entry 1, but
     * spawnIllagersForTarget routes column 6 to spawnEliteVindicator, so that entry is never
     * passed to spawnSingleIllager.
     */
    private static final EntityType<?>[] ILLAGER_TYPES = {
            EntityType.f_20513_,
            EntityType.f_20493_,
            EntityType.f_20459_,
            EntityType.f_20568_,
            EntityType.f_20518_,
            EntityType.f_20495_,
            EntityType.f_20493_
    };

    /**
     * Game time of the last full evaluation per entity; a missing entry reads as 0, so the first
     * check passes once the game time reaches CHECK_INTERVAL.
     */
    private static final Map<UUID, Long> lastCheckTime = new ConcurrentHashMap<>();
    /**
     * Owner UUID mapped to the UUIDs of the wave it currently has alive; a non-empty set blocks
     * new spawns for that owner until every member is gone.
     */
    private static final Map<UUID, Set<UUID>> spawnedMobsMap = new ConcurrentHashMap<>();
    /**
     * Last amplifier seen per owner, used to detect a level change between checks and to choose
     * between the arrival and level-change messages.
     */
    private static final Map<UUID, Integer> lastAmplifierMap = new ConcurrentHashMap<>();
    /**
     * Absolute game time until which onLivingTick returns early for that owner; it is set only
     * when a wave actually spawned at least one mob.
     */
    private static final Map<UUID, Long> cooldownEndTimeMap = new ConcurrentHashMap<>();
    /**
     * Running total of mobs spawned per owner, added to after each successful wave and dropped
     * whenever the owner's state is cleared.
     */
    private static final Map<UUID, Integer> spawnCountMap = new ConcurrentHashMap<>();

    // ==================== 工具方法 ====================

    private static Difficulty getDifficulty(Level level) {
        // The three lookups below and getCooldownTicks all branch on this value, so every
        // difficulty-dependent number follows the level's current difficulty.
        return level.m_46791_();
    }

    private static double getDifficultyMultiplier(Level level) {
        Difficulty diff = getDifficulty(level);
        if (diff == Difficulty.PEACEFUL) return PEACEFUL_MULTIPLIER;
        if (diff == Difficulty.EASY) return EASY_MULTIPLIER;
        if (diff == Difficulty.NORMAL) return NORMAL_MULTIPLIER;
        if (diff == Difficulty.HARD) return HARD_MULTIPLIER;
        // Any difficulty outside the four checked constants falls back to the NORMAL values, here
        // and in the sibling lookups.
        return 1.0;
    }

    private static double getEliteChance(Level level) {
        Difficulty diff = getDifficulty(level);
        if (diff == Difficulty.PEACEFUL) return PEACEFUL_ELITE_CHANCE;
        if (diff == Difficulty.EASY) return EASY_ELITE_CHANCE;
        if (diff == Difficulty.NORMAL) return NORMAL_ELITE_CHANCE;
        if (diff == Difficulty.HARD) return HARD_ELITE_CHANCE;
        return 0.25;
    }

    private static int getMaxNearbyIllagers(Level level) {
        Difficulty diff = getDifficulty(level);
        if (diff == Difficulty.PEACEFUL) return PEACEFUL_MAX;
        if (diff == Difficulty.EASY) return EASY_MAX;
        if (diff == Difficulty.NORMAL) return NORMAL_MAX;
        if (diff == Difficulty.HARD) return HARD_MAX;
        return 20;
    }

    private static int getCooldownTicks(Level level, int amplifier) {
        Difficulty diff = getDifficulty(level);
        int base;
        if (diff == Difficulty.PEACEFUL) base = PEACEFUL_COOLDOWN;
        else if (diff == Difficulty.EASY) base = EASY_COOLDOWN;
        else if (diff == Difficulty.NORMAL) base = NORMAL_COOLDOWN;
        else if (diff == Difficulty.HARD) base = HARD_COOLDOWN;
        else base = NORMAL_COOLDOWN;

        // Each amplifier level cuts 100 ticks, with a floor of 200; NORMAL at amplifier 3 gives
        // 1200 - 300 = 900, and HARD at amplifier 5 gives 600 - 500 = 100, raised to 200.
        return Math.max(200, base - (amplifier * 100));
    }

    /**
     * Builds a fresh scaled copy of every row so the shared BASE_LEVEL_CONFIGS is never modified;
     * the caller then uses only one row.
     */
    private static int[][] getAdjustedConfig(Level level, int amplifier) {
        double multiplier = getDifficultyMultiplier(level);
        int[][] adjusted = new int[BASE_LEVEL_CONFIGS.length][];

        for (int i = 0; i < BASE_LEVEL_CONFIGS.length; i++) {
            adjusted[i] = new int[BASE_LEVEL_CONFIGS[i].length];
            for (int j = 0; j < BASE_LEVEL_CONFIGS[i].length; j++) {
                double baseCount = BASE_LEVEL_CONFIGS[i][j];
                double adjustedCount = baseCount * multiplier;
                // Math.round rounds halves upward, so on EASY the row {3, 3, 1, 0, 0, 0, 0}
                // becomes {2, 2, 1, 0, 0, 0, 0}, since 1.5 rounds to 2 and 0.5 rounds to 1.
                adjusted[i][j] = (int) Math.max(0, Math.round(adjustedCount));
            }
        }

        return adjusted;
    }

    // ==================== 武器判定 ====================

    private static boolean isCrossbowLike(ItemStack stack) {
        // An empty stack is never treated as any weapon kind; each predicate below starts with the
        // same m_41619_() guard.
        if (stack.m_41619_()) return false;
        return stack.m_41720_() instanceof CrossbowItem;
    }

    private static boolean isBowLike(ItemStack stack) {
        if (stack.m_41619_()) return false;
        return stack.m_41720_() instanceof BowItem;
    }

    private static boolean isSwordLike(ItemStack stack) {
        if (stack.m_41619_()) return false;
        // The tag check comes first and the Forge tool-action query second, so modded items count
        // as a sword if they either carry the tag or can perform SWORD_SWEEP.
        if (stack.m_204117_(ItemTags.f_271388_)) return true;
        return stack.canPerformAction(ToolActions.SWORD_SWEEP);
    }

    private static boolean isAxeLike(ItemStack stack) {
        if (stack.m_41619_()) return false;
        if (stack.m_204117_(ItemTags.f_271207_)) return true;
        return stack.canPerformAction(ToolActions.AXE_DIG);
    }

    private static boolean isPickaxeLike(ItemStack stack) {
        if (stack.m_41619_()) return false;
        if (stack.m_204117_(ItemTags.f_271360_)) return true;
        return stack.canPerformAction(ToolActions.PICKAXE_DIG);
    }

    private static boolean isHoeLike(ItemStack stack) {
        if (stack.m_41619_()) return false;
        if (stack.m_204117_(ItemTags.f_271298_)) return true;
        return stack.canPerformAction(ToolActions.HOE_DIG);
    }

    private static boolean isShovelLike(ItemStack stack) {
        if (stack.m_41619_()) return false;
        if (stack.m_204117_(ItemTags.f_271138_)) return true;
        return stack.canPerformAction(ToolActions.SHOVEL_DIG);
    }

    // ==================== 武器附魔 ====================

    private static void applyWeaponEnchantments(ItemStack stack, RandomSource random, int enchantLevel, boolean isElite) {
        // A level of 0 or less adds nothing; the order of the checks below matters, because only
        // the first matching weapon kind receives enchantments.
        if (stack.m_41619_() || enchantLevel <= 0) return;

        if (isCrossbowLike(stack)) {
            applyCrossbowEnchants(stack, random, enchantLevel, isElite);
            return;
        }
        if (isBowLike(stack)) {
            applyBowEnchants(stack, random, enchantLevel, isElite);
            return;
        }
        if (isSwordLike(stack)) {
            applySwordEnchants(stack, random, enchantLevel, isElite);
            return;
        }
        if (isAxeLike(stack)) {
            applyAxeEnchants(stack, random, enchantLevel, isElite);
            return;
        }
        if (isPickaxeLike(stack)) {
            applyPickaxeEnchants(stack, random, enchantLevel, isElite);
            return;
        }
        if (isHoeLike(stack)) {
            applyHoeEnchants(stack, random, enchantLevel, isElite);
            return;
        }
        if (isShovelLike(stack)) {
            applyShovelEnchants(stack, random, enchantLevel, isElite);
            return;
        }

        // Items that match none of the seven kinds still get a 30% chance of the f_44986_
        // enchantment at up to level 3.
        if (random.m_188501_() < 0.3F) {
            int level = Math.min(enchantLevel, 3);
            if (level > 0) safeEnchant(stack, Enchantments.f_44986_, level);
        }
    }

    /**
     * Each roll below draws its own random float, so the enchantments are independent. An elite
     * raises only the first enchantment by one level, within that enchantment's cap.
     */
    private static void applyCrossbowEnchants(ItemStack stack, RandomSource random, int enchantLevel, boolean isElite) {
        if (random.m_188501_() < 0.7F) {
            int level = Math.min(enchantLevel + (isElite ? 1 : 0), 3);
            if (level > 0) safeEnchant(stack, Enchantments.f_44960_, level);
        }
        if (random.m_188501_() < 0.5F) {
            int level = Math.min(enchantLevel, 4);
            if (level > 0) safeEnchant(stack, Enchantments.f_44961_, level);
        }
        if (random.m_188501_() < 0.2F && enchantLevel >= 3) {
            safeEnchant(stack, Enchantments.f_44959_, 1);
        }
        if (random.m_188501_() < 0.4F) {
            int level = Math.min(enchantLevel, 3);
            if (level > 0) safeEnchant(stack, Enchantments.f_44986_, level);
        }
        // The short-circuit order means the random float is drawn only for elites at level 4 or
        // above, so lower-level rolls consume one fewer random value.
        if (isElite && enchantLevel >= 4 && random.m_188501_() < 0.2F) {
            safeEnchant(stack, Enchantments.f_44962_, 1);
        }
    }

    private static void applyBowEnchants(ItemStack stack, RandomSource random, int enchantLevel, boolean isElite) {
        if (random.m_188501_() < 0.7F) {
            int level = Math.min(enchantLevel + (isElite ? 1 : 0), 5);
            if (level > 0) safeEnchant(stack, Enchantments.f_44988_, level);
        }
        if (random.m_188501_() < 0.4F) {
            int level = Math.min(enchantLevel, 2);
            if (level > 0) safeEnchant(stack, Enchantments.f_44989_, level);
        }
        if (random.m_188501_() < 0.25F && enchantLevel >= 3) {
            safeEnchant(stack, Enchantments.f_44990_, 1);
        }
        if (random.m_188501_() < 0.15F && enchantLevel >= 3) {
            safeEnchant(stack, Enchantments.f_44952_, 1);
        }
        if (random.m_188501_() < 0.4F) {
            int level = Math.min(enchantLevel, 3);
            if (level > 0) safeEnchant(stack, Enchantments.f_44986_, level);
        }
        if (isElite && enchantLevel >= 4 && random.m_188501_() < 0.2F) {
            safeEnchant(stack, Enchantments.f_44962_, 1);
        }
    }

    /**
     * The sword set rolls the most options; the two conditional rolls below add an alternative to
     * f_44977_ only when the first roll did not already apply it.
     */
    private static void applySwordEnchants(ItemStack stack, RandomSource random, int enchantLevel, boolean isElite) {
        if (random.m_188501_() < 0.8F) {
            int level = Math.min(enchantLevel + (isElite ? 1 : 0), 5);
            if (level > 0) safeEnchant(stack, Enchantments.f_44977_, level);
        }
        if (random.m_188501_() < 0.35F) {
            int level = Math.min(enchantLevel, 2);
            if (level > 0) safeEnchant(stack, Enchantments.f_44981_, level);
        }
        if (random.m_188501_() < 0.3F) {
            int level = Math.min(enchantLevel, 2);
            if (level > 0) safeEnchant(stack, Enchantments.f_44980_, level);
        }
        if (random.m_188501_() < 0.25F) {
            // Checked at roll time, so whether this can apply depends on the outcome of the 80%
            // roll above.
            if (!hasEnchant(stack, Enchantments.f_44977_)) {
                int level = Math.min(enchantLevel, 5);
                if (level > 0) safeEnchant(stack, Enchantments.f_44978_, level);
            }
        }
        if (random.m_188501_() < 0.15F) {
            if (!hasEnchant(stack, Enchantments.f_44977_)) {
                int level = Math.min(enchantLevel, 5);
                if (level > 0) safeEnchant(stack, Enchantments.f_44979_, level);
            }
        }
        if (random.m_188501_() < 0.25F) {
            int level = Math.min(enchantLevel, 3);
            if (level > 0) safeEnchant(stack, Enchantments.f_44982_, level);
        }
        if (random.m_188501_() < 0.4F) {
            int level = Math.min(enchantLevel, 3);
            if (level > 0) safeEnchant(stack, Enchantments.f_44986_, level);
        }
        if (isElite && enchantLevel >= 4 && random.m_188501_() < 0.2F) {
            safeEnchant(stack, Enchantments.f_44962_, 1);
        }
    }

    private static void applyAxeEnchants(ItemStack stack, RandomSource random, int enchantLevel, boolean isElite) {
        if (random.m_188501_() < 0.7F) {
            int level = Math.min(enchantLevel + (isElite ? 1 : 0), 5);
            if (level > 0) safeEnchant(stack, Enchantments.f_44977_, level);
        }
        if (random.m_188501_() < 0.3F) {
            int level = Math.min(enchantLevel, 2);
            if (level > 0) safeEnchant(stack, Enchantments.f_44981_, level);
        }
        if (random.m_188501_() < 0.25F) {
            int level = Math.min(enchantLevel, 3);
            if (level > 0) safeEnchant(stack, Enchantments.f_44984_, level);
        }
        if (random.m_188501_() < 0.4F) {
            int level = Math.min(enchantLevel, 3);
            if (level > 0) safeEnchant(stack, Enchantments.f_44986_, level);
        }
        if (isElite && enchantLevel >= 4 && random.m_188501_() < 0.2F) {
            safeEnchant(stack, Enchantments.f_44962_, 1);
        }
    }

    /**
     * Pickaxe, hoe and shovel share the same shape of rolls and differ only in their chances and
     * in which optional extra appears.
     */
    private static void applyPickaxeEnchants(ItemStack stack, RandomSource random, int enchantLevel, boolean isElite) {
        if (random.m_188501_() < 0.6F) {
            int level = Math.min(enchantLevel + (isElite ? 1 : 0), 5);
            if (level > 0) safeEnchant(stack, Enchantments.f_44984_, level);
        }
        if (random.m_188501_() < 0.3F) {
            int level = Math.min(enchantLevel, 3);
            if (level > 0) safeEnchant(stack, Enchantments.f_44987_, level);
        }
        if (random.m_188501_() < 0.15F && enchantLevel >= 3) {
            safeEnchant(stack, Enchantments.f_44985_, 1);
        }
        if (random.m_188501_() < 0.4F) {
            int level = Math.min(enchantLevel, 3);
            if (level > 0) safeEnchant(stack, Enchantments.f_44986_, level);
        }
        if (isElite && enchantLevel >= 4 && random.m_188501_() < 0.2F) {
            safeEnchant(stack, Enchantments.f_44962_, 1);
        }
    }

    private static void applyHoeEnchants(ItemStack stack, RandomSource random, int enchantLevel, boolean isElite) {
        if (random.m_188501_() < 0.5F) {
            int level = Math.min(enchantLevel + (isElite ? 1 : 0), 5);
            if (level > 0) safeEnchant(stack, Enchantments.f_44984_, level);
        }
        if (random.m_188501_() < 0.3F) {
            int level = Math.min(enchantLevel, 3);
            if (level > 0) safeEnchant(stack, Enchantments.f_44987_, level);
        }
        if (random.m_188501_() < 0.4F) {
            int level = Math.min(enchantLevel, 3);
            if (level > 0) safeEnchant(stack, Enchantments.f_44986_, level);
        }
        if (isElite && enchantLevel >= 4 && random.m_188501_() < 0.2F) {
            safeEnchant(stack, Enchantments.f_44962_, 1);
        }
    }

    private static void applyShovelEnchants(ItemStack stack, RandomSource random, int enchantLevel, boolean isElite) {
        if (random.m_188501_() < 0.5F) {
            int level = Math.min(enchantLevel + (isElite ? 1 : 0), 5);
            if (level > 0) safeEnchant(stack, Enchantments.f_44984_, level);
        }
        if (random.m_188501_() < 0.25F) {
            int level = Math.min(enchantLevel, 3);
            if (level > 0) safeEnchant(stack, Enchantments.f_44987_, level);
        }
        if (random.m_188501_() < 0.1F && enchantLevel >= 3) {
            safeEnchant(stack, Enchantments.f_44985_, 1);
        }
        if (random.m_188501_() < 0.4F) {
            int level = Math.min(enchantLevel, 3);
            if (level > 0) safeEnchant(stack, Enchantments.f_44986_, level);
        }
        if (isElite && enchantLevel >= 4 && random.m_188501_() < 0.2F) {
            safeEnchant(stack, Enchantments.f_44962_, 1);
        }
    }

    /**
     * Silently does nothing on null inputs, on an incompatible existing enchantment or on a
     * duplicate, so a failed roll never throws and the first applied enchantment wins any clash.
     */
    private static void safeEnchant(ItemStack stack, Enchantment enchantment, int level) {
        if (stack == null || enchantment == null) return;
        // 与已有附魔冲突时跳过
        for (Map.Entry<Enchantment, Integer> entry : stack.getAllEnchantments().entrySet()) {
            // Returns on the first existing entry whose m_44695_ test fails, which drops the new
            // enchantment entirely rather than replacing the old one.
            if (!entry.getKey().m_44695_(enchantment)) return;
        }
        // A repeated roll of the same enchantment keeps the level first applied instead of
        // stacking or overwriting it.
        if (hasEnchant(stack, enchantment)) return;
        stack.m_41663_(enchantment, level);
    }

    private static boolean hasEnchant(ItemStack stack, Enchantment enchantment) {
        return stack.getAllEnchantments().containsKey(enchantment);
    }

    // ==================== 护甲附魔 ====================

    private static void applyArmorEnchantments(ItemStack stack, RandomSource random, int enchantLevel, boolean isElite) {
        // The two rolls below apply to any armor piece; the item checks that follow add extras
        // only to pieces whose item matches one of the listed five-item groups.
        if (stack.m_41619_() || enchantLevel <= 0) return;

        if (random.m_188501_() < 0.7F) {
            // Capped at 4, so an elite at enchant level 4 or 5 still gets level 4 of f_44965_.
            int level = Math.min(enchantLevel + (isElite ? 1 : 0), 4);
            if (level > 0) safeEnchant(stack, Enchantments.f_44965_, level);
        }
        if (random.m_188501_() < 0.5F) {
            int level = Math.min(enchantLevel, 3);
            if (level > 0) safeEnchant(stack, Enchantments.f_44986_, level);
        }

        if (stack.m_41720_() == Items.f_42472_ ||
                stack.m_41720_() == Items.f_42468_ ||
                stack.m_41720_() == Items.f_42476_ ||
                stack.m_41720_() == Items.f_42464_ ||
                stack.m_41720_() == Items.f_42407_) {
            if (random.m_188501_() < 0.2F) {
                safeEnchant(stack, Enchantments.f_44970_, Math.min(enchantLevel, 3));
            }
            if (random.m_188501_() < 0.15F) {
                safeEnchant(stack, Enchantments.f_44971_, 1);
            }
        }

        if (stack.m_41720_() == Items.f_42473_ ||
                stack.m_41720_() == Items.f_42469_ ||
                stack.m_41720_() == Items.f_42477_ ||
                stack.m_41720_() == Items.f_42465_ ||
                stack.m_41720_() == Items.f_42408_) {
            if (random.m_188501_() < 0.1F && enchantLevel >= 3) {
                // The level is enchantLevel minus 2, capped at 3: enchant level 3 gives 1, and
                // level 5 gives 3.
                safeEnchant(stack, Enchantments.f_44972_, Math.min(enchantLevel - 2, 3));
            }
        }

        if (stack.m_41720_() == Items.f_42475_ ||
                stack.m_41720_() == Items.f_42471_ ||
                stack.m_41720_() == Items.f_42479_ ||
                stack.m_41720_() == Items.f_42467_ ||
                stack.m_41720_() == Items.f_42463_) {
            if (random.m_188501_() < 0.2F) {
                safeEnchant(stack, Enchantments.f_44967_, Math.min(enchantLevel, 4));
            }
            if (random.m_188501_() < 0.15F) {
                safeEnchant(stack, Enchantments.f_44973_, Math.min(enchantLevel, 3));
            }
            // Of the extras in this group, only this roll requires a minimum enchant level, here
            // 2.
            if (random.m_188501_() < 0.1F && enchantLevel >= 2) {
                safeEnchant(stack, Enchantments.f_44976_, Math.min(enchantLevel, 3));
            }
        }

        if (isElite && enchantLevel >= 4 && random.m_188501_() < 0.15F) {
            safeEnchant(stack, Enchantments.f_44962_, 1);
        }
    }

    // ==================== 生物装备 ====================

    private static void equipIllagerByType(LivingEntity living, RandomSource random, int enchantLevel, boolean isElite) {
        // Only Mob instances can hold equipment here; the branches below test concrete classes, so
        // a Ravager or any other type passes through with no gear.
        if (!(living instanceof Mob mob)) return;

        if (living instanceof Pillager) {
            ItemStack crossbow = new ItemStack(Items.f_42717_);
            applyWeaponEnchantments(crossbow, random, enchantLevel, isElite);
            mob.m_8061_(EquipmentSlot.MAINHAND, crossbow);

            // Reaching enchant level 3 alone selects the top armor tier and passes isElite=true to
            // the armor rolls, even when the wave itself was not rolled elite.
            if (isElite || enchantLevel >= 3) {
                equipArmor(mob, random, enchantLevel, true,
                        Items.f_42472_, Items.f_42473_, Items.f_42474_, Items.f_42475_);
            } else if (enchantLevel >= 2) {
                equipArmor(mob, random, enchantLevel, false,
                        Items.f_42464_, Items.f_42465_, Items.f_42466_, Items.f_42467_);
            } else {
                equipArmor(mob, random, enchantLevel, false,
                        Items.f_42407_, Items.f_42408_, Items.f_42462_, Items.f_42463_);
            }
        } else if (living instanceof Vindicator) {
            ItemStack axe;
            // Vindicators need level 4 for the top axe and armor tier, one level more than the
            // other types, and below level 2 they get no armor at all.
            if (isElite || enchantLevel >= 4) {
                axe = new ItemStack(Items.f_42391_);
            } else if (enchantLevel >= 2) {
                axe = new ItemStack(Items.f_42386_);
            } else {
                axe = new ItemStack(Items.f_42428_);
            }
            applyWeaponEnchantments(axe, random, enchantLevel, isElite);
            mob.m_8061_(EquipmentSlot.MAINHAND, axe);

            if (isElite || enchantLevel >= 4) {
                equipArmor(mob, random, enchantLevel, true,
                        Items.f_42472_, Items.f_42473_, Items.f_42474_, Items.f_42475_);
            } else if (enchantLevel >= 2) {
                equipArmor(mob, random, enchantLevel, false,
                        Items.f_42464_, Items.f_42465_, Items.f_42466_, Items.f_42467_);
            }
        } else if (living instanceof Illusioner) {
            // Illusioners always get armor; only the tier changes at level 3 or when elite.
            ItemStack bow = new ItemStack(Items.f_42411_);
            applyWeaponEnchantments(bow, random, enchantLevel, isElite);
            mob.m_8061_(EquipmentSlot.MAINHAND, bow);

            if (isElite || enchantLevel >= 3) {
                equipArmor(mob, random, enchantLevel, true,
                        Items.f_42472_, Items.f_42473_, Items.f_42474_, Items.f_42475_);
            } else {
                equipArmor(mob, random, enchantLevel, false,
                        Items.f_42476_, Items.f_42477_, Items.f_42478_, Items.f_42479_);
            }
        } else if (living instanceof Evoker) {
            // Evokers receive no main-hand item, only armor, and only at level 2 and above.
            if (isElite || enchantLevel >= 3) {
                equipArmor(mob, random, enchantLevel, true,
                        Items.f_42472_, Items.f_42473_, Items.f_42474_, Items.f_42475_);
            } else if (enchantLevel >= 2) {
                equipArmor(mob, random, enchantLevel, false,
                        Items.f_42476_, Items.f_42477_, Items.f_42478_, Items.f_42479_);
            }
        } else if (living instanceof Witch) {
            if (isElite || enchantLevel >= 3) {
                equipArmor(mob, random, enchantLevel, true,
                        Items.f_42472_, Items.f_42473_, Items.f_42474_, Items.f_42475_);
            } else if (enchantLevel >= 2) {
                equipArmor(mob, random, enchantLevel, false,
                        Items.f_42464_, Items.f_42465_, Items.f_42466_, Items.f_42467_);
            }
        }
    }

    /**
     * isElite here is the tier flag chosen by equipIllagerByType, not necessarily the wave's elite
     * roll, and it is applied to all four pieces alike.
     */
    private static void equipArmor(Mob mob, RandomSource random, int enchantLevel, boolean isElite,
                                   Item helmetItem, Item chestItem, Item legsItem, Item bootsItem) {
        ItemStack helmet = new ItemStack(helmetItem);
        ItemStack chest = new ItemStack(chestItem);
        ItemStack legs = new ItemStack(legsItem);
        ItemStack boots = new ItemStack(bootsItem);

        // Each piece rolls its enchantments independently from the same random source, so the four
        // pieces usually end up with different enchantments.
        applyArmorEnchantments(helmet, random, enchantLevel, isElite);
        applyArmorEnchantments(chest, random, enchantLevel, isElite);
        applyArmorEnchantments(legs, random, enchantLevel, isElite);
        applyArmorEnchantments(boots, random, enchantLevel, isElite);

        mob.m_8061_(EquipmentSlot.HEAD, helmet);
        mob.m_8061_(EquipmentSlot.CHEST, chest);
        mob.m_8061_(EquipmentSlot.LEGS, legs);
        mob.m_8061_(EquipmentSlot.FEET, boots);
    }

    // ==================== 生成逻辑 ====================

    private static int spawnIllagersForTarget(ServerLevel level, LivingEntity target, int amplifier) {
        // multiplier is read again here only to veto elite status; the counts come from
        // getAdjustedConfig, which applies the same multiplier itself.
        double multiplier = getDifficultyMultiplier(level);
        double eliteChance = getEliteChance(level);

        int[][] config = getAdjustedConfig(level, amplifier);
        // Row index is amplifier minus 1, clamped to the last row, so amplifier 6 (the maximum
        // after onLivingTick clamps it) selects the sixth row.
        int idx = Math.min(amplifier - 1, config.length - 1);
        int[] currentConfig = config[idx];

        // A copy-on-write set, because onLivingTick, the death handler and the sweep all iterate
        // it and remove from it later.
        Set<UUID> spawnedMobs = new CopyOnWriteArraySet<>();
        RandomSource random = RandomSource.m_216327_();
        int totalSpawned = 0;

        // The elite roll happens once for the whole wave, so all regular mobs in one wave are
        // either all elite or all normal.
        boolean isElite = random.m_188500_() < eliteChance;
        int enchantLevel = Math.min(amplifier, 5);
        // With the current constants only PEACEFUL falls below 0.5; EASY is exactly 0.5 and can
        // still roll elite at 10%.
        if (multiplier < 0.5) isElite = false;

        for (int i = 0; i < currentConfig.length; i++) {
            int count = currentConfig[i];
            if (count <= 0) continue;

            EntityType<?> type = ILLAGER_TYPES[i];

            // Column 6 always produces the boosted vindicator, whatever the wave's elite roll;
            // each failed placement lowers the returned total by one.
            if (i == 6 && count > 0) {
                for (int j = 0; j < count; j++) {
                    boolean success = spawnEliteVindicator(level, target, random, spawnedMobs, amplifier);
                    if (success) totalSpawned++;
                }
            } else {
                for (int j = 0; j < count; j++) {
                    boolean success = spawnSingleIllager(level, target, type, random, spawnedMobs, enchantLevel, isElite);
                    if (success) totalSpawned++;
                }
            }
        }

        // Stores the set only when something spawned, so a wave in which every placement failed
        // leaves the owner free to try again at its next check.
        if (!spawnedMobs.isEmpty()) {
            // Replaces any earlier entry for the owner; onLivingTick only reaches this point when
            // the tracked set is empty or absent.
            spawnedMobsMap.put(target.m_20148_(), spawnedMobs);
        }

        return totalSpawned;
    }

    private static boolean spawnSingleIllager(ServerLevel level, LivingEntity target, EntityType<?> type,
                                              RandomSource random, Set<UUID> spawnedMobs,
                                              int enchantLevel, boolean isElite) {
        // A uniform angle and a distance of 15 up to 30 blocks give a point on a ring around the
        // target, at the target's own Y level.
        double angle = random.m_188500_() * Math.PI * 2;
        double distance = SPAWN_RADIUS_MIN + random.m_188500_() * (SPAWN_RADIUS_MAX - SPAWN_RADIUS_MIN);
        double spawnX = target.m_20185_() + Math.cos(angle) * distance;
        double spawnZ = target.m_20189_() + Math.sin(angle) * distance;

        BlockPos spawnPos = findSpawnPosition(level, BlockPos.m_274561_(spawnX, target.m_20186_(), spawnZ));
        // When no valid spot exists in the 11-block vertical scan, this mob is skipped and is not
        // counted in the wave total.
        if (spawnPos == null) return false;

        Entity entity = type.m_262496_(level, spawnPos, MobSpawnType.MOB_SUMMONED);
        // A spawn that yields no living entity returns false, and its UUID is never tracked.
        if (!(entity instanceof LivingEntity living)) return false;

        if (living instanceof Mob mob) {
            mob.m_6710_(target);
            mob.m_6703_(target);
            mob.m_21530_();
        }

        // One random yaw is written through three setters so that body and head all face the same
        // way from the first tick.
        float yaw = random.m_188501_() * 360;
        living.m_146922_(yaw);
        living.m_5618_(yaw);
        living.m_5616_(yaw);

        equipIllagerByType(living, random, enchantLevel, isElite);

        if (isElite) {
            // Elite stats are relative: the f_22276_ base becomes 1.5 times the current m_21233_()
            // value, m_21153_ is then set to that new value, and the f_22281_ base is raised by
            // 30%.
            living.m_21051_(Attributes.f_22276_).m_22100_(living.m_21233_() * 1.5);
            living.m_21153_(living.m_21233_());
            living.m_21051_(Attributes.f_22281_).m_22100_(
                    living.m_21051_(Attributes.f_22281_).m_22115_() * 1.3);
        }

        spawnedMobs.add(entity.m_20148_());

        // The effects use the unrounded ring X and Z but the block's Y plus 1, so they may sit off
        // the block centre where the mob stands.
        level.m_8767_(ParticleTypes.f_123760_, spawnX, spawnPos.m_123342_() + 1, spawnZ,
                20, 0.5, 0.5, 0.5, 0.1);
        level.m_5594_(null, spawnPos, SoundEvents.f_12049_,
                SoundSource.HOSTILE, 0.8F, 0.8F + random.m_188501_() * 0.4F);

        return true;
    }

    private static boolean spawnEliteVindicator(ServerLevel level, LivingEntity target,
                                                RandomSource random, Set<UUID> spawnedMobs,
                                                int amplifier) {
        double angle = random.m_188500_() * Math.PI * 2;
        // Fixed 20 to 25 block ring, independent of SPAWN_RADIUS_MIN and SPAWN_RADIUS_MAX.
        double distance = 20.0 + random.m_188500_() * 5.0;
        double spawnX = target.m_20185_() + Math.cos(angle) * distance;
        double spawnZ = target.m_20189_() + Math.sin(angle) * distance;

        BlockPos spawnPos = findSpawnPosition(level, BlockPos.m_274561_(spawnX, target.m_20186_(), spawnZ));
        if (spawnPos == null) return false;

        // Created with m_20615_, then positioned with m_6034_ and added to the level with m_7967_,
        // rather than through the single m_262496_ call that spawnSingleIllager uses.
        Vindicator vindicator = EntityType.f_20493_.m_20615_(level);
        if (vindicator == null) return false;

        vindicator.m_6034_(spawnX, spawnPos.m_123342_(), spawnZ);
        level.m_7967_(vindicator);

        vindicator.m_6710_(target);
        vindicator.m_6703_(target);
        vindicator.m_21530_();

        ItemStack axe = new ItemStack(Items.f_42391_);
        // One enchant level above the wave's amplifier, capped at 5, and every roll for this mob
        // uses the elite flag.
        int enchantLevel = Math.min(amplifier + 1, 5);
        applyWeaponEnchantments(axe, random, enchantLevel, true);
        vindicator.m_8061_(EquipmentSlot.MAINHAND, axe);

        ItemStack helmet = new ItemStack(Items.f_42472_);
        ItemStack chest = new ItemStack(Items.f_42473_);
        ItemStack legs = new ItemStack(Items.f_42474_);
        ItemStack boots = new ItemStack(Items.f_42475_);

        applyArmorEnchantments(helmet, random, enchantLevel, true);
        applyArmorEnchantments(chest, random, enchantLevel, true);
        applyArmorEnchantments(legs, random, enchantLevel, true);
        applyArmorEnchantments(boots, random, enchantLevel, true);

        vindicator.m_8061_(EquipmentSlot.HEAD, helmet);
        vindicator.m_8061_(EquipmentSlot.CHEST, chest);
        vindicator.m_8061_(EquipmentSlot.LEGS, legs);
        vindicator.m_8061_(EquipmentSlot.FEET, boots);

        // These are absolute values rather than multipliers: at amplifier 5, f_22276_ becomes 60
        // and f_22281_ becomes 15.
        vindicator.m_21051_(Attributes.f_22276_).m_22100_(50.0 + amplifier * 2);
        // Runs after the f_22276_ change so m_21153_ receives the new m_21233_() value.
        vindicator.m_21153_(vindicator.m_21233_());
        vindicator.m_21051_(Attributes.f_22281_).m_22100_(10.0 + amplifier);
        vindicator.m_21051_(Attributes.f_22284_).m_22100_(20.0);
        vindicator.m_21051_(Attributes.f_22278_).m_22100_(0.8);

        level.m_8767_(ParticleTypes.f_123767_, spawnX, spawnPos.m_123342_() + 1, spawnZ,
                30, 0.5, 0.5, 0.5, 0.1);
        level.m_5594_(null, spawnPos, SoundEvents.f_12513_,
                SoundSource.HOSTILE, 1.0F, 0.8F);

        // Tracked only after full setup; if placement fails earlier, nothing has been created or
        // added.
        spawnedMobs.add(vindicator.m_20148_());
        return true;
    }

    /**
     * Scans from 5 below to 5 above the given point and takes the lowest match, so lower ground is
     * preferred when several levels qualify.
     */
    private static BlockPos findSpawnPosition(ServerLevel level, BlockPos center) {
        for (int y = -5; y <= 5; y++) {
            BlockPos pos = center.m_6630_(y);
            if (isValidSpawnPosition(level, pos)) return pos;
        }
        return null;
    }

    private static boolean isValidSpawnPosition(ServerLevel level, BlockPos pos) {
        // A spot needs the block below to pass m_280296_() and the block at pos plus the two above
        // it to pass m_60795_(), which gives three blocks of clearance.
        if (!level.m_8055_(pos.m_7495_()).m_280296_()) return false;
        if (!level.m_8055_(pos).m_60795_()) return false;
        if (!level.m_8055_(pos.m_7494_()).m_60795_()) return false;
        if (!level.m_8055_(pos.m_6630_(2)).m_60795_()) return false;
        return true;
    }

    /**
     * Prunes the owner's wave in place; an ID whose lookup in this level returns null, or whose
     * entity fails m_6084_(), counts as gone.
     */
    private static void cleanupDeadMobs(ServerLevel level, UUID ownerId, Set<UUID> spawnedMobs) {
        spawnedMobs.removeIf(mobId -> {
            Entity mob = level.m_8791_(mobId);
            return mob == null || !mob.m_6084_();
        });

        // An empty wave lifts the cooldown as well, so the next check after CHECK_INTERVAL can
        // spawn a new wave at once.
        if (spawnedMobs.isEmpty()) {
            spawnedMobsMap.remove(ownerId);
            cooldownEndTimeMap.remove(ownerId);

            Entity entity = level.m_8791_(ownerId);
            // The "cleared" line only goes to a player owner who still has the effect.
            if (entity instanceof LivingEntity living &&
                    living.m_21023_(MobEffects.f_19594_) &&
                    entity instanceof Player player) {
                sendMessage(player, "cleared");
            }
        }
    }

    /**
     * Discards every tracked mob that the lookup still finds, with particles, then drops the wave
     * and cooldown; the amplifier and check-time entries stay in place.
     */
    private static void cleanupEntityMobs(ServerLevel level, UUID ownerId) {
        Set<UUID> mobIds = spawnedMobsMap.get(ownerId);
        if (mobIds != null) {
            for (UUID id : mobIds) {
                Entity entity = level.m_8791_(id);
                if (entity != null) {
                    level.m_8767_(ParticleTypes.f_123759_, entity.m_20185_(),
                            entity.m_20186_() + 0.5, entity.m_20189_(),
                            10, 0.3, 0.3, 0.3, 0.1);
                    entity.m_146870_();
                }
            }
            // Clears the shared set object too, in case another reference to it is still held.
            mobIds.clear();
        }
        spawnedMobsMap.remove(ownerId);
        cooldownEndTimeMap.remove(ownerId);
    }

    /**
     * Drops all five per-entity entries but leaves any spawned mobs in the world untouched.
     */
    private static void clearEntityState(UUID entityId) {
        lastAmplifierMap.remove(entityId);
        spawnedMobsMap.remove(entityId);
        cooldownEndTimeMap.remove(entityId);
        spawnCountMap.remove(entityId);
        lastCheckTime.remove(entityId);
    }

    /**
     * Walks every ServerLevel from m_7654_().m_129785_() except the given one, and returns true if
     * any of them resolves the UUID.
     */
    private static boolean isInOtherLevel(ServerLevel level, UUID id) {
        for (ServerLevel other : level.m_7654_().m_129785_()) {
            if (other != level && other.m_8791_(id) != null) return true;
        }
        return false;
    }

    /**
     * Sweeps every owner in spawnedMobsMap from one level; removals are collected into toRemove
     * and applied only after the loop ends.
     */
    private static void cleanupAllInvalidReferences(ServerLevel serverLevel) {
        List<UUID> toRemove = new ArrayList<>();

        for (Map.Entry<UUID, Set<UUID>> entry : spawnedMobsMap.entrySet()) {
            UUID ownerId = entry.getKey();
            Set<UUID> mobIds = entry.getValue();

            Entity owner = serverLevel.m_8791_(ownerId);
            // An owner that this level cannot resolve but another level can is left alone, so its
            // wave is not discarded just because the sweep ran elsewhere.
            if (owner == null && isInOtherLevel(serverLevel, ownerId)) continue;
            // An owner that is missing everywhere or fails m_6084_() loses its whole wave: every
            // mob still alive is discarded and all of the owner's state is removed.
            if (owner == null || !owner.m_6084_()) {
                for (UUID mobId : mobIds) {
                    Entity mob = serverLevel.m_8791_(mobId);
                    if (mob != null && mob.m_6084_()) mob.m_146870_();
                }
                toRemove.add(ownerId);
                continue;
            }

            mobIds.removeIf(id -> {
                Entity mob = serverLevel.m_8791_(id);
                return mob == null || !mob.m_6084_();
            });

            // A live owner whose wave has fully died is removed the same way, including its
            // cooldown, amplifier and check-time entries.
            if (mobIds.isEmpty()) {
                toRemove.add(ownerId);
            }
        }

        for (UUID id : toRemove) {
            spawnedMobsMap.remove(id);
            cooldownEndTimeMap.remove(id);
            lastAmplifierMap.remove(id);
            spawnCountMap.remove(id);
            lastCheckTime.remove(id);
        }
    }

    /**
     * Counts every mob of the six listed classes inside an 80 x 40 x 80 box centred on the owner,
     * whether or not this class spawned it, so unrelated mobs also count toward the cap.
     */
    private static int countNearbyIllagers(ServerLevel level, Vec3 center) {
        AABB aabb = new AABB(
                center.f_82479_ - 40, center.f_82480_ - 20, center.f_82481_ - 40,
                center.f_82479_ + 40, center.f_82480_ + 20, center.f_82481_ + 40
        );

        int count = 0;
        count += level.m_6443_(Pillager.class, aabb, e -> true).size();
        count += level.m_6443_(Vindicator.class, aabb, e -> true).size();
        count += level.m_6443_(Illusioner.class, aabb, e -> true).size();
        count += level.m_6443_(Evoker.class, aabb, e -> true).size();
        count += level.m_6443_(Ravager.class, aabb, e -> true).size();
        count += level.m_6443_(Witch.class, aabb, e -> true).size();

        return count;
    }

    // ==================== 显示工具 ====================

    private static String getRomanNumeral(int num) {
        // Only 1 through 6 get numerals; any other value, such as the 0 that getEntityStatus
        // passes without the effect, prints as a plain number.
        return switch (num) {
            case 1 -> "I"; case 2 -> "II"; case 3 -> "III";
            case 4 -> "IV"; case 5 -> "V"; case 6 -> "VI";
            default -> String.valueOf(num);
        };
    }

    /**
     * Returns fixed Chinese names whatever locale getMessage selects, so the difficulty status
     * line mixes languages outside zh_cn.
     */
    private static String getDifficultyName(Difficulty diff) {
        if (diff == Difficulty.PEACEFUL) return "和平";
        if (diff == Difficulty.EASY) return "简单";
        if (diff == Difficulty.NORMAL) return "普通";
        if (diff == Difficulty.HARD) return "困难";
        return "普通";
    }

    // ==================== 主事件处理 ====================

    @SubscribeEvent(priority = EventPriority.LOW)
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        // Runs for every living entity on every tick. The cheap checks come first, and everything
        // after the interval gate runs at most once per 80 ticks per entity.
        LivingEntity entity = event.getEntity();
        if (entity == null || entity.m_9236_().m_5776_()) return;
        if (!(entity.m_9236_() instanceof ServerLevel serverLevel)) return;

        Difficulty diff = getDifficulty(serverLevel);

        // Peaceful difficulty and a missing effect both reset the entity's state immediately, so a
        // later return of the effect starts again with the arrival message.
        if (diff == Difficulty.PEACEFUL) {
            clearEntityState(entity.m_20148_());
            return;
        }

        if (!entity.m_21023_(MobEffects.f_19594_)) {
            clearEntityState(entity.m_20148_());
            return;
        }

        UUID entityId = entity.m_20148_();
        long currentTime = serverLevel.m_46467_();
        // The amplifier is one higher than m_19564_() and is clamped to 6, matching the six rows
        // of BASE_LEVEL_CONFIGS.
        int amplifier = entity.m_21124_(MobEffects.f_19594_).m_19564_() + 1;
        amplifier = Math.min(amplifier, 6);
        // Computed now but stored only if this check actually spawns a wave.
        int cooldownTime = getCooldownTicks(serverLevel, amplifier);

        if (cooldownEndTimeMap.containsKey(entityId)) {
            long endTime = cooldownEndTimeMap.get(entityId);
            if (currentTime < endTime) {
                // During a cooldown the action bar updates only on ticks where game time is
                // divisible by 100; for example, 450 ticks remaining shows 22 seconds after
                // integer division.
                if (currentTime % 100 == 0 && entity instanceof Player player) {
                    long remaining = (endTime - currentTime) / 20;
                    sendActionBar(player, "cooldown", remaining);
                }
                return;
            }
        }

        long lastCheck = lastCheckTime.getOrDefault(entityId, 0L);
        // Updating lastCheckTime before the work below means a check that ends early, such as when
        // the cap is reached, still waits a full interval before the next attempt.
        if (currentTime - lastCheck < CHECK_INTERVAL) return;
        lastCheckTime.put(entityId, currentTime);

        Integer lastAmp = lastAmplifierMap.get(entityId);
        // A changed amplifier discards the old wave and its cooldown, so the code falls through to
        // spawn a wave sized for the new level in the same check.
        if (lastAmp != null && lastAmp != amplifier) {
            cleanupEntityMobs(serverLevel, entityId);
            lastAmplifierMap.put(entityId, amplifier);

            if (entity instanceof Player player) {
                sendMessage(player, "level_change", getRomanNumeral(lastAmp), getRomanNumeral(amplifier));
            }
        } else if (lastAmp == null) {
            lastAmplifierMap.put(entityId, amplifier);

            if (entity instanceof Player player) {
                sendMessage(player, "omen_arrive", getRomanNumeral(amplifier));
            }
        }

        // The default empty set is not stored; it only lets the emptiness test below treat an
        // absent entry and an empty one the same way.
        Set<UUID> spawnedMobs = spawnedMobsMap.getOrDefault(entityId, new CopyOnWriteArraySet<>());
        if (!spawnedMobs.isEmpty()) {
            // While any tracked mob remains, no new wave is spawned; this check only prunes the
            // wave, and the next wave can come at a later check once the set is empty.
            cleanupDeadMobs(serverLevel, entityId, spawnedMobs);
            return;
        }

        int maxNearby = getMaxNearbyIllagers(serverLevel);
        int nearbyCount = countNearbyIllagers(serverLevel, entity.m_20182_());

        // The player gets a too-many notice at every check interval for as long as the count stays
        // at or above the cap.
        if (nearbyCount >= maxNearby) {
            if (entity instanceof Player player) {
                sendActionBar(player, "too_many", nearbyCount, maxNearby);
            }
            return;
        }

        int spawned = spawnIllagersForTarget(serverLevel, entity, amplifier);

        if (spawned > 0) {
            // The cooldown is set only when at least one mob spawned; a wave where every placement
            // failed is retried at the next interval.
            cooldownEndTimeMap.put(entityId, currentTime + cooldownTime);

            if (entity instanceof Player player) {
                sendMessage(player, "omen_effect", spawned);
                sendActionBar(player, "omen_spawned", spawned);
            }

            spawnCountMap.put(entityId, spawnCountMap.getOrDefault(entityId, 0) + spawned);
        }
    }

    @SubscribeEvent
    public static void onEntityDeath(LivingDeathEvent event) {
        // Runs for every living death, not only for owners: after any wave teardown, the state
        // clear and the global sweep below run every time.
        LivingEntity entity = event.getEntity();
        if (entity == null) return;
        if (entity.m_9236_().m_5776_()) return;

        if (!(entity.m_9236_() instanceof ServerLevel serverLevel)) return;

        UUID entityId = entity.m_20148_();
        Set<UUID> spawnedMobs = spawnedMobsMap.get(entityId);

        if (spawnedMobs != null && !spawnedMobs.isEmpty()) {
            int clearedCount = 0;

            // Counts only mobs that are found and pass m_6084_(), so the number passed to the
            // message excludes ones already dead.
            for (UUID mobId : spawnedMobs) {
                Entity mob = serverLevel.m_8791_(mobId);
                if (mob != null && mob.m_6084_()) {
                    serverLevel.m_8767_(ParticleTypes.f_123759_, mob.m_20185_(),
                            mob.m_20186_() + 0.5, mob.m_20189_(), 15, 0.3, 0.3, 0.3, 0.1);
                    serverLevel.m_8767_(ParticleTypes.f_123746_, mob.m_20185_(),
                            mob.m_20186_() + 0.5, mob.m_20189_(), 10, 0.3, 0.5, 0.3, 0.05);
                    mob.m_146870_();
                    clearedCount++;
                }
            }

            spawnedMobs.clear();
            spawnedMobsMap.remove(entityId);

            serverLevel.m_5594_(null, entity.m_20183_(), SoundEvents.f_12513_,
                    SoundSource.HOSTILE, 0.8F, 0.6F + new Random().nextFloat() * 0.4F);

            if (entity instanceof Player player) {
                sendMessage(player, "cleared", clearedCount);
            } else {
                // For a non-player owner, the message goes to the first player in the list
                // returned for a box inflated by 32 blocks, in whatever order the lookup returns;
                // if the list is empty, nobody is told.
                List<Player> nearbyPlayers = serverLevel.m_45976_(Player.class,
                        new AABB(entity.m_20183_()).m_82400_(32));
                Player nearestPlayer = nearbyPlayers.stream().findFirst().orElse(null);
                if (nearestPlayer != null) {
                    sendMessage(nearestPlayer, "cleared", clearedCount);
                }
            }
        }

        clearEntityState(entityId);
        // Sweeps every owner in this level so that waves of owners that vanished without a removal
        // event are also torn down.
        cleanupAllInvalidReferences(serverLevel);
    }

    @SubscribeEvent
    public static void onEffectRemoved(MobEffectEvent.Remove event) {
        // Ignores the removal of any other effect; the comparison is by identity with the
        // MobEffects constant.
        if (event.getEffect() != MobEffects.f_19594_) return;

        LivingEntity entity = event.getEntity();
        if (entity == null) return;
        UUID entityId = entity.m_20148_();

        // Only acts when the entity's level is a ServerLevel; otherwise the event is ignored, and
        // tracked state is left for onLivingTick to clear.
        if (entity.m_9236_() instanceof ServerLevel serverLevel) {
            cleanupEntityMobs(serverLevel, entityId);
            clearEntityState(entityId);

            if (entity instanceof Player player) {
                sendMessage(player, "removed");
            }
        }
    }

    /**
     * Returns the literal "无数据" for a null entity regardless of locale; the count reported is the
     * size of the tracked wave, not the nearby count used for the cap.
     */
    public static String getEntityStatus(LivingEntity entity) {
        if (entity == null) return "无数据";
        UUID entityId = entity.m_20148_();
        boolean hasEffect = entity.m_21023_(MobEffects.f_19594_);
        // Without the effect the amplifier is 0, which getRomanNumeral renders as "0".
        int amplifier = hasEffect ? entity.m_21124_(MobEffects.f_19594_).m_19564_() + 1 : 0;
        int nearbyCount = spawnedMobsMap.getOrDefault(entityId, new CopyOnWriteArraySet<>()).size();
        String entityName = entity.m_5446_().getString();

        return getMessage("status_entity", entityName, getRomanNumeral(amplifier), nearbyCount);
    }

    /**
     * The multiplier is formatted through %s, so HARD shows as 1.8 and NORMAL as 1.0.
     */
    public static String getDifficultyStatus(Level level) {
        Difficulty diff = getDifficulty(level);
        double multiplier = getDifficultyMultiplier(level);
        return getMessage("difficulty", getDifficultyName(diff), multiplier);
    }

    // ==================== 状态查询入口 ====================

    public static void execute(@Nullable Entity entity) {
        // Only players get a status line; any other entity, or null, returns without output.
        if (!(entity instanceof Player player)) return;
        if (player.m_9236_().m_5776_()) return;

        // Reports only whether the effect is present; the amplifier, wave size and cooldown are
        // not shown here.
        boolean active = player.m_21023_(MobEffects.f_19594_);
        if (active) {
            sendMessage(player, "status_active");
        } else {
            sendMessage(player, "status_inactive");
        }
    }
}
