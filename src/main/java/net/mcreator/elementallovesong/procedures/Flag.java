/*
 * Sends hostile mobs after a player who places a banner held as an ominous banner, then tracks
 * that episode until it ends. onBlockPlace filters the event and hands off to executeRevenge.
 * executeRevenge either enlists and strengthens matching mobs within 30 blocks or spawns a new
 * group of 3 to 6 around the banner, targets them at the player, and records a RevengeData under
 * the player's UUID. At the end of each server level tick, onLevelTick drops an entry once two
 * minutes have passed, once its banner block is gone, or once none of its mobs remain alive;
 * onPlayerLogout drops it at once. The maps are static, so all levels and players share one
 * registry, which the public query methods read to build status text.
 */
package net.mcreator.elementallovesong.procedures;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.locale.Language;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Evoker;
import net.minecraft.world.entity.monster.Pillager;
import net.minecraft.world.entity.monster.Ravager;
import net.minecraft.world.entity.monster.Vindicator;
import net.minecraft.world.entity.monster.Witch;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BannerItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "elementallovesong")
public class Flag {
    
    /**
     * The ranges are inclusive at both ends because the code draws min + nextInt(max - min + 1);
     * for example, patrol size 3 + nextInt(4) gives 3 to 6.
     */
    private static final class Config {
        static final int PATROL_RADIUS = 30;
        static final int SPAWN_RADIUS_MIN = 10;
        static final int SPAWN_RADIUS_MAX = 20;
        static final int PATROL_SIZE_MIN = 3;
        static final int PATROL_SIZE_MAX = 6;
        
        /**
         * Both bonuses are added to the current base value of an attribute, not applied as
         * modifiers, so a mob enlisted by two revenges gets each increment once per revenge.
         */
        static final double REVENGE_SPEED_BONUS = 0.3;
        static final double REVENGE_ATTACK_BONUS = 2.0;
        /**
         * 120000 ms is two minutes, measured with System.currentTimeMillis rather than game ticks.
         */
        static final long REVENGE_DURATION_MS = 120000;
    }
    
    /**
     * Holds one active revenge per player UUID, so a second trigger by the same player overwrites
     * the earlier entry. onLevelTick relies on Iterator.remove, which this map's entry set
     * supports.
     */
    private static final Map<UUID, RevengeData> REVENGE_DATA = new ConcurrentHashMap<>();
    /**
     * Maps a banner position to the UUID of the player who placed it. The removal paths in
     * onLevelTick and onPlayerLogout also remove the entry's position here.
     */
    private static final Map<BlockPos, UUID> BANNER_OWNERS = new ConcurrentHashMap<>();
    
    /**
     * Shared source for mob type, patrol size, spawn offsets and particle jitter.
     */
    private static final Random RANDOM = new Random();
    
    /**
     * Records who triggered a revenge, where the banner stands, which level it runs in, and the
     * UUIDs of the mobs sent after the player; after construction only the UUID set changes.
     */
    private static class RevengeData {
        UUID playerId;
        BlockPos bannerPos;
        ServerLevel level;
        Set<UUID> illagerIds = new HashSet<>();
        long startTime;
        
        RevengeData(UUID playerId, BlockPos bannerPos, ServerLevel level) {
            this.playerId = playerId;
            this.bannerPos = bannerPos;
            this.level = level;
            this.startTime = System.currentTimeMillis();
        }
        
        /**
         * The test is strictly greater than, so with startTime at 1000 ms a check at 121000 is
         * still active and one at 121001 is expired.
         */
        boolean isExpired() {
            return System.currentTimeMillis() - startTime > Config.REVENGE_DURATION_MS;
        }
        
        /**
         * Empties only the UUID set; callers still remove the map entries themselves.
         */
        void clear() {
            illagerIds.clear();
        }
    }
    
    /**
     * Keyed by language code, then message key, then template. All three tables define the same
     * ten keys, and status_count has a %d that getMessage fills in.
     */
    private static final Map<String, Map<String, String>> MESSAGES = new HashMap<>();
    
