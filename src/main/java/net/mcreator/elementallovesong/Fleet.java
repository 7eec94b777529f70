/*
 * Runs a random nightly event in each dimension. On a chosen night it spawns mounted skeleton
 * riders around the players and tracks them until dawn or until none are left. onLevelTick drives
 * the cycle: on the first night tick with players present it rolls a chance based on difficulty.
 * On success, startFleet calls spawnFleet once per player, and spawnFleet places a boss and then
 * regular riders through findSpawnPos and createSkeletonHorseRider, which also arms each rider and
 * swaps its targeting through addFleetAI. State for each dimension lives in a FleetData inside
 * DIM_DATA, which the tick handler, onEntityDeath and the public query methods share, and all
 * player text goes through msg for localization.
 */
package net.mcreator.elementallovesong;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.animal.horse.SkeletonHorse;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;

@Mod.EventBusSubscriber(modid = "elementallovesong")
public class Fleet {

    /**
     * Set once by the static block below. If the mod list query throws, the flag stays false, and
     * that turns off every druid path.
     */
    private static boolean isTwilightLoaded = false;
    private static boolean hasTwilightMod() {
        return isTwilightLoaded;
    }
    static { try { isTwilightLoaded = ModList.get().isLoaded("twilightforest"); } catch (Exception e) {} }

    /**
     * Holds one FleetData per dimension id. onLevelTick and forceTrigger create entries lazily
     * with computeIfAbsent, but the query methods use get, so they return defaults for a dimension
     * that has not ticked yet.
     */
    private static final Map<ResourceLocation, FleetData> DIM_DATA = new ConcurrentHashMap<>();
    /**
     * Shared source for trigger rolls, spawn counts, positions, equipment tiers and enchantment
     * shuffles.
     */
    private static final Random RANDOM = new Random();

    /**
     * Tuning constants. Chances are probabilities between 0 and 1. Armor tiers are picked with
     * cumulative rolls, so the last tier in each group takes whatever probability is left.
     */
    private static final class Config {
        static final double EASY_CHANCE = 0.05, NORMAL_CHANCE = 0.10, HARD_CHANCE = 0.15;
        static final int MIN_SPAWN_EASY = 5, MAX_SPAWN_EASY = 10;
        static final int MIN_SPAWN_NORMAL = 8, MAX_SPAWN_NORMAL = 15;
        static final int MIN_SPAWN_HARD = 10, MAX_SPAWN_HARD = 20;
        static final int SPAWN_RADIUS = 20, MAX_SPAWN_ATTEMPTS = 30;
        /**
         * REINFORCE_COOLDOWN is counted in level game-time ticks for each calling skeleton.
         * REINFORCE_RADIUS is in blocks and is squared before it is compared with a squared
         * distance.
         */
        static final int REINFORCE_COOLDOWN = 60, REINFORCE_RADIUS = 20;
        static final int MAX_REINFORCE_PER_CALL = 3;
        static final double BOSS_VARIANT_CHANCE = 0.6, NORMAL_VARIANT_CHANCE = 0.25;
        static final double IRON_HORSE_ARMOR_CHANCE = 0.5, GOLD_HORSE_ARMOR_CHANCE = 0.3, DIAMOND_HORSE_ARMOR_CHANCE = 0.2;
        static final double IRON_ARMOR_CHANCE = 0.6, DIAMOND_ARMOR_CHANCE = 0.3, CHAIN_ARMOR_CHANCE = 0.1;
        static final int BOSS_BOW_ENCHANT_COUNT = 3, BOSS_ARMOR_ENCHANT_COUNT = 2;
        static final int NORMAL_BOW_ENCHANT_COUNT = 1, NORMAL_ARMOR_ENCHANT_COUNT = 1;
    }

    /**
     * Mutable event state for one dimension. reset() puts every field back to its starting value
     * when a fleet ends, and startFleet clears the fields for each run itself.
     */
    private static class FleetData {
        /**
         * active marks a running fleet. nightChecked limits the trigger roll to one per night and
         * is cleared on the first day tick.
         */
        boolean active = false, nightChecked = false;
        int totalSpawned = 0, waveCount = 0;
        UUID bossUUID = null;
        /**
         * UUIDs of both horses and riders added by createSkeletonHorseRider; onEntityDeath removes
         * each entry when that entity dies.
         */
        Set<UUID> activeHorses = ConcurrentHashMap.newKeySet();
        /**
         * Maps a calling skeleton's UUID to the game time of its last successful reinforcement
         * call.
         */
        Map<UUID, Long> reinforceCooldowns = new ConcurrentHashMap<>();
        /**
         * Player count last seen in this dimension. It is refreshed on each night tick and on each
         * wave, and shown in the status text.
         */
        int worldPlayers = 0;
        void reset() { active=false; nightChecked=false; totalSpawned=0; waveCount=0; bossUUID=null; activeHorses.clear(); reinforceCooldowns.clear(); worldPlayers=0; }
    }

