/*
 * Applies a thunderstorm lightning hazard to players carrying iron gear, on the side where m_5776_
 * is false. On every tenth player tick, onPlayerTick checks for thunder and open sky, counts iron
 * items in the hands and armor slots through isIronItem, and rolls a capped percentage. A
 * successful roll calls strikeLightning, which spawns a bolt, sound, particles and damage.
 * Per-player state lives in PLAYER_DATA keyed by UUID: onEquipmentChange only toggles the warned
 * flag, logout and resetPlayerData drop the entry, and the public getters read it. Messages go
 * through getMessage, which picks a language table from MESSAGES and formats the template.
 */
package net.mcreator.elementallovesong;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IllegalFormatException;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TieredItem;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEquipmentChangeEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;

@Mod.EventBusSubscriber(modid = "elementallovesong")
public class Irons {
    // 性能配置（根据服务器情况调整）
    private static final class Config {
        /**
         * onPlayerTick proceeds only when the player's f_19797_ value is divisible by this, so
         * with 10 only the values 0, 10, 20 and so on pass.
         */
        static final int CHECK_INTERVAL = 10;                 // 每10 tick检查一次（0.5秒）
        /**
         * The strike chance is BASE plus count times EXTRA, capped at MAX; 4 iron items give 5 +
         * 4×3 = 17, 18 items give 59, and from 19 items the raw value (62 or more) is cut to 60.
         */
        static final int BASE_LIGHTNING_CHANCE = 5;           // 基础5%
        static final int EXTRA_CHANCE_PER_ITEM = 3;            // 每件铁物品增加3%
        static final int MAX_LIGHTNING_CHANCE = 60;         // 最大60%
        /**
         * Number of loop passes in spawnLightningParticles, each sending one particle.
         */
        static final int PARTICLE_COUNT = 12;                  // 雷击粒子数量
    }

    // 玩家数据（线程安全）
    private static final Map<UUID, PlayerData> PLAYER_DATA = new ConcurrentHashMap<>();
    /**
     * Shared generator for the strike roll in onPlayerTick; the particle jitter uses its own
     * Random instead.
     */
    private static final Random RANDOM = new Random();

    // 玩家数据
    private static class PlayerData {
        /**
         * Doubles as the active flag: it is set once the player is warned, read by
         * isPlayerAttracting and getPlayerStatus, and cleared by reset when the conditions lapse.
         */
        boolean hasWarned = false;
        /**
         * Incremented by strikeLightning on each bolt and kept until reset or removal of the
         * entry.
         */
        int strikeCount = 0;
        /**
         * Written only by onPlayerTick when at least one iron item is found, so the getters report
         * the count from the last such check rather than a live one.
         */
        int currentIronCount = 0;
        long lastCheckTick = 0;
        
        /**
         * Returns the entry to its fresh values instead of removing it from PLAYER_DATA, so the
         * map keeps the entry until logout or resetPlayerData.
         */
        void reset() {
            hasWarned = false;
            strikeCount = 0;
            currentIronCount = 0;
            lastCheckTick = 0;
        }
    }

    // 铁物品缓存集合，避免重复创建Set
    private static final Set<String> IRON_ITEMS = new HashSet<>(Arrays.asList(
        // 铁工具和武器
        "iron_sword", "iron_shovel", "iron_pickaxe", "iron_axe", "iron_hoe",
        
        // 铁盔甲
        "iron_helmet", "iron_chestplate", "iron_leggings", "iron_boots",
        
        // 铁合成材料
        "iron_nugget", "iron_ingot", "iron_block",
        
        // 铁制建筑方块
        "iron_bars", "iron_door", "iron_trapdoor",
        
        // 铁制功能性方块
        "iron_horse_armor", "heavy_weighted_pressure_plate", "light_weighted_pressure_plate",
        
        // 铁制工具
        "bucket", "water_bucket", "lava_bucket", "shield",
        
        // 矿车和轨道
        "minecart", "chest_minecart", "furnace_minecart", "hopper_minecart", 
        "rail", "powered_rail", "detector_rail", "activator_rail",
        
        // 铁制加工设备和工具
        "cauldron", "compass", "shears", "smithing_table", "tripwire_hook",
        
        // 锁链盔甲
        "chainmail_helmet", "chainmail_chestplate", "chainmail_leggings", "chainmail_boots"
    ));

