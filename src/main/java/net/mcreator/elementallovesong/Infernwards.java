/*
 * Gives players wearing armor enchanted with elementallovesong:infernward a retaliation effect:
 * when a living attacker hurts them, the attacker gets a burn duration and a small extra damage
 * amount scaled by the highest enchantment level among the four armor slots. Forge event handlers
 * drive it: the hurt handler checks the level and calls applyBurn, the equipment handler tracks
 * level changes to send chat messages, and the logout handler drops per-player state. Two
 * concurrent maps keyed by player UUID hold shared state, one with counters and flags and one with
 * the tick of the last burn for a per-player cooldown. Public helpers expose the level and a
 * status string.
 */
package net.mcreator.elementallovesong;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraftforge.event.entity.living.LivingEquipmentChangeEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.FORGE)
public class Infernwards {

    /**
     * The per-level arrays are read at index level minus one by applyBurn, so level 2 gives 5 burn
     * seconds and 1.0 extra damage.
     */
    private static final class Config {
        static final int MAX_LEVEL = 3;
        static final int[] BURN_SECONDS = {3, 5, 8};
        static final int[] PARTICLE_COUNT = {10, 16, 24};
        static final int COOLDOWN_TICKS = 15;
        static final float RANGE = 5f;
        static final float[] EXTRA_FIRE_DAMAGE = {0.5f, 1.0f, 1.5f};
        static final EquipmentSlot[] ARMOR_SLOTS = {
                EquipmentSlot.HEAD,
                EquipmentSlot.CHEST,
                EquipmentSlot.LEGS,
                EquipmentSlot.FEET
        };
    }

    /**
     * The lookup runs on every level query; a null result makes getInfernwardLevel return 0.
     */
    private static Enchantment getInfernwardEnchantment() {
        return BuiltInRegistries.f_256876_.m_7745_(new ResourceLocation("elementallovesong", "infernward"));
    }

    /**
     * Entries are created lazily with computeIfAbsent by each handler and removed on logout.
     */
    private static final Map<UUID, PlayerData> PLAYER_DATA = new ConcurrentHashMap<>();
    /**
     * Holds the game tick of each player's last burn, checked by applyBurn's cooldown.
     */
    private static final Map<UUID, Long> COOLDOWN_MAP = new ConcurrentHashMap<>();
    private static final Random RANDOM = new Random();

    /**
     * reset clears every field and is called when the player's level drops to zero.
     */
    private static class PlayerData {
        boolean hasWarned = false;
        int currentLevel = 0;
        int totalBurns = 0;
        int totalFireDamage = 0;
        int lastNotifiedLevel = 0;

        void reset() {
            hasWarned = false;
            currentLevel = 0;
            totalBurns = 0;
            totalFireDamage = 0;
            lastNotifiedLevel = 0;
        }
    }

    /**
     * Keyed by locale, then by message key; templates with %d are filled by getMessage.
     */
    private static final Map<String, Map<String, String>> MESSAGES = new HashMap<>();

    static {
        // zh_cn
        Map<String, String> zh = new HashMap<>();
        zh.put("activated", "§6✦ 狱火之御附魔已激活！受击时将灼烧攻击者！");
        zh.put("burn", "§6✦ 狱火之御！将攻击者点燃 §e%d §6秒！");
        zh.put("deactivated", "§7✦ 狱火之御附魔已失效");
        zh.put("status_no_enchant", "§7未装备狱火之御附魔盔甲");
        MESSAGES.put("zh_cn", zh);
        // en_us
        Map<String, String> en = new HashMap<>();
        en.put("activated", "§6✦ Infernward activated! Attacker will burn when you are hit!");
        en.put("burn", "§6✦ Infernward! Ignite attacker for §e%d §6seconds!");
        en.put("deactivated", "§7✦ Infernward deactivated");
        en.put("status_no_enchant", "§7No Infernward\u2011enchanted armor equipped");
        MESSAGES.put("en_us", en);
    }

    /**
     * Because zh_cn is always put into MESSAGES, its table is used and en_us only serves as the
     * default argument. An unknown key comes back as the key itself, and if String.format throws,
     * the unformatted template is returned.
     */
    private static String getMessage(String key, Object... args) {
        Map<String, String> msgs = MESSAGES.getOrDefault("zh_cn", MESSAGES.get("en_us"));
        String template = msgs.getOrDefault(key, key);
        try {
            return String.format(template, args);
        } catch (Exception ignored) {
            return template;
        }
    }

    private static void sendMessage(Player player, String key, Object... args) {
        if (player == null) return;
        player.m_5661_(Component.m_237113_(getMessage(key, args)), false);
    }

    /**
     * Takes the highest level across head, chest, legs and feet rather than a sum, then caps it at
     * MAX_LEVEL, so positive results stay within the per-level arrays; a level 1 helmet and level
     * 4 boots give 3.
     */
    private static int getInfernwardLevel(LivingEntity entity) {
        if (entity == null) return 0;
        Enchantment enchant = getInfernwardEnchantment();
        if (enchant == null) return 0;
        int maxLv = 0;
        for (EquipmentSlot slot : Config.ARMOR_SLOTS) {
            ItemStack stack = entity.m_6844_(slot);
            int lv = stack.getEnchantmentLevel(enchant);
            if (lv > maxLv) maxLv = lv;
        }
        return Math.min(maxLv, Config.MAX_LEVEL);
    }