    /**
     * Maps a locale code to a message table. All three tables share the same keys, and msg fills
     * templates holding %d or %s with String.format. The § sequences are Minecraft chat formatting
     * codes.
     */
    private static final Map<String, Map<String, String>> MESSAGES = new HashMap<>();
    static {
        Map<String, String> zh = new HashMap<>();
        zh.put("triggered", "§6⚔ 骷髅马军团来袭！§r 准备迎战！");
        zh.put("wave", "§6⚔ 第 §e%d §6波骷髅骑士正在逼近！");
        zh.put("ended", "§a✔ 所有骷髅骑士已被消灭，军团溃散！");
        zh.put("boss", "§c☠ 骷髅马首领出现了！§r 他是最强大的！");
        zh.put("reinforce", "§c✦ 骷髅骑士召唤了附近的同伴！");
        zh.put("no_trigger", "§7✦ 今晚骷髅马军团未出现。");
        zh.put("druid_variant", "§5✦ 德鲁伊骷髅骑士加入了军团！");
        zh.put("druid_boss", "§c☠ 德鲁伊骷髅首领出现了！§r 他掌握着自然之力！");
        zh.put("status_title", "§8§l══ §6⚔§8§l 骷髅马军团 §6⚔§8§l ═══");
        zh.put("status_active", "§c活跃中");
        zh.put("status_inactive", "§7未激活");
        zh.put("status_spawned", "§7已生成: §e%d");
        zh.put("status_active_horses", "§7活跃骷髅马: §e%d");
        zh.put("status_boss", "§7首领: %s");
        zh.put("status_boss_alive", "§c存活");
        zh.put("status_boss_dead", "§a已击杀");
        zh.put("status_players", "§7附近玩家: §e%d");
        zh.put("status_dimensions", "§7联动: %s");
        MESSAGES.put("zh_cn", zh);

        Map<String, String> en = new HashMap<>();
        en.put("triggered", "§6⚔ Skeleton Horse Fleet approaching!§r Prepare to fight!");
        en.put("wave", "§6⚔ Wave §e%d §6of skeleton riders approaching!");
        en.put("ended", "§a✔ All skeleton riders eliminated, the fleet has scattered!");
        en.put("boss", "§c☠ Skeleton Horse Boss appears!§r He is the strongest!");
        en.put("reinforce", "§c✦ Skeleton rider called nearby allies for help!");
        en.put("no_trigger", "§7✦ No skeleton horse fleet appeared tonight.");
        en.put("druid_variant", "§5✦ Druid skeleton rider joined the fleet!");
        en.put("druid_boss", "§c☠ Druid Skeleton Boss appears!§r He commands nature!");
        en.put("status_title", "§8§l══ §6⚔§8§l Skeleton Horse Fleet §6⚔§8§l ═══");
        en.put("status_active", "§cActive");
        en.put("status_inactive", "§7Inactive");
        en.put("status_spawned", "§7Spawned: §e%d");
        en.put("status_active_horses", "§7Active horses: §e%d");
        en.put("status_boss", "§7Boss: %s");
        en.put("status_boss_alive", "§cAlive");
        en.put("status_boss_dead", "§aSlain");
        en.put("status_players", "§7Nearby players: §e%d");
        en.put("status_dimensions", "§7Linked: %s");
        MESSAGES.put("en_us", en);

        Map<String, String> ancient = new HashMap<>();
        ancient.put("triggered", "§6⚔ 骷髅马军至！§r 速备战！");
        ancient.put("wave", "§6⚔ 第 §e%d §6波骷髅骑至！");
        ancient.put("ended", "§a✔ 骷髅骑尽诛，军团溃散！");
        ancient.put("boss", "§c☠ 骷髅马首领现！§r 其最强！");
        ancient.put("reinforce", "§c✦ 骷髅骑召附近同伴来援！");
        ancient.put("no_trigger", "§7✦ 今夜骷髅马军未现。");
        ancient.put("druid_variant", "§5✦ 德鲁伊骷髅骑入军！");
        ancient.put("druid_boss", "§c☠ 德鲁伊骷髅首领现！§r 掌自然之力！");
        ancient.put("status_title", "§8§l══ §6⚔§8§l 骷髅马军 §6⚔§8§l ═══");
        ancient.put("status_active", "§c活跃");
        ancient.put("status_inactive", "§7未启");
        ancient.put("status_spawned", "§7已生: §e%d");
        ancient.put("status_active_horses", "§7骷髅马: §e%d");
        ancient.put("status_boss", "§7首领: %s");
        ancient.put("status_boss_alive", "§c存活");
        ancient.put("status_boss_dead", "§a已诛");
        ancient.put("status_players", "§7近玩: §e%d");
        ancient.put("status_dimensions", "§7联动: %s");
        MESSAGES.put("zh_ancient", ancient);
    }

    /**
     * Maps the language code to one of the three MESSAGES keys. zh_ancient is tested before the
     * broader zh prefix because it also starts with zh. Any other code, or a failed lookup, falls
     * back to en_us; for example, zh_tw becomes zh_cn.
     */
    private static String getLanguage() {
        try {
            String lang = Language.m_128107_().m_118919_("language.code", "en_us");
            if (lang.startsWith("zh_ancient")) return "zh_ancient";
            if (lang.startsWith("zh")) return "zh_cn";
            return "en_us";
        } catch (Exception e) { return "en_us"; }
    }

    /**
     * Looks up a key in the current language table. It falls back to the en_us table, and to the
     * key itself when the key is missing. Formatting runs only when arguments are given, and a
     * template that does not match its arguments is returned unformatted instead of throwing.
     */
    private static String msg(String key, Object... args) {
        Map<String, String> m = MESSAGES.getOrDefault(getLanguage(), MESSAGES.get("en_us"));
        String t = m.getOrDefault(key, key);
        if (args != null && args.length > 0) {
            try { return String.format(t, args); } catch (IllegalFormatException e) { return t; }
        }
        return t;
    }

    /**
     * Sends the localized text to one player with the flag set to true; a null player is skipped.
     */
    private static void sendMsg(Player p, String key, Object... args) {
        if (p != null) p.m_5661_(Component.m_237113_(msg(key, args)), true);
    }

    /**
     * Broadcasts to the same filtered player list that the spawning and counting code uses.
     */
    private static void sendMsgToAll(ServerLevel level, String key, Object... args) {
        for (Player p : getPlayersInLevel(level)) sendMsg(p, key, args);
    }

    /**
     * Chance of a fleet on a given night, by difficulty. Any unlisted difficulty gives 0.0, so the
     * roll in onLevelTick can never succeed there.
     */
    private static double getTriggerChance(Level l) {
        return switch (l.m_46791_()) {
            case EASY -> Config.EASY_CHANCE;
            case NORMAL -> Config.NORMAL_CHANCE;
            case HARD -> Config.HARD_CHANCE;
            default -> 0.0;
        };
    }

    /**
     * Lower bound of riders per player, boss included; the default branch covers difficulties not
     * listed.
     */
    private static int getMinSpawn(Level l) {
        return switch (l.m_46791_()) {
            case EASY -> Config.MIN_SPAWN_EASY;
            case NORMAL -> Config.MIN_SPAWN_NORMAL;
            case HARD -> Config.MIN_SPAWN_HARD;
            default -> 5;
        };
    }

    /**
     * Upper bound paired with getMinSpawn. spawnFleet picks evenly between the two, both included;
     * for example, NORMAL gives 8 + nextInt(8), which is 8 to 15.
     */
    private static int getMaxSpawn(Level l) {
        return switch (l.m_46791_()) {
            case EASY -> Config.MAX_SPAWN_EASY;
            case NORMAL -> Config.MAX_SPAWN_NORMAL;
            case HARD -> Config.MAX_SPAWN_HARD;
            default -> 10;
        };
    }

    /**
     * Dimension id, used as the DIM_DATA key.
     */
    private static ResourceLocation getDimKey(Level l) {
        return l.m_46472_().m_135782_();
    }

    /**
     * Players in this level that pass both checks in the filter. Every broadcast, spawn loop and
     * player count uses this list.
     */
    private static List<Player> getPlayersInLevel(ServerLevel level) {
        return level.m_6907_().stream().filter(p -> p.m_6084_() && !p.m_5833_()).collect(Collectors.toList());
    }

