/*
 * Reflects damage onto a living attacker when a player blocks with a shield while holding a
 * Spikes-enchanted item in either hand, and keeps per-player reflect statistics. The server-side
 * shield-block handler reads the highest enchant level from both hands and hands it to
 * reflectDamage. reflectDamage applies a per-player cooldown, fixed damage, knockback, particles
 * and an action-bar message. It updates the shared PLAYER_DATA and COOLDOWN_MAP maps, both keyed
 * by player UUID, which logout clears and the public methods read or reset.
 */
package net.mcreator.elementallovesong;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.mcreator.elementallovesong.init.ElementallovesongModEnchantments;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ShieldItem;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingEquipmentChangeEvent;
import net.minecraftforge.event.entity.living.ShieldBlockEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.registries.RegistryObject;

/**
 * Handlers declared directly in this class receive mod-bus events such as common setup, while the
 * gameplay handlers sit in ForgeEvents on the default bus.
 */
@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD)
public class Spike {
    // ============= Tunable settings =============
    private static final class Config {
        // Reflected damage per level (1/2/3/4)
        static final float[] REFLECT_DAMAGE = {1.0f, 2.0f, 3.5f, 5.0f};
        // Knockback strength per level
        static final float[] KNOCKBACK_STRENGTH = {0.3f, 0.45f, 0.6f, 0.8f};
        // Particle count per level
        static final int[] PARTICLE_COUNT = {8, 12, 16, 20};
        // Range per level
        static final float[] RANGE = {2.0f, 2.5f, 3.0f, 3.5f};
        // Reflect cooldown in ticks
        static final int COOLDOWN_TICKS = 5;
        // Highest enchant level
        static final int MAX_LEVEL = 4;

    }

    // ============= Enchantment =============
    private static final RegistryObject<Enchantment> SPIKES_ENCHANT = ElementallovesongModEnchantments.SPIKES;

    // ============= Per-player data =============
    private static final Map<UUID, PlayerData> PLAYER_DATA = new ConcurrentHashMap<>();
    /**
     * Holds the game time of each player's last accepted reflect, and is written only when a
     * reflect passes the cooldown check.
     */
    private static final Map<UUID, Long> COOLDOWN_MAP = new ConcurrentHashMap<>();
    private static final Random RANDOM = new Random();

    /**
     * totalReflects and totalDamageReflected grow only in reflectDamage. They are zeroed by
     * reset() and dropped entirely at logout.
     */
    private static class PlayerData {
        boolean hasWarned = false;
        int currentLevel = 0;
        int totalReflects = 0;
        float totalDamageReflected = 0;

        void reset() {
            hasWarned = false;
            currentLevel = 0;
            totalReflects = 0;
            totalDamageReflected = 0;
        }
    }

    // ============= Localized messages =============
    private static final Map<String, Map<String, String>> MESSAGES = new HashMap<>();

    static {
        // Chinese
        Map<String, String> zh = new HashMap<>();
        zh.put("activated", "\u00a74\u2726 \u76fe\u523a\u9644\u9b54\u5df2\u6fc0\u6d3b\uff01\u683c\u6321\u5c06\u4f1a\u53cd\u5f39\u4f24\u5bb3");
        zh.put("reflect", "\u00a74\u2726 \u76fe\u523a\uff01\u53cd\u5f39 \u00a7e%.1f \u00a74\u70b9\u4f24\u5bb3\u7ed9 %s");
        zh.put("deactivated", "\u00a77\u2726 \u76fe\u523a\u9644\u9b54\u5df2\u5931\u6548");
        zh.put("status_title", "\u00a78\u00a7l\u2550\u2550\u2550 \u00a74\ud83d\udee1\u00a78\u00a7l \u76fe\u523a \u00a74\ud83d\udee1\u00a78\u00a7l \u2550\u2550\u2550");
        zh.put("status_level", "\u00a77\u7b49\u7ea7: \u00a7e%s");
        zh.put("status_damage", "\u00a77\u53cd\u5f39\u4f24\u5bb3: \u00a7e%.1f\u00a77\u70b9");
        zh.put("status_reflects", "\u00a77\u53cd\u5f39\u6b21\u6570: \u00a7e%d");
        zh.put("status_total", "\u00a77\u7d2f\u8ba1\u53cd\u5f39\u4f24\u5bb3: \u00a7e%.1f");
        zh.put("status_no_enchant", "\u00a77\u672a\u88c5\u5907\u76fe\u523a\u9644\u9b54\u7684\u76fe\u724c");
        MESSAGES.put("zh_cn", zh);

        // English
        Map<String, String> en = new HashMap<>();
        en.put("activated", "\u00a74\u2726 Spikes enchant active! Blocking will reflect damage");
        en.put("reflect", "\u00a74\u2726 Spikes! Reflect \u00a7e%.1f \u00a74damage to %s");
        en.put("deactivated", "\u00a77\u2726 Spikes enchant deactivated");
        en.put("status_title", "\u00a78\u00a7l\u2550\u2550\u2550 \u00a74\ud83d\udee1\u00a78\u00a7l Spikes \u00a74\ud83d\udee1\u00a78\u00a7l \u2550\u2550\u2550");
        en.put("status_level", "\u00a77Level: \u00a7e%s");
        en.put("status_damage", "\u00a77Reflect Damage: \u00a7e%.1f");
        en.put("status_reflects", "\u00a77Reflect Times: \u00a7e%d");
        en.put("status_total", "\u00a77Total Reflected Damage: \u00a7e%.1f");
        en.put("status_no_enchant", "\u00a77No shield with Spikes enchant");
        MESSAGES.put("en_us", en);
    }

