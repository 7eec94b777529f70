/*
 * Removes a fixed set of five status effects from players wearing armor that carries the
 * enchantment in UNAFFECTED_TOXINS_ENCHANT. On every tenth player tick, onPlayerTick checks the
 * four armor slots and announces activation once. If any listed effect is present, it clears the
 * whole set, counts the pass, spawns particles and plays a sound. Per-player PlayerData in a
 * concurrent map holds the announcement flag and the count; onEquipmentChange rewinds it, logout
 * drops it, and the public helpers read it or trigger a cleanse on demand.
 */
package net.mcreator.elementallovesong.procedures;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IllegalFormatException;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEquipmentChangeEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.RegistryObject;

@Mod.EventBusSubscriber(modid = "elementallovesong")
public class UnaffectedByAllToxinsProcedure {

    private static final RegistryObject<Enchantment> UNAFFECTED_TOXINS_ENCHANT = ElementallovesongModEnchantments.UNAFFECTED_BY_ALL_TOXINS;
    /**
     * Only these four slots are scanned, so an enchanted held item does not count.
     */
    private static final List<EquipmentSlot> ARMOR_SLOTS = Arrays.asList(
            EquipmentSlot.HEAD,
            EquipmentSlot.CHEST,
            EquipmentSlot.LEGS,
            EquipmentSlot.FEET
    );

    /**
     * Built once in the static block; HashSet iteration order is unspecified, which affects only
     * the order in which effects are removed.
     */
    private static final Set<MobEffect> TOXIC_EFFECTS = new HashSet<>();
    static {
        TOXIC_EFFECTS.add(MobEffects.f_19614_);
        TOXIC_EFFECTS.add(MobEffects.f_19615_);
        TOXIC_EFFECTS.add(MobEffects.f_19612_);
        TOXIC_EFFECTS.add(MobEffects.f_19613_);
        TOXIC_EFFECTS.add(MobEffects.f_19604_);
    }

    /**
     * The tick and equipment handlers create entries even for players without the enchantment;
     * entries are removed on logout or by resetPlayerData.
     */
    private static final Map<UUID, PlayerData> PLAYER_DATA = new ConcurrentHashMap<>();
    private static final Random RANDOM = new Random();

    private static class PlayerData {
        /**
         * hasWarned records that the activation message was sent; totalCleared counts cleansing
         * passes, not individual effects removed.
         */
        boolean hasWarned = false;
        int totalCleared = 0;
        long lastClearTick = 0;

        void reset() {
            hasWarned = false;
            totalCleared = 0;
            lastClearTick = 0;
        }
    }

    private static final class Config {
        /**
         * CHECK_INTERVAL is measured in steps of player.f_19797_.
         */
        static final int CHECK_INTERVAL = 10;
        static final int PARTICLE_COUNT = 5;
        static final float CLEAR_SOUND_VOLUME = 0.2f;
        static final float CLEAR_SOUND_PITCH = 1.2f;
    }

    private static final Map<String, Map<String, String>> MESSAGES = new HashMap<>();

    static {
        Map<String, String> zh = new HashMap<>();
        zh.put("activated", "§d✦ 百毒不侵已激活！你将免疫所有毒素！");
        zh.put("cleared", "§a✦ 已清除毒素效果！");
        zh.put("deactivated", "§7✦ 百毒不侵已失效");
        zh.put("status_title", "§8§l═══ §d☯§8§l 百毒不侵 §d☯§8§l ═══");
        zh.put("status_status", "§7状态: %s");
        zh.put("status_cleared", "§7已清除毒素: §e%d§7次");
        zh.put("status_active", "§a已激活");
        zh.put("status_inactive", "§c未激活");
        zh.put("status_no_enchant", "§7未装备百毒不侵附魔");
        MESSAGES.put("zh_cn", zh);

        Map<String, String> en = new HashMap<>();
        en.put("activated", "§d✦ Immune to All Toxins activated! You are immune to all poisons!");
        en.put("cleared", "§a✦ Toxins cleared!");
        en.put("deactivated", "§7✦ Immune to All Toxins deactivated");
        en.put("status_title", "§8§l═══ §d☯§8§l Immune to All Toxins §d☯§8§l ═══");
        en.put("status_status", "§7Status: %s");
        en.put("status_cleared", "§7Toxins Cleared: §e%d");
        en.put("status_active", "§aActive");
        en.put("status_inactive", "§cInactive");
        en.put("status_no_enchant", "§7No Immune to All Toxins enchantment equipped");
        MESSAGES.put("en_us", en);

        Map<String, String> ancient = new HashMap<>();
        ancient.put("activated", "§d✦ 百毒不侵已启！万毒皆免疫！");
        ancient.put("cleared", "§a✦ 已除百毒！");
        ancient.put("deactivated", "§7✦ 百毒不侵已失");
        ancient.put("status_title", "§8§l═══ §d☯§8§l 百毒不侵 §d☯§8§l ═══");
        ancient.put("status_status", "§7状态: %s");
        ancient.put("status_cleared", "§7已除毒素: §e%d§7次");
        ancient.put("status_active", "§a已启");
        ancient.put("status_inactive", "§c未启");
        ancient.put("status_no_enchant", "§7未装百毒不侵");
        MESSAGES.put("zh_ancient", ancient);
    }

