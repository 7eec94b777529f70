/*
 * Keeps a player whose boots carry the prevent-sagging enchantment from sinking into the block
 * that isInPowderSnow tests for, and cancels some damage while those boots are worn. On each
 * player tick, onPlayerTick reads the boot level and removes the player's PlayerData when the
 * level is zero. Otherwise, while the player is in or on that block, it lifts them, zeroes their
 * vertical motion and refreshes effects. On the first tick of each entry it also counts a trigger
 * and plays a message, particles and a sound. onLivingFall and onLivingDamage cancel falls and
 * matching damage for enchanted players. PLAYER_DATA is shared by the tick handler and the public
 * query methods, and all text comes from MESSAGES for the current language.
 */
package net.mcreator.elementallovesong.procedures;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.server.TickTask;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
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
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.RegistryObject;

/**
 * 防陷落附魔效果处理器
 * * 功能：
 * - 防止在细雪方块中下陷
 * - 免疫细雪中的冰冻伤害
 */
@Mod.EventBusSubscriber(modid = "elementallovesong")
public class PreventSaggingProcedure {

    // ==================== 配置常量 ====================
    private static final class Config {
        static final int CHECK_INTERVAL = 1;                 // 每tick检查
        /**
         * Base effect length in ticks. The tick handler adds 20 ticks per level to one of the
         * effects, so level 2 gives 100 + 40 = 140.
         */
        static final int EFFECT_DURATION = 100;              // 效果持续时间
        static final float SPEED_BONUS_PER_LEVEL = 0.05f;    // 每级速度加成
        static final float JUMP_BONUS_PER_LEVEL = 0.05f;     // 每级跳跃加成
        static final boolean ENABLE_PARTICLES = true;        // 启用粒子
        static final boolean ENABLE_SOUNDS = true;           // 启用音效
        static final boolean ENABLE_MESSAGES = true;         // 启用消息
        /**
         * Base size of the entry burst. spawnSnowProtectionParticles adds three per level, so
         * level 3 spawns 5 + 9 = 14.
         */
        static final int PARTICLE_COUNT = 5;                 // 粒子数量
    }

    // ==================== 附魔引用 ====================
    private static final RegistryObject<Enchantment> PREVENT_SAGGING_ENCHANT = ElementallovesongModEnchantments.PREVENT_SAGGING;

    // ==================== 状态跟踪 ====================
    private static final Map<UUID, PlayerData> PLAYER_DATA = new HashMap<>();

    /**
     * 玩家数据类
     */
    private static class PlayerData {
        /**
         * Set on the first tick inside the block and cleared on the first tick outside, so the
         * trigger count, message, burst and sound run once per entry rather than every tick.
         */
        boolean wasInSnow = false;          // 上次是否在细雪中
        /**
         * Counts entries. It resets whenever the boots lose the enchantment, because the tick
         * handler then removes the whole entry.
         */
        int triggerCount = 0;               // 触发次数
        long lastEffectTick = 0;            // 上次生效tick
        /**
         * Cleared together with wasInSnow on leaving, so the protected message is shown again on
         * each new entry.
         */
        boolean hasWarned = false;          // 是否已发送警告

        void reset() {
            wasInSnow = false;
            triggerCount = 0;
            lastEffectTick = 0;
            hasWarned = false;
        }
    }

    /**
     * 多语言消息
     */
    private static final Map<String, Map<String, String>> MESSAGES = new HashMap<>();