    // 铁质工具检测
    private static boolean isIronTool(ItemStack stack) {
        // A stack for which m_41619_ is true is rejected before its item is looked at.
        if (stack.m_41619_()) return false;
        
        // 检查Tier类型
        if (stack.m_41720_() instanceof TieredItem tiered) {
            // Only items whose tier is identical to Tiers.IRON qualify; other tiered items and
            // non-tiered items end up false.
            return tiered.m_43314_() == Tiers.IRON;
        }
        
        return false;
    }

    /**
     * A stack counts as iron when its item's m_5524_ string contains any IRON_ITEMS entry or
     * "chainmail" as a substring, or when isIronTool accepts it. Because matching is by substring,
     * any ID containing "rail" or "bucket" anywhere matches, and the set is scanned entry by entry
     * on each call.
     */
    private static boolean isIronItem(ItemStack stack) {
        if (stack.m_41619_()) return false;

        // 物品描述ID
        String itemName = stack.m_41720_().m_5524_();

        // 描述ID包含任一铁物品名即算铁物品
        return IRON_ITEMS.stream().anyMatch(itemName::contains) ||
               itemName.contains("chainmail") ||
               isIronTool(stack);
    }

    // 铁物品计数
    private static int countIronItems(LivingEntity entity) {
        // Adds one per matching stack, whatever its size, so each hand and each armor slot adds at
        // most one point.
        int count = 0;

        // 检查主副手
        ItemStack mainHand = entity.m_21205_();
        if (isIronItem(mainHand)) count++;

        ItemStack offHand = entity.m_21206_();
        if (isIronItem(offHand)) count++;

        // 检查盔甲槽
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            // Only slots whose m_20743_ is ARMOR are checked here, since the two hands were read
            // separately above.
            if (slot.m_20743_() == EquipmentSlot.Type.ARMOR) {
                ItemStack armor = entity.m_6844_(slot);
                if (isIronItem(armor)) count++;
            }
        }