    // ============= Helpers =============
    private static String getLanguage() {
        // Returns "zh_cn" unconditionally, so getMessage reads the zh table and the en_us table is
        // reached only through the fallback.
        return "zh_cn";
    }

    private static String getMessage(String key, Object... args) {
        // Falls back in three steps: to the en_us table if the language has none, to the key text
        // if the table lacks the key, and to the unformatted template if String.format throws, for
        // example when the arguments do not match the placeholders.
        Map<String, String> msgs = MESSAGES.getOrDefault(getLanguage(), MESSAGES.get("en_us"));
        String template = msgs.getOrDefault(key, key);
        try {
            return String.format(template, args);
        } catch (Exception e) {
            return template;
        }
    }

    /**
     * Because text goes through getMessage, an unknown key is shown as the key itself.
     */
    private static void sendMessage(Player player, String key, Object... args) {
        // true = show above the hotbar instead of in chat
        player.m_5661_(Component.m_237113_(getMessage(key, args)), true);
    }

    // Highest Spikes level on either hand
    private static int getSpikesLevel(LivingEntity entity) {
        // A null entity yields 0, which every caller treats as not enchanted.
        if (entity == null) return 0;
        Enchantment enchant = SPIKES_ENCHANT.get();

        ItemStack main = entity.m_21205_();
        ItemStack off = entity.m_21206_();
        int mainLevel = EnchantmentHelper.m_44843_(enchant, main);
        int offLevel = EnchantmentHelper.m_44843_(enchant, off);

        // For example, level 2 in the main hand and 3 in the offhand gives 3. The result is not
        // capped at MAX_LEVEL, although callers index the four-entry Config arrays with level - 1.
        return Math.max(mainLevel, offLevel);
    }

    // Roman numeral for display
    private static String getRoman(int lv) {
        return switch (lv) {
            case 1 -> "I";
            case 2 -> "II";
            case 3 -> "III";
            case 4 -> "IV";
            // Any value outside 1 to 4, including 0, displays as "0".
            default -> "0";
        };
    }

    // Shield held in either hand, or an empty stack
    private static ItemStack getShield(LivingEntity player) {
        ItemStack main = player.m_21205_();
        ItemStack off = player.m_21206_();
        // The main hand is checked first, so with shields in both hands the main-hand stack wins.
        if (main.m_41720_() instanceof ShieldItem) return main;
        if (off.m_41720_() instanceof ShieldItem) return off;
        return ItemStack.f_41583_;
    }

    // ============= Reflect logic =============
    private static void spawnSpikeParticles(ServerLevel serverLevel, LivingEntity blocker, LivingEntity attacker, int level) {
        // Requires level between 1 and 4. Level 2 reads index 1 and spawns 12 particles.
        int count = Config.PARTICLE_COUNT[level - 1];
        for (int i = 0; i < count; i++) {
            // Each particle is offset by up to 0.4 either way on x and z and sits a fixed 1.0
            // above the attacker's position.
            double x = attacker.m_20185_() + (RANDOM.nextDouble() - 0.5) * 0.8;
            double y = attacker.m_20186_() + 1.0;
            double z = attacker.m_20189_() + (RANDOM.nextDouble() - 0.5) * 0.8;
            // Server-side sendParticles
            serverLevel.m_8767_(ParticleTypes.f_123797_, x, y, z, 1, 0, 0.1, 0, 0);
        }
    }

