/*
 * Applies a self-damage backlash to a player who hurts something while the sword or axe stack read
 * by getRetaliationLevel carries the Retaliation enchantment, and keeps per-player counters for
 * it. Forge events drive the flow: onLivingHurt finds the level, warns once, then passes the hit
 * amount to executeRetaliation, which scales it into a self-hit behind a per-level wall-clock
 * cooldown, plays effects and updates stats. Equipment changes re-arm the warning or wipe stats,
 * and logout drops both map entries. The public getters and getPlayerStatus read the same
 * UUID-keyed maps for display.
 */
package net.mcreator.elementallovesong.procedures;

import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraftforge.event.entity.living.LivingEquipmentChangeEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.RegistryObject;

@Mod.EventBusSubscriber(modid = "elementallovesong")
public class RetaliationsProcedure {
    /**
     * Per-level tables are read at index level - 1, so each holds one entry for levels 1 to 3; the
     * clamp to 3 in getRetaliationLevel keeps those indexes in range.
     */
    private static final class Config {
        static final int MAX_LEVEL = 3;
        /**
         * Self-damage is the hit amount times this ratio, floored by MIN_SELF_DAMAGE: a level 1
         * hit of 2 gives max(1.0, 0.5) = 1.0, and a level 2 hit of 10 gives max(2.0, 5.0) = 5.0.
         */
        static final float[] SELF_DAMAGE_RATIO = new float[]{0.25f, 0.5f, 0.75f};
        static final float[] MIN_SELF_DAMAGE = new float[]{1.0f, 2.0f, 3.0f};
        /**
         * Milliseconds that must pass between backlash hits, shrinking as the level rises.
         */
        static final long[] COOLDOWN_MS = new long[]{1200L, 800L, 400L};
        static final int PARTICLE_COUNT = 12;
    }

    private static final RegistryObject<Enchantment> RETALIATION_ENCHANT = ElementallovesongModEnchantments.RETALIATION;
    /**
     * Stats entries are created lazily with computeIfAbsent by three paths and removed only by
     * onPlayerLogout or resetPlayerData.
     */
    private static final Map<UUID, PlayerData> PLAYER_DATA = new ConcurrentHashMap<UUID, PlayerData>();
    /**
     * Holds System.currentTimeMillis stamps, so the cooldown runs on wall-clock time, not game
     * ticks.
     */
    private static final Map<UUID, Long> COOLDOWN_MAP = new ConcurrentHashMap<UUID, Long>();
    private static final Random RANDOM = new Random();

    /**
     * hasWarned gates the one-time "activated" message; lastTriggerTick holds game time and
     * throttles the per-hit chat line.
     */
    private static class PlayerData {
        boolean hasWarned = false;
        int currentLevel = 0;
        int totalRetaliations = 0;
        float totalSelfDamage = 0.0f;
        long lastTriggerTick = 0L;

        void reset() {
            this.hasWarned = false;
            this.currentLevel = 0;
            this.totalRetaliations = 0;
            this.totalSelfDamage = 0.0f;
            this.lastTriggerTick = 0L;
        }
    }

    /**
     * Maps a language code to a key-to-template table; it is filled once in the static block below
     * and only read afterwards.
     */
    private static final Map<String, Map<String, String>> MESSAGES = new HashMap<String, Map<String, String>>();