    static {
        Map<String, String> zh = new HashMap<>();
        zh.put("banner_placed", "§c☠ 你放置了灾厄旗帜！灾厄村民前来复仇！");
        zh.put("patrol_arrived", "§c☠ 灾厄巡逻队已抵达！准备迎战！");
        zh.put("patrol_spawned", "§c☠ 灾厄巡逻队从暗处涌现！为队长复仇！");
        zh.put("banner_broken", "§a✦ 旗帜被破坏，灾厄村民失去了目标...");
        zh.put("no_revenge", "§7✦ 没有灾厄村民响应复仇...");
        zh.put("revenge_expired", "§7✦ 复仇时间结束，灾厄村民散去...");
        zh.put("status_title", "§8§l═══ §c🏴§8§l 队长复仇 §c🏴§8§l ═══");
        zh.put("status_active", "§c复仇进行中");
        zh.put("status_inactive", "§7未激活");
        zh.put("status_count", "§7灾厄村民: §e%d");
        MESSAGES.put("zh_cn", zh);
        
        Map<String, String> en = new HashMap<>();
        en.put("banner_placed", "§c☠ You placed an Illager Banner! Illagers are coming for revenge!");
        en.put("patrol_arrived", "§c☠ Illager patrol has arrived! Prepare for battle!");
        en.put("patrol_spawned", "§c☠ Illager patrol emerges from the shadows! Revenge for the captain!");
        en.put("banner_broken", "§a✦ Banner destroyed, illagers lost their target...");
        en.put("no_revenge", "§7✦ No illagers responded to the revenge call...");
        en.put("revenge_expired", "§7✦ Revenge time expired, illagers disperse...");
        en.put("status_title", "§8§l═══ §c🏴§8§l Captain's Revenge §c🏴§8§l ═══");
        en.put("status_active", "§cRevenge in progress");
        en.put("status_inactive", "§7Inactive");
        en.put("status_count", "§7Illagers: §e%d");
        MESSAGES.put("en_us", en);
        
        Map<String, String> ancient = new HashMap<>();
        ancient.put("banner_placed", "§c☠ 汝置灾厄旗！恶人来复仇！");
        ancient.put("patrol_arrived", "§c☠ 灾厄巡队至！备战！");
        ancient.put("patrol_spawned", "§c☠ 灾厄巡队自暗出！为队长复仇！");
        ancient.put("banner_broken", "§a✦ 旗破，恶人失目标...");
        ancient.put("no_revenge", "§7✦ 无恶人应复仇...");
        ancient.put("revenge_expired", "§7✦ 复仇时毕，恶人散...");
        ancient.put("status_title", "§8§l═══ §c🏴§8§l 队长复仇 §c🏴§8§l ═══");
        ancient.put("status_active", "§c复仇中");
        ancient.put("status_inactive", "§7未启");
        ancient.put("status_count", "§7恶人数: §e%d");
        MESSAGES.put("zh_ancient", ancient);
    }
    
    /**
     * Maps the string returned for language.code onto a table key. Any zh_ancient prefix selects
     * zh_ancient, any other zh prefix such as zh_tw selects zh_cn, and everything else, including
     * a thrown exception, selects en_us.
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
     * Falls back to the en_us table for an unknown language and to the key itself for an unknown
     * key. If String.format throws, the raw template is returned. Example:
     * getMessage("status_count", 4) under en_us yields "§7Illagers: §e4".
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
     * Non-player entities are ignored silently, so callers may pass any entity.
     */
    private static void sendMessage(Entity entity, String key, Object... args) {
        if (entity instanceof Player player) {
            player.m_5661_(Component.m_237113_(getMessage(key, args)), true);
        }
    }
    
