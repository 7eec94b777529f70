/*
 * Tracks a per-player revenge mark and pays it out as bonus damage, localised into one of three
 * message sets. When a player dies holding a Revenge-enchanted item and is killed by a living
 * entity, the killer's entity type and the capped enchantment level are stored in an in-memory map
 * and mirrored into the player's persistent tag. A later attack on any living entity of that type,
 * while still holding a Revenge item, deals level × 6 extra damage, plays effects and clears the
 * mark. Respawn, logout and the public accessors read or trim the same map.
 */
package net.mcreator.elementallovesong.procedures;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.locale.Language;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.RegistryObject;

@Mod.EventBusSubscriber (
   modid = "elementallovesong"
)
public class RevengeProcedure {
    // Keys written into the player's persistent tag; the event handlers below read state only from
    // PLAYER_DATA, so these tags hold a copy of each mark.
    private static final String NBT_REVENGE_TARGET_TYPE = "RevengeTargetType";
    private static final String NBT_REVENGE_ENCHANT_LEVEL = "RevengeEnchantLevel";
    private static final String NBT_REVENGE_VALID = "RevengeValid";
    private static final String NBT_REVENGE_TARGET_NAME = "RevengeTargetName";

    // Tuning constants: MAX_LEVEL caps both the level read from held items and the level stored in
    // a mark, so the bonus never exceeds 5 × 6 = 30.
    private static final class Config {
        static final int MAX_LEVEL = 5;
        static final float DAMAGE_PER_LEVEL = 6.0F;
        static final int PARTICLE_COUNT = 20;
        static final float SOUND_VOLUME = 1.0F;
    }

    private static final RegistryObject<Enchantment> REVENGE_ENCHANT = ElementallovesongModEnchantments.REVENGE;
    // Keyed by player UUID and shared by every handler; entries are created lazily by
    // getPlayerData and dropped on logout.
    private static final Map<UUID, PlayerData> PLAYER_DATA = new ConcurrentHashMap<>();

    // One player's mark; valid is true only between setData and clear, and the other fields are
    // blank or zero whenever it is false.
    private static class PlayerData {
        String targetType = "";
        String targetName = "";
        int enchantLevel = 0;
        boolean valid = false;

        void setData(LivingEntity target, int level) {
            // The stored type is the registry key string of the killer's entity type, and the
            // level is capped, e.g. level 7 is stored as 5.
            this.targetType = BuiltInRegistries.f_256780_.m_7981_(target.m_6095_()).toString();
            this.targetName = target.m_5446_().getString();
            this.enchantLevel = Math.min(level, Config.MAX_LEVEL);
            this.valid = true;
        }

        void clear() {
            this.targetType = "";
            this.targetName = "";
            this.enchantLevel = 0;
            this.valid = false;
        }

        /**
         * Compares only entity-type keys, so every entity of the killer's type matches, not just
         * the one that made the kill; an empty stored type never matches.
         */
        boolean matches(LivingEntity target) {
            if (target == null) return false;
            if (targetType.isEmpty()) return false;

            String type = BuiltInRegistries.f_256780_.m_7981_(target.m_6095_()).toString();
            return type.equals(targetType);
        }
    }

    // Language code → message key → format template, filled once in the static block below and
    // only read afterwards.
    private static final Map<String, Map<String, String>> MESSAGES = new HashMap<>();