    /**
     * Any code starting with zh_ancient selects that table, other zh codes select zh_cn, and
     * everything else, or a failed lookup, selects en_us.
     */
    private static String getLanguage() {
        try {
            String lang = Language.m_128107_().m_118919_("language.code", "en_us");
            if (lang.equals("zh_ancient") || lang.startsWith("zh_ancient")) {
                return "zh_ancient";
            } else if (lang.startsWith("zh")) {
                return "zh_cn";
            }
            return "en_us";
        } catch (Exception e) {
            return "en_us";
        }
    }

    /**
     * Formats only when arguments are given, so a template containing %d that is read without
     * arguments comes back unformatted; example: status_cleared with 7 under en_us gives the
     * template ending in 7.
     */
    private static String getMessage(String key, Object... args) {
        String lang = getLanguage();
        Map<String, String> msgs = MESSAGES.getOrDefault(lang, MESSAGES.get("en_us"));
        String template = msgs.getOrDefault(key, key);

        if (args != null && args.length > 0) {
            try {
                return String.format(template, args);
            } catch (IllegalFormatException e) {
                return template;
            }
        }
        return template;
    }

    /**
     * Non-player entities get nothing.
     */
    private static void sendMessage(Entity entity, String key, Object... args) {
        if (entity instanceof Player player) {
            player.m_5661_(Component.m_237113_(getMessage(key, args)), true);
        }
    }