    /**
     * Runs on every block placement. The body is wrapped so that an exception is printed to stderr
     * instead of propagating, and this handler never cancels the placement.
     */
    @SubscribeEvent
    public static void onBlockPlace(BlockEvent.EntityPlaceEvent event) {
        try {
            // Stops when there is no level or m_5776_() is true; the logic below needs a
            // ServerLevel and a Player as the placer.
            if (event.getLevel() == null || event.getLevel().m_5776_()) return;
            if (!(event.getLevel() instanceof ServerLevel serverLevel)) return;
            if (!(event.getEntity() instanceof Player player)) return;
            
            Block placedBlock = event.getPlacedBlock().m_60734_();
            
            // The cheap block test runs first, so held items are inspected only for blocks that
            // isBannerBlock accepts.
            if (!isBannerBlock(placedBlock)) return;
            
            BlockPos pos = event.getPos();
            // The banner's tag data is read from the held stack: m_21205_() first, then m_21206_()
            // if that is not a BannerItem. If neither holds a BannerItem, nothing happens.
            ItemStack handStack = player.m_21205_();
            
            if (!(handStack.m_41720_() instanceof BannerItem)) {
                handStack = player.m_21206_();
                if (!(handStack.m_41720_() instanceof BannerItem)) return;
            }
            
            if (!isOminousBanner(handStack)) return;
            
            System.out.println("[灾厄旗帜] ✅ " + player.m_7755_().getString() + " 放置了灾厄旗帜！触发复仇！");
            executeRevenge(serverLevel, player, pos);
            
        } catch (Exception e) {
            System.err.println("[灾厄旗帜] 错误: " + e.getMessage());
        }
    }
    
    /**
     * Compares by identity against a fixed list of thirty-two Blocks constants; any other block,
     * including null, returns false. onLevelTick also uses this test to decide whether the banner
     * still stands.
     */
    private static boolean isBannerBlock(Block block) {
        return block == Blocks.f_50414_ || block == Blocks.f_50430_ ||
               block == Blocks.f_50429_ || block == Blocks.f_50393_ ||
               block == Blocks.f_50425_ || block == Blocks.f_50389_ ||
               block == Blocks.f_50428_ || block == Blocks.f_50392_ ||
               block == Blocks.f_50427_ || block == Blocks.f_50391_ ||
               block == Blocks.f_50418_ || block == Blocks.f_50434_ ||
               block == Blocks.f_50424_ || block == Blocks.f_50388_ ||
               block == Blocks.f_50415_ || block == Blocks.f_50431_ ||
               block == Blocks.f_50417_ || block == Blocks.f_50433_ ||
               block == Blocks.f_50419_ || block == Blocks.f_50435_ ||
               block == Blocks.f_50420_ || block == Blocks.f_50436_ ||
               block == Blocks.f_50421_ || block == Blocks.f_50437_ ||
               block == Blocks.f_50422_ || block == Blocks.f_50438_ ||
               block == Blocks.f_50423_ || block == Blocks.f_50439_ ||
               block == Blocks.f_50416_ || block == Blocks.f_50432_ ||
               block == Blocks.f_50426_ || block == Blocks.f_50390_;
    }
    
