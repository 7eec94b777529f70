/*
 * Applies a per-player underwater suffocation penalty on the server while the head-slot item
 * carries the mod's enchantment. onPlayerTick runs every player tick: it reads the clamped
 * enchantment level and keeps per-UUID state in PLAYER_DATA. Once the player has been underwater
 * for the cooldown, it calls applySuffocationEffects for damage, random effects, particles and
 * sound. onEquipmentChange and onPlayerLogout reset or drop that state, and the public methods
 * read it for other code. Chat text comes from an in-memory table keyed by a language group
 * derived from the game's language code.
 */
package net.mcreator.elementallovesong.procedures;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.LevelAccessor;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEquipmentChangeEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.RegistryObject;

@Mod.EventBusSubscriber(modid = "elementallovesong")
public class UnderwaterSuffocationcxProcedure {

    // ============ 配置常量 ============
    private static final class Config {
        /**
         * Only onEquipmentChange reads this; the enchantment lookups name EquipmentSlot.HEAD
         * directly, so changing this alone would split the two paths.
         */
        static final EquipmentSlot TARGET_SLOT = EquipmentSlot.HEAD;
        /**
         * Compared against the difference of two entity tick counters, so damage lands at most
         * once every 20 ticks per player.
         */
        static final long DAMAGE_COOLDOWN_TICKS = 20L;     // 伤害间隔1秒
        static final float BASE_DROWN_DAMAGE = 1.0F;        // 基础溺水伤害
        static final float DAMAGE_PER_LEVEL = 0.5F;         // 每级额外伤害
        /**
         * getDamage tops out at 2.0 for the clamped level 3, so this cap is not reached with
         * MAX_LEVEL at 3.
         */
        static final float MAX_DAMAGE = 3.0F;               // 最大伤害上限
        static final int MAX_LEVEL = 3;                     // 最大附魔等级
        static final int PARTICLE_COUNT = 5;                // 粒子数量
        static final int BUBBLE_INTERVAL = 10;
        static final float SLOWNESS_CHANCE = 0.15F;         // 缓慢效果几率
    }

    // ============ 附魔引用 ============
    private static final RegistryObject<Enchantment> UNDERWATER_SUFFOCATION_ENCHANT =
            ElementallovesongModEnchantments.UNDERWATER_SUFFOCATION;

    // ============ 状态追踪 ============
    private static final Map<UUID, PlayerData> PLAYER_DATA = new ConcurrentHashMap<>();

    /**
     * Mutable per-player state, only changed from the event handlers below and only read by the
     * public getters.
     */
    private static class PlayerData {
        /**
         * Counts damage applications; it survives leaving the water and is cleared only by reset
         * or removal.
         */
        int triggerCount = 0;
        /**
         * Holds the tick of the last damage or of the last tick the player was not eligible, so
         * the cooldown counts from the moment they entered water.
         */
        long lastDamageTick = 0L;
        /**
         * Suppresses the repeat "activated" message; it is cleared each time the player leaves
         * water, so the message returns on every new dive.
         */
        boolean hasWarned = false;
        int currentLevel = 0;

        void reset() {
            triggerCount = 0;
            lastDamageTick = 0L;
            hasWarned = false;
            currentLevel = 0;
        }
    }

    private static final Random RANDOM = new Random();

    // ============ 多语言消息系统 ============
    private static final Map<String, Map<String, String>> MESSAGES = new HashMap<>();