    /**
     * Tries up to MAX_SPAWN_ATTEMPTS random columns around center and returns the first accepted
     * position, or null if none qualifies. Bosses use a radius of 10 instead of SPAWN_RADIUS, so
     * they appear closer to the player.
     */
    private static BlockPos findSpawnPos(ServerLevel level, BlockPos center, boolean isBoss) {
        int r = isBoss ? 10 : Config.SPAWN_RADIUS;
        for (int i = 0; i < Config.MAX_SPAWN_ATTEMPTS; i++) {
            // nextInt(r * 2) - r gives offsets from -r to r - 1. With r = 20 that is -20 through
            // 19, so the positive edge reaches one block less far than the negative edge.
            int x = center.m_123341_() + RANDOM.nextInt(r * 2) - r;
            int z = center.m_123343_() + RANDOM.nextInt(r * 2) - r;
            // Starts at the top of the column from the MOTION_BLOCKING heightmap, then scans up to
            // five blocks upward.
            BlockPos surface = level.m_5452_(Heightmap.Types.MOTION_BLOCKING, new BlockPos(x, 0, z));
            for (int dy = 0; dy < 5; dy++) {
                BlockPos p = surface.m_6630_(dy);
                // A candidate is accepted only when the block and the one above it pass the same
                // state check and the block beneath passes a second check. The lowest qualifying
                // height in the column wins.
                if (level.m_8055_(p).m_60795_() && level.m_8055_(p.m_7494_()).m_60795_() && level.m_8055_(p.m_7495_()).m_280296_()) return p;
            }
        }
        return null;
    }

    /**
     * Bosses always get the third stack. Others roll once: below IRON_HORSE_ARMOR_CHANCE (0.5)
     * they get the first stack, below 0.5 + GOLD_HORSE_ARMOR_CHANCE (0.8) the second, and
     * otherwise the third. For example, a roll of 0.65 selects the second.
     */
    private static ItemStack getRandomHorseArmor(boolean isBoss) {
        if (isBoss) return new ItemStack(Items.f_42653_);
        double roll = RANDOM.nextDouble();
        if (roll < Config.IRON_HORSE_ARMOR_CHANCE) return new ItemStack(Items.f_42651_);
        if (roll < Config.IRON_HORSE_ARMOR_CHANCE + Config.GOLD_HORSE_ARMOR_CHANCE) return new ItemStack(Items.f_42652_);
        return new ItemStack(Items.f_42653_);
    }

    /**
     * Returns a piece for one of the four armor slots; any other slot gets the empty stack. Bosses
     * always get the set that the second branch of the non-boss roll also uses.
     */
    private static ItemStack getRandomArmorPiece(EquipmentSlot slot, boolean isBoss) {
        if (isBoss) {
            return switch (slot) {
                case HEAD -> new ItemStack(Items.f_42472_);
                case CHEST -> new ItemStack(Items.f_42473_);
                case LEGS -> new ItemStack(Items.f_42474_);
                case FEET -> new ItemStack(Items.f_42475_);
                default -> ItemStack.f_41583_;
            };
        }
        // Each call rolls once, so every slot of a rider is chosen on its own: under 0.6 gives the
        // first set, under 0.9 the second, and the last 0.1 the third. For example, rolls of 0.2,
        // 0.7, 0.95 and 0.1 give a mixed outfit.
        double roll = RANDOM.nextDouble();
        if (roll < Config.IRON_ARMOR_CHANCE) {
            return switch (slot) {
                case HEAD -> new ItemStack(Items.f_42468_);
                case CHEST -> new ItemStack(Items.f_42469_);
                case LEGS -> new ItemStack(Items.f_42470_);
                case FEET -> new ItemStack(Items.f_42471_);
                default -> ItemStack.f_41583_;
            };
        }
        if (roll < Config.IRON_ARMOR_CHANCE + Config.DIAMOND_ARMOR_CHANCE) {
            return switch (slot) {
                case HEAD -> new ItemStack(Items.f_42472_);
                case CHEST -> new ItemStack(Items.f_42473_);
                case LEGS -> new ItemStack(Items.f_42474_);
                case FEET -> new ItemStack(Items.f_42475_);
                default -> ItemStack.f_41583_;
            };
        }
        return switch (slot) {
            case HEAD -> new ItemStack(Items.f_42464_);
            case CHEST -> new ItemStack(Items.f_42465_);
            case LEGS -> new ItemStack(Items.f_42466_);
            case FEET -> new ItemStack(Items.f_42467_);
            default -> ItemStack.f_41583_;
        };
    }

    /**
     * 检查是否是诅咒附魔
     */
    private static boolean isCurseEnchantment(Enchantment ench) {
        if (ench == null) return false;
        // Two enchantments are matched directly. Any other is flagged when its registry path
        // contains curse, binding or vanishing, so a modded enchantment with one of those words in
        // its id is excluded too. A lookup that throws counts as not a curse.
        if (ench == Enchantments.f_44975_ || ench == Enchantments.f_44963_) return true;
        try {
            ResourceLocation key = BuiltInRegistries.f_256876_.m_7981_(ench);
            if (key == null) return false;
            String path = key.m_135815_().toLowerCase();
            return path.contains("curse") || path.contains("binding") || path.contains("vanishing");
        } catch (Exception e) { return false; }
    }

    /**
     * 检查弓附魔是否有效（排除诅咒和不适用的附魔）
     */
    private static boolean isValidBowEnchantment(Enchantment ench) {
        if (ench == null) return false;
        if (isCurseEnchantment(ench)) return false;
        // Valid if it can apply to either of the two stacks. The first is the same item that
        // createSkeletonHorseRider builds the rider's bow from.
        return ench.m_6081_(new ItemStack(Items.f_42411_)) || ench.m_6081_(new ItemStack(Items.f_42717_));
    }

    /**
     * 检查盔甲附魔是否有效（排除诅咒和不适用的附魔）
     */
    private static boolean isValidArmorEnchantment(Enchantment ench) {
        if (ench == null) return false;
        if (isCurseEnchantment(ench)) return false;
        // Tested against the four items of the boss armor set, one per slot, so an enchantment
        // that fits any single piece qualifies.
        return ench.m_6081_(new ItemStack(Items.f_42472_)) || ench.m_6081_(new ItemStack(Items.f_42473_)) ||
               ench.m_6081_(new ItemStack(Items.f_42474_)) || ench.m_6081_(new ItemStack(Items.f_42475_));
    }

    /**
     * 获取所有有效的弓附魔
     */
    private static List<Enchantment> getValidBowEnchantments() {
        List<Enchantment> result = new ArrayList<>();
        // Walks every registered enchantment. If the walk throws, the fallback entries are
        // appended to whatever was already collected.
        try {
            for (Enchantment ench : BuiltInRegistries.f_256876_) {
                if (isValidBowEnchantment(ench)) {
                    if (!isCurseEnchantment(ench)) {
                        result.add(ench);
                    }
                }
            }
        } catch (Exception e) { addSafeBowEnchantments(result); }
        // An empty result, whether from no match or from an exception before any match, is filled
        // with the fixed fallback list, so callers get those entries instead of nothing.
        if (result.isEmpty()) addSafeBowEnchantments(result);
        return result;
    }