    /**
     * Expects level 1 to 3; callers only pass positive values from getInfernwardLevel.
     */
    private static void applyBurn(Player player, LivingEntity attacker, int level) {
        if (player == null || attacker == null) return;
        UUID playerId = player.m_20148_();
        long gameTick = player.m_9236_().m_46467_();

        // Hits within COOLDOWN_TICKS of the stored tick are dropped without updating it: after a
        // burn at tick 100, a hit at tick 114 is ignored and one at 115 burns again.
        Long last = COOLDOWN_MAP.get(playerId);
        if (last != null && gameTick - last < Config.COOLDOWN_TICKS) return;
        COOLDOWN_MAP.put(playerId, gameTick);

        int burnSec = Config.BURN_SECONDS[level - 1];
        float dmg = Config.EXTRA_FIRE_DAMAGE[level - 1];

        // Set attacker on fire
        attacker.m_20254_(burnSec);
        // Apply fire damage as extra damage
        attacker.m_6469_(player.m_9236_().m_269111_().m_269549_(), dmg);

        // The int cast truncates, so level 1 adds 0 to totalFireDamage and levels 2 and 3 each add
        // 1.
        PlayerData data = PLAYER_DATA.computeIfAbsent(playerId, k -> new PlayerData());
        data.totalBurns++;
        data.totalFireDamage += (int) dmg;

        sendMessage(player, "burn", burnSec);

        // Visual particles
        if (player.m_9236_() instanceof ServerLevel sl) {
            sl.m_8767_(ParticleTypes.f_123744_,
                    attacker.m_20185_(), attacker.m_20186_() + 1, attacker.m_20189_(),
                    12, 0.35, 0.45, 0.35, 0.12);
        }
    }

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        if (event == null) return;
        if (event.getEntity().m_9236_().m_5776_()) return;

        // Only players are protected, and only when the source's m_7639_ entity is living; other
        // damage sources are ignored.
        if (event.getEntity() instanceof Player player) {
            Entity source = event.getSource().m_7639_();
            if (!(source instanceof LivingEntity attacker)) return;
            int enchantLv = getInfernwardLevel(player);
            if (enchantLv <= 0) return;

            UUID pid = player.m_20148_();
            PlayerData data = PLAYER_DATA.computeIfAbsent(pid, k -> new PlayerData());
            // hasWarned limits the activated message to one per hit sequence until an equipment
            // change clears it; currentLevel is recorded only here and on equipment changes, which
            // compare against it.
            if (!data.hasWarned) {
                sendMessage(player, "activated");
                data.hasWarned = true;
                data.currentLevel = enchantLv;
            }
            applyBurn(player, attacker, enchantLv);
        }
    }

    @SubscribeEvent
    public static void onEquipmentChange(LivingEquipmentChangeEvent event) {
        if (event.getEntity().m_9236_().m_5776_()) return;

        if (event.getEntity() instanceof Player player) {
            // Hand slots are skipped, since only the four armor slots can change the level.
            boolean isArmorSlot = false;
            for (EquipmentSlot s : Config.ARMOR_SLOTS) {
                if (event.getSlot() == s) {
                    isArmorSlot = true;
                    break;
                }
            }
            if (!isArmorSlot) return;

            UUID pid = player.m_20148_();
            PlayerData data = PLAYER_DATA.computeIfAbsent(pid, k -> new PlayerData());
            int newLevel = getInfernwardLevel(player);
            int oldLevel = data.currentLevel;
            data.currentLevel = newLevel;

            // Going from 0 to a positive level announces activation; going from positive to 0
            // resets all counters and announces deactivation; a change between two positive levels
            // announces again. Equal levels send nothing. Clearing hasWarned also makes the next
            // hit resend the activated message.
            if (oldLevel == 0 && newLevel > 0) {
                data.hasWarned = false;
                sendMessage(player, "activated");
            } else if (oldLevel > 0 && newLevel == 0) {
                data.reset();
                sendMessage(player, "deactivated");
            } else if (oldLevel > 0 && newLevel > 0 && oldLevel != newLevel) {
                data.hasWarned = false;
                sendMessage(player, "activated");
            }
        }
    }

    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // Dropping both entries makes counters and cooldown start fresh in the next session.
        Player p = event.getEntity();
        if (p == null) return;
        UUID uuid = p.m_20148_();
        PLAYER_DATA.remove(uuid);
        COOLDOWN_MAP.remove(uuid);
    }

    /**
     * Reads equipment directly through getInfernwardLevel rather than the stored currentLevel;
     * non-living entities give false.
     */
    public static boolean hasEnchant(Entity entity) {
        return entity instanceof LivingEntity le && getInfernwardLevel(le) > 0;
    }

    public static int getCurrentLevel(Entity entity) {
        if (entity instanceof LivingEntity le) return getInfernwardLevel(le);
        return 0;
    }

    /**
     * Returns an empty string for null, the no-enchant text at level 0, otherwise the live level
     * with the stored burn count and damage total; calling it creates a zero-filled PlayerData
     * when none exists.
     */
    public static String getPlayerStatus(Player player) {
        if (player == null) return "";
        int lv = getInfernwardLevel(player);
        if (lv <= 0) return getMessage("status_no_enchant");
        PlayerData d = PLAYER_DATA.computeIfAbsent(player.m_20148_(), k -> new PlayerData());
        return String.format("§8===狱火之御状态===\n§7等级：§e%d\n§7触发灼烧次数：§e%d\n§7累计火焰伤害：§e%d",
                lv, d.totalBurns, d.totalFireDamage);
    }
}