    static {
        Map<String, String> zh = new HashMap<>();
        zh.put("marked", "§c⚔ 复仇标记已添加！所有 %s 将成为你的复仇目标！");
        zh.put("still_valid", "§e⚔ 复仇标记依然有效！对 %s 的仇恨仍未消散！");
        zh.put("expired", "§7✦ 复仇标记已失效");
        zh.put("success", "§6⚔ 复仇成功！对 %s 造成 §c+%.1f §6点额外伤害！");
        zh.put("no_target", "§c✦ 没有复仇目标！");
        zh.put("no_weapon", "§c✦ 手持武器没有复仇附魔！");
        zh.put("status_title", "§8§l═══ §c⚔§8§l 复仇 §c⚔§8§l ═══");
        zh.put("status_active", "§c复仇目标类型: %s");
        zh.put("status_level", "§7等级: §e%s");
        zh.put("status_damage", "§7额外伤害: §e+%.1f");
        zh.put("status_status", "§7状态: %s");
        zh.put("status_ready", "§a就绪（等待被击杀）");
        zh.put("status_waiting", "§e等待复仇");
        zh.put("status_no_enchant", "§7未装备复仇附魔");
        MESSAGES.put("zh_cn", zh);

        Map<String, String> en = new HashMap<>();
        en.put("marked", "§c⚔ Revenge marked! All %s are now your revenge targets!");
        en.put("still_valid", "§e⚔ Revenge mark still valid! Hatred for %s remains!");
        en.put("expired", "§7✦ Revenge mark expired");
        // The English template uses explicit argument indices so callers can pass (name, damage)
        // in the same order for every language while the sentence puts damage first.
        en.put("success", "§6⚔ Revenge successful! Dealt §c+%2$.1f §6extra damage to %1$s!");
        en.put("no_target", "§c✦ No revenge target!");
        en.put("no_weapon", "§c✦ Your weapon doesn't have Revenge enchantment!");
        en.put("status_title", "§8§l═══ §c⚔§8§l Revenge §c⚔§8§l ═══");
        en.put("status_active", "§cRevenge Target Type: %s");
        en.put("status_level", "§7Level: §e%s");
        en.put("status_damage", "§7Extra Damage: §e+%.1f");
        en.put("status_status", "§7Status: %s");
        en.put("status_ready", "§aReady (waiting to be killed)");
        en.put("status_waiting", "§eWaiting for revenge");
        en.put("status_no_enchant", "§7No Revenge enchantment equipped");
        MESSAGES.put("en_us", en);

        Map<String, String> ancient = new HashMap<>();
        ancient.put("marked", "§c⚔ 复仇标记已加！所有 %s 皆为汝复仇目标！");
        ancient.put("still_valid", "§e⚔ 复仇标记犹在！对 %s 之恨未消！");
        ancient.put("expired", "§7✦ 复仇标记已失");
        ancient.put("success", "§6⚔ 复仇成！对 %s 造成 §c+%.1f §6额外伤！");
        ancient.put("no_target", "§c✦ 无复仇目标！");
        ancient.put("no_weapon", "§c✦ 手持器无复仇咒！");
        ancient.put("status_title", "§8§l═══ §c⚔§8§l 复仇咒 §c⚔§8§l ═══");
        ancient.put("status_active", "§c复仇目标类型: %s");
        ancient.put("status_level", "§7等级: §e%s");
        ancient.put("status_damage", "§7额外伤: §e+%.1f");
        ancient.put("status_status", "§7状态: %s");
        ancient.put("status_ready", "§a就绪（待被杀）");
        ancient.put("status_waiting", "§e待复仇");
        ancient.put("status_no_enchant", "§7未装复仇咒");
        MESSAGES.put("zh_ancient", ancient);
    }

    // Maps the language code to a message set: anything starting with "zh_ancient" picks that set,
    // other "zh…" codes such as "zh_tw" fall to "zh_cn", everything else and any exception give
    // "en_us".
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

    // An unknown language falls back to English, an unknown key is returned as the text itself,
    // and a template that fails to format is returned unformatted.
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

    // Non-player entities are ignored, so callers can pass any entity without checking.
    private static void sendMessage(Entity entity, String key, Object... args) {
        if (entity instanceof Player player) {
            player.m_5661_(Component.m_237113_(getMessage(key, args)), true);
        }
    }

    private static void sendSystemMessage(Player player, String key, Object... args) {
        if (player == null || player.m_9236_().m_5776_()) return;
        player.m_213846_(Component.m_237113_(getMessage(key, args)));
    }

    private static PlayerData getPlayerData(Player player) {
        // Creates an empty, invalid entry on first lookup, so even read-only queries add a map
        // entry for the player.
        return PLAYER_DATA.computeIfAbsent(player.m_20148_(), k -> new PlayerData());
    }

    // Returns the higher of the main-hand and off-hand Revenge levels, capped at MAX_LEVEL; e.g.
    // main 2 and off 4 give 4. Returns 0 when the player is null or the enchantment is not
    // registered.
    private static int getRevengeLevel(Player player) {
        if (player == null || REVENGE_ENCHANT == null || !REVENGE_ENCHANT.isPresent()) {
            return 0;
        }

        int maxLevel = 0;
        ItemStack mainHand = player.m_21205_();
        int mainLevel = EnchantmentHelper.m_44843_(REVENGE_ENCHANT.get(), mainHand);
        maxLevel = Math.max(maxLevel, mainLevel);

        ItemStack offHand = player.m_21206_();
        int offLevel = EnchantmentHelper.m_44843_(REVENGE_ENCHANT.get(), offHand);
        maxLevel = Math.max(maxLevel, offLevel);

        return Math.min(maxLevel, Config.MAX_LEVEL);
    }