    /**
     * Fixed fallback bow enchantments. Each add is guarded on its own, so one failure does not
     * skip the rest.
     */
    private static void addSafeBowEnchantments(List<Enchantment> list) {
        try { list.add(Enchantments.f_44988_); } catch (Exception e) {}
        try { list.add(Enchantments.f_44989_); } catch (Exception e) {}
        try { list.add(Enchantments.f_44952_); } catch (Exception e) {}
    }

    /**
     * 获取所有有效的盔甲附魔
     */
    private static List<Enchantment> getValidArmorEnchantments() {
        // Same walk and fallback pattern as the bow list, using the armor validity test.
        List<Enchantment> result = new ArrayList<>();
        try {
            for (Enchantment ench : BuiltInRegistries.f_256876_) {
                if (isValidArmorEnchantment(ench)) {
                    if (!isCurseEnchantment(ench)) {
                        result.add(ench);
                    }
                }
            }
        } catch (Exception e) { addSafeArmorEnchantments(result); }
        if (result.isEmpty()) addSafeArmorEnchantments(result);
        return result;
    }

    /**
     * Fixed fallback armor enchantments, each added under its own guard.
     */
    private static void addSafeArmorEnchantments(List<Enchantment> list) {
        try { list.add(Enchantments.f_44965_); } catch (Exception e) {}
        try { list.add(Enchantments.f_44966_); } catch (Exception e) {}
        try { list.add(Enchantments.f_44968_); } catch (Exception e) {}
        try { list.add(Enchantments.f_44969_); } catch (Exception e) {}
        try { list.add(Enchantments.f_44967_); } catch (Exception e) {}
        try { list.add(Enchantments.f_44970_); } catch (Exception e) {}
        try { list.add(Enchantments.f_44971_); } catch (Exception e) {}
        try { list.add(Enchantments.f_44972_); } catch (Exception e) {}
        try { list.add(Enchantments.f_44986_); } catch (Exception e) {}
        try { list.add(Enchantments.f_44962_); } catch (Exception e) {}
    }

    /**
     * 应用随机附魔（仅添加适用于该物品的附魔）
     */
    private static void applySmartEnchantments(ItemStack stack, List<Enchantment> validEnchants, int count, boolean isBoss) {
        // Does nothing for an empty stack or an empty candidate list.
        if (stack.m_41619_() || validEnchants.isEmpty()) return;

        // 创建可用附魔列表（复制以避免修改原始列表）
        List<Enchantment> available = new ArrayList<>(validEnchants);
        // Shuffling a copy picks a random subset without reordering the caller's list.
        // createSkeletonHorseRider reuses that list for all four armor slots.
        Collections.shuffle(available, RANDOM);

        // 尝试为物品添加附魔
        int enchantsToApply = Math.min(count, available.size());
        // Only the first count shuffled entries are tried. An entry that cannot go on this stack
        // is skipped without drawing a replacement, so a stack can end up with fewer than count
        // enchantments. For example, count 1 with a first entry that fits only chest armor leaves
        // a helmet unenchanted.
        for (int i = 0; i < enchantsToApply; i++) {
            Enchantment ench = available.get(i);
            if (ench == null) continue;

            try {
                // 1. 基础验证：是否适用于该物品
                if (!ench.m_6081_(stack)) continue;

                // 2. 确定附魔等级
                int maxLevel = ench.m_6586_();
                // Bosses get the maximum level; others get 1 to min(max, 3). For example, a
                // maximum of 5 gives 1 + nextInt(3), so 1 to 3, and a maximum of 1 gives exactly
                // 1.
                int level = isBoss ? maxLevel : (1 + RANDOM.nextInt(Math.min(maxLevel, 3)));

                // 3. 应用附魔
                stack.m_41663_(ench, level);

            } catch (Exception e) {
                // 忽略任何异常，附魔应用失败不影响其他附魔
            }
        }
    }

    /**
     * Replaces the skeleton's target goals so it hunts players and other living entities but never
     * fleet members, skeletons or skeleton horses. It also tags the skeleton FleetMember so that
     * other riders skip it.
     */
    private static void addFleetAI(Skeleton skeleton, FleetData data) {
        // Clearing first removes the existing target goals, so only the three added below choose
        // targets.
        skeleton.f_21346_.m_148105_().clear();
        skeleton.getPersistentData().m_128379_("FleetMember", true);
        // Priority 1 targets the nearest player. Both overridden checks first defer to the parent
        // goal, then reject skeletons, skeleton horses and anything tagged FleetMember.
        skeleton.f_21346_.m_25352_(1, new NearestAttackableTargetGoal<Player>(skeleton, Player.class, 10, true, false, null) {
            @Override
            public boolean m_8036_() {
                if (!super.m_8036_()) return false;
                LivingEntity target = this.f_26050_;
                if (target == null) return false;
                if (target instanceof Skeleton || target instanceof SkeletonHorse) return false;
                if (target.getPersistentData().m_128471_("FleetMember")) return false;
                return true;
            }
            @Override
            public boolean m_8045_() {
                if (!super.m_8045_()) return false;
                LivingEntity target = this.f_26050_;
                if (target == null) return false;
                if (target instanceof Skeleton || target instanceof SkeletonHorse) return false;
                if (target.getPersistentData().m_128471_("FleetMember")) return false;
                return true;
            }
        });
        // Priority 2 retaliates against whoever hurt this skeleton, unless the attacker is a
        // skeleton, a skeleton horse or a fleet member, so stray hits between riders do not start
        // infighting.
        skeleton.f_21346_.m_25352_(2, new HurtByTargetGoal(skeleton) {
            @Override
            public boolean m_8036_() {
                if (!super.m_8036_()) return false;
                Entity attacker = skeleton.m_21188_();
                if (attacker == null) return false;
                if (attacker instanceof Skeleton || attacker instanceof SkeletonHorse) return false;
                if (attacker.getPersistentData().m_128471_("FleetMember")) return false;
                return true;
            }
        });
        // Priority 3 targets any other living entity. The predicate applies the same exclusions
        // and also rejects players that fail the alive check.
        skeleton.f_21346_.m_25352_(3, new NearestAttackableTargetGoal<LivingEntity>(skeleton, LivingEntity.class, 10, true, false, target -> {
            if (target == null) return false;
            if (target instanceof Skeleton || target instanceof SkeletonHorse) return false;
            if (target.getPersistentData().m_128471_("FleetMember")) return false;
            if (target instanceof Player player && !player.m_6084_()) return false;
            return true;
        }));
        // Priority 0 guard that never starts. Each time the selector polls it, it clears the
        // current target if that target is a skeleton, a skeleton horse or a fleet member, so a
        // target picked up some other way is dropped.
        skeleton.f_21345_.m_25352_(0, new Goal() {
            @Override public boolean m_8036_() {
                LivingEntity currentTarget = skeleton.m_5448_();
                if (currentTarget == null) return false;
                if (currentTarget instanceof Skeleton || currentTarget instanceof SkeletonHorse) { skeleton.m_6710_(null); return false; }
                if (currentTarget.getPersistentData().m_128471_("FleetMember")) { skeleton.m_6710_(null); return false; }
                return false;
            }
            @Override public boolean m_8045_() { return false; }
        });
    }