    static {
        // 简体中文
        Map<String, String> zh = new HashMap<>();
        zh.put("activated", "§c🌊 水下窒息已激活！在水下你会持续窒息！");
        zh.put("warning_1", "§c🌊 你感到呼吸困难...");
        zh.put("warning_2", "§c🌊 窒息感越来越强烈！");
        zh.put("warning_3", "§c🌊 你快要窒息了！");
        zh.put("damage_taken", "§c💀 窒息造成 §e%.1f §c点伤害！");
        zh.put("status_title", "§8§l═══ §c🌊§8§l 水下窒息 §c🌊§8§l ═══");
        zh.put("status_level", "§7等级: §e%s");
        zh.put("status_damage", "§7每秒伤害: §c%.1f ❤️");
        zh.put("status_triggers", "§7触发次数: §e%d");
        zh.put("status_status", "§7状态: %s");
        zh.put("status_active", "§c已激活(窒息)");
        zh.put("status_inactive", "§a未激活");
        zh.put("status_drowning", "§c🌊 窒息中");
        zh.put("status_no_enchant", "§7未装备水下窒息附魔");
        MESSAGES.put("zh_cn", zh);

        // English
        Map<String, String> en = new HashMap<>();
        en.put("activated", "§c🌊 Underwater Suffocation activated! You will suffocate underwater!");
        en.put("warning_1", "§c🌊 You feel breathless...");
        en.put("warning_2", "§c🌊 The suffocation is getting stronger!");
        en.put("warning_3", "§c🌊 You are about to suffocate!");
        en.put("damage_taken", "§c💀 Suffocation dealt §e%.1f §cdamage!");
        en.put("status_title", "§8§l═══ §c🌊§8§l Underwater Suffocation §c🌊§8§l ═══");
        en.put("status_level", "§7Level: §e%s");
        en.put("status_damage", "§7Damage/sec: §c%.1f ❤️");
        en.put("status_triggers", "§7Triggers: §e%d");
        en.put("status_status", "§7Status: %s");
        en.put("status_active", "§cActive (Suffocating)");
        en.put("status_inactive", "§aInactive");
        en.put("status_drowning", "§c🌊 Suffocating");
        en.put("status_no_enchant", "§7No Underwater Suffocation enchantment equipped");
        MESSAGES.put("en_us", en);

        // 文言文
        Map<String, String> ancient = new HashMap<>();
        ancient.put("activated", "§c🌊 水窒已启！水下将持续窒息！");
        ancient.put("warning_1", "§c🌊 呼吸困难...");
        ancient.put("warning_2", "§c🌊 窒愈烈！");
        ancient.put("warning_3", "§c🌊 将窒！");
        ancient.put("damage_taken", "§c💀 窒伤 §e%.1f §c点！");
        ancient.put("status_title", "§8§l═══ §c🌊§8§l 水窒 §c🌊§8§l ═══");
        ancient.put("status_level", "§7等级: §e%s");
        ancient.put("status_damage", "§7每秒伤: §c%.1f ❤️");
        ancient.put("status_triggers", "§7触发数: §e%d");
        ancient.put("status_status", "§7状态: %s");
        ancient.put("status_active", "§c已启(窒)");
        ancient.put("status_inactive", "§a未启");
        ancient.put("status_drowning", "§c🌊 窒");
        ancient.put("status_no_enchant", "§7未装水窒咒");
        MESSAGES.put("zh_ancient", ancient);
    }

    // ============ 工具方法 ============

    private static String getLanguage() {
        try {
            // Any code starting with "zh_ancient" maps to the ancient table, any other "zh" code
            // to zh_cn, and everything else, including a lookup exception, to en_us.
            String lang = Language.m_128107_().m_118919_("language.code", "en_us");
            if (lang.equals("zh_ancient") || lang.startsWith("zh_ancient")) return "zh_ancient";
            if (lang.startsWith("zh")) return "zh_cn";
            return "en_us";
        } catch (Exception e) {
            return "en_us";
        }
    }

    private static String getMessage(String key, Object... args) {
        String lang = getLanguage();
        // The en_us table backs up an unknown language group, and a missing key is used as its own
        // template, so an unknown key is shown verbatim.
        Map<String, String> msgs = MESSAGES.getOrDefault(lang, MESSAGES.get("en_us"));
        String template = msgs.getOrDefault(key, key);
        return String.format(template, args);
    }