    /**
     * Returns true as soon as any armor slot reports 1 or more from EnchantmentHelper.m_44843_; a
     * null entity or an absent registry entry gives false.
     */
    private static boolean hasUnaffectedEnchant(LivingEntity entity) {
        if (entity == null) return false;
        if (UNAFFECTED_TOXINS_ENCHANT == null || !UNAFFECTED_TOXINS_ENCHANT.isPresent()) {
            return false;
        }

        Enchantment enchantment = UNAFFECTED_TOXINS_ENCHANT.get();
        if (enchantment == null) return false;

        for (EquipmentSlot slot : ARMOR_SLOTS) {
            ItemStack armor = entity.m_6844_(slot);
            int level = EnchantmentHelper.m_44843_(enchantment, armor);
            if (level >= 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes the effect only when m_21023_ and m_21124_ both report it on an entity that passes
     * m_6084_; any exception is swallowed, so one failing effect does not stop
     * clearAllToxicEffects from trying the rest.
     */
    private static void clearToxicEffectSafely(LivingEntity entity, MobEffect effect) {
        if (entity == null || effect == null) return;
        try {
            if (!entity.m_6084_()) return;
            if (entity.m_21023_(effect)) {
                MobEffectInstance instance = entity.m_21124_(effect);
                if (instance != null) {
                    entity.m_21195_(effect);
                }
            }
        } catch (Exception e) {
        }
    }

    private static void clearAllToxicEffects(LivingEntity entity) {
        if (entity == null) return;
        try {
            for (MobEffect effect : TOXIC_EFFECTS) {
                if (effect != null) {
                    clearToxicEffectSafely(entity, effect);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Places PARTICLE_COUNT particles within 0.75 either side horizontally and 0.5 to 2.0 above
     * the entity's position; the values named red, green and blue fall in 0.6 to 1.0, 0 to 0.2 and
     * 0.6 to 1.0.
     */
    private static void spawnCleanseParticles(ServerLevel serverLevel, Entity entity) {
        Random rand = new Random();
        for (int i = 0; i < Config.PARTICLE_COUNT; i++) {
            double x = entity.m_20185_() + (rand.nextDouble() - 0.5) * 1.5;
            double y = entity.m_20186_() + 0.5 + rand.nextDouble() * 1.5;
            double z = entity.m_20189_() + (rand.nextDouble() - 0.5) * 1.5;
            float red = 0.6f + rand.nextFloat() * 0.4f;
            float green = 0.0f + rand.nextFloat() * 0.2f;
            float blue = 0.6f + rand.nextFloat() * 0.4f;
            serverLevel.m_8767_(ParticleTypes.f_123811_, x, y, z, 1, red, green, blue, 0.8f);
        }
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event == null) return;
        if (event.phase != TickEvent.Phase.END) return;

        Player player = event.player;
        if (player == null || player.m_9236_().m_5776_()) return;
        // Example: with CHECK_INTERVAL 10, an f_19797_ of 37 is skipped and 40 is checked, so a
        // listed effect can last up to 9 ticks before removal.
        if (player.f_19797_ % Config.CHECK_INTERVAL != 0) return;

        UUID uuid = player.m_20148_();
        PlayerData data = PLAYER_DATA.computeIfAbsent(uuid, k -> new PlayerData());

        boolean hasEnchant = hasUnaffectedEnchant(player);

        // Losing the enchantment zeroes the record only if activation had been announced;
        // otherwise the entry is left as it is.
        if (!hasEnchant) {
            if (data.hasWarned) {
                data.reset();
            }
            return;
        }

        if (!data.hasWarned) {
            sendMessage(player, "activated");
            data.hasWarned = true;
        }

        boolean hasToxicEffect = false;
        // One matching effect is enough to trigger clearing of the whole set.
        for (MobEffect effect : TOXIC_EFFECTS) {
            if (effect != null && player.m_21023_(effect)) {
                hasToxicEffect = true;
                break;
            }
        }

        if (hasToxicEffect) {
            clearAllToxicEffects(player);
            // The count rises by one per pass, however many effects were removed.
            data.totalCleared++;

            if (player.m_9236_() instanceof ServerLevel serverLevel) {
                spawnCleanseParticles(serverLevel, player);
            }

            player.m_9236_().m_5594_(
                    null,
                    player.m_20183_(),
                    SoundEvents.f_11911_,
                    SoundSource.PLAYERS,
                    Config.CLEAR_SOUND_VOLUME,
                    Config.CLEAR_SOUND_PITCH
            );

            // Notify on the first cleanse and then on every fifth one
            if (data.totalCleared % 5 == 0 || data.totalCleared == 1) {
                sendMessage(player, "cleared");
            }
        }
    }

    /**
     * Any equipment change while the enchantment is present clears hasWarned, so the next check
     * repeats the activation message; without the enchantment the whole record, count included, is
     * reset.
     */
    @SubscribeEvent
    public static void onEquipmentChange(LivingEquipmentChangeEvent event) {
        if (event.getEntity() instanceof Player player) {
            if (player.m_9236_().m_5776_()) return;
            boolean hasEnchant = hasUnaffectedEnchant(player);
            UUID uuid = player.m_20148_();
            PlayerData data = PLAYER_DATA.computeIfAbsent(uuid, k -> new PlayerData());

            if (hasEnchant) {
                data.hasWarned = false;
            } else {
                data.reset();
            }
        }
    }

    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // Removing the entry discards totalCleared, so the count starts over on the next login.
        if (event.getEntity() != null) {
            PLAYER_DATA.remove(event.getEntity().m_20148_());
        }
    }

    /**
     * Null and non-living entities give false through the instanceof test.
     */
    public static boolean hasEnchant(Entity entity) {
        return entity instanceof LivingEntity living && hasUnaffectedEnchant(living);
    }

    public static int getTotalCleared(Entity entity) {
        if (entity == null) return 0;
        PlayerData data = PLAYER_DATA.get(entity.m_20148_());
        return data != null ? data.totalCleared : 0;
    }

    public static void resetPlayerData(Entity entity) {
        if (entity != null) {
            PLAYER_DATA.remove(entity.m_20148_());
        }
    }

    /**
     * Always shows status_active when the enchantment is present and lists the cleared count
     * before it; a player with no data shows 0.
     */
    public static String getPlayerStatus(Player player) {
        if (player == null) return "无数据";
        if (!hasUnaffectedEnchant(player)) {
            return "§7" + getMessage("status_no_enchant");
        }
        PlayerData data = PLAYER_DATA.get(player.m_20148_());
        int total = data != null ? data.totalCleared : 0;
        String status = getMessage("status_active");
        return String.format(
                "%s\n%s\n%s",
                getMessage("status_title"),
                getMessage("status_cleared", total),
                getMessage("status_status", status)
        );
    }

    /**
     * Clears immediately regardless of CHECK_INTERVAL and sends the cleared message even if no
     * effect was present; totalCleared is not incremented, and no particles or sound are produced.
     */
    public static void execute(Entity entity) {
        if (entity instanceof LivingEntity living && hasUnaffectedEnchant(living)) {
            clearAllToxicEffects(living);
            if (living instanceof Player player) {
                sendMessage(player, "cleared");
            }
        }
    }
}
