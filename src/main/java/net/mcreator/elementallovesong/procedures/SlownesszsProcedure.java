/*
 * Applies a boots enchantment's penalties to players: an attribute modifier with a fixed UUID
 * whose size grows with the enchantment level, a chance of the f_19597_ effect when the wearer
 * hurts something, and that effect again when an f_21641_ mob hurts the wearer. A player tick
 * handler reads the level from the FEET slot every CHECK_INTERVAL ticks, reapplies the modifier,
 * counts triggers and shows a warning once. Equipment, logout and death handlers remove the
 * modifier and clear the wearer's PLAYER_DATA record. Text comes from MESSAGES in a locale picked
 * by getLanguage, and public helpers expose the level, the trigger count and a status block.
 */
package net.mcreator.elementallovesong.procedures;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEquipmentChangeEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.RegistryObject;

@Mod.EventBusSubscriber(modid = "elementallovesong")
public class SlownesszsProcedure {

    private static final class Config {
        /**
         * Indexed by enchantment level, so index 0 is never read because level 0 returns early;
         * levels above 3 are clamped to the last entry, so level 5 also gives 0.50.
         */
        static final float[] SPEED_REDUCTION = {0.0f, 0.20f, 0.35f, 0.50f};
        /**
         * In ticks; the tick handler does its work only when f_19797_ is a multiple of this value.
         */
        static final int CHECK_INTERVAL = 10;
        /**
         * Multiplied by the level, so a level 2 backlash lasts 120 ticks.
         */
        static final int EFFECT_DURATION = 60;
        /**
         * Chance per level, so level 3 gives 0.45; from level 7 the product is at least 1.05, and
         * every roll below it succeeds.
         */
        static final float BACKLASH_CHANCE = 0.15f;
    }

    private static final RegistryObject<Enchantment> SLOWNESS_REG =
            ElementallovesongModEnchantments.SLOWNESS;
    /**
     * Keyed by the entity UUID from m_20148_; an entry is created on the first tick with the
     * enchantment, or with level 0, and is removed on logout, death or resetPlayerData.
     */
    private static final Map<UUID, PlayerData> PLAYER_DATA = new ConcurrentHashMap<>();
    private static final String MODIFIER_ID = "slowness_enchantment_modifier";
    /**
     * One fixed UUID lets each apply or remove find the same modifier, so a player never carries
     * more than one copy.
     */
    private static final UUID MODIFIER_UUID = UUID.fromString("a1b2c3d4-e5f6-7890-abcd-ef1234567890");

    /**
     * Per-player state; triggerCount counts the tick checks that ran with the enchantment worn,
     * not how many times the backlash fired.
     */
    private static class PlayerData {
        int triggerCount = 0;
        boolean hasWarned = false;
        int currentLevel = 0;

        void reset() {
            triggerCount = 0;
            hasWarned = false;
            currentLevel = 0;
        }
    }

    /**
     * Maps a locale key to message templates; every locale uses the same keys, and the status
     * templates hold %s, %.0f or %d slots filled by getPlayerStatus.
     */
    public static final Map<String, Map<String, String>> MESSAGES = new HashMap<>();

    static {
        Map<String, String> zh = new HashMap<>();
        zh.put("slow_1", "§7✦ 你感觉脚步变得沉重... (-20%速度)");
        zh.put("slow_2", "§e✦ 迟钝效果越来越明显！(-35%速度)");
        zh.put("slow_3", "§c✦ 你几乎无法正常移动！(-50%速度)");
        zh.put("backlash", "§c✦ 迟钝反噬！你被减速了！");
        zh.put("status_title", "§8§l═══ §b🦶§8§l 迟钝附魔 §b🦶§8§l ═══");
        zh.put("status_level", "§7等级: §e%s");
        zh.put("status_speed", "§7当前速度: §e%.0f%%");
        zh.put("status_triggers", "§7触发次数: §e%d");
        zh.put("status_status", "§7状态: %s");
        zh.put("status_active", "§c已激活(迟钝)");
        zh.put("status_inactive", "§a未激活");
        zh.put("status_slowed", "§b🦶 减速中");
        zh.put("status_no_enchant", "§7未装备迟钝附魔");
        MESSAGES.put("zh_cn", zh);

        Map<String, String> en = new HashMap<>();
        en.put("slow_1", "§7✦ Your steps feel heavy... (-20% speed)");
        en.put("slow_2", "§e✦ The slowness is getting worse! (-35% speed)");
        en.put("slow_3", "§c✦ You can barely move! (-50% speed)");
        en.put("backlash", "§c✦ Slowness backlash! You were slowed!");
        en.put("status_title", "§8§l═══ §b🦶§8§l Slowness Enchantment §b🦶§8§l ═══");
        en.put("status_level", "§7Level: §e%s");
        en.put("status_speed", "§7Current Speed: §e%.0f%%");
        en.put("status_triggers", "§7Triggers: §e%d");
        en.put("status_status", "§7Status: %s");
        en.put("status_active", "§cActive (Slowed)");
        en.put("status_inactive", "§aInactive");
        en.put("status_slowed", "§b🦶 Slowed");
        en.put("status_no_enchant", "§7No Slowness enchantment equipped");
        MESSAGES.put("en_us", en);

        Map<String, String> ancient = new HashMap<>();
        ancient.put("slow_1", "§7✦ 足重... (-20%速)");
        ancient.put("slow_2", "§e✦ 缓愈重！(-35%速)");
        ancient.put("slow_3", "§c✦ 步履维艰！(-50%速)");
        ancient.put("backlash", "§c✦ 缓反噬！汝缓！");
        ancient.put("status_title", "§8§l═══ §b🦶§8§l 缓咒 §b🦶§8§l ═══");
        ancient.put("status_level", "§7等级: §e%s");
        ancient.put("status_speed", "§7今速: §e%.0f%%");
        ancient.put("status_triggers", "§7触发数: §e%d");
        ancient.put("status_status", "§7状态: %s");
        ancient.put("status_active", "§c已启(缓)");
        ancient.put("status_inactive", "§a未启");
        ancient.put("status_slowed", "§b🦶 缓");
        ancient.put("status_no_enchant", "§7未装缓咒");
        MESSAGES.put("zh_ancient", ancient);
    }