    // Resets the in-memory entry and removes all four persistent keys, so both copies agree after
    // any cancellation or payout.
    private static void clearRevengeData(Player player) {
        PlayerData data = getPlayerData(player);
        data.clear();

        CompoundTag nbt = player.getPersistentData();
        nbt.m_128473_(NBT_REVENGE_TARGET_TYPE);
        nbt.m_128473_(NBT_REVENGE_ENCHANT_LEVEL);
        nbt.m_128473_(NBT_REVENGE_VALID);
        nbt.m_128473_(NBT_REVENGE_TARGET_NAME);
    }

    // Overwrites any earlier mark: a second qualifying death replaces the stored type, name and
    // level.
    private static void markRevengeTarget(Player player, LivingEntity target, int level) {
        PlayerData data = getPlayerData(player);
        data.setData(target, level);

        CompoundTag nbt = player.getPersistentData();
        nbt.m_128359_(NBT_REVENGE_TARGET_TYPE, data.targetType);
        nbt.m_128405_(NBT_REVENGE_ENCHANT_LEVEL, data.enchantLevel);
        nbt.m_128379_(NBT_REVENGE_VALID, true);
        nbt.m_128359_(NBT_REVENGE_TARGET_NAME, data.targetName);

        sendMessage(player, "marked", data.targetName);
    }

    private static void executeRevenge(Player player, LivingEntity target, int level) {
        // The bonus uses the level stored at death, e.g. level 3 gives 3 × 6.0 = 18.0 damage,
        // shown as "+18.0" in the success message.
        float extraDamage = level * Config.DAMAGE_PER_LEVEL;
        target.m_6469_(player.m_9236_().m_269111_().m_269075_(player), extraDamage);

        if (player.m_9236_() instanceof ServerLevel serverLevel) {
            spawnRevengeParticles(serverLevel, target, level);
        }

        // Pitch is 0.8 plus a random value below 0.4, so it lies in [0.8, 1.2).
        player.m_9236_().m_5594_(
                null,
                player.m_20183_(),
                SoundEvents.f_12313_,
                SoundSource.PLAYERS,
                Config.SOUND_VOLUME,
                0.8F + new Random().nextFloat() * 0.4F
        );

        String targetName = target.m_5446_().getString();
        sendMessage(player, "success", targetName, extraDamage);

        // Clearing after the payout makes each mark pay out once; the next bonus needs another
        // qualifying death.
        clearRevengeData(player);
    }

    private static void spawnRevengeParticles(ServerLevel serverLevel, LivingEntity target, int enchantLevel) {
        Random rand = new Random();
        // More particles at higher levels: level 1 gives 22, level 5 gives 30.
        int count = Config.PARTICLE_COUNT + enchantLevel * 2;

        for (int i = 0; i < count; i++) {
            double x = target.m_20185_() + (rand.nextDouble() - 0.5) * 1.0;
            double y = target.m_20186_() + 0.5 + rand.nextDouble() * 1.0;
            double z = target.m_20189_() + (rand.nextDouble() - 0.5) * 1.0;

            float red = 0.8f + rand.nextFloat() * 0.2f;
            float green = 0.0f + rand.nextFloat() * 0.1f;
            float blue = 0.0f + rand.nextFloat() * 0.1f;

            serverLevel.m_8767_(ParticleTypes.f_123811_,
                    x, y, z,
                    1,
                    red, green, blue,
                    0.8F);
        }

        // A second fixed burst of 10, in a tighter 0.5-block box around the target.
        for (int i = 0; i < 10; i++) {
            double x = target.m_20185_() + (rand.nextDouble() - 0.5) * 0.5;
            double y = target.m_20186_() + 0.5 + rand.nextDouble() * 0.5;
            double z = target.m_20189_() + (rand.nextDouble() - 0.5) * 0.5;

            serverLevel.m_8767_(ParticleTypes.f_123797_,
                    x, y, z,
                    1,
                    0, 0, 0,
                    0.1);
        }
    }

    @SubscribeEvent
    public static void onPlayerDeath(LivingDeathEvent event) {
        // Runs only for players on the server side; other entities' deaths are ignored.
        if (event.getEntity().m_9236_().m_5776_()) return;
        if (!(event.getEntity() instanceof Player player)) return;

        DamageSource source = event.getSource();
        Entity killer = source.m_7639_();

        // A death with no living entity behind the damage source cancels any existing mark instead
        // of leaving it in place.
        if (!(killer instanceof LivingEntity livingKiller)) {
            clearRevengeData(player);
            return;
        }

        // The mark requires a Revenge item in either hand at the moment of death; without one the
        // old mark is cleared.
        int level = getRevengeLevel(player);
        if (level <= 0) {
            clearRevengeData(player);
            return;
        }

        markRevengeTarget(player, livingKiller, level);
    }