    /**
     * Empty stacks, non-banner items and a null tag are rejected first. After that, four
     * independent tests run in order and the first match returns true: an item_name compound whose
     * translate contains ominous_banner, an item_name string containing it, a display Name
     * containing one of three markers (the last compared in lower case), and a pattern
     * combination.
     */
    private static boolean isOminousBanner(ItemStack stack) {
        if (stack.m_41619_()) return false;
        if (!(stack.m_41720_() instanceof BannerItem)) return false;
        
        CompoundTag tag = stack.m_41783_();
        if (tag == null) return false;
        
        if (tag.m_128425_("item_name", 10)) {
            CompoundTag itemName = tag.m_128469_("item_name");
            String translate = itemName.m_128461_("translate");
            if ("block.minecraft.ominous_banner".equals(translate) ||
                translate.contains("ominous_banner")) {
                return true;
            }
        }
        
        if (tag.m_128425_("item_name", 8)) {
            String name = tag.m_128461_("item_name");
            if (name.contains("ominous_banner")) {
                return true;
            }
        }
        
        if (tag.m_128425_("display", 10)) {
            CompoundTag display = tag.m_128469_("display");
            if (display.m_128425_("Name", 8)) {
                String name = display.m_128461_("Name");
                if (name.contains("灾厄") || name.contains("Illager") ||
                    name.toLowerCase().contains("ominous")) {
                    return true;
                }
            }
        }
        
        // 根据图案识别：需要同时有 bo、mc、hh 三种图案（颜色 4 或 15）
        CompoundTag blockEntityTag = tag.m_128469_("BlockEntityTag");
        if (!blockEntityTag.m_128456_()) {
            ListTag patterns = blockEntityTag.m_128437_("Patterns", 10);
            if (!patterns.isEmpty()) {
                boolean hasBo = false;
                boolean hasMc = false;
                boolean hasHh = false;
                
                // Order and duplicates do not matter, and other patterns are ignored. For example,
                // bo color 15, mc color 4 and hh color 15 pass, while the same list with hh color
                // 0 leaves hasHh false and returns false.
                for (int i = 0; i < patterns.size(); i++) {
                    CompoundTag pattern = patterns.m_128728_(i);
                    String patternId = pattern.m_128461_("Pattern");
                    int color = pattern.m_128451_("Color");
                    
                    if (color == 4 || color == 15) {
                        if ("bo".equals(patternId)) hasBo = true;
                        if ("mc".equals(patternId)) hasMc = true;
                        if ("hh".equals(patternId)) hasHh = true;
                    }
                }
                
                if (hasBo && hasMc && hasHh) {
                    return true;
                }
            }
        }
        
        return false;
    }
    
    /**
     * True only for a LivingEntity whose m_6336_() is MobType.f_21643_; null and non-living
     * entities return false.
     */
    private static boolean isIllager(Entity entity) {
        if (entity == null) return false;
        if (entity instanceof LivingEntity living) {
            return living.m_6336_() == MobType.f_21643_;
        }
        return false;
    }
    
    /**
     * Builds a cube reaching radius blocks each way from center's corner. Radius 30 around (100,
     * 64, -20) spans (70, 34, -50) to (130, 94, 10), and each match must also pass isIllager and
     * m_6084_().
     */
    private static List<LivingEntity> getNearbyIllagers(ServerLevel level, BlockPos center, int radius) {
        AABB aabb = new AABB(
            center.m_123341_() - radius, center.m_123342_() - radius, center.m_123343_() - radius,
            center.m_123341_() + radius, center.m_123342_() + radius, center.m_123343_() + radius
        );
        return level.m_6443_(LivingEntity.class, aabb,
            e -> isIllager(e) && e.m_6084_());
    }
    