    static {
        // 简体中文 (zh_cn) - 标准
        Map<String, String> zhCn = new HashMap<>();
        zhCn.put("protected", "§a✦ 靴子的附魔保护了你！");
        zhCn.put("fall_protect", "§a✦ 摔落伤害被完全免疫！");
        zhCn.put("status_title", "§8§l═══ §b❄§8§l 防陷落附魔 §b❄§8§l ═══");
        zhCn.put("status_level", "§7等级: §e%s");
        zhCn.put("status_triggers", "§7触发次数: §e%d");
        zhCn.put("status_status", "§7状态: %s");
        zhCn.put("status_active", "§a已激活(细雪保护)");
        zhCn.put("status_inactive", "§7未激活");
        zhCn.put("status_protected", "§b🛡 保护中");
        zhCn.put("status_no_enchant", "§7未装备防陷落附魔");
        MESSAGES.put("zh_cn", zhCn);

        // 美式英语 (en_us) - 标准
        Map<String, String> enUs = new HashMap<>();
        enUs.put("protected", "§a✦ Boot enchantment protected you!");
        enUs.put("fall_protect", "§a✦ Fall damage completely negated!");
        enUs.put("status_title", "§8§l═══ §b❄§8§l Prevent Sagging §b❄§8§l ═══");
        enUs.put("status_level", "§7Level: §e%s");
        enUs.put("status_triggers", "§7Triggers: §e%d");
        enUs.put("status_status", "§7Status: %s");
        enUs.put("status_active", "§aActive (Snow Protection)");
        enUs.put("status_inactive", "§7Inactive");
        enUs.put("status_protected", "§b🛡 Protected");
        enUs.put("status_no_enchant", "§7No Prevent Sagging enchantment equipped");
        MESSAGES.put("en_us", enUs);

        // 上古中文 (zh_ancient)
        Map<String, String> zhAncient = new HashMap<>();
        zhAncient.put("protected", "§a✦ 靴咒护汝！");
        zhAncient.put("fall_protect", "§a✦ 坠伤尽消！");
        zhAncient.put("status_title", "§8§l═══ §b❄§8§l 防陷咒 §b❄§8§l ═══");
        zhAncient.put("status_level", "§7等级: §e%s");
        zhAncient.put("status_triggers", "§7触发数: §e%d");
        zhAncient.put("status_status", "§7状态: %s");
        zhAncient.put("status_active", "§a已启(雪护)");
        zhAncient.put("status_inactive", "§7未启");
        zhAncient.put("status_protected", "§b🛡 护");
        zhAncient.put("status_no_enchant", "§7未装防陷咒");
        MESSAGES.put("zh_ancient", zhAncient);
    }

    // ==================== 内部工具方法 ====================

    private static String getLanguage() {
        try {
            // Reads language.code with en_us as the fallback, and any exception also gives en_us.
            // Codes starting with zh_ancient map to zh_ancient, other codes starting with zh map
            // to zh_cn, and all remaining codes map to en_us.
            String lang = Language.m_128107_().m_118919_("language.code", "en_us");
            
            // 上古中文检测
            if (lang.equals("zh_ancient") || lang.startsWith("zh_ancient")) {
                return "zh_ancient";
            }
            
            // 标准中文检测
            if (lang.startsWith("zh")) {
                return "zh_cn";
            }
            
            return "en_us";
        } catch (Exception e) {
            return "en_us";
        }
    }

    private static String getMessage(String key, Object... args) {
        String lang = getLanguage();
        // An unknown language falls back to the en_us table, and an unknown key is used as its own
        // template before args are formatted in.
        Map<String, String> msgs = MESSAGES.getOrDefault(lang, MESSAGES.get("en_us"));
        String template = msgs.getOrDefault(key, key);
        return String.format(template, args);
    }

    private static void sendMessage(Entity entity, String key, Object... args) {
        // Only players receive text, and only while ENABLE_MESSAGES is set. The message is built
        // for the language at the moment of sending.
        if (Config.ENABLE_MESSAGES && entity instanceof Player player) {
            player.m_5661_(Component.m_237113_(getMessage(key, args)), true);
        }
    }

    private static int getEnchantLevel(LivingEntity entity) {
        // An absent or empty registry object gives level 0, which every handler treats as not
        // enchanted.
        if (PREVENT_SAGGING_ENCHANT == null || !PREVENT_SAGGING_ENCHANT.isPresent()) {
            return 0;
        }

        Enchantment enchantment = PREVENT_SAGGING_ENCHANT.get();
        if (enchantment == null) {
            return 0;
        }

        // Only the feet slot is read, so the enchantment on any other armour piece has no effect
        // here.
        ItemStack boots = entity.m_6844_(EquipmentSlot.FEET);
        return EnchantmentHelper.m_44843_(enchantment, boots);
    }