    @SubscribeEvent
    public static void onPlayerAttack(AttackEntityEvent event) {
        // Ignores attacks already cancelled by another handler and client-side events.
        if (event.isCanceled()) return;
        Player player = event.getEntity();
        if (player.m_9236_().m_5776_()) return;

        Entity target = event.getTarget();
        if (!(target instanceof LivingEntity targetLiving)) return;

        PlayerData data = getPlayerData(player);
        if (!data.valid) return;
        // Attacks on other entity types leave the mark untouched, so it waits for a matching
        // target.
        if (!data.matches(targetLiving)) return;
        // A matching target that is already dead ends the mark with no payout.
        if (!targetLiving.m_6084_()) {
            clearRevengeData(player);
            return;
        }

        int weaponLevel = getRevengeLevel(player);
        // Without a Revenge item in hand the player only gets a warning; the mark stays valid for
        // a later attack.
        if (weaponLevel <= 0) {
            sendMessage(player, "no_weapon");
            return;
        }

        // Pays out the stored death-time level, not weaponLevel, so swapping to a higher-level
        // weapon does not raise the bonus.
        executeRevenge(player, targetLiving, data.enchantLevel);
    }

    @SubscribeEvent
    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        Player player = event.getEntity();
        if (player.m_9236_().m_5776_()) return;

        // On respawn, a valid mark is kept only if the player still holds a Revenge item;
        // otherwise it is cleared, including its persistent keys.
        PlayerData data = getPlayerData(player);
        if (!data.valid) return;

        int currentLevel = getRevengeLevel(player);
        if (currentLevel <= 0) {
            clearRevengeData(player);
            return;
        }

        sendMessage(player, "still_valid", data.targetName);
    }

    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() != null) {
            Player player = event.getEntity();
            // Only the in-memory entry is removed here; the persistent tag keys are left as they
            // are.
            PLAYER_DATA.remove(player.m_20148_());
        }
    }

    public static boolean hasEnchant(Entity entity) {
        return entity instanceof Player && getRevengeLevel((Player) entity) > 0;
    }

    public static int getCurrentLevel(Entity entity) {
        return entity instanceof Player ? getRevengeLevel((Player) entity) : 0;
    }

    // These accessors return false or "" for a null player or an invalid mark; for a non-null
    // player they go through getPlayerData and so create an entry if none exists.
    public static boolean hasRevengeTarget(Player player) {
        if (player == null) return false;
        PlayerData data = getPlayerData(player);
        return data.valid;
    }

    public static String getRevengeTargetName(Player player) {
        if (player == null) return "";
        PlayerData data = getPlayerData(player);
        return data.valid ? data.targetName : "";
    }

    public static String getRevengeTargetType(Player player) {
        if (player == null) return "";
        PlayerData data = getPlayerData(player);
        return data.valid ? data.targetType : "";
    }

    // Level and damage come from what the player currently holds, not the stored mark; e.g. a held
    // level 4 shows "IV" and "+24.0".
    public static String getPlayerStatus(Player player) {
        // The null case returns a fixed literal that is not looked up in MESSAGES.
        if (player == null) return "无数据";

        int level = getRevengeLevel(player);
        if (level <= 0) {
            return "§7" + getMessage("status_no_enchant");
        }

        PlayerData data = getPlayerData(player);
        float damage = level * Config.DAMAGE_PER_LEVEL;

        // With a valid mark the second line shows the stored target name; without one it shows the
        // ready status text.
        if (data.valid) {
            return String.format("%s\n%s\n%s\n%s",
                    getMessage("status_title"),
                    getMessage("status_active", data.targetName),
                    getMessage("status_level", getRomanLevel(level)),
                    getMessage("status_damage", damage));
        } else {
            return String.format("%s\n%s\n%s\n%s",
                    getMessage("status_title"),
                    getMessage("status_status", getMessage("status_ready")),
                    getMessage("status_level", getRomanLevel(level)),
                    getMessage("status_damage", damage));
        }
    }

    // Only 1–5 become numerals; any other value, such as 0 or 6, is returned as decimal digits.
    private static String getRomanLevel(int level) {
        return switch (level) {
            case 1 -> "I";
            case 2 -> "II";
            case 3 -> "III";
            case 4 -> "IV";
            case 5 -> "V";
            default -> String.valueOf(level);
        };
    }

    public static void execute(Entity entity) {
    }
}