    /**
     * Makes count spawn attempts. A failed position search or a thrown exception skips that
     * member, so the list can be shorter than count or empty; a count of zero or less returns
     * empty at once.
     */
    private static List<LivingEntity> spawnIllagerPatrol(ServerLevel level, BlockPos center, int count) {
        List<LivingEntity> spawned = new ArrayList<>();
        
        if (count <= 0) return spawned;
        
        for (int i = 0; i < count; i++) {
            BlockPos spawnPos = findSpawnPos(level, center);
            if (spawnPos == null) continue;
            
            try {
                Entity entity = null;
                
                // Picks uniformly among five mob types. Each is positioned at the block centre in
                // x and z and one block above spawnPos.
                int type = RANDOM.nextInt(5);
                switch (type) {
                    case 0:
                        Pillager pillager = new Pillager(EntityType.f_20513_, level);
                        pillager.m_6034_(spawnPos.m_123341_() + 0.5, spawnPos.m_123342_() + 1, spawnPos.m_123343_() + 0.5);
                        entity = pillager;
                        break;
                    case 1:
                        Vindicator vindicator = new Vindicator(EntityType.f_20493_, level);
                        vindicator.m_6034_(spawnPos.m_123341_() + 0.5, spawnPos.m_123342_() + 1, spawnPos.m_123343_() + 0.5);
                        entity = vindicator;
                        break;
                    case 2:
                        Evoker evoker = new Evoker(EntityType.f_20568_, level);
                        evoker.m_6034_(spawnPos.m_123341_() + 0.5, spawnPos.m_123342_() + 1, spawnPos.m_123343_() + 0.5);
                        entity = evoker;
                        break;
                    case 3:
                        Witch witch = new Witch(EntityType.f_20495_, level);
                        witch.m_6034_(spawnPos.m_123341_() + 0.5, spawnPos.m_123342_() + 1, spawnPos.m_123343_() + 0.5);
                        entity = witch;
                        break;
                    case 4:
                        Ravager ravager = new Ravager(EntityType.f_20518_, level);
                        ravager.m_6034_(spawnPos.m_123341_() + 0.5, spawnPos.m_123342_() + 1, spawnPos.m_123343_() + 0.5);
                        entity = ravager;
                        break;
                }
                
                if (entity != null) {
                    if (entity instanceof Mob mob) {
                        // This setup runs before m_7967_ adds the entity, so the mob enters the
                        // level already configured with MobSpawnType.PATROL.
                        mob.m_6518_(level, level.m_6436_(mob.m_20183_()), MobSpawnType.PATROL, null, null);
                        mob.m_21530_();
                    }
                    
                    level.m_7967_(entity);
                    // Every branch builds a LivingEntity subtype, so this cast holds for each
                    // entity that reaches here.
                    spawned.add((LivingEntity) entity);
                    
                    level.m_8767_(ParticleTypes.f_123760_,
                        spawnPos.m_123341_() + 0.5, spawnPos.m_123342_() + 1, spawnPos.m_123343_() + 0.5,
                        15, 0.3, 0.3, 0.3, 0.05);
                }
            } catch (Exception e) {
                // 忽略生成失败
            }
        }
        
        return spawned;
    }
    
    /**
     * Tries up to 40 candidates and returns null if none qualifies. The distance is 10 +
     * nextInt(11), so 10 to 20, and it is applied with independent signs to both x and z, so
     * candidates lie on the diagonals. Example: centre (0, 64, 0), radius 14 and signs +, - give
     * column (14, -14).
     */
    private static BlockPos findSpawnPos(ServerLevel level, BlockPos center) {
        for (int attempt = 0; attempt < 40; attempt++) {
            int radius = Config.SPAWN_RADIUS_MIN + RANDOM.nextInt(
                Config.SPAWN_RADIUS_MAX - Config.SPAWN_RADIUS_MIN + 1);
            int x = center.m_123341_() + (RANDOM.nextBoolean() ? 1 : -1) * radius;
            int z = center.m_123343_() + (RANDOM.nextBoolean() ? 1 : -1) * radius;
            
            // The candidate's y comes from the MOTION_BLOCKING heightmap lookup for column (x, z).
            BlockPos pos = level.m_5452_(Heightmap.Types.MOTION_BLOCKING,
                new BlockPos(x, 0, z));
            
            // Accepts the candidate only when the states at pos and at m_7494_() both pass
            // m_60795_() and the state at m_7495_() passes m_280296_(); otherwise the next attempt
            // is drawn.
            if (level.m_8055_(pos).m_60795_() &&
                level.m_8055_(pos.m_7494_()).m_60795_() &&
                level.m_8055_(pos.m_7495_()).m_280296_()) {
                return pos;
            }
        }
        return null;
    }
    