    private static void sendMessage(Entity entity, String key, Object... args) {
        if (entity instanceof Player player) {
            // Non-player entities get no message.
            player.m_5661_(Component.m_237113_(getMessage(key, args)), true);
        }
    }

    private static boolean hasUnderwaterSuffocationEnchant(LivingEntity entity) {
        // A RegistryObject that is not present would fail on get(), so the presence check must
        // come first.
        if (entity == null || !UNDERWATER_SUFFOCATION_ENCHANT.isPresent()) return false;
        Enchantment enchantment = UNDERWATER_SUFFOCATION_ENCHANT.get();
        if (enchantment == null) return false;
        ItemStack helmet = entity.m_6844_(EquipmentSlot.HEAD);
        return EnchantmentHelper.m_44843_(enchantment, helmet) > 0;
    }

    private static int getEnchantLevel(LivingEntity entity) {
        if (entity == null || !UNDERWATER_SUFFOCATION_ENCHANT.isPresent()) return 0;
        Enchantment enchantment = UNDERWATER_SUFFOCATION_ENCHANT.get();
        if (enchantment == null) return 0;
        ItemStack helmet = entity.m_6844_(EquipmentSlot.HEAD);
        // Clamped so a higher stored level still counts as 3; for example, level 5 becomes 3 for
        // damage, warnings and particles.
        return Math.min(EnchantmentHelper.m_44843_(enchantment, helmet), Config.MAX_LEVEL);
    }

    private static boolean isProperlyUnderwater(Entity entity) {
        return entity.m_5842_() && !entity.m_20077_();
    }

    private static float getDamage(int level) {
        // Level 1 gives 1.0, level 2 gives 1.5 and level 3 gives 2.0; level 0, as from
        // getDamagePerSecond on an unenchanted entity, gives 1.0 - 0.5 = 0.5.
        return Math.min(Config.MAX_DAMAGE, Config.BASE_DROWN_DAMAGE + (level - 1) * Config.DAMAGE_PER_LEVEL);
    }

    // ============ 粒子效果 ============

    private static void spawnSuffocationParticles(ServerLevel level, Player player, int enchantLevel) {
        Random rand = new Random();
        // Level 1 spawns 7 particles and level 3 spawns 11.
        int count = Config.PARTICLE_COUNT + enchantLevel * 2;

        // 窒息气泡粒子
        for (int i = 0; i < count; i++) {
            // Scattered within half a block horizontally and 0.2 to 1.0 blocks above the player's
            // position.
            double x = player.m_20185_() + (rand.nextDouble() - 0.5) * 1.0;
            double y = player.m_20186_() + 0.2 + rand.nextDouble() * 0.8;
            double z = player.m_20189_() + (rand.nextDouble() - 0.5) * 1.0;

            // Each call sends one particle with a small random upward offset between 0.02 and
            // 0.05.
            level.m_8767_(ParticleTypes.f_123795_, x, y, z, 1,
                    0.0, 0.02 + rand.nextDouble() * 0.03, 0.0, 0.01);
        }

        // 高等级添加红色窒息粒子
        if (enchantLevel >= 2) {
            for (int i = 0; i < 3; i++) {
                double x = player.m_20185_() + (rand.nextDouble() - 0.5) * 0.8;
                double y = player.m_20186_() + 0.5 + rand.nextDouble() * 0.5;
                double z = player.m_20189_() + (rand.nextDouble() - 0.5) * 0.8;

                // These random colour-named values are passed as the particle's offset arguments
                // in the call below.
                float red = 0.8f + rand.nextFloat() * 0.2f;
                float green = 0.0f + rand.nextFloat() * 0.1f;
                float blue = 0.0f + rand.nextFloat() * 0.1f;

                level.m_8767_(ParticleTypes.f_123811_, x, y, z, 1,
                        red, green, blue, 0.5);
            }
        }
    }

    // ============ 核心窒息逻辑 ============