    /**
     * Lets a skeleton rally up to MAX_REINFORCE_PER_CALL mounted skeletons within REINFORCE_RADIUS
     * onto its target, at most once every REINFORCE_COOLDOWN ticks per caller.
     */
    private static void callNearbySkeletons(Skeleton caller, ServerLevel level, FleetData data, Player target) {
        UUID callerId = caller.m_20148_();
        long currentTick = level.m_46467_();
        Long lastCall = data.reinforceCooldowns.get(callerId);
        // Compares game time with the caller's last successful call. With a cooldown of 60, a call
        // at tick 1000 blocks further calls until tick 1060.
        if (lastCall != null && currentTick - lastCall < Config.REINFORCE_COOLDOWN) return;
        List<Skeleton> nearbySkeletons = new ArrayList<>();
        for (Entity entity : level.m_8583_()) {
            // Scans every loaded entity, so any living skeleton riding a skeleton horse within 20
            // blocks counts, tagged or not. The limit 400 is 20 squared, to match the squared
            // distance.
            if (entity instanceof Skeleton skeleton && skeleton.m_6084_() && skeleton != caller && skeleton.m_20280_(caller) <= (Config.REINFORCE_RADIUS * Config.REINFORCE_RADIUS) && skeleton.m_20202_() instanceof SkeletonHorse) {
                nearbySkeletons.add(skeleton);
            }
        }
        if (nearbySkeletons.isEmpty()) return;
        // Shuffling spreads calls across allies instead of following the entity iteration order.
        Collections.shuffle(nearbySkeletons, RANDOM);
        int toCall = Math.min(Config.MAX_REINFORCE_PER_CALL, nearbySkeletons.size());
        boolean called = false;
        for (int i = 0; i < toCall; i++) {
            Skeleton ally = nearbySkeletons.get(i);
            ally.m_6710_(target);
            // Each ally gets an 80-tick effect at amplifier 1. The two false flags turn off the
            // ambient and visible options.
            ally.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 80, 1, false, false));
            called = true;
            level.m_8767_(ParticleTypes.f_123746_, ally.m_20185_(), ally.m_20186_() + 1.0, ally.m_20189_(), 8, 0.3, 0.3, 0.3, 0.02);
        }
        // The cooldown, broadcast and caller effects run only after allies were called. An empty
        // scan has already returned without recording a cooldown.
        if (called) {
            data.reinforceCooldowns.put(callerId, currentTick);
            sendMsgToAll(level, "reinforce");
            level.m_8767_(ParticleTypes.f_123745_, caller.m_20185_(), caller.m_20186_() + 1.5, caller.m_20189_(), 15, 0.5, 0.5, 0.5, 0.02);
            level.m_5594_(null, caller.m_20183_(), SoundEvents.f_12558_, SoundSource.HOSTILE, 0.5f, 1.2f);
        }
    }

    /**
     * While the skeleton's target is a player, this goal tries callNearbySkeletons once every 30
     * of its own ticks. The counter belongs to each goal instance.
     */
    private static class ReinforceGoal extends Goal {
        private final Skeleton skeleton;
        private final FleetData data;
        private int cooldown = 0;

        public ReinforceGoal(Skeleton skeleton, FleetData data) {
            this.skeleton = skeleton;
            this.data = data;
        }

        @Override
        public boolean m_8036_() {
            if (skeleton == null || !skeleton.m_6084_()) return false;
            return skeleton.m_5448_() instanceof Player;
        }

        @Override
        public void m_8037_() {
            // Counts tick calls. The 30th call resets the counter to zero and attempts a call, so
            // attempts are 30 ticks apart while the goal keeps running.
            cooldown++;
            if (cooldown >= 30) {
                cooldown = 0;
                if (skeleton.m_9236_() instanceof ServerLevel serverLevel) {
                    // The cast holds because both the start check and the continue check require a
                    // Player target.
                    Player target = (Player) skeleton.m_5448_();
                    if (target != null && target.m_6084_()) Fleet.callNearbySkeletons(skeleton, serverLevel, data, target);
                }
            }
        }

        @Override
        public boolean m_8045_() { return skeleton.m_6084_() && skeleton.m_5448_() instanceof Player; }
    }

    /**
     * 获取德鲁伊骷髅实体类型（仅在查找出错时尝试备用类型）
     */
    private static EntityType<? extends Skeleton> getDruidSkeletonType() {
        // Returns null when the mod is absent or the id is not registered. The second id is tried
        // only when the first lookup throws, not when the first id is simply missing.
        if (!hasTwilightMod()) return null;
        try {
            ResourceLocation key = new ResourceLocation("twilightforest", "skeleton_druid");
            if (!BuiltInRegistries.f_256780_.m_7804_(key)) return null;
            @SuppressWarnings("unchecked")
            EntityType<? extends Skeleton> type = (EntityType<? extends Skeleton>) BuiltInRegistries.f_256780_.m_7745_(key);
            return type;
        } catch (Exception e) {
            try {
                ResourceLocation key = new ResourceLocation("twilightforest", "twilight_skeleton");
                if (!BuiltInRegistries.f_256780_.m_7804_(key)) return null;
                @SuppressWarnings("unchecked")
                EntityType<? extends Skeleton> type = (EntityType<? extends Skeleton>) BuiltInRegistries.f_256780_.m_7745_(key);
                return type;
            } catch (Exception e1) {
                return null;
            }
        }
    }

    /**
     * Rolls only when the mod is loaded: 0.6 for bosses, 0.25 for regular riders.
     */
    private static boolean shouldSpawnDruid(boolean isBoss) {
        if (!hasTwilightMod()) return false;
        return isBoss ? RANDOM.nextDouble() < Config.BOSS_VARIANT_CHANCE : RANDOM.nextDouble() < Config.NORMAL_VARIANT_CHANCE;
    }

    /**
     * Plain name with no formatting codes, chosen by language prefix; zh_ancient also starts with
     * zh and so gets the Chinese text.
     */
    private static String getDruidDisplayName(boolean isBoss) {
        boolean isChinese = getLanguage().startsWith("zh");
        return isBoss ? (isChinese ? "德鲁伊骷髅首领" : "Druid Skeleton Boss") : (isChinese ? "德鲁伊骷髅骑士" : "Druid Skeleton Rider");
    }

    private static String getDruidMessageKey(boolean isBoss) {
        return isBoss ? "druid_boss" : "druid_variant";
    }

    /**
     * Particle for the spawn burst; each combination of the druid and boss flags maps to its own
     * particle type.
     */
    private static ParticleOptions getVariantParticle(boolean isDruid, boolean isBoss) {
        if (isDruid && isBoss) return ParticleTypes.f_123808_;
        if (isDruid) return ParticleTypes.f_123811_;
        if (isBoss) return ParticleTypes.f_123745_;
        return ParticleTypes.f_123746_;
    }

    /**
     * Builds one horse and rider pair at pos, equips and tunes both, and adds them to the level.
     * If the druid choice fails at any step, it falls back to the default skeleton type and clears
     * isDruid, so names and messages match what actually spawned.
     */
    private static void createSkeletonHorseRider(ServerLevel level, BlockPos pos, boolean isBoss, FleetData data) {
        boolean isDruid = shouldSpawnDruid(isBoss);
        EntityType<? extends Skeleton> skeletonType;
        if (isDruid) {
            EntityType<? extends Skeleton> druidType = getDruidSkeletonType();
            if (druidType != null) skeletonType = druidType;
            else { skeletonType = EntityType.f_20524_; isDruid = false; }
        } else { skeletonType = EntityType.f_20524_; }

        SkeletonHorse horse = new SkeletonHorse(EntityType.f_20525_, level);
        // The horse is placed one block above pos and the rider half a block higher. Tagging the
        // horse FleetMember keeps riders from targeting it.
        horse.m_6034_(pos.m_123341_() + 0.5, pos.m_123342_() + 1, pos.m_123343_() + 0.5);
        horse.m_30651_(true);
        horse.m_146762_(0);
        horse.m_21530_();
        horse.getPersistentData().m_128379_("FleetMember", true);

        AttributeInstance hp = horse.m_21051_(Attributes.f_22276_);
        // Horse health is 40 to 49 for bosses and 20 to 29 otherwise. After the base value
        // changes, health is refilled from the new maximum.
        if (hp != null) { hp.m_22100_(isBoss ? (40 + RANDOM.nextInt(10)) : (20 + RANDOM.nextInt(10))); horse.m_21153_(horse.m_21233_()); }
        horse.m_8061_(EquipmentSlot.CHEST, getRandomHorseArmor(isBoss));
        AttributeInstance jump = horse.m_21051_(Attributes.f_22288_);
        // Boss horses get a value from 0.8 up to 1.0, and others from 0.5 up to 0.8, because
        // nextDouble returns values in [0, 1).
        if (jump != null) jump.m_22100_(isBoss ? 0.8 + RANDOM.nextDouble() * 0.2 : 0.5 + RANDOM.nextDouble() * 0.3);

        Skeleton skeleton = skeletonType.m_20615_(level);
        // A null from the entity factory also falls back to a plain Skeleton and clears isDruid.
        if (skeleton == null) {
            skeleton = new Skeleton(EntityType.f_20524_, level);
            isDruid = false;
        }
        skeleton.m_6034_(pos.m_123341_() + 0.5, pos.m_123342_() + 1.5, pos.m_123343_() + 0.5);
        skeleton.m_21530_();
        skeleton.getPersistentData().m_128379_("FleetMember", true);

        AttributeInstance skHp = skeleton.m_21051_(Attributes.f_22276_);
        // Rider health is 60 to 69 for bosses and 20 to 24 otherwise. Attack is 8 to 11 for bosses
        // and 3 to 4 otherwise.
        if (skHp != null) { skHp.m_22100_(isBoss ? (60 + RANDOM.nextInt(10)) : (20 + RANDOM.nextInt(5))); skeleton.m_21153_(skeleton.m_21233_()); }
        AttributeInstance skAttack = skeleton.m_21051_(Attributes.f_22281_);
        if (skAttack != null) skAttack.m_22100_(isBoss ? (8 + RANDOM.nextInt(4)) : (3 + RANDOM.nextInt(2)));

        // Druid bosses also get a fixed 0.35 for the speed attribute. Their health base is
        // overwritten to 80 to 99, replacing the 60 to 69 set just above.
        if (isDruid && isBoss) {
            AttributeInstance speed = skeleton.m_21051_(Attributes.f_22279_);
            if (speed != null) speed.m_22100_(0.35);
            if (skHp != null) { skHp.m_22100_(80 + RANDOM.nextInt(20)); skeleton.m_21153_(skeleton.m_21233_()); }
        }

        EquipmentSlot[] armorSlots = {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};
        // The enchantment list is built once per rider and shared by all four slots;
        // applySmartEnchantments copies it before shuffling.
        List<Enchantment> validArmor = getValidArmorEnchantments();
        for (EquipmentSlot slot : armorSlots) {
            ItemStack armorPiece = getRandomArmorPiece(slot, isBoss);
            applySmartEnchantments(armorPiece, validArmor, isBoss ? Config.BOSS_ARMOR_ENCHANT_COUNT : Config.NORMAL_ARMOR_ENCHANT_COUNT, isBoss);
            skeleton.m_8061_(slot, armorPiece);
        }

        ItemStack bow = new ItemStack(Items.f_42411_);
        List<Enchantment> validBow = getValidBowEnchantments();
        applySmartEnchantments(bow, validBow, isBoss ? Config.BOSS_BOW_ENCHANT_COUNT : Config.NORMAL_BOW_ENCHANT_COUNT, isBoss);
        skeleton.m_8061_(EquipmentSlot.MAINHAND, bow);

        addFleetAI(skeleton, data);

        String displayName;
        if (isDruid) {
            displayName = getDruidDisplayName(isBoss);
        } else {
            boolean isChinese = getLanguage().startsWith("zh");
            // Non-druid names carry formatting codes, and the boss name gets a skull prefix. The
            // language is read on the server when the rider spawns.
            displayName = isBoss ? (isChinese ? "§c☠ 骷髅马首领" : "§c☠ Skeleton Horse Boss") : (isChinese ? "§7骷髅骑士" : "§7Skeleton Rider");
        }
        skeleton.m_6593_(Component.m_237113_(displayName));
        skeleton.m_20340_(true);

        if (isBoss) {
            // The boss UUID is recorded before the entities are added. isBossAlive and the death
            // handler compare against it.
            data.bossUUID = skeleton.m_20148_();
            ParticleOptions particle = getVariantParticle(isDruid, true);
            level.m_8767_(particle, pos.m_123341_() + 0.5, pos.m_123342_() + 2, pos.m_123343_() + 0.5, 30, 1.0, 1.0, 1.0, 0.05);
            level.m_5594_(null, pos, SoundEvents.f_12563_, SoundSource.HOSTILE, 1.0f, 0.6f);
            if (isDruid) sendMsgToAll(level, getDruidMessageKey(true));
        } else {
            if (isDruid) sendMsgToAll(level, getDruidMessageKey(false));
        }

        // The rider is attached as a passenger before either entity is added. The rider is added,
        // and both UUIDs tracked, only if adding the horse succeeds.
        skeleton.m_7998_(horse, true);
        if (level.m_7967_(horse)) {
            level.m_7967_(skeleton);
            data.activeHorses.add(horse.m_20148_());
            data.activeHorses.add(skeleton.m_20148_());
        }
    }

    /**
     * Spawns one wave around a single player: a boss first, then regular riders until the rolled
     * total is reached or attempts run out. The boss counts toward the total, so on NORMAL a roll
     * of 8 gives the boss plus 7 riders when positions are found.
     */
    private static void spawnFleet(ServerLevel level, Player player, FleetData data) {
        BlockPos center = player.m_20183_();
        int minSpawn = getMinSpawn(level);
        int maxSpawn = getMaxSpawn(level);
        int totalToSpawn = minSpawn + RANDOM.nextInt(maxSpawn - minSpawn + 1);
        int spawned = 0;

        BlockPos bossPos = findSpawnPos(level, center, true);
        if (bossPos != null) {
            createSkeletonHorseRider(level, bossPos, true, data);
            spawned++;
            data.totalSpawned++;
            sendMsg(player, "boss");
        }

        int attempts = 0;
        // Each attempt is one findSpawnPos call of up to 30 column tries. Capping attempts at
        // three times the target bounds the loop when the area has few valid spots; for example, a
        // total of 10 allows 30 attempts.
        int maxAttempts = totalToSpawn * 3;
        while (spawned < totalToSpawn && attempts < maxAttempts) {
            attempts++;
            BlockPos pos = findSpawnPos(level, center, false);
            if (pos == null) continue;
            // Rejects positions whose distance value from the player is under 25.0. A rejected
            // position still uses up an attempt.
            if (pos.m_123331_(center) < 25.0) continue;
            createSkeletonHorseRider(level, pos, false, data);
            spawned++;
            data.totalSpawned++;
            if (spawned % 5 == 0) { try { Thread.sleep(5); } catch (InterruptedException e) {} }
        }

        // waveCount is per dimension and goes up once for each player served, so with two players
        // the second player sees wave 2.
        data.waveCount++;
        data.worldPlayers = getPlayersInLevel(level).size();
        sendMsg(player, "wave", data.waveCount);
        level.m_5594_(null, center, SoundEvents.f_11977_, SoundSource.HOSTILE, 1.0f, 0.8f);
    }

    /**
     * Resets the per-run fields, marks the fleet active, then runs one spawnFleet per player in
     * list order. Because active is set before spawning, the next tick in onLevelTick checks rider
     * counts instead of rolling again.
     */
    private static void startFleet(ServerLevel level, FleetData data) {
        data.active = true;
        data.totalSpawned = 0;
        data.waveCount = 0;
        data.bossUUID = null;
        data.activeHorses.clear();
        data.reinforceCooldowns.clear();
        List<Player> players = getPlayersInLevel(level);
        data.worldPlayers = players.size();
        for (Player p : players) { sendMsg(p, "triggered"); spawnFleet(level, p, data); }
        // Logs the dimension and the total spawned count to standard output.
        System.out.println("[骷髅马军团] 在维度 " + level.m_46472_().m_135782_() + " 触发！生成数量: " + data.totalSpawned + " (含首领)");
        System.out.println("[骷髅马军团] 暮色森林联动: " + (hasTwilightMod() ? "已启用(德鲁伊骷髅)" : "未启用"));
        System.out.println("[骷髅马军团] AI已配置: 强制攻击玩家 | 不会内斗 | 可召唤支援");
    }

    /**
     * Ends a running fleet only once; a second call returns at once because active is already
     * false. allKilled only adds a sound per player and changes the log line. Both paths send the
     * same ended message and reset all state.
     */
    private static void endFleet(ServerLevel level, FleetData data, boolean allKilled) {
        if (!data.active) return;
        data.active = false;
        List<Player> players = getPlayersInLevel(level);
        if (allKilled) {
            for (Player p : players) { sendMsg(p, "ended"); level.m_5594_(null, p.m_20183_(), SoundEvents.f_11738_, SoundSource.PLAYERS, 0.5f, 0.8f); }
            System.out.println("[骷髅马军团] 在维度 " + level.m_46472_().m_135782_() + " 平息（全部消灭）");
        } else {
            for (Player p : players) sendMsg(p, "ended");
            System.out.println("[骷髅马军团] 在维度 " + level.m_46472_().m_135782_() + " 结束");
        }
        data.reset();
        data.active = false;
    }

    /**
     * Counts every living skeleton horse in the level whose first passenger is a Skeleton. This is
     * not limited to tracked fleet horses, so any such pair in the dimension is included.
     */
    private static int countActiveHorses(ServerLevel level, FleetData data) {
        int count = 0;
        for (Entity entity : level.m_8583_()) {
            if (entity instanceof SkeletonHorse && entity.m_6084_()) {
                if (!entity.m_20197_().isEmpty() && entity.m_20197_().get(0) instanceof Skeleton) count++;
            }
        }
        return count;
    }

    /**
     * Looks up the boss by UUID in this level. A null UUID, a missing entity or a failed alive
     * check all return false.
     */
    private static boolean isBossAlive(ServerLevel level, FleetData data) {
        if (data.bossUUID == null) return false;
        Entity entity = level.m_8791_(data.bossUUID);
        return entity != null && entity.m_6084_();
    }

    @SubscribeEvent
    public static void onLevelTick(TickEvent.LevelTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.level instanceof ServerLevel serverLevel)) return;
        ResourceLocation dimKey = getDimKey(serverLevel);
        FleetData data = DIM_DATA.computeIfAbsent(dimKey, k -> new FleetData());
        // dayTime is the position within the 24000-tick day. Below 13000 counts as day. From 23000
        // to 23999 counts as neither, so an active fleet continues and no new roll happens because
        // nightChecked is still set. For example, 25500 gives 1500, which is day.
        long dayTime = serverLevel.m_46468_() % 24000;
        boolean isNight = dayTime >= 13000 && dayTime < 23000;
        boolean isDay = dayTime < 13000;
        if (isDay) {
            data.nightChecked = false;
            if (data.active) endFleet(serverLevel, data, false);
            return;
        }
        List<Player> players = getPlayersInLevel(serverLevel);
        data.worldPlayers = players.size();
        // With no players, the handler returns before nightChecked is set, so the roll waits until
        // someone is present at night.
        if (players.isEmpty()) { if (data.active) endFleet(serverLevel, data, false); return; }
        if (data.active) {
            int activeCount = countActiveHorses(serverLevel, data);
            // The count is taken every tick, and zero ends the fleet as all killed. This also ends
            // a fleet on the next tick if no rider could be placed.
            if (activeCount == 0) { endFleet(serverLevel, data, true); return; }
            if (serverLevel.m_46467_() % 20 == 0) if (activeCount == 0) endFleet(serverLevel, data, true);
            return;
        }
        // nightChecked limits the roll to one per night; forceTrigger sets it too.
        if (data.nightChecked) return;
        data.nightChecked = true;
        // For example, on HARD a roll of 0.12 is under 0.15 and starts a fleet. Otherwise each
        // player is told none came, and the chance is logged as a whole percent.
        if (RANDOM.nextDouble() < getTriggerChance(serverLevel)) startFleet(serverLevel, data);
        else { for (Player p : players) sendMsg(p, "no_trigger"); System.out.println("[骷髅马军团] 未触发。概率: " + (int)(getTriggerChance(serverLevel)*100) + "%"); }
    }

    @SubscribeEvent
    public static void onEntityDeath(LivingDeathEvent event) {
        // Removes a dead skeleton or skeleton horse from tracking in whichever dimension holds its
        // UUID, and clears the boss slot if that skeleton was the boss. Other entity types are
        // ignored.
        LivingEntity entity = event.getEntity();
        if (!(entity instanceof SkeletonHorse || entity instanceof Skeleton)) return;
        for (FleetData data : DIM_DATA.values()) {
            // The search stops at the first dimension whose set held the UUID.
            if (data.activeHorses.remove(entity.m_20148_())) { break; }
        }
        if (entity instanceof Skeleton) {
            for (FleetData data : DIM_DATA.values()) {
                if (entity.m_20148_().equals(data.bossUUID)) { data.bossUUID = null; break; }
            }
        }
    }

    @SubscribeEvent
    public static void init(FMLCommonSetupEvent event) {
        // Prints load and configuration summaries to standard output during common setup.
        System.out.println("[元素爱之歌] 骷髅马军团系统 v5.6 加载成功！");
        System.out.println("[元素爱之歌] 暮色森林联动: " + (hasTwilightMod() ? "已启用(德鲁伊骷髅)" : "未启用"));
        System.out.println("[元素爱之歌] 触发条件: 完全入夜后(13000tick)触发");
        System.out.println("[元素爱之歌] 触发概率: 简单5%, 普通10%, 困难15%");
        System.out.println("[元素爱之歌] 生成数量: 简单5-10只, 普通8-15只, 困难10-20只");
        System.out.println("[元素爱之歌] 德鲁伊骷髅概率: 普通25%, 首领60%");
        System.out.println("[元素爱之歌] 骷髅军团已修复：禁止内斗");
    }

    @OnlyIn(Dist.CLIENT)
    @SubscribeEvent public static void clientLoad(FMLClientSetupEvent event) {}
    @SubscribeEvent public static void onServerStarting(ServerStartingEvent event) {}

    public static void forceTrigger(Level level) {
        // Starts a fleet in a server level at once, ignoring time and chance, and does nothing if
        // one is already active. nightChecked is set so the regular roll cannot start a second run
        // that night. A fleet forced during the day ends on the next day tick in onLevelTick.
        if (!(level instanceof ServerLevel serverLevel)) return;
        FleetData data = DIM_DATA.computeIfAbsent(getDimKey(serverLevel), k -> new FleetData());
        if (!data.active) { data.nightChecked = true; startFleet(serverLevel, data); }
    }

    public static boolean isFleetActive(Level level) {
        // Non-server levels and dimensions without data report inactive.
        if (!(level instanceof ServerLevel)) return false;
        FleetData data = DIM_DATA.get(getDimKey(level));
        return data != null && data.active;
    }

    public static int getSpawnedCount(Level level) {
        // Total spawned in the current run; it is reset to zero whenever a run starts or ends.
        if (!(level instanceof ServerLevel)) return 0;
        FleetData data = DIM_DATA.get(getDimKey(level));
        return data != null ? data.totalSpawned : 0;
    }

    public static int getActiveHorseCount(Level level) {
        // Live count from countActiveHorses, not the size of activeHorses.
        if (!(level instanceof ServerLevel serverLevel)) return 0;
        FleetData data = DIM_DATA.get(getDimKey(level));
        if (data == null) return 0;
        return countActiveHorses(serverLevel, data);
    }

    public static boolean isBossAlive(Level level) {
        if (!(level instanceof ServerLevel serverLevel)) return false;
        FleetData data = DIM_DATA.get(getDimKey(level));
        if (data == null) return false;
        return isBossAlive(serverLevel, data);
    }

    public static String getStatus(Level level) {
        // Builds a six-line status block in the current language. Non-server levels, missing data
        // or an inactive fleet return only the inactive label. The linked-mod text is fixed
        // Chinese whatever the language.
        if (!(level instanceof ServerLevel)) return msg("status_inactive");
        FleetData data = DIM_DATA.get(getDimKey(level));
        if (data == null || !data.active) return msg("status_inactive");
        boolean bossAlive = isBossAlive((ServerLevel) level, data);
        String bossStatus = bossAlive ? msg("status_boss_alive") : msg("status_boss_dead");
        String dims = hasTwilightMod() ? "暮色森林(德鲁伊骷髅)" : "无";
        return String.format("%s\n%s\n%s\n%s\n%s\n%s",
            msg("status_title"),
            msg("status_spawned", data.totalSpawned),
            msg("status_active_horses", getActiveHorseCount(level)),
            msg("status_boss", bossStatus),
            msg("status_players", data.worldPlayers),
            msg("status_dimensions", dims));
    }

    /**
     * Drops all per-dimension state; the next tick in any dimension creates fresh data with no
     * active fleet.
     */
    public static void clearAllData() { DIM_DATA.clear(); }
    /**
     * Same as forceTrigger.
     */
    public static void execute(Level level) { forceTrigger(level); }

    /**
     * Mod-bus subscriber whose common setup handler only constructs a Fleet, which holds no
     * instance fields.
     */
    @Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD)
    public static class ModEvents { @SubscribeEvent public static void init(FMLCommonSetupEvent event) { new Fleet(); } }

    @Mod.EventBusSubscriber
    private static class ForgeBusEvents {
        @SubscribeEvent public static void serverLoad(ServerStartingEvent event) {}
        @OnlyIn(Dist.CLIENT) @SubscribeEvent public static void clientLoad(FMLClientSetupEvent event) {}
    }
}