    /**
     * If mobs already stand within 30 blocks, they are targeted at the player and strengthened.
     * Otherwise a fresh group is spawned and targeted; if none spawns, the player is told and
     * nothing is recorded. In both cases the chosen UUIDs go into a new RevengeData.
     */
    private static void executeRevenge(ServerLevel level, Player player, BlockPos bannerPos) {
        UUID playerId = player.m_20148_();
        
        sendMessage(player, "banner_placed");
        
        List<LivingEntity> nearbyIllagers = getNearbyIllagers(level, bannerPos, Config.PATROL_RADIUS);
        List<LivingEntity> illagersToUse = new ArrayList<>();
        
        if (!nearbyIllagers.isEmpty()) {
            illagersToUse = nearbyIllagers;
            
            // Only Mob instances are retargeted and buffed. A living entity that passes isIllager
            // but is not a Mob stays in illagersToUse and is still tracked.
            for (LivingEntity illager : nearbyIllagers) {
                if (illager instanceof Mob mob) {
                    mob.m_6710_(player);
                    
                    // Each attribute is skipped when the mob lacks it; otherwise its base becomes
                    // base plus bonus, so a base of 0.35 for f_22279_ becomes 0.65.
                    if (illager.m_21051_(Attributes.f_22279_) != null) {
                        illager.m_21051_(Attributes.f_22279_)
                            .m_22100_(illager.m_21051_(Attributes.f_22279_).m_22115_() + Config.REVENGE_SPEED_BONUS);
                    }
                    if (illager.m_21051_(Attributes.f_22281_) != null) {
                        illager.m_21051_(Attributes.f_22281_)
                            .m_22100_(illager.m_21051_(Attributes.f_22281_).m_22115_() + Config.REVENGE_ATTACK_BONUS);
                    }
                }
            }
            
            level.m_5594_(null, bannerPos,
                SoundEvents.f_11862_, SoundSource.HOSTILE, 1.0f, 0.8f);
            sendMessage(player, "patrol_arrived");
            
        } else {
            // Requests 3 to 6 mobs; fewer may arrive when position searches or spawns fail.
            int patrolSize = Config.PATROL_SIZE_MIN + RANDOM.nextInt(
                Config.PATROL_SIZE_MAX - Config.PATROL_SIZE_MIN + 1);
            
            illagersToUse = spawnIllagerPatrol(level, bannerPos, patrolSize);
            
            // Returning here leaves REVENGE_DATA untouched, so no tick handling or active status
            // follows a revenge that produced no mobs.
            if (illagersToUse.isEmpty()) {
                sendMessage(player, "no_revenge");
                return;
            }
            
            for (LivingEntity illager : illagersToUse) {
                if (illager instanceof Mob mob) {
                    mob.m_6710_(player);
                }
            }
            
            level.m_5594_(null, bannerPos,
                SoundEvents.f_12049_, SoundSource.HOSTILE, 1.0f, 0.6f);
            sendMessage(player, "patrol_spawned");
        }
        
        // The two-minute clock starts here, after enlisting or spawning, and the put replaces any
        // entry this player already had.
        RevengeData data = new RevengeData(playerId, bannerPos, level);
        for (LivingEntity illager : illagersToUse) {
            data.illagerIds.add(illager.m_20148_());
        }
        REVENGE_DATA.put(playerId, data);
        BANNER_OWNERS.put(bannerPos, playerId);
        
        // Scatters thirty particles within 1.5 blocks of the banner's corner horizontally, between
        // 0.5 and 2.5 blocks above its y.
        for (int i = 0; i < 30; i++) {
            double x = bannerPos.m_123341_() + (RANDOM.nextDouble() - 0.5) * 3;
            double z = bannerPos.m_123343_() + (RANDOM.nextDouble() - 0.5) * 3;
            double y = bannerPos.m_123342_() + 0.5 + RANDOM.nextDouble() * 2;
            
            level.m_8767_(ParticleTypes.f_123745_,
                x, y, z, 1, 0, 0, 0, 0.02);
        }
    }
    