    private static boolean isInPowderSnow(LivingEntity entity) {
        // Checks three block positions: the entity's own position, the one below it and the one
        // above it. A match in any of them returns true, so a player standing on top of the block
        // counts as inside too. A null entity or level gives false.
        if (entity == null || entity.m_9236_() == null) return false;

        Level level = entity.m_9236_();
        BlockState feetState = level.m_8055_(entity.m_20183_());

        if (feetState.m_60734_() == Blocks.f_152499_) {
            return true;
        }

        BlockState belowState = level.m_8055_(entity.m_20183_().m_7495_());
        if (belowState.m_60734_() == Blocks.f_152499_) {
            return true;
        }

        BlockState eyeState = level.m_8055_(entity.m_20183_().m_7494_());
        if (eyeState.m_60734_() == Blocks.f_152499_) {
            return true;
        }

        return false;
    }

    // ==================== 核心事件处理器 ====================

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Only the END phase is handled, so the work runs once per player tick.
        if (event.phase != TickEvent.Phase.END) return;

        Player player = event.player;
        // Returns early when m_5776_ is true on the player's level. The fall and damage handlers
        // check the same way before they change anything.
        if (player == null || player.m_9236_().m_5776_()) return;

        int enchantLevel = getEnchantLevel(player);
        // With no enchanted boots, the player's tracking entry is dropped, so the trigger count
        // restarts from zero once the boots are enchanted again.
        if (enchantLevel <= 0) {
            PLAYER_DATA.remove(player.m_20148_());
            return;
        }

        UUID playerId = player.m_20148_();
        // The entry is created on the first enchanted tick.
        PlayerData data = PLAYER_DATA.computeIfAbsent(playerId, k -> new PlayerData());

        boolean isInSnow = isInPowderSnow(player);

        if (isInSnow && enchantLevel > 0) {
            // Snaps the player up to the top face of the powder snow block they stand in, e.g. Y
            // 64.3 or 64.0 becomes 65.0. A player already standing on the snow, whose feet are in
            // the block above it, is not moved.
            double surfaceY = Math.floor(player.m_20186_()) + 1.0;
            if (player.m_9236_().m_8055_(player.m_20183_()).m_60734_() == Blocks.f_152499_ && player.m_20186_() < surfaceY) {
                player.m_6034_(player.m_20185_(), surfaceY, player.m_20189_());
            }

            // Horizontal motion is kept and only the vertical component is set to zero, on every
            // tick inside the block.
            player.m_20334_(player.m_20184_().f_82479_, 0.0, player.m_20184_().f_82481_);
            // These field writes and the call with 0 repeat on every tick inside the block, not
            // only on entry.
            player.f_19864_ = true;
            player.f_19794_ = true;
            player.f_19789_ = 0.0f;
            player.m_146917_(0);

            // Removed on every tick inside, so this effect cannot last while the player remains in
            // or on the block.
            if (player.m_21023_(MobEffects.f_19597_)) {
                player.m_21195_(MobEffects.f_19597_);
            }

            // Refreshed on every tick inside with amplifier 0. The duration grows by 20 ticks per
            // level, so level 3 gives 100 + 60 = 160.
            player.m_7292_(new MobEffectInstance(
                    MobEffects.f_19607_,
                    Config.EFFECT_DURATION + (enchantLevel * 20),
                    0,
                    false,
                    false
            ));

            // Runs only on the tick of entry. wasInSnow stays true until a tick outside, so
            // staying in the block does not re-trigger.
            if (!data.wasInSnow) {
                data.wasInSnow = true;
                data.triggerCount++;

                if (!data.hasWarned) {
                    sendMessage(player, "protected");
                    data.hasWarned = true;
                }

                if (Config.ENABLE_PARTICLES) {
                    spawnSnowProtectionParticles(player, enchantLevel);
                }

                if (Config.ENABLE_SOUNDS) {
                    player.m_9236_().m_5594_(null, player.m_20183_(),
                            SoundEvents.f_144205_, SoundSource.PLAYERS, 0.5f, 1.5f);
                }
            }

            // Schedules f_19794_ back to false for the server's next tick number, so the true
            // value set above lasts until the next tick inside sets it again. With no server, it
            // is cleared at once.
            if (player.m_20194_() != null) {
                player.m_20194_().m_6937_(new TickTask(
                        player.m_20194_().m_129921_() + 1,
                        () -> player.f_19794_ = false
                ));
            } else {
                player.f_19794_ = false;
            }
        } else {
            // A tick outside the block clears both flags, so the next entry counts as a new
            // trigger and shows the message again.
            data.wasInSnow = false;
            data.hasWarned = false;
        }