    // ========== 语言检测 ==========
    private static String getLanguage() {
        try {
            Language langInstance = Language.m_128107_();
            String lang = langInstance.m_118919_("language.code", "en_us");
            // Checked before the plain "zh" prefix, since "zh_ancient" also starts with "zh" and
            // would otherwise map to zh_cn.
            if (lang.startsWith("zh_ancient")) return "zh_ancient";
            if (lang.startsWith("zh")) return "zh_cn";
            return "en_us";
        } catch (Exception e) {
            return "en_us";
        }
    }

    private static String getMessage(String key, Object... args) {
        String lang = getLanguage();
        // An unknown locale uses the en_us map, and a missing key returns the key itself, so a
        // lookup never returns null.
        Map<String, String> msgs = MESSAGES.getOrDefault(lang, MESSAGES.get("en_us"));
        String template = msgs.getOrDefault(key, key);
        // Formatting runs only when arguments are passed; templates fetched without arguments keep
        // their placeholders for the caller to fill.
        if (args != null && args.length > 0) {
            return String.format(template, args);
        }
        return template;
    }

    // ========== 附魔等级（靴子） ==========
    private static int getEnchantLevel(Entity entity) {
        // Non-living entities, a missing or absent registry entry, and boots without the
        // enchantment all give level 0.
        if (!(entity instanceof LivingEntity living)) return 0;

        if (SLOWNESS_REG == null || !SLOWNESS_REG.isPresent()) return 0;
        Enchantment enchantment = SLOWNESS_REG.get();
        if (enchantment == null) return 0;

        ItemStack boots = living.m_6844_(EquipmentSlot.FEET);
        return EnchantmentHelper.m_44843_(enchantment, boots);
    }

    // ========== 速度修改 ==========
    private static void applySpeedModifier(LivingEntity entity, int level) {
        if (entity == null) return;
        AttributeInstance attribute = entity.m_21051_(Attributes.f_22279_);
        if (attribute == null) return;

        // Removing first means the UUID is never added twice, and a level change replaces the old
        // amount instead of stacking with it.
        removeSpeedModifier(entity);
        if (level <= 0) return;

        // MULTIPLY_BASE with a negative amount subtracts a share of the base value, e.g. level 2
        // adds base times -0.35.
        float reduction = Config.SPEED_REDUCTION[Math.min(level, Config.SPEED_REDUCTION.length - 1)];
        AttributeModifier modifier = new AttributeModifier(
                MODIFIER_UUID, MODIFIER_ID, -reduction,
                AttributeModifier.Operation.MULTIPLY_BASE);
        attribute.m_22118_(modifier);
    }

    private static void removeSpeedModifier(LivingEntity entity) {
        if (entity == null) return;
        AttributeInstance attribute = entity.m_21051_(Attributes.f_22279_);
        if (attribute == null) return;
        attribute.m_22120_(MODIFIER_UUID);
    }

    // ========== 玩家 Tick ==========
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Only the END phase is handled, so each tick counts once, not twice.
        if (event.phase != TickEvent.Phase.END) return;
        Player player = event.player;
        if (player == null || player.m_9236_().m_5776_()) return;
        // Throttles the work to one check every CHECK_INTERVAL ticks.
        if (player.f_19797_ % Config.CHECK_INTERVAL != 0) return;