    /**
     * Runs for each level at the END phase. Levels are compared by reference, so an entry is
     * handled only during its own level's tick.
     */
    @SubscribeEvent
    public static void onLevelTick(net.minecraftforge.event.TickEvent.LevelTickEvent event) {
        if (event.phase != net.minecraftforge.event.TickEvent.Phase.END) return;
        if (!(event.level instanceof ServerLevel serverLevel)) return;
        
        Iterator<Map.Entry<UUID, RevengeData>> iterator = REVENGE_DATA.entrySet().iterator();
        
        while (iterator.hasNext()) {
            Map.Entry<UUID, RevengeData> entry = iterator.next();
            UUID playerId = entry.getKey();
            RevengeData data = entry.getValue();
            
            // 只在旗帜所在的维度中处理
            if (data.level != serverLevel) continue;
            
            // Checks run in a fixed order: expiry, then banner presence, then mob survival. The
            // first two notify the player when m_46003_ returns one; the last removes the entry
            // silently.
            if (data.isExpired()) {
                Player player = serverLevel.m_46003_(playerId);
                if (player != null) {
                    sendMessage(player, "revenge_expired");
                }
                data.clear();
                iterator.remove();
                // data still holds bannerPos after iterator.remove, so the owner entry is cleared
                // using the removed value.
                BANNER_OWNERS.remove(data.bannerPos);
                continue;
            }
            
            // Any block that isBannerBlock accepts counts, so swapping the banner for another
            // block in that list keeps the revenge alive.
            BlockState bannerState = serverLevel.m_8055_(data.bannerPos);
            boolean bannerExists = isBannerBlock(bannerState.m_60734_());
            
            if (!bannerExists) {
                Player player = serverLevel.m_46003_(playerId);
                if (player != null) {
                    sendMessage(player, "banner_broken");
                }
                data.clear();
                iterator.remove();
                BANNER_OWNERS.remove(data.bannerPos);
                continue;
            }
            
            // Drops UUIDs that m_8791_ cannot resolve in this level, or whose entity fails
            // m_6084_().
            data.illagerIds.removeIf(id -> {
                Entity e = serverLevel.m_8791_(id);
                return e == null || !e.m_6084_();
            });
            
            // Once no tracked mob remains, the revenge ends without a message and isRevengeActive
            // becomes false.
            if (data.illagerIds.isEmpty()) {
                iterator.remove();
                BANNER_OWNERS.remove(data.bannerPos);
            }
        }
    }
    
    /**
     * Ends the player's revenge at logout without a message; mobs already targeted are not touched
     * here.
     */
    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() == null) return;
        
        UUID uuid = event.getEntity().m_20148_();
        RevengeData data = REVENGE_DATA.remove(uuid);
        if (data != null) {
            BANNER_OWNERS.remove(data.bannerPos);
            data.clear();
        }
    }
    
    /**
     * Active means an entry exists. Since only onLevelTick and onPlayerLogout remove entries, an
     * expired one reads as active until its level's next tick.
     */
    public static boolean isRevengeActive(Player player) {
        if (player == null) return false;
        return REVENGE_DATA.containsKey(player.m_20148_());
    }
    
    /**
     * Counts the tracked UUIDs as last pruned by onLevelTick, so a mob that died since that tick
     * is still counted.
     */
    public static int getRevengeIllagerCount(Player player) {
        if (player == null) return 0;
        RevengeData data = REVENGE_DATA.get(player.m_20148_());
        return data != null ? data.illagerIds.size() : 0;
    }
    
    /**
     * A null player gets a fixed string and an inactive player gets one line. An active player
     * gets the title, state and count joined by newlines; with 4 mobs under en_us the last line
     * reads "§7Illagers: §e4".
     */
    public static String getPlayerStatus(Player player) {
        if (player == null) return "无数据";
        
        boolean active = isRevengeActive(player);
        if (!active) {
            return "§7" + getMessage("status_inactive");
        }
        
        int count = getRevengeIllagerCount(player);
        
        return String.format("%s\n%s\n%s",
            getMessage("status_title"),
            getMessage("status_active"),
            getMessage("status_count", count));
    }
    
    public static void execute(Entity entity) {}
}
