/*
 * Strengthens axe hits for a mod enchantment on the server side of a hurt event. When the
 * attacker's main hand holds an axe with the enchantment, the damage rises by level. A random roll
 * may then open a shield-disable window on a target that passes m_21254_ and holds a shield; that
 * costs the shield durability and plays particles and sounds. Disable end times live in a shared
 * map keyed by entity UUID as wall-clock milliseconds, and the player tick handler re-applies
 * m_5810_ until that time passes, then drops the entry. Chat and action-bar text come from
 * per-language templates, and getPlayerStatus reports the same level-derived numbers.
 */
package net.mcreator.elementallovesong;

import java.util.HashMap;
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
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ShieldItem;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.LevelAccessor;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.RegistryObject;

@Mod.EventBusSubscriber(modid = "elementallovesong")
public class Cleavings {
    /**
     * Templates keyed first by language tag ("zh_cn", "en_us", "zh_ancient") and then by message
     * key; the same five keys exist in each table, and the § sequences are the game's colour codes
     * that the formatted text keeps.
     */
    private static final Map<String, Map<String, String>> MESSAGES = new HashMap<>();

    static {
        Map<String, String> zh = new HashMap<>();
        zh.put("triggered", "§c⚔ 劈裂！ §e%s §c受到重创！");
        zh.put("shield_break", "§c🛡 盾牌被劈裂！ §e%s §c的盾牌被击溃！");
        zh.put("shield_cooldown", "§7✦ 盾牌失效 §e%.1f§7秒");
        zh.put("shield_durability", "§c🛡 盾牌耐久度大减！");
        zh.put("no_axe", "§c✦ 请手持斧头！");
        MESSAGES.put("zh_cn", zh);

        Map<String, String> en = new HashMap<>();
        en.put("triggered", "§c⚔ Cleave! §e%s §cwas severely wounded!");
        en.put("shield_break", "§c🛡 Shield shattered! §e%s§c's shield was broken!");
        en.put("shield_cooldown", "§7✦ Shield disabled §e%.1f§7 seconds");
        en.put("shield_durability", "§c🛡 Shield durability greatly reduced!");
        en.put("no_axe", "§c✦ Please hold an axe!");
        MESSAGES.put("en_us", en);

        Map<String, String> ancient = new HashMap<>();
        ancient.put("triggered", "§c⚔ 劈裂！ §e%s §c受重创！");
        ancient.put("shield_break", "§c🛡 盾破！ §e%s §c之盾被击溃！");
        ancient.put("shield_cooldown", "§7✦ 盾失效 §e%.1f§7息");
        ancient.put("shield_durability", "§c🛡 盾耐久大减！");
        ancient.put("no_axe", "§c✦ 请持斧！");
        MESSAGES.put("zh_ancient", ancient);
    }