    static {
        Map<String, String> zh = new HashMap<String, String>();
        zh.put("activated", "§c✦ 反噬附魔已激活！攻击将承受反噬伤害！");
        zh.put("retaliation", "§c✦ 反噬！你受到了 §e%.1f §c点伤害！");
        zh.put("deactivated", "§7✦ 反噬附魔已失效");
        zh.put("status_title", "§8§l═══ §c💀§8§l 反噬 §c💀§8§l ═══");
        zh.put("status_level", "§7等级: §e%s");
        zh.put("status_ratio", "§7反噬比例: §e%.0f%%");
        zh.put("status_retaliations", "§7触发次数: §e%d");
        zh.put("status_damage", "§7自伤总量: §e%.1f");
        zh.put("status_status", "§7状态: %s");
        zh.put("status_active", "§c已激活 (危险)");
        zh.put("status_inactive", "§a未激活");
        zh.put("status_no_enchant", "§7未装备反噬附魔的剑/斧");
        MESSAGES.put("zh_cn", zh);

        Map<String, String> en = new HashMap<String, String>();
        en.put("activated", "§c✦ Retaliation activated! Attacks will cause backlash damage!");
        en.put("retaliation", "§c✦ Retaliation! You took §e%.1f §cdamage!");
        en.put("deactivated", "§7✦ Retaliation deactivated");
        en.put("status_title", "§8§l═══ §c💀§8§l Retaliation §c💀§8§l ═══");
        en.put("status_level", "§7Level: §e%s");
        en.put("status_ratio", "§7Backlash Ratio: §e%.0f%%");
        en.put("status_retaliations", "§7Triggers: §e%d");
        en.put("status_damage", "§7Self Damage Total: §e%.1f");
        en.put("status_status", "§7Status: %s");
        en.put("status_active", "§cActive (Dangerous)");
        en.put("status_inactive", "§aInactive");
        en.put("status_no_enchant", "§7No Retaliation enchanted sword/axe equipped");
        MESSAGES.put("en_us", en);

        Map<String, String> ancient = new HashMap<String, String>();
        ancient.put("activated", "§c✦ 反噬咒已启！攻则身受反噬！");
        ancient.put("retaliation", "§c✦ 反噬！尔受 §e%.1f §c点伤！");
        ancient.put("deactivated", "§7✦ 反噬咒已失");
        ancient.put("status_title", "§8§l═══ §c💀§8§l 反噬咒 §c💀§8§l ═══");
        ancient.put("status_level", "§7等级: §e%s");
        ancient.put("status_ratio", "§7反噬率: §e%.0f%%");
        ancient.put("status_retaliations", "§7触发数: §e%d");
        ancient.put("status_damage", "§7自伤总: §e%.1f");
        ancient.put("status_status", "§7状态: %s");
        ancient.put("status_active", "§c已启 (危)");
        ancient.put("status_inactive", "§a未启");
        ancient.put("status_no_enchant", "§7未装反噬剑斧");
        MESSAGES.put("zh_ancient", ancient);
    }

    /**
     * Reduces the code to one of the three MESSAGES keys, falling back to en_us when the lookup
     * throws.
     */
    private static String getLanguage() {
        try {
            String lang = Language.m_128107_().m_118919_("language.code", "en_us");
            // The zh_ancient test must come before the generic zh prefix, which would otherwise
            // also match it; "zh_tw", for example, maps to zh_cn.
            if (lang.equals("zh_ancient") || lang.startsWith("zh_ancient")) return "zh_ancient";
            if (lang.startsWith("zh")) return "zh_cn";
            return "en_us";
        } catch (Exception e) {
            return "en_us";
        }
    }

    /**
     * Unknown languages fall back to the en_us table and unknown keys return the key text itself;
     * a template that rejects its arguments is returned unformatted.
     */
    private static String getMessage(String key, Object... args) {
        String lang = RetaliationsProcedure.getLanguage();
        Map<String, String> msgs = MESSAGES.getOrDefault(lang, MESSAGES.get("en_us"));
        String template = msgs.getOrDefault(key, key);
        // With no arguments the template is returned as is, so a "%%" in it stays doubled; the
        // templates containing "%%" are always passed an argument.
        if (args != null && args.length > 0) {
            try {
                return String.format(template, args);
            }
            catch (IllegalFormatException e) {
                return template;
            }
        }
        return template;
    }