        return count;
    }

    // 天空检测，遇到方块提前退出
    private static boolean isUnderOpenSky(LevelAccessor world, BlockPos pos) {
        // An accessor that is not a Level is treated as covered and returns false.
        if (world instanceof Level level) {
            // Starts one step above pos and keeps stepping with m_7494_, so the block at pos
            // itself is never tested.
            BlockPos checkPos = pos.m_7494_();
            
            // 一直检查到高度上限
            while (checkPos.m_123342_() < level.m_151558_()) {
                // 如果遇到非空气方块，立即返回false
                if (!level.m_8055_(checkPos).m_60795_()) return false;
                checkPos = checkPos.m_7494_();
            }
            // Reached only if every position below m_151558_ passed m_60795_; a start already at
            // or above that limit skips the loop and counts as open sky.
            return true;
        }
        return false;
    }

    // 雷雨状态检查
    private static boolean isThundering(LevelAccessor world) {
        // Both m_46470_ and m_46471_ must be true; a non-Level accessor counts as no thunder,
        // which keeps onPlayerTick from rolling.
        if (world instanceof Level level) {
            return level.m_46470_() && level.m_46471_();
        }
        return false;
    }

    // 雷击处理
    private static void strikeLightning(ServerLevel serverLevel, Entity entity, PlayerData data) {
        // The bolt takes the entity's block position, so it lands on integer coordinates rather
        // than at the entity's exact position.
        BlockPos pos = entity.m_20183_();

        // 创建并放置闪电
        LightningBolt lightning = new LightningBolt(EntityType.f_20465_, serverLevel);
        lightning.m_6034_(pos.m_123341_(), pos.m_123342_(), pos.m_123343_());
        // The bolt is added to the level first; the strike count, sound, particles and damage
        // below follow in the same call.
        serverLevel.m_7967_(lightning);

        // 更新数据
        data.strikeCount++;

        // 播放声音
        serverLevel.m_5594_(null, pos, SoundEvents.f_12089_,
            SoundSource.WEATHER, 1.0f, 1.0f);

        // 粒子效果
        spawnLightningParticles(serverLevel, entity);

        // 对实体造成伤害
        if (entity instanceof LivingEntity living) {
            // Deals 2.0 damage through the source from m_269111_().m_269548_(), on top of the bolt
            // entity spawned above.
            living.m_6469_(serverLevel.m_269111_().m_269548_(), 2.0f);
            living.m_20254_(2); // 2秒火焰
            // The constructor arguments are a duration of 60 ticks, amplifier 0, not ambient, and
            // visible particles.
            living.m_7292_(new MobEffectInstance(MobEffects.f_19604_, 60, 0, false, true));
        }

        // 给玩家发送消息
        if (entity instanceof Player player) {
            // Only players receive the struck text; other entities get the bolt and damage without
            // a message.
            sendMessage(player, "struck");
        }
    }

    // 雷击粒子效果
    private static void spawnLightningParticles(ServerLevel serverLevel, Entity entity) {
        // A fresh Random on each call, separate from RANDOM, drives the position and color jitter.
        Random rand = new Random();

        for (int i = 0; i < Config.PARTICLE_COUNT; i++) {
            // x and z spread ±0.75 around the entity (a value in [0,1) minus 0.5, times 1.5), and
            // y ranges from 0.5 to 2.0 above it.
            double x = entity.m_20185_() + (rand.nextDouble() - 0.5) * 1.5;
            double y = entity.m_20186_() + 0.5 + rand.nextDouble() * 1.5;
            double z = entity.m_20189_() + (rand.nextDouble() - 0.5) * 1.5;

            // 简化的电蓝色渐变
            float red = 0.6f + rand.nextFloat() * 0.2f;
            // Color components stay within red 0.6–0.8, green 0.6–0.9 and blue 0.8–1.0.
            float green = 0.6f + rand.nextFloat() * 0.3f;
            float blue = 0.8f + rand.nextFloat() * 0.2f;

            // Each call sends a single particle, with the color triple and 0.8 as the remaining
            // arguments of m_8767_.
            serverLevel.m_8767_(
                ParticleTypes.f_123811_,
                x, y, z,
                1, red, green, blue, 0.8f
            );
        }
    }

    // 使用TickEvent.PlayerTickEvent
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // 只在END阶段处理
        if (event.phase != TickEvent.Phase.END) return;

        Player player = event.player;
        // Ends early for a missing player or when m_5776_ is true on the player's level, so state
        // is only kept where it is false.
        if (player == null || player.m_9236_().m_5776_()) return;

        // 每10 tick检查一次
        if (player.f_19797_ % Config.CHECK_INTERVAL != 0) return;

        UUID uuid = player.m_20148_();
        // Creates the entry on the first check that passes the interval filter, even outside
        // storms.
        PlayerData data = PLAYER_DATA.computeIfAbsent(uuid, k -> new PlayerData());

        // 快速检查：必须在雷雨中且在露天
        if (isThundering(player.m_9236_()) && isUnderOpenSky(player.m_9236_(), player.m_20183_())) {

            int ironCount = countIronItems(player);

            // Without iron, an active entry is reset, and the method returns before any roll.
            if (ironCount <= 0) {
                // 没有铁物品，清理数据
                if (data.hasWarned) {
                    data.reset();
                }
                return;
            }

            // 缓存铁物品数量
            data.currentIronCount = ironCount;

            // 只在第一次触发时发送消息
            if (!data.hasWarned) {
                // The activation message goes out once per active period, because hasWarned stays
                // true until reset.
                sendMessage(player, "activated");
                data.hasWarned = true;
            }

            // 计算雷击概率
            int chance = Config.BASE_LIGHTNING_CHANCE + (ironCount * Config.EXTRA_CHANCE_PER_ITEM);
            chance = Math.min(chance, Config.MAX_LIGHTNING_CHANCE);

            // nextInt(100) yields 0–99, so the roll succeeds for exactly chance values out of 100;
            // with 2 items, 5 + 6 = 11 gives 11% per check.
            if (RANDOM.nextInt(100) < chance) {
                // 获取服务器级别并触发雷击
                if (player.m_9236_() instanceof ServerLevel serverLevel) {
                    strikeLightning(serverLevel, player, data);
                }
            }

        } else if (data.hasWarned) {
            // 离开雷雨，清理数据
            data.reset();
        }
    }

    // 简化装备变化事件
    @SubscribeEvent
    public static void onEquipmentChange(LivingEquipmentChangeEvent event) {
        // Only players are tracked; other living entities changing gear are ignored.
        if (!(event.getEntity() instanceof Player player)) return;
        if (player.m_9236_().m_5776_()) return;

        UUID uuid = player.m_20148_();
        PlayerData data = PLAYER_DATA.computeIfAbsent(uuid, k -> new PlayerData());

        // 只在雷雨中检查
        if (isThundering(player.m_9236_()) && isUnderOpenSky(player.m_9236_(), player.m_20183_())) {

            int ironCount = countIronItems(player);

            // Only toggles the warning state: it neither updates currentIronCount nor rolls a
            // strike, leaving both to the next qualifying tick. Outside a storm or under cover,
            // nothing changes here.
            if (ironCount > 0 && !data.hasWarned) {
                sendMessage(player, "activated");
                data.hasWarned = true;
            } else if (ironCount <= 0 && data.hasWarned) {
                data.reset();
            }
        }
    }

    // 清理数据
    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // Removing the entry on logout means a rejoining player starts with a fresh strike count
        // and warning state.
        if (event.getEntity() != null) {
            PLAYER_DATA.remove(event.getEntity().m_20148_());
        }
    }

    // API接口
    public static boolean isPlayerAttracting(Entity entity) {
        // The getters below return false or 0 for a null entity and for entities with no entry,
        // such as non-players or players never checked.
        if (entity == null) return false;

        PlayerData data = PLAYER_DATA.get(entity.m_20148_());
        return data != null && data.hasWarned;
    }

    public static int getIronCount(Entity entity) {
        if (entity == null) return 0;

        PlayerData data = PLAYER_DATA.get(entity.m_20148_());
        return data != null ? data.currentIronCount : 0;
    }

    public static int getStrikeCount(Entity entity) {
        if (entity == null) return 0;

        PlayerData data = PLAYER_DATA.get(entity.m_20148_());
        return data != null ? data.strikeCount : 0;
    }

    /**
     * Recomputes the chance from the cached count with the same formula as onPlayerTick instead of
     * storing it; a cached count of 3 gives 5 + 9 = 14.
     */
    public static int getLightningChance(Entity entity) {
        if (entity == null) return 0;

        int count = getIronCount(entity);
        if (count <= 0) return 0;

        return Math.min(Config.BASE_LIGHTNING_CHANCE + (count * Config.EXTRA_CHANCE_PER_ITEM),
                       Config.MAX_LIGHTNING_CHANCE);
    }

    // 公开的铁物品检测
    public static boolean isIronItemCheck(ItemStack stack) {
        // Exposes isIronItem to other classes with the same substring and tier matching.
        return isIronItem(stack);
    }

    /**
     * Drops the entry entirely; the next tick or equipment event recreates it with default values.
     */
    public static void resetPlayerData(Entity entity) {
        if (entity != null) {
            PLAYER_DATA.remove(entity.m_20148_());
        }
    }

    // 多语言支持
    private static final Map<String, Map<String, String>> MESSAGES = new HashMap<>();
    
    static {
        // 中文简体
        Map<String, String> zh = new HashMap<>();
        // Each table holds the same keys, because getMessage falls back to the key string itself
        // when one is missing; %d%% in status_chance renders a chance of 17 as 17%.
        zh.put("activated", "§c✦ 你身上的铁制品在雷雨天吸引着闪电！");
        zh.put("struck", "§c✦ 轰！你被雷劈中了！快脱掉铁制品！");
        zh.put("status_title", "§8§l═══ §c⚡§8§l 引雷 §c⚡§8§l ═══");
        zh.put("status_count", "§7铁制品数量: §e%d");
        zh.put("status_chance", "§7引雷概率: §e%d%%");
        zh.put("status_strikes", "§7已被雷劈: §e%d§7次");
        zh.put("status_status", "§7状态: %s");
        zh.put("status_active", "§c已激活（引雷中）");
        zh.put("status_inactive", "§a未激活");
        zh.put("status_no_iron", "§7未检测到铁制品");
        // The table keys must match the strings getLanguage returns: zh_cn, en_us and zh_ancient.
        MESSAGES.put("zh_cn", zh);
        
        // English (United States)
        Map<String, String> en = new HashMap<>();
        en.put("activated", "§c✦ Your iron items are attracting lightning in thunderstorms!");
        en.put("struck", "§c✦ Boom! You've been struck by lightning! Remove your iron items!");
        en.put("status_title", "§8§l═══ §c⚡§8§l Lightning Attraction §c⚡§8§l ═══");
        en.put("status_count", "§7Iron Items: §e%d");
        en.put("status_chance", "§7Lightning Chance: §e%d%%");
        en.put("status_strikes", "§7Struck: §e%d§7times");
        en.put("status_status", "§7Status: %s");
        en.put("status_active", "§cActive (Attracting)");
        en.put("status_inactive", "§aInactive");
        en.put("status_no_iron", "§7No iron items detected");
        MESSAGES.put("en_us", en);
        
        // 文言文
        Map<String, String> ancient = new HashMap<>();
        ancient.put("activated", "§c✦ 铁器引雷！雷雨天慎！");
        ancient.put("struck", "§c✦ 轰！天雷击汝！速去铁器！");
        ancient.put("status_title", "§8§l═══ §c⚡§8§l 引雷 §c⚡§8§l ═══");
        ancient.put("status_count", "§7铁器数: §e%d");
        ancient.put("status_chance", "§7引雷率: §e%d%%");
        ancient.put("status_strikes", "§7已遭雷击: §e%d§7次");
        ancient.put("status_status", "§7状态: %s");
        ancient.put("status_active", "§c已启（引雷中）");
        ancient.put("status_inactive", "§a未启");
        ancient.put("status_no_iron", "§7未检测到铁器");
        MESSAGES.put("zh_ancient", ancient);
    }
    
    // 获取当前语言
    private static String getLanguage() {
        try {
            // Reads the language.code entry from the current Language instance, with en_us as the
            // default, then maps it to one of the three table keys.
            String lang = Language.m_128107_().m_118919_("language.code", "en_us");
            if (lang.equals("zh_ancient") || lang.startsWith("zh_ancient")) {
                return "zh_ancient";
            }
            // Checked after zh_ancient because that code also starts with zh; any other zh code
            // selects the simplified table.
            if (lang.startsWith("zh")) {
                return "zh_cn";
            }
            return "en_us";
        } catch (Exception e) {
            // Any exception while reading the language falls back to English.
            return "en_us";
        }
    }
    
    // 获取翻译文本
    private static String getMessage(String key, Object... args) {
        String lang = getLanguage();
        // An unknown language falls back to the en_us table, and an unknown message key to the key
        // itself.
        Map<String, String> msgs = MESSAGES.getOrDefault(lang, MESSAGES.get("en_us"));
        String template = msgs.getOrDefault(key, key);
        // Templates are only formatted when arguments are given, so the argument-free keys are
        // returned verbatim.
        if (args != null && args.length > 0) {
            try {
                return String.format(template, args);
            } catch (IllegalFormatException e) {
                // A template that does not fit its arguments is returned raw instead of throwing.
                return template;
            }
        }
        return template;
    }
    
    // 发送消息给玩家
    private static void sendMessage(Entity entity, String key, Object... args) {
        // Non-player entities are ignored; the text is built on each call, so it follows the
        // language in effect when it is sent.
        if (entity instanceof Player player) {
            player.m_5661_(
                Component.m_237113_(getMessage(key, args)),
                true
            );
        }
    }

    // 玩家状态信息
    public static String getPlayerStatus(Player player) {
        if (player == null) return "无数据";

        UUID uuid = player.m_20148_();
        PlayerData data = PLAYER_DATA.get(uuid);

        // Only active entries produce the five-line report; entries that exist but were reset fall
        // through to the no-iron line.
        if (data != null && data.hasWarned) {
            int count = data.currentIronCount;
            // The chance comes from getLightningChance, so it follows the same capped formula
            // applied to the cached count.
            int chance = getLightningChance(player);
            int strikes = data.strikeCount;
            String status = getMessage("status_active");
            return String.format("%s\n%s\n%s\n%s\n%s",
                getMessage("status_title"),
                getMessage("status_count", count),
                getMessage("status_chance", chance),
                getMessage("status_strikes", strikes),
                getMessage("status_status", status));
        }

        return "§7" + getMessage("status_no_iron");
    }

    /**
     * Has an empty body; calling it does nothing.
     */
    public static void execute(Entity entity) {
    }

    // ModEvents类，用于在模组加载阶段触发初始化
    @Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD)
    public static class ModEvents {
        /**
         * Subscribed on the mod bus rather than the Forge bus, so it receives the common setup
         * lifecycle event.
         */
        @SubscribeEvent
        public static void init(FMLCommonSetupEvent event) {
            // Constructing an instance makes sure the class is initialized, which runs the static
            // block that fills MESSAGES.
            new Irons(); // 初始化类
        }
    }

    // ForgeBusEvents类，用于处理Forge总线上的特定事件
    @Mod.EventBusSubscriber
    private static class ForgeBusEvents {
        // 服务器加载事件
        @SubscribeEvent
        public static void serverLoad(ServerStartingEvent event) {
        }

        // 客户端加载事件
        @OnlyIn(Dist.CLIENT)
        @SubscribeEvent
        public static void clientLoad(FMLClientSetupEvent event) {
        }
    }
}