    private static String getLanguage() {
        try {
            // Any exception here (for example no language instance yet) falls through to the catch
            // and yields "en_us", so callers always get one of the three table keys.
            String lang = Language.m_128107_().m_118919_("language.code", "en_us");
            // The startsWith test already covers the equals test; it must run before the plain
            // "zh" prefix check, or "zh_ancient" would be mapped to "zh_cn".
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

    private static String getMessage(String key, Object... args) {
        String lang = getLanguage();
        // An unknown language falls back to the English table; a missing key falls back to the key
        // text itself, so "foo" prints as "foo".
        Map<String, String> msgs = MESSAGES.getOrDefault(lang, MESSAGES.get("en_us"));
        String template = msgs.getOrDefault(key, key);
        try {
            // A template whose placeholders don't match the arguments (e.g. "%.1f" given a String)
            // throws, and the catch then returns the raw template instead of failing the hurt
            // event.
            return String.format(template, args);
        } catch (Exception e) {
            return template;
        }
    }

    private static void sendMessage(Entity entity, String key, Object... args) {
        if (entity instanceof Player player) {
            player.m_213846_(Component.m_237113_("§8[§c⚔§8] " + getMessage(key, args)));
        }
    }

    /**
     * Same text as sendMessage but without the bracketed prefix, passing true to m_5661_;
     * non-players are ignored in both helpers.
     */
    private static void sendActionBar(Entity entity, String key, Object... args) {
        if (entity instanceof Player player) {
            player.m_5661_(Component.m_237113_(getMessage(key, args)), true);
        }
    }

    private static final RegistryObject<Enchantment> CLEAVING_ENCHANT = ElementallovesongModEnchantments.CLEAVING;

    /**
     * Caps the level read from the stack, which keeps every index into the two per-level arrays
     * within 0..2.
     */
    private static final int MAX_LEVEL = 3;
    private static final float BASE_DAMAGE_BONUS = 2.0f;
    private static final float DAMAGE_PER_LEVEL = 1.0f;

    /**
     * Indexed by level minus one; multiplies a 5-second base, so level 1 gives 6 s, level 2 7.5 s,
     * level 3 10 s.
     */
    private static final float[] SHIELD_DISABLE_MULTIPLIER = { 1.2f, 1.5f, 2.0f };
    private static final float[] EXTRA_DISABLE_CHANCE = { 0.15f, 0.30f, 0.45f };
    private static final float BASE_DISABLE_CHANCE = 0.25f;

    private static final float SHIELD_DURABILITY_PER_LEVEL = 3.5f;
    private static final float SHIELD_DURABILITY_BONUS = 0.5f;

    /**
     * Holds the wall-clock millisecond time at which each disabled entity's window ends, written
     * by onLivingHurt and read or removed by onPlayerTick and getPlayerStatus.
     */
    private static final Map<UUID, Long> SHIELD_DISABLE_END = new ConcurrentHashMap<>();
    /**
     * Running total of cleaving hits per attacker UUID, used for the every-tenth-hit chat message
     * and the status report.
     */
    private static final Map<UUID, Integer> CLEAVE_COUNT = new ConcurrentHashMap<>();
    private static final Random RANDOM = new Random();

    private static boolean hasCleavingEnchantment(ItemStack stack) {
        if (stack.m_41619_()) return false;
        if (CLEAVING_ENCHANT == null || !CLEAVING_ENCHANT.isPresent()) return false;
        Enchantment enchantment = CLEAVING_ENCHANT.get();
        if (enchantment == null) return false;
        return EnchantmentHelper.m_44843_(enchantment, stack) > 0;
    }

    private static int getCleavingLevel(ItemStack stack) {
        if (stack.m_41619_()) return 0;
        if (CLEAVING_ENCHANT == null || !CLEAVING_ENCHANT.isPresent()) return 0;
        Enchantment enchantment = CLEAVING_ENCHANT.get();
        if (enchantment == null) return 0;
        // Returns the enchantment level clamped to 1..3, or 0 when the stack is empty, the
        // registry entry is absent, or the stack has no such enchantment.
        return Math.min(EnchantmentHelper.m_44843_(enchantment, stack), MAX_LEVEL);
    }

    private static float getDamageBonus(int level) {
        if (level <= 0) return 0;
        // Level 1 gives 2.0, level 2 gives 3.0, level 3 gives 4.0 extra damage.
        return BASE_DAMAGE_BONUS + (level - 1) * DAMAGE_PER_LEVEL;
    }

    private static int getShieldDisableTicks(int level) {
        if (level <= 0) return 0;
        float seconds = 5.0f * SHIELD_DISABLE_MULTIPLIER[Math.min(level - 1, 2)];
        // Converts seconds to ticks at 20 per second; level 2 gives 5 × 1.5 = 7.5 s, so 150 ticks.
        return (int) (seconds * 20);
    }

    private static float getDisableChance(int level) {
        if (level <= 0) return 0;
        // Level 1 gives 0.25 + 0.15 = 0.40 and level 3 gives 0.25 + 0.45 = 0.70.
        return Math.min(BASE_DISABLE_CHANCE + EXTRA_DISABLE_CHANCE[Math.min(level - 1, 2)], 0.85f);
    }

    private static int getShieldDurabilityCost(int level) {
        if (level <= 0) return 0;
        // Truncates toward zero: level 1 gives 3.5 → 3, level 2 gives 7.0 + 0.5 = 7.5 → 7, level 3
        // gives 10.5 + 1.0 = 11.5 → 11.
        return (int) (level * SHIELD_DURABILITY_PER_LEVEL + (level - 1) * SHIELD_DURABILITY_BONUS);
    }

    /**
     * Checks the off hand before the main hand, returning the shared empty stack when neither
     * holds a ShieldItem or the entity is null.
     */
    private static ItemStack getShield(LivingEntity entity) {
        if (entity == null) return ItemStack.f_41583_;
        ItemStack offhand = entity.m_21206_();
        if (offhand.m_41720_() instanceof ShieldItem) return offhand;
        ItemStack mainhand = entity.m_21205_();
        if (mainhand.m_41720_() instanceof ShieldItem) return mainhand;
        return ItemStack.f_41583_;
    }

    /**
     * Runs at HIGH priority, so the added damage is in the event amount before normal-priority
     * listeners read it.
     */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onLivingHurt(LivingHurtEvent event) {
        if (event == null || event.getEntity() == null) return;
        if (event.getSource().m_7639_() == null) return;
        // Returns early when the level reports m_5776_, so counts, rolls and particles happen once
        // per hit rather than on both sides.
        if (event.getEntity().m_9236_().m_5776_()) return;

        Entity attacker = event.getSource().m_7639_();
        if (!(attacker instanceof LivingEntity livingAttacker)) return;

        ItemStack weapon = livingAttacker.m_21205_();
        if (!(weapon.m_41720_() instanceof AxeItem)) return;

        int level = getCleavingLevel(weapon);
        if (level <= 0) return;

        LivingEntity target = event.getEntity();

        float damageBonus = getDamageBonus(level);
        // The bonus is added before the shield roll and applies whether or not the roll succeeds.
        event.setAmount(event.getAmount() + damageBonus);

        // 盾牌禁用判定
        if (target.m_21254_()) {
            ItemStack shield = getShield(target);
            if (!shield.m_41619_() && shield.m_41720_() instanceof ShieldItem) {
                float chance = getDisableChance(level);
                // nextFloat is uniform in [0, 1), so at level 1 the disable happens on about 40%
                // of qualifying hits.
                if (RANDOM.nextFloat() < chance) {
                    int disableTicks = getShieldDisableTicks(level);
                    if (disableTicks > 0) {
                        UUID targetId = target.m_20148_();
                        long currentTime = System.currentTimeMillis();
                        // Ticks become milliseconds at 50 ms per tick; level 2 stores now + 150 ×
                        // 50 = now + 7500 ms, overwriting any earlier window for this target.
                        SHIELD_DISABLE_END.put(targetId, currentTime + disableTicks * 50L);
                        target.m_5810_();

                        // 盾牌耐久扣除
                        int shieldCost = getShieldDurabilityCost(level);
                        // The lambda runs only if this damage breaks the shield, and it reports
                        // the break for the off-hand slot.
                        shield.m_41622_(shieldCost, target,
                                (entityBreakEvent) -> entityBreakEvent.m_21166_(EquipmentSlot.OFFHAND));

                        spawnShieldBreakEffects(target.m_9236_(), target, level);

                        if (attacker instanceof Player player) {
                            sendMessage(player, "shield_break", target.m_5446_().getString());
                            // Ticks divided by 20 give the seconds shown through the "%.1f"
                            // placeholder, e.g. 150 → 7.5.
                            sendActionBar(player, "shield_cooldown", (float) disableTicks / 20);
                        }
                        if (target instanceof Player targetPlayer) {
                            sendMessage(targetPlayer, "shield_break", targetPlayer.m_5446_().getString());
                            sendActionBar(targetPlayer, "shield_durability");
                        }
                    }
                }
            }
        }

        // Cleave particles and sound play on every qualifying hit, independent of the shield
        // branch above.
        spawnCleaveEffects(target.m_9236_(), target, attacker, level);

        UUID attackerId = attacker.m_20148_();
        CLEAVE_COUNT.put(attackerId, CLEAVE_COUNT.getOrDefault(attackerId, 0) + 1);

        if (attacker instanceof Player player) {
            // The count was just incremented, so the lookup cannot be null here; a player attacker
            // sees the "triggered" line on hits 10, 20, 30 and so on.
            if (CLEAVE_COUNT.get(attackerId) % 10 == 0) {
                sendMessage(player, "triggered", target.m_5446_().getString());
            }
        }
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Player ticks fire in two phases; filtering to END makes the check run once per tick.
        if (event.phase != TickEvent.Phase.END) return;
        if (event.player == null) return;
        if (event.player.m_9236_().m_5776_()) return;

        Player player = event.player;
        UUID playerId = player.m_20148_();
        Long disableEnd = SHIELD_DISABLE_END.get(playerId);
        if (disableEnd != null) {
            if (System.currentTimeMillis() < disableEnd) {
                // Re-applying m_5810_ each tick while the window is open keeps the effect from
                // lapsing early; after the end time the entry is removed on the next tick.
                if (player.m_21254_()) player.m_5810_();
            } else {
                SHIELD_DISABLE_END.remove(playerId);
            }
        }
    }

    private static void spawnShieldBreakEffects(LevelAccessor world, Entity target, int level) {
        if (!(world instanceof ServerLevel serverLevel)) return;

        // A ring of particles at radius 0.5–1.0 around the target and 0.5–1.5 above its base
        // coordinate; level 3 spawns 20 + 15 = 35.
        for (int i = 0; i < 20 + level * 5; i++) {
            double angle = RANDOM.nextDouble() * Math.PI * 2;
            double radius = 0.5 + RANDOM.nextDouble() * 0.5;
            double height = RANDOM.nextDouble() * 1.0;
            serverLevel.m_8767_(ParticleTypes.f_123797_,
                    target.m_20185_() + Math.cos(angle) * radius,
                    target.m_20186_() + 0.5 + height,
                    target.m_20189_() + Math.sin(angle) * radius,
                    1, 0, 0, 0, 0.1);
        }

        // A tighter ring at radius 0.3–0.7; level 3 spawns 15 + 9 = 24.
        for (int i = 0; i < 15 + level * 3; i++) {
            double angle = RANDOM.nextDouble() * Math.PI * 2;
            double radius = 0.3 + RANDOM.nextDouble() * 0.4;
            serverLevel.m_8767_(ParticleTypes.f_175830_,
                    target.m_20185_() + Math.cos(angle) * radius,
                    target.m_20186_() + 0.5 + RANDOM.nextDouble() * 0.5,
                    target.m_20189_() + Math.sin(angle) * radius,
                    1, 0, 0, 0, 0.02);
        }

        serverLevel.m_6263_(null, target.m_20185_(), target.m_20186_(), target.m_20189_(),
                SoundEvents.f_12346_, SoundSource.PLAYERS, 1.0F, 0.5F);
        serverLevel.m_6263_(null, target.m_20185_(), target.m_20186_(), target.m_20189_(),
                SoundEvents.f_12018_, SoundSource.PLAYERS, 0.8F, 0.6F);
    }

    private static void spawnCleaveEffects(LevelAccessor world, Entity target, Entity attacker, int level) {
        if (!(world instanceof ServerLevel serverLevel)) return;

        // Level 3 spawns 15 + 9 = 24 particles at radius 0.5–1.3 around the target.
        for (int i = 0; i < 15 + level * 3; i++) {
            double angle = RANDOM.nextDouble() * Math.PI * 2;
            double radius = 0.5 + RANDOM.nextDouble() * 0.8;
            serverLevel.m_8767_(ParticleTypes.f_123766_,
                    target.m_20185_() + Math.cos(angle) * radius,
                    target.m_20186_() + 0.5 + RANDOM.nextDouble() * 0.8,
                    target.m_20189_() + Math.sin(angle) * radius,
                    1, 0, 0, 0, 0.05);
        }

        serverLevel.m_6263_(null, target.m_20185_(), target.m_20186_(), target.m_20189_(),
                SoundEvents.f_12317_, SoundSource.PLAYERS, 1.0F, 0.8F + level * 0.05F);
    }

    /**
     * Builds a multi-line status string for the player's main-hand item from the same helpers used
     * in combat, so the numbers shown match what a hit applies.
     */
    public static String getPlayerStatus(Player player) {
        if (player == null) return "无数据";

        ItemStack mainHand = player.m_21205_();
        boolean hasEnchant = hasCleavingEnchantment(mainHand);
        if (!hasEnchant) return "§7未装备劈裂斧头";

        int level = getCleavingLevel(mainHand);
        UUID id = player.m_20148_();
        int count = CLEAVE_COUNT.getOrDefault(id, 0);
        float damageBonus = getDamageBonus(level);
        int disableTicks = getShieldDisableTicks(level);
        float disableChance = getDisableChance(level) * 100;
        int shieldCost = getShieldDurabilityCost(level);
        // Presence of the key means a window was recorded; an expired one still counts here until
        // the next END tick of that player removes it.
        boolean shieldDisabled = SHIELD_DISABLE_END.containsKey(player.m_20148_());

        return String.format(
                "§8§l═══ §c⚔§8§l 劈裂 §c⚔§8§l ═══\n" +
                        "§7等级: §e%s\n" +
                        "§7伤害加成: §c+%.1f§7点\n" +
                        "§7破盾概率: §e%.0f%%\n" +
                        "§7破盾时间: §e%.1f§7秒\n" +
                        "§7盾牌额外消耗: §c+%d§7点/次\n" +
                        "§7盾牌状态: %s\n" +
                        "§7触发次数: §e%d",
                getRomanLevel(level),
                damageBonus,
                disableChance,
                (float) disableTicks / 20,
                shieldCost,
                shieldDisabled ? "§c已击破" : "§a正常",
                count
        );
    }

    /**
     * Levels from getCleavingLevel are 0..3 and this method is only reached when the level is
     * above 0; any other value prints as digits.
     */
    private static String getRomanLevel(int level) {
        return switch (level) {
            case 1 -> "I";
            case 2 -> "II";
            case 3 -> "III";
            default -> String.valueOf(level);
        };
    }

    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {}
}