    /**
     * Entities that are not players receive nothing.
     */
    private static void sendMessage(Entity entity, String key, Object ... args) {
        if (entity instanceof Player) {
            Player player = (Player)entity;
            player.m_5661_(Component.m_237113_(RetaliationsProcedure.getMessage(key, args)), true);
        }
    }

    /**
     * Returns 0 for a null entity, an absent registry entry, an empty stack, or an item that is
     * neither a SwordItem nor an AxeItem.
     */
    private static int getRetaliationLevel(LivingEntity entity) {
        Enchantment enchantment;
        if (entity == null) {
            return 0;
        }
        if (RETALIATION_ENCHANT != null && RETALIATION_ENCHANT.isPresent() && (enchantment = RETALIATION_ENCHANT.get()) != null) {
            ItemStack mainHand = entity.m_21205_();
            if (mainHand.m_41619_()) {
                return 0;
            }
            boolean isWeapon = mainHand.m_41720_() instanceof SwordItem || mainHand.m_41720_() instanceof AxeItem;
            if (!isWeapon) {
                return 0;
            }
            int level = EnchantmentHelper.m_44843_(enchantment, mainHand);
            // Clamps, so an enchantment level of 5 counts as 3 and the Config arrays are never
            // indexed past their end.
            return Math.min(level, 3);
        }
        return 0;
    }

    /**
     * Levels outside 1 to 3 fall back to plain digits, for example 4 gives "4".
     */
    private static String getRomanLevel(int level) {
        return switch (level) {
            case 1 -> "I";
            case 2 -> "II";
            case 3 -> "III";
            default -> String.valueOf(level);
        };
    }

    /**
     * Both particle counts grow with level: level 2 spawns 12 + 6 = 18 of the first kind and 6 + 4
     * = 10 of the second.
     */
    private static void spawnRetaliationParticles(ServerLevel serverLevel, Entity attacker, int level) {
        int count = 12 + level * 3;
        for (int i = 0; i < count; ++i) {
            // Each offset is random within ±0.6 of the attacker's x and z, and within ±0.6 around
            // a point 0.5 above its y.
            double x = attacker.m_20185_() + (RANDOM.nextDouble() - 0.5) * 1.2;
            double y = attacker.m_20186_() + 0.5 + (RANDOM.nextDouble() - 0.5) * 1.2;
            double z = attacker.m_20189_() + (RANDOM.nextDouble() - 0.5) * 1.2;
            // The three random floats stay in 0.5 to 1.0 for red and 0 to 0.1 for green and blue,
            // and go into the three double arguments after the count.
            float red = 0.5f + RANDOM.nextFloat() * 0.5f;
            float green = 0.0f + RANDOM.nextFloat() * 0.1f;
            float blue = 0.0f + RANDOM.nextFloat() * 0.1f;
            serverLevel.m_8767_(ParticleTypes.f_123811_, x, y, z, 1, (double)red, (double)green, (double)blue, (double)0.8f);
        }
        for (int i = 0; i < 6 + level * 2; ++i) {
            double x = attacker.m_20185_() + (RANDOM.nextDouble() - 0.5) * 0.8;
            // The second burst sits 0.5 to 1.5 above y and within ±0.4 horizontally.
            double y = attacker.m_20186_() + 0.5 + RANDOM.nextDouble() * 1.0;
            double z = attacker.m_20189_() + (RANDOM.nextDouble() - 0.5) * 0.8;
            serverLevel.m_8767_(ParticleTypes.f_123798_, x, y, z, 1, 0.0, 0.0, 0.0, 0.01);
        }
    }