        if (isInSnow) {
            // Granted only when absent, so an existing instance keeps its own duration and
            // strength. The amplifier is level − 1 capped at 2: level 1 gives 0, level 5 gives 2.
            if (!player.m_21023_(MobEffects.f_19596_)) {
                player.m_7292_(new MobEffectInstance(
                        MobEffects.f_19596_,
                        Config.EFFECT_DURATION,
                        Math.min(enchantLevel - 1, 2),
                        false,
                        false
                ));
            }

            // Given only from level 3 up, with amplifier level − 2, so level 3 gives 1 and level 4
            // gives 2.
            if (enchantLevel >= 3 && !player.m_21023_(MobEffects.f_19603_)) {
                player.m_7292_(new MobEffectInstance(
                        MobEffects.f_19603_,
                        Config.EFFECT_DURATION,
                        enchantLevel - 2,
                        false,
                        false
                ));
            }
        }

        // Runs every fifth value of the player's tick counter while inside, on top of the one-time
        // entry burst.
        if (Config.ENABLE_PARTICLES && isInSnow && player.f_19797_ % 5 == 0) {
            spawnProtectionParticles(player);
        }

        data.lastEffectTick = player.m_9236_().m_46467_();
    }

    @SubscribeEvent
    public static void onLivingFall(LivingFallEvent event) {
        // Falls that another listener already cancelled are left alone.
        if (event.isCanceled()) return;

        LivingEntity entity = event.getEntity();
        if (!(entity instanceof Player)) return;
        if (entity.m_9236_().m_5776_()) return;

        int enchantLevel = getEnchantLevel(entity);
        if (enchantLevel <= 0) return;

        // Only falls that end with the player in, under or on the block are cancelled, with
        // distance also set to zero. All other falls take normal damage.
        if (isInPowderSnow(entity)) {
            event.setCanceled(true);
            event.setDistance(0.0f);

            sendMessage(entity, "fall_protect");

            if (Config.ENABLE_PARTICLES) {
                spawnProtectionParticles(entity);
            }
        }
    }

    @SubscribeEvent
    public static void onLivingDamage(LivingDamageEvent event) {
        if (event.isCanceled()) return;

        LivingEntity entity = event.getEntity();
        if (!(entity instanceof Player)) return;
        if (entity.m_9236_().m_5776_()) return;

        int enchantLevel = getEnchantLevel(entity);
        if (enchantLevel <= 0) return;

        // The damage is cancelled if the source has type f_268444_, if its id contains
        // powder_snow, or if it has type f_268722_ while the player is at the block. Only the last
        // case depends on position.
        boolean isFreeze = event.getSource().m_276093_(DamageTypes.f_268444_);
        boolean isPowderSnow = event.getSource().m_19385_().contains("powder_snow");
        boolean isDrownInSnow = event.getSource().m_276093_(DamageTypes.f_268722_) && isInPowderSnow(entity);

        if (isFreeze || isPowderSnow || isDrownInSnow) {
            event.setCanceled(true);
        }
    }

    // ==================== 粒子效果系统 ====================

    private static void spawnSnowProtectionParticles(Entity entity, int enchantLevel) {
        // Nothing spawns unless the entity's level is a ServerLevel.
        if (entity.m_9236_() instanceof ServerLevel serverLevel) {
            Random rand = new Random();
            // Particles are spread within ±0.75 horizontally and 0.2 to 1.2 above the entity's Y,
            // for example 5 + 2 × 3 = 11 particles at level 2.
            int count = Config.PARTICLE_COUNT + (enchantLevel * 3);

            for (int i = 0; i < count; i++) {
                double x = entity.m_20185_() + (rand.nextDouble() - 0.5) * 1.5;
                double y = entity.m_20186_() + 0.2 + rand.nextDouble() * 1.0;
                double z = entity.m_20189_() + (rand.nextDouble() - 0.5) * 1.5;

                serverLevel.m_8767_(ParticleTypes.f_175821_,
                        x, y, z, 1,
                        0, 0.02, 0, 0.01);
            }

            // From level 2, ten particles of a second type are added in a ring of radius 0.8 to
            // 1.1 around the entity, 0.2 to 0.7 above its Y.
            if (enchantLevel >= 2) {
                for (int i = 0; i < 10; i++) {
                    double angle = rand.nextDouble() * Math.PI * 2;
                    double radius = 0.8 + rand.nextDouble() * 0.3;
                    double x = entity.m_20185_() + Math.cos(angle) * radius;
                    double y = entity.m_20186_() + 0.2 + rand.nextDouble() * 0.5;
                    double z = entity.m_20189_() + Math.sin(angle) * radius;

                    serverLevel.m_8767_(ParticleTypes.f_175827_,
                            x, y, z, 1,
                            0, 0.02, 0, 0.01);
                }
            }
        }
    }

    private static void spawnProtectionParticles(Entity entity) {
        // Spawns five particles within ±0.5 horizontally and 0.5 to 1.0 above the entity. The
        // periodic tick effect and cancelled falls both use this.
        if (entity.m_9236_() instanceof ServerLevel serverLevel) {
            Random rand = new Random();

            for (int i = 0; i < 5; i++) {
                double x = entity.m_20185_() + (rand.nextDouble() - 0.5) * 1.0;
                double y = entity.m_20186_() + 0.5 + rand.nextDouble() * 0.5;
                double z = entity.m_20189_() + (rand.nextDouble() - 0.5) * 1.0;

                serverLevel.m_8767_(ParticleTypes.f_123751_,
                        x, y, z, 1,
                        0, 0.02, 0, 0.01);
            }
        }
    }

    // ==================== 公共API方法 ====================

    public static boolean hasEnchant(Entity entity) {
        // Any entity that is not a LivingEntity counts as unenchanted.
        return entity instanceof LivingEntity living && getEnchantLevel(living) > 0;
    }

    public static int getCurrentLevel(Entity entity) {
        return entity instanceof LivingEntity living ? getEnchantLevel(living) : 0;
    }

    public static int getTriggerCount(Entity entity) {
        if (entity == null) return 0;
        // Returns 0 for entities with no tracked entry, which includes any player whose boots lost
        // the enchantment, since that removed the entry.
        PlayerData data = PLAYER_DATA.get(entity.m_20148_());
        return data != null ? data.triggerCount : 0;
    }

    public static boolean isProtected(Entity entity) {
        if (entity == null) return false;
        // True from the first tick inside the block until the first tick outside.
        PlayerData data = PLAYER_DATA.get(entity.m_20148_());
        return data != null && data.wasInSnow;
    }

    public static void resetPlayerData(Entity entity) {
        if (entity != null) {
            // The next enchanted tick creates a fresh entry with zero triggers and both flags
            // false.
            PLAYER_DATA.remove(entity.m_20148_());
        }
    }

    public static String getPlayerStatus(Player player) {
        // A null player gets a fixed string that does not come from the message tables.
        if (player == null) return "无数据";

        int level = getEnchantLevel(player);
        if (level <= 0) {
            return "§7" + getMessage("status_no_enchant");
        }

        PlayerData data = PLAYER_DATA.get(player.m_20148_());
        int triggers = data != null ? data.triggerCount : 0;
        // The status shows protected while wasInSnow is set. It shows active when the player is at
        // the block but no entry marks it yet, and inactive otherwise.
        boolean protectedNow = data != null && data.wasInSnow;

        String status;
        if (protectedNow) {
            status = getMessage("status_protected");
        } else if (isInPowderSnow(player)) {
            status = getMessage("status_active");
        } else {
            status = getMessage("status_inactive");
        }

        // Levels 1 to 3 are shown as Roman numerals and higher levels as plain digits, e.g. level
        // 4 shows as 4.
        String roman = switch (level) {
            case 1 -> "I";
            case 2 -> "II";
            case 3 -> "III";
            default -> String.valueOf(level);
        };

        // Each line is looked up separately, so every part follows the current language.
        return String.format("%s\n%s\n%s\n%s",
                getMessage("status_title"),
                getMessage("status_level", roman),
                getMessage("status_triggers", triggers),
                getMessage("status_status", status)
        );
    }

    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
    }
}