    private static void applySuffocationEffects(Player player, LevelAccessor world, int level) {
        // 1. 空气值清零
        player.m_20301_(0);

        // 2. 计算伤害
        float damage = getDamage(level);

        // 3. 应用窒息伤害
        if (player.m_21223_() > 0) {
            // Built from the world's damage-type registry on each hit rather than cached, so it
            // always matches the current registry access.
            DamageSource drownDamage = new DamageSource(
                    world.m_9598_().m_175515_(Registries.f_268580_)
                            .m_246971_(DamageTypes.f_268722_)
            );
            player.m_6469_(drownDamage, damage);
            // Sent only together with the damage, so the action text stays in step with the hits.
            sendMessage(player, "damage_taken", damage);
        }

        // 4. 随机添加额外效果
        if (level >= 2) {
            // 缓慢效果
            if (RANDOM.nextFloat() < Config.SLOWNESS_CHANCE) {
                // A 15% roll per hit adds a 60-tick effect whose amplifier is level - 1, so level
                // 2 gives amplifier 1 and level 3 gives amplifier 2.
                player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 60, level - 1, false, true));
            }
            // 高等级添加失明
            if (level >= 3 && RANDOM.nextFloat() < 0.05f) {
                // Only at level 3, with a separate 5% roll, lasting 20 ticks at amplifier 0.
                player.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 20, 0, false, true));
            }
        }

        // 5. 生成粒子效果
        if (world instanceof ServerLevel serverLevel) {
            spawnSuffocationParticles(serverLevel, player, level);
        }

        // 6. 播放音效
        if (RANDOM.nextFloat() < 0.02f) {
            // A 2% roll per hit, with pitch varied between 0.8 and 1.1.
            player.m_5496_(SoundEvents.f_12324_, 0.5f, 0.8f + RANDOM.nextFloat() * 0.3f);
        }
    }

    // ============ 事件监听 ============

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Handling only the END phase keeps this to one pass per player tick.
        if (event == null || event.phase != TickEvent.Phase.END) return;
        if (event.player == null || event.player.m_9236_().m_5776_()) return;

        Player player = event.player;
        long currentTick = player.f_19797_;
        int enchantLevel = getEnchantLevel(player);

        UUID playerId = player.m_20148_();
        // An entry is created for every ticking player, enchanted or not; onPlayerLogout is what
        // removes it.
        PlayerData data = PLAYER_DATA.computeIfAbsent(playerId, k -> new PlayerData());

        // 没有附魔
        if (enchantLevel <= 0) {
            if (data.currentLevel > 0) {
                data.reset();
            }
            // Keeping this at the current tick means the first hit comes a full cooldown after the
            // enchantment becomes active, not at once.
            data.lastDamageTick = currentTick;
            return;
        }

        data.currentLevel = enchantLevel;

        // 不在水下则清除警告状态并重置冷却
        if (!isProperlyUnderwater(player)) {
            if (data.hasWarned) {
                data.hasWarned = false;
            }
            // For example, if the last dry tick is 99, the first hit falls on tick 119, because
            // 119 - 99 reaches the 20-tick cooldown.
            data.lastDamageTick = currentTick;
            return;
        }

        // 检查冷却
        if (currentTick - data.lastDamageTick < Config.DAMAGE_COOLDOWN_TICKS) {
            return;
        }

        // 首次警告
        if (!data.hasWarned) {
            sendMessage(player, "activated");
            data.hasWarned = true;
        }

        // 分级警告，每5次触发提示一次
        if (data.triggerCount % 5 == 0) {
            // The warning text follows the enchantment level, not how long the player has been
            // underwater.
            String key = switch (enchantLevel) {
                case 1 -> "warning_1";
                case 2 -> "warning_2";
                case 3 -> "warning_3";
                default -> "warning_1";
            };
            sendMessage(player, key);
        }

        // 应用窒息效果
        applySuffocationEffects(player, player.m_9236_(), enchantLevel);

        // 更新计数
        data.triggerCount++;
        // This restarts the cooldown from this hit.
        data.lastDamageTick = currentTick;
    }

    /**
     * Equipping an enchanted head item shows "activated" at once; if the player is dry, the next
     * tick clears hasWarned, so the message comes again on entering water.
     */
    @SubscribeEvent
    public static void onEquipmentChange(LivingEquipmentChangeEvent event) {
        if (event.getSlot() != Config.TARGET_SLOT) return;
        if (!(event.getEntity() instanceof Player player)) return;
        if (player.m_9236_().m_5776_()) return;

        int level = getEnchantLevel(player);
        PlayerData data = PLAYER_DATA.get(player.m_20148_());

        if (level > 0) {
            // With no entry yet the message is still sent, but there is no flag to set, so the
            // first underwater hit sends it again.
            if (data == null || !data.hasWarned) {
                sendMessage(player, "activated");
                if (data != null) data.hasWarned = true;
            }
        } else {
            if (data != null) {
                // Removing the enchanted item clears every counter, so a later re-equip starts
                // triggerCount from zero.
                data.reset();
            }
        }
    }

    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() != null) {
            // Dropping the entry here stops PLAYER_DATA from growing with players who have left.
            PLAYER_DATA.remove(event.getEntity().m_20148_());
        }
    }

    // ============ 公共API ============

    public static boolean hasEnchant(Entity entity) {
        if (entity instanceof LivingEntity living) {
            return hasUnderwaterSuffocationEnchant(living);
        }
        return false;
    }

    public static int getCurrentLevel(Entity entity) {
        if (entity instanceof LivingEntity living) {
            return getEnchantLevel(living);
        }
        return 0;
    }

    public static int getTriggerCount(Entity entity) {
        if (entity == null) return 0;
        PlayerData data = PLAYER_DATA.get(entity.m_20148_());
        return data != null ? data.triggerCount : 0;
    }

    /**
     * This reports damage per hit; it is per second only because hits are 20 ticks apart.
     */
    public static float getDamagePerSecond(Entity entity) {
        int level = getCurrentLevel(entity);
        return getDamage(level);
    }

    /**
     * Removes the entry rather than resetting it; the next tick recreates a fresh one.
     */
    public static void resetPlayerData(Entity entity) {
        if (entity != null) {
            PLAYER_DATA.remove(entity.m_20148_());
        }
    }

    public static String getPlayerStatus(Player player) {
        if (player == null) return "无数据";
        int level = getEnchantLevel(player);
        // The stored message already begins with its own colour code, and this adds one more in
        // front of it.
        if (level <= 0) return "§7" + getMessage("status_no_enchant");

        PlayerData data = PLAYER_DATA.get(player.m_20148_());
        int triggers = data != null ? data.triggerCount : 0;
        float damage = getDamage(level);
        boolean isUnderwater = isProperlyUnderwater(player);
        // The status reads "drowning" only while underwater; otherwise it shows the active text,
        // since a level above zero was already checked.
        String status = isUnderwater ? getMessage("status_drowning") : getMessage("status_active");

        String roman = switch (level) {
            case 1 -> "I";
            case 2 -> "II";
            case 3 -> "III";
            default -> String.valueOf(level);
        };

        // Builds five newline-separated lines, each taken from the current language table.
        return String.format("%s\n%s\n%s\n%s\n%s",
                getMessage("status_title"),
                getMessage("status_level", roman),
                getMessage("status_damage", damage),
                getMessage("status_triggers", triggers),
                getMessage("status_status", status));
    }

    // ============ 兼容性入口 ============

    public static void execute(LevelAccessor world, Entity entity) {
        execute(null, world, entity);
    }

    /**
     * Keeps the older call path working; once the player check passes it does nothing, because
     * onPlayerTick does all the work.
     */
    private static void execute(@Nullable Event event, LevelAccessor world, Entity entity) {
        if (entity == null || !(entity instanceof Player player)) return;

        // 主逻辑已由 Tick 事件处理，此处不执行任何操作
    }
}