    /**
     * Requires level between 1 and 4, because every Config lookup uses index level - 1.
     */
    private static void reflectDamage(Player player, LivingEntity attacker, int level) {
        UUID pid = player.m_20148_();
        long gameTime = player.m_9236_().m_46467_();

        // Cooldown check
        Long lastTick = COOLDOWN_MAP.get(pid);
        // With the last reflect at tick 100 and COOLDOWN_TICKS of 5, a block at tick 104 gives a
        // difference of 4 and returns doing nothing. A block at tick 105 passes and becomes the
        // new stamp. Rejected attempts leave the stamp unchanged.
        if (lastTick != null && gameTime - lastTick < Config.COOLDOWN_TICKS) return;
        // The stamp is stored before any damage, so every later step, including statistics and the
        // message, runs at most once per cooldown window.
        COOLDOWN_MAP.put(pid, gameTime);

        // Fixed damage per level
        float reflectDmg = Config.REFLECT_DAMAGE[level - 1];

        // Damage and push the attacker away from the player
        Vec3 knockDir = attacker.m_20182_().m_82546_(player.m_20182_()).m_82541_();
        // The direction is computed before damage is applied, as the attacker's position minus the
        // player's position, normalized. At level 3 the damage is 3.5.
        attacker.m_6469_(player.m_9236_().m_269111_().m_269425_(), reflectDmg);
        // x and z come from the unit direction scaled by KNOCKBACK_STRENGTH, for example 0.6 at
        // level 3, while y is fixed at 0.15.
        attacker.m_20334_(knockDir.f_82479_ * Config.KNOCKBACK_STRENGTH[level - 1], 0.15, knockDir.f_82481_ * Config.KNOCKBACK_STRENGTH[level - 1]);

        // Statistics
        PlayerData data = PLAYER_DATA.computeIfAbsent(pid, k -> new PlayerData());
        // Only reflects that passed the cooldown are counted, so blocked hits inside the window
        // add nothing.
        data.totalReflects++;
        data.totalDamageReflected += reflectDmg;

        // Particles only on the server level
        if (player.m_9236_() instanceof ServerLevel sl) {
            spawnSpikeParticles(sl, player, attacker, level);
        }

        // Notify the player
        sendMessage(player, "reflect", reflectDmg, attacker.m_5446_().getString());
    }

    // ============= Event registration =============
    @SubscribeEvent
    public static void init(FMLCommonSetupEvent event) {
        new Spike();
    }

    @Mod.EventBusSubscriber
    public static class ForgeEvents {
        // Successful shield block
        @SubscribeEvent
        public static void onShieldBlock(ShieldBlockEvent event) {
            // Server side only
            if (event.getEntity().m_9236_().m_5776_()) return;
            // Entities other than players can block, but they never reflect.
            if (event.getEntity() instanceof Player player) {
                int lv = getSpikesLevel(player);
                if (lv <= 0) return;

                // Reflect only when the damage has a living attacker
                DamageSource source = event.getDamageSource();
                // A source with no causing entity, or a non-living one, reflects nothing and
                // leaves the cooldown untouched.
                if (source.m_7639_() instanceof LivingEntity attacker) {
                    reflectDamage(player, attacker, lv);
                }
            }
        }

        // Equipment change: make sure player data exists
        @SubscribeEvent
        public static void onEquipmentChange(LivingEquipmentChangeEvent event) {
            if (event.getEntity() instanceof Player player) {
                // Only ensures an entry exists, and its counters stay zero until a reflect
                // happens.
                PLAYER_DATA.computeIfAbsent(player.m_20148_(), k -> new PlayerData());
            }
        }

        // Logout: drop the player's data
        @SubscribeEvent
        public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
            UUID uuid = event.getEntity().m_20148_();
            PLAYER_DATA.remove(uuid);
            // Clearing the cooldown as well means a rejoining player's first block is never
            // throttled by an old stamp.
            COOLDOWN_MAP.remove(uuid);
        }
    }

    // ============= Public API =============
    public static boolean hasEnchant(Player player) {
        // Returns true as soon as either hand carries level 1 or higher.
        return getSpikesLevel(player) > 0;
    }

    public static int getCurrentLevel(Player player) {
        return getSpikesLevel(player);
    }

    public static int getTotalReflectCount(Player player) {
        // Uses get rather than computeIfAbsent, so querying never creates an entry, and unknown
        // players read 0.
        PlayerData d = PLAYER_DATA.get(player.m_20148_());
        return d != null ? d.totalReflects : 0;
    }

    public static float getTotalReflectDamage(Player player) {
        PlayerData d = PLAYER_DATA.get(player.m_20148_());
        return d != null ? d.totalDamageReflected : 0;
    }

    public static void resetPlayerStat(Player player) {
        PlayerData d = PLAYER_DATA.get(player.m_20148_());
        if (d != null) d.reset();
        // Counters are cleared in place and the cooldown stamp is removed, so the next block can
        // reflect immediately.
        COOLDOWN_MAP.remove(player.m_20148_());
    }

    public static String getPlayerStatus(Player player) {
        int lv = getSpikesLevel(player);
        // Without the enchant, only the single no-enchant line is returned and no entry is
        // created.
        if (lv <= 0) return getMessage("status_no_enchant");

        // Creates an entry so a player who never reflected sees zero counts. At level 2 the five
        // lines show the title, "II", a damage of 2.0, the reflect count and the running total.
        PlayerData data = PLAYER_DATA.computeIfAbsent(player.m_20148_(), k -> new PlayerData());
        return String.format("%s\n%s\n%s\n%s\n%s",
                getMessage("status_title"),
                getMessage("status_level", getRoman(lv)),
                getMessage("status_damage", Config.REFLECT_DAMAGE[lv - 1]),
                getMessage("status_reflects", data.totalReflects),
                getMessage("status_total", data.totalDamageReflected));
    }

}