    /**
     * Returns without effect for a null attacker or when attacker.m_20147_() is true.
     */
    private static void executeRetaliation(LivingEntity attacker, float originalDamage, int level) {
        if (attacker == null) {
            return;
        }
        if (attacker.m_20147_()) {
            return;
        }
        float selfDamage = originalDamage * Config.SELF_DAMAGE_RATIO[level - 1];
        float minDamage = Config.MIN_SELF_DAMAGE[level - 1];
        selfDamage = Math.max(minDamage, selfDamage);
        UUID uuid = attacker.m_20148_();
        long now = System.currentTimeMillis();
        Long lastTrigger = COOLDOWN_MAP.get(uuid);
        // Per-level cooldown between backlash hits
        if (lastTrigger != null && now - lastTrigger < Config.COOLDOWN_MS[level - 1]) {
            return;
        }
        // The stamp is recorded before the self-damage call and regardless of its result, so the
        // cooldown starts from every attempt that passes the check.
        COOLDOWN_MAP.put(uuid, now);
        attacker.m_6469_(attacker.m_9236_().m_269111_().m_269264_(), selfDamage);
        // Stats count each attempt that passes the cooldown, adding the floored self-damage
        // figure.
        PlayerData data = PLAYER_DATA.computeIfAbsent(uuid, k -> new PlayerData());
        ++data.totalRetaliations;
        data.totalSelfDamage += selfDamage;
        if (attacker.m_9236_() instanceof ServerLevel) {
            ServerLevel serverLevel = (ServerLevel)attacker.m_9236_();
            RetaliationsProcedure.spawnRetaliationParticles(serverLevel, attacker, level);
            serverLevel.m_5594_(null, attacker.m_20183_(), SoundEvents.f_12323_, SoundSource.PLAYERS, 0.8f, 0.6f + RANDOM.nextFloat() * 0.3f);
        }
        if (attacker instanceof Player) {
            Player player = (Player)attacker;
            long currentTick = attacker.m_9236_().m_46467_();
            // Limits the chat line to once per more than 30 ticks of game time; a new entry starts
            // at 0, so it shows as soon as game time exceeds 30.
            if (currentTick - data.lastTriggerTick > 30L) {
                RetaliationsProcedure.sendMessage(attacker, "retaliation", Float.valueOf(selfDamage));
                data.lastTriggerTick = currentTick;
            }
        }
    }

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        DamageSource damageSource;
        if (event == null) {
            return;
        }
        if (event.getEntity().m_9236_().m_5776_()) {
            return;
        }
        if (!((damageSource = event.getSource()) != null)) return;
        if (!(damageSource.m_7639_() instanceof LivingEntity)) return;
        LivingEntity attackerLiving = (LivingEntity)damageSource.m_7639_();
        if (!(attackerLiving instanceof Player)) return;
        Player player = (Player)attackerLiving;
        int level = RetaliationsProcedure.getRetaliationLevel(attackerLiving);
        if (level <= 0) {
            return;
        }
        UUID uuid = player.m_20148_();
        PlayerData data = PLAYER_DATA.computeIfAbsent(uuid, k -> new PlayerData());
        // The warning comes before the cooldown check, so it still shows on a hit whose backlash
        // is then blocked.
        if (!data.hasWarned) {
            RetaliationsProcedure.sendMessage(player, "activated");
            data.hasWarned = true;
            data.currentLevel = level;
        }
        // The amount is read at the moment this listener runs and passed unchanged as the base for
        // the self-damage.
        float damageAmount = event.getAmount();
        RetaliationsProcedure.executeRetaliation(attackerLiving, damageAmount, level);
    }

    @SubscribeEvent
    public static void onEquipmentChange(LivingEquipmentChangeEvent event) {
        if (!(event.getEntity() instanceof Player)) return;
        Player player = (Player)event.getEntity();
        if (player.m_9236_().m_5776_()) {
            return;
        }
        EquipmentSlot slot = event.getSlot();
        if (slot != EquipmentSlot.MAINHAND) {
            return;
        }
        int level = RetaliationsProcedure.getRetaliationLevel(player);
        UUID uuid = player.m_20148_();
        PlayerData data = PLAYER_DATA.computeIfAbsent(uuid, k -> new PlayerData());
        // Equipping an enchanted weapon clears hasWarned, so the next qualifying hit announces
        // again; anything else zeroes all counters, while the cooldown stamp in COOLDOWN_MAP
        // stays.
        if (level > 0) {
            data.hasWarned = false;
            data.currentLevel = level;
        } else {
            data.reset();
        }
    }

    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() != null) {
            UUID uuid = event.getEntity().m_20148_();
            PLAYER_DATA.remove(uuid);
            COOLDOWN_MAP.remove(uuid);
        }
    }

    /**
     * Both checks rebuild the level from the current stack each call rather than reading the
     * stored currentLevel.
     */
    public static boolean hasEnchant(Entity entity) {
        return entity instanceof LivingEntity && RetaliationsProcedure.getRetaliationLevel((LivingEntity)entity) > 0;
    }

    public static int getCurrentLevel(Entity entity) {
        return entity instanceof LivingEntity ? RetaliationsProcedure.getRetaliationLevel((LivingEntity)entity) : 0;
    }

    /**
     * Returns the fraction itself, for example 0.5 at level 2, and 0.0 when no level applies.
     */
    public static float getSelfDamageRatio(Entity entity) {
        int level = RetaliationsProcedure.getCurrentLevel(entity);
        return level > 0 ? Config.SELF_DAMAGE_RATIO[level - 1] : 0.0f;
    }

    /**
     * Returns 0 for null or when the player has no stats entry yet.
     */
    public static int getTotalRetaliations(Entity entity) {
        if (entity == null) {
            return 0;
        }
        PlayerData data = PLAYER_DATA.get(entity.m_20148_());
        return data != null ? data.totalRetaliations : 0;
    }

    public static float getTotalSelfDamage(Entity entity) {
        if (entity == null) {
            return 0.0f;
        }
        PlayerData data = PLAYER_DATA.get(entity.m_20148_());
        return data != null ? data.totalSelfDamage : 0.0f;
    }

    /**
     * Clears both the counters and the cooldown, so the next qualifying hit backlashes
     * immediately.
     */
    public static void resetPlayerData(Entity entity) {
        if (entity != null) {
            UUID uuid = entity.m_20148_();
            PLAYER_DATA.remove(uuid);
            COOLDOWN_MAP.remove(uuid);
        }
    }

    /**
     * A player with the enchantment but no stats entry yet, such as one who has not hit anything
     * or changed main-hand items since login, also gets the no-enchant line.
     */
    public static String getPlayerStatus(Player player) {
        if (player == null) {
            return "无数据";
        }
        int level = RetaliationsProcedure.getRetaliationLevel(player);
        if (level <= 0) {
            return "§7" + RetaliationsProcedure.getMessage("status_no_enchant");
        }
        PlayerData data = PLAYER_DATA.get(player.m_20148_());
        if (data == null) {
            return "§7" + RetaliationsProcedure.getMessage("status_no_enchant");
        }
        // Converts the ratio to a percentage for the "%.0f%%" template: level 2 gives 50.0, shown
        // as "50%".
        float ratio = Config.SELF_DAMAGE_RATIO[level - 1] * 100.0f;
        // Joins six lines with newlines; the status line always uses status_active, since level is
        // positive by this point.
        return String.format("%s\n%s\n%s\n%s\n%s\n%s", RetaliationsProcedure.getMessage("status_title"), RetaliationsProcedure.getMessage("status_level", RetaliationsProcedure.getRomanLevel(level)), RetaliationsProcedure.getMessage("status_ratio", Float.valueOf(ratio)), RetaliationsProcedure.getMessage("status_retaliations", data.totalRetaliations), RetaliationsProcedure.getMessage("status_damage", Float.valueOf(data.totalSelfDamage)), RetaliationsProcedure.getMessage("status_status", RetaliationsProcedure.getMessage("status_active")));
    }

    public static void execute(Entity entity) {
    }
}