        int enchantLevel = getEnchantLevel(player);
        UUID playerId = player.m_20148_();
        PlayerData data = PLAYER_DATA.computeIfAbsent(playerId, k -> new PlayerData());

        // Without the enchantment, the modifier is still removed on each check, and the record is
        // reset only if it held a level, so a reset happens once per removal.
        if (enchantLevel <= 0) {
            removeSpeedModifier(player);
            if (data.currentLevel > 0) data.reset();
            return;
        }

        // Reapplied on every check, which also updates the amount after the level changes.
        applySpeedModifier(player, enchantLevel);
        data.currentLevel = enchantLevel;
        data.triggerCount++;

        if (player.m_9236_() instanceof ServerLevel serverLevel) {
            spawnSlownessParticles(serverLevel, player, enchantLevel);
        }

        // The warning shows once per wearing; onEquipmentChange clears hasWarned so a new pair of
        // boots warns again.
        if (!data.hasWarned) {
            String key = switch (enchantLevel) {
                case 1 -> "slow_1";
                case 2 -> "slow_2";
                case 3 -> "slow_3";
                // Unreachable for levels 1 to 3; any other level reuses the level 1 text.
                default -> "slow_1";
            };
            player.m_5661_(Component.m_237113_(getMessage(key)), true);
            data.hasWarned = true;
        }
    }

    // ========== 攻击反噬 ==========
    @SubscribeEvent
    public static void onLivingHurtAttackBacklash(LivingHurtEvent event) {
        // Fires for any hurt entity, but only a Player returned by m_7639_ on the damage source
        // can trigger the backlash.
        if (event == null || event.isCanceled() || event.getEntity().m_9236_().m_5776_()) return;
        Entity trueSource = event.getSource().m_7639_();
        if (!(trueSource instanceof Player player)) return;

        int enchantLevel = getEnchantLevel(player);
        if (enchantLevel <= 0) return;

        float backlashChance = Config.BACKLASH_CHANCE * enchantLevel;
        // Example: level 2 gives a 0.30 chance, and on success the effect lasts 120 ticks with
        // amplifier 1, one below the level.
        if (player.m_217043_().m_188501_() < backlashChance) {
            player.m_7292_(new MobEffectInstance(
                    MobEffects.f_19597_,
                    Config.EFFECT_DURATION * enchantLevel,
                    enchantLevel - 1, false, true));
            player.m_5661_(Component.m_237113_(getMessage("backlash")), true);
            if (player.m_9236_() instanceof ServerLevel serverLevel) {
                spawnBacklashParticles(serverLevel, player);
            }
        }
    }

    // ========== 不死生物克制 ==========
    @SubscribeEvent
    public static void onLivingHurtUndead(LivingHurtEvent event) {
        if (event == null || event.isCanceled() || event.getEntity().m_9236_().m_5776_()) return;
        Entity entity = event.getEntity();
        // The wearer here is the one being hurt, unlike the backlash handler where the wearer
        // deals the damage.
        if (!(entity instanceof Player player)) return;
        int enchantLevel = getEnchantLevel(player);
        if (enchantLevel <= 0) return;
        Entity attacker = event.getSource().m_7639_();
        if (attacker instanceof LivingEntity livingAttacker && livingAttacker.m_6336_() == MobType.f_21641_) {
            // The amplifier equals the level, and the duration is 40 ticks per level, so level 3
            // gives 120 ticks at amplifier 3.
            player.m_7292_(new MobEffectInstance(
                    MobEffects.f_19597_,
                    40 * enchantLevel,
                    enchantLevel, false, true));
        }
    }

    // ========== 装备切换 ==========
    @SubscribeEvent
    public static void onEquipmentChange(LivingEquipmentChangeEvent event) {
        if (event.getSlot() != EquipmentSlot.FEET) return;
        if (event.getEntity().m_9236_().m_5776_()) return;
        Entity entity = event.getEntity();
        if (!(entity instanceof Player player)) return;

        int enchantLevel = getEnchantLevel(player);
        // Can be null when no tick check has run for this player yet; every use below guards
        // against that.
        PlayerData data = PLAYER_DATA.get(player.m_20148_());

        if (enchantLevel <= 0) {
            removeSpeedModifier(player);
            // Taking the boots off also clears Slowness, but only for a player who wore them.
            if (data != null && data.currentLevel > 0) player.m_21195_(MobEffects.f_19597_);
            if (data != null) data.reset();
        } else {
            applySpeedModifier(player, enchantLevel);
            // Cleared so the next tick check warns with the new level's message.
            if (data != null) data.hasWarned = false;
        }
    }

    // ========== 玩家登出 ==========
    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        Player player = event.getEntity();
        // Runs without a level check, and removing a modifier or effect that is absent is harmless
        // here, so every logout goes through the same cleanup.
        removeSpeedModifier(player);
        player.m_21195_(MobEffects.f_19597_);
        PLAYER_DATA.remove(player.m_20148_());
    }

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        LivingEntity living = event.getEntity();
        // Only players are tracked; the record is dropped here, but the effect is not removed,
        // unlike on logout.
        if (!(living instanceof Player p)) return;
        removeSpeedModifier(p);
        PLAYER_DATA.remove(p.m_20148_());
    }

    // ========== 粒子特效 ==========
    private static void spawnSlownessParticles(ServerLevel serverLevel, Entity entity, int enchantLevel) {
        // Scales with the level: level 3 spawns 14 particles.
        int count = 5 + enchantLevel * 3;
        for (int i = 0; i < count; i++) {
            // Spreads the x and z offsets over half a block on each side, and y over 0.2 to 0.7
            // above m_20186_.
            double x = entity.m_20185_() + (serverLevel.m_213780_().m_188500_() - 0.5) * 1.0;
            double y = entity.m_20186_() + 0.2 + serverLevel.m_213780_().m_188500_() * 0.5;
            double z = entity.m_20189_() + (serverLevel.m_213780_().m_188500_() - 0.5) * 1.0;
            // Random colour parts, each in a small band: r 0.2 to 0.4, g 0.3 to 0.5, b 0.5 to 0.8.
            float r = 0.2f + serverLevel.m_213780_().m_188501_() * 0.2f;
            float g = 0.3f + serverLevel.m_213780_().m_188501_() * 0.2f;
            float b = 0.5f + serverLevel.m_213780_().m_188501_() * 0.3f;
            serverLevel.m_8767_(ParticleTypes.f_123811_, x, y, z, 1, r, g, b, 0.5);
        }
    }

    private static void spawnBacklashParticles(ServerLevel serverLevel, Entity entity) {
        for (int i = 0; i < 10; i++) {
            double x = entity.m_20185_() + (serverLevel.m_213780_().m_188500_() - 0.5) * 1.5;
            double y = entity.m_20186_() + serverLevel.m_213780_().m_188500_() * 1.5;
            double z = entity.m_20189_() + (serverLevel.m_213780_().m_188500_() - 0.5) * 1.5;
            // Ten particles spread over a 1.5 block box around the player.
            serverLevel.m_8767_(ParticleTypes.f_123798_, x, y, z, 1, 0.1, 0.1, 0.1, 0.5);
        }
    }

    // ========== 对外接口 ==========
    public static boolean hasEnchant(Entity entity) {
        return getEnchantLevel(entity) > 0;
    }

    /**
     * Reads the boots again instead of returning the stored currentLevel, so it is correct between
     * tick checks.
     */
    public static int getCurrentLevel(Entity entity) {
        return getEnchantLevel(entity);
    }

    /**
     * Unknown entities and null give 0 rather than an error.
     */
    public static int getTriggerCount(Entity entity) {
        if (entity == null) return 0;
        PlayerData data = PLAYER_DATA.get(entity.m_20148_());
        return data != null ? data.triggerCount : 0;
    }

    /**
     * Dropping the entry makes the next tick check create a fresh record, so the level warning
     * shows again.
     */
    public static void resetPlayerData(Entity entity) {
        if (entity != null) PLAYER_DATA.remove(entity.m_20148_());
    }

    public static String getPlayerStatus(Player player) {
        if (player == null) return "无数据";
        int level = getEnchantLevel(player);
        if (level <= 0) return "§7" + getMessage("status_no_enchant");

        PlayerData data = PLAYER_DATA.get(player.m_20148_());
        int triggers = data != null ? data.triggerCount : 0;
        boolean isSlowed = player.m_21023_(MobEffects.f_19597_);

        AttributeInstance attribute = player.m_21051_(Attributes.f_22279_);
        // Without the attribute both values fall back to 0.1, which makes the ratio 100%.
        double baseSpeed = attribute != null ? attribute.m_22115_() : 0.1;
        double currentValue = attribute != null ? attribute.m_22135_() : 0.1;
        // Example: a base of 0.1 and a current value of 0.065 give 65, printed as "65%" by the
        // %.0f template.
        double speedPercent = (currentValue / baseSpeed) * 100;

        String roman = switch (level) {
            case 1 -> "I";
            case 2 -> "II";
            case 3 -> "III";
            default -> String.valueOf(level);
        };

        // Chooses status_slowed while the f_19597_ effect is on the player, and status_active
        // otherwise.
        String statusText = isSlowed ? getMessage("status_slowed") : getMessage("status_active");
        return getMessage("status_title") + "\n"
            + String.format(getMessage("status_level"), roman) + "\n"
            + String.format(getMessage("status_speed"), Math.max(0, speedPercent)) + "\n"
            + String.format(getMessage("status_triggers"), triggers) + "\n"
            + String.format(getMessage("status_status"), statusText);
    }
}
